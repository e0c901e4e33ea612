/*
 * Turns spawn requests into PreSpawnEvents and builds the entities they announce. prime reads
 * fixed spawns from JSON, hatch unpacks flat id/x/y/angle arrays, and update ticks each Spawner.
 * spawnPrepared creates an entity from the factory, places it and publishes an EntitySpawnEvent.
 * The constructor subscribes to PreSpawnEvent, and nullify ends that subscription.
 */
package com.veldenor.projecthiv.entity;

import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.event.EntitySpawnEvent;
import com.veldenor.projecthiv.event.PreSpawnEvent;
import com.veldenor.projecthiv.event.PreSpawnListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpawnSystem implements PreSpawnListener{

	protected EntityFactory entityFactory;
	
	private Spawner spawners[];
	
	private JSONArray instantSpawns;
	
	public SpawnSystem(EntityFactory entityFactory) {
		this.entityFactory = entityFactory;
		EventManager.subscribe(PreSpawnEvent.class, this);
	}
	
	public void initialize(Spawner[] spawners, JSONArray instantSpawns) {
		this.spawners = spawners;
		this.instantSpawns = instantSpawns;
	}
	
	public void initialize() {
		initialize(null, null);
	}

	
	/**
	 * Each entry needs an "id". A missing pctX or pctY defaults to a random screen fraction, a
	 * missing angle to a random whole degree from 0 to 359, and a missing relationship to 0. Any
	 * JSON error is rethrown as an Error.
	 */
	public void prime() {
		if (instantSpawns == null 
				|| instantSpawns.length() == 0) return;
		try {
			for (int i=0; i<instantSpawns.length(); ++i) {
				JSONObject instantSpawn = instantSpawns.getJSONObject(i);
				int id = instantSpawn.getInt("id");
				
				float pctX = (float) Math.random();
				if (instantSpawn.has("pctX")) {
					pctX = (float) instantSpawn.getDouble("pctX");
				}
				float pctY = (float) Math.random();
				if (instantSpawn.has("pctY")) {
					pctY = (float) instantSpawn.getDouble("pctY");
				}
				
				int angle = (int) (Math.random() * 360);
				if (instantSpawn.has("angle")) {
					angle = instantSpawn.getInt("angle");
				}
				
				int relationship = 0;
				if (instantSpawn.has("relationship")) {
					relationship = instantSpawn.getInt("relationship");
				}
				
				EventManager.notify( 
						new PreSpawnEvent(id,
						AndroidGame.pctWidth(pctX), AndroidGame.pctHeight(pctY),
						angle, relationship));
			}
		} catch (JSONException e) {
			throw new Error("JSON ERROR!");
		}
	}
	/**
	 * Reads the array in groups of four and skips a trailing partial group, so an array of length
	 * 9 gives 2 spawns.
	 */
	public int hatch(int[] batch) {
		int numOfSpawns = (batch.length / 4);
		
		for (int i=0; i<batch.length/4; ++i) {
			int startIndex = i * 4;
			int id = batch[startIndex + 0];
			int x = batch[startIndex + 1];
			int y = batch[startIndex + 2];
			int angle = batch[startIndex + 3];
			
			EventManager.notify(new PreSpawnEvent(id, x, y, angle));
		}
		
		return numOfSpawns;
	}
	
	public void update() {
		for (Spawner spawner : spawners) {
			spawner.update();
		}
	}
	
	/**
	 * False for an empty array; true only when every spawner reports depleted.
	 */
	public boolean depletedAllSpawners() {
		boolean result = false;
		if (spawners.length != 0) {
			for (Spawner spawner : spawners) {
				if (!spawner.isDepleted()) return result;
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Relationship progress is applied only when the factory returns a Partner.
	 */
	public void spawnPrepared(int id, int x, int y, int angle, int relationship) {
		Entity newSpawn = entityFactory.spawnEntity(id);
		newSpawn.orient(x, y, angle);
		if (newSpawn instanceof Partner) {
			((Partner) newSpawn).setRelationshipProgress(relationship);
		}
		EventManager.notify(new EntitySpawnEvent(newSpawn));
	}

	public void nullify() {
		EventManager.unsubscribe(PreSpawnEvent.class, this);
		spawners = null;
	}
	
}
