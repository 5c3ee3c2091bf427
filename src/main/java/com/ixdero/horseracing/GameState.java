/*
 * Holds the whole game's shared state as static fields, plus the static routines that set that
 * state up and run the race lobby. resetGameState must run first: it sets the engine statics,
 * gives most fields their starting values and allocates the lane, slot and crowd arrays. loadLobby
 * then creates the shared horse objects, and loadSpriteAssets loads the textures and sounds.
 * resetEntries builds a round's field, odds and lanes, and updateRaceRound draws its result.
 * scheduleSlot and scheduleEntries refill lanes, all through the six-lane arrays and the fifteen
 * per-pair slot arrays. The two cloud methods read or write the save record keyed by playerId.
 */
package com.ixdero.horseracing;

/**
 * The game's global state: every value the screens, the race, the slots and the services share.
 * GameData, gameState, RaceManager2, MachineState, Assets, BoardGraphics and the state part of Game
 * are this holder under other names; the save record is {@link #save}.
 */
class GameState {
    /**
     * None of the fields has an initializer. resetGameState gives many of them their starting
     * values, so a field it does not set keeps Java's default (false, 0, 0.0 or null) until other
     * code sets it.
     */
    static boolean adRequested;
    static boolean adsUnlocked;
    static boolean ageChecked;
    static boolean ageFlagged;
    static boolean allowAutoSave;
    static boolean autoPlay;
    static boolean bannerEnabled;
    static boolean betActive;
    static boolean betPanelShown;
    static boolean bettingOpen;
    static boolean bigWinAnnounced;
    static boolean bonusSoundPlayed;
    static boolean cloudClearPending;
    static boolean cloudConflict;
    static boolean cooldownEnabled;
    static boolean exiting;
    static boolean fastMode;
    static boolean flushed;
    static boolean forcePayout;
    static boolean geoPending;
    static boolean hasSavedPayout;
    static boolean inputLocked;
    static boolean inRace;
    static boolean introActive;
    static boolean introSkippable;
    static boolean isDialogOpen;
    static boolean isPaused;
    static boolean isTransitioning;
    static boolean keepAutoPlay;
    static boolean kudaEnabled;
    static boolean needsRefresh;
    static boolean notificationChanged;
    static boolean payoutPending;
    static boolean payoutShown;
    static boolean pendingExit;
    static boolean pendingLoginReward;
    static boolean pendingPopupD;
    static boolean pendingPopupE;
    static boolean pendingPopupF;
    static boolean pendingPopupG;
    static boolean pendingPopupH;
    static boolean popupVisible;
    static boolean quitRequested;
    static boolean returnToLobby;
    static boolean running;
    static boolean saveComplete;
    static boolean saveEnabled;
    static boolean showingResults;
    static boolean skipRandomEvents;
    static boolean slotUnavailable;
    static boolean starterVisible;
    static boolean stateReady;
    static boolean transitionPending;
    static boolean tutorialActive;
    static boolean tutorialDismissed;
    static boolean tutorialDone;
    static boolean unlockRequested;
    /**
     * Several of these ints hold times taken from Engine.getTime(), such as lastSaveTime,
     * lastLaneChangeTime, lastRespawnTime and cloudClearTime, which the methods below stamp.
     */
    static int adCooldownStart;
    static int adInitAttempts;
    static int adInitTime;
    static int adRequestStage;
    static int adsUseInterval;
    static int ageCategory;
    static int animDelay;
    static int animDuration;
    static int animSpeed;
    static int animSpeedInterval;
    static int animTime;
    static int animTimeInterval;
    static int bannerRefreshTime;
    static int betAmount;
    static int betAmount2;
    static int betAmount3;
    static int betAmount4;
    static int betPayout;
    static int bodySpriteY;
    static int boostSpriteY;
    static int canCloudSave;
    static int canShowBanner;
    static int cashOutFlag;
    static int cashOutStart;
    static int cloudClearTime;
    static int collectPointsA;
    static int collectPointsB;
    static int collectPointsC;
    static int collectPointsD;
    static int cooldownMinutes;
    static int countdownLength;
    static int countdownStart;
    static int currentScreen;
    static int extraCount;
    static int extraFlag;
    static int firstPick;
    static int gameMode;
    static int holdStartTime;
    /**
     * The size of the current field. resetGameState sets it to 6 and resetEntries sets it to
     * horses.length. scheduleSlot picks people by index 0 to horseCount - 1, so it must never
     * exceed the number of horses.
     */
    static int horseCount;
    static int idleLaneDelay;
    static int inHouseBannerFlag;
    static int interstitialCheckTime;
    static int interstitialIntervalMs;
    static int jackpotBonus;
    static int laneChangeDelay;
    static int lastActiveTime;
    static int lastActivityTime;
    static int lastAdCheck;
    static int lastBetTime;
    static int lastBigWinTime;
    static int lastInputTime;
    static int lastLaneChangeTime;
    static int lastLikeTime;
    static int lastMoveTime;
    static int lastPayout;
    static int lastPayoutFlag;
    static int lastPromoTime;
    static int lastPurchaseCheckTime;
    static int lastRespawnTime;
    static int lastSaveTime;
    static int lastSpawnTime;
    static int lastSyncTime;
    static int lastTier;
    static int lastWinBalance;
    static int latestVersionRequired;
    static int leftoverMultiplier;
    static int levelUpTime;
    static int loadCompleteTime;
    static int loadTime;
    static int machineUnlockLevel;
    static int maxNameLength;
    /**
     * The largest pair payout of the current round, recomputed by resetEntries from the odds. It
     * holds 10 from resetGameState until the first round is built.
     */
    static int maxPayoutFactor;
    static int newUserThreshold;
    static int notificationsAllowed;
    static int payoutAmount;
    static int payoutScale;
    static int pendingBonusSlot;
    static int pendingPayout;
    static int pendingPurchaseType;
    static int pendingRecordTimer;
    static int pendingTouchTime;
    static int phase;
    static int platformMode;
    static int playerPoints;
    static int promoStep;
    static int pulseInterval;
    static int pulseTime;
    static int raceDataRequestTime;
    static int ready;
    static int resetTimeA;
    static int resetTimeB;
    static int resetTimeC;
    static int resultCode;
    static int rewardedCheckTime;
    static int roundsPlayed;
    static int savedPayout;
    static int screenState;
    static int scrollOffset;
    static int secondPick;
    /**
     * The winning pair's slot, drawn by updateRaceRound. It uses the same numbering as payouts and
     * playerBets, the one RaceScreen2.slotOfPair gives.
     */
    static int selectedSlot;
    static int signalDuration;
    static int signalStart;
    static int spawnInterval;
    static int spriteOffsetY;
    static int stageDuration;
    static int stageStartTime;
    static int startTime;
    static int storeInitStep;
    static int storeInitTime;
    static int syncIntervalMs;
    static int tapStartTime;
    static int topOffset;
    static int totalPlayerBets;
    static int tutorialDuration;
    static int tutorialStartTime;
    static int unlockBalance;
    static int unlockTime;
    static int winLevel;
    static int winScore;
    static int winValue;
    /**
     * Colour components in the 0 to 1 range, set in resetGameState. Several names carry the same
     * value (headerR, headerRed and headerColorR are all 0.15), so a colour change needs each of
     * its aliases changed.
     */
    static float accentB;
    static float accentBlue;
    static float accentG;
    static float accentGreen;
    static float accentR;
    static float accentRed;
    static float backgroundB;
    static float backgroundColorB;
    static float backgroundColorG;
    static float backgroundColorR;
    static float backgroundG;
    static float backgroundR;
    static float betBlue;
    static float betGreen;
    static float betRed;
    static float bgBlue;
    static float bgGreen;
    static float bgRed;
    static float buttonB;
    static float buttonG;
    static float buttonR;
    static float buttonTextB;
    static float buttonTextG;
    static float buttonTextR;
    static float buttonTintB;
    static float buttonTintG;
    static float buttonTintR;
    static float closeTextB;
    static float closeTextG;
    static float closeTextR;
    static float closeTintB;
    static float closeTintBlue;
    static float closeTintG;
    static float closeTintGreen;
    static float closeTintR;
    static float closeTintRed;
    static float dialogB;
    static float dialogG;
    static float dialogR;
    static float floorBlue;
    static float floorGreen;
    static float floorRed;
    static float headerB;
    static float headerBlue;
    static float headerColorB;
    static float headerColorG;
    static float headerColorR;
    static float headerG;
    static float headerGreen;
    static float headerR;
    static float headerRed;
    static float highlightB;
    static float highlightG;
    static float highlightR;
    static float kudaIncreaser;
    static float labelB;
    static float labelBlue;
    static float labelG;
    static float labelGreen;
    static float labelR;
    static float labelRed;
    static float latestVersion;
    static float menuBlue;
    static float menuGreen;
    static float menuRed;
    static float panelB;
    static float panelBlue;
    static float panelColorB;
    static float panelColorG;
    static float panelColorR;
    static float panelG;
    static float panelGreen;
    static float panelOffsetY;
    static float panelR;
    static float panelRed;
    static float scale5000;
    static float scale50000;
    static float scale500000;
    static float scaleGolds50;
    static float scaleGolds500;
    static float selectedB;
    static float selectedG;
    static float selectedR;
    static float shadeBlue;
    static float shadeGreen;
    static float shadeRed;
    static float slotBlue;
    static float slotGreen;
    static float slotRed;
    static float textB;
    static float textBlue;
    static float textColorB;
    static float textColorG;
    static float textColorR;
    static float textG;
    static float textGreen;
    static float textR;
    static float textRed;
    static float tileB;
    static float tileG;
    static float tileR;
    static float titleB;
    static float titleBlue;
    static float titleG;
    static float titleGreen;
    static float titleR;
    static float titleRed;
    /**
     * resetGameState starts these strings as "" rather than null. The methods below test them with
     * compareTo(""), which would throw on null.
     */
    static String cloudConflictData;
    static String cloudLoadKey;
    static String currency5000;
    static String currency50000;
    static String currency500000;
    static String currencyGolds50;
    static String currencyGolds500;
    static String entrySuffix;
    static String extraResponse;
    static String highScoreUrl;
    static String likedHorseNames;
    static String likedNames;
    static String likeMessage;
    static String nextSceneName;
    static String pendingCloudCode;
    static String pendingLogUrl;
    static String pendingMessage;
    static String pendingName;
    static String pendingRecordKey;
    static String playerId;
    static String price5000;
    static String price50000;
    static String price500000;
    static String priceGolds50;
    static String priceGolds500;
    static String privacyPolicyUrl;
    static String purchasedKeys;
    static String purchaseState;
    static String raceDataResponse;
    static String raceDataUrl;
    static String serverBaseUrl;
    static String storeUrl;
    /**
     * Service objects. resetGameState leaves them null, and every method here that uses one checks
     * it for null first.
     */
    static AdManager ads;
    static AgeSignalsChecker ageChecker;
    static AnalyticsSetup analytics;
    static CloudSaveManager cloudSave;
    static Event highScoreRequest;
    static HorseSprite accountInfo;
    static HorseSprite levelUpSprite;
    static JsonObject purchaseJson;
    static NativeNumber eventLog;
    static NativeNumber moneyText;
    static NativeNumber scoreText;
    static NativeNumber timeText;
    static NotificationScheduler effectLayer;
    static RaceHorse avatar;
    static RaceHorse currentHorse;
    static RaceHorse playerHorse;
    static RaceHorse previewHorse;
    static RaceHorse raceHorse;
    /**
     * After loadLobby, raceState, avatar, snapshotHorse and playerHorse are one object, so a
     * change through any of these names shows through the others.
     */
    static RaceHorse raceState;
    static RaceHorse snapshotHorse;
    /**
     * Six entries, allocated empty by resetGameState and filled by loadLobby. resetEntries reuses
     * the same objects each round and does not create new ones.
     */
    static RaceHorse[] horses;
    /**
     * The save record. resetGameState sets it to null. resetEntries reads save.locale whenever
     * race data is present, and the cloud methods skip their work while it is null.
     */
    static RaceSave save;
    static RetryingTexture blinkSprite;
    static RetryingTexture bodySprite;
    static RetryingTexture boostSprite;
    static RetryingTexture horizontalBorder;
    static RetryingTexture horizontalEdge;
    static RetryingTexture indexTableA;
    static RetryingTexture indexTableC;
    static RetryingTexture indexTableE;
    static RetryingTexture isFlagged;
    static RetryingTexture jumpBodySprite;
    static RetryingTexture lockIcon;
    static RetryingTexture logoImage;
    static RetryingTexture machineBadge;
    static RetryingTexture machineOverlay;
    static RetryingTexture newBadge;
    static RetryingTexture popupFrame;
    static RetryingTexture sketchLineImage;
    static RetryingTexture sketchLineYImage;
    static RetryingTexture stateCode;
    static RetryingTexture verticalBorder;
    static RetryingTexture verticalEdge;
    static RetryingTexture[] accessorySprites;
    static RetryingTexture[] bottomSprites;
    static RetryingTexture[] bridleSprites;
    static RetryingTexture[] browSprites;
    static RetryingTexture[] colorOverlaySprites;
    static RetryingTexture[] colorSprites;
    static RetryingTexture[] eyeSprites;
    static RetryingTexture[] eyeWhiteSprites;
    static RetryingTexture[] faceDetailSprites;
    static RetryingTexture[] facePartSprites;
    static RetryingTexture[] faceSprites;
    static RetryingTexture[] hairBackSprites;
    static RetryingTexture[] hairFrontSprites;
    static RetryingTexture[] hatSprites;
    static RetryingTexture[] headSprites;
    static RetryingTexture[] hoofBoostSprites;
    static RetryingTexture[] hoofFrameSprites;
    static RetryingTexture[] hoofJumpSprites;
    static RetryingTexture[] hoofSprites;
    static RetryingTexture[] irisSprites;
    static RetryingTexture[] itemSprites;
    static RetryingTexture[] jockeySprites;
    static RetryingTexture[] laneSprites;
    static RetryingTexture[] legBackSprites;
    static RetryingTexture[] legFrontSprites;
    static RetryingTexture[] lipSprites;
    static RetryingTexture[] machineSprites;
    static RetryingTexture[] mountJumpSprites;
    static RetryingTexture[] mountSprites;
    static RetryingTexture[] mouthSprites;
    static RetryingTexture[] noseSprites;
    static RetryingTexture[] pantsSprites;
    static RetryingTexture[] pupilSprites;
    static RetryingTexture[] shirtSprites;
    static RetryingTexture[] topSprites;
    static RetryingTexture[] visorSprites;
    static SoundClip coinEffect;
    static SoundClip levelUpClip;
    static SoundClip soundEffect;
    static SoundClip soundPool;
    static StoreSync store;
    static String[] horseNames;
    static String[] productsType1;
    static String[] productsType2;
    static String[] productsType3;
    static String[] purchaseCounts;
    static String[] purchaseExtras;
    static String[] purchaseKeys;
    static String[] purchaseNames;
    /**
     * Lane flags indexed 0 to 5, one per podium lane, allocated with six entries in
     * resetGameState.
     */
    static boolean[] isPlayerLane;
    static boolean[] laneEmpty;
    static boolean[] laneInFront;
    static boolean[] laneShown;
    static boolean[] pendingMoves;
    static float[] accessoryColorB;
    static float[] accessoryColorG;
    static float[] accessoryColorR;
    static float[] accessoryScales;
    static float[] baseBlueColors;
    static float[] baseGreenColors;
    static float[] baseRedColors;
    static float[] bodyBlue;
    static float[] bodyGreen;
    static float[] bodyRed;
    static float[] bottomB;
    static float[] bottomG;
    static float[] bottomR;
    static float[] eyeB;
    static float[] eyeBlue;
    static float[] eyeColorB;
    static float[] eyeColorG;
    static float[] eyeColorR;
    static float[] eyeG;
    static float[] eyeGreen;
    static float[] eyeR;
    static float[] eyeRed;
    static float[] faceBlueColors;
    static float[] faceColorB;
    static float[] faceColorG;
    static float[] faceColorR;
    static float[] faceGreenColors;
    static float[] faceRedColors;
    static float[] flagBlue;
    static float[] flagGreen;
    static float[] flagRed;
    static float[] hairB;
    static float[] hairBlue;
    static float[] hairColorB;
    static float[] hairColorG;
    static float[] hairColorR;
    static float[] hairG;
    static float[] hairGreen;
    static float[] hairR;
    static float[] hairRed;
    static float[] handBlueColors;
    static float[] handGreenColors;
    static float[] handRedColors;
    static float[] itemB;
    static float[] itemG;
    static float[] itemR;
    static float[] itemScales;
    static float[] laneBlue;
    static float[] laneGreen;
    static float[] laneRed;
    static float[] maneBlue;
    static float[] maneGreen;
    static float[] maneRed;
    static float[] mouthB;
    static float[] mouthColorB;
    static float[] mouthColorG;
    static float[] mouthColorR;
    static float[] mouthG;
    static float[] mouthR;
    static float[] pantsColorB;
    static float[] pantsColorG;
    static float[] pantsColorR;
    static float[] saddleBlue;
    static float[] saddleGreen;
    static float[] saddleRed;
    static float[] shadeBlueColors;
    static float[] shadeGreenColors;
    static float[] shadeRedColors;
    static float[] shirtBlue;
    static float[] shirtColorB;
    static float[] shirtColorG;
    static float[] shirtColorR;
    static float[] shirtGreen;
    static float[] shirtRed;
    static float[] sideBlueColors;
    static float[] sideGreenColors;
    static float[] sideRedColors;
    static float[] skinB;
    static float[] skinBlue;
    static float[] skinG;
    static float[] skinGreen;
    static float[] skinR;
    static float[] skinRed;
    static float[] tailBlue;
    static float[] tailGreen;
    static float[] tailRed;
    static float[] topB;
    static float[] topG;
    static float[] topR;
    static float[] visorBlue;
    static float[] visorGreen;
    static float[] visorRed;
    static int[] accessoryColorUnlockLevels;
    static int[] accessoryUnlockLevels;
    static int[] betSteps;
    static int[] bottomColorCurrencies;
    static int[] bottomColorPrices;
    static int[] bottomColorUnlockLevels;
    static int[] bottomCurrencies;
    static int[] bottomPrices;
    static int[] bottomUnlockLevels;
    static int[] browCurrencies;
    static int[] browPrices;
    static int[] browUnlockLevels;
    static int[] colorOverlayIndex;
    static int[] colorSpriteIndex;
    static int[] crowdBets;
    static int[] eyeColorCurrencies;
    static int[] eyeColorPrices;
    static int[] eyeColorUnlockLevels;
    static int[] eyeCurrencies;
    static int[] eyeIndices;
    static int[] eyePrices;
    static int[] eyeUnlockLevels;
    static int[] eyeWhiteIndex;
    static int[] eyeWhiteIndices;
    static int[] faceColorCurrencies;
    static int[] faceColorPrices;
    static int[] faceColorUnlockLevels;
    static int[] faceCurrencies;
    static int[] faceDetailUnlockLevels;
    static int[] facePartUnlockLevels;
    static int[] facePrices;
    static int[] faceUnlockLevels;
    static int[] hairBackIndex;
    static int[] hairBackIndices;
    static int[] hairColorCurrencies;
    static int[] hairColorPrices;
    static int[] hairColorUnlockLevels;
    static int[] hairCurrencies;
    static int[] hairFrontIndex;
    static int[] hairFrontIndices;
    static int[] hairPrices;
    static int[] hairUnlockLevels;
    static int[] hoofBoostY;
    static int[] hoofFrameY;
    static int[] hoofSpriteY;
    static int[] irisIndex;
    static int[] irisIndices;
    static int[] itemColorCurrencies;
    static int[] itemColorPrices;
    static int[] itemColorUnlockLevels;
    static int[] itemCurrencies;
    static int[] itemPrices;
    static int[] itemUnlockLevels;
    static int[] jockeySpriteIndex;
    /**
     * The field index of the person standing in each lane, with -1 for nobody. resetEntries clears
     * every lane to -1, and scheduleSlot fills the lanes.
     */
    static int[] laneHorseIndex;
    static int[] laneOffsets;
    /**
     * The offset each lane is moving toward. Only setSlot writes it.
     */
    static int[] laneOffsetTargets;
    static int[] lanePos;
    static int[] laneSpriteX;
    static int[] laneSpriteY;
    /**
     * The position each lane is moving toward. Only setSlot writes it. scheduleSlot sets it to 620
     * while setting the current position to 800.
     */
    static int[] laneTargetPos;
    static int[] leftFlashTimes;
    static int[] legBackIndex;
    static int[] legFrontIndex;
    static int[] lipIndices;
    static int[] mountSpriteX;
    static int[] mountSpriteY;
    static int[] mouthColorCurrencies;
    static int[] mouthColorPrices;
    static int[] mouthColorUnlockLevels;
    static int[] mouthCurrencies;
    static int[] mouthIndices;
    static int[] mouthPrices;
    static int[] mouthUnlockLevels;
    static int[] noseCurrencies;
    static int[] nosePrices;
    static int[] noseUnlockLevels;
    static int[] pantsColorUnlockLevels;
    static int[] pantsUnlockLevels;
    /**
     * One payout per unordered pair of horses numbered 1 to 6. The pair loops give 5 + 4 + 3 + 2 +
     * 1 = 15 pairs, which is why this array and the other per-slot arrays have 15 entries.
     */
    static int[] payouts;
    static int[] playerBets;
    static int[] prizeFactors;
    static int[] pupilIndices;
    /**
     * How many horses of the field have each tier 0, 1 and 2, counted by resetEntries. Tiers
     * outside that range are not counted.
     */
    static int[] rankCounts;
    static int[] rightFlashTimes;
    static int[] shirtColorUnlockLevels;
    static int[] shirtUnlockLevels;
    static int[] skinColorUnlockLevels;
    static int[] topColorCurrencies;
    static int[] topColorPrices;
    static int[] topColorUnlockLevels;
    static int[] topCurrencies;
    static int[] topPrices;
    static int[] topUnlockLevels;
    static int[] visorSpriteIndex;

