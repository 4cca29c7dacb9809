/*
 * A gun that fires homing rockets into the shared world bullet list. shoot defers to Gun.shoot and
 * adds a BulletRocket only when that succeeds. Each rocket fetches the player from the shooter's
 * owning state once, at launch. Every update it points w toward that player, capped at
 * ROCKET_ROTSPEED. It then rebuilds its velocity from phi at maxSpeed and lets Bullet.update
 * advance it.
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
import com.welveria.player.Player;
import com.torbeno.main.Game;

import java.util.ArrayList;

public class RocketGun extends Gun
{
    public RocketGun(ArrayList<Bullet> worldbullets, AliveObject shooter, Vector2 pos)
    {
        super(worldbullets, shooter, pos, ROCKET_COOLDOWN);
    }

    @Override
    public boolean shoot()
    {
        boolean res = super.shoot();
        if (res)
            worldbullets.add(new BulletRocket(owner, owneroff,ROCKET_DMG,ROCKET_SPEED,ROCKET_SIZE));
        return res;
    }

    final static float ROCKET_COOLDOWN = 1.0f;
    final static float ROCKET_DMG = 100.0f;
    final static float ROCKET_SPEED = 300;
    final static float ROCKET_SIZE = 16;
    final static float ROCKET_ROTSPEED = 1.5f;

    public class BulletRocket extends Bullet
    {
        private Player tgt;

        public BulletRocket(AliveObject shooter, Vector2 pos, float dmg, float speed, float size)
        {
            super(shooter, pos, dmg, speed);
            SyncSpeedDir();

            width = ROCKET_SIZE;
            // 16/32*48 gives a height of 24, which keeps the 32:48 proportion of the rocket art.
            height = width/32*48;

            sprite = new Sprite(Game.res.tex_enemy6gun);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());

            phys = new Polygon(new float[]
                    {
                            -0.5f,0.5f,
                            -0.35f,0.45f,
                            0,0.25f,
                            0.5f,0.15f,
                            0.5f,-0.15f,
                            0f,-0.25f,
                            -0.35f,-0.45f,
                            -0.5f,-0.5f
                    });
            // Length 24 runs along x, the flight direction, and width 16 along y.
            phys.setScale(height, width);

            maxSpeed = speed;
            maxRotationSpeed = ROCKET_ROTSPEED;

            // The target is captured once, so the rocket keeps chasing this Player reference for
            // its whole flight.
            tgt = owner.getOwner().getPlayer();
        }

        @Override
        public void drawWireframe(ShapeRenderer sr)
        {
            sr.setColor(1, 1, 1, 1);
            // Each rocket opens and closes its own line batch.
            sr.begin(ShapeRenderer.ShapeType.Line);
            float[] verts = phys.getTransformedVertices();

            // i trails j, starting at the last vertex, so the pairs run (7,0), (0,1) … (6,7) and
            // close the outline with 8 lines.
            for (int i = verts.length / 2 - 1, j = 0; j < verts.length / 2; i = j++)
            {
                sr.line(verts[j * 2], verts[j * 2 + 1], verts[i * 2], verts[i * 2 + 1]);
            }

            sr.end();
        }

        @Override
        public void draw(SpriteBatch sb)
        {
            sprite.setCenter(x, y);
            sprite.setRotation(MathUtils.radiansToDegrees * phi - 90);
            sprite.draw(sb);
        }

        private float roundtopi(float delta)
        {
            while (delta > Math.PI)
                delta -= Math.PI * 2;
            while (delta < -Math.PI)
                delta += Math.PI * 2;
            return delta;
        }

        public void aimplayer(float dt)
        {
            if (tgt != null)
            {
                float angl = AngleTo(tgt);
                if (!Float.isNaN(angl) && !Float.isInfinite(angl))
                {
                    float dphi = roundtopi(angl - phi);
                    // At ROCKET_ROTSPEED 1.5 and dt 0.016, the rocket turns at most 0.024 rad per
                    // frame. Smaller gaps are closed exactly with w = dphi/dt.
                    if (Math.abs(dphi) > Math.abs(maxRotationSpeed * dt))
                    {
                        w = maxRotationSpeed * Math.signum(dphi);
                    } else
                    {
                        w = dphi / dt;
                    }
                }
            }
        }

        @Override
        public void update(float dt)
        {
            // Aiming comes first. Velocity is then rebuilt from phi before super.update, replacing
            // vx and vy each frame, so the rocket always flies along its facing at maxSpeed.
            aimplayer(dt);
            vx = MathUtils.cos(phi)*maxSpeed;
            vy = MathUtils.sin(phi)*maxSpeed;
            super.update(dt);
        }
    }
}
