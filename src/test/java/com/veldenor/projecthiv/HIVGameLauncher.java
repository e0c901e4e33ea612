/*
 * Launches HIVGame with native graphics on a 360x640 dp xhdpi device and gives
 * ShadowDisplaySurfaceView a display bitmap the size of the screen after setup. It then reads and
 * runs script steps one at a time, printing the current screen's class after each. Touches go to
 * the render view in display pixels, lifecycle steps go to the activity controller, and shots copy
 * the display bitmap to a PNG under the display's frame lock. Unknown or malformed steps are
 * reported and skipped instead of ending the run; at the end of the input the game is finished and
 * destroyed.
 */
package com.veldenor.projecthiv;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs HIVGame as a phone would, with Robolectric as the host. The phone's display is
 * ShadowDisplaySurfaceView and its media the ShadowMediaPlayer's media-info provider; the game's
 * own render thread runs in real time. Steps come from the file named by -Dscript, one a line:
 * down|move|up X Y (display pixels), wait MS, back, pause, resume, relaunch, shot NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HIVGameLauncher {
    /**
     * Replaced on relaunch; every step acts on whichever activity it holds at that moment.
     */
    private ActivityController<HIVGame> controller;
    /**
     * Set by each down and reused by the moves and ups that follow, so they form one gesture.
     */
    private long downTime;

    @Test
    public void run() throws Exception {
        // The phone's media: each asset a second long, so MediaPlayer can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        // Sized from the configured qualifiers: 360 by 640 dp at xhdpi's density of 2 is 720 by
        // 1280 pixels.
        ShadowDisplaySurfaceView.display =
                Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);

        // Read a line at a time, so that a pipe can feed the steps while the game runs.
        BufferedReader steps = Files.newBufferedReader(Paths.get(System.getProperty("script")));
        for (String line; (line = steps.readLine()) != null; ) {
            String step = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            // Splits on any run of whitespace, so extra spaces between words do no harm.
            String[] words = step.split("\\s+");
            // A missing or non-numeric argument throws an unchecked exception that is caught
            // below, so one bad line doesn't end the script.
            try {
                switch (words[0]) {
                    case "down":
                        downTime = SystemClock.uptimeMillis();
                        touch(MotionEvent.ACTION_DOWN, words);
                        break;
                    case "move":
                        touch(MotionEvent.ACTION_MOVE, words);
                        break;
                    case "up":
                        touch(MotionEvent.ACTION_UP, words);
                        break;
                    case "wait":
                        // Only this thread sleeps; the game's render thread keeps running in real
                        // time meanwhile.
                        Thread.sleep(Long.parseLong(words[1]));
                        break;
                    case "back":
                        // A down and an up together make one back press.
                        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "pause":
                        controller.pause();
                        break;
                    case "resume":
                        controller.resume();
                        break;
                    case "relaunch":
                        // The current activity is finished and destroyed before a fresh one is
                        // built.
                        finish();
                        launch();
                        break;
                    case "shot":
                        shot(words[1]);
                        break;
                    default:
                        System.out.println("unknown step, skipped: " + step);
                        // continue skips the status line printed below.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("bad step, skipped: " + step + " (" + e + ")");
                continue;
            }
            // After each step, the current screen's class name shows where that step led.
            System.out.println(step + " -> "
                    + controller.get().getCurrentScreen().getClass().getSimpleName());
        }
        steps.close();
        finish();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HIVGame.class).setup();
    }

    private void finish() {
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    private void touch(int action, String[] words) {
        View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void shot(String name) throws Exception {
        // The lock is held while the PNG is encoded, so anything else taking the same lock waits
        // until the bitmap has been read.
        ShadowDisplaySurfaceView.frameLock.lock();
        try (FileOutputStream out = new FileOutputStream(name)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            ShadowDisplaySurfaceView.display.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Released in finally, so a failed write still frees the lock.
            ShadowDisplaySurfaceView.frameLock.unlock();
        }
    }
}
