package com.ixdero.horseracing;

/** Host/game lifecycle bridge that owns renderer, input, and audio handoff. */
class GameHandler extends GameBase {
  SpriteBatch phase = null;
  AudioBackend scene = null;
  InputState renderer = null;

  /**
   * Advances the sprite batch to the next frame.
   */
  @Override
  public final void onFrame() {
    phase.nextFrame();
  }

  public final GameHandler self() {
    return this;
  }

  /**
   * Forwards a key event to the input state; for key 1, codes 432 and 416
   * trigger the display's back and confirm handlers.
   *
   * @param buttonCode  key code
   * @param state       event code
   */
  @Override
  public final void onKeyEvent(int buttonCode, int state) {
    // The input state is updated before the display handlers run, so they see this key.
    renderer.setButton(buttonCode, state);
    if (buttonCode == 1) {
      if (state == 432) {
        Engine.display.onBack();
      } else if (state == 416) {
        Engine.display.onConfirm();
      }
    }
  }

  /**
   * Forwards a pen event to the input state.
   */
  @Override
  public final void onPenEvent(int buttonCode, int state, float pressure, float x, float y) {
    renderer.setPen(buttonCode, state, pressure, x, y);
  }

  /**
   * Renders one frame through the sprite batch.
   */
  @Override
  public final void onRender() {
    Engine.updateViewport(true);
    renderer.flush();
    // A nonzero result wraps the display call in a Graphics2 reset and release; 2 selects the
    // resume-from-sleep path.
    int beginResult = phase.begin();
    if (beginResult != 0) {
      Graphics2.resetState();
    }
    if (beginResult == 2) {
      Engine.display.resumeFromSleep();
    } else {
      Engine.display.resumeNormal();
    }
    if (beginResult != 0) {
      Graphics2.releaseState();
    }
    phase.flush();
    // Pressed flags are cleared after the frame, so each press is seen by exactly one render.
    renderer.clearPressed();
  }

  /** Suspends audio and the display session. */
  @Override
  public final void onSuspend() {
    scene.suspend();
    Engine.display.stopSession();
  }

  /**
   * Sets up the renderer, audio and input backends and starts the display session.
   */
  @Override
  public final void onStart() {
    // All three backends are installed before Engine.init() and setupSession(), which run with
    // them in place.
    Graphics2.setDefaultRenderer(phase = new SpriteBatch());
    Graphics2.setFont(null);
    AudioFacade.setBackend(scene = new AudioBackend());
    JsonSource.setSource(renderer = new InputState().init());

    Engine.updateViewport(false);
    Engine.init();
    Engine.display.setupSession();
  }

  /** Restarts the display session and resumes audio. */
  @Override
  public final void onResume() {
    // Reverse order of onSuspend(): the display session comes back before the audio.
    Engine.display.restartSession();
    scene.resume();

  }

  /**
   * Forwards a touch event to the input state.
   */
  @Override
  public final void onTouchEvent(int width, int height, float scaledDensity, float fontScale) {
    renderer.setTouch(width, height, scaledDensity, fontScale);
  }

  /** Polls input and runs one update of the display session. */
  @Override
  public final void onUpdate() {
    Engine.updateViewport(true);
    renderer.pollPads();
    Engine.display.pauseSession();
    // Changes are cleared only after the session update has seen this poll.
    renderer.clearChanges();
  }

}
