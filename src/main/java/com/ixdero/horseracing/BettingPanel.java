/*
 * Runs a panel that offers points and gold through a free claim, two rewarded-video buttons and
 * five purchase buttons, plus a close button. layoutButtons must run after the panel's clip
 * position and size are set: it stacks the eight shared static buttons in one column and blocks
 * touches on the panel itself. Each frame, update rewrites the button labels from the save data
 * and handles at most one pressed button, leaving actionPending, choice or
 * GameState.pendingPurchaseType for other code to act on. renderFrame draws the background,
 * header, buttons and a tiled sketch border. formatWithCommas builds the amount labels.
 */
package com.ixdero.horseracing;

class BettingPanel extends HorseSprite {
    /**
     * These buttons are static, so every BettingPanel shares them, and they must exist before
     * layoutButtons, update or renderFrame run, because only restoreButtonColors checks them for
     * null.
     */
    static Button betAmountButton;
    static Button videoButton;
    static Button videoButton2;
    static Button iapButton3;
    static Button iapButton4;
    static Button iapButton5;
    static Button iapButton1;
    static Button iapButton2;
    Button closeButton = new Button().init();
    /**
     * Set to true when any offer button fires and cleared by the close button or a base result of
     * 3; the panel itself never reads it.
     */
    boolean actionPending = false;
    /**
     * Records which video button fired last: 1 for the points reward, 2 for the gold reward.
     */
    int choice = 0;
    /**
     * Reference time for the free claim, which grows by one for every 3000 units of
     * Engine.getTime() since this value.
     */
    int startTime2 = 0;

