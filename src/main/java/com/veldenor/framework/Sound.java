/*
 * Declares playing a sound at default or given volume, and disposal.
 */
package com.veldenor.framework;

public interface Sound
{
	public void play();

	public void play(float volume);

	public void dispose();
}
