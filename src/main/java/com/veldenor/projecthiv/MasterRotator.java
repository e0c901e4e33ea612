package com.veldenor.projecthiv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.veldenor.framework.Input;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;
import com.veldenor.framework.implementation.AndroidInput;
import com.veldenor.framework.shape.TriangleShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Temporary input listener class that only supports rotation.
 */
public final class MasterRotator extends AndroidInput
{
    /**
     * Restrictions on the user's ability to decrement/increment this.angle beyond the bounds of 0 to 360 degrees.
     */
    public enum CycleMode
    {
        LOOP,
        NONE
    }
    
    // References
    private AndroidGame     game;

    // Changeable variables
    private TextField       hintMessage;
    private int             flashDuration;
    private CycleMode       mode                = CycleMode.LOOP; 
    private int             sensitivity         = 1;
    private List<Input.TouchEvent>    touchEvents     = new ArrayList<Input.TouchEvent>();
    private TriangleShape   leftArrow;
    private TriangleShape   rightArrow;
    private RectF           barRect;

    // Helper variables
    private int             initTouchX          = 0;
    private int             targetAngle         = 0;
    private int             initAngle;
    private int             distance;
    private int             rotationDirection   = 0;
    private int             prevTouchX          = 0;
    private float           percentScrollable   = 0.1f; /* defines the region that receives touch events */
    private boolean         isEnabled           = true;
    private boolean         isAsleep            = false;


    public MasterRotator(AndroidGame game, View view, float scaleX, float scaleY)
    {
        super(game, view, scaleX, scaleY);
        this.game = game;
        
        barRect = new RectF(0, AndroidGame.pctHeight(0.90f), AndroidGame.pctWidth(1), AndroidGame.pctHeight(1));
        leftArrow = new TriangleShape(AndroidGame.pctWidth(0.1f), AndroidGame.pctHeight(0.95f), AndroidGame.pctHeight(0.02f));
        rightArrow = new TriangleShape(AndroidGame.pctWidth(0.9f), AndroidGame.pctHeight(0.95f), AndroidGame.pctHeight(0.02f));
        hint("Scroll to Spin");
    }
    

    /**
     * If a TouchEvent occurs in the regions where this class operates, then the rotation direction and angle value 
     * are updated accordingly.
     */
    public void handleInput()
    {
        // Refill touchEvents with the events collected by the base input handler
        touchEvents.clear();
        
        for (Input.TouchEvent event : super.getTouchEvents())
        {
            touchEvents.add(event);
            
            // Touches above the bottom strip (percentScrollable of the screen height) only clear
            // the direction while active. While inactive this test fails, so a touch down or up
            // anywhere still reaches the branches below and wakes the rotator.
            if (event.y < AndroidGame.pctHeight(1 - percentScrollable) && isActive())
            {
                rotationDirection = 0;
            }
            else if (event.type == Input.TouchEvent.TOUCH_DOWN)
            {
                // Dragging is measured from this touch-down point and from the angle held now, so
                // each gesture continues from the current angle instead of jumping to an absolute
                // one.
                hintMessage = null;
                flashDuration = 0;
                initTouchX = event.x;
                prevTouchX = event.x;
                initAngle = getAngle();
                isAsleep = false;
            }
            else if (event.type == Input.TouchEvent.TOUCH_DRAGGED && isActive())
            {                          
                // Measuring from touch-down rather than from the last event means int truncation
                // does not build up over many drag events.
                distance = event.x - initTouchX; // negative values indicate a right-to-left movement
                // Direction follows the most recent movement, compared with the previous event
                // (for the first move, the touch-down) rather than with the touch-down point.
                rotationDirection = (event.x > prevTouchX) ? +1 : -1;
                
                // Only set the rotation direction if the touch has been moved
                // so that the final frame (when a finger is still touching the screen)
                // does not set the sprite to draw with a different rotation direction.
                if (event.x == prevTouchX)
                {
                    rotationDirection = 0;
                }
                prevTouchX = event.x;

                // Set winding and rescale from screen width to 360 degrees + sensitivity
                double angleTraveled = distance * (360.0 / AndroidGame.pctWidth(1)) * sensitivity;                
                // The cast truncates toward zero, so a drag worth -0.9 degrees adds nothing.
                targetAngle = calculateTargetAngle(initAngle + (int)angleTraveled);                
            }
            else if (event.type == Input.TouchEvent.TOUCH_UP)
            {
                rotationDirection = 0;
                isAsleep = false;
            }
        }
    }
    
    
    /**
     * LOOP wraps into 0..359, so -30 becomes 330 and 725 becomes 5. The extra +360 is needed
     * because Java's % keeps the sign of the dividend. NONE clamps to 0..360, so 360 is reachable
     * only in NONE.
     */
    private int calculateTargetAngle(int angle)
    {
        int resultAngle = angle;
        
        if (mode == CycleMode.LOOP)
        {
            resultAngle %= 360;
            if (resultAngle < 0)
            {
                resultAngle += 360;
            }
        }
        else if (mode == CycleMode.NONE)
        {
            if (resultAngle < 0)
            {
                resultAngle = 0;
            }

            if (resultAngle > 360)
            {
                resultAngle = 360;
            }
        }
        
        return resultAngle;
    }
    
    
    /**
     * Defines the percentage of the bottom of the screen that this class
     * "owns" touch events within.
     * @param percent a float on the unit interval.
     */
    public void setPercentUsable(float percent)
    {
        this.percentScrollable = percent;
    }
    

