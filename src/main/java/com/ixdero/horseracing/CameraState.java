package com.ixdero.horseracing;

/** One light of a canvas: type (0 off), colour, position and range. */
class CameraState {
    int index = 0;
    float[] scale = {1.0f, 1.0f, 1.0f, 1.0f};
    float[] eyePosition = {0.0f, 0.0f, -10.0f, 1.0f};
    float[] resultVector = new float[4];
    float distance = 10.0f;

    public final CameraState self() {
        return this;
    }
}
