/*
 * Runs a level that spawns a shuffled batch of 42 enemies, at most one every half second, and
 * finishes once all of them are killed. onUpdate gates checkSpawn on elapsed time, and checkSpawn
 * draws the next type from the order list only while fewer enemies are on screen than OnscreenFmla
 * allows.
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

public class Level5 extends Level
{
	
	final int REDCOUNT=15;
	final int ORANGECOUNT=15;
	final int WHITECOUNT=10;
	final int ROUNDCOUNT=2;
	final int FREEZECOUNT=0;
	/**
	 * FULLCOUNT here is 15+15+10+2+0 = 42, which is the list size, the spawn limit and the kill
	 * target at once.
	 */
	final int FULLCOUNT=REDCOUNT+ORANGECOUNT+WHITECOUNT+ROUNDCOUNT+FREEZECOUNT;
	
	final int TYPERED=0;
	final int TYPEORANGE=1;
	final int TYPEWHITE=2;
	final int TYPEROUND=3;
	final int TYPEFREEZE=4;
	
	int enemieskilled=0;
	
	final float SPAWN_TIME=0.5f;
	
	float lasttime=0.0f;
	
	ArrayList<Integer> enemiezorder;
	
	int enemiezorderid;
	
	public Level5(PlayState state) 
	{
		super(state);
		enemiezorder=new ArrayList<Integer>();
		int i;
		for (i=0;i<REDCOUNT;i++) enemiezorder.add(TYPERED);
		for (i=0;i<ORANGECOUNT;i++) enemiezorder.add(TYPEORANGE);
		for (i=0;i<WHITECOUNT;i++) enemiezorder.add(TYPEWHITE);
		for (i=0;i<ROUNDCOUNT;i++) enemiezorder.add(TYPEROUND);
		for (i=0;i<FREEZECOUNT;i++) enemiezorder.add(TYPEFREEZE);
		// The order is shuffled once per level instance, and FREEZECOUNT 0 keeps EnemyFreeze out
		// of it entirely.
		Collections.shuffle(enemiezorder);
		enemiezorderid=0;
	}

	@Override
	public void onStart() 
	{

	}

	@Override
	public void onKill(AliveObject object)
	{
		enemieskilled++;
		// Equality means onFinish runs only on the kill that reaches exactly 42.
		if (enemieskilled==FULLCOUNT)
			onFinish();
	}
	
	public int OnscreenFmla()
	{
		// The cap grows with enemiesspawn: 4 below 10, 5 below 20, 6 below 30, else 7; for
		// example, 25 spawned allows 6.
		return enemiesspawn<10?4:(enemiesspawn<20?5:(enemiesspawn<30?6:7));
		
	}
	
	public void checkSpawn()
	{
		LoosePlayer();
		if (enemiesspawn<FULLCOUNT)
		{
			if (CountOnScreen()<OnscreenFmla())
			{
				int type=enemiezorder.get((enemiezorderid++)%FULLCOUNT);
				switch (type)
				{
					case TYPERED:
					{
						SpawnEnemy(MoveOffscreen(new EnemyShip1(0,0,state)));
						break;
					}
					case TYPEORANGE:
					{
						SpawnEnemy(MoveOffscreen(new EnemyShip2(0,0,state)));
						break;
					}
					case TYPEWHITE:
					{
						SpawnEnemy(MoveOffscreen(new EnemyShip3(0,0,state)));
						break;
					}
					case TYPEROUND:
					{
						SpawnEnemy(MoveOffscreen(new EnemyAround(0,0,state)));
						break;
					}
					case TYPEFREEZE:
					{
						SpawnEnemy(MoveOffscreen(new EnemyFreeze(0,0,state)));
						break;
					}
				}					
			}
		}
	}

	@Override
	public void onUpdate(float deltaTime)
	{
		lasttime+=deltaTime;
		if (lasttime>SPAWN_TIME)
		{			
			checkSpawn();
			// Time past SPAWN_TIME is dropped, so a single tick yields at most one spawn.
			lasttime=0;
		}	
	}

}
