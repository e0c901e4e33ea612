package com.veldenor.framework.implementation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;

import com.veldenor.framework.Audio;
import com.veldenor.framework.FileIO;
import com.veldenor.framework.Game;
import com.veldenor.framework.Graphics;
import com.veldenor.framework.Input;
import com.veldenor.framework.Screen;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity behind a game. The game draws into a frame buffer of a fixed portrait size, which
 * the render view stretches over the display; touches are scaled back into frame buffer pixels.
 * The subclass sets the first screen.
 */
public abstract class AndroidGame extends Activity implements Game {
    private static final int FRAME_BUFFER_WIDTH = 720;
    private static final int FRAME_BUFFER_HEIGHT = 1280;

    protected AndroidFastRenderView renderView;
    protected Input input;
    /** Frame buffer size over display size. */
    protected float scaleX;
    protected float scaleY;
    private Graphics graphics;
    private Audio audio;
    private FileIO fileIO;
    private volatile Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT, Config.RGB_565);
        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(displaySize);
        scaleX = (float) FRAME_BUFFER_WIDTH / displaySize.x;
        scaleY = (float) FRAME_BUFFER_HEIGHT / displaySize.y;

        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(this, renderView, scaleX, scaleY);
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderView.pause();
        screen.pause();
    }

    /**
     * Finished or recreated, the activity is destroyed, and so the current screen is disposed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        screen.dispose();
    }

    /**
     * The back button goes to the current screen and does not close the activity.
     */
    @Override
    public void onBackPressed() {
        screen.backButton();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen must not be null");
        }
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public void vibrate(long milliseconds) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /**
     * Parses the named asset as a JSON object.
     */
    @Override
    public JSONObject createJSON(String fileName) {
        try (InputStream in = fileIO.readAsset(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Couldn't read JSON asset '" + fileName + "'", e);
        }
    }

    /**
     * That fraction of the frame buffer's width, in pixels.
     */
    public static int pctWidth(float pct) {
        return (int) (FRAME_BUFFER_WIDTH * pct);
    }

    public static int pctHeight(float pct) {
        return (int) (FRAME_BUFFER_HEIGHT * pct);
    }

    public static int pctDiagonal(float pct) {
        return (int) (Math.hypot(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT) * pct);
    }
}
