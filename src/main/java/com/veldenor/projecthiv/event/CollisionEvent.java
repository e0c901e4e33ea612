package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Entity;

/**
 * Hands both entities of a collision to each listener, in the order given.
 */
public class CollisionEvent implements GameEvent<CollisionListener>
{
	private final Entity entity1;
	private final Entity entity2;

	public CollisionEvent(Entity entity1, Entity entity2) {
		this.entity1 = entity1;
		this.entity2 = entity2;
	}

	@Override
	public void notify(CollisionListener listener) {
		listener.entityCollided(entity1, entity2);
	}
}
