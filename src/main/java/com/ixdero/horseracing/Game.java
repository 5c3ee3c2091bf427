/*
 * Runs the game on Android. GameViewBase forwards touches, and the GL thread calls
 * onSurfaceCreated and onDrawFrame, which call the delegate's start, update, render and frame
 * hooks. Pause, resume and input arrive through pauseGame, resumeGame, sendKeyEvent and
 * sendTouchEvent. The flags started, suspended and canRender decide which calls go through, and
 * updateRate with nextUpdate turns display frames into fixed-rate updates. Paths with the data,
 * internal and external prefixes are mapped to packaged assets or files, and the loaders return
 * null, 0 or "" when a file can't be read.
 */
package com.ixdero.horseracing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Android platform: the GL renderer that runs the frame loop and hands every frame and event to
 * the delegate, plus the asset, image, sound, music and saved-state helpers. Frames come on the GL
 * thread and events on the UI thread, so each delegate call holds the delegate's lock.
 */
class Game extends Gamepads implements GLSurfaceView.Renderer {
    /**
     * Set by the constructor and read through getInstance and getContext, so both need a Game to
     * have been built first.
     */
    static Game instance;

    Activity activity;
    GameViewBase view;
    GameBase delegate;
    /** Activity callbacks registered by plug-ins; none are. */
    List<Object> callbacks = new ArrayList<Object>();

    boolean started;
    boolean suspended;
    boolean canRender;
    long startMillis = SystemClock.uptimeMillis();
    int updateRate;
    long nextUpdate;

    /**
     * Links the view back to this Game, which is what lets GameViewBase forward touches; until
     * this link exists, the view's onTouchEvent returns false.
     */
    Game(Activity activity, GameViewBase view) {
        instance = this;
        this.activity = activity;
        this.view = view;
        view.game = this;
    }

    static Game getInstance() {
        return instance;
    }

    static Context getContext() {
        return instance.activity;
    }

    Activity getActivity() {
        return activity;
    }

    GameViewBase getView() {
        return view;
    }

    GLSurfaceView.Renderer getRenderer() {
        return this;
    }

    @Override
    void setDelegate(GameBase delegate) {
        this.delegate = delegate;
    }

