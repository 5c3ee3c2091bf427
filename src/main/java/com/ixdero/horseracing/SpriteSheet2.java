/*
 * Splits one texture into equal-width frames laid side by side and records per-frame Size entries.
 * init computes the frame size and fills the frames array, then hands its flag word to setFlags.
 * setFlags trims one-pixel borders, centers the origin through setOrigin and sets bit 65536 when a
 * single frame covers the whole texture. init may run only once per instance, since texture must
 * still be null.
 */
package com.ixdero.horseracing;

class SpriteSheet2 {

    Bitmap2 texture = null;
    int frameWidth = 0;

    public final SpriteSheet2 getSelf() {
        return this;
    }
    int frameHeight = 0;
    Size[] frames = new Size[0];
    int flags = 0;
    float originX = 0.0f;
    float originY = 0.0f;
    SpriteSheet2 parent = null;

    /**
     * Flags are applied in order: border trimming first, so a centered origin uses the already
     * trimmed size.
     */
    public final int setFlags(int i) {
        this.flags = i;
        // flag 2: skip a one-pixel border left and right of each frame
        if ((i & 2) != 0) {
            Size[] frames = this.frames;
            int index = 0;
            while (index < CommonUtils.lengthOf(frames)) {
                Size size = frames[index];
                index++;
                size.width++;
            }
            // Two pixels are removed because the border is on both sides; a 64-wide frame becomes
            // 62.
            this.frameWidth -= 2;
        }
        // flag 4: skip a one-pixel border above and below each frame
        if ((this.flags & 4) != 0) {
            Size[] frames = this.frames;
            int index = 0;
            while (index < CommonUtils.lengthOf(frames)) {
                Size size2 = frames[index];
                index++;
                size2.height++;
            }
            this.frameHeight -= 2;
        }
        // flag 1: center the origin
        if ((this.flags & 1) != 0) {
            // setOrigin clears bit 1 again, so flag 1 is never left set in flags after this call.
            setOrigin(this.frameWidth / 2.0f, this.frameHeight / 2.0f);
        }
        // a single frame covering the whole texture
        if (CommonUtils.lengthOf(this.frames) == 1) {
            Size size3 = this.frames[0];
            // Bit 65536 is set only when the frame still has zero offsets and spans the full
            // texture, so flag 2 or 4 rules it out.
            if (size3.width == 0 && size3.height == 0 && this.frameWidth == this.texture.getWidth() && this.frameHeight == this.texture.getHeight()) {
                this.flags |= 65536;
            }
        }
        return 0;
    }

    public final int getHeight() {
        return this.frameHeight;
    }

    static int defaultFlags;

    /**
     * The width is divided by i with integer division, so i must be at least 1 (0 throws) and
     * leftover pixels are dropped; a 256-wide texture with i=4 gives frameWidth 64 and entries
     * built from 0, 64, 128 and 192. A second init reaches CommonUtils.fail.
     */
    public final SpriteSheet2 init(Bitmap2 bitmap2, int i, int i2) {
        if (this.texture != null) {
            CommonUtils.fail("Image already initialized");
        }
        this.texture = bitmap2;
        this.frameWidth = this.texture.getWidth() / i;
        this.frameHeight = this.texture.getHeight();
        this.frames = new Size[i];
        for (int i3 = 0; i3 < i; i3++) {
            this.frames[i3] = new Size().setSize(this.frameWidth * i3, 0);
        }
        setFlags(i2);
        return this;
    }

    public final int setOrigin(float f, float f2) {
        this.originX = f;
        this.originY = f2;
        // Clears bit 1, the center-origin flag that setFlags handles.
        this.flags &= -2;
        return 0;
    }

    public final int getWidth() {
        return this.frameWidth;
    }
}
