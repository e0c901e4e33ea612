package com.veldenor.projecthiv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the phone's display, which hands a SurfaceView its surface. With a display Bitmap
 * set, the surface is valid and its canvas draws into that Bitmap; without one, the surface is
 * not there yet, as before a phone gives it, and the render thread waits for it.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
    static volatile Bitmap display;
    /** Held from lockCanvas to unlockCanvasAndPost, so a saved frame is a whole one. */
    static final ReentrantLock frameLock = new ReentrantLock();

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                if (display == null) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return display != null;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            frameLock.lock();
            return new Canvas(display);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frameLock.unlock();
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
