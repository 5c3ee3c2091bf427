package com.ixdero.horseracing;

/**
 * Abstract base class for screens drawn at a fixed design resolution.
 * Provides the shared loading splash, touch tracking with inertia and tap detection.
 */
abstract class BaseScreen {

  /** Design width used for coordinate scaling */
  int designWidth = 480;
  /** Design height used for coordinate scaling */
  int designHeight = 800;

  /** Time in ms during which only the loading screen is drawn */
  int delayMs = 0;
  /**
   * Set false by setDesignSize(); no other use of it appears in this class.
   */
  boolean ready = false;

  /** When true, the back key or a pending back request leaves the screen */
  boolean escapeEnabled = false;

  /** When true, only the loading screen is drawn */
  boolean autoFinish = true;
  /** Touch/pen X position in the scene's coordinate system */
  int logoX = 0;
  /** Tracked touch X position, following logoX while dragging */
  float touchX = 0;
  /** Touch/pen Y position in the scene's coordinate system */
  int logoY = 0;
  /** Tracked touch Y position, following logoY while dragging */
  float touchY = 0;

  /** Touch X position where the press began, used to tell taps from drags */
  float downX = 0;
  /** Horizontal drag velocity from the frame-to-frame touch delta */
  float velocityX = 0;
  /** Touch Y position where the press began, used to tell taps from drags */
  float downY = 0;
  /** Vertical drag velocity from the frame-to-frame touch delta */
  float velocityY = 0;

  /** Last touch point [x, y] transformed into scene coordinates */
  float[] touchPoint = Util.emptyFloatArray;
  /** Factor applied to the velocity each frame after release (0.0 = instant stop, 1.0 = no friction) */
  float friction = 0.8f;

  /**
   * Scroll offset that handleInput() advances by the velocity on every call, so it keeps gliding
   * after release while friction decays the velocity.
   */
  float posY = 0;
  float posX = 0;

  /**
   * True while the loading splash was drawn this frame; update() clears it once the splash checks
   * pass.
   */
  boolean drawing = false;

  /**
   * False while the start delay runs and true while autoFinish holds the splash.
   */
  boolean swiped = false;

  public final BaseScreen self() {
    return this;
  }

  /**
   * Updates the cached touch coordinates from the latest touch event.
   */
  public final int updateTouchPoint() {
    // The scaled matrix stays pushed when this returns, so endFrame() must follow to pop it.
    Globals.renderer.pushMatrix();
    Globals.renderer.scale(Globals.offsetX, Globals.offsetY);
    float[] point = TextRenderer2.renderer.inverseTransform(new float[]{
      JsonSource.getFloat(0), JsonSource.getShiftedFloat(0) });
    touchPoint = point;
    logoX = (int)(point[0]);
    logoY = (int)(point[1]);
    return 0;
  }

  /**
   * Restores the renderer transform.
   */
  public final int endFrame() {
    Globals.renderer.popMatrix();
    return 0;
  }

  /**
   * Shared loading screen.
   * Draws a dark overlay with a centered logo, "Loading.." text, and a rotating sprite.
   */
  public final void drawLoading() {
    // Spinner angle: it drops 5 per frame and wraps to 360 once below 0, so one turn takes 72
    // frames.
    Globals.tapCount = Globals.tapCount - 5;
    if (Globals.tapCount < 0) {
      Globals.tapCount = 360;
    }

    drawing = true;
    Globals.renderer.setAlpha(1.0f);
    Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
    Globals.renderer.pushMatrix();
    TextRenderer2.renderer.pushMatrix();
    Globals.renderer.setFont(Globals.talkFont);
    Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
    TextRenderer2.renderer.drawRect(0.0f, 0.0f, 480.0f, 800.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);

    Globals.renderer.pushMatrix();
    // The first call only loads the logo; it is drawn from the next frame on.
    if (Globals.mainLogo == null) {
      Globals.mainLogo = TextureRegion.loadSprite("main_logo.png", 0.5f, 0.5f, 3, null);
    } else {
      Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
      TextRenderer2.renderer.drawImage(TextRenderer2.mainLogo, designWidth / 2, designHeight / 2, 0f, 0.8f, 0.8f);
    }
    Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
    Globals.talkFontLoader.drawText("    Loading..", designWidth / 2, designHeight / 2 + 90, 2, 2,
      1.0f, 1.0f, 0, 800, 0f);
    Globals.renderer.popMatrix();

    Globals.renderer.pushMatrix();
    Globals.renderer.translate(
      (Engine.getWidth() / Globals.offsetX) / 2.0f - 55f,
      (Engine.getHeight() / Globals.offsetY) / 2.0f + 88f
    );
    Globals.renderer.rotate(Globals.tapCount);

    Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
    // Same lazy load as the main logo, so the spinner first appears one frame later.
    if (TextRenderer2.logoText == null) {
      TextRenderer2.logoText = TextureRegion.loadSprite("wait_logoTxt.png", 0.5f, 0.5f, 3, null);
    } else {
      TextRenderer2.renderer.drawImage(TextRenderer2.logoText, 0, 0);
    }
    Globals.renderer.popMatrix();
    Globals.renderer.popMatrix();
    TextRenderer2.renderer.popMatrix();

  }

