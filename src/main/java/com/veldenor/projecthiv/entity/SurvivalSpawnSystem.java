/*
 * Replaces spawner-driven spawning with an endless timed stream. When the countdown reaches zero,
 * poll reweights the odds from what is on the field, a random-sized batch is hatched away from the
 * player, and the next countdown is set. The batch cap grows as batches accumulate. An id 2 spawn
 * is forced whenever the enemy group is empty, and initialize resets all of this for a new run.
 */
package com.veldenor.projecthiv.entity;

import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.event.EntitySpawnEvent;

import java.util.ArrayList;

public final class SurvivalSpawnSystem extends SpawnSystem {
	
	private static final int INITIAL_SPAWN_TIME = 240;
	private static final int MINIMUM_SPAWN_TIME = 25;
	private static final int INITIAL_BATCH_LIMIT = 2;
	private static final int BATCHES_BEFORE_ITEMS = 1;
	
	private int countdown = INITIAL_SPAWN_TIME;
	private int batchesHatched = 0;
	private float partnerChance = 0.33f;
	private float condomChance = 0.33f;
	private float needleChance = 0.33f;
	
	private int maxBatchSize = INITIAL_BATCH_LIMIT;
	
	private EntityManager entityManager;
	private Entity player;
	
	public SurvivalSpawnSystem(EntityFactory entityFactory, EntityManager entityManager) {
		super(entityFactory);
		this.entityManager = entityManager;
		player = entityManager.getEntity(Entity.Group.PLAYERS, 0);
	}
	
	/**
	 * A retry spawns a new player, so it is read again here.
	 */
	@Override
	public void initialize() {
		player = entityManager.getEntity(Entity.Group.PLAYERS, 0);
		countdown = INITIAL_SPAWN_TIME;
		batchesHatched = 0;
		maxBatchSize = INITIAL_BATCH_LIMIT;
		condomChance = 0.33f;
		needleChance = 0.33f;
		partnerChance = 0.33f;
	}
	
	public void update() {
		if (countdown > 0) {
			countdown--;
			if (countdown == 0) {
				poll();
				int numSpawned = hatch(produceNextBatch());
				
				// The base wait shrinks one tick per batch and floors at 25, which it reaches
				// after 215 batches.
				int spawnTime =  (INITIAL_SPAWN_TIME - batchesHatched);
				if (spawnTime < MINIMUM_SPAWN_TIME) {
					spawnTime = MINIMUM_SPAWN_TIME;
				}
				// Vary the spawn time randomly up or down by less than its own length.
				int variance = (int) (Math.random() * spawnTime);
				if (Math.random() < 0.5) {
					variance = -variance;
				}
				// Variance lies strictly between -spawnTime and spawnTime, so the +1 keeps the sum
				// positive.
				spawnTime = spawnTime + variance + 1;
				// Evenly weight spawn time across batch size, waiting at least a tick so the
				// countdown never stops at 0.
				countdown = Math.max(1, spawnTime / (maxBatchSize - numSpawned + 1));
				
				batchesHatched++;
				
				// Grow the max batch size once the batch count reaches the next power of 8.
				if (batchesHatched == Math.pow(8, (maxBatchSize - INITIAL_BATCH_LIMIT + 1))) {
					maxBatchSize++;
				}
			}
		}

		// Checked every tick, so while no enemies exist, one id 2 spawn is hatched on each update.
		if (entityManager.getEntityGroup(Entity.Group.ENEMIES).size() == 0) {
			hatch(produceSpawn(2));
		}
	}
	
	private int[] produceNextBatch() {
		// Uniform between 1 and maxBatchSize inclusive.
		int amount = (int)(Math.random() * maxBatchSize + 1);
		int[] batch = new int[amount * 4];
		for (int i=0; i<amount; ++i) {
			int startIndex = i * 4;
			int[] spawnData = produceSpawn();
			batch[startIndex + 0] = spawnData[0];
			batch[startIndex + 1] = spawnData[1];
			batch[startIndex + 2] = spawnData[2];
			batch[startIndex + 3] = spawnData[3];
		}
		return batch;
	}
	
	private int[] produceSpawn() {
		int id = 2;
		double r = Math.random() * (partnerChance + condomChance + needleChance);
		// Until BATCHES_BEFORE_ITEMS batches have hatched, only id 2 is produced.
		if (r <= partnerChance || batchesHatched < BATCHES_BEFORE_ITEMS) {
			id = 2; // partner
		} else if (r <= (partnerChance + condomChance)) {
			id = 3; // condom
		} else if (r <= (partnerChance + condomChance + needleChance)) {
			id = 4; // needle
		}
		return produceSpawn(id);
	}

	private int[] produceSpawn(int id) {
		int x, y;
		do {
			x = AndroidGame.pctWidth((float) Math.random());
			y = AndroidGame.pctHeight((float) Math.random());
		} while (player.body.distanceTo(x, y) <= player.body.radius() * 6);
		int angle = 0;
		int[] spawnData = { id, x, y, angle };
		return spawnData;
	}
	
	private void poll() {
		float totalNonPlayers = entityManager.totalNonPlayers();
		// An empty field counts as one to avoid dividing by zero, and each share then comes out 0.
		if (totalNonPlayers == 0) totalNonPlayers = 1;
		
		int condomsOnField = 0;
		int needlesOnField = 0;
		ArrayList<Entity> entityGroup = entityManager.getEntityGroup(Entity.Group.ITEMS);
		for (Entity item : entityGroup) {
			if (item instanceof Condom) {
				condomsOnField++;
			} else if (item instanceof Needle) {
				needlesOnField++;
			}
		}
		float pctCondoms = condomsOnField / totalNonPlayers;
		float pctNeedles = needlesOnField / totalNonPlayers;
		
		int peopleOnField = entityManager.getEntityGroup(Entity.Group.ENEMIES).size();
		float pctPeople = peopleOnField / totalNonPlayers;

		float totalPct = (1-pctCondoms) + (1-pctNeedles) + (1-pctPeople);
		
		condomChance = (1-pctCondoms) / totalPct;
		needleChance = (1-pctNeedles) / totalPct;
		// Kinds already common get lower odds. For example, 10 non-players with 2 condoms, 0
		// needles and 8 enemies give shares .2, 0 and .8, and weights .8, 1 and .2 over a total of
		// 2. That makes the odds condom .4, needle .5 and partner .1.
		partnerChance = (1-pctPeople) / totalPct;
	}
	
	public void spawnPrepared(int id, int x, int y, int angle, int relationship) {
		Entity newSpawn = entityFactory.spawnEntity(id);
		newSpawn.orient(x, y, angle);
		// Unlike the base class, a Partner here gets a coin-flip HIV status rather than
		// relationship progress.
		if (newSpawn instanceof Partner) {
			((Partner) newSpawn).setHIVStatus(Math.random() < 0.5);
		}
		EventManager.notify(new EntitySpawnEvent(newSpawn));
	}

}
