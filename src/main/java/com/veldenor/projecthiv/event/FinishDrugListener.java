/*
 * Callback with no arguments, invoked when a FinishDrugEvent is dispatched.
 */
package com.veldenor.projecthiv.event;

public interface FinishDrugListener
{
	public abstract void drugUseEnded();
}
