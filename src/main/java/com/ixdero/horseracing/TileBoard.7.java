package com.ixdero.horseracing;

/**
 * Board state lives in static fields shared by every instance. Only animFrame, cellCursor and
 * animating are per instance.
 */
class TileBoard
{
    static boolean[] eventFlags;

    static RetryingTexture bonusEffect;
    static SoundClip bonusEffectA;

    static NativeNumber horseTrackAlt;
    static NativeNumber digitLabels[];
    static NativeNumber balanceLabel;
    static NativeNumber creditLabel;
    static NativeNumber bankMeter;
    static NativeNumber creditMeter;
    static NativeNumber bonusChance;

    static float multipliers[];
    static int reelLimitsC[];
    static int bonusAmountC[];
    static int bonusAmountB[];
    static int bonusBaseA[];
    static int bonusAmountA[];
    static int coinLabel[];
    static int moneyLabel[];
    static int bonusLabel[];
    static int bonusA[];

    static int countType1[];
    static int countType5[];
    static int countType8[];

    static int levelThresholds[];

    static int betLevel;
    static int activeIndex;
    static int reelPhaseBase;
    static int reelCountB;

    static SoundClip bellSound;
    static SoundClip bonusRoundSound;
    static SoundClip backHorse;
    static SoundClip chipPoolMain;

    static int accentRedIndex;
    static int accentGreenIndex;
    static int accentBlueScale;
    static int finishTime;
    static float angleX;
    static float scaleX;
    static float largePayout;
    static float offsetG;
    static float offsetH;
    static float fadeAlpha;
    static float delayTime;
    static float glowBlue;
    // 3x3 board, indexed as row * 3 + column
    static RaceScene2 tiles[];
    static int paylines[][];
    static boolean spinning;
    static int bonusCount;
    static boolean autoPlay2;
    static int delayMs;

    static int pendingWins;

    int animFrame = 0;
    int cellCursor = 0;
    boolean animating = false;

