/*
 * Callback receiving the player and the other entity carried by a SexEvent.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.Player;

public interface SexListener
{
	public abstract void sexOccured(Player player, Entity other);
}
