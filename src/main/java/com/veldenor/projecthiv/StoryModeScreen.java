/*
 * Runs story mode from the "levels" array of the loaded level JSON. The initialize method reads
 * one level's spawners, colors, intro texts, player damage, victory and defeat switches and
 * victory text into fields. The gameplay callbacks check those switches and call completeLevel or
 * failLevel, which build the end screen and switch to COMPLETE. While in COMPLETE, update turns
 * touch releases on the end menu into replay, next level or exit, and render draws the victory
 * text. currentLevel indexes levelsData, and hasNextLevel compares the two.
 */
package com.veldenor.projecthiv;

import android.graphics.Color;
import android.graphics.Paint;

import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.projecthiv.entity.Drifter;
import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.Needle;
import com.veldenor.projecthiv.entity.Player;
import com.veldenor.projecthiv.entity.Spawner;
import com.veldenor.projecthiv.event.LevelCompleteEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents story mode. Level data is loaded from JSON file.
 */
public final class StoryModeScreen extends GameplayScreen {

	/**
	 * Array of level objects; currentLevel is an index into it.
	 */
	private JSONArray levelsData;

	private int currentLevel;

	/**
	 * Victory switches read from allowVictoryFrom; several can be true, and whichever matching
	 * event comes first ends the level.
	 */
	private boolean completeOnDriftersDepleted = false;
	private boolean completeOnRelationshipPromoted = false;
	private boolean completeOnDrugUsed = false;
	private boolean completeOnSexOccured = false;

	/**
	 * Read from allowDefeatFrom; player death fails the level regardless of this flag.
	 */
	private boolean failOnRelationshipDemoted = false;
	
	/**
	 * Kept so completeLevel can build victoryText; victoryText is set to null on failure, so
	 * render skips it.
	 */
	private String victoryTextContent;
	private TextField victoryText;
	/**
	 * Copy of the inherited textPaint with smaller text and alpha 200, used only for the victory
	 * text.
	 */
	private Paint tipTextPaint;

	/**
	 * Creates a story mode screen linked to a game.
	 *
	 * @param game The game the screen is owned by.
	 * @param initialLevel Index of the level to start at.
	 */
	public StoryModeScreen(final Game game, int initialLevel) {
		super(game);			

		try {
			levelsData = Assets.levelsData.getJSONArray("levels");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must run after levelsData is assigned, since initialize indexes into it.
		initialize(initialLevel);
		
		// Built from textPaint after initialize, so it copies whatever state textPaint has at that
		// point.
		tipTextPaint = new Paint(textPaint);
		tipTextPaint.setTextSize(AndroidGame.pctWidth(0.035f));
		tipTextPaint.setAlpha(200);
	}
	
	public StoryModeScreen(Game game) {
		this(game, 0);
	}
	

	/**
	 * Initializes level data based on loaded level JSON file.
	 */
	private void initialize(int levelNum) {

		// Runs the base setup first so the level values below are applied on top of it; replays
		// and next levels also come through here.
		super.initialize();

		currentLevel = levelNum;

		try {
			// levelNum must lie in 0 to length-1, otherwise getJSONObject throws and the catch
			// below turns that into an Error.
			JSONObject currentLevelData = levelsData.getJSONObject(levelNum);

			JSONObject spawnControl = currentLevelData.getJSONObject("spawnControl");
			JSONObject colors = currentLevelData.getJSONObject("colors");
			JSONObject allowVictoryFrom = currentLevelData.getJSONObject("allowVictoryFrom");
			JSONObject allowDefeatFrom = currentLevelData.getJSONObject("allowDefeatFrom");
			JSONArray introTextList = currentLevelData.getJSONArray("introTextList");

			JSONArray roster = spawnControl.getJSONArray("spawners");
			Spawner[] spawners = new Spawner[roster.length()];

			int i;
			
			for (i = 0; i < roster.length(); i++) {
				JSONObject params = roster.getJSONObject(i);
				// Each spawner entry needs integer keys id, total, qty, gracePeriod and interval,
				// passed in that order.
				spawners[i] = new Spawner(params.getInt("id"), params.getInt("total"),
										  params.getInt("qty"), params.getInt("gracePeriod"),
										  params.getInt("interval"));
			}

			JSONArray instantSpawns = spawnControl.getJSONArray("instantSpawns");

			spawnSystem.initialize(spawners, instantSpawns);

			// Color.parseColor expects forms such as "#RRGGBB" and throws IllegalArgumentException
			// on anything else.
			backgroundColor = Color.parseColor(colors.getString("background"));

			int accentColor = Color.parseColor(colors.getString("accent"));

			// Entry 0 is the leading text and the rest become tutorial pages, so four entries give
			// three pages; the list needs at least one entry.
			String[] tutorialTexts = new String[introTextList.length()-1];
			String leadingText = introTextList.getString(0);
			String terminalText = "Release to continue";

			for (i = 1; i < introTextList.length(); i++) {
				tutorialTexts[i-1] = introTextList.getString(i);
			}
			
			// Centered on screen with a radius of 45% of the width; accentColor is what the stream
			// turns when it comes full circle.
			textStream = new TextStream(tutorialTexts, leadingText, terminalText,
							            AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.5f),
										AndroidGame.pctWidth(0.45f), accentColor);

			// Damage per tick is set on the player for this level.
			player.setDamagePerTick(currentLevelData.getInt("damagePerTick"));
			
			completeOnDriftersDepleted = allowVictoryFrom.getBoolean("driftersDepleted");
			completeOnRelationshipPromoted = allowVictoryFrom.getBoolean("relationshipPromoted");
			completeOnDrugUsed = allowVictoryFrom.getBoolean("drugUsed");
			completeOnSexOccured = allowVictoryFrom.getBoolean("sexOccured");
			
			failOnRelationshipDemoted = allowDefeatFrom.getBoolean("relationshipDemoted");
			
			victoryTextContent = currentLevelData.getString("victoryText");
			
		} catch (JSONException e) {
			// Any missing key or wrong type stops the game with an unchecked Error rather than
			// loading a partial level.
			throw new Error("JSON ERROR!");
		}
	}

