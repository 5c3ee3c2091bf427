package com.ixdero.horseracing;

import android.graphics.Bitmap;
import android.opengl.GLES11;
import android.opengl.GLUtils;

/**
 * An image of the old sprite renderer (SpriteBatch): its size and pixels, uploaded to a GL texture
 * when first bound in the current context.
 */
class Bitmap2 {
    /** Every image that may hold a texture of the current context. */
    static java.util.ArrayList<Bitmap2> live = new java.util.ArrayList<Bitmap2>();

    Bitmap bitmap;
    int width;
    int height;
    boolean hasAlpha;
    int textureId;

    final void upload(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.hasAlpha = bitmap.hasAlpha();
        this.textureId = 0;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    final void bind() {
        if (textureId == 0) {
            int[] ids = new int[1];
            GLES11.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
            GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
            GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
            GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);
            live.add(this);
        } else {
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
        }
    }

    /**
     * The GL context is gone (all) or about to change: the textures are forgotten, to be uploaded
     * again on their next bind.
     */
    static void invalidateAll(boolean all) {
        for (Bitmap2 image : live) {
            image.textureId = 0;
        }
        live.clear();
    }
}
