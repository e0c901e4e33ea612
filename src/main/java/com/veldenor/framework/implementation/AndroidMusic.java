/*
 * Keeps isPrepared in step with the MediaPlayer's state so that play, stop and seekBegin only make
 * calls the player accepts. The constructor prepares the player synchronously. stop drops it back
 * to unprepared, and play prepares it again before starting.
 */
package com.veldenor.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.veldenor.framework.Music;

import java.io.IOException;

/**
 * A track played by its own MediaPlayer. After stop() the player must be prepared again, which
 * play() does.
 */
public class AndroidMusic implements Music {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * True only between a successful prepare and the next stop; isStopped reports its inverse.
     */
    private boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            // The synchronous prepare blocks until the player is ready, so the music can be played
            // as soon as the constructor returns.
            mediaPlayer.prepare();
            isPrepared = true;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void play() {
        // A track that is already playing is left as it is.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            // A stopped player can't start until it is prepared again.
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't prepare music", e);
        }
    }

    @Override
    public void stop() {
        // Stopping an unprepared player does nothing, so stop can be called twice, and dispose can
        // call it in any state.
        if (isPrepared) {
            mediaPlayer.stop();
            isPrepared = false;
        }
    }

    @Override
    public void pause() {
        // Pausing only while playing keeps pause away from the states in which MediaPlayer rejects
        // it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return !isPrepared;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void dispose() {
        // Stops first if the player is prepared, then releases it; after release this object must
        // not be used again.
        stop();
        mediaPlayer.release();
    }

    @Override
    public void seekBegin() {
        // Seeking only while prepared means that after stop this does nothing.
        if (isPrepared) {
            mediaPlayer.seekTo(0);
        }
    }
}
