/*
 * Event that keeps one drifter in a final field and forwards it to
 * DrifterDeathListener.drifterDied each time notify runs.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Drifter;

public class DrifterDeathEvent implements GameEvent<DrifterDeathListener>
{
	/**
	 * Set once at construction and never checked for null.
	 */
	private final Drifter drifter;
	
	public DrifterDeathEvent(Drifter drifter) {
		this.drifter = drifter;
	}
	
	@Override
	public void notify(DrifterDeathListener listener) {
		listener.drifterDied(this.drifter);
	}
}
