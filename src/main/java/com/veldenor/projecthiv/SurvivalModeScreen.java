package com.veldenor.projecthiv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.event.EventManager;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.projecthiv.entity.Drifter;
import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.HIVEntityFactory;
import com.veldenor.projecthiv.entity.Needle;
import com.veldenor.projecthiv.entity.Player;
import com.veldenor.projecthiv.entity.SurvivalSpawnSystem;
import com.veldenor.projecthiv.event.SurvivalEndEvent;

import java.util.List;

/**
 * Represents survival mode.
 */
public final class SurvivalModeScreen extends GameplayScreen {

	private static final int ACCENT_COLOR = 0xFF27B7F3;
	private static final int BACKGROUND_COLOR = 0xFF0C4B65;

	/**
	 * Number of render calls the score arc takes to fill, because progress rises by 1/24 per call.
	 */
	private static final int SCORE_ANIMATE_TIME = 24;

	private int targetScore;
	private int score;
	
	private float percentToHighScore;
	
	private float scoreAnimateProgress;
	
	private RectF scoreArc;

	/**
	 * Creates a survival mode screen linked to a game.
	 *
	 * @param game The game the screen is owned by.
	 */
	public SurvivalModeScreen(final Game game) {
		super(game);
		initialize();
		backgroundColor = BACKGROUND_COLOR;
		scoreArc = new RectF();
	}

	@Override
	protected void initialize() {

		super.initialize();

		// Both scores reset on every retry as well as on first start.
		targetScore = 0;
		score = 0;

		textStream = new TextStream(new String[]{"Jake gets around a lot.",
												 "He enjoys having\nmany sexual partners, and\nthis increases his risk\nof getting STDs and HIV.",
												 "He does not care\nabout safety and\nusually has sex\nwithout using condoms.",
												 "You need to\nhelp him stay safe.",
												 "Get his partners\ntested by beaming\nthem long enough to\nreveal their final color.\nGold means clean,\nred means HIV.",
												 "And for goodness sake,\nplease get him to\nstart using condoms!"},
									"Survival Mode",
									"Release to Continue",
									AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.5f),
									AndroidGame.pctWidth(0.45f), ACCENT_COLOR);
		
		// The spawn system is replaced only on the first call; a retry reuses the existing
		// SurvivalSpawnSystem.
		if (!(spawnSystem instanceof SurvivalSpawnSystem)) {
			spawnSystem.nullify();
			spawnSystem = new SurvivalSpawnSystem(new HIVEntityFactory(), entityManager);
		}

		spawnSystem.initialize();

