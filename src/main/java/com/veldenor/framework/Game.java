/*
 * Declares the game's services (audio, input, files, graphics), screen switching, vibration, and
 * JSON parsing. It also declares the update and render(interpolation) hooks that the render loop
 * calls.
 */
package com.veldenor.framework;

import org.json.JSONObject;

public interface Game {

    public Audio getAudio();

    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getInitScreen();

    public void vibrate(long milliseconds);

    public JSONObject createJSON(String data);

    public void update();

    public void render(float interpolation);
}
