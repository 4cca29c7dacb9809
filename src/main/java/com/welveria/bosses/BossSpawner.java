/*
 * A boss with zero speed and turn rate. When its health drops past each of three thresholds, it
 * regains health for a while and releases ten random enemy ships from its center. update moves the
 * boss and syncs the hull itself instead of calling the parent update, then runs checkStageReached
 * and processRegen in that order. draw shows an opening and closing gate sprite while a regen
 * phase runs. Killing it notifies the social manager.
 */
package com.welveria.bosses;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.welveria.enemies.EnemyShip1;
import com.welveria.enemies.EnemyShip2;
import com.welveria.enemies.EnemyShip3;
import com.welveria.entities.Enemy;
import com.welveria.game.PlayState;
import com.torbeno.main.Game;

import java.util.Random;

public class BossSpawner extends Enemy {
    private final float BOSSSPAWNER_HEALTH = 20000;

    private final float BOSSSPAWNER_SIZE = 230;
    //Health regeneration params

    //Regen health upper bound
    float hplimit = 0;
    //Regen health per stage
    final float REGEN_PERSTAGE = 2000;
    final float REGEN_SPEED = 400;
    final float REGEN_TIME = 5;
    float curregentime = 0;
    int curen = 0;
    int curens = 0;
    /**
     * Thresholds are checked in order, one per frame; curstage indexes the next one.
     */
    float[] stages = {17000, 14000, 9000};
    int curstage = 0;
    boolean isRegen = false;

    //BossMechSpawner definition
    public final int BOSSSPAWNER_PROFIT = 3000;
    private Sprite gate;

    public BossSpawner(float x, float y, PlayState owner) {
        super(x, y, owner);
        hpmax = BOSSSPAWNER_HEALTH;
        hp = hpmax;
        this.width = BOSSSPAWNER_SIZE;
        this.height = BOSSSPAWNER_SIZE;
        // A heading of pi/2 with the -90 degree draw offset leaves the sprite unrotated.
        phi = (float) Math.PI / 2f;
        maxRotationSpeed = 0;
        maxSpeed = 0;

        float[] verts = {
                -0.2f, 0.5f,
                0.2f, 0.5f,
                0.5f, 0.2f,
                0.5f, -0.2f,
                0.2f, -0.5f,
                -0.2f, -0.5f,
                -0.5f, -0.2f,
                -0.5f, 0.2f
        };
        for (int i = 0; i < verts.length; i++) {
            verts[i] /= 1.2f;
        }
        phys = new Polygon(verts);
        phys.setScale(height, width);
        sprite = new Sprite(Game.res.tex_boss3);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
        gate = new Sprite(Game.res.tex_boss3gate);
        gate.setOriginCenter();
        gate.setScale(width / gate.getWidth(), height / gate.getHeight());
        InitAIRadius(height, width);
    }

    public void checkStageReached() {
        // Not gated on isRegen, so falling past the next threshold during a phase restarts it with
        // a new cap and a fresh batch of ten spawns.
        if ((curstage < stages.length) && (hp < stages[curstage])) {
            //isRegen enabled
            isRegen = true;
            hplimit = hp + REGEN_PERSTAGE;
            curens = 10;
            curen = 0;
            curstage++;
            curregentime = 0;
        }
    }

    public void spawnEnemy() {
        try {
            Class[] clazzes = {EnemyShip1.class, EnemyShip2.class, EnemyShip3.class};
            int idx = new Random().nextInt(clazzes.length);
            // Builds the ship through the first public constructor with (x, y, owner); if that
            // call fails, the exception is printed and nothing spawns.
            Enemy e = (Enemy) clazzes[idx].getConstructors()[0].newInstance(x, y, owner);
            getOwner().SpawnEnemy(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processRegen(float dt) {
        if (isRegen) {
            hp += REGEN_SPEED * dt;
            curregentime += dt;
            // Spawn k is due at 5 - (10 - k) * 0.5 s, so ships leave at 0, 0.5, up to 4.5 s, at
            // most one per frame. curens is 10 whenever isRegen is on, so the division never sees
            // zero.
            if ((curen < curens) && (curregentime >= REGEN_TIME - (curens - curen) * REGEN_TIME / curens)) {
                curen++;
                spawnEnemy();
            }
            // A phase ends after 10 s or once health reaches the cap; without damage, 2000 at 400
            // per second takes 5 s.
            if (curregentime >= 2 * REGEN_TIME) isRegen = false;
            if (hp >= hplimit) {
                hp = hplimit;
                isRegen = false;
            }
        }
    }

    @Override
    public void NotifyAvoidCollision(Enemy e) {
    }

    @Override
    public void update(float dt) {
        // Replaces the parent update: integrates position and heading and keeps the hull in sync.
        x += vx * dt;
        y += vy * dt;
        phi += w * dt;
        if (phys != null) {
            phys.setRotation(phi * MathUtils.radiansToDegrees);
            phys.setPosition(x, y);
        }
        checkStageReached();
        processRegen(dt);
    }

    @Override
    public void draw(SpriteBatch sb) {
        sprite.setCenter(x, y);
        sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
        sprite.draw(sb);
        //renew health materialization
        if (isRegen) {
            gate.setCenter(x, y);
            gate.setRotation(phi * MathUtils.radiansToDegrees - 90);
            // With t = regen time over 5 s, capped at 1, coeff = min(1, 20*(0.5 - |t - 0.5|)). The
            // gate opens over the first 0.25 s, stays full until 4.75 s, and is closed from 5 s
            // on.
            float coeff = Math.min(1, 20 * (.5f - Math.abs(Math.min(curregentime / REGEN_TIME, 1) - .5f)));
            float gatewidth = width * coeff;
            gate.setScale(gatewidth / gate.getWidth(), height / gate.getHeight());
            gate.draw(sb);
        }
    }

    @Override
    public void drawWireframe(ShapeRenderer sr) {
        sr.setColor(1, 0, 0, 1);
        sr.begin(ShapeRenderer.ShapeType.Line);
        int i, j;
        float[] verts = phys.getTransformedVertices();
        j = verts.length / 2 - 1;
        for (i = 0; i < verts.length / 2; i++) {
            sr.line(verts[i * 2], verts[i * 2 + 1], verts[j * 2], verts[j * 2 + 1]);
            j = i;
        }
        sr.end();
    }

    @Override
    public void kill() {
        super.kill();
        getOwner().socialManager.notifyThirdBoss();
    }

    @Override
    public int getProfit() {
        return BOSSSPAWNER_PROFIT;
    }

    @Override
    public float getCollisionDamage() {
        return hp;
    }
}
