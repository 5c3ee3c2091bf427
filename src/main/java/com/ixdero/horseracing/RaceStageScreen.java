/*
 * Draws the betting stage on top of the inherited HorseSprite scene and turns its touches into
 * result codes. loadTextures must run before renderFrame, releaseTextures or restoreTextures,
 * since all three dereference the textures it creates; release and restore dispose and reload the
 * same objects. Each frame, renderFrame reads and writes GameState: it triggers random horse
 * animations, flushes delayed lane moves, hides and reveals lanes, eases each lane's position and
 * offset toward its target, and places the horses. update hit-tests the touch against the bet grid
 * and those horse positions, so it relies on the screenX and screenY that renderFrame last wrote.
 */
package com.ixdero.horseracing;

class RaceStageScreen extends HorseSprite {
    RetryingTexture background;
    RetryingTexture bet;
    RetryingTexture betColor;
    RetryingTexture floor;
    int sceneHeight;
    int sceneWidth;
    RetryingTexture shareWin;
    RetryingTexture tvColor;
    RetryingTexture tvFrame;

    /**
     * Textures stay null until loadTextures runs; the scene size is fixed at 750 by 400.
     */
    RaceStageScreen() {
        background = null;
        tvFrame = null;
        tvColor = null;
        floor = null;
        betColor = null;
        bet = null;
        shareWin = null;
        sceneWidth = 750;
        sceneHeight = 400;
    }

    /**
     * Discards the result of super.self() and returns this screen.
     */
    final public RaceStageScreen enter() {
        super.self();
        return this;
    }

    /**
     * shareWin alone is set up with 0.5, 0.5 rather than 0, 0.
     */
    final public void loadTextures() {
        background = new RetryingTexture().setup("stage_bg.png", 0.0f, 0.0f);
        tvFrame = new RetryingTexture().setup("stage_tv.png", 0.0f, 0.0f);
        tvColor = new RetryingTexture().setup("stage_tv_color.png", 0.0f, 0.0f);
        floor = new RetryingTexture().setup("stage_floor.png", 0.0f, 0.0f);
        betColor = new RetryingTexture().setup("stage_bet_color.png", 0.0f, 0.0f);
        bet = new RetryingTexture().setup("stage_bet.png", 0.0f, 0.0f);
        shareWin = new RetryingTexture().setup("sharewin.png", 0.5f, 0.5f);
    }

    /**
     * Disposes every texture but keeps the references, so restoreTextures can reload the same
     * objects with loadTexture.
     */
    final public void releaseTextures() {
        background.dispose();
        tvFrame.dispose();
        tvColor.dispose();
        floor.dispose();
        betColor.dispose();
        bet.dispose();
        shareWin.dispose();
    }

    final public void restoreTextures() {
        background.loadTexture();
        tvFrame.loadTexture();
        tvColor.loadTexture();
        floor.loadTexture();
        betColor.loadTexture();
        bet.loadTexture();
        shareWin.loadTexture();
    }

