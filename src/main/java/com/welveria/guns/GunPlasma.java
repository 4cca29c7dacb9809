/*
 * The plasma gun follows the laser's pattern with its own base numbers, and it spawns
 * GunLaser.Shot with a square plasma sprite, so flight, drawing and collision are shared with the
 * laser.
 */
package com.welveria.guns;

import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Bullet;
import com.welveria.entities.Gun;
import com.torbeno.main.Game;

import java.util.ArrayList;

/**
 * Fires slower, heavier balls than the laser. levels[0] raises the speed, levels[1] the damage and
 * levels[2] the rate.
 */
public class GunPlasma extends Gun
{
    final static float PLASMA_SPEED = 350;
    final static float PLASMA_SPEED_PERLEVEL = 70;
    final static float PLASMA_DMG = 20;
    final static float PLASMA_DMG_PERLEVEL = 15;
    final static float PLASMA_COOLDOWN = 0.8f;
    final static float PLASMA_SIZE = 16;

    private float dmg;
    private float speed;

    public GunPlasma(ArrayList<Bullet> worldbullets, AliveObject shooter, Vector2 pos, int[] levels)
    {
        // It uses the laser's rate factor, so RATE level 2 gives 0.8 × 0.64 = 0.512 s.
        super(worldbullets, shooter, pos, PLASMA_COOLDOWN * (float) Math.pow(GunLaser.RATE_PERLEVEL, levels[2]));
        // Speed level 1 gives 350 + 70 = 420, and damage level 2 gives 20 + 30 = 50.
        speed = PLASMA_SPEED + PLASMA_SPEED_PERLEVEL * levels[0];
        dmg = PLASMA_DMG + PLASMA_DMG_PERLEVEL * levels[1];
    }

    @Override
    public boolean shoot()
    {
        // The bullet is added only when the base Gun's shoot() reports a shot.
        boolean res = super.shoot();
        if (res)
            worldbullets.add(new GunLaser.Shot(owner, owneroff, dmg, speed, Game.res.tex_plasma, PLASMA_SIZE, PLASMA_SIZE));
        return res;
    }
}
