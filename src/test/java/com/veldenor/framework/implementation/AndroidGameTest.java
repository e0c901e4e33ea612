/*
 * Uses a counting screen to check four things. Pausing the activity ends the render thread and
 * calls the screen's pause. Resuming starts a new thread and calls resume. Back reaches the screen
 * without finishing the activity. Destroying disposes the screen and leaves no render thread
 * alive.
 */
package com.veldenor.framework.implementation;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.veldenor.framework.Screen;
import com.veldenor.projecthiv.GameSteps;

import org.junit.Test;

public class AndroidGameTest extends GameSteps {
    private int paused, resumed, disposed, backs;

    @Test
    public void pauseAndResumeStopAndStartTheRenderThreadAndTheScreenAndBackStaysOpen() {
        game.setScreen(new Screen(game) {
            public void pause() { paused++; }
            public void resume() { resumed++; }
            public void dispose() { disposed++; }
            public void backButton() { backs++; }
        });
        AndroidFastRenderView view =
                (AndroidFastRenderView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Kept so it can be compared after resume: the running thread must be a new Thread object,
        // not the old one restarted.
        Thread first = view.renderThread;
        assertTrue(first.isAlive());

        controller.pause();
        assertFalse(first.isAlive());
        assertEquals(1, paused);

        controller.resume();
        assertTrue(view.renderThread.isAlive());
        assertNotSame(first, view.renderThread);
        assertEquals(1, resumed);

        // A down and an up make one back press, and the count shows it reached the screen exactly
        // once.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, backs);
        assertFalse(game.isFinishing());

        game.finish();
        controller.pause().stop().destroy();
        // Cleared so that finishGame in GameSteps does not finish and destroy the activity a
        // second time.
        controller = null;
        assertEquals(1, disposed);
        assertFalse(view.renderThread.isAlive());
    }
}
