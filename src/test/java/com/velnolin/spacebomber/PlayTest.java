/*
 * Checks play itself in a game started fresh for each test. Most tests call play.clear() and spawn
 * their own enemies, bonuses or bullets at the ship's position, then run frames or call update
 * directly and compare positions, money, HP or sounds. Level changes go through Host.finishLevel,
 * and the save file is read back directly. MathUtils.random is seeded where counts depend on
 * chance.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.torbeno.main.Game;
import com.welveria.bonuses.BaseBonus;
import com.welveria.bonuses.BonusCash;
import com.welveria.bonuses.BonusHP;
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

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class PlayTest {
	Host host = new Host();
	PlayState play;
	Player player;

	@Before
	public void newGame() {
		play = host.startPlaying();
		player = play.getPlayer();
	}

	@Test
	public void theShipFollowsTheFingerAndShootsTheNearestEnemyWhoseKillPays() {
		float x = player.x, camx = play.getCamera().position.x;
		// Holding still at the right edge for 3 s keeps the ship heading toward the finger, so it
		// must cover more than 300 pixels.
		host.drag(790, 240, 790, 240, 3);
		assertTrue(player.x > x + 300);
		assertTrue("past its dead zone the camera follows", play.getCamera().position.x > camx);

		play.clear();
		Enemy target = new EnemyShip1(player.x, player.y + 120, play);
		play.SpawnEnemy(target);
		int money = player.getInfo().GetMoney();
		// The enemy is spawned 120 above the ship; the ship must shoot it down within 5 s. Money
		// may rise by more than the profit if other kills pay too.
		assertTrue(host.runUntil(() -> !play.getEnemies().contains(target), 5));
		assertTrue(player.getInfo().GetMoney() >= money + target.getProfit());
	}

	@SuppressWarnings("unchecked")
	private int savedLevelIndex() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(host.activity.getFilesDir() + "/currentstate.save"))) {
			// The save's first object is the level index, an Integer.
			return (Integer) in.readObject();
		}
	}

	@Test
	public void levelsFollowLevelzAndStartAgainAtTheNextHardness() throws Exception {
		String[] names = {"LEVEL 1", "LEVEL 2", "LEVEL 3", "LEVEL 4", "LEVEL 5", "Boss1", "LEVEL 6", "LEVEL 7",
				"LEVEL 8", "LEVEL 9", "LEVEL 10", "Boss2", "LEVEL 11", "LEVEL 12", "LEVEL 13", "LEVEL 14",
				"LEVEL 15", "Boss3"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], host.levelName());
			assertEquals(names[i].startsWith("Boss"), host.level().getBossHP() != null);
			// The level is written when it starts: after i finishes, the save holds index i.
			assertEquals("the save is written at each level", i, savedLevelIndex());
			host.finishLevel();
		}
		// After Boss3 the list starts again from its first level, now named with the X2 suffix.
		assertEquals("LEVEL 1X2", host.levelName());
	}

	@Test
	public void bonusesHealOrPayWhenTheShipTouchesThem() {
		play.clear();
		// The hit makes room below the maximum, so the heal of 500 can show in full.
		player.hit(1000);
		float hp = player.getHP();
		int money = player.getInfo().GetMoney();
		play.SpawnBonus(new BonusHP(player.x, player.y, play));
		play.SpawnBonus(new BonusCash(player.x, player.y, play));
		// Both bonuses lie on the ship, so one frame collects both: HP rises by 500 within 1, and
		// money rises by 50.
		host.frames(1);
		assertEquals(hp + 500, player.getHP(), 1);
		assertEquals(money + 50, player.getInfo().GetMoney());
	}

	@SuppressWarnings("unchecked")
	private int drops(int kills) {
		List<BaseBonus> bonuses = (List<BaseBonus>) Host.field(play, "bonusez");
		bonuses.clear();
		for (int i = 0; i < kills; i++) {
			// Enemy i stands at (i, 2i), so any bonus dropped where an enemy died has y equal to
			// twice its x.
			Enemy e = new EnemyShip1(i, 2 * i, play);
			play.SpawnEnemy(e);
			e.hit(e.getHP());
		}
		for (BaseBonus b : bonuses)
			assertEquals("dropped where the enemy was", 2 * b.x, b.y, 0.01);
		return bonuses.size();
	}

	@Test
	public void killsDropBonusesAndLuckMakesThemLikelier() {
		// A fixed seed makes both counts repeat from run to run.
		MathUtils.random.setSeed(7);
		int unlucky = drops(400);
		// Five upgrades of ship type 2, the luck level, before the second round of 400 kills.
		for (int i = 0; i < 5; i++) player.getInfo().UpgradeItem("ship", 2);
		int lucky = drops(400);
		assertTrue(unlucky > 10);
		assertTrue(lucky > 2 * unlucky);
	}

	@Test
	public void tracksSwitchWithPlayAndBossesAndIntrosHandOverToLoops() {
		assertEquals("mus_intro", Host.track());
		// 2.2 s is more than the 2 s each track reports, so the intro has ended and the loop has
		// started.
		host.seconds(2.2f);
		assertEquals("mus_cycle", Host.track());
		// Five finishes from LEVEL 1 reach Boss1. One more reaches LEVEL 6, five more reach Boss2,
		// and six more reach Boss3.
		for (int i = 0; i < 5; i++) host.finishLevel();
		assertEquals("mus_boss1_intro", Host.track());
		host.seconds(2.2f);
		assertEquals("mus_boss1", Host.track());
		host.finishLevel();
		assertEquals("mus_intro", Host.track());
		for (int i = 0; i < 5; i++) host.finishLevel();
		assertEquals("mus_boss2", Host.track());
		for (int i = 0; i < 6; i++) host.finishLevel();
		assertEquals("mus_boss3", Host.track());

		host.key(KeyEvent.KEYCODE_BACK);
		host.tapButton("buttonexit");
		assertEquals("the menu is silent", "-", Host.track());
	}

	@Test
	public void shotsAndHitsSoundTheHitsInTurn() {
		play.clear();
		assertFalse(Game.res.sfx_pew.isPlaying());
		play.SpawnEnemy(new EnemyShip1(player.x, player.y + 150, play));
		assertTrue(host.runUntil(() -> Game.res.sfx_pew.isPlaying(), 2));

		// Every hit sound is stopped so the count starts from zero.
		for (Music hit : Game.res.sfx_hit) hit.stop();
		player.hit(1);
		assertEquals(1, hitsPlaying());
		player.hit(1);
		assertEquals("the second hit takes the next sound", 2, hitsPlaying());
	}

	private static int hitsPlaying() {
		int n = 0;
		for (Music hit : Game.res.sfx_hit)
			if (hit.isPlaying()) n++;
		return n;
	}

	@Test
	public void theEngineSetsTheSpeedAndAFreezeShotStopsTheShipAMoment() {
		float speed = player.maxSpeed;
		player.getInfo().UpgradeItem("ship", 0);
		player.notifyShipUpgrade();
		assertTrue(player.maxSpeed > speed);

		// a freeze shot reaching the ship
		play.clear();
		// The freeze shot belongs to an enemy at the ship's own position and has zero velocity, so
		// it reaches the ship in the next frame.
		play.SpawnEnemy(new FreezeGun.BulletFreeze(new EnemyShip1(player.x, player.y, play), new Vector2()));
		host.frames(1);
		assertTrue(player.isFrozen);
		float x = player.x;
		// After 0.8 s the ship is still frozen and has not moved. 0.5 s more ends the freeze, and
		// the ship then moves more than 20 pixels.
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
		// Levels all zero against levels 2, 3 and 4 in the first three slots; both guns share one
		// bullet list, so plain's bullet is at index 0.
		Gun better = new GunLaser(bullets, player, new Vector2(), new int[] {2, 3, 4, 0});
		assertTrue(plain.shoot());
		assertTrue(better.shoot());
		assertTrue(bullets.get(1).dmg > bullets.get(0).dmg);
		// After the same 0.1 s the better bullet has moved farther from the ship in y, so it flies
		// faster.
		bullets.get(0).update(0.1f);
		bullets.get(1).update(0.1f);
		assertTrue(Math.abs(bullets.get(1).y - player.y) > Math.abs(bullets.get(0).y - player.y));

		// cooling down between shots
		plain.onUpdate(0.2f);
		better.onUpdate(0.2f);
		// 0.2 s after the first shots, only the better gun has cooled down enough to fire again.
		assertFalse(plain.shoot());
		assertTrue(better.shoot());
	}

	@Test
	public void rocketsHomeOnTheNearestEnemyForThePlayerAndOnThePlayerForAnEnemy() {
		play.clear();
		player.phi = MathUtils.PI / 2;
		// One enemy is 200 to the right and one is 600 to the left, so the nearer one is on the
		// right.
		Enemy right = new EnemyShip1(player.x + 200, player.y, play);
		play.SpawnEnemy(right);
		play.SpawnEnemy(new EnemyShip1(player.x - 600, player.y, play));
		ArrayList<Bullet> bullets = new ArrayList<Bullet>();
		new GunRocket(bullets, player, new Vector2(), new int[4]).shoot();

		Enemy enemy = new EnemyShip1(player.x, player.y + 300, play);
		enemy.phi = 0;
		new GunRocket(bullets, enemy, new Vector2(), new int[4]).shoot();
		// 30 updates of 0.016 s each, about half a second, let both rockets turn toward their
		// targets.
		for (int i = 0; i < 30; i++)
			for (Bullet b : bullets) b.update(0.016f);
		assertTrue("turned right, to the nearest enemy", bullets.get(0).x > player.x + 20);
		assertTrue("turned down, to the player", bullets.get(1).y < enemy.y - 20);
	}
}
