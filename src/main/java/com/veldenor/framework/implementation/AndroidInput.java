/*
 * Passes every Input query on to a MultiTouchHandler built on the given view. That handler
 * registers itself as the view's touch listener and scales coordinates by the factors given here.
 */
package com.veldenor.framework.implementation;

import android.view.View;

import com.veldenor.framework.Input;

import java.util.List;

/**
 * Input from the touches on a view, handed on to a MultiTouchHandler set as its listener.
 */
public class AndroidInput implements Input {
    private final TouchHandler touchHandler;

    public AndroidInput(AndroidGame game, View view, float scaleX, float scaleY) {
        // Creating the handler is what attaches the listener, so touches on the view are recorded
        // from this point on.
        touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    @Override
    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}
