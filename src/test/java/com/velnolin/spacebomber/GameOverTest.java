/*
 * Checks what a game over does, with Host driving the real activity. The first test shoots the
 * player's HP to zero and runs a frame. It then reads the overlay, the save flag, the posted best
 * score and the ad count, taps restart, and finally leaves to the menu. The second test finishes
 * two levels with purchases made between them, relaunches the app and taps CONTINUE. It compares
 * the restored player with the numbers noted just before the last level change. Each test starts
 * from newGame, which clears the static records and opens level 1 as a returning player.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.games.Games;
import com.welveria.game.PlayState;
import com.welveria.gui.KillOverlay;
import com.welveria.menu.MenuState;
import com.welveria.player.Player;
import com.welveria.player.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class GameOverTest {
	Host host = new Host();
	PlayState play;

	@Before
	public void newGame() {
		play = host.startPlaying();
	}

	@Test
	public void gameOverDeletesTheSavePostsTheScoreShowsAnAdAndRestarts() {
		Player player = play.getPlayer();
		player.getInfo().Deposit(123);
		// Noted after the deposit, so money includes the 123; the best score posted at the game
		// over must equal this value.
		int money = player.getInfo().GetMoney();
		assertTrue(PlayState.canLoad());
		player.hit(player.getHP());
		// A second hit after HP has reached zero must not start a second game over; the ad count
		// of exactly 1 below checks that.
		player.hit(10);
		host.frames(1);
		assertTrue(host.overlay() instanceof KillOverlay);
		assertFalse(PlayState.canLoad());
		assertEquals(Integer.valueOf(money), Games.bestScore);
		assertEquals("one game over, one ad", 1, Appodeal.shown);

		host.tapButton("buttonrestart");
		assertNull(host.overlay());
		assertEquals("LEVEL 1", host.levelName());
		assertEquals(player.getHPMax(), player.getHP(), 0);
		// money held the 123 deposit, so money - 123 is what the game began with: the restart
		// drops what was earned in the lost game.
		assertEquals(money - 123, player.getInfo().GetMoney());

		player.hit(player.getHP());
		host.frames(1);
		// After the second game over, Back leaves for the menu; the save was deleted, so the menu
		// has no CONTINUE field.
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.screen() instanceof MenuState);
		assertNull("no save, no CONTINUE", Host.field(host.screen(), "buttoncontinue"));
	}

	@Test
	public void continueBringsBackLevelMoneyUpgradesAndHp() {
		Player player = play.getPlayer();
		host.finishLevel();
		PlayerInfo info = player.getInfo();
		info.Deposit(70);
		info.UpgradeItem("ship", 1);
		info.BuyWeapon("rocket");
		info.UpgradeItem("rocket", 2);
		player.notifyShipUpgrade();
		player.hit(700);
		// HP and money are noted before the second finishLevel, because the save is written when a
		// level starts and the relaunch restores level 3 from it.
		float hp = player.getHP();
		int money = info.GetMoney();
		host.finishLevel();

		host.restart();
		host.tapButton("buttoncontinue");
		// Waits up to 3 seconds of game time for play to show with no overlay; the load also runs
		// through the game's own threads.
		assertTrue(host.runUntil(() -> host.screen() instanceof PlayState && host.overlay() == null, 3));
		assertEquals("LEVEL 3", host.levelName());
		Player restored = host.play().getPlayer();
		info = restored.getInfo();
		assertEquals(money, info.GetMoney());
		assertEquals(1, info.GetArmorLevel());
		// The third slot of the rocket levels holds the upgrade of type 2 bought above, so a
		// single purchase shows as 1.
		assertEquals(1, info.GetRocketLevels()[2]);
		assertEquals(hp, restored.getHP(), 0);
		// The old player's HP maximum already carries the armor upgrade, so equal maxima mean the
		// upgrade was restored and applied.
		assertEquals(player.getHPMax(), restored.getHPMax(), 0);
	}
}
