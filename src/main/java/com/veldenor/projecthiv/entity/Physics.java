/*
 * Moves an entity's body each tick using a velocity that calls to thrust add to. Each axis is
 * capped at its own maximum, and drag bleeds speed off after every move. Owners call thrust to
 * push and call update once per tick to apply the push. The velocity fields are read inside the
 * package, for example by Player to offset rendering and particles.
 */
package com.veldenor.projecthiv.entity;

import com.veldenor.framework.implementation.AndroidGame;

public class Physics {
	
	private static final double DEFAULT_MAX_VELOCITY_X = 15;
	private static final double DEFAULT_MAX_VELOCITY_Y = 15;
	private static final float UNIVERSAL_SPEED = 0.00188f;
	
	private Entity entity;
	
	/**
	 * Fraction of velocity kept after each update; at 0.80 a speed of 10 falls to 8, then to 6.4.
	 */
	private double drag = 0.80;
	
	private double maxVelocityX;
	private double maxVelocityY;
	
	double velocityX;
	double velocityY = 0;
	
	public Physics(Entity entity, double maxVelocityX, double maxVelocityY) {
		this.entity = entity;
		this.maxVelocityX = maxVelocityX;
		this.maxVelocityY = maxVelocityY;
	}
	
	public Physics(Entity entity, double maxVelocity) {
		this(entity, maxVelocity, maxVelocity);
	}
	
	public Physics(Entity entity) {
		this(entity, DEFAULT_MAX_VELOCITY_X, DEFAULT_MAX_VELOCITY_Y);
	}
	
	/**
	 * Clamps, then moves, then applies drag, so the clamp bounds the step taken this tick. For
	 * example, velocityX 20 with a max of 15 moves the body 15 and leaves 12.
	 */
	public void update() {
		if (Math.abs(velocityX) > maxVelocityX) {
			velocityX = maxVelocityX * Math.signum(velocityX);
		}
		
		if (Math.abs(velocityY) > maxVelocityY) {
			velocityY = maxVelocityY * Math.signum(velocityY);
		}
	
		entity.body.x += velocityX;
		entity.body.y += velocityY;
		velocityX *= drag;
		velocityY *= drag;
		
		// Speeds under 0.5 snap to 0, so drag ends in a full stop and isMoving turns false; 0.6 *
		// 0.8 = 0.48 becomes 0.
		if (Math.abs(velocityX) < 0.5) velocityX = 0;
		if (Math.abs(velocityY) < 0.5) velocityY = 0;
	}
	
	public void thrust(int targetX, int targetY, double power) {
		if (!entity.body.touches(targetX, targetY)) {
			System.out.println("TRACE: approaching " + targetX + ", " + targetY);
			
			double deltaX = targetX-entity.body.x;
			// atan only returns angles between -pi/2 and pi/2. Multiplying by -1 turns the push
			// around for targets to the left; a target straight above or below gives +-pi/2.
			double multiplier = (deltaX < 0) ? -1 : 1;
			
			double deltaY = targetY-entity.body.y;

			// Return early if call resulted in no movement.
			if (deltaX == 0 && deltaY == 0) return;
		
			double angle = Math.atan(deltaY / deltaX);
			System.out.println("TRACE: angle in radians: " + angle);
			System.out.println("TRACE: angle in degrees: " + (angle*(180/Math.PI)));

			velocityX += Math.cos(angle) * power * multiplier;
			velocityY += Math.sin(angle) * power * multiplier;
			
			System.out.println("TRACE: speeds " + (int) velocityX + ", " + (int) velocityY);
		}
	}
	
	/**
	 * Angle is in degrees, and 0 pushes toward smaller y: convertToRadians(0) is -pi, which gives
	 * x += 0 and y -= power. An angle of 90 gives -pi/2, so x += power.
	 */
	public void thrust(int angle, double power) {
		velocityX += -1*Math.sin(convertToRadians(angle)) * power;
		velocityY += Math.cos(convertToRadians(angle)) * power;
	}
	
	public void setDrag(double drag) {
		this.drag = drag;
	}
	
	public boolean isMoving() {
		return velocityX != 0 || velocityY != 0;
	}
	
	public void stop() {
		velocityX = 0;
		velocityY = 0;
	}

	public void setMaxVelocity(double maxVelocityX, double maxVelocityY) {
		this.maxVelocityX = maxVelocityX;
		this.maxVelocityY = maxVelocityY;
	}
	
	public void setMaxVelocity(double maxVelocity) {
		setMaxVelocity(maxVelocity, maxVelocity);
	}
	
	private double convertToRadians(int angle) {
		return (angle - 180) * (Math.PI/180);
	}
	
	private double calculateAngleTo(int targetX, int targetY) {
		double deltaX = targetX-entity.body.x;
		double deltaY = targetY-entity.body.y;
		
		return (deltaX != 0 || deltaY != 0) ? Math.atan(deltaY / deltaX) : 0; 
	}
	
	private double calculateAngleToDegrees(int targetX, int targetY) {
		return calculateAngleTo(targetX, targetY) * (180/Math.PI);
	}
	
	/**
	 * Scales UNIVERSAL_SPEED by the multiplier and hands the product to AndroidGame.pctWidth, so
	 * speeds follow screen width and come back as whole numbers.
	 */
	public static int speedUnit(float multiplier) {
		return AndroidGame.pctWidth(UNIVERSAL_SPEED * multiplier);
	}

}
