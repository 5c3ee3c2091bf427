/*
 * Draws and drives a modal info panel that shows GameState.save.locale under the user id label,
 * along with credit text and four buttons. renderFrame paints the panel, a header strip, the text
 * rows, a tiled sketch border and the buttons. update polls the buttons in turn; the first one
 * pressed closes the panel and runs its action: setting GameState.quitRequested, passing
 * GameState.privacyPolicyUrl to openUrl, or copying the locale value with copyToClipboard.
 * renderFrame, update and layoutButtons use the two static buttons without null checks, so those
 * buttons must be assigned before any of them runs.
 */
package com.ixdero.horseracing;

class MainMenuScreen2 extends HorseSprite {
    boolean closing = false;
    Button closeButton = new Button().init();
    Button creditsButton = new Button().init();
    /**
     * These buttons are shared by every instance and stay null until assigned outside this class;
     * layoutButtons configures them but does not create them.
     */
    static Button optionButton = null;
    static Button exitButton = null;

    /**
     * Sets LocalizedStrings.dimAlpha as the text scale of both static buttons, and does nothing
     * unless both are assigned.
     */
    public static void applyColor() {
        if (MainMenuScreen2.optionButton != null) {
            if (MainMenuScreen2.exitButton != null) {
                final Button optionButton = MainMenuScreen2.optionButton;
                final Button exitButton = MainMenuScreen2.exitButton;
                final float dimAlpha = LocalizedStrings.dimAlpha;
                exitButton.textScale = dimAlpha;
                optionButton.textScale = dimAlpha;
            }
        }
    }

