/*
 * Runs a three by three symbol machine: it picks each round's outcome, writes symbol values into
 * the shared tiles array, lets the cells animate and then pays the board into a win meter and the
 * saved chips. runRound, called repeatedly, waits until all nine cells rest, charges betLevel, and
 * updateSkyColor, setSkyColors and dispatchOutcome choose an event id whose fill or resolve method
 * writes every tile's lane before refreshBoard restarts the cells. updateReels, also called
 * repeatedly, finishes the cells and, once all nine reach phase 0 while animating is set, calls
 * evaluateReels, which credits creditMeter, sets eventFlags and counts bonus symbols through
 * onTileTouched. Nearly all state is static and shared, indexed by activeIndex for eight machines,
 * so initLabels and init must run before play, and setupTheme reloads the images that
 * populateReels disposes.
 */
package com.ixdero.horseracing;

/**
 * Nine-tile board: seeds the tile values for a round and settles the bets
 * once every tile has stopped moving.
 */
class TileBoard {
    /**
     * Shared by every instance. It must hold at least nine non-null entries before any roll method
     * runs, because indices 0 to 8 are used without checks.
     */
    // 3x3 board, indexed as row * 3 + column
    static RaceScene2[] tiles;

    /**
     * Set to the time each round starts in runRound; the waiting branch of runRound moves phase 2
     * cells on to phase 3 only once delayMs has passed since this time.
     */
    static int lastTickTime;
    /**
     * Start time of the camera shake. updateReels shakes the board while fewer than
     * bonusRoundCount milliseconds have passed since it; evaluateReels and handleLineValue set it.
     */
    static int lastShakeTime;

    /**
     * Wraps through 0 to 9, advanced by fillHighPayWins once for each mixed 9 and 10 line that
     * pays.
     */
    static int themeIndexBase;
    /**
     * Which of the eight machines is in play. It indexes every per-machine array here
     * (digitLabels, the counters, thresholds and multipliers) and the second index of paylines, so
     * it must stay within 0 to 7; init sets it to 1.
     */
    static int activeIndex;
    /**
     * baseBet seeds an empty jackpot pot in runRound. betLevel is the stake charged per paid round
     * and the unit every payout is multiplied by; initLevelTable and advanceFrame set it from
     * levelThresholds.
     */
    static int baseBet, betLevel;
    /**
     * True while updateReels drains creditMeter into the chips; runRound sets it to start a payout
     * and clears it when it moves the rest in one step.
     */
    static boolean moneyBetActive;
    /**
     * Set in init to the screen height divided by 800; scaleX holds the width divided by 480.
     */
    static float largePayout;
    static int reelState1, reelState2, reelState3;
    /**
     * Wraps through 0 to 9; advanceCycle moves it once for each paying pair of 1s.
     */
    static int cycleCounter;
    /**
     * Saved lanes with one row per tile and one column per machine, so each machine keeps its own
     * board between visits: populateReels stores each tile's history[1] for the current
     * activeIndex and setupTheme writes it back. init fills every entry with 1 to 10.
     */
    static int[][] paylines;
    /**
     * Paid rounds since the last big outcome. runRound adds one for each bet taken,
     * dispatchOutcome resets it to 0 for event ids 34 to 59, and once it passes reelCountB during
     * a give phase dispatchOutcome forces a big outcome.
     */
    static int reelSpeed;
    /**
     * Counts qualifying bets in runRound; on every sixth the counter resets and stamina is
     * granted.
     */
    static int levelUpCounter;
    static int playFlag;
    /**
     * Time of the last big result or bonus trigger. runRound waits until 5000 ms have passed since
     * it before starting the next round, so setting it pauses play; setupTheme sets it 5000 ms
     * back so a new machine can start at once.
     */
    static int finishTime;
    /**
     * Rounds started since setupTheme last ran; after more than ten of them runRound may unlock
     * ads.
     */
    static int nextLane;

    static float glowGreen, offsetG, delayTime;
    static float borderRed, borderGreen, borderBlue;
    static float textRed, angleX, angleY, fadeAlpha;
    static float scaleX;
    static float primaryRed, animStep, animTime;
    static float glowBlue, offsetH;
    static NativeNumber labelLevel, labelRank, labelBonus, labelBetTotal;
    static NativeNumber labelWin, labelBalance;
    int currentBet = 0;
    int prevBalance = 0;
    boolean enabled = false;
    static float accentRed, accentGreen, accentBlue;
    /**
     * One flag per paying line: 0 to 2 are the rows, 3 to 5 the columns, 6 the diagonal 0-4-8 and
     * 7 the diagonal 6-4-2. evaluateReels sets them, drawGridLines draws them and clearEventFlags
     * resets them before each spin.
     */
    static boolean[] eventFlags;
    static boolean fancyArt;
    static boolean nextState;
    static boolean timerOn;
    static RetryingTexture bonusEffect, altLayout;
    static RetryingTexture[] buttons, fastImages;
    static float reelTimer1, reelTimer2;
    /**
     * Length and direction of the payout cycle in betLevel units. Positive means a give phase,
     * negative a take phase and 0 means not started; updateSkyColor flips the sign whenever the
     * chips cross the target derived from it.
     */
    static int pendingWins;
    /**
     * Wraps through 0 to 9, advanced each time a 10 lands on the centre tile in normal mode.
     */
    static int spinCount;
    static int reelIndex;
    static boolean betAvailable;
    static boolean soundFlag;

    /**
     * One jackpot pot per machine. evaluateReels adds multipliers[activeIndex] times betLevel when
     * a 10 lands on the centre, drawRaceScreen shows it, updateReels drains it while jackpotPaying
     * is set, and runRound refills it from baseBet once it reads 0.
     */
    static NativeNumber[] digitLabels;

    /**
     * Fraction of betLevel added to the current machine's pot on each centre 10; with 0.1 and a
     * betLevel of 40 the pot grows by 4.
     */
    static float[] multipliers;

    /**
     * Milliseconds after lastTickTime before runRound moves waiting phase 2 cells on; big wins and
     * bonus triggers set it to 500 when they stop auto play.
     */
    static int delayMs;
    static int reelState4, reelState5, reelState6, reelState7;
    static int reelState8, reelState9, reelState10;

    /**
     * Stage marker written at several points: 1 while idle or when the cells come to rest, 2 when
     * a round starts, 3 when a bonus is triggered and 4 when a bonus counter has reached its
     * length.
     */
    static int bonusCount;
    static int soundTimer;
    /**
     * Per machine, how many lines of 8 start the bonus that bonusAmountB counts.
     */
    static int[] bonusLabel;
    static int[] bonusList;

    /**
     * Eight stake steps, each a multiple of one step that initLevelTable derives from the chips;
     * betLevel is only ever assigned one of these values.
     */
    static int[] levelThresholds;
    static String statusText;

    static int roundWinAmount;

    static int[] reelStops1, reelStops2, reelStops3;
    static int[] reelAmounts1, reelAmounts2, reelAmounts3, reelAmounts4;
    static int[] reelAmounts5, reelAmounts6, reelAmounts7, reelAmounts8;

	int animFrame = 0;
	int cellCursor = 0;
	boolean animating = false;
	static boolean showJackpot;
	/**
	 * Range, in bets, for the length of a take phase in updateSkyColor; the up pair gives the
	 * length of a give phase.
	 */
	static int downStepMin;
	static int downStepMax;
	static int upStepMin;
	static int upStepMax;

	/**
	 * Shake offset of the board cells in drawRaceScreen: -7 to 7 while a shake lasts, otherwise 0.
	 */
	static int   cameraX;
	static int   cameraY;
	/**
	 * Time of the last line of 1s counted by onTileTouched; drawRaceScreen blinks the 1 counter
	 * for 5000 ms after it.
	 */
	static int accentBlueScale;
	/**
	 * Banner text drawn by drawRaceScreen. It is cleared after 9000 ms, and evaluateReels writes
	 * ALL BAR, ALL SEVEN and ALL FRUITS only while it is cleared, while FULL always overwrites it.
	 */
	static String borderLabel;
	/**
	 * Time the banner was set; drawRaceScreen shows it for 9000 ms after this.
	 */
	static int borderIndex;
	static float accentRedLevel;
	static float accentGreenLevel;
	static float pulseTime;

	/**
	 * Per machine, how many lines of 5 start the bonus that bonusAmountA counts.
	 */
	static int[] moneyLabel;
	/**
	 * Per machine, lines of 5 counted in normal mode; shown as count over needed and reset to 0
	 * when that bonus ends in runRound.
	 */
	static int[] countType5;
	/**
	 * Per machine, how many lines of 1 start the bonus that bonusA counts.
	 */
	static int[] coinLabel;
	/**
	 * Per machine, lines of 1 counted in normal mode; reset to 0 when that bonus ends.
	 */
	static int[] countType1;
	/**
	 * Per machine, lines of 8 counted in normal mode; reset to 0 when that bonus ends.
	 */
	static int[] countType8;
	/**
	 * Round counter of the bonus started by lines of 1: -1 when idle, 0 when triggered, then
	 * raised by one each bonus round until it equals bonusAmountC, when runRound sets it back to
	 * -1.
	 */
	static int[] bonusA;
	/**
	 * Round counter of the bonus started by lines of 5, with the same -1, 0, counting cycle,
	 * ending when it equals bonusBaseA.
	 */
	static int[] bonusAmountA;
	/**
	 * Round counter of the bonus started by lines of 8, ending when it equals reelLimitsC.
	 */
	static int[] bonusAmountB;
	static float tintLevel;
	/**
	 * Per machine, rounds in the bonus started by lines of 1.
	 */
	static int[] bonusAmountC;
	/**
	 * Per machine, rounds in the bonus started by lines of 5.
	 */
	static int[] bonusBaseA;
	/**
	 * Per machine, rounds in the bonus started by lines of 8.
	 */
	static int[] reelLimitsC;
	/**
	 * True while updateReels drains the current machine's pot into the chips.
	 */
	static boolean jackpotPaying;
	static RetryingTexture finishBanner;

    static SoundClip firstHorse;
    static SoundClip coinPool;
    static SoundClip dispenser;
    static SoundClip bellSound;
    static SoundClip bonusEffectA;
    static SoundClip chipPool;
    /**
     * Read by dispatchOutcome: at 6 or more, machines 5 to 7 get longer cooldowns after a big win.
     */
    static int kenakecikCount;
    /**
     * Shake length in milliseconds from lastShakeTime: 200 after a line of 9s or 10s, and 2000 to
     * 5000 after full boards, group boards and big wins.
     */
    static int bonusRoundCount;
    static RetryingTexture[] slowImages;
    static float reelOffset;
    static float angleZ;
    static float zoomLevel;
    static float scrollX;
    static float scrollY;
    /**
     * Chips value at the last switch of the payout cycle; updateSkyColor measures the cycle target
     * from it.
     */
    static NativeNumber balanceLabel;
    /**
     * Copy of the chips taken just before each round's outcome is picked; updateSkyColor and the
     * low-chip overrides in dispatchOutcome read it.
     */
    static NativeNumber bonusChance;
    static NativeNumber bankMeter;
    static float glowAlpha;
    static float pulseAlpha;
    /**
     * Scratch value holding the payout cycle target in updateSkyColor.
     */
    static NativeNumber horseTrackAlt;
    /**
     * Win meter for the round: evaluateReels adds to it, drawRaceScreen shows it, and runRound and
     * updateReels move it into the chips.
     */
    static NativeNumber creditMeter;
    /**
     * Threshold for reelSpeed: once more paid rounds than this pass during a give phase,
     * dispatchOutcome forces a big outcome. It is drawn as 100 to 299 in init and after each big
     * outcome.
     */
    static int reelCountB;
    static int[] slotValues;
    static int[] lineValues;
    static boolean spinning;
    static float elapsedTime;
    static SoundClip chipPoolMain;
    static SoundClip effectSound;
    int selection = 0;
    int subSelection = 0;

    static SoundClip sevenCentreSound;

    static float animOffset;

    int state = 0;

    static NativeNumber creditLabel;
    /**
     * Stake per line, betLevel divided by 8, drawn at the eight line ends.
     */
    static int reelPhaseBase;
    static SoundClip bonusRoundSound;
    static SoundClip backHorse;

    /**
     * Time of the last line of 8s counted; drawRaceScreen blinks the 8 counter for 5000 ms after
     * it.
     */
    static int accentRedIndex;
    /**
     * Time of the last line of 5s counted; the 5 counter blinks for 5000 ms after it.
     */
    static int accentGreenIndex;
    /**
     * Cleared, with delayMs set to 500, whenever a big result or bonus trigger should stop auto
     * play and the GameState flag the caller checks is not set.
     */
    static boolean autoPlay2;

    static SoundClip reelAudio;
    /**
     * Set when the bonus from lines of 8 ends; while it is set, the next normal round starts
     * paying the pot, and runRound clears it once no pot payout starts.
     */
    static boolean autoPlay;
    static SoundClip boardAudio;
    static SoundClip resultAudio;
    static RetryingTexture boardGraphic;
    static SoundClip bonusAudio;
    static SoundClip menuAudio;
    static RetryingTexture overlayGraphic;
    static int roundCounter;
    static float boardX;
    static float boardY;
    static NativeNumber winMeter;
    static float boardScale;
    static NativeNumber lossMeter;
    static NativeNumber bonusMeter;
    static NativeNumber totalMeter;
    static int frameTick;
    static int[] lineTotals;
    static int cursorIndex;
    static int menuIndex;
    static float spinAngle;
    /**
     * Set by runRound when the chips are below betLevel and no bet can be taken.
     */
    static boolean noBetFlag;
    static SoundClip effectAudio;

    int elapsedFrames = 0;

	int animFrame_6 = 0;
	boolean animating_7 = false;

	/**
	 * Wraps through 0 to 9, advanced on each round that pays nothing.
	 */
	static int loseCount;
	static SoundClip bigWinEffect;
	static SoundClip jackpotEffect;
	static NativeNumber bonusChance_2;
	static float scaleY;

	static float fastImageScale;
	static float highPayMultiplier;

    /**
     * Position in levelThresholds used by advanceFrame, wrapping from 7 back to 0.
     */
    static int levelIndex;
    static int gameState;
    /**
     * Wraps through 0 to 9, advanced by fillMidWins for each mixed 5 to 7 line.
     */
    static int primaryRedIndex;
    /**
     * Wraps through 0 to 9, advanced by fillFruitWins for each paying single 1.
     */
    static int primaryBlueIndex;
    /**
     * Twelve counters, one per line value 0 to 11, each wrapping through 0 to 9 in
     * handleLineValue; values outside that range, such as the blank 99, are not counted.
     */
    static int[] borderColors;
    static float gameDelta;
    static int[] countTypeA;
    static int[] countTypeB;
    static int[] countTypeC;
    static int[] bonusAnimStep;
    static int[] lineCounts;
    static int[] rowValues;
    static int[] columnValues;
    static boolean reelSpinning;
    static int[] symbolCounts;
    static int spinState;
    static float bonusScatterAngle;
    static float reelShake;
    static boolean blueButtonReady;
    static SoundClip chipPoolAlt;

    static {
        // Only the array is made here; init creates the nine cells, and a tile's index is row * 3
        // + column throughout.
        tiles = new RaceScene2[9];
        // Nine tiles by eight machines, read and written with activeIndex as the second index.
        paylines = new int[9][8];
        eventFlags = new boolean[8];
        buttons = new RetryingTexture[10];
        fastImages = new RetryingTexture[10];
        digitLabels = new NativeNumber[8];
        multipliers = new float[8];
        coinLabel = new int[8];
        moneyLabel = new int[8];
        bonusLabel = new int[8];
        bonusA = new int[8];
        bonusAmountA = new int[8];
        bonusAmountB = new int[8];
        bonusAmountC = new int[8];
        bonusBaseA = new int[8];
        reelLimitsC = new int[8];
        countType1 = new int[8];
        countType5 = new int[8];
        countType8 = new int[8];
        levelThresholds = new int[8];
        // Twelve entries so handleLineValue can index by any line value up to 11.
        borderColors = new int[12];
        // Unit from which runRound refills an empty jackpot pot, scaled per machine.
        baseBet = 1000;
        borderLabel = "";
    }

    /**
     * Creates the meters that drawRaceScreen, updateSkyColor and runRound read, all starting at 0.
     * It must run before those, and calling it again resets every pot and meter to 0.
     */
    public static void initLabels() {
        horseTrackAlt = NativeNumber.ofString("0");
        creditLabel = NativeNumber.ofString("0");
        bonusChance = NativeNumber.ofString("0");
        bankMeter = NativeNumber.ofString("0");
        creditMeter = NativeNumber.ofString("0");
        balanceLabel = NativeNumber.ofString("0");
        // One pot per machine, eight in all, matching the 0 to 7 range of activeIndex.
        for (int i9 = 0; i9 <= 7; i9++) {
            digitLabels[i9] = NativeNumber.ofString("0");
        }
    }

    /**
     * backHorse and firstHorse load the same file but are separate clip objects. soundFlag is reset
     * before anything loads.
     */
    public static void loadSounds() {
        soundFlag = false;
        TileBoard.chipPoolMain = new SoundClip().load("scroll3.mp3");
        TileBoard.backHorse = new SoundClip().load("scrollend.mp3");
        TileBoard.firstHorse = new SoundClip().load("scrollend.mp3");
        TileBoard.coinPool = new SoundClip().load("take.mp3");
        TileBoard.sevenCentreSound = new SoundClip().load("get_seven7centre.mp3");
        TileBoard.dispenser = new SoundClip().load("get_nothing.mp3");
        TileBoard.bellSound = new SoundClip().load("get_bell.mp3");
        TileBoard.bonusEffectA = new SoundClip().load("get_one.mp3");
        TileBoard.bonusEffect = new RetryingTexture().setup("slotFace.png", 0.0F, 0.0F);
        TileBoard.chipPool = new SoundClip().load("get_something.mp3");
        TileBoard.bigWinEffect = new SoundClip().load("kenakecik.mp3");
        TileBoard.jackpotEffect = new SoundClip().load("get_something_more2.mp3");
        TileBoard.bonusRoundSound = new SoundClip().load("get_bonus_round.mp3");
        TileBoard.altLayout = new RetryingTexture().setup("sharewin.png", 0.5F, 0.5F);
    }

    /**
     * Levels 1, 2, 3 and 4 give 15, 25, 50 and 10. Every other level gives 0.
     */
    public static float prizeAmount(int level) {
        // evaluateReels uses level 1 for a board of nine 1 to 4 symbols, 2 for nine 5 to 7, 3 for
        // nine 9 or 10 and 4 for a fully blanked bonus board; with betLevel 40 the nine 5 to 7
        // board adds 40 * 25 = 1000.
        if (level == 1) return 15.0f;
        if (level == 2) return 25.0f;
        if (level == 3) return 50.0f;
        return level == 4 ? 10.0f : 0.0f;
    }

    /**
     * Level 1 is the pay per line for a 1 in a line's first cell and level 2 for 1s in its first
     * two cells, as evaluateReels uses them; with betLevel 40 they add 10 and 15. Any other level
     * gives 0.
     */
    public static float payoutRatio(int level) {
        if (level == 1) return 0.25f;
        return level == 2 ? 0.375f : 0.0f;
    }

    /**
     * Pay factor for three equal symbols on a line, indexed by the symbol value 1 to 10.
     * evaluateReels multiplies it by betLevel, so with betLevel 40 a line of 7s adds 400 and a
     * line of 4s adds 100. Values outside 1 to 10 give 0.
     */
    public static float multiplierForLevel(int level) {
        if (level == 1) return 1.0f;
        if (level == 2) return 1.5f;
        if (level == 3) return 1.875f;
        if (level == 4) return 2.5f;
        if (level == 5) return 3.75f;
        if (level == 6) return 6.25f;
        if (level == 7) return 10.0f;
        if (level == 8) return 2.25f;
        if (level == 9) return 12.5f;
        return level == 10 ? 15.0f : 0.0f;
    }

    /**
     * Keeps the current machine's board and releases its images before a switch. The column
     * written is chosen by activeIndex, so this must run while activeIndex still names the machine
     * being left; afterwards buttons and fastImages hold disposed textures until setupTheme loads
     * new ones.
     */
    public static void populateReels() {
        // Save the current tiles for this theme, then release its images.
        for (int row = 0; row <= 2; row++) {
            for (int col = 0; col <= 2; col++) {
                paylines[row * 3 + col][activeIndex] = tiles[row * 3 + col].history[1];
            }
        }
        for (int set = 0; set <= 9; set++) {
            buttons[set].dispose();
        }
        for (int set2 = 0; set2 <= 9; set2++) {
            fastImages[set2].dispose();
        }
    }

