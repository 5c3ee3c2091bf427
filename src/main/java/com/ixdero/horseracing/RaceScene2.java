/*
 * Draws a column of three symbol rows inside a clipped box and steps a phase machine once per draw
 * call. history holds 1-based symbol ids, the first three filling the rows; advance scrolls the
 * rows by velocity and, each time the offset passes half a row, shifts history and pushes a new
 * symbol in front. start arms a run through phases 1, 6, 2, 3, 4 and 5 back to idle phase 0.
 * Sizes, base position and difficulty are static, so all instances share them.
 */
package com.ixdero.horseracing;

class RaceScene2 {
  /**
   * Has to stay within 1..10, since loops index history up to historySize-1.
   */
  static int historySize;
  /**
   * Chooses the background colour and which symbol ids drawLanes shows; 1 shows all of them.
   */
  static int difficulty;
  static int baseY;
  static int baseX;
  static int width;
  static int height;

  /**
   * Newest symbol first; entries 0..2 are drawn as the top, middle and bottom rows.
   */
  int[] history = new int[10];
  int targetX = 0;
  int targetY = 0;
  int lane = 0;
  boolean blinkOn = false;
  int phase = 0;
  int phaseDuration = 2000;
  /**
   * Middle-row wobble used only while blinkOn is set; start zeroes it and swaySpeed.
   */
  int swayX = 0;
  int swaySpeed = 0;
  float laneSpacing = 40.0f;
  int scrollOffset = 0;
  int phaseStart = 0;
  /**
   * Set by advance once the chosen symbol has been pushed; phase 4 then slows toward the stop.
   */
  boolean fastForward = false;
  /**
   * 0 until phase 5 snaps the offset, then 1 while backing off to rest.
   */
  int flagCount = 0;
  float velocity = 0.0f;
  float maxVelocity = 10.0f;
  /**
   * Per-frame velocity step; with 10 the brake floor is 80 and the settle window is 20.
   */
  int accel = 10;
  int cruiseSpeed = 50;

  public final RaceScene2 setTarget(int x, int y) {
    // Seed the history with 1..historySize
    for (int i = 0; i <= RaceScene2.historySize - 1; i = (i) + (1)) {
      history[i] = i + 1;
    }
    targetX = x;
    targetY = y;
    // difficulty is static, so this resets it for every instance.
    RaceScene2.difficulty = 1;
    // Ten pushes overwrite the seeded ids with random ones.
    fillHistory();
    return this;
  }

