package com.veldenor.projecthiv.entity;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.framework.particle.ParticleManager;
import com.veldenor.projecthiv.Assets;
import com.veldenor.projecthiv.HIVGame;
import com.veldenor.projecthiv.MasterRotator;
import com.veldenor.projecthiv.event.FinishDrugEvent;
import com.veldenor.projecthiv.event.PlayerDeathEvent;
import com.veldenor.projecthiv.event.PlayerTouchNeedleEvent;
import com.veldenor.projecthiv.event.PlayerTouchNeedleListener;
import com.veldenor.projecthiv.event.SexEvent;

/**
 * Steered by the rotator's angle. Each tick it links to up to MAX_CONNECTIONS of the nearest
 * enemies, and those links slow it and change its health.
 */
public class Player extends Entity implements InputReceptor, PlayerTouchNeedleListener {
	
	private static final int MAX_CONNECTIONS = 5; // max of 5 enemies at a time
	private static final int CONDOM_DURATION = 120;
	
	private static int COLOR_PLAYER_GREEN = 0xff00ff99;
	private static BlurMaskFilter blurFilter 
			 = new BlurMaskFilter(AndroidGame.pctWidth(0.0042f), BlurMaskFilter.Blur.NORMAL);
	private static final int MAX_CONNECT_RANGE = AndroidGame.pctDiagonal(0.14f);
	
	private static final double INITIAL_MAX_VELOCITY = 5.0;
	
	private int targetAngle = 0; // 0-indexed = straight up
	private int color = COLOR_PLAYER_GREEN;
	
	private Entity[] connections = new Entity[MAX_CONNECTIONS];	// list of connected entities.
	
	private int damagePerTick = 1;
	private int disorientTime = 0; // in 1/60ths of a second
	private int condomTime = 0;
	
	private RectF healthIndicator;

	public Player() {
		super();
		
		group = Group.PLAYERS;
		body = new Body(this, AndroidGame.pctWidth(0.04f));
		physics = new Physics(this, Physics.speedUnit((float) INITIAL_MAX_VELOCITY));
		health = new Health(this, 400);
		healthIndicator = new RectF();
		healthIndicator.set(body.x - body.radius(), body.y - body.radius(),
				body.x + body.radius(), body.y + body.radius());
		
		EventManager.subscribe(PlayerTouchNeedleEvent.class, this);
	}

	public void handleInput(Input.TouchEvent event) {
		
	}
	
	public void handleInput(Input gestureDirector) {
		// Assumes the input is a MasterRotator; any other Input throws ClassCastException.
		targetAngle = ((MasterRotator) gestureDirector).getAngle();
	}