  /**
   * Sets the renderer to design-resolution scale, then draws the loading splash.
   */
  public int enter() {
    // update() and drawTouchFeedback() measure delayMs from Globals.loadingStartTime.
    Globals.loadingStartTime = Engine.getTime();

    Globals.renderer.pushMatrix();
    Globals.renderer.scale(Globals.offsetX, Globals.offsetY);

    drawLoading();

    Globals.renderer.popMatrix();
    return 0;
  }

  /**
   * Re-arms the loading timer used before the screen becomes interactive.
   */
  public void resetTimer() {
    Globals.loadingStartTime = Engine.getTime();
  }

  /**
   * Hook for subclasses; does nothing here.
   */
  public void onLeave() {}

  /**
   * Per-frame setup for the base screen.
   * Sets up the clip region and scale, clears the screen and shows the loading
   * screen while the delay runs or autoFinish is set.
   */
  public int update() {
    Globals.renderer.setFont(Globals.currentFont);
    // When update() returns 0, the scaled matrix is still pushed; flushFrame() or
    // drawTouchFeedback() must pop it. When it returns 1, it has already popped and flushed.
    TextRenderer2.renderer.setClipRect(0, 0, (int)(designWidth * TextRenderer2.offsetX), (int)(designHeight * TextRenderer2.offsetY));
    Globals.renderer.pushMatrix();
    Globals.renderer.scale(Globals.offsetX, Globals.offsetY);
    Globals.renderer.clear(0.0f, 0.0f, 0.0f, 1.0f);

    if (Engine.getTime() - Globals.loadingStartTime < delayMs) {
      drawLoading();
      swiped = false;
      Globals.renderer.popMatrix();
      Globals.renderer.flush();
      return 1;
    }

    if (autoFinish == true) {
      swiped = true;
      drawLoading();
      Globals.renderer.popMatrix();
      Globals.renderer.flush();
      return 1;
    }

    // Once past the splash, delayMs becomes 0 when paused, otherwise frameCounter. That is the
    // delay the next enter() or resetTimer() waits for.
    if (Globals.paused) {
      delayMs = 0;
    } else {
      delayMs = Globals.frameCounter;
    }

    drawing = false;
    Globals.touchEnabled = true;

    return 0;
  }

  /**
   * Draws a touch feedback indicator while a press is held within the tap distance.
   */
  public final int drawTouchFeedback() {
    // Every path pops the matrix pushed by update() and flushes the frame.
    if (Engine.getTime() - Globals.loadingStartTime < delayMs) {
      Globals.renderer.popMatrix();
      Globals.renderer.flush();
      return 0;
    }

    if (Globals.loaded) {
      // Feedback shows from cursorIndex ms after the press until maxLineWidth ms, while the finger
      // stays within viewportHeight of the press point.
      if (Globals.lineCount != 0 && Engine.getTime() - Globals.lineCount > Globals.cursorIndex) {
        if (Engine.getTime() - Globals.lineCount < Globals.maxLineWidth) {
          if (MathUtil.abs(downY - touchY) < Globals.viewportHeight && MathUtil.abs(downX - touchX) < Globals.viewportHeight) {
            TextRenderer2.renderer.setClipRect(0, 0, (int)(designWidth * TextRenderer2.offsetX), (int)(designHeight * TextRenderer2.offsetY));
            Globals.renderer.setAlpha(0.1f);
            // The radius grows 1 per 40 ms from 35, e.g. 400 ms after the press it is 45.
            TextRenderer2.renderer.drawCircle(logoX, logoY, (Engine.getTime() - TextRenderer2.lineCount) / 40 + 35, null);
            Globals.renderer.setAlpha(1.0f);
          }
        }
      }
    }

    Globals.renderer.popMatrix();
    Globals.renderer.flush();
    return 0;
  }

