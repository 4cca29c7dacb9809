/*
 * Spawns a shuffled pool of 210 enemies of all five kinds and calls onFinish after 210 kills. The
 * constructor builds enemiezorder from the counts. onUpdate calls checkSpawn after more than 0.05
 * s, and checkSpawn adds the next type only while enemiesspawn is below FULLCOUNT and
 * CountOnScreen is below OnscreenFmla.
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

public class Level15 extends Level
{
	final int REDCOUNT = 50;
	final int ORANGECOUNT = 50;
	final int WHITECOUNT = 50;
	final int ROUNDCOUNT = 30;
	final int FREEZECOUNT = 30;
	/**
	 * 50+50+50+30+30 = 210; this is the spawn limit and also the kill count that triggers
	 * onFinish.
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

	final float SPAWN_TIME = 0.05f;
	float lasttime = 0.0f;
	ArrayList<Integer> enemiezorder;
	int enemiezorderid;

	public Level15(PlayState owner)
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
		// The thresholds come from the counts rather than fixed numbers: below 50 gives 6, below
		// 100 gives 7 and below 150 gives 8, so changing REDCOUNT, ORANGECOUNT or WHITECOUNT
		// shifts them. The list is shuffled, so these bands do not match the types actually
		// spawned.
		if (enemiesspawn < REDCOUNT)
			return 6;
		if (enemiesspawn < REDCOUNT + ORANGECOUNT)
			return 7;
		if (enemiesspawn < REDCOUNT + ORANGECOUNT + WHITECOUNT)
			return 8;
		return 9;
	}

	public void checkSpawn()
	{
		// Runs before the early returns, so it is reached on every check.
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
		if (lasttime > SPAWN_TIME)
		{
			checkSpawn();
			lasttime = 0.0f;
		}
	}
}
