/*
 * Shared gameplay screen for the game modes: it spawns the player, steps a state machine from
 * INTRO through PLAYING to the end states, and draws what each state needs. The MasterRotator
 * supplies the angle and touch releases that start play, after which each update advances the
 * spawn system and entity manager. The screen receives gameplay events from the EventManager
 * between construction and nullify. initialize must run before the first update or render because
 * it sets the player.
 */
package com.veldenor.projecthiv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.Screen;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.EntityManager;
import com.veldenor.projecthiv.entity.HIVEntityFactory;
import com.veldenor.projecthiv.entity.Player;
import com.veldenor.projecthiv.entity.SpawnSystem;
import com.veldenor.projecthiv.event.CollisionEvent;
import com.veldenor.projecthiv.event.CollisionListener;
import com.veldenor.projecthiv.event.DrifterDeathEvent;
import com.veldenor.projecthiv.event.DrifterDeathListener;
import com.veldenor.projecthiv.event.FinishDrugEvent;
import com.veldenor.projecthiv.event.FinishDrugListener;
import com.veldenor.projecthiv.event.PlayerDeathEvent;
import com.veldenor.projecthiv.event.PlayerDeathListener;
import com.veldenor.projecthiv.event.PlayerTouchNeedleListener;
import com.veldenor.projecthiv.event.PreSpawnEvent;
import com.veldenor.projecthiv.event.RelationshipEvent;
import com.veldenor.projecthiv.event.RelationshipListener;
import com.veldenor.projecthiv.event.SexEvent;
import com.veldenor.projecthiv.event.SexListener;

import java.util.List;

