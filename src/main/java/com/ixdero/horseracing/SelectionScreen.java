/*
 * The unlock dialog, drawn and polled each frame. Whether the unlock, gold or points button is
 * active is decided during renderFrame from the saved balance, so update sees whatever the last
 * render chose. update records the chosen outcome in exitRequested, replayRequested and
 * GameData.unlockRequested instead of in its return value. The static buttons are only read here
 * and must be assigned before layoutButtons, renderFrame or update runs. layoutButtons uses the
 * current clipX and clipY, so it must run after the dialog is positioned.
 */
package com.ixdero.horseracing;

/**
 * Unlock dialog. price is charged in gold when type is 1 and in points otherwise. The
 * three option buttons are static and shared.
 */
class SelectionScreen extends HorseSprite {

    /**
     * Labelled gold. It is resumed only when type is 1 and gold is below price.
     */
    static Button secondButton;
    /**
     * Labelled points. It is resumed only when type is not 1 and points are below price.
     */
    static Button thirdButton;
    /**
     * Labelled unlock. It is resumed whenever the relevant balance covers price.
     */
    static Button firstButton;
    Button closeButton;
    /**
     * Only the unlock button sets this true. Every other exit path clears it.
     */
    boolean exitRequested;
    /**
     * Set true by the gold, points and close buttons and by base result 3. The unlock button
     * clears it.
     */
    boolean replayRequested;
    /**
     * A value of 1 selects gold. Any other value, including the default 0, selects points.
     */
    int type;
    int price;
    String label;
    int selectedIndex;

    SelectionScreen() {
        closeButton = new Button().init();
        exitRequested = false;
        replayRequested = false;
        type = 0;
        price = 0;
        label = "";
        selectedIndex = 0;
    }

    /**
     * Changes nothing unless all three static buttons have been assigned.
     */
    public static void resetButtonColors() {
        if (firstButton != null && secondButton != null && thirdButton != null) {
            float alpha = Texts.dimAlpha;
            firstButton.textScale = secondButton.textScale = thirdButton.textScale = alpha;
        }
    }

    @Override
    public final int renderFrame() {
        // A stopped dialog draws nothing, and a zero from the base renderFrame also skips drawing.
        // This method returns 0 on every path.
        if (stopped)
            return 0;
        if (super.renderFrame() == 0)
            return 0;

        AppState.renderer.setColor(GameData.panelR, GameData.panelG, GameData.panelB);
        AppState.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);

