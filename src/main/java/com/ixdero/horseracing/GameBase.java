package com.ixdero.horseracing;

/**
 * Receives the frames and events of the platform. Every method does nothing unless overridden.
 */
abstract class GameBase {
    /** The first frame: the game's resources and the application come up here. */
    public void onStart() {
    }

    public void onUpdate() {
    }

    public void onRender() {
    }

    public void onSuspend() {
    }

    public void onResume() {
    }

    /** The GL context was (re)created: objects of the old context are gone. */
    public void onFrame() {
    }

    /** event 1 key down, 2 key up, 3 key char; code the key code. */
    public void onKeyEvent(int event, int code) {
    }

    /** event 7 touch down, 8 up, 9 move; pointer id and the position in view pixels. */
    public void onTouchEvent(int event, int pointer, float x, float y) {
    }

    public void onPenEvent(int event, int data, float x, float y, float z) {
    }
}
