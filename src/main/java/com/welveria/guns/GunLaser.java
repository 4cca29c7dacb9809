/*
 * Builds the laser gun and the straight-shot bullet that the other guns reuse. The constructor
 * turns the three upgrade levels into a cooldown handed to the base Gun and a speed and damage
 * kept here. shoot() adds a Shot to the world's bullet list whenever the base Gun lets it fire.
 * Shot sizes its sprite and its collision quad to the given width and height.
 */
package com.welveria.guns;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Bullet;
import com.welveria.entities.Gun;
import com.torbeno.main.Game;

import java.util.ArrayList;

/**
 * Fires straight shots along the owner's heading. levels[0] raises the speed, levels[1] the damage
 * and levels[2] the rate.
 */
public class GunLaser extends Gun
{
    final static float LASER_SPEED = 600;
    final static float LASER_SPEED_PERLEVEL = 100;
    final static float LASER_DMG = 10;
    final static float LASER_DMG_PERLEVEL = 10;
    final static float LASER_COOLDOWN = 0.35f;
    /** Each RATE level takes a fifth off the cooldown. */
    final static float RATE_PERLEVEL = 0.8f;
    final static float LASER_WIDTH = 8;
    final static float LASER_HEIGHT = 16;

    private float dmg;
    private float speed;

    public GunLaser(ArrayList<Bullet> worldbullets, AliveObject shooter, Vector2 pos, int[] levels)
    {
        // The cooldown shrinks geometrically: RATE level 2 gives 0.35 × 0.8² = 0.224 s between
        // shots.
        super(worldbullets, shooter, pos, LASER_COOLDOWN * (float) Math.pow(RATE_PERLEVEL, levels[2]));
        // Speed level 3 gives 600 + 300 = 900, and damage level 1 gives 10 + 10 = 20.
        speed = LASER_SPEED + LASER_SPEED_PERLEVEL * levels[0];
        dmg = LASER_DMG + LASER_DMG_PERLEVEL * levels[1];
    }

    @Override
    public boolean shoot()
    {
        boolean res = super.shoot();
        // A shot is spawned only when the base call allowed one, and the result is passed back so
        // Player can tell whether anything fired.
        if (res)
            worldbullets.add(new Shot(owner, owneroff, dmg, speed, Game.res.tex_laser, LASER_WIDTH, LASER_HEIGHT));
        return res;
    }

    /**
     * A shot flying straight along its heading; plasma fires the same with its own look. height
     * runs along the heading.
     */
    static class Shot extends Bullet
    {
        Shot(AliveObject shooter, Vector2 pos, float dmg, float speed, Texture tex, float w, float h)
        {
            super(shooter, pos, dmg, speed);
            width = w;
            height = h;

            sprite = new Sprite(tex);
            sprite.setOriginCenter();
            sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());

            phys = new Polygon(new float[]
                    {
                            -0.5f, -0.5f,
                            -0.5f,  0.5f,
                             0.5f,  0.5f,
                             0.5f, -0.5f
                    });
            // The unit square is scaled by height on x and width on y because the polygon's x runs
            // along the heading, matching the sprite turned to point along phi.
            phys.setScale(height, width);
        }

        @Override
        public void drawWireframe(ShapeRenderer sr)
        {

        }

        @Override
        public void draw(SpriteBatch sb)
        {
            sprite.setCenter(x, y);
            // The texture points up, so 90° is taken off the heading in degrees: a heading of PI/2
            // draws it unrotated.
            sprite.setRotation(MathUtils.radiansToDegrees * phi - 90);
            sprite.draw(sb);
        }
    }
}
