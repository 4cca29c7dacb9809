/*
 * Runs a one-boss level with a BossSpawner. The boss is placed offscreen, boss mode and music
 * track 4 are set, and the boss flies up until it is on screen. After that it is held still. Only
 * kills of the BossSpawner itself lower enemiesspawn, so onFinish waits for the boss whatever else
 * dies.
 */
package com.welveria.game.levels;

import com.welveria.bosses.BossSpawner;
import com.welveria.entities.AliveObject;
import com.welveria.game.Level;
import com.welveria.game.PlayState;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.main.Game;

public class Boss3 extends Level
{
    BossSpawner bozz;
    int currentstate;
    float SPEEDSTATE0 = 60;
    
    public Boss3(PlayState state)
    {
        super(state);
    }
 
    @Override
    public void onStart()
    {
        currentstate = 0;
        
        bozz = new BossSpawner(0,0,state);
        SpawnEnemy(MoveBossOffscreen(bozz));
        EnterBossMode();
        
        SfxManager.setMusic(4);
    }
    
    @Override
    public void onKill(AliveObject bozy)
    {
        // Kills of any other type still reach the zero check below but do not change the count.
        if(bozy instanceof BossSpawner)
            enemiesspawn--;
        
        if(enemiesspawn == 0)
            onFinish();
    }
    
    @Override
    public void onUpdate(float delta)
    {
        //state 0 - come to screen
        //state 1 - stay in place
        if(currentstate == 0)
        {
            if(state.cam.getScreenY(bozz.y) < Game.HEIGHT - bozz.height/2)
            {
                currentstate = 1;
            }
            else
            {
                bozz.vy = -SPEEDSTATE0;
                bozz.vx = 0;
            }
        }
        
        if(currentstate == 1)
        {
            // Velocity is zeroed every frame, not just once, so anything that sets it elsewhere is
            // overridden on the next update.
            bozz.vx = 0;
            bozz.vy = 0;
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
