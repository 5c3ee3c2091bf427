package com.ixdero.horseracing;

/** Represents one sound-effect/music clip path that can play through the audio backend. */
class SoundClip {
  String path = "";
  ResourceHolder handle = null;
  int retryCount = 0;
  int playId = 0;
  float volume = 0;
  int fadeTicks = 0;

  /** Stores the clip path, adding ".mp3" when it has no known audio extension, and loads it. */
  public final SoundClip load(String fileName) {
    path = fileName;
    // A name like "jump" becomes "jump.mp3". The check looks only at the trailing letters, so no
    // dot is needed.
    if (
      path.endsWith("ogg")
      || path.endsWith("mp3")
      || path.endsWith("wav")
    ) {
      // nothing to do
    } else {
      path = fileName + ".mp3";
    }
    tryOpen();
    return this;
  }

  /** Sets the volume to full, which starts the fade-out in fadeOut(). */
  public final void resetVolume() {
    volume = 1.0f;
  }

  /** Releases the current audio handle so this clip can be loaded again. */
  public final void stop() {
    if (handle != null) {
      handle.release();
      handle = null;
      retryCount = 0;
    }
  }

  /** Loads the clip file on demand, giving up after 10 attempts. */
  public final void tryOpen() {
    // At most 10 attempts; the error is reported as the 10th starts. stop() and a successful
    // play() reset the count.
    if (handle == null && retryCount < 10) {
      retryCount++;
      if (retryCount == 10) {
        TextRenderer2.menuScreen.addLine(path);
      }
      handle = AudioFacade.loadSound(path);
      // Moves the screen's loading-timer start, 500 ms later when not paused, so the splash delay
      // counts from this load.
      if (Globals.paused) {
        Globals.loadingStartTime = Engine.getTime();
      } else {
        Globals.loadingStartTime = Engine.getTime() + 500;
      }
      return;
    }
  }

  /**
   * Starts the clip through the audio backend.
   *
   * @param volume Channel passed to the backend and remembered for stopChannel(-1).
   * @param volume2 Second value passed to the backend.
   */
  public final void play(int volume, int volume2) {
    if (handle == null) {
      tryOpen();
      return;
    }

    retryCount = 0;

    if (Globals.soundEnabled) {
      AudioFacade.playClip(handle, volume, volume2);
      // The channel is remembered only when sound is enabled, so stopChannel(-1) targets the last
      // clip actually played.
      playId = volume;
    }
  }

  /**
   * Stops the requested audio channel.
   *
   * @param chan Channel to stop, or -1 for the last one played.
   */
  public final void stopChannel(int chan) {
    if (chan == -1) {
      AudioFacade.stopChannel(playId);
    } else {
      AudioFacade.stopChannel(chan);
    }
  }

  /** Gradually lowers the volume value and stops the clip once it is nearly silent. */
  public final void fadeOut() {
    // Volumes outside (0, 1] skip the fade. 2.0 marks a finished fade, so it does not repeat until
    // resetVolume().
    if (volume <= 0.0f || volume > 1.0f) {
      return;
    }

    fadeTicks++;

    // The volume drops 0.1 every 11 calls, so a fade from 1.0 takes about 10 steps, roughly 110
    // calls.
    if (fadeTicks <= 10) {
      return;
    }

    fadeTicks = 0;
    volume = volume - 0.1f;

    if (volume < 0.1f) {
      stopChannel(-1);
      volume = 2.0f;
    }
  }

}
