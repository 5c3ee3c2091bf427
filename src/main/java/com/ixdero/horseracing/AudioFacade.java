/*
 * Static front for a swappable audio backend: names are resolved to asset paths before loading or
 * reading settings, and the other calls forward to the backend. setBackend has to run first, since
 * backend starts as null.
 */
package com.ixdero.horseracing;

abstract class AudioFacade {
  static AudioBackend backend;

  public static ResourceHolder loadSound(String name) {
    SoundHandle as = backend.load(AssetPath.resolve(name));
    // A failed load gives null, not an empty holder.
    if (as != null) {
      return new ResourceHolder().setResource(as);
    } else {
      return null;
    }
  }

  public static int getSetting(String name, int key) {
    return backend.getSetting(AssetPath.resolve(name), key);
  }

  public static int playClip(ResourceHolder s, int channel, int flags) {
    // A null holder or one with no resource plays nothing.
    if (s != null && s.resource != null) {
      backend.play(s.resource, channel, flags);
    }
    return 0;
  }

  public static int setBackend(AudioBackend be) {
    backend = be;
    return 0;
  }

  public static int setChannelVolume(int channel, float volume) {
    backend.setChannelVolume(channel, volume);
    return 0;
  }

  public static int setVolume(float volume) {
    backend.setVolume(volume);
    return 0;
  }

  public static int stopChannel(int channel) {
    backend.stopChannel(channel);
    return 0;
  }

  public static int stopAll() {
    backend.stopAll();
    return 0;
  }
}
