/*
 * Builds the betting overlay's buttons, sounds and textures, draws them over the parent sprite,
 * and turns taps into changes of the round state held in GameState's static fields. initButtons
 * must run before the methods that touch buttons or sounds, since it creates them. A round moves
 * through GameState.phase: openRound sets 1, saveAndExit starts the race with 2, phase 9 raises
 * the cancel button, handleCashOut sets 10, and checkLevelUp sets 11, which updateRound turns into
 * a fresh phase 1. update reports taps as codes: 11 to 16 for the numbered buttons, 3 for the
 * right-hand area, otherwise what the parent's update returns.
 */
package com.ixdero.horseracing;

/** Betting controls overlay: bet amount, tooltip and the start, bet, cancel and confirm buttons.
 * State persists in GameState.
 */
class RaceBetScreen extends HorseSprite {
    int layoutHeight = 195;
    RetryingTexture gotoLobbyButton = null;
    RetryingTexture betPlusButton = null;
    SoundEffect raceTab = null;
    SoundEffect betTab = null;
    SoundClip takeTab = null;
    SoundClip trumpetTab = null;
    Button[] betTapButtons = new Button[6];  // indices 0-5
    /**
     * Time of the last bet-amount change; the tooltip shows while fewer than 3000 ms have passed
     * since it, so setting it 3000 ms in the past keeps the tooltip hidden.
     */
    int raceStartTime = 0;
    /**
     * Static so syncButtonAlpha can reach them without an instance; each initButtons call replaces
     * them for every instance, and they stay null until the first call.
     */
    static Button startButton;
    static Button cancelButton;
    static Button confirmButton;

    public final void initButtons() {
        gotoLobbyButton = new RetryingTexture().setup("gotolobby.png", 0, 0);
        betPlusButton = new RetryingTexture().setup("betplus.png", 0, 0);
        raceTab = new SoundEffect().setFile("race");
        betTab = new SoundEffect().setFile("bet");
        takeTab = new SoundClip().load("take");
        trumpetTab = new SoundClip().load("trumpet");

        // "Start Race" button
        startButton = new Button().init();
        // Start and confirm share one spot at (clipX + 240, clipY + 70), with cancel 80 units
        // lower in y, so showBetPanel and toggleButtons pause one of the pair while resuming the
        // other.
        startButton.initialize((int) (clipX + 240.0F), (int) (clipY + 70.0F), 194, 76, 1.0F, 1.0F, -1, -1);
        startButton.setup(LocalizedStrings.startRaceLabel, 3, 26, "but_play.png", 0, 0);
        Button cached = startButton;
        cached.textScale = LocalizedStrings.dimAlpha;
        cached.tinted = false;
        cached.showText = 0;
        cached.tintR = 230.0F / 255.0F;
        cached.tintG = 1.0F;
        cached.tintB = 230.0F / 255.0F;
        cached.textR = 0;
        cached.textG = 0;
        cached.textB = 0;

        cached.highlighted = false;
        // Only the start button is resumed here; cancel, confirm and the numbered buttons wait for
        // the round methods to resume them.
        cached.resume(0, 0, 15);
        GameState.bettingOpen = true;

        // Betting tap buttons: 6 columns × 74x90 at x=clipX+42+i*79, y=clipY+70
        for (int index = 0; index <= 5; index += 1) {
            betTapButtons[index] = new Button().init();
            Button tap = betTapButtons[index];
            // A width of 74 on a pitch of 79 leaves 5 units between buttons, whose labels run from
            // 1 to 6.
            tap.initialize((int) (clipX + 42.0F + index * 79), (int) (clipY + 70.0F), 74, 90, 1.0F, 1.0F, -1, -1);
            tap.setup(String.valueOf(index + 1), 3, 26, "betting_tap_button.png", 0, 0);
            tap.tinted = false;
            tap.showText = 0;
            tap.tintR = 230.0F / 255.0F;
            tap.tintG = 1.0F;
            tap.tintB = 230.0F / 255.0F;
            tap.textR = 0;
            tap.textG = 0;
            tap.textB = 0;
        }

        // Cancel button
        cancelButton = new Button().init();
        cached = cancelButton;
        cached.initialize((int) (clipX + 240.0F), (int) (clipY - 10.0F), 194, 76, 1.0F, 1.0F, -1, -1);
        cached.setup(LocalizedStrings.tableLabel, 3, 26, "but_play.png", 0, 0);
        cached.textScale = LocalizedStrings.dimAlpha;
        cached.tinted = false;
        cached.showText = 0;
        cached.tintR = 230.0F / 255.0F;
        cached.tintG = 1.0F;
        cached.tintB = 230.0F / 255.0F;
        cached.textR = 0;
        cached.textG = 0;
        cached.textB = 0;

        // Confirm button
        confirmButton = new Button().init();
        cached = confirmButton;
        cached.initialize((int) (clipX + 240.0F), (int) (clipY + 70.0F), 194, 76, 1.0F, 1.0F, -1, -1);
        cached.setup(LocalizedStrings.newRaceLabel, 3, 26, "but_play.png", 0, 0);
        cached.textScale = LocalizedStrings.dimAlpha;
        cached.tinted = false;
        cached.showText = 0;
        cached.tintR = 230.0F / 255.0F;
        cached.tintG = 1.0F;
        cached.tintB = 230.0F / 255.0F;
        cached.textR = 0;
        cached.textG = 0;
        cached.textB = 0;

        raceStartTime = Engine.getTime() - 3000;
    }

