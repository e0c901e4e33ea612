/*
 * Drives the main menu with touch helpers and reads the results from the rotator, the current
 * screen and the frame's drawing. The rotator's angle follows horizontal drags on the bar. A
 * release picks a mode either by where it lands inside the circle or by the angle. The transition
 * sound is swapped for a counter before each test, so a test can tell whether a mode was entered.
 */
package com.veldenor.projecthiv;

import static org.junit.Assert.*;

import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.projecthiv.event.LevelCompleteEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.List;

public class MainMenuTest extends GameSteps {
    private final CountingSound transition = new CountingSound();

    @Before
    public void countTransitions() {
        // Replaced before each test, so the counter starts at zero for that test.
        Assets.transitionSound = transition;
    }

    /**
     * Returns the alpha of the first drawn text equal to the label, and fails the test if the
     * frame never drew that label.
     */
    private int alphaOf(List<ShadowCanvas.TextHistoryEvent> texts, String text) {
        for (ShadowCanvas.TextHistoryEvent event : texts) {
            if (event.text.equals(text)) {
                return event.paint.getAlpha();
            }
        }
        throw new AssertionError(text + " not drawn");
    }

    /**
     * A circle of radius 14 on the current canvas is taken as the pointer; the result of
     * frameTexts() is dropped, and the call is made only for its effect.
     */
    private boolean pointerDrawn() {
        frameTexts();
        ShadowCanvas canvas = Shadows.shadowOf(((AndroidGraphics) game.getGraphics()).getCanvas());
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
            if (canvas.getDrawnCircle(i).radius == 14) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void barDragTurnsFromTheTouchDownAngleWrapsAndLightsTheArrowOfTheMotion() {
        assertTrue(frameText().contains("Scroll to Spin"));
        down(100, BAR_Y);
        step(1);
        assertFalse(frameText().contains("Scroll to Spin"));
        // Sensitivity 2 on the menu: 90 px of 720 is 90 degrees.
        move(190, BAR_Y);
        step(1);
        assertEquals(90, rotator().getAngle());
        assertEquals(1, rotator().getRotationDirection());
        move(10, BAR_Y);
        step(1);
        // From 90, moving back 180 px gives -90, which wraps to 270, and the arrow flips to -1.
        assertEquals(270, rotator().getAngle());
        assertEquals(-1, rotator().getRotationDirection());
        // Off the bar and outside the circle, the release chooses nothing and the angle stays.
        move(10, 1100);
        step(1);
        up(10, 1100);
        step(1);
        // The next drag goes on from 270, and its first move sets the arrow.
        down(600, BAR_Y);
        step(1);
        move(500, BAR_Y);
        step(1);
        // 500 minus 600 is -100 px, so 270 becomes 170.
        assertEquals(170, rotator().getAngle());
        assertEquals(-1, rotator().getRotationDirection());
    }

    @Test
    public void touchAboveTheBarDoesNotTurnAndAReleaseOutsideTheCircleDoesNothing() {
        // The touch starts off the bar and outside the circle, so neither the move nor the release
        // changes the angle or the screen.
        down(100, 1100);
        step(1);
        move(400, 1100);
        step(1);
        up(400, 1100);
        step(1);
        assertEquals(0, rotator().getAngle());
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(0, transition.plays);
    }

    @Test
    public void asleepTheHeldTouchNeitherTurnsNorChoosesUntilItsReleaseWakesIt() {
        down(100, 1100);
        step(1);
        // Put to sleep while the touch is held, so the later move does not turn and the touch no
        // longer counts as down.
        rotator().sleep();
        move(300, BAR_Y);
        step(1);
        assertEquals(0, rotator().getAngle());
        assertFalse(rotator().isTouchDown(0));
        up(300, BAR_Y);
        step(1);
        // The release wakes the rotator but picks no mode.
        assertTrue(rotator().isActive());
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void touchInsideTheCircleHighlightsWithoutThePointerAndTheReleaseStartsSurvival() {
        // Point (360, 800) lies inside the circle on the SURVIVAL side, which is drawn at alpha
        // 180 against STORY's 50.
        down(360, 800);
        step(1);
        List<ShadowCanvas.TextHistoryEvent> texts = frameTexts();
        assertEquals(180, alphaOf(texts, "SURVIVAL"));
        assertEquals(50, alphaOf(texts, "STORY"));
        assertFalse(pointerDrawn());
        up(360, 800);
        step(1);
        assertTrue(screen() instanceof SurvivalModeScreen);
        assertEquals(1, transition.plays);
    }

    @Test
    public void barChoosesByAngleWithThePointerAndStoryWithNothingUnlockedStartsLevelOne() {
        down(100, BAR_Y);
        step(1);
        // 400 px at one degree per pixel is 400 degrees, which wraps to 40, and that angle
        // highlights STORY.
        move(500, BAR_Y);
        step(1);
        assertEquals(180, alphaOf(frameTexts(), "STORY"));
        assertTrue(pointerDrawn());
        up(500, BAR_Y);
        step(1);
        assertTrue(screen() instanceof StoryModeScreen);
        // With nothing unlocked, STORY skips any level list and opens level one's intro.
        assertTrue(frameText().contains("Level 1"));
    }

    @Test
    public void storyListsTheUnlockedLevelsAndTheArrowGoesBack() {
        // Completing level 1 unlocks level 2, and the relaunch shows that the unlock is kept.
        EventManager.notify(new LevelCompleteEvent(1));
        relaunch();
        // With a level unlocked, the STORY spot opens a list whose first entry is a back arrow at
        // that same spot.
        tap(360, 478);
        assertEquals(Arrays.asList("<-", "1", "2"), frameText().subList(0, 3));
        tap(360, 478);
        assertEquals(Arrays.asList("STORY", "SURVIVAL"), frameText().subList(0, 2));
        tap(360, 478);
        // (220, 721) is where the entry "2" sits.
        tap(220, 721);
        assertTrue(screen() instanceof StoryModeScreen);
        assertTrue(frameText().contains("Level 2"));
    }
}
