/*
 * Holds one sound file name and plays it through AudioFacade only while AppState.soundEnabled is
 * set. The static methods pass straight to AudioFacade.
 */
package com.ixdero.horseracing;

class SoundEffect {
    String fileName = "";

    public SoundEffect() {
    }

    // Falls back to ".mp3" when the name has no known audio extension.
    public final SoundEffect setFile(String file) {
        fileName = file;
        // Only the name's ending is checked: "jump" becomes "jump.mp3", while "jump.ogg" stays as
        // it is.
        if (!fileName.endsWith("ogg") && !fileName.endsWith("mp3") && !fileName.endsWith("wav")) {
            fileName = file + ".mp3";
        }

        return this;
    }

    public final void play() {
        if (AppState.soundEnabled) {
            AudioFacade.getSetting(fileName, 1);
        }

    }

    public static void stopAll() {
        AudioFacade.stopAll();
    }

    public static void setVolume(float volume) {
        AudioFacade.setVolume(volume);
    }
}
