package com.veldenor.framework.particle;

/**
 * Each particle updater *must* update the percent-life so that it may be used to
 * interpolate the scale of the particle. It *may* update the scale so that
 * multiple particle updaters may change the scale.
 */
public interface ParticleUpdater {

	/**
	 * Called once per game update for each active particle. percentLife at or below 0 marks it
	 * dead.
	 */
	public void update(ParticleManager.Particle particle);

}
