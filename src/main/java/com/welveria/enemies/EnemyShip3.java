/*
 * Defines an enemy ship armed with two rocket guns. The base constructor calls Init to set hit
 * points, size, speed and texture before it builds the hull polygon and the sprite. Each update
 * runs the base steering AI, then ticks both guns and calls shoot on both every frame.
 */
package com.welveria.enemies;

import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunRocket;
import com.torbeno.main.Game;

import java.util.Random;

public class EnemyShip3 extends EnemyShipBase
{
    static final Vector2 GUN1POS = new Vector2(20,16);
    static final Vector2 GUN2POS = new Vector2(20,-16);

    static final int[] GUNLEVEL = {
            2,
            0,
            0,
            0
    };
    /**
     * Unit-size hull outline with its nose toward +x; the base constructor scales it by height
     * along x and width along y.
     */
    static  final float[] verts = {
            -0.5f,0.5f,
            -0.25f,0.5f,
            0,0.25f,
            0.5f,0.25f,
            0.5f,-0.25f,
            0f,-0.25f,
            -0.25f,-0.5f,
            -0.5f,-0.5f
    };
    private Gun gun1;
    private Gun gun2;

    public EnemyShip3(float x, float y,PlayState owner)
    {
        super(x, y, verts,owner);
        // The guns are mounted mirrored at ±16 on the side axis and share the same level table.
        gun1 = new GunRocket(owner.getBullets(), this, GUN1POS, GUNLEVEL);
        gun2 = new GunRocket(owner.getBullets(), this, GUN2POS, GUNLEVEL);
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
        hp = 450;
        width = 76;
        height = 88;

        // nextInt(17) returns 0 to 16, so each ship's top speed falls between 350 and 366.
        maxSpeed = 350 + (new Random()).nextInt(17);
        maxRotationSpeed = 3;

        mTexture = Game.res.tex_enemy3;
    }

    @Override
    public int getProfit() { return 10; }

    /**
     * Collision damage equals the remaining hp, so a ship already worn down to 100 hp hits for
     * 100.
     */
    @Override
    public float getCollisionDamage() { return hp; }
}
