/*
 * Runs a one-boss level with a BossFast. The boss is placed offscreen, boss mode and music track 3
 * are set, and then the boss flies in at 60 units per second. Once on screen, each frame in which
 * the boss reports canMove as false, its heading is turned and its speed is set to 400. Killing it
 * lowers enemiesspawn, and reaching zero restores track 1 through onFinish.
 */
package com.welveria.game.levels;

import com.welveria.bosses.BossFast;
import com.welveria.entities.AliveObject;
import com.welveria.game.Level;
import com.welveria.game.PlayState;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.main.Game;

public class Boss2 extends Level
{
    BossFast bozz;
    int currentstate;

    float state1time;
    float SPEEDSTATE0 = 60;
    float SPEEDSTATE1 = 400;
    float timefactor = 0.125f;
    
    public Boss2(PlayState state)
    {
        super(state);
    }
 
    @Override
    public void onStart()
    {
        currentstate = 0;
        
        bozz = new BossFast(0,0,state);
        SpawnEnemy(MoveBossOffscreen(bozz));
        EnterBossMode();
        
        SfxManager.setMusic(3);
    }
    
    @Override
    public void onKill(AliveObject bozy)
    {
        enemiesspawn--;
        if(enemiesspawn == 0)
            onFinish();
    }
    
    @Override
    public void onUpdate(float delta)
    {
        //state 0 - come to screen
        //state 1 - turn the movement direction while the boss can't move
        if(currentstate == 0)
        {
            // The switch happens once the boss's screen Y drops below Game.HEIGHT minus half its
            // height.
            if(state.cam.getScreenY(bozz.y) < Game.HEIGHT - bozz.height/2)
            {
                currentstate = 1;
                state1time = 0;
            }
            else
            {
                bozz.vy = -SPEEDSTATE0;
                bozz.vx = 0;
            }
        }
        
        if(currentstate == 1)
        {
            // While canMove is true, the boss's own velocity is left alone.
            if(!bozz.canMove)
            {
                // Negating vy here mirrors the sin(-…) below, so the angle read back equals the
                // one written in the previous frame. On the first turn after fly-in (vx 0, vy
                // -60), ang is π/2. With delta 0.016 the heading advances 0.128 rad, giving vx ≈
                // -51 and vy ≈ -397.
                double ang = Math.atan2(-bozz.vy, bozz.vx);
                // The heading advances delta/0.125, which is 8 rad per second, about one full turn
                // every 0.79 s.
                bozz.vx = (float) (SPEEDSTATE1*Math.cos(ang + delta/timefactor));
                bozz.vy = (float) (SPEEDSTATE1*Math.sin(-ang - delta/timefactor));
            }
            state1time += delta;
        }
    }
    
    @Override
    protected void onFinish()
    {
        LeaveBossMode();
        SfxManager.setMusic(1);
        
        super.onFinish();
    }
    
    @Override
    public Float getBossHP()
    {
        return bozz.getHP()/bozz.getHPMax();
    }
    
}
