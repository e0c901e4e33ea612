/*
 * Contract for building an entity from a numeric type id.
 */
package com.veldenor.projecthiv.entity;

public interface EntityFactory {

	public Entity spawnEntity(int id);

}
