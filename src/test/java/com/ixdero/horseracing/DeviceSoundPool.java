package com.ixdero.horseracing;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool loads a path or a resource but returns no sound for a file descriptor,
 * which is how a device loads an asset (Game.loadSound): here an asset's descriptor loads as its
 * place in the package, as a path does. Set in robolectric.properties.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        return load("asset@" + descriptor.getStartOffset(), priority);
    }
}
