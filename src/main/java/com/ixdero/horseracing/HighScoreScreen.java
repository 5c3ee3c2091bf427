/*
 * Shows a scrollable weekly high-score list drawn on a 480x800 design canvas. parseHighScores
 * pulls the list out of a raw string into static rows, initialize sets the scale from the screen
 * size, and loadResources must run before render, which draws the title, the player bar, the
 * visible rows and the lobby button. updateInput maps touches into design units and scrolls
 * through a committed scrollOffset plus a pending scrollVelocity. It returns 1 on a lobby-button
 * press or when TextRenderer2.shadowEnabled is set, otherwise 0.
 */
package com.ixdero.horseracing;

class HighScoreScreen {
    static String rawScores;
    static String[] scoreRows;
    static int scoreCount;
    static int touchX;
    static int touchY;
    static NativeNumber titleFont;
    static float scaleX;
    static float scaleY;
    static boolean hasHighScores;
    RetryingTexture highScoreImage = null;
    RetryingTexture lobbyButton = null;
    TextRenderer font = null;
    String playerName = "";
    boolean exitRequested = false;
    int lastTouchY = 0;
    /**
     * render and the clamps use scrollOffset + scrollVelocity, so a drag shows before it is
     * committed here.
     */
    int scrollOffset = 0;
    int scrollVelocity = 0;

    public static void parseHighScores(String raw) {
        // If either marker is missing the method returns and the previous rows and flags stay as
        // they were.
        int start = raw.indexOf("[HighScore]", 0);
        if (start == -1) {
            return;
        }
        // Skips the 11 characters of the opening marker itself.
        start += 11;
        int end = raw.indexOf("[EndHighScore]", start);
        if (end == -1) {
            return;
        }
        rawScores = CommonUtils.substringRange(raw, start, end);
        scoreRows = CommonUtils.splitLiteral(rawScores, "|");
        hasHighScores = true;
        // For "[HighScore]a:1:x|b:2:y[EndHighScore]", rawScores is "a:1:x|b:2:y"; two rows give
        // scoreCount 3.
        scoreCount = CommonUtils.lengthOf(scoreRows) + 1;
    }

    public HighScoreScreen initialize() {
        titleFont = NativeNumber.ofString("1000");
        // Scale from the 480x800 design size to the screen; a 720x1200 screen gives 1.5 for both.
        scaleX = Engine.getWidth() / 480.0f;
        scaleY = Engine.getHeight() / 800.0f;
        return this;
    }

    // Replaces every digit with a fixed three-character code; other characters are dropped.
    public String expandDigits(String digitString) {
        String result = "";
        for (int i = 0; i <= digitString.length() - 1; i++) {
            String digit = CommonUtils.substringRange(digitString, i, i + 1);
            if (digit.compareTo("0") == 0) {
                result = result + "654";
            } else if (digit.compareTo("1") == 0) {
                result = result + "513";
            } else if (digit.compareTo("2") == 0) {
                result = result + "7,9";
            } else if (digit.compareTo("3") == 0) {
                result = result + "298";
            } else if (digit.compareTo("4") == 0) {
                result = result + "44,";
            } else if (digit.compareTo("5") == 0) {
                result = result + "915";
            } else if (digit.compareTo("6") == 0) {
                result = result + "354";
            } else if (digit.compareTo("7") == 0) {
                result = result + "9,1";
            } else if (digit.compareTo("8") == 0) {
                result = result + "362";
            } else if (digit.compareTo("9") == 0) {
                result = result + "764";
            }
        }
        return result;
    }

    public void loadResources() {
        highScoreImage = new RetryingTexture().setup("_highscore.jpg", 0.0f, 0.0f);
        lobbyButton = new RetryingTexture().setup("gotolobby.png", 0.0f, 0.0f);
        font = new TextRenderer().reset();
        font.loadFont("_arialBold30.txt");
    }

