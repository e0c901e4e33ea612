/*
 * Callback receiving the player carried by a PlayerDeathEvent when notified.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Player;

public interface PlayerDeathListener
{
	public abstract void playerDied(Player player);
}
