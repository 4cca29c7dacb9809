/*
 * A rocket gun whose bullets steer themselves. shoot() spawns a BulletRocket when the base Gun
 * allows it. Each frame the rocket keeps its target or picks a new one, then sets its turn rate
 * toward that target, and then rebuilds its velocity along its current heading before the base
 * update runs. The rocket therefore flies in curves instead of straight lines.
 */
package com.welveria.guns;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Bullet;
import com.welveria.entities.Gun;
import com.welveria.player.Player;
import com.torbeno.main.Game;

import java.util.ArrayList;

/**
 * Fires rockets that home on their target: the nearest enemy for the player's, the player for an
 * enemy's. levels[0] raises the speed, levels[1] the damage and levels[2] the rate.
 */
public class GunRocket extends Gun
{
    final static float ROCKET_SPEED = 250;
    final static float ROCKET_SPEED_PERLEVEL = 50;
    final static float ROCKET_DMG = 30;
    final static float ROCKET_DMG_PERLEVEL = 30;
    final static float ROCKET_COOLDOWN = 2f;
    final static float ROCKET_ROTSPEED = 3f;
    final static float ROCKET_SIZE = 20;

    private float dmg;
    private float speed;

    public GunRocket(ArrayList<Bullet> worldbullets, AliveObject shooter, Vector2 pos, int[] levels)
    {
        // RATE level 1 gives 2 × 0.8 = 1.6 s between rockets, and damage level 1 gives 30 + 30 =
        // 60.
        super(worldbullets, shooter, pos, ROCKET_COOLDOWN * (float) Math.pow(GunLaser.RATE_PERLEVEL, levels[2]));
        speed = ROCKET_SPEED + ROCKET_SPEED_PERLEVEL * levels[0];
        dmg = ROCKET_DMG + ROCKET_DMG_PERLEVEL * levels[1];
    }

    @Override
    public boolean shoot()
    {
        boolean res = super.shoot();
        if (res)
            worldbullets.add(new BulletRocket(owner, owneroff, dmg, speed));
        return res;
    }

    static class BulletRocket extends GunLaser.Shot
    {
        private AliveObject tgt;

        BulletRocket(AliveObject shooter, Vector2 pos, float dmg, float speed)
        {
            super(shooter, pos, dmg, speed, Game.res.tex_rocket, ROCKET_SIZE, ROCKET_SIZE);
            // update() takes the flight speed from maxSpeed, and aim() caps the turn rate at
            // maxRotationSpeed.
            maxSpeed = speed;
            maxRotationSpeed = ROCKET_ROTSPEED;
        }

        /** The target is taken again whenever the last one is gone. */
        private void aim(float dt)
        {
            if (tgt == null || !tgt.isActive())
                tgt = owner instanceof Player ? ((Player) owner).getNearestEnemy() : owner.getOwner().getPlayer();
            if (tgt == null)
                return;
            float dphi = AngleTo(tgt) - phi;
            // Wrapped into [-PI, PI] so the rocket turns the short way round.
            while (dphi > MathUtils.PI) dphi -= MathUtils.PI2;
            while (dphi < -MathUtils.PI) dphi += MathUtils.PI2;
            // Example: with a gap of −0.28, a turn speed of 3 and dt 0.016, the limit is 0.048, so
            // w = −3. A gap of 0.03 is under the limit, so w = 0.03 / 0.016 = 1.875, the rate that
            // covers it in one step.
            if (Math.abs(dphi) > maxRotationSpeed * dt)
                w = maxRotationSpeed * Math.signum(dphi);
            else
                w = dphi / dt;
        }

        @Override
        public void update(float dt)
        {
            aim(dt);
            // Velocity is rebuilt from phi each frame, so the rocket keeps its full speed while it
            // turns.
            vx = MathUtils.cos(phi) * maxSpeed;
            vy = MathUtils.sin(phi) * maxSpeed;
            super.update(dt);
        }
    }
}
