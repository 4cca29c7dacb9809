/*
 * Runs a wave level of 20 enemies, all red EnemyShip1. The constructor builds a shuffled list of
 * enemy types. onUpdate calls checkSpawn about once a second, and each call spawns the next type
 * from the list offscreen if fewer than a cap are on screen. The cap, from OnscreenFmla, rises as
 * more enemies have spawned. onKill counts kills and finishes the level when all FULLCOUNT are
 * dead.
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

public class Level1 extends Level
{
    final int REDCOUNT = 20;    
    final int ORANGECOUNT = 0;
    final int WHITECOUNT = 0;
    final int ROUNDCOUNT = 0;
    final int FREEZECOUNT = 0;
    /**
     * This totals 20 here. It both ends the spawning and sets the kill count that finishes the
     * level.
     */
    final int FULLCOUNT = REDCOUNT + ORANGECOUNT + WHITECOUNT + ROUNDCOUNT + FREEZECOUNT; 
    
    /**
     * These constant ints are the values stored in enemiezorder. Being final with constant
     * initializers, they can be used as switch case labels.
     */
    final int TYPERED = 0;
    final int TYPEORANGE = 1;
    final int TYPEWHITE = 2;
    final int TYPEROUND = 3;
    final int TYPEFREEZE = 4;
    
    int enemieskilled = 0;
    
    final float SPAWN_TIME = 1.0f; //spawn every second
    float lasttime = 0;
    
    /**
     * Holds one entry per enemy, and enemiezorderid is the next index to read.
     */
    ArrayList<Integer> enemiezorder;
    int enemiezorderid;
    
    public Level1(PlayState state)
    {
        super(state);
        
        enemiezorder = new ArrayList<Integer>();
        
        int i;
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
        
        // Shuffling mixes the types in a random order. With only red enemies here, the order makes
        // no difference.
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
        if(enemieskilled == FULLCOUNT)
        {
            onFinish();
        }
    }
    
    public int OnscreenFmla()
    {
        // Every branch overwrites this starting 5. For example, after 12 spawns the cap is 5 on
        // screen, and from 15 spawns it is 6.
        int i = 5;
        if(enemiesspawn < 5)
            i = 3;
        else if(enemiesspawn < 10)
            i = 4;
        else if(enemiesspawn < 15)
            i = 5;
        else 
            i = 6;
        
        return i;
    }
    
    public void checkSpawn()
    {
        LoosePlayer();
        int type;
        // Spawning happens only while both limits allow it; otherwise this tick does nothing
        // beyond LoosePlayer.
        if(enemiesspawn < FULLCOUNT)
            if(CountOnScreen() < OnscreenFmla())
            {
                // The modulo wraps the index back to 0 after FULLCOUNT reads, so it can never run
                // past the list.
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
        if(lasttime > SPAWN_TIME)
        {
            checkSpawn();
            // Resetting to 0 discards any overshoot past SPAWN_TIME, so the real spacing between
            // checks is a little over one second.
            lasttime = 0;
        }
    }
}
