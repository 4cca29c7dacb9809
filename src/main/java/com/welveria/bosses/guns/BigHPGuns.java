/*
 * A gun that adds one straight-flying bullet to the shared world bullet list each time the base
 * Gun's shoot reports a shot, using a one-second cooldown. Each bullet starts from the heading the
 * base Bullet constructor gives it, turned by this gun's fixed angle, and carries its own size,
 * sprite and square hit box.
 */
package com.welveria.bosses.guns;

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

public class BigHPGuns extends Gun
{
    static final float AROUND_DMG = 1.0f;
    static final float AROUND_SPEED = 300.0f;
    static final float AROUND_COOLDOWN = 1.0f;
    static final float AROUND_SIZE = 16.0f;

    /**
     * Angle in radians added to each bullet's starting heading; it is fixed for the life of the
     * gun.
     */
    private float dphi;

    public BigHPGuns(ArrayList<Bullet> worldBullets, float dphi, Vector2 off, AliveObject owner)
    {
        super(worldBullets, owner, off, AROUND_COOLDOWN);
        this.dphi = dphi;
    }

    @Override
    public boolean shoot()
    {
        // The base call decides whether a shot happens; a bullet is only created when it returns
        // true, and that result is passed back unchanged.
        boolean res = super.shoot();
        if(res)
            worldbullets.add(new BulletAround(owner, owneroff, dphi));
        return res;
    }

    static class BulletAround extends Bullet
    {
        public BulletAround(AliveObject owner, Vector2 off, float dphi) {
            super(owner, off, AROUND_DMG, AROUND_SPEED);
            // The offset is added to phi before SyncSpeedDir runs, so that call sees the turned
            // heading rather than the base one.
            this.phi += dphi;
            SyncSpeedDir();
            height = width = AROUND_SIZE;
            sprite = new Sprite(Game.res.tex_enemy4gun);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
            // Unit square centred on the origin; the setScale below stretches it to AROUND_SIZE
            // per side, so corner (0.5, 0.5) ends up at (8, 8).
            float[] v = {-0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, 0.5f, -0.5f};
            phys = new Polygon(v);
            phys.setScale(width, height);
        }

        @Override
        public void drawWireframe(ShapeRenderer sr) { }

        @Override
        public void draw(SpriteBatch sb) {
            sprite.setCenter(x, y);
            // phi is in radians; after converting to degrees, 90 is subtracted, so a heading of
            // PI/2 gives a sprite rotation of 0.
            sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
            sprite.draw(sb);
        }
    }
}
