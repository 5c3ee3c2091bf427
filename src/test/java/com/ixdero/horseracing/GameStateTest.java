package com.ixdero.horseracing;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    @Test
    public void resetGameStateArmsTheTapThresholds() {
        GameState.resetGameState();
        assertTrue(TextRenderer2.cursorIndex > 0);
        assertTrue(TextRenderer2.maxLineWidth > TextRenderer2.cursorIndex);
        assertTrue(TextRenderer2.viewportHeight > 0);
    }
}
