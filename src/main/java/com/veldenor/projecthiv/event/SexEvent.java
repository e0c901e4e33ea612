/*
 * Event pairing the player with another entity; notify passes both, in that order, to
 * SexListener.sexOccured.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.Player;

public class SexEvent implements GameEvent<SexListener>
{
	private final Player player;
	/**
	 * Typed as Entity, so any entity kind may be the other party.
	 */
	private final Entity other;
	
	public SexEvent(Player player, Entity other) {
		this.player = player;
		this.other = other;
	}
	
	@Override
	public void notify(SexListener listener) {
		listener.sexOccured(this.player, this.other);
	}
}
