package com.ixdero.horseracing;

import android.graphics.Bitmap;

/** Decodes an image for upload as a texture. */
abstract class ImageDecoder {

    /** The decoded Bitmap with its width and height in sizeOut, or null when it can't be read. */
    public static Object decode(String path, int[] sizeOut) {
        Bitmap bitmap = Game.getInstance().loadBitmap(path);
        if (bitmap == null) {
            return null;
        }
        sizeOut[0] = bitmap.getWidth();
        sizeOut[1] = bitmap.getHeight();
        return bitmap;
    }
}
