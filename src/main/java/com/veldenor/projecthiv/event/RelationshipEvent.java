/*
 * Event holding an entity and a flag; notify calls relationshipPromoted when the flag is true,
 * otherwise relationshipDemoted.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Entity;

public class RelationshipEvent implements GameEvent<RelationshipListener>
{
	/**
	 * Public final fields, so callers can read them directly but not reassign them.
	 */
	public final Entity entity;
	public final boolean isPromoting;
	
	public RelationshipEvent(Entity entity, boolean isPromotion) {
		this.entity = entity;
		isPromoting = isPromotion;
	}
	
	@Override
	public void notify(RelationshipListener listener) {
		// Exactly one listener method runs per notify call.
		if (isPromoting) listener.relationshipPromoted(entity);
		else listener.relationshipDemoted(entity);
	}
}
