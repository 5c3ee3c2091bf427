/*
 * Drives the race screen through GameRun's taps and frames and checks GameState after each step.
 * Every test starts from the setup, which boots the game, enters race 2001 while on screen 3,
 * returns to screen 2, and fixes the chips at 100 and the bet at 5, so each expected chip count is
 * built from those two numbers. raceWonBy forces the winning pair before the race runs, waits for
 * phase 9, and ends back in phase 1, where the payout tests read the result.
 */
package com.ixdero.horseracing;

import static com.ixdero.horseracing.GameRun.frames;
import static com.ixdero.horseracing.GameRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The horse race (screen 2) as the program runs it: taps on the screen, frames as the GL thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RaceTest {
    /**
     * Taken from the engine's display in the setup; the tests read the tutorial, the leave dialog
     * and the no-chips panel off it.
     */
    HorseRaceScreen host;

    @Before
    public void enterTheRaceFromTheLobby() {
        GameRun.start();
        frames(2);
        host = ((HorseRaceScreen2) Engine.display).view;
        // The race is entered while on screen 3; the switch back to 2 and two frames let the race
        // screen run before any tap.
        host.switchTo(3);
        assertTrue(host.enterRace(2001));
        host.switchTo(2);
        frames(2);
        // Fixed chips and bet make every sum exact: one stake takes 5 of the 100.
        GameState.save.chips.setInt(100);
        GameState.betAmount = 5;
    }

    int chips() {
        return GameState.save.chips.intValue();
    }

    /** Start Race, the race won by the pair low - high, then Table and New Race. */
    void raceWonBy(int low, int high) {
        tap(240, 675);
        assertEquals(2, GameState.phase);
        // Set right after phase 2 begins and before any frame runs. firstPick is given high here,
        // and the checks after phase 9 expect low first, so the race puts the pair back in order.
        GameState.firstPick = high;
        GameState.secondPick = low;
        GameState.selectedSlot = RaceScreen2.slotOfPair(low, high);
        // The loop stops after 2000 frames, so a race that never reaches phase 9 fails on the
        // assert below instead of hanging.
        for (int i = 0; i < 2000 && GameState.phase != 9; i++) {
            frames(1);
        }
        assertEquals(9, GameState.phase);
        assertEquals(low, GameState.firstPick);
        assertEquals(high, GameState.secondPick);
        tap(240, 595);
        assertEquals(10, GameState.phase);
        tap(240, 675);
        // One frame runs after the tap before the phase is checked to be 1.
        frames(1);
        assertEquals(1, GameState.phase);
    }

    @Test
    public void aWinningBetIsPaidAtItsOddsOnNewRace() {
        tap(255, 234);
        int odds = GameState.payouts[RaceScreen2.slotOfPair(3, 4)];
        raceWonBy(3, 4);
        // Example: with odds 3 this is 100 - 5 + 15 = 110. The stake leaves the chips when the
        // cell is tapped, and the win comes back after New Race.
        assertEquals(100 - 5 + 5 * odds, chips());
        assertEquals(0, GameState.pendingPayout);
        assertEquals(0, GameState.playerBets[RaceScreen2.slotOfPair(3, 4)]);
    }

    @Test
    public void aLosingBetPaysNothing() {
        tap(255, 234);
        raceWonBy(1, 6);
        // Only the stake of 5 is gone.
        assertEquals(95, chips());
    }

    @Test
    public void aTappedCellStakesOnItsPair() {
        tap(94, 139);
        tap(417, 139);
        tap(417, 139);
        assertEquals(5, GameState.playerBets[RaceScreen2.slotOfPair(1, 6)]);
        assertEquals(10, GameState.playerBets[RaceScreen2.slotOfPair(1, 2)]);
        // Three taps on two cells stake 5 and 10, so 100 - 15 = 85.
        assertEquals(85, chips());
    }

    @Test
    public void theTutorsFaceOpensTheTutorialAndItsBubbleWalksItsFivePages() {
        tap(370, 665);
        assertTrue(GameState.tutorialActive);
        TextRenderer bubble = TextRenderer2.talkFontLoader;
        for (int page = 0; page < 5; page++) {
            frames(10);
            assertEquals(page, TutorialScene.tutorialStep);
            // The last page draws no tail: a tap where the last one was closes it.
            tap(host.tutorial.originX + bubble.lastArrowX, host.tutorial.originY + bubble.lastArrowY);
        }
        assertFalse(GameState.tutorialActive);
        // A later tutorial starts again on its first page.
        assertEquals(0, TutorialScene.tutorialStep);
        assertEquals(1, GameState.save.places);
        assertEquals(1, GameState.phase);
        // The first race after it ends the first-run state: the lobby's welcome goes.
        tap(240, 675);
        assertEquals(2, GameState.phase);
        assertEquals(1, GameState.save.wins);
    }

    @Test
    public void backWithBetsOnAsksFirstAndLeavingEndsTheRace() {
        tap(255, 234);
        GameRun.controller.get().onBackPressed();
        frames(30);
        assertEquals(2, GameState.currentScreen);
        assertFalse(host.raceLeaveDialog.stopped);
        tap(240, 445);
        assertEquals(3, GameState.currentScreen);
        assertFalse(GameState.inRace);
    }

    @Test
    public void noBetPastTheChips() {
        // 4 is below the bet of 5, so the tap stakes nothing and opens the no-chips panel instead.
        GameState.save.chips.setInt(4);
        tap(94, 139);
        assertEquals(0, GameState.playerBets[RaceScreen2.slotOfPair(1, 6)]);
        assertEquals(4, chips());
        assertFalse(host.noChipsPanel.stopped);
    }
}
