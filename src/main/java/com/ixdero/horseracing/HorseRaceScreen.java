package com.ixdero.horseracing;

/**
 * The scene host, held by HorseRaceScreen2 as its view. createSprites makes the shared static
 * buttons and the screens; handleInput runs the update of the screen that is up and acts on the
 * code it returns; update draws that screen. GameState.currentScreen, kept equal in screenState
 * and gameMode, is 1 main menu, 2 horse race ("KUDA"), 3 race lobby, 4 character editor and 5 slot
 * machine ("SLOT"). The lobby banner (LobbyScene) is drawn over screens 2 to 5.
 */
class HorseRaceScreen extends BaseScreen {
    /**
     * Set when the screen changes during handleInput, so nothing else takes input in that frame.
     * HorseRaceScreen2 clears it before each handleInput.
     */
    boolean skipFrame = false;
    MainMenuScreen mainMenu = null;
    LobbyScene lobbyBanner = null;
    RaceLobbyScene raceLobby = null;
    HorseLikeView horseView = null;
    RaceSceneObject starterBubble = null;
    RaceCountdownScreen raceCoach = null;
    TutorialScene tutorial = null;
    /**
     * The screen the character editor goes back to.
     */
    int editorReturnScreen = 3;
    boolean updateOffered = false;
    BackDialog giftPanel = null;
    RetryScreen offlinePanel = null;
    /** Set while the start's connectivity check has not answered. */
    boolean offlineCheckPending = false;

    public final HorseRaceScreen setup() {
        super.self();
        return this;
    }

    /**
     * Every shared static button exists before any panel lays it out.
     */
    public final void createSprites() {
        MainMenuScreen.playButton = new Button().init();
        MainMenuScreen.otherGameButton = new Button().init();
        MainMenuScreen2.optionButton = new Button().init();
        MainMenuScreen2.exitButton = new Button().init();
        ExitPanel.activeButton = new Button().init();
        ConfirmDialog.sharedConfirmButton = new Button().init();
        ModeScreen.sharedButton = new Button().init();
        MenuPanel.elseButton = new Button().init();
        PanelScreen.sharedButton = new Button().init();
        ResultPanel.sharedButton = new Button().init();
        ConfirmPanel.sharedButton = new Button().init();
        BackDialog.backButton = new Button().init();
        RetryScreen.retryButton = new Button().init();
        SelectionScreen.firstButton = new Button().init();
        SelectionScreen.secondButton = new Button().init();
        SelectionScreen.thirdButton = new Button().init();
        HorseRaceMenu.leftButton = new Button().init();
        HorseRaceMenu.rightButton = new Button().init();
        HorseRaceConfirm.yesButton = new Button().init();
        HorseRaceConfirm.noButton = new Button().init();
        RaceScene.continueButton = new Button().init();
        RaceScene.retryButton = new Button().init();
        BettingPanel.betAmountButton = new Button().init();
        BettingPanel.videoButton = new Button().init();
        BettingPanel.videoButton2 = new Button().init();
        BettingPanel.iapButton1 = new Button().init();
        BettingPanel.iapButton2 = new Button().init();
        BettingPanel.iapButton3 = new Button().init();
        BettingPanel.iapButton4 = new Button().init();
        BettingPanel.iapButton5 = new Button().init();

        mainMenu = new MainMenuScreen().create();
        mainMenu.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, -1, -1);
        mainMenu.initialize();
        mainMenu.canCancel = true;

        // The banner is one row tall at the top; its shop and side panels sit 350 below its
        // centre, in the middle of the screen.
        lobbyBanner = new LobbyScene().configure();
        lobbyBanner.initialize(designWidth / 2, lobbyBanner.rowHeight / 2, designWidth, lobbyBanner.rowHeight, 1.0f, 1.0f, -1, -1);
        lobbyBanner.loadAssets();
        lobbyBanner.canCancel = true;
        // The slot screen places its board this far down, below the banner.
        LobbyScene.sessionCount = lobbyBanner.rowHeight;

