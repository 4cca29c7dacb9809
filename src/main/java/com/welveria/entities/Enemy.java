/*
 * Enemies start at a given position and target the PlayState's player. On each update an enemy
 * first cancels the part of its velocity that points at any overlapping enemy, then moves. A kill
 * is reported to the social manager, may drop a bonus, and deactivates the enemy.
 */
package com.welveria.entities;

import com.badlogic.gdx.math.Vector2;
import com.welveria.game.PlayState;
import com.welveria.player.Player;

public abstract class Enemy extends AliveObject
{
    protected Player tgt;
    public float AIRadius;
    
    public Enemy(float x, float y, PlayState owner)
    {
        super(owner);
        this.x=x;
        this.y=y;
        this.tgt=owner.getPlayer();
    }
    
    public void InitAIRadius(float w, float h)
    {
        // The radius is a quarter of width plus height, for example 40 by 60 gives 25.
        AIRadius=(w+h)/4;
    }
    
    @Override public void update(float dt) 
    {
        // Every other enemy is checked, so the cost grows with the square of the enemy count.
        for (Enemy e : owner.getEnemies())
            if (!e.equals(this))
                NotifyAvoidCollision(e);
        super.update(dt);
    }
    
    public void NotifyAvoidCollision(Enemy o)
    {
        float dst=o.SqrDistance(this);
        float rad=o.AIRadius+AIRadius;
        if (dst<rad*rad)
        {
            // Cancel velocity projection (vectorly) with vector (Enm.pos-this.pos), if needed
            Vector2 tmp=new Vector2(vx,vy);
            Vector2 vec2=new Vector2(o.x-x,o.y-y);
            // dtpr is the velocity's projection factor onto the offset toward the other enemy;
            // only a positive value, meaning motion toward it, is removed, so moving apart or
            // sideways is kept.
            float dtpr=tmp.dot(vec2)/vec2.len2();
            if (dtpr>0)
            {
                tmp.sub(vec2.scl(dtpr));
                vx=tmp.x;
                vy=tmp.y;
            }
        }
    }
    
    @Override public void kill()
    {
        // The kill is reported and may leave a bonus before the enemy is deactivated.
        getOwner().socialManager.notifyKilled();
        getOwner().getPlayer().dropBonus(x, y);
        destroy();
    }
    
    public abstract float getCollisionDamage();
    public abstract int getProfit();
}
