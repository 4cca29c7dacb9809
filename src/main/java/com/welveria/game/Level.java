/*
 * Base for stages played in the fixed order of Levelz. Subclasses supply onStart, onUpdate and
 * onKill, and use helpers that place enemies beyond the camera view, spawn or silently remove them
 * while keeping a count, and lock the screen for boss fights. Finishing a level builds the next
 * class in the list; after the last one the hardcoreness rises and the order starts again.
 */
package com.welveria.game;

import com.badlogic.gdx.math.MathUtils;
import com.welveria.entities.AliveObject;
import com.welveria.entities.Enemy;
import com.welveria.game.levels.Boss1;
import com.welveria.game.levels.Boss2;
import com.welveria.game.levels.Boss3;
import com.welveria.game.levels.Level1;
import com.welveria.game.levels.Level10;
import com.welveria.game.levels.Level11;
import com.welveria.game.levels.Level12;
import com.welveria.game.levels.Level13;
import com.welveria.game.levels.Level14;
import com.welveria.game.levels.Level15;
import com.welveria.game.levels.Level2;
import com.welveria.game.levels.Level3;
import com.welveria.game.levels.Level4;
import com.welveria.game.levels.Level5;
import com.welveria.game.levels.Level6;
import com.welveria.game.levels.Level7;
import com.welveria.game.levels.Level8;
import com.welveria.game.levels.Level9;
import com.welveria.gfxutils.CameraManager;
import com.torbeno.main.Game;

import java.util.ArrayList;

public abstract class Level 
{
    /**
     * LoosePlayer collects far enemies here and unspawns them only after its loop over the
     * PlayState's enemies has finished.
     */
    ArrayList<Enemy> tmparray=new ArrayList<Enemy>();
    
    protected PlayState state;
    protected int enemiesspawn=0;
    
    // auto-assigned
    private float ScreenDiag;
    
    public static final Class<?>[] Levelz={
        Level1.class,
        Level2.class,
        Level3.class,
        Level4.class,
        Level5.class,
        Boss1.class,
        Level6.class,
        Level7.class,
        Level8.class,
        Level9.class,
        Level10.class,
        Boss2.class,
        Level11.class,
        Level12.class,
        Level13.class,
        Level14.class,
        Level15.class,
        Boss3.class
    };
    
    private Integer numberCache=null;
    private String nameCache=null;
    
    public Level(PlayState owner)
    {
        this.state=owner;
        ScreenDiag=(float) Math.sqrt(Game.WIDTH*Game.WIDTH+Game.HEIGHT*Game.HEIGHT);
        // LooseDist is compared with squared distances, so the cutoff is about 1.22 screen
        // diagonals, the square root of 1.5.
        LooseDist=ScreenDiag*ScreenDiag*1.5f;
        LeaveBossMode();
    }
    
    public abstract void onStart();
    public abstract void onUpdate(float dt);
    public abstract void onKill(AliveObject alO);
    
    //to override 
    public Float getBossHP(){return null;}
    
    // util fns
    private float offscreenfactor=1.25f;

    protected Enemy MoveOffscreen(Enemy o)
    {
        CameraManager cam=state.getCamera();
        
        // The radius starts at 1.25 diagonals and shrinks until both offsets fit within half of
        // 1.25 times the camera height and width; at ang 0 it becomes exactly half the scaled
        // width.
        float ang=MathUtils.random(0f, MathUtils.PI2);
        float rad=ScreenDiag*offscreenfactor;
        float hlimit=cam.getHeight()*offscreenfactor/2f;
        float wlimit=cam.getWidth()*offscreenfactor/2f;
        if (Math.abs(MathUtils.sin(ang)*rad)>hlimit)
            rad=rad/Math.abs(MathUtils.sin(ang)*rad)*hlimit;
        if (Math.abs(MathUtils.cos(ang)*rad)>wlimit)
            rad=rad/Math.abs(MathUtils.cos(ang)*rad)*wlimit;
        o.x=cam.InitToRealX(MathUtils.cos(ang)*rad);
        o.y=cam.InitToRealY(MathUtils.sin(ang)*rad);
        // The spawned enemy faces the player.
        o.phi=o.AngleTo(state.getPlayer());
        return o;
    }
    
    protected Enemy MoveBossOffscreen(Enemy o)
    {
        CameraManager cam=state.getCamera();
        o.x=cam.InitToRealX(0);
        o.y=cam.InitToRealY(250+o.height/2);
        return o;
    }
    
    protected Enemy SpawnEnemy(Enemy o)
    {
        state.SpawnEnemy(o);
        // enemiesspawn counts spawns minus unspawns made through these helpers.
        enemiesspawn++;
        return o;
    }

    protected void UnspawnEnemy(Enemy o)
    {
        state.SilentKill(o);
        enemiesspawn--;
    }
    
    protected void EnterBossMode()
    {
        state.SetLockScreen(true);
    }
    
    protected void LeaveBossMode()
    {
        state.SetLockScreen(false);
    }

    protected int CountOnScreen()
    {
        int cnt=0;
        CameraManager cam=state.getCamera();
        for (Enemy e : state.getEnemies())
        {
            float x=cam.getScreenX(e.x),y=cam.getScreenY(e.y);
            // An enemy is counted when its screen coordinates fall within [0, width) by [0,
            // height).
            if (x>=0 && y>=0 && x<cam.getWidth() && y<cam.getHeight())
                cnt++;
        }
        return cnt;
    }
    
    private float LooseDist;
    
    protected void LoosePlayer()
    {
        tmparray.clear();
        for (Enemy e: state.getEnemies())
        {
            if (e.SqrDistance(state.getPlayer())>LooseDist)
                tmparray.add(e);
        }
        for (Enemy e: tmparray)
            UnspawnEnemy(e);
    }
    
    protected int getNumber()
    {
        if (numberCache==null)
        {
            int i=0;
            // i ends at the class's index in Levelz, or at Levelz.length if the class is absent.
            while (i<Levelz.length && !Levelz[i].equals(getClass()))
                i++;
            numberCache=i;
            // The index is scaled by hardcoreness plus one, for example Boss1 at index 5 with
            // hardcoreness 1 gives 10.
            numberCache=numberCache*(state.getPlayer().getInfo().getHardcoreness()+1);
        }
        return numberCache;
    }
    protected String getPrintableName()
    {
        if (nameCache!=null)
            return nameCache;
        nameCache=getClass().getSimpleName();
        // Level12 becomes "LEVEL 12", and at hardcoreness 2 it becomes "LEVEL 12X3"; names such as
        // Boss2 keep their class name.
        if (nameCache.startsWith("Level"))
            nameCache="LEVEL "+nameCache.substring(5);
        if (state.getPlayer().getInfo().getHardcoreness()!=0)
            nameCache+="X"+(state.getPlayer().getInfo().getHardcoreness()+1);
        return nameCache;
    }
    
    protected void onFinish()
    {
        int i=0;
        while (i<Levelz.length && !Levelz[i].equals(getClass()))
            i++;
        // After the final entry, i=-1 makes the next level Levelz[0].
        if (i==Levelz.length-1)
        {
            state.getPlayer().getInfo().MoreHardcoreness();
            i=-1;
        }
        
        try {
            // Each level class needs a public constructor taking PlayState; if reflection fails,
            // the trace is printed and SetLevel is not called.
            state.SetLevel((Level)Levelz[i+1]
                    .getConstructor(PlayState.class)
                    .newInstance(state));
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
    }
}
