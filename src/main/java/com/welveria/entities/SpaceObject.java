/*
 * Base for every moving body: update integrates the public position, velocity, heading and angular
 * speed, and keeps an optional Polygon in sync with them for collision tests. Objects stay live
 * until destroy clears the active flag, which callers read through isActive.
 */
package com.welveria.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.torbeno.main.Game;

public abstract class SpaceObject 
{
    public float x,y,vx,vy,w,phi;
    protected boolean active=true;
    protected float maxRotationSpeed;
    public float maxSpeed;
    public float width,height;
    
    protected Polygon phys;
    protected Sprite sprite;
    
    public float getx(){return x;}
    public float gety(){return y;}
    
    /**
     * The result is true when any vertex of either polygon lies inside the other; it is false when
     * the other object has no polygon, while this object's own polygon must not be null.
     */
    public boolean intersects(SpaceObject other)
    {
        boolean foundcollision=false;
        
        if (other.phys==null)
            return foundcollision;
        float[] verts = other.phys.getTransformedVertices();
        for (int i=0;i<verts.length/2;i++)
            if (contains(verts[i*2],verts[i*2+1]))
                return true;
        verts=phys.getTransformedVertices();
        for (int i=0;i<verts.length/2;i++)
            if (other.contains(verts[i*2],verts[i*2+1]))
                return true;
        
        return foundcollision;
    }
    public boolean contains(float x, float y)
    {
        return this.phys.contains(x,y);
    }
    
    protected void wrapAstr()
    {
        if (x<0)
            x=Game.WIDTH;
        if (x>Game.WIDTH)
            x=0;
        if (y<0)
            y=Game.HEIGHT;
        if (y>Game.HEIGHT)
            y=0;
    }
    
    public void update(float dt)
    {
        x+=vx*dt;
        y+=vy*dt;
        phi+=w*dt;
        if (phys!=null)
        {
            // Polygon rotation takes degrees while phi is kept in radians.
            phys.setRotation(phi*MathUtils.radiansToDegrees);
            phys.setPosition(x,y);
        }
    }
    
    public abstract void draw(SpriteBatch spb);
    public abstract void drawWireframe(ShapeRenderer sr);
    
    public float SqrDistance(SpaceObject other)
    {
        // The distance is squared, so callers compare it with squared radii and no square root is
        // taken.
        return (other.x-x)*(other.x-x)+(other.y-y)*(other.y-y);
    }
    public float AngleTo(SpaceObject other)
    {
        return MathUtils.atan2(other.y-y,other.x-x);
    }
    
    
    public void destroy(){active=false;}

    public boolean isActive() {
        return active;
    }
}