    /**
     * Only textScale is reset, to the same 0.9 × dimAlpha that layoutButtons gives each button,
     * and any button still null is skipped.
     */
    public static void restoreButtonColors() {
        if (BettingPanel.betAmountButton != null) {
            BettingPanel.betAmountButton.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.videoButton != null) {
            BettingPanel.videoButton.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.videoButton2 != null) {
            BettingPanel.videoButton2.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.iapButton3 != null) {
            BettingPanel.iapButton3.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.iapButton4 != null) {
            BettingPanel.iapButton4.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.iapButton5 != null) {
            BettingPanel.iapButton5.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.iapButton1 != null) {
            BettingPanel.iapButton1.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
        if (BettingPanel.iapButton2 != null) {
            BettingPanel.iapButton2.textScale = LocalizedStrings.dimAlpha * 0.9f;
        }
    }

    public final void clearState() {
    }

    @Override
    public final int renderFrame() {
        // Nothing is drawn once the panel is stopped or when the base renderFrame returns 0.
        if (!this.stopped && super.renderFrame() != 0) {
            TextRenderer2.renderer.setColor(0.83137256f, 0.85882354f, 0.8235294f);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, (float) this.textureWidth, (float) this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(0.8392157f, 0.10980392f, 0.05490196f);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, (float) this.textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(0.972549f, 0.7764706f, 0.27058825f);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pointsLabel + " / " + LocalizedStrings.goldLabel, (int) (this.clipX + 10.0f), (int) (this.clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            BettingPanel.betAmountButton.renderFrame();
            if (GameState.ads != null) {
                // Both video buttons are drawn at 0.4 alpha while no rewarded ad is ready, but
                // they can still be pressed, so update must cope with that case.
                if (GameState.ads.isRewardedReady()) {
                    TextRenderer2.renderer.setAlpha(1.0f);
                } else {
                    TextRenderer2.renderer.setAlpha(0.4f);
                }
                BettingPanel.videoButton.renderFrame();
                BettingPanel.videoButton2.renderFrame();
                // Alpha goes back to 1 so the purchase and close buttons below are never dimmed.
                TextRenderer2.renderer.setAlpha(1.0f);
            }
            BettingPanel.iapButton3.renderFrame();
            BettingPanel.iapButton4.renderFrame();
            BettingPanel.iapButton5.renderFrame();
            BettingPanel.iapButton1.renderFrame();
            BettingPanel.iapButton2.renderFrame();
            this.closeButton.renderFrame();
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            // Tile the sketch border: whole 50px tiles, then a scaled partial tile
            int tilesH = (int) ((float) this.textureWidth / 50.0f);
            float remainderH = ((float) this.textureWidth - ((float) (tilesH * 50))) / 50.0f;
            for (int i = 0; i < tilesH; i++) {
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY);
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY + 50.0f);
                GameState.sketchLineImage.drawAt(this.clipX + ((float) (i * 50)), this.clipY + ((float) this.textureHeight));
            }
            // The three horizontal lines run along the top edge, under the 50-pixel header, and
            // along the bottom edge.
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (tilesH * 50)), this.clipY, 0, (float) remainderH, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (tilesH * 50)), this.clipY + 50.0f, 0, (float) remainderH, 1.0f);
            GameState.sketchLineImage.drawClipped(this.clipX + ((float) (tilesH * 50)), this.clipY + ((float) this.textureHeight), 0, (float) remainderH, 1.0f);
            // The vertical pass repeats the same split on textureHeight, with the remainder
            // scaling the tile's height instead.
            int tilesV = (int) ((float) this.textureHeight / 50.0f);
            float remainderV = ((float) this.textureHeight - ((float) (tilesV * 50))) / 50.0f;
            for (int j = 0; j < tilesV; j++) {
                GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + ((float) (j * 50)));
                GameState.sketchLineYImage.drawAt(this.clipX + ((float) this.textureWidth), this.clipY + ((float) (j * 50)));
            }
            GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + ((float) (tilesV * 50)), 0, 1.0f, (float) remainderV);
            GameState.sketchLineYImage.drawClipped(this.clipX + ((float) this.textureWidth), this.clipY + ((float) (tilesV * 50)), 0, 1.0f, (float) remainderV);
            super.draw();
        }
        // Always returns 0, whether or not anything was drawn.
        return 0;
    }

    @Override
    public final int update() {
        // computeScreenPos pairs with popMatrix on the path that reaches the base update; every
        // early return ends with endFrame instead.
        super.computeScreenPos();

        if (!this.stopped) {
            // While the panel runs, each of these times that is above zero is moved to the current
            // time every frame, so it stays current for as long as the panel is open.
            if (GameState.resetTimeA > 0) {
                GameState.resetTimeA = Engine.getTime();
            }
            if (GameState.resetTimeB > 0) {
                GameState.resetTimeB = Engine.getTime();
            }
            if (GameState.resetTimeC > 0) {
                GameState.resetTimeC = Engine.getTime();
            }
            // The free button is enabled only while the chips are under 300. Otherwise
            // it offers 0 and is disabled.
            if (GameState.save.chips.isLessThanInt(300)) {
                // For example, 45000 units after startTime2 gives 15, and anything past 60000 is
                // capped at 20.
                int i = (Engine.getTime() - this.startTime2) / 3000;
                if (i > 20) {
                    i = 20;
                }
                if (i == 20) {
                    GameState.scoreText.setString("20");
                } else {
                    GameState.scoreText.setInt(i);
                }
                BettingPanel.betAmountButton.text = CommonUtils.replaceLiteral(CommonUtils.replaceLiteral(LocalizedStrings.getFreeText, "<?>", String.valueOf(i)), "<*>", LocalizedStrings.pointsLabel);
                BettingPanel.betAmountButton.disabled = false;
                // The claimed amount is the one last written to scoreText, so it must be set above
                // before addFrom runs.
                if (BettingPanel.betAmountButton.update() != 0) {
                    this.actionPending = true;
                    GameState.save.chips.addFrom(GameState.scoreText);
                    super.endFrame();
                    return 0;
                }
            } else {
                BettingPanel.betAmountButton.text = CommonUtils.replaceLiteral(CommonUtils.replaceLiteral(LocalizedStrings.getFreeText, "<?>", "0"), "<*>", LocalizedStrings.pointsLabel);
                BettingPanel.betAmountButton.disabled = true;
            }
            if (GameState.ads != null) {
                // The points reward shown is save.stepSize with commas, so 2500 is labelled
                // "2,500".
                BettingPanel.videoButton.text = CommonUtils.replaceLiteral(LocalizedStrings.watchForLabel, "<?>", formatWithCommas(GameState.save.stepSize)) + " " + LocalizedStrings.pointsLabel;
                // choice and actionPending are set even when no ad is ready. In that case no ad is
                // shown and lastBetTime stays as it was.
                if (BettingPanel.videoButton.update() != 0) {
                    this.choice = 1;
                    this.actionPending = true;
                    if (GameState.ads.isRewardedReady()) {
                        GameState.ads.showRewardedAd();
                        GameState.lastBetTime = Engine.getTime();
                    }
                    super.endFrame();
                    return 0;
                }
                BettingPanel.videoButton2.text = CommonUtils.replaceLiteral(LocalizedStrings.watchForLabel, "<?>", "1") + " " + LocalizedStrings.goldLabel;
                if (BettingPanel.videoButton2.update() != 0) {
                    this.choice = 2;
                    this.actionPending = true;
                    if (GameState.ads.isRewardedReady()) {
                        GameState.ads.showRewardedAd();
                        GameState.lastBetTime = Engine.getTime();
                    }
                    super.endFrame();
                    return 0;
                }
            }
            // The pendingPurchaseType codes follow screen order, not the button names: iapButton3 is 1,
            // iapButton4 is 2, iapButton5 is 3, iapButton1 is 4 and iapButton2 is 5. Only the
            // first button that fires is handled, and the rest are not updated that frame.
            BettingPanel.iapButton3.text = CommonUtils.replaceLiteral(LocalizedStrings.buyLabel, "<?>", formatWithCommas(GameState.save.minBet)) + " " + LocalizedStrings.pointsLabel;
            if (BettingPanel.iapButton3.update() != 0) {
                this.actionPending = true;
                GameState.pendingPurchaseType = 1;
                super.endFrame();
                return 0;
            }
            BettingPanel.iapButton4.text = CommonUtils.replaceLiteral(LocalizedStrings.buyLabel, "<?>", formatWithCommas(GameState.save.maxBet)) + " " + LocalizedStrings.pointsLabel;
            if (BettingPanel.iapButton4.update() != 0) {
                this.actionPending = true;
                GameState.pendingPurchaseType = 2;
                super.endFrame();
                return 0;
            }
            BettingPanel.iapButton5.text = CommonUtils.replaceLiteral(LocalizedStrings.buyLabel, "<?>", formatWithCommas(GameState.save.bankLimit)) + " " + LocalizedStrings.pointsLabel;
            if (BettingPanel.iapButton5.update() != 0) {
                this.actionPending = true;
                GameState.pendingPurchaseType = 3;
                super.endFrame();
                return 0;
            }
            // Both gold offers use fixed amounts of 50 and 500, while the three points offers take
            // their amounts from the save data each frame.
            BettingPanel.iapButton1.text = CommonUtils.replaceLiteral(LocalizedStrings.buyLabel, "<?>", "50") + " " + LocalizedStrings.goldLabel;
            if (BettingPanel.iapButton1.update() != 0) {
                this.actionPending = true;
                GameState.pendingPurchaseType = 4;
                super.endFrame();
                return 0;
            }
            BettingPanel.iapButton2.text = CommonUtils.replaceLiteral(LocalizedStrings.buyLabel, "<?>", "500") + " " + LocalizedStrings.goldLabel;
            if (BettingPanel.iapButton2.update() != 0) {
                this.actionPending = true;
                GameState.pendingPurchaseType = 5;
                super.endFrame();
                return 0;
            }
            // Only this button and a base result of 3 clear transitionPending and touch blocking. The
            // offer buttons leave the panel open.
            if (this.closeButton.update() != 0) {
                this.actionPending = false;
                this.ignoreTouch = false;
                // Pausing with the same arguments that layoutButtons passes to resume hides the
                // panel. Clearing ignoreTouch first returns touches to whatever is underneath.
                this.pause(0, 0, 15);
                GameState.transitionPending = false;
                super.endFrame();
                return 0;
            }
        }
        // The base update is reached only when no button fired this frame, so a press never also
        // counts as a base result.
        int result = super.update();
        // Result 3 shuts the panel the same way the close button does, but it also returns 3 to
        // the caller.
        if (!this.stopped && result == 3) {
            this.actionPending = false;
            this.ignoreTouch = false;
            GameState.transitionPending = false;
            this.pause(0, 0, 15);
        }
        super.popMatrix();

        return result;
    }

    public final BettingPanel initButtons() {
        // Only sets up the base sprite; the buttons are placed later by layoutButtons.
        super.self();
        return this;
    }

    public final void layoutButtons() {
        // Each row is 55 high with a 5-pixel gap, so buttons sit 60 apart starting 90 below clipY.
        float standardHeight = 55.0f;
        float standardWidth = 360.0f;
        float buttonStartY = this.clipY + 90.0f;
        // With clipY at 0, the eight rows start at y = 90, 150, 210, 270, 330, 390, 450 and 510.
        // All of them are placed at x = 0, not relative to clipX.
        float buttonSpacing = standardHeight + 5.0f;

        BettingPanel.betAmountButton.initialize(0, (int) buttonStartY, (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        // Labels start empty; update fills them every frame before any button is drawn.
        BettingPanel.betAmountButton.setup("", 3, 26, "betamount_button.png", 0, 0);
        BettingPanel.betAmountButton.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.betAmountButton.tinted = false;
        // The free-claim button is the only one with black text; the others use white.
        BettingPanel.betAmountButton.textR = 0.0f;
        BettingPanel.betAmountButton.textG = 0.0f;
        BettingPanel.betAmountButton.textB = 0.0f;
        BettingPanel.betAmountButton.showText = 0;
        BettingPanel.betAmountButton.resume(0, 0, 15);

        BettingPanel.videoButton.initialize(0, (int) (buttonStartY + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.videoButton.setup("", 3, 26, "video_button.png", 0, 0);
        BettingPanel.videoButton.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.videoButton.tinted = false;
        BettingPanel.videoButton.textR = 1.0f;
        BettingPanel.videoButton.textG = 1.0f;
        BettingPanel.videoButton.textB = 1.0f;
        BettingPanel.videoButton.showText = 0;
        BettingPanel.videoButton.resume(0, 0, 15);

        BettingPanel.videoButton2.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.videoButton2.setup("", 3, 26, "video_button.png", 0, 0);
        BettingPanel.videoButton2.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.videoButton2.tinted = false;
        BettingPanel.videoButton2.textR = 1.0f;
        BettingPanel.videoButton2.textG = 1.0f;
        BettingPanel.videoButton2.textB = 1.0f;
        BettingPanel.videoButton2.showText = 0;
        BettingPanel.videoButton2.resume(0, 0, 15);

        BettingPanel.iapButton3.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.iapButton3.setup("", 3, 26, "iap_button3.png", 0, 0);
        BettingPanel.iapButton3.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.iapButton3.tinted = false;
        BettingPanel.iapButton3.textR = 1.0f;
        BettingPanel.iapButton3.textG = 1.0f;
        BettingPanel.iapButton3.textB = 1.0f;
        BettingPanel.iapButton3.showText = 0;
        BettingPanel.iapButton3.resume(0, 0, 15);

        BettingPanel.iapButton4.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.iapButton4.setup("", 3, 26, "iap_button4.png", 0, 0);
        BettingPanel.iapButton4.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.iapButton4.tinted = false;
        BettingPanel.iapButton4.textR = 1.0f;
        BettingPanel.iapButton4.textG = 1.0f;
        BettingPanel.iapButton4.textB = 1.0f;
        BettingPanel.iapButton4.showText = 0;
        BettingPanel.iapButton4.resume(0, 0, 15);

        BettingPanel.iapButton5.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.iapButton5.setup("", 3, 26, "iap_button5.png", 0, 0);
        BettingPanel.iapButton5.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.iapButton5.tinted = false;
        BettingPanel.iapButton5.textR = 1.0f;
        BettingPanel.iapButton5.textG = 1.0f;
        BettingPanel.iapButton5.textB = 1.0f;
        BettingPanel.iapButton5.showText = 0;
        BettingPanel.iapButton5.resume(0, 0, 15);

        BettingPanel.iapButton1.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.iapButton1.setup("", 3, 26, "iap_button1.png", 0, 0);
        BettingPanel.iapButton1.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.iapButton1.tinted = false;
        BettingPanel.iapButton1.textR = 1.0f;
        BettingPanel.iapButton1.textG = 1.0f;
        BettingPanel.iapButton1.textB = 1.0f;
        BettingPanel.iapButton1.showText = 0;
        BettingPanel.iapButton1.resume(0, 0, 15);

        BettingPanel.iapButton2.initialize(0, (int) (buttonStartY + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing + buttonSpacing), (int) standardWidth, (int) standardHeight, 1.0f, 1.0f, -1, -1);
        BettingPanel.iapButton2.setup("", 3, 26, "iap_button2.png", 0, 0);
        BettingPanel.iapButton2.textScale = LocalizedStrings.dimAlpha * 0.9f;
        BettingPanel.iapButton2.tinted = false;
        BettingPanel.iapButton2.textR = 1.0f;
        BettingPanel.iapButton2.textG = 1.0f;
        BettingPanel.iapButton2.textB = 1.0f;
        BettingPanel.iapButton2.showText = 0;
        BettingPanel.iapButton2.resume(0, 0, 15);

        // The close button sits 25 pixels in from the right edge and 25 down from the top, inside
        // the header strip.
        this.closeButton.initialize((int) ((this.clipX + this.textureWidth) - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        this.closeButton.textR = GameState.closeTextR;
        this.closeButton.textG = GameState.closeTextG;
        this.closeButton.textB = GameState.closeTextB;
        this.closeButton.tintR = GameState.closeTintR;
        this.closeButton.tintG = GameState.closeTintG;
        this.closeButton.tintB = GameState.closeTintB;
        this.closeButton.resume(0, 0, 15);

        this.actionPending = false;
        // ignoreTouch stays true until the close button or a base result of 3 clears it. canCancel
        // and finished are reset so the panel starts out open.
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = true;
    }

    // Inserts a comma before every third digit counted from the right
    public final String formatWithCommas(int value) {
        // Meant for non-negative values: the digits are scanned from the right and counted as they
        // are added.
        String valueStr = String.valueOf(value);
        int length = valueStr.length();
        int digitCount = 0;
        String formatted = "";
        for (int index = length - 1; index >= 0; index--) {
            // For example, for 1234 the digits 4, 3 and 2 are added at counts 0, 1 and 2, then 1
            // at count 3 gets a comma, giving "1,234".
            if (digitCount % 3 != 0 || digitCount == 0) {
                formatted = CommonUtils.substringRange(valueStr, index, index + 1) + formatted;
            } else {
                formatted = CommonUtils.substringRange(valueStr, index, index + 1) + "," + formatted;
            }
            digitCount++;
        }
        return formatted;
    }
}
