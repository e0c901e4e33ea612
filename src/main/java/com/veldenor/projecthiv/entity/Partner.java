package com.veldenor.projecthiv.entity;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.framework.particle.ParticleManager;
import com.veldenor.projecthiv.Assets;
import com.veldenor.projecthiv.HIVGame;
import com.veldenor.projecthiv.event.RelationshipEvent;
import com.veldenor.projecthiv.event.RelationshipListener;

/**
 * Wandering enemy. Repeated connects over time turn it from unknown to familiar.
 */
public class Partner extends Entity implements Connectable, RelationshipListener {

	private static BlurMaskFilter blurFilter = new BlurMaskFilter(AndroidGame.pctWidth(0.0042f), BlurMaskFilter.Blur.NORMAL);

	private static final int FAMILIAR_THRESHOLD = 300;
	/**
	 * 300 / 4 = 75 progress per colour stage.
	 */
	private static final int PUFF_INTERVAL = FAMILIAR_THRESHOLD / 4;

	private static final int COLOR_UNKNOWN = 0xFF333333;
	private static final int COLOR_HIV_RED = 0xFFA42B2E;
	private static final int COLOR_FAMILIAR = 0xFFFFCC66;
	private static final int COLOR_TWEEN_1 = 0xFF666157; // gradual change
	private static final int COLOR_TWEEN_2 = 0xFF998A6B;
	private static final int COLOR_TWEEN_3 = 0xFFCCAD70;

	/**
	 * One colour per stage: progress / 75 gives 0 to 4. This array is per instance because
	 * setHIVStatus changes its last entry.
	 */
	private int[] tweenColors = { COLOR_UNKNOWN, COLOR_TWEEN_1, COLOR_TWEEN_2, COLOR_TWEEN_3, COLOR_FAMILIAR };

	private int color = COLOR_UNKNOWN;
	private int relationshipProgress = 0;
	private boolean hasHIV = true;


	public Partner() {

		group = Group.ENEMIES;
		body = new Body(this, AndroidGame.pctWidth(0.04f));
		physics = new Physics(this, Physics.speedUnit(3f));
		// Set up fully before the thrust.
		physics.setDrag(1d);

		// Set course in a random direction at spawn.
		body.setAngle((int)(Math.random() * 360));
		physics.thrust(body.getAngle(), 5d);

		// Subscribed for this partner's whole life. The handlers below do nothing.
		EventManager.subscribe(RelationshipEvent.class, this);
	}

	public void setRelationshipProgress(int progress) {

		relationshipProgress = progress;
	}

	public void setHIVStatus(boolean hasHIV) {

		this.hasHIV = hasHIV;
		if (hasHIV) {
			// This is the color to put at the end of each relationship.
			tweenColors[tweenColors.length - 1] = COLOR_HIV_RED;
		}
	}

	public void update() {

		physics.update();

		// Bounce off each side of the screen, turning back only what heads out, so a partner on
		// an edge is not sent back into it.
		if ((body.x <= 0 && physics.velocityX < 0) || (body.x >= AndroidGame.pctWidth(1f) && physics.velocityX > 0)) {
			physics.velocityX = -physics.velocityX;
		}
		if ((body.y <= 0 && physics.velocityY < 0) || (body.y >= AndroidGame.pctHeight(1f) && physics.velocityY > 0)) {
			physics.velocityY = -physics.velocityY;
		}

		// Handle relationship cooling.
		if (relationshipProgress > 0) {
			// Cools by 1 per frame, while each connect adds 2, so steady contact still gains 1 per
			// frame.
			relationshipProgress--;
			// The partner should now return to neutral.
			if (relationshipProgress <= 0) {
				relationshipProgress = 0;
				// Sent once, on the frame progress reaches 0.
				EventManager.notify(new RelationshipEvent(this, false));
			}
		}
		// Cap progress at the familiar threshold.
		if (relationshipProgress >= FAMILIAR_THRESHOLD) {
			// The cap keeps the tween index at 4 or below.
			relationshipProgress = FAMILIAR_THRESHOLD;
		}

		// Progress 150 gives index 2.
		color = tweenColors[(relationshipProgress / PUFF_INTERVAL)];
	}

	public void render(float interpolation, Graphics g) {

		// This lets renderables use Android canvas and paint.
		AndroidGraphics ag = (AndroidGraphics)g;
		Canvas canvas = ag.getCanvas();
		Paint paint = ag.getPaint();

		// Reset paint.
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setMaskFilter(blurFilter);

		// Draw collision circle
		int radius = body.radius();

		// Draws ahead of the stored position by velocity times interpolation, like Drifter.
		float drawnX = body.x + (float)physics.velocityX * interpolation;
		float drawnY = body.y + (float)physics.velocityY * interpolation;

		canvas.drawCircle(drawnX, drawnY, radius, paint);

		// The decimal portion should be a rate of color transition as the relationship progresses.
		float pctToNextPuff = (relationshipProgress % PUFF_INTERVAL) / (float)PUFF_INTERVAL;

		// If we've got a tween (only!), render it.
		if (pctToNextPuff > 0) {

			// Fill it in with the next color for diffusion effect.
			paint.setColor(tweenColors[(relationshipProgress / PUFF_INTERVAL) + 1]);

			// The inner circle grows as progress approaches the next stage.
			canvas.drawCircle(drawnX, drawnY, (radius * pctToNextPuff), paint);
		}
	}

	@Override
	public void die() {

		for (int i = 0; i < 12; i++) {

			double velX = randomDouble(-4, 4);
			double velY = randomDouble(-4, 4);

			// Particles use the final stage colour, which is the HIV colour after
			// setHIVStatus(true).
			HIVGame.particleManager.createParticle(body.x, body.y, body.radius(), 45f, 1f, 1f, tweenColors[(tweenColors.length - 1)], 0, velX, velY, 0, ParticleManager.particleBlur);
		}

		destroy();
	}

	@Override
	public void relationshipPromoted(Entity entity) {}

	@Override
	public void relationshipDemoted(Entity entity) {}

	// Connectable //

	@Override
	public void connect(Player player) {

		// Progress can be odd because update subtracts 1 each frame. So a stage value may be
		// passed over and miss its puff.
		relationshipProgress += 2;

		// If the player has achieved a new stage of the relationship...
		if (relationshipProgress % PUFF_INTERVAL == 0) {

			// Create particle that moves away from the player at 10% of their separation.
			int deltaX = this.body.x - player.body.x;
			int deltaY = this.body.y - player.body.y;
			// Integer division: 50 px apart gives speed 5; under 10 px gives 0.
			int velocityX = deltaX / 10;
			int velocityY = deltaY / 10;
			HIVGame.particleManager.createParticle(this.body.x + velocityX, this.body.y + velocityY, this.body.radius() / 2, 30f, 1f, 1f, COLOR_UNKNOWN, 0, velocityX, velocityY, 0, ParticleManager.particleBlur);

			Assets.puffSound.play();
		}

		// Check for maximum interaction, which initates relationship.
		if (relationshipProgress == FAMILIAR_THRESHOLD) {
			EventManager.notify(new RelationshipEvent(this, true));
		}
	}

	@Override
	public boolean hasHIV() {

		return this.hasHIV;

	}


}
