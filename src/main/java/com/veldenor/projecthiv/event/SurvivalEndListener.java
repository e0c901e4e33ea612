/*
 * Callback receiving the score carried by a SurvivalEndEvent when notified.
 */
package com.veldenor.projecthiv.event;

public interface SurvivalEndListener
{
	public abstract void survivalModeEnded(int score);
}
