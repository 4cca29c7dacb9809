/*
 * A drifting asteroid with a random jagged outline. The constructor picks a random speed, spin and
 * heading, sets a constant velocity and turn rate, and builds a twelve-point polygon whose vertex
 * distances vary at random. update runs the base Enemy update and then wrapAstr. draw renders
 * nothing, so only drawWireframe makes it visible.
 */
package com.welveria.enemies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.welveria.entities.Enemy;

public class EnemyAsteroid extends Enemy
{
    private float ASTEROIDHEALTH = 100.0f;
    private int numPoints;
    private float[] dists;

    public EnemyAsteroid(float x, float y)
    {
        // Created with no PlayState owner, unlike the ship enemies.
        super(x, y, null);

        hp = ASTEROIDHEALTH;
        numPoints = 12;

        height = 40;
        width = 40;

        // The int overload of random is inclusive, so speed is a whole number from 20 to 30.
        maxSpeed = MathUtils.random(20, 30);
        // Also the int overload, so the spin is exactly -1, 0 or 1 rad/s.
        maxRotationSpeed = MathUtils.random(-1, 1);
        phi = MathUtils.random(6.283f);
        vx = MathUtils.cos(phi)* maxSpeed;
        vy = MathUtils.sin(phi)* maxSpeed;
        w = maxRotationSpeed;

        // random shape stuff
        dists = new float[numPoints];
        float radius = 0.5f;
        // Each radius lies between 0.25 and 0.5; after scaling by 40, every vertex sits 10 to 20
        // units from the centre.
        for(int i = 0; i < numPoints; ++i)
            dists[i] = MathUtils.random(radius / 2.0f, radius);

        float verts[] = new float[numPoints * 2];
        float angle = 0;
        for(int i = 0; i < numPoints; ++i)
        {
            verts[i * 2] = MathUtils.cos(angle) * dists[i];
            verts[i * 2 + 1] = MathUtils.sin(angle) * dists[i];
            // 6.283 is about 2*PI, so the twelve vertices are spaced about 0.524 rad (30 degrees)
            // apart.
            angle += 6.283f / numPoints;
        }
        phys = new Polygon(verts);
        phys.setScale(width, height);
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);
        wrapAstr();
    }

    @Override	public void draw(SpriteBatch sb)
    {
        return;
    }

    @Override
    public void drawWireframe(ShapeRenderer sr) {
        sr.setColor(1, 1, 1, 1);
        sr.begin(ShapeRenderer.ShapeType.Line);
        float[] v = phys.getTransformedVertices();
        // j trails i from the last vertex, which closes the outline with the segment from the last
        // point to the first.
        for(int i = 0, j = v.length / 2 - 1; i < v.length / 2; j = i++)
            sr.line(v[i * 2], v[i * 2 + 1], v[j * 2], v[j * 2 + 1]);
        sr.end();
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
        // Ramming damage is the hp left.
        return hp;
    }
}
