/*
 * Draws and runs a panel that shows two localized text lines, a lobby button and a close X.
 * layoutButtons places both buttons, renderFrame paints the panel, its borders and then the
 * buttons, and update turns presses into return codes: 100 for the lobby button, 0 for the X, and
 * 101 when the base update reports 3.
 */
package com.ixdero.horseracing;

class MenuPanel extends HorseSprite {
    Button okButton = new Button().init();
    /**
     * Shared by every MenuPanel; layoutButtons, update and renderFrame use it with no null check,
     * so it must be assigned before they run, while resetButtonState tolerates null.
     */
    static Button elseButton = null;
    boolean pendingExit = false;

    /**
     * Restores the text scale that layoutButtons first gives the lobby button.
     */
    public static void resetButtonState() {
        if (elseButton != null) {
            elseButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    @Override
    public final int renderFrame() {
        if (stopped || super.renderFrame() == 0) {
            return 0;
        }
        TextRenderer2.renderer.setColor(GameState.menuRed, GameState.menuGreen, GameState.menuBlue);
        TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
        TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.labelRed, GameState.labelGreen, GameState.labelBlue);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.zeroChipsLabel, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.noChipsLeftText, (int) (clipX + 30.0f), (int) (clipY + 70.0f), 1, 3, 0.8f, 0.8f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        TextRenderer2.renderer.setAlpha(1.0f);
        // Horizontal borders are tiled from 50-unit pieces: for width 230, four full tiles cover
        // 200 units and the leftover 30 gives f = 0.6, passed to drawClipped for the last piece at
        // x + 200. Each run is drawn at the top, at the header's lower edge (y + 50) and at the
        // bottom.
        int i = (int) (textureWidth / 50.0f);
        float f = (textureWidth - (i * 50)) / 50.0f;
        for (int i2 = 0; i2 < i; i2++) {
            GameState.sketchLineImage.drawAt(clipX + (i2 * 50), clipY);
            GameState.sketchLineImage.drawAt(clipX + (i2 * 50), clipY + 50.0f);
            GameState.sketchLineImage.drawAt(clipX + (i2 * 50), clipY + textureHeight);
        }
        float f2 = (i * 50) + clipX;
        GameState.sketchLineImage.drawClipped(f2, clipY, 0, f, 1.0f);
        GameState.sketchLineImage.drawClipped(f2, clipY + 50.0f, 0, f, 1.0f);
        GameState.sketchLineImage.drawClipped(f2, clipY + textureHeight, 0, f, 1.0f);
        int i3 = (int) (textureHeight / 50.0f);
        float f3 = (textureHeight - (i3 * 50)) / 50.0f;
        for (int i4 = 0; i4 < i3; i4++) {
            GameState.sketchLineYImage.drawAt(clipX, clipY + (i4 * 50));
            GameState.sketchLineYImage.drawAt(clipX + textureWidth, clipY + (i4 * 50));
        }
        float f4 = (i3 * 50) + clipY;
        GameState.sketchLineYImage.drawClipped(clipX, f4, 0, 1.0f, f3);
        GameState.sketchLineYImage.drawClipped(clipX + textureWidth, f4, 0, 1.0f, f3);
        // Buttons are drawn after the borders so they sit on top of them.
        elseButton.renderFrame();
        okButton.renderFrame();
        super.draw();
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        if (!stopped) {
            // The label is reassigned every frame, so a new lobbyLabel shows without another
            // layout pass.
            elseButton.text = LocalizedStrings.lobbyLabel;
            // A nonzero button result counts as a press; the lobby button is checked first, so it
            // wins if both report in one frame.
            if (elseButton.update() != 0) {
                pendingExit = false;
                pause(0, 0, 15);
                super.endFrame();
                return 100;
            }
            if (okButton.update() != 0) {
                pendingExit = false;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        int updateResult = super.update();
        // Only a base result of 3 on a running panel maps to 101; every other result is passed
        // through after popMatrix.
        if (!stopped && updateResult != 1 && updateResult != 2 && updateResult == 3) {
            pendingExit = false;
            pause(0, 0, 15);
            super.popMatrix();
            return 101;
        }
        super.popMatrix();
        return updateResult;
    }

    public final MenuPanel init() {
        super.self();
        return this;
    }

    public final void layoutButtons() {
        // The X sits 25 units in from the top-right corner: with clipX 100, width 600 and clipY 50
        // it lands at (675, 75). The clip rectangle and size must be set before this call, since
        // the position is read only here.
        okButton.initialize((int) ((clipX + textureWidth) - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        okButton.setup("X", 3, 26, "", 0, 0);
        okButton.tinted = false;
        okButton.textR = GameState.buttonTextR;
        okButton.textG = GameState.buttonTextG;
        okButton.textB = GameState.buttonTextB;
        okButton.tintR = GameState.buttonTintR;
        okButton.tintG = GameState.buttonTintG;
        okButton.tintB = GameState.buttonTintB;
        okButton.resume(0, 0, 15);
        // The lobby button uses fixed coordinates rather than the panel's position, and hides its
        // text (showText 0).
        elseButton.initialize(0, 40, 200, 40, 1.0f, 1.0f, -1, -1);
        elseButton.setup(LocalizedStrings.lobbyLabel, 3, 26, "but_else.png", 0, 0);
        elseButton.textScale = LocalizedStrings.dimAlpha;
        elseButton.tinted = false;
        elseButton.showText = 0;
        elseButton.textR = 0.0f;
        elseButton.textG = 0.0f;
        elseButton.textB = 0.0f;
        elseButton.tintR = 0.0f;
        elseButton.tintG = 0.0f;
        elseButton.tintB = 0.0f;
        elseButton.resume(0, 0, 15);
        pendingExit = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }
} //class MenuPanel;
