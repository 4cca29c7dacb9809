/*
 * Runs a simpler level that spawns only EnemyShip1, at most one per second, until 20 have
 * appeared, and finishes when 20 are killed.
 */
package com.welveria.game.levels;

import com.welveria.enemies.EnemyShip1;
import com.welveria.entities.AliveObject;
import com.welveria.game.Level;
import com.welveria.game.PlayState;

public class OldLevel1 extends Level
{
	int enemieskilled=0;
	final int FULLCOUNT=20;
	final float SPAWN_TIME=1.0f;
	
	float lasttime=0.0f;
	
	public OldLevel1(PlayState state) 
	{
		super(state);
	}

	@Override
	public void onStart() 
	{

	}

	@Override
	public void onKill(AliveObject object)
	{
		enemieskilled++;
		if (enemieskilled==FULLCOUNT)
			onFinish();
	}
	
	public int OnscreenFmla()
	{
		int i=5;
		// The cap rises from 2 to 3, 4 and then 5 as enemiesspawn passes 5, 10 and 15; for
		// example, 12 spawned allows 4.
		if (enemiesspawn<5) i=2;
		else if (enemiesspawn<10) i=3;
		else if (enemiesspawn<15) i=4;		
		return i;
	}
	
	public void checkSpawn()
	{
		LoosePlayer();
		if (enemiesspawn<FULLCOUNT)
		{
			if (CountOnScreen()<OnscreenFmla())
			{
				SpawnEnemy(MoveOffscreen(new EnemyShip1(0,0,state)));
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
			lasttime=0;
		}	
	}

}
