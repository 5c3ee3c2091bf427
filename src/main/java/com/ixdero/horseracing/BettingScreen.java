/*
 * Shows a chip-exchange dialog on top of HorseSprite, with four stacked bet buttons, a close
 * button and an animated coin. update polls the buttons in a fixed order and returns resultOffset
 * + 100 to 103 for the bet button pressed, 3 for close, or the base update result otherwise.
 * renderFrame draws the panel, header, prompts, a border of line images, the coin and all buttons.
 * setupButtons must run before update or renderFrame, because it creates coinSprite and places
 * every button relative to clipX, clipY and textureWidth. The four bet buttons are static, so
 * every instance shares them.
 */
package com.ixdero.horseracing;

class BettingScreen extends HorseSprite {

    @Override
    public final int update() {
        // Screen position is computed before any button is polled. Each early return below
        // finishes through endFrame, while the normal path finishes through popMatrix.
        super.computeScreenPos();
        if (!stopped) {
            // Only the first button that reports nonzero is acted on. For example, with
            // resultOffset 0 a press on the third button returns 102 and skips every later check.
            if (betButton1.update() != 0) {
                clicked = true;
                super.endFrame();
                return resultOffset + 100;
            }
            if (betButton2.update() != 0) {
                clicked = true;
                super.endFrame();
                return resultOffset + 101;
            }
            if (betButton3.update() != 0) {
                clicked = true;
                super.endFrame();
                return resultOffset + 102;
            }
            if (betButton4.update() != 0) {
                clicked = true;
                super.endFrame();
                return resultOffset + 103;
            }
            // Closing clears clicked, ignoreTouch and the global BoardGraphics.betActive flag and
            // calls pause(0, 0, 15). This is the same reset done when the base update reports 3.
            if (closeButton.update() != 0) {
                clicked = false;
                ignoreTouch = false;
                BoardGraphics.betActive = false;
                pause(0, 0, 15);
                super.endFrame();
                return 3;
            }
            // The coin animates only on frames where no button was pressed.
            coinSprite.advance();
        }
        // The base update runs even when stopped, and its result is passed back to the caller
        // unchanged.
        int base = super.update();
        if (!stopped && base != 1) {
            if (base != 2) {
                // A base result of 3 gets the same reset as the close button, so both ways of
                // closing leave the same state.
                if (base == 3) {
                    clicked = false;
                    ignoreTouch = false;
                    BoardGraphics.betActive = false;
                    pause(0, 0, 15);
                }
            }
        }
        super.popMatrix();
        return base;
    }
    @Override
    public final int renderFrame() {
        if (!stopped) {
            // Nothing is drawn unless the screen is running and the base renderFrame returns
            // nonzero. The method returns 0 in every case.
            if (super.renderFrame() != 0) {
                TextRenderer2.renderer.setColor(BoardGraphics.panelRed, BoardGraphics.panelGreen, BoardGraphics.panelBlue);
                // The panel is filled first, then a 50 px header band is drawn over its top.
                TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
                TextRenderer2.renderer.setColor(BoardGraphics.headerRed, BoardGraphics.headerGreen, BoardGraphics.headerBlue);
                TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                TextRenderer2.renderer.setColor(BoardGraphics.titleRed, BoardGraphics.titleGreen, BoardGraphics.titleBlue);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chipExchangeLabel, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
                TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                TextRenderer2.renderer.setColor(BoardGraphics.titleRed, BoardGraphics.titleGreen, BoardGraphics.titleBlue);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.howManyChipsPrompt, 0, (int) (clipY + 80.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
                TextRenderer2.renderer.setAlpha(1.0f);
                // border drawn from 50 px line pieces, the remainder clipped
                int count = (int) (textureWidth / 50.0f);
                // For example, textureWidth 360 gives count 7, start 350 and alpha 0.2: seven full
                // pieces, then a piece a fifth as wide at clipX + 350.
                float start = count * 50;
                float alpha = (textureWidth - start) / 50.0f;
                // Horizontal lines run along the top edge, the header boundary at clipY + 50 and
                // the bottom edge.
                for (int i = 0; i < count; i++) {
                    GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY);
                    GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY + 50.0f);
                    GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY + textureHeight);
                }
                GameState.sketchLineImage.drawClipped(clipX + start, clipY, 0, alpha, 1.0f);
                GameState.sketchLineImage.drawClipped(clipX + start, clipY + 50.0f, 0, alpha, 1.0f);
                GameState.sketchLineImage.drawClipped(clipX + start, clipY + textureHeight, 0, alpha, 1.0f);
                // The same split is used for the left and right edges. For example, textureHeight
                // 400 gives count2 8, start2 400 and alpha2 0, so the last clipped piece has zero
                // height.
                int count2 = (int) (textureHeight / 50.0f);
                float start2 = count2 * 50;
                float alpha2 = (textureHeight - start2) / 50.0f;
                for (int j = 0; j < count2; j++) {
                    GameState.sketchLineYImage.drawAt(clipX, clipY + (j * 50));
                    GameState.sketchLineYImage.drawAt(clipX + textureWidth, clipY + (j * 50));
                }
                GameState.sketchLineYImage.drawClipped(clipX, clipY + start2, 0, 1.0f, alpha2);
                GameState.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + start2, 0, 1.0f, alpha2);
                // The colour is reset to white after the black border so the coin and buttons are
                // drawn untinted.
                TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                coinSprite.draw(clipX + 290.0f, clipY, -1);
                betButton1.renderFrame();
                betButton2.renderFrame();
                betButton3.renderFrame();
                betButton4.renderFrame();
                closeButton.renderFrame();
                super.draw();
            }
        }
        return 0;
    }
    /**
     * Runs the base self setup and returns this, so construction and init can be chained.
     */
    public final BettingScreen init() {
        super.self();
        return this;
    }
    /**
     * The bet buttons are 360x50 and placed 60 px apart at clipY + 140, 200, 260 and 320. They
     * share one button image, black text and DialogText.dimAlpha as text scale. The close button
     * is 40x40 at clipX + textureWidth - 25, clipY + 25.
     */
    public final void setupButtons() {
        coinSprite = new AnimatedSprite().setup("coin1.png", 7, 0.5f, 0.5f);
        Button button1 = betButton1;
        // clipY is read once, so later changes to it do not move buttons already placed.
        float top = clipY;
        button1.initialize(0, (int) (top + 140.0f), 360, 50, 1.0f, 1.0f, -1, -1);
        betButton1.setup("", 3, 26, "betamount_button.png", 0, 0);
        betButton1.textScale = DialogText.dimAlpha;
        betButton1.tinted = false;
        betButton1.showText = 0;
        Button button1Style = betButton1;
        button1Style.textR = 0.0f;
        button1Style.textB = 0.0f;
        button1Style.textG = 0.0f;
        button1Style.resume(0, 0, 15);
        betButton2.initialize(0, (int) (top + 200.0f), 360, 50, 1.0f, 1.0f, -1, -1);
        betButton2.setup("", 3, 26, "betamount_button.png", 0, 0);
        Button button2 = betButton2;
        button2.textScale = DialogText.dimAlpha;
        button2.tinted = false;
        button2.showText = 0;
        Button button2Style = betButton2;
        button2Style.textR = 0.0f;
        button2Style.textB = 0.0f;
        button2Style.textG = 0.0f;
        button2Style.resume(0, 0, 15);
        betButton3.initialize(0, (int) (top + 260.0f), 360, 50, 1.0f, 1.0f, -1, -1);
        betButton3.setup("", 3, 26, "betamount_button.png", 0, 0);
        Button button3 = betButton3;
        button3.textScale = DialogText.dimAlpha;
        button3.tinted = false;
        button3.showText = 0;
        Button button3Style = betButton3;
        button3Style.textR = 0.0f;
        button3Style.textB = 0.0f;
        button3Style.textG = 0.0f;
        button3Style.resume(0, 0, 15);
        betButton4.initialize(0, (int) (top + 320.0f), 360, 50, 1.0f, 1.0f, -1, -1);
        betButton4.setup("", 3, 26, "betamount_button.png", 0, 0);
        Button button4 = betButton4;
        button4.textScale = DialogText.dimAlpha;
        button4.tinted = false;
        button4.showText = 0;
        Button button4Style = betButton4;
        button4Style.textR = 0.0f;
        button4Style.textB = 0.0f;
        button4Style.textG = 0.0f;
        button4Style.resume(0, 0, 15);
        Button button1Reset = betButton1;
        button1Reset.tinted = false;
        button1Reset.showText = 0;
        button1Reset.textR = 0.0f;
        button1Reset.textB = 0.0f;
        button1Reset.textG = 0.0f;
        button1Reset.resume(0, 0, 15);
        closeButton.initialize((int) (clipX + textureWidth - 25.0f), (int) (top + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        closeButton.setup("X", 3, 26, "", 0, 0);
        Button close = closeButton;
        close.tinted = false;
        close.textR = GameState.closeTextR;
        close.textG = GameState.closeTextG;
        close.textB = GameState.closeTextB;
        close.tintR = GameState.closeTintR;
        close.tintG = GameState.closeTintG;
        close.tintB = BoardGraphics.closeTintB;
        close.resume(0, 0, 15);
        // The flags start a fresh session. ignoreTouch stays true until the dialog is closed in
        // update.
        clicked = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
        // Labels are built last, from counters and payoutMultiplier as they stand now.
        updateLabels();
    }
    /**
     * Labels read "N chips = N*payoutMultiplier points". Only the first uses counters, the others
     * use BoardGraphics.betAmount2 to 4; for example counters 10 and payoutMultiplier 5 give "10
     * chips = 50 points". Labels change only when this is called, and the int product wraps on
     * very large values.
     */
    public final void updateLabels() {
        betButton1.text = String.valueOf(counters) + " " + DialogText.chipsLabel + " = " + String.valueOf(counters * payoutMultiplier) + " " + DialogText.pointsLabel;
        betButton2.text = String.valueOf(BoardGraphics.betAmount2) + " " + DialogText.chipsLabel + " = " + String.valueOf(BoardGraphics.betAmount2 * payoutMultiplier) + " " + DialogText.pointsLabel;
        betButton3.text = String.valueOf(BoardGraphics.betAmount3) + " " + DialogText.chipsLabel + " = " + String.valueOf(BoardGraphics.betAmount3 * payoutMultiplier) + " " + DialogText.pointsLabel;
        betButton4.text = String.valueOf(BoardGraphics.betAmount4) + " " + DialogText.chipsLabel + " = " + String.valueOf(BoardGraphics.betAmount4 * payoutMultiplier) + " " + DialogText.pointsLabel;
    }
    /**
     * Static, because the bet buttons are static. It copies DialogText.dimAlpha to all four and
     * does nothing unless every one of them is non-null.
     */
    public static void applyTextScale() {
        if (betButton1 != null) {
            if (betButton2 != null) {
                if (betButton3 != null) {
                    if (betButton4 != null) {
                        float scale = DialogText.dimAlpha;
                        betButton1.textScale = scale;
                        betButton2.textScale = scale;
                        betButton3.textScale = scale;
                        betButton4.textScale = scale;
                    }
                }
            }
        }
    }

    /**
     * Static, so every BettingScreen shares these four buttons and any change to one is seen by
     * all.
     */
    static Button betButton1;
    static Button betButton2;
    static Button betButton3;
    static Button betButton4;
    /**
     * Null until setupButtons creates it, but update and renderFrame call it without a check.
     */
    AnimatedSprite coinSprite = null;
    Button closeButton = new Button().init();
    /**
     * Set true when a bet button is pressed; cleared on close and in setupButtons.
     */
    boolean clicked = false;
    /**
     * Chip count shown on the first bet button.
     */
    int counters = 0;
    /**
     * Points per chip used in every label.
     */
    int payoutMultiplier = 1;
    /**
     * Added to 100 to 103 in update's return value, so the caller can tell these results apart.
     */
    int resultOffset = 0;
}
