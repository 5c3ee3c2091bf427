/*
 * Runs the slot game screen on top of HorseSprite. createSprites builds two panels, a TileBoard
 * and the four shared static buttons. update reads presses each frame and drives TileBoard's
 * static flags (autoPlay2, delayMs, spinning and the credit meters), and renderFrame draws the
 * board, then the controls. update returns 13 to leave, for the menu's result 100, a cash-button
 * press or a base result of 3; otherwise it returns the base result, or 0 on early exits.
 * disableButtons and enableButtons form a pair that releases and reopens TileBoard's shared sounds
 * and effects.
 */
package com.ixdero.horseracing;

class SlotMachineScreen extends HorseSprite {

    SoundClip changeBetSound = null;
    PanelScreen menuButtons = new PanelScreen().init();
    OddsPanel controlPanel = new OddsPanel().init();
    /**
     * Null until createSprites runs; renderFrame and update use it without a check.
     */
    TileBoard slotGame = null;
    /**
     * Engine.getTime() of the last automatic round; update spaces automatic rounds more than 600
     * apart.
     */
    int lastTickTime = 0;
    Button priceLabel = new Button().init();
    /**
     * Static, so shared by all instances; they must be assigned before createSprites,
     * assignTextures, renderFrame or update runs.
     */
    static Button cashTopButton;
    static Button betButton;
    static Button spinButton;
    static Button turboButton;

