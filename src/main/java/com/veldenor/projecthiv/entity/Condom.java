/*
 * An item entity that stays still and never changes on update, drawn at its body's center as a
 * semi-transparent light-gray outline over a fainter fill of the same circle.
 */
package com.veldenor.projecthiv.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;

public class Condom extends Entity {

	public Condom() {

		group = Group.ITEMS;
		body = new Body(this, AndroidGame.pctWidth(0.04f));
	}

	public void update() {

	}

	@Override
	public void render(float interpolation, Graphics g) {

		// This lets renderables use Android canvas and paint.
		AndroidGraphics ag = (AndroidGraphics)g;
		Canvas canvas = ag.getCanvas();
		Paint paint = ag.getPaint();

		int radius = body.radius();

		// Reset paint.
		paint.setMaskFilter(null);
		paint.setColor(Color.LTGRAY);
		// Comes after setColor, which also sets alpha from the opaque color and would undo an
		// earlier setAlpha.
		paint.setAlpha(140);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 8);
		paint.setAntiAlias(true);

		canvas.drawCircle(body.x, body.y, radius, paint);

		// Only alpha and style change, so the fill keeps the same gray.
		paint.setAlpha(50);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawCircle(body.x, body.y, radius, paint);
	}

}
