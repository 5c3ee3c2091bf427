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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Screen 4 as the host creates it: taps on its grids, its purchase dialog and its keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class CharacterEditorTest {
    ActivityController<CerberusGame> controller;
    HorseRaceScreen host;
    CharacterEditor editor;

    @Before
    public void openEditor() {
        start();
        // A new save starts in the first-run state (hits 1, misses 0); all tests but one take it
        // as past.
        GameState.save.misses = 1;
        // The race lobby's banner avatar opens the editor.
        host.switchTo(3);
        frames(2);
        tap(35, 33);
        // Each texture load holds the drawing back again for a while.
        frames(150);
        assertEquals(4, GameState.currentScreen);
        editor = host.editor;
    }

    void start() {
        controller = GameRun.start();
        // The splash holds the screens' drawing back for 3 s.
        frames(130);
        host = ((HorseRaceScreen2) Engine.display).view;
    }

    /** A tap at a point given in the coordinates of the last of the nested widgets. */
    void tapIn(float x, float y, HorseSprite... nested) {
        for (HorseSprite widget : nested) {
            x += widget.originX;
            y += widget.originY;
        }
        tap(x, y);
    }

    /** Tab 1's face cell: column x of the first row. */
    void tapFace(int x) {
        tapIn(editor.clipX + x * 60 + 30, editor.clipY + editor.gridTop + 30, editor);
    }

    void setLevelAndPoints(int level, int points) {
        GameState.save.level.setInt(level);
        GameState.save.points.setInt(points);
    }

    @Test
    public void anOwnedFaceChangesTheAvatarAndItsPreviewCopy() {
        tapFace(1);
        assertEquals(1, GameState.avatar.headIndex);
        assertEquals(1, GameState.previewHorse.headIndex);
        assertTrue(editor.dialog.stopped);
    }

    @Test
    public void aLockedFaceShowsTheUnlockLevelAndRevertsAfterTwoSeconds() {
        setLevelAndPoints(1, 0);
        tapFace(7);
        assertTrue(GameState.avatar.showBanner);
        assertEquals(String.valueOf(GameState.faceUnlockLevels[7]), GameState.avatar.spareText);
        assertEquals(7, GameState.avatar.headIndex);
        frames(90);
        assertFalse(GameState.avatar.showBanner);
        assertEquals(0, GameState.avatar.headIndex);
    }

    @Test
    public void buyingAFaceWithEnoughPointsTakesThePriceAndKeepsIt() {
        setLevelAndPoints(1, 5000);
        tapFace(2);
        assertFalse(editor.dialog.stopped);
        assertEquals(GameState.facePrices[2], editor.dialog.price);
        tapIn(0, 0, editor, editor.dialog, SelectionScreen.firstButton);
        frames(1);
        assertEquals(String.valueOf(5000 - GameState.facePrices[2]), GameState.save.points.getValue());
        assertTrue(GameState.avatar.pieceMaskA[2]);
        assertEquals(2, GameState.avatar.headIndex);
        assertTrue(GameState.save.label.startsWith("2|"));
    }

    @Test
    public void withoutEnoughPointsThePointsButtonOpensTheShopAndRevertsThePick() {
        setLevelAndPoints(1, 10);
        tapFace(2);
        // The dialog picks its buttons when it draws, after the hold of its first texture loads.
        frames(150);
        tapIn(0, 0, editor, editor.dialog, SelectionScreen.thirdButton);
        frames(2);
        assertEquals(0, GameState.avatar.headIndex);
        assertFalse(GameState.avatar.pieceMaskA[2]);
        assertEquals("10", GameState.save.points.getValue());
        assertFalse(host.lobbyBanner.menuPanel.stopped);
        // Closed with its X, the shop opens again from the banner's chips.
        GameRun.tap(415, 129);
        frames(30);
        assertTrue(host.lobbyBanner.menuPanel.stopped);
        GameRun.tap(120, 25);
        frames(30);
        assertFalse(host.lobbyBanner.menuPanel.stopped);
    }

    @Test
    public void backLeavesTheEditorAndEndsALockedPreview() {
        setLevelAndPoints(1, 10);
        tapFace(7);
        controller.get().onBackPressed();
        frames(2);
        assertEquals(3, GameState.currentScreen);
        assertFalse(GameState.avatar.showBanner);
        assertEquals(0, GameState.avatar.headIndex);
        // Back over the buy dialog of a part not paid for keeps none of it and closes the dialog.
        tap(35, 33);
        frames(150);
        tapFace(2);
        frames(150);
        assertFalse(editor.dialog.stopped);
        controller.get().onBackPressed();
        frames(2);
        assertEquals(3, GameState.currentScreen);
        assertTrue(editor.dialog.stopped);
        assertEquals(0, GameState.avatar.headIndex);
    }

    @Test
    public void aTypedNameAndThePickComeBackAfterARestart() {
        tapFace(1);
        // The name box opens the keyboard; keys a (0) and b (1), then OK (39).
        tapIn(editor.clipX + 200, editor.clipY + 19, editor);
        for (int key : new int[] {0, 1, 39}) {
            tapIn(editor.clipX + (key % 8) * 60 + 30, editor.clipY + 45 + (key / 8) * 53 + 26, editor);
        }
        assertEquals("ab", GameState.save.extraInfo);
        tapIn(0, 0, editor, editor.okButton);
        assertEquals(3, GameState.currentScreen);

        controller.pause().stop().destroy();
        start();
        assertEquals("ab", GameState.save.extraInfo);
        assertEquals(1, GameState.avatar.headIndex);
        assertEquals(1, GameState.previewHorse.headIndex);
    }

    @Test
    public void aNewPlayersCoachLeadsToTheNameBox() {
        GameState.save.misses = 0;
        frames(150);
        assertEquals(1, GameState.save.hits);
        assertTrue(GameState.starterVisible);
        // The coach takes the taps: a face changes nothing; its arrow twice reaches step 3, the name.
        tapFace(1);
        assertEquals(0, GameState.avatar.headIndex);
        TextRenderer bubble = TextRenderer2.talkFontLoader;
        tapIn(bubble.lastArrowX, bubble.lastArrowY, host.editorCoach);
        tapIn(bubble.lastArrowX, bubble.lastArrowY, host.editorCoach);
        assertEquals(2, host.editorCoach.stage);
        // The name box now opens the keyboard and ends the first run.
        tapIn(editor.clipX + 200, editor.clipY + 19, editor);
        assertTrue(editor.nameEditing);
        assertEquals(1, GameState.save.misses);
        assertFalse(GameState.starterVisible);
    }

    @Test
    public void theAvatarStringKeepsItemColours() {
        RaceHorse avatar = new RaceHorse().self();
        avatar.reset();
        avatar.laneActive[3] = true;
        avatar.laneAssignments[3] = 13;
        avatar.laneAssignments[23] = 7;
        avatar.hoofIndex = 5;
        avatar.pieceMaskL[13] = true;
        RaceHorse loaded = new RaceHorse().self();
        loaded.reset();
        loaded.loadTrackState(avatar.serializeAll());
        assertTrue(loaded.laneActive[3]);
        assertEquals(13, loaded.laneAssignments[3]);
        assertEquals(7, loaded.laneAssignments[23]);
        assertEquals(5, loaded.hoofIndex);
        assertTrue(loaded.pieceMaskL[13]);
    }
}
