/*
 * Turns the game's drawing calls into Canvas operations on the frame buffer bitmap it is given, so
 * everything lands in that bitmap at the bitmap's own pixel size. Images are decoded from assets
 * into AndroidImage wrappers. The two Rect fields are reused by the clipped drawImage. getCanvas
 * and getPaint expose the same canvas and paint that the drawing methods use.
 */
package com.veldenor.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer. The one Paint is shared: each renderer resets or sets what it
 * uses before drawing.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    private final Paint paint = new Paint();
    /**
     * Scratch rectangles that are overwritten on every call of the clipped drawImage instead of
     * being allocated for each draw.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        Options options = new Options();
        // Any format other than RGB565 and ARGB4444, null included, decodes as ARGB_8888.
        options.inPreferredConfig = (format == ImageFormat.RGB565) ? Config.RGB_565
                : (format == ImageFormat.ARGB4444) ? Config.ARGB_4444 : Config.ARGB_8888;
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null rather than throwing when the data can't be decoded, so
            // that case is turned into the same exception as a read failure.
            if (bitmap == null) {
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
            }
            // The image records the format that was requested, which need not be the config the
            // decoder actually chose.
            return new AndroidImage(bitmap, format);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
    }

    @Override
    public void clearScreen(int color) {
        // Takes the red, green and blue bytes of 0xRRGGBB and fills the whole canvas opaque,
        // ignoring any alpha byte: 0x80FF8000 gives r=255, g=128, b=0.
        canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int color) {
        // The colour is read as ARGB, so its top byte sets the line's alpha on the shared paint.
        paint.setColor(color);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        // Width and height become Canvas's right and bottom edges: x=10 with width=5 gives a right
        // edge of 15, covering pixels 10 to 14.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        // Unlike clearScreen, this blends the colour over what is already drawn, using alpha a.
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void drawString(String text, int x, int y, Paint paint) {
        // Uses the caller's paint, not the shared one, so size, alignment and alpha come from the
        // caller.
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        // Only AndroidImage instances can be drawn; the null paint draws the bitmap unscaled at
        // full opacity.
        canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth,
            int srcHeight) {
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        // The destination takes the source's size, so the cut-out is copied without scaling:
        // srcX=32 and srcWidth=16 drawn at x=100 copy columns 32–47 to 100–115.
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // Drawn at the frame buffer's top-left corner, at the bitmap's own size.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
