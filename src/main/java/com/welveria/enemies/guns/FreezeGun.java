/*
 * A gun whose projectile is spawned as an Enemy rather than a Bullet, so it has 300 hp and can be
 * shot down. shoot calls Gun.shoot and, on success, passes a new BulletFreeze to the shooter's
 * owning state through SpawnEnemy. BulletFreeze starts at the shooter's position plus the mount
 * offset rotated by the shooter's facing, and flies straight at FREEZE_SPEED. It fades out over
 * its last half second and destroys itself after LIFETIME seconds. Each call to its
 * getCollisionDamage freezes the player for FREEZE_TIME and returns FREEZE_DMG.
 */
package com.welveria.enemies.guns;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Bullet;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.torbeno.main.Game;

import java.util.ArrayList;

public class FreezeGun extends Gun
{
    public FreezeGun(ArrayList<Bullet> worldbullets, Vector2 pos, AliveObject shooter)
    {
        super(worldbullets, shooter, pos, FREEZE_COOLDOWN);
    }

    @Override
    public boolean shoot()
    {
        boolean res = super.shoot();
        if(res)
            owner.getOwner().SpawnEnemy(new BulletFreeze(owner,owneroff));
        return res;
    }

    final static float FREEZE_COOLDOWN = 2.0f;
    final static float FREEZE_DMG = 100.0f;
    final static float FREEZE_SPEED = 300;
    final static float FREEZE_SIZE = 32;
    final static float FREEZE_HP = 300;
    final static float LIFETIME = 5;
    final static float FREEZE_TIME = 1.0f;

    public static class BulletFreeze extends Enemy
    {
        private float timer;

        public BulletFreeze(AliveObject shooter, Vector2 pos)
        {
            // The position is zeroed here and set below, because it needs the shooter's
            // coordinates and facing.
            super(0,0,shooter.getOwner());
            hp = FREEZE_HP;

            x = shooter.x;
            y = shooter.y;
            // cpy keeps the shared mount offset intact, since rotateRad changes its receiver. For
            // example, an offset (20,0) with phi π/2 becomes (0,20).
            Vector2 tmp = pos.cpy().rotateRad(shooter.phi);
            x += tmp.x;
            y += tmp.y;

            phi = shooter.phi;
            vx = MathUtils.cos(phi) * FREEZE_SPEED;
            vy = MathUtils.sin(phi) * FREEZE_SPEED;

            height = FREEZE_SIZE;
            width = FREEZE_SIZE;

            sprite = new Sprite(Game.res.tex_enemy5gun);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());

            phys = new Polygon(new float[]
                    {
                            -0.5f, -0.5f,
                            -0.5f,  0.5f,
                            0.5f,  0.5f,
                            0.5f,  -0.5f
                    });
            phys.setScale(width, height);

            timer = 0;
        }

        @Override
        public void NotifyAvoidCollision(Enemy o)
        {

        }

        @Override
        public void drawWireframe(ShapeRenderer sr)
        {

        }

        @Override
        public void draw(SpriteBatch sb)
        {
            sprite.setCenter(x, y);
            sprite.setRotation(MathUtils.radiansToDegrees * phi - 90);
            sprite.draw(sb);
        }

        @Override
        public void update(float dt)
        {
            timer += dt;

            // With LIFETIME 5 and FREEZE_TIME 1, fading starts after 4.5 s. At 4.75 s alpha is
            // 0.25/0.5 = 0.5, and it reaches 0 at 5 s.
            if(timer>LIFETIME-FREEZE_TIME/2)
                sprite.setAlpha((LIFETIME-timer)/(FREEZE_TIME/2));
            // Returning right after destroy stops any further movement in that frame.
            if(timer>LIFETIME)
            {
                destroy();
                return;
            }

            // Moves itself instead of calling super.update. phys takes degrees, and the position
            // is copied into it so collisions follow the sprite.
            x += vx * dt;
            y += vy * dt;
            phi += w * dt;
            if(phys!=null) {
                phys.setRotation(MathUtils.radiansToDegrees*phi);
                phys.setPosition(x,y);
            }
        }

        @Override
        public void hit(float with)
        {
            super.hit(with);
        }


        @Override
        public int getProfit()
        {
            // Destroying this projectile awards nothing.
            return 0;
        }

        @Override
        public void kill()
        {
            // Only destroys it; Enemy's kill is not called.
            destroy();
        }

        @Override
        public float getCollisionDamage()
        {
            // The freeze is a side effect of this query, so each call applies it again.
            getOwner().getPlayer().effFreeze(FREEZE_TIME);
            return FREEZE_DMG;
        }
    }
}
