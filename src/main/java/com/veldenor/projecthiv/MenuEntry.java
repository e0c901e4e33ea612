/*
 * Gives a TextField its own paint, centred text and a highlight state. The owner places the entry
 * by setting its centre and turns the highlight on or off; render picks the alpha and passes the
 * paint on to the three-argument render.
 */
package com.veldenor.projecthiv;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.veldenor.framework.Graphics;

/**
 * A label of a RadialMenu, drawn centred on its point: at the "on" alpha while highlighted and
 * at the "off" alpha otherwise.
 */
public class MenuEntry extends TextField {

    private final String label;
    private final Paint paint;
    private final int selectedAlphaOff;
    private final int selectedAlphaOn;
    private boolean isHighlighted = false;

    public MenuEntry(String label, int textSize, Typeface font, int color, int selectedAlphaOff,
            int selectedAlphaOn) {
        // Starts at 0,0; setX and setY place it later.
        super(label, 0, 0);
        this.label = label;
        this.selectedAlphaOff = selectedAlphaOff;
        this.selectedAlphaOn = selectedAlphaOn;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(font);
        // setColor also sets the paint's alpha, but render overwrites it on every frame, so the
        // colour's own alpha is never seen.
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getLabel() {
        return label;
    }

    public void setX(int x) {
        center.x = x;
    }

    public void setY(int y) {
        center.y = y;
    }

    public void highlight() {
        isHighlighted = true;
    }

    public void unhighlight() {
        isHighlighted = false;
    }

    public void render(float interpolation, Graphics g) {
        // Both alphas are applied through setAlpha, so they range from 0 to 255.
        paint.setAlpha(isHighlighted ? selectedAlphaOn : selectedAlphaOff);
        render(interpolation, g, paint);
    }
}
