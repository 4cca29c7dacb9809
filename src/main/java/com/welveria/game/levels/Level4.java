/*
 * Spawns a shuffled pool of 40 enemies (25 EnemyShip1, 10 EnemyShip2, 5 EnemyShip3) and calls
 * onFinish after 40 kills. onUpdate calls checkSpawn once more than 0.5 s has built up. checkSpawn
 * takes the next type from enemiezorder only while enemiesspawn is below FULLCOUNT and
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

public class Level4 extends Level
{
	final int REDCOUNT = 25;
	final int ORANGECOUNT = 10;
	final int WHITECOUNT = 5;
	final int ROUNDCOUNT = 0;
	final int FREEZECOUNT = 0;
	/**
	 * 25+10+5 = 40; TYPEROUND and TYPEFREEZE have no entries, so their switch branches are not
	 * reached.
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

	final float SPAWN_TIME = 0.5f;
	float lasttime = 0.0f;
	ArrayList<Integer> enemiezorder;
	int enemiezorderid;

	public Level4(PlayState owner)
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
		// Collections.shuffle uses a default random source, so the order differs for each
		// instance.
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
		// The cap climbs in bands of 10 spawns: 4, 5, 6, then 7 once enemiesspawn reaches 30.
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
		// Runs before the early returns, so it is reached on every check, even after the 40th
		// spawn.
		LoosePlayer();

		if (enemiesspawn >= FULLCOUNT)
			return;
		if (CountOnScreen() >= OnscreenFmla())
			return;

		// The modulo holds the index within 0-39.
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