    /**
     * Disposes the two textures and stops the two clips; restartRaceTimer reloads and reopens the
     * same four.
     */
    public final void hideHud() {
        gotoLobbyButton.dispose();
        betPlusButton.dispose();
        takeTab.stop();
        trumpetTab.stop();
    }

    /**
     * Clears both betting flags and pauses Start, so neither the bet panel nor further staking
     * stays up while the race runs.
     */
    public final void closeBetting() {
        GameState.betPanelShown = false;
        startButton.pause(0, 0, 15);
        // The six numbered buttons cheer the horses while they run.
        for (int index = 0; index <= 5; index += 1) {
            betTapButtons[index].resume(0, 0, 15);
        }
        GameState.bettingOpen = false;
    }

    public final void showCancelButton() {
        for (int index = 0; index <= 5; index += 1) {
            betTapButtons[index].pause(0, 0, 15);
        }
        cancelButton.resume(0, 0, 15);
    }

    /**
     * Besides undoing hideHud, backdates raceStartTime so the tooltip stays hidden.
     */
    public final void restartRaceTimer() {
        gotoLobbyButton.loadTexture();
        betPlusButton.loadTexture();
        takeTab.tryOpen();
        trumpetTab.tryOpen();
        raceStartTime = Engine.getTime() - 3000;
    }

    public final void showBetPanel() {
        GameState.betPanelShown = true;
        startButton.resume(0, 0, 15);
        confirmButton.pause(0, 0, 15);
    }

    public final void toggleButtons() {
        cancelButton.pause(0, 0, 15);
        confirmButton.resume(0, 0, 15);
    }

    /**
     * Shared by the Start button and by the countdown's end in updateRound; only the Start path
     * first creates the tutorial save.
     */
    public final void saveAndExit() {
        GameState.save.save("Keep betting save", 0, false);
        GameState.resultCode = 0;
        grantRaceXp();
        GameState.scheduleEntries();
        GameState.updateRaceRound();
        trumpetTab.play(2, 0);
        raceTab.play();
        SoundEffect.setVolume(TextRenderer2.defaultScale);
        GameState.phase = 2;
        GameState.showingResults = false;
        closeBetting();
    }

    /**
     * Copies the current LocalizedStrings labels onto the buttons, which otherwise keep the text
     * given at setup.
     */
    public final void updateLabels() {
        startButton.text = LocalizedStrings.startRaceLabel;
        cancelButton.text = LocalizedStrings.tableLabel;
        confirmButton.text = LocalizedStrings.newRaceLabel;
    }

