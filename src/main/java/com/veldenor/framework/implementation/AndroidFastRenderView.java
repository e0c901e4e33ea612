package com.veldenor.framework.implementation;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Optimized view for rendering speed.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
    /**
     * Fixed update step of about 33,333,333 ns, which gives 30 updates per second.
     */
    private static final double TIME_BETWEEN_UPDATES = 1000000000.0 / 30; // nanoseconds / FPS
    /**
     * Render pacing target of about 16,666,667 ns, which gives 60 frames per second.
     */
    private static final double TARGET_TIME_BETWEEN_RENDERS =
            1000000000.0 / 60; // Just change the ns/FPS to target a different FPS
    /**
     * Caps the catch-up updates run before each render, so a long stall cannot freeze drawing.
     */
    private static final int MAX_UPDATES_BEFORE_RENDER = 5;
    private static final double TARGET_FPS = 60;
    private static final double GAME_HERTZ = 30.0;
    /**
     * One static Rect, reused every frame to avoid allocating in the loop.
     */
    private static final Rect dstRect = new Rect();
    AndroidGame game;
    Bitmap framebuffer;
    SurfaceHolder holder;
    Thread renderThread = null;
    /**
     * Volatile, so the render thread sees the false written by pause().
     */
    volatile boolean running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
        super(game);
        this.game = game;
        this.framebuffer = framebuffer;
        this.holder = getHolder();
        this.holder.setFormat(PixelFormat.RGBA_8888);
        enterImmersion();
    }

    /**
     * Starts a new thread on every call, so pause() must have joined the previous one first.
     */
    public void resume() {
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
        enterImmersion();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void enterImmersion() {
        // Immersion mode only exists on Android KitKat (4.4) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void run() {
        // Times are kept as double nanoseconds, so the fixed step can carry its fractional part.
        double lastUpdateTime = System.nanoTime();
        // Last render time starts at the current time so rendering can occur immediately
        double lastRenderTime = System.nanoTime();

        // Second counter for the framerate
        int lastSecondTime = (int) (lastUpdateTime / 1000000000);

        while (running) {
            if (holder.getSurface().isValid()) {
                double now = System.nanoTime();
                int updateCount = 0;

                // Do as many game updates as we need to, potentially playing catch up if too
                // long passed.
                while ((now - lastUpdateTime) > TIME_BETWEEN_UPDATES &&
                    updateCount < MAX_UPDATES_BEFORE_RENDER) {
                    // Example: 100 ms behind runs 3 updates, and lastUpdateTime advances by exact
                    // steps, not to now.
                    game.update();
                    lastUpdateTime += TIME_BETWEEN_UPDATES;
                    updateCount++;
                }

                // If an update takes too long, don't do an excessive number of catch-ups.
                if ((now - lastUpdateTime) > TIME_BETWEEN_UPDATES) {
                    // After the cap, the remaining backlog is dropped and only one step of lag is
                    // kept. A slow device runs slower instead of spiralling.
                    lastUpdateTime = now - TIME_BETWEEN_UPDATES;
                }

                // Render. To do so, we need to calculate interpolation for a smooth render.
                float interpolation = Math.min(1.0f, (float) ((now - lastUpdateTime) / TIME_BETWEEN_UPDATES));
                // Interpolation is the fraction of a step elapsed since the last update, capped at
                // 1. Example: halfway between updates gives 0.5.
                game.render(interpolation);
                lastRenderTime = now;

                // Update the counter of the framerate
                int thisSecond = (int) (lastUpdateTime / 1000000000);
                if (thisSecond > lastSecondTime)
                    lastSecondTime = thisSecond;

                // Draw the framebuffer scaled onto the surface canvas
                Canvas canvas = this.holder.lockCanvas();
                // Stretches the whole framebuffer over the surface's clip bounds, whatever the
                // surface size. A surface lost since the check above gives no canvas.
                if (canvas != null) {
                    canvas.getClipBounds(dstRect);
                    canvas.drawBitmap(framebuffer, null, dstRect, null);
                    this.holder.unlockCanvasAndPost(canvas);
                }

                // Yield until it has been at least the target time between renders.
                while (now - lastRenderTime < TARGET_TIME_BETWEEN_RENDERS &&
                    now - lastUpdateTime < TIME_BETWEEN_UPDATES) {
                    // Waits until either the render interval has passed or an update is due,
                    // whichever comes first.
                    Thread.yield();

                    // Sleep briefly so the loop does not consume all of the CPU.
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                    }

                    now = System.nanoTime();
                }
            }
        }
    }

    /**
     * Blocks until the render thread ends and retries the join if interrupted. resume() must have
     * run first so renderThread exists.
     */
    public void pause() {
        running = false;
        while (true) {
            try {
                renderThread.join();
                return;
            } catch (InterruptedException e) {
            }
        }
    }
}
