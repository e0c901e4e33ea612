/*
 * Callback interface that receives both entities involved in one collision.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Entity;

public interface CollisionListener {
	public abstract void entityCollided(Entity entity1, Entity entity2);
}
