/*
 * Runs a three-step tutorial overlay on a HorseSprite while the save shows no misses, the current
 * screen is 4 and starterVisible is set. Each frame, renderFrame draws a set of GameState sprites,
 * a speech bubble for the current stage and a row of progress dots from drawStageBars. When the
 * base update returns 1, update checks the pointer position against the bubble's arrow and close
 * box. A hit on the arrow moves the overlay forward one stage. A hit on the close box ends the
 * tutorial and sets misses to 1, so neither method's condition holds after that. Timers are shared
 * with RaceCountdownScreen through GameState.
 */
package com.ixdero.horseracing;

class RaceStartScreen extends HorseSprite {
    RetryingTexture helpHand = null;
    int stage = 0;

    @Override
    public final int renderFrame() {
        if (!stopped && super.renderFrame() != 0) {
            if (GameState.save.misses == 0 && GameState.currentScreen == 4 && GameState.starterVisible) {
                GameState.indexTableA.drawAt(clipX + 350.0f - 0.0f, clipY + 10.0f - 0.0f);
                // This shares lastSpawnTime and spawnInterval with RaceCountdownScreen, so when
                // both are active their extra sprites follow the same interval.
                if (Engine.getTime() - GameState.lastSpawnTime > GameState.spawnInterval) {
                    GameState.lastSpawnTime = Engine.getTime();
                    GameState.spawnInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                if ((Engine.getTime() - GameState.lastSpawnTime) % GameState.spawnInterval < 100) {
                    GameState.indexTableC.drawAt(clipX + 350.0f + 32.0f - 0.0f, clipY + 10.0f + 78.0f - 0.0f);
                }
                // Within stageDuration of the last stage change, the sprite follows ready
                // (re-rolled in update); after that, indexTableE is shown.
                if (Engine.getTime() - GameState.stageStartTime < GameState.stageDuration) {
                    if (GameState.ready == 0) {
                        GameState.indexTableE.drawAt(clipX + 350.0f + 51.0f - 0.0f, clipY + 10.0f + 108.0f - 0.0f);
                    } else if (GameState.ready == 1) {
                        GameState.isFlagged.drawAt(clipX + 350.0f + 51.0f - 0.0f, clipY + 10.0f + 108.0f - 0.0f);
                    } else if (GameState.ready == 2) {
                        GameState.stateCode.drawAt(clipX + 350.0f + 51.0f - 0.0f, clipY + 10.0f + 108.0f - 0.0f);
                    }
                } else {
                    GameState.indexTableE.drawAt(clipX + 350.0f + 51.0f - 0.0f, clipY + 10.0f + 108.0f - 0.0f);
                }
                // Each stage draws its own bubble and fills one more dot out of 3, so stage 0
                // fills 1, stage 1 fills 2 and stage 2 fills 3.
                if (stage == 0) {
                    TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.customizeMessage, clipX + 20.0f - 0.0f, clipY + 10.0f - 0.0f, 250.0f, 800.0f, clipX + 350.0f - 0.0f, clipY + 100.0f - 40.0f, 0.6f, 0.6f, true, true);
                    drawStageBars((int) ((clipX + 20.0f - 0.0f) + 4.0f), (int) ((clipY + 10.0f - 0.0f) - 4.0f), 1, 3);
                }
                if (stage == 1) {
                    TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.browseTabs, clipX + 20.0f - 0.0f, clipY + 10.0f - 0.0f, 250.0f, 800.0f, clipX + 350.0f - 0.0f, clipY + 100.0f - 40.0f, 0.6f, 0.6f, true, true);
                    drawStageBars((int) ((clipX + 20.0f - 0.0f) + 4.0f), (int) ((clipY + 10.0f - 0.0f) - 4.0f), 2, 3);
                }
                if (stage == 2) {
                    TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.changeName, clipX + 20.0f - 0.0f, clipY + 30.0f - 0.0f, 250.0f, 800.0f, clipX + 350.0f - 0.0f, clipY + 100.0f - 40.0f, 0.6f, 0.6f, false, false);
                    // helpHand is null until loadHelpHand runs, so that call has to come before
                    // stage 2 is drawn.
                    if ((Engine.getTime() / 500) % 2 > 0) {
                        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                        helpHand.drawAt(clipX + 193.0f, clipY - 125.0f + 20.0f);
                    }
                    drawStageBars((int) ((clipX + 20.0f - 0.0f) + 4.0f), (int) ((clipY + 30.0f - 0.0f) - 4.0f), 3, 3);
                }
            }
            super.draw();
        }
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        if (!stopped && Engine.getTime() - GameState.animSpeed > GameState.animDuration) {
            GameState.animSpeed = Engine.getTime();
            GameState.animDuration = (int) RandomUtil.nextFloatInRange(70.0f, 150.0f);
            GameState.ready = (int) RandomUtil.nextFloatUpTo(3.0f);
        }
        int updated = super.update();
        if (!stopped) {
            // A result of 1 runs the hit tests against the bubble arrow and the close box; a
            // result of 3 resets to stage 0 instead.
            if (updated != 1) {
                if (updated == 3) {
                    stage = 0;
                    AudioFacade.stopChannel(17);
                    pause(25, 0, 15);
                }
            } else if (GameState.save.misses == 0 && GameState.currentScreen == 4) {
                // The hit area is a square reaching 2*bubbleSize on each side of the last arrow
                // position. For example, with bubbleSize 20 and lastArrowX 300, x must lie
                // strictly between 260 and 340.
                if (screenOffsetX > TextRenderer2.talkFontLoader.lastArrowX - (TextRenderer2.talkFontLoader.bubbleSize * 2) && screenOffsetX < TextRenderer2.talkFontLoader.lastArrowX + (TextRenderer2.talkFontLoader.bubbleSize * 2) && screenOffsetY > TextRenderer2.talkFontLoader.lastArrowY - (TextRenderer2.talkFontLoader.bubbleSize * 2) && screenOffsetY < TextRenderer2.talkFontLoader.lastArrowY + (TextRenderer2.talkFontLoader.bubbleSize * 2)) {
                    TextRenderer2.clickSound.play(0, 0);
                    // Stage 1 is checked before stage 0 so that one hit moves forward only one
                    // step; in the other order, stage 0 would become 1 and then 2 at once.
                    if (stage == 1) {
                        GameState.phase = 2;
                        stage = 2;
                        TextRenderer2.talkFontLoader.typingIndex = 0;
                        // Restarting stageStartTime with a duration of 5000 makes the ready-driven
                        // sprite changes play again after each step.
                        GameState.stageStartTime = Engine.getTime();
                        GameState.stageDuration = 5000;
                    }
                    if (stage == 0) {
                        stage = 1;
                        TextRenderer2.talkFontLoader.typingIndex = 0;
                        GameState.stageStartTime = Engine.getTime();
                        GameState.stageDuration = 5000;
                    }
                }
                // The close box is 50 by 50 from closeX and closeY, and it does nothing at stage
                // 2.
                if (stage != 2 && screenOffsetX > TextRenderer2.talkFontLoader.closeX && screenOffsetX < TextRenderer2.talkFontLoader.closeX + 50.0f && screenOffsetY > TextRenderer2.talkFontLoader.closeY && screenOffsetY < TextRenderer2.talkFontLoader.closeY + 50.0f) {
                    TextRenderer2.clickSound.play(0, 0);
                    GameState.starterVisible = false;
                    AudioFacade.stopChannel(17);
                    GameState.phase = 2;
                    stage = 2;
                    TextRenderer2.talkFontLoader.typingIndex = 0;
                    // Gives the save a placeholder name: "User" followed by a truncated random
                    // number.
                    GameState.save.extraInfo = "User" + ((int) RandomUtil.nextFloatUpTo(99999.0f));
                    // Setting misses to 1 makes the checks for misses == 0 in renderFrame and
                    // update false, which stops the tutorial.
                    GameState.save.misses = 1;
                }
            }
        }
        super.popMatrix();
        return 0;
    }

    public final RaceStartScreen reset() {
        super.self();
        return this;
    }

    public final void loadHelpHand() {
        canCancel = false;
        finished = true;
        ignoreTouch = false;
        helpHand = new RetryingTexture().setup("helphand1.png", 0.0f, 0.0f);
    }

    /**
     * Draws total dots spaced 10 units apart from x, black up to index filled-1 and grey after it.
     * For example, filled 2 and total 3 gives black dots at x and x+10 and a grey one at x+20.
     */
    public final void drawStageBars(int x, int y, int filled, int total) {
        int lastFilled = filled - 1;
        TextRenderer2.renderer.setAlpha(1.0f);
        for (int bar = 0; bar < total; bar++) {
            if (bar <= lastFilled) {
                TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            } else {
                TextRenderer2.renderer.setColor(0.7f, 0.7f, 0.7f);
            }
            TextRenderer2.renderer.drawCircle((bar * 10) + x, y, 4.0f, null);
        }
    }
}