  public final int draw() {
    TextRenderer2.renderer.pushState();
    TextRenderer2.renderer.translate(targetX, targetY);
    // Clip rectangle in screen pixels: x and width scale by TileBoard.scaleX, y and height by
    // TileBoard.largePayout, each vertical value shifted by topInset*offsetY.
    TextRenderer2.renderer.setClipRect(((((int)((RaceScene2.baseX + targetX)*TileBoard.scaleX)) - (0))), ((((int)(((TextRenderer2.topInset) * (TextRenderer2.offsetY))+(RaceScene2.baseY + targetY)*TileBoard.largePayout)) - (0))), ((((int)((RaceScene2.width)*TileBoard.scaleX)) - (0))), ((((int)(((TextRenderer2.topInset) * (TextRenderer2.offsetY))+(RaceScene2.height)*TileBoard.largePayout)) - (0))));
    if (RaceScene2.difficulty == 1) {
      TextRenderer2.renderer.setColor(TileBoard.primaryRed, TileBoard.animStep, TileBoard.animTime);
    } else if (RaceScene2.difficulty == 2) {
      TextRenderer2.renderer.setColor(TileBoard.accentRed, TileBoard.accentGreen, TileBoard.accentBlue);
    } else if (RaceScene2.difficulty == 3) {
      TextRenderer2.renderer.setColor(TileBoard.borderRed, TileBoard.borderGreen, TileBoard.borderBlue);
    } else if (RaceScene2.difficulty == 4) {
      TextRenderer2.renderer.setColor(TileBoard.textRed, TileBoard.angleX, TileBoard.angleY);
    }
    TextRenderer2.renderer.drawRect(0.0f, 0.0f, RaceScene2.width, RaceScene2.height, null, 0.0f, 0.0f, 1.0f, 1.0f);
    if (phase == 0) {
      drawLanes(false);
    } else if (phase == 1) {
      phaseStart = Engine.getTime();
      fastForward = false;
      flagCount = 0;
      // Phase 6 lasts one frame, so the spin opens with one backward step of accel before cruise
      // speed.
      phase = 6;
      velocity = -(accel);
      scrollOffset = 0;
      maxVelocity = 10.0f;
      advance(0);
      drawLanes(false);
    } else if (phase == 6) {
      phase = 2;
      velocity = cruiseSpeed;
      advance(0);
      drawLanes(false);
    } else if (phase == 2) {
      advance(0);
      drawLanes(true);
      // The spin lasts phaseDuration milliseconds from phaseStart, 2000 by default.
      if ((Engine.getTime() - phaseStart) > phaseDuration) {
        phase = 3;
      }
    } else if (phase == 3) {
      velocity = (velocity) - (accel);
      // With the defaults, 50 - 10 = 40 is already at most 80, so velocity jumps to 80 and phase 4
      // starts on the first frame.
      if (velocity <= ((accel) * (8))) {
        phase = 4;
        velocity = (accel) * (8);
      }
      advance(0);
      drawLanes(false);
    } else if (phase == 4) {
      int sel = 0;
      if (fastForward) {
        velocity = (accel) * (2);
        if (scrollOffset > ((accel) * (2))) {
          phase = 5;
        }
      } else {
        // Until fastForward, lane is passed to advance so the next wrapped row gets that symbol;
        // with lane 0 advance keeps pushing random ones.
        sel = lane;
      }
      advance(sel);
      drawLanes(false);
    } else if (phase == 5) {
      // With accel 10 and height 123, the snap frame sets 20 then advances by 20 to 40; later
      // frames step 30, 20, 10, 0, and at 0 the reel stops and returns to idle.
      if (flagCount == 1) {
        velocity = -(accel);
        if (scrollOffset <= 0) {
          velocity = 0.0f;
          phase = 0;
          maxVelocity = 10.0f;
          TileBoard.backHorse.play(0, 0);
        }
      }
      // Checked after the flagCount 1 branch, so the backward motion starts on the frame after the
      // snap.
      if (flagCount == 0 && scrollOffset >= -((accel) * (2)) && scrollOffset <= (accel) * (2)) {
        flagCount = 1;
        scrollOffset = (accel) * (2);
      }
      advance(0);
      drawLanes(false);
    }
    TextRenderer2.renderer.popState();
    return 0;
  }

  public final int finish() {
    return 0;
  }

  /**
   * Each of the ten pushes shifts entries 0..historySize-2 one slot back, dropping the last, and
   * puts a random id at the front.
   */
  public final void fillHistory() {
    for (int i = 1; i <= 10; i++) {
      int j = RaceScene2.historySize - 1;
      while (j >= 1) {
        history[j] = history[(j) - (1)];
        j--;
      }
      // The +1 keeps ids 1-based, matching the history - 1 image indexes in drawLanes.
      history[0] = ((int)RandomUtil.nextFloatUpTo(RaceScene2.historySize)) + 1;
    }
  }

  /**
   * dur is compared with differences of Engine.getTime in phase 2. The next draw picks up phase 1.
   */
  public final void start(int dur) {
    phaseDuration = dur;
    phase = 1;
    blinkOn = false;
    swayX = 0;
    swaySpeed = 0;
  }

