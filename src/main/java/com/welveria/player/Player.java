/*
 * The player's ship: movement, aiming, firing, bonus drops, upgrades and drawing. Each update
 * counts down a freeze, sets velocity from the touch, turns toward the nearest active enemy and
 * calls the base update. It then ticks every gun and tries to fire while the nose faces the enemy.
 * Upgrade levels live in a PlayerInfo. reset and setInfo derive speed, HP maximum and the gun list
 * from it, and notifyShipUpgrade derives the stats again after a purchase.
 */
package com.welveria.player;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.welveria.bonuses.BonusCash;
import com.welveria.bonuses.BonusHP;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunLaser;
import com.welveria.guns.GunPlasma;
import com.welveria.guns.GunRocket;
import com.welveria.gfxutils.CameraManager;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.main.Game;

import java.util.ArrayList;

/**
 * The player's ship. It flies toward the finger while one is down, always turns to the nearest
 * enemy and fires at it once it faces it. A freeze stops it for a while.
 */
public class Player extends AliveObject
{
    static final float PLAYER_SIZE = 54;
    /**
     * Armour level 2 gives 5000 + 2000 = 7000 HP.
     */
    static final float PLAYER_HEALTH = 5000;
    static final float PLAYER_HEALTH_PERLEVEL = 1000;
    static final float PLAYER_SPEED = 250;
    /**
     * Engine level 2 gives a maxSpeed of 250 + 100 = 350.
     */
    static final float PLAYER_SPEED_PERLEVEL = 50;
    static final float PLAYER_ROTSPEED = 5;
    /** Speed per unit of distance to the finger, so the ship slows down as it arrives. */
    static final float PLAYER_APPROACH = 4;
    /** The guns fire while the nearest enemy is within this angle of the heading. */
    static final float FIRE_ANGLE = 0.3f;
    /**
     * LUCK level 2 gives a chance of 0.1 + 0.1 = 0.2 per kill.
     */
    static final float BONUS_CHANCE = 0.1f;
    static final float BONUS_CHANCE_PERLEVEL = 0.05f;
    static final float FLAME_LENGTH = 20;

    /** Twin lasers either side of the nose. */
    static final Vector2 LASER1POS = new Vector2(20, 10);
    static final Vector2 LASER2POS = new Vector2(20, -10);
    static final Vector2 PLASMAPOS = new Vector2(8, 18);
    static final Vector2 ROCKETPOS = new Vector2(8, -18);

    /**
     * An arrowhead in unit coordinates, with the nose at +x and a notch at the back, scaled by the
     * ship's size.
     */
    static final float[] verts = {0.5f, 0f, -0.5f, 0.45f, -0.3f, 0f, -0.5f, -0.45f};

    public boolean isFrozen = false;
    /**
     * Seconds of freeze left; update counts it down and clears isFrozen at zero.
     */
    public float freezeleft = 0;

    private PlayerInfo info;
    private ArrayList<Gun> guns = new ArrayList<Gun>();
    private Sprite engine1, engine2, guns1, guns2, guns3, flame1, flame2, flame3;

    public Player(PlayState owner)
    {
        super(owner);
        width = PLAYER_SIZE;
        height = PLAYER_SIZE;
        maxRotationSpeed = PLAYER_ROTSPEED;

        phys = new Polygon(verts);
        // Polygon x runs along the heading, so it is scaled by height.
        phys.setScale(height, width);

        // Every part is scaled to the full ship so the parts stack on one centre; the flames get
        // their own length.
        sprite = part(Game.res.tex_player, width, height);
        engine1 = part(Game.res.tex_player_engine1, width, height);
        engine2 = part(Game.res.tex_player_engine2, width, height);
        guns1 = part(Game.res.tex_player_guns1, width, height);
        guns2 = part(Game.res.tex_player_guns2, width, height);
        guns3 = part(Game.res.tex_player_guns3, width, height);
        flame1 = part(Game.res.tex_player_flame1, FLAME_LENGTH / 2, FLAME_LENGTH);
        flame2 = part(Game.res.tex_player_flame2, FLAME_LENGTH * 1.5f, FLAME_LENGTH);
        flame3 = part(Game.res.tex_player_flame3, FLAME_LENGTH * 1.5f, FLAME_LENGTH);

        reset();
    }

