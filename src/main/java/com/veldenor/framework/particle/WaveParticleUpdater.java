/*
 * Particle behavior whose update does nothing. Since percentLife never drops, such particles stay
 * active until recycled.
 */
package com.veldenor.framework.particle;

// Leaves particles unchanged.
public class WaveParticleUpdater implements ParticleUpdater {

	@Override
	public void update(ParticleManager.Particle particle) {
	}		

}
