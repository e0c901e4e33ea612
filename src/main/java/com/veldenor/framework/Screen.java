/*
 * Base for stacked screens, each an Entity driven by a transition state machine. enter() starts
 * TRANSITION_IN, or goes ACTIVE at once when transitionInTime is 0. exit() starts TRANSITION_OUT,
 * or removes the screen at once when transitionOutTime is 0. While transitioning, each update()
 * steps transitionPosition toward 1 or 0; on arrival it turns ACTIVE or asks the screen manager to
 * remove the screen. So setScreenManager must run before exit() or before an outward transition
 * finishes.
 */
package com.veldenor.framework;

import android.graphics.Color;

import com.veldenor.framework.implementation.ScreenManager;
import com.veldenor.projecthiv.entity.Entity;
import com.veldenor.projecthiv.entity.EntityManager;

/**
 * Abstract class for screens to extend
 *
 */
public abstract class Screen extends Entity {

	protected final Game game;

	public enum State {
						
		TRANSITION_IN, TRANSITION_OUT, ACTIVE, HIDDEN		
	}
	
	private State screenState = State.TRANSITION_IN;
	

	protected EntityManager entityManager;
	protected ScreenManager screenManager;
	
	protected int transitionOutTime = 0;
	protected int transitionInTime = 0;

	protected float transitionPosition = 0f;
	
	protected float transitionDelta;
	
	/**
	 * When true, ScreenManager.launchScreen calls exit() on every screen already shown before
	 * adding this one.
	 */
	public boolean killScreensBelow = true;
	
	protected int backgroundColor = Color.BLACK;

	public Screen(Game game)
	{		
		this.game = game;
	}

	public void setScreenManager(ScreenManager screenManager)
	{		
		this.screenManager = screenManager;
	}

	@Override
	public void update()
	{	
		if (screenState == State.TRANSITION_IN)
		{
			if (!updateTransition(transitionInTime, 1))
			{
				screenState = State.ACTIVE;
			}
		} else if (screenState == State.TRANSITION_OUT)
		{
			if (!updateTransition(transitionOutTime, -1))
			{
				screenManager.removeScreen(this);
			}
		}
	}

	@Override
	public void render(float interpolation, Graphics g)
	{	
		super.render(interpolation, g);
	}
	
	/**
	 * Returns true while steps remain. Example: transitionInTime 4 gives delta 0.25, so position
	 * runs 0.25, 0.5, 0.75, and the fourth call reaches 1.0 and returns false. A time of 0 uses
	 * delta 1, finishing in one call.
	 */
	private boolean updateTransition(int transitionTime, int direction)
	{		
		if (transitionTime == 0)
		{
			transitionDelta = 1f;
		} else
		{
			transitionDelta = 1f / transitionTime;
		}
		
		transitionPosition += transitionDelta * direction;
		return !(direction < 0 && transitionPosition <= 0)
				&& !(direction > 0 && transitionPosition >= 1);
	}
	
	public void enter()
	{		
		if (transitionInTime == 0)
		{
			transitionPosition = 1f;
			screenState = State.ACTIVE;
		} else
		{
			screenState = State.TRANSITION_IN;
			transitionPosition = 0f;	
		}
	}
	
	public void exit()
	{
		if (transitionOutTime == 0)
		{
			transitionPosition = 0f;
			screenManager.removeScreen(this);
		} else
		{
			screenState = State.TRANSITION_OUT;
			transitionPosition = 1f;
		}
	}
	
	public boolean inTransition()
	{
		return screenState == State.TRANSITION_OUT || screenState == State.TRANSITION_IN;
	}
	
	public boolean inActiveHalf() //TODO rename this
	{
		return screenState == State.TRANSITION_IN || screenState == State.ACTIVE;
	}
	
	/**
	 * Action for when the screen is being covered up.
	 */
	public abstract void pause();

	/**
	 * Action for when the screen returns to focus.
	 */
	public abstract void resume();


	/**
	 * Action for when the application is about to be destroyed.
	 */
	public abstract void dispose();


	/**
	 * Action for when the back button is pressed.
	 */
	public abstract void backButton();
	
}
