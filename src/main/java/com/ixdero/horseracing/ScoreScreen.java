/*
 * Shows a win popup over a HorseSprite. renderFrame draws the popup frame, two localized labels
 * and the static creditValue in black, then restores white text. update runs the base update and,
 * while not stopped, pauses itself when that update returns 3.
 */
package com.ixdero.horseracing;

class ScoreScreen extends HorseSprite {
    static int creditValue;

    public final void onPause(){
    }

    @Override
    public final int renderFrame() {
        if(this.stopped == true){
            return 0;
        }
        if(super.renderFrame() == 0){
            return 0;
        }
        GameState.popupFrame.drawAt((float)-165.0f, (float)(-122.0f + 180.0f) );
        TextRenderer2.renderer.setColor(0, 0, 0);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.bigWinLabel, -41, 122, 2, 2, 1.1f * LocalizedStrings.dimAlpha, 1.1f * LocalizedStrings.dimAlpha, 0, 800, 0);
        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.youWonLabel, -41, 152, 2, 2, 0.8f * LocalizedStrings.dimAlpha, 0.8f * LocalizedStrings.dimAlpha, 0, 800, 0);
        TextRenderer2.talkFontLoader.drawText(String.valueOf(creditValue), -41, 182, 2, 2, 1.3f, 1.3f, 0, 800, 0);
        // Back to white so that later text is not drawn in black.
        TextRenderer2.renderer.setColor(1, 1, 1);
        super.draw();
        return 0;
    }
    @Override
    public final int update() {
        super.computeScreenPos();
        int nextScene = super.update();
        // Only result 3 triggers the pause; every result, 3 included, is returned unchanged.
        if(this.stopped == false && nextScene != 1 && nextScene != 2 ) {
            if(nextScene == 3) {
                this.pause(0, 0, 15);
            }
        }
        super.popMatrix();
        return nextScene;
    }
    public final ScoreScreen init() {
        super.self();
        return this;
    }
}
