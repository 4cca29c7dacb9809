/*
 * Spawns a shuffled pool of 30 enemies (25 EnemyShip1, 5 EnemyShip2) and calls onFinish after 30
 * kills. onUpdate calls checkSpawn once more than 1 s has built up, so there is at most one
 * SpawnEnemy call per check. checkSpawn stops at FULLCOUNT spawns or when CountOnScreen reaches
 * the OnscreenFmla cap.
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

public class Level2 extends Level
{
	final int REDCOUNT = 25;
	final int ORANGECOUNT = 5;
	final int WHITECOUNT = 0;
	final int ROUNDCOUNT = 0;
	final int FREEZECOUNT = 0;
	/**
	 * 25+5 = 30; only TYPERED and TYPEORANGE entries exist, so the other switch branches are not
	 * reached here.
	 */
	final int FULLCOUNT = REDCOUNT + ORANGECOUNT + WHITECOUNT + ROUNDCOUNT + FREEZECOUNT;

	//tipu ugrozy
	final int TYPERED = 0;
	final int TYPEORANGE = 1;
	final int TYPEWHITE = 2;
	final int TYPEROUND = 3;
	final int TYPEFREEZE = 4;
	///////////////

	int enemieskilled = 0;

	final float SPAWN_TIME = 1f;
	float lasttime = 0.0f;
	ArrayList<Integer> enemiezorder;
	int enemiezorderid;

	public Level2(PlayState owner)
	{
		super(owner);
		enemiezorder = new ArrayList<Integer>();
		for (int i = 0; i < REDCOUNT; i++)
			enemiezorder.add(TYPERED);
		for (int i = 0; i < ORANGECOUNT; i++)
			enemiezorder.add(TYPEORANGE);
		for (int i = 0; i < WHITECOUNT; i++)
			enemiezorder.add(TYPEWHITE);
		for (int i = 0; i < ROUNDCOUNT; i++)
			enemiezorder.add(TYPEROUND);
		for (int i = 0; i < FREEZECOUNT; i++)
			enemiezorder.add(TYPEFREEZE);
		Collections.shuffle(enemiezorder);
		enemiezorderid = 0;
	}

	@Override
	public void onStart()
	{
	}
	
	public void onKill(AliveObject victim)
	{
		enemieskilled++;
		if (enemieskilled == FULLCOUNT)
			onFinish();
	}

	public int OnscreenFmla()
	{
		// The initial 5 is always replaced by one of the branches below.
		int cnt = 5;
		// The cap rises every 5 spawns: 0-4 gives 4, 5-9 gives 5, 10-14 gives 6, and 15 and up
		// gives 7.
		if (enemiesspawn < 5)
			cnt = 4;
		else if (enemiesspawn < 10)
			cnt = 5;
		else if (enemiesspawn < 15)
			cnt = 6;
		else
			cnt = 7;
		return cnt;
	}

	public void checkSpawn()
	{
		LoosePlayer();

		if (enemiesspawn >= FULLCOUNT)
			return;
		if (CountOnScreen() >= OnscreenFmla())
			return;

		// The modulo wraps the index to 0 after entry 29, so the list is read as a ring.
		int type = enemiezorder.get(enemiezorderid++ % FULLCOUNT);
		switch (type)
		{
			case TYPERED:
				SpawnEnemy(MoveOffscreen(new EnemyShip1(0, 0, state)));
				break;
			case TYPEORANGE:
				SpawnEnemy(MoveOffscreen(new EnemyShip2(0, 0, state)));
				break;
			case TYPEWHITE:
				SpawnEnemy(MoveOffscreen(new EnemyShip3(0, 0, state)));
				break;
			case TYPEROUND:
				SpawnEnemy(MoveOffscreen(new EnemyAround(0, 0, state)));
				break;
			case TYPEFREEZE:
				SpawnEnemy(MoveOffscreen(new EnemyFreeze(0, 0, state)));
				break;
		}
	}

	public void onUpdate(float dt)
	{
		lasttime += dt;
		if (lasttime > SPAWN_TIME)
		{
			checkSpawn();
			lasttime = 0.0f;
		}
	}
}
