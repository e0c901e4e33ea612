/*
 * Declares control of a music track: play, pause, stop, looping, volume, seeking to the start,
 * state queries and disposal.
 */
package com.veldenor.framework;

public interface Music 
{
    public void play();

    public void stop();

    public void pause();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public boolean isPlaying();

    public boolean isStopped();

    public boolean isLooping();

    public void dispose();

    public void seekBegin();
}
