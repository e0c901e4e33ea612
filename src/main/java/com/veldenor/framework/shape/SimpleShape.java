package com.veldenor.framework.shape;

import android.graphics.Paint;
import android.graphics.Path;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGraphics;

public abstract class SimpleShape {
    public int x;
    public int y;
    protected Path path = new Path();

    protected int radius;

    private double[] anglesOfPoints;

    /**
     * This is a basic class to represent "simple shapes," i.e. triangles, squares,
     * stars, etc.
     *
     * @param x  x value
     * @param y  y value
     * @param radius  the radius from the center to each point
     * @param anglesOfPoints  the angles at which the points are placed (so, for
     *                        a square, there would be 4 elements: 0, 90, 180,
     *                        and 270)
     */
    public SimpleShape(int x, int y, int radius, int[] anglesOfPoints) {
        this.x = x;
        this.y = y;
        this.radius = radius;

        // Angles are converted from degrees to radians once, here, so angleOf returns radians; a
        // square's 90 is stored as about 1.5708.
        this.anglesOfPoints = new double[anglesOfPoints.length];
        for (int i = 0; i < anglesOfPoints.length; i++) {
            this.anglesOfPoints[i] = Math.toRadians(anglesOfPoints[i]);
        }
    }

    public SimpleShape(int radius, int[] anglesOfPoints) {
        this(0, 0, radius, anglesOfPoints);
    }

    public int numPoints() {
        return anglesOfPoints.length;
    }

    /**
     * The index wraps, so point 5 of a four-point shape returns point 1. A negative index is not
     * wrapped, and a shape with no points makes the modulo throw ArithmeticException.
     */
    public double angleOf(int point) {
        return this.anglesOfPoints[point % numPoints()];
    }

    public void render(float interpolation, Graphics g, Paint paint) {
        ((AndroidGraphics)g).getCanvas();

        for (int i = 0; i < numPoints(); i++) {
        }

    }
}
