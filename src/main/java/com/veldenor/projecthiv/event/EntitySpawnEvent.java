/*
 * Final event class keeping one entity, which notify forwards to
 * EntitySpawnListener.entitySpawned.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Entity;

public final class EntitySpawnEvent implements GameEvent<EntitySpawnListener>
{
	private final Entity entity;
	
	public EntitySpawnEvent (Entity entity) {
		this.entity = entity;
	}
	
	@Override
	public void notify(EntitySpawnListener listener) {
		listener.entitySpawned(this.entity);
	}
}
