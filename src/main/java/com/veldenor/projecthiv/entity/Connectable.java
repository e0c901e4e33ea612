package com.veldenor.projecthiv.entity;

/**
 * Designed for partner and drifter, but could be used for more entities.
 *
 */
public interface Connectable {

	/**
	 * Called while the player is linked to this entity.
	 */
	public void connect(Player player);
	public boolean hasHIV();
}