    @Override
    public final int renderFrame() {
        // Nothing is drawn while stopped or when the parent's renderFrame returns 0; the method
        // returns 0 either way.
        if (stopped == false && super.renderFrame() != 0) {
            // Screen state 5 hides the lobby and bet-plus icons, the amount and the tooltip, but
            // the buttons below are still drawn.
            if (GameState.screenState != 5) {
                gotoLobbyButton.drawAt(163, -61);
                betPlusButton.drawAt(clipX + 5, -61);
                if (GameState.tutorialActive == false) {
                    GameState.indexTableA.drawClipped(100, -72, 0, 0.5F, 0.5F);
                }

                // bet amount
                TextRenderer2.renderer.pushMatrix();
                TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
                TextRenderer2.talkFontLoader.drawText(String.valueOf(GameState.betAmount), (int) (clipX + 5 + 35), -26, 2, 2, 1, 1, 0, 800, 0);
                TextRenderer2.renderer.popMatrix();
                // tooltip
                if (Engine.getTime() - raceStartTime < 3000) {
                    float SCALE = 0.7F;
                    int heightHalf = 15;
                    String text;
                    // For a bet of 1, chips is replaced by chip inside the localized phrase, which
                    // only changes text that contains chips.
                    if (GameState.betAmount == 1) {
                        text = String.valueOf(GameState.betAmount) + " " + CommonUtils.replaceLiteral(LocalizedStrings.chipsPerClick, "chips", "chip");
                    } else {
                        text = String.valueOf(GameState.betAmount) + " " + LocalizedStrings.chipsPerClick;
                    }

                    int w = (int) (TextRenderer2.talkFontLoader.measureWidth(text, SCALE, 0));
                    TextRenderer2.renderer.setColor(0, 0, 0);
                    // The tooltip is a pill 30 high centred at y -86: circles of radius 15 cap a
                    // rectangle as wide as the text. With w = 120 the rectangle spans clipX + 20
                    // to clipX + 140, and the caps are centred at those two x values.
                    TextRenderer2.renderer.drawCircle(clipX + 5 + 15, -71 - heightHalf, heightHalf, null);
                    float textLeft = clipX + 5 + heightHalf;
                    float padWidth = w;
                    TextRenderer2.renderer.drawRect(textLeft, -71 - 30, padWidth, heightHalf * 2, null, 0, 0, 1, 1);
                    TextRenderer2.renderer.drawCircle(clipX + 5 + heightHalf + padWidth, -71 - heightHalf, heightHalf, null);
                    TextRenderer2.renderer.setColor(1, 1, 1);
                    TextRenderer2.talkFontLoader.drawText(text, (int) (clipX + 5 + heightHalf), -86, 1, 2, SCALE, SCALE, 0, 800, 0);
                }
            }

            // Draw "Start Race" button
            startButton.renderFrame();

            // Draw 6 betting tap buttons
            for (int index = 0; index <= 5; index++) {
                betTapButtons[index].renderFrame();
            }

            // Draw cancel and confirm buttons
            cancelButton.renderFrame();
            confirmButton.renderFrame();
            super.draw();
        }

        return 0;
    }

    @Override
    public final int update() {
        // Buttons are checked in the order start, numbered, cancel, confirm, and the first that
        // reports a tap ends the update, so at most one acts per call. These exits call
        // super.endFrame() and skip super.update(); the later exits call super.popMatrix() after
        // it.
        super.computeScreenPos();
        if (stopped == false) {
            if (startButton.update() != 0) {
                RaceSave save = GameState.save;
                // No places yet, or the tutorial ended before the first race: create the tutorial
                // save
                if (save.places == 0 || save.wins == 0) {
                    save.places = 1;
                    save.hits = 1;
                    save.misses = 1;
                    save.wins = 1;
                    GameState.tutorialActive = false;
                    AudioFacade.stopChannel(17);
                    TutorialScene.tutorialStep = 0; // reset tutorial
                    GameState.save.save("tutor", 0, false); // create "tutor" save
                }
                saveAndExit();
                super.endFrame();
                return 0;
            }

            // Betting tap buttons return 11-16
            for (int index = 0; index <= 5; index++) {
                if (betTapButtons[index].update() != 0) {
                    super.endFrame();
                    return index + 11;
                }
            }

            if (cancelButton.update() != 0) {
                // Table leads to the cash-out: phase 10, with confirm taking cancel's place.
                handleCashOut();
                super.endFrame();
                return 0;
            }

            if (confirmButton.update() != 0) {
                // Credit the pending payout
                if (GameState.pendingPayout > 0) {
                    GameState.save.chips.addInt(GameState.pendingPayout);
                    // Zeroing the payout right after crediting it keeps a second confirm from
                    // crediting it again.
                    GameState.pendingPayout = 0;
                    GameState.save.save("habiskan kuda win masuk", 0, false);
                }

                // Handle GameState.adsUnlocked expiration
                if (GameState.playerPoints >= GameState.newUserThreshold) {
                    GameState.adsUnlocked = true;

                    if (GameState.canShowBanner != 0) {
                        GameState.tickTimer();
                    }
                }
                // checkLevelUp sets phase 11, which updateRound turns into a new betting round.
                checkLevelUp();
                super.endFrame();
                return 0;
            }
        }

        // Tap areas are tested in the parent's screen offsets, and only when its update returns 1.
        // The tutor area does not return, but its x range ends below the right-hand area's, so a
        // later test cannot also match the same tap.
        int update_result = super.update();
        if (stopped == false) {
            if (update_result == 1) {
                // The tutor's area responds only on screenState 2, in phase 1, while the tutorial
                // is off. A hit starts the tutorial with a 7000 ms first page and resets places and
                // the tutorial step.
                if (GameState.screenState == 2 && GameState.phase == 1 && GameState.tutorialActive == false) {
                    if (super.screenOffsetX > 102 && super.screenOffsetX < 165) {
                        if (super.screenOffsetY > -77 && super.screenOffsetY < 0) {
                            TextRenderer2.clickSound.play(0, 0);
                            GameState.tutorialActive = true;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            GameState.tutorialStartTime = Engine.getTime();
                            GameState.tutorialDuration = 7000;
                            GameState.save.places = 0;
                            TutorialScene.tutorialStep = 0;
                        }
                    }
                }

                if (GameState.screenState != 5 && super.screenOffsetX > -237 && super.screenOffsetX < -172) {
                    if (super.screenOffsetY > -66 && super.screenOffsetY < 13) {
                        TextRenderer2.clickSound.play(0, 0);
                        // The amount cycles from 1 to 10: a tap at 10 makes 11, which wraps to 1.
                        // Resetting raceStartTime to now shows the tooltip with the new amount for
                        // 3000 ms.
                        if (++GameState.betAmount > 10) {
                            GameState.betAmount = 1;
                        }

                        raceStartTime = Engine.getTime();
                        super.popMatrix();
                        return 0;
                    }
                }

                // The right-hand area reports 3 to the caller and, like bet-plus, is ignored on
                // screen state 5.
                if (GameState.screenState != 5 && super.screenOffsetX > 166 && super.screenOffsetX < 235) {
                    if (super.screenOffsetY > -69 && super.screenOffsetY < 17) {
                        TextRenderer2.clickSound.play(0, 0);
                        super.popMatrix();
                        return 3;
                    }
                }

            }
        }

        super.popMatrix();
        return update_result;
    }