    /** Sets every global that nothing else sets. */
    static void resetGameState() {
        // The engine statics are set here.
        Engine.platform = Game.getInstance();
        // Engine.platform is assigned before anything else, then the graphics and text statics,
        // then the game's own fields. Code that runs before this call would see these statics
        // unset.
        Graphics2.state = new RenderSettings();
        GraphicsState.initialized = false;
        GraphicsState.framebufferBinding = new int[1];
        GraphicsState.matrixStack = new ObjectPool().self();
        GraphicsState.renderState = new RenderState();
        // -1 is stored here as the starting mode, a value apart from the non-negative ones.
        GraphicsState.mode = -1;
        GraphicsState.matrixA = new float[16];
        GraphicsState.matrixB = new float[16];
        GraphicsState.matrixC = new float[] {1.0F, 1.0F, 1.0F, 1.0F};
        GraphicsState.matrixD = new float[] {1.0F, 1.0F, 1.0F, 1.0F};
        GraphicsState.matrixE = new float[4];
        GraphicsState.matrixF = new float[] {0.0F, 0.0F, 0.0F, 1.0F};
        GraphicsState.matrixG = new float[16];
        GraphicsState.matrixH = new float[16];
        GraphicsState.projection = new float[16];
        GraphicsState.vertexData = new float[16];
        // Stepping by 5 over 16 entries touches indices 0, 5, 10 and 15. These form the diagonal
        // of a 4 by 4 matrix, so both matrices start as identity matrices.
        for (int i = 0; i < 16; i += 5) {
            GraphicsState.projection[i] = 1.0F;
            GraphicsState.vertexData[i] = 1.0F;
        }
        ShaderUtil.statusBuffer = new int[1];
        GLTexture.textureCache = new IntDiffLabel().init();
        TextureRegion.filterMask = 15631;
        AsyncEvents.dispatcher = new EntityList().self();
        // Shared sentinel values are created once here: an empty JSON string, a "0" string value
        // and the null instance, for other code to reuse.
        JsonString.EMPTY = new JsonString().setValue("");
        StringValue.empty = new StringValue().setValue("0");
        NullValue.instance = new NullValue().reset();
        TextRenderer2.cursorIndex = 300;
        TextRenderer2.maxLineWidth = 800;
        TextRenderer2.viewportHeight = 30;
        TextRenderer2.wrapEnabled = false;
        // The lobby crowd's cells: 10 lanes by 8 columns, the columns as far apart as the lobby's.
        RaceHorse.laneX = new int[10];
        // The lane and cell tables are allocated before RaceHorse.initTables runs. If initTables
        // fills these tables, it needs them to exist first.
        RaceHorse.laneY = new int[10];
        RaceHorse.cellOccupied = new boolean[80];
        RaceHorse.cellStride = 314;
        RaceHorse.initTables();
        // Most flags start false. allowAutoSave, cooldownEnabled, kudaEnabled, running,
        // saveComplete and saveEnabled start true.
        adRequested = false;
        adsUnlocked = false;
        ageChecked = false;
        ageFlagged = false;
        allowAutoSave = true;
        autoPlay = false;
        bannerEnabled = false;
        betActive = false;
        betPanelShown = false;
        bettingOpen = false;
        bigWinAnnounced = false;
        bonusSoundPlayed = false;
        cloudClearPending = false;
        cloudConflict = false;
        cooldownEnabled = true;
        exiting = false;
        fastMode = false;
        flushed = false;
        forcePayout = false;
        geoPending = false;
        hasSavedPayout = false;
        inputLocked = false;
        inRace = false;
        introActive = false;
        introSkippable = false;
        isDialogOpen = false;
        isPaused = false;
        isTransitioning = false;
        keepAutoPlay = false;
        kudaEnabled = true;
        needsRefresh = false;
        notificationChanged = false;
        payoutPending = false;
        payoutShown = false;
        pendingExit = false;
        pendingLoginReward = false;
        pendingPopupD = false;
        pendingPopupE = false;
        pendingPopupF = false;
        pendingPopupG = false;
        pendingPopupH = false;
        popupVisible = false;
        quitRequested = false;
        returnToLobby = false;
        running = true;
        saveComplete = true;
        saveEnabled = true;
        showingResults = false;
        skipRandomEvents = false;
        slotUnavailable = false;
        starterVisible = false;
        stateReady = false;
        transitionPending = false;
        tutorialActive = false;
        tutorialDismissed = false;
        tutorialDone = false;
        unlockRequested = false;
        adCooldownStart = 0;
        adInitAttempts = 0;
        adInitTime = 0;
        adRequestStage = 0;
        adsUseInterval = 1;
        ageCategory = 0;
        animDelay = 100;
        animDuration = 100;
        animSpeed = 0;
        animSpeedInterval = 100;
        animTime = 0;
        animTimeInterval = 2000;
        bannerRefreshTime = 0;
        betAmount = 1;
        betAmount2 = 0;
        betAmount3 = 0;
        betAmount4 = 0;
        betPayout = 0;
        bodySpriteY = 0;
        boostSpriteY = 0;
        // Starting both at 1 lets tickTimer turn the banner on once an ad manager exists.
        canCloudSave = 1;
        canShowBanner = 1;
        cashOutFlag = 0;
        cashOutStart = 0;
        cloudClearTime = 0;
        collectPointsA = 14400;
        collectPointsB = 36000;
        collectPointsC = 86400;
        collectPointsD = 259200;
        cooldownMinutes = 0;
        countdownLength = 3000;
        countdownStart = 0;
        currentScreen = 1;
        extraCount = 1;
        extraFlag = 1;
        firstPick = 0;
        gameMode = 0;
        holdStartTime = 0;
        // The starting field of six matches the six horse slots and the six-entry lane arrays
        // allocated further down.
        horseCount = 6;
        idleLaneDelay = 3000;
        inHouseBannerFlag = 0;
        interstitialCheckTime = 0;
        interstitialIntervalMs = 60000;
        jackpotBonus = 0;
        laneChangeDelay = 1000;
        lastActiveTime = 0;
        lastActivityTime = 0;
        lastAdCheck = 0;
        lastBetTime = 0;
        lastBigWinTime = 0;
        lastInputTime = 0;
        lastLaneChangeTime = 0;
        lastLikeTime = 0;
        lastMoveTime = 0;
        lastPayout = 0;
        lastPayoutFlag = 0;
        lastPromoTime = 0;
        lastPurchaseCheckTime = 0;
        lastRespawnTime = 0;
        lastSaveTime = 0;
        lastSpawnTime = 0;
        lastSyncTime = 0;
        lastTier = 0;
        lastWinBalance = 0;
        latestVersionRequired = 0;
        leftoverMultiplier = 1;
        levelUpTime = 0;
        loadCompleteTime = 0;
        loadTime = 0;
        machineUnlockLevel = 0;
        maxNameLength = 12;
        maxPayoutFactor = 10;
        newUserThreshold = 3;
        notificationsAllowed = 1;
        payoutAmount = 0;
        payoutScale = 1;
        pendingBonusSlot = 0;
        pendingPayout = 0;
        pendingPurchaseType = 0;
        pendingRecordTimer = 0;
        pendingTouchTime = 0;
        phase = 0;
        platformMode = 0;
        playerPoints = 0;
        promoStep = 0;
        pulseInterval = 2000;
        pulseTime = 0;
        raceDataRequestTime = 0;
        ready = 0;
        resetTimeA = 0;
        resetTimeB = 0;
        resetTimeC = 0;
        resultCode = 0;
        rewardedCheckTime = 0;
        roundsPlayed = 0;
        savedPayout = 0;
        screenState = 1;
        scrollOffset = 0;
        secondPick = 0;
        selectedSlot = 0;
        signalDuration = 0;
        signalStart = 0;
        spawnInterval = 2000;
        spriteOffsetY = 0;
        stageDuration = 3000;
        stageStartTime = 0;
        startTime = 0;
        storeInitStep = 0;
        storeInitTime = 0;
        syncIntervalMs = 600000;
        tapStartTime = 0;
        topOffset = 0;
        totalPlayerBets = 0;
        tutorialDuration = 3000;
        tutorialStartTime = 0;
        unlockBalance = 0;
        unlockTime = 0;
        winLevel = 0;
        winScore = 0;
        winValue = 0;
        // The colour defaults are written out once per alias, so aliases that must match are each
        // given the same number.
        accentB = 0.1f;
        accentBlue = 0.1f;
        accentG = 0.6f;
        accentGreen = 0.6f;
        accentR = 1.0f;
        accentRed = 1.0f;
        backgroundB = 0.3f;
        backgroundColorB = 0.3f;
        backgroundColorG = 0.6f;
        backgroundColorR = 0.3f;
        backgroundG = 0.6f;
        backgroundR = 0.3f;
        betBlue = 0.2f;
        betGreen = 0.75f;
        betRed = 0.9f;
        bgBlue = 0.3f;
        bgGreen = 0.6f;
        bgRed = 0.3f;
        buttonB = 0.3f;
        buttonG = 0.6f;
        buttonR = 0.2f;
        buttonTextB = 1.0f;
        buttonTextG = 1.0f;
        buttonTextR = 1.0f;
        buttonTintB = 0.3f;
        buttonTintG = 0.6f;
        buttonTintR = 0.2f;
        closeTextB = 1.0f;
        closeTextG = 1.0f;
        closeTextR = 1.0f;
        closeTintB = 0.2f;
        closeTintBlue = 0.2f;
        closeTintG = 0.2f;
        closeTintGreen = 0.2f;
        closeTintR = 0.8f;
        closeTintRed = 0.8f;
        dialogB = 0.85f;
        dialogG = 0.93f;
        dialogR = 0.95f;
        floorBlue = 0.25f;
        floorGreen = 0.4f;
        floorRed = 0.55f;
        headerB = 0.6f;
        headerBlue = 0.6f;
        headerColorB = 0.6f;
        headerColorG = 0.3f;
        headerColorR = 0.15f;
        headerG = 0.3f;
        headerGreen = 0.3f;
        headerR = 0.15f;
        headerRed = 0.15f;
        highlightB = 0.4f;
        highlightG = 0.9f;
        highlightR = 1.0f;
        kudaIncreaser = 1.0f;
        labelB = 0.1f;
        labelBlue = 0.1f;
        labelG = 0.1f;
        labelGreen = 0.1f;
        labelR = 0.1f;
        labelRed = 0.1f;
        latestVersion = 0.0f;
        menuBlue = 0.6f;
        menuGreen = 0.4f;
        menuRed = 0.2f;
        panelB = 0.85f;
        panelBlue = 0.85f;
        panelColorB = 0.85f;
        panelColorG = 0.93f;
        panelColorR = 0.95f;
        panelG = 0.93f;
        panelGreen = 0.93f;
        panelOffsetY = 0.0f;
        panelR = 0.95f;
        panelRed = 0.95f;
        scale5000 = 0.99f;
        scale50000 = 4.99f;
        scale500000 = 19.99f;
        scaleGolds50 = 0.99f;
        scaleGolds500 = 4.99f;
        selectedB = 0.2f;
        selectedG = 0.8f;
        selectedR = 1.0f;
        shadeBlue = 0.6f;
        shadeGreen = 0.6f;
        shadeRed = 0.6f;
        slotBlue = 0.6f;
        slotGreen = 0.2f;
        slotRed = 0.6f;
        textB = 0.1f;
        textBlue = 0.1f;
        textColorB = 0.1f;
        textColorG = 0.1f;
        textColorR = 0.1f;
        textG = 0.1f;
        textGreen = 0.1f;
        textR = 0.1f;
        textRed = 0.1f;
        tileB = 0.8f;
        tileG = 0.9f;
        tileR = 0.9f;
        titleB = 0.3f;
        titleBlue = 0.3f;
        titleG = 0.1f;
        titleGreen = 0.1f;
        titleR = 0.1f;
        titleRed = 0.1f;
        cloudConflictData = "";
        cloudLoadKey = "";
        currency5000 = "";
        currency50000 = "";
        currency500000 = "";
        currencyGolds50 = "";
        currencyGolds500 = "";
        entrySuffix = "";
        extraResponse = "";
        highScoreUrl = "";
        likedHorseNames = "";
        likedNames = "";
        likeMessage = "";
        nextSceneName = "";
        pendingCloudCode = "";
        pendingLogUrl = "";
        pendingMessage = "";
        pendingName = "";
        pendingRecordKey = "";
        playerId = "";
        price5000 = "";
        price50000 = "";
        price500000 = "";
        priceGolds50 = "";
        priceGolds500 = "";
        // The owner's page for deleting a player's data: a placeholder to fill in.
        privacyPolicyUrl = "https://core.racing.example/horseracing/DELETE_DATA_PAGE";
        purchasedKeys = "";
        purchaseState = "";
        raceDataResponse = "";
        raceDataUrl = "";
        // resetEntries appends the race-data script name and the encoded entry to this base to
        // build raceDataUrl.
        serverBaseUrl = "https://core.racing.example/horseracing/";
        storeUrl = "https://play.google.com/store/apps/details?id=com.ixdero.horseracing";
        // Each service is cleared here, so a second call to resetGameState drops the references
        // held by the previous session.
        ads = null;
        ageChecker = null;
        analytics = null;
        cloudSave = null;
        highScoreRequest = null;
        accountInfo = null;
        levelUpSprite = null;
        purchaseJson = null;
        effectLayer = null;
        // This allocates six null references. loadLobby must fill them before resetEntries calls
        // reset() on each horse.
        horses = new RaceHorse[6];
        save = null;
        store = null;
        horseNames = new String[100];
        // The product ids of the first product list. The other lists start empty, so code that
        // loops over them does nothing until they are filled.
        productsType1 = new String[] {"points5000", "points50000", "points500000", "golds50", "golds500"};
        productsType2 = new String[0];
        productsType3 = new String[0];
        purchaseCounts = new String[0];
        purchaseExtras = new String[0];
        purchaseKeys = new String[0];
        purchaseNames = new String[0];
        isPlayerLane = new boolean[6];
        laneEmpty = new boolean[6];
        laneShown = new boolean[6];
        pendingMoves = new boolean[6];
        baseBlueColors = new float[6];
        baseGreenColors = new float[6];
        baseRedColors = new float[6];
        faceBlueColors = new float[6];
        faceGreenColors = new float[6];
        faceRedColors = new float[6];
        handBlueColors = new float[6];
        handGreenColors = new float[6];
        handRedColors = new float[6];
        shadeBlueColors = new float[6];
        shadeGreenColors = new float[6];
        shadeRedColors = new float[6];
        sideBlueColors = new float[6];
        sideGreenColors = new float[6];
        sideRedColors = new float[6];
        // A fixed ladder of bet sizes, from 1 up to 100 in seven steps.
        betSteps = new int[] {1, 2, 5, 10, 20, 50, 100};
        // The per-slot arrays are sized 15, one entry per horse pair. resetEntries replaces them
        // with fresh zeroed arrays each round.
        crowdBets = new int[15];
        laneHorseIndex = new int[6];
        laneOffsets = new int[6];
        laneOffsetTargets = new int[6];
        lanePos = new int[6];
        laneTargetPos = new int[6];
        leftFlashTimes = new int[15];
        payouts = new int[15];
        playerBets = new int[15];
        // prizeFactors runs alongside horseNames: entry i belongs to the name at index i, so both
        // tables have 100 entries.
        prizeFactors = new int[100];
        // The offline crowd (RaceHorse.randomize): named as the game names a player who gives no
        // name, each name with its likes per point of speed.
        for (int i = 0; i < 100; i++) {
            // Each name is "User" followed by a number 863 apart from the last: i = 0 gives
            // User10000, i = 1 gives User10863 and i = 99 gives User95437. The factor cycles 1 to
            // 5, so i = 7 gets 3.
            horseNames[i] = "User" + (10000 + i * 863);
            prizeFactors[i] = 1 + i % 5;
        }
        rankCounts = new int[3];
        rightFlashTimes = new int[15];
    }

