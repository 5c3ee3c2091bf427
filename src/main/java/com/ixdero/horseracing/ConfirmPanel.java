/*
 * Modal panel that draws a header label and a wrapped update message, with one action button and
 * an X close button. setupButtons places both buttons from the panel's clip origin. update returns
 * 100 when the action button fires and leaves exitRequested set. Closing through the X button, or
 * a base-class result of 3, clears exitRequested and touch blocking and pauses the panel.
 */
package com.ixdero.horseracing;

class ConfirmPanel extends HorseSprite {
    /**
     * This field is static, so one button serves every ConfirmPanel. It must be assigned elsewhere
     * before setupButtons or renderFrame runs, because both use it without a null check.
     */
    static Button sharedButton;
    Button closeButton = new Button().init();
    /**
     * This is true only after the action button fires; the close paths and setupButtons set it
     * back to false.
     */
    boolean exitRequested = false;

    public static void resetSharedButton() {
        if (sharedButton != null) {
            sharedButton.textScale = LocalizedStrings.dimAlpha;
        }
    }

    @Override
    public final int renderFrame() {
        // Draws nothing when the panel is stopped or when the base renderFrame returns 0; both
        // branches return 0.
        if (!stopped && super.renderFrame() != 0) {
            // The body is filled first and a 50px header band is drawn over its top. The label is
            // then drawn at offset 10,10, and the message at 10,66 wrapped to 318 by 94.
            TextRenderer2.renderer.setColor(GameState.panelR, GameState.panelG, GameState.panelB);
            TextRenderer2.renderer.drawRect((float) clipX, (float) clipY, (float) textureWidth, (float) textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
            TextRenderer2.renderer.drawRect((float) clipX, (float) clipY, (float) textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.textR, GameState.textG, GameState.textB);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.updateLabel, (int) (((float) clipX) + 10.0f), (int) (((float) clipY) + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            TextRenderer2.drawWrappedText(LocalizedStrings.updateMessage, (int) (((float) clipX) + 10.0f), (int) (((float) clipY) + 66.0f), 318, 94, 2, LocalizedStrings.dimAlpha2, 0.0f);
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            // Border made of 50px line segments plus a scaled remainder piece
            int i = (int) (((float) textureWidth) / 50.0f);
            int v1_1 = i * 50;
            // Example: a textureWidth of 330 gives i = 6, full segments at x offsets 0 to 250, and
            // a remainder piece at 300 scaled by 0.6. The row is repeated at the top, under the
            // 50px header and at the bottom.
            float f = ((float) (textureWidth - v1_1)) / 50.0f;
            int v2 = 0;
            while (v2 < i) {
                GameState.sketchLineImage.drawAt(((float) clipX) + ((float) (50 * v2)), (float) clipY);
                GameState.sketchLineImage.drawAt(((float) clipX) + ((float) (50 * v2)), ((float) clipY) + 50.0f);
                GameState.sketchLineImage.drawAt(((float) clipX) + ((float) (50 * v2)), ((float) clipY) + ((float) textureHeight));
                ++v2;
            }
            GameState.sketchLineImage.drawClipped(((float) clipX) + ((float) v1_1), (float) clipY, 0, f, 1.0f);
            GameState.sketchLineImage.drawClipped(((float) clipX) + ((float) v1_1), ((float) clipY) + 50.0f, 0, f, 1.0f);
            GameState.sketchLineImage.drawClipped(((float) clipX) + ((float) v1_1), ((float) clipY) + ((float) textureHeight), 0, f, 1.0f);
            int v0 = (int) (((float) textureHeight) / 50.0f);
            int v1_2 = v0 * 50;
            // The sides use the same scheme vertically. A textureHeight of 220 gives 4 segments
            // and a piece scaled by 0.4 at 200, on both the left and right edges.
            float v1_3 = ((float) (textureHeight - v1_2)) / 50.0f;
            int v2_1 = 0;
            while (v2_1 < v0) {
                GameState.sketchLineYImage.drawAt((float) clipX, ((float) clipY) + ((float) (v2_1 * 50)));
                GameState.sketchLineYImage.drawAt(((float) clipX) + ((float) textureWidth), ((float) clipY) + ((float) (v2_1 * 50)));
                ++v2_1;
            }
            GameState.sketchLineYImage.drawClipped((float) clipX, ((float) clipY) + ((float) v1_2), 0, 1.0f, v1_3);
            GameState.sketchLineYImage.drawClipped(((float) clipX) + ((float) textureWidth), ((float) clipY) + ((float) v1_2), 0, 1.0f, v1_3);
            // The buttons and the base content are drawn last, after the body and the border.
            sharedButton.renderFrame();
            closeButton.renderFrame();
            super.draw();
            return 0;
        }
        return 0;
    }

    @Override
    public final int update() {
        // computeScreenPos runs on every call, but popMatrix runs only when the button paths did
        // not return first.
        super.computeScreenPos();
        if (!stopped) {
            // The label is set again each frame, so a change to updateLabel shows without running
            // setupButtons again.
            sharedButton.text = LocalizedStrings.updateLabel;
            // The action button takes precedence: the close button is polled only when the action
            // button did not fire this frame.
            if (sharedButton.update() != 0) {
                exitRequested = true;
                // Unlike the close paths, this path does not pause the panel or clear ignoreTouch.
                super.endFrame();
                return 100;
            } else if (closeButton.update() != 0) {
                // With a forced update (latestVersionRequired 1), closing also calls
                // HorseRaceScreen2.releaseAll before the panel pauses. The v0 == 3 path below does the same.
                if (GameState.latestVersionRequired == 1) {
                    HorseRaceScreen2.releaseAll();
                }
                exitRequested = false;
                ignoreTouch = false;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        int v0 = super.update();
        // Only a base result of 3 closes the panel here; the result is still returned to the
        // caller either way.
        if (!stopped && v0 != 1 && v0 != 2 && v0 == 3) {
            if (GameState.latestVersionRequired == 1) {
                HorseRaceScreen2.releaseAll();
            }
            exitRequested = false;
            ignoreTouch = false;
            pause(0, 0, 15);
        }
        super.popMatrix();
        return v0;
    }

    public final ConfirmPanel initialize() {
        super.self();
        return this;
    }

    public final void setupButtons() {
        // The action button sits at x 0 and y clipY + 190 (140 + 50), and is 180 wide and 50 high.
        sharedButton.initialize(0, (int) (clipY + 140.0f + 50.0f), 180, 50, 1.0f, 1.0f, -1, -1);
        sharedButton.setup(LocalizedStrings.updateLabel, 3, 26, "", 0, 0);
        sharedButton.textScale = LocalizedStrings.dimAlpha;
        sharedButton.resume(0, 0, 15);
        // The close button sits 25 in from the panel's right edge and 25 below clipY, and is 40 by
        // 40.
        closeButton.initialize((int) (((float) clipX + ((float) textureWidth)) - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        closeButton.setup("X", 3, 26, "", 0, 0);
        closeButton.tinted = false;
        closeButton.tintR = GameState.closeTintR;
        closeButton.tintG = GameState.closeTintG;
        closeButton.tintB = GameState.closeTintB;
        closeButton.resume(0, 0, 15);
        // State for a fresh showing: ignoreTouch stays true until a close path clears it.
        exitRequested = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }
}
