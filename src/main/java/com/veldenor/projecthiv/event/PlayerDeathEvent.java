/*
 * Event that keeps one player in a final field and hands it to PlayerDeathListener.playerDied
 * whenever notify is called.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Player;

public class PlayerDeathEvent implements GameEvent<PlayerDeathListener>
{
	/**
	 * Set once at construction; no null check is made.
	 */
	private final Player player;
	
	public PlayerDeathEvent(Player player) {
		this.player = player;
	}
	
	@Override
	public void notify(PlayerDeathListener listener) {
		listener.playerDied(this.player);
	}
}
