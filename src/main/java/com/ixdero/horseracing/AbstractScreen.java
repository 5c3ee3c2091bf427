package com.ixdero.horseracing;

/**
 * The application: the program creates one subclass and calls initBase, which installs it as
 * Engine.display with a GameHandler that the platform drives. GameHandler calls the bridge methods
 * below, which hand on to the on... methods a subclass overrides.
 */
abstract class AbstractScreen {

    public final void initBase() {
        Engine.display = this;
        Engine.input = new GameHandler().self();
        Engine.platform.setDelegate(Engine.input);
    }

    public int onLoad() {
        return 0;
    }

    public int onUpdate() {
        return 0;
    }

    public int onRender() {
        return 0;
    }

    /** Drawn instead of onRender while the graphics are still loading. */
    public int onStop() {
        return 0;
    }

    public int onPause() {
        return 0;
    }

    public int onResume() {
        return 0;
    }

    /** The window is asked to close. */
    public int onIdle() {
        return 0;
    }

    public int onBackPressed() {
        return 0;
    }

    public int onResize() {
        return 0;
    }

    final void setupSession() {
        onLoad();
    }

    final void pauseSession() {
        onUpdate();
    }

    final void resumeNormal() {
        onRender();
    }

    final void resumeFromSleep() {
        onStop();
    }

    final void stopSession() {
        onPause();
    }

    final void restartSession() {
        onResume();
    }

    /** Key 432, close. */
    final void onBack() {
        onIdle();
    }

    /** Key 416, the Back key. */
    final void onConfirm() {
        onBackPressed();
    }
}
