/*
 * Checks that the save written when the activity is paused and destroyed is read back on the next
 * start. The test waits for the first stored state, changes three save fields, and tears the
 * activity down. It then polls until the stored string changes, inspects that string in the
 * preferences, and starts the game again to read the fields back.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SaveRoundTripTest {

    private static String waitForState(DeviceServices device) throws InterruptedException {
        // an immediate save is written on the executor thread
        for (int i = 0; i < 1000 && device.readState().compareTo("") == 0; i++) {
            Thread.sleep(10);
        }
        return device.readState();
    }

    /** CerberusGame started as the launcher starts it (see EngineStartTest), past onLoad. */
    private static ActivityController<CerberusGame> startGame() {
        ActivityController<CerberusGame> controller = GameRun.start();
        GameRun.frames(3);
        return controller;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-port-mdpi")
    public void theSaveWrittenOnPauseComesBackAfterARestart() throws InterruptedException {
        ActivityController<CerberusGame> controller = startGame();
        // The first stored state, kept so the loop after destroy can tell when the new write
        // lands.
        String before = waitForState(TextRenderer2.sceneTransition);
        GameState.save.points.setString("123456");
        GameState.save.gold.setInt(77);
        GameState.save.level.setInt(9);

        controller.pause().stop().destroy();
        // Polls for a change rather than for a value, because the write on destroy also runs on
        // the executor.
        for (int i = 0; i < 1000 && TextRenderer2.sceneTransition.readState().equals(before); i++) {
            Thread.sleep(10);
        }
        // Written through packSecure to the preferences: packed, with no value in plain text.
        String stored = TextRenderer2.sceneTransition.readState();
        assertTrue(stored.startsWith("ZIP"));
        assertEquals(-1, stored.indexOf("123456"));
        // The same string sits under key .cerberusnewstate in the CerberusGame preferences.
        assertEquals(stored, Game.getContext().getSharedPreferences("CerberusGame", Context.MODE_PRIVATE).getString(".cerberusnewstate", ""));
        // The second start loads the stored state, and the fields read back as strings.
        startGame();
        assertEquals("123456", GameState.save.points.getValue());
        assertEquals("77", GameState.save.gold.getValue());
        assertEquals("9", GameState.save.level.getValue());
    }
}
