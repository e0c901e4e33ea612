/*
 * Builds the game's Music and Sound objects from asset files. Each music asset gets its own player
 * through AndroidMusic. Every sound is loaded into the single SoundPool made in the constructor
 * and wrapped, with the id the pool returns, in an AndroidSound. A failure to open an asset is
 * rethrown as an unchecked exception naming the file.
 */
package com.veldenor.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.veldenor.framework.Audio;
import com.veldenor.framework.Music;
import com.veldenor.framework.Sound;

import java.io.IOException;

/**
 * Music streams from the assets through MediaPlayer; sounds are loaded into one SoundPool.
 */
public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Routes the hardware volume keys to the music stream, which is the same stream the pool
        // plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 sounds from this pool can play at the same time.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public Music createMusic(String fileName) {
        // The descriptor is closed when the try block ends; AndroidMusic hands its file descriptor
        // to the player inside its constructor, before that close.
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    @Override
    public Sound createSound(String fileName) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            // The id returned by load is what AndroidSound later plays and unloads by; the second
            // argument is the load priority.
            return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
