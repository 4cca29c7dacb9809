/*
 * A boss that turns toward the target at a limited rate and always flies forward along its
 * heading, firing a single FreezeGun mounted at its front edge. Each update runs the base Enemy
 * update, sets the turn rate in aimplayer, and rebuilds velocity from phi. It then ticks the gun
 * and calls shoot.
 */
package com.welveria.enemies;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.enemies.guns.FreezeGun;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.torbeno.main.Game;

public class EnemyFreeze extends Enemy
{
    private final float BOSSFREEZE_HEALTH = 500.0f;
    private final float BOSSFREEZE_SIZE = 65.0f;
    /**
     * The gun sits 32.5 units out along the local x axis, half the hull size.
     */
    private final Vector2 BOSSFREEZE_GUNOFF = new Vector2(BOSSFREEZE_SIZE / 2.0f, 0.0f);
    private Gun gun;

    public EnemyFreeze(float x, float y, PlayState owner)
    {
        super(x, y, owner);
        hp = BOSSFREEZE_HEALTH;
        height = BOSSFREEZE_SIZE;
        width = BOSSFREEZE_SIZE;
        // A slow turn rate, 1.25 rad/s, and a low speed of 30 make this boss easy to outmanoeuvre.
        maxRotationSpeed = 1.25f;
        maxSpeed = 30;
        float[] v = {-0.2f, 0.5f, 0.2f, 0.5f, 0.5f, 0.2f, 0.5f, -0.2f, 0.2f, -0.5f, -0.2f, -0.5f, -0.5f, -0.2f, -0.5f, 0.2f};
        for(int i = 0; i < v.length; ++i)
            v[i] /= 1.2f;
        phys = new Polygon(v);
        phys.setScale(height, width);
        sprite = new Sprite(Game.res.tex_enemy5);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
        InitAIRadius(width, height);
        gun = new FreezeGun(owner.getBullets(), BOSSFREEZE_GUNOFF,this);
    }

    /**
     * Shifts an angle by whole turns into [-PI, PI]; for example, -4 becomes about 2.283.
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
            float angl = AngleTo(tgt);
            // A NaN or infinite angle leaves w from the previous frame untouched.
            if (Float.isNaN(angl) || Float.isInfinite(angl))
                return;
            float dphi = roundtopi(angl - phi);
            // With rate 1.25 and dt 0.02 the limit is 0.025, so a gap of -1 gives w = -1.25, while
            // a gap of 0.01 gives w = 0.5 and is closed in this step.
            if(Math.abs(dphi) > Math.abs(maxRotationSpeed*dt))
                w = maxRotationSpeed * Math.signum(dphi);
            else
                w = dphi / dt;
        }
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        aimplayer(dt);

        // Velocity always has magnitude maxSpeed along the current phi, so the boss never stops;
        // only its heading changes.
        vx = maxSpeed * MathUtils.cos(phi);
        vy = maxSpeed * MathUtils.sin(phi);

        // gun
        gun.onUpdate(dt);
        // shoot is called every frame, after the gun's onUpdate for the same dt.
        gun.shoot();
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
        return 30;
    }

    @Override
    public float getCollisionDamage() {
        // Ramming damage is the hp left.
        return hp;
    }
}
