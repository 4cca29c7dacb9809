/*
 * A large boss that turns toward its target at a capped rate, always flies forward at 30 units per
 * second, and fires six side guns and a rocket gun every update. aimplayer sets the turn rate w
 * from the angle to tgt, and update then derives velocity from phi. Each gun is built with this
 * boss and an offset. Killing it notifies the social manager.
 */
package com.welveria.bosses;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.bosses.guns.BigHPGuns;
import com.welveria.bosses.guns.BigHPRocketGun;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.torbeno.main.Game;

public class BossBigHP extends Enemy {
    //BOSS FIRST DEFINITION
    //Health value
    private final float BOSSBIGHP_HEALTH = 10000;
    //squareSide
    private final float BOSSBIGHP_SIZE = 260;

    /**
     * The side guns sit 130 units forward and about 43.3 units to either side.
     */
    private final Vector2 BOSSBIGHP_LGUNOFF = new Vector2(BOSSBIGHP_SIZE / 2, -BOSSBIGHP_SIZE / 3 / 2);
    private final Vector2 BOSSBIGHP_RGUNOFF = new Vector2(BOSSBIGHP_SIZE / 2, BOSSBIGHP_SIZE / 3 / 2);
    /**
     * The rocket gun sits on the axis, 260/8 = 32.5 units forward.
     */
    private final Vector2 BOSSBIGHP_MGUNOFF = new Vector2(BOSSBIGHP_SIZE / 8, 0);
    /**
     * Three guns on each side, differing only in the float passed as -0.5, 0 and 0.5.
     */
    private Gun[] smallguns = new Gun[6];
    public final int BOSSBIG_PROFIT = 500;
    //big gun (rockets)
    private Gun biggun;

    public BossBigHP(float x, float y, PlayState owner) {
        super(x, y, owner);
        hpmax = BOSSBIGHP_HEALTH;
        hp = hpmax;
        this.width = BOSSBIGHP_SIZE;
        this.height = 300;
        maxRotationSpeed = 1.25f;
        maxSpeed = 30;
        float[] verts = {
                -0.5f, -0.5f,
                0.5f, -0.4f,
                0.5f, -0.2f,
                0.3f, -0.1f,
                0.3f, 0.1f,
                0.5f, 0.2f,
                0.5f, 0.4f,
                -0.5f, 0.5f
        };
        // Dividing by 1.2 shrinks the hull inside the nominal size: with scale 300 along local x
        // and 260 along y, it spans 250 by about 216.7.
        for (int i = 0; i < verts.length; i++) {
            verts[i] /= 1.2f;
        }
        phys = new Polygon(verts);
        phys.setScale(height, width);
        sprite = new Sprite(Game.res.tex_boss1);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
        InitAIRadius(height, width);
        smallguns[0] = new BigHPGuns(owner.getBullets(), -0.5f, BOSSBIGHP_LGUNOFF, this);
        smallguns[1] = new BigHPGuns(owner.getBullets(), 0f, BOSSBIGHP_LGUNOFF, this);
        smallguns[2] = new BigHPGuns(owner.getBullets(), 0.5f, BOSSBIGHP_LGUNOFF, this);
        smallguns[3] = new BigHPGuns(owner.getBullets(), -0.5f, BOSSBIGHP_RGUNOFF, this);
        smallguns[4] = new BigHPGuns(owner.getBullets(), 0f, BOSSBIGHP_RGUNOFF, this);
        smallguns[5] = new BigHPGuns(owner.getBullets(), 0.5f, BOSSBIGHP_RGUNOFF, this);
        biggun = new BigHPRocketGun(owner.getBullets(), this, BOSSBIGHP_MGUNOFF);
    }

    /**
     * Wraps an angle into [-pi, pi] by whole turns, e.g. 4 becomes about -2.28; the loops never
     * end on an infinite value.
     */
    private float roundtopi(float delta) {
        for (; delta > Math.PI; delta -= Math.PI * 2f) ;
        for (; delta < -Math.PI; delta += Math.PI * 2f) ;
        return delta;
    }

    public void aimplayer(float dt) {
        if (tgt != null) {
            float angl = AngleTo(tgt);
            // This guard keeps NaN and infinite angles out of roundtopi and leaves w unchanged for
            // that frame.
            if (!Float.isNaN(angl) && !Float.isInfinite(angl)) {
                float dphi = roundtopi(angl - phi);
                // If more turning remains than one frame allows, spin at full rate toward the
                // target; otherwise pick w so this frame closes the gap. For example, dt 0.02
                // allows 0.025 rad, and dphi 0.01 gives w = 0.5.
                if (Math.abs(dphi) > Math.abs(maxRotationSpeed * dt)) {
                    w = maxRotationSpeed * Math.signum(dphi);
                } else w = dphi / dt;
            }
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        aimplayer(dt);
        vx = MathUtils.cos(phi) * maxSpeed;
        vy = MathUtils.sin(phi) * maxSpeed;
        for (Gun g : smallguns) {
            g.onUpdate(dt);
            g.shoot();
        }
        biggun.onUpdate(dt);
        biggun.shoot();
    }

    @Override
    public void draw(SpriteBatch sb) {
        sprite.setCenter(x, y);
        sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
        sprite.draw(sb);
    }

    @Override
    public void drawWireframe(ShapeRenderer sr) {
        sr.setColor(1, 0, 0, 1);
        sr.begin(ShapeRenderer.ShapeType.Line);
        int i, j;
        float[] verts = phys.getTransformedVertices();
        // Starting j at the last vertex makes the first segment close the outline from last to
        // first; each later segment joins a vertex to the one before it.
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
        getOwner().socialManager.notifyFirstBoss();
    }

    @Override
    public int getProfit() {
        return BOSSBIG_PROFIT;
    }

    @Override
    public float getCollisionDamage() {
        // Collision damage equals current health, so a ram costs as much as the boss has left.
        return hp;
    }
}