    /**
     * Loads one machine's images and colours and restores its saved board. tiles must already hold
     * nine cells, as init makes them, and activeIndex picks both the texture set and the paylines
     * column. The texture switch covers indices 0 to 7; any other index loads no images.
     */
    public static void setupTheme() {
        // Dating finishTime 5000 ms back makes runRound's 5000 ms wait already over, so the first
        // round on the new machine can start without a pause.
        finishTime = Engine.getTime() - 5000;
        // nextLane counts rounds per machine visit, so the ad unlock in runRound needs more than
        // ten fresh rounds.
        nextLane = 0;
        switch (activeIndex) {
            case 0:
            case 2:
            case 4:
            case 7:
                // Machines 0, 2, 4 and 7 share the item3 and fast3 images, 1 and 5 share item2 and
                // fast2, and 3 and 6 use item and fast. Each set has ten images, numbered from 1
                // in the file names but held at indices 0 to 9.
                for (int set = 0; set <= 9; set++) {
                    buttons[set] = new RetryingTexture().setup("item3_" + (set + 1) + ".png", 0.5f, 0.5f);
                }
                for (int set2 = 0; set2 <= 9; set2++) {
                    fastImages[set2] = new RetryingTexture().setup("fast3_" + (set2 + 1) + ".png", 0.5f, 0.5f);
                }
                break;
            case 1:
            case 5:
                for (int set3 = 0; set3 <= 9; set3++) {
                    buttons[set3] = new RetryingTexture().setup("item2_" + (set3 + 1) + ".png", 0.5f, 0.5f);
                }
                for (int set4 = 0; set4 <= 9; set4++) {
                    fastImages[set4] = new RetryingTexture().setup("fast2_" + (set4 + 1) + ".png", 0.5f, 0.5f);
                }
                break;
            case 3:
            case 6:
                for (int set5 = 0; set5 <= 9; set5++) {
                    buttons[set5] = new RetryingTexture().setup("item_" + (set5 + 1) + ".png", 0.5f, 0.5f);
                }
                for (int set6 = 0; set6 <= 9; set6++) {
                    fastImages[set6] = new RetryingTexture().setup("fast_" + (set6 + 1) + ".png", 0.5f, 0.5f);
                }
                break;
        }
        // Colour set of each theme.
        switch (activeIndex) {
            // drawGridLines colours win lines with fadeAlpha, glowGreen and glowBlue as red, green
            // and blue, so theme 0 draws them with red 1, green 1, blue 0 and theme 4 with all
            // three at 1.
            case 0:
            primaryRed = 0.0f; animStep = 0.4627451f; animTime = 0.52156866f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 1.0f;
            glowGreen = 1.0f; glowBlue = 0.0f; offsetG = 0.4862745f; offsetH = 0.0f;
            delayTime = 0.5176471f; break;
            case 1:
            primaryRed = 0.05490196f; animStep = 0.85882354f; animTime = 0.92156863f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 1.0f;
            glowGreen = 1.0f; glowBlue = 0.0f; offsetG = 0.4862745f; offsetH = 0.0f;
            delayTime = 0.5176471f; break;
            case 2:
            primaryRed = 0.0f; animStep = 0.7529412f; animTime = 0.8117647f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 1.0f;
            glowGreen = 0.0f; glowBlue = 0.0f; offsetG = 0.4862745f; offsetH = 0.0f;
            delayTime = 0.0f; break;
            case 3:
            primaryRed = 0.13725491f; animStep = 0.21568628f; animTime = 0.30980393f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 0.0f;
            glowGreen = 1.0f; glowBlue = 0.0f; offsetG = 0.0f; offsetH = 0.4862745f;
            delayTime = 0.0f; break;
            case 4:
            primaryRed = 0.0f; animStep = 0.0f; animTime = 0.5f;
            accentRed = 0.0f; accentGreen = 0.5f; accentBlue = 0.0f;
            borderRed = 0.5f; borderGreen = 0.0f; borderBlue = 0.5f;
            textRed = 1.0f; angleX = 0.5f; angleY = 0.0f; fadeAlpha = 1.0f;
            glowGreen = 1.0f; glowBlue = 1.0f; offsetG = 0.0f; offsetH = 1.0f;
            delayTime = 0.0f; break;
            case 5:
            primaryRed = 0.16862746f; animStep = 0.36862746f; animTime = 0.15294118f;
            accentRed = 0.15294118f; accentGreen = 0.3254902f; accentBlue = 0.36862746f;
            borderRed = 0.28627452f; borderGreen = 0.5019608f; borderBlue = 0.54901963f;
            textRed = 0.3647059f; angleX = 0.19607843f; angleY = 0.14901961f; fadeAlpha = 0.0f;
            glowGreen = 1.0f; glowBlue = 1.0f; offsetG = 0.5f; offsetH = 0.5f;
            delayTime = 0.0f; break;
            case 6:
            primaryRed = 0.0f; animStep = 0.4627451f; animTime = 0.52156866f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 1.0f;
            glowGreen = 1.0f; glowBlue = 0.0f; offsetG = 0.4862745f; offsetH = 0.0f;
            delayTime = 0.5176471f; break;
            case 7:
            primaryRed = 0.05490196f; animStep = 0.85882354f; animTime = 0.92156863f;
            accentRed = 0.0f; accentGreen = 0.5176471f; accentBlue = 0.23529412f;
            borderRed = 0.52156866f; borderGreen = 0.48235294f; borderBlue = 0.0f;
            textRed = 0.42352942f; angleX = 0.09803922f; angleY = 0.15294118f; fadeAlpha = 1.0f;
            glowGreen = 1.0f; glowBlue = 0.0f; offsetG = 0.4862745f; offsetH = 0.0f;
            delayTime = 0.5176471f; break;
        }
        // Restore 9 play tiles from paylines.
        for (int row = 0; row <= 2; row++) {
            for (int col = 0; col <= 2; col++) {
                int idx = row * 3 + col;
                RaceScene2 tile = tiles[idx];
                tile.history[1] = paylines[idx][activeIndex];
                // blinkOn is cleared so no highlight from the previous visit carries over;
                // markLine, resetCells and the centre-10 case in evaluateReels set it again after
                // a win.
                tile.blinkOn = false;
            }
        }
        // Clearing the line flags keeps drawGridLines from showing the previous machine's winning
        // lines over the restored board.
        for (int i = 0; i <= 7; i++) {
            eventFlags[i] = false;
        }
    }

    /**
     * Starts the cooldown after a big outcome. dispatchOutcome calls it only for ids 34 to 37 and
     * 51 to 55, and while the cooldown is on it turns later big ids into small ones until
     * cooldownMinutes have passed since the time stored here.
     */
    public static void updateSettings() {
        // The elapsed seconds stored here open the cooldown window that dispatchOutcome compares
        // the current time against.
        GameState.lastBigWinTime = TextRenderer2.sceneTransition.getElapsedSeconds();
        // Truncating the draw gives a whole number. Values 0 to 2 turn the cooldown off, which is
        // about 3 draws in 10 if the draw is uniform below 10.
        if (((int) RandomUtil.nextFloatUpTo(10.0f)) < 3) {
            GameState.cooldownEnabled = false;
        } else {
            GameState.cooldownEnabled = true;
        }
        // Themes 5 and up always get the cooldown, whatever the draw was.
        if (activeIndex >= 5) {
            GameState.cooldownEnabled = true;
        }
    }

