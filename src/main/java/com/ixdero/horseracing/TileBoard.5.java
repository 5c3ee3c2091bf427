package com.ixdero.horseracing;

/**
 * A 3x3 board kept in the static tiles array in row-major order, so the tile at row r and column c
 * sits at index r * 3 + c. Indexes 0 to 8 must exist, and the array is shared by every instance.
 */
class TileBoard {
    static float angleX;
    static float animOffset;
    static float animStep;
    static float animTime;
    static NativeNumber balanceLabel;
    static int bonusCount;
    static SoundClip chipPoolMain;
    static RaceScene2[] tiles;

    int cellCursor = 0;
    boolean animating = false;

    /**
     * Fills the board for the given mode, then rerolls until no line of three matches. Modes
     * outside 0 to 4 leave the previous symbols in place and go straight to the loop. The two
     * flags can both be set.
     */
    public final void resolveBoard(int mode, boolean forceLossBand, boolean forceHighWin) {
        if (mode == 0) {
            int i = 0;
            while (i <= 2) {
                int j = 0;
                while (j <= 2) {
                    // Adding 1 before the int cast shifts the truncated value up, so a draw of 0.0
                    // gives symbol 1.
                    tiles[(i * 3) + j].lane = (int) (RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1.0F);
                    j++;
                }
                i++;
            }
            // The center tile must not start as 10. It sits on four lines, more than any other
            // tile.
            if (tiles[4].lane == 10) {
                tiles[4].lane = 4;
            }
        } else if (mode == 1) {
            fillScatter();
        } else if (mode == 2) {
            fillModeTwoBoard();
        } else if (mode == 3) {
            fillTenSymbolWins();
        } else if (mode == 4) {
            int i = 0;
            while (i <= 2) {
                int j = 0;
                while (j <= 2) {
                    // Compared with mode 0, the range loses 1 and the offset gains 1, so the top
                    // value is the same but a draw of 0.0 gives 2. Symbol 1 is therefore never
                    // dealt here.
                    tiles[(i * 3) + j].lane = (int) (RandomUtil.nextFloatUpTo(RaceScene2.historySize - 1) + 2.0F);
                    j++;
                }
                i++;
            }
            if (tiles[4].lane == 10) {
                tiles[4].lane = 4;
            }
            // This runs after the center check, so it only touches the corner tile. The cast
            // truncates, so a draw of 7.8 becomes 7.
            tiles[8].lane = (int) RandomUtil.nextFloatInRange((float) 5.0d, (float) 10.0d);
        }
        int result;
        // Repeat until no row, column or diagonal holds three equal symbols.
        while (true) {
            // A line whose three tiles all lie in 5 to 7 is broken even when the three values
            // differ, for example 5, 6, 7. Only one tile of the line is replaced.
            if (forceLossBand) {
                if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7) {
                    int n = (int) RandomUtil.nextFloatUpTo((float) 3.0d);
                    if (n == 0) {
                        // A draw between 2.0 and 4.9 truncates to 2, 3 or 4, so 4.87 becomes 4.
                        // That is below both the 5 to 7 band and the 9 to 10 band, so the line no
                        // longer qualifies.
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
                // Columns and diagonals share tiles with the rows. They test the values as already
                // rerolled above, so a single change, often to the center tile, can clear several
                // lines at once.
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
            // This runs after the loss band. A tile just rerolled to 2 to 4 cannot match 9 to 10
            // here, so the two passes do not undo each other.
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
            // This is checked on every pass, because modes 1 to 3 and breakLine are not guarded by
            // the first center check.
            if (tiles[4].lane == 10) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange((float) 2.0d, (float) 4.9d);
            }
            // Counts the matching lines in this pass. A tile can lie on up to four lines, so one
            // board can score several matches. If all nine tiles are equal, the count is 8.
            result = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                result = 0 + 1;
                // The symbol is read before breakLine runs. Later checks in the same pass see
                // whatever values breakLine leaves behind.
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
            // rerolls run again before each check, so finishBoard always receives a board that has
            // passed both.
            if (result == 0) {
                break;
            }
        }
        finishBoard();
    }

}
