/*
 * Callback that receives the entity carried by an EntityDestroyEvent.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Entity;

public interface EntityDestroyListener {
	public abstract void entityDestroyed(Entity entity);
}
