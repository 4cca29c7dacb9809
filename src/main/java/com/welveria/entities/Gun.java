/*
 * Tracks a firing cooldown for a weapon mounted at an offset on its owner. shoot only reports
 * whether firing is allowed and restarts the cooldown, and onUpdate must be called each frame to
 * count it down.
 */
package com.welveria.entities;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public abstract class Gun
{
    protected float cooldown=0;
    protected float COOLDOWN;
    
    protected ArrayList<Bullet> worldbullets;
    protected Vector2 owneroff;
    protected AliveObject owner;
    
    protected Gun(ArrayList<Bullet> worldbullets,AliveObject own3r, Vector2 pos, float cooldown)
    {
        this.owneroff=pos;
        this.worldbullets=worldbullets;
        this.owner=own3r;
        this.COOLDOWN=cooldown;
    }
    
    public boolean shoot()
    {
        if (cooldown>0)
            return false;
        else
        {
            cooldown=COOLDOWN;        
            return true;
        }
    }
    
    public void onUpdate(float dt)
    {
        // The cooldown may go negative; any value of zero or below allows the next shot.
        cooldown-=dt;
    }
}