    public static void syncButtonAlpha() {
        // Covers the time before initButtons has created the three buttons.
        if (startButton != null && cancelButton != null && confirmButton != null) {
            float dimAlpha = LocalizedStrings.dimAlpha;
            startButton.textScale = dimAlpha;
            cancelButton.textScale = dimAlpha;
            confirmButton.textScale = dimAlpha;
        }
    }

    public final RaceBetScreen init() {
        super.self();
        return this;
    }

    /**
     * Ends a round after New Race: it clears cashOutStart so the next handleCashOut records a
     * fresh time, resets entries and sets phase 11. Stamina over 200 raises the level and any
     * surplus is dropped, so stamina 203 becomes 0, level 3 becomes 4, and the log reads
     * LevelUp-4.
     */
    public final void checkLevelUp() {
        GameState.cashOutStart = 0;
        GameState.resetEntries();
        GameState.levelUpTime = Engine.getTime();
        betTab.play();
        SoundEffect.setVolume(TextRenderer2.defaultScale);
        GameState.phase = 11;

        SaveDataBase save = GameState.save;
        // A level-up needs stamina above 200. Stamina then resets to 0 and level rises by 1.
        if (save.stamina > 200) {
            save.stamina = 0;
            save.level.addInt(1);
            // Example: at a new level of 4 with tierFlags[4] = 1, lastTier becomes 4 and flags 0
            // through 4 are set to 0.
            if (GameState.save.level.isLessThanInt(8)) {
                RaceSave tier = GameState.save;
                // tierFlags must have more than level.intValue() entries. This index reaches
                // that value, and so does the clearing loop below, which runs to intValue
                // inclusive.
                if (tier.tierFlags[tier.level.intValue()] != 0) {
                    GameState.lastTier = GameState.save.level.intValue();
                } else {
                    GameState.lastTier = -1;
                }

                for (int tierIndex = 0; tierIndex <= GameState.save.level.intValue(); tierIndex++) {
                    GameState.save.tierFlags[tierIndex] = 0;
                }
            }

            GameState.levelUpClip.play(8, 0);
            GameState.levelUpSprite.resume(26, 0, 15);
            Particles.paused = true;
            GameState.eventLog.setString("LevelUp-" + GameState.save.level.getValue());
        }
    }

