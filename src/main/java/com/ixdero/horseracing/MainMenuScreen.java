/*
 * Main menu screen that builds six running horse sprites, its buttons and a set of popup panels in
 * initialize(), draws them each frame in renderFrame(), and handles input in update(). The
 * expected order is the constructor, then initialize(), and only then renderFrame(), update(),
 * resumeSprites() or recycleSprites(), since the sprites and textures stay null until
 * initialize(). update() checks input owners in a fixed order and returns as soon as one reports a
 * nonzero result. It returns 11 after the play button, 0 when input was taken, and otherwise the
 * superclass result. Much of the coordination runs through static GameState flags such as
 * pendingExit, pendingLoginReward and the pendingPopup flags, which update() consumes once each by
 * opening the matching panel.
 */
package com.ixdero.horseracing;

import util.IntParser;

class MainMenuScreen extends HorseSprite {
    /**
     * Six slots that stay null until initialize(); every loop over them runs 0 to 5 by hand, so
     * the length must stay 6.
     */
    HorseSprite2[] horses;
    RetryingTexture logoSprite;
    Button messageButton;
    /**
     * Static, so it is shared by every instance and reachable from resetButtonSkins(). Neither
     * static button is created here, so both must be non-null before initialize() runs.
     */
    static Button playButton;
    static Button otherGameButton;
    Button ourGameButton;
    Button cloudWarningButton;
    Button cloudDataButton;
    /**
     * Its dismissed flag is read in update(), which clears it and raises GameState.pendingExit.
     */
    ConfirmDialog introPanel;
    /**
     * update() treats a result of 100 from this panel as claiming the reward and 101 as exiting
     * the app.
     */
    HorseRaceMenu promptPanel;
    MainMenuScreen2 popupPanelC;
    ExitPanel popupPanelD;
    HorseRaceConfirm popupPanelE;
    ConfirmPanel popupPanelF;
    ModeScreen popupPanelG;
    MoreGamesPanel popupPanelH;
    ResultPanel ratingPanel;
    SettingsDialog settingsPanel;
    /**
     * Language picker: when its languageNameSet flag is raised, update() applies the chosen
     * language to the other widgets and clears the flag.
     */
    LanguageMenu exitPanel;
    RetryingTexture mainBackground;
    RetryingTexture mainBackgroundAlt;

