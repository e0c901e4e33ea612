/*
 * Gives subclasses a running game and helpers to drive it. startGame empties the event manager's
 * listener map by reflection, removes the display and installs media stubs before launching. step
 * advances frames by calling update and render directly. The touch helpers turn frame buffer
 * coordinates into display pixels and dispatch MotionEvents to the render view. The accessors cast
 * the current screen and input to the game's own types, so they work only while those are current.
 */
package com.veldenor.projecthiv;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldenor.framework.Screen;
import com.veldenor.framework.Sound;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.projecthiv.entity.Player;
import com.veldenor.projecthiv.entity.SpawnSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts HIVGame through Robolectric's activity lifecycle, sends touches through its view and
 * steps frames with the game's own update() and render(). No display is given, so the render
 * thread only waits for it. Coordinates are frame buffer pixels (720x1280).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
public abstract class GameSteps {
    /**
     * The y of the bar that drag slides along, in frame buffer pixels.
     */
    protected static final int BAR_Y = 1230;

    protected ActivityController<HIVGame> controller;
    protected HIVGame game;
    /** The media players in the order the game makes them: the five connection sounds. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The down time of the current gesture; moves and ups reuse it so they join the last down's
     * gesture.
     */
    private long downTime;

    @Before
    public void startGame() throws Exception {
        // A new process: no listeners left from an earlier test.
        Field listeners = EventManager.class.getDeclaredField("map");
        // The field is private and static, so access is opened first and it is read with
        // get(null).
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
        // The display field is static and outlives each test, so it is reset before every launch.
        ShadowDisplaySurfaceView.display = null;
        // Every media source reports a 1000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player's shadow when it is created, in creation order, so tests can check
        // what was played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
    }

    @After
    public void finishGame() {
        // The controller is null when a test has already destroyed the activity itself.
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    protected void launch() {
        // setup takes the activity through create, start and resume until it is visible, so the
        // game's onCreate and onResume have run.
        controller = Robolectric.buildActivity(HIVGame.class).setup();
        game = controller.get();
    }

    protected void relaunch() {
        finishGame();
        // The new launch makes its own players, so the old ones are dropped and indices start at
        // zero again.
        players.clear();
        launch();
    }

    protected Screen screen() {
        return game.getCurrentScreen();
    }

    protected Player player() {
        // Throws ClassCastException unless the gameplay screen is current, as do the other screen
        // accessors.
        return ((GameplayScreen) screen()).player;
    }

    protected SpawnSystem spawnSystem() {
        return ((GameplayScreen) screen()).spawnSystem;
    }

    protected GameplayScreen.GameState state() {
        return ((GameplayScreen) screen()).state;
    }

    protected MasterRotator rotator() {
        // Only valid while the game's input is a MasterRotator.
        return (MasterRotator) game.getInput();
    }

    /** Renders one frame and returns what it wrote, in drawing order. */
    protected List<ShadowCanvas.TextHistoryEvent> frameTexts() {
        ShadowCanvas canvas = Shadows.shadowOf(((AndroidGraphics) game.getGraphics()).getCanvas());
        // Clears earlier drawing so that the history holds only this frame's text.
        canvas.resetCanvasHistory();
        // Renders without update, so the game state does not advance.
        game.render(1f);
        List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i));
        }
        return texts;
    }

    protected List<String> frameText() {
        List<String> texts = new ArrayList<>();
        for (ShadowCanvas.TextHistoryEvent event : frameTexts()) {
            texts.add(event.text);
        }
        return texts;
    }

    /** Counts how often it is played. */
    public static class CountingSound implements Sound {
        /**
         * Public so that tests can read it directly.
         */
        public int plays;

        public void play() {
            plays++;
        }

        public void play(float volume) {
            plays++;
        }

        public void dispose() {
        }
    }

    protected void step(int frames) {
        for (int i = 0; i < frames; i++) {
            game.update();
            // Interpolation 1 draws each frame at the state just updated.
            game.render(1f);
        }
    }

    protected void down(int x, int y) {
        downTime = SystemClock.uptimeMillis();
        // Each down starts a new gesture with its own down time.
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    protected void move(int x, int y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    protected void up(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void tap(int x, int y) {
        down(x, y);
        // A frame between down and up means the two are handed to the game in different frames.
        step(1);
        up(x, y);
        step(1);
    }

    /** Drags along the bar from x1 to x2 and lets go, a frame after each touch. */
    protected void drag(int x1, int x2) {
        down(x1, BAR_Y);
        step(1);
        move(x2, BAR_Y);
        step(1);
        up(x2, BAR_Y);
        step(1);
    }

    private void touch(int action, int x, int y) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Turns frame buffer pixels into display pixels, the inverse of the game's scaling: on a
        // 1080-pixel-wide display x=360 becomes 540, which the handler scales back to 360.
        float displayX = x * view.getResources().getDisplayMetrics().widthPixels / 720f;
        float displayY = y * view.getResources().getDisplayMetrics().heightPixels / 1280f;
        // The last argument is the meta state, which is none here.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                displayX, displayY, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }
}
