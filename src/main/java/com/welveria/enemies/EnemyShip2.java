/*
 * A heavier enemy ship with four guns: a plasma pair at y ±26 and a laser pair just inside at y
 * ±20, all 6 units forward. Each update runs the base update, ticks all four guns, then fires them
 * in order. Init sets hp 175, a 68 by 74 size, a random speed and the texture.
 */
package com.welveria.enemies;

import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunLaser;
import com.welveria.guns.GunPlasma;
import com.torbeno.main.Game;

import java.util.Random;

// enemy ship 2
public class EnemyShip2 extends EnemyShipBase
{
    static final Vector2 GUN1POS = new Vector2( 6,  26);
    static final Vector2 GUN2POS = new Vector2( 6, -26);
    static final Vector2 GUN3POS = new Vector2( 6,  20);
    static final Vector2 GUN4POS = new Vector2( 6, -20);

    private Gun gun1;
    private Gun gun2;
    private Gun gun3;
    private Gun gun4;

    /**
     * All four entries are zero; both plasma guns share this array.
     */
    static final int[] GUNEDGELEVEL = new int[4];
    /**
     * Differs from the plasma guns' array only in its first entry, 1; both laser guns share it.
     */
    static final int[] GUNCNTRLEVEL = {1, 0, 0, 0};

    static final float[] verts = {
            -0.5f, 0.5f, -0.25f, 0.5f, 0.0f, 0.2f, 0.5f, 0.2f,
            0.5f, -0.2f, 0.0f, -0.2f, -0.25f, -0.5f, -0.5f, -0.5f
    };

    public EnemyShip2(float x, float y, PlayState owner)
    {
        super(x, y, verts, owner);
        gun1 = new GunPlasma(owner.getBullets(), this, GUN1POS, GUNEDGELEVEL);
        gun2 = new GunPlasma(owner.getBullets(), this, GUN2POS, GUNEDGELEVEL);
        gun3 = new GunLaser(owner.getBullets(), this, GUN3POS, GUNCNTRLEVEL);
        gun4 = new GunLaser(owner.getBullets(), this, GUN4POS, GUNCNTRLEVEL);
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        // Every gun is ticked before any of them fires.
        gun1.onUpdate(dt);
        gun2.onUpdate(dt);
        gun3.onUpdate(dt);
        gun4.onUpdate(dt);
        gun1.shoot();
        gun2.shoot();
        gun3.shoot();
        gun4.shoot();
    }

    @Override
    public void Init()
    {
        hp = 175;
        width = 68;
        height = 74;
        // nextInt(15) gives 0 to 14, so the speed is 250 to 264.
        maxSpeed = new Random().nextInt(15) + 250;
        maxRotationSpeed = 2.5f;
        mTexture = Game.res.tex_enemy2;
    }

    @Override
    public int getProfit() {
        return 5;
    }

    @Override
    public float getCollisionDamage() {
        // Ramming damage is the hp left.
        return hp;
    }
}
