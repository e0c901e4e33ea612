package com.veldenor.projecthiv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.veldenor.framework.Graphics;
import com.veldenor.framework.implementation.AndroidGame;
import com.veldenor.framework.implementation.AndroidGraphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A RadialMenu is an abstraction of a wheel-like structure that will be 
 * divided into segments equal to the number of menu entries provided to 
 * this class.  These segments do not have any physical manifestation; they 
 * merely help to evenly space a list of TextFields.
 * 
 * This class is effectively an extension of CircularContainer, extending
 * the field of play to MenuEntries rather than TextFields and rendering
 * a radial background underneath.
 */
public class RadialMenu extends CircularContainer
{
    private int anglePerSegment;
    private int initialAngle;
    private int centerX, centerY, radius, hitTestRadius;
    private int prominentAngleCenter;
    private float pctTextOffCenter;

    private Path fillPath;
    private Paint fillPaint;
    private Path strokePath;
    private Paint strokePaint;
    private Path pointerPath;

    private MenuEntry currentSelection;
    private List<MenuEntry> menuEntryList;
    
    private Orbiter pointer;
    private boolean isUsingPointer;   

    /**
     * Initialize a simple RadialMenu using this constructor and the 
     * RadialMenu.build() method.
     */
    public RadialMenu(List<MenuEntry> menuEntryList, int centerX, int centerY, 
            int radius, int degreeOfEmphasis)
    {
        // Same start angle as build's initialAngle, using integer division: 3 entries gives 60, 7
        // entries gives 25. An empty list throws ArithmeticException here, before build's zero
        // check is ever reached.
        super(menuEntryList.size(), centerX, centerY, radius, 
                degreeOfEmphasis - 360/menuEntryList.size()/2);

        // Initialize variables
        // The list is held by reference, so add and remove also change the caller's list.
        this.menuEntryList = menuEntryList;
        this.isUsingPointer = false;
        this.pctTextOffCenter = 0.5f;
        
        // Setup graphic paths and paints
        this.fillPath = new Path();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setAlpha(50);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStrokeWidth(AndroidGame.pctWidth(0.01f));
        this.strokePath = new Path();
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setAlpha(50);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeWidth(AndroidGame.pctWidth(0.01f));
        
        // Setup default pointer
        this.pointer = new Orbiter(AndroidGame.pctWidth(0.02f), centerX, centerY, radius)
        {
            @Override
            public void render(float interpolation, Graphics g) 
            {
                Canvas canvas = ((AndroidGraphics) g).getCanvas();
                Paint paint = ((AndroidGraphics) g).getPaint();
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                
                canvas.drawCircle(getX(), getY(), getRadius(), paint);
            }
        };     
        this.pointerPath = new Path();
        
        this.centerX = centerX;
        this.centerY = centerY;
        // By default, touches count anywhere within the drawn circle.
        this.hitTestRadius = radius;
        this.radius = radius;        
        this.prominentAngleCenter = degreeOfEmphasis;
        build();
    }
    
    
    public static List<MenuEntry> generateMenuEntries(String[] segmentContent, 
            int textSize, Typeface font, int color, int selectedAlphaOff, int selectedAlphaOn)
    {
        List<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        
        for (String content : segmentContent)
        {
            menuEntries.add(new MenuEntry(content, textSize, font, color, selectedAlphaOff, selectedAlphaOn));
        }
        return menuEntries;
    }

    
    /**
     * Adds a new MenuEntry.  They are added clockwise such that the first item on
     * the menuEntryList is centered at the prominent angle.
     */
    public void add(String entryContent, int textSize, Typeface font, int color, int selectedAlphaOff, int selectedAlphaOn)
    {
        menuEntryList.add(new MenuEntry(entryContent, textSize, font, color, selectedAlphaOff, selectedAlphaOn));
        this.build();
    }
    
    
    public void remove(int index)
    {
        menuEntryList.remove(index);
        this.build();
    }
    
    
    /**
     * Removes the last MenuEntry in the menuEntryList.
     */
    public void remove()
    {
        // On an empty list the index is -1, which List.remove rejects with
        // IndexOutOfBoundsException.
        remove(menuEntryList.size()-1);
    }
    
    
    /**
     * Remove by MenuEntry label, rebuilding the menuEntryList.
     */
    public void remove(String label)
    {
        // Iterator removal allows deleting while iterating, and every entry with that label is
        // removed, not just the first.
        Iterator<MenuEntry> iterator = menuEntryList.iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getLabel().equals(label))
            {
                iterator.remove();
            }
        }
        this.build();
    }
    
    
    /**
     * Neither setter rebuilds. render overwrites the alpha of the supplied paint on every frame.
     */
    public void setFillPaint(Paint paint)
    {
        fillPaint = paint;
    }
    
    public void setStrokePaint(Paint paint)
    {
        strokePaint = paint;
    }
    
    
    public void setPointer(Orbiter pointer)
    {
        this.pointer = pointer;
    }
    
    
    /**
     * Indicates the percentage of the menu's radius each MenuEntry 
     * will be offset from the menu's center.
     * 
     * E.g.
     * If setTextOffCenter(0.5) and the menu's radius is 100,
     * the MenuEntries will be offset by 50 in the direction of
     * their segment's center, pointing from the origin of the 
     * menu.
     * 
     * @param pctOffCenter a float value over the unit interval.
     *                      [0,1]
     */
    public void setTextOffCenter(float pctOffCenter)
    {
        pctTextOffCenter = pctOffCenter;
        build();
    }
    

    /**
     * @return a float over the unit interval indicating
     *          the percentage of the RadialMenu's radius
     *          that the TextFields will be offset from the 
     *          RadialMenu's center.
     */
    public float getTextOffCenter()
    {
        return pctTextOffCenter;
    }

    
    /**
     * @return the radius in pixels of this RadialMenu's rendered region.
     */
    public int getRadius()
    {
        return radius;
    }
    
    
    public int numOfEntries()
    {
        return numOfSegments;
    }
    
    
    /**
     * Initializes the entries in the menuEntryList with segments of this radial menu (Not visible)
     * and graphic paths.
     */
    public void build()
    {
        build(centerX, centerY, radius, prominentAngleCenter);
    }
    
    
    /**
     * Initializes the entries in the menuEntryList with segments of this radial menu (Not visible)
     * and graphic paths.
     * 
     * @param centerX               the x-value of the center of this RadialMenu object
     * @param centerY               the y-value of the center of this RadialMenu object
     * @param radius                the radius of this RadialMenu object
     * @param degreeOfEmphasis      an imaginary vector that defines the center of the MenuEntry
     *                              that will be the most prominent.
     */
    public void build(int centerX, int centerY, int radius, int degreeOfEmphasis)
    {        
        numOfSegments = menuEntryList.size();
        // With no entries nothing is rebuilt and no positions change.
        if (numOfSegments == 0)
        {
            return;
        }
        // Integer division: 7 entries gives 51 degrees each, covering only 357, so the last
        // segment is 3 degrees wider than drawn spacing suggests.
        anglePerSegment = 360/numOfSegments;
        // Dividers sit half a segment before each entry so the emphasis angle falls mid-segment.
        // With 4 entries and emphasis 0, dividers are at -45, 45, 135 and 225.
        initialAngle = degreeOfEmphasis - anglePerSegment/2;
  
        // outer circle
        this.fillPath.reset();
        this.fillPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // segment dividers
        this.strokePath.reset();
        
        for (int i = 0; i < numOfSegments; i++)
        {
            // Draw segment lines
            double angleInRadians = Math.toRadians(initialAngle + anglePerSegment * i);            
            // Same convention as Orbiter.setAngle: 0 degrees points up, angles grow clockwise, and
            // y is negated.
            int x = (int)(radius * Math.sin(angleInRadians));
            int y = (int)(radius * Math.cos(angleInRadians)) * -1;
            strokePath.moveTo(centerX, centerY);
            strokePath.lineTo(centerX + x, centerY + y);
            
            // Set virtual MenuEntry positions
            angleInRadians = Math.toRadians(anglePerSegment * i + degreeOfEmphasis);
            // With radius 100 and pctTextOffCenter 0.5, the entry at 90 degrees sits 50 px right
            // of the center.
            x = (int)(radius * Math.sin(angleInRadians) * pctTextOffCenter);
            y = (int)(radius * Math.cos(angleInRadians) * pctTextOffCenter * - 1);
            menuEntryList.get(i).setX(centerX + x);
            menuEntryList.get(i).setY(centerY + y);
        }
    }
    
    
    @Override
    public void render(float interpolation, Graphics g)
    {
        super.render(interpolation, g);
        AndroidGraphics ag = (AndroidGraphics)g;
        Canvas canvas = ag.getCanvas();
        // Both alphas scale with finalAlpha(): at 1.0 the fill is 100 and the stroke is 50.
        fillPaint.setAlpha((int)(100.0 * super.finalAlpha()));
        strokePaint.setAlpha((int)(50.0 * super.finalAlpha()));
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(strokePath, strokePaint);

        // Render TextFields onto the canvas surrounding this container
        for (MenuEntry menuEntry : menuEntryList)
        {
            // Every entry is cleared and the selection re-highlighted before each draw, so only
            // currentSelection renders highlighted.
            menuEntry.unhighlight();
            if (currentSelection != null)
            {
                currentSelection.highlight();
            }
            menuEntry.render(interpolation, g);
        }
        
        // Render the pointer
        if (isUsingPointer)
        {
            pointer.render(interpolation, g);
        }
    }
    

    /**
     * Selects a menu item based on degrees, with 0 degrees
     * pointing directly upwards.
     * 
     * @param angle a value in degrees
     */
    public void select(int angle)
    {
        // Angle selection shows the pointer, while touch selection by (x, y) hides it.
        isUsingPointer = true;
        pointer.setAngle(angle);
        pointerPath.moveTo(AndroidGame.pctWidth(0.5f), AndroidGame.pctHeight(0.5f)); //TODO: make the center of a RadialMenu be associated to a screen position
        pointerPath.lineTo(pointer.getX(), pointer.getY());
        
        // Highlight the current menu item
        highlight(menuEntryList.get(segmentAt(angle)));
    }

    
    public void select(int x, int y)
    {
        isUsingPointer = false;
        // A touch outside hitTestRadius clears the selection, so confirmEntry then returns null.
        if (distanceTo(x, y) > hitTestRadius)
        {
            currentSelection = null;
        }
        else
        {
            highlight(menuEntryList.get(segmentAt(x, y)));
        }
    }

    private void highlight(MenuEntry menuEntry)
    {
        if (currentSelection != menuEntry)
        {
            currentSelection = menuEntry;
        }
    }
    

    /**
     * Returns the selected menu entry and resets this RadialMenu's selection.
     * @return the most recently selected MenuEntry on this RadialMenu.
     */
    public MenuEntry confirmEntry()
    {
        // Returns null when nothing is selected. Because reset clears the selection, a second call
        // also returns null.
        MenuEntry chosenEntry = currentSelection;
        reset();
        return chosenEntry;
    }

    private void reset()
    {
        this.isUsingPointer = false;
        this.pointer.setAngle(0);
        this.currentSelection = null;
    }
    
    
    /**
     * Imagines a circle from the center of this
     * RadialMenu and sets its radius in pixels.
     * Points inside this circle will be subject
     * to touch events. 
     * 
     * @param hitTestRadius the radius in pixels.
     */
    public void setHitTestRadius(int hitTestRadius)
    {
        this.hitTestRadius = hitTestRadius;
    }

}