    /** The program's main: creates the application and hands it to the engine. */
    static void startSession() {
        // Building the screen object and calling setup is the whole entry point. The state reset
        // and asset loading are left to the calls setup makes.
        new HorseRaceScreen2().setup();
    }

    /** A table of length slots that all show the one image name. */
    static RetryingTexture[] spriteTable(String name, int length) {
        // Every slot of the table references the same single RetryingTexture, so the image is set
        // up once however long the table is. A change to one entry's texture state shows in all
        // entries.
        RetryingTexture[] sprites = new RetryingTexture[length];
        RetryingTexture sprite = new RetryingTexture().setup(name, 0.0F, 0.0F);
        java.util.Arrays.fill(sprites, sprite);
        return sprites;
    }

    /** Creates the shared objects: the player's horse and avatar, the lobby horses, the counters. */
    static void loadLobby() {
        // raceState is reset once and then shared under three more names. currentHorse is a
        // second, separate object shared with previewHorse, so the preview can change without
        // touching the player's horse.
        raceState = new RaceHorse().self();
        raceState.reset();
        avatar = raceState;
        snapshotHorse = raceState;
        playerHorse = raceState;
        currentHorse = new RaceHorse().self();
        currentHorse.reset();
        previewHorse = currentHorse;
        // This fills the array allocated by resetGameState, so loadLobby must come after that
        // call. Its length decides how many field horses exist.
        for (int i = 0; i < horses.length; i++) {
            horses[i] = new RaceHorse().self();
        }
        // The counters start from the string "0".
        scoreText = NativeNumber.ofString("0");
        effectLayer = new NotificationScheduler();
        eventLog = NativeNumber.ofString("0");
    }

