package com.ixdero.horseracing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * CerberusGame as the tests and the start run it: started through its launch intent, frames
 * driven as the GL thread would (25 ms each), touches through its GameView.
 */
final class GameRun {
    static ActivityController<CerberusGame> controller;
    static gameserver.GameServer server;

    /**
     * The stand-in game server, one a process (it outlives a restart), pointed at by
     * horseracing.server; or, when play.server names one (./play's SERVER), that server.
     */
    static void serve() {
        String given = System.getProperty("play.server", "");
        if (!given.isEmpty()) {
            System.setProperty("horseracing.server", given);
        } else if (server == null) {
            try {
                server = gameserver.GameServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("horseracing.server", "127.0.0.1:" + server.port());
        }
    }

    static ActivityController<CerberusGame> start() {
        return start(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), CerberusGame.class.getName()));
    }

    static ActivityController<CerberusGame> start(Intent launch) {
        // Robolectric's MediaPlayer plays a source only once told its length: every music asset
        // is given one, as a device would read it from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A device is online: its network has the internet capability (Robolectric's has none),
        // and the game's servers answer.
        serve();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        controller = Robolectric.buildActivity(CerberusGame.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Game.getInstance().onSurfaceCreated(null, null);
        return controller;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Game.getInstance().onDrawFrame(null);
        }
    }

    /** A touch event in screen pixels, then a frame. */
    static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        controller.get().gameView.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
