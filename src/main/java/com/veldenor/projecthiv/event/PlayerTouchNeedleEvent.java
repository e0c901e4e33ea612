/*
 * Event pairing a player with a needle; notify hands both, player first, to
 * PlayerTouchNeedleListener.playerTouchedNeedle.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;
import com.veldenor.projecthiv.entity.Needle;
import com.veldenor.projecthiv.entity.Player;

public class PlayerTouchNeedleEvent implements GameEvent<PlayerTouchNeedleListener>
{
	private final Player player;
	private final Needle needle;
	
	/**
	 * Both references are kept as given; neither is checked for null.
	 */
	public PlayerTouchNeedleEvent(Player player, Needle needle) {
		this.player = player;
		this.needle = needle;
	}
	
	@Override
	public void notify(PlayerTouchNeedleListener listener) {
		listener.playerTouchedNeedle(player, needle);
	}
}
