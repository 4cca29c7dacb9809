/*
 * A gun that fires small square projectiles at a fixed world angle, dphi, chosen when the gun is
 * built. shoot defers to Gun.shoot and, only when that reports success, appends a BulletAround to
 * the shared world bullet list, then returns the same result. Each bullet replaces its angle with
 * dphi before calling SyncSpeedDir, so its heading does not depend on which way the shooter faces.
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
import com.welveria.entities.Gun;
import com.torbeno.main.Game;

import java.util.ArrayList;

public class AroundGuns extends Gun
{
    private float dphi;

    public AroundGuns(ArrayList<Bullet> worldbullets, float phi, Vector2 pos, AliveObject shooter)
    {
        // The one-second cooldown is a static constant, so it is usable inside the super call.
        super(worldbullets, shooter, pos, AROUND_COOLDOWN);
        this.dphi = phi;
    }

    @Override
    public boolean shoot()
    {
        boolean res = super.shoot();
        if (res)
            worldbullets.add(new BulletAround(owner, owneroff,dphi));
        return res;
    }

    final static float AROUND_COOLDOWN = 1.0f;
    final static float AROUND_DMG = 1.0f;
    final static float AROUND_SPEED = 300;
    final static float AROUND_SIZE = 16;

    /**
     * This nested class is static, so it holds no reference to its gun; the shooter and offset are
     * passed in explicitly.
     */
    static class BulletAround extends Bullet
    {
        public BulletAround(AliveObject shooter, Vector2 pos, float dphi)
        {
            super(shooter, pos, AROUND_DMG, AROUND_SPEED);

            // dphi is an absolute angle that overwrites whatever phi the Bullet constructor set.
            // SyncSpeedDir is called afterwards so the velocity follows the new angle.
            phi = dphi;
            SyncSpeedDir();

            height = AROUND_SIZE;
            width = AROUND_SIZE;

            sprite = new Sprite(Game.res.tex_enemy4gun);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());

            // A unit square scaled to 16 by 16, matching the sprite size.
            phys = new Polygon(new float[]
                    {
                            -0.5f, -0.5f,
                            -0.5f,  0.5f,
                             0.5f,  0.5f,
                             0.5f,  -0.5f
                    });
            phys.setScale(width, height);
        }

        @Override
        public void drawWireframe(ShapeRenderer sr)
        {

        }

        @Override
        public void draw(SpriteBatch sb)
        {
            sprite.setCenter(x, y);
            // Uses the same degree conversion and -90 offset as the ship sprites.
            sprite.setRotation(MathUtils.radiansToDegrees * phi - 90);
            sprite.draw(sb);
        }
    }
}
