/*
 * Main menu drawn as a radial menu driven by the MasterRotator: turning the bar or touching
 * highlights an entry and a release confirms it. The top level offers story and survival; story
 * either starts the first level directly or, once levels are unlocked, rebuilds the menu as a
 * level list with a back entry. A chosen mode replaces this screen through game.setScreen.
 */
package com.veldenor.projecthiv;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.Screen;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;

import java.util.List;

public class MainMenuScreen extends Screen {
    private MasterRotator masterRotator;

    private RadialMenu radialMenu;

    /**
     * Read once at construction; the level list shows this many levels plus one.
     */
    private final int levelsUnlocked;

    public MainMenuScreen(Game g) {
        super(g);
        masterRotator = (MasterRotator)game.getInput();
        masterRotator.reset();
        masterRotator.setCycleMode(MasterRotator.CycleMode.LOOP);

        // The menu is built before levelsUnlocked is assigned, which works because the main labels
        // don't depend on it.
        buildMenu(createMainMenuLabels());
        backgroundColor = 0xff008822;
        levelsUnlocked = ((HIVGame)game).getLevelsUnlocked();
    }

    private String[] createLevelSelectionLabels() {
        // One slot for the back arrow plus levelsUnlocked + 1 level numbers: with 2 unlocked the
        // labels are <-, 1, 2, 3.
        String[] labels = new String[levelsUnlocked + 2];
        labels[0] = "<-";
        for (int i = 0; i <= levelsUnlocked; i++)
            labels[i+1] = Integer.toString(i+1);

        return labels;
    }

    private String[] createMainMenuLabels() {
        return new String[] {"STORY", "SURVIVAL"};
    }

    private void buildMenu(String[] labels) {
        List<MenuEntry> menuEntries = RadialMenu.generateMenuEntries(
                labels,
                AndroidGame.pctWidth(0.065f),
                Typeface.create("Consolas", Typeface.NORMAL),
                Color.WHITE,
                50,
                180
        );
        radialMenu = new RadialMenu(
                menuEntries,
                AndroidGame.pctWidth(0.5f),
                AndroidGame.pctHeight(0.5f),
                AndroidGame.pctWidth(0.45f),
                0
        );
    }

    public void update() {
        super.update();

        // Sensitivity is reapplied on every update.
        masterRotator.setSensitivity(2);
        int angle = masterRotator.getAngle();

        // Bar touches select by rotator angle; other touches select by the touch position.
        if (masterRotator.isTouchBar(0)) {
            radialMenu.select(angle);
        } else if (masterRotator.isTouchDown(0)) {
            radialMenu.select(masterRotator.getTouchX(0), masterRotator.getTouchY(0));
        }

        List<Input.TouchEvent> touchEvents = masterRotator.getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // Confirm the selection on release
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                // Every release tries to confirm; a null result means nothing was selected and the
                // release is ignored.
                MenuEntry menuSelection = radialMenu.confirmEntry();

                if (menuSelection != null) {
                    Assets.transitionSound.play();
                    String label = menuSelection.getLabel();

                    if (label.equals("STORY")) {
                        // With nothing unlocked, story goes straight to the first level instead of
                        // showing a one-level list.
                        if (levelsUnlocked == 0) {
                            game.setScreen(new StoryModeScreen(game));
                        } else {
                            buildMenu(createLevelSelectionLabels());
                        }
                    } else if (label.equals("SURVIVAL")) {
                        game.setScreen(new SurvivalModeScreen(game));
                    } else if (label.equals("<-")) {
                        buildMenu(createMainMenuLabels());
                    } else {
                        // Any other label is a level number; labels count from 1 and levels from
                        // 0, so label 3 opens level 2.
                        int level = Integer.parseInt(menuSelection.getLabel());
                        game.setScreen(new StoryModeScreen(game, level - 1));
                    }
                }
            }
        }
    }

    public void render(float interpolation, Graphics g) {
        super.render(interpolation, g);
        AndroidGraphics ag = (AndroidGraphics)g;
        Paint paint = ag.getPaint();

        // The background fades in with the screen transition, scaled the same way as in the
        // gameplay screen.
        this.alpha = this.transitionPosition;

        paint.reset();
        paint.setColor(backgroundColor);
        paint.setAlpha((int)(255 * alpha));

        ag.getCanvas().drawPaint(paint);

        radialMenu.render(interpolation, ag);
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }

    public void backButton() {
        this.pause();
    }
}