    /**
     * Stakes betAmount chips on the pair of a tapped cell (code 10 * low + high, as
     * RaceStageScreen.update returns it) while betting is open. Returns false, changing nothing,
     * when the chips don't cover the stake.
     */
    public final boolean placeBet(int code) {
        // The code's tens digit is the low lane and its units digit the high one, so 25 asks for
        // the pair 2 and 5. Outside phase 1, or for a pair with no slot, nothing changes and true
        // is still returned.
        int slot = RaceScreen2.slotOfPair(code / 10, code % 10);
        if (GameState.phase != 1 || slot == -1) {
            return true;
        }
        // The stake is taken off only when the chips are at least the bet, as the slot machines' bet
        // does.
        if (!GameState.save.chips.isAtLeastInt(GameState.betAmount)) {
            return false;
        }
        // With betAmount 3 and 10 chips, chips drop to 7 and the slot's stake grows by 3; with
        // only 2 chips the check above returns before this point.
        GameState.save.chips.subtractInt(GameState.betAmount);
        GameState.playerBets[slot] += GameState.betAmount;
        GameState.rightFlashTimes[slot] = Engine.getTime();
        TextRenderer2.clickSound.play(0, 0);
        return true;
    }

    /** True while leaving would lose staked chips: bets placed and the race not yet decided. */
    public final boolean betsAtRisk() {
        // Sums slots 0 through 14. Four chips staked in phase 2 count as at risk; in phase 9 or
        // later, or with nothing staked, nothing does.
        int total = 0;
        for (int slot = 0; slot <= 14; slot++) {
            total += GameState.playerBets[slot];
        }
        return total > 0 && GameState.phase >= 1 && GameState.phase <= 8;
    }

    /**
     * A race with a bet gives XP (save.stamina) on the slot machines' scale: 5 at level 0, 3 at
     * levels 1 and 2, else 2. checkLevelUp turns it into a level after the race.
     */
    public final void grantRaceXp() {
        int total = 0;
        for (int slot = 0; slot <= 14; slot++) {
            total += GameState.playerBets[slot];
        }
        if (total > 0) {
            int level = GameState.save.level.intValue();
            // At level 0 it takes 41 races with a bet to pass 200: 40 races give exactly 200,
            // which checkLevelUp does not count.
            GameState.save.stamina += level == 0 ? 5 : (level <= 2 ? 3 : 2);
        }
    }

    /** Opens a betting round: phase 1, the table shown, the countdown started, Start Race up. */
    public final void openRound() {
        // Cancel and the numbered buttons are paused, and showBetPanel puts Start up with confirm
        // paused; updateRound ends the 30000 ms countdown.
        GameState.phase = 1;
        GameState.showingResults = true;
        GameState.countdownStart = Engine.getTime();
        GameState.countdownLength = 30000;
        cancelButton.pause(0, 0, 15);
        for (int index = 0; index <= 5; index += 1) {
            betTapButtons[index].pause(0, 0, 15);
        }
        showBetPanel();
        GameState.bettingOpen = true;
    }

    /**
     * Moves the round on where no button does. In phase 1 the crowd bets and the race starts when
     * the countdown ends. Phase 9 brings up the Table button. Phase 11, after New Race, opens the
     * next betting round.
     */
    public final void updateRound() {
        if (GameState.phase == 1) {
            // About one update in 40, a crowd avatar on the stage stakes its stamina on a pair
            // drawn by the odds, and hops.
            int lane = (int) RandomUtil.nextFloatUpTo(6.0f);
            if ((int) RandomUtil.nextFloatUpTo(40.0f) == 0 && !GameState.isPlayerLane[lane] && !GameState.laneEmpty[lane] && GameState.laneHorseIndex[lane] != -1) {
                RaceHorse person = GameState.horses[GameState.laneHorseIndex[lane]];
                int slot = RaceScreen2.drawSlot();
                // An avatar with stamina 0 still stakes 1.
                GameState.crowdBets[slot] += Math.max(1, person.stamina);
                GameState.leftFlashTimes[slot] = Engine.getTime();
                person.startAnimation();
            }
            // When the countdown ends the race starts through saveAndExit, without the
            // tutorial-save step the Start button runs first.
            if (Engine.getTime() - GameState.countdownStart >= GameState.countdownLength) {
                saveAndExit();
            }
        } else if (GameState.phase == 9) {
            // showCancelButton runs only while cancel is stopped.
            if (cancelButton.stopped) {
                showCancelButton();
            }
        } else if (GameState.phase == 11) {
            openRound();
        }
    }

    /**
     * Action of the Table button: cashOutStart keeps the first tap's time until checkLevelUp sets
     * it back to 0. toggleButtons swaps cancel for confirm, and phase 10, which updateRound does
     * not act on, lasts until confirm is tapped.
     */
    public final void handleCashOut() {
        GameState.cashOutFlag = 0;
        if (GameState.cashOutStart == 0) {
            GameState.cashOutStart = Engine.getTime();
        }

        GameState.scheduleEntries();
        toggleButtons();
        GameState.phase = 10;
        GameState.showingResults = true;
        takeTab.play(2, 1);
    }
}
