package com.veldenor.projecthiv;

import com.veldenor.projecthiv.entity.Body;
import com.veldenor.projecthiv.entity.Entity;

/**
 * The Orbiter is an entity that orbits around a single fixed point at a particular
 * radius and by setting the angle with respect to the center it will position
 * its body on the orbit at that angle.
 */
public abstract class Orbiter extends Entity
{
    private int radius;
    /**
     * radius is the size of the body; orbitalRadius is its distance from the center.
     */
    private int orbitalRadius;
    private Body center;


    public Orbiter(int radius, int centerX, int centerY, int orbitalRadius)
    {
        this.radius = radius;
        
        center      = new Body();
        body        = new Body(this, radius);
        
        body.x      = centerX;
        center.x    = centerX;
        
        body.y      = centerY;
        center.y    = centerY;

        this.orbitalRadius  = orbitalRadius;
    }


    /**
     * The center Body is shared, so moving it shifts the orbit the next time setAngle is called.
     * The body's position stays unset until then.
     */
    public Orbiter(int radius, Body centerPointBody, int orbitalRadius)
    {
        this.radius     = radius;
        center          = centerPointBody;
        this.orbitalRadius  = orbitalRadius;

        body            = new Body(this, radius);
    }


    /**
     * Set the orbital angle of this orbiter in degrees, relative to the center, such that:
     * 0   degrees - (0, -radius)
     * 90  degrees - (radius, 0)
     * 180 degrees - (0, radius)
     * 270 degrees - (-radius, 0)
     * 360 degrees - (0, -radius)
     * 
     * @param angle the angle in degrees relative to 0
     */
    public void setAngle(int angle)
    {
        double angleInRadians = Math.toRadians(angle);
        
        // 0 degrees points up, angles increase clockwise
        body.x = (int)(orbitalRadius * Math.sin(angleInRadians));
        // With orbitalRadius 100 and center (200, 300), angle 0 gives (200, 200) and 90 gives
        // (300, 300). Each axis is truncated before the center is added.
        body.y = (int)(orbitalRadius * Math.cos(angleInRadians)) * -1; // *-1 because the y-axis is flipped
        
        body.x += center.x;
        body.y += center.y;
    }    

    
    @Override
    public void update()
    {
    }


    /**
     * @return this circle's x-position.
     */
    public int getX()
    {
        return body.x;
    }

    
    /**
     * @return this circle's y-position.
     */
    public int getY()
    {
        return body.y;
    }
    
    
    public int getRadius()
    {
        return radius;
    }
}
