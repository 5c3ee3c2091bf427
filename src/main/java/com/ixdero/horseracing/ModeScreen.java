/*
 * Draws and drives a modal notice panel. It shows a header with the data title, a wrapped black
 * message, and a red wrapped warning below it, inside a tiled sketch border, with a close button
 * and a shared OK button. update polls OK and then close, and either press closes the panel and
 * ends the frame. layoutButtons must run after the clip rectangle is set, and sharedButton must be
 * assigned from outside before renderFrame, update or layoutButtons run, since they use it
 * unchecked.
 */
package com.ixdero.horseracing;

class ModeScreen extends HorseSprite {
    boolean closing = false;
    /**
     * sharedButton is static and null until assigned elsewhere, so every ModeScreen instance uses
     * the same OK button.
     */
    static Button sharedButton = null;
    Button closeButton = new Button().init();

    /**
     * Sets dimAlpha as the OK button's text scale, and does nothing while the button is
     * unassigned.
     */
    public static void applyColor() {
        if (sharedButton != null) {
            sharedButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    @Override
    public final int renderFrame() {
        float f;
        float f2;
        int n3;
        if (this.stopped || super.renderFrame() == 0) {
            return 0;
        }
        TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
        TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.headerRed, GameState.headerGreen, GameState.headerBlue);
        TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.labelRed, GameState.labelGreen, GameState.labelBlue);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.dataLabel, (int)(this.clipX + 10.0f), (int)(this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        // The message starts 66 below the panel top, and the warning starts 115 lower, at 181;
        // both start 10 in from the left edge.
        TextRenderer2.drawWrappedText(LocalizedStrings.cloudActiveMessage, (int)(this.clipX + 10.0f),(int)(this.clipY + 66.0f), 355,150,2,LocalizedStrings.dimAlpha2,0.0f);
        TextRenderer2.renderer.setColor(1.0f, 0.0f, 0.0f);
        TextRenderer2.drawWrappedText(LocalizedStrings.multiDeviceWarning, (int)(this.clipX + 10.0f),(int)(this.clipY + 66.0f+ 115.0f), 355, 100, 2, LocalizedStrings.dimAlpha2, 0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        TextRenderer2.renderer.setLineWidth(1.0f);
        // Horizontal sketch border: whole 50px tiles, then one clipped tile for the rest
        float f4 = this.textureWidth;
        // Example: a width of 300 gives exactly 6 tiles, so f is 300 and f5 is 0, and the trailing
        // clipped call gets a zero fraction.
        n3 = (int)(f4 / 50.0f);
        float f5 = (f4 - (f = (float)(n3 * 50))) / 50.0f;
        int n4 = 0;
        while (n4 < n3) {
            GameState.sketchLineImage.drawAt(this.clipX + (float) (n4 * 50), this.clipY);
            GameState.sketchLineImage.drawAt(this.clipX + (float) (n4 * 50), this.clipY + 50.0f);
            GameState.sketchLineImage.drawAt(this.clipX + (float) (n4 * 50), this.clipY + this.textureHeight);
            ++n4;
        }
        GameState.sketchLineImage.drawClipped(this.clipX + f, this.clipY, 0, f5, 1.0f);
        GameState.sketchLineImage.drawClipped(this.clipX + f, this.clipY + 50.0f, 0, f5, 1.0f);
        GameState.sketchLineImage.drawClipped(this.clipX + f, this.clipY + this.textureHeight, 0, f5, 1.0f);
        // Vertical sketch border on both sides
        float f6 = this.textureHeight;
        int n5 = (int)(f6 / 50.0f);
        // Example: a height of 260 gives 5 tiles ending at 250, leaving f7 = 0.2 for the last
        // partial tile on each side.
        float f7 = (f6 - (f2 = (float)(n5 * 50))) / 50.0f;
        int n6 = 0;
        while (n6 < n5) {
            GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (float) (n6 * 50));
            GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (float) (n6 * 50));
            ++n6;
        }
        GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + f2, 0, 1.0f, f7);
        GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + f2, 0, 1.0f, f7);
        this.closeButton.renderFrame();
        sharedButton.renderFrame();
        super.draw();
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        if (!this.stopped) {
            // The OK label is refreshed from LocalizedStrings on each running frame, before the
            // button is polled.
            sharedButton.text = LocalizedStrings.okLabel;
            // OK is polled before close. Both paths clear closing and ignoreTouch, pause the panel
            // and return after endFrame, so they never reach super.update.
            if (sharedButton.update() != 0) {
                this.closing = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.closeButton.update() != 0) {
                this.closing = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        int n = super.update();
        // This test reduces to n == 3, so only that base result closes the panel; the value is
        // returned unchanged.
        if (!this.stopped && n != 1 && n != 2 && n == 3) {
            this.closing = false;
            this.ignoreTouch = false;
            this.pause(0, 0, 15);
        }
        // The normal exit ends with popMatrix, while the early returns use endFrame instead.
        super.popMatrix();
        return n;
    }

    /**
     * Returns this; the result of the base self() is discarded.
     */
    public final ModeScreen init() {
        super.self();
        return this;
    }

    /**
     * The close button is placed from the clip rectangle, 25 in from the right and 25 down, while
     * the OK button sits at the fixed point (0, 120). The panel ends cancellable and unfinished,
     * and it ignores touch until a button closes it.
     */
    public final void layoutButtons() {
        this.closeButton.initialize((int) (this.clipX + this.textureWidth - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.tintR = GameState.buttonTintR;
        this.closeButton.tintG = GameState.buttonTintG;
        this.closeButton.tintB = GameState.buttonTintB;
        this.closeButton.resume(0, 0, 15);
        ModeScreen.sharedButton.initialize(0, 120, 150, 40, 1.0f, 1.0f, -1, -1);
        ModeScreen.sharedButton.setup(LocalizedStrings.okLabel, 3, 26, "", 0, 0);
        ModeScreen.sharedButton.textScale = LocalizedStrings.dimAlpha;
        ModeScreen.sharedButton.tinted = true;
        ModeScreen.sharedButton.showText = 0;
        ModeScreen.sharedButton.tintR = 0.9019608f;
        ModeScreen.sharedButton.tintG = 1.0f;
        ModeScreen.sharedButton.tintB = 0.9019608f;
        ModeScreen.sharedButton.textR = 0.0f;
        ModeScreen.sharedButton.textG = 0.0f;
        ModeScreen.sharedButton.textB = 0.0f;
        ModeScreen.sharedButton.highlighted = false;
        ModeScreen.sharedButton.resume(0, 0, 15);
        this.closing = false;
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = true;
    }
}
