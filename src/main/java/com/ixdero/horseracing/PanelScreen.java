/*
 * A modal panel drawn over the game. renderFrame paints the background, header bar, title and
 * message, then tiled border lines, then both buttons. update polls the buttons and maps presses
 * to return codes: 100 for the shared lobby button, 0 for close, 101 when the base update reports
 * 3, and otherwise the base result. The static sharedButton is only read here, so it must be
 * assigned before layoutButtons, renderFrame or update runs. layoutButtons places the buttons from
 * the panel's current clipX, clipY and textureWidth.
 */
package com.ixdero.horseracing;

class PanelScreen extends HorseSprite {

    /**
     * Shared by every panel instance. renderFrame, update and layoutButtons dereference it without
     * a null check.
     */
    static Button sharedButton;
    Button closeButton;
    boolean exitRequested;

    PanelScreen() {
        closeButton = new Button().init();
        exitRequested = false;
    }

    /**
     * Does nothing until sharedButton has been assigned.
     */
    public static void resetSharedButtonColor() {
        if (sharedButton != null)
            sharedButton.textScale = Texts.dimAlpha;
    }

    @Override
    public final int renderFrame() {
        // A stopped panel draws nothing, and a zero from the base renderFrame also skips all
        // drawing. This method returns 0 on every path.
        if (stopped)
            return 0;
        if (super.renderFrame() == 0)
            return 0;

        AppState.renderer.setColor(GameData.panelR, GameData.panelG, GameData.panelB);
        // The background goes first so the header, text and lines paint over it.
        AppState.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);

        // Top accent bar
        AppState.renderer.setColor(GameData.headerR, GameData.headerG, GameData.headerB);
        // The header is 50 tall, which is why the second horizontal border line sits at clipY +
        // 50.
        AppState.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);

        // Title and message
        AppState.renderer.setColor(GameData.textR, GameData.textG, GameData.textB);
        // The title sits inside the header at offset 10,10. The message starts at 30,70, below the
        // header.
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.messageTitle, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.messageText, (int) (clipX + 30.0f), (int) (clipY + 70.0f), 1, 3, 0.8f, 0.8f, 0, 800, 0.0f);

        // Tiled border lines: top, below the header and bottom, then both sides
        AppState.renderer.setColor(0.0f, 0.0f, 0.0f);
        AppState.renderer.setAlpha(1.0f);

        // Example: textureWidth 420 gives 8 whole tiles covering 400, and a remainder of 0.4 of
        // one tile for the last 20.
        int tileCount = (int) (textureWidth / 50.0f);
        float tiledLength = tileCount * 50;
        float remainder = (textureWidth - tiledLength) / 50.0f;
        int tile = 0;
        while (tile < tileCount) {
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY);
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY + 50.0f);
            GameData.sketchLineImage.drawAt(clipX + (tile * 50), clipY + textureHeight);
            ++tile;
        }

        // The leftover piece starts where the whole tiles end and is scaled to the remainder
        // fraction of its width.
        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY, 0, remainder, 1.0f);
        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY + 50.0f, 0, remainder, 1.0f);
        GameData.sketchLineImage.drawClipped(clipX + tiledLength, clipY + textureHeight, 0, remainder, 1.0f);

        // Same split for the height. With textureHeight 230 this gives 4 tiles covering 200 and a
        // remainder of 0.6. The tiles run down the left edge and the right edge.
        tileCount = (int) (textureHeight / 50.0f);
        tiledLength = tileCount * 50;

        remainder = (textureHeight - tiledLength) / 50.0f;
        tile = 0;
        while (tile < tileCount) {
            GameData.sketchLineYImage.drawAt(clipX, clipY + (tile * 50));
            GameData.sketchLineYImage.drawAt(clipX + textureWidth, clipY + (tile * 50));
            ++tile;
        }

        GameData.sketchLineYImage.drawClipped(clipX, clipY + tiledLength, 0, 1.0f, remainder);
        GameData.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + tiledLength, 0, 1.0f, remainder);

        // The buttons are drawn after the border lines, so they paint over them.
        sharedButton.renderFrame();
        closeButton.renderFrame();
        super.draw();
        return 0;
    }

    @Override
    public final int update() {
        super.computeScreenPos();
        if (!stopped) {
            // The label is reassigned on every update, so a changed Texts.lobbyLabel appears
            // without calling layoutButtons again.
            sharedButton.text = Texts.lobbyLabel;
            if (sharedButton.update() != 0) {
                exitRequested = false;
                this.pause(0, 0, 15);
                // Button paths end with endFrame and return at once. Only the fall-through path
                // below calls popMatrix.
                super.endFrame();
                return 100;
            }
            if (closeButton.update() != 0) {
                exitRequested = false;
                this.pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }

        int result = super.update();
        // Base results 1 and 2 pass through unchanged. Result 3 pauses the panel and is reported
        // as 101.
        if (!stopped && result != 1 && result != 2) {
            if (result == 3) {
                exitRequested = false;
                this.pause(0, 0, 15);
                super.popMatrix();
                return 101;
            }
        }

        super.popMatrix();
        return result;
    }

    public final PanelScreen init() {
        super.self();
        return this;
    }

    public final void layoutButtons() {
        // The close button is placed from the panel's current position and width, so call this
        // only after the panel is placed and sized.
        closeButton.initialize((int) (clipX + textureWidth - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        closeButton.setup("X", 3, 26, "", 0, 0);
        closeButton.tinted = false;
        closeButton.textR = GameData.closeTextR;
        closeButton.textG = GameData.closeTextG;
        closeButton.textB = GameData.closeTextB;
        closeButton.tintR = GameData.closeTintR;
        closeButton.tintG = GameData.closeTintG;
        closeButton.tintB = GameData.closeTintB;
        closeButton.resume(0, 0, 15);
        // Unlike the close button, the shared button's position is fixed and does not depend on
        // the panel.
        sharedButton.initialize(0, 40, 200, 40, 1.0f, 1.0f, -1, -1);
        sharedButton.setup(Texts.lobbyLabel, 3, 26, "but_else.png", 0, 0);
        sharedButton.textScale = Texts.dimAlpha;
        sharedButton.tinted = false;
        sharedButton.showText = 0;
        sharedButton.textR = 0.0f;
        sharedButton.textG = 0.0f;
        sharedButton.textB = 0.0f;
        sharedButton.tintR = 0.0f;
        sharedButton.tintG = 0.0f;
        sharedButton.tintB = 0.0f;
        sharedButton.resume(0, 0, 15);
        exitRequested = false;
        // These base-class flags are reset on every layout, so each call leaves the panel
        // cancellable and not finished.
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }
}