    /**
     * Acts only when all four buttons exist; it also overwrites the 0.8 scale that createSprites
     * gives cashTopButton and turboButton.
     */
    public static void syncAlpha() {
        if (cashTopButton != null && betButton != null &&
                spinButton != null && turboButton != null) {
            float alpha = (float) LocalizedStrings.dimAlpha;
            cashTopButton.textScale = alpha;
            betButton.textScale = alpha;
            spinButton.textScale = alpha;
            turboButton.textScale = alpha;
        }
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    /**
     * Must stay in step with enableButtons. bonusEffect and altLayout are disposed here rather than
     * stopped.
     */
    public final void disableButtons() {
        TileBoard.chipPoolMain.stop();
        TileBoard.backHorse.stop();
        TileBoard.firstHorse.stop();
        TileBoard.coinPool.stop();
        TileBoard.sevenCentreSound.stop();
        TileBoard.dispenser.stop();
        TileBoard.bellSound.stop();
        TileBoard.bonusEffectA.stop();
        TileBoard.bonusEffect.dispose();
        TileBoard.chipPool.stop();
        TileBoard.bigWinEffect.stop();
        TileBoard.jackpotEffect.stop();
        TileBoard.bonusRoundSound.stop();
        TileBoard.altLayout.dispose();
    }

    /**
     * Keeps the pairing used in createSprites: betButton shows spinLabel and spinButton shows
     * betLabel.
     */
    public final void assignTextures() {
        cashTopButton.text = LocalizedStrings.lobbyLabel;
        betButton.text = LocalizedStrings.spinLabel;
        spinButton.text = LocalizedStrings.betLabel;
        turboButton.text = LocalizedStrings.autoLabel;
    }

    @Override
    public final int renderFrame() {
        if (this.stopped == true) {
            return 0;
        }
        if (super.renderFrame() == 0) {
            return 0;
        }
        slotGame.drawRaceScreen();
        // Resets the renderer's clip to the whole screen so that the controls draw unclipped,
        // whatever clip was set before.
        TextRenderer2.renderer.setClipRect(0, 0, Engine.getWidth(), Engine.getHeight());
        cashTopButton.renderFrame();
        betButton.renderFrame();
        spinButton.renderFrame();
        turboButton.renderFrame();
        priceLabel.renderFrame();
        controlPanel.renderFrame();
        menuButtons.renderFrame();
        super.draw();
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        int nextscreen = 0;
        if(this.stopped == false) {
            // Picks betButton's label: auto-play shows spin; bonusCount 1 shows take only with
            // credit above 0 at difficulty 1; 3 shows bonus; 4 shows take; any other count, for
            // example 2, shows stop.
            if (TileBoard.autoPlay2) {
                betButton.text = LocalizedStrings.spinLabel;
            }
            else if (TileBoard.bonusCount == 1) {
                if (TileBoard.creditMeter.isGreaterThanInt(0) && RaceScene2.difficulty == 1) {
                    betButton.text = LocalizedStrings.takeLabel;
                } else {
                    betButton.text = LocalizedStrings.spinLabel;
                }
            }
            else if (TileBoard.bonusCount == 3) {
                betButton.text = LocalizedStrings.bonusLabel;
            }
            else if (TileBoard.bonusCount == 4) {
                betButton.text = LocalizedStrings.takeLabel;
            }
            else {
                betButton.text = LocalizedStrings.stopLabel;
            }
            // A non-zero result from the control panel ends the frame at once, so no other button,
            // updateReels or the base update runs this frame.
            if (controlPanel.update() != 0) {
                super.endFrame();
                return 0;
            }
            nextscreen = menuButtons.update();
            // 101 clears the menu's exit request and pauses the menu panel instead of leaving the
            // screen.
            if (nextscreen == 101) {
                menuButtons.exitRequested = false;
                menuButtons.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (nextscreen == 100) {
                // Each way out of auto-play also restores delayMs to 500.
                if (TileBoard.autoPlay2) {
                    TileBoard.autoPlay2 = false;
                    TileBoard.delayMs = 500;
                }
                super.endFrame();
                return 13;
            }
            // One-shot flag: consumed here, it reopens the menu panel and sets spinning, which
            // spinButton presses need.
            if (TileBoard.noBetFlag) {
                TileBoard.noBetFlag = false;
                menuButtons.resume(26, 0, 15);
                TileBoard.spinning = true;
            }
            nextscreen = cashTopButton.update();
            if (nextscreen != 0) {
                if (TileBoard.autoPlay2) {
                    TileBoard.autoPlay2 = false;
                    TileBoard.delayMs = 500;
                }
                // The jackpot amount moves to the saved chips only while creditMeter is above 0.
                // Each meter is zeroed after its amount is added and is saved straight away.
                if (TileBoard.jackpotPaying && TileBoard.creditMeter.isGreaterThanInt(0)) {
                    GameState.save.chips.addFrom(TileBoard.digitLabels[TileBoard.activeIndex]);
                    TileBoard.digitLabels[TileBoard.activeIndex].setInt(0);
                    TileBoard.jackpotPaying = false;
                    GameState.save.save("left over JACKPORT", 0, false);
                }
                if (TileBoard.creditMeter.isGreaterThanInt(0)) {
                    GameState.save.chips.addFrom(TileBoard.creditMeter);
                    TileBoard.creditMeter.setInt(0);
                    TileBoard.moneyBetActive = false;
                    GameState.save.save("left over WINMONEY", 0, false);
                }
                super.endFrame();
                return 13;
            }
            if(betButton.update() != 0) {
                TileBoard.chipPoolMain.stopChannel(1);
                if (TileBoard.autoPlay2) {
                    TileBoard.autoPlay2 = false;
                    TileBoard.delayMs = 500;
                }
                slotGame.runRound();
            }
            if(spinButton.update() != 0) {
                // Presses count only while spinning is true; otherwise they do nothing.
                if (TileBoard.spinning) {
                    if (TileBoard.autoPlay2) {
                        TileBoard.autoPlay2 = false;
                        TileBoard.delayMs = 500;
                    }
                    slotGame.advanceFrame();
                    changeBetSound.play(1, 0);
                }
            }
            if(priceLabel.update() != 0) {
                controlPanel.resume(26, 0, 15);
            }
            // Toggles auto-play: turning it on sets delayMs to 100 in fast mode or 3500 otherwise,
            // and turning it off restores 500.
            if(turboButton.update() != 0){
                if (TileBoard.autoPlay2) {
                    TileBoard.autoPlay2 = false;
                    TileBoard.delayMs = 500;
                }
                else {
                    TileBoard.autoPlay2 = true;
                    if (GameState.fastMode) {
                        TileBoard.delayMs = 100;
                    }
                    else {
                        TileBoard.delayMs = 3500;
                    }
                }
            }
        }
        // The reels and the base update run even when the screen is stopped.
        slotGame.updateReels();
        nextscreen = super.update();
        // Automatic rounds fire only when more than 600 has passed: with lastTickTime 1000, a time
        // of 1601 runs a round and sets lastTickTime to 1601, while 1600 does not.
        if (TileBoard.autoPlay2 && Engine.getTime() - lastTickTime > 600) {
            lastTickTime = Engine.getTime();
            slotGame.runRound();
        }
        // The checks for 1 and 2 are covered by nextscreen != 3, so only a running screen whose
        // base update returned 3 gets 13; a stopped screen returns 3 as is.
        if (this.stopped || nextscreen == 1 || nextscreen == 2 || nextscreen != 3) {
            super.popMatrix();
            return nextscreen;
        }
        super.popMatrix();
        return 13;
    }

    public final SlotMachineScreen init(){
        super.self();
        return this;
    }

    /**
     * Positions are offsets from the inherited clipX, clipY and texture size: with textureHeight
     * 800, cashTopButton sits at clipY + 670, betButton at clipY + 750 and priceLabel at clipY +
     * 197.
     */
    public final void createSprites() {
        changeBetSound = new SoundClip().load("changebet.mp3");
        menuButtons.initialize((int) 0.0f, 40, 390, 200, 1.0f, 1.0f, -1, -1);
        menuButtons.layoutButtons();
        controlPanel.initialize((int) 0.0f, 40, 400, 570, 1.0f, 1.0f, -1, -1);
        controlPanel.reset();
        cashTopButton.initialize((int) (clipX + 50.0f), (int) (clipY + ((float) this.textureHeight) - 130.0f), 100, 40, 1.0f, 1.0f, -1, -1);
        cashTopButton.setup(LocalizedStrings.lobbyLabel, 3, 26, "slot-cash.png", 0, 5);
        // The dimAlpha scale is replaced by 0.8 a few lines further on, and that is the value that
        // stays.
        cashTopButton.textScale = (float) LocalizedStrings.dimAlpha;
        cashTopButton.tinted = false;
        cashTopButton.textR = 0.0f;
        cashTopButton.textG = 0.0f;
        cashTopButton.textB = 0.0f;
        cashTopButton.showText = 0;
        cashTopButton.textScale = 0.8f;
        cashTopButton.resume(0, 0, 15);
        // RaceScene2.baseX and baseY below mirror this board offset of 15 and
        // LobbyScene.sessionCount.
        slotGame = new TileBoard().init((int) (clipX + 15.0f), (int) (clipY + ((float) LobbyScene.sessionCount)));
        RaceScene2.baseY = LobbyScene.sessionCount;
        RaceScene2.baseX = 15;
        // Starts the auto-play timer, so the first automatic round waits more than 600.
        lastTickTime = Engine.getTime();
        betButton.initialize((int) (clipX + ((float) textureWidth) - 50.0f), (int) (clipY + ((float) this.textureHeight) - 50.0f), 100, 100, 1.0f, 1.0f, -1, -1);
        betButton.setup(LocalizedStrings.spinLabel, 3, 26, "slot-bet.png", 0, 5);
        betButton.textScale = (float) LocalizedStrings.dimAlpha;
        betButton.tinted = false;
        betButton.textR = 0.0f;
        betButton.textG = 0.0f;
        betButton.textB = 0.0f;
        betButton.showText = 0;
        // update() follows these presses with chipPoolMain.stopChannel(1) or changeBetSound.
        betButton.playClick = false;
        betButton.resume(0, 0, 15);
        spinButton.initialize((int) (clipX + 50.0f), (int) (clipY + ((float) this.textureHeight) - 50.0f), 100, 100, 1.0f, 1.0f, -1, -1);
        spinButton.setup(LocalizedStrings.betLabel, 3, 26, "slot-bet.png", 0, 5);
        spinButton.textScale = (float) LocalizedStrings.dimAlpha;
        spinButton.tinted = false;
        spinButton.textR = 0.0f;
        spinButton.textG = 0.0f;
        spinButton.textB = 0.0f;
        spinButton.showText = 0;
        spinButton.playClick = false;
        spinButton.resume(0, 0, 15);
        turboButton.initialize((int) (clipX + ((float) textureWidth) - 50.0f), (int) (clipY + ((float) this.textureHeight) - 130.0f), 100, 40, 1.0f, 1.0f, -1, -1);
        turboButton.setup(LocalizedStrings.autoLabel, 3, 26, "slot-cash.png", 0, 5);
        turboButton.textScale = (float) LocalizedStrings.dimAlpha;
        turboButton.tinted = false;
        turboButton.textR = 0.0f;
        turboButton.textG = 0.0f;
        turboButton.textB = 0.0f;
        turboButton.showText = 0;
        turboButton.textScale = 0.8f;
        turboButton.resume(0, 0, 15);
        priceLabel.initialize((int) (clipX + 60.0f), (int) (clipY + ((float) this.textureHeight) - 180.0f - 423.0f), 100, 40, 1.0f, 1.0f, -1, -1);
        priceLabel.setup("", 3, 26, "slot-price.png", 0, 0);
        priceLabel.tinted = false;
        priceLabel.resume(0, 0, 15);
    }

    /**
     * Counterpart of disableButtons, in the same order: the sounds are reopened, and the two
     * disposed effects reload their textures.
     */
    public final void enableButtons() {
        TileBoard.chipPoolMain.tryOpen();
        TileBoard.backHorse.tryOpen();
        TileBoard.firstHorse.tryOpen();
        TileBoard.coinPool.tryOpen();
        TileBoard.sevenCentreSound.tryOpen();
        TileBoard.dispenser.tryOpen();
        TileBoard.bellSound.tryOpen();
        TileBoard.bonusEffectA.tryOpen();
        TileBoard.bonusEffect.loadTexture();
        TileBoard.chipPool.tryOpen();
        TileBoard.bigWinEffect.tryOpen();
        TileBoard.jackpotEffect.tryOpen();
        TileBoard.bonusRoundSound.tryOpen();
        TileBoard.altLayout.loadTexture();
    }
}