    /** Loads the textures and sounds the screens read from GameState. */
    static void loadSpriteAssets() {
        // Each texture is set up with the offsets 0, 0. The screens then read these statics
        // directly, so loadSpriteAssets must run before any screen draws them.
        blinkSprite = new RetryingTexture().setup("blinkSprite.png", 0.0F, 0.0F);
        bodySprite = new RetryingTexture().setup("bodySprite.png", 0.0F, 0.0F);
        boostSprite = new RetryingTexture().setup("boostSprite.png", 0.0F, 0.0F);
        horizontalBorder = new RetryingTexture().setup("horizontalBorder.png", 0.0F, 0.0F);
        horizontalEdge = new RetryingTexture().setup("horizontalEdge.png", 0.0F, 0.0F);
        jumpBodySprite = new RetryingTexture().setup("jumpBodySprite.png", 0.0F, 0.0F);
        lockIcon = new RetryingTexture().setup("lockIcon.png", 0.0F, 0.0F);
        logoImage = new RetryingTexture().setup("logoImage.png", 0.0F, 0.0F);
        machineBadge = new RetryingTexture().setup("machineBadge.png", 0.0F, 0.0F);
        machineOverlay = new RetryingTexture().setup("machineOverlay.png", 0.0F, 0.0F);
        newBadge = new RetryingTexture().setup("newBadge.png", 0.0F, 0.0F);
        popupFrame = new RetryingTexture().setup("popupFrame.png", 0.0F, 0.0F);
        sketchLineImage = new RetryingTexture().setup("sketchLineImage.png", 0.0F, 0.0F);
        sketchLineYImage = new RetryingTexture().setup("sketchLineYImage.png", 0.0F, 0.0F);
        verticalBorder = new RetryingTexture().setup("verticalBorder.png", 0.0F, 0.0F);
        verticalEdge = new RetryingTexture().setup("verticalEdge.png", 0.0F, 0.0F);
        // The 32 machine sprites all share one image through spriteTable.
        machineSprites = spriteTable("machineSprites.png", 32);
        coinEffect = new SoundClip().load("coinEffect.wav");
        levelUpClip = new SoundClip().load("levelUpClip.wav");
        soundEffect = new SoundClip().load("soundEffect.wav");
        soundPool = new SoundClip().load("soundPool.wav");
        // AvatarTables.fill runs last, after the textures and sounds are in place.
        AvatarTables.fill();
    }

