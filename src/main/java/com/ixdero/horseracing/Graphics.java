package com.ixdero.horseracing;

import android.opengl.GLES20;

/**
 * A draw list: drawing calls are turned into vertices (x, y, u, v, tangent x, y and a packed
 * premultiplied colour: 28 bytes) grouped in runs of one material, blend mode and primitive size,
 * which render() sends to GL. Coordinates pass through the current 2D matrix; colour and alpha are
 * 0..1. Blend modes: 0 alpha, 1 additive, any other opaque.
 */
class Graphics {
    static final int VERTEX_BYTES = 28;
    /** What one upload may hold: the size of the vertex buffer GraphicsState makes. */
    static final int BUFFER_BYTES = 585 * 4 * VERTEX_BYTES;

    ObjectPool ops = new ObjectPool().self();
    RenderState op = null;
    ByteStringBuilder data = null;
    int next = 0;

    float ix = 1.0f;
    float iy = 0.0f;
    float jx = 0.0f;
    float jy = 1.0f;
    float tx = 0.0f;
    float ty = 0.0f;
    float[] matrixStack = new float[6 * 16];
    int matrixSp = 0;
    float[] stateStack = new float[11 * 8];
    int stateSp = 0;

    float red = 1.0f;
    float green = 1.0f;
    float blue = 1.0f;
    float alpha = 1.0f;
    int packedColor = -1;
    int blend = 0;
    BitmapFont font = null;
    ShaderMaterial defaultMaterial = null;

    public final Graphics init() {
        GraphicsState.init();
        data = new ByteStringBuilder().allocateChecked(1024 * VERTEX_BYTES, true);
        op = GraphicsState.renderState;
        defaultMaterial = GraphicsState.fastShader.getMaterial();
        font = GraphicsState.defaultFont;
        return this;
    }

    /** True when nothing is waiting to be drawn. */
    public final boolean isCurrent() {
        return next == 0;
    }

    /** Draws everything queued and empties the list. */
    public void resolve() {
        render();
        reset();
    }

    /** Drops everything queued. */
    public final void reset() {
        for (int i = 0; i < ops.getSize(); i++) {
            GraphicsState.matrixStack.push(ops.getItems()[i]);
        }
        ops.clear();
        op = GraphicsState.renderState;
        next = 0;
    }

