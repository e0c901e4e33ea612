/*
 * Checks the state the game is in when a test begins: the main menu on screen, the menu,
 * transition and sex sounds loaded, every connection sound looping, at least two levels in the
 * level data, and one recorded play.
 */
package com.veldenor.projecthiv;

import static org.junit.Assert.*;

import android.content.Context;

import com.veldenor.framework.Music;

import org.junit.Test;

public class HIVGameTest extends GameSteps {

    @Test
    public void startLoadsEverythingAndOpensTheMainMenu() throws Exception {
        assertTrue(screen() instanceof MainMenuScreen);
        assertNotNull(Assets.menuSelect);
        assertNotNull(Assets.transitionSound);
        assertNotNull(Assets.sexSound);
        for (Music music : Assets.connectionSounds) {
            assertTrue(music.isLooping());
        }
        assertTrue(Assets.levelsData.getJSONArray("levels").length() >= 2);
        assertEquals(1, game.getPreferences(Context.MODE_PRIVATE).getInt("timesPlayed", 0));
    }
}