    /**
     * Applies the language whose texts LocalizedStrings.selectLanguage has just loaded to the
     * shared buttons: each takes the language's text scale.
     */
    static void applyLanguage() {
        // The shared buttons of each screen are reset in turn. Each call touches only its own
        // screen's statics, so the order of the calls does not matter to the others.
        MainMenuScreen.resetButtonSkins();
        MainMenuScreen2.applyColor();
        ExitPanel.restoreButtonColor();
        ConfirmDialog.resetConfirmColor();
        ModeScreen.applyColor();
        MenuPanel.resetButtonState();
        PanelScreen.resetSharedButtonColor();
        ResultPanel.resetSharedButton();
        ConfirmPanel.resetSharedButton();
        HorseRaceMenu.resetColors();
        HorseRaceConfirm.resetColors();
        HorseSelectDialog.clearHighlight();
        SelectionScreen.resetButtonColors();
        RaceScene.applyButtonStyle();
        RaceBetScreen.syncButtonAlpha();
        BettingPanel.restoreButtonColors();
    }

    /** Shows the ads once the new-user grace period is over; called every frame. */
    static void tickTimer() {
        // bannerEnabled is only ever set here, never cleared. Once an ad manager exists and
        // canShowBanner is non-zero, the flag stays on for the rest of the session.
        if (ads != null && canShowBanner != 0 && !bannerEnabled) {
            bannerEnabled = true;
        }
    }

