/*
 * Runs the lobby's top strip: renderFrame draws a banner box with a clipped preview of the shared
 * GameState.previewHorse, labelled chip, point, gold and level readouts, a bar filled from
 * stamina, and plus icons when points or gold run low, then the menu panel, side panel and message
 * box. update is the per-frame driver: it handles ad consent and rewarded-video payouts, opens the
 * menu on request, steps pending chip/point conversions and shows queued toast messages. It then
 * lets each child consume the frame first, and finally maps taps or the base result code to a
 * scene code. Nearly all state it reads and writes lives in static GameState fields shared with
 * other scenes.
 */
package com.ixdero.horseracing;

// ============================================================
// Class: LobbyScene — Top banner with currency display,
// menu buttons, side panels and a message box.
// ============================================================
class LobbyScene extends HorseSprite {

    // ── Fields ──
    int rowHeight = 68;
    /**
     * Menu panel opened by the unlock request and three banner tap bands; its choice field picks
     * which reward a finished rewarded video grants, and its actionPending flag closes it and
     * releases transitionPending.
     */
    BettingPanel menuPanel = new BettingPanel().initButtons();
    /**
     * Side panel opened by taps on the level box; its resetPending flag makes update pause it.
     */
    RaceBoardView sidePanel = new RaceBoardView().init();
    /**
     * These textures and the applause clip stay null until loadAssets runs, so that call must come
     * before the first renderFrame or any toast shown by update.
     */
    RetryingTexture bannerImage = null;
    RetryingTexture currencyIcon = null;
    RetryingTexture plusIcon = null;
    SoundClip applauseSound = null;
    /**
     * Toast box that displays GameState.pendingMessage; it is positioned in loadAssets.
     */
    Button messageBox = new Button().init();
    static int sessionCount;
    /**
     * Points moved per chip in either conversion direction; both pending counters below are
     * counted in chips.
     */
    int convertRate = 0;
    /**
     * Chips still to turn into points; update drains this only while GameState.running is true,
     * and pendingPointToChip works the same way in reverse.
     */
    int pendingChipToPoint = 0;
    int pendingPointToChip = 0;
    /**
     * Chooses the points readout style: true draws toFormat(6, false) at full scale, false draws
     * the raw value at 0.6 scale; tapping the points box flips it.
     */
    boolean compactMode = true;
    /**
     * Step count shared by both conversions; when it reaches 50 the rest of the pending amount is
     * settled in one step.
     */
    int tickCounter = 0;

    // ── Initialization ──
    public final LobbyScene configure() {
        // Runs the base self() setup and returns this so creation can be chained.
        super.self();
        return this;
    }

