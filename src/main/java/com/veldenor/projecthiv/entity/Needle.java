/*
 * An item entity that spins in place and, on each update, checks its distance to every player and
 * enemy the entity manager holds. A player in range fires a needle-touch event and then removes
 * the needle. An enemy in range turns it blood red, and it stays red from then on, which isClean
 * reports. Rendering draws a blurred square rotated by the current spin angle around the body's
 * center.
 */
package com.veldenor.projecthiv.entity;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.projecthiv.event.PlayerTouchNeedleEvent;

public class Needle extends Entity {

	private static BlurMaskFilter blurFilter = new BlurMaskFilter(AndroidGame.pctWidth(0.0042f), BlurMaskFilter.Blur.NORMAL);
	private static final int COLOR_SILVER = Color.LTGRAY;
	private static final int COLOR_BLOOD = 0xFF660000;
	private static final Entity.Group[] TARGET_GROUPS = { Group.ENEMIES, Group.PLAYERS };
	private int rotationAngle;
	private int rotationSpeed;
	private int color = COLOR_SILVER;

	public Needle() {

		group = Group.ITEMS;
		body = new Body(this, AndroidGame.pctWidth(0.03f));

		// Random starting angle from 0 to 359, with a spin of one degree per update in either
		// direction.
		rotationAngle = (int)(Math.random() * 360);
		rotationSpeed = (Math.random() < 0.5) ? -1 : 1;
	}

	@Override
	public void update() {

		// Java's % keeps the sign, so a negative spin runs the angle from 0 down to -359, which
		// canvas.rotate treats as the same turn.
		rotationAngle = (rotationAngle + rotationSpeed) % 360;

		Entity[] targetArray = new Entity[entityManager.getEntityGroups(TARGET_GROUPS).size()];
		Entity[] touchers = entityManager.getEntityGroups(TARGET_GROUPS).toArray(targetArray);

		for (int i = 0; i < touchers.length; i++) {
			Entity toucher = touchers[i];

			// If the needle is touching something...
			if (body.distanceTo(toucher) < body.radius() * 2) {

				// If a player touches the needle...
				if (toucher instanceof Player) {

					// Fire toucher event (allowing relationships to be ended, level to change, etc).
					EventManager.notify(new PlayerTouchNeedleEvent((Player) toucher, this));

					// Must occur after the event.
					die();
				} else if (toucher.getGroup() == Group.ENEMIES) {
					// No branch sets silver again, so the needle stays bloodied.
					color = COLOR_BLOOD;
				}
			}
		}
	}

	@Override
	public void render(float interpolation, Graphics g) {

		// This lets renderables use Android canvas and paint.
		AndroidGraphics ag = (AndroidGraphics)g;
		Canvas canvas = ag.getCanvas();
		Paint paint = ag.getPaint();

		// reset clears paint state left by other entities, such as alpha or stroke settings.
		paint.reset();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setMaskFilter(blurFilter);

		// save and restore keep the rotation from affecting later draws on the shared canvas.
		canvas.save();

		canvas.rotate(rotationAngle, body.x, body.y);          // rotate around the needle's center

		int radius = body.radius();
		canvas.drawRect(body.x - radius, body.y - radius, body.x + radius, body.y + radius, paint);

		canvas.restore();
	}

	@Override
	public void die() {
		destroy();
	}

	public boolean isClean() {
		return (color == COLOR_SILVER);
	}

}
