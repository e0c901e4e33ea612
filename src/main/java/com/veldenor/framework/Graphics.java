/*
 * Declares drawing on a surface of known width and height: clearing to a colour, lines,
 * rectangles, an ARGB fill, text with a Paint, whole or cropped images, and bitmaps. It also loads
 * images in one of three pixel formats.
 */
package com.veldenor.framework;

import android.graphics.Bitmap;
import android.graphics.Paint;

public interface Graphics {

    enum ImageFormat {
        ARGB8888, ARGB4444, RGB565
    }

    public Image newImage(String filename, ImageFormat format);

    public void clearScreen(int color);

    public void drawLine(int x, int y, int x2, int y2, int color);

    public void drawRect(int x, int y, int width, int height, int color);

    public void drawARGB(int a, int r, int g, int b);

    public void drawString(String text, int x, int y, Paint paint);

    public void drawImage(Image image, int x, int y);

    public void drawImage(Image image, int x, int y, int srcX, int srcY,
        int srcWidth, int srcHeight);

    public void drawBitmap(Bitmap bitmap);

    public int getWidth();

    public int getHeight();
}