    /**
     * Loads the banner, currency and plus textures and the applause clip, then lays out the
     * children. The message box geometry is read from clipY and width, so those must already hold
     * their final values; the box sits 90 units below the strip top and is 1.3 times the scene
     * width.
     */
    public final void loadAssets() {
        this.bannerImage = new RetryingTexture().setup("bannerArea.png", 0.0f, 0.0f);
        this.currencyIcon = new RetryingTexture().setup("curency.png", 0.0f, 0.0f);
        this.plusIcon = new RetryingTexture().setup("plus.png", 0.5f, 0.5f);
        this.applauseSound = new SoundClip().load("aplausos1");
        this.menuPanel.initialize(0, 350, 400, 560, 1.0f, 1.0f, -1, -1);
        this.menuPanel.layoutButtons();
        this.sidePanel.initialize(0, 350, 420, 410, 1.0f, 1.0f, -1, -1);
        this.sidePanel.setupButton();
        this.messageBox.initialize(0, (int) (this.clipY + 90.0f), (int) (this.width * 1.3f), 40, 0.8f, 0.8f, -1, -1);
        this.messageBox.setup("Message", 3, 26, "", 0, 0);
        // White text over a dark green tint for the toast box.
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
        // Drives ad start-up and consent each time it is called; does nothing at all when
        // GameState.ads is null.
        if (GameState.ads != null) {
            // Starting is repeated on each call until isStarted reports true.
            if (!GameState.ads.isStarted()) {
                GameState.ads.start(false, 0);
            }
            if (GameState.ads.isConsentReady()) {
                // Once consent is ready, initialisation is retried at most once per 60000 of
                // Engine.getTime while ads are not initialized; the two branches differ only in
                // the third initialize2 argument, which is true when ads were requested.
                if (GameState.ads.isRequested()) {
                    if (!GameState.ads.isInitialized() && Engine.getTime() - GameState.adInitTime > 60000) {
                        CodeParser.parseCode("Initilize ads");
                        GameState.adInitTime = Engine.getTime();
                        GameState.adInitAttempts++;
                        // Each attempt counts toward adInitAttempts; from the fifth attempt on,
                        // HorseRaceScreen2.releaseAll() runs before every further try.
                        if (GameState.adInitAttempts >= 5) {
                            HorseRaceScreen2.releaseAll();
                        }
                        GameState.ads.initialize2(4, 0, true, false, Engine.getHeight(), Engine.getWidth());
                    }
                } else if (!GameState.ads.isInitialized() && Engine.getTime() - GameState.adInitTime > 60000) {
                    CodeParser.parseCode("Initilize ads");
                    GameState.adInitTime = Engine.getTime();
                    GameState.adInitAttempts++;
                    // Same attempt counting as the requested branch above.
                    if (GameState.adInitAttempts >= 5) {
                        HorseRaceScreen2.releaseAll();
                    }
                    GameState.ads.initialize2(4, 0, false, false, Engine.getHeight(), Engine.getWidth());
                }
            }
            // A status of -1 means nothing to act on; statuses 1 and 2 grant cloud-save consent,
            // 11 withholds it, and any other value is simply cleared.
            if (GameState.ads.getConsentStatus() != -1) {
                if (GameState.ads.getConsentStatus() == 1) {
                    CodeParser.parseCode("Analytic: Give Personalize Concent to EU");
                    GameState.cloudSave.setConsent(true);
                }
                if (GameState.ads.getConsentStatus() == 11) {
                    CodeParser.parseCode("Analytic: NON Personalize Concent to EU");
                    GameState.cloudSave.setConsent(false);
                }
                if (GameState.ads.getConsentStatus() == 2) {
                    CodeParser.parseCode("Analytic: Not EU");
                    GameState.cloudSave.setConsent(true);
                }
                // Resetting here forwards each reported status to the cloud save only once.
                GameState.ads.resetConsentStatus();
            }
        }
    }

    /**
     * Delegates to the menu panel's clearState; no lobby fields are touched.
     */
    public final void resetMenu() {
        this.menuPanel.clearState();
    }

