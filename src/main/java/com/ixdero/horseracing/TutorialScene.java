/*
 * Draws and drives a five-page tutorial overlay on top of a HorseSprite scene. renderFrame draws
 * the page selected by the static tutorialStep. It reads shared timers and image handles from
 * GameState and draws through TextRenderer2's renderer and talk font. update rerolls
 * GameState.ready on a short timer, then acts on the base update's result. Tapping the bubble
 * arrow advances the page, and the last page or the close box ends the tutorial; result 3 resets
 * it. loadAssets must run before the pages that draw helpHand and tutorHand.
 */
package com.ixdero.horseracing;

class TutorialScene extends HorseSprite {

    /** The names under which this scene reaches GameState and TextRenderer2. */
    private abstract static class gameState extends GameState {
    }

    private abstract static class textRenderer extends TextRenderer2 {
    }

    /**
     * Hand image blinked on page 5 only; it stays null until loadAssets runs.
     */
    RetryingTexture helpHand = null;
    /**
     * Image drawn on page 1 only; it stays null until loadAssets runs.
     */
    RetryingTexture tutorHand = null;

    /**
     * Draws only when the scene is not stopped and the base renderFrame returns nonzero: the
     * overlay first, then super.draw on top. The result is 0 in every case.
     */
    @Override
    public final int renderFrame() {
        if (!stopped && super.renderFrame() != 0) {

        // The tutorial overlay shows only before the first race (no places yet), on the race
        // screen (2), while betting (phase 1) and with the tutorial flag set. tutorialStep 0..4 selects one of five pages.
        if (GameState.save.places == 0 && GameState.screenState == 2 && GameState.phase == 1 && GameState.tutorialActive) {
            // Page 1 (step 0) fills a 480 by 381 panel behind everything, then resets the color to
            // white so later draws do not use the panel color.
            if (tutorialStep == 0) {
                textRenderer.renderer.setColor(0.44705883f, 0.5764706f, 0.4f);
                Graphics graphics0 = textRenderer.renderer;
                float f = clipX;
                float f2 = clipY;
                graphics0.drawRect((f + 0.0f), ((f2 - 270.0f) - 84.0f) + 30.0f, 480.0f, 381.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                textRenderer.renderer.setColor(1.0f, 1.0f, 1.0f);
                tutorHand.drawAt(clipX + 240.0f, (clipY - 170.0f) + 30.0f);
                // This table block repeats on every page; pages 1, 4 and 5 draw it 30 px lower
                // than pages 2 and 3.
                gameState.indexTableA.drawAt(clipX + 10.0f, (clipY - 20.0f) + 30.0f);
                // When the random interval has elapsed, the pulse restarts with a new interval of
                // 1500 to 3000 ms; e.g. pulseTime 10000 with interval 2000 restarts at time 12050.
                if (Engine.getTime() - gameState.pulseTime > gameState.pulseInterval) {
                    gameState.pulseTime = Engine.getTime();
                    gameState.pulseInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                // Since elapsed time is below the interval after each restart, indexTableC shows
                // only during the first 100 ms, e.g. from 12050 until 12149.
                if ((Engine.getTime() - gameState.pulseTime) % gameState.pulseInterval < 100) {
                    gameState.indexTableC.drawAt((clipX + 10.0f) + 32.0f, ((clipY - 20.0f) + 30.0f) + 78.0f);
                }
                // While the page window from tutorialStartTime lasts, the image swaps according to
                // gameState.ready, which update rerolls every 70 to 150 ms. A value other than 0,
                // 1 or 2 draws nothing there, and once the window ends indexTableE stays.
                if (Engine.getTime() - gameState.tutorialStartTime < gameState.tutorialDuration) {
                    int i = gameState.ready;
                    if (i == 0) {
                        gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i == 1) {
                        gameState.isFlagged.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i == 2) {
                        gameState.stateCode.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    }
                } else {
                    gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                }
                TextRenderer fontBase = TextRenderer2.talkFontLoader;
                String str = LocalizedStrings.betExplanation;
                // Each page places its bubble at its own offset from clipY: 0, -40, -40, +30 and
                // +40 for pages 1 to 5.
                fontBase.drawBubble(str, clipX + 200.0f, clipY + 0.0f, 250.0f, 800.0f, clipX + 120.0f, ((clipY + 90.0f) + 30.0f) - 70.0f, 0.6f, 0.6f, true, true);
                // The dots sit 4 px right of and 4 px above the bubble origin, and the third
                // argument is tutorialStep plus one, the page number.
                drawProgressBar((int) ((clipX + 200.0f) + 4.0f), (int) ((clipY + 0.0f) - 4.0f), 1, 5);
            }
            // Page 2 (step 1) draws half-transparent red bands of 401 by 32 and 34 by 239 over the
            // table, plus blinking numbered circles.
            if (tutorialStep == 1) {
                gameState.indexTableA.drawAt(clipX + 10.0f, clipY - 20.0f);
                if (Engine.getTime() - gameState.pulseTime > gameState.pulseInterval) {
                    gameState.pulseTime = Engine.getTime();
                    gameState.pulseInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                if ((Engine.getTime() - gameState.pulseTime) % gameState.pulseInterval < 100) {
                    gameState.indexTableC.drawAt((clipX + 10.0f) + 32.0f, (clipY - 20.0f) + 78.0f);
                }
                if (Engine.getTime() - gameState.tutorialStartTime < gameState.tutorialDuration) {
                    int i2 = gameState.ready;
                    if (i2 == 0) {
                        gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    } else if (i2 == 1) {
                        gameState.isFlagged.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    } else if (i2 == 2) {
                        gameState.stateCode.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    }
                } else {
                    gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                }
                textRenderer.renderer.setColor(1.0f, 0.0f, 0.0f);
                textRenderer.renderer.setAlpha(0.5f);
                Graphics graphics1 = textRenderer.renderer;
                float f3 = clipX;
                float f4 = clipY;
                graphics1.drawRect((f3 + 58.0f), ((((f4 - 415.0f) + 125.0f) - 7.0f) + 30.0f), 401.0f, 32.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                textRenderer.renderer.drawRect((clipX + 21.0f), (((((clipY - 415.0f) + 159.0f) - 7.0f) + 30.0f)), 34.0f, 239.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                // Alpha goes back to 1 so the circles, labels and bubble that follow are drawn
                // opaque.
                textRenderer.renderer.setAlpha(1.0f);
                // The integer division makes a half-second blink: time 1250 gives 2, which is off,
                // and 1750 gives 3, which is on.
                if (Engine.getTime() / 500 % 2 > 0) {
                    textRenderer.renderer.setColor(1.0f, 0.0f, 0.0f);
                    textRenderer.renderer.drawCircle(clipX + 38.0f, (((((clipY - 415.0f) + 232.0f) - 7.0f) + 30.0f)), 25.0f, null);
                    textRenderer.renderer.setColor(1.0f, 1.0f, 1.0f);
                    // The labels are drawn at the circle centers in white over the red fill.
                    textRenderer.talkFontLoader.drawText("2", (int) (clipX + 38.0f), (int) (((((clipY - 415.0f) + 232.0f) - 7.0f) + 30.0f)), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
                    textRenderer.renderer.setColor(1.0f, 0.0f, 0.0f);
                    textRenderer.renderer.drawCircle(clipX + 257.0f, (((((clipY - 415.0f) + 141.0f) - 7.0f) + 30.0f)), 25.0f, null);
                    textRenderer.renderer.setColor(1.0f, 1.0f, 1.0f);
                    textRenderer.talkFontLoader.drawText("4", (int) (clipX + 257.0f), (int) (((((clipY - 415.0f) + 141.0f) - 7.0f) + 30.0f)), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
                }
                TextRenderer fontBase2 = TextRenderer2.talkFontLoader;
                String str2 = LocalizedStrings.tutorialGridHint;
                fontBase2.drawBubble(str2, clipX + 200.0f, clipY - 40.0f, 250.0f, 800.0f, clipX + 120.0f, ((clipY + 90.0f) + 30.0f) - 100.0f, 0.6f, 0.6f, true, true);
                drawProgressBar((int) ((clipX + 200.0f) + 4.0f), (int) ((clipY - 40.0f) - 4.0f), 2, 5);
            }
            // Page 3 (step 2) draws the circles steadily, with arrows leading right from circle 2
            // and down from circle 4, and a blinking magenta frame.
            if (tutorialStep == 2) {
                gameState.indexTableA.drawAt(clipX + 10.0f, clipY - 20.0f);
                if (Engine.getTime() - gameState.pulseTime > gameState.pulseInterval) {
                    gameState.pulseTime = Engine.getTime();
                    gameState.pulseInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                if ((Engine.getTime() - gameState.pulseTime) % gameState.pulseInterval < 100) {
                    gameState.indexTableC.drawAt((clipX + 10.0f) + 32.0f, (clipY - 20.0f) + 78.0f);
                }
                if (Engine.getTime() - gameState.tutorialStartTime < gameState.tutorialDuration) {
                    int i3 = gameState.ready;
                    if (i3 == 0) {
                        gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    } else if (i3 == 1) {
                        gameState.isFlagged.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    } else if (i3 == 2) {
                        gameState.stateCode.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                    }
                } else {
                    gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, (clipY - 20.0f) + 108.0f);
                }
                textRenderer.renderer.setColor(1.0f, 0.0f, 0.0f);
                textRenderer.renderer.drawCircle(clipX + 38.0f, (((((clipY - 415.0f) + 232.0f) - 7.0f) + 30.0f)), 25.0f, null);
                textRenderer.renderer.drawCircle(clipX + 257.0f, (((((clipY - 415.0f) + 141.0f) - 7.0f) + 30.0f)), 25.0f, null);
                Graphics graphics7 = textRenderer.renderer;
                float f5 = clipX + 38.0f + 12.0f;
                float f6 = clipY;
                // The shaft runs from clipX+50 to clipX+200, 10 px tall and centered on circle 2's
                // y. The head drawn next has its tip at clipX+210 and its base at clipX+180, so
                // the two overlap by 20 px.
                graphics7.drawRect(f5, ((((f6 - 415.0f) + 232.0f) - 5.0f) - 7.0f) + 30.0f, 150.0f, 10.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                // arrow head pointing right
                Graphics graphics = textRenderer.renderer;
                float f7 = clipX;
                float f8 = clipY;
                graphics.fillPolygon(new float[]{(f7 + 38.0f + 12.0f) + 160.0f, ((f8 - 415.0f) + 232.0f) - 7.0f + 30.0f, ((f7 + 38.0f + 12.0f) + 160.0f) - 30.0f, (((f8 - 415.0f) + 232.0f) - 15.0f) - 7.0f + 30.0f, (((f7 + 38.0f + 12.0f) + 160.0f) - 30.0f), (((f8 - 415.0f) + 232.0f) + 15.0f) - 7.0f + 30.0f}, null);
                // The vertical shaft starts 12 px below circle 4's center and is 40 px long. The
                // head below it has its tip 62 px below that center and its 30 px wide base 20 px
                // higher.
                textRenderer.renderer.drawRect(clipX + 257.0f - 5.0f, (((((clipY - 415.0f) + 141.0f) + 12.0f) - 7.0f) + 30.0f), 10.0f, 40.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                // arrow head pointing down
                Graphics graphics2 = textRenderer.renderer;
                float f9 = clipX;
                float f10 = clipY;
                graphics2.fillPolygon(new float[]{f9 + 257.0f, (((((f10 - 415.0f) + 141.0f) + 50.0f) + 12.0f) - 7.0f) + 30.0f, (f9 + 257.0f) - 15.0f, (((((f10 - 415.0f) + 141.0f) + 50.0f) + 12.0f) - 20.0f) - 7.0f + 30.0f, (f9 + 257.0f) + 15.0f, (((((f10 - 415.0f) + 141.0f) + 50.0f) + 12.0f) - 20.0f) - 7.0f + 30.0f}, null);
                textRenderer.renderer.setColor(1.0f, 1.0f, 1.0f);
                textRenderer.talkFontLoader.drawText("2", (int) (clipX + 38.0f), (int) (((((clipY - 415.0f) + 232.0f) - 7.0f) + 30.0f)), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
                textRenderer.talkFontLoader.drawText("4", (int) (clipX + 257.0f), (int) (((((clipY - 415.0f) + 141.0f) - 7.0f) + 30.0f)), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
                // Four 10 px bars form an outline from clipX+205 to clipX+308 wide and 70 px tall;
                // the bottom bar starts 59 px below the top one.
                if (Engine.getTime() / 500 % 2 > 0) {
                    textRenderer.renderer.setColor(1.0f, 0.0f, 1.0f);
                    textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 30.0f, 10.0f, 70.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                    textRenderer.renderer.drawRect(clipX + 298.0f, (clipY - 415.0f) + 190.0f + 30.0f, 10.0f, 70.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                    textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 30.0f, 102.0f, 10.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                    textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 59.0f + 30.0f, 102.0f, 10.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                }
                TextRenderer fontBase3 = TextRenderer2.talkFontLoader;
                String str3 = LocalizedStrings.boxLegendText;
                fontBase3.drawBubble(str3, clipX + 200.0f, clipY - 40.0f, 250.0f, 800.0f, clipX + 120.0f, ((clipY + 90.0f) + 30.0f) - 70.0f, 0.6f, 0.6f, true, true);
                drawProgressBar((int) ((clipX + 200.0f) + 4.0f), (int) ((clipY - 40.0f) - 4.0f), 3, 5);
            }
            // Page 4 (step 3) draws the same magenta frame as page 3, but steadily and without the
            // blink.
            if (tutorialStep == 3) {
                gameState.indexTableA.drawAt(clipX + 10.0f, (clipY - 20.0f) + 30.0f);
                if (Engine.getTime() - gameState.pulseTime > gameState.pulseInterval) {
                    gameState.pulseTime = Engine.getTime();
                    gameState.pulseInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                if ((Engine.getTime() - gameState.pulseTime) % gameState.pulseInterval < 100) {
                    gameState.indexTableC.drawAt((clipX + 10.0f) + 32.0f, ((clipY - 20.0f) + 30.0f) + 78.0f);
                }
                if (Engine.getTime() - gameState.tutorialStartTime < gameState.tutorialDuration) {
                    int i4 = gameState.ready;
                    if (i4 == 0) {
                        gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i4 == 1) {
                        gameState.isFlagged.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i4 == 2) {
                        gameState.stateCode.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    }
                } else {
                    gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                }
                textRenderer.renderer.setColor(1.0f, 0.0f, 1.0f);
                textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 30.0f, 10.0f, 70.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                textRenderer.renderer.drawRect(clipX + 298.0f, (clipY - 415.0f) + 190.0f + 30.0f, 10.0f, 70.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 30.0f, 102.0f, 10.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                textRenderer.renderer.drawRect(clipX + 205.0f, (clipY - 415.0f) + 190.0f + 59.0f + 30.0f, 102.0f, 10.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                TextRenderer fontBase4 = TextRenderer2.talkFontLoader;
                String str4 = LocalizedStrings.boxSelectHint;
                fontBase4.drawBubble(str4, clipX + 200.0f, clipY + 30.0f, 250.0f, 800.0f, clipX + 120.0f, ((clipY + 90.0f) + 30.0f) - 70.0f, 0.6f, 0.6f, true, true);
                drawProgressBar((int) ((clipX + 200.0f) + 4.0f), (int) ((clipY + 30.0f) - 4.0f), 4, 5);
            }
            // Page 5 (step 4) passes false for the bubble's last two arguments, where every other
            // page passes true, and blinks helpHand.
            if (tutorialStep == 4) {
                gameState.indexTableA.drawAt(clipX + 10.0f, (clipY - 20.0f) + 30.0f);
                if (Engine.getTime() - gameState.pulseTime > gameState.pulseInterval) {
                    gameState.pulseTime = Engine.getTime();
                    gameState.pulseInterval = (int) RandomUtil.nextFloatInRange(1500.0f, 3000.0f);
                }
                if ((Engine.getTime() - gameState.pulseTime) % gameState.pulseInterval < 100) {
                    gameState.indexTableC.drawAt((clipX + 10.0f) + 32.0f, ((clipY - 20.0f) + 30.0f) + 78.0f);
                }
                if (Engine.getTime() - gameState.tutorialStartTime < gameState.tutorialDuration) {
                    int i5 = gameState.ready;
                    if (i5 == 0) {
                        gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i5 == 1) {
                        gameState.isFlagged.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    } else if (i5 == 2) {
                        gameState.stateCode.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                    }
                } else {
                    gameState.indexTableE.drawAt((clipX + 10.0f) + 51.0f, ((clipY - 20.0f) + 30.0f) + 108.0f);
                }
                TextRenderer fontBase5 = TextRenderer2.talkFontLoader;
                String str5 = LocalizedStrings.betMore;
                fontBase5.drawBubble(str5, clipX + 200.0f, clipY + 40.0f, 250.0f, 800.0f, clipX + 120.0f, ((clipY + 90.0f) + 30.0f) - 70.0f, 0.6f, 0.6f, false, false);
                if (Engine.getTime() / 500 % 2 > 0) {
                    textRenderer.renderer.setColor(1.0f, 1.0f, 1.0f);
                    // After the offsets are summed, the hand sits at clipX+307, clipY+264.
                    helpHand.drawAt(clipX + 307.0f, (((clipY - 415.0f) + 689.0f) + 30.0f) - 40.0f);
                }
                drawProgressBar((int) ((clipX + 200.0f) + 4.0f), (int) ((clipY + 40.0f) - 4.0f), 5, 5);
            }
        }
        super.draw();
        }
        return 0;
    }

    /**
     * computeScreenPos runs even when stopped, and popMatrix at the end runs on every path.
     */
    @Override
    public final int update() {
        super.computeScreenPos();
        // The reroll timer mirrors the pulse timer; e.g. animSpeed 5000 with animDelay 100 rerolls
        // at 5101 and picks a new delay of 70 to 150 ms.
        if (!stopped && Engine.getTime() - gameState.animSpeed > gameState.animDelay) {
            gameState.animSpeed = Engine.getTime();
            gameState.animDelay = (int) RandomUtil.nextFloatInRange(70.0f, 150.0f);
            // ready picks which of three images renderFrame shows during a page's window.
            gameState.ready = (int) RandomUtil.nextFloatUpTo(3.0f);
        }
        // A result of 1 runs the tap tests below, 3 resets the tutorial, and 2 or any other value
        // does nothing here.
        int processSceneTransitionAndKnob = super.update();
        if (!stopped) {
        if (processSceneTransitionAndKnob == 1) {
            // These are the same four conditions as the overlay in renderFrame, so taps are tested
            // only while a page can be shown.
            if (GameState.tutorialActive && GameState.save.places == 0 && GameState.screenState == 2 && GameState.phase == 1) {
                // tap on the speech bubble advances to the next tutorial page
                int i = screenOffsetX;
                TextRenderer fontBase = TextRenderer2.talkFontLoader;
                // The hit area is a square 4 times bubbleSize wide around the arrow with strict
                // bounds; bubbleSize 20 and lastArrowX 300 accept x from 261 to 339.
                if (i > fontBase.lastArrowX - (fontBase.bubbleSize * 2) && i < fontBase.lastArrowX + (fontBase.bubbleSize * 2)) {
                    int i2 = screenOffsetY;
                    if (i2 > fontBase.lastArrowY - (fontBase.bubbleSize * 2) && i2 < fontBase.lastArrowY + (fontBase.bubbleSize * 2)) {
                        textRenderer.clickSound.play(0, 0);
                        // The else-if chain reads the step once, so one tap moves forward by
                        // exactly one page.
                        if (tutorialStep == 4) {
                            // Finishing page 5 sets places to 1, which fails the places == 0 test
                            // so the overlay does not return; it is the only branch in this method
                            // that calls save.
                            GameState.save.places = 1;
                            gameState.tutorialActive = false;
                            AudioFacade.stopChannel(17);
                            tutorialStep = 0;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            GameState.save.save("tutor", 0, false);
                        } else if (tutorialStep == 3) {
                            tutorialStep = 4;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            gameState.tutorialStartTime = Engine.getTime();
                            gameState.tutorialDuration = 7000;
                        } else if (tutorialStep == 2) {
                            tutorialStep = 3;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            gameState.tutorialStartTime = Engine.getTime();
                            gameState.tutorialDuration = 6000;
                        } else if (tutorialStep == 1) {
                            tutorialStep = 2;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            gameState.tutorialStartTime = Engine.getTime();
                            gameState.tutorialDuration = 7000;
                        } else if (tutorialStep == 0) {
                            tutorialStep = 1;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            gameState.tutorialStartTime = Engine.getTime();
                            gameState.tutorialDuration = 4000;
                        }
                    }
                }
                // close button skips the tutorial
                if (tutorialStep != 4) {
                    // This runs after the arrow test, so it sees a step already advanced by the
                    // same tap; a tap that just reached page 5 cannot also close.
                    int i3 = screenOffsetX;
                    TextRenderer fontBase2 = TextRenderer2.talkFontLoader;
                    // The close box is 50 by 50 from closeX and closeY with strict bounds, so
                    // closeX 400 accepts x from 401 to 449.
                    if (i3 > fontBase2.closeX && i3 < fontBase2.closeX + 50.0f) {
                        int i4 = screenOffsetY;
                        if (i4 > fontBase2.closeY && i4 < fontBase2.closeY + 50.0f) {
                            textRenderer.clickSound.play(0, 0);
                            gameState.tutorialActive = false;
                            AudioFacade.stopChannel(17);
                            tutorialStep = 0;
                            TextRenderer2.talkFontLoader.typingIndex = 0;
                            // Skipping also sets places to 1, so the overlay stays off afterwards.
                            GameState.save.places = 1;
                        }
                    }
                }
            }
        } else if (processSceneTransitionAndKnob != 2) {
            // Result 3 returns the tutorial to its first page and stops audio channel 17, the same
            // channel stopped when the tutorial ends, before pause(25, 0, 15).
            if (processSceneTransitionAndKnob == 3) {
                tutorialStep = 0;
                AudioFacade.stopChannel(17);
                pause(25, 0, 15);
            }
        }
        }
        super.popMatrix();
        return 0;
    }

    public final TutorialScene setup() {
        super.self();
        return this;
    }

    /**
     * loadAssets must run before renderFrame reaches page 1 or 5, which draw tutorHand and
     * helpHand.
     */
    public final void loadAssets() {
        canCancel = false;
        finished = true;
        ignoreTouch = false;
        helpHand = new RetryingTexture().setup("helphand1.png", 0.0f, 0.0f);
        tutorHand = new RetryingTexture().setup("tutorDa.png", 0.5f, 0.5f);
    }

    // page indicator: one dot per page, filled up to the current one
    public final void drawProgressBar(int i, int i2, int i3, int i4) {
        // i3 is 1-based, so i5 is the last filled dot; page 2 of 5 fills dots 0 and 1 and greys
        // dots 2 to 4.
        int i5 = i3 - 1;
        textRenderer.renderer.setAlpha(1.0f);
        // Dot centers are 10 px apart with radius 4, so five dots have centers from x to x+40.
        for (int i6 = 0; i6 < i4; i6++) {
            if (i6 <= i5) {
                textRenderer.renderer.setColor(0.0f, 0.0f, 0.0f);
            } else {
                textRenderer.renderer.setColor(0.7f, 0.7f, 0.7f);
            }
            textRenderer.renderer.drawCircle((i6 * 10) + i, i2, 4.0f, null);
        }
    }

    /**
     * The field is static, so every instance shares one current page, and update resets it to 0 on
     * finishing, skipping or result 3.
     */
    static int tutorialStep = 0;
}