    public final void render() {
        if (next == 0) {
            return;
        }
        PoolItem[] items = ops.getItems();
        int count = ops.getSize();
        int first = 0;
        int offset = 0;
        while (first < count) {
            // As many runs as fit in the vertex buffer go up in one piece.
            int last = first;
            int size = 0;
            while (last < count) {
                RenderState run = (RenderState) items[last];
                int bytes = run.count * VERTEX_BYTES;
                if (size + bytes > BUFFER_BYTES && last > first) {
                    break;
                }
                size += bytes;
                last++;
            }
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, GraphicsState.vertexBuffer);
            GlCalls.bufferSubData(GLES20.GL_ARRAY_BUFFER, 0, size, data, offset);
            int index = 0;
            for (int i = first; i < last; i++) {
                RenderState run = (RenderState) items[i];
                renderRun(run, index);
                index += run.count;
            }
            offset += size;
            first = last;
        }
    }

    final void renderRun(RenderState run, int index) {
        if (!run.material.applyUniforms()) {
            return;
        }
        if (run.blend != GraphicsState.mode) {
            GraphicsState.mode = run.blend;
            if (run.blend == 0) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            } else if (run.blend == 1) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            } else {
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
        if (run.order == 1) {
            GLES20.glDrawArrays(GLES20.GL_POINTS, index, run.count);
        } else if (run.order == 2) {
            GLES20.glDrawArrays(GLES20.GL_LINES, index, run.count);
        } else if (run.order == 3) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, index, run.count);
        } else if (run.order == 4) {
            // The index buffer holds four copies of the quad indices, each starting one vertex
            // later, so a run that starts at any vertex finds its copy.
            GlCalls.drawElements(GLES20.GL_TRIANGLES, run.count / 4 * 6, GLES20.GL_UNSIGNED_SHORT,
                    (index / 4 * 6 + (index & 3) * 585 * 6) * 2);
        } else {
            for (int j = 0; j < run.count; j += run.order) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, index + j, run.order);
            }
        }
    }

    /** Starts a primitive of order vertices; the vertices follow through vertex(). */
    final void beginPrimitive(ShaderMaterial material, int order) {
        if (material == null) {
            material = defaultMaterial;
        }
        int bytes = order * VERTEX_BYTES;
        if (next + bytes > data.capacity()) {
            ByteStringBuilder bigger = new ByteStringBuilder().allocateChecked(Math.max(data.capacity() * 2, next + bytes), true);
            data.copyTo(0, bigger, 0, next);
            data = bigger;
        }
        // Fans of more than four vertices are drawn one by one, so any size fits one run.
        if (material == op.material && blend == op.blend && order == op.order
                && (op.count + order) * VERTEX_BYTES <= BUFFER_BYTES) {
            op.count += order;
            return;
        }
        RenderState run;
        if (GraphicsState.matrixStack.getSize() > 0) {
            run = (RenderState) GraphicsState.matrixStack.pop();
        } else {
            run = new RenderState();
        }
        run.material = material;
        run.blend = blend;
        run.order = order;
        run.count = order;
        ops.push(run);
        op = run;
    }

    final void vertex(float x, float y, float u, float v) {
        data.putFloat(next, x * ix + y * jx + tx);
        data.putFloat(next + 4, x * iy + y * jy + ty);
        data.putFloat(next + 8, u);
        data.putFloat(next + 12, v);
        data.putFloat(next + 16, ix);
        data.putFloat(next + 20, iy);
        data.putInt(next + 24, packedColor);
        next += VERTEX_BYTES;
    }

    final void updateColor() {
        float a = alpha * 255.0f;
        packedColor = (int) a << 24 | (int) (blue * a) << 16 | (int) (green * a) << 8 | (int) (red * a);
    }

    public final void setColor(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
        updateColor();
    }

    public final void setAlpha(float a) {
        alpha = a;
        updateColor();
    }

    public final float getAlpha() {
        return alpha;
    }

    /** Writes red, green and blue, and alpha when there is room for it. */
    public final void getColor(float[] out) {
        out[0] = red;
        out[1] = green;
        out[2] = blue;
        if (out.length > 3) {
            out[3] = alpha;
        }
    }

    public final void setBlendMode(int mode) {
        blend = mode;
    }

    public final void setFont(BitmapFont font) {
        this.font = font != null ? font : GraphicsState.defaultFont;
    }

    public final void setTransform(float ix, float iy, float jx, float jy, float tx, float ty) {
        this.ix = ix;
        this.iy = iy;
        this.jx = jx;
        this.jy = jy;
        this.tx = tx;
        this.ty = ty;
    }

    /** Moves to (x, y), then rotates by rz degrees and scales. */
    public final void setTransform(float x, float y, float rz, float sx, float sy) {
        translate(x, y);
        rotate(rz);
        scale(sx, sy);
    }

    /** Applies a matrix on top of the current one. */
    public final void transform(float ix, float iy, float jx, float jy, float tx, float ty) {
        float nix = ix * this.ix + iy * this.jx;
        float niy = ix * this.iy + iy * this.jy;
        float njx = jx * this.ix + jy * this.jx;
        float njy = jx * this.iy + jy * this.jy;
        float ntx = tx * this.ix + ty * this.jx + this.tx;
        float nty = tx * this.iy + ty * this.jy + this.ty;
        setTransform(nix, niy, njx, njy, ntx, nty);
    }

    public final void translate(float x, float y) {
        transform(1.0f, 0.0f, 0.0f, 1.0f, x, y);
    }

    /** Rotates by degrees. */
    public final void rotate(float rz) {
        float c = (float) Math.cos(Math.toRadians(rz));
        float s = (float) Math.sin(Math.toRadians(rz));
        transform(c, -s, s, c, 0.0f, 0.0f);
    }

    public final void scale(float sx, float sy) {
        transform(sx, 0.0f, 0.0f, sy, 0.0f, 0.0f);
    }

    /** The horizontal and vertical scale of the current matrix. */
    public final float[] getScale() {
        return new float[] {(float) Math.hypot(ix, iy), (float) Math.hypot(jx, jy)};
    }

    /** Maps points (x, y pairs) from the target back into the current local coordinates. */
    public final float[] inverseTransform(float[] coords) {
        float det = ix * jy - iy * jx;
        float[] out = new float[coords.length];
        for (int i = 0; i + 1 < coords.length; i += 2) {
            float x = coords[i] - tx;
            float y = coords[i + 1] - ty;
            out[i] = (jy * x - jx * y) / det;
            out[i + 1] = (ix * y - iy * x) / det;
        }
        return out;
    }

    public final void pushMatrix() {
        if (matrixSp + 6 > matrixStack.length) {
            matrixStack = java.util.Arrays.copyOf(matrixStack, matrixStack.length * 2);
        }
        matrixStack[matrixSp] = ix;
        matrixStack[matrixSp + 1] = iy;
        matrixStack[matrixSp + 2] = jx;
        matrixStack[matrixSp + 3] = jy;
        matrixStack[matrixSp + 4] = tx;
        matrixStack[matrixSp + 5] = ty;
        matrixSp += 6;
    }

    public final void popMatrix() {
        matrixSp -= 6;
        setTransform(matrixStack[matrixSp], matrixStack[matrixSp + 1], matrixStack[matrixSp + 2],
                matrixStack[matrixSp + 3], matrixStack[matrixSp + 4], matrixStack[matrixSp + 5]);
    }

    /** Saves the matrix, colour, alpha and blend mode. */
    public final void pushState() {
        if (stateSp + 11 > stateStack.length) {
            stateStack = java.util.Arrays.copyOf(stateStack, stateStack.length * 2);
        }
        float[] saved = {ix, iy, jx, jy, tx, ty, red, green, blue, alpha, blend};
        System.arraycopy(saved, 0, stateStack, stateSp, 11);
        stateSp += 11;
    }

    public final void popState() {
        stateSp -= 11;
        float[] s = stateStack;
        int p = stateSp;
        setTransform(s[p], s[p + 1], s[p + 2], s[p + 3], s[p + 4], s[p + 5]);
        red = s[p + 6];
        green = s[p + 7];
        blue = s[p + 8];
        alpha = s[p + 9];
        blend = (int) s[p + 10];
        updateColor();
    }

    public final void drawLine(float x0, float y0, float x1, float y1, ShaderMaterial material,
            float s0, float t0, float s1, float t1) {
        beginPrimitive(material, 2);
        vertex(x0, y0, s0, t0);
        vertex(x1, y1, s1, t1);
    }

    /** A rectangle textured with the material's (s0, t0)-(s1, t1) part; null draws in the colour. */
    public final void drawRect(float x, float y, float w, float h, ShaderMaterial material,
            float s0, float t0, float s1, float t1) {
        beginPrimitive(material, 4);
        vertex(x, y, s0, t0);
        vertex(x + w, y, s1, t0);
        vertex(x + w, y + h, s1, t1);
        vertex(x, y + h, s0, t1);
    }

    /** A rectangle showing the (sx, sy, sw, sh) pixels of the image. */
    public final void drawImageRect(float x, float y, float w, float h, TextureRegion image,
            float sx, float sy, float sw, float sh) {
        float texW = image.texture.getColorTextureFormat();
        float texH = image.texture.getColorTextureHandle();
        float s0 = (image.regionX + sx) / texW;
        float t0 = (image.regionY + sy) / texH;
        float s1 = (image.regionX + sx + sw) / texW;
        float t1 = (image.regionY + sy + sh) / texH;
        drawRect(x, y, w, h, image.texture, s0, t0, s1, t1);
    }

    /** An ellipse filling the box (x, y, w, h). */
    public final void fillEllipse(float x, float y, float w, float h, ShaderMaterial material) {
        float rx = w / 2.0f;
        float ry = h / 2.0f;
        float cx = x + rx;
        float cy = y + ry;
        int segments = (int) Math.max(12, Math.min(64, (Math.abs(rx) + Math.abs(ry)) / 2));
        beginPrimitive(material, segments);
        for (int i = 0; i < segments; i++) {
            double angle = i * 2.0 * Math.PI / segments;
            float px = (float) Math.cos(angle);
            float py = (float) Math.sin(angle);
            vertex(cx + px * rx, cy + py * ry, 0.5f + px * 0.5f, 0.5f + py * 0.5f);
        }
    }

    public final void drawCircle(float x, float y, float r, ShaderMaterial material) {
        fillEllipse(x - r, y - r, r * 2, r * 2, material);
    }

    /** A convex polygon from x, y pairs. */
    public final void fillPolygon(float[] vertices, ShaderMaterial material) {
        int n = vertices.length / 2;
        if (n < 1) {
            return;
        }
        beginPrimitive(material, n);
        for (int i = 0; i < n; i++) {
            vertex(vertices[i * 2], vertices[i * 2 + 1], 0.0f, 0.0f);
        }
    }

    /** The image with its handle at (x, y). */
    public final void drawImage(TextureRegion image, float x, float y) {
        beginPrimitive(image.texture, 4);
        vertex(image.left + x, image.top + y, image.u1, image.v1);
        vertex(image.right + x, image.top + y, image.u2, image.v1);
        vertex(image.right + x, image.bottom + y, image.u2, image.v2);
        vertex(image.left + x, image.bottom + y, image.u1, image.v2);
    }

    /** The image at (x, y), rotated by rz degrees and scaled. */
    public final void drawImage(TextureRegion image, float x, float y, float rz, float sx, float sy) {
        pushMatrix();
        setTransform(x, y, rz, sx, sy);
        drawImage(image, 0.0f, 0.0f);
        popMatrix();
    }

    /**
     * Text in the current font; alignX and alignY (0..1) pick the point of the text's box that
     * lands on (x, y).
     */
    public final void drawString(String text, float x, float y, float alignX, float alignY) {
        if (font == null) {
            return;
        }
        x -= font.measureAdvance(text) * alignX;
        y -= font.measureWidth(text) * alignY;
        for (int i = 0; i < text.length(); i++) {
            Data glyph = font.getGlyph(text.charAt(i));
            if (glyph == null) {
                continue;
            }
            if (glyph.page < font.pages.length && font.pages[glyph.page] != null) {
                drawImageRect(x + glyph.xoffset, y + glyph.yoffset, glyph.width, glyph.height,
                        font.pages[glyph.page], glyph.x, glyph.y, glyph.width, glyph.height);
            }
            x += glyph.xadvance;
        }
    }
}
