/*
 * Adds hit points and an owning PlayState to a space object; damage lowers hp, and the subclass's
 * kill runs once hp reaches zero.
 */
package com.welveria.entities;

import com.welveria.game.PlayState;

public abstract class AliveObject extends SpaceObject 
{
    protected PlayState owner;
    protected float hp;
    protected float hpmax;
    
    public void hit(float with)
    {
        // Negative damage heals, and the cap below keeps healing from going past hpmax.
        hp-=with;
        if (hp<=0)
            kill();
        if (hp>=hpmax)
            hp=hpmax;
    }
    
    public AliveObject(PlayState owner)
    {
        this.owner=owner;
    }
    
    public abstract void kill();
    
    //gets/sets
    public PlayState getOwner() { return owner; }
    public float getHPMax() { return hpmax; }
    public float getHP() { return hp; }
    public void setHP(float val) { hp=val; }
}
