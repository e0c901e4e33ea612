/*
 * Records the highest completed level and the best survival score in shared preferences. Each
 * value is raised only when an event brings a value at least as high as the stored one. The
 * constructor subscribes this object to level-complete and survival-end events, and the handlers
 * below do the updates. The getters read the values back, with 0 when nothing is saved.
 */
package com.veldenor.projecthiv;

import android.content.SharedPreferences;

import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.event.LevelCompleteEvent;
import com.veldenor.projecthiv.event.LevelCompleteListener;
import com.veldenor.projecthiv.event.SurvivalEndEvent;
import com.veldenor.projecthiv.event.SurvivalEndListener;

public class SaveSystem implements LevelCompleteListener, SurvivalEndListener
{
    private SharedPreferences sharedPref;
    /**
     * Created once and reused; each write calls apply, which updates the in-memory values at once
     * and saves to disk in the background.
     */
    private SharedPreferences.Editor editor;
    private final String keyLevelsUnlocked;
    private final String keyHighScore;
    
    public SaveSystem(AndroidGame game, SharedPreferences sharedPref)
    {
        this.sharedPref = sharedPref;
        editor = sharedPref.edit();
        keyLevelsUnlocked = game.getString(R.string.save_levels_unlocked);
        keyHighScore = game.getString(R.string.save_high_score);
        
        EventManager.subscribe(LevelCompleteEvent.class, this);
        EventManager.subscribe(SurvivalEndEvent.class, this);
    }

    public void clearData()
    {
        editor.putInt(keyLevelsUnlocked, 0);
        editor.putInt(keyHighScore, 0);
        editor.apply();
    }
    
    @Override
    public void levelCompleted(int levelNum)
    {
        // Lower levels are ignored, so only clearData can lower the stored value.
        if (levelNum >= sharedPref.getInt(keyLevelsUnlocked, 0))
        {
            editor.putInt(keyLevelsUnlocked, levelNum);
            editor.apply();
        }
    }

    
    @Override
    public void survivalModeEnded(int score)
    {
        if (score >= sharedPref.getInt(keyHighScore, 0))
        {
            editor.putInt(keyHighScore, score);
            editor.apply();
        }
    }
    
    
    public int levelsUnlocked()
    {
        return sharedPref.getInt(keyLevelsUnlocked, 0);
    }
    
    public int highScore()
    {
        return sharedPref.getInt(keyHighScore, 0);
    }

}
