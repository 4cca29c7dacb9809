/*
 * Runs a wave level of 130 enemies across five types. The constructor builds one list entry per
 * enemy and shuffles it. onUpdate checks every 0.2 s whether to spawn, and checkSpawn takes the
 * next type from the list if the count on screen is under a cap. The cap grows from 6 to 9 as
 * spawns accumulate, and the level finishes after 130 kills.
 */
package com.welveria.game.levels;

import com.welveria.enemies.EnemyAround;
import com.welveria.enemies.EnemyFreeze;
import com.welveria.enemies.EnemyShip1;
import com.welveria.enemies.EnemyShip2;
import com.welveria.enemies.EnemyShip3;
import com.welveria.entities.AliveObject;
import com.welveria.game.Level;
import com.welveria.game.PlayState;

import java.util.ArrayList;
import java.util.Collections;

public class Level10 extends Level
{
    final int REDCOUNT = 30;    
    final int ORANGECOUNT = 35;
    final int WHITECOUNT = 35;
    final int ROUNDCOUNT = 15;
    final int FREEZECOUNT = 15;
    /**
     * 30 + 35 + 35 + 15 + 15 = 130, which bounds both spawning and the kills needed to finish.
     */
    final int FULLCOUNT = REDCOUNT + ORANGECOUNT + WHITECOUNT + ROUNDCOUNT + FREEZECOUNT; 
    
    final int TYPERED = 0;
    final int TYPEORANGE = 1;
    final int TYPEWHITE = 2;
    final int TYPEROUND = 3;
    final int TYPEFREEZE = 4;
    
    int enemieskilled = 0;
    
    final float SPAWN_TIME = 0.2f; //spawn every 0.2 seconds
    float lasttime = 0;
    
    /**
     * The list holds type codes in spawn order, and enemiezorderid is the next index to read.
     */
    ArrayList<Integer> enemiezorder;
    int enemiezorderid;
    
    public Level10(PlayState state)
    {
        super(state);
        
        enemiezorder = new ArrayList<Integer>();
        
        int i;
        // The five loops add each type its count of times, and the shuffle then mixes them.
        for(i = 0; i < REDCOUNT; i++)
            enemiezorder.add(TYPERED);
        for(i = 0; i < ORANGECOUNT; i++)
            enemiezorder.add(TYPEORANGE);
        for(i = 0; i < WHITECOUNT; i++)
            enemiezorder.add(TYPEWHITE); 
        for(i = 0; i < ROUNDCOUNT; i++)
            enemiezorder.add(TYPEROUND);
        for(i = 0; i < FREEZECOUNT; i++)
            enemiezorder.add(TYPEFREEZE);
        
        Collections.shuffle(enemiezorder);        
        enemiezorderid = 0;
    }
 
    @Override
    public void onStart()
    {
    }
    
    @Override
    public void onKill(AliveObject bozy)
    {
        enemieskilled++;
        // Any kill counts, whatever its type.
        if(enemieskilled == FULLCOUNT)
        {
            onFinish();
        }
    }
    
    public int OnscreenFmla()
    {
        int i = 6;
        
        // The cap is 6 for the first 40 spawns, 7 up to 69, and 8 up to 99. From 100 spawns on it
        // is 9; for example, at 85 spawns the cap is 8.
        if(enemiesspawn < 40)
            i = 6;
        else if(enemiesspawn < 70)
            i = 7;
        else if(enemiesspawn < 100)
            i = 8;
        else
            i = 9;
        
        return i;
    }
    
    public void checkSpawn()
    {
        LoosePlayer();
        int type;
        // Nothing spawns once 130 have spawned or while the screen is at its cap.
        if(enemiesspawn < FULLCOUNT)
            if(CountOnScreen() < OnscreenFmla())
            {
                // The modulo keeps the index inside the 130-entry list; post-increment uses the
                // current index before advancing it.
                type = enemiezorder.get((enemiezorderid++)%FULLCOUNT);
                
                switch(type)
                {
                    case TYPERED:
                        SpawnEnemy(MoveOffscreen(new EnemyShip1(0,0,state)));
                        break;
                    case TYPEORANGE:
                        SpawnEnemy(MoveOffscreen(new EnemyShip2(0,0,state)));
                        break;
                    case TYPEWHITE:
                        SpawnEnemy(MoveOffscreen(new EnemyShip3(0,0,state)));
                        break;
                    case TYPEROUND:
                        SpawnEnemy(MoveOffscreen(new EnemyAround(0,0,state)));
                        break;
                    case TYPEFREEZE:
                        SpawnEnemy(MoveOffscreen(new EnemyFreeze(0,0,state)));
                        break;
                }
            }
    }
    
    
    @Override
    public void onUpdate(float delta)
    {
        lasttime += delta;
        // The timer is reset to zero rather than reduced by 0.2, so leftover frame time is
        // dropped.
        if(lasttime > SPAWN_TIME)
        {
            checkSpawn();
            lasttime = 0;
        }
    }
}
