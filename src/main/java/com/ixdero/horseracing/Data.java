package com.ixdero.horseracing;

/**
 * One font glyph: its cell (x, y, width, height) on texture page page, its offsets from the pen
 * position and how far the pen moves after it.
 */
class Data {
    int page = 0;
    int id = 0;
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    int xoffset = 0;
    int yoffset = 0;
    int xadvance = 0;

    public final Data init() {
        return this;
    }

    public final Data makeGlyph(int page, int id, int x, int y, int width, int height, int xadvance) {
        this.page = page;
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.xadvance = xadvance;
        return this;
    }
}
