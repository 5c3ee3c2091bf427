package com.ixdero.horseracing;

/**
 * The platform object the engine talks to (Engine.platform): time, update rate, screen size,
 * assets, saved state and gamepads. Game is the one subclass, so instance() is Game.getInstance().
 */
abstract class Gamepads {

    static Gamepads instance() {
        return Game.getInstance();
    }

    /** Installs the delegate that receives every frame and event. */
    abstract void setDelegate(GameBase delegate);

    /** Milliseconds since the game started. */
    abstract int getTime();

    /** Updates per second; 0 runs one update for every rendered frame. */
    abstract void setSpeed(int updatesPerSecond);

    abstract int getViewX();

    abstract int getViewY();

    abstract int getWidth();

    abstract int getHeight();

    /** The text of an asset, or "" when it can't be read. */
    abstract String getString(String path);

    /** The state saved by an earlier version of the game, or "". */
    abstract String getName();

    /** The display modes the device offers: a phone offers no choice. */
    AbstractMarker[] getMarkers() {
        return new AbstractMarker[0];
    }

    /** The desktop display mode: none on a phone. */
    AbstractMarker startup() {
        return null;
    }

    /** Reads pad index into the arrays; false when there is no such pad. No pad is read on Android. */
    boolean poll(int index, float[] leftStick, float[] rightStick, float[] triggers, boolean[] buttons) {
        return false;
    }
}
