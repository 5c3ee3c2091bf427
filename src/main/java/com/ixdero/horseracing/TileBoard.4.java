package com.ixdero.horseracing;

/**
 * Nine tiles kept row-major in the shared static array, tile index r * 3 + c, so 0..2 is the top
 * row and 4 the centre. Every method here rewrites that array in place.
 */
class TileBoard {

    static RaceScene2[] tiles;

    static SoundClip coinPool;
    static SoundClip sevenCentreSound;

    static int  bonusCount;
    static float borderRed, borderGreen, borderBlue;
    static float textRed;
    static float glowGreen, fadeAlpha;
    static NativeNumber balanceLabel;
    static NativeNumber horseTrackAlt;

    int  cellCursor = 0;
    boolean animating = false;

    // Fill all tiles with the given lane value, then scatter three other values on random tiles.
    public final void setupBoard(int horseLane) {
        for (int r = 0; r <= 2; r++) {
            for (int c = 0; c <= 2; c++) {
                tiles[r * 3 + c].lane = horseLane;
            }
        }
        // Truncating a draw below 8.4 gives an index from 0 to 8, so any of the nine tiles can be
        // picked.
        int topLeft = (int) RandomUtil.nextFloatUpTo(8.4f);
        // Lanes are drawn from 1 up to historySize. The retry loops below end only if that range
        // offers three values other than horseLane.
        int randomLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (randomLane == horseLane) {
            randomLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[topLeft].lane = randomLane;

        int second = (int) RandomUtil.nextFloatUpTo(8.4f);
        int secondLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        // Tile and lane are redrawn together until the tile differs from the first pick and the
        // lane differs from both horseLane and randomLane.
        while (secondLane == horseLane || secondLane == randomLane || (second == topLeft)) {
            second = (int) RandomUtil.nextFloatUpTo(8.4f);
            secondLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[second].lane = secondLane;

        int third = (int) RandomUtil.nextFloatUpTo(8.4f);
        int thirdLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        // Same rule for the third pick, so the three scattered tiles are distinct and carry three
        // distinct lanes, none equal to horseLane.
        while (thirdLane == horseLane || thirdLane == randomLane || thirdLane == secondLane
                || (third == topLeft) || (third == second)) {
            third = (int) RandomUtil.nextFloatUpTo(8.4f);
            thirdLane = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[third].lane = thirdLane;

        // Only a lane 1 on the centre or the middle of an edge (tiles 1, 3, 4, 5, 7) is replaced;
        // a lane 1 on a corner stays. For example, nextFloatInRange(6f, 7.9f) truncates to 6 or 7,
        // and (2f, 4.9f) to 2, 3 or 4.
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
        // Runs after every replacement above, so it sees the final board.
        resolveBonus();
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
     * rollBoardTop fills the board, then each pass overwrites one of eight lines: 0..2 rows, 3..5
     * columns, 6 the 0-4-8 diagonal, 7 the 6-4-2 diagonal. The drawn value truncates to 9 or 10,
     * so a freshly placed line holds both 9 and 10 and is never three equal by itself.
     */
    public final void spinTopLayout() {
        rollBoardTop();
        // Passes may pick the same or crossing lines. A later pass overwrites shared tiles, so
        // crossing lines can end up three equal, which the loop below handles.
        for (int pass = 1; pass <= 3; pass++) {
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
            // Each round rechecks all eight lines. The loop ends only once setReelStateNineOrTen
            // has left no line of three equal values other than 4.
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
        // The 8 is placed after the line check, so it is never tested against lines. A draw below
        // 8.0 truncates to 0..7, so tile 8 is never chosen.
        tiles[pos].lane = 8;
    }

    /**
     * rollBoardMid fills the board, then one line, numbered as in spinTopLayout, gets values
     * truncated to 5, 6 or 7. Each is drawn independently, so that line can itself be three equal.
     * No 8 is placed here.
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
            // Same ending rule as in spinTopLayout, with setReelStateFiveToSeven breaking up each
            // equal line.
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

}
