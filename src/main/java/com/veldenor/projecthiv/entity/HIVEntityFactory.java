package com.veldenor.projecthiv.entity;

/**
 * This class handles instantiation of entities.
 *
 * Essentially: this is where those Classes are created, instead of via `new`.
 */
public class HIVEntityFactory implements EntityFactory {


	public HIVEntityFactory() { }

	/**
	 * Ids: 0 Player, 1 Drifter, 2 Partner, 3 Condom, 4 Needle.
	 */
	public Entity spawnEntity(int id) {

		Entity entity;

		if       (id == 0) {

			entity = new Player();
		} else if (id == 1) {

			entity = new Drifter();
		} else if (id == 2) {

			entity = new Partner();
		} else if (id == 3) {

			entity = new Condom();
		} else if (id == 4) {

			entity = new Needle();
		} else {

			// An unknown id throws Error, not Exception, so ordinary catch (Exception) handlers do
			// not catch it.
			throw new Error("Need to add the entity in HIVEntityFactory");
		}

		return entity;
	}

}