	@Override
	/**
	 * Interface method for when entities collide.
	 */
	public void entityCollided(Entity hit1, Entity hit2) {}

	@Override
	/**
	 * Interface method for when an enemy dies.
	 */
	public void drifterDied(Drifter drifter) {
		
		// Only Drifter instances block completion; other enemy types left in the group do not, and
		// an empty group completes at once.
		if (completeOnDriftersDepleted) {
			
			ArrayList<Entity> enemies = entityManager.getEntityGroup(Entity.Group.ENEMIES);
			
			if (enemies.size() != 0) {
				
				for (Entity e : enemies) {
					
					if (e instanceof Drifter) {
						return;
					}
				}
				
				// No drifters left, so complete level.
				completeLevel();
				
			} else {
				completeLevel();
			}

			
		}
	}

	@Override
	/**
	 * Interface method for when the player dies.
	 */
	public void playerDied(Player player) {
		failLevel();
	}

	@Override
	/**
	 * Interface method for when the player touches a needle.
	 */
	public void playerTouchedNeedle(Player player, Needle needle) {}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#drugUseEnded()
	 */
	@Override
	/**
	 * Called when player uses all drugs.
	 */
	public void drugUseEnded() {
		if (completeOnDrugUsed) {
			completeLevel();
		}
	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#relationshipPromoted(com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void relationshipPromoted(Entity entity) {
		if (completeOnRelationshipPromoted) {
			completeLevel();
		}
	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#relationshipDemoted(com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void relationshipDemoted(Entity entity) {
		if (failOnRelationshipDemoted) {
			failLevel();
		}
	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#sexOccured(com.veldenor.projecthiv.entity.Player, com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void sexOccured(Player player, Entity partner) {
		if (completeOnSexOccured) {
			completeLevel();
		}
	}

	/**
	 * Things to do on the level being complete.
	 */
	private void completeLevel() {
		
		// The end screen starts with three choices, and on the last level it is rebuilt below
		// without "Next".
		prepareGameplayEnd();

		composeEndScreen("Level Complete!", new String[]{"Replay", "Next", "Menu"});
		
		victoryText = new TextField(victoryTextContent, AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.85f));

		changeState(GameState.COMPLETE);
		
		if (hasNextLevel()) {
			// Carries the next index, so finishing level 2 sends 3.
			EventManager.notify(new LevelCompleteEvent(currentLevel+1));
		} else {
			// Replaces the menu composed above, so the final level never offers "Next".
			composeEndScreen("Journey Complete!", new String[]{"Replay", "Menu"});
		}
	}

	/**
	 * Things to do on level being failed.
	 */
	private void failLevel() {
		
		prepareGameplayEnd();

		composeEndScreen("Level Failed", new String[]{"Replay", "Menu"});
		
		// Cleared so render does not draw the victory text from an earlier completion over the
		// failure screen.
		victoryText = null;

		changeState(GameState.COMPLETE);
	}
	
	private void startNextLevel() {
		// Purged before initialize so entities from the finished level do not carry into the new
		// one.
		entityManager.purge();
		initialize(currentLevel+1);
	}

	private void restartLevel() {
		entityManager.purge();
		initialize(currentLevel);
	}

	@Override
	/**
	 * Update game state, specifically for end screen.
	 */
	public void update() {

		super.update();

		// Each touch release confirms whatever entry is highlighted at that moment.
		if (state == GameState.COMPLETE) {

			// Update highlight.
			if (masterRotator.isTouchBar(0)) {
				// A touch on the bar selects by rotator angle; any other touch selects by
				// position.
				levelCompleteMenu.select(masterRotator.getAngle());
			} else if (masterRotator.isTouchDown(0)) {
				levelCompleteMenu.select(masterRotator.getTouchX(0), masterRotator.getTouchY(0));
			}

			// Check for touch release.
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			for (int i = 0; i < touchEvents.size(); i++) {

				Input.TouchEvent event = touchEvents.get(i);

				if (event.type == Input.TouchEvent.TOUCH_UP) {
					MenuEntry menuSelection = levelCompleteMenu.confirmEntry();

					if (menuSelection != null) {
						String label = menuSelection.getLabel();

						if (label.equals("Next")) {
							Assets.transitionSound.play();
							// The sound plays either way, but this check keeps initialize from
							// reading past the last level.
							if (hasNextLevel()) {
								startNextLevel();
							}
						} else if (label.equals("Menu")) {
							exitToMainMenu();
						} else if (label.equals("Replay")) {
							restartLevel();
						}
					}
				}
			}

		}

	}

	@Override
	/**
	 * Render the story mode.
	 */
	public void render(float interpolation, Graphics g) {
		
		super.render(interpolation, g);
		
		// The victory text is drawn only after a completed level, never after a failure.
		if (state == GameState.COMPLETE && victoryText != null) {
			victoryText.render(interpolation, g, tipTextPaint);
		}
	}
	
	/**
	 * @return True if there is a level after this one, false otherwise.
	 */
	private boolean hasNextLevel() {
		// With three levels, levels 0 and 1 have a next level and level 2 does not.
		return currentLevel < levelsData.length()-1;
	}
}