    /** USD value of a purchase: its local price over the per-USD rate of its currency, else fallback. */
    static float getScaledValue(String price, String currency, float fallback) {
        // This returns the fallback when the rate table has not arrived, when either argument is
        // null, or when the currency code is empty.
        if (purchaseJson == null || price == null || currency == null || currency.compareTo("") == 0) {
            return fallback;
        }
        // The rate is looked up under the lower-cased currency code, so "USD" and "usd" find the
        // same entry.
        SerializableText rate = purchaseJson.getOrDefault(currency.toLowerCase(), null);
        if (rate == null) {
            return fallback;
        }
        float perUsd = TextRenderer2.parseFloatSafe(rate.toText());
        // Every character except digits and dots is stripped before parsing, so a price of "$4.99"
        // parses as 4.99.
        float amount = TextRenderer2.parseFloatSafe(price.replaceAll("[^0-9.]", ""));
        // A rate or amount of zero or below falls back. This also keeps the division below from
        // ever dividing by zero.
        if (perUsd <= 0.0f || amount <= 0.0f) {
            return fallback;
        }
        // The local amount is divided by the units per USD. For example, a price of 150 in a
        // currency whose rate is 150 gives 1.0, and "$4.99" with rate 1 gives 4.99.
        return amount / perUsd;
    }