    public final TileBoard init(int i, int k)
    {
        spinning = true;
        bonusCount = 1;

        // Scale factors against an 800 by 480 layout. A 720-pixel-high screen gives scaleX 1.5.
        scaleX = (float)Engine.getHeight() / 480F;
        largePayout = (float)Engine.getWidth() / 800F;
        animFrame = i;
        cellCursor = k;

        for(int l = 0; l <= 2; l++) {
            for(int i1 = 0; i1 <= 2; i1++) {
                // Cells are placed 150 units apart horizontally and 123 vertically. Row r, column
                // c goes to index r * 3 + c.
                tiles[l * 3 + i1] = (new RaceScene2()).setTarget(i1 * 150, l * 123);
                tiles[l * 3 + i1].lane = (int)RandomUtil.nextFloatUpTo(10F);
                for(int j2 = 0; j2 <= 7; j2++) {
                    // Every cell gets eight payline entries, each 1 or more. paylines must already
                    // have 9 rows of at least 8 entries.
                    paylines[l * 3 + i1][j2] = (int)RandomUtil.nextFloatUpTo(10F) + 1;
                }
            }
        }

        loadSounds();
        setupTheme();

        // reelCountB is drawn only while it is 0, so a value set earlier survives later calls to
        // init.
        if(reelCountB == 0) {
            reelCountB = (int)RandomUtil.nextFloatInRange(100F, 300F);
        }

        initLevelTable();

        // Play starts on level entry 1, not 0.
        activeIndex = 1;

        // Eight level entries, 0 to 7, are filled, so every per-level array must already hold at
        // least 8 elements. coinLabel, moneyLabel and bonusLabel are the touch limits for lanes 1,
        // 5 and 8 in onTileTouched. bonusA, bonusAmountA and bonusAmountB start at -1.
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

    public final void applyOpeningLayoutA(int i) {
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
        // The bound is 4.9 for i of 2, 3.9 for 1 and 2.9 for 0. Any other i gives a bound of 0. A
        // larger i lets the later cells in the chain below be picked.
        l = (int)RandomUtil.nextFloatUpTo(i != 2 ? ((float) i == 1.0F ? 3.9F : (float) i != 0.0F ? 0.0F : 2.9F) : 4.9F);
        if (l == 0) tiles[1].lane = 1;
        else if (l == 1) tiles[2].lane = 1;
        else if (l == 2) tiles[3].lane = 1;
        else if (l == 3) tiles[6].lane = 1;
        else if (l == 4) tiles[0].lane = 1;
        if (tiles[4].lane == 1) tiles[4].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if (tiles[5].lane == 1) tiles[5].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        if (tiles[7].lane == 1) tiles[6].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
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

        // Counts cells with lanes 1 to 4. When all nine are in that band, one of cells 4, 5, 7 or
        // 8 is moved into the 5 to 9 band.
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

    public final void applyOpeningLayoutB(int i) {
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
        // This bound decides which pairs of cells can be set to lane 1. i of 0 allows the first
        // three pairs, 1 allows five, 2 allows all eight, and any other i gives a bound of 0.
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
        // The bound matches applyOpeningLayoutA: 2.9, 3.9 or 4.9 for i of 0, 1 or 2, and 0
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
        // A second draw with the same bound can set another cell to lane 1, or pick the same cell
        // again.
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
            tiles[6].lane = (int)RandomUtil.nextFloatInRange(2F, 4.9F);
        k = 0;
        // i is reused as the column index here. The argument is no longer needed once f is set.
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

    public final void placeTileType(int i) {
        int l;
        int j;

        // The first argument to resolveBoard is drawn from three of 1 to 4. Types 2 to 4 skip 1,
        // types 6 and 7 skip 2, and types 9 and 10 skip 3. Every other type draws from all four.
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
                // matches from the random board are passed to markCell, not the three placed
                // below.
                if(tiles[j2 * 3 + k2].lane == i) {
                    markCell(j2 * 3 + k2, i);
                }
            }
        }

        // Draws 0 to 2 pick a row and 3 to 5 pick a column. 6 picks the main diagonal, and any
        // other value falls through to the anti-diagonal 6, 4, 2.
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

        // Unless the placed type is 1 itself, lane-1 tiles on the edge centres and middle are
        // replaced. Types below 5 get lanes in the 6 to 9 band, and other types get 2 to 4.
        // Corners 0, 2, 6 and 8 keep any lane 1.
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
        refreshTiles();
    }

    public final void resetAndPlaceType(int i)
    {
        int j;

        rollBoardTop();
        // Existing cells of type i become 4 before the line is placed. For any i other than 4,
        // only the three cells of the chosen line then hold i.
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
     * Only difficulty 1 counts touches. Lanes 8, 5 and 1 each add to their own counter for the
     * active level and return 2. Any other lane or difficulty returns 1 and changes nothing.
     */
    public final int onTileTouched(int x) {
        if(RaceScene2.difficulty == 1) {
            if(tiles[x].lane == 8) {
                countType8[activeIndex]++;
                accentRedIndex = Engine.getTime();
                bellSound.play(7, 0);
                // Reaching the level's limit ends the spin and sets bonusCount to 3. It also moves
                // this level's bonus field from the -1 set in init to 0. With keepAutoPlay off,
                // auto play is also switched off with a 500 ms delay.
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
        // runnerCount is rebuilt from turnCount and then reduced by 400 before its bit length is
        // read. The thresholds therefore grow with turnCount rather than with any earlier
        // runnerCount value.
        GameState.saveBase.runnerCount.shiftFrom(GameState.saveBase.turnCount);
        int goalBits;
        GameState.saveBase.runnerCount.subtractInt(400);
        goalBits = GameState.saveBase.runnerCount.bitLength();

        // step is the bit length rounded down to a multiple of 8, kept within 8..99999
        int j = 8 * ((goalBits / 8));
        if(j < 8) {
            j = 8;
        }
        if(j > 99999) {
            j = 99999;
        }

        // Example: a bit length of 45 rounds down to 40, giving thresholds 40, 80, up to 320, so
        // betLevel is 40 and reelPhaseBase is 5. A bit length under 8 gives thresholds 8 to 64 and
        // reelPhaseBase 1.
        for (int i1 = 0; i1 <= 7; i1++) {
            levelThresholds[i1] = (i1 + 1) * j;
        }

        betLevel = levelThresholds[0];
        reelPhaseBase = betLevel / 8;
    }
}
