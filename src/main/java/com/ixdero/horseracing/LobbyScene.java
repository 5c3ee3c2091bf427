package com.ixdero.horseracing;

// ============================================================
// Class: LobbyScene — Top banner with currency display,
// menu buttons, side panels and a message box.
// ============================================================
class LobbyScene extends HorseSprite {

    // ── Fields ──
    int rowHeight = 68;
    BettingPanel menuPanel = new BettingPanel().initButtons();
    RaceBoardView sidePanel = new RaceBoardView().init();
    RetryingTexture bannerImage = null;
    RetryingTexture currencyIcon = null;
    RetryingTexture plusIcon = null;
    SoundClip applauseSound = null;
    Button messageBox = new Button().init();
    static int sessionCount;
    /**
     * Points exchanged per chip, used in both conversion directions.
     */
    int convertRate = 0;
    /**
     * Chips still to convert into points. The update loop drains this together with
     * pendingPointToChip.
     */
    int pendingChipToPoint = 0;
    int pendingPointToChip = 0;
    /**
     * true shows points in short form. Tapping the points area toggles it.
     */
    boolean compactMode = true;
    /**
     * Shared by both conversion directions. It is reset only when a bulk settle runs.
     */
    int tickCounter = 0;

    // ── Initialization ──
    public final LobbyScene configure() {
        super.self();
        return this;
    }

    public final void loadAssets() {
        this.bannerImage = new RetryingTexture().setup("bannerArea.png", 0.0f, 0.0f);
        this.currencyIcon = new RetryingTexture().setup("curency.png", 0.0f, 0.0f);
        this.plusIcon = new RetryingTexture().setup("plus.png", 0.5f, 0.5f);
        this.applauseSound = new SoundClip().load("aplausos1");
        this.menuPanel.initialize(0, 350, 400, 560, 1.0f, 1.0f, -1, -1);
        this.menuPanel.loadAssets();
        this.sidePanel.initialize(0, 350, 420, 410, 1.0f, 1.0f, -1, -1);
        this.sidePanel.loadAssets();
        this.messageBox.initialize(0, (int) (this.clipY + 90.0f), (int) (this.width * 1.3f), 40, 0.8f, 0.8f, -1, -1);
        this.messageBox.setup("Message", 3, 26, "", 0, 0);
        // Hidden until update() picks up a pending message.
        this.messageBox.tinted = false;
        this.messageBox.showText = 0;
        this.messageBox.textR = 1.0f;
        this.messageBox.textG = 1.0f;
        this.messageBox.textB = 1.0f;
        this.messageBox.tintR = 0.0f;
        this.messageBox.tintG = 0.27450982f;
        this.messageBox.tintB = 0.0f;
    }

    // ── Ad management ──
    public final void updateAds() {
        if (Game.adManager != null) {
            if (!Game.adManager.isStarted()) {
                // Started on every call until the manager reports it has started.
                Game.adManager.start(false, 0);
            }
            if (Game.adManager.isReady()) {
                if (Game.adManager.isRequested()) {
                    // Initialisation is retried at most once every 60000 ms until the manager
                    // reports initialised.
                    if (!Game.adManager.isInitialized() && Engine.getTime() - Game.lastAdInitTime > 60000) {
                        CodeParser.parseCode("Initilize ads");
                        Game.lastAdInitTime = Engine.getTime();
                        Game.adInitAttempts++;
                        // From the fifth attempt on, releaseAll runs before each further
                        // initialize2 call. Initialisation still goes ahead.
                        if (Game.adInitAttempts >= 5) {
                            HorseRaceScreen2.releaseAll();
                        }
                        // The third argument follows isRequested: true here, false in the other
                        // branch.
                        Game.adManager.initialize2(4, 0, true, false, Engine.getWidth(), Engine.getHeight());
                    }
                } else if (!Game.adManager.isInitialized() && Engine.getTime() - Game.lastAdInitTime > 60000) {
                    CodeParser.parseCode("Initilize ads");
                    Game.lastAdInitTime = Engine.getTime();
                    Game.adInitAttempts++;
                    if (Game.adInitAttempts >= 5) {
                        HorseRaceScreen2.releaseAll();
                    }
                    Game.adManager.initialize2(4, 0, false, false, Engine.getWidth(), Engine.getHeight());
                }
            }
            // -1 means no new consent result. Status 1 and 2 enable personalised analytics, 11
            // disables it, and other values are only cleared.
            if (Game.adManager.getConsentStatus() != -1) {
                if (Game.adManager.getConsentStatus() == 1) {
                    CodeParser.parseCode("Analytic: Give Personalize Concent to EU");
                    Game.consent.setPersonalized(true);
                }
                if (Game.adManager.getConsentStatus() == 11) {
                    CodeParser.parseCode("Analytic: NON Personalize Concent to EU");
                    Game.consent.setPersonalized(false);
                }
                if (Game.adManager.getConsentStatus() == 2) {
                    CodeParser.parseCode("Analytic: Not EU");
                    Game.consent.setPersonalized(true);
                }
                // Cleared so each consent result is applied only once.
                Game.adManager.resetConsentStatus();
            }
        }
    }

