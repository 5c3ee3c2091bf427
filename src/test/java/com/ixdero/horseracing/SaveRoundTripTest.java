package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
