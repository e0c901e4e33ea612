/*
 * Keeps a global registry from event class to its listener list. subscribe adds a listener only if
 * absent, and unsubscribe removes it. notify hands each listener registered for the event's
 * runtime class to the event's own notify method. The map and each list have separate locks, so
 * registration and dispatch may come from different threads.
 */
package com.veldenor.framework.event;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventManager
{
    private static final HashMap<Class,ArrayList> map = new HashMap<Class, ArrayList>(10);

    public static <L> void subscribe(Class<? extends GameEvent<L>> evtClass, L listener)
    {

        ArrayList<L> listeners = listenersOf(evtClass);

        synchronized (listeners)
        {
            if (!(listeners.contains(listener)))
                listeners.add(listener);
        }
    }

    public static <L> void unsubscribe(Class<? extends GameEvent<L>> evtClass, L listener)
    {

        ArrayList<L> listeners = listenersOf(evtClass);

        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Creates and stores an empty list on first lookup, so a queried event class keeps its list
     * even after all listeners leave.
     */
    private static <L> ArrayList<L> listenersOf(Class<? extends GameEvent<L>> evtClass)
    {
        synchronized (map)
        {
            ArrayList<L> listeners = (ArrayList<L>) map.get(evtClass);

            if (listeners == null)
            {
                listeners = new ArrayList<L>(5);
                map.put(evtClass, listeners);
            }
            return listeners;
        }
    }

    public static <L> void notify(GameEvent<L> evt)
    {
        // Lookup uses the exact runtime class, so listeners registered under a supertype of the
        // event are not reached.
        Class<GameEvent<L>> evtClass = (Class<GameEvent<L>>) evt.getClass();
        ArrayList<L> tempList = new ArrayList<L>();

        // Notifying from a copy lets a listener subscribe or unsubscribe inside its callback
        // without breaking the loop. The copy holds the list's lock, as subscribe and unsubscribe
        // do.
        ArrayList<L> listeners = listenersOf(evtClass);
        synchronized (listeners)
        {
            for (L listener : listeners)
            {
                tempList.add(listener);
            }
        }

        for (L listener : tempList)
        {
            evt.notify(listener);
        }
    }
}
