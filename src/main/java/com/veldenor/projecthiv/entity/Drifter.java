package com.veldenor.projecthiv.entity;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.framework.particle.ParticleManager;
import com.veldenor.projecthiv.HIVGame;
import com.veldenor.projecthiv.event.DrifterDeathEvent;

/**
 * Enemy that moves along the angle it was given at spawn and dies at a screen edge.
 */
public class Drifter extends Entity implements Connectable {

	private static BlurMaskFilter blurFilter = new BlurMaskFilter(AndroidGame.pctWidth(0.0042f), BlurMaskFilter.Blur.NORMAL);

	public Drifter() {

		group = Group.ENEMIES;
		body = new Body(this, AndroidGame.pctWidth(0.04f));
		physics = new Physics(this, Physics.speedUnit(2f));
	}

	public void setColor(int color) {

		System.out.println("ANIMATING! " + color);
	}

	public void update() {

		// Set course based on direction that drifter was spawned facing.
		physics.thrust(body.getAngle(), 2d);

		physics.update();

		// If it hits the bounds of the screen, it dies and destroys itself.
		if (reachedBounds()) {
			// Any edge ends it; drifters never bounce.
			die();
		}
	}

	@Override
	public void render(float interpolation, Graphics g) {

		// This lets renderables use Android canvas and paint.
		AndroidGraphics ag = (AndroidGraphics)g;
		Canvas canvas = ag.getCanvas();
		Paint paint = ag.getPaint();

		// Reset paint.
		paint.setColor(0xFF333333);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setMaskFilter(blurFilter);

		// Draws ahead of the stored position by velocity times interpolation; the body itself
		// does not move here.
		float drawnX = body.x + (float)physics.velocityX * interpolation;
		float drawnY = body.y + (float)physics.velocityY * interpolation;

		canvas.drawCircle(drawnX, drawnY, body.radius(), paint);
	}

	@Override
	public void die() {

		// Remove entity from entity manager.
		destroy();

		for (int i = 0; i < 12; i++) {

			// Each of the 12 particles gets a random velocity from -4 to 4 on each axis.
			double velX = randomDouble(-4, 4);
			double velY = randomDouble(-4, 4);

			HIVGame.particleManager.createParticle(
				body.x, body.y, body.radius(), 45f, 1f, 1f, 0xFF333333, 0, velX, velY, 0,
				ParticleManager.particleBlur);
		}

		// Sent last, after the removal and the particles.
		EventManager.notify(new DrifterDeathEvent(this));
	}

	@Override
	public void connect(Player player) {

	}

	@Override
	public boolean hasHIV() {

		// Always true for drifters.
		return true;
	}
}
