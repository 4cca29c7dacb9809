/*
 * Spawns a shuffled pool of 100 enemies (50 EnemyShip2, 30 EnemyAround, 20 EnemyFreeze) and calls
 * onFinish after 100 kills. onUpdate runs checkSpawn once more than 0.05 s has built up.
 * checkSpawn takes the next type from enemiezorder only while enemiesspawn is below FULLCOUNT and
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

public class Level14 extends Level
{
	final int REDCOUNT = 0;
	final int ORANGECOUNT = 50;
	final int WHITECOUNT = 0;
	final int ROUNDCOUNT = 30;
	final int FREEZECOUNT = 20;
	/**
	 * 0+50+0+30+20 = 100, used both as the spawn limit and as the kill total for onFinish.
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

	public Level14(PlayState owner)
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
		// Thresholds of 30, 50 and 70 on enemiesspawn give caps of 6, 7 and 8, then 9 for the last
		// 30 spawns.
		if (enemiesspawn < 30)
			return 6;
		if (enemiesspawn < 50)
			return 7;
		if (enemiesspawn < 70)
			return 8;
		return 9;
	}

	public void checkSpawn()
	{
		LoosePlayer();

		if (enemiesspawn >= FULLCOUNT)
			return;
		if (CountOnScreen() >= OnscreenFmla())
			return;

		// The modulo keeps the index within the 100 entries, wrapping to 0 if it ever reaches 100.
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
		// Strict > means a sum of exactly 0.05 waits one more call; only one check runs per call,
		// however large dt is.
		if (lasttime > SPAWN_TIME)
		{
			checkSpawn();
			lasttime = 0.0f;
		}
	}
}
