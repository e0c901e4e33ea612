/*
 * Base for entities arranged around a center point and split into equal angular segments beginning
 * at startingAngle. A touch position is turned into a clockwise screen angle, and that angle into
 * a segment index by walking the segment boundaries, with distance and angular-gap helpers
 * alongside.
 */
package com.veldenor.projecthiv;

import android.graphics.Point;

import com.veldenor.projecthiv.entity.Entity;

public abstract class CircularContainer extends Entity {
    protected int numOfSegments;
    protected int startingAngle;

    public Point center;

    protected int radius;

    public CircularContainer(int numOfSegments, int x, int y, int radius, int startingAngle) {
        this.numOfSegments = numOfSegments;
        this.startingAngle = startingAngle;

        this.center = new Point(x, y);
        this.radius = radius;
    }

    @Override
    public void update() {

    }

    private double anglePerSegment() {
        if (this.numOfSegments == 0)
            throw new Error("numOfSegments cannot be 0, remember to update in subclass.");
        return 360.0 / this.numOfSegments;
    }

    protected int segmentAt(int angle) {
        if (angle < 0 || angle > 360)
            throw new Error("Invalid angle; angle must be between 0 and 360");

        // Segment i starts at startingAngle plus i widths: 4 segments from 45 give [45,135),
        // [135,225) and so on, so an angle of 200 returns 1.
        double prevAngle = startingAngle;
        for (int i = 0; i < numOfSegments; i++) {
            double nextAngle = prevAngle + anglePerSegment();

            if (isAngleBetween(prevAngle, angle, nextAngle))
                return i;

            prevAngle = nextAngle;
        }

        return 0;
    }

    protected int segmentAt(int x, int y) {
        double deltaX = x - center.x;
        double deltaY = y - center.y;
        boolean isNegative = deltaX < 0;

        if (deltaX == 0 && deltaY == 0)
            return 0;

        // 0 points straight up from the center and the angle grows clockwise on screen: right of
        // center gives 90, below 180, left 270.
        double angle = Math.toDegrees(Math.atan(deltaY / deltaX)) + 90 + (isNegative ? 180 : 0);

        return segmentAt((int)angle);
    }

    /**
     * Subtracts 360 when testAngle passes the upper bound so ranges that run past 360 still match;
     * the lower bound is inclusive, the upper exclusive.
     */
    protected boolean isAngleBetween(double lowerAngle, double testAngle, double higherAngle) {
        if (testAngle > higherAngle) testAngle -= 360;
        return lowerAngle <= testAngle && testAngle < higherAngle;
    }

    protected double distanceTo(int x, int y) {
        return Math.sqrt(Math.pow(x - center.x, 2) + Math.pow(y - center.y, 2));
    }

    protected int angleDistanceShort(int angle1, int angle2) {
        int result = angleDistance(angle1, angle2);

        // 10 and 350 differ by 340, reported as the shorter 20.
        if (result > 180) {
            result = 360 - result;
        }

        return result;
    }

    protected int angleDistance(int angle1, int angle2) {
        // assumes both angles are 0-360
        return Math.abs(angle2 - angle1);
    }

    protected int pctRadius(float n) {
        return (int)(radius * n);
    }
}
