/*
 * Runs a one-boss level. onStart places a single BossBigHP offscreen, enters boss mode and
 * switches to music track 2. onUpdate then steers the boss each frame: it flies in at a fixed
 * speed, then circles without end. A kill lowers the inherited enemiesspawn count, and reaching
 * zero calls onFinish.
 */
package com.welveria.game.levels;

import com.welveria.bosses.BossBigHP;
import com.welveria.entities.AliveObject;
import com.welveria.game.Level;
import com.welveria.game.PlayState;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.main.Game;

public class Boss1 extends Level
{
    BossBigHP bozz;
    int currentstate;

    float state1time;
    float SPEEDSTATE0 = 50;
    float SPEEDSTATE1 = 50;
    float timefactor = 2.5f; //time factor to sin(t/factor)
    
    public Boss1(PlayState state)
    {
        super(state);
    }
 
    @Override
    public void onStart()
    {
        currentstate = 0;
        
        bozz = new BossBigHP(0,0,state);
        SpawnEnemy(MoveBossOffscreen(bozz));
        EnterBossMode();
        
        SfxManager.setMusic(2);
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
        //state 1 - move in a circle
        if(currentstate == 0)
        {
            // These are two separate ifs, not an else-if. So in the frame that switches to state
            // 1, the state 1 block also runs, starting from state1time 0.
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
            // This sets a velocity of constant length 50 whose heading turns at 1/2.5 rad per
            // second. The boss therefore traces a circle of radius 50*2.5 = 125 units, one lap
            // every 2π*2.5 ≈ 15.7 s. At state1time 0 the velocity is vx 50, vy 0.
            bozz.vx = (float) (SPEEDSTATE1*Math.cos(state1time/timefactor));
            bozz.vy = (float) (SPEEDSTATE1*Math.sin(-state1time/timefactor));
            state1time += delta;
        }
    }
    
    @Override
    protected void onFinish()
    {
        // Boss mode is left first, then track 1 is restored, and only then does the base class
        // finish the level.
        LeaveBossMode();
        SfxManager.setMusic(1);
        
        super.onFinish();
    }
    
    @Override
    public Float getBossHP()
    {
        // Returns the fraction of health left, so 30 of 120 HP gives 0.25.
        return bozz.getHP()/bozz.getHPMax();
    }
    
}