		spawnSystem.hatch(new int[]{2, AndroidGame.pctWidth(0.5f),
				                    AndroidGame.pctHeight(0.5f), 0});
	}

	@Override
	/**
	 * Interface method for when entities collide.
	 */
	public void entityCollided(Entity hit1, Entity hit2) {

	}

	@Override
	/**
	 * Interface method for when an enemy dies.
	 */
	public void drifterDied(Drifter drifter) {
		
	}
	
	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#drugUseEnded()
	 */
	@Override
	/**
	 * Called when player uses all drugs.
	 */
	public void drugUseEnded() {
	}

	@Override
	/**
	 * Interface method for when the player dies.
	 */
	public void playerDied(Player player) {
		endSurvivalMode();
	}

	@Override
	/**
	 * Interface method for when the player touches a needle.
	 */
	public void playerTouchedNeedle(Player player, Needle needle) {

	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#relationshipPromoted(com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void relationshipPromoted(Entity entity) {
	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#relationshipDemoted(com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void relationshipDemoted(Entity entity) {
	}

	/* (non-Javadoc)
	 * @see com.veldenor.projecthiv.GameplayScreen#sexOccured(com.veldenor.projecthiv.entity.Player, com.veldenor.projecthiv.entity.Entity)
	 */
	@Override
	public void sexOccured(Player player, Entity partner) {
		
		// A partner is worth 1 point, or 3 when the player is protected.
		int scoreIncrease = 1;
		
		if (player.isProtected()) {
			scoreIncrease += 2;
		}
		
		// Points still counting up keep their place: with score 5 and target 8, a new unprotected
		// event sets the target to 9.
		targetScore += scoreIncrease;
	}

	/**
	 * Things to do on the survival run ending.
	 */
	private void endSurvivalMode() {

		prepareGameplayEnd();
		
		// Points still counting up when the player dies are counted too.
		score = targetScore;
		int highScore = ((HIVGame) game).getHighScore();
		String scoreDisplay = "Score: " + score + "\n";
		scoreDisplay += "Best: " + highScore + "\n";
		
		// Example: score 30 against best 40 gives 0.75, a 270° arc. With a best of 0, any positive
		// score divides to infinity, which the check below treats as a new high score.
		percentToHighScore = (float) score / highScore;
		
		// Only beating the best counts; equalling it (ratio exactly 1) does not fire the event.
		if (percentToHighScore > 1) {
			scoreDisplay += "New high score!";
			percentToHighScore = 1;
			
			EventManager.notify(new SurvivalEndEvent(score));
		}
	
		levelCompleteText = new TextField(scoreDisplay, AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.5f));

		levelCompleteMenu = createLevelCompleteMenu(new String[]{"Retry", "Menu"});
		
		// Make rect for rendering score progress.
		int x = levelCompleteMenu.center.x;
		int y = levelCompleteMenu.center.y;
		int radius = levelCompleteMenu.getRadius();
		// The arc's bounding square matches the end-screen menu circle.
		scoreArc.set(x - radius, y - radius, x + radius, y + radius);
		scoreAnimateProgress = 0;
		
		// Freeze the rotator rotating so that the percentage animation is better.
		if (score > 0) {
			// The rotator is re-enabled in render() once the arc animation reaches 1. A zero score
			// draws no arc, so it is not frozen.
			masterRotator.disable();
		}

		changeState(GameState.COMPLETE);
	}


	@Override
	/**
	 * Update game state, specifically for end screen.
	 */
	public void update() {

		super.update();
		
		// Update the score if player is alive and score is not at target.
		if (state == GameState.PLAYING && score < targetScore) {
			// The score climbs one point per update to animate, and only while playing; the end
			// counts any points still pending.
			score++;
		}

		if (state == GameState.COMPLETE) {

			// Update highlight.
			if (masterRotator.isTouchBar(0)) {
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

						if (label.equals("Retry")) {
							entityManager.purge();
							initialize();
						} else if (label.equals("Menu")) {
							Assets.transitionSound.play();
							exitToMainMenu();
						}
					}
				}
			}
		}
	}

	@Override
	/**
	 * Render the survival mode.
	 */
	public void render(float interpolation, Graphics g) {

		super.render(interpolation, g);
		
		AndroidGraphics ag = (AndroidGraphics) g;
		Canvas canvas = ag.getCanvas();
		
		Paint paint = ag.getPaint();
		
		if (state == GameState.PLAYING) {
			canvas.drawText(Integer.toString(score), AndroidGame.pctWidth(0.5f),
							AndroidGame.pctHeight(0.1f), textPaint);
		} else if (state == GameState.COMPLETE) {
			
			paint.setColor(ACCENT_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(AndroidGame.pctWidth(0.01f));
			paint.setMaskFilter(null);
			
			
			// Create tweened percentage.
			float scoreAnimateOffset = (float)Math.pow(scoreAnimateProgress, 0.5);
			
			float sweepAngle = (int) (360 * percentToHighScore * scoreAnimateOffset);

			// Starts at the top (270°, Canvas angles run clockwise from 3 o'clock). The negative
			// sweep draws counterclockwise.
			canvas.drawArc(scoreArc, 270, -sweepAngle, false, paint);
			
			if (scoreAnimateProgress < 1) {
				scoreAnimateProgress += 1.0f/SCORE_ANIMATE_TIME;
				
				if (scoreAnimateProgress >= 1) {
					masterRotator.enable();
				}
			}
		}
	}
}
