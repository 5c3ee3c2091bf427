/*
 * Adapts GLES20 calls to the shapes the renderer passes: NativeBuffer data, single object ids and
 * output arrays. Buffer and texture uploads and pixel reads go through bytesOf, which exposes a
 * NativeBuffer's bytes as a ByteBuffer starting at a chosen offset. Generators and deleters wrap
 * one id in a one-element array, and queries write into the caller's array at index 0.
 */
package com.ixdero.horseracing;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

/** OpenGL ES 2.0 calls in the forms the renderer uses: single ids, arrays and NativeBuffer data. */
abstract class GlCalls {

    /**
     * Duplicating gives a view that shares the bytes but has its own position, so setting offset
     * here leaves the NativeBuffer's own position untouched. For example, offset 56 makes GL start
     * reading at the third 28-byte vertex. Null data yields null.
     */
    static ByteBuffer bytesOf(NativeBuffer data, int offset) {
        if (data == null) {
            return null;
        }
        ByteBuffer bytes = data.buffer.duplicate();
        bytes.position(offset);
        return bytes;
    }

    public static void getIntegerValue(int pname, int[] out) {
        GLES20.glGetIntegerv(pname, out, 0);
    }

    public static int createBuffer() {
        // GL fills this one-element array, and its only entry is the new buffer name.
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        return ids[0];
    }

    public static void bufferData(int target, int size, NativeBuffer data, int usage) {
        GLES20.glBufferData(target, size, bytesOf(data, 0), usage);
    }

    public static void bufferSubData(int target, int offset, int size, NativeBuffer data, int dataOffset) {
        GLES20.glBufferSubData(target, offset, size, bytesOf(data, dataOffset));
    }

    /**
     * The last argument is a byte offset into the bound array buffer, not a pointer to client
     * memory.
     */
    public static void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }

    public static void drawElements(int mode, int count, int type, int offset) {
        GLES20.glDrawElements(mode, count, type, offset);
    }

    public static void getShaderStatus(int shader, int pname, int[] out) {
        GLES20.glGetShaderiv(shader, pname, out, 0);
    }

    public static void getProgramStatus(int program, int pname, int[] out) {
        GLES20.glGetProgramiv(program, pname, out, 0);
    }

    public static void getProgramInt(int program, int pname, int[] out) {
        GLES20.glGetProgramiv(program, pname, out, 0);
    }

    /**
     * Android returns the uniform's name as a String, so it is passed back through name[0]; size
     * and type are written at index 0 of their arrays.
     */
    public static void getActiveUniform(int program, int index, int[] size, int[] type, String[] name) {
        name[0] = GLES20.glGetActiveUniform(program, index, size, 0, type, 0);
    }

    public static void uniformMatrix4fv(int location, int count, boolean transpose, float[] value) {
        GLES20.glUniformMatrix4fv(location, count, transpose, value, 0);
    }

    public static void uniform4fv(int location, int count, float[] value) {
        GLES20.glUniform4fv(location, count, value, 0);
    }

    public static void uniform3fv(int location, int count, float[] value) {
        GLES20.glUniform3fv(location, count, value, 0);
    }

    public static int genTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        return ids[0];
    }

    public static int genFramebuffer() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        return ids[0];
    }

    public static void deleteTexture(int id) {
        GLES20.glDeleteTextures(1, new int[] {id}, 0);
    }

    public static void deleteFramebuffer(int id) {
        GLES20.glDeleteFramebuffers(1, new int[] {id}, 0);
    }

    public static void texImage2D(int target, int level, int internalFormat, int width, int height, int border,
            int format, int type, NativeBuffer data) {
        GLES20.glTexImage2D(target, level, internalFormat, width, height, border, format, type, bytesOf(data, 0));
    }

    /** Uploads a decoded image (an android.graphics.Bitmap) with its own size. */
    public static void texImage2DData(int target, int level, int internalFormat, int format, int type, Object bitmap) {
        // internalFormat, format and type are not passed on, because GLUtils takes them and the
        // size from the bitmap. An argument that is not a Bitmap throws ClassCastException.
        GLUtils.texImage2D(target, level, (Bitmap) bitmap, 0);
    }

    /**
     * GL writes the read pixels into data starting at byte offset.
     */
    public static void readPixels(int x, int y, int width, int height, int format, int type, NativeBuffer data, int offset) {
        GLES20.glReadPixels(x, y, width, height, format, type, bytesOf(data, offset));
    }
}
