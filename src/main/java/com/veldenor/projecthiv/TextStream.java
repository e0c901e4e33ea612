package com.veldenor.projecthiv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;

/**
 * A stream of text moving around a circular path.
 */
public class TextStream extends CircularContainer {

	private int colorWhenFull;

	private float radiusMultiplier = 1;
	private boolean cameFullCircle = false;

	/** Stores each text field. */
	private TextField[] textFields;
	
	private TextField firstField;
	private TextField lastField;

	/** Index of the drawn text field. */
	private int currentIndex;
	
	/** Current angle of the path head. */
	private int currentAngle;


	/** Path which lies along the boundary of the circle. */
	private RectF oval;
	private Path path;
	private Paint pathPaint;
	private Orbiter pathHead;

	/** Background circle. */
	private Paint circlePaint;

	private Paint textPaint;
	
	/**
	 * Creates a new text stream.
	 * @param textArray Array of strings to display.
	 * @param x X position of the center point.
	 * @param y Y position of the center point.
	 * @param radius Radius of the stream path.
	 */
	public TextStream(String[] textArray, String firstText, String lastText, int x, int y, int radius, int colorWhenFull) {

		super(textArray.length, x, y, radius, 0);

		this.colorWhenFull = colorWhenFull;

		oval = new RectF();
		oval.set( x - radius, y - radius, x + radius, y + radius);

		path = new Path();
		path.moveTo(x, y + radius);

		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setColor(Color.WHITE);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeWidth(AndroidGame.pctWidth(0.01f));

		// Head of the path: a white dot orbiting at the stream's radius.
		pathHead = new Orbiter(AndroidGame.pctWidth(0.02f), x, y, radius) {

			@Override
			public void render(float interpolation, Graphics g) {

				Canvas canvas = ((AndroidGraphics) g).getCanvas();
				Paint paint = ((AndroidGraphics) g).getPaint();

				// The graphics paint is shared, so it is reset first to drop settings left by
				// other renderers.
				paint.reset();
				paint.setColor(Color.WHITE);

				paint.setStyle(Paint.Style.FILL);
				paint.setAntiAlias(true);

				canvas.drawCircle(getX(), getY(), getRadius(), paint);
			}
		};

		pathHead.setAngle(0);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		circlePaint.setAlpha(50);

		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.ROUND);
		circlePaint.setStrokeWidth(AndroidGame.pctWidth(0.01f));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(AndroidGame.pctWidth(0.065f));
		textPaint.setColor(0xCCFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);

		buildTextFields(textArray);
		
		if (firstText == null) {
			firstField = null;
		} else {
			firstField = new TextField(firstText, center.x, center.y);
		}
		
		if (lastText == null) {
			lastField = null;
		} else {
			lastField = new TextField(lastText, center.x, center.y);
		}

	}
	
	/**
	 * Creates a new text stream.
	 * @param textArray Array of strings to display.
	 * @param x X position of the center point.
	 * @param y Y position of the center point.
	 * @param radius Radius of the stream path.
	 */
	public TextStream(String[] textArray, int x, int y, int radius, int colorWhenFull) {
		this(textArray, null, null, x, y, radius, colorWhenFull);
	}
	
	/**
	 * Creates a new array of TextFields from the array of strings provided.
	 * @param textArray
	 */
	private void buildTextFields(String[] textArray) {

		textFields = new TextField[textArray.length];

		for (int i = 0; i < textArray.length; i++) {
			textFields[i] = new TextField(textArray[i], center.x, center.y);
		}
	}

	/**
	 * Starts rotating around a shell.
	 * @param targetAngle Angle to target.
	 */
	public void beginRotate(int targetAngle) {

		currentAngle = targetAngle;
		currentIndex = segmentAt(targetAngle);
		pathHead.setAngle(targetAngle);

		// Exactly 360 counts as a full circle. It switches to the accent colour, shrinks the
		// background ring to 90%, and shows the last text.
		if (targetAngle == 360) {
			circlePaint.setColor(colorWhenFull);
			textPaint.setColor(colorWhenFull);
			pathPaint.setColor(colorWhenFull);
			cameFullCircle = true;
			radiusMultiplier = 0.9f;
		} else {
			circlePaint.setColor(Color.WHITE);
			// setColor also sets alpha to opaque, so the faint alpha has to be applied after it.
			circlePaint.setAlpha(50);
			textPaint.setColor(Color.WHITE);
			pathPaint.setColor(Color.WHITE);
			cameFullCircle = false;
			radiusMultiplier = 1;
		}

	}

	@Override
	/**
	 * Renders the text stream using its currentAngle.
	 */
	public void render(float interpolation, Graphics g) {

		super.render(interpolation, g);

		AndroidGraphics ag = (AndroidGraphics) g;

		// The faded alphas hold for this frame only, so the fade does not build up frame by frame.
		int circleAlpha = circlePaint.getAlpha();
		int pathAlpha = pathPaint.getAlpha();
		circlePaint.setAlpha((int) (circleAlpha * finalAlpha()));
		pathPaint.setAlpha((int) (pathAlpha * finalAlpha()));

		ag.getCanvas().drawCircle(center.x, center.y, pctRadius(radiusMultiplier), circlePaint);

		// Short tick above the top of the circle marking where the path starts and ends.
		ag.getCanvas().drawLine(center.x, center.y - radius - circlePaint.getStrokeWidth(),
				center.x, center.y - radius - AndroidGame.pctHeight(0.05f), pathPaint);

		// The atan2 arguments are swapped to measure from vertical. Head at top gives a sweep of
		// 0, at right 90, at bottom 180, at left 270, so the arc runs clockwise from the top to
		// the head.
		float sweepAngle = (int) (float) Math.toDegrees(Math.atan2(pathHead.getX() - center.x, pathHead.getY() - center.y)) - 180;

		ag.getCanvas().drawArc(oval, 270, -sweepAngle, false, pathPaint);
		circlePaint.setAlpha(circleAlpha);
		pathPaint.setAlpha(pathAlpha);

		pathHead.render(interpolation, g);


		// Priority is the last text after a full circle, then the first text at angle 0, otherwise
		// the text for the current segment.
		if (lastField != null && cameFullCircle) {
			lastField.render(interpolation, g, textPaint);
		} else if (firstField != null && currentAngle == 0) {
			firstField.render(interpolation, g, textPaint);
		} else {
			textFields[currentIndex].render(interpolation, g, textPaint);
		}

	}

}
