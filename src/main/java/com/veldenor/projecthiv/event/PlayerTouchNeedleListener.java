/*
 * Callback receiving the player and needle carried by a PlayerTouchNeedleEvent.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Needle;
import com.veldenor.projecthiv.entity.Player;

public interface PlayerTouchNeedleListener
{
	public abstract void playerTouchedNeedle(Player player, Needle needle);
}
