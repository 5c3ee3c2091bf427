/*
 * Tests the slot machine board without a running engine. The setup does by hand the start that the
 * engine would do, builds a save with 100000 chips, and enters machine 3 from a fresh race screen.
 * Tests set the nine tiles' lanes directly. stopReelsOn scores them through the screen's frame,
 * and pays scores them through evaluateReels alone; both read the win off creditMeter. spin waits
 * out the lock before each round.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {
    private HorseRaceScreen host;
    private TileBoard board;

    @Before
    public void openAMachineFromTheLobby() {
        Robolectric.buildActivity(CerberusGame.class).create();
        // What the engine start sets (GameHandler.onStart).
        Engine.platform = Game.getInstance();
        Graphics2.setDefaultRenderer(new SpriteBatch());
        AudioFacade.setBackend(new AudioBackend());
        JsonSource.setSource(new InputState().init());
        TextRenderer2.sceneTransition = new DeviceServices();
        TextRenderer2.versionName = "test key";
        TextRenderer2.initAssets();
        TileBoard.initLabels();
        GameState.save = new RaceSave().initialize();
        // Enough chips that no spin runs short, except where a test sets them lower.
        GameState.save.chips.setInt(100000);
        host = new HorseRaceScreen().setup();
        host.createSprites();
        assertTrue(host.enterSlot(3));
        board = host.slotScreen.slotGame;
    }

    private int chips() {
        return GameState.save.chips.intValue();
    }

    /** The SPIN button's round, once the last spin's 5 s lock is over. */
    private void spin() {
        // 6 s is past the 5 s lock between spins.
        SystemClock.sleep(6000);
        board.runRound();
    }

    /** The reels stop on the given board, and the screen's next frame scores it. */
    private void stopReelsOn(int... lanes) {
        // Each tile's lane is the symbol in one of the nine cells. Every tile also gets phase 0
        // before the frame scores the board, and that frame must return 0.
        for (int i = 0; i < 9; i++) {
            TileBoard.tiles[i].lane = lanes[i];
            TileBoard.tiles[i].phase = 0;
        }
        assertEquals(0, host.updateSlotScreen());
    }

    private int pays(int... lanes) {
        // Zeroed first so only this board's payout is read.
        TileBoard.creditMeter.setInt(0);
        for (int i = 0; i < 9; i++) {
            TileBoard.tiles[i].lane = lanes[i];
        }
        board.evaluateReels();
        return TileBoard.creditMeter.intValue();
    }

    @Test
    public void aSpinTakesTheBetAndOnlyAWinningLinePays() {
        int bet = TileBoard.betLevel;
        spin();
        // No row, column or diagonal of this 3x3 board has three equal symbols, so nothing pays.
        stopReelsOn(2, 3, 4, 3, 8, 2, 4, 9, 3);
        assertEquals(100000 - bet, chips());
        assertEquals(0, TileBoard.creditMeter.intValue());

        spin();
        // The top row 2, 2, 2 is the only line, paying 1.5 times the bet.
        stopReelsOn(2, 2, 2, 3, 8, 4, 4, 9, 3);
        assertEquals(100000 - 2 * bet, chips());
        // The cast truncates: a bet of 5 gives 7.
        assertEquals((int) (bet * 1.5f), TileBoard.creditMeter.intValue());
        assertTrue(TileBoard.eventFlags[0]);
    }

    @Test
    public void takeCountsTheWinMeterIntoTheChipsOnce() {
        int bet = TileBoard.betLevel;
        spin();
        stopReelsOn(2, 2, 2, 3, 8, 4, 4, 9, 3);
        int win = TileBoard.creditMeter.intValue();
        // The SPIN button reads TAKE while the meter holds a win; the frames count it over.
        board.runRound();
        // Each frame moves the meter toward the chips; the loop runs for the win plus five frames.
        for (int i = 0; i < win + 5; i++) {
            host.updateSlotScreen();
        }
        assertEquals(100000 - bet + win, chips());
        assertEquals(0, TileBoard.creditMeter.intValue());
        assertFalse(TileBoard.moneyBetActive);
    }

    @Test
    public void threeOfASymbolPayOnARowAColumnADiagonalAndAFullBoardPaysEveryLineAndItsBonus() {
        int bet = TileBoard.betLevel;
        // Only the middle row 3, 3, 3 matches: 1.875 times the bet.
        assertEquals((int) (bet * 1.875f), pays(2, 4, 9, 3, 3, 3, 4, 9, 2));
        // Only the left column 4, 4, 4 matches: 2.5 times the bet.
        assertEquals((int) (bet * 2.5f), pays(4, 2, 9, 4, 3, 2, 4, 9, 3));
        // Only the diagonal 6, 6, 6 from top left matches: 6.25 times the bet.
        assertEquals((int) (bet * 6.25f), pays(6, 2, 9, 3, 6, 4, 4, 9, 6));
        // Eight lines of 1.5 and the all-fruit bonus of 15.
        assertEquals(27 * bet, pays(2, 2, 2, 2, 2, 2, 2, 2, 2));
        assertEquals("FULL", TileBoard.borderLabel);
    }

    @Test
    public void aSpinPastTheChipsTakesNothingAndOpensTheNoChipsPanel() {
        // One chip short of the bet.
        GameState.save.chips.setInt(TileBoard.betLevel - 1);
        spin();
        assertEquals(TileBoard.betLevel - 1, chips());
        // No animation starts; the next frame opens the panel held in menuButtons.
        assertFalse(board.animating);
        host.updateSlotScreen();
        assertFalse(host.slotScreen.menuButtons.stopped);
    }
}
