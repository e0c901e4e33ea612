/*
 * Event carrying no entity, only five ints (id, x, y, angle, relationship) that notify forwards to
 * PreSpawnListener.spawnPrepared.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;

public class PreSpawnEvent implements GameEvent<PreSpawnListener> {
	
	private final int id;
	private final int x;
	private final int y;
	private final int angle;
	private final int relationship;
	
	public PreSpawnEvent(int id, int x, int y, int angle, int relationship) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.relationship = relationship;
	}
	
	/**
	 * Shorthand that fills relationship with 0, so (3, 10, 20, 90) acts like (3, 10, 20, 90, 0).
	 */
	public PreSpawnEvent(int id, int x, int y, int angle) {
		this(id, x, y, angle, 0);
	}
	
	@Override
	public void notify(PreSpawnListener listener) {
		// Values go out in constructor order and none are range-checked.
		listener.spawnPrepared(id, x, y, angle, relationship);
	}

}
