/*
 * Collects input into 512-slot code arrays: down and pressed flags, a per-round log of codes that
 * went down with a count per code, a 32-slot queue of type-3 keys, touch positions per pointer,
 * pen state and four gamepads. setButton, setTouch and setPen take events, pollPads maps pad
 * buttons to codes 256..383, and touch pointers map to codes from 384. clearChanges empties the
 * log and queue, so getChanges counts only what happened since its last call.
 */
package com.ixdero.horseracing;

class InputState {
  GamepadState[] pads = new GamepadState[4];
  boolean[] down = new boolean[512];
  int changeCount = 0;
  /**
   * Holds 33 codes per round; recordChange drops any after that, count included.
   */
  int[] changed = new int[33];
  /**
   * Times each code went down since clearChanges; only the codes logged in changed are reset
   * there.
   */
  int[] changeCounts = new int[512];
  int eventCount = 0;
  int queueSize = 0;
  /**
   * Set by a type-2 event, which clears down; a later type-1 event clears it again.
   */
  boolean[] pressed = new boolean[512];
  int[] queue = new int[32];
  float firstX = 0.0f;
  float firstY = 0.0f;
  float firstPressure = 0.0f;
  float[] xs = new float[32];
  float[] ys = new float[32];
  float penX = 0.0f;
  float penY = 0.0f;
  float penPressure = 0.0f;

  /**
   * Has to run before pollPads, which reads each pad's arrays; the slots start as null.
   */
  public final InputState init() {
    for (int i = 0; i < 4; i++) {
      pads[i] = new GamepadState().init();
    }
    return this;
  }

  public final void flush() {
  }

  public final void pollPads() {
    for (int i = 0; i < 4; i++) {
      GamepadState sn = pads[i];
      // The first pad that fails to poll ends the loop, so higher pads keep their old state.
      if (!Gamepads.instance().poll(i, sn.leftStick, sn.rightStick, sn.triggers, sn.buttons)) {
        break;
      }
      for (int j = 0; j < 32; j++) {
        // Pad 1 button 3 gives 256 + 32 + 3 = 291.
        int btn = (i) * (32) + 256 + j;
        if (sn.buttons[j]) {
          // Only a rise is logged; releases here clear down without setting pressed.
          if (!down[btn]) {
            down[btn] = true;
            recordChange(btn);
          }
        } else {
          down[btn] = false;
        }
      }
    }
  }

  public final void clearPressed() {
    for (int i = 0; i < 512; i++) {
      pressed[i] = false;
    }
  }

  public final void clearChanges() {
    for (int i = 0; i < changeCount; i++) {
      // Resets just the logged codes rather than all 512 counts.
      changeCounts[changed[i]] = 0;
    }
    changeCount = 0;
    eventCount = 0;
    queueSize = 0;
  }

  public final boolean isDown(int code) {
    // Code 0 and out-of-range codes read as not down.
    if (code > 0 && code < 512) {
      return down[code];
    } else {
      return false;
    }
  }

  // Key 1 and the first touch pointer (384) mirror each other
  public final void setButton(int etype, int key) {
    // Type 1 sets down, type 2 sets pressed, type 3 queues the key, and other types are ignored;
    // for types 1 and 2 key has to lie in 0..511.
    if (etype == 1) {
      // A repeated down for a held key is ignored, so it is counted once.
      if (!down[key]) {
        down[key] = true;
        pressed[key] = false;
        recordChange(key);
        if (key == 1) {
          down[384] = true;
          pressed[384] = false;
          recordChange(384);
        } else {
          if (key == 384) {
            down[1] = true;
            pressed[1] = false;
            recordChange(1);
          }
        }
      }
    } else {
      if (etype == 2) {
        if (!pressed[key]) {
          pressed[key] = true;
          down[key] = false;
          if (key == 1) {
            pressed[384] = true;
            down[384] = false;
          } else {
            if (key == 384) {
              pressed[1] = true;
              down[1] = false;
            }
          }
        }
      } else {
        // Keeps the first 32 type-3 keys of a round; later ones are dropped until clearChanges.
        if (etype == 3 && queueSize < CommonUtils.lengthOf(queue)) {
          queue[queueSize] = key;
          queueSize++;
        }
      }
    }
  }

  public final int getChanges(int code) {
    if (code > 0 && code < 512) {
      return changeCounts[code];
    } else {
      return 0;
    }
  }

  public final void setPen(int key, int pointerId, float x, float y, float pr) {
    // Only key 10 moves the pen; pointerId is not used.
    if (key == 10) {
      penX = x;
      penY = y;
      penPressure = pr;
    }
  }

   public final void recordChange(int code) {
    // A full log ignores the change, keeping changeCounts and changed in step.
    if (changeCount == CommonUtils.lengthOf(changed)) {
      return;
    }
    changeCounts[code]++;
    changed[changeCount] = code;
    changeCount++;
  }

  public final void setTouch(int key, int pointerId, float x, float y) {
    if (key == 7) {
      // Pointer n maps to code 384+n, so pointer 0 also drives key 1 through setButton.
      setButton(1, 384+pointerId);
    } else {
      if (key == 8) {
        // Release keeps the last position
        setButton(2, 384+pointerId);
        return;
      }
      // Key 9 only moves the position; any other key changes nothing.
      if (key != 9) {
        return;
      }
    }
    // pointerId has to be in 0..31 to fit xs and ys.
    xs[pointerId] = x;
    ys[pointerId] = y;
    if (pointerId == 0) {
      firstX = x;
      firstY = y;
    }
  }

  public final float getXAt(int pos) {
    // Out-of-range pointers read as 0, here and in getYAt.
    if (pos >= 0 && pos < 32) {
      return xs[pos];
    } else {
      return 0.0f;
    }
  }

  public final float getYAt(int pos) {
    if (pos >= 0 && pos < 32) {
      return ys[pos];
    } else {
      return 0.0f;
    }
  }
}
