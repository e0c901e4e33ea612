/*
 * Callback with two methods; each RelationshipEvent notify calls exactly one of them.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Entity;

public interface RelationshipListener
{
	public abstract void relationshipPromoted(Entity entity);
	public abstract void relationshipDemoted(Entity entity);
}