  /**
   * Sets the active renderer clip to the current design-resolution viewport.
   */
  public final void setViewport() {
    TextRenderer2.renderer.setClipRect(0, 0, (int)(designWidth * TextRenderer2.offsetX), (int)(designHeight * TextRenderer2.offsetY));
  }

  /**
   * Sets the design-resolution size for this screen and refreshes the common scale values used for rendering.
   *
   * @param targetWidth Screen design width in pixels.
   * @param targetHeight Screen design height in pixels.
   */
  public final int setDesignSize(int targetWidth, int targetHeight) {
    designWidth = targetWidth;
    designHeight = targetHeight;

    // Scale factor from design units to device pixels, e.g. Engine.getWidth() of 960 over
    // designWidth 480 gives 2.0.
    Globals.offsetX = (float)Engine.getWidth() / (float)designWidth;
    Globals.offsetY = (float)Engine.getHeight() / (float)designHeight;

    Globals.pivotX = 0.0f;
    Globals.pivotY = 0.0f;

    Globals.lastScale = 0.0f;
    Globals.lastAlpha = 0.0f;

    // The splash is held for 3000 ms after a size change unless paused.
    if (Globals.paused) {
      delayMs = 0;
    } else {
      delayMs = 3000;
    }

    ready = false;
    escapeEnabled = false;
    return 0;
  }

  /**
   * Shared input updater: handles the back request, drag tracking, inertia,
   * and tap (1) / long press (2) / back (3) results.
   */
  public int handleInput() {
    // The back request is checked before any touch handling. Key 27 or a pending shadowEnabled
    // flag both clear the flag, play the click and return 3.
    if (escapeEnabled) {
      if (JsonSource.getInt(27) != 0) {
        Globals.shadowEnabled = false;
        Globals.clickSound.play(0, 0);
        return 3;
      }
      if (Globals.shadowEnabled) {
        Globals.shadowEnabled = false;
        Globals.clickSound.play(0, 0);
        return 3;
      }
    }

    // New press: record its time and origin, and zero the velocity so the earlier inertia stops at
    // once.
    if (JsonSource.getShiftedInt(0) != 0) {
      Globals.lineCount = Engine.getTime();
      touchX = logoX; touchY = logoY;
      downX = logoX;
      velocityX = 0;
      downY = logoY;
      velocityY = 0;
    } else {
      // While held, the velocity is the frame-to-frame delta, and the tracked point catches up
      // with logoX/logoY in one step.
      if (JsonSource.getBoolean(0) != 0) {
        touchPoint = TextRenderer2.renderer.inverseTransform(
          new float[]{ JsonSource.getFloat(0), JsonSource.getShiftedFloat(0) });
        velocityX = logoX - touchX;
        touchX += velocityX;
        velocityY = logoY - touchY;
        touchY += velocityY;

        if (Globals.loaded) {
          // Long press: held between maxLineWidth and maxLineWidth + cursorIndex ms with little
          // movement. Clearing lineCount makes it fire once and keeps the release from also
          // reporting a tap.
          if (Globals.lineCount != 0 && Engine.getTime() - Globals.lineCount > Globals.maxLineWidth) {
            if (Engine.getTime() - Globals.lineCount < Globals.maxLineWidth + Globals.cursorIndex) {
              if (MathUtil.abs(downY - touchY) < Globals.viewportHeight && MathUtil.abs(downX - touchX) < Globals.viewportHeight) {
                Globals.lineCount = 0;
                return 2;
              }
            }
          }
        }
      } else {
        // Release: it counts as a tap only within cursorIndex ms of the press and within
        // viewportHeight of its origin. lineCount is cleared either way.
        if (Globals.lineCount != 0) {
          if (Engine.getTime() - Globals.lineCount < Globals.cursorIndex) {
            if (MathUtil.abs(downY - touchY) < Globals.viewportHeight && MathUtil.abs(downX - touchX) < Globals.viewportHeight) {
              Globals.lineCount = 0;
              return 1;
            }
          }
          Globals.lineCount = 0;
        }
        // Inertia decay, e.g. with friction 0.8 a velocity of 10 becomes 8, then 6.4, then 5.12.
        velocityY = velocityY * friction;
        velocityX = velocityX * friction;
      }
    }

    posY += velocityY;
    posX += velocityX;

    return 0;
  }

  /**
   * Restores the renderer transform after drawing a frame.
   */
  public final int flushFrame() {
    // Pops the matrix that update() left pushed.
    Globals.renderer.popMatrix();
    return 0;
  }
}