        // Eight machine columns 314 wide scroll sideways and settle on a column.
        raceLobby = new RaceLobbyScene().activate();
        raceLobby.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, 8 * 314, -1);
        raceLobby.loadSprites();
        raceLobby.frameCountX = 8;

        horseView = new HorseLikeView().init();
        horseView.initialize(designWidth / 2, designHeight / 2, 380, 350, 1.0f, 1.0f, -1, -1);
        horseView.setup();

        starterBubble = new RaceSceneObject().init();
        starterBubble.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, -1, -1);
        starterBubble.reset();

        // The tutor's welcome over the race lobby, drawn while its flags (screen 3, hits 1, no
        // wins yet) hold. Its page lies up to 406 above its top edge, so that edge sits 406 below
        // the banner: the tutor talks mid-screen and the hand points up at the banner's chips.
        raceCoach = new RaceCountdownScreen().reset();
        raceCoach.initialize(designWidth / 2, (lobbyBanner.rowHeight + 406 + designHeight) / 2, designWidth, designHeight - lobbyBanner.rowHeight - 406, 1.0f, 1.0f, -1, -1);
        raceCoach.loadHelpHand();
        raceCoach.resume(0, 0, 15);

        // The level-up panel that RaceBetScreen.checkLevelUp opens.
        RaceScene levelUp = new RaceScene().create();
        levelUp.initialize(designWidth / 2, designHeight / 2, 420, 410, 1.0f, 1.0f, -1, -1);
        levelUp.setupButtons();
        GameState.levelUpSprite = levelUp;

        // Its pages draw up from its top edge, 324 below the TV's top (36): the first page's panel
        // covers the TV, the next ones ring the race table's heads and cells.
        tutorial = new TutorialScene().setup();
        tutorial.initialize(designWidth / 2, (360 + designHeight) / 2, designWidth, designHeight - 360, 1.0f, 1.0f, -1, -1);
        tutorial.loadAssets();
        // Live from the start: it shows itself only while its tutorial runs.
        tutorial.resume(0, 0, 15);

        createRaceScreen();
        createEditorScreen();
        createSlotScreen();

        // The free gift of the minutes away and the no-internet warning lie over every screen.
        giftPanel = new BackDialog().init();
        giftPanel.initialize(designWidth / 2, designHeight / 2, 300, 360, 1.0f, 1.0f, -1, -1);
        giftPanel.layout();
        offerGift();
        offlinePanel = new RetryScreen().configure();
        offlinePanel.initialize(designWidth / 2, designHeight / 2, 300, 400, 1.0f, 1.0f, -1, -1);
        offlinePanel.layout();
        TextRenderer2.sceneTransition.checkConnectivity();
        offlineCheckPending = true;

        // The main menu is up first, and a waiting login reward is offered there.
        GameState.pendingLoginReward = true;
        switchTo(1);
        autoFinish = false;
    }

    /**
     * Makes the given screen the current one and shows it with the banner where it belongs.
     */
    public final void switchTo(int screen) {
        GameState.currentScreen = screen;
        GameState.screenState = screen;
        GameState.gameMode = screen;
        skipFrame = true;
        if (screen == 1) {
            lobbyBanner.pause(0, 0, 15);
            raceLobby.pause(0, 0, 15);
            // Play slid the menu out to the right; it slides back in from there.
            mainMenu.slideRight(1, 0, 15);
        } else {
            mainMenu.pause(0, 0, 15);
            lobbyBanner.resume(0, 0, 15);
            if (screen == 3) {
                raceLobby.resume(0, 0, 15);
            } else {
                raceLobby.pause(0, 0, 15);
            }
        }
    }

    @Override
    public int handleInput() {
        updateTouchPoint();
        // Events of the game that open dialogs on the screens.
        if (GameState.cloudConflict) {
            GameState.cloudConflict = false;
            GameState.pendingCloudCode = GameState.cloudConflictData;
            GameState.pendingPopupE = true;
        }
        if (GameState.likeMessage.compareTo("") != 0) {
            GameState.pendingMessage = GameState.likeMessage;
            GameState.likeMessage = "";
        }
        if (!updateOffered && GameState.latestVersion > TextRenderer2.sceneTransition.parseFloatSafe(TextRenderer2.versionName)) {
            updateOffered = true;
            GameState.pendingPopupF = true;
        }
        // The start's online probe: without internet the warning opens in its mode 0.
        int status = TextRenderer2.sceneTransition.getNetworkStatus();
        if (offlineCheckPending && status != 0) {
            offlineCheckPending = false;
            if (status == -1) {
                offlinePanel.mode = 0;
                offlinePanel.startTime3 = Engine.getTime();
                offlinePanel.resume(26, 0, 15);
            }
        }
        int screen = GameState.currentScreen;
        int code;
        if (!giftPanel.stopped) {
            if (giftPanel.update() == 100) {
                takeGift();
            }
        } else if (!offlinePanel.stopped) {
            offlinePanel.update();
        } else if (screen == 1) {
            if (!horseView.stopped) {
                horseView.update();
            } else if (mainMenu.update() == 11) {
                switchTo(3);
            }
            // The info panel's user-info button shows the player's own record.
            if (GameState.quitRequested) {
                GameState.quitRequested = false;
                showRecord(GameState.raceState.encodeEntry(0, 0, "0"));
            }
        } else {
            // Panels over the screen take input before the banner and the screen under them.
            boolean taken = screen == 2 ? updateLevelUp() : screen == 3 && updateLobbyPopups();
            if (!taken) {
                onBannerCode(lobbyBanner.update());
            }
            if (!taken && !skipFrame) {
                if (screen == 2) {
                    // The tutorial lies over the race, so it takes the taps while it runs; its
                    // last page points at Start Race, which the bet controls take first.
                    if (GameState.tutorialActive) {
                        if (TutorialScene.tutorialStep == 4) {
                            raceBet.update();
                        }
                        tutorial.update();
                    } else {
                        onRaceCode(updateRaceScreen());
                    }
                } else if (screen == 3) {
                    updateRaceLobby();
                } else if (screen == 4) {
                    if (updateEditorScreen() == 12) {
                        leaveEditor();
                    }
                } else if (screen == 5) {
                    if (updateSlotScreen() == 13) {
                        switchTo(3);
                    }
                }
            }
        }
        endFrame();
        return 0;
    }

    /**
     * 101 opens the character editor from the banner's avatar; nextSceneName names the screen
     * it goes back to. 10 to 13 are Back on screens 2 to 5; on the race it leaves as the race's
     * own Back does, asking first while bets are at risk.
     */
    public final void onBannerCode(int code) {
        if (code == 101) {
            if (GameState.nextSceneName.compareTo("KUDA") == 0) {
                editorReturnScreen = 2;
            } else if (GameState.nextSceneName.compareTo("SLOT") == 0) {
                editorReturnScreen = 5;
            } else {
                editorReturnScreen = 3;
            }
            switchTo(4);
        } else if (code == 10) {
            onRaceCode(askToLeaveRace());
        } else if (code == 13) {
            switchTo(3);
        } else if (code == 11) {
            switchTo(1);
        } else if (code == 12) {
            leaveEditor();
        }
    }

    public final void leaveEditor() {
        // Back ends a locked preview or a declined purchase, so neither is kept on leaving.
        editor.onBack();
        if (GameState.returnToLobby) {
            GameState.returnToLobby = false;
            editorReturnScreen = 3;
        }
        switchTo(editorReturnScreen);
    }

    /**
     * The level-up panel over the race and the slot screen: 100 edits the avatar and comes back,
     * 102 goes to the lobby where a machine unlocked. While it is open it takes all input.
     */
    public final boolean updateLevelUp() {
        int code = GameState.levelUpSprite.update();
        if (code == 100) {
            editorReturnScreen = GameState.currentScreen;
            switchTo(4);
        } else if (code == 102) {
            switchTo(3);
        }
        return code != 0 || !GameState.levelUpSprite.stopped;
    }

    /**
     * The unlock panel, the horse popup and the starter bubble over the race lobby; while one is
     * up it takes all input.
     */
    public final boolean updateLobbyPopups() {
        if (updateUnlockPanel()) {
            return true;
        }
        if (horseView.update() != 0 || !horseView.stopped) {
            return true;
        }
        if (GameState.starterVisible) {
            starterBubble.resume(0, 0, 15);
            starterBubble.update();
            return true;
        }
        return false;
    }

    /**
     * The race lobby's codes: 300+horse, 1000+column and 100+column, 2001 to 2003, 5000.
     */
    public final void updateRaceLobby() {
        int code = raceLobby.update();
        raceCoach.update();
        if (code >= 300 && code < 1000) {
            showLikes(GameState.horses[code - 300]);
            GameState.popupVisible = true;
        } else if (code >= 1000 && code < 1008 || code >= 100 && code < 108) {
            // A locked machine opens its unlock panel instead.
            if (GameState.save.tierFlags[code % 100] == 1) {
                unlockPanel.resume(26, 0, 15);
            } else if (enterSlot(code % 100)) {
                switchTo(5);
            }
        } else if (code >= 2001 && code <= 2003) {
            if (enterRace(code)) {
                switchTo(2);
            }
        } else if (code == 5000) {
            // The promo opens the banner's shop panel.
            GameState.unlockRequested = true;
        }
    }

    /** Opens the horse popup with the given avatar and its likes. */
    public final void showLikes(RaceHorse horse) {
        showRecord(horse.encodeRecord(horse.selectedCol, horse.selectedRow));
    }

    public final void showRecord(String record) {
        horseView.setup();
        horseView.horse.loadFromRecord(record);
        horseView.refreshLike();
        horseView.resume(26, 0, 15);
    }

    /**
     * Draws the current screen between BaseScreen's frame setup and the touch feedback.
     */
    @Override
    public int update() {
        if (super.update() != 0) {
            return 0;
        }
        int screen = GameState.currentScreen;
        if (screen == 1) {
            mainMenu.renderFrame();
            horseView.renderFrame();
        } else {
            if (screen == 2) {
                renderRaceScreen();
                tutorial.renderFrame();
                GameState.levelUpSprite.renderFrame();
            } else if (screen == 3) {
                raceLobby.renderFrame();
                raceCoach.renderFrame();
                starterBubble.renderFrame();
                horseView.renderFrame();
                unlockPanel.renderFrame();
            } else if (screen == 4) {
                renderEditorScreen();
            } else if (screen == 5) {
                renderSlotScreen();
            }
            lobbyBanner.renderFrame();
        }
        giftPanel.renderFrame();
        offlinePanel.renderFrame();
        drawTouchFeedback();
        return 0;
    }

    /** Coming back after HorseRaceScreen2.refreshSessionStats offers the minutes away as a gift. */
    @Override
    public void resetTimer() {
        super.resetTimer();
        offerGift();
    }

    /** The minutes away that refreshSessionStats counted (GameState.timeText), when above 0. */
    public final void offerGift() {
        if (GameState.timeText.isGreaterThanInt(0)) {
            giftPanel.resume(26, 0, 15);
        }
    }

    /** BackDialog's Take: the amount goes to the points it names, once. */
    public final void takeGift() {
        GameState.save.points.addFrom(GameState.timeText);
        GameState.timeText.setInt(0);
        GameState.save.save("free gift", 0, false);
        giftPanel.pause(0, 0, 15);
    }

    // ---- Screen 2, the horse race ("KUDA"): the race issue fills these. ----

    RaceStageScreen raceStage = null;
    RaceScreen2 raceScreen = null;
    RaceBetScreen raceBet = null;
    HorseSelectDialog raceLeaveDialog = null;
    MenuPanel noChipsPanel = null;

    /**
     * The stage fills the screen, the race and its bet table play on the stage's TV, and the bet
     * controls lie over the podiums at the bottom.
     */
    public final void createRaceScreen() {
        raceStage = new RaceStageScreen().enter();
        raceStage.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, -1, -1);
        raceStage.loadTextures();
        raceStage.resume(0, 0, 15);

        // The TV's top edge is 36 below the stage's, so the table's cells lie under the stage's
        // bet grid.
        raceScreen = new RaceScreen2().attach();
        raceScreen.initialize(designWidth / 2, 36 + 170, designWidth, 340, 1.0f, 1.0f, -1, -1);
        raceScreen.loadAssets();
        raceScreen.syncHorseState();
        raceScreen.resume(0, 0, 15);

        raceBet = new RaceBetScreen().init();
        raceBet.initialize(designWidth / 2, designHeight - 195 / 2, designWidth, 195, 1.0f, 1.0f, -1, -1);
        raceBet.initButtons();
        raceBet.resume(0, 0, 15);

        HorseSelectDialog.confirmButton = new Button().init();
        raceLeaveDialog = new HorseSelectDialog().init();
        raceLeaveDialog.initialize(designWidth / 2, designHeight / 2, 350, 220, 1.0f, 1.0f, -1, -1);
        raceLeaveDialog.setup();

        noChipsPanel = new MenuPanel().init();
        noChipsPanel.initialize(designWidth / 2, designHeight / 2, 340, 180, 1.0f, 1.0f, -1, -1);
        noChipsPanel.layoutButtons();

        releaseRaceImages();
    }

    /**
     * Readies the race for the race lobby's code 2001 to 2003; true switches to screen 2. Each
     * visit opens a new betting round.
     */
    public final boolean enterRace(int code) {
        raceStage.restoreTextures();
        raceScreen.releaseImages();
        raceBet.restartRaceTimer();
        GameState.inRace = true;
        GameState.resetEntries();
        raceBet.openRound();
        raceLeaveDialog.pause(0, 0, 15);
        noChipsPanel.pause(0, 0, 15);
        return true;
    }

    /** The stage's, the TV's and the bet controls' images go while the race is not up. */
    public final void releaseRaceImages() {
        raceStage.releaseTextures();
        raceScreen.reloadAssets();
        raceBet.hideHud();
    }

    /**
     * Runs the race screens and acts on their codes. Returns 3 when the player leaves the race.
     */
    public final int updateRaceScreen() {
        // A dialog over the race takes all input while it is up.
        if (!raceLeaveDialog.stopped) {
            // 100: leave and lose the bets.
            if (raceLeaveDialog.update() == 100) {
                raceLeaveDialog.pause(0, 0, 15);
                return 3;
            }
            return 0;
        }
        if (!noChipsPanel.stopped) {
            // 100: to the lobby, where points buy chips.
            return noChipsPanel.update() == 100 ? 3 : 0;
        }
        if (!horseView.stopped) {
            horseView.update();
            return 0;
        }
        // The bet controls lie over the stage, so their buttons take a tap before the stage does.
        int betCode = raceBet.update();
        int code = raceStage.update();
        if (code >= 12 && code <= 56) {
            // No bet without the chips.
            if (!raceBet.placeBet(code)) {
                noChipsPanel.resume(26, 0, 15);
            }
        } else if (code == 1000) {
            // The player's own avatar opens the character editor.
            editorReturnScreen = 2;
            switchTo(4);
            return 0;
        } else if (code >= 100 && code < 1000) {
            // Another avatar shows its likes.
            showLikes(GameState.horses[code - 100]);
        }
        raceScreen.update();
        code = betCode;
        if (code >= 11 && code <= 16) {
            raceScreen.cheer(code - 11);
        }
        raceBet.updateRound();
        if (code == 3) {
            return askToLeaveRace();
        }
        return 0;
    }

    /** Back on the race: 3 leaves at once; with bets at risk the leave dialog asks first (0). */
    public final int askToLeaveRace() {
        if (!raceBet.betsAtRisk()) {
            return 3;
        }
        raceLeaveDialog.resume(26, 0, 15);
        return 0;
    }

    /** 3 leaves the race for the race lobby, with a win not yet taken credited to the chips. */
    public final void onRaceCode(int code) {
        if (code == 3) {
            if (GameState.pendingPayout > 0) {
                GameState.save.chips.addInt(GameState.pendingPayout);
                GameState.pendingPayout = 0;
                GameState.save.save("take all point from kuda win", 0, false);
            }
            GameState.inRace = false;
            releaseRaceImages();
            switchTo(3);
        }
    }

    public final void renderRaceScreen() {
        raceStage.renderFrame();
        raceScreen.renderFrame();
        raceBet.renderFrame();
        horseView.renderFrame();
        noChipsPanel.renderFrame();
        raceLeaveDialog.renderFrame();
    }

    // ---- Screen 4, the CharacterEditor: the editor issue fills these; 12 leaves it. ----

    CharacterEditor editor = null;
    RaceStartScreen editorCoach = null;

    /** The editor fills the screen below the banner; the first-run coach lies over it. */
    public final void createEditorScreen() {
        int top = lobbyBanner.rowHeight;
        editor = new CharacterEditor().init();
        editor.initialize(designWidth / 2, top + (designHeight - top) / 2, designWidth, designHeight - top, 1.0f, 1.0f, -1, -1);
        editor.buildControls();
        editor.resume(0, 0, 15);

        editorCoach = new RaceStartScreen().reset();
        editorCoach.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, -1, -1);
        editorCoach.loadHelpHand();
        // A new save (no first-run step taken, HorseRaceScreen2's test for a new player) starts
        // in the editor's first-run state: hits 1, misses 0.
        if (GameState.save.hits == 0 && GameState.save.misses == 0 && GameState.save.wins == 0 && GameState.save.places == 0) {
            GameState.save.hits = 1;
        }
    }

    /**
     * The first-run coach runs only while it is on, and then takes its taps first (a tap goes to
     * one screen), up to its last step, the name, which has no tap target of its own: from then
     * on the editor's name box takes the tap. 12 is the editor's OK.
     */
    public final int updateEditorScreen() {
        // In the first-run state the name box opens only through the coach's last step.
        if (GameState.save.misses == 0 && GameState.save.hits == 1) {
            GameState.starterVisible = true;
        }
        boolean editorFirst = !GameState.starterVisible || editorCoach.stage == 2;
        int code = editorFirst ? editor.update() : 0;
        if (GameState.starterVisible) {
            if (editorCoach.stopped) {
                editorCoach.resume(0, 0, 15);
            }
            editorCoach.update();
        }
        return editorFirst ? code : editor.update();
    }

    public final void renderEditorScreen() {
        editor.renderFrame();
        editorCoach.renderFrame();
    }

    // ---- Screen 5, the SlotMachineScreen ("SLOT"): the slot issue fills these; 13 leaves it. ----

    SlotMachineScreen slotScreen = null;
    ScoreScreen bigWinPopup = null;
    RaceScreen unlockPanel = null;
    /**
     * Set while the slot's sounds and images are released for a suspended app.
     */
    boolean slotDisabled = false;

    /**
     * The slot screen fills the screen, below the banner; its four shared buttons exist before
     * createSprites lays them out. The big-win popup opens over it, the unlock panel over the
     * race lobby.
     */
    public final void createSlotScreen() {
        SlotMachineScreen.cashTopButton = new Button().init();
        SlotMachineScreen.betButton = new Button().init();
        SlotMachineScreen.spinButton = new Button().init();
        SlotMachineScreen.turboButton = new Button().init();
        slotScreen = new SlotMachineScreen().init();
        slotScreen.initialize(designWidth / 2, designHeight / 2, designWidth, designHeight, 1.0f, 1.0f, -1, -1);
        slotScreen.createSprites();
        slotScreen.resume(0, 0, 15);

        // The popup's frame lies 180 below its top edge, 330 wide.
        bigWinPopup = new ScoreScreen().init();
        bigWinPopup.initialize(designWidth / 2, designHeight / 2, 330, 244, 1.0f, 1.0f, -1, -1);
        bigWinPopup.canCancel = true;

        unlockPanel = new RaceScreen().initialize();
        unlockPanel.initialize(designWidth / 2, designHeight / 2, 390, 300, 1.0f, 1.0f, -1, -1);
        unlockPanel.layoutButtons();
    }

    /**
     * Readies the machine of the given lobby column; true switches to screen 5. The last
     * machine's cells are kept and its symbols released, then this machine's symbols, colours and
     * cells come in.
     */
    public final boolean enterSlot(int column) {
        TileBoard.populateReels();
        TileBoard.activeIndex = column;
        TileBoard.setupTheme();
        // The bet steps follow the chips now, as BET rebuilds them.
        slotScreen.slotGame.initLevelTable();
        bigWinPopup.pause(0, 0, 15);
        // A panel that Back left open is closed, as its X does.
        slotScreen.menuButtons.exitRequested = false;
        slotScreen.menuButtons.pause(0, 0, 15);
        slotScreen.controlPanel.dismissed = false;
        slotScreen.controlPanel.ignoreTouch = false;
        slotScreen.controlPanel.pause(0, 0, 15);
        return true;
    }

    /**
     * The locked machine's unlock panel over the race lobby; while it is up it takes all input.
     */
    public final boolean updateUnlockPanel() {
        if (unlockPanel.stopped) {
            return false;
        }
        unlockPanel.update();
        return true;
    }

    /**
     * Runs the slot screen. The level-up panel a paid spin opens and the big-win popup of a taken
     * win take all input while they are up. Returns 13 when the player leaves for the lobby.
     */
    public final int updateSlotScreen() {
        if (slotDisabled) {
            slotDisabled = false;
            slotScreen.enableButtons();
        }
        if (updateLevelUp()) {
            return 0;
        }
        if (GameState.payoutShown) {
            GameState.payoutShown = false;
            bigWinPopup.resume(26, 0, 15);
        }
        if (!bigWinPopup.stopped) {
            if (bigWinPopup.update() == 1) {
                bigWinPopup.pause(0, 0, 15);
            }
            return 0;
        }
        return slotScreen.update();
    }

    public final void renderSlotScreen() {
        slotScreen.renderFrame();
        bigWinPopup.renderFrame();
        GameState.levelUpSprite.renderFrame();
    }

    /**
     * The suspended app keeps none of the slot's sounds and images; the slot's next frame loads
     * them again.
     */
    @Override
    public void onLeave() {
        slotScreen.disableButtons();
        slotDisabled = true;
    }
}
