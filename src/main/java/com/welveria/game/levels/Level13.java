/*
 * Spawns a shuffled pool of 80 enemies (30 EnemyShip3, 30 EnemyAround, 20 EnemyFreeze) and calls
 * onFinish once 80 kills are counted. The constructor fills and shuffles enemiezorder. onUpdate
 * calls checkSpawn each time more than 0.1 s has built up. checkSpawn takes the next type only
 * while enemiesspawn is below FULLCOUNT and CountOnScreen is below OnscreenFmla.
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

public class Level13 extends Level
{
	final int REDCOUNT = 0;
	final int ORANGECOUNT = 0;
	final int WHITECOUNT = 30;
	final int ROUNDCOUNT = 30;
	final int FREEZECOUNT = 20;
	final int FULLCOUNT = REDCOUNT + ORANGECOUNT + WHITECOUNT + ROUNDCOUNT + FREEZECOUNT;

	//tipu ugrozy
	final int TYPERED = 0;
	final int TYPEORANGE = 1;
	final int TYPEWHITE = 2;
	final int TYPEROUND = 3;
	final int TYPEFREEZE = 4;
	///////////////

	int enemieskilled = 0;

	final float SPAWN_TIME = 0.1f;
	float lasttime = 0.0f;
	ArrayList<Integer> enemiezorder;
	int enemiezorderid;

	public Level13(PlayState owner)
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
		// Every kill counts whatever the victim is, and the == test fires onFinish only on the
		// 80th.
		if (enemieskilled == FULLCOUNT)
			onFinish();
	}

	public int OnscreenFmla()
	{
		// The cap rises with enemiesspawn: 0-19 gives 6, 20-39 gives 7, 40-59 gives 8, and 60 and
		// up gives 9.
		if (enemiesspawn < 20)
			return 6;
		if (enemiesspawn < 40)
			return 7;
		if (enemiesspawn < 60)
			return 8;
		return 9;
	}

	public void checkSpawn()
	{
		// Called before the early returns, so it runs on every check, even after all 80 are
		// spawned.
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
		// With dt = 0.016 the sum first passes 0.1 on the seventh call (0.112); resetting to zero
		// drops the excess.
		lasttime += dt;
		if (lasttime > SPAWN_TIME)
		{
			checkSpawn();
			lasttime = 0.0f;
		}
	}
}