	public void update() {
		
		double slowAmount = 0.5;
		// Uses last tick's connection count, read up to the first empty slot. With 3 connections
		// the cap is 5 - 1.5 = 3.5 speed units, and with 5 it is 2.5.
		double recalculatedMaxVelocity =
				INITIAL_MAX_VELOCITY - (countConnections(connections) * slowAmount);
		double newMaxVelocity = Physics.speedUnit((float) recalculatedMaxVelocity);
		physics.setMaxVelocity(newMaxVelocity);
		
		if (isDisoriented()) targetAngle *= 3;
		body.setAngle(targetAngle);
		physics.thrust(body.getAngle(), 2.0);
		physics.update();

		// Trail particles move against the player's velocity with up to 1.4 of jitter per axis.
		if (physics.isMoving()) {
			double variationX = randomDouble(-1.4, 1.4);
			double variationY = randomDouble(-1.4, 1.4);
					
			// Emit particle
			HIVGame.particleManager.createParticle(
					body.x, body.y,
					(int)(body.radius() * 0.66),	// radius
					15, 					// desired duration
					1.0f, 1.0f, 	
					color,
					0, 								// start time in # frames
					-physics.velocityX + variationX, -physics.velocityY + variationY,		// speeds
					0,
					ParticleManager.particleBlur);
		}
		
		// Check collisions...
		Entity[] items = new Entity[entityManager.getEntityGroup(Group.ITEMS).size()];
		// Loops over an array copy of the items group rather than the group itself, while
		// picked-up condoms are destroyed.
		items = entityManager.getEntityGroup(Group.ITEMS).toArray(items);
		for (int i=0; i<items.length; ++i) {
			Entity item = items[i];
			if (item instanceof Condom
					&& body.distanceTo(item) < body.radius() * 2) {
				// Pick up condom.
				condomTime = CONDOM_DURATION;
				Assets.condomSound.play();
				item.destroy();
			}
		}
		
		// Trigger sex if close enough to other enemies, else hit the player.
		int enemies_touched = 0;
		Entity[] enemies = new Entity[entityManager.getEntityGroup(Group.ENEMIES).size()];
		enemies = entityManager.getEntityGroup(Group.ENEMIES).toArray(enemies);
		// get the closest 5 enemies
		body.sortByDistance(enemies, 5);
		// Rebuilt every tick, so render() only sees this tick's links.
		connections = new Entity[MAX_CONNECTIONS]; 
		for (int i=0; i<enemies.length; ++i) {
			Entity e = enemies[i];
			double distance = body.distanceTo(e);
			if (distance < body.radius() * 2) {
				// Have sex.
				if (sexIsSafe((Connectable) e)) {
					EventManager.notify(new SexEvent(this, e));
					condomTime = 0;
					e.die();
					// Clearing e makes the Connectable check below fail, so this slot stays empty
					// and the loop ends.
					connections[i] = e = null;
					
					Assets.sexSound.play();
				} else {
					// Unprotected sex with an infected partner kills the player.
					die();
					break;
				}
			}
			if (i < MAX_CONNECTIONS) {
				// Is enemy near enough to show a damaging connection?
				if (distance < MAX_CONNECT_RANGE
						&& e instanceof Connectable) {
					// If it's close enough...
					float soundLevel = (float) ((MAX_CONNECT_RANGE - distance) / (MAX_CONNECT_RANGE - body.radius()*2)) + 0.25f;
					Assets.connectionSounds[i].setVolume(soundLevel);
					Assets.connectionSounds[i].play();
					((Connectable) e).connect(this);
					connections[i] = e;
					// Counts consecutive linked slots from the nearest enemy outward.
					enemies_touched = i + 1;
				} else {
					connections[i] = null;
				}
				if (connections[i] == null) {
					// Stop sounds of any unconnected enemies
					Assets.connectionSounds[i].stop();
					// Leaves the whole loop, so enemies after the first unlinked slot are not
					// checked for contact this tick.
					break;
				}		
			}
		}
		
		// The sounds of the slots left without a link stop too.
		for (int i = enemies_touched; i < MAX_CONNECTIONS; ++i) {
			Assets.connectionSounds[i].stop();
		}

		// Update player's temporary statuses:
		
		// If disoriented...
		if (isDisoriented()) {
			// turn larger...
			targetAngle *= 3;
			// countdown...
			disorientTime--;
			// and restore the color once the drug wears off.
			if (!isDisoriented()) {
				EventManager.notify(new FinishDrugEvent());
				// render() overwrites color with random values while disoriented, so the green has
				// to be put back here.
				color = COLOR_PLAYER_GREEN;
			}
		}
		
		// If protected...
		if (isProtected()) {
			// count down the protection.
			condomTime--;
		}
		
		// With damagePerTick 1 and 3 linked enemies the call is hit(-2), the same sign that a
		// clean needle passes as hit(-100).
		health.hit(damagePerTick - enemies_touched);
		
		// Die when health runs out.
		if (health.getHitPoints() == 0) die();
		// Die on reaching the bounds.
		if (reachedBounds()) die();
	}
	