    /**
     * Draws the strip and always returns 0, skipping all drawing when the scene is stopped or the
     * base renderFrame returns 0.
     */
    @Override
    public final int renderFrame() {
        if (stopped) {
            return 0;
        }
        if (super.renderFrame() == 0) {
            return 0;
        }

        // Status bar background (greenish banner)
        Display.renderer.setColor(0.8117647f, 0.93333334f, 0.7019608f);
        TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, 72.0f, 66.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        Display.renderer.setColor(1.0f, 1.0f, 1.0f);
        // The banner image shifts up by GameState.scrollOffset, while the currency icon below is
        // drawn at the unscrolled position.
        this.bannerImage.drawAt(this.clipX, this.clipY - GameState.scrollOffset);

        // Scissor for race preview
        TextRenderer2.renderer.setClipRect(0, (int) (GameState.scrollOffset * TextRenderer2.offsetY), (int) (TextRenderer2.offsetX * 71.0f),
                (int) (GameState.scrollOffset * TextRenderer2.offsetY + TextRenderer2.offsetY * 67.0f));
        // GameState.previewHorse is a shared object, so every field its draw reads is set here each
        // frame rather than assumed.
        GameState.previewHorse.screenX = (int) (this.clipX + 36.0f);
        // The horse sits at x 36, the middle of the 72-wide box, and its y adds 40 to the box's 34
        // midpoint.
        GameState.previewHorse.screenY = (int) (this.clipY + 34.0f + 40.0f);
        GameState.previewHorse.offsetX = 0.0f;
        GameState.previewHorse.scaleX = 0.9f;
        GameState.previewHorse.scaleY = 0.9f;
        GameState.previewHorse.autoPlay = false;
        GameState.previewHorse.jumping = false;
        GameState.previewHorse.spriteScale = 1.0f;
        GameState.previewHorse.drawSliding();
        // The preceding clip confined drawing to a 71-unit-wide band of the preview box at the
        // scrolled offset; this restores the full 480x800 area, scaled by offsetX/offsetY, so
        // later drawing is not cut off.
        TextRenderer2.renderer.setClipRect(0, 0, (int) (TextRenderer2.offsetX * 480.0f), (int) (TextRenderer2.offsetY * 800.0f));

        // Currency display — chips
        Display.renderer.setColor(1.0f, 1.0f, 1.0f);
        this.currencyIcon.drawAt(this.clipX, this.clipY);
        Display.renderer.setColor(0.0f, 0.0f, 0.0f);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chipsLabel, (int) (this.clipX + 79.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        // Each value is drawn between pushState and popState so the textEffect blend mode applies
        // only to the number, not the label drawn before it.
        Display.renderer.pushState();
        TextRenderer2.renderer.setBlendMode(TextRenderer2.textEffect);
        // Chip counts above 99999 go through toFormat(4, false); 99999 and below are drawn as the
        // raw value.
        if (GameState.save.chips.isGreaterThanInt(99999)) {
            TextRenderer2.talkFontLoader.drawText(GameState.save.chips.toFormat(4, false), (int) (this.clipX + 79.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(GameState.save.chips.getValue(), (int) (this.clipX + 79.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        }
        Display.renderer.popState();

        // Currency display — points
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pointsLabel, (int) (this.clipX + 190.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        Display.renderer.pushState();
        TextRenderer2.renderer.setBlendMode(TextRenderer2.textEffect);
        if (this.compactMode) {
            TextRenderer2.talkFontLoader.drawText(GameState.save.points.toFormat(6, false), (int) (this.clipX + 190.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(GameState.save.points.getValue(), (int) (this.clipX + 190.0f), (int) (this.clipY + 34.0f), 1, 2, 0.6f, 0.6f, 0, 800, 0.0f);
        }
        Display.renderer.popState();

        // Currency display — gold
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.goldLabel, (int) (this.clipX + 334.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        Display.renderer.pushState();
        TextRenderer2.renderer.setBlendMode(TextRenderer2.textEffect);
        // Gold uses the same split with a 9999 threshold and toFormat(3, false).
        if (GameState.save.gold.isGreaterThanInt(9999)) {
            TextRenderer2.talkFontLoader.drawText(GameState.save.gold.toFormat(3, false), (int) (this.clipX + 334.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        } else {
            TextRenderer2.talkFontLoader.drawText(GameState.save.gold.getValue(), (int) (this.clipX + 334.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        }
        Display.renderer.popState();

        // Currency display — levels
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.levelsLabel, (int) (this.clipX + 410.0f), (int) (this.clipY + 10.0f), 1, 2, 0.5f, 0.5f, 0, 800, 0.0f);
        Display.renderer.pushState();
        TextRenderer2.renderer.setBlendMode(TextRenderer2.textEffect);
        // Level is always drawn raw, with no threshold.
        TextRenderer2.talkFontLoader.drawText(GameState.save.level.getValue(), (int) (this.clipX + 410.0f), (int) (this.clipY + 34.0f), 1, 2, 1.0f, 1.0f, 0, 800, 0.0f);
        Display.renderer.popState();

        // Level progress bar
        Display.renderer.setColor(0.0f, 0.0f, 0.0f);
        // A black 320x4 track is drawn first and the red fill over it.
        TextRenderer2.renderer.drawRect(this.clipX + 78.0f, this.clipY + 57.0f, 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        Display.renderer.setColor(1.0f, 0.0f, 0.0f);
        // The fill is stamina/200 of the track, clamped to full above 200; for example stamina 50
        // draws 50/200*320 = 80 units.
        if (GameState.save.stamina > 200) {
            TextRenderer2.renderer.drawRect(this.clipX + 78.0f, this.clipY + 57.0f, 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            TextRenderer2.renderer.drawRect(this.clipX + 78.0f, this.clipY + 57.0f, (GameState.save.stamina / 200.0f) * 320.0f, 4.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        }

        // "+" buttons for low points/gold
        if (GameState.save.points.isLessThanInt(1000)) {
            // Plus icon over the points box while points are below 1000, and over the gold box
            // while gold is below 10; at x 311 and 390 they lie inside the 282–320 and 320–404 tap
            // bands that open the menu.
            this.plusIcon.drawAt(this.clipX + 311.0f, this.clipY + 40.0f);
        }
        if (GameState.save.gold.isLessThanInt(10)) {
            this.plusIcon.drawAt(this.clipX + 390.0f, this.clipY + 40.0f);
        }

        // Draw children
        this.menuPanel.renderFrame();
        // The menu panel, side panel and message box draw over the banner in that order, and the
        // base draw runs last.
        this.sidePanel.renderFrame();
        this.messageBox.renderFrame();
        super.draw();
        return 0;
    }

    /**
     * Per-frame logic; returns the base update result, 0 when a child consumed the frame, or a
     * scene code (10–13 or 101) chosen from taps and the base result.
     */
    @Override
    public final int update() {

        // Banner ad consent management + reward handling
        if (GameState.screenState == 4) {
            // Ad work happens only while GameState.screenState is 4.
            if (GameState.ads != null) {
                updateAds();
                // Both video buttons follow rewarded availability every frame, so they re-enable
                // as soon as a video is ready.
                if (GameState.ads.isRewardedReady()) {
                    BettingPanel.videoButton.disabled = false;
                    BettingPanel.videoButton2.disabled = false;
                } else {
                    BettingPanel.videoButton.disabled = true;
                    BettingPanel.videoButton2.disabled = true;
                }
                // A pending reward is consumed once while the game is running; menuPanel.choice 1
                // adds save.stepSize points and 2 adds one gold. choice is zeroed before granting
                // so the grant cannot repeat, and each grant saves at once.
                if (GameState.running && GameState.ads.isRewardPending()) {
                    GameState.ads.consumeReward();
                    if (this.menuPanel.choice == 1) {
                        this.menuPanel.choice = 0;
                        GameState.save.points.addInt(GameState.save.stepSize);
                        GameState.soundEffect.play(0, 0);
                        GameState.save.save("reward", 0, false);
                    }
                    if (this.menuPanel.choice == 2) {
                        this.menuPanel.choice = 0;
                        GameState.save.gold.addInt(1);
                        GameState.soundEffect.play(0, 0);
                        GameState.save.save("reward", 0, false);
                    }
                    // A non-zero pendingBonusSlot clears that slot's tierFlags entry; 0 doubles as
                    // "none", so index 0 is never cleared here.
                    if (GameState.pendingBonusSlot != 0) {
                        GameState.save.tierFlags[GameState.pendingBonusSlot] = 0;
                        GameState.soundEffect.play(0, 0);
                        GameState.save.save("reward", 0, false);
                        GameState.pendingBonusSlot = 0;
                    }
                }
            }

            // Ad request retry logic
            if (GameState.ads != null && GameState.adRequestStage == 0 &&
                Engine.getTime() - GameState.lastAdCheck > 120000 &&
                GameState.ads.isRewardedFailed() && GameState.ads.isInterstitialFailed()) {
                // Raised only when both ad kinds failed, no request stage is active and 120000 has
                // passed since lastAdCheck. Setting lastAdCheck 180000 ahead delays the next
                // retry: with now T, the test needs time − (T+180000) > 120000, so time >
                // T+300000.
                GameState.adRequested = true;
                GameState.lastAdCheck = Engine.getTime() + 180000;
            }
        }

        // Open the menu panel when requested from elsewhere
        if (GameState.unlockRequested) {
            // The flag is cleared at once so the menu opens only once; transitionPending then
            // blocks banner taps until the panel raises actionPending.
            GameState.unlockRequested = false;
            GameState.transitionPending = true;
            this.menuPanel.startTime2 = Engine.getTime();
            this.menuPanel.resume(26, 0, 15);
        }

        // Gradual chip/point conversion
        if (GameState.running) {
            // One chip converts per frame for 49 frames, then the rest settles in one step.
            // Example with pendingChipToPoint 120 and convertRate 10: frames 1–49 trade 49 chips
            // for 490 points, frame 50 trades the last 71 chips for 710 points and resets both
            // counters. The save runs when the counter reaches 0 by either path.
            if (this.pendingChipToPoint > 0) {
                this.tickCounter++;
                if (this.tickCounter < 50) {
                    this.pendingChipToPoint--;
                    GameState.save.chips.subtractInt(1);
                    GameState.save.points.addInt(this.convertRate);
                } else {
                    GameState.save.chips.subtractInt(this.pendingChipToPoint);
                    GameState.save.points.addInt(this.convertRate * this.pendingChipToPoint);
                    this.pendingChipToPoint = 0;
                    this.tickCounter = 0;
                }
                if (this.pendingChipToPoint == 0) {
                    GameState.save.save("Settle chip convert point", 0, false);
                }
            }
            // Same scheme in reverse, taking convertRate points per chip; both directions share
            // tickCounter.
            if (this.pendingPointToChip > 0) {
                this.tickCounter++;
                if (this.tickCounter < 50) {
                    this.pendingPointToChip--;
                    GameState.save.points.subtractInt(this.convertRate);
                    GameState.save.chips.addInt(1);
                } else {
                    GameState.save.points.subtractInt(this.convertRate * this.pendingPointToChip);
                    GameState.save.chips.addInt(this.pendingPointToChip);
                    this.pendingPointToChip = 0;
                    this.tickCounter = 0;
                }
                if (this.pendingPointToChip == 0) {
                    GameState.save.save("Settle point convert chip", 0, false);
                }
            }
            // A negative chip balance left by the conversions is reset to 0.
            if (GameState.save.chips.isLessThanInt(0)) {
                GameState.save.chips.setInt(0);
            }
        }

        // Show toast message if requested
        if (GameState.pendingMessage.compareTo("") != 0) {
            // A non-empty pendingMessage is shown through spin(1, 5000, 15) and then cleared so it
            // appears once; applause plays only when the scene is not stopped.
            this.messageBox.text = GameState.pendingMessage;
            this.messageBox.resume(0, 0, 15);
            this.messageBox.spin(1, 5000, 15);
            GameState.pendingMessage = "";
            if (!this.stopped) {
                this.applauseSound.play(4, 0);
            }
        }
        // Screen position is computed before children and input are processed.
        super.computeScreenPos();

        // Child state processing
        if (!this.stopped) {
            // Children get the frame in order message box, menu panel, side panel; the first
            // non-zero update ends the frame via endFrame and returns 0, so the banner's own taps
            // are skipped that frame.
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
            // Both panels ask to close by raising these flags, which are cleared here before the
            // panel is paused; closing the menu also clears its ignoreTouch and releases
            // transitionPending.
            if (this.sidePanel.resetPending) {
                this.sidePanel.resetPending = false;
                this.sidePanel.pause(0, 0, 15);
            }
            if (this.menuPanel.actionPending) {
                this.menuPanel.actionPending = false;
                this.menuPanel.ignoreTouch = false;
                this.menuPanel.pause(0, 0, 15);
                GameState.transitionPending = false;
            }
        }

        // Every exit from here on calls popMatrix before returning.
        int result = super.update();
        if (this.stopped) {
            super.popMatrix();
            return result;
        }

        // Result 1 triggers tap tests on screenOffsetX/Y, each band using strict bounds relative
        // to clipX/clipY, so exact edges such as x 181 or 320 hit no band.
        if (result == 1) {
            // Input handling — tap actions
            if (GameState.inputLocked || GameState.transitionPending) {
                // No tap is handled while input is locked or a menu transition is pending.
                super.popMatrix();
                return result;
            }
            // Three bands open the menu the same way, with a click, a start time and
            // transitionPending: 282–320, 320–404 and 71–181 across, all below y 53.
            if (this.screenOffsetX > this.clipX + 282.0f && this.screenOffsetX < this.clipX + 320.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                Display.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                GameState.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            // The 182–280 band over the points readout toggles compactMode silently.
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
                Display.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                GameState.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            // The level box (404–477, height 63) opens the side panel only while level is below
            // 70.
            if (this.screenOffsetX > this.clipX + 404.0f && this.screenOffsetX < this.clipX + 477.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 63.0f &&
                GameState.save.level.isLessThanInt(70)) {
                Display.clickSound.play(0, 0);
                this.sidePanel.resume(26, 0, 15);
            }
            if (this.screenOffsetX > this.clipX + 71.0f && this.screenOffsetX < this.clipX + 181.0f &&
                this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 53.0f) {
                Display.clickSound.play(0, 0);
                this.menuPanel.startTime2 = Engine.getTime();
                GameState.transitionPending = true;
                this.menuPanel.resume(26, 0, 15);
            }
            // The left box (0–71 by 0–66) switches scene by returning 101 with
            // GameState.nextSceneName set: on currentScreen 4 it does nothing, on 2 it needs
            // kudaEnabled, on 5 it goes to SLOT, and on any other screen it goes to LOBBY unless
            // slotUnavailable.
            if (this.screenOffsetX > this.clipX + 0.0f && this.screenOffsetX < this.clipX + 71.0f) {
                if (this.screenOffsetY > this.clipY + 0.0f && this.screenOffsetY < this.clipY + 66.0f) {
                    if (GameState.currentScreen != 4) {
                        if (GameState.currentScreen == 2) {
                            if (GameState.kudaEnabled) {
                                GameState.nextSceneName = "KUDA";
                                TextRenderer2.renderer.flush();
                                Display.clickSound.play(0, 0);
                                super.popMatrix();
                                return 101;
                            }
                        } else if (GameState.currentScreen == 5) {
                            GameState.nextSceneName = "SLOT";
                            TextRenderer2.renderer.flush();
                            Display.clickSound.play(0, 0);
                            super.popMatrix();
                            return 101;
                        } else if (!GameState.slotUnavailable) {
                            // With no misses recorded, returnToLobby is set and the talk font's
                            // typing index restarts at 0.
                            if (GameState.save.misses == 0) {
                                GameState.returnToLobby = true;
                                TextRenderer2.talkFontLoader.typingIndex = 0;
                            }
                            GameState.nextSceneName = "LOBBY";
                            TextRenderer2.renderer.flush();
                            Display.clickSound.play(0, 0);
                            super.popMatrix();
                            return 101;
                        }
                    }
                }
            }
        } else if (result == 3) {
            // Result 3 maps currentScreen to a code: 5 gives 13, 2 gives 10, 3 gives 11, and 4
            // gives 12 except when misses is 0 and hits is 1, which falls through and returns 3.
            if (GameState.currentScreen == 5) {
                if (TileBoard.creditMeter.isGreaterThanInt(0)) {
                    // Positive slot credit moves into chips and the meter is zeroed before saving,
                    // so it is counted once.
                    GameState.save.chips.addFrom(TileBoard.creditMeter);
                    TileBoard.creditMeter.setInt(0);
                    GameState.save.save("ada baki dalam SlotMachine.WINMONEY", 0, false);
                }
                super.popMatrix();
                return 13;
            } else if (GameState.currentScreen == 2) {
                // Likewise pendingPayout is added to chips and zeroed before the save.
                if (GameState.pendingPayout > 0) {
                    GameState.save.chips.addInt(GameState.pendingPayout);
                    GameState.pendingPayout = 0;
                    GameState.save.save("take all point from kuda win", 0, false);
                }
                super.popMatrix();
                return 10;
            } else if (GameState.currentScreen == 3) {
                super.popMatrix();
                return 11;
            } else if (GameState.currentScreen == 4) {
                if (GameState.save.misses != 0 || GameState.save.hits != 1 || GameState.currentScreen != 4) {
                    super.popMatrix();
                    return 12;
                }
            }
        }

        // Any other result is returned unchanged.
        super.popMatrix();
        return result;
    }
}
