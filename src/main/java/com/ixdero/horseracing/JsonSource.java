/*
 * Static relay from integer keys to one shared InputState. Every getter throws
 * NullPointerException until setSource stores a non-null source. The boolean and shifted-int
 * getters add 384 to the key, while both float getters pass it unchanged.
 */
package com.ixdero.horseracing;

abstract class JsonSource {
    static InputState source = null;

    public static int setSource(InputState inputState) {
        source = inputState;
        return 0;
    }

    public static int getInt(int key) {
        return source.getChanges(key);
    }

    public static float getFloat(int key) {
        return source.getXAt(key);
    }

    public static int getBoolean(int key) {
        return source.isDown(key + 384) ? 1 : 0;
    }

    public static int getShiftedInt(int key) {
        return source.getChanges(key + 384);
    }

    public static float getShiftedFloat(int key) {
        return source.getYAt(key);
    }
}
