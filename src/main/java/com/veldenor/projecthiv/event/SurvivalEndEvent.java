/*
 * Event keeping an int score that notify hands to SurvivalEndListener.survivalModeEnded.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;

public class SurvivalEndEvent implements GameEvent<SurvivalEndListener>
{
	/**
	 * Stored as given; no range check is made.
	 */
	private final int score;
	
	public SurvivalEndEvent(int score) {
		this.score = score;
	}
	
	@Override
	public void notify(SurvivalEndListener listener) {
		listener.survivalModeEnded(this.score);
	}
}