    /**
     * Starts the check of the cloud copy of the save, 5 s after load or sign-in: the signed-in
     * player's copy is read, and a read not answered within 2.5 s is dropped.
     */
    static void flushPendingAction() {
        // The read needs a cloud service, a loaded save and a non-empty playerId. Otherwise
        // nothing is requested and no wait is started.
        if (cloudSave != null && save != null && playerId.compareTo("") != 0) {
            // The key is kept in cloudLoadKey, so the answer can be matched to the player whose
            // copy was asked for.
            cloudLoadKey = playerId;
            cloudSave.fetchValue(cloudLoadKey);
            // The pending flag and the request time are stored together, and the wait is measured
            // from that time.
            cloudClearPending = true;
            cloudClearTime = Engine.getTime();
        }
    }

    /** Uploads the save record just written to the cloud, keyed by the signed-in player's id. */
    static void submitPendingRequest() {
        // The same guard as the cloud read: with no service, no save or an empty playerId, nothing
        // is uploaded and lastSaveTime is not touched.
        if (cloudSave != null && save != null && playerId.compareTo("") != 0) {
            cloudSave.writeUser(playerId, save.rawData);
            // lastSaveTime is stamped only when an upload has actually been issued.
            lastSaveTime = Engine.getTime();
        }
    }

    /** Moves lane's horse toward offset and position pos. */
    static void setSlot(int lane, int offset, int pos) {
        // Only the targets are set here. The lane's current offset and position in laneOffsets and
        // lanePos are left for other code to move toward these targets.
        laneOffsetTargets[lane] = offset;
        laneTargetPos[lane] = pos;
    }

    /**
     * Refills the lanes that lost their person, leaving the player's lane and occupied lanes
     * alone.
     */
    static void scheduleEntries() {
        // The crowd comes back to the podiums: each empty lane takes a person of the field.
        for (int lane = 0; lane <= 5; lane++) {
            // A lane counts as empty when it is flagged empty or holds index -1. The player's lane
            // is skipped here even when it is flagged empty.
            if (!isPlayerLane[lane] && (laneEmpty[lane] || laneHorseIndex[lane] == -1)) {
                scheduleSlot(lane);
            }
        }
        // Both times are stamped even when no lane needed a new person. scheduleSlot stamps
        // lastLaneChangeTime again only for lanes it actually fills.
        lastLaneChangeTime = Engine.getTime();
        lastRespawnTime = Engine.getTime();
    }

    /**
     * Picks the winning pair's slot and its finishing order for the coming race.
     */
    static void updateRaceRound() {
        // The race is decided before it is run: the winning pair is drawn by the odds, and either
        // horse of it may finish first.
        selectedSlot = RaceScreen2.drawSlot();
        // All 15 pairs are scanned for the one whose slot matches the draw. If no pair matches,
        // firstPick and secondPick keep their values from the previous round.
        for (int low = 1; low <= 5; low++) {
            for (int high = low + 1; high <= 6; high++) {
                if (RaceScreen2.slotOfPair(low, high) == selectedSlot) {
                    // The draw is taken from the range 0 to 2, and below 1 the lower-numbered
                    // horse finishes first. For the pair 2-5, a draw of 0.4 gives firstPick 2 and
                    // secondPick 5, while 1.3 gives 5 then 2.
                    boolean lowFirst = RandomUtil.nextFloatUpTo(2.0F) < 1.0F;
                    firstPick = lowFirst ? low : high;
                    secondPick = lowFirst ? high : low;
                }
            }
        }
        // The big-win announcement is re-armed for the new race.
        bigWinAnnounced = false;
    }