    @Override
    final public int renderFrame() {
        // Stage drawing runs only while not stopped and when the base renderFrame returns nonzero;
        // either way the method returns 0.
        if (!stopped && super.renderFrame() != 0) {
            Globals.renderer.setColor(GameState.bgRed, GameState.bgGreen, GameState.bgBlue);
            this.background.drawAt(0.0f + this.clipX, 0.0f + this.clipY);
            Globals.renderer.setColor(GameState.floorRed, GameState.floorGreen, GameState.floorBlue);
            // Three floor strips at y offsets 650, 500 and 350, all with the floor tint.
            this.floor.drawAt(this.clipX, 650.0f + this.clipY);
            this.floor.drawAt(this.clipX, 500.0f + this.clipY);
            this.floor.drawAt(this.clipX, 350.0f + this.clipY);
            Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
            // The TV color layer is drawn with a white tint, then the TV frame over it in black.
            this.tvColor.drawAt(0.0f + this.clipX, 0.0f + this.clipY);
            Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
            this.tvFrame.drawAt(0.0f + this.clipX, 0.0f + this.clipY);
            Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
            // In phase 6, a roll up to 30 that truncates to 4 picks a random lane 0–5 and starts
            // the animation of that lane's horse. A laneHorseIndex of -1 means the lane has no
            // horse.
            if (GameState.phase == 6) {
                int roll = (int) RandomUtil.nextFloatUpTo(30.0f);
                if (roll == 4) {
                    int lane = (int) RandomUtil.nextFloatUpTo(6.0f);
                    int horseIndex = GameState.laneHorseIndex[lane];
                    if (horseIndex != -1) {
                        GameState.horses[horseIndex].startAnimation();
                    }
                }
            }
            // Phase 8 uses the same scheme with a roll up to 10 that must truncate to 7.
            if (GameState.phase == 8) {
                int roll = (int) RandomUtil.nextFloatUpTo(10.0f);
                if (roll == 7) {
                    int lane = (int) RandomUtil.nextFloatUpTo(6.0f);
                    int horseIndex = GameState.laneHorseIndex[lane];
                    if (horseIndex != -1) {
                        GameState.horses[horseIndex].startAnimation();
                    }
                }
            }
            // Lanes lifted by a tap in update are flagged in pendingMoves. Once more than 1000 ms
            // pass since the last such tap, each flag is cleared and scheduleSlot runs for that
            // lane.
            if (Engine.getTime() - GameState.lastMoveTime > 1000) {
                for (int i = 0; i <= 5; i++) {
                    if (GameState.pendingMoves[i]) {
                        GameState.pendingMoves[i] = false;
                        GameState.scheduleSlot(i);
                    }
                }

            }
            // Runs one pass over all six lanes: show or hide during a race, ease position and
            // offset, then place and draw the horse.
            for (int i = 0; i <= 5; i++) {
                if (GameState.inRace) {
                    // Hiding rules: the player's shown lane is hidden once more than 5000 ms have
                    // passed since lastRespawnTime (else branch). Any other shown lane is hidden
                    // once laneChangeDelay has passed since lastLaneChangeTime. Hiding means
                    // calling setSlot with a random value of 550–600 and clearing laneShown.
                    if (Engine.getTime() - GameState.lastRespawnTime <= 5000 || !GameState.laneShown[i] || !GameState.isPlayerLane[i]) {
                        if (Engine.getTime() - GameState.lastLaneChangeTime > GameState.laneChangeDelay && !GameState.isPlayerLane[i] && GameState.laneShown[i]) {
                            GameState.setSlot(i, 0, (int) RandomUtil.nextFloatInRange(550.0f, 600.0f));
                            GameState.laneShown[i] = false;
                        }
                    } else {
                        GameState.setSlot(i, 0, (int) RandomUtil.nextFloatInRange(550.0f, 600.0f));
                        GameState.laneShown[i] = false;
                    }
                    // Rare random hide: a roll up to 1000 that truncates to 40 hides another shown
                    // lane early, but only after idleLaneDelay since the last lane change.
                    if ((int) RandomUtil.nextFloatUpTo(1000.0f) == 40 && !GameState.isPlayerLane[i] && GameState.laneShown[i] && Engine.getTime() - GameState.lastLaneChangeTime > GameState.idleLaneDelay) {
                        GameState.setSlot(i, 0, (int) RandomUtil.nextFloatInRange(550.0f, 600.0f));
                        GameState.laneShown[i] = false;
                    }
                    // Rare random reveal: a roll that truncates to 300 shows a hidden non-player
                    // lane with setSlot(i, 10, 620), but only while still within laneChangeDelay
                    // of the last lane change.
                    if ((int) RandomUtil.nextFloatUpTo(1000.0f) == 300 && !GameState.isPlayerLane[i] && !GameState.laneShown[i] && Engine.getTime() - GameState.lastLaneChangeTime < GameState.laneChangeDelay) {
                        GameState.setSlot(i, 10, 620);
                        GameState.laneShown[i] = true;
                    }
                }
                // While a lane is moving, its horse's jumping flag is cleared when lanePos is
                // below the target and set when lanePos is above it; the player horse or the
                // lane's indexed horse gets the flag.
                if (GameState.lanePos[i] != GameState.laneTargetPos[i]) {
                    if (GameState.lanePos[i] < GameState.laneTargetPos[i]) {
                        if (GameState.isPlayerLane[i]) {
                            GameState.playerHorse.jumping = false;
                        } else if (!GameState.laneEmpty[i]) {
                            int horseIndex = GameState.laneHorseIndex[i];
                            if (horseIndex != -1) {
                                GameState.horses[horseIndex].jumping = false;
                            }
                        }
                    } else if (GameState.isPlayerLane[i]) {
                        GameState.playerHorse.jumping = true;
                    } else if (!GameState.laneEmpty[i]) {
                        int horseIndex = GameState.laneHorseIndex[i];
                        if (horseIndex != -1) {
                            GameState.horses[horseIndex].jumping = true;
                        }
                    }
                    // Moves about a quarter of the remaining gap per frame: from 100 toward 200,
                    // (200 + 100) / 2 = 150, then (100 + 150) / 2 = 125.
                    GameState.lanePos[i] = (GameState.lanePos[i] + (GameState.laneTargetPos[i] + GameState.lanePos[i]) / 2) / 2;
                }
                // Horizontal offsets ease toward laneOffsetTargets with the same quarter-step
                // formula.
                if (GameState.laneOffsets[i] != GameState.laneOffsetTargets[i]) {
                    GameState.laneOffsets[i] = (GameState.laneOffsets[i] + (GameState.laneOffsetTargets[i] + GameState.laneOffsets[i]) / 2) / 2;
                }
                // Screen position is x = clipX + 40 + offset + 80 * lane and y = clipY + lanePos;
                // for example, lane 2 with offset 0 lands at clipX + 200. update hit-tests taps
                // against these values.
                if (GameState.isPlayerLane[i]) {
                    GameState.playerHorse.screenY = (int) (((float)this.clipY) + ((float) GameState.lanePos[i]));
                    GameState.playerHorse.screenX = (int) (((float)this.clipX) + 40.0f + ((float) GameState.laneOffsets[i]) + i * 80);
                    GameState.playerHorse.drawScoreBanner();
                } else if (!GameState.laneEmpty[i]) {
                    int horseIndex = GameState.laneHorseIndex[i];
                    if (horseIndex != -1) {
                        GameState.horses[horseIndex].screenY = (int) (((float)this.clipY) + ((float) GameState.lanePos[i]));
                        GameState.horses[horseIndex].screenX = (int) (((float)this.clipX) + 40.0f + ((float) GameState.laneOffsets[i]) + i * 80);
                        GameState.horses[horseIndex].drawNameBanner();
                        // The TAP hint shows on shown lanes when (time / 1000) % 10 equals
                        // phaseOffset / 3; for example, phaseOffset 6 matches while that value is
                        // 2.
                        if ((Engine.getTime() / 1000) % 10 == GameState.horses[GameState.laneHorseIndex[i]].phaseOffset / 3 && GameState.laneShown[i]) {
                            // Three black TAP words are drawn first, then white copies 1 px left
                            // and up on top of them, so the black ones show as a shadow.
                            Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
                            TextRenderer textRenderer = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer.drawText("TAP", raceHorse.screenX - 34, raceHorse.screenY - 94, 2, 2, 0.5f, 0.5f, -30, 800, 0.0f);
                            TextRenderer textRenderer2 = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse2 = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer2.drawText("TAP", raceHorse2.screenX - 9, raceHorse2.screenY - 84, 2, 2, 0.5f, 0.5f, 40, 800, 0.0f);
                            TextRenderer textRenderer3 = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse3 = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer3.drawText("TAP", raceHorse3.screenX + 11, raceHorse3.screenY - 74, 2, 2, 0.5f, 0.5f, -10, 800, 0.0f);
                            Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
                            TextRenderer textRenderer4 = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse4 = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer4.drawText("TAP", raceHorse4.screenX - 35, raceHorse4.screenY - 95, 2, 2, 0.5f, 0.5f, -30, 800, 0.0f);
                            TextRenderer textRenderer5 = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse5 = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer5.drawText("TAP", raceHorse5.screenX - 10, raceHorse5.screenY - 85, 2, 2, 0.5f, 0.5f, 40, 800, 0.0f);
                            TextRenderer textRenderer6 = TextRenderer2.talkFontLoader;
                            RaceHorse raceHorse6 = GameState.horses[GameState.laneHorseIndex[i]];
                            textRenderer6.drawText("TAP", raceHorse6.screenX + 10, raceHorse6.screenY - 75, 2, 2, 0.5f, 0.5f, -10, 800, 0.0f);
                        }
                    }
                }
            }
            // Six bet boxes, one per lane column, at x = clipX + 15 + 80 * lane and y = clipY +
            // 550. The tinted fill is drawn first, then the bet texture in black over it.
            for (int i = 0; i <= 5; i++) {
                Globals.renderer.setColor(GameState.betRed, GameState.betGreen, GameState.betBlue);
                this.betColor.drawAt(15.0f + this.clipX + (i * 80), 550.0f + this.clipY);
                Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
                this.bet.drawAt(15.0f + this.clipX + (i * 80), 550.0f + this.clipY);
            }
            Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
            // The winners ticker: shown only on screens other than 1, 3 and 4, with a win to
            // show. The black copy 3 px right and down is the shadow. Baseline works out to clipY + 49, with
            // the icon at clipY + 29 and the sliding horse at clipY + 69.
            if (GameState.screenState != 1 && GameState.screenState != 3 && GameState.screenState != 4 && GameState.pendingRecordKey.compareTo("") != 0) {
                Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
                TextRenderer2.talkFontLoader.drawText(GameState.pendingRecordKey, (int) (((float)this.clipX) + GameState.pendingRecordTimer + 3.0f), (int) ((((float)this.clipY) + 800.0f) - 71.0f - 20.0f - 660.0f + 3.0f), 1, 1, 1.0f, 1.0f, 0, 800, 0.0f);
                Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
                TextRenderer2.talkFontLoader.drawText(GameState.pendingRecordKey, (int) (((float)this.clipX) + GameState.pendingRecordTimer), (int) ((((float)this.clipY) + 800.0f) - 71.0f - 20.0f - 660.0f), 1, 1, 1.0f, 1.0f, 0, 800, 0.0f);
                this.shareWin.drawAt((((float)this.clipX) + GameState.pendingRecordTimer) - 50.0f + 10.0f, (((float)this.clipY) + 800.0f) - 71.0f - 20.0f - 20.0f - 660.0f);
                GameState.raceHorse.screenX = (int) (((float)this.clipX) + GameState.pendingRecordTimer - 50.0f + 10.0f);
                GameState.raceHorse.screenY = (int) (((float)this.clipY) + 800.0f - 71.0f - 20.0f - 20.0f + 40.0f - 660.0f);
                GameState.raceHorse.drawSliding();
            }
            // The base sprite draws last, over the stage.
            super.draw();
        }
        return 0;
    }

