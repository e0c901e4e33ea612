/*
 * Callback that receives the entity carried by an EntitySpawnEvent.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Entity;

public interface EntitySpawnListener {
	public abstract void entitySpawned(Entity entity);
}