    // Each of these puts a symbol on one of the three given tiles, picked at random.
    public final void setReelStateFour(int a, int b, int c) {
        // A truncated draw below 3 gives 0, 1 or 2, and any other result also falls to the third
        // tile, so exactly one tile of the line is set to 4. rollBoardMid skips lines of 4s, so
        // its loops stop once every equal line holds a 4.
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = 4;
        } else if (r == 1) {
            tiles[b].lane = 4;
        } else {
            tiles[c].lane = 4;
        }
    }

    /**
     * Sets one tile to 9 when the line holds 10s and to 10 for any other value, so a line of 9s or
     * 10s always ends with a different symbol in one cell. spinTopLayout uses it to break equal
     * lines while keeping the high symbols.
     */
    public final void setReelStateNineOrTen(int a, int b, int c, int value) {
        int state = 10;
        if (value == 10) state = 9;
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = state;
        } else if (r == 1) {
            tiles[b].lane = state;
        } else {
            tiles[c].lane = state;
        }
    }

    /**
     * Cycles the chosen cell 5 to 6, 6 to 7 and anything else, 7 included, to 5, so a line of 5s,
     * 6s or 7s always ends up mixed, which spinMidLayout relies on to leave its forced 5 to 7 line
     * paying as a mixed line.
     */
    public final void setReelStateFiveToSeven(int a, int b, int c, int value) {
        int state = 5;
        if (value == 5) state = 6;
        else if (value == 6) state = 7;
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = state;
        } else if (r == 1) {
            tiles[b].lane = state;
        } else {
            tiles[c].lane = state;
        }
    }

    /**
     * Gives 7 for a line of 6s and 6 for anything else, so fillFivePair can break a line of 6s or
     * 7s while the board stays inside 5 to 7.
     */
    public final void setReelStateSixOrSeven(int a, int b, int c, int value) {
        int state = 6;
        if (value == 6) state = 7;
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = state;
        } else if (r == 1) {
            tiles[b].lane = state;
        } else {
            tiles[c].lane = state;
        }
    }

    /**
     * Same rule as setReelStateNineOrTen; fillTenSymbolWins uses this copy, so its board stays
     * inside 9 and 10.
     */
    public final void setReelStateNineOrTenAlt(int a, int b, int c, int value) {
        int state = 10;
        if (value == 10) state = 9;
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = state;
        } else if (r == 1) {
            tiles[b].lane = state;
        } else {
            tiles[c].lane = state;
        }
    }

    /**
     * Puts 7 on one of the three tiles; rollBoardTop skips lines of 7s, so 7 is the value its
     * loops settle on.
     */
    public final void setReelStateSeven(int a, int b, int c) {
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = 7;
        } else if (r == 1) {
            tiles[b].lane = 7;
        } else {
            tiles[c].lane = 7;
        }
    }

    /**
     * Same as setReelStateFour; rollBoardHigh uses this copy.
     */
    public final void setReelStateFourAlt(int a, int b, int c) {
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = 4;
        } else if (r == 1) {
            tiles[b].lane = 4;
        } else {
            tiles[c].lane = 4;
        }
    }

    /**
     * Puts 2 on one of the three tiles; seedBoardPattern uses it to break a full line of 1s.
     */
    public final void setReelStateTwo(int a, int b, int c) {
        int r = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (r == 0) {
            tiles[a].lane = 2;
        } else if (r == 1) {
            tiles[b].lane = 2;
        } else {
            tiles[c].lane = 2;
        }
    }

	/**
	 * Draws the board and its panels on each call and always returns 0. Everything sits inside an
	 * outer matrix translated by animFrame and cellCursor, set from init's arguments; an inner
	 * matrix adds the camera shake for the cells only. Every later pushMatrix has a matching
	 * popMatrix, and the last popMatrix closes the outer translate.
	 */
	public final int drawRaceScreen()
	{
		// The line bet, shown at the eight line ends.
		int lineBet = reelPhaseBase;
		TextRenderer2.renderer.pushMatrix(); 

		TextRenderer2.renderer.translate(animFrame,cellCursor);  

		TextRenderer2.renderer.pushMatrix();

		TextRenderer2.renderer.translate(cameraX,cameraY);  

		// Cells are drawn in index order, row by row, each at the position set by setTarget in
		// init.
		for (int row=0; row<=2; row++) {
			for (int col=0; col<=2; col++) {
				tiles[(row * 3) + col].draw();
			}
		}

		TextRenderer2.renderer.popMatrix();  

		TextRenderer2.renderer.setViewport(0,0,Engine.getWidth(),Engine.getHeight());  

		TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);  

		// Win lines are drawn after the cells so they appear on top of them.
		drawGridLines();
		bonusEffect.drawAt(-15.0F,-100.0F); 

		TextRenderer2.renderer.pushMatrix();  

		TextRenderer2.renderer.setFont(TextRenderer2.talkFont);   
		// Stakes of 1000 or more are shown in whole thousands with a K, so 2500 shows as 2K. The
		// eight positions are the line ends: three rows on the left at y 59, 183 and 308, three
		// columns along the top, and the two diagonals at the corners.
		if(lineBet<1000)
		{
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),2,366,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),-3,308,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),-3,183,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),-3,59,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),0,-3,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),76,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),226,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet)),376,-7,2,2,0.5f,0.5f,0,800,0);
		}
		else
		{
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),2,366,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),-3,308,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),-3,183,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),-3,59,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),0,-3,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),76,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),226,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(lineBet/1000)+"K"),376,-7,2,2,0.5f,0.5f,0,800,0);
		}
		TextRenderer2.renderer.popMatrix();  

		// The banner blinks in 200 ms steps, shown while the elapsed time divided by 200 is even,
		// so for 0 to 199 ms, 400 to 599 ms and so on. After 9000 ms it is cleared, which lets
		// evaluateReels set a new one.
		if(borderLabel.compareTo("")!=0)
		{
			if(Engine.getTime()-borderIndex<9000)
			{
				if(((Engine.getTime()-borderIndex)/200)%2==0)
				{ 
					TextRenderer2.renderer.setAlpha(1.0F);  
					TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
					TextRenderer2.renderer.drawRect(155.0F,315.0F,140.0F,30.0F,null,0.0F,0.0F,1.0F,1.0F);  
						TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
						TextRenderer2.talkFontLoader.drawText(borderLabel,225,330,2,2,0.7f,0.7f,0,800,0);
				}
			}
			else
			{
				borderLabel="";
			}
		}

		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.jackpotLabel,225,-80,2,1,0.35f,0.35f,0,800,0);

		TextRenderer2.renderer.pushMatrix();  

		TextRenderer2.renderer.setFont(TextRenderer2.talkFont);    
		// The current machine's jackpot pot, drawn larger than the labels.
		TextRenderer2.talkFontLoader.drawText(digitLabels[activeIndex].getValue(),225,-30,2,1,1.4f,1.4f,0,800,0);
		TextRenderer2.renderer.popMatrix();   

		// For 5000 ms after a line of 1s is counted, the counter and its icon blink on the same
		// 200 ms rhythm; otherwise they are drawn steadily. The text is count over needed, for
		// example 2/3 on a machine needing three lines.
		if(Engine.getTime()-accentBlueScale<5000)
		{
			if(((Engine.getTime()-accentBlueScale)/200)%2==0)
			{
				TextRenderer2.renderer.pushMatrix();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType1[activeIndex])+"/"+String.valueOf(coinLabel[activeIndex])),5,-63,1,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.popMatrix();   

				buttons[0].drawClipped(75,-78,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType1[activeIndex])+"/"+String.valueOf(coinLabel[activeIndex])),5,-63,1,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.popMatrix();   

			buttons[0].drawClipped(75,-78,0,0.35f,0.35f);
		}

		// The same display for lines of 5, right aligned with the buttons[4] icon.
		if(Engine.getTime()-accentGreenIndex<5000)
		{
			if(((Engine.getTime()-accentGreenIndex)/200)%2==0)
			{
				TextRenderer2.renderer.pushMatrix();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType5[activeIndex])+"/"+String.valueOf(moneyLabel[activeIndex])),445,-63,3,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.popMatrix();   

				buttons[4].drawClipped(375,-78,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType5[activeIndex])+"/"+String.valueOf(moneyLabel[activeIndex])),445,-63,3,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.popMatrix();   

			buttons[4].drawClipped(375,-78,0,0.35f,0.35f);
		}


		// The same display for lines of 8, one row lower, with the buttons[7] icon.
		if(Engine.getTime()-accentRedIndex<5000)
		{
			if(((Engine.getTime()-accentRedIndex)/200)%2==0)
			{
				TextRenderer2.renderer.pushMatrix();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType8[activeIndex])+"/"+String.valueOf(bonusLabel[activeIndex])),445,-33,3,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.popMatrix();   

				buttons[7].drawClipped(375,-48,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(countType8[activeIndex])+"/"+String.valueOf(bonusLabel[activeIndex])),445,-33,3,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.popMatrix();   

			buttons[7].drawClipped(375,-48,0,0.35f,0.35f);
		}

		// While the pot drains into the chips, a win label and the jackpot label are drawn on the
		// left.
		if(jackpotPaying)
		{
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.winLabel,105,430,1,1,0.35f,0.35f,0,800,0);
			TextRenderer2.renderer.setColor(1.0F,1.0F,0.0F);  
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.jackpotLabel,105,466,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
		}

		// An active bonus, with its counter not -1, shows its icon and the free rounds left, the
		// length minus the counter; with bonusBaseA 10 and bonusAmountA 3 it shows 7. All three
		// bonus panels draw at the same spot.
		if (bonusAmountA[activeIndex] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.drawCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[4].drawClipped(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(bonusBaseA[activeIndex]-bonusAmountA[activeIndex])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}
		if (bonusA[activeIndex] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.drawCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[0].drawClipped(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(bonusAmountC[activeIndex]-bonusA[activeIndex])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}
		if (bonusAmountB[activeIndex] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.drawCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[7].drawClipped(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(new String(String.valueOf(reelLimitsC[activeIndex]-bonusAmountB[activeIndex])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}
		// Stakes of 10000 or more are shown in thousands, so 12000 shows as 12K.
		if(betLevel<10000)
		{
		    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.betUpperLabel,105,513,1,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(String.valueOf(betLevel),105,549,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();    
		}
		else
		{
		    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.betUpperLabel,105,513,1,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(String.valueOf(betLevel/1000)+"K",105,549,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();    
		}

		// Below 99999 the full value is drawn. Otherwise toFormat(4,false) is used.
		if(creditMeter.isLessThanInt(99999))
		{
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.winLabel,345,430,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(creditMeter.getValue(),345,466,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}
		else
		{
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.winLabel,345,430,3,1,0.35f,0.35f,0,800,0);
			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(creditMeter.toFormat(4,false),345,466,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   

		}

		// Chips are shown in full below 99999 and through toFormat otherwise, with 5 as the first
		// argument where the win meter uses 4.
		if(GameState.save.chips.isLessThanInt(99999))
		{
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chipsLabel,345,513,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(GameState.save.chips.getValue(),345,549,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}
		else
		{
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.chipsLabel,345,513,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.pushMatrix();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawText(GameState.save.chips.toFormat(5,false),345,549,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.popMatrix();   
		}

		// The winners ticker is hidden on screens 1, 3 and 4. The text is drawn first in black,
		// offset by 3 in each axis, and then in white on top, giving a shadow. The icon sits 40 to the left of
		// the text.
		if(GameState.screenState!=1 && GameState.screenState!=3 && GameState.screenState!=4)
		{
			if(GameState.pendingRecordKey.compareTo("")!=0)
			{
				TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
				TextRenderer2.talkFontLoader.drawText(GameState.pendingRecordKey,GameState.pendingRecordTimer+3,-38,1,1,1.0f,1.0f,0,800,0);
				TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  

				TextRenderer2.talkFontLoader.drawText(GameState.pendingRecordKey,GameState.pendingRecordTimer,-41,1,1,1.0f,1.0f,0,800,0);
				altLayout.drawAt((float)(GameState.pendingRecordTimer-40),-61.0F);
				
				// The horse sprite follows the ticker, 40 to the left of the text, and is
				// positioned before it is drawn.
				GameState.raceHorse.screenX= GameState.pendingRecordTimer-40;
				GameState.raceHorse.screenY= -21;
				GameState.raceHorse.drawSliding();
			}
		}

		TextRenderer2.renderer.popMatrix();  

		return 0;
	}

	/**
	 * Called before each spin starts, so drawGridLines stops showing the previous round's lines.
	 */
	public final void clearEventFlags()
	{
		for(int i=0;i<=7;i++)
			eventFlags[i]=false;
	}

	/**
	 * Chooses and writes this round's board. It first moves the payout cycle: with pendingWins
	 * positive the target is balanceLabel plus betLevel * pendingWins, and once the chips in
	 * bonusChance pass it a take phase of 10 to 50 bets begins; with pendingWins negative the
	 * target lies below balanceLabel and a give phase begins once the chips fall under it. It then
	 * picks a weight set for setSkyColors, which calls dispatchOutcome. runRound sets bonusChance
	 * from the chips before calling it.
	 */
	public final void updateSkyColor()
	{
		if(pendingWins>0)
		{
			horseTrackAlt.setFrom(balanceLabel); 

			// Example: balanceLabel 1000, betLevel 40 and pendingWins 20 give a target of 1800;
			// pendingWins -20 would give 200.
			horseTrackAlt.addInt(betLevel*pendingWins);

			if(bonusChance.isGreaterThanFrom(horseTrackAlt)) 
			{
				// The switch also resets balanceLabel to the current chips, so the next target is
				// measured from where the phase changed.
				pendingWins=-(int)RandomUtil.nextFloatInRange((float)downStepMin,(float)downStepMax);
			
				balanceLabel.setFrom(bonusChance); 

			}
		}
		else if(pendingWins<0)
		{
			horseTrackAlt.setFrom(balanceLabel); 

			horseTrackAlt.addInt(betLevel*pendingWins);

			if(bonusChance.isLessThanFrom(horseTrackAlt)) 
			{
				pendingWins=(int)RandomUtil.nextFloatInRange((float)upStepMin,(float)upStepMax);
			
				balanceLabel.setFrom(bonusChance); 

			}
		}
		else
		{
			// The first call, with pendingWins still 0, always starts a give phase.
			pendingWins=(int)RandomUtil.nextFloatInRange((float)upStepMin,(float)upStepMax);

			balanceLabel.setFrom(bonusChance); 

		}


		// tempNumber is parsed from the piece taken at the last position of the zero-padded count
		// of elapsed minutes; the padding keeps the string long enough even when the count is 0.
		String tempString="00000"+String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()/60);

		tempString=CommonUtils.substringFrom(tempString,tempString.length()-1).trim();
		int tempNumber=util.IntParser.parse(tempString);

		// The branches run in order: a one-in-eight draw of 2 comes first and chooses by machine;
		// otherwise a minute value of 4 or 7 chooses by phase, and otherwise the phase alone
		// decides. A higher first weight sends more rounds to setSkyColors' first tier of small
		// outcomes, so the take phase with 0.7 routes more there than the give phase with 0.6.
		if((int)RandomUtil.nextFloatUpTo(8.0f)==2)
		{	
			if(activeIndex==0)
			{
				setSkyColors(0.55f,0.6f,0.50f,0.85f,0.95f);
			}
			else
			{
				setSkyColors(0.6f,0.75f,0.85f,0.99f,0.99f);
			}
		}
		else if(tempNumber==4 || tempNumber==7)
		{
			if(pendingWins<0)
			{
				setSkyColors(0.65f,0.6f,0.50f,0.99f,0.99f);
			}
			else
			{
				setSkyColors(0.55f,0.6f,0.50f,0.85f,0.95f);
			}
		}
		else if(pendingWins<0)
		{
			setSkyColors(0.7f,0.8f,0.90f,0.99f,1.0f);
		}
		else
		{
			setSkyColors(0.6f,0.75f,0.85f,0.99f,0.99f);
		}
	}

	/**
	 * Outcome picker for bonus rounds in difficulty 4, where evaluateReels blanks every symbol
	 * outside 5 to 10. Sixty percent of rounds use the first table; the rest use a table that adds
	 * three-stray boards and full boards.
	 */
	public final void pickEventSetA()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			// Shares of the second draw: 0 to 29 spinBoard, 30 to 89 two forced lines of one value
			// 5 to 10, 90 to 94 fillTenSymbolWins, 95 to 99 fillFivePair.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardHigh();
			else if(tempValue>=0 && tempValue<30)
				spinBoard();
			else if(tempValue>=30 && tempValue<90)
				fillLineWithValue((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else if(tempValue>=90 && tempValue<95)
				fillTenSymbolWins();
			else fillFivePair();
		}
		else
		{
			// Shares: 0 to 29 spinBoard, 30 to 89 forced lines, 90 and 91 fillTenSymbolWins, 92 to
			// 94 fillFivePair, 95 to 97 one value with three strays, and 98 and 99 a full board of
			// one value 5 to 8.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardHigh();
			else if(tempValue>=0 && tempValue<30)
				spinBoard();
			else if(tempValue>=30 && tempValue<90)
				fillLineWithValue((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else if(tempValue>=90 && tempValue<92)
				fillTenSymbolWins();
			else if(tempValue>=92 && tempValue<95)
				fillFivePair();
			else if(tempValue>=95 && tempValue<98)
				fillThreeDifferent((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else fillAll((int)RandomUtil.nextFloatInRange(5f,8.5f));
		}
	}

	/**
	 * Outcome picker for bonus rounds in difficulty 3, where evaluateReels blanks every symbol
	 * outside 8 to 10, so its outcomes mostly use 8, 9 and 10. Its structure matches
	 * pickEventSetA.
	 */
	public final void pickEventSetB()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			// Shares: 0 to 29 spinTopLayout, 30 to 49 one forced line of 9 or 10 on a 7 to 10
			// board, 50 to 79 two such lines, 80 to 84 all 8 with two strays, 85 to 89 all 8 with
			// one stray, 90 to 99 fillTenSymbolWins.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardTop();
			else if(tempValue>=0 && tempValue<30)
				spinTopLayout();
			else if(tempValue>=30 && tempValue<50)
				resetAndPlaceType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=50 && tempValue<80)
				fillLineWithType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=80 && tempValue<85)
				fillTwoDifferent(8);			
			else if(tempValue>=85 && tempValue<90)
				fillOneDifferent(8);
			else fillTenSymbolWins();

		}
		else
		{
			// The first five shares match; then 90 and 91 fillTenSymbolWins, 92 to 94 and 95 to 97
			// boards of one value 8 to 10 with three or two strays, and 98 and 99 a full board of
			// 8 to 10.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardTop();
			else if(tempValue>=0 && tempValue<30)
				spinTopLayout();
			else if(tempValue>=30 && tempValue<50)
				resetAndPlaceType((int)RandomUtil.nextFloatInRange(9,10.5f));
			else if(tempValue>=50 && tempValue<80)
				fillLineWithType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=80 && tempValue<85)
				fillTwoDifferent(8);			
			else if(tempValue>=85 && tempValue<90)
				fillOneDifferent(8);
			else if(tempValue>=90 && tempValue<92)
				fillTenSymbolWins();
			else if(tempValue>=92 && tempValue<95)
				fillThreeDifferent((int)RandomUtil.nextFloatInRange(8f,10.5f));
			else if(tempValue>=95 && tempValue<98)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(8f,10.5f));
			else fillAll((int)RandomUtil.nextFloatInRange(8f,10.5f));
		}
	}

	/**
	 * Outcome picker for bonus rounds in difficulty 2, where only symbols 5 to 8 survive the
	 * blanking in evaluateReels.
	 */
	public final void pickEventSetC()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			// Shares: 0 to 29 spinMidLayout, 30 to 69 two forced lines of one value 5 to 8 on a 4
			// to 8 board, 70 to 89 one value 5 to 8 with two strays, 90 to 99 fillFivePair.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardMid();
			else if(tempValue>=0 && tempValue<30)
				spinMidLayout();
			else if(tempValue>=30 && tempValue<70)
				fillColumnWithValue((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=70 && tempValue<90)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else fillFivePair();
		}
		else
		{
			// The same shares up to 89, then 90 to 94 fillFivePair and 95 to 99 a full board of
			// one value 5 to 8.
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardMid();
			else if(tempValue>=0 && tempValue<30)
				spinMidLayout();
			else if(tempValue>=30 && tempValue<70)
				fillColumnWithValue((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=70 && tempValue<90)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=90 && tempValue<95)
				fillFivePair();
			else fillAll((int)RandomUtil.nextFloatInRange(5f,8.5f));
		}
	}


    /**
     * Turns an event id into a board. The id passes through overrides in a fixed order, each able
     * to replace it: a forced big outcome after a long wait, the reelSpeed reset, thinning of
     * 1-pattern ids, a rare surprise, the cooldown after a big win, low-chip pity outcomes and the
     * RaceSave.extraValue11 limits. The final id then selects one fill or resolve call, and any id
     * not listed is treated like 0.
     */
    public final void dispatchOutcome(int eventId) {
        // Forced big outcome: only during a give phase, and only once more paid rounds than
        // reelCountB have passed since the last id in 34 to 59.
        if (reelSpeed > reelCountB && pendingWins > 0) {
            float roll = RandomUtil.nextFloatUpTo(1.0f);
            if(roll<0.65f){
                // Draws below 60 take 32 to 43, draws 60 to 89 take 44 to 46 and the rest 47 to
                // 51; the other 35 percent path takes 47 to 53 nine times in ten and 54 to 59
                // otherwise.
                int v2=(int)RandomUtil.nextFloatUpTo(100.0f);
                if(v2<60) {
                    eventId = (int) RandomUtil.nextFloatInRange(32.f, 43.49f);
                }else
                if(v2>=50&&v2<90){
                    eventId = (int) RandomUtil.nextFloatInRange(44.f, 46.49f);
                }else {
                    eventId = (int) RandomUtil.nextFloatInRange(47.f, 51.49f);
                }
            }else {
                int v2 = (int) RandomUtil.nextFloatUpTo(100.0f);
                if(v2<90){
                    eventId = (int) RandomUtil.nextFloatInRange(47.f, 53.49f);
                }else{
                    eventId = (int) RandomUtil.nextFloatInRange(54.f, 59.49f);
                }
            }
        }
        // Every big id resets the wait, whichever path produced it, and draws a new threshold of
        // 100 to 299 rounds. The overrides below run after this, so an id they raise into 34 to 59
        // does not reset it, and one they lower still counts as a reset.
        if(eventId>=34&&eventId<=59){
            reelSpeed=0;
            reelCountB = (int) RandomUtil.nextFloatInRange(100.f, 300.f);
        }
        // About 40 percent of the 1-pattern ids 5 to 16 are dropped to the no-line board 0.
        if(eventId>=5&&eventId<=16) {
            if (RandomUtil.nextFloatUpTo(100.0f) < 40.f) {
                eventId = 0;
            }
        }
        // Machines 0 to 5 have a 2 in 350 chance of a surprise: 70 percent give full boards 34 to
        // 37, draws 7 to 9 give 51 to 53 and the rest 54 or 55.
        if (activeIndex < 6 && RandomUtil.nextFloatUpTo(350.0f) < 2.0f) {
            float r = RandomUtil.nextFloatUpTo(10.0f);
            if(r<7.f){
                eventId=(int)RandomUtil.nextFloatInRange(34.f, 37.49f);
            }else if(r>=7.f&&r<=9.f){
                eventId=(int)RandomUtil.nextFloatInRange(51.f, 53.9f);
            }else{
                eventId=(int)RandomUtil.nextFloatInRange(54.f, 55.49f);
            }
        }
        // The cooldown length is recomputed on every call: 3 to 6 minutes for the first ten
        // rounds, 5 to 9 up to round 30, and after that by machine, longer on 5, 6 and 7 and
        // longer again when kenakecikCount is 6 or more.
        if (GameState.roundsPlayed < 10) {
            GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(3.f, 7.f);
        }else{
            if(GameState.roundsPlayed >= 10&&GameState.roundsPlayed <= 30){
                GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(5.f, 10.f);
            }else if (activeIndex==5) {
                if(kenakecikCount>=6){
                    GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(16.f, 20.f);
                }else {
                    GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(10.f, 18.f);
                }
            }else if (activeIndex==6) {
                if(kenakecikCount>=6){
                    GameState.cooldownMinutes  = (int) RandomUtil.nextFloatInRange(20.f, 24.f);
                }else {
                    GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(12.f, 22.f);
                }
            }else if (activeIndex==7) {
                if(kenakecikCount>=6){
                    GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(24.f, 28.f);
                }else {
                    GameState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(14.f, 28.f);
                }
            }else{
                GameState.cooldownMinutes  = (int) RandomUtil.nextFloatInRange(7.f, 14.f);
            }


        }
        // During the cooldown after a big win, big outcomes are replaced by small ones
        if (GameState.cooldownEnabled && eventId >= 34 && eventId < 100) {

            // Example: with a 7 minute cooldown, a big id within 420 seconds of lastBigWinTime is
            // replaced by 0 to 4, 5 to 15 or 17, each about a third of the time.
            if (TextRenderer2.sceneTransition.getElapsedSeconds() - GameState.lastBigWinTime < GameState.cooldownMinutes * 60) {
                int r = (int) RandomUtil.nextFloatUpTo(2.49f);
                if(r==0){
                    eventId= (int) RandomUtil.nextFloatInRange(0.f,5.f);
                }else if(r==1){
                    eventId= (int) RandomUtil.nextFloatInRange(5.f, 16.f);
                }else  if(r==2){
                    eventId=17;
                }

            }
        }
        // Low-chip pity outcomes for machines 0 to 5, tested in order so a later hit overwrites an
        // earlier one: chips under 1500 and under 1000 each give a one-in-ten chance, and chips
        // under betSteps times betLevel times 10 (2000 at betLevel 40) a three-in-fifteen chance,
        // of an id from 23 to 37. They run after the cooldown, so they can still produce full
        // boards 34 to 37.
        if (activeIndex < 6) {
            if (bonusChance.isLessThanInt(1500) && (int) RandomUtil.nextFloatUpTo(10.0f) < 1) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
            if (bonusChance.isLessThanInt(1000) && (int) RandomUtil.nextFloatUpTo(10.0f) < 1) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
            if (bonusChance.isLessThanInt(GameState.betSteps[activeIndex] * betLevel * 10) && (int) RandomUtil.nextFloatUpTo(15.0f) < 3) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
        }
        // extraValue11 of 1 removes ids 53 to 55, and 2 also removes 51, 52, 56 and 57, turning
        // them into the no-line board 0.
        if(RaceSave.extraValue11==1){
            if (eventId == 53 || eventId == 54 || eventId == 55) {
                eventId = 0;
            }
        }else if(RaceSave.extraValue11==2){
            if (eventId == 53 || eventId == 54 || eventId == 55 ||eventId == 56|| eventId == 52||eventId == 57||eventId == 51) {
                eventId = 0;
            }
        }

        // Groups: 0 to 4 and 70 are boards with no equal line; 5 to 16 place 1s for the small 1
        // pays; 17 forces a centre 10; 18 to 22, 26 and 27 force one line; 28 is the scatter
        // board; 23 to 25, 29 to 33 and 44 to 46 force two lines; 34 to 37 and 51 to 55 fill the
        // board from one symbol or group and start the cooldown; the rest are one-symbol boards
        // with one or two strays.
        if (eventId == 70) {
            resolveBoard(4, false, false);
        } else if (eventId == 0) {
            resolveBoard(4, true, true);
        } else if (eventId == 1) {
            resolveBoard(0, true, true);
        } else if (eventId == 2) {
            resolveBoard(1, true, true);
        } else if (eventId == 3) {
            resolveBoard(2, false, false);
        } else if (eventId == 4) {
            resolveBoard(3, false, false);
        } else if (eventId == 5) {
            placeTilePair(0);
        } else if (eventId == 6) {
            placeTilePair(1);
        } else if (eventId == 7) {
            applyOpeningLayoutC(0);
        } else if (eventId == 8) {
            placeTileTriple(0);
        } else if (eventId == 9) {
            placeTileTriple(1);
        } else if (eventId == 10) {
            placeTilePair(2);
        } else if (eventId == 11) {
            applyOpeningLayoutC(1);
        } else if (eventId == 12) {
            applyOpeningLayoutC(2);
        } else if (eventId == 13) {
            placeTileTriple(2);
        } else if (eventId == 14) {
            seedBoardPattern(0);
        } else if (eventId == 15) {
            seedBoardPattern(1);
        } else if (eventId == 16) {
            seedBoardPattern(2);
        } else if (eventId == 17) {
            adjustTiles();
        } else if (eventId == 18) {
            placeTileType(2);
        } else if (eventId == 19) {
            placeTileType(3);
        } else if (eventId == 20) {
            placeTileType(4);
        } else if (eventId == 21) {
            placeTileType(6);
        } else if (eventId == 22) {
            placeTileType(7);
        } else if (eventId == 23) {
            fillBoardWithValue(2);
        } else if (eventId == 24) {
            fillBoardWithValue(3);
        } else if (eventId == 25) {
            fillBoardWithValue(4);
        } else if (eventId == 26) {
            placeTileType(9);
        } else if (eventId == 27) {
            placeTileType(10);
        } else if (eventId == 28) {
            fillScatter();
        } else if (eventId == 29) {
            fillLineWithValue(2);
        } else if (eventId == 30) {
            fillLineWithValue(3);
        } else if (eventId == 31) {
            fillBoardWithValue(6);
        } else if (eventId == 32) {
            fillBoardWithValue(7);
        } else if (eventId == 33) {
            fillBoardWithValue(9);
        } else if (eventId == 34) {
            fillAll(2);
            updateSettings();
        } else if (eventId == 35) {
            fillAll(3);
            updateSettings();
        } else if (eventId == 36) {
            fillAll(4);
            updateSettings();
        } else if (eventId == 37) {
            fillFivePair();
            updateSettings();
        } else if (eventId == 38) {
            fillTwoDifferent(2);
        } else if (eventId == 39) {
            fillTwoDifferent(3);
        } else if (eventId == 40) {
            fillTwoDifferent(4);
        } else if (eventId == 41) {
            fillOneDifferent(2);
        } else if (eventId == 42) {
            fillOneDifferent(3);
        } else if (eventId == 43) {
            fillOneDifferent(4);
        } else if (eventId == 44) {
            fillBoardWithValue(10);
        } else if (eventId == 45) {
            fillLineWithValue(6);
        } else if (eventId == 46) {
            fillLineWithValue(7);
        } else if (eventId == 47) {
            fillTwoDifferent(6);
        } else if (eventId == 48) {
            fillTwoDifferent(7);
        } else if (eventId == 49) {
            fillOneDifferent(6);
        } else if (eventId == 50) {
            fillOneDifferent(7);
        } else if (eventId == 51) {
            fillTenSymbolWins();
            updateSettings();
        } else if (eventId == 52) {
            fillAll(6);
            updateSettings();
        } else if (eventId == 53) {
            fillAll(7);
            updateSettings();
        } else if (eventId == 54) {
            fillAll(9);
            updateSettings();
        } else if (eventId == 55) {
            fillAll(10);
            updateSettings();

        } else if (eventId == 56) {
            fillOneDifferent(9);
        } else if (eventId == 57) {
            fillOneDifferent(10);

        } else if (eventId == 58) {
            fillTwoDifferent(9);
        } else if (eventId == 59) {
            fillTwoDifferent(10);
        } else if (eventId == 100) {
            // Ids 100 to 102 force a line of 5, 1 or 8, the symbols that count toward bonuses;
            // machine 6 turns 30 percent and machine 7 half of them into a no-line board instead.
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(5);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(5);
                }
            } else {
                placeTileType(5);
            }
        } else if (eventId == 101) {
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(1);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(1);
                }
            } else {
                placeTileType(1);
            }
        } else if (eventId == 102) {
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(8);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(8);
                }
            } else {
                placeTileType(8);
            }
        } else {
            resolveBoard(4, true, true);
        }
    }

    public final void advanceCycle() {
        // evaluateReels calls this once for each paying pair of 1s.
        cycleCounter++;
        if (cycleCounter >= 10) {
            cycleCounter = 0;
        }
    }

    /**
     * Advances the cells and the payouts on each call and always returns 0. When all nine cells
     * report phase 0 while animating is set, it evaluates the board exactly once, because
     * animating is cleared first and only runRound sets it again when the next spin starts. Later
     * in the same call the win meter and the jackpot pot each move into the chips by up to 1000.
     */
    public final int updateReels() {
        // Shake the camera while the shake period lasts
        if (Engine.getTime() - lastShakeTime < bonusRoundCount) {
            cameraX = (int) RandomUtil.nextFloatInRange(-7.0f, 7.0f);
            cameraY = (int) RandomUtil.nextFloatInRange(-7.0f, 7.0f);
        } else {
            cameraX = 0;
            cameraY = 0;
        }
        chipPool.fadeOut();
        int completed = 0;
        for (int row = 0; row <= 2; row++) {
            for (int col = 0; col <= 2; col++) {
                // finish is called on every cell before its phase is read, so a cell that settles
                // in this call already counts.
                tiles[(row * 3) + col].finish();
                if (tiles[(row * 3) + col].phase == 0) {
                    completed++;
                }
            }
        }

        if (completed >= 9 && animating) {
            animating = false;
            chipPoolMain.stopChannel(1);
            bonusCount = 1;
            // In normal mode spinning is set before evaluation; onTileTouched inside evaluateReels
            // clears it again if a bonus is triggered.
            if (RaceScene2.difficulty == 1) {
                spinning = true;
            }
            evaluateReels();
            // A bonus whose counter has reached its length marks bonusCount 4; runRound resets
            // that counter at the next round.
            if (bonusAmountA[activeIndex] == bonusBaseA[activeIndex]) {
                bonusCount = 4;
            }
            if (bonusA[activeIndex] == bonusAmountC[activeIndex]) {
                bonusCount = 4;
            }
            if (bonusAmountB[activeIndex] == reelLimitsC[activeIndex]) {
                bonusCount = 4;
            }
        }
        // Pay out in steps of 1000, then one unit at a time
        if (moneyBetActive) {
            // The amount passed to subtractInt is always added to coinCounter as well. The payout
            // stops once the meter reads zero or below. At that point the flag is cleared and channel
            // 1 of coinPool is stopped.
            if (creditMeter.isAtMostInt(1000)) {
                // Example: 2500 on the meter drains as 1000, 1000, then 500 calls of 1 each, and
                // the step that reaches 0 saves the game.
                creditMeter.subtractInt(1);
                GameState.save.chips.addInt(1);
                if (creditMeter.isAtMostInt(0)) {
                    creditMeter.setInt(0);
                    moneyBetActive = false;
                    coinPool.stopChannel(1);
                    GameState.save.save("take money finish",0,false);
                }
            } else {
                creditMeter.subtractInt(1000);
                GameState.save.chips.addInt(1000);
            }
        }
        // The current pot drains the same way; once it reaches 0 the flag is cleared and the game
        // is saved, after which runRound refills the pot.
        if (jackpotPaying) {
            if (digitLabels[activeIndex].isAtMostInt( 1000)) {
                digitLabels[activeIndex].subtractInt(1);
                GameState.save.chips.addInt(1);
                if ( digitLabels[activeIndex].isAtMostInt(0)) {
                    digitLabels[activeIndex].setInt(0);
                    jackpotPaying = false;
                    coinPool.stopChannel(1);
                    GameState.save.save("take jackpot finish",0,false);
                }
            } else {
                digitLabels[activeIndex].subtractInt( 1000);
                GameState.save.chips.addInt(1000);
            }
        }
        return 0;
    }
    /**
     * Builds a board entirely of 5 to 7: every tile gets 6 or 7, then two different tiles get 5.
     * Line breaking only swaps between 6 and 7, so the board stays in the 5 to 7 group and
     * evaluateReels finds every line mixed, paying eight mixed lines plus the nine-bar prize. Id
     * 37 uses it directly; resolveBoard mode 2 changes it further.
     */
    public final void fillFivePair() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
        }
        // Truncating a draw below 8.4 picks a tile index 0 to 8; the second pick is redrawn until
        // it differs from the first.
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);
        tiles[random].lane = 5;
        int random2 = (int) RandomUtil.nextFloatUpTo(8.4f);
        while (random2 == random) {
            random2 = (int) RandomUtil.nextFloatUpTo(8.4f);
        }
        tiles[random2].lane = 5;
        // Break up every line of three equal tiles until none is left
        int win;
        // Two 5s cannot form a line, so only lines of 6s or 7s are found; each is broken by
        // switching one of its cells, and the scan repeats until a full pass finds none.
        do {
            win = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                setReelStateSixOrSeven(0, 1, 2, tiles[0].lane);
                win++;
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                win++;
                setReelStateSixOrSeven(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                win++;
                setReelStateSixOrSeven(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                win++;
                setReelStateSixOrSeven(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                win++;
                setReelStateSixOrSeven(6, 4, 2, tiles[6].lane);
            }
        } while (win != 0);
    }

    /**
     * Builds a board of 2 to 4 where only tile 8 can keep a 1. The draw places 1s only on tiles 4,
     * 5, 7 and 8, and the checks below put every 1 on tiles 1, 3, 4, 5 and 7 back to 2 to 4.
     * evaluateReels reads 1s only in a line's first two cells, which tile 8 never is, so no 1
     * pays; called directly, every tile is in 1 to 4 and the nine-fruit prize applies in normal
     * mode.
     */
    public final void fillScatter() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        int random = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (random == 1) {
            tiles[4].lane = 1;
        } else if (random == 2) {
            tiles[5].lane = 1;
        } else if (random == 3) {
            tiles[7].lane = 1;
        } else if (random == 4) {
            tiles[8].lane = 1;
        } else if (random == 5) {
            tiles[4].lane = 1;
            tiles[7].lane = 1;
        } else if (random == 6) {
            tiles[5].lane = 1;
            tiles[7].lane = 1;
        } else if (random == 7) {
            tiles[7].lane = 1;
            tiles[8].lane = 1;
        } else if (random == 8) {
            tiles[8].lane = 1;
            tiles[4].lane = 1;
        }

        if (tiles[1].lane == 1) {
            tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[3].lane == 1) {
            tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[4].lane == 1) {
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[5].lane == 1) {
            tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[7].lane == 1) {
            tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
    }


    /**
     * Builds a board entirely of 9 and 10 with no equal line, so evaluateReels finds every line a
     * mixed high line and adds the nine-seven prize. A centre that drew 10 starts at 9, but a
     * later switch on a line through tile 4 can set it to 10 again.
     */
    public final void fillTenSymbolWins() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(9.f, 10.5f);
            }
        }
        if (tiles[4].lane==10) {
            tiles[4].lane = 9;
        }
        // Break up every line of three equal tiles until none is left
        int win;
        // Each pass switches one cell of every equal line between 9 and 10; passes repeat until
        // one finds no equal line.
        do {
            win = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                setReelStateNineOrTenAlt(0, 1, 2, tiles[0].lane);
                win++;
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                win++;
                setReelStateNineOrTenAlt(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                win++;
                setReelStateNineOrTenAlt(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                win++;
                setReelStateNineOrTenAlt(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                win++;
                setReelStateNineOrTenAlt(6, 4, 2, tiles[6].lane);
            }
        } while (win != 0);
    }

    /**
     * Sets all nine tiles to the one value. Every line is then equal, so evaluateReels pays all
     * eight lines plus any group prize; with 7 and betLevel 40 that is 8 * 400 + 1000 = 4200,
     * above the 30-bet big-win mark. A value of 1, 5 or 8 also counts eight lines toward that
     * symbol's bonus.
     */
    public final void fillAll(int tileId) {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
    }

    /**
     * Fills one value, then gives one random tile another value 1 to 10, which breaks only the
     * lines through that tile. Example: value 7 with the stray on the centre leaves rows 0 and 2
     * and columns 0 and 2, four paying lines of 7s.
     */
    public final void fillOneDifferent(int tileId) {

        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
        // The stray value is redrawn until it differs from tileId; with historySize 10 the draw
        // plus 1 gives 1 to 10.
        int random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (random2 == tileId) {
            random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);

        tiles[random].lane = random2;
        // A stray 1 on tiles 1, 3, 4, 5 or 7 is replaced: from 6 to 9 when tileId is below 5 and
        // from 2 to 4 otherwise. A stray 1 on tiles 0, 2, 6 or 8 is kept.
        if (tileId < 5) {
            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(7.0f, 8.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
        } else {

            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        balanceTiles();
    }
    /**
     * Like fillOneDifferent, with two strays on different tiles and with different values, neither
     * equal to tileId, so more lines through the stray tiles lose their match.
     */
    public final void fillTwoDifferent(int tileId) {

        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);
        int random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (random2 == tileId) {
            random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[random].lane = random2;


        int random3 = (int) RandomUtil.nextFloatUpTo(8.4f);
        int random4 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;

        // Position and value are redrawn together until the position differs from the first
        // stray's and the value differs from both tileId and the first stray's value.
        while (random4 == tileId || random4 == random2 || random3 == random) {
            random3 = (int) RandomUtil.nextFloatUpTo(8.4f);
            random4 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[random3].lane = random4;


        if (tileId < 5) {
            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(7.0f, 8.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
        } else {

            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        balanceTiles();
    }


    // Fill all tiles with the given lane value, then scatter three other values on random tiles.
    public final void fillThreeDifferent(int horseLane) {
        for (int r = 0; r <= 2; r++) {
            for (int c = 0; c <= 2; c++) {
                tiles[r * 3 + c].lane = horseLane;
            }
        }
        int topLeft = (int) RandomUtil.nextFloatUpTo(8.4f);
        int randomLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (randomLane == horseLane) {
            randomLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[topLeft].lane = randomLane;

        int second = (int) RandomUtil.nextFloatUpTo(8.4f);
        int secondLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        // Each later stray is redrawn until both its tile and its value differ from every earlier
        // one.
        while (secondLane == horseLane || secondLane == randomLane || (second == topLeft)) {
            second = (int) RandomUtil.nextFloatUpTo(8.4f);
            secondLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[second].lane = secondLane;

        int third = (int) RandomUtil.nextFloatUpTo(8.4f);
        int thirdLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (thirdLane == horseLane || thirdLane == randomLane || thirdLane == secondLane
                || (third == topLeft) || (third == second)) {
            third = (int) RandomUtil.nextFloatUpTo(8.4f);
            thirdLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[third].lane = thirdLane;

        // Stray 1s on tiles 1, 3, 4, 5 and 7 are replaced as in fillOneDifferent before
        // balanceTiles runs.
        if (horseLane < 5) {
            if (tiles[1].lane == 1) tiles[1].lane = (int) RandomUtil.nextFloatInRange(6f, 7.9f);
            if (tiles[3].lane == 1) tiles[3].lane = (int) RandomUtil.nextFloatInRange(6f, 7.9f);
            if (tiles[4].lane == 1) tiles[4].lane = (int) RandomUtil.nextFloatInRange(7f, 8.9f);
            if (tiles[5].lane == 1) tiles[5].lane = (int) RandomUtil.nextFloatInRange(8f, 9.9f);
            if (tiles[7].lane == 1) tiles[7].lane = (int) RandomUtil.nextFloatInRange(8f, 9.9f);
        } else {
            if (tiles[1].lane == 1) tiles[1].lane = (int) RandomUtil.nextFloatInRange(2f, 4.9f);
            if (tiles[3].lane == 1) tiles[3].lane = (int) RandomUtil.nextFloatInRange(2f, 4.9f);
            if (tiles[4].lane == 1) tiles[4].lane = (int) RandomUtil.nextFloatInRange(2f, 4.9f);
            if (tiles[5].lane == 1) tiles[5].lane = (int) RandomUtil.nextFloatInRange(2f, 4.9f);
            if (tiles[7].lane == 1) tiles[7].lane = (int) RandomUtil.nextFloatInRange(2f, 4.9f);
        }
        balanceTiles();
    }

    // Roll a random tile board: about 3 in 10 use the top layout, the rest the mid layout.
    public final void spinBoard() {
        if (RandomUtil.nextFloatUpTo(10f) < 3f) {
            spinTopLayout();
        } else {
            spinMidLayout();
        }
    }

    /**
     * rollBoardTop gives a 7 to 10 board, then three passes each drop a 9 and 10 mix onto one
     * random line. Equal lines other than 4s are broken with setReelStateNineOrTen, which writes 9
     * or 10, and finally one tile is set to 8.
     */
    public final void spinTopLayout() {
        rollBoardTop();
        for (int pass = 1; pass <= 3; pass++) {
            // Each layout holds both a 10 and a 9, so the line it writes is never three equal
            // values and pays as a mixed high line unless a later pass or the final 8 overwrites
            // one of its cells.
            int layout = (int) RandomUtil.nextFloatUpTo(8.0f);
            if (layout == 0) {
                tiles[0].lane = 10;
                tiles[1].lane = 9;
                tiles[2].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
            } else if (layout == 1) {
                tiles[3].lane = 9;
                tiles[4].lane = 10;
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
            } else if (layout == 2) {
                tiles[6].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
                tiles[7].lane = 10;
                tiles[8].lane = 9;
            } else if (layout == 3) {
                tiles[0].lane = 10;
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
                tiles[6].lane = 9;
            } else if (layout == 4) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
                tiles[4].lane = 9;
                tiles[7].lane = 10;
            } else if (layout == 5) {
                tiles[2].lane = 9;
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
                tiles[8].lane = 10;
            } else if (layout == 6) {
                tiles[0].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
                tiles[4].lane = 10;
                tiles[8].lane = 9;
            } else {
                tiles[6].lane = 9;
                tiles[4].lane = 10;
                tiles[2].lane = (int) RandomUtil.nextFloatInRange(9.0f, 10.5f);
            }
        }
        // hand every line of three equal tiles (other than 4) over until none is found
        while (true) {
            int hits = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateNineOrTen(0, 1, 2, tiles[0].lane);
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane && tiles[3].lane != 4) {
                hits++;
                setReelStateNineOrTen(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane && tiles[6].lane != 4) {
                hits++;
                setReelStateNineOrTen(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateNineOrTen(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane && tiles[1].lane != 4) {
                hits++;
                setReelStateNineOrTen(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane && tiles[2].lane != 4) {
                hits++;
                setReelStateNineOrTen(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateNineOrTen(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane && tiles[6].lane != 4) {
                hits++;
                setReelStateNineOrTen(6, 4, 2, tiles[6].lane);
            }
            if (hits == 0) break;
        }
        // one random tile gets the value 8
        int pos = (int) RandomUtil.nextFloatUpTo(8.0f);
        tiles[pos].lane = 8;
    }

    /**
     * rollBoardMid gives a 4 to 8 board with no equal line and no all 5 to 7 line, then one random
     * line gets three draws of 5 to 7. If all three match, the loop below cycles one cell so the
     * line ends mixed and pays 2.5 bets; otherwise it pays as drawn.
     */
    public final void spinMidLayout() {
        rollBoardMid();
        int layout = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (layout == 0) {
            tiles[0].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[1].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[2].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 1) {
            tiles[3].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[5].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 2) {
            tiles[6].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[7].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[8].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 3) {
            tiles[0].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[3].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[6].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 4) {
            tiles[1].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[7].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 5) {
            tiles[2].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[5].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[8].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else if (layout == 6) {
            tiles[0].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[8].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        } else {
            tiles[6].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
            tiles[2].lane = (int) RandomUtil.nextFloatInRange(5.0f, 7.5f);
        }
        // hand every line of three equal tiles (other than 4) over until none is found
        while (true) {
            // Lines of 8s can also match here; setReelStateFiveToSeven writes 5 into one of their
            // cells.
            int hits = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateFiveToSeven(0, 1, 2, tiles[0].lane);
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane && tiles[3].lane != 4) {
                hits++;
                setReelStateFiveToSeven(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane && tiles[6].lane != 4) {
                hits++;
                setReelStateFiveToSeven(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateFiveToSeven(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane && tiles[1].lane != 4) {
                hits++;
                setReelStateFiveToSeven(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane && tiles[2].lane != 4) {
                hits++;
                setReelStateFiveToSeven(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane && tiles[0].lane != 4) {
                hits++;
                setReelStateFiveToSeven(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane && tiles[6].lane != 4) {
                hits++;
                setReelStateFiveToSeven(6, 4, 2, tiles[6].lane);
            }
            if (hits == 0) break;
        }
    }


    /**
     * Builds a board with no three equal symbols on any line. mode picks the starting fill;
     * forceLossBand and forceHighWin also break every all 5 to 7 and all 9 to 10 line by setting
     * one cell to 2 to 4, and a centre 10 is always rerolled, so no centre pot bonus results. The
     * loop repeats until a pass finds no equal line, then balanceTiles runs. Other mode values
     * keep the current lanes.
     */
    public final void resolveBoard(int mode, boolean forceLossBand, boolean forceHighWin) {
        if (mode == 0) {
            int i = 0;
            while (i <= 2) {
                int j = 0;
                while (j <= 2) {
                    // Mode 0: any symbol 1 to 10 on every tile, with a centre 10 changed to 4.
                    tiles[(i * 3) + j].lane = (int) (RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1.0F);
                    j++;
                }
                i++;
            }
            if (tiles[4].lane == 10) {
                tiles[4].lane = 4;
            }
        } else if (mode == 1) {
            // Modes 1 to 3 start from the scatter, five-pair and nine-ten boards.
            fillScatter();
        } else if (mode == 2) {
            fillFivePair();
        } else if (mode == 3) {
            fillTenSymbolWins();
        } else if (mode == 4) {
            int i = 0;
            while (i <= 2) {
                int j = 0;
                while (j <= 2) {
                    // Mode 4: symbols 2 to 10, so no 1s, with a centre 10 changed to 4, then tile
                    // 8 redrawn as 5 to 9.
                    tiles[(i * 3) + j].lane = (int) (RandomUtil.nextFloatUpTo(RaceScene2.historySize - 1) + 2.0F);
                    j++;
                }
                i++;
            }
            if (tiles[4].lane == 10) {
                tiles[4].lane = 4;
            }
            tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 5.0d, (float) 10.0d);
        }
        int result;
        // Repeat until no row, column or diagonal holds three equal symbols.
        while (true) {
            // A line of three 5 to 7 symbols pays even when mixed, so one random cell of each such
            // line is set to 2 to 4.
            if (forceLossBand) {
                if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[2].lane >= 5 && tiles[2].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
            }
            // The same for lines of three 9 or 10 symbols.
            if (forceHighWin) {
                if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[2].lane >= 9 && tiles[2].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
                if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 1) {
                        tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    } else if (n == 2) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
                    }
                }
            }
            if (tiles[4].lane == 10) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
            }
            result = 0;
            // Each equal line has one cell lowered through breakLine, so result is also the number
            // of lines changed in this pass.
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                result = 0 + 1;
                breakLine(0, 1, 2, tiles[0].lane);
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                result++;
                breakLine(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                result++;
                breakLine(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                result++;
                breakLine(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                result++;
                breakLine(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                result++;
                breakLine(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                result++;
                breakLine(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                result++;
                breakLine(6, 4, 2, tiles[6].lane);
            }
            // The loop exits only after a full pass finds no line of three equal symbols. The band
            // rerolls run again before each check, so balanceTiles always receives a board that has
            // passed both.
            if (result == 0) {
                break;
            }
        }
        balanceTiles();
    }



    /**
     * Fills 4 to 10 and then clears three kinds of paying lines in turn: equal lines other than
     * 4s, all 5 to 7 lines and all 9 to 10 lines, each by putting a 4 on one cell. Lines of three
     * 4s are never touched, so they can remain and pay 2.5 bets. Each loop repeats until a full
     * pass changes nothing.
     */
    public final void rollBoardHigh() {
        int i=0, j;
        for(i=0; i<=2; i++) {
            for(j=0; j<=2; j++) {
                tiles[j+(i*3)].lane = (int)(RandomUtil.nextFloatInRange(4.0f, 10.4f));
            }
        }
        // A board of nine 9 or 10 symbols, or of nine 5 to 7, gets one 4 first so its group prize
        // cannot remain; a truncated draw below 8.4 gives tiles 0 to 8.
        i=0;
        for(int a=0; a<=2; a++) {
            for(int b=0; b<=2; b++) {
                int p = tiles[b+a*3].lane;
                if(p>=9 && p<=10)
                    i++;
            }
        }
        if(i==9){
            i = (int)RandomUtil.nextFloatUpTo(8.4f);
            tiles[i].lane = 4;
        }
        i=0;
        for(int x=0; x<=2; x++) {
            for(int y=0; y<=2; y++) {
                int p = tiles[y+x*3].lane;
                if(p>=5 && p<=7)
                    i++;
            }
        }
        if(i==9){
            i = (int)(RandomUtil.nextFloatUpTo(8.4f));
            tiles[i].lane = 4;
        }
        // Re-roll every line of three equal tiles until no line matches.
        do {
            int i2 = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                if (tiles[0].lane != 4) {
                    i2 = 1;
                    setReelStateFourAlt(0, 1, 2);
                }
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                if (tiles[3].lane != 4) {
                    i2++;
                    setReelStateFourAlt(3, 4, 5);
                }
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                if (tiles[6].lane != 4) {
                    i2++;
                    setReelStateFourAlt(6, 7, 8);
                }
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                if (tiles[0].lane != 4) {
                    i2++;
                    setReelStateFourAlt(0, 3, 6);
                }
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                if (tiles[1].lane != 4) {
                    i2++;
                    setReelStateFourAlt(1, 4, 7);
                }
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                if (tiles[2].lane != 4) {
                    i2++;
                    setReelStateFourAlt(2, 5, 8);
                }
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                if (tiles[0].lane != 4) {
                    i2++;
                    setReelStateFourAlt(0, 4, 8);
                }
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                if (tiles[6].lane != 4) {
                    i2++;
                    setReelStateFourAlt(6, 4, 2);
                }
            }

            if(i2==0)
                break;


        } while(true);
        // Writing 4s cannot create a new 5 to 7 or 9 to 10 line, and any line of 4s it forms is
        // allowed, so these later loops leave the first loop's result intact.
        do {
            int i2 = 0;
            if (tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if(tiles[1].lane >=5 && tiles[1].lane <=7) {
                    if(tiles[2].lane >=5 && tiles[2].lane <= 7) {
                        i2 = 1;
                        setReelStateFourAlt(0, 1, 2);
                    }
                }
            }
            if(tiles[3].lane >= 5 && tiles[3].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[5].lane >= 5 && tiles[5].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(3, 4, 5);
                    }
                }
            }
            if(tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                if (tiles[7].lane >= 5 && tiles[7].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(6, 7, 8);
                    }
                }
            }
            if(tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if (tiles[3].lane >= 5 && tiles[3].lane <= 7) {
                    if (tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(0, 3, 6);
                    }
                }
            }
            if(tiles[1].lane >= 5 && tiles[1].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[7].lane >= 5 && tiles[7].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(1, 4, 7);
                    }
                }
            }
            if(tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                if (tiles[5].lane >= 5 && tiles[5].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(2, 5, 8);
                    }
                }
            }
            if(tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(0, 4, 8);
                    }
                }
            }
            if(tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                        i2++;
                        setReelStateFourAlt(6, 4, 2);
                    }
                }
            }
            if(i2==0)
                break;

        }while(true);
        do {
            i = 0;
            if (tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if (tiles[1].lane >= 9 && tiles[1].lane <= 10) {
                    if (tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                        setReelStateFourAlt(0, 1, 2);
                        i = 1;
                    }
                }
            }
            if (tiles[3].lane >= 9 && tiles[3].lane <= 10) {
                if (tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if (tiles[5].lane >= 9 && tiles[5].lane <= 10) {
                        i++;
                        setReelStateFourAlt(3, 4, 5);
                    }
                }
            }
            if (tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                if (tiles[7].lane >= 9 && tiles[7].lane <= 10) {
                    if (tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateFourAlt(6, 7, 8);
                    }
                }
            }
            if (tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if (tiles[3].lane >= 9 && tiles[3].lane <= 10) {
                    if (tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                        i++;
                        setReelStateFourAlt(0, 3, 6);
                    }
                }
            }
            if (tiles[1].lane >= 9 && tiles[1].lane <= 10) {
                if (tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if (tiles[7].lane >= 9 && tiles[7].lane <= 10) {
                        i++;
                        setReelStateFourAlt(1, 4, 7);
                    }
                }
            }
            if (tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                if (tiles[5].lane >= 9 && tiles[5].lane <= 10) {
                    if (tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateFourAlt(2, 5, 8);
                    }
                }
            }
            if (tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if (tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if (tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateFourAlt(0, 4, 8);
                    }
                }
            }
            if (tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                if (tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if (tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                        i++;
                        setReelStateFourAlt(6, 4, 2);
                    }
                }
            }
            if(i==0)
                break;


        }while (true);
    }


    /**
     * Fills 7 to 10 and breaks equal lines other than 7s, and every all 9 to 10 line, by writing 7
     * into one cell. Lines of three 7s are skipped, so they may remain and pay 10 bets each. A
     * board of nine 9 or 10 symbols gets one 7 first.
     */
    public final void rollBoardTop() {
        int i;
        for(i=0; i<=2; i++) {
            for(int j=0; j<=2; j++) {
                tiles[j+(i*3)].lane = (int)(RandomUtil.nextFloatInRange(7.0f, 10.4f));
            }
        }
        i=0;
        for(int a=0; a<=2; a++) {
            for(int b=0; b<=2; b++) {
                int p = tiles[b+a*3].lane;
                if(p>=9 && p<=10)
                    i++;
            }
        }
        if(i==9){
            i = (int)(RandomUtil.nextFloatUpTo(8.4f));
            tiles[i].lane = 7;
        }
        // Re-roll every line of three equal tiles until no line matches.
        do {
            i = 0;
            if(tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                if (tiles[0].lane != 7) {
                    i = 1;
                    setReelStateSeven(0,1,2);
                }
            }
            if(tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                if (tiles[3].lane != 7) {
                    i++;
                    setReelStateSeven(3,4,5);
                }
            }
            if(tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                if (tiles[6].lane != 7) {
                    i++;
                    setReelStateSeven(6,7,8);
                }
            }
            if(tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                if (tiles[0].lane != 7) {
                    i++;
                    setReelStateSeven(0,3,6);
                }
            }
            if(tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                if (tiles[1].lane != 7) {
                    i++;
                    setReelStateSeven(1,4,7);
                }
            }
            if(tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                if (tiles[2].lane != 7) {
                    i++;
                    setReelStateSeven(2,5,8);
                }
            }
            if(tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                if (tiles[0].lane != 7) {
                    i++;
                    setReelStateSeven(0,4,8);
                }
            }
            if(tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                if (tiles[6].lane != 7) {
                    i++;
                    setReelStateSeven(6,4,2);
                }
            }

            if(i==0)
                break;

        }while(true);
        // A written 7 can complete a line of three 7s, which this loop leaves in place.
        do {
            i = 0;
            if(tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if(tiles[1].lane >= 9 && tiles[1].lane <= 10) {
                    if(tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                        setReelStateSeven(0,1,2);
                        i = 1;
                    }
                }
            }
            if(tiles[3].lane >= 9 && tiles[3].lane <= 10) {
                if(tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if(tiles[5].lane >= 9 && tiles[5].lane <= 10) {
                        i++;
                        setReelStateSeven(3,4,5);
                    }
                }
            }
            if(tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                if(tiles[7].lane >= 9 && tiles[7].lane <= 10) {
                    if(tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateSeven(6,7,8);
                    }
                }
            }
            if(tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if(tiles[3].lane >= 9 && tiles[3].lane <= 10) {
                    if(tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                        i++;
                        setReelStateSeven(0,3,6);
                    }
                }
            }
            if(tiles[1].lane >= 9 && tiles[1].lane <= 10) {
                if(tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if(tiles[7].lane >= 9 && tiles[7].lane <= 10) {
                        i++;
                        setReelStateSeven(1,4,7);
                    }
                }
            }
            if(tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                if(tiles[5].lane >= 9 && tiles[5].lane <= 10) {
                    if(tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateSeven(2,5,8);
                    }
                }
            }
            if(tiles[0].lane >= 9 && tiles[0].lane <= 10) {
                if(tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if(tiles[8].lane >= 9 && tiles[8].lane <= 10) {
                        i++;
                        setReelStateSeven(0,4,8);
                    }
                }
            }
            if(tiles[6].lane >= 9 && tiles[6].lane <= 10) {
                if(tiles[4].lane >= 9 && tiles[4].lane <= 10) {
                    if(tiles[2].lane >= 9 && tiles[2].lane <= 10) {
                        i++;
                        setReelStateSeven(6,4,2);
                    }
                }
            }
            if(i==0)
                break;
        }while(true);
    }

    /**
     * Fills 4 to 8 and breaks equal lines other than 4s, and every all 5 to 7 line, by writing 4
     * into one cell; lines of 4s may stay. A board of nine 5 to 7 symbols gets one 4 first.
     */
    public final void rollBoardMid() {
        int i, j, a, b, p;

        for(i=0; i<=2; i++) {
            for(j=0; j<=2; j++) {
                tiles[j+(i*3)].lane = (int)(RandomUtil.nextFloatInRange(4.0f, 8.4f));
            }
        }
        i=0;
        for(a=0; a<=2; a++) {
            for(b=0; b<=2; b++) {
                p = tiles[b+a*3].lane;
                if(p>=5 && p<=7)
                    i++;
            }
        }

        if(i==9){
            i = (int)(RandomUtil.nextFloatUpTo(8.4f));
            tiles[i].lane = 4;
        }
        // Re-roll every line of three equal tiles until no line matches.
        do {
            i = 0;
            if(tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                if (tiles[0].lane != 4) {
                    i = 1;
                    setReelStateFour(0,1,2);
                }
            }
            if(tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                if (tiles[3].lane != 4) {
                    i++;
                    setReelStateFour(3,4,5);
                }
            }
            if(tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                if (tiles[6].lane != 4) {
                    i++;
                    setReelStateFour(6,7,8);
                }
            }
            if(tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                if (tiles[0].lane != 4) {
                    i++;
                    setReelStateFour(0,3,6);
                }
            }
            if(tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                if (tiles[1].lane != 4) {
                    i++;
                    setReelStateFour(1,4,7);
                }
            }
            if(tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                if (tiles[2].lane != 4) {
                    i++;
                    setReelStateFour(2,5,8);
                }
            }
            if(tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                if (tiles[0].lane != 4) {
                    i++;
                    setReelStateFour(0,4,8);
                }
            }
            if(tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                if (tiles[6].lane != 4) {
                    i++;
                    setReelStateFour(6,4,2);
                }
            }

            if(i==0)
                break;
        }while(true);
        do {
            i = 0;
            if (tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if(tiles[1].lane >=5 && tiles[1].lane <=7) {
                    if(tiles[2].lane >=5 && tiles[2].lane <= 7) {
                        i = 1;
                        setReelStateFour(0, 1, 2);
                    }
                }
            }
            if(tiles[3].lane >= 5 && tiles[3].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[5].lane >= 5 && tiles[5].lane <= 7) {
                        i++;
                        setReelStateFour(3, 4, 5);
                    }
                }
            }
            if(tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                if (tiles[7].lane >= 5 && tiles[7].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i++;
                        setReelStateFour(6, 7, 8);
                    }
                }
            }
            if(tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if (tiles[3].lane >= 5 && tiles[3].lane <= 7) {
                    if (tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                        i++;
                        setReelStateFour(0, 3, 6);
                    }
                }
            }
            if(tiles[1].lane >= 5 && tiles[1].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[7].lane >= 5 && tiles[7].lane <= 7) {
                        i++;
                        setReelStateFour(1, 4, 7);
                    }
                }
            }
            if(tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                if (tiles[5].lane >= 5 && tiles[5].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i++;
                        setReelStateFour(2, 5, 8);
                    }
                }
            }
            if(tiles[0].lane >= 5 && tiles[0].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[8].lane >= 5 && tiles[8].lane <= 7) {
                        i++;
                        setReelStateFour(0, 4, 8);
                    }
                }
            }
            if(tiles[6].lane >= 5 && tiles[6].lane <= 7) {
                if (tiles[4].lane >= 5 && tiles[4].lane <= 7) {
                    if (tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                        i++;
                        setReelStateFour(6, 4, 2);
                    }
                }
            }
            if(i==0)
                break;

        }while(true);

    }


    /**
     * Sets up the cells and per-machine tables and returns this instance. i and k become the
     * board's screen offset in drawRaceScreen. GameState.save must already be loaded, because
     * initLevelTable reads its chips.
     */
    public final TileBoard init(int i, int k)
    {
        spinning = true;
        bonusCount = 1;

        // Scale factors of the screen against a 480 by 800 layout.
        scaleX = (float)Engine.getWidth() / 480F;
        largePayout = (float)Engine.getHeight() / 800F;
        animFrame = i;
        cellCursor = k;

        // Ten symbols on each cell, and cells of the 150 by 123 spacing used below.
        RaceScene2.historySize = 10;
        RaceScene2.width = 150;
        RaceScene2.height = 123;
        // Lengths, in bets, of the give and take phases of the payout cycle in updateSkyColor.
        upStepMin = 10;
        upStepMax = 50;
        downStepMin = 10;
        downStepMax = 50;
        // Pay factors of a mixed 5 to 7 line and of a mixed 9 and 10 line.
        fastImageScale = 2.5F;
        highPayMultiplier = 6.25F;
        // Bets times 10 below which machines 0 to 5 give a pity win (dispatchOutcome).
        GameState.betSteps = new int[] {5, 5, 5, 5, 5, 5, 5, 5};

        for(int l = 0; l <= 2; l++) {
            for(int i1 = 0; i1 <= 2; i1++) {
                // Cell positions step by 150 across and 123 down, the same spacing drawGridLines
                // reads from RaceScene2.width and height.
                tiles[l * 3 + i1] = (new RaceScene2()).setTarget(i1 * 150, l * 123);
                // Starting symbols 0 to 9; setupTheme below overwrites them from paylines.
                tiles[l * 3 + i1].lane = (int)RandomUtil.nextFloatUpTo(10F);
                for(int j2 = 0; j2 <= 7; j2++) {
                    // Saved boards for all eight machines start as random symbols 1 to 10.
                    paylines[l * 3 + i1][j2] = (int)RandomUtil.nextFloatUpTo(10F) + 1;
                }
            }
        }

        loadSounds();
        // setupTheme reads tiles and paylines, so it has to follow the loop above.
        setupTheme();

        // reelCountB keeps any value it already has, so another init does not redraw the wait for
        // a forced big outcome.
        if(reelCountB == 0) {
            reelCountB = (int)RandomUtil.nextFloatInRange(100F, 300F);
        }

        initLevelTable();

        activeIndex = 1;

        // Per-machine tables, one block per machine 0 to 7: lines of 1, 5 and 8 needed to start
        // each bonus, the three bonus counters set idle at -1, the bonus lengths in rounds and the
        // pot fraction. Machine 0, for example, starts a 5-round bonus after three lines of 1, a
        // 10-round one after five lines of 5 and a 3-round one after seven lines of 8, and adds a
        // quarter bet to its pot per centre 10.
        coinLabel[0] = 3;
        moneyLabel[0] = 5;
        bonusLabel[0] = 7;
        bonusA[0] = -1;
        bonusAmountA[0] = -1;
        bonusAmountB[0] = -1;
        bonusAmountC[0] = 5;
        bonusBaseA[0] = 10;
        reelLimitsC[0] = 3;
        multipliers[0] = 0.25F;
        coinLabel[1] = 3;
        moneyLabel[1] = 5;
        bonusLabel[1] = 8;
        bonusA[1] = -1;
        bonusAmountA[1] = -1;
        bonusAmountB[1] = -1;
        bonusAmountC[1] = 5;
        bonusBaseA[1] = 10;
        reelLimitsC[1] = 3;
        multipliers[1] = 0.1F;
        coinLabel[2] = 5;
        moneyLabel[2] = 5;
        bonusLabel[2] = 5;
        bonusA[2] = -1;
        bonusAmountA[2] = -1;
        bonusAmountB[2] = -1;
        bonusAmountC[2] = 10;
        bonusBaseA[2] = 10;
        reelLimitsC[2] = 5;
        multipliers[2] = 0.1F;
        coinLabel[3] = 3;
        moneyLabel[3] = 5;
        bonusLabel[3] = 7;
        bonusA[3] = -1;
        bonusAmountA[3] = -1;
        bonusAmountB[3] = -1;
        bonusAmountC[3] = 5;
        bonusBaseA[3] = 10;
        reelLimitsC[3] = 3;
        multipliers[3] = 0.25F;
        coinLabel[4] = 2;
        moneyLabel[4] = 3;
        bonusLabel[4] = 10;
        bonusA[4] = -1;
        bonusAmountA[4] = -1;
        bonusAmountB[4] = -1;
        bonusAmountC[4] = 2;
        bonusBaseA[4] = 6;
        reelLimitsC[4] = 10;
        multipliers[4] = 0.2F;
        coinLabel[5] = 2;
        moneyLabel[5] = 2;
        bonusLabel[5] = 2;
        bonusA[5] = -1;
        bonusAmountA[5] = -1;
        bonusAmountB[5] = -1;
        bonusAmountC[5] = 4;
        bonusBaseA[5] = 6;
        reelLimitsC[5] = 2;
        multipliers[5] = 0.1F;
        coinLabel[6] = 5;
        moneyLabel[6] = 5;
        bonusLabel[6] = 10;
        bonusA[6] = -1;
        bonusAmountA[6] = -1;
        bonusAmountB[6] = -1;
        bonusAmountC[6] = 10;
        bonusBaseA[6] = 10;
        reelLimitsC[6] = 10;
        multipliers[6] = 0.25F;
        coinLabel[7] = 3;
        moneyLabel[7] = 3;
        bonusLabel[7] = 10;
        bonusA[7] = -1;
        bonusAmountA[7] = -1;
        bonusAmountB[7] = -1;
        bonusAmountC[7] = 6;
        bonusBaseA[7] = 6;
        reelLimitsC[7] = 10;
        multipliers[7] = 0.2F;

        initLevelTable();
        return this;
    }

    public final void placeTilePair(int i) {
        // The starting board is one of four resolveBoard settings, each chosen about a quarter of
        // the time.
        int l = (int)RandomUtil.nextFloatUpTo(4F);

        if ( l == 0 ) {
            resolveBoard( 4, true, true);
        } else if (l == 1) {
            resolveBoard( 1, true, true);
        } else if (l == 2) {
            resolveBoard( 2, true, false);
        } else if (l == 3) {
            resolveBoard( 3, false, true);
        }
        l = (int)RandomUtil.nextFloatUpTo(i != 2 ? ((float) i == 1.0F ? 3.9F : (float) i != 0.0F ? 0.0F : 2.9F) : 4.9F);
        if (l == 0) tiles[1].lane = 1;
        else if (l == 1) tiles[2].lane = 1;
        else if (l == 2) tiles[3].lane = 1;
        else if (l == 3) tiles[6].lane = 1;
        else if (l == 4) tiles[0].lane = 1;
        // 1s left on tiles 4, 5 and 7 by the starting board are rerolled to 2 to 4, so those tiles
        // never hold a 1 afterwards.
        if (tiles[4].lane == 1) tiles[4].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if (tiles[5].lane == 1) tiles[5].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if (tiles[7].lane == 1) tiles[7].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        int k = 0;
        for(int i1 = 0; i1 <= 2; i1++)
        {
            for(int j1 = 0; j1 <= 2; j1++)
            {
                if(tiles[i1 * 3 + j1].lane >= 1 && tiles[i1 * 3 + j1].lane <= 4)
                {
                    k++;
                }
            }
        }

        // A board of nine 1 to 4 symbols would pay the nine-fruit prize, so one of tiles 4, 5, 7
        // or 8 becomes 5 to 9.
        if(k == 9)
        {
            l = (int)RandomUtil.nextFloatUpTo(3.9F);
            if(l == 0)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 1)
            {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 2)
            {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 3)
            {
                tiles[8].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            }
        }
    }

    /**
     * Like placeTilePair but places two 1s as the first two cells of a line, paying both the
     * single and the pair rate. i allows patterns 0 to 2, 0 to 4 or all eight for 0, 1 and 2.
     * Example: pattern 0 puts 1s on tiles 1 and 4, paying a single and a pair on column 1, 10 + 15
     * = 25 at betLevel 40.
     */
    public final void placeTileTriple(int i) {
        int l = (int)RandomUtil.nextFloatUpTo(4F);

        if ( l == 0 ) {
            resolveBoard( 4, true, true);
        } else if (l == 1) {
            resolveBoard( 1, true, true);
        } else if (l == 2) {
            resolveBoard( 2, true, false);
        } else if (l == 3) {
            resolveBoard( 3, false, true);
        }
        l = (int)RandomUtil.nextFloatUpTo(i != 2 ? ((float) i == 1.0F ? 4.9F : (float) i != 0.0F ? 0.0F : 2.9F) : 7.9F);
        if (l == 0) {
            tiles[1].lane = 1;
            tiles[4].lane = 1;
        } else if (l == 1) {
            tiles[2].lane = 1;
            tiles[5].lane = 1;
        } else if (l == 2) {
            tiles[3].lane = 1;
            tiles[4].lane = 1;
        } else if (l == 3) {
            tiles[6].lane = 1;
            tiles[7].lane = 1;
        } else if (l == 4) {
            tiles[6].lane = 1;
            tiles[4].lane = 1;
        } else if (l == 5) {
            tiles[0].lane = 1;
            tiles[1].lane = 1;
        } else if (l == 6) {
            tiles[0].lane = 1;
            tiles[3].lane = 1;
        } else if (l == 7) {
            tiles[0].lane = 1;
            tiles[4].lane = 1;
        }

        // Only tile 8 is cleared of a stray 1 here, since tiles 4 and 5 are part of the placed
        // pairs.
        if (tiles[8].lane == 1) tiles[8].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        int k = 0;
        for(int i1 = 0; i1 <= 2; i1++) {
            for(int j1 = 0; j1 <= 2; j1++) {
                if(tiles[i1 * 3 + j1].lane >= 1 && tiles[i1 * 3 + j1].lane <= 4) k++;
            }
        }

        if(k == 9) {
            l = (int)RandomUtil.nextFloatUpTo(3.9F);
            if(l == 0) {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 1) {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 2) {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            } else if(l == 3) {
                tiles[8].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            }
        }
    }

    /**
     * Like placeTilePair but draws the 1 placement twice, so one or two line starts get a 1; both
     * draws can pick the same tile.
     */
    public final void applyOpeningLayoutC(int i) {
        int l;
        int k;
        int j;
        float f;
        j = (int)RandomUtil.nextFloatUpTo(4F);

        if ( j == 0 ) {
            resolveBoard( 4, true, true);
        } else if (j == 1) {
            resolveBoard( 1, true, true);
        } else if (j == 2) {
            resolveBoard( 2, true, false);
        } else if (j == 3) {
            resolveBoard( 3, false, true);
        }
        // The bound matches placeTilePair: 2.9, 3.9 or 4.9 for i of 0, 1 or 2, and 0
        // otherwise.
        f = 0.0F;
        if(i == 0){
            f = 2.9F;
        }
        if(i == 1){
            f = 3.9F;
        }
        if(i == 2){
            f = 4.9F;
        }
        l = (int)RandomUtil.nextFloatUpTo(f);
        if(l == 0)
            tiles[1].lane = 1;
        else
        if(l == 1)
            tiles[2].lane = 1;
        else
        if(l == 2)
            tiles[3].lane = 1;
        else
        if(l == 3)
            tiles[6].lane = 1;
        else
        if(l == 4)
            tiles[0].lane = 1;
        l = (int)RandomUtil.nextFloatUpTo(f);
        if(l == 0)
            tiles[1].lane = 1;
        else
        if(l == 1)
            tiles[2].lane = 1;
        else
        if(l == 2)
            tiles[3].lane = 1;
        else
        if(l == 3)
            tiles[6].lane = 1;
        else
        if(l == 4)
            tiles[0].lane = 1;
        if(tiles[4].lane == 1)
            tiles[4].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if(tiles[5].lane == 1)
            tiles[5].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if(tiles[7].lane == 1)
            tiles[7].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        // A board of nine 1 to 4 symbols is broken as in placeTilePair.
        k = 0;
        for(j = 0; j <= 2; j++)
        {
            for(i = 0; i <= 2; i++)
            {
                if(tiles[j * 3 + i].lane >= 1 && tiles[j * 3 + i].lane <= 4)
                    k++;
            }

        }

        if(k == 9)
        {
            l = (int)RandomUtil.nextFloatUpTo(3.9F);
            if(l == 0)
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            else
            if(l == 1)
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            else
            if(l == 2)
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
            else
            if(l == 3)
                tiles[8].lane = (int)RandomUtil.nextFloatInRange(5F, 9.4F);
        }
    }

    /**
     * Forces one line of symbol i on a no-line board. The starting board avoids the one already
     * full of i's group: for 2 to 4 it skips the scatter board, for 6 and 7 the five-pair board
     * and for 9 and 10 the nine-ten board. After the existing i cells are lowered, one of the
     * eight lines is filled with i, stray 1s are replaced unless i is 1, and balanceTiles runs.
     */
    public final void placeTileType(int i) {
        int l;
        int j;

        if ( i == 2 || i == 3 || i == 4 ) {
            l = (int)RandomUtil.nextFloatUpTo(3f);

            if ( l == 0 ) {
                resolveBoard( 4, true, true);
            } else if (l == 1) {
                resolveBoard( 2, true, true);
            } else if (l == 2) {
                resolveBoard( 3, true, true);
            }
        } else if ( i == 6 || i == 7 ) {
            l = (int)RandomUtil.nextFloatUpTo(3f);

            if ( l == 0 ) {
                resolveBoard( 4, true, true);
            } else if (l == 1) {
                resolveBoard( 1, true, true);
            } else if (l == 2) {
                resolveBoard( 3, true, true);
            }
        } else if ( i == 9 || i == 10 ) {
            l = (int)RandomUtil.nextFloatUpTo(3f);

            if ( l == 0 ) {
                resolveBoard( 4, true, true);
            } else if (l == 1) {
                resolveBoard( 1, true, true);
            } else if (l == 2) {
                resolveBoard( 2, true, true);
            }
        } else {
            l = (int)RandomUtil.nextFloatUpTo(4f);

            if ( l == 0 ) {
                resolveBoard( 4, true, true);
            } else if (l == 1) {
                resolveBoard( 1, true, true);
            } else if (l == 2) {
                resolveBoard( 2, true, true);
            } else if (l == 3) {
                resolveBoard( 3, true, true);
            }
        }
        
        for(int j2 = 0; j2 <= 2; j2++) {
            for(int k2 = 0; k2 <= 2; k2++) {
                // Cells already holding type i are marked before the forced line is drawn. Only
                // matches from the random board are passed to setTileValue, not the three placed
                // below.
                if(tiles[j2 * 3 + k2].lane == i) {
                    setTileValue(j2 * 3 + k2, i);
                }
            }
        }

        // Line choice 0 to 2 gives the rows, 3 to 5 the columns, 6 the diagonal 0-4-8 and 7 the
        // diagonal 6-4-2; every forced-line method in this class uses the same table.
        j = (int)RandomUtil.nextFloatUpTo(8F);
        if(j == 0) {
            tiles[0].lane = i;
            tiles[1].lane = i;
            tiles[2].lane = i;
        } else if(j == 1) {
            tiles[3].lane = i;
            tiles[4].lane = i;
            tiles[5].lane = i;
        } else if(j == 2) {
            tiles[6].lane = i;
            tiles[7].lane = i;
            tiles[8].lane = i;
        } else if(j == 3) {
            tiles[0].lane = i;
            tiles[3].lane = i;
            tiles[6].lane = i;
        } else if(j == 4) {
            tiles[1].lane = i;
            tiles[4].lane = i;
            tiles[7].lane = i;
        } else if(j == 5) {
            tiles[2].lane = i;
            tiles[5].lane = i;
            tiles[8].lane = i;
        } else if(j == 6) {
            tiles[0].lane = i;
            tiles[4].lane = i;
            tiles[8].lane = i;
        } else {
            tiles[6].lane = i;
            tiles[4].lane = i;
            tiles[2].lane = i;
        }

        // For i of 1 the placed 1s stay; otherwise any 1 on tiles 1, 3, 4, 5 or 7 that could pay a
        // single is replaced.
        if (i != 1) {
            if (i < 5) {
                if (tiles[1].lane == 1) tiles[1].lane = (int)RandomUtil.nextFloatInRange(6f, 7.9f);
                if (tiles[3].lane == 1) tiles[3].lane = (int)RandomUtil.nextFloatInRange(6f, 7.9f);
                if (tiles[4].lane == 1) tiles[4].lane = (int)RandomUtil.nextFloatInRange(7f, 8.9f);
                if (tiles[5].lane == 1) tiles[5].lane = (int)RandomUtil.nextFloatInRange(8f, 9.9f);
                if (tiles[7].lane == 1) tiles[7].lane = (int)RandomUtil.nextFloatInRange(8f, 9.9f);
            } else {
                if (tiles[1].lane == 1) tiles[1].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
                if (tiles[3].lane == 1) tiles[3].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
                if (tiles[4].lane == 1) tiles[4].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
                if (tiles[5].lane == 1) tiles[5].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
                if (tiles[7].lane == 1) tiles[7].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
            }
        }
        balanceTiles();
    }

    /**
     * Draws a 7 to 10 board, turns every cell already holding i into 4 and then fills one random
     * line with i, so exactly three cells hold i. No balanceTiles call follows. pickEventSetB
     * passes 9 or 10, giving one line that pays 12.5 or 15 bets.
     */
    public final void resetAndPlaceType(int i)
    {
        int j;

        rollBoardTop();
        for(int l = 0; l <= 2; l++) {
            for(int k = 0; k <= 2; k++)
                if(tiles[l * 3 + k].lane == i)
                    tiles[l * 3 + k].lane = 4;
        }

        j = (int)RandomUtil.nextFloatUpTo(8F);
        if(j == 0) {
            tiles[0].lane = i;
            tiles[1].lane = i;
            tiles[2].lane = i;
        } else if(j == 1) {
            tiles[3].lane = i;
            tiles[4].lane = i;
            tiles[5].lane = i;
        } else if(j == 2) {
            tiles[6].lane = i;
            tiles[7].lane = i;
            tiles[8].lane = i;
        } else if(j == 3) {
            tiles[0].lane = i;
            tiles[3].lane = i;
            tiles[6].lane = i;
        } else if(j == 4) {
            tiles[1].lane = i;
            tiles[4].lane = i;
            tiles[7].lane = i;
        } else if(j == 5) {
            tiles[2].lane = i;
            tiles[5].lane = i;
            tiles[8].lane = i;
        } else if(j == 6) {
            tiles[0].lane = i;
            tiles[4].lane = i;
            tiles[8].lane = i;
        } else {
            tiles[6].lane = i;
            tiles[4].lane = i;
            tiles[2].lane = i;
        }
    }

    /**
     * Counts bonus symbols for the equal line starting at tile x; evaluateReels calls it for each
     * equal line. Only in normal mode does it count lines of 8, 5 or 1 for the current machine;
     * when a count reaches its target, the matching bonus counter is set to 0, which runRound
     * turns into a bonus mode. Returns 2 for those symbols, so evaluateReels plays no small win
     * sound, and 1 otherwise.
     */
    public final int onTileTouched(int x) {
        if(RaceScene2.difficulty == 1) {
            if(tiles[x].lane == 8) {
                countType8[activeIndex]++;
                accentRedIndex = Engine.getTime();
                bellSound.play(7, 0);
                // Example: on machine 1 the eighth counted line of 8s sets bonusAmountB to 0 and
                // plays the bonus sound; the count itself is reset only when the bonus ends in
                // runRound.
                if(countType8[activeIndex] >= bonusLabel[activeIndex]) {
                    spinning = false;
                    finishTime = Engine.getTime();
                    if(!GameState.keepAutoPlay) {
                        autoPlay2 = false;
                        delayMs = 500;
                    }
                    bonusAmountB[activeIndex] = 0;
                    bonusRoundSound.play(2, 0);
                    bonusCount = 3;
                    Particles.paused = true;
                }
                return 2;
            } else
            if(tiles[x].lane == 5) {
                countType5[activeIndex]++;
                accentGreenIndex = Engine.getTime();
                bonusEffectA.play(7, 0);
                if(countType5[activeIndex] >= moneyLabel[activeIndex]) {
                    spinning = false;
                    finishTime = Engine.getTime();
                    if(!GameState.keepAutoPlay) {
                        autoPlay2 = false;
                        delayMs = 500;
                    }
                    bonusAmountA[activeIndex] = 0;
                    bonusRoundSound.play(2, 0);
                    bonusCount = 3;
                    Particles.paused = true;
                }
                return 2;
            } else
            if(tiles[x].lane == 1) {
                countType1[activeIndex]++;
                accentBlueScale = Engine.getTime();
                bonusEffectA.play(7, 0);
                if(countType1[activeIndex] >= coinLabel[activeIndex]) {
                    spinning = false;
                    finishTime = Engine.getTime();
                    if(!GameState.keepAutoPlay) {
                        autoPlay2 = false;
                        delayMs = 500;
                    }
                    bonusA[activeIndex] = 0;
                    bonusRoundSound.play(2, 0);
                    bonusCount = 3;
                    Particles.paused = true;
                }
                return 2;
            }
        }
        return 1;
    }

    public final void initLevelTable() {
        // runnerCount is rebuilt from the chips and then divided by 400 before its int
        // value is read. The thresholds therefore grow with the chips rather than with any earlier
        // runnerCount value.
        GameState.save.runnerCount.setFrom(GameState.save.chips);
        int goalBits;
        GameState.save.runnerCount.divideInt(400);
        goalBits = GameState.save.runnerCount.intValue();

        // step is that value rounded down to a multiple of 8, kept within 8..99999
        int j = 8 * ((goalBits / 8));
        if(j < 8) {
            j = 8;
        }
        if(j > 99999) {
            j = 99999;
        }

        // Example: a value of 45 rounds down to 40, giving thresholds 40, 80, up to 320, so
        // betLevel is 40 and reelPhaseBase is 5. A value under 8 gives thresholds 8 to 64 and
        // reelPhaseBase 1.
        for (int i1 = 0; i1 <= 7; i1++) {
            levelThresholds[i1] = (i1 + 1) * j;
        }

        // betLevel and reelPhaseBase return to the first step on each call, while levelIndex keeps
        // its value for advanceFrame.
        betLevel = levelThresholds[0];
        reelPhaseBase = betLevel / 8;
    }


    /**
     * Resolves the board with a random setting, marks two random tile pairs with 1,
     * resolves every full line of 1s, then rerolls tile 8 and, if all nine tiles are
     * in 1..4, one of tiles 4, 5, 7 or 8.
     */
    public final void seedBoardPattern(int reel) {
        int t = (int) RandomUtil.nextFloatUpTo(4.0f);
        if (t == 0) {
            resolveBoard(4,true,true);
        } else if (t==1) {
            resolveBoard(1,true,true);
        } else if (t==2) {
            resolveBoard(2,true,false);
        } else if (t==3) {
            resolveBoard(3,false,true);
        }

        // the reel index decides how many of the pair patterns can come up
        float range = 0.0f;
        if (reel==0)  {range=2.9f;}
        if(reel==1) {range = 4.9f;};
        if(reel==2) {range=7.9f;};

        // reel 0 allows patterns 0 to 2, 1 allows 0 to 4 and 2 all eight; the two draws may pick
        // the same pair.
        int rr1 = (int)RandomUtil.nextFloatUpTo(range);
        if (rr1 == 0) {
            tiles[1].lane = 1;
            tiles[4].lane = 1;
        }else {
            if (rr1==1) {
                tiles[2].lane = 1;
                tiles[5].lane = 1;
            }else {
                if (rr1 == 2) {
                    tiles[3].lane = 1;
                    tiles[4].lane = 1;
                }else {
                    if (rr1 == 3) {
                        tiles[6].lane = 1;
                        tiles[7].lane = 1;
                    }else {
                        if (rr1==4){
                            tiles[6].lane = 1;
                            tiles[4].lane = 1;
                        }else {
                            if (rr1 == 5) {
                                tiles[0].lane = 1;
                                tiles[1].lane = 1;
                            }else {
                                if (rr1 == 6) {
                                    tiles[0].lane = 1;
                                    tiles[3].lane = 1;
                                }else {
                                    if (rr1 == 7) {
                                        tiles[0].lane = 1;
                                        tiles[4].lane = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        int rr2 = (int)RandomUtil.nextFloatUpTo(range);
        if (rr2 == 0) {
            tiles[1].lane = 1;
            tiles[4].lane = 1;
        }else {
            if (rr2==1) {
                tiles[2].lane = 1;
                tiles[5].lane = 1;
            }else {
                if (rr2 == 2) {
                    tiles[3].lane = 1;
                    tiles[4].lane = 1;
                }else {
                    if (rr2 == 3) {
                        tiles[6].lane = 1;
                        tiles[7].lane = 1;
                    }else {
                        if (rr2==4){
                            tiles[6].lane = 1;
                            tiles[4].lane = 1;
                        }else {
                            if (rr2 == 5) {
                                tiles[0].lane = 1;
                                tiles[1].lane = 1;
                            }else {
                                if (rr2 == 6) {
                                    tiles[0].lane = 1;
                                    tiles[3].lane = 1;
                                }else {
                                    if (rr2 == 7) {
                                        tiles[0].lane = 1;
                                        tiles[4].lane = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Two pairs can complete a line of 1s: patterns 0 and 3 put 1s on tiles 1, 4, 6 and 7,
        // filling column 1, which then gets a 2 in one cell.
        if (tiles[0].lane==tiles[1].lane && tiles[0].lane==tiles[1].lane && tiles[0].lane==tiles[2].lane && tiles[0].lane==1) {
            setReelStateTwo(0,1,2);
        }
        if (tiles[3].lane==tiles[4].lane && tiles[3].lane==tiles[4].lane && tiles[3].lane==tiles[5].lane && tiles[3].lane==1) {
            setReelStateTwo(3,4,5);
        }
        if (tiles[6].lane==tiles[7].lane && tiles[6].lane==tiles[7].lane && tiles[6].lane==tiles[8].lane && tiles[6].lane==1) {
            setReelStateTwo(6,7,8);
        }
        if (tiles[0].lane==tiles[3].lane && tiles[0].lane==tiles[3].lane && tiles[0].lane==tiles[6].lane && tiles[0].lane==1) {
            setReelStateTwo(0,3,6);
        }
        if (tiles[1].lane==tiles[4].lane && tiles[1].lane==tiles[4].lane && tiles[1].lane==tiles[7].lane && tiles[1].lane==1) {
            setReelStateTwo(1,4,7);
        }
        if (tiles[2].lane==tiles[5].lane && tiles[2].lane==tiles[5].lane && tiles[2].lane==tiles[8].lane && tiles[2].lane==1) {
            setReelStateTwo(2,5,8);
        }
        if (tiles[0].lane==tiles[4].lane && tiles[0].lane==tiles[4].lane && tiles[0].lane==tiles[8].lane && tiles[0].lane==1) {
            setReelStateTwo(0,4,8);
        }
        if (tiles[6].lane==tiles[4].lane && tiles[6].lane==tiles[4].lane && tiles[6].lane==tiles[2].lane && tiles[6].lane==1) {
            setReelStateTwo(6,4,2);
        }
        // Tile 8 never keeps a 1 after this, as in placeTileTriple.
        if (tiles[8].lane==1)
        {
            tiles[8].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
        }
        int check = 0;
        for (int i=0; i<=2; i++){
            for (int j=0; j<=2; j++) {
                if ((tiles[i*3+j].lane >= 1 && tiles[i*3+j].lane<=4) ) {
                    check++;
                }
            }
        }
        if (check==9)
        {
            int rr = (int)RandomUtil.nextFloatUpTo(3.9f);
            if (rr==0)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
            }else {
                if(rr==1)
                {
                    tiles[5].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                }else {
                    if (rr==2)
                    {
                        tiles[7].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                    }else {
                        if (rr==3)
                        {
                            tiles[8].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the next round once the board rests. It waits until no cell is moving and 5000 ms
     * have passed since finishTime, settles the bonus counters, and then either handles payouts
     * and a new bet in normal mode or plays a free bonus round. While cells still move, it only
     * moves cells waiting in phase 2 on after delayMs.
     */
    public final void runRound() {
        boolean fin = true;
        for(int i=0; i<=8; i++){
            if(tiles[i].phase!=0){fin = false;};
        }
        if (fin==true && Engine.getTime() - finishTime>5000)
        {
            nextLane++;
            // After more than 10 rounds a player past the new-user threshold unlocks the ads; the
            // banner timer ticks only when banners may show.
            if (nextLane>10 && GameState.playerPoints>=GameState.newUserThreshold){GameState.adsUnlocked=true;if(GameState.canShowBanner!=0){GameState.tickTimer();};};
            lastTickTime = Engine.getTime();
            // RaceScene2.difficulty is not reset here, so a mode set in one round carries over. For
            // example, once bonusAmountA is 0, mode 2 increments it every round: with bonusBaseA
            // at 3 that is 0, 1, 2, 3. At 3 the counter flips to -1 and the mode returns to 1.
            if (bonusAmountA[activeIndex] == 0) {
                RaceScene2.difficulty = 2;
                spinning = false;
            }
            // These checks run in a fixed order and each one can overwrite RaceScene2.difficulty, so a
            // later match wins. If bonusAmountA and bonusA are both 0, the round ends in mode 3. A
            // counter that reaches its base value is set to -1 and then matches neither check
            // again.
            if (bonusAmountA[activeIndex] == bonusBaseA[activeIndex]) {
                bonusCount = 1;
                countType5[activeIndex] = 0;
                bonusAmountA[activeIndex] = -1;
                RaceScene2.difficulty = 1;
                spinning = true;
            }
            if (bonusA[activeIndex] == 0) {
                RaceScene2.difficulty = 3;
                spinning = false;
            }
            if (bonusA[activeIndex] == bonusAmountC[activeIndex]) {
                bonusCount = 1;
                countType1[activeIndex] = 0;
                bonusA[activeIndex] = -1;
                RaceScene2.difficulty = 1;
                spinning = true;
            }
            if (bonusAmountB[activeIndex] == 0) {
                RaceScene2.difficulty = 4;
                spinning = false;
            }
            // Only the end of the bonus from lines of 8 sets autoPlay, which lets the next normal
            // round start paying the pot.
            if (bonusAmountB[activeIndex] == reelLimitsC[activeIndex]) {
                bonusCount = 1;
                countType8[activeIndex] = 0;
                bonusAmountB[activeIndex] = -1;
                RaceScene2.difficulty = 1;
                autoPlay = true;
                spinning = true;
            }
            // Normal mode does one step per call: finish a running pot payout at once, start a pot
            // payout, finish or start a win-meter payout, or charge a bet and start a spin. A
            // round that paid something therefore takes at least one extra call before the next
            // spin.
            if(RaceScene2.difficulty==1)
            {
                // A pot payout in progress is completed in one step when the win meter is above 0.
                if (jackpotPaying && creditMeter.isGreaterThanInt(0)) {
                    GameState.save.chips.addFrom(digitLabels[activeIndex]);
                    digitLabels[activeIndex].setInt(0);
                    jackpotPaying=false;
                    coinPool.stopChannel(1);
                    GameState.save.save("take jackpot instance", 0, false);
                }else {
                    // Paying a jackpot takes two passes. This pass sets jackpotPaying and starts
                    // channel 1. The next pass, with jackpotPaying set, adds digitLabels into
                    // chips and saves. The money payout below follows the same two-pass
                    // pattern with moneyBetActive.
                    if (jackpotPaying==false && digitLabels[activeIndex].isGreaterThanInt(0) && autoPlay==true) {
                        // jackpotBonus is recorded only for big jackpots, at least betLevel*15.
                        // It is consumed once by the next payoutAmount and then zeroed.
                        if (digitLabels[activeIndex].isAtLeastInt(betLevel*15)){GameState.jackpotBonus = digitLabels[activeIndex].intValue();}
                        jackpotPaying=true;
                        coinPool.stopChannel(1);
                        coinPool.play(1 , 1);
                        chipPool.resetVolume();
                    }
                    else{
                        spinning = false;
                        autoPlay = false;

                        // A win-meter payout still running is completed at once; a queued big
                        // payout is handed to ScoreScreen and appended to RaceSave.extraNote as S,
                        // the scale, a colon, the amount times the scale and a bar.
                        if (moneyBetActive && creditMeter.isGreaterThanInt(0)) {
                            GameState.save.chips.addFrom(creditMeter);
                            creditMeter.setInt(0);
                            moneyBetActive=false;
                            coinPool.stopChannel(1);
                            spinning=true;
                            GameState.save.save("take money instance", 0, false);
                            if (GameState.payoutPending==true) {
                                GameState.payoutPending = false;
                                ScoreScreen.creditValue = GameState.payoutAmount;
                                GameState.payoutShown = true;
                                RaceSave.extraNote = RaceSave.extraNote + "S" +
                                                     String.valueOf(GameState.payoutScale) + ":" +
                                                     String.valueOf(GameState.payoutAmount*GameState.payoutScale) + "|";
                                autoPlay2 = false;
                                delayMs = 500;
                            }
                        }else{
                            if (moneyBetActive==false && creditMeter.isGreaterThanInt(0)){
                                // The big-win payout is queued only for credit totals of at least
                                // betLevel*20, a pending jackpot bonus or forcePayout. Smaller
                                // totals still set moneyBetActive but queue no payout.
                                if (creditMeter.isAtLeastInt(betLevel*20) || GameState.jackpotBonus>0 || GameState.forcePayout==true){
                                    if (GameState.jackpotBonus>0) {
                                        GameState.payoutAmount = creditMeter.intValue()+GameState.jackpotBonus;
                                        GameState.jackpotBonus=0;
                                        GameState.payoutPending = true;
                                    }else {
                                        GameState.payoutAmount = creditMeter.intValue();
                                        GameState.jackpotBonus=0;
                                        GameState.payoutPending = true;
                                    }
                                }
                                // Smaller wins also drain through updateReels; they differ only in
                                // queueing no payout.
                                moneyBetActive = true;
                                coinPool.stopChannel(1);
                                coinPool.play(1 , 1);
                                chipPool.resetVolume();
                            }else {
                                if (creditMeter.isGreaterThanInt(0)) {
                                    GameState.save.chips.addFrom(creditMeter);
                                    creditMeter.setInt(0);
                                    coinPool.play(1, 0);
                                    chipPool.resetVolume();
                                    GameState.save.save("take money instance", 0, false);
                                }
                                // A payout queued earlier whose meter has already drained through
                                // updateReels is shown here instead.
                                if (GameState.payoutPending == true) {
                                    GameState.payoutPending = false;
                                    ScoreScreen.creditValue = GameState.payoutAmount;
                                    GameState.payoutShown = true;
                                    RaceSave.extraNote = RaceSave.extraNote + "S" +
                                            String.valueOf(GameState.payoutScale) + ":" + String.valueOf(GameState.payoutAmount * GameState.payoutScale) + "|";
                                    autoPlay2=false;
                                    delayMs=500;
                                }
                                // A bet is taken only when the chips cover betLevel.
                                if (GameState.save.chips.isAtLeastInt(betLevel) == true) {
                                    bonusCount = 2;
                                    levelUpCounter++;
                                    // Stamina is granted on every sixth qualifying pass, because
                                    // the counter runs 1..6 and resets above 5. The grant depends
                                    // on level.intValue(): 5 at 0, 3 at 1 or 2, and 2 otherwise.
                                    if (levelUpCounter > 5) {levelUpCounter = 0;
                                    int r = GameState.save.level.intValue();
                                    if(r==0){
                                        GameState.save.stamina+=5;
                                    }
                                    else{
                                        if(r==1){
                                            GameState.save.stamina+=3;
                                        }
                                        else{
                                            if(r==2){
                                                GameState.save.stamina+=3;
                                            }
                                            else{
                                                if(r==3){
                                                    GameState.save.stamina+=2;
                                                }
                                                else{
                                                    if(r==4){
                                                        GameState.save.stamina+=2;
                                                    }
                                                    else{
                                                        if(r==5){
                                                            GameState.save.stamina+=2;
                                                        }
                                                        else{
                                                            if(r==6){
                                                                GameState.save.stamina+=2;
                                                            }
                                                            else{
                                                                if(r==7){
                                                                    GameState.save.stamina+=2;
                                                                }
                                                                else{
                                                                    if (r==8){
                                                                        GameState.save.stamina+=2;
                                                                    }
                                                                    else{
                                                                        GameState.save.stamina+=2;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Above 200 stamina the level rises by one and stamina
                                    // restarts at 0, with the level-up sound, sprite, paused
                                    // particles and a log entry.
                                    if(GameState.save.stamina>200) {
                                        if(GameState.keepAutoPlay==false){ autoPlay2=false; delayMs = 500;};
                                        GameState.save.stamina=0;
                                        GameState.save.level.addInt(1);
                                        if (GameState.save.level.isLessThanInt(8)){
                                            if(GameState.save.tierFlags[GameState.save.level.intValue()]!=0){
                                                GameState.lastTier = GameState.save.level.intValue();
                                            }
                                            else{
                                                GameState.lastTier = -1;
                                            }
                                            // This clears tierFlags at indices 0 through
                                            // level.intValue() inclusive, so the array needs at
                                            // least intValue()+1 entries. lastTier is read
                                            // from the flag before the clear, and set to -1 when
                                            // that flag was 0.
                                            for (int ii=0; ii<=GameState.save.level.intValue(); ii++){
                                                GameState.save.tierFlags[ii]=0;
                                            }
                                        }
                                        GameState.levelUpClip.play(8, 0);
                                        GameState.levelUpSprite.resume(26, 0, 15);
                                        Particles.paused = true;
                                        GameState.eventLog.setString("LevelUp-"+GameState.save.level.getValue());
                                        };
                                    }
                                    // The bet is written after the level-up check, so that check
                                    // sees chips before it is overwritten.
                                    GameState.save.chips.subtractInt(betLevel);
                                    // The payout cycle and the outcome overrides read the chips as bonusChance.
                                    bonusChance.setFrom(GameState.save.chips);
                                    // updateSkyColor writes this round's board lanes, so it runs
                                    // before refreshBoard starts the cells.
                                    updateSkyColor();
                                    // Counts toward the forced big outcome in dispatchOutcome.
                                    reelSpeed++;
                                    chipPoolMain.stopChannel(1);
                                    chipPoolMain.play(1, 1);
                                    // animating lets updateReels evaluate the board once all cells
                                    // stop.
                                    animating = true;
                                    clearEventFlags();
                                    refreshBoard();
                                    GameState.save.save("betting money", 0, false);
                                } else {
                                    noBetFlag = true;
                                }
                            }
                        }
                    // An emptied pot is refilled from baseBet: times 1 on machines 0 and 3, 2 on
                    // machine 1, a quarter on 2 and 5, and 3 on 4, 6 and 7; with baseBet 1000
                    // machine 2 restarts at 250.
                    if(digitLabels[activeIndex].equalsInt(0)) {
                        if (activeIndex == 0) {
                            digitLabels[activeIndex].setInt(baseBet);
                        } else {
                            if (activeIndex == 1) {
                                digitLabels[activeIndex].setInt(baseBet * 2);
                            } else {
                                if (activeIndex == 2) {
                                    digitLabels[activeIndex].setInt(baseBet / 4);
                                } else {
                                    if (activeIndex == 3) {
                                        digitLabels[activeIndex].setInt(baseBet);
                                    } else {
                                        if (activeIndex == 4) {
                                            digitLabels[activeIndex].setInt(baseBet * 3);
                                        } else {
                                            if (activeIndex == 5) {
                                                digitLabels[activeIndex].setInt(baseBet / 4);
                                            } else {
                                                if (activeIndex == 6) {
                                                    digitLabels[activeIndex].setInt(baseBet * 3);
                                                } else {
                                                    if (activeIndex == 7) {
                                                        digitLabels[activeIndex].setInt(baseBet * 3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                }
            }else{
                // Bonus rounds charge no bet: each draws from its event set (mode 2 set C, 3 set
                // B, 4 set A), advances its counter and starts the cells. The counter end checks
                // above return play to mode 1.
                if(RaceScene2.difficulty==2)
                {
                    bonusCount = 2;
                    spinning = false;
                    pickEventSetC();
                    bonusAmountA[activeIndex]++;
                    animating = true;
                    clearEventFlags();
                    refreshBoard();
                }else
                {
                    if(RaceScene2.difficulty==3)
                    {
                        bonusCount = 2;
                        spinning = false;
                        pickEventSetB();
                        bonusA[activeIndex]++;
                        animating = true;
                        clearEventFlags();
                        refreshBoard();
                    }else{
                        if(RaceScene2.difficulty==4)
                        {
                            bonusCount = 2;
                            spinning = false;
                            pickEventSetA();
                            bonusAmountB[activeIndex]++;
                            animating = true;
                            clearEventFlags();
                            refreshBoard();
                        }
                    }
                }
            }
        }
        else{
            bonusCount = 1;
            int nowTime = Engine.getTime();
            if (nowTime - lastTickTime>delayMs) {
                // once the delay has passed, tiles in phase 2 move on to phase 3
                for (int i = 0; i <= 8; i++) {
                    if (tiles[i].phase == 2) {
                        tiles[i].phase = 3;
                    }
                }
            }
        }
    }

    /**
     * Resolves the board with a setting that depends on the value, reassigns every tile
     * holding it, writes it onto two random lines and rerolls the tiles left at 1.
     */
    public final void fillBoardWithValue(int reel) {
        // The starting board follows placeTileType: 2 to 4 avoid the scatter board, 6 and 7 the
        // five-pair board, 9 and 10 the nine-ten board, and other values choose among all four.
        if (reel ==2 || reel ==3 || reel==4){
            int rr = (int)RandomUtil.nextFloatUpTo(3);
            if (rr==0)
            {
                resolveBoard(4,true,true);
        }else{
            if (rr==1)
            {
                resolveBoard(2,true,true);
        }else{
            if (rr==2)
            {
                resolveBoard(3,true,true);
        }}}}
        else{
            if (reel ==6 || reel ==7){
                int rr = (int)RandomUtil.nextFloatUpTo(3);
                if (rr==0)
                {
                    resolveBoard(4,true,true);
                }else{
                    if (rr==1)
                    {
                        resolveBoard(1,true,true);
                    }else{
                        if (rr==2)
                        {
                            resolveBoard(3,true,true);
                }}}}
            else{
                if (reel ==9 || reel ==10){
                    int rr = (int)RandomUtil.nextFloatUpTo(3);
                    if (rr==0)
                    {
                        resolveBoard(4,true,true);
                    }else{
                        if (rr==1)
                        {
                            resolveBoard(1,true,true);
                        }else{
                            if (rr==2)
                            {
                                resolveBoard(2,true,true);
                }}}}
            else{
                int r = (int)RandomUtil.nextFloatUpTo(4);
                if(r==0){
                    resolveBoard(4,true, true);
                }
                else{
                    if(r==1){
                        resolveBoard(1,true, true);
                    }
                    else{
                        if(r==2){
                            resolveBoard(2,true, true);
                        }
                        else{
                            if(r==3){
                                resolveBoard(3,true, true);
        }}}}
        }}}
        // Tiles already holding the value are passed to setTileValue before it is written onto the
        // chosen lines.
        for (int i=0; i<=2; i++){
            for (int j=0; j<=2; j++) {
                if (tiles[i*3+j].lane == reel) {
                    setTileValue(i*3+j,reel);
        }}}
        // Two independent line draws follow; when both pick the same line only one line of the
        // value results, otherwise two, which may share a cell such as the centre.
        int rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=reel;
            tiles[1].lane=reel;
            tiles[2].lane=reel;
        }
        else{
            if(rr==1){
                tiles[3].lane=reel;
                tiles[4].lane=reel;
                tiles[5].lane=reel;
            }
            else{
                if(rr==2){
                    tiles[6].lane=reel;
                    tiles[7].lane=reel;
                    tiles[8].lane=reel;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=reel;
                        tiles[3].lane=reel;
                        tiles[6].lane=reel;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=reel;
                            tiles[4].lane=reel;
                            tiles[7].lane=reel;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=reel;
                                tiles[5].lane=reel;
                                tiles[8].lane=reel;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[8].lane=reel;
                                }
                                else{
                                    tiles[6].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[2].lane=reel;
        }}}}}}}
        rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=reel;
            tiles[1].lane=reel;
            tiles[2].lane=reel;
        }
        else{
            if(rr==1){
                tiles[3].lane=reel;
                tiles[4].lane=reel;
                tiles[5].lane=reel;
            }
            else{
                if(rr==2){
                    tiles[6].lane=reel;
                    tiles[7].lane=reel;
                    tiles[8].lane=reel;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=reel;
                        tiles[3].lane=reel;
                        tiles[6].lane=reel;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=reel;
                            tiles[4].lane=reel;
                            tiles[7].lane=reel;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=reel;
                                tiles[5].lane=reel;
                                tiles[8].lane=reel;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[8].lane=reel;
                                }
                                else{
                                    tiles[6].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[2].lane=reel;
                                }}}}}}}
        // Stray 1s on tiles 1, 3, 4, 5 and 7 are replaced, from higher ranges for values under 5
        // and from 2 to 4 otherwise, before balanceTiles.
        if(reel<5) {
            if (tiles[1].lane==1)
            {
                tiles[1].lane = (int)RandomUtil.nextFloatInRange(6.0f,7.9f);
            }
            if(tiles[3].lane==1)
            {
                tiles[3].lane = (int)RandomUtil.nextFloatInRange(6.0f,7.9f);
            }
            if(tiles[4].lane==1)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(7.0f,8.9f);
            }
            if(tiles[5].lane==1)
            {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(8.0f,9.9f);
            }
            if(tiles[7].lane==1)
            {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(8.0f,9.9f);
            }
        }
        else{
            if (tiles[1].lane==1)
            {
                tiles[1].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[3].lane==1)
            {
                tiles[3].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[4].lane==1)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[5].lane==1)
            {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[7].lane==1)
            {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
        }
        balanceTiles();
    }

    /**
     * Sets blinking on and sway speed 2 for all nine tiles.
     */
    public final void resetCells() {
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                TileBoard.tiles[i * 3 + j].blinkOn = true;
                TileBoard.tiles[i * 3 + j].swaySpeed = 2;
            }
        }
    }

    /**
     * Replaces every tile holding the value with 4, then writes the value onto two
     * random lines (rows, columns or diagonals).
     */
    public final void fillLineWithValue(int v) {
        // The starting board comes from rollBoardHigh, 4 to 10 with lines of 4s allowed. Cells
        // already holding v become 4 so v appears only on the lines written below; for v of 4 this
        // step changes nothing.
        rollBoardHigh();
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                if(tiles[i*3+j].lane==v)
                {
                    tiles[i*3+j].lane = 4;
                }
            }
        }
        // Example: draws 0 and 6 put v on tiles 0, 1, 2, 4 and 8, making row 0 and the diagonal
        // 0-4-8 two equal lines. No balanceTiles call follows.
        int rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=v;
            tiles[1].lane=v;
            tiles[2].lane=v;
        }
        else{
            if(rr==1){
                tiles[3].lane=v;
                tiles[4].lane=v;
                tiles[5].lane=v;
            }
            else{
                if(rr==2){
                    tiles[6].lane=v;
                    tiles[7].lane=v;
                    tiles[8].lane=v;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=v;
                        tiles[3].lane=v;
                        tiles[6].lane=v;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=v;
                            tiles[4].lane=v;
                            tiles[7].lane=v;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=v;
                                tiles[5].lane=v;
                                tiles[8].lane=v;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=v;
                                    tiles[4].lane=v;
                                    tiles[8].lane=v;
                                }
                                else{
                                    tiles[6].lane=v;
                                    tiles[4].lane=v;
                                    tiles[2].lane=v;
                                }}}}}}}
        rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=v;
            tiles[1].lane=v;
            tiles[2].lane=v;
        }
        else{
            if(rr==1){
                tiles[3].lane=v;
                tiles[4].lane=v;
                tiles[5].lane=v;
            }
            else{
                if(rr==2){
                    tiles[6].lane=v;
                    tiles[7].lane=v;
                    tiles[8].lane=v;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=v;
                        tiles[3].lane=v;
                        tiles[6].lane=v;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=v;
                            tiles[4].lane=v;
                            tiles[7].lane=v;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=v;
                                tiles[5].lane=v;
                                tiles[8].lane=v;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=v;
                                    tiles[4].lane=v;
                                    tiles[8].lane=v;
                                }
                                else{
                                    tiles[6].lane=v;
                                    tiles[4].lane=v;
                                    tiles[2].lane=v;
                                }}}}}}}
    }


	/**
	 * Pays the rested board into creditMeter and records which lines won. It blanks symbols
	 * outside the bonus mode's range as 99, then checks in order the centre 10 pot bonus, single
	 * and paired 1s, mixed 5 to 7 and 9 to 10 lines, equal lines, full boards and group boards,
	 * caps the meter and tests for a big win. wins keeps the last category set and selects the
	 * closing sound.
	 */
	public final void evaluateReels()
	{
		// The win meter, creditMeter, under the name the checks below use.
		NativeNumber creditMeter_1 = creditMeter;
		// Meter value before this spin's pays; a gain above 30 bets at the end counts as a big
		// win.
		int creditsBefore = creditMeter_1.intValue();
		// Each spin may start the vibration of a big win once.
		GameState.bonusSoundPlayed = false;

		// blank out (lane 99) every symbol outside the range allowed by the difficulty
		for (int v1 = 0; v1 <= 2; v1++)
		{
			for (int h = 0; h <= 2; h++)
			{
				// Mode 2 keeps 5 to 8, mode 3 keeps 8 to 10 and mode 4 keeps 5 to 10; normal mode
				// blanks nothing.
				if (RaceScene2.difficulty == 2)
				{
					if (tiles[(v1 * 3) + h].lane<=4 || tiles[(v1 * 3) + h].lane>=9)
						tiles[(v1 * 3) + h].lane=99;
				}
				else if (RaceScene2.difficulty == 3)
				{
					if (tiles[(v1 * 3) + h].lane<=7 || tiles[(v1 * 3) + h].lane>10)
						tiles[(v1 * 3) + h].lane=99;
				}
				else if (RaceScene2.difficulty == 4)
				{
					if (tiles[(v1 * 3) + h].lane<=4 || tiles[(v1 * 3) + h].lane>10)
						tiles[(v1 * 3) + h].lane=99;
				}
			}
		}

		int wins = 0;

		if (RaceScene2.difficulty==1)
		{
			if ((tiles[4]).lane == 10) // seven centre
			{
				spinCount++;
				if (spinCount >= 10)
					spinCount = 0;

				(tiles[4]).blinkOn = true;
				(tiles[4]).swaySpeed = 2;
				wins = 2;
				sevenCentreSound.play(6, 0);
				// With multipliers 0.1 and betLevel 40 the pot gains 4.
				digitLabels[activeIndex].addFloat(multipliers[activeIndex] * betLevel);
			}
		}

		// A 1 in the first cell of a line pays payoutRatio(1) for that line. Tile 0 starts row 0,
		// column 0 and the 0-4-8 diagonal and is tested three times; tile 6 starts row 2 and the
		// 6-4-2 diagonal. wins 3 selects bigWinEffect unless a later check overrides it.
		if (tiles[0].lane == 1)
		{
			eventFlags[0] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[3].lane == 1)
		{
			eventFlags[1] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[6].lane == 1)
		{
			eventFlags[2] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[0].lane == 1)
		{
			eventFlags[3] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[1].lane == 1)
		{
			eventFlags[4] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[2].lane == 1)
		{
			eventFlags[5] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[0].lane == 1)
		{
			eventFlags[6] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[6].lane == 1)
		{
			eventFlags[7] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}



		// A 1 in a line's first two cells adds payoutRatio(2) on top of the single pay. Example at
		// betLevel 40 with 1s only on tiles 0 and 1: three singles for tile 0 (30), one for tile 1
		// (10) and the row 0 pair (15), 55 in all.
		if (tiles[0].lane == tiles[1].lane && tiles[0].lane == 1)
		{

			eventFlags[0] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[3].lane == tiles[4].lane && tiles[3].lane == 1)
		{
			eventFlags[1] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[6].lane == tiles[7].lane && tiles[6].lane == 1)
		{
			eventFlags[2] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[0].lane == tiles[3].lane && tiles[0].lane == 1)
		{
			eventFlags[3] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[1].lane == tiles[4].lane && tiles[1].lane == 1)
		{
			eventFlags[4] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[2].lane == tiles[5].lane && tiles[2].lane == 1)
		{
			eventFlags[5] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[0].lane == tiles[4].lane && tiles[0].lane == 1)
		{
			eventFlags[6] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[6].lane == tiles[4].lane && tiles[6].lane == 1)
		{
			eventFlags[7] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}


////////////////// mixed mid symbols (5..7) on a line

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7 && (tiles[0].lane != tiles[1].lane || tiles[1].lane != tiles[2].lane))
		{
			// Three 5 to 7 symbols that are not all equal pay fastImageScale, 2.5 bets; all-equal
			// lines are left to the equal-line checks below.
			eventFlags[0] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7 && (tiles[3].lane != tiles[4].lane || tiles[4].lane != tiles[5].lane))
		{
			eventFlags[1] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}


		if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[6].lane != tiles[7].lane || tiles[7].lane != tiles[8].lane))
		{
			eventFlags[2] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[6].lane >= 5 && tiles[6].lane <= 7 && (tiles[0].lane != tiles[3].lane || tiles[3].lane != tiles[6].lane))
		{
			eventFlags[3] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7 && (tiles[1].lane != tiles[4].lane || tiles[4].lane != tiles[7].lane))
		{
			eventFlags[4] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[2].lane >= 5 && tiles[2].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[2].lane != tiles[5].lane || tiles[5].lane != tiles[8].lane))
		{
			eventFlags[5] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[0].lane != tiles[4].lane || tiles[4].lane != tiles[8].lane))
		{
			eventFlags[6] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7 && (tiles[6].lane != tiles[4].lane || tiles[4].lane != tiles[2].lane))
		{
			eventFlags[7] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}


////////////////////// high pay


		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10 && (tiles[0].lane != tiles[1].lane || tiles[1].lane != tiles[2].lane))
		{
			// Three 9 or 10 symbols, not all equal, pay highPayMultiplier, 6.25 bets or 250 at
			// betLevel 40.
			eventFlags[0] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10 && (tiles[3].lane != tiles[4].lane || tiles[4].lane != tiles[5].lane))
		{
			eventFlags[1] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}


		if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[6].lane != tiles[7].lane || tiles[7].lane != tiles[8].lane))
		{
			eventFlags[2] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[6].lane >= 9 && tiles[6].lane <= 10 && (tiles[0].lane != tiles[3].lane || tiles[3].lane != tiles[6].lane))
		{
			eventFlags[3] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10 && (tiles[1].lane != tiles[4].lane || tiles[4].lane != tiles[7].lane))
		{
			eventFlags[4] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[2].lane >= 9 && tiles[2].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[2].lane != tiles[5].lane || tiles[5].lane != tiles[8].lane))
		{
			eventFlags[5] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[0].lane != tiles[4].lane || tiles[4].lane != tiles[8].lane))
		{
			eventFlags[6] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10 && (tiles[6].lane != tiles[4].lane || tiles[4].lane != tiles[2].lane))
		{
			eventFlags[7] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		/////////////////////// three of a kind on a line


		if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane)
		{
			// Equal lines pay multiplierForLevel of the symbol unless they hold the blank 99;
			// onTileTouched runs first, counting bonus symbols and setting wins. handleLineValue
			// runs even for 99 lines, where its range check leaves everything unchanged.
			if (tiles[0].lane != 99)
			{
				eventFlags[0] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 1, 2);
			}

			handleLineValue(tiles[0].lane);
		}

		if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane)
		{
			if (tiles[3].lane != 99)
			{
				eventFlags[1] = true;
				wins = onTileTouched(3);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[3].lane));
				markLine(3, 4, 5);
			}
			handleLineValue(tiles[3].lane);
		}
		if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane)
		{
			if (tiles[6].lane != 99)
			{
				eventFlags[2] = true;
				wins = onTileTouched(6);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[6].lane));
				markLine(6, 7, 8);
			}
			handleLineValue(tiles[6].lane);
		}
		if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane)
		{
			if (tiles[0].lane != 99)
			{
				eventFlags[3] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 3, 6);
			}
			handleLineValue(tiles[0].lane);
		}
		if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane)
		{
			if (tiles[1].lane != 99)
			{
				eventFlags[4] = true;
				wins = onTileTouched(1);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[1].lane));
				markLine(1, 4, 7);
			}
			handleLineValue(tiles[1].lane);
		}
		if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane)
		{
			if (tiles[2].lane != 99)
			{
				eventFlags[5] = true;
				wins = onTileTouched(2);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[2].lane));
				markLine(2, 5, 8);
			}
			handleLineValue(tiles[2].lane);
		}
		if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane)
		{
			if (tiles[0].lane != 99)
			{
				eventFlags[6] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 4, 8);
			}
			handleLineValue(tiles[0].lane);
		}
		if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane)
		{
			if (tiles[6].lane != 99)
			{
				eventFlags[7] = true;
				wins = onTileTouched(6);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[6].lane));
				markLine(6, 4, 2);
			}
			handleLineValue(tiles[6].lane);
		}



		// Nine equal symbols: the FULL banner replaces any banner, the board shakes for 5000 ms
		// and finishTime delays the next round. No credit is added here, since the eight equal
		// lines above already paid.
		for (int i = 1; i <= 10; i++)
		{
			int fullLineCount = 0;
			for (int v2 = 0; v2 <= 2; v2++)
			{
				for (int h_54 = 0; h_54 <= 2; h_54++)
				{
					if (tiles[(v2 * 3) + h_54].lane == i)
						fullLineCount++;
				}
			}
			if (fullLineCount == 9)
			{
				borderLabel = "FULL";
				borderIndex = Engine.getTime();
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 5000;
				finishTime = Engine.getTime();
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.vibrate(1000L, 55);
				}
				// winLevel rises with the symbol: 2 for 1 to 4, 3 for 5 to 7, 4 for 8 and 5 for 9
				// and 10; lastWinBalance takes the meter as it stands at this point.
				if (i == 1)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 2;
				}
				else if (i == 2)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 2;
				}
				else if (i == 3)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 2;
				}
				else if (i == 4)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 2;
				}
				else if (i == 5)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 3;
				}
				else if (i == 6)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 3;
				}
				else if (i == 7)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 3;
				}
				else if (i == 8)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 4;
				}
				else if (i == 9)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 5;
				}
				else if (i == 10)
				{
					GameState.lastWinBalance = creditMeter_1.intValue();
					GameState.winLevel = 5;
				}
				resetCells();
				jackpotEffect.play(4, 0);

				// Auto play stops here unless GameState.autoPlay is set, a different flag from the
				// keepAutoPlay that onTileTouched and runRound check.
				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				wins = 2;
			}
		}// if all slots are the same, wins=2




		int onlyMidCount = 0; // count mid symbols (5..7)
		for (int v3 = 0; v3 <= 2; v3++)
		{
			for (int h_55 = 0; h_55 <= 2; h_55++)
			{
				if (tiles[(v3 * 3) + h_55].lane >= 5 && tiles[(v3 * 3) + h_55].lane <= 7)
					onlyMidCount++;
			}
		}

		if (onlyMidCount == 9) // 9 midsymbols
		{
			finishTime = Engine.getTime();
			if (!GameState.bonusSoundPlayed)
			{
				GameState.bonusSoundPlayed = true;
				TextRenderer2.sceneTransition.vibrate(1000L, 55);
			}
			// The ALL BAR banner only replaces a cleared one, so FULL from the check above takes
			// precedence.
			if (borderLabel.compareTo("") == 0)
			{
				borderLabel = "ALL BAR";
				borderIndex = Engine.getTime();
			}
			lastShakeTime = Engine.getTime();
			bonusRoundCount = 3000;
			GameState.lastWinBalance = creditMeter_1.intValue();
			GameState.winLevel = 3;
			resetCells();
			jackpotEffect.play(4, 0);
			// Adds prizeAmount(2), 25 bets, on top of the eight mixed or equal line pays.
			creditMeter_1.addFloat(betLevel * prizeAmount(2));

			if (!GameState.autoPlay)
			{
				autoPlay2 = false;
				delayMs = 500;
			}
			wins = 2;
		}




		int onlyHighCount = 0; // count number of high symbols 9,10
		for (int v3 = 0; v3 <= 2; v3++)
		{
			for (int h_55 = 0; h_55 <= 2; h_55++)
			{
				if (tiles[(v3 * 3) + h_55].lane >= 9 && tiles[(v3 * 3) + h_55].lane <= 10)
					onlyHighCount++;
			}
		}

		if (onlyHighCount == 9) // 9 highsymbols
		{
			finishTime = Engine.getTime();
			if (!GameState.bonusSoundPlayed)
			{
				GameState.bonusSoundPlayed = true;
				TextRenderer2.sceneTransition.vibrate(1000L, 55);
			}
			if (borderLabel.compareTo("") == 0)
			{
				borderLabel = "ALL SEVEN";
				borderIndex = Engine.getTime();
			}
			lastShakeTime = Engine.getTime();
			bonusRoundCount = 5000;
			GameState.lastWinBalance = creditMeter_1.intValue();
			GameState.winLevel = 5;
			resetCells();
			jackpotEffect.play(4, 0);
			// Adds prizeAmount(3), 50 bets, which is 2000 at betLevel 40.
			creditMeter_1.addFloat(betLevel * prizeAmount(3));

			if (!GameState.autoPlay)
			{
				autoPlay2 = false;
				delayMs = 500;
			}
			wins = 2;
		}

		// The nine-fruit prize applies only in normal mode; in bonus modes the blanking cannot
		// leave 1 to 4, so the all-blank check runs instead.
		if (RaceScene2.difficulty == 1)
		{
			int diffCount = 0; // count fruit symbols (1..4)
			for (int v3 = 0; v3 <= 2; v3++)
			{
				for (int h_55 = 0; h_55 <= 2; h_55++)
				{
					if (tiles[(v3 * 3) + h_55].lane >= 1 && tiles[(v3 * 3) + h_55].lane <= 4)
						diffCount++;
				}
			}

			if (diffCount == 9)
			{
				finishTime = Engine.getTime();
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.vibrate(1000L, 55);
				}
				if (borderLabel.compareTo("") == 0)
				{
					borderLabel = "ALL FRUITS";
					borderIndex = Engine.getTime();
				}
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 2000;
				GameState.lastWinBalance = creditMeter_1.intValue();
				GameState.winLevel = 2;
				resetCells();
				jackpotEffect.play(4, 0);
				creditMeter_1.addFloat(betLevel * prizeAmount(1));

				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				wins = 2;


			}
		}
		else
		{
			int tot99 = 0;
			for (int v2 = 0; v2 <= 2; v2++)
			{
				for (int h_53 = 0; h_53 <= 2; h_53++)
				{
					if (tiles[(v2 * 3) + h_53].lane == 99)
						tot99++;
				}
			}

			// skip screen if 9xblank
			if (tot99 == 9)
			{
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.vibrate(1000L, 55);
				}
				resetCells();
				jackpotEffect.play(4, 0);
				// A fully blanked bonus board pays prizeAmount(4), 10 bets.
				creditMeter_1.addFloat(betLevel * prizeAmount(4));
				wins = 2;
			}
		}

		// The meter, including any earlier amount not yet moved to the chips, is capped at 100000.
		if (creditMeter_1.intValue() > 100000)
			creditMeter_1.setInt(100000);

		// Example: betLevel 40 and creditsBefore 0 make any gain over 1200 a big win, with a 3000
		// ms shake and a pause; the gain is measured after the cap.
		if (RaceScene2.difficulty==1)
		{
			if (creditMeter_1.intValue() - creditsBefore > betLevel * 30)
			{
				finishTime = Engine.getTime();
				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 3000;
				jackpotEffect.play(4, 0);
				wins = 2;
			}
		}

		// wins 1 plays the chip sound, 3 the sound for 1 pays and 0 the losing sound; 2 plays
		// nothing more here.
		if (wins == 1)
		{
			chipPool.play(3, 0);
		}
		else
		if (wins == 3)
		{
			bigWinEffect.play(8, 0);
		}
		else
		if (wins == 0) // no win
		{
			dispenser.play(3, 0);
			loseCount++;
			if (loseCount >= 10)
				loseCount = 0;
		}
	}


    /**
     * Clears every cell holding {@code reel}, then writes {@code reel} into two
     * randomly chosen lines (rows, columns or diagonals) of the 3x3 board.
     */
    public final void fillLineWithType(int reel) {
        // The starting board comes from rollBoardTop, 7 to 10 with lines of 7s allowed; the cells
        // holding reel are set to 4, then two line draws, which may coincide, write reel.
        rollBoardTop();
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                RaceScene2 cell = tiles[i * 3 + j];
                if (cell.lane == reel) {
                    cell.lane = 4;
                }
            }
        }
        int v8 = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (v8 == 0) {
            tiles[0].lane = reel;
            tiles[1].lane = reel;
            tiles[2].lane = reel;
        } else if (v8 == 1) {
            tiles[3].lane = reel;
            tiles[4].lane = reel;
            tiles[5].lane = reel;
        } else if (v8 == 2) {
            tiles[6].lane = reel;
            tiles[7].lane = reel;
            tiles[8].lane = reel;
        } else if (v8 == 3) {
            tiles[0].lane = reel;
            tiles[3].lane = reel;
            tiles[6].lane = reel;
        } else if (v8 == 4) {
            tiles[1].lane = reel;
            tiles[4].lane = reel;
            tiles[7].lane = reel;
        } else if (v8 == 5) {
            tiles[2].lane = reel;
            tiles[5].lane = reel;
            tiles[8].lane = reel;
        } else if (v8 == 6) {
            tiles[0].lane = reel;
            tiles[4].lane = reel;
            tiles[8].lane = reel;
        } else {
            tiles[6].lane = reel;
            tiles[4].lane = reel;
            tiles[2].lane = reel;
        }
        int v82 = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (v82 == 0) {
            tiles[0].lane = reel;
            tiles[1].lane = reel;
            tiles[2].lane = reel;
        } else if (v82 == 1) {
            tiles[3].lane = reel;
            tiles[4].lane = reel;
            tiles[5].lane = reel;
        } else if (v82 == 2) {
            tiles[6].lane = reel;
            tiles[7].lane = reel;
            tiles[8].lane = reel;
        } else if (v82 == 3) {
            tiles[0].lane = reel;
            tiles[3].lane = reel;
            tiles[6].lane = reel;
        } else if (v82 == 4) {
            tiles[1].lane = reel;
            tiles[4].lane = reel;
            tiles[7].lane = reel;
        } else if (v82 == 5) {
            tiles[2].lane = reel;
            tiles[5].lane = reel;
            tiles[8].lane = reel;
        } else if (v82 == 6) {
            tiles[0].lane = reel;
            tiles[4].lane = reel;
            tiles[8].lane = reel;
        } else {
            tiles[6].lane = reel;
            tiles[4].lane = reel;
            tiles[2].lane = reel;
        }
    }

    /** Fills a quad spanning both vertex pairs with the given line width. */
    public final void drawQuad(float x0, float y0, float x1, float y1, float width) {
        // Corners are (x0, y0), that point moved by width in both x and y, the end point moved the
        // same way, and (x1, y1). For a horizontal line this gives a slanted band width high, for
        // a vertical line a band width wide.
        float[] pts = new float[8];
        pts[0] = x0;
        pts[1] = y0;
        pts[2] = x0 + width;
        pts[3] = y0 + width;
        pts[4] = x1 + width;
        pts[5] = y1 + width;
        pts[6] = x1;
        pts[7] = y1;
        TextRenderer2.renderer.fillPolygon(pts, null);
    }

    /**
     * Same as fillLineWithType, except the board is first rolled by rollBoardMid instead of
     * rollBoardTop.
     */
    public final void fillColumnWithValue(int reel) {
        // The starting board comes from rollBoardMid, 4 to 8; the two line draws use the shared
        // line table.
        rollBoardMid();
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                RaceScene2 cell = tiles[i * 3 + j];
                if (cell.lane == reel) {
                    cell.lane = 4;
                }
            }
        }
        int v8 = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (v8 == 0) {
            tiles[0].lane = reel;
            tiles[1].lane = reel;
            tiles[2].lane = reel;
        } else if (v8 == 1) {
            tiles[3].lane = reel;
            tiles[4].lane = reel;
            tiles[5].lane = reel;
        } else if (v8 == 2) {
            tiles[6].lane = reel;
            tiles[7].lane = reel;
            tiles[8].lane = reel;
        } else if (v8 == 3) {
            tiles[0].lane = reel;
            tiles[3].lane = reel;
            tiles[6].lane = reel;
        } else if (v8 == 4) {
            tiles[1].lane = reel;
            tiles[4].lane = reel;
            tiles[7].lane = reel;
        } else if (v8 == 5) {
            tiles[2].lane = reel;
            tiles[5].lane = reel;
            tiles[8].lane = reel;
        } else if (v8 == 6) {
            tiles[0].lane = reel;
            tiles[4].lane = reel;
            tiles[8].lane = reel;
        } else {
            tiles[6].lane = reel;
            tiles[4].lane = reel;
            tiles[2].lane = reel;
        }
        int v82 = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (v82 == 0) {
            tiles[0].lane = reel;
            tiles[1].lane = reel;
            tiles[2].lane = reel;
        } else if (v82 == 1) {
            tiles[3].lane = reel;
            tiles[4].lane = reel;
            tiles[5].lane = reel;
        } else if (v82 == 2) {
            tiles[6].lane = reel;
            tiles[7].lane = reel;
            tiles[8].lane = reel;
        } else if (v82 == 3) {
            tiles[0].lane = reel;
            tiles[3].lane = reel;
            tiles[6].lane = reel;
        } else if (v82 == 4) {
            tiles[1].lane = reel;
            tiles[4].lane = reel;
            tiles[7].lane = reel;
        } else if (v82 == 5) {
            tiles[2].lane = reel;
            tiles[5].lane = reel;
            tiles[8].lane = reel;
        } else if (v82 == 6) {
            tiles[0].lane = reel;
            tiles[4].lane = reel;
            tiles[8].lane = reel;
        } else {
            tiles[6].lane = reel;
            tiles[4].lane = reel;
            tiles[2].lane = reel;
        }
    }

    /** Variant of {@link #drawQuad} whose width is applied only vertically. */
    public final void drawQuadOutline(float x0, float y0, float x1, float y1, float width) {
        // Corners (x0, y0), (x0, y0 + width), (x1, y1 + width) and (x1, y1): a band width high
        // between the two points, which drawGridLines uses for the diagonals.
        float[] pts = new float[8];
        pts[0] = x0;
        pts[1] = y0;
        pts[2] = x0;
        pts[3] = y0 + width;
        pts[4] = x1;
        pts[5] = y1 + width;
        pts[6] = x1;
        pts[7] = y1;
        TextRenderer2.renderer.fillPolygon(pts, null);
    }

    /**
     * Builds a no-line board with a 10 forced on the centre, so in normal mode the pot gains its
     * centre bonus. The starting board is resolveBoard mode 4, 1 or 2, about a third each. Every
     * all 9 to 10 line is then broken with a 2 to 4 cell; on lines through the centre only the
     * outer cells are chosen, so the 10 stays.
     */
    public final void adjustTiles() {
        int bump = (int) RandomUtil.nextFloatUpTo(2.9f);
        if (bump == 0) {
            resolveBoard(4, true, true);
        } else if (bump == 1) {
            resolveBoard(1, true, true);
        } else if (bump == 2) {
            resolveBoard(2, true, true);
        }
        tiles[4].lane = 10;
        int c0 = tiles[0].lane;
        if (c0 >= 9 && c0 <= 10) {
            int c1 = tiles[1].lane;
            if (c1 >= 9 && c1 <= 10) {
                int c2 = tiles[2].lane;
                if (c2 >= 9 && c2 <= 10) {
                    int fix = (int) RandomUtil.nextFloatUpTo(3.0f);
                    if (fix == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix == 1) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix == 2) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c3 = tiles[3].lane;
        if (c3 >= 9 && c3 <= 10) {
            int c4 = tiles[4].lane;
            if (c4 >= 9 && c4 <= 10) {
                int c5 = tiles[5].lane;
                if (c5 >= 9 && c5 <= 10) {
                    int fix2 = (int) RandomUtil.nextFloatUpTo(2.0f);
                    if (fix2 == 0) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix2 == 1) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c6 = tiles[6].lane;
        if (c6 >= 9 && c6 <= 10) {
            int c7 = tiles[7].lane;
            if (c7 >= 9 && c7 <= 10) {
                int c8 = tiles[8].lane;
                if (c8 >= 9 && c8 <= 10) {
                    int fix3 = (int) RandomUtil.nextFloatUpTo(3.0f);
                    if (fix3 == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix3 == 1) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix3 == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c0b = tiles[0].lane;
        if (c0b >= 9 && c0b <= 10) {
            int c3b = tiles[3].lane;
            if (c3b >= 9 && c3b <= 10) {
                int c6b = tiles[6].lane;
                if (c6b >= 9 && c6b <= 10) {
                    int fix4 = (int) RandomUtil.nextFloatUpTo(3.0f);
                    if (fix4 == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix4 == 1) {
                        tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix4 == 2) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c1b = tiles[1].lane;
        if (c1b >= 9 && c1b <= 10) {
            int c4b = tiles[4].lane;
            if (c4b >= 9 && c4b <= 10) {
                int c7b = tiles[7].lane;
                if (c7b >= 9 && c7b <= 10) {
                    int fix5 = (int) RandomUtil.nextFloatUpTo(2.0f);
                    if (fix5 == 0) {
                        tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix5 == 1) {
                        tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c2b = tiles[2].lane;
        if (c2b >= 9 && c2b <= 10) {
            int c5b = tiles[5].lane;
            if (c5b >= 9 && c5b <= 10) {
                int c8b = tiles[8].lane;
                if (c8b >= 9 && c8b <= 10) {
                    int fix6 = (int) RandomUtil.nextFloatUpTo(3.0f);
                    if (fix6 == 0) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix6 == 1) {
                        tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix6 == 2) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c0c = tiles[0].lane;
        if (c0c >= 9 && c0c <= 10) {
            int c4c = tiles[4].lane;
            if (c4c >= 9 && c4c <= 10) {
                int c8c = tiles[8].lane;
                if (c8c >= 9 && c8c <= 10) {
                    int fix7 = (int) RandomUtil.nextFloatUpTo(2.0f);
                    if (fix7 == 0) {
                        tiles[0].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix7 == 1) {
                        tiles[8].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
        int c6c = tiles[6].lane;
        if (c6c >= 9 && c6c <= 10) {
            int c4d = tiles[4].lane;
            if (c4d >= 9 && c4d <= 10) {
                int c2d = tiles[2].lane;
                if (c2d >= 9 && c2d <= 10) {
                    int fix8 = (int) RandomUtil.nextFloatUpTo(2.0f);
                    if (fix8 == 0) {
                        tiles[6].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    } else if (fix8 == 1) {
                        tiles[2].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
                    }
                }
            }
        }
    }

    /** Draws the rows, columns and diagonals whose entry in {@link #eventFlags} is set. */
    public final void drawGridLines() {
        RenderTarget r = TextRenderer2.renderer;
        r.setAlpha(1.0f);
        // The line colour comes from the theme values set in setupTheme.
        r.setColor(fadeAlpha, glowGreen, glowBlue);
        if (eventFlags[0]) {
            // Row lines sit 4 above each row's middle: with height 123, rows 0 to 2 give y 57, 180
            // and 303, each band 3 high. Column lines use x 75, 225 and 375 with width 150.
            int cy = RaceScene2.height / 2;
            drawQuad(0.0f, cy - 4, RaceScene2.width * 3, cy - 4, 3.0f);
        }
        if (eventFlags[1]) {
            int cy = RaceScene2.height / 2 + RaceScene2.height;
            drawQuad(0.0f, cy - 4, RaceScene2.width * 3, cy - 4, 3.0f);
        }
        if (eventFlags[2]) {
            int cy = RaceScene2.height / 2 + RaceScene2.height + RaceScene2.height;
            drawQuad(0.0f, cy - 4, RaceScene2.width * 3, cy - 4, 3.0f);
        }
        if (eventFlags[3]) {
            int cx = (RaceScene2.width / 2);
            drawQuad(cx, -4.0f, cx, RaceScene2.height * 3, 3.0f);
        }
        if (eventFlags[4]) {
            int cx = (RaceScene2.width / 2) + RaceScene2.width;
            drawQuad(cx, -4.0f, cx, RaceScene2.height * 3, 3.0f);
        }
        if (eventFlags[5]) {
            int cx = (RaceScene2.width / 2) + RaceScene2.width + RaceScene2.width;
            drawQuad(cx, -4.0f, cx, RaceScene2.height * 3, 3.0f);
        }
        // The diagonal 0-4-8 runs from the top left to the bottom right and 6-4-2 from the bottom
        // left to the top right, both ending 8 short of three cell heights.
        if (eventFlags[6]) {
            drawQuadOutline(0.0f, -4.0f, RaceScene2.width * 3, (RaceScene2.height * 3) - 8, 3.0f);
        }
        if (eventFlags[7]) {
            drawQuadOutline(0.0f, (RaceScene2.height * 3) - 8, RaceScene2.width * 3, -4.0f, 3.0f);
        }
        r.setColor(1.0f, 1.0f, 1.0f);
    }

    /**
     * Only the bonus symbols 1, 5 and 8 blink on a winning line, and only in normal mode; other
     * symbols on the line stay still.
     */
    public final void markLine(int a, int b, int c) {
        if (RaceScene2.difficulty == 1) {
            int lane1 = tiles[a].lane;
            if (lane1 == 1 || lane1 == 5 || lane1 == 8) {
                tiles[a].blinkOn = true;
                tiles[a].swaySpeed = 2;
            }
            int lane2 = tiles[b].lane;
            if (lane2 == 1 || lane2 == 5 || lane2 == 8) {
                tiles[b].blinkOn = true;
                tiles[b].swaySpeed = 2;
            }
            int lane3 = tiles[c].lane;
            if (lane3 == 1 || lane3 == 5 || lane3 == 8) {
                tiles[c].blinkOn = true;
                tiles[c].swaySpeed = 2;
            }
        }
    }

    /** Steps to the next entry of {@link #levelThresholds} and derives the phase base from it. */
    public final void advanceFrame() {
        // The table is rebuilt from the current chips first, so the stake follows the balance.
        // Example: 16000 chips give a step of 40 and thresholds 40 to 320; moving levelIndex from
        // 1 to 2 makes betLevel 120 and reelPhaseBase 15.
        initLevelTable();
        levelIndex++;
        if (levelIndex > 7) {
            levelIndex = 0;
        }
        int fired = levelThresholds[levelIndex];
        betLevel = fired;
        reelPhaseBase = fired / 8;
    }

    /** Starts every cell with a delay staggered by its index. */
    public final void refreshBoard() {
        // Start delays grow by 400 ms per cell, 800 for tile 0 up to 4000 for tile 8; runRound
        // calls this after the round's lanes are written.
        for (int i = 0; i <= 2; i++) {
            for (int col = 0; col <= 2; col++) {
                int slot = i * 3 + col;
                tiles[slot].start(800 + (slot * 400));
            }
        }
    }

    /** Breaks up a board whose nine cells all fall in the same value group. */
    public final void balanceTiles() {
        // Nine symbols of 1 to 4: one tile from 4 to 8 becomes 5 to 9, ending the nine-fruit
        // board.
        int sameHi = 0;
        for (int i = 0; i <= 2; i++) {
            for (int col = 0; col <= 2; col++) {
                int lane = tiles[i * 3 + col].lane;
                if (lane >= 1 && lane <= 4) {
                    sameHi++;
                }
            }
        }
        if (sameHi == 9) {
            int idx = (int) RandomUtil.nextFloatInRange(4.0f, 8.9f);
            tiles[idx].lane = (int) RandomUtil.nextFloatInRange(5.0f, 9.9f);
        }
        int sameMid = 0;
        for (int i2 = 0; i2 <= 2; i2++) {
            for (int col2 = 0; col2 <= 2; col2++) {
                int lane2 = tiles[i2 * 3 + col2].lane;
                if (lane2 >= 5 && lane2 <= 7) {
                    sameMid++;
                }
            }
        }
        // Nine symbols of 5 to 7: a random tile becomes 2 to 4 seven times in ten and 8 or 9
        // otherwise. This check sees the result of the one before it.
        if (sameMid == 9) {
            int idx2 = (int) RandomUtil.nextFloatUpTo(8.9f);
            float r = RandomUtil.nextFloatUpTo(10.0f);
            if (r < 7.0f) {
                tiles[idx2].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            } else {
                tiles[idx2].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
        }
        int sameLo = 0;
        for (int i3 = 0; i3 <= 2; i3++) {
            for (int col3 = 0; col3 <= 2; col3++) {
                int lane3 = tiles[i3 * 3 + col3].lane;
                if (lane3 >= 9 && lane3 <= 10) {
                    sameLo++;
                }
            }
        }
        // Nine symbols of 9 and 10: a random tile becomes 2 to 7.
        if (sameLo == 9) {
            int idx3 = (int) RandomUtil.nextFloatUpTo(8.9f);
            tiles[idx3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 7.9f);
        }
    }

    /** Cycles {@link #primaryBlueIndex} through 0..9. */
    public final void fillFruitWins() {
        // evaluateReels calls this once per paying single 1.
        primaryBlueIndex++;
        if (primaryBlueIndex >= 10) {
            primaryBlueIndex = 0;
        }
    }

    /** Cycles {@link #primaryRedIndex} through 0..9. */
    public final void fillMidWins() {
        // evaluateReels calls this once per mixed 5 to 7 line.
        primaryRedIndex++;
        if (primaryRedIndex >= 10) {
            primaryRedIndex = 0;
        }
    }

    /** Cycles {@link #themeIndexBase} through 0..9. */
    public final void fillHighPayWins() {
        // evaluateReels calls this once per mixed 9 to 10 line.
        themeIndexBase++;
        if (themeIndexBase >= 10) {
            themeIndexBase = 0;
        }
    }

    /**
     * Records an event by index: {@code 9}/{@code 10} also store the current
     * time and set the countdown to 200; any in-range index bumps its 0..9 counter.
     */
    public final void handleLineValue(int op) {
        // evaluateReels calls this for every equal line. The 200 ms shake for lines of 9s or 10s
        // is replaced by a longer one when a full or group board is found later in the same
        // evaluation.
        if (op >= 0 && op < 12) {
            if (op == 9) {
                lastShakeTime = Engine.getTime();
                bonusRoundCount = 200;
            } else if (op == 10) {
                lastShakeTime = Engine.getTime();
                bonusRoundCount = 200;
            }
            borderColors[op]++;
            if (borderColors[op] >= 10) {
                borderColors[op] = 0;
            }
        }
    }

    /**
     * Picks an event id through up to five weighted tiers and passes it to dispatchOutcome; always
     * returns 0. Each weight is compared to a fresh draw below 1, and a round reaches the next
     * tier only after failing every earlier one. Example with 0.6, 0.75, 0.85, 0.99, 0.99: tier 1
     * takes 60 percent, tier 2 30, tier 3 8.5 and tier 4 about 1.5, leaving about 0.015 percent
     * for tier 5 and the fallback.
     */
    public final int setSkyColors(float weightTop, float weightMid, float weightLow, float weightSteady, float weightAlt) {
        float f = RandomUtil.nextFloatUpTo(1.0f);
        if (f < weightTop) {
            // Tier 1, the small outcomes: 85 percent id 0, 13 percent id 17 with its centre 10,
            // and the last 2 percent split between 2 and 70.
            int pick = (int) RandomUtil.nextFloatUpTo(100.0f);
            if (pick < 85) {
                dispatchOutcome(0);
            } else if (pick >= 85 && pick < 98) {
                dispatchOutcome(17);
            } else if (((int) RandomUtil.nextFloatUpTo(2.0f)) == 0) {
                dispatchOutcome(2);
            } else {
                dispatchOutcome(70);
            }
        } else {
            float f2 = RandomUtil.nextFloatUpTo(1.0f);
            if (f2 < weightMid) {
                // Tier 2, the 1 patterns: 85 percent ids 5 to 9, otherwise ids 10 to 17, with 10
                // drawn twice as often as the others.
                int pick2 = (int) RandomUtil.nextFloatUpTo(100.0f);
                if (pick2 < 85) {
                    int pickMid = (int) RandomUtil.nextFloatUpTo(4.49f);
                    if (pickMid == 0) {
                        dispatchOutcome(5);
                    } else if (pickMid == 1) {
                        dispatchOutcome(6);
                    } else if (pickMid == 2) {
                        dispatchOutcome(7);
                    } else if (pickMid == 3) {
                        dispatchOutcome(8);
                    } else {
                        dispatchOutcome(9);
                    }
                } else {
                    int pickHigh = (int) RandomUtil.nextFloatUpTo(8.49f);
                    if (pickHigh == 0) {
                        dispatchOutcome(10);
                    } else if (pickHigh == 1) {
                        dispatchOutcome(11);
                    } else if (pickHigh == 2) {
                        dispatchOutcome(12);
                    } else if (pickHigh == 3) {
                        dispatchOutcome(13);
                    } else if (pickHigh == 4) {
                        dispatchOutcome(14);
                    } else if (pickHigh == 5) {
                        dispatchOutcome(15);
                    } else if (pickHigh == 6) {
                        dispatchOutcome(16);
                    } else if (pickHigh == 7) {
                        dispatchOutcome(10);
                    } else {
                        dispatchOutcome(17);
                    }
                }
            } else {
                float f3 = RandomUtil.nextFloatUpTo(1.0f);
                if (f3 < weightLow) {
                    int pick3 = (int) RandomUtil.nextFloatUpTo(100.0f);
                    if (pick3 < 55) {
                        dispatchOutcome((int) RandomUtil.nextFloatInRange(18.0f, 20.49f));
                    } else if (pick3 >= 55 && pick3 < 90) {
                        int pickSub = (int) RandomUtil.nextFloatUpTo(100.0f);
                        if (pickSub < 60) {
                            dispatchOutcome(100);
                        } else if (pickSub >= 60 && pickSub < 80) {
                            dispatchOutcome(101);
                        } else {
                            dispatchOutcome(102);
                        }
                    } else if (((int) RandomUtil.nextFloatUpTo(100.0f)) < 80) {
                        dispatchOutcome((int) RandomUtil.nextFloatInRange(21.0f, 26.49f));
                    } else {
                        dispatchOutcome((int) RandomUtil.nextFloatInRange(27.0f, 30.49f));
                    }
                } else {
                    float f4 = RandomUtil.nextFloatUpTo(1.0f);
                    if (f4 < weightSteady) {
                        // Tier 4: 65 percent ids 21 to 26, 5 percent bonus-symbol lines, 25
                        // percent ids 27 to 31 and 5 percent ids 32 to 43.
                        int pick4 = (int) RandomUtil.nextFloatUpTo(100.0f);
                        if (pick4 < 65) {
                            dispatchOutcome((int) RandomUtil.nextFloatInRange(21.0f, 26.49f));
                        } else if (pick4 >= 65 && pick4 < 70) {
                            int pickSub2 = (int) RandomUtil.nextFloatUpTo(100.0f);
                            if (pickSub2 < 33) {
                                dispatchOutcome(100);
                            } else if (pickSub2 >= 33 && pickSub2 < 66) {
                                dispatchOutcome(101);
                            } else {
                                dispatchOutcome(102);
                            }
                        } else if (pick4 >= 70 && pick4 < 95) {
                            dispatchOutcome((int) RandomUtil.nextFloatInRange(27.0f, 31.49f));
                        } else {
                            dispatchOutcome((int) RandomUtil.nextFloatInRange(32.0f, 43.49f));
                        }
                    } else {
                        float f5 = RandomUtil.nextFloatUpTo(1.0f);
                        if (f5 < weightAlt) {
                            // Tier 5 and the fallback draw only the larger ids from 32 up to 59.
                            int pick5 = (int) RandomUtil.nextFloatUpTo(100.0f);
                            if (pick5 < 60) {
                                dispatchOutcome((int) RandomUtil.nextFloatInRange(32.0f, 43.49f));
                            } else if (pick5 >= 60 && pick5 < 90) {
                                dispatchOutcome((int) RandomUtil.nextFloatInRange(44.0f, 46.49f));
                            } else {
                                dispatchOutcome((int) RandomUtil.nextFloatInRange(47.0f, 51.49f));
                            }
                        } else if (((int) RandomUtil.nextFloatUpTo(100.0f)) < 90) {
                            dispatchOutcome((int) RandomUtil.nextFloatInRange(47.0f, 53.49f));
                        } else {
                            dispatchOutcome((int) RandomUtil.nextFloatInRange(54.0f, 59.49f));
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Lowers one cell of an equal line by one symbol: a line of 7s gets a 6 and a line of 3s a 2.
     * Values 1 and 2 give a random 2 to 4, which for a line of 2s can rebuild the line, and
     * resolveBoard's loop then tries again.
     */
    public final void breakLine(int row1, int row2, int row3, int v) {
        int type = v - 1;
        if (type < 2) {
            type = ((int) RandomUtil.nextFloatUpTo(3.0f)) + 2;
        }
        int rowPick = (int) RandomUtil.nextFloatUpTo(3.0f);
        if (rowPick == 0) {
            tiles[row1].lane = type;
        } else if (rowPick == 1) {
            tiles[row2].lane = type;
        } else {
            tiles[row3].lane = type;
        }
    }

    /**
     * Lowers tile i by one from v; for v of 1 the new value is a random 1 to 4, which may be 1
     * again. placeTileType and fillBoardWithValue call it on cells that already hold v before
     * writing the forced lines.
     */
    public final void setTileValue(int i, int v) {
        int type = v - 1;
        if (type < 1) {
            type = ((int) RandomUtil.nextFloatUpTo(4.0f)) + 1;
        }
        tiles[i].lane = type;
    }
}