  /**
   * Rows sit at height/2 - 2*laneSpacing, height/2 and height/2 + 2*laneSpacing. With the slots'
   * height 123 and spacing 40 that gives -19, 61, 141. Difficulty 2 shows symbols 5..8, 3 shows
   * 8..10, and 4 shows 5..10.
   */
  public final void drawLanes(boolean blinkEff) {
    // rowY starts at the centre so lane 0 lands 2*laneSpacing above it; lane 1 resets to the
    // centre before lane 2 adds the same amount below.
    int rowY = RaceScene2.height / 2;
    if (blinkOn) {
      TextRenderer2.renderer.setColor(TileBoard.offsetG, TileBoard.offsetH, TileBoard.delayTime);
      TextRenderer2.renderer.drawRect(0, 0, RaceScene2.width, RaceScene2.height, null, 0.0f, 0.0f, 1.0f, 1.0f);
    }
    // This loop variable hides the lane field.
    for (int lane = 0; lane <= 2; lane++) {
      if (lane == 0) {
        rowY -= laneSpacing * 2;
      }
      if (lane == 1) {
        rowY = RaceScene2.height / 2;
      }
      if (lane == 2) {
        rowY += laneSpacing * 2;
      }
      TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
      // blinkEff is true only in phase 2, so spinning rows draw fastImages and other phases draw
      // buttons.
      if (blinkEff) {
        if (RaceScene2.difficulty == 1) {
          TileBoard.fastImages[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
        } else if (RaceScene2.difficulty == 2) {
          if (history[lane] > 4 && history[lane] < 9) {
            TileBoard.fastImages[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
          }
        } else if (RaceScene2.difficulty == 3) {
          if (history[lane] > 7 && history[lane] <= 10) {
            TileBoard.fastImages[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
          }
        } else if (RaceScene2.difficulty == 4) {
          if (history[lane] > 4 && history[lane] <= 10) {
            TileBoard.fastImages[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
          }
        }
      } else {
        if (blinkOn && lane == 1) {
          swayX += swaySpeed;
          // Reverses once swayX leaves -5..5, so the swing goes just past those bounds.
          if (swayX > 5 || swayX < -5) {
            swaySpeed = -(swaySpeed);
          }
          if (RaceScene2.difficulty == 1) {
            TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, swayX, 1.0f, 0.9f);
          } else if (RaceScene2.difficulty == 2) {
            if (history[lane] > 4 && history[lane] < 9) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, swayX, 1.0f, 0.9f);
            }
          } else if (RaceScene2.difficulty == 3) {
            if (history[lane] > 7 && history[lane] <= 10) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, swayX, 1.0f, 0.9f);
            }
          } else if (RaceScene2.difficulty == 4) {
            if (history[lane] > 4 && history[lane] <= 10) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, swayX, 1.0f, 0.9f);
            }
          }
        } else {
          if (RaceScene2.difficulty == 1) {
            TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
          } else if (RaceScene2.difficulty == 2) {
            if (history[lane] > 4 && history[lane] < 9) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
            }
          } else if (RaceScene2.difficulty == 3) {
            if (history[lane] > 7 && history[lane] <= 10) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
            }
          } else if (RaceScene2.difficulty == 4) {
            if (history[lane] > 4 && history[lane] <= 10) {
              TileBoard.buttons[(history[lane]) - (1)].drawClipped(75, ((int)scrollOffset)+rowY, 0, 1.0f, 0.9f);
            }
          }
        }
      }
    }
  }

  /**
   * With height 123 and spacing 40 the limit is 41.5: an offset of 61 wraps to -19 and the top
   * symbol moves to the middle row. Only a positive overshoot wraps; negative velocity just lowers
   * the offset.
   */
  public final void advance(int op) {
    this.scrollOffset = (int)(scrollOffset + velocity);
    if (scrollOffset > (((RaceScene2.height) - (laneSpacing)) / 2.0f)) {
      this.scrollOffset = (int)(scrollOffset - laneSpacing * 2);
      int j = RaceScene2.historySize - 1;
      while (j >= 1) {
        history[j] = history[(j) - (1)];
        j--;
      }
      // op 0 means random; any other value is the chosen symbol and sets fastForward.
      if (op == 0) {
        history[0] = ((int)RandomUtil.nextFloatUpTo(RaceScene2.historySize)) + 1;
      } else {
        fastForward = true;
        history[0] = op;
      }
    }
  }
}
