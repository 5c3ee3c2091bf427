/*
 * Builds, copies and multiplies matrices held as 16-float arrays, with the element at row r and
 * column c stored at index c*4+r. The ortho, multiply and transform results go into arrays the
 * caller passes in.
 */
package com.ixdero.horseracing;

/** 4x4 matrices and 4-vectors as float arrays, column by column as GL expects. */
abstract class Matrix4Utils {

    public static float[] identityMatrix() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    public static void orthoMatrix(float left, float right, float bottom, float top, float near, float far, float[] out) {
        float w = right - left;
        float h = top - bottom;
        float d = far - near;
        // All sixteen entries are cleared first, because only the diagonal and the translation are
        // set below.
        for (int i = 0; i < 16; i++) {
            out[i] = 0;
        }
        // Maps the box to -1..1. For example, left 0 and right 800 give a scale of 2/800 and a
        // translation of -(800+0)/800 = -1, so x=0 lands at -1 and x=800 lands at 1.
        out[0] = 2 / w;
        out[5] = 2 / h;
        out[10] = -2 / d;
        out[12] = -(right + left) / w;
        out[13] = -(top + bottom) / h;
        out[14] = -(far + near) / d;
        out[15] = 1;
    }

    public static void copyMatrix(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, 16);
    }

    /** out = a × b; out may be neither a nor b. */
    public static void multiplyMatrices(float[] a, float[] b, float[] out) {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    // Row of a times column of b. Because out is written entry by entry, an out
                    // that is the same array as a or b would be read after it had been
                    // overwritten.
                    sum += a[k * 4 + row] * b[col * 4 + k];
                }
                out[col * 4 + row] = sum;
            }
        }
    }

    public static void copyVector4(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, 4);
    }

    /** out = m × v for a 4-vector v. */
    public static void transformVector(float[] m, float[] v, float[] out) {
        for (int row = 0; row < 4; row++) {
            out[row] = m[row] * v[0] + m[4 + row] * v[1] + m[8 + row] * v[2] + m[12 + row] * v[3];
        }
    }
}