    /**
     * Returns a touch code: 12–56 for a bet-grid cell, 1000 for the player's horse, 100 + horse
     * index for another horse, and otherwise the base update result. computeScreenPos runs before
     * the base update, and every return path calls popMatrix exactly once.
     */
    @Override
    final public int update() {
        super.computeScreenPos();
        int touchResult = super.update();
        // Only a base result of 1 is hit-tested, and only while not stopped.
        if (!stopped && touchResult == 1) {
            // Phase 10 skips the bet grid but keeps the horse taps below.
            if (GameState.inRace || GameState.phase == 10) {
                if (GameState.phase != 10) {
                    // pendingTouchTime is refreshed only when it is already positive, so a zero
                    // value stays zero.
                    if (GameState.pendingTouchTime > 0) {
                        GameState.pendingTouchTime = Engine.getTime();
                    }
                    // Taps on the bet grid return a code built from row and column
                    if (screenOffsetX > -187 && screenOffsetX < -105) {
                        if (screenOffsetY > -287 && screenOffsetY < -236) {
                            super.popMatrix();
                            return 16;
                        } else if (screenOffsetY > -236 && screenOffsetY < -190) {
                            super.popMatrix();
                            return 26;
                        } else if (screenOffsetY > -190 && screenOffsetY < -143) {
                            super.popMatrix();
                            return 36;
                        } else if (screenOffsetY > -143 && screenOffsetY < -95) {
                            super.popMatrix();
                            return 46;
                        } else if (screenOffsetY > -95 && screenOffsetY < -47) {
                            super.popMatrix();
                            return 56;
                        }
                    }
                    if (screenOffsetX > -105 && screenOffsetX < -25) {
                        if (screenOffsetY > -287 && screenOffsetY < -236) {
                            super.popMatrix();
                            return 15;
                        } else if (screenOffsetY > -236 && screenOffsetY < -190) {
                            super.popMatrix();
                            return 25;
                        } else if (screenOffsetY > -190 && screenOffsetY < -143) {
                            super.popMatrix();
                            return 35;
                        } else if (screenOffsetY > -143 && screenOffsetY < -95) {
                            super.popMatrix();
                            return 45;
                        }
                    }
                    if (screenOffsetX > -25 && screenOffsetX < 54) {
                        if (screenOffsetY > -287 && screenOffsetY < -236) {
                            super.popMatrix();
                            return 14;
                        } else if (screenOffsetY > -236 && screenOffsetY < -190) {
                            super.popMatrix();
                            return 24;
                        } else if (screenOffsetY > -190 && screenOffsetY < -143) {
                            super.popMatrix();
                            return 34;
                        }
                    }
                    if (screenOffsetX > 54 && screenOffsetX < 135) {
                        if (screenOffsetY > -287 && screenOffsetY < -236) {
                            super.popMatrix();
                            return 13;
                        } else if (screenOffsetY > -236 && screenOffsetY < -190) {
                            super.popMatrix();
                            return 23;
                        }
                    }
                    if (screenOffsetX > 135 && screenOffsetX < 219) {
                        if (screenOffsetY > -287 && screenOffsetY < -236) {
                            super.popMatrix();
                            return 12;
                        }
                    }
                }
                // A tap on the player's horse returns 1000, on another horse 100 + its index
                int jumpLane = -1;
                // jumpLane holds a horse index, not a lane. The hit box is strictly within ±30 px
                // of screenX and between screenY - 150 and screenY.
                for (int i = 0; i <= 5; i++) {
                    if (GameState.isPlayerLane[i]) {
                        if (screenOffsetX > GameState.playerHorse.screenX - 30 && screenOffsetX < GameState.playerHorse.screenX + 30 && screenOffsetY > GameState.playerHorse.screenY - 150 && screenOffsetY < GameState.playerHorse.screenY) {
                            // A horse drawn with screenY under 110 is lifted instead: setSlot
                            // moves its lane 100 further. pendingMoves then makes renderFrame call
                            // scheduleSlot once 1000 ms pass without another lift.
                            if (GameState.playerHorse.screenY < 110) {
                                GameState.setSlot(i, 0, GameState.lanePos[i] + 100);
                                GameState.lastMoveTime = Engine.getTime();
                                GameState.pendingMoves[i] = true;
                            } else {
                                // A jumping player horse absorbs the tap by clearing jumping, and
                                // the loop goes on; otherwise the tap returns 1000 at once.
                                if (!GameState.playerHorse.jumping) {
                                    TextRenderer2.clickSound.play(0, 0);
                                    super.popMatrix();
                                    return 1000;
                                }
                                GameState.playerHorse.jumping = false;
                                TextRenderer2.clickSound.play(0, 0);
                            }
                        }
                    } else if (!GameState.laneEmpty[i] && GameState.laneHorseIndex[i] != -1 && screenOffsetX > GameState.horses[GameState.laneHorseIndex[i]].screenX - 30 && screenOffsetX < GameState.horses[GameState.laneHorseIndex[i]].screenX + 30 && screenOffsetY > GameState.horses[GameState.laneHorseIndex[i]].screenY - 150 && screenOffsetY < GameState.horses[GameState.laneHorseIndex[i]].screenY) {
                        if (GameState.horses[GameState.laneHorseIndex[i]].screenY < 110) {
                            GameState.setSlot(i, 0, GameState.lanePos[i] + 100);
                            GameState.lastMoveTime = Engine.getTime();
                            GameState.pendingMoves[i] = true;
                        } else if (GameState.horses[GameState.laneHorseIndex[i]].jumping) {
                            GameState.horses[GameState.laneHorseIndex[i]].jumping = false;
                            TextRenderer2.clickSound.play(0, 0);
                            break;
                        } else {
                            TextRenderer2.clickSound.play(0, 0);
                            jumpLane = GameState.laneHorseIndex[i];
                            break;
                        }
                    }
                }

                if (jumpLane != -1) {
                    super.popMatrix();
                    return jumpLane + 100;
                }
            } else {
                if (GameState.tapStartTime > 0) {
                    GameState.tapStartTime = Engine.getTime();
                }
                if (GameState.holdStartTime > 0) {
                    GameState.holdStartTime = Engine.getTime();
                }
                for (int i = 0; i <= 5; i++) {
                    if (GameState.isPlayerLane[i]) {
                        if (screenOffsetX > GameState.playerHorse.screenX - 30 && screenOffsetX < GameState.playerHorse.screenX + 30 && screenOffsetY > GameState.playerHorse.screenY - 150 && screenOffsetY < GameState.playerHorse.screenY) {
                            if (GameState.playerHorse.screenY < 110) {
                                GameState.setSlot(i, 0, GameState.lanePos[i] + 100);
                                GameState.lastMoveTime = Engine.getTime();
                                GameState.pendingMoves[i] = true;
                            } else {
                                GameState.playerHorse.startAnimation();
                            }
                        }
                    } else if (!GameState.laneEmpty[i] && GameState.laneHorseIndex[i] != -1 && screenOffsetX > GameState.horses[GameState.laneHorseIndex[i]].screenX - 30 && screenOffsetX < GameState.horses[GameState.laneHorseIndex[i]].screenX + 30 && screenOffsetY > GameState.horses[GameState.laneHorseIndex[i]].screenY - 150 && screenOffsetY < GameState.horses[GameState.laneHorseIndex[i]].screenY && GameState.horses[GameState.laneHorseIndex[i]].screenY < 110) {
                        GameState.setSlot(i, 0, GameState.lanePos[i] + 100);
                        GameState.lastMoveTime = Engine.getTime();
                        GameState.pendingMoves[i] = true;
                    }
                }

            }
        }
        super.popMatrix();
        // When no code was returned above, the base result is passed through, including the 1 for
        // an unmatched touch.
        return touchResult;
    }
}