    /**
     * Builds a new round: the field, cleared bet and payout arrays, tier counts, the per-pair
     * odds, and fresh lane assignments.
     */
    static void resetEntries() {
        // The field of a new round: other players' entries from the race data (records one a
        // line, the player's own left out), and random people for the places left.
        int filled = 0;
        // A response of "ERROR" is ignored just like an empty one, so the whole field is then
        // filled with random people.
        if (raceDataResponse.compareTo("") != 0 && raceDataResponse.compareTo("ERROR") != 0) {
            String[] records = CommonUtils.splitLiteral(raceDataResponse, "\n");
            for (int i = 0; i < CommonUtils.lengthOf(records) && filled < horses.length; i++) {
                // A record needs at least four comma-separated fields. Because it is compared with
                // save.locale, save must not be null whenever race data is present.
                if (CommonUtils.lengthOf(CommonUtils.splitLiteral(records[i], ",")) >= 4 && !records[i].startsWith(save.locale + ",")) {
                    horses[filled].reset();
                    horses[filled].loadFromRecord(records[i]);
                    filled++;
                }
            }
        }
        // Slots past the loaded records are randomized only when the horse has no name. A name
        // left from an earlier round keeps that person in the field.
        for (int i = filled; i < horses.length; i++) {
            if (horses[i].horseName.compareTo("") == 0) {
                horses[i].reset();
                horses[i].randomize();
            }
        }
        // The field always has horses.length entries (six) once the random fill is done, even when
        // fewer records arrived.
        horseCount = horses.length;
        // A used answer is dropped, and the next round asks the server again.
        if (raceDataResponse.compareTo("") != 0) {
            raceDataResponse = "";
            // The next request's URL sends the player's own entry, percent-encoded by Uri.encode,
            // to the server's race-data script.
            raceDataUrl = serverBaseUrl + "userRaceB.php?input=" + android.net.Uri.encode(raceState.encodeEntry(0, 0, "0"));
        }
        // Fresh zeroed arrays replace the last round's per-slot bets, payouts and flash times, so
        // no amount carries over from one round to the next.
        playerBets = new int[15];
        crowdBets = new int[15];
        payouts = new int[15];
        leftFlashTimes = new int[15];
        rightFlashTimes = new int[15];
        rankCounts = new int[3];
        for (int i = 0; i < horseCount; i++) {
            if (horses[i].tier >= 0 && horses[i].tier <= 2) {
                rankCounts[horses[i].tier]++;
            }
        }
        // The odds: each horse gets a strength w, and the pair a - b finishes first and second
        // with chance wa/W * wb/(W - wa) + wb/W * wa/(W - wb), W the sum. It pays 0.9 / chance,
        // at least 2. maxPayoutFactor is the longest odds, so a win stands up to 1000 chips on it.
        float[] strength = new float[7];
        // Index 0 of strength is unused, so a horse's strength sits at its own number from 1 to 6.
        float sum = 0.0F;
        for (int horse = 1; horse <= 6; horse++) {
            // Each strength is drawn between 1 and 5, so no horse's chance is ever zero. The sum W
            // therefore lies between 6 and 30.
            strength[horse] = RandomUtil.nextFloatInRange(1.0F, 5.0F);
            sum += strength[horse];
        }
        maxPayoutFactor = 0;
        for (int low = 1; low <= 5; low++) {
            for (int high = low + 1; high <= 6; high++) {
                // With all six strengths equal, each pair's chance is 1/6 · 1/5 · 2 = 1/15. The
                // payout is then 0.9 · 15 = 13.5, cut to 13. If the two strongest are 5 each and
                // the rest 1 (W = 14), their pair's chance is 2 · 5/14 · 5/9 ≈ 0.397, giving 0.9 /
                // 0.397 ≈ 2.27, cut to 2.
                float chance = strength[low] / sum * strength[high] / (sum - strength[low]) + strength[high] / sum * strength[low] / (sum - strength[high]);
                int slot = RaceScreen2.slotOfPair(low, high);
                // The cast truncates toward zero, and the floor of 2 keeps even the most likely
                // pair paying twice the stake.
                payouts[slot] = Math.max(2, (int) (0.9F / chance));
                maxPayoutFactor = Math.max(maxPayoutFactor, payouts[slot]);
            }
        }
        // The player's avatar takes a lane of its own and the crowd fills the others.
        int playerLane = (int) RandomUtil.nextFloatUpTo(6.0F);
        // Every lane is cleared to -1 before any lane is filled. This way the taken check in
        // scheduleSlot sees only the people placed earlier in this round.
        for (int lane = 0; lane <= 5; lane++) {
            isPlayerLane[lane] = lane == playerLane;
            laneEmpty[lane] = true;
            laneHorseIndex[lane] = -1;
            pendingMoves[lane] = false;
        }
        // The player's lane is marked occupied before the filling pass. In that pass, scheduleSlot
        // only re-stamps its respawn time and sets its rise-in position.
        laneEmpty[playerLane] = false;
        // Five crowd lanes against a field of six always leave a free person, so each crowd lane
        // gets someone distinct.
        for (int lane = 0; lane <= 5; lane++) {
            scheduleSlot(lane);
        }
    }

    /**
     * Gives a lane its next occupant and starts it rising in. Lanes where no person can be placed
     * are left as they are.
     */
    static void scheduleSlot(int lane) {
        // A new turn in a lane: a crowd lane takes a person of the field who stands in no lane (or
        // keeps its own when none is free); the player's avatar steps up again. Either rises in
        // from below the podium.
        if (isPlayerLane[lane]) {
            lastRespawnTime = Engine.getTime();
        } else {
            // Starting from the lane's current person means it keeps that person when every
            // candidate is taken.
            int person = laneHorseIndex[lane];
            // The scan begins at a random index and wraps around. With horseCount 6 and a start of
            // 4, the candidates run 4, 5, 0, 1, 2, 3, so every person is tried exactly once.
            int start = (int) RandomUtil.nextFloatUpTo(horseCount);
            for (int k = 0; k < horseCount; k++) {
                int candidate = (start + k) % horseCount;
                boolean taken = false;
                // All six lanes are checked, including this one, so the lane's current person
                // counts as taken and a free candidate is always someone else.
                for (int other = 0; other <= 5; other++) {
                    if (laneHorseIndex[other] == candidate) {
                        taken = true;
                    }
                }
                if (!taken) {
                    person = candidate;
                    break;
                }
            }
            // -1 here means the lane was empty and no free person was found. The lane is then left
            // empty, hidden and with its times unchanged.
            if (person == -1) {
                return;
            }
            // Storing the index marks this person as taken for the lanes scheduled after this one.
            laneHorseIndex[lane] = person;
            laneEmpty[lane] = false;
            lastLaneChangeTime = Engine.getTime();
        }
        // The lane jumps to position 800 with offset 0 and is given a target of 620. It therefore
        // starts 180 units away from its podium spot and moves toward it, and it is shown from now
        // on.
        lanePos[lane] = 800;
        laneOffsets[lane] = 0;
        setSlot(lane, 0, 620);
        laneShown[lane] = true;
    }
}