        AppState.renderer.setColor(GameData.headerR, GameData.headerG, GameData.headerB);
        AppState.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);

        AppState.renderer.setColor(GameData.textR, GameData.textG, GameData.textB);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.unlockTitle, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
        AppState.renderer.setColor(GameData.textR, GameData.textG, GameData.textB);

        // Button visibility is decided while rendering. The unlock button is shown only if the
        // balance covers price. Otherwise only the gold or points button is shown.
        if (type == 1) {
            TextRenderer2.talkFontLoader.drawText(price + " " + LocalizedStrings.goldLabel + " " + LocalizedStrings.toUnlockSuffix, 0, (int) (clipY + 80.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            // The test is strictly less than, so a balance equal to price counts as enough and
            // resumes the unlock button.
            if (GameState.save.gold.isLessThanInt(price)) {
                firstButton.pause(0, 0, 15);
                secondButton.resume(0, 0, 15);
                thirdButton.pause(0, 0, 15);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.notEnoughLabel + " " + LocalizedStrings.goldLabel, 0, (int) (clipY + 80.0f + 40.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            } else {
                firstButton.resume(0, 0, 15);
                secondButton.pause(0, 0, 15);
                thirdButton.pause(0, 0, 15);
            }
        } else {
            TextRenderer2.talkFontLoader.drawText(price + " " + LocalizedStrings.pointsLabel + " " + LocalizedStrings.toUnlockSuffix, 0, (int) (clipY + 80.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            if (GameState.save.points.isLessThanInt(price)) {
                firstButton.pause(0, 0, 15);
                thirdButton.resume(0, 0, 15);
                secondButton.pause(0, 0, 15);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.notEnoughLabel + " " + LocalizedStrings.pointsLabel, 0, (int) (clipY + 80.0f + 40.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            } else {
                firstButton.resume(0, 0, 15);
                thirdButton.pause(0, 0, 15);
                secondButton.pause(0, 0, 15);
            }
        }

        // The buttons are drawn before the border lines here, so the lines paint over them.
        // PanelScreen uses the opposite order.
        firstButton.renderFrame();
        secondButton.renderFrame();
        thirdButton.renderFrame();
        closeButton.renderFrame();

        // Tiled border lines: top, below the header and bottom, then both sides
        AppState.renderer.setColor(0.0f, 0.0f, 0.0f);
        AppState.renderer.setAlpha(1.0f);
        int tileCount = (int) (textureWidth / 50.0f);
        float tiledLength = tileCount * 50;
        float remainder = (textureWidth - tiledLength) / 50.0f;
        int tile = 0;
        while (tile < tileCount) {
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY);
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY + 50.0f);
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY + textureHeight);
            ++tile;
        }

        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY, 0, remainder, 1.0f);
        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY + 50.0f, 0, remainder, 1.0f);
        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY + textureHeight, 0, remainder, 1.0f);

        // Example: textureHeight 230 gives 4 whole tiles covering 200. The last 30 is drawn at a
        // height scale of 0.6.
        tileCount = (int) (textureHeight / 50.0f);
        tiledLength = tileCount * 50;

        remainder = (textureHeight - tiledLength) / 50.0f;
        tile = 0;
        while (tile < tileCount) {
            GameData.sketchLineYImage.drawAt(clipX, clipY + (tile * 50));
            GameData.sketchLineYImage.drawAt(clipX + textureWidth, clipY + (tile * 50));
            ++tile;
        }

        GameData.sketchLineYImage.drawClipped(clipX, clipY + tiledLength, 0, 1.0f, remainder);
        GameData.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + tiledLength, 0, 1.0f, remainder);
        super.draw();
        return 0;
    }

    @Override
    public final int update() {
        // Buttons are polled in the order gold, points, unlock, close. The first one reporting a
        // press ends the update for that frame. Every button path returns 0.
        super.computeScreenPos();
        if (!stopped) {
            // The gold and points buttons are handled the same way: request the unlock, mark a
            // replay, stop ignoring touch and pause the dialog.
            if (secondButton.update() != 0) {
                GameData.unlockRequested = true;
                exitRequested = false;
                replayRequested = true;
                ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (thirdButton.update() != 0) {
                GameData.unlockRequested = true;
                exitRequested = false;
                replayRequested = true;
                ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // The unlock path neither pauses the dialog nor clears ignoreTouch, so the dialog
            // stays active after it.
            if (firstButton.update() != 0) {
                exitRequested = true;
                replayRequested = false;
                super.endFrame();
                return 0;
            }
            if (closeButton.update() != 0) {
                exitRequested = false;
                replayRequested = true;
                ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        int result = super.update();
        // Base result 3 is handled like the close button, but the 3 itself is still returned to
        // the caller.
        if (!stopped && result != 1 && result != 2 && result == 3) {
            exitRequested = false;
            ignoreTouch = false;
            replayRequested = true;
            this.pause(0, 0, 15);
        }
        super.popMatrix();
        return result;
    }

    public final SelectionScreen init() {
        super.self();
        return this;
    }

    public final void layoutButtons() {
        // The unlock button at 140 overlaps the gold and points buttons at 160, which are also 55
        // tall. renderFrame never resumes the unlock button together with either of them.
        firstButton.initialize(0, (int) (clipY + 140.0f), 200, 55, 1.0f, 1.0f, -1, -1);
        firstButton.setup(Texts.unlockLabel, 3, 26, "but_else.png", 0, 0);
        firstButton.textScale = Texts.dimAlpha;
        firstButton.tinted = false;
        firstButton.textR = GameData.textR;
        firstButton.textG = GameData.textG;
        firstButton.textB = GameData.textB;
        firstButton.showText = 0;
        firstButton.resume(0, 0, 15);

        closeButton.initialize((int) (clipX + textureWidth - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        closeButton.setup("X", 3, 26, "", 0, 0);
        closeButton.tinted = false;
        closeButton.textR = GameData.closeTextR;
        closeButton.textG = GameData.closeTextG;
        closeButton.textB = GameData.closeTextB;
        closeButton.tintR = GameData.closeTintR;
        closeButton.tintG = GameData.closeTintG;
        closeButton.tintB = GameData.closeTintB;
        closeButton.resume(0, 0, 15);

        // Gold and points share one position. renderFrame resumes at most one of them.
        secondButton.initialize(0, (int) (clipY + 160.0f), 200, 55, 1.0f, 1.0f, -1, -1);
        secondButton.setup(LocalizedStrings.goldLabel, 3, 26, "but_else.png", 0, 0);
        secondButton.textScale = Texts.dimAlpha;
        secondButton.tinted = false;
        secondButton.textR = GameData.textR;
        secondButton.textG = GameData.textG;
        secondButton.textB = GameData.textB;
        secondButton.showText = 0;

        // Neither gold nor points is resumed here. Their state stays unset until the first
        // renderFrame applies the balance check.
        thirdButton.initialize(0, (int) (clipY + 160.0f), 200, 55, 1.0f, 1.0f, -1, -1);
        thirdButton.setup(Texts.pointsLabel, 3, 26, "but_else.png", 0, 0);
        thirdButton.textScale = Texts.dimAlpha;
        thirdButton.tinted = false;
        thirdButton.textR = GameData.textR;
        thirdButton.textG = GameData.textG;
        thirdButton.textB = GameData.textB;
        thirdButton.showText = 0;

        exitRequested = false;
        replayRequested = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }

    /**
     * Reassigns the three labels from Texts without touching positions, colours or pause state.
     */
    public final void setButtonLabels() {
        firstButton.text = Texts.unlockLabel;
        secondButton.text = Texts.goldLabel;
        thirdButton.text = Texts.pointsLabel;
    }
}
