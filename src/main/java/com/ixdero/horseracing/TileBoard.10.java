package com.ixdero.horseracing;

/**
 * The board state lives in static fields shared by every instance. tiles holds the 3x3 grid in
 * row-major order, so row r, column c is tiles[r * 3 + c], and at least nine entries are needed.
 */
class TileBoard {

    static int levelIndex;
    static int lastShakeTime;
    static int bonusRoundCount;
    static int gameState;
    static int themeIndexBase;
    static int primaryRedIndex;
    static int primaryBlueIndex;
    static int[] borderColors;
    static float gameDelta;
    static NativeNumber creditMeter;
    static float lineRed;
    static NativeNumber[] digitLabels;
    static float lineGreen;
    static float lineBlue;
    static NativeNumber balanceLabel;
    static NativeNumber horseTrackAlt;
    static boolean[] eventFlags;
    static int[] levelThresholds;
    static int betLevel;
    static int reelPhaseBase;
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
    static RaceScene2[] tiles;
    static int[][] paylines;
    static boolean blueButtonReady;
    static SoundClip chipPoolMain;
    static SoundClip chipPoolAlt;
    int cellCursor = 0;
    boolean animating;

    /**
     * Clears every cell holding {@code reel}, then writes {@code reel} into two
     * randomly chosen lines (rows, columns or diagonals) of the 3x3 board.
     */
    public final void setRandomLine(int reel) {
        // The board is rolled first, so the clearing and line writes below act on the fresh
        // result.
        rollBoardTop();
        // Any cell already holding reel becomes 4 before the lines are written, so afterwards reel
        // appears only on the chosen lines. When reel is 4 itself, this pass changes nothing.
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                RaceScene2 cell = tiles[i * 3 + j];
                if (cell.lane == reel) {
                    cell.lane = 4;
                }
            }
        }
        // Line codes 0-2 are the rows top to bottom, 3-5 the columns left to right, 6 the diagonal
        // 0-4-8 and 7 the diagonal 6-4-2. Any result from 7 up takes the last branch.
        // drawGridLines uses the same numbering to index eventFlags.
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
        // This pick is independent of the first, so both can land on the same line and leave reel
        // on only three cells. Two crossing lines share their common cell.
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
     * Same as setRandomLine, except the board is first rolled by rollBoardMid instead of
     * rollBoardTop.
     */
    public final void setRandomLineAlt(int reel) {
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

    public final void adjustTiles() {
        // Casting a draw below 2.9 gives 0, 1 or 2, and each maps to one resolveBoard argument.
        int bump = (int) RandomUtil.nextFloatUpTo(2.9f);
        if (bump == 0) {
            resolveBoard(4, true, true);
        } else if (bump == 1) {
            resolveBoard(1, true, true);
        } else if (bump == 2) {
            resolveBoard(2, true, true);
        }
        // The centre is forced to 10 after resolveBoard, overriding whatever it produced. Below,
        // every line whose three cells are all 9 or 10 is broken by turning one of its cells into
        // 2, 3 or 4.
        tiles[4].lane = 10;
        // Rows are checked first, then columns, then diagonals. Each check rereads the cells, so a
        // replacement made for an earlier line can already break a later line through the same
        // cell.
        int c0 = tiles[0].lane;
        if (c0 >= 9 && c0 <= 10) {
            int c1 = tiles[1].lane;
            if (c1 >= 9 && c1 <= 10) {
                int c2 = tiles[2].lane;
                if (c2 >= 9 && c2 <= 10) {
                    int fix = (int) RandomUtil.nextFloatUpTo(3.0f);
                    if (fix == 0) {
                        // nextFloatInRange(2.0f, 4.9f) cast to int gives 2, 3 or 4, all outside
                        // the 9..10 group being broken.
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
                    // The centre is never picked here, nor in the middle column or either
                    // diagonal, so it stays 10. The draw chooses between the two outer cells only.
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
        TextRenderer2 r = TextRenderer2.renderer;
        r.setAlpha(1.0f);
        r.setColor(lineRed, lineGreen, lineBlue);
        if (eventFlags[0]) {
            // Each row band sits 4 px above the centre of its row. drawQuad adds the width to both
            // x and y, so the 3 px band is slanted by 3 px rather than strictly horizontal.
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
            // Column bands run from -4 to three tile heights, so they span the whole board with a
            // 4 px overhang at the top.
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
        if (eventFlags[6]) {
            // Diagonals use drawQuadOutline so the thickness stays vertical, and they stop 8 px
            // short of the board height. Flag 6 runs from the cell 0 corner to cell 8, and flag 7
            // swaps the y ends to cover cells 6, 4 and 2.
            drawQuadOutline(0.0f, -4.0f, RaceScene2.width * 3, (RaceScene2.height * 3) - 8, 3.0f);
        }
        if (eventFlags[7]) {
            drawQuadOutline(0.0f, (RaceScene2.height * 3) - 8, RaceScene2.width * 3, -4.0f, 3.0f);
        }
        // The colour is reset to white for whatever draws next; alpha is left at 1.
        r.setColor(1.0f, 1.0f, 1.0f);
    }

    public final void markTilesReady(int a, int b, int c) {
        // Only difficulty 1 marks anything; otherwise the call does nothing. Cells with lane 1, 5
        // or 8 get blink on and sway speed 2. Other cells keep their current flags, so nothing is
        // cleared here.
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
        // The table is initialised before it is read. levelThresholds needs at least eight
        // entries, since the index wraps over 0..7.
        initLevelTable();
        // The increment comes before the read, so entry 0 is only used after a wrap from 7.
        levelIndex++;
        if (levelIndex > 7) {
            levelIndex = 0;
        }
        int fired = levelThresholds[levelIndex];
        betLevel = fired;
        // Integer division: a threshold of 50 gives a phase base of 6, and anything below 8 gives
        // 0.
        reelPhaseBase = fired / 8;
    }

    /** Starts every cell with a delay staggered by its index. */
    public final void resetTileTimers() {
        for (int i = 0; i <= 2; i++) {
            for (int col = 0; col <= 2; col++) {
                int slot = i * 3 + col;
                // The delay grows by 400 per cell in row-major order: cell 0 starts at 800, cell 4
                // at 2400 and cell 8 at 4000.
                tiles[slot].start(800 + (slot * 400));
            }
        }
    }

    /** Breaks up a board whose nine cells all fall in the same value group. */
    public final void balanceTiles() {
        // Groups are 1..4, 5..7 and 9..10. Lane 8 and values outside 1..10 belong to none, so a
        // board containing any of them is never a full group.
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
            // Only cells 4..8 can be picked for this group, and the new value 5..9 lies outside
            // 1..4.
            int idx = (int) RandomUtil.nextFloatInRange(4.0f, 8.9f);
            tiles[idx].lane = (int) RandomUtil.nextFloatInRange(5.0f, 9.9f);
        }
        // After one replacement, the other eight cells still sit in the first group, so at most
        // one of the three replacements runs per call.
        int sameMid = 0;
        for (int i2 = 0; i2 <= 2; i2++) {
            for (int col2 = 0; col2 <= 2; col2++) {
                int lane2 = tiles[i2 * 3 + col2].lane;
                if (lane2 >= 5 && lane2 <= 7) {
                    sameMid++;
                }
            }
        }
        if (sameMid == 9) {
            // Any cell 0..8 may be picked here. A draw r below 7 out of 10 writes 2..4; otherwise
            // 8 or 9 is written.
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
        if (sameLo == 9) {
            int idx3 = (int) RandomUtil.nextFloatUpTo(8.9f);
            // The new value 2..7 takes the cell out of the 9..10 group.
            tiles[idx3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 7.9f);
        }
    }

    /** Cycles {@link #primaryBlueIndex} through 0..9. */
    public final void advanceBlueIndex() {
        primaryBlueIndex++;
        if (primaryBlueIndex >= 10) {
            primaryBlueIndex = 0;
        }
    }

    /** Cycles {@link #primaryRedIndex} through 0..9. */
    public final void advanceRedIndex() {
        primaryRedIndex++;
        if (primaryRedIndex >= 10) {
            primaryRedIndex = 0;
        }
    }

    /** Cycles {@link #themeIndexBase} through 0..9. */
    public final void advanceThemeIndex() {
        themeIndexBase++;
        if (themeIndexBase >= 10) {
            themeIndexBase = 0;
        }
    }

    /**
     * Records an event by index: {@code 9}/{@code 10} also store the current
     * time and set the countdown to 200; any in-range index bumps its 0..9 counter.
     */
    public final void recordEvent(int op) {
        // Ops outside 0..11 are ignored entirely, so borderColors needs at least 12 entries. Ops 9
        // and 10 take the same path.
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
     * Picks one outcome and passes it to dispatchOutcome; the return value is always 0. Each
     * weight is a chance in 0..1, tested with its own fresh draw and only after every earlier tier
     * failed, so the tiers are conditional. For example, weightTop 0.1 and weightMid 0.5 give the
     * mid tier 0.9 * 0.5 = 0.45 overall. When all five tests fail, the fallback at the bottom
     * runs.
     */
    public final int rollOutcome(float weightTop, float weightMid, float weightLow, float weightSteady, float weightAlt) {
        float f = RandomUtil.nextFloatUpTo(1.0f);
        if (f < weightTop) {
            // pick 0..84 gives 0 and 85..97 gives 17. The remaining 98..99 are split evenly
            // between 2 and 70.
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
                int pick2 = (int) RandomUtil.nextFloatUpTo(100.0f);
                if (pick2 < 85) {
                    // Casting a draw below 4.49 gives 0..4, and 4 covers only the .49 tail.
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
                    // Codes 0 and 7 both dispatch 10, so 10 is picked through two branches, while
                    // 11..16 each have one.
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
                        // Range casts such as 18.0..20.49 yield every integer from the lower bound
                        // to the upper one, with the last value covering only the .49 tail.
                        dispatchOutcome((int) RandomUtil.nextFloatInRange(18.0f, 20.49f));
                    } else if (pick3 >= 55 && pick3 < 90) {
                        // The 100/101/102 split uses its own 0..99 roll: 60/20/20 here, and
                        // near-even thirds in the steady tier below.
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
     * Writes v - 1 into one of the three given cells, chosen at random; for example, v = 5 writes
     * 4. Any v below 3 is replaced by a random 2..4, so 0 and 1 are never written.
     */
    public final void setRandomTile(int row1, int row2, int row3, int v) {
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
     * Writes v - 1 into cell i; for example, v = 7 writes 6. Any v below 2 gives a random 1..4
     * instead, so the cell never gets 0 or a negative value.
     */
    public final void setTileValue(int i, int v) {
        int type = v - 1;
        if (type < 1) {
            type = ((int) RandomUtil.nextFloatUpTo(4.0f)) + 1;
        }
        tiles[i].lane = type;
    }
}
