/*
 * Draws a pop-up panel of other games: a background fill, a header bar with a title, a promo image
 * with shadowed text over it, a close button and tiled sketch border lines. update first lets the
 * close button take input, and a press there calls pause and returns 0. Otherwise it runs the base
 * update, tests a result of 1 against four rectangles in screenOffset coordinates, each of which
 * opens a fixed URL, and sends a result of 3 down the same pause path. initButtons must run before
 * the first renderFrame, because moreGamesButton is null until then and is drawn without a check.
 */
package com.ixdero.horseracing;

class MoreGamesPanel extends HorseSprite {
    RetryingTexture moreGamesButton = null;
    Button closeButton = new Button().init();
    boolean dismissed = false;

    @Override
    public final int renderFrame() {
        int ret = 0;
        // Drawing happens only when the panel is not stopped and the base renderFrame returns
        // nonzero; either way the method returns 0.
        if (!this.stopped && super.renderFrame() != 0) {
            TextRenderer2.renderer.setColor(GameState.backgroundColorR, GameState.backgroundColorG, GameState.backgroundColorB);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, this.textureHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);
            TextRenderer2.renderer.setColor(GameState.headerColorR, GameState.headerColorG, GameState.headerColorB);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, 50.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
            TextRenderer2.renderer.setColor(GameState.textColorR, GameState.textColorG, GameState.textColorB);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.moreTitlesLabel, (int)(this.clipX + 10.0F), (int)(this.clipY + 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            moreGamesButton.drawAt(this.clipX + 0.0F, this.clipY + 50.0F);
            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
            // A 400 by 90 black box at half alpha covers the top of the promo image, under the
            // text drawn next.
            TextRenderer2.renderer.setAlpha(0.5F);
            TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 50.0F, 400.0F, 90.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
            TextRenderer2.renderer.setAlpha(1.0F);
            // Each message is drawn twice: first in black, 5px right of and below its place, then
            // in white at x 0 and the base y, so the black copy shows as a shadow.
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.lookingForMore, 5, (int)(this.clipY + 80.0F + 5.0F), 2, 2, 0.8F, 0.8F, 0, 800, 0.0F);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.discoverGamesMessage, 5, (int)(this.clipY + 80.0F + 30.0F + 5.0F), 2, 2, 0.8F, 0.8F, 0, 800, 0.0F);
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.lookingForMore, 0, (int)(this.clipY + 80.0F), 2, 2, 0.8F, 0.8F, 0, 800, 0.0F);
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.discoverGamesMessage, 0, (int)(this.clipY + 80.0F + 30.0F), 2, 2, 0.8F, 0.8F, 0, 800, 0.0F);

            closeButton.renderFrame();
            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
            TextRenderer2.renderer.setAlpha(1.0F);

            // Border lines are tiled in 50px steps, the last piece is drawn clipped.
            float fraction = this.textureWidth;
            // For example, a textureWidth of 420 gives 8 full pieces covering 400px and a last
            // piece clipped to (420-400)/50 = 0.4 of its width.
            int width = (int)(fraction / 50.0F);
            float tiledWidth = (float)(width * 50);
            fraction = (fraction - tiledWidth) / 50.0F;

            int i;
            for (i = 0; i < width; ++i) {
                // Each horizontal step draws the top edge, the line under the 50px header and the
                // bottom edge.
                GameState.sketchLineImage.drawAt(this.clipX + (float)(i * 50), this.clipY);
                GameState.sketchLineImage.drawAt(this.clipX + (float)(i * 50), this.clipY + 50.0F);
                GameState.sketchLineImage.drawAt(this.clipX + (float)(i * 50), this.clipY + this.textureHeight);
            }

            GameState.sketchLineImage.drawClipped(this.clipX + tiledWidth, this.clipY, 0, fraction, 1.0F);
            GameState.sketchLineImage.drawClipped(this.clipX + tiledWidth, this.clipY + 50.0F, 0, fraction, 1.0F);
            GameState.sketchLineImage.drawClipped(this.clipX + tiledWidth, this.clipY + this.textureHeight, 0, fraction, 1.0F);
            fraction = this.textureHeight;
            // The vertical edges use the same full-and-fraction split on textureHeight and are
            // drawn on both the left and right sides.
            int height = (int)(fraction / 50.0F);
            float tiledHeight = (float)(height * 50);
            fraction = (fraction - tiledHeight) / 50.0F;

            for (i = 0; i < height; ++i) {
                GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (float)(i * 50));
                GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (float)(i * 50));
            }

            GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + tiledHeight, 0, 1.0F, fraction);
            GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + tiledHeight, 0, 1.0F, fraction);
            super.draw();
            return ret;
        } else {
            return ret;
        }
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        // The close button is checked before the base update, so a press on it skips the base
        // update and the URL hit tests below.
        if (!stopped && closeButton.update() != 0) {
            dismissed = false;
            ignoreTouch = false;
            pause(0, 0, 15);
            super.endFrame();
            return 0;
        }

        int ret = super.update();

        if (!stopped) {
            if (ret == 1) {
                // The hit zones form a 2 by 2 grid of open rectangles: x between -137 and -16 or
                // between 33 and 158, and y between -20 and 100 or between 111 and 234.
                if (screenOffsetX > -137 && screenOffsetY > -20 && screenOffsetX < -16 && screenOffsetY < 100) {
                    TextRenderer2.sceneTransition.openUrl("https://play.google.com/store/apps/details?id=com.example.slots");
                }

                if (screenOffsetX > 33 && screenOffsetY > -20 && screenOffsetX < 158 && screenOffsetY < 100) {
                    TextRenderer2.sceneTransition.openUrl("https://play.google.com/store/apps/details?id=com.example.miner");
                }

                if (screenOffsetX > -137 && screenOffsetY > 111 && screenOffsetX < -16 && screenOffsetY < 234) {
                    TextRenderer2.sceneTransition.openUrl("https://play.google.com/store/apps/details?id=com.example.poker");
                }

                if (screenOffsetX > 33 && screenOffsetY > 111 && screenOffsetX < 158 && screenOffsetY < 234) {
                    TextRenderer2.sceneTransition.openUrl("https://play.google.com/store/apps/details?id=com.example");
                }
            } else if (ret == 3) {
                dismissed = false;
                ignoreTouch = false;
                pause(0, 0, 15);
            }
        }

        super.popMatrix();
        return ret;
    }

    public final MoreGamesPanel setup() {
        super.self();
        return this;
    }

    public final void initButtons() {
        moreGamesButton = new RetryingTexture().setup("othergames.png", 0.0F, 0.0F);
        // The 40 by 40 close button is placed 25px in from the panel's top-right corner, so clipX,
        // clipY and textureWidth must be set before initButtons runs.
        this.closeButton.initialize((int)(this.clipX + this.textureWidth - 25.0F), (int)(this.clipY + 25.0F), 40, 40, 1.0F, 1.0F, -1, -1);
        Button button = this.closeButton;
        button.setup("X", 3, 26, "", 0, 0);
        button = this.closeButton;
        button.tinted = false;
        button.tintR = GameState.buttonTintR;
        button.tintG = GameState.buttonTintG;
        button.tintB = GameState.buttonTintB;
        button.resume(0, 0, 15);
        this.dismissed = false;
        this.canCancel = true;
        this.finished = false;
        // ignoreTouch starts true and is cleared each time update closes the panel.
        this.ignoreTouch = true;
    }
}
