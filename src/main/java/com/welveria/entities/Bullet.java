/*
 * Bullets start at an offset from their shooter, turned by the shooter's heading, and fly straight
 * at a fixed speed. They fade during the last tenth of their lifetime, then deactivate when it
 * expires or when they touch anything other than their owner.
 */
package com.welveria.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.welveria.enemies.guns.FreezeGun;
import com.welveria.player.Player;
import com.torbeno.main.Game;

public abstract class Bullet extends SpaceObject
{
    public float dmg;
    protected Vector2 owneroff;
    protected AliveObject owner;
    protected float speed;
    
    private float lifeTimer;
    private float lifeTime;
    private boolean aimPlayer;
    
    public Bullet(AliveObject own3r, Vector2 pos, float dmg, float speed)
    {
        x=own3r.x;
        y=own3r.y;
        owneroff=pos;
        // The offset is given in the shooter's frame, so a copy is rotated by the shooter's angle
        // before it is added to the position.
        Vector2 vector=pos.cpy().rotateRad(own3r.phi);
        x+=vector.x;
        y+=vector.y;
        phi=own3r.phi;
        this.dmg=dmg;
        this.owner=own3r;
        this.speed=speed;
        SyncSpeedDir();
        
        lifeTimer=0;
        // The lifetime is the time needed to cross the screen width plus 500 units at this speed.
        lifeTime=(Game.WIDTH+500)/speed;
        aimPlayer=!(own3r instanceof Player);
    }
    
    protected void SyncSpeedDir()
    {
        vx=MathUtils.cos(phi)*speed;
        vy=MathUtils.sin(phi)*speed;
    }
    
    @Override public void update(float dt) 
    {
        super.update(dt);
        
        lifeTimer+=dt;
        if (lifeTimer>lifeTime*0.9f)
            sprite.setAlpha((lifeTime-lifeTimer)/(lifeTime*0.1f));
        if (lifeTimer>lifeTime)
            destroy();
    }

    public void applyhit(AliveObject obj)
    {
        // Enemy bullets pass through FreezeGun.BulletFreeze objects without being destroyed.
        if (obj instanceof FreezeGun.BulletFreeze && aimPlayer)
            return;
        if (!owner.equals(obj))
        {
            // enemy bullets only hurt the player, player bullets only hurt non-players
            if (aimPlayer==(obj instanceof Player))
                obj.hit(dmg);
            destroy();
        }
    }
}
