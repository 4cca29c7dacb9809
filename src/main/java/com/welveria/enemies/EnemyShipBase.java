/*
 * Shared base for sprite-drawn enemy ships that turn toward a target and then either charge it or
 * strafe. The constructor calls the subclass's Init first, because the hull polygon, sprite scale
 * and AI radius all read the width, height and texture that Init sets. Each update runs the parent
 * update and then applyAI. aimplayer sets the angular velocity w toward tgt. The squared distance
 * to tgt then chooses between flying straight along phi at maxSpeed and sliding sideways at half
 * speed.
 */
package com.welveria.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.welveria.entities.Enemy;
import com.welveria.game.PlayState;

public abstract class EnemyShipBase extends Enemy
{
    protected Texture mTexture;
    final int AIDIST = 10000;
    final float CHANGE_TIME = 0.5f;
    float lasttime = 0;
    boolean AIDir;
    float AISqrDist;

    public EnemyShipBase(float x, float y, float[] verts,PlayState owner)
    {
        super(x,y,owner);

        // Init runs before the subclass's own field initializers and constructor body, so it may
        // only assign inherited fields; a subclass field with an initializer would be reset
        // afterwards.
        Init();

        phys = new Polygon(verts);
        // Height scales x and width scales y because the outline's nose lies on +x, the direction
        // phi points.
        phys.setScale(height, width);

        sprite = new Sprite(mTexture);
        sprite.setOriginCenter();
        sprite.setScale(width / sprite.getWidth(), height / sprite.getHeight());
	    InitAIRadius(width, height);

        // The charge/strafe threshold is a squared distance rolled once per ship between 5000 and
        // 35000, roughly 71 to 187 units.
        AISqrDist = (float) ((Math.random()*3 + 0.5)*AIDIST);
    }

    @Override
    public void drawWireframe(ShapeRenderer sr)
    {

    }

    /** Wraps an angle difference into the range [-PI, PI]. */
    private float roundtopi(float delta)
    {
        // For example, a difference of 4.0 becomes 4.0 - 2π ≈ -2.28, so the ship turns the short
        // way.
        while(delta>Math.PI)
            delta-=Math.PI*2;
        while(delta< -Math.PI)
            delta+=Math.PI*2;
        return delta;
    }

    public void aimplayer(float dt)
    {
        if(tgt!=null)
        {
            float angl = AngleTo(tgt);
            // When AngleTo gives NaN or infinity, w keeps its previous value.
            if(!Float.isNaN(angl)&&!Float.isInfinite(angl))
            {
                float dphi = roundtopi(angl-phi);
                // A turn larger than one frame's limit runs at full rate in its direction.
                // Otherwise w = dphi/dt, so a step of w*dt lands exactly on the target; dphi 0.01
                // with dt 0.016 gives w 0.625.
                if(Math.abs(dphi)>Math.abs(maxRotationSpeed *dt))
                {
                    w = maxRotationSpeed*Math.signum(dphi);
                } else
                {
                    w = dphi/dt;
                }
            }
        }
    }

    public void changeDir(float dt)
    {
        lasttime += dt;
        // The timer is cleared once it reaches 0.5 s and any time beyond that is dropped, so the
        // strafe side is re-rolled at most every half second.
        if(lasttime<CHANGE_TIME) return;
        lasttime = 0;
        AIDir = Math.random()>0.5;
    }

    public void applyAI(float dt)
    {
        aimplayer(dt);
        float dst = SqrDistance(tgt);
        if (dst > AISqrDist)
        {
            vx = MathUtils.cos(phi)*maxSpeed;
            vy = MathUtils.sin(phi)*maxSpeed;
        } else
        {
            // Inside the threshold the ship moves at phi ± π/2, perpendicular to its facing, at
            // half speed while aimplayer keeps turning it toward the target.
            changeDir(dt);
            float f;
            if(AIDir)
                f = (float)(0.5*Math.PI);
            else
                f = (float)(-0.5*Math.PI);
            vx = MathUtils.cos(phi+f)*maxSpeed/2;
            vy = MathUtils.sin(phi+f)*maxSpeed/2;
        }
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);
        applyAI(dt);
    }

    @Override
    public void draw(SpriteBatch sb)
    {
        sprite.setCenter(x,y);
        // Converts phi to degrees and shifts it by -90, so phi = π/2 gives sprite rotation 0.
        sprite.setRotation(MathUtils.radiansToDegrees*phi - 90);
        sprite.draw(sb);
    }

    @Override
    public void kill()
    {
        super.kill();
    }


    public abstract void Init();
}
