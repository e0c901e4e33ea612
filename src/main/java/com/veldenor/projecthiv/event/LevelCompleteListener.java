/*
 * Callback receiving the level number carried by a LevelCompleteEvent.
 */
package com.veldenor.projecthiv.event;

public interface LevelCompleteListener
{
	public abstract void levelCompleted(int level);
}
