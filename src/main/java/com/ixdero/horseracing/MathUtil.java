/*
 * Plain abs and max for int and float values.
 */
package com.ixdero.horseracing;

abstract class MathUtil {
    public static int abs(int value) {
        // Integer.MIN_VALUE has no positive int, so -value stays negative for that one input.
        return value < 0 ? -value : value;
    }

    public static float abs(float value) {
        return value < 0.0f ? -value : value;
    }

    public static float max(float a, float b) {
        return a > b ? a : b;
    }
}
