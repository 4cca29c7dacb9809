/*
 * Runs the game under Robolectric and checks that achievements unlock from play, survive a restart
 * through the preferences, are sent to the service again, and raise the money a new game starts
 * with. Games.unlocked is read as the service's list of unlocked ids.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.welveria.enemies.EnemyShip1;
import com.welveria.entities.Enemy;
import com.welveria.game.PlayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class AchievementsTest {
	static final String FIRST_KILL = "YOUR_ACHIEVEMENT_ID_KILLS_1";
	static final String KILLS_100 = "YOUR_ACHIEVEMENT_ID_KILLS_100";
	static final String FIRST_BOSS = "YOUR_ACHIEVEMENT_ID_FIRST_BOSS";

	Host host = new Host();

	@Before
	public void newInstall() {
		Host.newInstall();
	}

	private void kill(PlayState play, int n) {
		for (int i = 0; i < n; i++) {
			Enemy e = new EnemyShip1(0, 0, play);
			play.SpawnEnemy(e);
			// Each enemy takes damage equal to its HP at once, which is how every kill is produced
			// here.
			e.hit(e.getHP());
		}
	}

	private int startMoney() {
		host.start();
		host.returningPlayer();
		// This gives the baseline: the money a new game starts with before this run's
		// achievements.
		return host.newGame().getPlayer().getInfo().GetMoney();
	}

	@Test
	public void killsAndBossesUnlockAchievementsThatRaiseTheStartMoneyAcrossRuns() {
		int first = startMoney();
		PlayState play = host.play();
		kill(play, 1);
		assertTrue(Games.unlocked.contains(FIRST_KILL));
		for (int i = 0; i < 5; i++) host.finishLevel();
		host.finishLevel();
		assertTrue(Games.unlocked.contains(FIRST_BOSS));
		kill(play, 97);
		assertFalse(Games.unlocked.contains(KILLS_100));
		kill(play, 1);
		assertTrue("the 100th kill", Games.unlocked.contains(KILLS_100));
		// The player dies, ending the run before the app is reopened.
		play.getPlayer().hit(play.getPlayer().getHP());

		// The app opens again; the service forgot, the preferences didn't.
		Games.unlocked.clear();
		host.restart();
		// Three ids were unlocked in the first run, so the wait ends once all three are back on
		// the service.
		host.runUntil(() -> Games.unlocked.size() == 3, 1);
		assertEquals("sent to the service again on sign-in", 3, Games.unlocked.size());
		assertTrue(host.newGame().getPlayer().getInfo().GetMoney() > first);
	}

	@Test
	public void achievementsTheServiceHoldsAreTakenIn() {
		int first = startMoney();
		// Only the service holds this id. After one frame, the merge at creation must have added
		// it locally and raised the start money.
		Games.unlocked.add(FIRST_BOSS);
		host.restart();
		host.frames(1);
		assertTrue(host.newGame().getPlayer().getInfo().GetMoney() > first);
	}
}
