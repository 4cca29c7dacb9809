/*
 * A boss ringed by twelve AroundGuns placed evenly on a circle whose radius is half the hull size.
 * Each update runs the base Enemy update, then ticks and fires every gun, then points its velocity
 * straight at the target. The travel direction is kept in fakephi, apart from phi, which only the
 * sprite rotation reads here.
 */
package com.welveria.enemies;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.enemies.guns.AroundGuns;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.torbeno.main.Game;

public class EnemyAround extends Enemy
{
    private final float BOSSAROUND_HEALTH = 750.0f;
    private final float BOSSAROUND_SIZE = 65.0f;
    /**
     * Distance from the centre to each gun: 65 / 2 = 32.5.
     */
    private final float BOSSAROUND_GUNOFF = BOSSAROUND_SIZE/2;

    private Gun gunz[] = new Gun[12];
    /**
     * Direction of travel in radians; it stays 0 until aimplayer first sees a non-null target.
     */
    float fakephi;

    public EnemyAround(float x, float y, PlayState owner)
    {
        super(x, y, owner);
        hp = BOSSAROUND_HEALTH;
        phi = (float) (Math.PI/2);
        height = BOSSAROUND_SIZE;
        width = BOSSAROUND_SIZE;

        // Octagon outline; dividing by 1.2 keeps every coordinate within ±0.417, so after scaling
        // by 65 the hull reaches about 27 units from the centre.
        float[] v = {-0.2f, 0.5f, 0.2f, 0.5f, 0.5f, 0.2f, 0.5f, -0.2f, 0.2f, -0.5f, -0.2f, -0.5f, -0.5f, -0.2f, -0.5f, 0.2f};
        for(int i = 0; i < v.length; ++i)
            v[i] /= 1.2f;

        phys = new Polygon(v);
        phys.setScale(height, width);

        sprite = new Sprite(Game.res.tex_enemy4);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());

        InitAIRadius(width, height);

        // guns spread evenly around the hull
        float phioffset = 0.2f;
        for(int i = 0; i < gunz.length; ++i)
        {
            Vector2 pos = new Vector2(BOSSAROUND_GUNOFF, 0.0f);
            // For i = 3 this gives 2*3*PI/12 - 0.2 ≈ 1.371 rad; that same angle both places the
            // gun and is passed to it.
            float drot = 2.0f * i * (float)Math.PI / gunz.length - phioffset;
            pos = pos.rotateRad(drot);
            gunz[i] = new AroundGuns(owner.getBullets(), drot, pos, this);
        }

        maxSpeed = 100;
    }

    public void aimplayer(float dt)
    {
        if (tgt != null)
            fakephi = AngleTo(tgt);
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        // guns
        for(Gun g : gunz)
        {
            g.onUpdate(dt);
            // shoot is called on every gun every frame.
            g.shoot();
        }

        // Aiming and the velocity it sets come after super.update, so the new vx and vy are what
        // the next frame's base update starts from.
        aimplayer(dt);

        vx = maxSpeed * MathUtils.cos(fakephi);
        vy = maxSpeed * MathUtils.sin(fakephi);
    }

    @Override
    public void draw(SpriteBatch sb)
    {
        sprite.setCenter(x, y);
        sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
        sprite.draw(sb);
    }

    @Override
    public void drawWireframe(ShapeRenderer sr) {
    }

    @Override
    public void kill()
    {
        super.kill();
    }

    @Override
    public int getProfit() {
        return 50;
    }

    @Override
    public float getCollisionDamage() {
        // Ramming damage equals the hp left, so a badly damaged boss hits for less.
        return hp;
    }
}
