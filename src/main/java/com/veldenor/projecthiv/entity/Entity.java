package com.veldenor.projecthiv.entity;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.event.EntityDestroyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An featureless superclass for all elements in the game world.
 */
public abstract class Entity {

	// All entity classes will use this.  This is poor design for a library,
	// but for a game it should be good enough.
	protected final static Random random = new Random();

	/**
	 * EntityManager keeps one list per group.
	 */
	public enum Group { PLAYERS, ENEMIES, ITEMS }

	/**
	 * Set when the manager handles this entity's spawn event. Until then it is null.
	 */
	protected EntityManager entityManager;

	protected Entity parent;
	private List<Entity> children = new ArrayList<Entity>();

	protected Health health;
	protected Body body;
	protected Physics physics;
	protected Group group;

	protected int offsetX = 0;
	protected int offsetY = 0;
	protected float rotation = 0;
	protected float scale = 1;
	protected double alpha = 1;

	public abstract void update();


	/**
	 * Also resets the angle to 0.
	 */
	public void teleport(int x, int y) {

		orient(x, y, 0);
	}

	/**
	 * Has no effect on entities without a body.
	 */
	public void orient(int x, int y, int angle) {

		if (body != null) {
			body.position(x, y);
			body.setAngle(angle);
		}
	}

	/**
	 * Subclasses that override this must call it to inherit the parent offsets.
	 */
	public void render(float interpolation, Graphics g) {
		// Needed for rendering children.
		if (parent != null) {
			offsetX = parent.offsetX;
			offsetY = parent.offsetY;
		}
	}

	public void setEntityManager(EntityManager entityManager) {

		this.entityManager = entityManager;
	}

	/**
	 * Remove entity immediately.  Provide animation or effects for death if needed.
	 *
	 * Used for e.g. self remove of entity when it collides with an edge.
	 */
	public void destroy() {

		// Removal happens in the event's listeners, such as EntityManager.entityDestroyed, not
		// here.
		EventManager.notify(new EntityDestroyEvent(this));
	}

	/**
	 * Same as destroy(), just semantically different.  Used for when health reaches 0 via attack,
	 * or otherwise when entity is the result of an interaction.
	 */
	public void die() {

		destroy();
	}

	public void addChild(Entity entity) {

		children.add(entity);
		// removeChild does not clear this link.
		entity.parent = this;
	}

	public void removeChild(Entity entity) {

		children.remove(entity);
	}

	public Group getGroup() {

		return this.group;
	}


	// Keep these about as complicated as they need to be.

	// Note that we need this in order to get the *effective* alpha,
	// based on parents' alpha.
	protected double finalAlpha() {

		// Walks up the parent chain, which must not loop. A child at 0.5 under a parent at 0.5
		// ends at 0.25.
		double parentAlpha = (parent != null) ? parent.finalAlpha() : 1;
		return this.alpha * parentAlpha;
	}

	protected double finalRotation() {

		double parentRot = (parent != null) ? parent.finalRotation() : 0;
		return rotation + parentRot;
	}

	protected double finalScale() {

		double parentScale = (parent != null) ? parent.finalScale() : 1;
		return scale * parentScale;
	}


	protected boolean reachedBounds() {

		// True if the body has passed an edge of the screen.
		return ((body != null)
				&& (body.x > AndroidGame.pctWidth(1f)
				|| body.x < 0
				|| body.y > AndroidGame.pctHeight(1f)
				|| body.y < 0
		));
	}


	/**
	 * Bound order does not matter: (4, -4) and (-4, 4) both give values from -4 up to, but not
	 * including, 4.
	 */
	protected static double randomDouble(final double bound1, final double bound2) {
		// Use the lesser of the two bounds for min, and the greater for max.
		final double min = (bound1 < bound2) ? bound1 : bound2,
				max = (bound1 > bound2) ? bound1 : bound2;
		return (min + (random.nextDouble() * (max - min)));
	}


}