    private static Sprite part(Texture tex, float w, float h)
    {
        Sprite s = new Sprite(tex);
        s.setOriginCenter();
        s.setScale(w / s.getWidth(), h / s.getHeight());
        return s;
    }

    /** A new ship for a new game: the start of the field, full HP, the laser only. */
    public void reset()
    {
        info = new PlayerInfo();
        x = Game.WIDTH / 2f;
        y = 250;
        vx = vy = w = 0;
        phi = MathUtils.PI / 2;
        isFrozen = false;
        freezeleft = 0;
        active = true;
        applyShipLevels();
        // applyShipLevels comes first so that hp is filled to the new maximum and not the old one.
        hp = hpmax;
        reinitGuns();
    }

    public PlayerInfo getInfo()
    {
        return info;
    }

    /** Takes a saved PlayerInfo; HP stays as it was set. */
    public void setInfo(PlayerInfo nfo)
    {
        info = nfo;
        // info may come from a save with different levels, so stats and guns are rebuilt, while hp
        // and position are left as they were.
        applyShipLevels();
        reinitGuns();
    }

    /** Builds the guns the player owns at their levels. */
    public void reinitGuns()
    {
        // Clearing first lets this run again after a purchase without doubling the guns.
        guns.clear();
        guns.add(new GunLaser(owner.getBullets(), this, LASER1POS, info.GetLaserLevels()));
        guns.add(new GunLaser(owner.getBullets(), this, LASER2POS, info.GetLaserLevels()));
        if (info.GetPlasmaLevels() != null)
            guns.add(new GunPlasma(owner.getBullets(), this, PLASMAPOS, info.GetPlasmaLevels()));
        if (info.GetRocketLevels() != null)
            guns.add(new GunRocket(owner.getBullets(), this, ROCKETPOS, info.GetRocketLevels()));
    }

    /** The engine level sets the speed and the armour level the HP maximum. */
    private void applyShipLevels()
    {
        maxSpeed = PLAYER_SPEED + PLAYER_SPEED_PERLEVEL * info.GetEngineLevel();
        hpmax = PLAYER_HEALTH + PLAYER_HEALTH_PERLEVEL * info.GetArmorLevel();
    }

    /** After a purchase: new armour adds its HP as well as the maximum. */
    public void notifyShipUpgrade()
    {
        float oldmax = hpmax;
        applyShipLevels();
        // Example: a maximum going from 6000 to 7000 with hp at 3000 leaves hp at 4000. When the
        // maximum hasn't changed, the difference is zero.
        hp += hpmax - oldmax;
    }

    public void effFreeze(float time)
    {
        isFrozen = true;
        // A shorter freeze never cuts a longer one short: with 2 s left, a new 1 s freeze keeps 2
        // s.
        freezeleft = Math.max(freezeleft, time);
    }

    public Enemy getNearestEnemy()
    {
        Enemy res = null;
        for (Enemy e : owner.getEnemies())
            if (e.isActive() && (res == null || SqrDistance(e) < SqrDistance(res)))
                res = e;
        return res;
    }

    /** A kill may leave a bonus where the enemy was; each LUCK level makes it likelier. */
    public void dropBonus(float x, float y)
    {
        // random() lies in [0, 1), so a chance of 0.2 passes one time in five; the drop is then HP
        // or cash at even odds.
        if (MathUtils.random() >= BONUS_CHANCE + BONUS_CHANCE_PERLEVEL * info.GetLuckLevel())
            return;
        if (MathUtils.randomBoolean())
            owner.SpawnBonus(new BonusHP(x, y, owner));
        else
            owner.SpawnBonus(new BonusCash(x, y, owner));
    }

