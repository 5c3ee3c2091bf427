package com.ixdero.horseracing;

/**
 * Holds a 3x3 board in the shared static tiles array, stored row by row: the tile at row r, column
 * c sits at index c + r*3. For example, row 1, column 2 is index 5. The eight lines checked below
 * are the three rows (0,1,2 / 3,4,5 / 6,7,8), the three columns (0,3,6 / 1,4,7 / 2,5,8) and the
 * two diagonals (0,4,8 / 6,4,2).
 */
class TileBoard {
    static SoundClip firstHorse;
    static SoundClip bonusEffectA;
    static RetryingTexture bonusEffect;
    static float angleY;
    static NativeNumber balanceLabel;
    static float fadeAlpha;
    static float glowGreen;
    static NativeNumber horseTrackAlt;
    /**
     * Shared by every instance. It must hold at least nine non-null entries before any roll method
     * runs, because indices 0 to 8 are used without checks.
     */
    static RaceScene2[] tiles;
    int state = 0;
    boolean enabled = false;


    /**
     * Fills the board with lanes drawn from 4.0 to 10.4. It then reworks lines in three passes:
     * first lines of three equal lanes other than 4, then lines made only of lanes 5 to 7, then
     * lines made only of lanes 9 to 10. A later pass can change tiles that an earlier pass already
     * settled, and no earlier pass is run again afterwards.
     */
    public final void rollBoardHigh() {
        int i=0, j;
        for(i=0; i<=2; i++) {
            for(j=0; j<=2; j++) {
                // The cast truncates, so a draw of 9.7 becomes lane 9. Draws between 4.0 and 10.4
                // give lanes 4 through 10.
                tiles[j+(i*3)].lane = (int)(RandomUtil.nextFloatInRange(4.0f, 10.4f));
            }
        }
        // i now counts how many tiles fall in the 9 to 10 group. Further down it is reused as a
        // random tile index.
        i=0;
        for(int a=0; a<=2; a++) {
            for(int b=0; b<=2; b++) {
                int p = tiles[b+a*3].lane;
                if(p>=9 && p<=10)
                    i++;
            }
        }
        // If all nine tiles are in one group, all eight lines would match in the group pass below.
        // Setting one random tile to 4 breaks the lines that pass through that tile.
        if(i==9){
            // Truncating a draw up to 8.4 gives an index from 0 to 8; for example, 8.3 becomes 8.
            i = (int)RandomUtil.nextFloatUpTo(8.4f);
            tiles[i].lane = 4;
        }
        // This count runs after the 9 to 10 fix above, which can only have added a 4. That 4
        // lowers this count and never raises it.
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
                // A line of 4s is allowed to stay. 4 is the lane used to break up a full-group
                // board, so this pass does not touch it.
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

            // The loop stops only after a full pass over all eight lines makes no call. Changing
            // one tile can complete a crossing line, so every line is checked again after any
            // change.
            if(i2==0)
                break;


        } while(true);
        // This pass matches lanes that differ but all lie in 5 to 7, such as 5, 7, 6. Lines of 4s
        // are never caught here, since 4 is outside the range.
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
        // i is reused here as the match counter for the 9 to 10 pass. Its earlier value as a count
        // or index no longer matters.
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
     * Fills the board with lanes drawn from 7.0 to 10.4. Here 7 plays the role that 4 plays in the
     * other roll methods. Lines of three equal lanes other than 7 are reworked first, then lines
     * made only of lanes 9 to 10.
     */
    public final void rollBoardTop() {
        int i;
        for(i=0; i<=2; i++) {
            for(int j=0; j<=2; j++) {
                // Truncation gives lanes 7 through 10; for example, 10.3 becomes 10.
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
        // With every tile at 9 or 10, all eight lines would match in the 9 to 10 pass. Setting one
        // random tile to 7 breaks the lines through it.
        if(i==9){
            i = (int)(RandomUtil.nextFloatUpTo(8.4f));
            tiles[i].lane = 7;
        }
        // Re-roll every line of three equal tiles until no line matches.
        do {
            i = 0;
            if(tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                // A line of 7s is allowed to stay, because 7 is the lane used to break up an
                // all-high board.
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
        // This pass matches lines made only of lanes 9 to 10 even when they differ, such as 9, 10,
        // 9. Anything it changes is not checked again by the equal-lane pass above.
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
     * Fills the board with lanes drawn from 4.0 to 8.4. Lines of three equal lanes other than 4
     * are reworked first, then lines made only of lanes 5 to 7.
     */
    public final void rollBoardMid() {
        int i, j, a, b, p;

        for(i=0; i<=2; i++) {
            for(j=0; j<=2; j++) {
                // Truncation gives lanes 4 through 8; for example, 8.2 becomes 8. Lanes 9 and 10
                // never appear on this board.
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

        // With every tile in 5 to 7, all eight lines would match in the group pass below. Setting
        // one random tile to 4 breaks the lines through it.
        if(i==9){
            i = (int)(RandomUtil.nextFloatUpTo(8.4f));
            tiles[i].lane = 4;
        }
        // Re-roll every line of three equal tiles until no line matches.
        do {
            i = 0;
            if(tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                // A line of 4s is allowed to stay, because 4 is the lane used to break up an
                // all-mid board.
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
        // This pass matches lines made only of lanes 5 to 7 even when they differ. Anything it
        // changes is not checked again by the equal-lane pass above.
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

}
