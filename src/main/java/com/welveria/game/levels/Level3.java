/*
 * Spawns a shuffled pool of 40 enemies (25 EnemyShip1, 15 EnemyShip2) and calls onFinish after 40
 * kills. The constructor fills and shuffles enemiezorder. onUpdate calls checkSpawn once more than
 * 1 s has built up, and checkSpawn adds the next type only while enemiesspawn is below 40 and
 * CountOnScreen is below the OnscreenFmla cap.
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

public class Level3 extends Level
{
	final int REDCOUNT = 25;
	final int ORANGECOUNT = 15;
	final int WHITECOUNT = 0;
	final int ROUNDCOUNT = 0;
	final int FREEZECOUNT = 0;
	/**
	 * 25+15 = 40, the spawn limit and the kill total for onFinish.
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

	public Level3(PlayState owner)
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
		// The == test fires onFinish once, on the 40th kill; any victim counts.
		if (enemieskilled == FULLCOUNT)
			onFinish();
	}

	public int OnscreenFmla()
	{
		// The cap is 4 for the first 10 spawns, then 5, then 6, and 7 once enemiesspawn reaches
		// 30.
		if (enemiesspawn < 10)
			return 4;
		if (enemiesspawn < 20)
			return 5;
		if (enemiesspawn < 30)
			return 6;
		return 7;
	}

	public void checkSpawn()
	{
		LoosePlayer();

		if (enemiesspawn >= FULLCOUNT)
			return;
		if (CountOnScreen() >= OnscreenFmla())
			return;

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
		// With dt = 0.25 the sum passes 1 only on the fifth call (1.25), since 1.0 is not greater
		// than 1; the reset discards the extra 0.25.
		if (lasttime > SPAWN_TIME)
		{
			checkSpawn();
			lasttime = 0.0f;
		}
	}
}
