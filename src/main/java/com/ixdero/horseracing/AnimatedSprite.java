/*
 * Draws one frame of a named frame sequence and loads the frames lazily. setup stores the name,
 * frame count and scales, then tries a first load. draw tries the load again instead of drawing
 * while the frame array is empty. advance moves a fractional frame cursor through the sequence.
 * Every load attempt also moves AppState.loadingStartTime.
 */
package com.ixdero.horseracing;

class AnimatedSprite {
    String name;
    float scaleX;
    float scaleY;
    int frameTotal;
    float frameIndex;
    float frameStep;
    TextureRegion[] frames;
    int retryCount;

    AnimatedSprite() {
        name = "";
        scaleX = 0.0f;
        scaleY = 0.0f;
        frameTotal = 0;
        frameIndex = 0.0f;
        frameStep = 0.0f;
        frames = new TextureRegion[0];
        retryCount = 0;
    }

    public final AnimatedSprite setup(String name, int frameTotal, float scaleX, float scaleY) {
        this.name = name;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.frameTotal = frameTotal;
        frameIndex = 0.0f;
        // With a step of 0.5, advance reaches the next whole frame on every second call: 0, 0.5,
        // 1.0, 1.5.
        frameStep = 0.5f;
        this.loadFrames();
        return this;
    }

    public final void draw(float x, float y, int frame) {
        if (frame != -1) {
            frameIndex = (float) frame;
        }

        if (CommonUtils.lengthOf(frames) == 0) {
            this.loadFrames();
        } else {
            retryCount = 0;
            // frameIndex is truncated to pick the frame. Passing -1 as frame keeps the cursor that
            // advance maintains.
            AppState.renderer.drawImage(frames[(int) frameIndex], x, y);
        }

    }

    // Gives up after 10 failed attempts and reports the failure once.
    public final void loadFrames() {
        if (CommonUtils.lengthOf(frames) == 0 && retryCount < 10) {
            ++retryCount;
            // The failure line is added as the tenth attempt starts, before that attempt's result
            // is known.
            if (retryCount == 10) {
                TextRenderer2.menuScreen.addLine("Fail:" + name);
            }

            frames = TextureRegion.loadSpriteFrames(name, frameTotal, false, scaleX, scaleY, 3, null);
            if (AppState.paused) {
                AppState.loadingStartTime = Engine.getTime();
            } else {
                AppState.loadingStartTime = Engine.getTime() + 500;
            }
        }

    }

    public final void advance() {
        // With frameTotal 4, the cursor reaches 4.0 on the eighth call and wraps to 0, so each
        // frame shows for two calls.
        if ((frameIndex += frameStep) >= (float) frameTotal) {
            frameIndex = 0.0f;
        }

    }
}
