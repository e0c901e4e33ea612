package com.veldenor.projecthiv;

import android.graphics.Paint;
import android.graphics.Point;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGraphics;

/**
 * Renders a block of text centered around a point.
 */
public class TextField {

    /** Center of the field */
    public Point center;

    /** Text height */
    private int textHeight;

    private String[] paragraph;

    /**
     * @param rawText Unsplit text.
     * @param x X position of the center.
     * @param y Y position of the center.
     */
    public TextField(String rawText, int x, int y) {
        paragraph = rawText.split("\n");
        center = new Point();
        center.x = x;
        center.y = y;
    }

    /**
     * @param g The graphics instance to render to.
     */
    public void render(float interpolation, Graphics g, Paint paint) {

        AndroidGraphics ag = (AndroidGraphics) g;

        // ascent() is negative, so the sum and textHeight are normally negative. Lines therefore
        // step downward when y is reduced below.
        textHeight = (int)(paint.ascent() + paint.descent()) * 2;

        int x = center.x;
        int y = center.y;

        // Adjust for paragraph.
        y += (paragraph.length * textHeight / 2) - (textHeight / 2);

        for (int i = 0; i < paragraph.length; i++) {
            ag.getCanvas().drawText(paragraph[i], x, y, paint);
            y -= textHeight;
        }

    }

}
