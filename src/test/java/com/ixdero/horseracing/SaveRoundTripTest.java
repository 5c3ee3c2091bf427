package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SaveRoundTripTest {

    private static String waitForState(DeviceServices device) throws InterruptedException {
        // an immediate save is written on the executor thread
        for (int i = 0; i < 200 && device.readState().compareTo("") == 0; i++) {
            Thread.sleep(10);
        }
        return device.readState();
    }

    @Test
    public void aSavedRecordComesBackThroughPackSecure() throws InterruptedException {
        Robolectric.buildActivity(CerberusGame.class).create();
        TextRenderer2.sceneTransition = new DeviceServices();
        TextRenderer2.versionName = "test key";
        TileBoard.initLabels();
        RaceSave save = new RaceSave().initialize();
        save.raceTitle.appendString("123456");
        save.surface.appendInt(77);
        save.ground.appendInt(9);
        save.turnCount.appendInt(31);
        save.languageCode = "de";
        save.save("test", -1, true);

        String stored = waitForState(TextRenderer2.sceneTransition);
        assertTrue(stored.startsWith("ZIP"));
        assertEquals(-1, stored.indexOf("123456"));
        assertEquals(stored, Game.getContext().getSharedPreferences("CerberusGame", Context.MODE_PRIVATE).getString(".cerberusnewstate", ""));

        RaceSave loaded = new RaceSave().initialize();
        loaded.load();
        assertEquals("123456", loaded.raceTitle.getValue());
        assertEquals("77", loaded.surface.getValue());
        assertEquals("9", loaded.ground.getValue());
        assertEquals("31", loaded.turnCount.getValue());
        assertEquals("de", loaded.languageCode);
    }

    /** CerberusGame started as the launcher starts it (see EngineStartTest), past onLoad. */
    private static ActivityController<CerberusGame> startGame() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), CerberusGame.class.getName());
        ActivityController<CerberusGame> controller = Robolectric.buildActivity(CerberusGame.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Game.getInstance().onSurfaceCreated(null, null);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Game.getInstance().onDrawFrame(null);
        }
        return controller;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-port-mdpi")
    public void theSaveWrittenOnPauseComesBackAfterARestart() throws InterruptedException {
        ActivityController<CerberusGame> controller = startGame();
        String before = waitForState(TextRenderer2.sceneTransition);
        GameState.save.raceTitle.appendString("123456");
        GameState.save.surface.appendInt(77);
        GameState.save.ground.appendInt(9);

        controller.pause().stop().destroy();
        for (int i = 0; i < 200 && TextRenderer2.sceneTransition.readState().equals(before); i++) {
            Thread.sleep(10);
        }
        startGame();
        assertEquals("123456", GameState.save.raceTitle.getValue());
        assertEquals("77", GameState.save.surface.getValue());
        assertEquals("9", GameState.save.ground.getValue());
    }
}