    /**
     * Graphic rendering for the MasterRotator. Renders a translucent black bar
     * with arrowheads.
     * 
     * @param interpolation the fraction of an update step passed since
     *                  the last update
     */
    public void render(float interpolation)
    {
        AndroidGraphics ag = (AndroidGraphics)game.getGraphics();
        Canvas canvas = ag.getCanvas();
        Paint paint = ag.getPaint();

        // Render drawing area
        paint.reset();
        paint.setColor(Color.BLACK);
        paint.setAlpha(120);
        ag.getCanvas().drawRect(barRect, paint);
        
        int alphaLevel = 0;
        
        // Draw pulsing message
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setAlpha(alphaLevel);
        // flashDuration drops by one per render call, so the flash is counted in frames and
        // interpolation plays no part. Once it reaches 0, alphaLevel stays 0 and the hint is still
        // drawn, but invisibly.
        if (flashDuration > 0)
        {
            flashDuration--;
            // Alpha is (sin(t/4) + 1) / 2 * 255, giving 0..255. For example, t = 0 gives 127.
            alphaLevel = (int)(sineAnimation(flashDuration, 4)*255);
        }
        paint.setAlpha(alphaLevel);
        if (hintMessage != null)
        {
            paint.setTextSize(AndroidGame.pctWidth(0.065f));
            paint.setTextAlign(Paint.Align.CENTER);
            hintMessage.render(interpolation, ag, paint);
        }
        
        // Render left arrow
        paint.setStyle(Paint.Style.FILL);
        // Each arrow turns about its own point, and save/restore keeps the rotation from affecting
        // later drawing.
        canvas.save();
        canvas.rotate(-90, leftArrow.x, leftArrow.y);

        // The arrow matching the current drag direction is drawn opaque; otherwise it uses the
        // hint's alpha.
        if (getRotationDirection() == -1)
        {
            paint.setAlpha(255);
        }
        leftArrow.render(interpolation, ag, paint);
        canvas.restore();

        // Render right arrow
        canvas.save();
        canvas.rotate(90, rightArrow.x, rightArrow.y);
        // Needed because the left arrow may have left the shared paint at 255.
        paint.setAlpha(alphaLevel);
        if (getRotationDirection() == 1)
        {
            paint.setAlpha(255);
        }
        rightArrow.render(interpolation, ag, paint);
        canvas.restore();
    }

    
    public void hint(String message)
    {
        // 180 render frames.
        hint(message, 180);
    }
    
    public void hint(String message, int flashDuration)
    {
        // Centred horizontally at 96.25% of the height, the middle of the bar that spans 90% to
        // 100%.
        this.hintMessage = new TextField(message, AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.9625f));
        this.flashDuration = flashDuration;
    }
    
    
    private double sineAnimation(int t, int period)
    {
        return (Math.sin(t * (1.0f/period))+1)/2;
    }
    
    
    public int getAngle()
    {
        return targetAngle;
    }
    
    
    /**
     * The cycle mode, enabled/asleep state and any hint are left as they are.
     */
    public void reset()
    {
        targetAngle = 0;
        sensitivity = 1;
        initAngle   = 0;
        rotationDirection = 0;
        percentScrollable = 0.1f;
    }
    
    
    public void disable()
    {
        isEnabled = false;
    }
    
    public void enable()
    {
        isEnabled = true;
    }
    
    public void sleep()
    {
        isAsleep = true;
    }
    
    public boolean isActive()
    {
        // Sleep is cleared by any touch down or up, while disable is cleared only by enable().
        return isEnabled && !isAsleep; 
    }
    
    
    /**
     * @return the distance the finger has moved since the most recent initial touch.
     */
    public int getDistance()
    {
        return distance;
    }
    

    public boolean pointTouchesBar(int x, int y)
    {
        // The bar is always the bottom 10%, whatever percentScrollable is set to.
        return y > AndroidGame.pctHeight(0.90f);
    }
    
    public boolean isTouchBar(int pointer)
    {
        return isTouchDown(pointer) && getTouchY(pointer) > AndroidGame.pctHeight(0.90f);
    }
    
    @Override
    public boolean isTouchDown(int pointer)
    {
        // While inactive, callers see no touches at all.
        return super.isTouchDown(pointer) && isActive();
    }

    
    /**
     * Gets the direction of travel in the most recent touch event.  
     * @return a positive value for left-to-right motion, negative for right-to-left motion,
     *          and zero for when the MasterRotator doesn't recognize touch input.
     */
    public int getRotationDirection()
    {
        return rotationDirection;
    }

    
    public void setCycleMode(CycleMode cycleMode)
    {
        this.mode = cycleMode;
    }
    
    
    public void setSensitivity(int sensitivity)
    {
        this.sensitivity = sensitivity;
    }


    
    @Override
    public List<Input.TouchEvent> getTouchEvents()
    {
        // The same list instance is refilled by every handleInput call.
        return touchEvents;
    }
    
}
