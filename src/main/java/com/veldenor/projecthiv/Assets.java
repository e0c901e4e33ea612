/*
 * Static holders for the game's sound effects, connection music tracks and level JSON;
 * HIVGame.onCreate fills them and screens read them afterwards.
 */
package com.veldenor.projecthiv;

import com.veldenor.framework.Music;
import com.veldenor.framework.Sound;

import org.json.JSONObject;

public class Assets {
    public static Sound menuSelect;
    public static Sound transitionSound;
    public static Music[] connectionSounds;
    public static Sound heroinSound;
    public static Sound condomSound;
    public static Sound playerDeathSound;
    public static Sound puffSound;
    public static Sound sexSound;
    public static JSONObject levelsData;
}
