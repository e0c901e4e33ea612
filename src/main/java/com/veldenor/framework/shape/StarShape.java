/*
 * Builds a five-point shape whose points step 144 degrees apart in order.
 */
package com.veldenor.framework.shape;

/**
 * A five-pointed star
 */
public class StarShape extends SimpleShape {
    public StarShape(int x, int y, int radius) {
        super(x, y, radius, new int[] {0, 144, 288, 72, 216});
    }
}
