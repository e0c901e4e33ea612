/*
 * Event that delivers itself to one listener of type L.
 */
package com.veldenor.framework.event;

public interface GameEvent<L>
{
    public void notify(L listener);
}
