/*
 * Runs a fixed-capacity particle system. createParticle fills a preallocated slot. update advances
 * each active particle through the updater chosen by its behavior, then compacts out those whose
 * percentLife has reached zero. render draws the active ones onto the Android canvas. Particles
 * sit in a circular array addressed by logical index from a moving start, so active particles are
 * logical indices 0 to numActive - 1, oldest first. Every overload funnels into the
 * fifteen-argument createParticle with defaults filled in.
 */
package com.veldenor.framework.particle;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;

import java.util.HashMap;
import java.util.Map;

public class ParticleManager {

	private static final int POINTS_PER_STAR = 5;
	private static final double ANGLE_PER_STAR_POINT = Math.toRadians(360f / POINTS_PER_STAR);
	public static final BlurMaskFilter particleBlur = new BlurMaskFilter(AndroidGame.pctWidth(0.002f), BlurMaskFilter.Blur.NORMAL);

	private CircularParticleArray particleList;
	private Map<ParticleBehavior, ParticleUpdater> behaviorMap;	
	
	public enum ParticleShape {
		CIRCLE, SQUARE, TRIANGLE, STAR
	}

	public enum ParticleBehavior {
		PUFF, BLOOM, WAVE
	}

	// Particles live in a preallocated circular array. Active particles occupy the
	// first numActive slots from the start pointer; once the array is full, the
	// oldest particle is recycled by moving the start pointer forward.

	public ParticleManager(int numberOfItems) {
		// Allocates every Particle up front, so createParticle never allocates; numberOfItems must
		// be at least 1, since get takes indices modulo the array length.
		particleList = new CircularParticleArray(numberOfItems);		

		behaviorMap = new HashMap<ParticleBehavior, ParticleUpdater>();
		behaviorMap.put(ParticleBehavior.PUFF, new PuffParticleUpdater());
		behaviorMap.put(ParticleBehavior.BLOOM, new BloomParticleUpdater());
		behaviorMap.put(ParticleBehavior.WAVE, new WaveParticleUpdater());
	}

	public void createParticle(int x, int y, int radius, float duration, float percentLife, float scale, int color,
	                           int rotation, double velocityX, double velocityY, double rotationSpeed, ParticleBehavior behavior,
	                           ParticleShape shape, int strokeWidth, MaskFilter maskFilter) {

		Particle particle;

		// Example with capacity 3, start 0 and all three active: the oldest sits in slot 0, and
		// start becomes 1. Logical index 2 then maps to slot (1 + 2) % 3 = 0, so the recycled
		// particle becomes the newest, last in order.
		if (particleList.numActive == particleList.capacity())
		{
			// the array is full, so recycle the oldest particle
			particle = particleList.get(0);

			// representation of shifting is pretty cheap with a region pointer
			particleList.setStart(particleList.getStart() + 1);
		} else
		{
			particle = particleList.get(particleList.numActive);
			++particleList.numActive; // don't wrap this around, we want to know it's at capacity when it is

		}

		// Every field is overwritten, so nothing from a recycled particle's earlier life carries
		// over.
		particle.x = x;
		particle.y = y;
		particle.radius = radius;
		particle.duration = duration;
		particle.percentLife = percentLife;
		particle.scale = scale;
		particle.color = color;
		particle.rotation = rotation;
		particle.velocityX = velocityX;
		particle.velocityY = velocityY;
		particle.rotationSpeed = rotationSpeed;
		particle.behavior = behavior;
		particle.shape = shape;
		particle.strokeWidth = strokeWidth;

		// A positive stroke width draws outlines of that width; zero or negative fills the shape
		// instead.
		if (strokeWidth > 0)
		{
			particle.style = Paint.Style.STROKE;
		} else
		{
			particle.style = Paint.Style.FILL;
		}

		particle.maskFilter = maskFilter;
	}

	// with behavior
	public void createParticle(int x, int y, int radius, float duration, float percentLife, float scale, int color,
	                           int rotation, double velocityX, double velocityY, double rotationSpeed, ParticleBehavior behavior) {
		createParticle(x, y, radius, duration, percentLife, scale, color, rotation, velocityX, velocityY,
				rotationSpeed, behavior, ParticleShape.CIRCLE, 0, null);
	}
	
	// with stroke width
	public void createParticle(int x, int y, int radius, float duration, float percentLife, float scale, int color,
			int rotation, double velocityX, double velocityY, double rotationSpeed, ParticleBehavior behavior, 
			ParticleShape shape, int strokeWidth) {
		createParticle(x, y, radius, duration, percentLife, scale, color, rotation, velocityX, velocityY,
				rotationSpeed, behavior, shape, strokeWidth, null);
	}
	
	// with no behavior or stroke width
	public void createParticle(int x, int y, int radius, float duration, float percentLife, float scale, int color,
							   int rotation, double velocityX, double velocityY, double rotationSpeed) {
		createParticle(x, y, radius, duration, percentLife, scale, color, rotation, velocityX, velocityY,
				rotationSpeed, ParticleBehavior.PUFF, ParticleShape.CIRCLE, 0, null);
	}
	
	//with mask filter
	public void createParticle(int x, int y, int radius, float duration, float percentLife, float scale, int color,
			int rotation, double velocityX, double velocityY, double rotationSpeed, MaskFilter mf) {
		createParticle(x, y, radius, duration, percentLife, scale, color, rotation, velocityX, velocityY,
				rotationSpeed, ParticleBehavior.PUFF, ParticleShape.CIRCLE, 0, mf);
	}

