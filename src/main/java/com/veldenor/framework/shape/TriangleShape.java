package com.veldenor.framework.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGraphics;

/**
 * TODO: currently programmed for specifically-oriented triangles — allow sides to be creatable based on angles or unique vertice positions
 */
public class TriangleShape extends SimpleShape {

    public TriangleShape(int x, int y, int radius) {
        // The path below is built from fixed offsets around the constructor's x, y and radius, so
        // it does not follow later changes to x or y.
        super(x, y, radius, new int[] {0, 120, 240});

        // Screen y grows downward, so the apex is at y - radius. With x=100, y=100 and radius=10
        // the vertices are (90,110), (100,90) and (110,110).
        path.moveTo(x - radius, y + radius);
        path.lineTo(x, y - radius);
        path.lineTo(x + radius, y + radius);
        path.lineTo(x - radius, y + radius);
        path.close();
    }

    @Override
    public void render(float interpolation, Graphics g, Paint paint) {
        Canvas canvas = ((AndroidGraphics)g).getCanvas();
        canvas.drawPath(this.path, paint);
    }
}
