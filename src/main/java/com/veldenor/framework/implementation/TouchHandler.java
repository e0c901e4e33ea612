/*
 * Touch listener for a view that also reports per-pointer touch state, position and a list of
 * touch events.
 */
package com.veldenor.framework.implementation;

import android.view.View;

import com.veldenor.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<Input.TouchEvent> getTouchEvents();
}
