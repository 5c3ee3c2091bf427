/*
 * Draws and runs a modal panel that resolves a save conflict by keeping cloud data, keeping device
 * data, or closing without a choice. layoutButtons places the two static buttons and the
 * per-instance close button and arms the panel. update then polls the buttons once per frame and
 * applies the chosen save action before closing. renderFrame paints the panel, header band, texts,
 * sketched border and buttons.
 */
package com.ixdero.horseracing;

class HorseRaceConfirm extends HorseSprite {
    /**
     * yesButton and noButton start null and are never created in this class, so they must be
     * assigned before layoutButtons, update or renderFrame use them; resetColors tolerates null.
     */
    static Button yesButton = null;
    static Button noButton = null;
    Button closeButton = new Button().init();
    /**
     * Cleared on every dismissal path and in layoutButtons; nothing in this class sets it true.
     */
    boolean exitPending = false;

    public final int renderFrame() {
        if (this.stopped) {
            return 0;
        }
        // Contents are drawn only when the base renderFrame returns nonzero; the method returns 0
        // either way.
        if (super.renderFrame() != 0) {
            TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.headerRed, GameState.headerGreen, GameState.headerBlue);
            // A 50-pixel band across the top forms the header, and the border loops below draw a
            // separator along its lower edge at clipY + 50.
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.titleRed, GameState.titleGreen, GameState.titleBlue);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.dataConflictTitle, (int) (this.clipX + 10.0f), (int) (this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.previousDataFoundText, 0, (int) (this.clipY + 80.0f), 2, 2, 0.7f, 0.7f, 0, 800, 0.0f);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chooseOptionPrompt, 0, (int) (this.clipY + 100.0f), 2, 2, 0.7f, 0.7f, 0, 800, 0.0f);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.orLabel, 0, -10, 2, 2, 0.7f, 0.7f, 0, 800, 0.0f);
            TextRenderer2.renderer.setColor(1.0f, 0.0f, 0.0f);
            TextRenderer2.drawWrappedText(LocalizedStrings.dataChoiceWarning, (int) (this.clipX + 20.0f), (int) (this.clipY + 66.0f + 215.0f), 350, 148, 2, LocalizedStrings.dimAlpha2 - 0.2f, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            // The border is tiled from 50-pixel sketch-line images: whole tiles first, then one
            // tile clipped to the leftover fraction. Example: width 430 gives 8 tiles and a
            // remainder of (430 - 400) / 50 = 0.6.
            int colCount = (int) (this.textureWidth / 50.0f);
            float horizontalRemainder = (this.textureWidth - (colCount * 50)) / 50.0f;
            // Each column draws three horizontal strokes: the top edge, the header separator and
            // the bottom edge.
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
            // Vertical strokes run only down the left and right edges, using the same
            // whole-plus-remainder split on the height.
            for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
                GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (rowIdx * 50));
                GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (rowIdx * 50));
            }
            GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + (rowCount * 50), 0, 1.0f, verticalRemainder);
            GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + (rowCount * 50), 0, 1.0f, verticalRemainder);
            this.closeButton.renderFrame();
            yesButton.renderFrame();
            noButton.renderFrame();
            draw();
            return 0;
        }
        return 0;
    }

    public final int update() {
        int result;
        // Every path after computeScreenPos ends with either popMatrix or endFrame, so any new
        // exit path must do the same.
        computeScreenPos();
        if (this.stopped) {
            result = super.update();
            popMatrix();
            return result;
        }
        // The labels are reassigned every frame, so the buttons follow the current
        // LocalizedStrings values.
        yesButton.text = LocalizedStrings.useCloudDataLabel;
        noButton.text = LocalizedStrings.useDeviceDataLabel;
        // Buttons are polled in the order yes, no, close. The first one that fires ends the frame,
        // so the buttons after it are not updated that frame.
        if (yesButton.update() != 0) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            // With no pending cloud code, the yes button only closes the panel. Otherwise the
            // cloud data replaces the current save and is saved, and the code is cleared so it is
            // applied once.
            if (GameState.pendingCloudCode.compareTo("") != 0) {
                GameState.save.loadFrom(GameState.pendingCloudCode);
                GameState.save.bonus = 1;
                RaceSave.extraNumber.setFrom(GameState.save.points);
                RaceSave.extraNote = "";
                GameState.save.save("semak cloud", -1, true);
                GameState.pendingCloudCode = "";
            }
            endFrame();
            return 0;
        }
        // Keeping device data still sets bonus to 1 and saves, but with arguments 1 and false
        // instead of the cloud path's -1 and true.
        if (noButton.update() != 0) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            GameState.save.bonus = 1;
            GameState.save.save("semak cloud", 1, false);
            endFrame();
            return 0;
        }
        // Closing without a choice leaves the save untouched. Instead it zeroes the event log,
        // requests a refresh and clears pendingName.
        if (this.closeButton.update() != 0) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            GameState.eventLog.setInt(0);
            GameState.needsRefresh = true;
            GameState.pendingName = "";
            endFrame();
            return 0;
        }
        result = super.update();
        // Base results 1 and 2, and a stopped panel, pass straight through. Result 3 gets the same
        // reset as the close button but ends with popMatrix instead of endFrame. Button actions
        // return 0; every other case returns the base result unchanged.
        if (this.stopped || result == 1 || result == 2) {
            popMatrix();
        } else if (result == 3) {
            this.exitPending = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
            GameState.eventLog.setInt(0);
            GameState.needsRefresh = true;
            GameState.pendingName = "";
            popMatrix();
        } else {
            popMatrix();
        }
        return result;
    }

    /**
     * Positions and styles all three buttons, starts each with resume, and arms the panel with
     * canCancel true, finished false and ignoreTouch true; every dismissal path in update sets
     * ignoreTouch back to false.
     */
    public final void layoutButtons() {
        // The close button is placed 25 pixels in from the panel's right edge and top, so it
        // follows clipX and clipY.
        this.closeButton.initialize((int) ((this.clipX + this.textureWidth) - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.tintR = GameState.buttonTintR;
        this.closeButton.tintG = GameState.buttonTintG;
        this.closeButton.tintB = GameState.buttonTintB;
        this.closeButton.resume(0, 0, 15);
        // The yes and no buttons get the fixed coordinates (0, -60) and (0, 30) rather than
        // panel-relative ones.
        yesButton.initialize(0, -60, 300, 40, 1.0f, 1.0f, -1, -1);
        yesButton.setup(LocalizedStrings.useCloudDataLabel, 3, 26, "", 0, 0);
        yesButton.textScale = LocalizedStrings.dimAlpha;
        yesButton.tinted = true;
        yesButton.showText = 0;
        yesButton.tintR = 0.9019608f;
        yesButton.tintG = 1.0f;
        yesButton.tintB = 0.9019608f;
        yesButton.textR = 0.0f;
        yesButton.textG = 0.0f;
        yesButton.textB = 0.0f;
        yesButton.highlighted = false;
        yesButton.resume(0, 0, 15);
        noButton.initialize(0, 30, 300, 40, 1.0f, 1.0f, -1, -1);
        noButton.setup(LocalizedStrings.useDeviceDataLabel, 3, 26, "", 0, 0);
        noButton.textScale = LocalizedStrings.dimAlpha;
        noButton.tinted = true;
        noButton.showText = 0;
        noButton.tintR = 0.9019608f;
        noButton.tintG = 1.0f;
        noButton.tintB = 0.9019608f;
        noButton.textR = 0.0f;
        noButton.textG = 0.0f;
        noButton.textB = 0.0f;
        noButton.highlighted = false;
        noButton.resume(0, 0, 15);
        this.exitPending = false;
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = true;
    }

    /**
     * Reapplies LocalizedStrings.dimAlpha as the text scale of both static buttons, and does
     * nothing until both exist.
     */
    public static void resetColors() {
        if (yesButton != null && noButton != null) {
            yesButton.textScale = LocalizedStrings.dimAlpha;
            noButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    public final HorseRaceConfirm getInstance() {
        super.self();
        return this;
    }
}