public abstract class GameplayScreen extends Screen
    implements
        PlayerDeathListener,
        CollisionListener,
        DrifterDeathListener,
        RelationshipListener,
        PlayerTouchNeedleListener,
        FinishDrugListener,
        SexListener {

    /**
     * Only INTRO, PLAYING and COMPLETE have update or render branches that do anything; in the
     * other states render draws just the background.
     */
    public enum GameState {
        INTRO, PLAYING, PAUSED, GAME_OVER, COMPLETE;
    }
    protected GameState state;

    /**
     * This menu and levelCompleteText are built by composeEndScreen and only drawn in the COMPLETE
     * branch of render, so composeEndScreen must run before switching to COMPLETE.
     */
    protected RadialMenu levelCompleteMenu;


    protected TextField levelCompleteText;

    protected Player player;

    protected MasterRotator masterRotator;
    protected SpawnSystem spawnSystem;
    protected Paint textPaint;
    /**
     * Not assigned in this class; the INTRO branches of update and render dereference it, so it
     * must be set before the screen is updated in INTRO.
     */
    protected TextStream textStream;

    public GameplayScreen(Game game) {
        super(game);

        // The game's input is expected to be the MasterRotator; any other Input makes this cast
        // throw.
        masterRotator = (MasterRotator)game.getInput();

        HIVEntityFactory factory = new HIVEntityFactory();
        entityManager = new EntityManager(this);
        spawnSystem = new SpawnSystem(factory);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AndroidGame.pctWidth(0.065f));
        textPaint.setAntiAlias(true);

        // Each subscription here has a matching unsubscribe in nullify, so adding an event type
        // needs both.
        EventManager.subscribe(PlayerDeathEvent.class, this);
        EventManager.subscribe(CollisionEvent.class, this);
        EventManager.subscribe(DrifterDeathEvent.class, this);
        EventManager.subscribe(RelationshipEvent.class, this);
        EventManager.subscribe(FinishDrugEvent.class, this);
        EventManager.subscribe(SexEvent.class, this);
    }

    protected void initialize() {
        changeState(GameState.INTRO);

        masterRotator.reset();
        masterRotator.setCycleMode(MasterRotator.CycleMode.NONE);

        // Spawns the player at half the width and three quarters of the height; the next line
        // reads it from PLAYERS slot 0, so that spawn must already be in the entity manager when
        // notify returns.
        EventManager.notify(new PreSpawnEvent(0, AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.75f), 0));
        player = (Player)entityManager.getEntity(Entity.Group.PLAYERS, 0);

        // Now that initialization has finished, make the whole rotator usable
        masterRotator.setPercentUsable(1f);
    }

    protected void changeState(GameState newState) {
        state = newState;
    }

    /**
     * Builds a radial menu centered on screen with a radius of 30% of the width, a white dot
     * pointer orbiting at 32%, and taps accepted out to 48%.
     */
    protected static RadialMenu createLevelCompleteMenu(String[] labels) {
        List<MenuEntry> menuEntries = RadialMenu.generateMenuEntries(
                labels,
                AndroidGame.pctWidth(0.065f),
                Typeface.create("Consolas", Typeface.NORMAL),
                Color.WHITE,
                100,
                200
        );
        RadialMenu newMenu = new RadialMenu(
            menuEntries,
            AndroidGame.pctWidth(0.5f),
            AndroidGame.pctHeight(0.5f),
            AndroidGame.pctWidth(0.3f),
            0
        );

        // The pointer resets the shared graphics paint before drawing its filled white circle so
        // settings left by earlier drawing don't carry over.
        newMenu.setPointer(new Orbiter(
            AndroidGame.pctWidth(0.02f),
            AndroidGame.pctWidth(0.5f),
            AndroidGame.pctHeight(0.5f),
            AndroidGame.pctWidth(0.32f)
        ) {
            @Override
            public void render(float interpolation, Graphics g) {
                Canvas canvas = ((AndroidGraphics)g).getCanvas();
                Paint paint = ((AndroidGraphics)g).getPaint();
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                canvas.drawCircle(getX(), getY(), getRadius(), paint);
            }
        });

        // Drawn as a stroke rather than a fill: a faint white outline at alpha 50 of 255, with
        // round joins and a width of 1% of the screen.
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(50);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeWidth(AndroidGame.pctWidth(0.01f));
        newMenu.setFillPaint(fillPaint);

        Paint strokePaint = new Paint();
        strokePaint.setAlpha(50);
        newMenu.setStrokePaint(strokePaint);

        newMenu.setTextOffCenter(1.4f);
        newMenu.setHitTestRadius(AndroidGame.pctWidth(0.48000002f));

        return newMenu;
    }

    /**
     * Prepares any game-specific entities / objects appropriately for the gameplay to end, such
     * as stopping all Music sounds only used in this Screen.
     *
     * This method should be called before the endScreen is composed.
     */
    protected void prepareGameplayEnd() {
        // Stop Music sounds so they don't carry on past the gameplay
        for (int i = 0; i < Assets.connectionSounds.length; i++)
            Assets.connectionSounds[i].stop();

        // The rotator is returned to its start before being put to sleep for the end screen.
        this.masterRotator.reset();
        this.masterRotator.sleep();
    }

    /**
     * Composes the end screen contents, i.e. the text preceding the menu and the menu options.
     *
     * @param textDescription  the text description to appear on the screen
     * @param menuOptions  the options in the menu
     */
    protected void composeEndScreen(String textDescription, String[] menuOptions) {
        // The text sits at the screen center, the same point the menu created next is centered on.
        this.levelCompleteText = new TextField(textDescription, AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.5f));
        this.levelCompleteMenu = createLevelCompleteMenu(menuOptions);
    }

    protected void exitToMainMenu() {
        // Entities are purged and event subscriptions dropped before the screen switch, so this
        // screen no longer receives gameplay events.
        entityManager.purge();
        nullify();
        game.setScreen(game.getInitScreen());
    }

    public void update() {
        super.update();

        // Angle and touch events are read once per update, so every event in the loop is tested
        // against the same angle.
        int angle = masterRotator.getAngle();
        List<Input.TouchEvent> touchEvents = masterRotator.getTouchEvents();
        int len = touchEvents.size();
        // The game starts only on a release while the rotator reads exactly 360 during
        // INTRO. At that moment the spawn system is primed and the rotator switches to looping.
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // Start game on release
            if (event.type == Input.TouchEvent.TOUCH_UP && angle == 360 && state == GameState.INTRO) {
                Assets.transitionSound.play();
                changeState(GameState.PLAYING);
                // Spawning is primed only at this point, and the rotator leaves the NONE cycle
                // mode set in initialize for LOOP.
                spawnSystem.prime();
                masterRotator.setCycleMode(MasterRotator.CycleMode.LOOP);
            }
        }

        if (state == GameState.INTRO) {
            // During INTRO the text stream follows the rotator angle, which must reach 360 for the
            // start condition above.
            textStream.beginRotate(angle);

        } else if (state == GameState.PLAYING) {
            spawnSystem.update();
            entityManager.update(game.getInput());

        } else if (state == GameState.PAUSED) {

        } else if (state == GameState.GAME_OVER) {

        } else if (state == GameState.COMPLETE) {

        }
    }

    public void render(float interpolation, Graphics g) {
        AndroidGraphics ag = (AndroidGraphics)g;
        Canvas canvas = ag.getCanvas();
        Paint paint = ag.getPaint();

        // The background alpha follows transitionPosition: a position of 0.5 gives 255 * 0.5 =
        // 127.5, truncated to 127.
        alpha = transitionPosition;

        paint.reset();
        paint.setColor(backgroundColor);
        paint.setAlpha((int)(255 * alpha));
        canvas.drawPaint(paint);

        if (state == GameState.INTRO) {
            textStream.render(interpolation, g);
            // Only the player is drawn in INTRO, which relies on initialize having set player.
            player.render(interpolation, ag);
        } else if (state == GameState.PLAYING) {
            entityManager.render(interpolation, ag);
        } else if (state == GameState.PAUSED) {

        } else if (state == GameState.GAME_OVER) {

        } else if (state == GameState.COMPLETE) {
            // An interpolation of 0 draws the entities where they stand, behind the overlay,
            // without drawing ahead.
            entityManager.render(0f, g);

            // Render background overlay
            canvas.drawARGB(150, 0, 0, 0);

            levelCompleteMenu.render(interpolation, g);
            levelCompleteText.render(interpolation, g, textPaint);
        }

    }

    /**
     * Bounds are strict on every side: with x = 0 and width = 100, only event.x from 1 to 98
     * counts as inside.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 &&
                event.y > y && event.y < y + height - 1) {
            return true;
        } else
            return false;
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {
        nullify();
    }

    public void backButton() {
        // to be overridden, not called super
    }

    /**
     * Undoes each subscription made in the constructor, then calls nullify on the spawn system;
     * exitToMainMenu and dispose both reach it.
     */
    public void nullify() {
        // unsubscribe from event manager
        EventManager.unsubscribe(PlayerDeathEvent.class, this);
        EventManager.unsubscribe(CollisionEvent.class, this);
        EventManager.unsubscribe(DrifterDeathEvent.class, this);
        EventManager.unsubscribe(RelationshipEvent.class, this);
        EventManager.unsubscribe(FinishDrugEvent.class, this);
        EventManager.unsubscribe(SexEvent.class, this);

        spawnSystem.nullify();
    }
}
