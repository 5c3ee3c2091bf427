/*
 * Draws and runs a modal permission prompt with a yes button, an exit button and a close button.
 * It reports the choice through update's return value: 100 for yes, 101 for exit and 0 for close.
 * layoutButtons positions the buttons and arms the panel, and setSelection switches between
 * showing both choices and only the left one. renderFrame paints the panel, the wrapped message
 * and the sketched border.
 */
package com.ixdero.horseracing;

class HorseRaceMenu extends HorseSprite {
    /**
     * leftButton and rightButton are static and shared by every instance. Both start null and are
     * not created here, so they must be assigned before setSelection, layoutButtons, update or
     * renderFrame use them.
     */
    static Button leftButton = null;
    static Button rightButton = null;
    Button closeButton = new Button().init();
    boolean exitPending = false;
    int selectedIndex = 0;

    /**
     * Index 0 shows both choices: the right button resumes and the left button moves with 70 as
     * its second argument. Any other index stores 1, pauses the right button and moves the left
     * one with 0 instead.
     */
    public final void setSelection(int index) {
        if (index == 0) {
            this.selectedIndex = 0;
            rightButton.resume(0, 0, 15);
            leftButton.moveTo(0, 70, (int) (this.clipY + 240.0f), 1);
            return;
        }
        this.selectedIndex = 1;
        rightButton.pause(0, 0, 15);
        leftButton.moveTo(0, 0, (int) (this.clipY + 240.0f), 1);
    }

    public final int renderFrame() {
        if (this.stopped) {
            return 0;
        }
        if (super.renderFrame() != 0) {
            TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.headerRed, GameState.headerGreen, GameState.headerBlue);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.permissionTitle, (int) (this.clipX + 10.0f), (int) (this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.drawWrappedText(LocalizedStrings.notificationPermissionMessage, (int) (this.clipX + 20.0f), (int) (this.clipY + 66.0f), 415, 148, 2, LocalizedStrings.dimAlpha2, 0.0f);
            leftButton.renderFrame();
            rightButton.renderFrame();
            closeButton.renderFrame();
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            // Border tiling uses whole 50-pixel tiles plus one clipped tile. Example: height 330
            // gives 6 rows and a vertical remainder of (330 - 300) / 50 = 0.6.
            int colCount = (int) (this.textureWidth / 50.0f);
            float horizontalRemainder = (this.textureWidth - (colCount * 50)) / 50.0f;
            for (int colIdx = 0; colIdx < colCount; colIdx++) {
                GameState.sketchLineImage.drawAt(this.clipX + (colIdx * 50), this.clipY);
                GameState.sketchLineImage.drawAt(this.clipX + (colIdx * 50), this.clipY + 50.0f);
                GameState.sketchLineImage.drawAt(this.clipX + (colIdx * 50), this.clipY + this.textureHeight);
            }
            GameState.sketchLineImage.drawClipped(this.clipX + (colCount * 50), this.clipY, 0, horizontalRemainder, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + (colCount * 50), this.clipY + 50.0f, 0, horizontalRemainder, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + (colCount * 50), this.clipY + this.textureHeight, 0, horizontalRemainder, 1.0f);
            int rowCount = (int) (this.textureHeight / 50.0f);
            float verticalRemainder = (this.textureHeight - (rowCount * 50)) / 50.0f;
            for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
                GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (rowIdx * 50));
                GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (rowIdx * 50));
            }
            GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + (rowCount * 50), 0, 1.0f, verticalRemainder);
            GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + (rowCount * 50), 0, 1.0f, verticalRemainder);
            draw();
            return 0;
        }
        return 0;
    }

    public final int update() {
        int result;
        computeScreenPos();
        if (this.stopped) {
            result = super.update();
            popMatrix();
            return result;
        }
        // Yes and exit both set exitPending and return the distinct codes 100 and 101, which the
        // caller must act on. Only the close button returns 0 with exitPending false.
        if (leftButton.update() != 0) {
            this.exitPending = true;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            endFrame();
            return 100;
        }
        if (rightButton.update() != 0) {
            this.exitPending = true;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            endFrame();
            return 101;
        }
        if (this.closeButton.update() != 0) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            endFrame();
            return 0;
        }
        // Without a button press, the base update result is returned unchanged. Result 3 also
        // clears exitPending and ignoreTouch and pauses the panel.
        result = super.update();
        if (this.stopped || result == 1 || result == 2) {
            popMatrix();
            return result;
        } else if (result == 3) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            popMatrix();
            return result;
        } else {
            popMatrix();
            return result;
        }
    }

    /**
     * The left and right buttons sit symmetrically at x 70 and -70 on one row 240 pixels below
     * clipY. The panel ends armed with ignoreTouch true until a dismissal clears it.
     */
    public final void layoutButtons() {
        leftButton.initialize(70, (int) (this.clipY + 240.0f), 120, 50, 1.0f, 1.0f, -1, -1);
        leftButton.setup(LocalizedStrings.yesLabel, 3, 26, "", 0, 0);
        leftButton.textScale = LocalizedStrings.dimAlpha;
        leftButton.resume(0, 0, 15);
        rightButton.initialize(-70, (int) (this.clipY + 240.0f), 120, 50, 1.0f, 1.0f, -1, -1);
        rightButton.setup(LocalizedStrings.exitLabel, 3, 26, "", 0, 0);
        rightButton.textScale = LocalizedStrings.dimAlpha;
        rightButton.resume(0, 0, 15);
        this.closeButton.initialize((int) ((this.clipX + this.textureWidth) - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.tintR = GameState.buttonTintR;
        this.closeButton.tintG = GameState.buttonTintG;
        this.closeButton.tintB = GameState.buttonTintB;
        this.closeButton.resume(0, 0, 15);
        this.exitPending = false;
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = true;
    }

    /**
     * Only the text labels change; positions and text scale stay as layoutButtons set them.
     */
    public final void setButtonImages() {
        leftButton.text = LocalizedStrings.yesLabel;
        rightButton.text = LocalizedStrings.exitLabel;
    }

    /**
     * Does nothing while either static button is still null.
     */
    public static void resetColors() {
        if (leftButton != null && rightButton != null) {
            leftButton.textScale = LocalizedStrings.dimAlpha;
            rightButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    public final HorseRaceMenu getInstance() {
        super.self();
        return this;
    }
}
