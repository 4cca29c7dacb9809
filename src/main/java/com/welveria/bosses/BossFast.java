/*
 * A boss that keeps turning toward its target at up to 3 rad/s and fires two lasers every update,
 * but moves only in dashes. update first aims. It then uses the squared distance to tgt and the
 * current velocity direction to decide whether to dash along its heading at 400 units per second
 * or leave velocity alone. Angle wrapping and outline drawing match the first boss, and killing it
 * notifies the social manager.
 */
package com.welveria.bosses;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunLaser;
import com.torbeno.main.Game;

//Fast boss
public class BossFast extends Enemy {
    //health
    private final float BOSSFAST_HEALTH = 18000;
    //width
    private final float BOSSFAST_SIZE = 84;

    /**
     * Both lasers sit 28 units forward and 28 to either side.
     */
    private final Vector2 BOSSFAST_LGUNOFF = new Vector2(BOSSFAST_SIZE / 3, -BOSSFAST_SIZE / 3);
    private final Vector2 BOSSFAST_RGUNOFF = new Vector2(BOSSFAST_SIZE / 3, BOSSFAST_SIZE / 3);
    private Gun[] smallguns = new Gun[2];
    public final int BOSSFAST_PROFIT = 1000;

    public BossFast(float x, float y, PlayState owner) {
        super(x, y, owner);
        hpmax = BOSSFAST_HEALTH;
        hp = hpmax;
        this.width = BOSSFAST_SIZE;
        this.height = 93.69231f;
        maxRotationSpeed = 3;
        float[] verts = {
                -0.5f, 0.5f,
                0, 0.5f,
                0.2f, 0.25f,
                0.5f, 0.15f,
                0.5f, -0.15f,
                0.2f, -0.25f,
                0, -0.5f,
                -0.5f, -0.5f
        };
        for (int i = 0; i < verts.length; i++) {
            verts[i] /= 1.2f;
        }
        phys = new Polygon(verts);
        // With the 1.2 shrink, scaling by height along local x and width along y gives a hull
        // about 78 long and 70 wide.
        phys.setScale(height, width);
        sprite = new Sprite(Game.res.tex_boss2);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
        InitAIRadius(height, width);
        smallguns[0] = new GunLaser(owner.getBullets(), this, BOSSFAST_LGUNOFF, new int[]{2, 3, 2, 2});
        smallguns[1] = new GunLaser(owner.getBullets(), this, BOSSFAST_RGUNOFF, new int[]{2, 3, 2, 2});
        // Starts at rest; update decides when to dash.
        canMove = false;
        maxSpeed = BOSSFAST_MAXSPEED;
    }

    private float roundtopi(float delta) {
        for (; delta > Math.PI; delta -= Math.PI * 2f) ;
        for (; delta < -Math.PI; delta += Math.PI * 2f) ;
        return delta;
    }

    public void aimplayer(float dt) {
        if (tgt != null) {
            float angl = AngleTo(tgt);
            if (!Float.isNaN(angl) && !Float.isInfinite(angl)) {
                // dphi is the shortest signed turn to the target, used to choose between full-rate
                // turning and an exact finish this frame.
                float dphi = roundtopi(angl - phi);
                if (Math.abs(dphi) > Math.abs(maxRotationSpeed * dt)) {
                    w = maxRotationSpeed * Math.signum(dphi);
                } else w = dphi / dt;
            }
        }
    }

    //starts moving at max speed when far away and heading roughly along the velocity, stops when close
    public boolean canMove;
    public static final float BOSSFAST_MAXSPEED = 400;
    /**
     * Squared thresholds avoid a square root: 400 units to start a dash, 250 to stop.
     */
    public static final float BOSSFAST_MAXSQRDIST = 400 * 400;
    public static final float BOSSFAST_MINSQRDIST = 250 * 250;

    @Override
    public void update(float dt) {
        super.update(dt);
        aimplayer(dt);
        float dst = SqrDistance(tgt);
        // Hysteresis: a dash starts only beyond 400 units with the velocity direction within 0.3
        // rad of the heading, and stops inside 250. Between the two, the previous state holds, so
        // at 300 units a dash in progress continues. With zero velocity, atan2 gives 0, so the
        // test then compares the heading with angle 0.
        if ((dst > BOSSFAST_MAXSQRDIST) && (Math.abs(roundtopi((float) Math.atan2(vy, vx) - phi)) < 0.3f)) {
            canMove = true;
        } else if (dst < BOSSFAST_MINSQRDIST) {
            canMove = false;
        }
        // When not dashing, velocity is not set here and keeps whatever value it already has.
        if (canMove) {
            vx = MathUtils.cos(phi) * maxSpeed;
            vy = MathUtils.sin(phi) * maxSpeed;
        }
        for (Gun g : smallguns) {
            g.onUpdate(dt);
            g.shoot();
        }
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
        // j starts at the last vertex so that the first segment closes the outline.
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
        getOwner().socialManager.notifySecondBoss();
    }

    @Override
    public int getProfit() {
        return BOSSFAST_PROFIT;
    }

    @Override
    public float getCollisionDamage() {
        // Ramming costs the boss's current health.
        return hp;
    }
}
