package com.veldenor.framework.particle;

/**
 * Particles that move outward with velocity, and slow down over time
 */
public class BloomParticleUpdater implements ParticleUpdater {

	@Override
	public void update(ParticleManager.Particle p) {		

		// x, y and rotation are ints, so each step is truncated.
		p.x += p.velocityX;
		p.y += p.velocityY;
		p.rotation += p.rotationSpeed;

		// rounds small velocities to 0 as loss of precision emerges
		if (Math.abs(p.velocityX) < 0.01) {
			p.velocityX = 0;
		}

		if (Math.abs(p.velocityY) < 0.01) {
			p.velocityY = 0;
		}

		// this is in the update loop, so we can just multiply it away and it
		// should decelerate in a non-linear way
		p.velocityX *= 0.97;
		p.velocityY *= 0.97;
		p.rotationSpeed *= 0.97;

		// A floor of 1 keeps the int rotation advancing. Negative speeds also become 1.
		if (p.rotationSpeed < 1)
		{
			p.rotationSpeed = 1;
		}
		
		// grow as the particle ages; it dies once the scale passes 10
		p.scale = (float) Math.pow(1 - p.percentLife, 2) * 100;

		// Scale passes 10 once percentLife drops below about 0.684. Example: 0.7 gives 9, while
		// 0.68 gives 10.24.
		if (p.scale > 10) {
			p.percentLife = 0;
		}

		// After being forced to 0, this drops it below 0, so the manager counts it dead this
		// update.
		p.percentLife -= 1 / p.duration;
	}

}