    private void steer()
    {
        vx = vy = 0;
        // Velocity is zeroed first, so the ship stops at once when it is frozen or the finger
        // lifts.
        if (isFrozen || !owner.touchpr)
            return;
        CameraManager cam = owner.getCamera();
        Vector2 d = new Vector2(cam.touchToRealX(owner.touchx) - x, cam.touchToRealY(owner.touchy) - y);
        // Speed is 4 × the distance, up to maxSpeed. With maxSpeed 250 the cap starts at 62.5
        // units, so a finger 40 units away gives 160 and one 100 units away gives 250.
        d.limit(maxSpeed / PLAYER_APPROACH).scl(PLAYER_APPROACH);
        vx = d.x;
        vy = d.y;
    }

    /** Turns toward the target and tells whether it faces it closely enough to fire. */
    private boolean aim(Enemy tgt, float dt)
    {
        w = 0;
        if (tgt == null)
            return false;
        float dphi = AngleTo(tgt) - phi;
        while (dphi > MathUtils.PI) dphi -= MathUtils.PI2;
        while (dphi < -MathUtils.PI) dphi += MathUtils.PI2;
        if (Math.abs(dphi) > maxRotationSpeed * dt)
            w = maxRotationSpeed * Math.signum(dphi);
        else
            w = dphi / dt;
        // The firing test uses the gap as it stood before this frame's turn.
        return Math.abs(dphi) < FIRE_ANGLE;
    }

    @Override
    public void update(float dt)
    {
        if (!active)
            return;
        // A frozen ship still aims and fires; only steer ignores the touch.
        if (isFrozen)
        {
            freezeleft -= dt;
            if (freezeleft <= 0)
            {
                freezeleft = 0;
                isFrozen = false;
            }
        }
        steer();
        boolean facing = aim(getNearestEnemy(), dt);
        super.update(dt);

        boolean fired = false;
        for (Gun g : guns)
        {
            // onUpdate runs for every gun each frame, and shoot is tried only while the ship is
            // facing its target.
            g.onUpdate(dt);
            if (facing && g.shoot())
                fired = true;
        }
        if (fired)
            SfxManager.playShot();
    }

    @Override
    public void hit(float with)
    {
        // No sound plays for hits of zero or less, or once the ship is inactive.
        if (with > 0 && active)
            SfxManager.playHit();
        super.hit(with);
    }

    /** HP reached zero: the game is over, once. */
    @Override
    public void kill()
    {
        // The guard keeps a second lethal hit from calling gameover again.
        if (!active)
            return;
        destroy();
        owner.gameover();
    }

    private void drawPart(SpriteBatch sb, Sprite part, float cx, float cy)
    {
        part.setCenter(cx, cy);
        part.setRotation(MathUtils.radiansToDegrees * phi - 90);
        part.draw(sb);
    }

    @Override
    public void draw(SpriteBatch sb)
    {
        if (!active)
            return;
        // The flame behind the ship grows with its speed.
        float speed = (float) Math.sqrt(vx * vx + vy * vy) / maxSpeed;
        Sprite flame = speed > 0.66f ? flame3 : speed > 0.33f ? flame2 : speed > 0 ? flame1 : null;
        if (flame != null)
        {
            // Half the ship plus half the flame puts the flame's centre just behind the hull: (54
            // + 20) / 2 = 37.
            float back = (height + FLAME_LENGTH) / 2;
            drawPart(sb, flame, x - MathUtils.cos(phi) * back, y - MathUtils.sin(phi) * back);
        }
        if (info.GetEngineLevel() >= 3)
            drawPart(sb, engine2, x, y);
        else if (info.GetEngineLevel() >= 1)
            drawPart(sb, engine1, x, y);
        drawPart(sb, sprite, x, y);
        drawPart(sb, guns1, x, y);
        if (info.GetPlasmaLevels() != null)
            drawPart(sb, guns2, x, y);
        if (info.GetRocketLevels() != null)
            drawPart(sb, guns3, x, y);
    }

    @Override
    public void drawWireframe(ShapeRenderer sr)
    {

    }
}