	public void render(float interpolation, Graphics g) {
		AndroidGraphics ag = (AndroidGraphics) g;
		Canvas canvas = ag.getCanvas();
		Paint paint = ag.getPaint();

		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setMaskFilter(blurFilter);
		
		int drawnRadius = body.radius();
		// Draws ahead by the fraction of a tick given in interpolation, using the current
		// velocity.
		float drawnX = body.x + ((float) physics.velocityX * interpolation);
		float drawnY = body.y+ ((float) physics.velocityY * interpolation);
		
		// Bigger and color shifted if disoriented from needle
		if (isDisoriented()) {
			drawnRadius += Math.random() * drawnRadius / 4; 
			paint.setARGB(255, random.nextInt(256),
					random.nextInt(256), random.nextInt(256));
			// Stored so that the trail, the links and the health arc share the random tint.
			color = paint.getColor();
		}
		
		canvas.drawCircle(drawnX, drawnY, drawnRadius, paint);
		
		// Solid ring while more than 24 ticks of protection remain, then drawn only every 4th tick
		// so it blinks.
		if (isProtected() && (condomTime > 24 || condomTime % 4 == 0)) {
			paint.setStrokeWidth(drawnRadius / 4);
			paint.setMaskFilter(null);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(drawnX, drawnY, drawnRadius, paint);
		}
		
		// Draw any applicable connections to enemies.
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setMaskFilter(null);
		// Declared outside the loop because it ends equal to the number of links drawn. That
		// number sets the arc alpha: 55 with no links, 255 with 5.
		int i;
		for (i=0; i<connections.length; ++i) {
			Entity e = connections[i];
			if (e == null) {
				break;
			}
			
			// Thickness is 1 at the player's centre and 0 at MAX_CONNECT_RANGE.
			double thickness = 1.0 - (body.distanceTo(e) / MAX_CONNECT_RANGE);
			paint.setStrokeWidth((int) (body.radius() * thickness) + body.radius() / 8);
			paint.setAlpha((int) (255 * (0.25 + thickness)));
			canvas.drawLine(drawnX, drawnY, e.body.x, e.body.y, paint);
		}
		
		// Draw the HEALTHINDICATOR!!
		drawnRadius *= 2;
		paint.setStrokeWidth(drawnRadius / 10);
		paint.setAlpha(40*(1+i) + 15);
		healthIndicator.set(drawnX - drawnRadius, drawnY - drawnRadius,
				drawnRadius + drawnX, drawnRadius + drawnY);
		float angle  = 360 * health.percentHealth();
		// Starts at the top (270 degrees) and sweeps anticlockwise in proportion to remaining
		// health.
		canvas.drawArc(healthIndicator, 270, -(int)angle, false, paint);
	}
	
	public void setDamagePerTick(int damagePerTick) {
		this.damagePerTick = damagePerTick;
	}
	
	/**
	 * Raises a player death event and kills the player.
	 */
	public void die() {
		Assets.playerDeathSound.play();
		
		// Burst particles
		for (int i=0; i<45; ++i) {
			double pSpeed = Physics.speedUnit((float) INITIAL_MAX_VELOCITY);
			double velX = randomDouble(-pSpeed, pSpeed);
			double velY = randomDouble(-pSpeed, pSpeed);
			int radius = (int) ((Math.random() * AndroidGame.pctWidth(0.0075f)) + AndroidGame.pctWidth(0.004f));
			
			HIVGame.particleManager.createParticle(body.x, body.y,
					radius,
					60, 1.0f, 1.0f,
					color, 0,
					velX, velY, 0, ParticleManager.particleBlur);
		}
		HIVGame.particleManager.createParticle(body.x, body.y,
				body.radius(),
				60, 1.0f, 1.0f,
				color, 0, 0, 0, 0,
				ParticleManager.ParticleBehavior.BLOOM,
				ParticleManager.ParticleShape.CIRCLE,
				5, null);
		
		destroy();
		// Notified after destroy(), so listeners see the player already removed.
		EventManager.notify(new PlayerDeathEvent(this));
	}

	@Override
	public void playerTouchedNeedle(Player player, Needle needle) {
		// Every subscribed player receives the event, so each one reacts only to its own touches.
		if (this == player) {
			if (!needle.isClean()) {
				die();
			} else {
				health.hit(-100);
				Assets.heroinSound.play();
				// Adds to any remaining time: each clean needle gives 125 more ticks.
				disorientTime += 125;
			}
		}
	}
	
	/**
	 * Asks whether a sexual union can be entered into without
	 * leading to transmission of HIV to another entity by essentially
	 * checking to see if other entity has HIV.
	 * Safe sex is possible if you are already wearing a condom,
	 * or if your partner does not have HIV.
	 * @param target : the object we want to connect with
	 * @return true if safe sex is possible, otherwise false.
	 */
	public boolean sexIsSafe(Connectable target) {
		return (isProtected() || !target.hasHIV());
	}
	
	public boolean isDisoriented() {
		return disorientTime > 0;
	}
	
	public boolean isProtected() {
		return condomTime > 0;
	}
	
	/**
	 * Counts only the leading non-null entries, matching how update() fills the slots.
	 */
	private int countConnections(Entity[] connections) {
		int index = 0;
		while (index < connections.length && connections[index] != null) {
			index++;
		}
		return index;
	}

}
