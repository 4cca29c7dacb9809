package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.welveria.enemies.EnemyShip1;
import com.welveria.enemies.guns.FreezeGun;
import com.welveria.entities.Bullet;
import com.welveria.entities.Enemy;
import com.welveria.entities.Gun;
import com.welveria.game.PlayState;
import com.welveria.guns.GunLaser;
import com.welveria.guns.GunRocket;
import com.welveria.player.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class ShipAndGunsTest {
	Host host = new Host();
	PlayState play;
	Player player;

	@Before
	public void newGame() {
		play = host.startPlaying();
		player = play.getPlayer();
	}

	@Test
	public void theEngineSetsTheSpeedAndAFreezeShotStopsTheShipAMoment() {
		float speed = player.maxSpeed;
		player.getInfo().UpgradeItem("ship", 0);
		player.notifyShipUpgrade();
		assertTrue(player.maxSpeed > speed);

		// a freeze shot reaching the ship
		play.clear();
		play.SpawnEnemy(new FreezeGun.BulletFreeze(new EnemyShip1(player.x, player.y, play), new Vector2()));
		host.frames(1);
		assertTrue(player.isFrozen);
		float x = player.x;
		host.drag(790, 240, 790, 240, 0.8f);
		assertEquals("frozen, it can't steer", x, player.x, 0.01);
		assertTrue(player.isFrozen);
		host.drag(790, 240, 790, 240, 0.5f);
		assertFalse(player.isFrozen);
		assertTrue(player.x > x + 20);
	}

	@Test
	public void levelsRaiseSpeedDamageAndRate() {
		ArrayList<Bullet> bullets = new ArrayList<Bullet>();
		Gun plain = new GunLaser(bullets, player, new Vector2(), new int[4]);
		Gun better = new GunLaser(bullets, player, new Vector2(), new int[] {2, 3, 4, 0});
		assertTrue(plain.shoot());
		assertTrue(better.shoot());
		assertTrue(bullets.get(1).dmg > bullets.get(0).dmg);
		bullets.get(0).update(0.1f);
		bullets.get(1).update(0.1f);
		assertTrue(Math.abs(bullets.get(1).y - player.y) > Math.abs(bullets.get(0).y - player.y));

		// cooling down between shots
		plain.onUpdate(0.2f);
		better.onUpdate(0.2f);
		assertFalse(plain.shoot());
		assertTrue(better.shoot());
	}

	@Test
	public void rocketsHomeOnTheNearestEnemyForThePlayerAndOnThePlayerForAnEnemy() {
		play.clear();
		player.phi = MathUtils.PI / 2;
		Enemy right = new EnemyShip1(player.x + 200, player.y, play);
		play.SpawnEnemy(right);
		play.SpawnEnemy(new EnemyShip1(player.x - 600, player.y, play));
		ArrayList<Bullet> bullets = new ArrayList<Bullet>();
		new GunRocket(bullets, player, new Vector2(), new int[4]).shoot();

		Enemy enemy = new EnemyShip1(player.x, player.y + 300, play);
		enemy.phi = 0;
		new GunRocket(bullets, enemy, new Vector2(), new int[4]).shoot();
		for (int i = 0; i < 30; i++)
			for (Bullet b : bullets) b.update(0.016f);
		assertTrue("turned right, to the nearest enemy", bullets.get(0).x > player.x + 20);
		assertTrue("turned down, to the player", bullets.get(1).y < enemy.y - 20);
	}
}