    public void render() {
        TextRenderer2.renderer.reset();
        TextRenderer2.renderer.setFont(TextRenderer2.notoFont);
        TextRenderer2.renderer.setColor(0.69803923f, 0.5764706f, 0.3254902f);
        TextRenderer2.renderer.setAlpha(1.0f);
        TextRenderer2.renderer.drawRect(0.0f, 0.0f, 480.0f, 800.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        highScoreImage.drawAt(0.0f, 0.0f);
        TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
        // Four black copies offset 2 units diagonally around (240, 160), then a white copy on top,
        // outline the title.
        font.drawText(LocalizedStrings.weeklyHighScoreLabel, 242, 162, 2, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        font.drawText(LocalizedStrings.weeklyHighScoreLabel, 238, 158, 2, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        font.drawText(LocalizedStrings.weeklyHighScoreLabel, 238, 162, 2, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        font.drawText(LocalizedStrings.weeklyHighScoreLabel, 242, 158, 2, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        font.drawText(LocalizedStrings.weeklyHighScoreLabel, 240, 160, 2, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.renderer.setColor(0.5294118f, 0.32156864f, 0.44705883f);
        TextRenderer2.renderer.drawRect(0.0f, 725.0f, 480.0f, 100.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        font.drawText(LocalizedStrings.welcomeMessage, 30, font.getLineHeight() + 730, 1, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        font.drawText(playerName, 30, font.getLineHeight() + 755, 1, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        if (hasHighScores) {
            for (int row = 0; row <= CommonUtils.lengthOf(scoreRows) - 1; row++) {
                if (scoreRows[row].compareTo("") != 0) {
                    String[] cols = CommonUtils.splitLiteral(scoreRows[row], ":");
                    for (int col = 0; col <= CommonUtils.lengthOf(cols) - 1; col++) {
                        if (col == 0) {
                            // A row sits at y = scrollOffset + scrollVelocity + 200 + row * 40 and
                            // is drawn only for y in 180..700; with a sum of -80, row 2 lands at
                            // 200 and row 1 at 160, hidden.
                            if (scrollOffset + scrollVelocity + 200 + row * 40 >= 180 && scrollOffset + scrollVelocity + 200 + row * 40 <= 700) {
                                // Odd rows get a translucent black stripe behind them.
                                if (row % 2 > 0) {
                                    TextRenderer2.renderer.setAlpha(0.2f);
                                    TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
                                    TextRenderer2.renderer.drawRect(0.0f, (scrollOffset + scrollVelocity + 200 + row * 40 - 4), 480.0f, font.getLineHeight() + 10, null, 0.0f, 0.0f, 1.0f, 1.0f);
                                }
                                // Rows in the bands 180..194 and 691..700 are drawn at 0.2 alpha
                                // so the list fades at its edges.
                                if (scrollOffset + scrollVelocity + 200 + row * 40 >= 180 && scrollOffset + scrollVelocity + 200 + row * 40 < 195 || scrollOffset + scrollVelocity + 200 + row * 40 > 690 && scrollOffset + scrollVelocity + 200 + row * 40 <= 700) {
                                    TextRenderer2.renderer.setAlpha(0.2f);
                                } else {
                                    TextRenderer2.renderer.setAlpha(1.0f);
                                }
                                // cols[2] is read while handling column 0, so each non-empty row
                                // needs at least three ":"-separated fields; a row whose third
                                // field equals playerName is drawn green.
                                if (cols[2].compareTo(playerName) == 0) {
                                    TextRenderer2.renderer.setColor(0.0f, 1.0f, 0.0f);
                                } else {
                                    TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                                }
                                font.drawText(cols[col], 460, (scrollOffset + scrollVelocity + 200 + row * 40 + font.getLineHeight()), 3, 1, 1.0f, 1.0f, 0, 800, 0.0f);
                            }
                        } else if (col == 2 && scrollOffset + scrollVelocity + 200 + row * 40 >= 180 && scrollOffset + scrollVelocity + 200 + row * 40 <= 700) {
                            if (scrollOffset + scrollVelocity + 200 + row * 40 >= 180 && scrollOffset + scrollVelocity + 200 + row * 40 < 195 || scrollOffset + scrollVelocity + 200 + row * 40 > 690 && scrollOffset + scrollVelocity + 200 + row * 40 <= 700) {
                                TextRenderer2.renderer.setAlpha(0.2f);
                            } else {
                                TextRenderer2.renderer.setAlpha(1.0f);
                            }
                            if (cols[2].compareTo(playerName) == 0) {
                                TextRenderer2.renderer.setColor(0.0f, 1.0f, 0.0f);
                            } else {
                                TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                            }
                            // Column 2 is drawn at x 20 after the 1-based rank, with 440 minus the
                            // measured width of column 0 as its width argument; columns other than
                            // 0 and 2 are never drawn.
                            font.drawText(String.valueOf(row + 1) + "  " + cols[col], 20, scrollOffset + scrollVelocity + 200 + row * 40 + font.getLineHeight(), 1, 1, 1.0f, 1.0f, 0, 440 - font.measureWidth(cols[0], 1.0f, 0), 0.0f);
                        }
                    }
                }
            }
        } else {
            TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
            font.drawText(LocalizedStrings.requestingData, 20, 200, 1, 1, 1.0f, 1.0f, 0, 800, 0.0f);
        }
        TextRenderer2.renderer.flush();
        // Reset after the list so the lobby button draws opaque white.
        TextRenderer2.renderer.setAlpha(1.0f);
        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
        lobbyButton.drawAt(400.0f, 710.0f);
    }

    public int updateInput() {
        // touchX is divided by scaleY and touchY by scaleX, so touchX is on the 800-unit axis and
        // touchY on the 480-unit axis, matching the checks below.
        touchX = (int) (JsonSource.getShiftedFloat(0) / scaleY);
        touchY = (int) (JsonSource.getFloat(0) / scaleX);
        // A set flag is consumed once: it is cleared, the click plays, the coordinates are zeroed
        // and 1 is returned.
        if (TextRenderer2.shadowEnabled) {
            TextRenderer2.shadowEnabled = false;
            TextRenderer2.clickSound.play(0, 0);
            touchX = 0;
            touchY = 0;
            exitRequested = false;
            return 1;
        }
        // Touches below 730 on the 800 axis scroll the list; the rest reach the lobby-button test.
        if (touchX < 730) {
            if (JsonSource.getShiftedInt(0) != 0) {
                lastTouchY = touchX;
                scrollOffset += lastTouchY;
            } else if (JsonSource.getBoolean(0) != 0) {
                // While held, the pending offset is recomputed from the current touch and
                // lastTouchY, and scrollOffset itself is left alone.
                scrollVelocity = touchX - lastTouchY - lastTouchY;
                // Clamp the drag so the list stays within its scrollable range.
                if (scrollOffset + scrollVelocity > 0) {
                    scrollVelocity = 0 - scrollOffset;
                }
                // The lower bound is -(scoreCount - 13) * 40, so scoreCount 20 allows down to
                // -280; from 100 entries on it is fixed at -3560. With fewer than 13 entries it is
                // positive, e.g. 120 for scoreCount 10, and since it is checked after the upper
                // clamp the sum ends at 120.
                if (scoreCount < 100) {
                    if (scrollOffset + scrollVelocity < -((scoreCount - 13) * 40)) {
                        scrollVelocity = -((scoreCount - 13) * 40) - scrollOffset;
                    }
                } else if (scrollOffset + scrollVelocity < -3560) {
                    scrollVelocity = -3560 - scrollOffset;
                }
            } else {
                // On release the pending drag is committed and cleared.
                scrollOffset += scrollVelocity;
                scrollVelocity = 0;
            }
        } else if (JsonSource.getShiftedInt(0) != 0 && touchY > 400 && touchY < 480 && touchX > 710 && touchX < 800) {
            touchY = 0;
            touchX = 0;
            TextRenderer2.clickSound.play(0, 0);
            exitRequested = false;
            return 1;
        }
        return 0;
    }
}
