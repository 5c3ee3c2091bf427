package com.ixdero.horseracing;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sounds in a SoundPool played on 32 channels, and one music track in a MediaPlayer. A sound or
 * music file that can't be opened plays nothing.
 */
class AudioBackend {
    static Map<Integer, SoundHandle> soundsById = new HashMap<Integer, SoundHandle>();
    static List<SoundHandle> handles = new ArrayList<SoundHandle>();
    static Map<String, SoundHandle> handlesByName = new HashMap<String, SoundHandle>();

    SoundPool pool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
    int[] streams = new int[32];
    float[] volumes = new float[32];
    MediaPlayer music = null;
    float musicVolume = 1.0f;
    boolean musicPaused = false;

    AudioBackend() {
        for (int i = 0; i < 32; i++) {
            volumes[i] = 1.0f;
        }
    }

    /** Loads a sound; null when the file can't be opened. */
    final SoundHandle load(String path) {
        SoundHandle.unloadAll(pool);
        int soundId = Game.getInstance().loadSound(pool, path);
        if (soundId == 0) {
            return null;
        }
        SoundHandle handle = new SoundHandle();
        handle.soundId = soundId;
        handle.name = path;
        soundsById.put(soundId, handle);
        handles.add(handle);
        handlesByName.put(path, handle);
        return handle;
    }

    /** Plays music, looping when flags has bit 1; the track playing before stops. */
    final int getSetting(String path, int flags) {
        stopAll();
        music = Game.getInstance().openMedia(path);
        if (music == null) {
            return -1;
        }
        music.setLooping((flags & 1) != 0);
        music.setVolume(musicVolume, musicVolume);
        music.start();
        return 0;
    }

    /** Plays a sound on a channel, stopping what the channel played; flags bit 1 loops. */
    final void play(SoundHandle sound, int channel, int flags) {
        if (streams[channel] != 0) {
            pool.stop(streams[channel]);
        }
        float volume = volumes[channel];
        streams[channel] = pool.play(sound.soundId, volume, volume, 0, (flags & 1) != 0 ? -1 : 0, 1.0f);
    }

    final void setChannelVolume(int channel, float volume) {
        volumes[channel] = volume;
        if (streams[channel] != 0) {
            pool.setVolume(streams[channel], volume, volume);
        }
    }

    final void setVolume(float volume) {
        musicVolume = volume;
        if (music != null) {
            music.setVolume(volume, volume);
        }
    }

    final void stopChannel(int channel) {
        if (streams[channel] != 0) {
            pool.stop(streams[channel]);
            streams[channel] = 0;
        }
    }

    /** Stops the music. */
    final void stopAll() {
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
        musicPaused = false;
    }

    final void suspend() {
        pool.autoPause();
        if (music != null && music.isPlaying()) {
            music.pause();
            musicPaused = true;
        }
    }

    final void resume() {
        pool.autoResume();
        if (music != null && musicPaused) {
            music.start();
        }
        musicPaused = false;
    }
}
