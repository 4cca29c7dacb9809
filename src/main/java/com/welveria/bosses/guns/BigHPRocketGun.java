/*
 * Fires homing rockets: shoot adds a BulletRocket to the shared bullet list whenever the base
 * Gun's shoot allows it, with a four-second cooldown. Each rocket fixes its target once, at
 * construction, to the player reached through its owner's owner. On every update, aimplayer sets
 * the turn rate toward that target, capped at ROCKET_ROTSPEED. Velocity is then rebuilt from the
 * current heading at full speed before the base Bullet update runs.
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
import com.welveria.player.Player;
import com.torbeno.main.Game;

import java.util.ArrayList;

public class BigHPRocketGun extends Gun
{
    static final float ROCKET_DMG = 100.0f;
    static final float ROCKET_SPEED = 300.0f;
    static final float ROCKET_ROTSPEED = 1.5f;
    static final float ROCKET_COOLDOWN = 4.0f;
    static final float ROCKET_SIZE = 32.0f;

    public BigHPRocketGun(ArrayList<Bullet> worldBullets, AliveObject owner, Vector2 off)
    {
        super(worldBullets, owner, off, ROCKET_COOLDOWN);
    }

    @Override
    public boolean shoot()
    {
        // A rocket is only created when the base call reports a shot, and that result is returned
        // as is.
        boolean res = super.shoot();
        if(res)
            worldbullets.add(new BulletRocket(owner, owneroff, ROCKET_DMG, ROCKET_SPEED, ROCKET_SIZE));
        return res;
    }

    public class BulletRocket extends Bullet
    {
        private Player tgt;

        public BulletRocket(AliveObject owner, Vector2 off, float dmg, float speed, float size) {
            super(owner, off, dmg, speed);
            SyncSpeedDir();
            width = ROCKET_SIZE;
            // Height keeps a 32:48 ratio to width, so a width of 32 gives a height of 48.
            height = width / 32.0f * 48.0f;
            sprite = new Sprite(Game.res.tex_enemy6gun);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
            float[] v = {-0.5f, 0.5f, -0.35f, 0.45f, 0.0f, 0.25f, 0.5f, 0.15f, 0.5f, -0.15f, 0.0f, -0.25f, -0.35f, -0.45f, -0.5f, -0.5f};
            phys = new Polygon(v);
            // The outline's x is scaled by height (48) and its y by width (32), so the tip vertex
            // (0.5, 0.15) becomes (24, 4.8) and the long axis runs along local x.
            phys.setScale(height, width);
            this.maxSpeed  = speed;
            this.maxRotationSpeed = ROCKET_ROTSPEED;
            // The target is chosen once; if it is null, aimplayer never changes w, and the rocket
            // keeps whatever turn rate it already had.
            tgt = owner.getOwner().getPlayer();
        }

        @Override
        public void drawWireframe(ShapeRenderer sr) {
            sr.setColor(1, 1, 1, 1);
            sr.begin(ShapeRenderer.ShapeType.Line);
            float[] v = phys.getTransformedVertices();
            // j trails i and starts at the last vertex, so the first segment joins the last point
            // back to the first and the outline is closed.
            for(int i = 0, j = v.length / 2 - 1; i < v.length / 2; j = i++)
                sr.line(v[i * 2], v[i * 2 + 1], v[j * 2], v[j * 2 + 1]);
            sr.end();
        }

        @Override
        public void draw(SpriteBatch sb) {
            sprite.setCenter(x, y);
            sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
            sprite.draw(sb);
        }

        /**
         * Shifts an angle by whole turns into [-PI, PI], so the turn toward the target takes the
         * short way; for example, 3*PI/2 becomes -PI/2.
         */
        private float roundtopi(float d) // [-PI, +PI]
        {
            while(d > Math.PI)
                d -= 2.0 * Math.PI;
            while(d < -Math.PI)
                d += 2.0 * Math.PI;
            return d;
        }

        public void aimplayer(float dt)
        {
            if (tgt != null)
            {
                // A NaN or infinite angle returns early, so w keeps its value from the previous
                // frame.
                float angl = AngleTo(tgt);
                if (Float.isNaN(angl) || Float.isInfinite(angl))
                    return;
                float dphi = roundtopi(angl - phi);
                // If the gap cannot be closed in one step, the rocket turns at the full rate in
                // the gap's direction; otherwise the rate is chosen to land exactly on target.
                // With rate 1.5 and dt 0.1 the limit is 0.15, so a gap of 0.5 gives w = 1.5 and a
                // gap of 0.05 gives w = 0.5.
                if(Math.abs(dphi) > Math.abs(maxRotationSpeed*dt))
                    w = maxRotationSpeed * Math.signum(dphi);
                else
                    w = dphi / dt;
            }
        }

        @Override
        public void update(float dt) {
            aimplayer(dt);
            // Speed is reset to maxSpeed along phi every frame, so the rocket never slows down; it
            // only changes where it points.
            vx = maxSpeed * MathUtils.cos(phi);
            vy = maxSpeed * MathUtils.sin(phi);
            super.update(dt);
        }
    }
}
