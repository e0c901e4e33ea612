/*
 * Event keeping a level number that notify passes unchanged to
 * LevelCompleteListener.levelCompleted.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;

public class LevelCompleteEvent implements GameEvent<LevelCompleteListener>
{
	/**
	 * Stored without range checks, so zero or negative values pass through.
	 */
	private final int level;
	
	public LevelCompleteEvent(int level) {
		this.level = level;
	}
	
	@Override
	public void notify(LevelCompleteListener listener) {
		listener.levelCompleted(this.level);
	}
}
