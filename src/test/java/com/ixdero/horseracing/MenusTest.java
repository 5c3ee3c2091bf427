package com.ixdero.horseracing;

import static com.ixdero.horseracing.GameRun.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The menus through HorseRaceScreen as the program creates it: CerberusGame started by its launch
 * intent on a 480x800 screen, frames driven as the GL thread would, taps through the GameView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenusTest {
    ActivityController<CerberusGame> controller;
    HorseRaceScreen view;

    @Before
    public void start() {
        controller = GameRun.start();
        frames(5);
        view = ((HorseRaceScreen2) Engine.display).view;
    }

    void restart() {
        controller.pause().stop().destroy();
        start();
    }

    /** A tap in screen pixels, then time for the panels to open or close. */
    void tap(float x, float y) {
        GameRun.tap(x, y);
        frames(30);
    }

    void back() {
        controller.get().onBackPressed();
        frames(30);
    }

    /** The login-reward prompt is up on a first start; its button takes the reward. */
    void takeLoginReward() {
        assertFalse(view.mainMenu.promptPanel.stopped);
        tap(240, 480);
        assertTrue(view.mainMenu.promptPanel.stopped);
    }

    @Test
    public void loadingSplashThenMainMenu() {
        assertTrue(view.drawing);
        frames(200);
        assertFalse(view.drawing);
        assertEquals(1, GameState.currentScreen);
        assertFalse(view.mainMenu.stopped);
    }

    @Test
    public void playReachesRaceLobbyUnderBanner() {
        takeLoginReward();
        tap(240, 480);
        assertEquals(3, GameState.currentScreen);
        assertFalse(view.raceLobby.stopped);
        assertFalse(view.lobbyBanner.stopped);
    }

    @Test
    public void settingsTogglesChangeTheSave() {
        takeLoginReward();
        tap(20, 765);
        assertEquals(2, view.mainMenu.settingsPanel.exitCountdown);
        tap(380, 765);
        assertEquals(0, GameState.save.soundOn);
        assertFalse(TextRenderer2.soundEnabled);
        tap(440, 765);
        assertEquals("OFF", GameState.save.owner);
        assertFalse(TextRenderer2.debugMode);
    }

    @Test
    public void chosenLanguageChangesTextsAndSurvivesRestart() {
        takeLoginReward();
        tap(240, 550);
        assertFalse(view.mainMenu.exitPanel.stopped);
        tap(400, 170);
        assertEquals("Jugar", MainMenuScreen.playButton.text);
        assertEquals(LocalizedStrings.unlockLabel, SelectionScreen.firstButton.text);
        restart();
        assertEquals("es", LocalizedStrings.languageCode);
        assertEquals("Jugar", LocalizedStrings.playLabel);
    }

    @Test
    public void infoMoreGamesAndCloudPanelsCloseWithXAndBack() {
        takeLoginReward();
        // The info panel opens from the settings bar's credits button.
        tap(20, 765);
        tap(190, 765);
        closesWithX(view.mainMenu.popupPanelC, 405, 220);
        tap(20, 765);
        tap(190, 765);
        closesWithBack(view.mainMenu.popupPanelC);
        tap(445, 765);
        closesWithX(view.mainMenu.popupPanelH, 415, 125);
        tap(445, 765);
        closesWithBack(view.mainMenu.popupPanelH);
        // The cloud warning shows while cloud saving is on and no account is signed in.
        tap(375, 765);
        closesWithX(view.mainMenu.popupPanelD, 405, 250);
        tap(375, 765);
        closesWithBack(view.mainMenu.popupPanelD);
    }

    void closesWithX(HorseSprite panel, float x, float y) {
        assertFalse(panel.stopped);
        tap(x, y);
        assertTrue(panel.stopped);
    }

    void closesWithBack(HorseSprite panel) {
        assertFalse(panel.stopped);
        back();
        assertTrue(panel.stopped);
    }

    @Test
    public void backFromLobbyReturnsToMainMenu() {
        takeLoginReward();
        tap(240, 480);
        back();
        assertEquals(1, GameState.currentScreen);
        assertFalse(view.mainMenu.stopped);
        assertTrue(view.raceLobby.stopped);
    }

    @Test
    public void backOnMainMenuOffersTheRewardBeforeExit() {
        takeLoginReward();
        back();
        // The prompt's exit choice (selection 0) ends the app.
        assertFalse(view.mainMenu.promptPanel.stopped);
        assertEquals(0, view.mainMenu.promptPanel.selectedIndex);
        assertFalse(HorseRaceMenu.rightButton.stopped);
    }

    /** Back after more than 100 minutes, the minutes away are a gift of points, taken once. */
    @Test
    public void aLongAbsenceIsOfferedAsAGiftTakenOnce() {
        assertTrue(view.giftPanel.stopped);
        controller.pause();
        frames(1);
        // The pause saved its time; the player comes back 150 minutes later.
        GameState.save.startTime -= 150 * 60;
        controller.resume();
        // The surface comes back, as a device's GL view makes it anew.
        Game.getInstance().onSurfaceCreated(null, null);
        frames(5);
        assertFalse(view.giftPanel.stopped);
        long points = Long.parseLong(GameState.save.points.getValue());
        tap(240, 520);
        assertTrue(view.giftPanel.stopped);
        assertEquals(points + 150, Long.parseLong(GameState.save.points.getValue()));
        restart();
        assertTrue(view.giftPanel.stopped);
        assertEquals(points + 150, Long.parseLong(GameState.save.points.getValue()));
    }

    @Test
    public void rateUsAndTheUpdateButtonOpenTheStorePage() {
        takeLoginReward();
        tap(20, 765);
        tap(124, 765);
        tap(240, 475);
        assertStorePageOpened();
        GameState.latestVersion = 99.0f;
        frames(30);
        tap(240, 415);
        assertTrue(view.mainMenu.popupPanelF.stopped);
        assertStorePageOpened();
    }

    void assertStorePageOpened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        while (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) {
            page = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.ixdero.horseracing", page.getDataString());
    }

    @Test
    public void savedVolumeIsRestored() {
        GameState.save.musicVolume = 0.8f;
        GameState.save.save("setting", 0, false);
        restart();
        assertEquals(0.8f, TextRenderer2.defaultScale, 0.001f);
        assertEquals(80, view.mainMenu.settingsPanel.volumeSlider.percent);
    }
}
