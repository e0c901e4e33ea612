package com.veldenor.framework.implementation;

import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Screen;

import java.util.ArrayList;
import java.util.List;

public class ScreenManager {

	/**
	 * Ordered bottom to top. The last screen added draws last, so it appears on top.
	 */
	private List<Screen> screens = new ArrayList<>();
	private List<Screen> tempScreensList = new ArrayList<>();	

	private Game game;
	
	public ScreenManager(Game game)
	{		
		this.game = game;
	}
	
	public void update()
	{
		// Updates work from a copy, so screens may exit or launch during update. Screens launched
		// now wait until the next call.
		tempScreensList.clear();

		for (Screen screen : screens)
		{
			tempScreensList.add(screen);
		}

		// Update each screen starting from the top of the stack and going down
		while (tempScreensList.size() > 0)
		{
			// The top screen is updated first. removeScreen also drops a screen from this copy, so
			// a removed screen is skipped.
			Screen screen = tempScreensList.get(tempScreensList.size() - 1);
			tempScreensList.remove(tempScreensList.size() - 1);
			screen.update();
		}
	}
	
	public void render(float interpolation, Graphics g)
	{
		for (Screen screen : screens)
		{
			screen.render(interpolation, g);
		}
	}
	
	public Screen launchScreen(Screen screen)
	{
		// Each lower screen fades out and then removes itself when its own transition ends.
		if (screen.killScreensBelow)
		{
			// exit() may remove the screen at once, so the loop walks a copy.
			for (Screen s : new ArrayList<>(screens))
			{				
				s.exit();			
			}
		}
		
		screen.setScreenManager(this);
		
		// The manager must be set before enter(), because exit() and update() call back into it.
		screen.enter();
		
		screens.add(screen);
		
		return screen;
	}
	
	public void removeScreen(Screen screen)
	{		
		screens.remove(screen);
		tempScreensList.remove(screen);
	}
	
}
