/*
 * Shows a panel with a title, wrapped body text, a sign-in button and a close button.
 * layoutButtons places the buttons and blocks touches on the panel, after its clip position and
 * size are set. Each frame, update checks the sign-in button first and then the close button.
 * Pressing sign-in calls GameState.cloudSave.signIn, clears GameState.flushed, resets the start
 * and load times and closes the panel. renderFrame draws the background, text, border and buttons
 * using colors taken from GameState.
 */
package com.ixdero.horseracing;

class ExitPanel extends HorseSprite {
    /**
     * Static and shared by all ExitPanel instances, so it must exist before layoutButtons, update
     * or renderFrame run.
     */
    static Button activeButton;
    Button closeButton = new Button().init();
    boolean actionPending = false;

    public static void restoreButtonColor() {
        if (ExitPanel.activeButton != null) {
            ExitPanel.activeButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    @Override
    public final int renderFrame() {
        if (!this.stopped && super.renderFrame() != 0) {
            TextRenderer2.renderer.setColor(GameState.panelR, GameState.panelG, GameState.panelB);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, (float) this.textureWidth, (float) this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, (float) this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.readyToRaceLabel, (int) (this.clipX + 10.0f), (int) (this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            // The body text wraps within a 350 by 218 box starting 66 pixels below the top, just
            // under the 50-pixel header.
            TextRenderer2.drawWrappedText(LocalizedStrings.dataSafetyBody, (int) (this.clipX + 10.0f), (int) (this.clipY + 66.0f), 350, 218, 2, LocalizedStrings.dimAlpha2, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            // Tile the sketch border: whole 50px tiles, then a scaled partial tile
            int totalTilesH = (int) ((float) this.textureWidth / 50.0f);
            float partialTileH = ((float) this.textureWidth - ((float) (totalTilesH * 50))) / 50.0f;
            for (int i = 0; i < totalTilesH; i++) {
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY);
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY + 50.0f);
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY + ((float) this.textureHeight));
            }
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (totalTilesH * 50)), this.clipY, 0, (float) partialTileH, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (totalTilesH * 50)), this.clipY + 50.0f, 0, (float) partialTileH, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (totalTilesH * 50)), this.clipY + ((float) this.textureHeight), 0, (float) partialTileH, 1.0f);
            int totalTilesV = (int) ((float) this.textureHeight / 50.0f);
            float partialTileV = ((float) this.textureHeight - ((float) (totalTilesV * 50))) / 50.0f;
            for (int i2 = 0; i2 < totalTilesV; i2++) {
                GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + ((float) (i2 * 50)));
                GameState.sketchLineYImage.drawAt(this.clipX + ((float) this.textureWidth), this.clipY + ((float) (i2 * 50)));
            }
            GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + ((float) (totalTilesV * 50)), 0, 1.0f, (float) partialTileV);
            GameState.sketchLineYImage.drawClipped(this.clipX + ((float) this.textureWidth), this.clipY + ((float) (totalTilesV * 50)), 0, 1.0f, (float) partialTileV);
            // The buttons are drawn after the border, so they stay on top of it.
            this.closeButton.renderFrame();
            ExitPanel.activeButton.renderFrame();
            super.draw();
        }
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();

        if (!this.stopped) {
            // The label is set again every frame, so a change to signInLabel appears without
            // running layoutButtons again.
            ExitPanel.activeButton.text = LocalizedStrings.signInLabel;
            if (ExitPanel.activeButton.update() != 0) {
                this.actionPending = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                // Besides closing the panel, sign-in runs the cloud check again 5 s from now.
                GameState.cloudSave.signIn();
                GameState.flushed = false;
                // Both times are set to the same current value in one assignment.
                GameState.startTime = GameState.loadTime = Engine.getTime();
                super.endFrame();
                return 0;
            }

            if (this.closeButton.update() != 0) {
                this.actionPending = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        // The base update runs only when neither button fired this frame; a result of 3 closes the
        // panel without signing in.
        int result = super.update();
        if (!this.stopped && result == 3) {
            this.actionPending = false;
            this.ignoreTouch = false;
            this.pause(0, 0, 15);
        }

        super.popMatrix();
        return result;
    }

    public final ExitPanel initButtons() {
        super.self();
        return this;
    }

    public final void layoutButtons() {
        this.closeButton.initialize((int) ((this.clipX + ((float) this.textureWidth)) - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.tintR = GameState.closeTintR;
        this.closeButton.tintG = GameState.closeTintG;
        this.closeButton.tintB = GameState.closeTintB;
        this.closeButton.resume(0, 0, 15);
        // Unlike the close button, the sign-in button is placed at the fixed point (0, 130), not
        // relative to clipX or clipY.
        ExitPanel.activeButton.initialize(0, 130, 200, 40, 1.0f, 1.0f, -1, -1);
        ExitPanel.activeButton.setup(LocalizedStrings.signInLabel, 3, 26, "", 0, 0);
        ExitPanel.activeButton.tinted = true;
        ExitPanel.activeButton.showText = 0;
        ExitPanel.activeButton.tintR = 0.9019608f;
        ExitPanel.activeButton.tintG = 1.0f;
        ExitPanel.activeButton.tintB = 0.9019608f;
        ExitPanel.activeButton.textR = 0.0f;
        ExitPanel.activeButton.textG = 0.0f;
        ExitPanel.activeButton.textB = 0.0f;
        ExitPanel.activeButton.textScale = LocalizedStrings.dimAlpha;
        ExitPanel.activeButton.highlighted = false;
        ExitPanel.activeButton.resume(0, 0, 15);

        this.actionPending = false;
        this.canCancel = true;
        this.finished = false;

        // Touches on the panel stay blocked until one of the three close paths in update clears
        // this flag.
        this.ignoreTouch = true;
    }
}