    /**
     * The null checks let this run before the static buttons exist. It sets the same textScale
     * that initialize() gives them.
     */
    public static void resetButtonSkins() {
        if (playButton != null) {
            playButton.textScale = LocalizedStrings.dimAlpha;
        }
        if (otherGameButton != null) {
            otherGameButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    /**
     * Only creates the widgets. Their position, size and images are set in initialize(), and the
     * logo and background textures remain null until then.
     */
    public MainMenuScreen() {
        super();
        this.horses = new HorseSprite2[6];
        this.logoSprite = null;
        this.messageButton = new Button().init();
        this.ourGameButton = new Button().init();
        this.cloudWarningButton = new Button().init();
        this.cloudDataButton = new Button().init();
        this.introPanel = new ConfirmDialog().init();
        this.promptPanel = new HorseRaceMenu().getInstance();
        this.popupPanelC = new MainMenuScreen2().init();
        this.popupPanelD = new ExitPanel().initButtons();
        this.popupPanelE = new HorseRaceConfirm().getInstance();
        this.popupPanelF = new ConfirmPanel().initialize();
        this.popupPanelG = new ModeScreen().init();
        this.popupPanelH = new MoreGamesPanel().setup();
        this.ratingPanel = new ResultPanel().initialize();
        this.settingsPanel = new SettingsDialog().init();
        this.exitPanel = new LanguageMenu().configure();
        this.mainBackground = null;
        this.mainBackgroundAlt = null;
    }

    /**
     * Each horse starts off-screen to the left, at x from -250 to -400, on its own row. The rows
     * are 30 units apart from clipY + 190 (70 + 120), so horse 0 sits at clipY + 190 and horse 5
     * at clipY + 340. Its frameStep, between 5 and 8, is added to posX on every update(), so the
     * horses run at different speeds and spread out.
     */
    public final void initialize() {
        this.horses[0] = new HorseSprite2().self();
        this.horses[0].loadImages();
        this.horses[0].posX = -400.0f;
        this.horses[0].posY = this.clipY + 70.0f + 120.0f;
        this.horses[0].score = 1;
        this.horses[0].showHand = false;
        this.horses[0].frame = 3.0f;
        this.horses[0].frameStep = 5.0f;
        this.horses[1] = new HorseSprite2().self();
        this.horses[1].loadImages();
        this.horses[1].posX = -300.0f;
        this.horses[1].posY = this.clipY + 100.0f + 120.0f;
        this.horses[1].score = 2;
        this.horses[1].showHand = true;
        this.horses[1].frame = 1.0f;
        this.horses[1].frameStep = 6.0f;
        this.horses[2] = new HorseSprite2().self();
        this.horses[2].loadImages();
        this.horses[2].posX = -250.0f;
        this.horses[2].posY = this.clipY + 130.0f + 120.0f;
        this.horses[2].score = 3;
        this.horses[2].showHand = false;
        this.horses[2].frame = 4.0f;
        this.horses[2].frameStep = 5.0f;
        this.horses[3] = new HorseSprite2().self();
        this.horses[3].loadImages();
        this.horses[3].posX = -355.0f;
        this.horses[3].posY = this.clipY + 160.0f + 120.0f;
        this.horses[3].score = 4;
        this.horses[3].showHand = true;
        this.horses[3].frame = 3.0f;
        this.horses[3].frameStep = 8.0f;
        this.horses[4] = new HorseSprite2().self();
        this.horses[4].loadImages();
        this.horses[4].posX = -380.0f;
        this.horses[4].posY = this.clipY + 190.0f + 120.0f;
        this.horses[4].score = 5;
        this.horses[4].showHand = true;
        this.horses[4].frame = 1.0f;
        this.horses[4].frameStep = 7.0f;
        this.horses[5] = new HorseSprite2().self();
        this.horses[5].loadImages();
        this.horses[5].posX = -290.0f;
        this.horses[5].posY = this.clipY + 220.0f + 120.0f;
        this.horses[5].score = 6;
        this.horses[5].showHand = false;
        this.horses[5].frame = 4.0f;
        this.horses[5].frameStep = 5.0f;
        // Must come after all six sprites exist, because it copies each color set into horses[i].
        initHorseColors();
        this.logoSprite = new RetryingTexture().setup("main_logo.png", 0.5f, 0.5f);
        // A bar near the bottom edge that is wider than the screen: y = clipY + height - 150 -
        // topOffset and width = 1.3 * width. With clipY 0, height 800 and width 480, that is y =
        // 650 - topOffset and a width of 624.
        this.messageButton.initialize(0, (int) (this.clipY + this.height - 100.0f - 50.0f - GameState.topOffset), (int) (this.width * 1.3f), 40, 0.8f, 0.8f, -1, -1);
        this.messageButton.setup("Message", 3, 26, "", 0, 0);
        this.messageButton.tinted = false;
        this.messageButton.showText = 0;
        this.messageButton.tintR = 0.0f;
        this.messageButton.tintG = 0.0f;
        this.messageButton.tintB = 0.0f;
        playButton.initialize(0, 80, 200, 70, 1.0f, 1.0f, -1, -1);
        playButton.setup(LocalizedStrings.playLabel, 3, 26, "but_play.png", 0, 0);
        playButton.textScale = LocalizedStrings.dimAlpha;
        playButton.setSpeedPercent(3.0f);
        playButton.tinted = false;
        playButton.showText = 0;
        playButton.tintR = 0.9019608f;
        playButton.tintG = 1.0f;
        playButton.tintB = 0.9019608f;
        playButton.textR = 0.0f;
        playButton.textG = 0.0f;
        playButton.textB = 0.0f;
        playButton.highlighted = false;
        // resume(26, 0, 15) is the call used throughout this class to bring a widget up. pause(0,
        // 0, 15) is its counterpart.
        playButton.resume(26, 0, 15);
        otherGameButton.initialize(0, 150, 200, 50, 1.0f, 1.0f, -1, -1);
        otherGameButton.setup(LocalizedStrings.languageName, 3, 26, "but_else.png", 0, 0);
        otherGameButton.textScale = LocalizedStrings.dimAlpha;
        otherGameButton.tinted = false;
        otherGameButton.showText = 0;
        otherGameButton.tintR = 0.9019608f;
        otherGameButton.tintG = 1.0f;
        otherGameButton.tintB = 0.9019608f;
        otherGameButton.textR = 0.0f;
        otherGameButton.textG = 0.0f;
        otherGameButton.textB = 0.0f;
        otherGameButton.highlighted = false;
        otherGameButton.resume(26, 0, 15);
        // The two 70x70 icon buttons sit side by side at x 205 and x 135, on a row raised by
        // topOffset.
        this.ourGameButton.initialize(205, 365 - GameState.topOffset, 70, 70, 1.0f, 1.0f, -1, -1);
        this.ourGameButton.setup("", 3, 26, "ourothergame.png", 0, 0);
        this.ourGameButton.tinted = false;
        this.ourGameButton.showText = 0;
        this.ourGameButton.tintR = 1.0f;
        this.ourGameButton.tintG = 1.0f;
        this.ourGameButton.tintB = 1.0f;
        this.ourGameButton.textR = 0.0f;
        this.ourGameButton.textG = 0.0f;
        this.ourGameButton.textB = 0.0f;
        this.ourGameButton.highlighted = false;
        this.ourGameButton.resume(26, 0, 15);
        // Both cloud buttons share x 135, y 365 - topOffset. update() keeps at most one of them
        // active, and it skips a stopped one, so the hidden button cannot take touches at that
        // spot.
        this.cloudWarningButton.initialize(135, 365 - GameState.topOffset, 70, 70, 1.0f, 1.0f, -1, -1);
        this.cloudWarningButton.setup("", 3, 26, "cloudwarning.png", 0, 0);
        this.cloudWarningButton.tinted = false;
        this.cloudWarningButton.showText = 0;
        this.cloudWarningButton.tintR = 1.0f;
        this.cloudWarningButton.tintG = 1.0f;
        this.cloudWarningButton.tintB = 1.0f;
        this.cloudWarningButton.textR = 0.0f;
        this.cloudWarningButton.textG = 0.0f;
        this.cloudWarningButton.textB = 0.0f;
        this.cloudWarningButton.highlighted = false;
        this.cloudWarningButton.resume(26, 0, 15);
        this.cloudDataButton.initialize(135, 365 - GameState.topOffset, 70, 70, 1.0f, 1.0f, -1, -1);
        this.cloudDataButton.setup("", 3, 26, "cloudData.png", 0, 0);
        this.cloudDataButton.tinted = false;
        this.cloudDataButton.showText = 0;
        this.cloudDataButton.tintR = 1.0f;
        this.cloudDataButton.tintG = 1.0f;
        this.cloudDataButton.tintB = 1.0f;
        this.cloudDataButton.textR = 0.0f;
        this.cloudDataButton.textG = 0.0f;
        this.cloudDataButton.textB = 0.0f;
        this.cloudDataButton.highlighted = false;
        this.cloudDataButton.resume(26, 0, 15);
        // Every popup is placed at x 0, y -topOffset with its own size, then has its buttons laid
        // out. The sizing call stays ahead of the layout call for each panel.
        this.introPanel.initialize(0, 0 - GameState.topOffset, 250, 200, 1.0f, 1.0f, -1, -1);
        this.introPanel.layout();
        this.promptPanel.initialize(0, 0 - GameState.topOffset, 450, 300, 1.0f, 1.0f, -1, -1);
        this.promptPanel.layoutButtons();
        this.popupPanelC.initialize(0, 0 - GameState.topOffset, 380, 410, 1.0f, 1.0f, -1, -1);
        this.popupPanelC.layoutButtons();
        this.popupPanelD.initialize(0, 0 - GameState.topOffset, 380, 350, 1.0f, 1.0f, -1, -1);
        this.popupPanelD.layoutButtons();
        this.popupPanelE.initialize(0, 0 - GameState.topOffset, 380, 430, 1.0f, 1.0f, -1, -1);
        this.popupPanelE.layoutButtons();
        this.popupPanelF.initialize(0, 0 - GameState.topOffset, 380, 350, 1.0f, 1.0f, -1, -1);
        this.popupPanelF.setupButtons();
        this.popupPanelG.initialize(0, 0 - GameState.topOffset, 380, 350, 1.0f, 1.0f, -1, -1);
        this.popupPanelG.layoutButtons();
        this.popupPanelH.initialize(0, 0 - GameState.topOffset, 400, 600, 1.0f, 1.0f, -1, -1);
        this.popupPanelH.initButtons();
        this.ratingPanel.initialize(0, 0 - GameState.topOffset, 450, 230, 1.0f, 1.0f, -1, -1);
        this.ratingPanel.setupButtons();
        // A bar 70 high centred on the screen's vertical midpoint, y = height / 2 - 35 -
        // topOffset, and 80 wider than the screen.
        this.settingsPanel.initialize(0, (int) ((this.height / 2.0f) - 35.0f - GameState.topOffset), (int) (this.width + 80.0f), 70, 1.0f, 1.0f, -1, -1);
        this.settingsPanel.layoutButtons();
        this.settingsPanel.tinted = false;
        this.settingsPanel.resume(0, 0, 15);
        // Parks the settings bar at x = -width, off the left edge (for a width of 480, at x -480).
        // update() slides it to x 0 to open it and back to -width to close it, always at the same
        // y.
        this.settingsPanel.moveTo(0, (int) (-this.width), (int) ((this.height / 2.0f) - 35.0f - GameState.topOffset), 30);
        this.exitPanel.initialize(0, 20 - GameState.topOffset, 400, 680, 1.0f, 1.0f, -1, -1);
        this.exitPanel.layoutButtons();
        this.mainBackground = new RetryingTexture().setup("mainbg.png", 0.0f, 0.0f);
        this.mainBackgroundAlt = new RetryingTexture().setup("mainbg_.png", 0.0f, 0.0f);
    }

    /**
     * Fills the six-entry GameState color arrays with one palette per horse, then copies entry i
     * into horses[i]. Every horse gets shade -1 and the same side color. Only the base and hand
     * colors differ.
     */
    public final void initHorseColors() {
        GameState.baseRedColors[0] = 0.61960787f;
        GameState.baseGreenColors[0] = 0.27450982f;
        GameState.baseBlueColors[0] = 0.12941177f;
        GameState.shadeRedColors[0] = -1.0f;
        GameState.shadeGreenColors[0] = -1.0f;
        GameState.shadeBlueColors[0] = -1.0f;
        GameState.sideRedColors[0] = 0.49411765f;
        GameState.sideGreenColors[0] = 0.12941177f;
        GameState.sideBlueColors[0] = 0.078431375f;
        GameState.faceRedColors[0] = 1.0f;
        GameState.faceGreenColors[0] = 1.0f;
        GameState.faceBlueColors[0] = 1.0f;
        GameState.handRedColors[0] = 1.0f;
        GameState.handGreenColors[0] = 0.0f;
        GameState.handBlueColors[0] = 0.0f;
        GameState.baseRedColors[1] = 0.7372549f;
        GameState.baseGreenColors[1] = 0.3137255f;
        GameState.baseBlueColors[1] = 0.16862746f;
        GameState.shadeRedColors[1] = -1.0f;
        GameState.shadeGreenColors[1] = -1.0f;
        GameState.shadeBlueColors[1] = -1.0f;
        GameState.sideRedColors[1] = 0.49411765f;
        GameState.sideGreenColors[1] = 0.12941177f;
        GameState.sideBlueColors[1] = 0.078431375f;
        GameState.faceRedColors[1] = 1.0f;
        GameState.faceGreenColors[1] = 1.0f;
        GameState.faceBlueColors[1] = 1.0f;
        GameState.handRedColors[1] = 1.0f;
        GameState.handGreenColors[1] = 0.3372549f;
        GameState.handBlueColors[1] = 0.3372549f;
        GameState.baseRedColors[2] = 0.7764706f;
        GameState.baseGreenColors[2] = 0.3137255f;
        GameState.baseBlueColors[2] = 0.12941177f;
        GameState.shadeRedColors[2] = -1.0f;
        GameState.shadeGreenColors[2] = -1.0f;
        GameState.shadeBlueColors[2] = -1.0f;
        GameState.sideRedColors[2] = 0.49411765f;
        GameState.sideGreenColors[2] = 0.12941177f;
        GameState.sideBlueColors[2] = 0.078431375f;
        GameState.faceRedColors[2] = 1.0f;
        GameState.faceGreenColors[2] = 1.0f;
        GameState.faceBlueColors[2] = 1.0f;
        GameState.handRedColors[2] = 0.3372549f;
        GameState.handGreenColors[2] = 0.3372549f;
        GameState.handBlueColors[2] = 0.7529412f;
        GameState.baseRedColors[3] = 0.65882355f;
        GameState.baseGreenColors[3] = 0.3529412f;
        GameState.baseBlueColors[3] = 0.16862746f;
        GameState.shadeRedColors[3] = -1.0f;
        GameState.shadeGreenColors[3] = -1.0f;
        GameState.shadeBlueColors[3] = -1.0f;
        GameState.sideRedColors[3] = 0.49411765f;
        GameState.sideGreenColors[3] = 0.12941177f;
        GameState.sideBlueColors[3] = 0.078431375f;
        GameState.faceRedColors[3] = 1.0f;
        GameState.faceGreenColors[3] = 1.0f;
        GameState.faceBlueColors[3] = 1.0f;
        GameState.handRedColors[3] = 1.0f;
        GameState.handGreenColors[3] = 0.3372549f;
        GameState.handBlueColors[3] = 0.7529412f;
        GameState.baseRedColors[4] = 0.61960787f;
        GameState.baseGreenColors[4] = 0.39215687f;
        GameState.baseBlueColors[4] = 0.16862746f;
        GameState.shadeRedColors[4] = -1.0f;
        GameState.shadeGreenColors[4] = -1.0f;
        GameState.shadeBlueColors[4] = -1.0f;
        GameState.sideRedColors[4] = 0.49411765f;
        GameState.sideGreenColors[4] = 0.12941177f;
        GameState.sideBlueColors[4] = 0.078431375f;
        GameState.faceRedColors[4] = 1.0f;
        GameState.faceGreenColors[4] = 1.0f;
        GameState.faceBlueColors[4] = 1.0f;
        GameState.handRedColors[4] = 0.5294118f;
        GameState.handGreenColors[4] = 0.17254902f;
        GameState.handBlueColors[4] = 0.7529412f;
        GameState.baseRedColors[5] = 0.7372549f;
        GameState.baseGreenColors[5] = 0.27450982f;
        GameState.baseBlueColors[5] = 0.24705882f;
        GameState.shadeRedColors[5] = -1.0f;
        GameState.shadeGreenColors[5] = -1.0f;
        GameState.shadeBlueColors[5] = -1.0f;
        GameState.sideRedColors[5] = 0.49411765f;
        GameState.sideGreenColors[5] = 0.12941177f;
        GameState.sideBlueColors[5] = 0.078431375f;
        GameState.faceRedColors[5] = 1.0f;
        GameState.faceGreenColors[5] = 1.0f;
        GameState.faceBlueColors[5] = 1.0f;
        GameState.handRedColors[5] = 0.7529412f;
        GameState.handGreenColors[5] = 0.7529412f;
        GameState.handBlueColors[5] = 1.0f;
        // The upper bound 5 matches the six array slots filled above, and horses[0..5] must
        // already be set.
        for (int i = 0; i <= 5; i++) {
            this.horses[i].baseRed = GameState.baseRedColors[i];
            this.horses[i].baseGreen = GameState.baseGreenColors[i];
            this.horses[i].baseBlue = GameState.baseBlueColors[i];
            this.horses[i].shadeRed = GameState.shadeRedColors[i];
            this.horses[i].shadeGreen = GameState.shadeGreenColors[i];
            this.horses[i].shadeBlue = GameState.shadeBlueColors[i];
            this.horses[i].sideRed = GameState.sideRedColors[i];
            this.horses[i].sideGreen = GameState.sideGreenColors[i];
            this.horses[i].sideBlue = GameState.sideBlueColors[i];
            this.horses[i].faceRed = GameState.faceRedColors[i];
            this.horses[i].faceGreen = GameState.faceGreenColors[i];
            this.horses[i].faceBlue = GameState.faceBlueColors[i];
            this.horses[i].handRed = GameState.handRedColors[i];
            this.horses[i].handGreen = GameState.handGreenColors[i];
            this.horses[i].handBlue = GameState.handBlueColors[i];
        }
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    /**
     * Reloads the three textures created in initialize(). recycleSprites() frees the same three,
     * so the two calls are meant to be paired.
     */
    public final void resumeSprites() {
        this.logoSprite.loadTexture();
        this.mainBackground.loadTexture();
        this.mainBackgroundAlt.loadTexture();
    }

    public final void recycleSprites() {
        this.logoSprite.dispose();
        this.mainBackground.dispose();
        this.mainBackgroundAlt.dispose();
    }

    @Override
    public final int renderFrame() {
        // Draws nothing while stopped or when the superclass frame call returns 0, and always
        // returns 0. Draw order is back to front, so later calls appear on top.
        if (!this.stopped && super.renderFrame() != 0) {
            // A solid fill under the background. The color is then reset to white so the following
            // draws use it rather than the fill color.
            TextRenderer2.renderer.setColor(0.447f, 0.576f, 0.4f);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0f, this.clipY + 0.0f, this.textureWidth, this.textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
            this.mainBackground.drawAt(this.clipX, this.clipY - GameState.topOffset);
            this.logoSprite.drawClipped(0.0f, this.clipY + 70.0f, 0, 0.7f, 0.7f);
            for (int i = 0; i <= 5; i++) {
                this.horses[i].draw();
            }
            // The second background layer is drawn after the horses, at clipY + 353, so it covers
            // the lower part of the running horses.
            this.mainBackgroundAlt.drawAt(this.clipX, this.clipY + 353.0f);
            playButton.renderFrame();
            otherGameButton.renderFrame();
            this.ourGameButton.renderFrame();
            this.cloudWarningButton.renderFrame();
            this.cloudDataButton.renderFrame();
            this.popupPanelC.renderFrame();
            this.popupPanelD.renderFrame();
            this.popupPanelE.renderFrame();
            this.popupPanelF.renderFrame();
            this.popupPanelG.renderFrame();
            this.popupPanelH.renderFrame();
            this.settingsPanel.renderFrame();
            this.exitPanel.renderFrame();
            this.ratingPanel.renderFrame();
            this.introPanel.renderFrame();
            this.promptPanel.renderFrame();
            // The message button is drawn after every panel, so it appears above them all.
            this.messageButton.renderFrame();
            super.draw();
        }
        return 0;
    }

    /**
     * Runs the per-frame logic. Every early return calls endFrame() before leaving, while the path
     * that falls through ends with popMatrix().
     */
    @Override
    public final int update() {
        // Builds playerId only once, while it is empty and an account is signed in. The email is
        // lowercased, then each "." becomes "DOT" and each "@" becomes "AT", so "Ab.c" becomes
        // "abDOTc".
        if (GameState.cloudSave.loadSignedInAccount() && GameState.playerId.compareTo("") == 0) {
            GameState.playerId = CommonUtils.replaceLiteral(GameState.cloudSave.getEmail().toLowerCase(), ".", "DOT");
            GameState.playerId = CommonUtils.replaceLiteral(GameState.playerId, "@", "AT");
        }
        // The two cloud buttons share one position, so at most one is shown. Neither shows when
        // canCloudSave is 0, the data button shows when logged in, and the warning button shows
        // otherwise.
        if (GameState.canCloudSave == 0) {
            this.cloudWarningButton.pause(0, 0, 15);
            this.cloudDataButton.pause(0, 0, 15);
        } else if (GameState.cloudSave.loadSignedInAccount()) {
            this.cloudWarningButton.pause(0, 0, 15);
            this.cloudDataButton.resume(0, 0, 15);
        } else {
            this.cloudWarningButton.resume(0, 0, 15);
            this.cloudDataButton.pause(0, 0, 15);
        }
        super.computeScreenPos();
        if (!this.stopped) {
            // The flag is cleared only when the prompt is actually shown. If no reward is
            // available yet, it stays raised and is checked again on the next update.
            if (GameState.pendingLoginReward && GameState.effectLayer.hasReward()) {
                this.promptPanel.setSelection(1);
                this.promptPanel.resume(26, 0, 15);
                GameState.pendingLoginReward = false;
            }
            // When a reward is waiting, the prompt opens with selection 0 instead of exiting, and
            // exiting then depends on the prompt returning 101. Without a reward the app exits at
            // once.
            if (GameState.pendingExit) {
                if (GameState.effectLayer.hasReward()) {
                    this.promptPanel.setSelection(0);
                    this.promptPanel.resume(26, 0, 15);
                    GameState.pendingExit = false;
                } else {
                    GameState.pendingExit = false;
                    exitApp();
                }
            }
            // Each horse moves right by its frameStep and wraps once it passes 500. For example, a
            // horse with step 8 at x 496 reaches 504 and restarts at -500. The horses move before
            // any input check, so they keep running while panels are open.
            for (int i3 = 0; i3 <= 5; i3++) {
                HorseSprite2 horseSprite2 = this.horses[i3];
                horseSprite2.posX += horseSprite2.frameStep;
                if (this.horses[i3].posX > 500.0f) {
                    this.horses[i3].posX = -500.0f;
                }
                this.horses[i3].nextFrame();
            }
            // The message button has the highest input priority: if it takes the input, nothing
            // else is checked this update.
            if (this.messageButton.update() != 0) {
                super.endFrame();
                return 0;
            }
            // Applies a language chosen in the picker once. The button label comes from the
            // picker, the string tables are reloaded, and each widget that caches text is
            // refreshed. The cast requires Engine.display to be a HorseRaceScreen2.
            if (this.exitPanel.languageNameSet) {
                otherGameButton.text = this.exitPanel.selectedLanguageName;
                LocalizedStrings.selectLanguage();
                GameState.applyLanguage();
                bindButtonIcons();
                ResultPanel.resetSharedButton();
                this.introPanel.setConfirmText();
                this.promptPanel.setButtonImages();
                this.settingsPanel.onShow();
                ((HorseRaceScreen2) Engine.display).view.editor.refreshMenu();
                this.exitPanel.languageNameSet = false;
            }
            // exitCountdown works as a small state machine: 1 opens the bar (set to 2, touches
            // ignored, slide to x 0), 2 means open, and 3 closes it (back to 0, touches allowed,
            // slide to -width, settings saved). Whatever the state, input stops here while the bar
            // reports a nonzero result.
            if (this.settingsPanel.update() != 0) {
                if (this.settingsPanel.exitCountdown == 1) {
                    this.settingsPanel.exitCountdown = 2;
                    this.settingsPanel.ignoreTouch = true;
                    TextRenderer2.clickSound.play(0, 0);
                    this.settingsPanel.moveTo(26, 0, (int) ((this.height / 2.0f) - 35.0f - GameState.topOffset), 30);
                }
                if (this.settingsPanel.exitCountdown == 3) {
                    this.settingsPanel.exitCountdown = 0;
                    this.settingsPanel.ignoreTouch = false;
                    TextRenderer2.clickSound.play(0, 0);
                    this.settingsPanel.moveTo(26, (int) (-this.width), (int) ((this.height / 2.0f) - 35.0f - GameState.topOffset), 30);
                    GameState.save.save("setting", 0, false);
                }
                super.endFrame();
                return 0;
            } else if (this.introPanel.update() != 0) {
                super.endFrame();
                return 0;
            } else {
                // The prompt's result is read once into a local so that 100 and 101 are tested
                // against a single update call.
                int update2 = this.promptPanel.update();
                if (update2 == 100) {
                    GameState.effectLayer.claim();
                    super.endFrame();
                    return 0;
                } else if (update2 == 101) {
                    GameState.pendingExit = false;
                    exitApp();
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelC.update() != 0) {
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelD.update() != 0) {
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelE.update() != 0) {
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelF.update() != 0) {
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelG.update() != 0) {
                    super.endFrame();
                    return 0;
                } else if (this.popupPanelH.update() != 0) {
                    super.endFrame();
                    return 0;
                } else {
                    // The yes answer is taken once: dismissed is cleared as pendingExit is raised.
                    if (this.introPanel.dismissed) {
                        this.introPanel.dismissed = false;
                        GameState.pendingExit = true;
                    }
                    // The rating panel is updated only after the popups and after the intro answer
                    // has been handled.
                    if (this.ratingPanel.update() != 0) {
                        super.endFrame();
                        return 0;
                    }
                    // Both rating flags wait until the panel has stopped, so their effects run
                    // only after it has closed.
                    if (this.ratingPanel.closePending && this.ratingPanel.stopped) {
                        this.ratingPanel.closePending = false;
                    }
                    if (this.ratingPanel.exitRequested && this.ratingPanel.stopped) {
                        this.ratingPanel.exitRequested = false;
                        // Records when the rating request was accepted, saves, logs the event, and
                        // then opens the store page.
                        GameState.save.lastRateTime = TextRenderer2.sceneTransition.getElapsedSeconds();
                        GameState.save.save("want to rate", 0, false);
                        GameState.cloudSave.logAnalyticsItem("WantToRatePop");
                        TextRenderer2.sceneTransition.openUrl(GameState.storeUrl);
                    }
                    // The update panel's button opens the store page and closes the panel.
                    if (this.popupPanelF.exitRequested) {
                        this.popupPanelF.exitRequested = false;
                        this.popupPanelF.pause(0, 0, 15);
                        TextRenderer2.sceneTransition.openUrl(GameState.storeUrl);
                    }
                    // Each of these one-shot flags is cleared before its panel opens, so a single
                    // raise opens the panel once. These panels were already updated earlier in
                    // this call, so a panel opened here first receives input on the next update.
                    if (TextRenderer2.centered) {
                        TextRenderer2.centered = false;
                        this.popupPanelC.resume(26, 0, 15);
                    }
                    if (GameState.pendingPopupD) {
                        GameState.pendingPopupD = false;
                        this.popupPanelD.resume(26, 0, 15);
                    }
                    if (GameState.pendingPopupF) {
                        GameState.pendingPopupF = false;
                        this.popupPanelF.resume(26, 0, 15);
                    }
                    if (GameState.pendingPopupG) {
                        GameState.pendingPopupG = false;
                        this.popupPanelG.resume(26, 0, 15);
                    }
                    if (GameState.pendingPopupE) {
                        GameState.pendingPopupE = false;
                        this.popupPanelE.resume(26, 0, 15);
                    }
                    if (GameState.pendingPopupH) {
                        GameState.pendingPopupH = false;
                        this.popupPanelH.resume(26, 0, 15);
                    }
                    if (TextRenderer2.fullscreen) {
                        TextRenderer2.fullscreen = false;
                        // The rating panel's buttons are laid out again each time it is opened.
                        this.ratingPanel.setupButtons();
                        this.ratingPanel.resume(26, 0, 15);
                    }
                    // The language picker is checked before the menu buttons so an open picker
                    // takes the touch first.
                    if (this.exitPanel.update() != 0) {
                        super.endFrame();
                        return 0;
                    } else if (playButton.update() != 0) {
                        // Starts the screen's exit movement and returns 11 to the caller, the only
                        // nonzero result this method produces itself.
                        moveRight(1, 0, 15);
                        super.endFrame();
                        return 11;
                    } else if (this.ourGameButton.update() != 0) {
                        // Opens the popup only through the flag, so it appears one update later
                        // when the flag is consumed above.
                        GameState.pendingPopupH = true;
                        super.endFrame();
                        return 0;
                    } else if (!this.cloudWarningButton.stopped && this.cloudWarningButton.update() != 0) {
                        GameState.pendingPopupD = true;
                        super.endFrame();
                        return 0;
                    } else if (!this.cloudDataButton.stopped && this.cloudDataButton.update() != 0) {
                        // Unlike the warning button, this one opens its panel directly instead of
                        // through a pending flag.
                        this.popupPanelG.resume(26, 0, 15);
                        super.endFrame();
                        return 0;
                    } else if (otherGameButton.update() != 0) {
                        // The picker is brought up with ignoreTouch set.
                        this.exitPanel.ignoreTouch = true;
                        this.exitPanel.resume(26, 0, 15);
                        super.endFrame();
                        return 0;
                    }
                }
            }
        }
        // Reached when the screen is stopped or when no widget above took the input.
        int update3 = super.update();
        // result 3 is the back action: close the settings bar if open, otherwise ask to exit
        if (!this.stopped && update3 == 3) {
            // State 2 means the settings bar is open, so back slides it off-screen without saving.
            // Otherwise back raises pendingExit, which the next update turns into a reward prompt
            // or an exit.
            if (this.settingsPanel.exitCountdown == 2) {
                this.settingsPanel.exitCountdown = 0;
                this.settingsPanel.ignoreTouch = false;
                TextRenderer2.clickSound.play(0, 0);
                this.settingsPanel.moveTo(26, (int) (-this.width), (int) ((this.height / 2.0f) - 35.0f - GameState.topOffset), 30);
            } else {
                GameState.pendingExit = true;
            }
            // Returns 0 so the caller does not act on the back result a second time.
            super.popMatrix();
            return 0;
        }
        super.popMatrix();
        return update3;
    }

    /**
     * Calls the superclass self() and returns this typed as MainMenuScreen so it can be chained.
     */
    public final MainMenuScreen create() {
        super.self();
        return this;
    }

    /**
     * Copies the current localized labels into the two static buttons; it is called after a
     * language change.
     */
    public final void bindButtonIcons() {
        playButton.text = LocalizedStrings.playLabel;
        otherGameButton.text = LocalizedStrings.languageName;
    }

    /**
     * Logs the exit and queues reward reminders only when debugMode is on and notificationsAllowed is
     * nonzero. HorseRaceScreen2.releaseAll() is always called last.
     */
    public final void exitApp() {
        // The exit is saved first, before any reminder is queued.
        GameState.save.save("exit app", -1, true);
        // Takes the hour as the first ":"-separated field of the current time text, so "21:05"
        // gives 21. IntParser.parse must accept that field.
        int b = IntParser.parse(CommonUtils.splitLiteral(TextRenderer2.sceneTransition.getCurrentTime(), ":")[0].trim());
        if (TextRenderer2.debugMode && GameState.notificationsAllowed != 0) {
            // the first reminder's amount depends on the current hour
            if (b < 3 || b >= 19) {
                GameState.effectLayer.add(LocalizedStrings.loginRewardFullText, LocalizedStrings.collectNowText, GameState.collectPointsB, 1, "PointToCollect", -1);
            } else {
                GameState.effectLayer.add(LocalizedStrings.loginRewardFullText, LocalizedStrings.collectNowText, GameState.collectPointsA, 1, "PointToCollect", -1);
            }
            // Two further reminders follow with collectPointsC and collectPointsD, passed 2 and 3
            // where the first reminder passed 1.
            GameState.effectLayer.add(LocalizedStrings.dontLetExpireText, LocalizedStrings.claimRewardNow, GameState.collectPointsC, 2, "PointToCollect", -1);
            GameState.effectLayer.add(LocalizedStrings.dontLetExpireText, LocalizedStrings.claimRewardNow, GameState.collectPointsD, 3, "PointToCollect", -1);
        }
        HorseRaceScreen2.releaseAll();
    }
}