    /** Starts the GL thread; frames begin once it has a surface. */
    void startGame() {
        // Requests an OpenGL ES 2 context. This must come before setRenderer, which starts the GL
        // thread that calls onSurfaceCreated and then onDrawFrame.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        // Focus in touch mode lets the view receive key events as well as touches.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * An empty message is the game asking to end; any other error is logged and rethrown.
     */
    void handleError(RuntimeException error) {
        // A null message is not equal to the empty string, so it takes the printing path. On the
        // empty message the activity finishes and the exception goes no further.
        if ("".equals(error.getMessage())) {
            activity.finish();
            return;
        }
        // The error is printed and then thrown on from whichever thread called in: the GL thread
        // for frames or the UI thread for events.
        CommonUtils.print("Cerberus Runtime Error: " + error);
        throw error;
    }

    void pauseGame() {
        // There is nothing to suspend before the first frame has called onStart, and a second
        // pause while suspended is ignored, so onSuspend runs once per suspension.
        if (!started || suspended) {
            return;
        }
        suspended = true;
        // Cleared here and set again only by onSurfaceCreated, so after a pause frames stay
        // blocked until a new surface arrives, even after resumeGame has run.
        canRender = false;
        try {
            synchronized (delegate) {
                delegate.onSuspend();
            }
        } catch (RuntimeException e) {
            handleError(e);
        }
    }

    void resumeGame() {
        if (!started || !suspended) {
            return;
        }
        suspended = false;
        // Zero restarts the fixed-rate schedule from the next frame's time instead of catching up
        // the time spent suspended.
        nextUpdate = 0;
        try {
            synchronized (delegate) {
                delegate.onResume();
            }
        } catch (RuntimeException e) {
            handleError(e);
        }
    }

    void sendKeyEvent(int event, int code) {
        // Keys and touches that arrive before the first onStart are dropped, not queued.
        if (!started) {
            return;
        }
        try {
            synchronized (delegate) {
                delegate.onKeyEvent(event, code);
            }
        } catch (RuntimeException e) {
            handleError(e);
        }
    }

    void sendTouchEvent(int event, int pointer, float x, float y) {
        if (!started) {
            return;
        }
        try {
            synchronized (delegate) {
                delegate.onTouchEvent(event, pointer, x, y);
            }
        } catch (RuntimeException e) {
            handleError(e);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set on every new surface, the first one included. On the first surface started is still
        // false, so onFrame is not called, and onStart comes from the first onDrawFrame instead.
        canRender = true;
        // Textures, buffers and programs of an earlier context are gone.
        if (started) {
            try {
                synchronized (delegate) {
                    delegate.onFrame();
                }
            } catch (RuntimeException e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // No frame runs without a surface, while suspended, or before setDelegate has been called.
        if (!canRender || suspended || delegate == null) {
            return;
        }
        try {
            synchronized (delegate) {
                // onStart runs exactly once, on the GL thread, inside the same lock and before the
                // first update.
                if (!started) {
                    started = true;
                    delegate.onStart();
                }
                // A rate of 0 means untimed: exactly one update and one render per display frame.
                if (updateRate == 0) {
                    delegate.onUpdate();
                    delegate.onRender();
                    return;
                }
                // Integer division: 60 updates a second give a 16 ms period, and 30 give 33 ms.
                long period = 1000 / updateRate;
                long now = SystemClock.uptimeMillis();
                if (nextUpdate == 0) {
                    nextUpdate = now;
                }
                // A frame that comes early sleeps on the GL thread until the next update is due.
                if (nextUpdate > now) {
                    SystemClock.sleep(nextUpdate - now);
                }
                // Catches up at most four updates; a longer stall is dropped.
                for (int i = 0; i < 4; i++) {
                    delegate.onUpdate();
                    nextUpdate += period;
                    if (nextUpdate > SystemClock.uptimeMillis()) {
                        break;
                    }
                }
                // Example with a 16 ms period, nextUpdate at 100 and now at 150: the updates move
                // it to 116, 132, 148 and 164, and 164 > 150 ends the loop. At now = 200 the loop
                // stops after four updates with 164, and this check moves it to 200, so the missed
                // time is never made up.
                if (nextUpdate <= SystemClock.uptimeMillis()) {
                    nextUpdate = SystemClock.uptimeMillis();
                }
                delegate.onRender();
            }
        } catch (RuntimeException e) {
            handleError(e);
        }
    }

    @Override
    int getTime() {
        // Milliseconds since this Game was built, cast to int.
        return (int) (SystemClock.uptimeMillis() - startMillis);
    }

    @Override
    void setSpeed(int updatesPerSecond) {
        // A new rate also restarts the schedule, so a due time from the old period is not reused.
        updateRate = updatesPerSecond;
        nextUpdate = 0;
    }

    @Override
    int getViewX() {
        // The view is reported at origin 0,0, with getWidth and getHeight giving its own pixel
        // size.
        return 0;
    }

    @Override
    int getViewY() {
        return 0;
    }

    @Override
    int getWidth() {
        return view.getWidth();
    }

    @Override
    int getHeight() {
        return view.getHeight();
    }

    @Override
    String getName() {
        // Reads a string from the activity's private preferences (mode 0), giving "" when it was
        // never stored.
        SharedPreferences prefs = activity.getPreferences(0);
        return prefs.getString(".cerberusstate", "");
    }

    @Override
    String getString(String path) {
        return loadString(path);
    }

    /** The asset name under the APK's assets of a cerberus://data/ path, else null. */
    static String assetName(String path) {
        // The data prefix is 16 characters long, so substring(16) keeps the rest of the path,
        // which is then looked up under the assets folder.
        if (path.startsWith("cerberus://data/")) {
            return "cerberus/" + path.substring(16);
        }
        return null;
    }

    InputStream openInputStream(String path) {
        try {
            // The cases are tried in order: data paths open a packaged asset, internal paths a
            // file under the app's files directory, external paths a file under external storage,
            // and anything else a plain file path. Both storage prefixes are 20 characters long. A
            // missing file throws FileNotFoundException, which is an IOException, so null is
            // returned.
            String asset = assetName(path);
            if (asset != null) {
                return activity.getAssets().open(asset);
            }
            if (path.startsWith("cerberus://internal/")) {
                return new FileInputStream(new File(activity.getFilesDir(), path.substring(20)));
            }
            if (path.startsWith("cerberus://external/")) {
                return new FileInputStream(new File(Environment.getExternalStorageDirectory(), path.substring(20)));
            }
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    byte[] loadData(String path) {
        InputStream in = openInputStream(path);
        if (in == null) {
            return null;
        }
        // try-with-resources closes the stream however the copy ends. read returns -1 at the end
        // of the stream, which stops the loop.
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Text in UTF-8, or UTF-16 when the file starts with its byte order mark; "" when unreadable. */
    String loadString(String path) {
        byte[] data = loadData(path);
        if (data == null) {
            return "";
        }
        // Byte order marks are tested in this order and skipped: FE FF for big-endian UTF-16, FF
        // FE for little-endian, then EF BB BF for UTF-8. The & 0xff turns each signed byte into 0
        // to 255 before the comparison.
        if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16LE);
        }
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    Bitmap loadBitmap(String path) {
        InputStream in = openInputStream(path);
        if (in == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for 32-bit ARGB pixels. decodeStream gives null for data it cannot decode, and that
        // null is returned.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        try {
            in.close();
        } catch (IOException e) {
            // the bitmap is already read
        }
        return bitmap;
    }

    /** Loads a sound asset into the pool; 0 when it can't be opened. */
    int loadSound(SoundPool pool, String path) {
        // Only data paths are mapped to packaged assets, opened through a file descriptor. Any
        // other path goes to the pool unchanged, as a file path.
        String asset = assetName(path);
        try {
            if (asset != null) {
                try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
                    // pool.load returns the new sound's id and takes priority 1. The try block
                    // closes the descriptor after the call.
                    return pool.load(fd, 1);
                }
            }
            return pool.load(path, 1);
        } catch (IOException e) {
            return 0;
        }
    }

    /** A prepared player for a music asset, or null with the cause printed. */
    MediaPlayer openMedia(String path) {
        // The player is created before the try so that it can be released when setting the source
        // or preparing fails.
        MediaPlayer player = new MediaPlayer();
        try {
            String asset = assetName(path);
            if (asset != null) {
                try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                player.setDataSource(path);
            }
            // prepare blocks until the track is ready, so the player returned can be started at
            // once.
            player.prepare();
            return player;
        } catch (IOException | RuntimeException e) {
            CommonUtils.print("Can't open music " + path + ": " + e);
            player.release();
            return null;
        }
    }

    /**
     * The game's view: turns touches into the game's touch events 7 (down), 8 (up) and 9 (move)
     * with the pointer id and the position in view pixels.
     */
    public abstract static class GameViewBase extends GLSurfaceView {
        Game game;

        public GameViewBase(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (game == null) {
                return false;
            }
            // The masked action drops the pointer index bits, so a second finger going down or up
            // maps the same way as the first.
            int action = event.getActionMasked();
            int type;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                type = 7;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                type = 8;
            } else if (action == MotionEvent.ACTION_MOVE) {
                type = 9;
            } else {
                // Other actions are consumed without producing a game event.
                return true;
            }
            if (type == 9) {
                // A move event carries every active pointer, so each one is reported with its own
                // id and position.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    game.sendTouchEvent(9, event.getPointerId(i), event.getX(i), event.getY(i));
                }
            } else {
                // Down and up events concern only the pointer at the action index.
                int index = event.getActionIndex();
                game.sendTouchEvent(type, event.getPointerId(index), event.getX(index), event.getY(index));
            }
            return true;
        }
    }
}
