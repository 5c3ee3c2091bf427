/*
 * Draws a tutorial overlay over a HorseSprite, but only when the save shows no wins and exactly
 * one hit and the current screen is 3. The overlay is a set of GameState sprites and a speech
 * bubble whose layout depends on stage, which is 0 or 1. It uses timers in GameState that
 * RaceStartScreen advances too. update re-rolls GameState.ready at short random intervals, and
 * renderFrame uses that value to pick between three sprites. loadHelpHand has to run before stage
 * 0 is drawn, because the help hand starts out null.
 */
package com.ixdero.horseracing;

class RaceCountdownScreen extends HorseSprite {
    int stage = 0;
    RetryingTexture helpHand = null;

    @Override
    public final int renderFrame() {
        // The overlay is drawn only when the base sprite is not stopped and its renderFrame
        // returns non-zero; super.draw runs after the overlay calls.
        if (!stopped && super.renderFrame() != 0) {
            if (GameState.save.wins == 0 && GameState.save.hits == 1 && GameState.currentScreen == 3) {
                if (stage == 0) {
                    // The stage 0 layout sits 200 units above the stage 1 layout, since every y
                    // offset here has 200 subtracted.
                    GameState.indexTableA.drawAt(clipX + 20.0f - 0.0f, clipY - 20.0f - 200.0f);
                    // When the current interval has passed, the shared timer restarts and a new
                    // random interval between 1500 and 3000 is chosen.
                    if (Engine.getTime() - GameState.lastSpawnTime > GameState.spawnInterval) {
                        GameState.lastSpawnTime = Engine.getTime();
                        GameState.spawnInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                    }
                    // The extra sprite shows only during the first 100 units of each interval. For
                    // example, with an interval of 2000, an elapsed time of 50 draws it and 150
                    // does not.
                    if ((Engine.getTime() - GameState.lastSpawnTime) % GameState.spawnInterval < 100) {
                        GameState.indexTableC.drawAt(clipX + 20.0f + 32.0f - 0.0f, clipY - 20.0f - 200.0f + 78.0f);
                    }
                    // For stageDuration after stageStartTime, the sprite changes with the value
                    // ready was last rolled to; after that, only indexTableE is drawn.
                    if (Engine.getTime() - GameState.stageStartTime < GameState.stageDuration) {
                        if (GameState.ready == 0) {
                            GameState.indexTableE.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY - 20.0f - 200.0f + 108.0f);
                        } else if (GameState.ready == 1) {
                            GameState.isFlagged.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY - 20.0f - 200.0f + 108.0f);
                        } else if (GameState.ready == 2) {
                            GameState.stateCode.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY - 20.0f - 200.0f + 108.0f);
                        }
                    } else {
                        GameState.indexTableE.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY - 20.0f - 200.0f + 108.0f);
                    }
                    TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.raceIntro, clipX + 200.0f - 0.0f, clipY + 20.0f - 0.0f - 200.0f, 250.0f, 800.0f, clipX + 120.0f - 0.0f, clipY + 90.0f - 0.0f - 200.0f - 40.0f, 0.6f, 0.6f, false, false);
                    // The help hand blinks: it is drawn only when time/500 is odd, so it is
                    // visible in every other span of 500 units.
                    if ((Engine.getTime() / 500) % 2 > 0) {
                        TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
                        helpHand.drawAt((clipX + 260.0f - 0.0f) - 173.0f, clipY - 185.0f - 221.0f);
                    }
                }
                if (stage == 1) {
                    GameState.indexTableA.drawAt(clipX + 20.0f - 0.0f, clipY + 0.0f - 0.0f);
                    if (Engine.getTime() - GameState.lastSpawnTime > GameState.spawnInterval) {
                        GameState.lastSpawnTime = Engine.getTime();
                        GameState.spawnInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                    }
                    if ((Engine.getTime() - GameState.lastSpawnTime) % GameState.spawnInterval < 100) {
                        GameState.indexTableC.drawAt(clipX + 20.0f + 32.0f - 0.0f, clipY + 0.0f + 78.0f - 0.0f);
                    }
                    if (Engine.getTime() - GameState.stageStartTime < GameState.stageDuration) {
                        if (GameState.ready == 0) {
                            GameState.indexTableE.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY + 0.0f + 108.0f - 0.0f);
                        } else if (GameState.ready == 1) {
                            GameState.isFlagged.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY + 0.0f + 108.0f - 0.0f);
                        } else if (GameState.ready == 2) {
                            GameState.stateCode.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY + 0.0f + 108.0f - 0.0f);
                        }
                    } else {
                        GameState.indexTableE.drawAt(clipX + 20.0f + 51.0f - 0.0f, clipY + 0.0f + 108.0f - 0.0f);
                    }
                    TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.exchangeMessage, clipX + 200.0f - 0.0f, clipY + 60.0f - 0.0f, 250.0f, 800.0f, clipX + 120.0f - 0.0f, clipY + 110.0f - 0.0f - 40.0f, 0.6f, 0.6f, false, false);
                }
            }
            super.draw();
        }
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        // animSpeed holds a timestamp. Once animDuration (70 to 150) has passed since then, ready
        // is re-rolled by truncating a random float of up to 3.
        if (!stopped && Engine.getTime() - GameState.animSpeed > GameState.animDuration) {
            GameState.animSpeed = Engine.getTime();
            GameState.animDuration = (int) RandomUtil.nextFloatInRange(70.0f, 150.0f);
            GameState.ready = (int) RandomUtil.nextFloatUpTo(3.0f);
        }
        int updated = super.update();
        if (!stopped) {
            // The result of the base update is acted on only while the sprite is not stopped; a
            // result of 3 returns the overlay to stage 0.
            if (updated == 3) {
                stage = 0;
                AudioFacade.stopChannel(17);
                pause(25, 0, 15);
            }
        }
        // popMatrix runs on every path, whether or not the sprite is stopped.
        super.popMatrix();
        return 0;
    }

    public final RaceCountdownScreen reset() {
        super.self();
        return this;
    }

    /**
     * Sets the touch flags and loads the texture that the blinking step in renderFrame draws.
     */
    public final void loadHelpHand() {
        canCancel = false;
        finished = true;
        ignoreTouch = false;
        helpHand = new RetryingTexture().setup("helphand1.png", 0.0f, 0.0f);
    }
}
