/*
 * Tracks sound ids released from the AudioBackend maps in a static pending list. unloadAll later
 * unloads them from a SoundPool and keeps only the ids whose unload returned false, so they can be
 * tried again. release acts once per handle because it zeroes soundId, and finalize calls it when
 * the handle is collected.
 */
package com.ixdero.horseracing;

import android.media.SoundPool;

import java.util.Vector;

class SoundHandle {
    static Vector loadedSounds = new Vector();

    int soundId = 0;
    String name;

    static void unloadAll(SoundPool soundPool) {
        int size = loadedSounds.size();
        if (size == 0) return ;
        Vector vec = new Vector();
        int i = 0;
        while (i < size) {
            Integer index = (Integer) loadedSounds.elementAt(i);
            if (!soundPool.unload(index.intValue())) {
                vec.add(index);
            }
            ++i;
        }
        loadedSounds = vec;
    }

    int release() {
        if (soundId != 0) {
            AudioBackend.soundsById.remove(Integer.valueOf(soundId));
            AudioBackend.handles.remove(this);
            AudioBackend.handlesByName.remove(name);

            loadedSounds.add(Integer.valueOf(soundId));
            soundId = 0;
        }
        return 0;
    }

    @Override
    protected void finalize() {
        release();
    }
}
