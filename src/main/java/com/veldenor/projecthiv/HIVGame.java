/*
 * Android entry point that wires the game together: onCreate builds the screen manager and the
 * MasterRotator input, loads the sounds, connection music and level data into Assets, bumps a
 * launch counter in preferences and opens the main menu. Each frame, update handles rotator input
 * first, then the active screen, then particles, and render draws in that same order so the
 * rotator ends up on top.
 */
package com.veldenor.projecthiv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;

import com.veldenor.framework.Audio;
import com.veldenor.framework.Input;
import com.veldenor.framework.Music;
import com.veldenor.framework.Screen;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.ScreenManager;
import com.veldenor.framework.particle.ParticleManager;

public class HIVGame extends AndroidGame {
    private MasterRotator masterRotator;
    private ScreenManager screenManager;
    private SaveSystem saveSystem;

    private Paint textPaint;
    public static ParticleManager particleManager;

    private long prevFrameTime = 1;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Must exist before setScreen is called below, because the overridden setScreen forwards
        // to it.
        screenManager = new ScreenManager(this);

        masterRotator = new MasterRotator(this, renderView, scaleX, scaleY);
        // The rotator becomes the framework's input, so getInput and the screens that cast the
        // input to MasterRotator all see this object.
        input = masterRotator;

        Audio audio = getAudio();
        Assets.menuSelect = audio.createSound("blip.wav");
        Assets.transitionSound = audio.createSound("woo.wav");
        Assets.playerDeathSound = audio.createSound("death1.wav");
        Assets.condomSound = audio.createSound("bubble.wav");
        Assets.heroinSound = audio.createSound("powerup.wav");
        Assets.puffSound = audio.createSound("pew.wav");
        Assets.sexSound = audio.createSound("cute.wav");
        // Five tracks; the gameplay screen stops them all at the end of play by walking this
        // array.
        Assets.connectionSounds = new Music[5];
        Assets.connectionSounds[0] = audio.createMusic("choir_ooh_C5_loop.wav");
        Assets.connectionSounds[0].setLooping(true);
        Assets.connectionSounds[1] = audio.createMusic("choir_ooh_E5.wav");
        Assets.connectionSounds[1].setLooping(true);
        Assets.connectionSounds[2] = audio.createMusic("choir_ooh.wav");
        Assets.connectionSounds[2].setLooping(true);
        Assets.connectionSounds[3] = audio.createMusic("choir_ahh.wav");
        Assets.connectionSounds[3].setLooping(true);
        Assets.connectionSounds[4] = audio.createMusic("choir_ahh_C6.wav");
        Assets.connectionSounds[4].setLooping(true);

        Assets.levelsData = createJSON("levelData.json");

        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        saveSystem = new SaveSystem(this, sharedPref);
        // Counts launches: a missing key reads as 0, so the first run stores 1; apply writes the
        // change asynchronously.
        int updatedPlayTimes = sharedPref.getInt("timesPlayed", 0);
        updatedPlayTimes++;
        editor.putInt("timesPlayed", updatedPlayTimes);
        editor.apply();

        // The main menu's constructor reads saved progress through saveSystem, which is already
        // built above; particleManager is only created afterwards.
        setScreen(getInitScreen());

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(pctWidth(0.065f));
        textPaint.setColor(0xccffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);

        particleManager = new ParticleManager(20480);
    }

    @Override
    public Screen getInitScreen() {
        return new MainMenuScreen(this);
    }

    @Override
    public void update() {
        masterRotator.handleInput();

        screenManager.update();

        particleManager.update();
    }

    @Override
    public void render(float interpolation) {
        // Drawing order sets layering: screen first, particles over it, and the rotator last.
        screenManager.render(interpolation, getGraphics());

        particleManager.render(interpolation, this.getGraphics());

        masterRotator.render(interpolation);
    }

    @Override
    public void setScreen(Screen screen) {
        // The base class records the screen first, then the screen manager launches it.
        super.setScreen(screen);
        // when the screen is changed, change the active screen in the screen manager
        this.screenManager.launchScreen(screen);
    }

    public Input getInput() { return masterRotator; }

    public int getHighScore() {
        return saveSystem.highScore();
    }

    public int getLevelsUnlocked() { return saveSystem.levelsUnlocked(); }
}
