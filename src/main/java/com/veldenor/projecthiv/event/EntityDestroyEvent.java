/*
 * Event that keeps one entity in a final field and passes it to
 * EntityDestroyListener.entityDestroyed each time notify is called.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Entity;

public class EntityDestroyEvent implements GameEvent<EntityDestroyListener> {
	
	/**
	 * Set once at construction and passed on without any null check.
	 */
	private final Entity entity;
	
	public EntityDestroyEvent(Entity entity) {
		this.entity = entity;
	}

	@Override
	public void notify(EntityDestroyListener listener) {
		listener.entityDestroyed(entity);
	}

}