    public final void resetMenu() {
        this.menuPanel.clearState();
    }

    @Override
    public final int renderFrame() {
        if (stopped) {
            return 0;
        }
        // A zero from the base class means nothing of this scene is drawn this frame.
        if (super.renderFrame() == 0) {
            return 0;
        }

        // Status bar background (greenish banner)
        TextRenderer2.renderer.setColor(0.8117647f, 0.93333334f, 0.7019608f);
        // Green backing quad, 72x66, behind the preview horse at the banner's left edge.
        TextRenderer2.renderer.drawQuad(this.clipX + 0.0f, this.clipY + 0.0f, 72.0f, 66.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        this.bannerImage.drawAt(this.clipX, this.clipY - Game.scrollOffset);

        // Scissor for race preview
        TextRenderer2.renderer.setScissor(0, (int) (Game.scrollOffset * TextRenderer2.offsetY), (int) (TextRenderer2.offsetX * 71.0f),
                (int) (Game.scrollOffset * TextRenderer2.offsetY + TextRenderer2.offsetY * 67.0f));
        // Game.previewHorse is a shared object, so every field its draw reads is set here each
        // frame rather than assumed.
        Game.previewHorse.screenX = (int) (this.clipX + 36.0f);
        Game.previewHorse.screenY = (int) (this.clipY + 34.0f + 40.0f);
        Game.previewHorse.offsetX = 0.0f;
        Game.previewHorse.scaleX = 0.9f;
        Game.previewHorse.scaleY = 0.9f;
        Game.previewHorse.autoPlay = false;
        Game.previewHorse.jumping = false;
        Game.previewHorse.spriteScale = 1.0f;
        Game.previewHorse.drawSliding();
        // Restore the full 480x800 scissor, scaled by the same Display offsets, so nothing drawn
        // later stays clipped to the preview box.
        TextRenderer2.renderer.setScissor(0, 0, (int) (TextRenderer2.offsetX * 480.0f), (int) (TextRenderer2.offsetY * 800.0f));

        // Currency display — chips
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        this.currencyIcon.drawAt(this.clipX, this.clipY);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chipsLabel, (int) (this.clipX + 79.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        // Push and pop keep textEffect from leaking into the labels and bar drawn afterwards.
        TextRenderer2.renderer.pushState();
        TextRenderer2.renderer.setEffect(TextRenderer2.textEffect);
        // Above 99999 chips the short form is used so the value fits its column.
        if (Game.save.chips.isGreaterThan(99999)) {
            TextRenderer2.talkFontLoader.drawText(Game.save.chips.toShortString(4, false), (int) (this.clipX + 79.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(Game.save.chips.toDisplayString(), (int) (this.clipX + 79.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        }
        TextRenderer2.renderer.popState();

        // Currency display — points
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pointsLabel, (int) (this.clipX + 190.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        TextRenderer2.renderer.pushState();
        TextRenderer2.renderer.setEffect(TextRenderer2.textEffect);
        // The points format follows compactMode, which is toggled by a tap. The long form is drawn
        // at 0.6 scale.
        if (this.compactMode) {
            TextRenderer2.talkFontLoader.drawText(Game.save.points.toShortString(6, false), (int) (this.clipX + 190.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(Game.save.points.toDisplayString(), (int) (this.clipX + 190.0f), (int) (this.clipY + 34.0f), 1, 2, 0.6f, 0.6f, 0, 800, 0.0f);
        }
        TextRenderer2.renderer.popState();

        // Currency display — gold
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.goldLabel, (int) (this.clipX + 334.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        TextRenderer2.renderer.pushState();
        TextRenderer2.renderer.setEffect(TextRenderer2.textEffect);
        // Gold switches to the short form above 9999.
        if (Game.save.gold.isGreaterThan(9999)) {
            TextRenderer2.talkFontLoader.drawText(Game.save.gold.toShortString(3, false), (int) (this.clipX + 334.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(Game.save.gold.toDisplayString(), (int) (this.clipX + 334.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        }
        TextRenderer2.renderer.popState();

        // Currency display — levels
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.levelsLabel, (int) (this.clipX + 410.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        TextRenderer2.renderer.pushState();
        TextRenderer2.renderer.setEffect(TextRenderer2.textEffect);
        TextRenderer2.talkFontLoader.drawText(Game.save.level.toDisplayString(), (int) (this.clipX + 410.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.renderer.popState();

        // Level progress bar
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        // Black track 320 px wide. The red fill drawn over it shows levelProgress out of 200.
        TextRenderer2.renderer.drawQuad(this.clipX + 78.0f, this.clipY + 57.0f, 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(1.0f, 0.0f, 0.0f);
        if (Game.save.levelProgress > 200) {
            TextRenderer2.renderer.drawQuad(this.clipX + 78.0f, this.clipY + 57.0f, 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            // Fill width is levelProgress/200 of 320 px, e.g. 50 gives 80 px. Values above 200 are
            // capped at full width.
            TextRenderer2.renderer.drawQuad(this.clipX + 78.0f, this.clipY + 57.0f, (Game.save.levelProgress / 200.0f) * 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        }

        // "+" buttons for low points/gold
        if (Game.save.points.isLessThan(1000)) {
            // "+" markers appear only while points are under 1000 or gold is under 10.
            this.plusIcon.drawAt(this.clipX + 311.0f, this.clipY + 40.0f);
        }
        if (Game.save.gold.isLessThan(10)) {
            this.plusIcon.drawAt(this.clipX + 390.0f, this.clipY + 40.0f);
        }

        // Draw children
        this.menuPanel.renderFrame();
        this.sidePanel.renderFrame();
        this.messageBox.renderFrame();
        // Children are drawn before the base draw call.
        super.draw();
        return 0;
    }

    @Override
    public final int update() {

        // Banner ad consent management + reward handling
        if (Game.screenState == 4) {
            if (Game.adManager != null) {
                updateAds();
                // Both video buttons are enabled only while a rewarded ad is ready.
                if (Game.adManager.isRewardedReady()) {
                    BettingPanel.videoButton.disabled = false;
                    BettingPanel.videoButton2.disabled = false;
                } else {
                    BettingPanel.videoButton.disabled = true;
                    BettingPanel.videoButton2.disabled = true;
                }
                if (Game.running && Game.adManager.isRewardPending()) {
                    // The reward is consumed before checking what it was for. If no choice or
                    // bonus slot is pending, nothing is granted.
                    Game.adManager.consumeReward();
                    // choice is reset to 0 so a later reward cannot grant the same item twice.
                    if (this.menuPanel.choice == 1) {
                        this.menuPanel.choice = 0;
                        Game.save.points.add(Game.save.stepSize);
                        Game.soundEffect.play(0, 0);
                        Game.save.save("reward", 0, false);
                    }
                    if (this.menuPanel.choice == 2) {
                        this.menuPanel.choice = 0;
                        Game.save.gold.add(1);
                        Game.soundEffect.play(0, 0);
                        Game.save.save("reward", 0, false);
                    }
                    // A rewarded bonus clears that tier flag and resets the slot to 0.
                    if (Game.pendingBonusSlot != 0) {
                        Game.save.tierFlags[Game.pendingBonusSlot] = 0;
                        Game.soundEffect.play(0, 0);
                        Game.save.save("reward", 0, false);
                        Game.pendingBonusSlot = 0;
                    }
                }
            }

            // Ad request retry logic
            if (Game.adManager != null && Game.adRequestStage == 0 &&
                Engine.getTime() - Game.lastAdCheck > 120000 &&
                Game.adManager.isRewardedFailed() && Game.adManager.isInterstitialFailed()) {
                Game.adRequested = true;
                // Setting the next check 180000 ms ahead, plus the 120000 ms gap, means the next
                // retry request comes no sooner than 300000 ms from now.
                Game.lastAdCheck = Engine.getTime() + 180000;
            }
        }

        // Open the menu panel when requested from elsewhere
        if (Game.rewardRequested) {
            // One-shot flag. The panel opens the same way as a banner tap and blocks further taps.
            Game.rewardRequested = false;
            Game.transitionPending = true;
            this.menuPanel.startTime2 = Engine.getTime();
            this.menuPanel.resume(26, 0, 15);
        }

        // Gradual chip/point conversion
        if (Game.running) {
            // For the first 49 ticks one unit moves per tick, and on tick 50 the rest settles at
            // once. E.g. 120 chips at rate 10: 49 chips become 490 points one by one, then 71
            // chips become 710 points.
            if (this.pendingChipToPoint > 0) {
                this.tickCounter++;
                if (this.tickCounter < 50) {
                    this.pendingChipToPoint--;
                    Game.save.chips.subtract(1);
                    Game.save.points.add(this.convertRate);
                } else {
                    Game.save.chips.subtract(this.pendingChipToPoint);
                    Game.save.points.add(this.convertRate * this.pendingChipToPoint);
                    this.pendingChipToPoint = 0;
                    this.tickCounter = 0;
                }
                // Saved only once the pending amount reaches 0, not on every tick.
                if (this.pendingChipToPoint == 0) {
                    Game.save.save("Settle chip convert point", 0, false);
                }
            }
            if (this.pendingPointToChip > 0) {
                // The same counter as the chip conversion, so if both run in one tick it advances
                // twice.
                this.tickCounter++;
                if (this.tickCounter < 50) {
                    this.pendingPointToChip--;
                    Game.save.points.subtract(this.convertRate);
                    Game.save.chips.add(1);
                } else {
                    Game.save.points.subtract(this.convertRate * this.pendingPointToChip);
                    Game.save.chips.add(this.pendingPointToChip);
                    this.pendingPointToChip = 0;
                    this.tickCounter = 0;
                }
                if (this.pendingPointToChip == 0) {
                    Game.save.save("Settle point convert chip", 0, false);
                }
            }
            // Chips are floored at 0 after any conversion.
            if (Game.save.chips.isLessThan(0)) {
                Game.save.chips.set(0);
            }
        }

        // Show toast message if requested
        if (Game.pendingMessage.compareTo("") != 0) {
            this.messageBox.text = Game.pendingMessage;
            this.messageBox.resume(0, 0, 15);
            this.messageBox.spin(1, 5000, 15);
            // Cleared once taken, so each message is shown once and scheduled to leave after 5000
            // ms.
            Game.pendingMessage = "";
            if (!this.stopped) {
                this.applauseSound.play(4, 0);
            }
        }
        super.computeScreenPos();

        // Child state processing
        if (!this.stopped) {
            // Children update in order message box, menu panel, side panel. The first nonzero
            // result ends this frame with endFrame and returns 0.
            if (this.messageBox.update() != 0) {
                super.endFrame();
                return 0;
            }
            if (this.menuPanel.update() != 0) {
                super.endFrame();
                return 0;
            }
            if (this.sidePanel.update() != 0) {
                super.endFrame();
                return 0;
            }
            if (this.sidePanel.resetPending) {
                this.sidePanel.resetPending = false;
                this.sidePanel.pause(0, 0, 15);
            }
            // A finished menu action closes the panel and clears transitionPending, which
            // re-enables banner taps.
            if (this.menuPanel.actionPending) {
                this.menuPanel.actionPending = false;
                this.menuPanel.ignoreTouch = false;
                this.menuPanel.pause(0, 0, 15);
                Game.transitionPending = false;
            }
        }

        // Every exit from here on calls popMatrix. Earlier exits call endFrame instead.
        int result = super.update();
        if (this.stopped) {
            super.popMatrix();
            return result;
        }

        if (result == 1) {
            // Input handling — tap actions
            if (Game.inputLocked || Game.transitionPending) {
                // Taps are ignored while input is locked or a panel transition is pending.
                super.popMatrix();
                return result;
            }
            // Banner hit areas run along x from clipX: 71–181, 282–320 and 320–404 open the menu
            // panel, 182–280 toggles the points format, 404–477 opens the side panel, and 0–71
            // changes scene.
            if (this.screenOffsetX > this.clipX + 282.0f && this.screenOffsetX < this.clipX + 320.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                TextRenderer2.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                Game.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            // The toggle plays no click sound and does not block other taps.
            if (this.screenOffsetX > this.clipX + 182.0f && this.screenOffsetX < this.clipX + 280.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                if (this.compactMode) {
                    this.compactMode = false;
                } else {
                    this.compactMode = true;
                }
            }
            if (this.screenOffsetX > this.clipX + 320.0f && this.screenOffsetX < this.clipX + 404.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                TextRenderer2.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                Game.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            // The side panel opens only below level 70, and its tap area is 63 tall instead of 53.
            if (this.screenOffsetX > this.clipX + 404.0f && this.screenOffsetX < this.clipX + 477.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 63.0f &&
                Game.save.level.isLessThan(70)) {
                TextRenderer2.clickSound.play(0, 0);
                this.sidePanel.resume(26, 0, 15);
            }
            if (this.screenOffsetX > this.clipX + 71.0f && this.screenOffsetX < this.clipX + 181.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                TextRenderer2.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                Game.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            if (this.screenOffsetX > this.clipX + 0.0f && this.screenOffsetX < this.clipX + 71.0f) {
                if (this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 66.0f) {
                    // Screen 4 never changes scene from this tap. Screen 2 does so only when
                    // kudaEnabled, and the default case only when slotUnavailable is false.
                    if (Game.currentScreen != 4) {
                        if (Game.currentScreen == 2) {
                            if (Game.kudaEnabled) {
                                Game.nextSceneName = "KUDA";
                                Game.sceneStore.flush();
                                TextRenderer2.clickSound.play(0, 0);
                                super.popMatrix();
                                return 101;
                            }
                        } else if (Game.currentScreen == 5) {
                            Game.nextSceneName = "SLOT";
                            Game.sceneStore.flush();
                            TextRenderer2.clickSound.play(0, 0);
                            super.popMatrix();
                            return 101;
                        } else if (!Game.slotUnavailable) {
                            // With misses at 0, returnToLobby is set and the font state reset
                            // before leaving.
                            if (Game.save.misses == 0) {
                                Game.returnToLobby = true;
                                TextRenderer2.talkFontLoader.state = 0;
                            }
                            Game.nextSceneName = "LOBBY";
                            Game.sceneStore.flush();
                            TextRenderer2.clickSound.play(0, 0);
                            super.popMatrix();
                            return 101;
                        }
                    }
                }
            }
        } else if (result == 3) {
            if (Game.currentScreen == 5) {
                // Winnings are moved into chips and the meter is zeroed before saving, so they are
                // counted once.
                if (TileBoard.creditMeter.isGreaterThan(0)) {
                    Game.save.chips.addNumber(TileBoard.creditMeter);
                    TileBoard.creditMeter.set(0);
                    Game.save.save("ada baki dalam SlotMachine.WINMONEY", 0, false);
                }
                super.popMatrix();
                return 13;
            } else if (Game.currentScreen == 2) {
                if (Game.pendingPoints > 0) {
                    Game.save.chips.add(Game.pendingPoints);
                    Game.pendingPoints = 0;
                    Game.save.save("take all point from kuda win", 0, false);
                }
                super.popMatrix();
                return 10;
            } else if (Game.currentScreen == 3) {
                super.popMatrix();
                return 11;
            } else if (Game.currentScreen == 4) {
                // Screen 4 returns 12 unless misses is 0 and hits is 1, in which case result 3 is
                // returned unchanged.
                if (Game.save.misses != 0 || Game.save.hits != 1 || Game.currentScreen != 4) {
                    super.popMatrix();
                    return 12;
                }
            }
        }

        super.popMatrix();
        return result;
    }
}
