package com.veldenor.projecthiv.entity;

/**
 * Axis-aligned box centred on (x, y). Edges use integer halves of width and height, so a width of
 * 5 gives left = x - 2 and right = x + 2.
 */
public class Body {

	private Entity   entity;
	private int angle = 0;

	public int       x;
	public int       y;

	private int width;
	private int height;


	public Body(Entity entity, int width, int height) {

		this.entity = entity;
		this.width = width;
		this.height = height;
	}

	public Body(Entity entity, int radius) {

		// Diameter is twice the radius, so radius() gives back the radius passed in.
		this(entity, radius * 2, radius * 2);
	}

	/**
	 * A body without an entity and no position information.
	 */
	public Body() {

		// Zero size at (0, 0) with a null entity.
		this(null, 0);
	}

	public int radius() {

		// Integer half of the width; height is ignored, so this fits round bodies built from a
		// radius.
		return this.width / 2;
	}

	/**
	 * Return true if the bodies touch.
	 */
	public boolean touches(Body body) {

		// Entities touch if the top of one is above the bottom of another,
		// the bottom of one is below the top of another, etc.
		return !(bottom() < body.top() || top() > body.bottom() || left() > body.right() || right() < body.left());
	}

	/**
	 * Return true if the bodies touch.
	 */
	public boolean touches(Entity entity) {

		// The entity's body must be non-null.
		return touches(entity.body);
	}

	/**
	 * Return true if the position is within this body.
	 */
	public boolean touches(int x, int y) {

		// Strict comparisons, so a point exactly on an edge counts as outside.
		return x > left() && x < right() && y > top() && y < bottom();
	}

	/**
	 * Position a body based on its centerpoint (x, y).
	 */
	public void position(int x, int y) {

		this.x = x;
		this.y = y;
	}

	public int bottom() {

		return this.y + (this.height / 2);
	}

	public int top() {

		return this.y - (this.height / 2);
	}

	public int right() {

		return this.x + (this.width / 2);
	}

	public int left() {

		return this.x - (this.width / 2);
	}

	/**
	 * Get the Euclidean distance to an x,y coordinate.
	 */
	public double distanceTo(int x, int y) {

		// Measured from the centres only; body size plays no part.
		return Math.sqrt(Math.pow(x - this.x, 2) + Math.pow(y - this.y, 2));
	}

	/**
	 * Get the Euclidean distance to a body.
	 */
	private double distanceTo(Body body) {

		return distanceTo(body.x, body.y);
	}

	/**
	 * Get the Euclidean distance to another entity.
	 */
	public double distanceTo(Entity entity) {
		return distanceTo(entity.body.x, entity.body.y);
	}

	/**
	 * Sort entities by distance from this body.
	 *
	 * O(n<sup>2</sup> / 2)
	 *
	 * By default, sort entire list. Passed-in array is modified.
	 */
	public void sortByDistance(Entity[] array) {
		// n - 1 swaps is the most a full sort can make, so this never stops early.
		sortByDistance(array, (array.length-1));
	}

	/**
	 * Sort entities by distance from this body, up to passesAllowed iterations.
	 * Passing in (n - m), where n is array length and m is the number of records desired,
	 * will fully sort that many records.
	 *
	 * O(n<sup>2</sup> / 2)
	 *
	 * By default, sort entire list.  Passed-in array is modified.
	 */
	public void sortByDistance(Entity[] array, int passesAllowed) {

		// Selection sort. Each outer step moves the nearest remaining entity to index i. Every
		// element and its body must be non-null.
		int passesMade = 0;
		for (int i = 0; i < array.length - 1; i++) {

			int minIndex = i;
			// Find the entity that is closest to this body.
			for (int j = i + 1; j < array.length; j++) {

				Entity prevNearest = array[minIndex];
				Entity nearestTest = array[j];
				double prevMinDistance = this.distanceTo(prevNearest.body.x, prevNearest.body.y);
				double newDistance =     this.distanceTo(nearestTest.body.x, nearestTest.body.y);
				if (prevMinDistance > newDistance) {
					minIndex = j;
				}
			}

			// Switch that entity with this one in the list.
			if (minIndex != i) {

				Entity temp = array[i];
				array[i] = array[minIndex];
				array[minIndex] = temp;
				// Only swaps count as passes.
				if (++passesMade == passesAllowed) {
					break;
				}
			}
		}
	}

	/**
	 * Set angle in degrees.  Angle may be greater than 360 and less than 0.
	 */
	public void setAngle(int angle) {
		// One 360 comes off above 360 and one is added below 0: 370 becomes 10, -90 becomes 270.
		if (angle > 360) {
			angle -= 360;
		}
		this.angle = ((angle < 0) ? (angle + 360) : angle);
	}

	/**
	 * @return Current facing in degrees.
	 */
	public int getAngle() {
		return this.angle;
	}

}