	public void update() {
		// Counts particles found dead so far; each live particle is moved that many logical slots
		// down.
		int numDead = 0;
		for (int i = 0; i < particleList.numActive; i++) {
			Particle particle = particleList.get(i);						

			// Each particle is updated by a particular behavior type
			ParticleUpdater updater = behaviorMap.get(particle.behavior);			
			// Runs before the death check below, so the check sees the percentLife left after this
			// step.
			updater.update(particle);			
						
			// move live particles down over the dead ones
			swap(particleList, i - numDead, i);			
			
			// Example: A live, B dead, C live. At i = 1, B swaps with itself and numDead becomes
			// 1. At i = 2, C swaps into slot 1 and B into slot 2, leaving A, C, B with numActive 2
			// and live particles in their old order.
			if (particle.percentLife <= 0)
			{
				numDead++;
			}
		}
		
		particleList.numActive -= numDead;
	}	

	private static void swap(CircularParticleArray list, int m, int n) {
		Particle t = list.get(m);
		list.set(m, list.get(n));
		list.set(n, t);
	}

	public void render(float interpolation, Graphics g) {
		
		// g must be an AndroidGraphics; drawing goes straight to its canvas with its shared Paint,
		// which each particle reconfigures.
		Canvas canvas = ((AndroidGraphics) g).getCanvas();
		Paint paint = ((AndroidGraphics) g).getPaint();
		
		for (int i = 0; i < particleList.numActive; i++) {
			Particle particle = particleList.get(i);			

			paint.setStyle(particle.style); // can be used for outlines too
											// (STROKE).  If so, use strokeWidth
			paint.setColor(particle.color);
			paint.setAntiAlias(true);
			paint.setAlpha((int) (255 * particle.percentLife));
			paint.setMaskFilter(particle.maskFilter);			
			paint.setStrokeWidth(particle.strokeWidth);
			
			// Apply rotation and other transforms
			canvas.save();
			// Drawn size is radius times scale, truncated: radius 10 and scale 0.25 give 2 pixels.
			int smoothRad = (int) (particle.radius * particle.scale);

			// interpolate the position along the velocity
			float drawX = particle.x + ((float) particle.velocityX) * interpolation;
			// Example: x 100, velocityX 4 and interpolation 0.5 draw at 102, half way to where the
			// next update, which adds velocityX, would put it.
			float drawY = particle.y + ((float) particle.velocityY) * interpolation;

			// Rotation pivots on the draw point; the save before and restore after keep it from
			// carrying over to the next particle.
			canvas.rotate(particle.rotation, drawX, drawY);		

			if (particle.shape == ParticleShape.STAR)
			{
				// j is from 0 to 4, one line per star point
				for (int j = 0; j < POINTS_PER_STAR; j++) {
					// each line skips one point, connecting points two steps apart
					double theta1 = (j * ANGLE_PER_STAR_POINT) % 360;
					double theta2 = ((j + 2) * ANGLE_PER_STAR_POINT) % 360;

					// Point j lies at j times 72 degrees clockwise from straight up: sin gives x
					// and negated cos gives y, since canvas y grows downward. Joining each point
					// to the one two places on traces a pentagram.
					int pointX = (int) (smoothRad * Math.sin(theta1));
					int pointY = (int) (smoothRad * Math.cos(theta1)) * -1;
					int pointX2 = (int) (smoothRad * Math.sin(theta2));
					int pointY2 = (int) (smoothRad * Math.cos(theta2)) * -1;

					pointX += drawX;
					pointY += drawY;
					pointX2 += drawX;
					pointY2 += drawY;

					canvas.drawLine(pointX, pointY, pointX2, pointY2, paint);
				}
			} else if (particle.shape == ParticleShape.CIRCLE)
			{
				canvas.drawCircle(drawX, drawY, smoothRad, paint);
			} else if (particle.shape == ParticleShape.SQUARE)
			{
				canvas.drawRect(drawX - smoothRad, drawY - smoothRad,
						drawX + smoothRad, drawY + smoothRad, paint);
			} else if (particle.shape == ParticleShape.TRIANGLE)
			{
				canvas.drawLine(drawX - smoothRad, drawY + smoothRad, drawX,
						drawY - smoothRad, paint);
				canvas.drawLine(drawX, drawY - smoothRad, drawX + smoothRad,
						drawY + smoothRad, paint);
				canvas.drawLine(drawX + smoothRad, drawY + smoothRad, drawX
						- smoothRad, drawY + smoothRad, paint);
			}

			canvas.restore();

		}

	}
	
	public class Particle {

		public int x;
		public int y;
		public int radius;
		public float duration;
		public float percentLife = 1;
		public float scale;
		public int color;
		public int rotation;
		public double velocityX;
		public double velocityY;
		public double rotationSpeed;
		public ParticleBehavior behavior;
		public ParticleShape shape;
		public int strokeWidth = 0;
		public Paint.Style style;
		public MaskFilter maskFilter;
	}
	
	/**
	 * Fixed array addressed through a moving start: logical index i maps to slot (start + i) %
	 * length, so advancing start changes which slot counts as first without moving any particle.
	 */
	private class CircularParticleArray
	{
		private Particle[] particles;
		public int numActive;
		private int start;
		
		public int getStart() {
			return start;
		}
		
		public void setStart(int value)
		{
			start = value % particles.length;
		}
		
		public int capacity()
		{
			return particles.length;
		}
		
		public CircularParticleArray(int capacity) {
			particles = new Particle[capacity]; 
			
			// preallocate all particles
			for (int i = 0; i < capacity; i++ )
			{
				particles[i] = new Particle();
			}
		}	
		
		public Particle get(int i) {
			return particles[(start + i) % particles.length];
		}
		
		public void set(int i, Particle p) {
			particles[(start + i) % particles.length] = p;
		}

		
	}
}
