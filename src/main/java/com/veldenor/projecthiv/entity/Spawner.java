/*
 * Emits PreSpawnEvents for one entity id from random points on the screen edges. It emits qty at a
 * time on a fixed tick interval after a grace period, until the total runs out.
 */
package com.veldenor.projecthiv.entity;

import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.event.PreSpawnEvent;

/** Spawners start from a random location on the outer edges
*   of the game and generate entities over time. **/
public class Spawner {

	private int counter = 0;

	private int id;
	private int remaining;
	private int qty;
	private int interval;
	
	private boolean isActive = false;
	
	public Spawner(int id, int total, int qty, int gracePeriod, int interval) {
		this.id = id;
		this.remaining = total;
		this.qty = qty;
		this.interval = interval;
		// The counter starts negative so hatching waits: a grace of 60 with an interval of 30
		// hatches on update 60, then on every 30th update after. Interval must be nonzero for the
		// modulo.
		counter -= gracePeriod;
	}
	
	public void update() {
		counter++;
		
		if (counter >= 0
				&& counter % interval == 0) {
			hatch();
		}
	}
	
	public void hatch() {
		for (int i=0; i<qty; ++i) {
			int x, y, angle;
			double chance = Math.random();
			// Each edge has a 1-in-4 chance, and each edge sets its own angle, such as 180 on the
			// top edge where y = 0.
			if (chance < 0.25) {
				x = (int) (Math.random() * AndroidGame.pctWidth(1.0f));
				y = 0;
				angle = 180;
			} else if (chance < 0.5) {
				x = AndroidGame.pctWidth(1.0f);
				y = (int) (Math.random() * AndroidGame.pctHeight(1.0f));
				angle = 270;
			} else if (chance < 0.75) {
				x = (int) (Math.random() * AndroidGame.pctWidth(1.0f));
				y = AndroidGame.pctHeight(1.0f);
				angle = 0;
			} else {
				x = 0;
				y = (int) (Math.random() * AndroidGame.pctHeight(1.0f));
				angle = 90;
			}
			
			if (remaining <= 0) break;
			EventManager.notify( 
					new PreSpawnEvent(id, x, y, angle) );
			remaining--;
		}
	}
	
	public void setActive(boolean value) {
		this.isActive = value;
	}

	public boolean isDepleted() {
		return remaining == 0;
	}
	
}
