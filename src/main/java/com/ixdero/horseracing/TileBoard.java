package com.ixdero.horseracing;

class TileBoard {
    static RaceScene2[] tiles;

    static int lastTickTime;
    static int lastShakeTime;

    static int themeIndexBase;
    static int activeIndex;
    static int baseBet, betLevel;
    static int moneyBetActive;
    static float largePayout;
    static int reelState1, reelState2, reelState3;
    static int cycleCounter;
    static int[][] paylines;
    static int reelSpeed;
    static int levelUpCounter;
    static int playFlag;
    static int finishTime;
    static int nextLane;

    static float glowGreen, offsetG, delayTime;
    static float borderRed, borderGreen, borderBlue;
    static float textRed, angleX, angleY, fadeAlpha;
    static float scaleX;
    static int cellCursor;
    static boolean animating;
    static float primaryRed, animStep, animTime;
    static float glowBlue, offsetH;
    static int animFrame;
    static NativeNumber labelLevel, labelRank, labelBonus, labelBetTotal;
    static NativeNumber labelWin, labelBalance;
    int currentBet = 0;
    int prevBalance = 0;
    boolean enabled = false;
    static float accentRed, accentGreen, accentBlue;
    static boolean[] eventFlags;
    static boolean fancyArt;
    static boolean nextState;
    static boolean timerOn;
    static RetryingTexture bonusEffect, altLayout;
    static RetryingTexture[] buttons, fastImages;
    static float reelTimer1, reelTimer2;
    static int pendingWins;
    static int spinCount;
    static int reelIndex;
    static boolean betAvailable;
    static boolean soundFlag;

    static SoundClip soundA, soundB, soundC, soundD, soundE, soundF, soundG, soundI, soundJ, soundK, soundL, soundM;

    static NativeNumber[] digitLabels;

    static float[] multipliers;

    static int delayMs;
    static int reelState4, reelState5, reelState6, reelState7;
    static int reelState8, reelState9, reelState10;

    static int bonusCount;
    static int soundTimer;
    static int[] bonusLabel;
    static int[] bonusList;

    static int[] levelThresholds;
    static String statusText;

    static int roundWinAmount;

    static int[] reelStops1, reelStops2, reelStops3;
    static int[] reelAmounts1, reelAmounts2, reelAmounts3, reelAmounts4;
    static int[] reelAmounts5, reelAmounts6, reelAmounts7, reelAmounts8;

    /**
     * digitLabels must already hold 8 slots, since indices 0 to 7 are filled here.
     */
    public static void initLabels() {
        labelLevel = NativeNumber.ofString("0");
        labelRank = NativeNumber.ofString("0");
        labelBonus = NativeNumber.ofString("0");
        labelBetTotal = NativeNumber.ofString("0");
        labelWin = NativeNumber.ofString("0");
        labelBalance = NativeNumber.ofString("0");
        for (int i9 = 0; i9 <= 7; i9++) {
            digitLabels[i9] = NativeNumber.ofString("0");
        }
    }

    /**
     * soundB and soundC load the same file but are separate clip objects. soundFlag is reset
     * before anything loads.
     */
    public static void loadSounds() {
        soundFlag = false;
        TileBoard.soundA = new SoundClip().load("scroll3.mp3");
        TileBoard.soundB = new SoundClip().load("scrollend.mp3");
        TileBoard.soundC = new SoundClip().load("scrollend.mp3");
        TileBoard.soundD = new SoundClip().load("take.mp3");
        TileBoard.soundE = new SoundClip().load("get_seven7centre.mp3");
        TileBoard.soundF = new SoundClip().load("get_nothing.mp3");
        TileBoard.soundG = new SoundClip().load("get_bell.mp3");
        TileBoard.soundI = new SoundClip().load("get_one.mp3");
        // slotFace.png is set up with anchor 0,0, while sharewin.png below uses 0.5,0.5.
        TileBoard.bonusEffect = new RetryingTexture().setup("slotFace.png", 0.0F, 0.0F);
        TileBoard.soundJ = new SoundClip().load("get_something.mp3");
        TileBoard.soundK = new SoundClip().load("kenakecik.mp3");
        TileBoard.soundL = new SoundClip().load("get_something_more2.mp3");
        TileBoard.soundM = new SoundClip().load("get_bonus_round.mp3");
        TileBoard.altLayout = new RetryingTexture().setup("sharewin.png", 0.5F, 0.5F);
    }

    /**
     * Levels 1, 2 and 3 give 15, 25 and 50. Every other level gives 0.
     */
    public static float prizeAmount(int level) {
        if (level == 1) return 15.0f;
        if (level == 2) return 25.0f;
        if (level == 3) return 50.0f;
        return level == 3 ? 10.0f : 0.0f;
    }

    /**
     * Level 1 gives 0.25 and level 2 gives 0.375. Any other level gives 0.
     */
    public static float payoutRatio(int level) {
        if (level == 1) return 0.25f;
        return level == 2 ? 0.375f : 0.0f;
    }

    /**
     * A table for levels 1 to 10, where level 5 gives 3.75 and level 10 gives 15. Levels outside 1
     * to 10 give 0.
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
     * Writes the current tiles into the paylines column for activeIndex, then frees both texture
     * sets. Call it before activeIndex changes, or the tiles land in the new theme's column.
     * paylines needs at least 9 rows and more columns than activeIndex, and buttons and fastImages
     * must each hold 10 textures.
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

    public static void setupTheme() {
        // Sets finishTime 5000 clock units back, so right after a theme switch it already reads as
        // that far in the past.
        finishTime = GameClock.getTime() - 5000;
        nextLane = 0;
        // Only themes 0 to 7 load textures. Any other index leaves buttons and fastImages holding
        // whatever populateReels just disposed.
        switch (activeIndex) {
            case 0:
            case 2:
            case 4:
            case 7:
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
                tile.blinkOn = false;
            }
        }
        // Clears all eight event flags, so eventFlags needs at least 8 slots.
        for (int i = 0; i <= 7; i++) {
            eventFlags[i] = false;
        }
    }

    public static void updateSettings() {
        GameState.trackReady = TextRenderer2.sceneTransition.isDone();
        // Truncating the draw gives a whole number. Values 0 to 2 turn fast mode off, which is
        // about 3 draws in 10 if the draw is uniform below 10.
        if (((int) RandomUtil.nextFloatUpTo(10.0f)) < 3) {
            GameState.fastMode = false;
        } else {
            GameState.fastMode = true;
        }
        // Themes 5 and up always run fast, whatever the draw was.
        if (activeIndex >= 5) {
            GameState.fastMode = true;
        }
    }

    // Each of these puts a symbol on one of the three given tiles, picked at random.
    public final void setReelStateFour(int a, int b, int c) {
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
     * A value of 10 gives symbol 9, and every other value gives 10. So when value is 9 or 10, the
     * symbol placed differs from it.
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
     * A value of 5 gives 6 and 6 gives 7. Anything else, including 7, gives 5.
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
     * A value of 6 gives 7, and every other value gives 6.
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
     * Uses the same mapping as setReelStateNineOrTen: 10 gives 9, anything else gives 10.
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
}