    @Override
    public final int renderFrame() {
        float f;
        float f2;
        int n3;
        // Nothing is drawn while the panel is stopped or when the base renderFrame returns 0.
        if (this.stopped || super.renderFrame() == 0) {
            return 0;
        }
        // The whole panel is filled first, then a 50-pixel header strip is drawn over its top.
        TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
        TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.headerRed, GameState.headerGreen, GameState.headerBlue);
        TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(GameState.labelRed, GameState.labelGreen, GameState.labelBlue);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.infoTitle, (int)(this.clipX + 10.0f), (int)(this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(GameState.buttonTintR, GameState.buttonTintG, GameState.buttonTintB);
        // Text rows below the header sit at clipY plus 80, 110, 150, 190, 220 and 250; each offset
        // sum only spaces the rows. Every row uses x 0 rather than clipX.
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.userIdLabel, 0, (int)(this.clipY + 80.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        // The locale value from the save is printed in black as the user id, and it is also the
        // text that creditsButton shows and copies.
        TextRenderer2.talkFontLoader.drawText(GameState.save.locale, 0, (int)(this.clipY + 80.0f + 30.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(GameState.buttonTintR, GameState.buttonTintG, GameState.buttonTintB);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.copyCodeHint, 0, (int)(this.clipY + 80.0f + 30.0f + 40.0f), 2, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.musicAndSoundLabel, 0, (int)(this.clipY + 80.0f + 30.0f + 40.0f+ 40.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
        TextRenderer2.talkFontLoader.drawText("www.studio.example", 0, (int)(this.clipY + 80.0f + 30.0f + 40.0f + 30.0f + 40.0f),2,2,0.8f,0.8f,0,800,0.0f);
        TextRenderer2.talkFontLoader.drawText("www.freesfx.co.uk", 0, (int)(this.clipY + 80.0f + 30.0f + 40.0f + 30.0f + 30.0f + 40.0f),2,2,0.8f,0.8f,0,800,0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        TextRenderer2.renderer.setLineWidth(1.0f);
        // Horizontal sketch border: whole 50px tiles, then one clipped tile for the rest
        float f4 = this.textureWidth;
        // Example: a textureWidth of 375 gives 7 whole tiles covering 350, so f is 350 and f5 is
        // 0.5, and the last tile is drawn at clipX + 350 with a 0.5 fraction.
        n3 = (int)(f4 / 50.0f);
        float f5 = (f4 - (f = (float)(n3 * 50))) / 50.0f;
        int n4 = 0;
        // Each column draws three tiles: the top edge, the line under the header, and the bottom
        // edge.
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
        // The same split is done vertically, but here the leftover fraction f7 goes in the last
        // argument of drawClipped, where the horizontal pass put 1.0.
        int n5 = (int)(f6 / 50.0f);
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
        this.creditsButton.renderFrame();
        MainMenuScreen2.optionButton.renderFrame();
        MainMenuScreen2.exitButton.renderFrame();
        super.draw();
        return 0;
    }

    /**
     * Reassigning the two static labels on every update picks up the current LocalizedStrings
     * values without running layoutButtons again.
     */
    @Override
    public final int update() 
    {
        exitButton.text = LocalizedStrings.userInfoTitle;
        optionButton.text = LocalizedStrings.deleteDataLabel;
        // When platformMode is 0 the exit button is paused; otherwise it is resumed only if the
        // cloud save reports a signed-in account.
        if (GameState.platformMode == 0) {
            exitButton.pause(0, 0, 15);
        } else if (GameState.cloudSave.loadSignedInAccount()) {
            exitButton.resume(0, 0, 15);
        } else {
            exitButton.pause(0, 0, 15);
        }

        super.computeScreenPos();
        // While the panel runs, the exit button is resumed or paused again from sign-in state
        // alone, just before the buttons are polled.
        if (!this.stopped) {
            if (GameState.cloudSave.loadSignedInAccount()) {
                exitButton.resume(0, 0, 15);
            } else {
                exitButton.pause(0, 0, 15);
            }

            // Buttons are polled in the order exit, option, credits, close. The first one that
            // returns nonzero clears closing and ignoreTouch, pauses the panel, does its action
            // and ends the frame with endFrame. Any later button is not polled that frame.
            if (exitButton.update() != 0) {
                this.closing = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                GameState.quitRequested = true;
                super.endFrame();
                return 0;
            }

            if (optionButton.update() != 0) {
                this.closing = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                TextRenderer2.sceneTransition.openUrl(GameState.privacyPolicyUrl);
                super.endFrame();
                return 0;
            }

            if (this.creditsButton.update() != 0) {
                this.closing = false;
                this.ignoreTouch = false;
                this.pause(0, 0, 15);
                TextRenderer2.sceneTransition.copyToClipboard(GameState.save.locale);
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
        // Only n == 3 gets past this test, so that is the one base result that closes the panel
        // here; n is returned either way.
        if (!this.stopped && n != 1 && n != 2 && n == 3) {
            this.closing = false;
            this.ignoreTouch = false;
            this.pause(0, 0, 15);
        }
        // The normal path ends with popMatrix, while the early returns above call endFrame
        // instead.
        super.popMatrix();
        return n;
    }

    /**
     * Returns this for chaining; the result of super.self() is discarded.
     */
    public final MainMenuScreen2 init() {
        super.self();
        return this;
    }

    /**
     * The close button is placed from the clip rectangle, 25 in from the right edge and 25 down,
     * so this must run after the panel is positioned. The other three buttons use fixed
     * coordinates, and all four end up resumed. The panel is left cancellable and unfinished, and
     * it ignores touch until a button closes it.
     */
    public final void layoutButtons() {
        this.closeButton.initialize((int) (this.clipX + this.textureWidth - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.tintR = GameState.buttonTintR;
        this.closeButton.tintG = GameState.buttonTintG;
        this.closeButton.tintB = GameState.buttonTintB;
        this.closeButton.resume(0, 0, 15);
        MainMenuScreen2.optionButton.initialize(0, 160, 250, 40, 1.0f, 1.0f, -1, -1);
        MainMenuScreen2.optionButton.setup(LocalizedStrings.deleteDataLabel, 3, 26, "", 0, 0);
        MainMenuScreen2.optionButton.textScale = LocalizedStrings.dimAlpha;
        MainMenuScreen2.optionButton.tinted = true;
        MainMenuScreen2.optionButton.showText = 0;
        MainMenuScreen2.optionButton.tintR = 0.9019608f;
        MainMenuScreen2.optionButton.tintG = 1.0f;
        MainMenuScreen2.optionButton.tintB = 0.9019608f;
        MainMenuScreen2.optionButton.textR = 0.0f;
        MainMenuScreen2.optionButton.textG = 0.0f;
        MainMenuScreen2.optionButton.textB = 0.0f;
        MainMenuScreen2.optionButton.highlighted = false;
        MainMenuScreen2.optionButton.resume(0, 0, 15);
        MainMenuScreen2.exitButton.initialize(0, 110, 250, 40, 1.0f, 1.0f, -1,-1);
        MainMenuScreen2.exitButton.setup(LocalizedStrings.userInfoTitle, 3, 26, "", 0, 0);
        MainMenuScreen2.exitButton.textScale = LocalizedStrings.dimAlpha;
        MainMenuScreen2.exitButton.tinted = true;
        MainMenuScreen2.exitButton.showText = 0;
        MainMenuScreen2.exitButton.tintR = 0.9019608f;
        MainMenuScreen2.exitButton.tintG = 1.0f;
        MainMenuScreen2.exitButton.tintB = 0.9019608f;
        MainMenuScreen2.exitButton.textR = 0.0f;
        MainMenuScreen2.exitButton.textG = 0.0f;
        MainMenuScreen2.exitButton.textB = 0.0f;
        MainMenuScreen2.exitButton.highlighted = false;
        MainMenuScreen2.exitButton.resume(0, 0, 15);
        // The label is set only here, so layoutButtons must run again for a changed locale value
        // to show.
        this.creditsButton.initialize(0, -90, 350, 40, 1.0f, 1.0f,-1, -1);
        this.creditsButton.setup(GameState.save.locale, 3,26, "", 0, 0);
        this.creditsButton.tinted = true;
        this.creditsButton.showText = 0;
        this.creditsButton.tintR = 0.9019608f;
        this.creditsButton.tintG = 1.0f;
        this.creditsButton.tintB = 0.9019608f;
        this.creditsButton.textR = 0.0f;
        this.creditsButton.textG = 0.0f;
        this.creditsButton.textB = 0.0f;
        this.creditsButton.highlighted = false;
        this.creditsButton.resume(0, 0, 15);
        this.closing = false;
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = true;
    }
}
