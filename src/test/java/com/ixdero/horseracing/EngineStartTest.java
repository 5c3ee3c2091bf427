/*
 * Starts the game through GameRun and checks that the activity's calls reach the engine. A driven
 * frame runs the update and render steps, back reaches the game's handler, and pause and resume
 * set and clear GameState.exiting.
 */
package com.ixdero.horseracing;

import static com.ixdero.horseracing.GameRun.frames;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** CerberusGame started as the launcher starts it, with frames driven as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EngineStartTest {
    ActivityController<CerberusGame> controller;

    @Before
    public void start() {
        controller = GameRun.start();
        frames(2);
    }

    @Test
    public void frameLoopReachesUpdateAndRender() {
        // A one-element array lets the lambda count, since a captured local must be effectively
        // final.
        int[] pumped = {0};
        // onUpdate pumps the async events; onRender flushes what the canvas holds.
        AsyncEvents.register(() -> pumped[0]++);
        // A drawing waits on the canvas, so the frame's render step has something to flush.
        TextRenderer2.renderer.drawRect(0, 0, 10, 10, null, 0, 0, 1, 1);
        frames(1);
        assertTrue(pumped[0] > 0);
        assertTrue(TextRenderer2.renderer.isCurrent());
    }

    @Test
    public void backReachesOnBackPressed() {
        // It is cleared first, so only onBackPressed can have set it again.
        TextRenderer2.shadowEnabled = false;
        controller.get().onBackPressed();
        assertTrue(TextRenderer2.shadowEnabled);
    }

    @Test
    public void pauseAndResumeReachTheApplication() {
        controller.pause();
        assertTrue(GameState.exiting);
        controller.resume();
        assertFalse(GameState.exiting);
    }
}
