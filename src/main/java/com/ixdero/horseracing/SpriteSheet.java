/*
 * Splits one loaded image into count equal-width cells. Each cell is registered as a region keyed
 * by firstId plus its index, and the result is wrapped in a new SpriteSheet. load returns null
 * when the image fails to load. setup stores its arguments as given and returns the same sheet.
 */
package com.ixdero.horseracing;

class SpriteSheet {
    SpriteSheet2[] textures;
    int index;
    int frameCount;
    float scale;
    IntDiffWidget frames;

    SpriteSheet() {
        textures = new SpriteSheet2[0];
        index = 0;
        frameCount = 0;
        scale = 0.0f;
        frames = new IntDiffWidget().init();
    }

    public static SpriteSheet load(String path, int firstId, int count, boolean padded) {
        SpriteSheet2 image = Graphics2.loadImage(path, 1, SpriteSheet2.defaultFlags);
        SpriteSheet2[] images = new SpriteSheet2[]{image};
        IntDiffWidget regions = new IntDiffWidget().init();
        if (image == null) {
            return null;
        } else {
            // Example: a 400x100 image with count 4 gives 100x100 cells. Padded frames become
            // 98x98 and start 1 pixel in, so frame 2 starts at x 201. A count of 0 throws here
            // from the integer division.
            int cellWidth = image.getWidth() / count;
            int cellHeight = image.getHeight();
            int frameWidth;
            int frameHeight;
            int inset;
            // Padded sheets keep a 1 pixel border around every frame
            if (padded) {
                frameWidth = cellWidth - 2;
                frameHeight = cellHeight - 2;
                inset = 1;
            } else {
                frameWidth = cellWidth;
                frameHeight = cellHeight;
                inset = 0;
            }

            // columns is never below count, so every frame lands in row 0. An image narrower than
            // count pixels makes cellWidth 0, and this division throws.
            int columns = image.getWidth() / cellWidth;

            for(int frame = 0; frame < count; ++frame) {
                int row = frame / columns;
                int column = frame % columns;
                Data region = new Data();
                int id = firstId + frame;
                regions.put(id, region.makeGlyph(0, id, column * cellWidth + inset, row * cellHeight + inset, frameWidth, frameHeight, frameWidth));
            }

            return new SpriteSheet().setup(images, 1, regions, firstId, frameHeight);
        }
    }

    public final SpriteSheet setup(SpriteSheet2[] textures, int index, IntDiffWidget frames, int frameCount, float scale) {
        this.textures = textures;
        this.index = index;
        this.frameCount = frameCount;
        this.scale = scale;
        this.frames = frames;
        return this;
    }
}
