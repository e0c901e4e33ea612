/*
 * Callback that receives the drifter carried by a DrifterDeathEvent when notified.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.projecthiv.entity.Drifter;

public interface DrifterDeathListener
{
	public abstract void drifterDied(Drifter drifter);
}
