/*
 * Wraps a decoded Bitmap together with the format it was requested in, reports the bitmap's size,
 * and frees its pixels on dispose.
 */
package com.veldenor.framework.implementation;

import android.graphics.Bitmap;

import com.veldenor.framework.Graphics.ImageFormat;
import com.veldenor.framework.Image;

/**
 * An Image over a Bitmap.
 */
public class AndroidImage implements Image {
    /**
     * Package-visible so that AndroidGraphics can draw the bitmap directly.
     */
    Bitmap bitmap;
    ImageFormat format;

    public AndroidImage(Bitmap bitmap, ImageFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public ImageFormat getFormat() {
        return format;
    }

    @Override
    public void dispose() {
        // A recycled bitmap must not be drawn again, so dispose has to come after the image's last
        // use.
        bitmap.recycle();
    }
}
