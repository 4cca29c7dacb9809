/*
 * A pickup that appears at a point, swirls in a small loop, fades in and out over a ten-second
 * life, and runs its action when it touches the player. Each update calls the parent update, then
 * applyAI, then the pickup and expiry checks. Subclasses supply only the texture and the action.
 */
package com.welveria.bonuses;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.welveria.entities.SpaceObject;
import com.welveria.game.PlayState;

public abstract class BaseBonus extends SpaceObject {
    //Spinned square
    final float[] verts = {
            -0.5f, 0.5f,
            0.5f, 0.5f,
            0.5f, -0.5f,
            -0.5f, -0.5f
    };

    //bonus rotation speed
    final float ROTSPD = 5;
    //total bonus lifetime
    final float LIFETIME = 10;
    //fade in/out period
    final float FADETIME = 1;
    //current rotation phase
    float rotphi;

    float alpha;

    float curtime;

    Runnable action;
    PlayState state;

    public BaseBonus(float x, float y, Texture tex, Runnable bonusAction, PlayState state) {
        this.x = x;
        this.y = y;
        this.width = 30;
        this.height = 30;
        this.maxSpeed = 150;
        rotphi = 0;
        alpha = 0;
        curtime = 0;
        phys = new Polygon(verts);
        phys.setScale(height, width);
        sprite = new Sprite(tex);
        sprite.setOriginCenter();
        // A scale of width*2 over the texture width draws the sprite at 60 by 60, twice the size
        // of the hull.
        sprite.setScale(width * 2 / sprite.getWidth(), height * 2 / sprite.getHeight());
        phi = (float) Math.PI / 2;
        this.action = bonusAction;
        this.state = state;
    }

    /**
     * Advances the lifetime, updates the fade alpha and moves the bonus along a circle.
     */
    public void applyAI(float dt) {
        //curtime + dt
        curtime += dt;
        // Fade-in has a floor of 0.25: at 0.1 s alpha is 0.25 and at 0.6 s it is 0.6. During
        // fade-out, 9.5 s gives 0.5.
        if (curtime < FADETIME) alpha = Math.max(curtime / FADETIME, 0.25f);
        else if (curtime > LIFETIME - FADETIME) alpha = Math.max((LIFETIME - curtime) / FADETIME, 0);
        else alpha = 1;

        // A velocity of 150 turning at 5 rad/s traces a circle of radius 150/5 = 30, if position
        // follows velocity.
        rotphi += ROTSPD * dt;
        vx = MathUtils.cos(rotphi) * maxSpeed;
        vy = MathUtils.sin(rotphi) * maxSpeed;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // applyAI runs after super.update, so the velocity it sets is what the next frame's
        // super.update sees.
        applyAI(dt);
        if (intersects(state.getPlayer())) {
            //run bonus action
            action.run();
            destroy();
        }
        if (curtime >= LIFETIME) {
            destroy();
        }
    }

    @Override
    public void draw(SpriteBatch sb) {
        sprite.setCenter(x, y);
        sprite.setRotation(phi * MathUtils.radiansToDegrees - 90);
        sprite.setAlpha(alpha);

        sprite.draw(sb);
    }

    @Override
    public void drawWireframe(ShapeRenderer sr) {

    }
}
