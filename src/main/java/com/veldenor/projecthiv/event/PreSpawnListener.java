/*
 * Callback receiving the five int values carried by a PreSpawnEvent.
 */
package com.veldenor.projecthiv.event;

public interface PreSpawnListener {
	public abstract void spawnPrepared(int id, int x, int y, int angle, int relationship);
}
