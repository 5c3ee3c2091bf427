/*
 * Keeps a static copy of the drawing state (matrix, color, alpha, blend mode, scissor and font) in
 * state, and forwards most setters to the current renderer. resetState points renderer back at
 * defaultRenderer and restores an identity matrix, white color, full alpha, blend mode 0 and a
 * full-screen scissor. setDefaultRenderer must therefore run before resetState, and state must
 * already be set, because every setter writes into it. releaseState nulls renderer, so setAlpha,
 * setBlend, setColor and setScissor throw until resetState runs again, while setMatrix and setFont
 * only touch state.
 */
package com.ixdero.horseracing;

abstract class Graphics2 {
    static SpriteBatch defaultRenderer;
    static RenderSettings state;
    static SpriteBatch renderer;

    public static int resetState() {
        Graphics2.renderer = Graphics2.defaultRenderer;
        Graphics2.state.drawCount = 0;

        setMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        setColor(255.0F, 255.0F, 255.0F);
        setAlpha(1.0F);
        setBlend(0);
        setScissor(0.0F, 0.0F, (float)Engine.getWidth(), (float)Engine.getHeight());
        return 0;
    }

    public static int releaseState() {
        Graphics2.renderer = null;
        return 0;
    }

    /**
     * Resolves path through AssetPath before loading the texture. If no bitmap comes back, an
     * error message goes to CodeParser.parseCode and null is returned, so callers must check the
     * result.
     */
    public static SpriteSheet2 loadImage(String path, int frameCount, int flags) {
        Bitmap2 bitmap = Graphics2.defaultRenderer.loadTexture(AssetPath.resolve(path));

        if (bitmap != null) {
            return new SpriteSheet2().getSelf().init(bitmap, frameCount, flags);
        } else {
            CodeParser.parseCode("Error - Unable to load image: " + path);
            return null;
        }
    }

    public static int setAlpha(float alpha) {
        Graphics2.state.alpha = alpha;
        Graphics2.renderer.setAlpha(alpha);
        return 0;
    }

    public static int setBlend(int mode) {
        Graphics2.state.blendMode = mode;
        Graphics2.renderer.setBlendMode(mode);
        return 0;
    }

    public static int setColor(float r, float g, float b) {
        Graphics2.state.colorR = r;
        Graphics2.state.colorG = g;
        Graphics2.state.colorB = b;
        Graphics2.renderer.setColor(r, g, b);
        return 0;
    }

    public static void setFont(SpriteSheet font) {
        if (font == null) {
            // The default font is loaded on the first null request and cached in state, so later
            // null requests reuse it without loading again.
            if (Graphics2.state.defaultFont == null) {
                Graphics2.state.defaultFont = SpriteSheet.load("mojo_font.png", 32, 96, true);
            }

            font = Graphics2.state.defaultFont;
        }

        Graphics2.state.font = font;
    }

    public static int setDefaultRenderer(SpriteBatch renderer) {
        Graphics2.defaultRenderer = renderer;
        return 0;
    }

    public static int setMatrix(float ix, float iy, float jx, float jy, float tx, float ty) {
        Graphics2.state.matrixA = ix;
        Graphics2.state.matrixB = iy;
        Graphics2.state.matrixC = jx;
        Graphics2.state.matrixD = jy;
        Graphics2.state.matrixE = tx;
        Graphics2.state.matrixF = ty;
        // matrixType 0 marks the exact identity matrix and 1 marks anything else. The comparison
        // is exact, so a matrix that is only close to identity still gets type 1.
        byte type = 1;

        if (ix == 1.0F && iy == 0.0F && jx == 0.0F && jy == 1.0F && tx == 0.0F && ty == 0.0F) {
            type = 0;
        }

        Graphics2.state.matrixType = type;
        Graphics2.state.matrixMode = 1;
        return 0;
    }

    public static int setScissor(float x, float y, float w, float h) {
        Graphics2.state.scissorX = x;
        Graphics2.state.scissorY = y;
        Graphics2.state.scissorW = w;
        Graphics2.state.scissorH = h;
        // The renderer gets the clip truncated to ints while state keeps the floats; for example,
        // x 10.7 clips at 10.
        Graphics2.renderer.setClip((int)x, (int)y, (int)w, (int)h);
        return 0;
    }
}
