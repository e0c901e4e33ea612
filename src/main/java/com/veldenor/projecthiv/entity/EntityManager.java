package com.veldenor.projecthiv.entity;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.Screen;
import com.veldenor.framework.event.EventManager;
import com.veldenor.projecthiv.event.EntityDestroyEvent;
import com.veldenor.projecthiv.event.EntityDestroyListener;
import com.veldenor.projecthiv.event.EntitySpawnEvent;
import com.veldenor.projecthiv.event.EntitySpawnListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for batch interaction with and grouping of entities.
 *
 */
public class EntityManager implements EntitySpawnListener, EntityDestroyListener {

	/**
	 * Lists are created lazily per group.
	 */
	private Map<Entity.Group, ArrayList<Entity>> entityGroups = new HashMap<Entity.Group, ArrayList<Entity>>();
	// All managed entities; used for updates, rendering and purge.
	private ArrayList<Entity> entityList;
	private Screen screen;

	public Entity getEntity(int index) {
		// Index into all entities in spawn order.
		return entityList.get(index);
	}

	public Entity getEntity(Entity.Group group, int index) {
		return getEntityGroup(group).get(index);
	}

	/**
	 * Returns the stored list itself, so callers see later spawns and removals and can change it.
	 */
	public ArrayList<Entity> getEntityGroup(Entity.Group group) {

		// Keep arraylist instances up-to-date with current collections,
		// so they're not copies.
		if (entityGroups.get(group) == null) {
			entityGroups.put(group, new ArrayList<Entity>());
		}
		return entityGroups.get(group);
	}

	/**
	 * Get all entities from an array of groups into one array.
	 *
	 * This is an easy way to get targets for collision detection.
	 *
	 * @param groups Array of groups, e.g. `{ Entity.Group.ENEMIES, ... }`
	 * @return Final list of entities.
	 */
	public ArrayList<Entity> getEntityGroups(Entity.Group[] groups) {

		// Returns a new list, so changes to it do not touch the group lists.
		ArrayList<Entity> finalList = new ArrayList<Entity>();
		for (Entity.Group group : groups) {
			finalList.addAll(getEntityGroup(group));
		}
		return finalList;
	}

	public int totalNonPlayers() {
		int total = entityList.size();
		int numPlayers = getEntityGroup(Entity.Group.PLAYERS).size();
		// Counts only entities outside the PLAYERS group.
		return (total - numPlayers);
	}

	public EntityManager(Screen scene) {

		this.screen = scene;
		entityList = new ArrayList<Entity>();

		// Spawns and removals arrive as events, not as direct calls.
		EventManager.subscribe(EntitySpawnEvent.class, this);
		EventManager.subscribe(EntityDestroyEvent.class, this);
	}

	/**
	 * Passes input to entities that receive it, then updates every entity.
	 */
	public void update(Input input) {

		// Clone the list so it can be modified concurrently.
		ArrayList<Entity> tempList = (ArrayList<Entity>)entityList.clone();
		for(Entity e : tempList) {

			// Only handleInput(Input) is called here, never the touch-event version.
			if (InputReceptor.class.isInstance(e)) {
				((InputReceptor)e).handleInput(input);
			}

			e.update();
		}
	}

	public void render(float interpolation, Graphics g) {

		for (Entity e : entityList) {
			e.render(interpolation, g);
		}
	}

	public void purge() {

		// Remove in reverse to avoid necessity of copying list.
		for (int i = entityList.size() - 1; i >= 0; i--) {
			// Each destroy removes the entity from entityList through entityDestroyed. Walking
			// from the end keeps the lower indices valid.
			entityList.get(i).destroy();
		}
	}

	public void purge(String groupName) {

		// Groups are keyed by enum, so look the group up by its name.
		ArrayList<Entity> targetGroup = null;
		// The name must match an enum constant exactly, including case. Any other name does
		// nothing.
		for (Entity.Group group : Entity.Group.values()) {
			if (group.name().equals(groupName)) {
				// A group that has never spawned an entity has no list yet, so nothing is purged.
				targetGroup = entityGroups.get(group);
			}
		}

		// Make sure group exists.
		if (targetGroup != null) {
			// Remove in reverse to avoid necessity of copying list.
			for (int i = targetGroup.size() - 1; i >= 0; i--) {
				targetGroup.get(i).destroy();
			}
		}
	}

	// $FUTURE: If you wanted to implement object pooling for entities,
	// you'd add it here and in the EntityFactory.

	@Override
	public void entitySpawned(Entity entity) {

		// Add the entity to the app's screen so it will be rendered.
		screen.addChild(entity);
		// Must be set before the entity's first update, which may use the manager.
		entity.setEntityManager(this);

		entityList.add(entity);

		Entity.Group group = entity.getGroup();
		// Lazy group list creation.
		if (entityGroups.get(group) == null) {
			entityGroups.put(group, new ArrayList<Entity>());
		}
		entityGroups.get(group).add(entity);

	}

	@Override
	public void entityDestroyed(Entity entity) {

		entityList.remove(entity);
		// $IMPROVE: If you want to use object pooling here, in place of just
		// removing an object from the list, you'd deactivate it.
		entityGroups.get(entity.getGroup()).remove(entity);
	}

}
