package com.ixdero.horseracing;

/** The sticks, triggers and 32 buttons of one gamepad. */
class GamepadState {
    float[] leftStick = new float[2];
    float[] rightStick = new float[2];
    float[] triggers = new float[2];
    boolean[] buttons = new boolean[32];

    public final GamepadState init() {
        return this;
    }
}
