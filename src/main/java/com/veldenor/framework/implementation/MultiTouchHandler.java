/*
 * onTouch runs on the UI thread and writes the per-pointer arrays and the event buffer; the
 * polling methods and getTouchEvents read them from the game's side. Every access locks on the
 * handler, so a reader sees either none or all of one MotionEvent's changes. getTouchEvents swaps
 * the buffer instead of copying it, so each event is handed out once and the caller keeps the
 * returned list. Coordinates are display pixels multiplied by the scale factors given at
 * construction.
 */
package com.veldenor.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.veldenor.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the touches the UI thread delivers, scaled into frame buffer pixels, for the render
 * thread to poll. Pointers are kept by their id; ids past MAX_TOUCHPOINTS are ignored.
 */
public class MultiTouchHandler implements TouchHandler {
    private static final int MAX_TOUCHPOINTS = 10;

    /**
     * Indexed by pointer id, not by the pointer's index within a MotionEvent; the polling methods
     * expect an id from 0 to 9.
     */
    private final boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
    private final int[] touchX = new int[MAX_TOUCHPOINTS];
    private final int[] touchY = new int[MAX_TOUCHPOINTS];
    private List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    private final float scaleX;
    private final float scaleY;

    public MultiTouchHandler(View view, float scaleX, float scaleY) {
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(this);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // The masked action drops the pointer-index bits of POINTER_DOWN and POINTER_UP;
            // getActionIndex supplies that index instead.
            int action = event.getActionMasked();
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Down and up concern only the pointer that changed; a move reports them all.
                if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL
                        && i != event.getActionIndex()) {
                    continue;
                }
                int pointerId = event.getPointerId(i);
                // Ids of 10 and above are dropped, so an eleventh finger never shows up.
                if (pointerId >= MAX_TOUCHPOINTS) {
                    continue;
                }
                TouchEvent touchEvent = new TouchEvent();
                touchEvent.pointer = pointerId;
                // The position is stored for every action, even an up, so getTouchX and getTouchY
                // keep the lift-off point after isTouchDown turns false. On a 1080-pixel-wide
                // display, scaleX is 720/1080, so a touch at 540 is stored as 360.
                touchEvent.x = touchX[pointerId] = (int) (event.getX(i) * scaleX);
                touchEvent.y = touchY[pointerId] = (int) (event.getY(i) * scaleY);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchEvent.type = TouchEvent.TOUCH_DOWN;
                        isTouched[pointerId] = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    // Cancel releases every pointer of the event, since the check above lets all
                    // of them through for this action.
                    case MotionEvent.ACTION_CANCEL:
                        touchEvent.type = TouchEvent.TOUCH_UP;
                        isTouched[pointerId] = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                        break;
                    default:
                        // Other actions add no event, but the position arrays above have already
                        // been updated.
                        continue;
                }
                touchEventsBuffer.add(touchEvent);
            }
            // Returning true consumes the event, so the view keeps getting the gesture's later
            // moves and its up.
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // The pointer must be an id from 0 to 9.
            return isTouched[pointer];
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            return touchX[pointer];
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return touchY[pointer];
        }
    }

    /**
     * Hands over the events gathered since the last call; the handler starts a new list.
     */
    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> touchEvents = touchEventsBuffer;
            // A fresh list, so the list handed out is never changed by later touches.
            touchEventsBuffer = new ArrayList<TouchEvent>();
            return touchEvents;
        }
    }
}
