/*
 * Plays and unloads one sample of a shared SoundPool, using the id the pool returned when the
 * sample was loaded.
 */
package com.veldenor.framework.implementation;

import android.media.SoundPool;

import com.veldenor.framework.Sound;

/**
 * One sound loaded into a SoundPool.
 */
public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play() {
        // Full volume.
        play(1);
    }

    @Override
    public void play(float volume) {
        // The same volume goes to both channels, from 0 to 1, with priority 0, no loop and a
        // normal rate of 1.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}
