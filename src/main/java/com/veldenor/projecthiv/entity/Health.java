package com.veldenor.projecthiv.entity;

/**
 * Hit points stay between 0 and the maximum.
 */
public class Health {

	private int maxHitPoints;
	private int hitPoints;
	private Entity entity;

	public Health(Entity entity, int max) {

		this.entity = entity;
		this.maxHitPoints = max;
		this.hitPoints = max;
	}

	public void hit(int damage) {

		hitPoints -= damage;

		if (hitPoints <= 0) {
			// Damage beyond the remaining points stops at 0, never below.
			hitPoints = 0;
		}
		// Negative damage heals, but never above the maximum.
		if (hitPoints > maxHitPoints) {
			hitPoints = maxHitPoints;
		}
	}

	public int getHitPoints() {

		return this.hitPoints;
	}

	public float percentHealth() {
		// Float division: 30 of 120 gives 0.25. A maximum of 0 gives NaN or infinity.
		return (float) this.hitPoints / this.maxHitPoints;
	}

	/**
	 * @return Score that reflects condition of entity.
	 */
	public String toString() {

		return Integer.toString(hitPoints);
	}

}
