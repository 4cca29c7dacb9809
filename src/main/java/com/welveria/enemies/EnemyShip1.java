/*
 * A small enemy ship with two laser guns mounted symmetrically on either side of its centre line.
 * The base class gets the outline and owner, and Init sets hp, size, speed, turn rate and texture.
 * Each update runs the base update, ticks both guns, and then fires both.
 */
package com.welveria.enemies;

import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunLaser;
import com.torbeno.main.Game;

import java.util.Random;

// enemy ship 1
public class EnemyShip1 extends EnemyShipBase
{
    /**
     * The two mounts mirror each other: 16 forward, 14 to each side.
     */
    static final Vector2 GUN1POS = new Vector2(16, 14);
    static final Vector2 GUN2POS = new Vector2(16, -14);

    private Gun gun1;
    private Gun gun2;

    /**
     * All four entries are zero, and both guns receive this one shared array.
     */
    static final int[] GUNLEVEL = new int[4];

    /**
     * The outline's widest part is at the rear (x = -0.5), and it narrows to a nose between y =
     * ±0.15.
     */
    static final float[] verts = {-0.5f, 0.5f, -0.25f, 0.5f, 0.0f, 0.25f, 0.5f, 0.15f, 0.5f, -0.15f, 0.0f, -0.25f, -0.25f, -0.5f, -0.5f, -0.5f};

    public EnemyShip1(float x, float y, PlayState owner)
    {
        super(x, y, verts, owner);
        gun1 = new GunLaser(owner.getBullets(), this, GUN1POS, GUNLEVEL);
        gun2 = new GunLaser(owner.getBullets(), this, GUN2POS, GUNLEVEL);
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        gun1.onUpdate(dt);
        gun2.onUpdate(dt);
        gun1.shoot();
        gun2.shoot();
    }

    @Override
    public void Init()
    {
        hp = 100.0f;
        width = 52;
        height = 48;
        // nextInt(20) gives 0 to 19, so the speed is 350 to 369.
        maxSpeed = new Random().nextInt(20) + 350;
        maxRotationSpeed = 3;
        mTexture = Game.res.tex_enemy1;
    }

    @Override
    public int getProfit() {
        return 2;
    }

    @Override
    public float getCollisionDamage() {
        // Ramming damage is the hp left.
        return hp;
    }
}
