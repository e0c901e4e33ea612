/*
 * Event with no fields; notify only calls drugUseEnded, so every call behaves the same.
 */
package com.veldenor.projecthiv.event;

import com.veldenor.framework.event.GameEvent;

public class FinishDrugEvent implements GameEvent<FinishDrugListener>
{
	@Override
	public void notify(FinishDrugListener listener)
	{
		listener.drugUseEnded();
	}
}
