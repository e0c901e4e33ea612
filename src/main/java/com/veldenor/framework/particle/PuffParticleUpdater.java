package com.veldenor.framework.particle;

public class PuffParticleUpdater implements ParticleUpdater
{

	@Override
	public void update(ParticleManager.Particle p) {				

		// position is stored as ints, so the velocity is truncated on each step
		p.x += p.velocityX;
		p.y += p.velocityY;
		// rotation is an int, so each step truncates, and speeds below 1 add nothing.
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

		// drop off to almost nothing at the last 10% of the particle's
		// lifetime.
		p.scale = p.percentLife * p.percentLife;

		// Scale reaches 0.01 at percentLife 0.1. Example: starting at 1 with duration 60, the
		// particle lives about 54 updates.
		if (p.scale <= 0.01) {
			p.percentLife = 0;			
		}

		// Each update removes 1/duration, so duration is counted in updates.
		p.percentLife -= 1 / p.duration;							
	}

}
