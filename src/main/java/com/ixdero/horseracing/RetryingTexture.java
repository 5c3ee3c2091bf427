/*
 * Holds one texture loaded by name and scale, with lazy retrying. setup tries a first load. drawAt
 * and drawClipped try the load instead of drawing while the texture is null, and clear retryCount
 * once a draw succeeds. dispose releases the texture, so the next draw loads it again. After ten
 * failed attempts no further loads are tried.
 */
package com.ixdero.horseracing;

class RetryingTexture {
    String name;
    float scaleX;
    float scaleY;
    TextureRegion texture;
    int retryCount;

    RetryingTexture() {
        name = "";
        scaleX = 0.0f;
        scaleY = 0.0f;
        texture = null;
        retryCount = 0;
    }

    public final RetryingTexture setup(String name, float scaleX, float scaleY) {
        this.name = name;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.loadTexture();
        return this;
    }

    public final void dispose() {
        if (texture != null) {
            texture.release();
            texture = null;
            // Clearing the counter gives a reload after dispose a fresh ten attempts.
            retryCount = 0;
        }

    }

    public final void drawAt(float x, float y) {
        // A draw without a texture shows nothing, so a late-loading image first appears on a later
        // draw.
        if (texture == null) {
            this.loadTexture();
        } else {
            retryCount = 0;
            AppState.renderer.drawImage(texture, x, y);
        }

    }

    public final void drawClipped(float x, float y, int frame, float widthScale, float heightScale) {
        if (texture == null) {
            this.loadTexture();
        } else {
            retryCount = 0;
            // This draw goes through TextRenderer2.renderer, while drawAt uses AppState.renderer.
            TextRenderer2.renderer.drawImage(texture, x, y, frame, widthScale, heightScale);
        }

    }

    // Gives up after 10 failed attempts and reports the failure once.
    public final void loadTexture() {
        if (texture == null && retryCount < 10) {
            ++retryCount;
            texture = TextureRegion.loadSprite(name, scaleX, scaleY, 3, null);
            // Failure is reported only when the tenth attempt also returned null.
            if (texture == null && retryCount == 10) {
                TextRenderer2.menuScreen.addLine("Fail:" + name);
            }

            // Restarts the loading timer: from now when paused, otherwise from 500 ahead.
            if (AppState.paused) {
                AppState.loadingStartTime = Engine.getTime();
            } else {
                AppState.loadingStartTime = Engine.getTime() + 500;
            }
        }

    }
}
