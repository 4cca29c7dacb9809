/*
 * Checks launch and the menu on a fresh install. A launch must set the ad key, sign in to Play
 * Games, load the textures and fill the cache, and a relaunch must read the cache back instead of
 * writing it again. The menu's last three icons must open the achievements screen, the
 * leaderboards screen and an ad, and Back must quit with code 0. The welcome box must show in the
 * first game only. Each test clears the static records first and then launches the activity
 * itself.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.torbeno.main.Game;
import com.welveria.game.PlayState;
import com.welveria.gui.MessageBox;
import com.welveria.gui.ShopWindow;
import com.welveria.menu.MenuState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LaunchAndMenuTest {
	Host host = new Host();

	@Before
	public void newInstall() {
		Host.newInstall();
	}

	@Test
	public void launchSignsInLoadsAndCachesResourcesAndShowsTheMenu() {
		host.start();
		assertTrue(host.screen() instanceof MenuState);
		assertNotNull(Appodeal.appKey);
		assertTrue(host.activity.getSignedInGPGS());
		assertNotNull(Game.res.tex_shoplvlfont);
		// a PNG per SVG and the two starfields
		File[] cached = host.activity.getCacheDir().listFiles();
		assertEquals(32, cached.length);

		// Every cached file gets an old timestamp; any file written again during the relaunch
		// would get a new time and fail the check below.
		for (File f : cached) f.setLastModified(1000);
		host.restart();
		for (File f : host.activity.getCacheDir().listFiles())
			assertEquals("read back, not made again: " + f.getName(), 1000, f.lastModified());
	}

	@Test
	public void menuIconsOpenThePlayGamesScreensAndTheAdAndBackQuits() {
		host.start();
		MenuState menu = (MenuState) host.screen();
		assertNull("no save, no CONTINUE", Host.field(menu, "buttoncontinue"));

		@SuppressWarnings("unchecked")
		List<ShopWindow.GUIObject> objects = (List<ShopWindow.GUIObject>) Host.field(menu, "guiobjs");
		String[] opened = new String[2];
		for (int i = 0; i < 3; i++) {
			// The icons are taken as the last three GUI objects, in order: achievements,
			// leaderboards, then the ad, which starts no screen.
			ShopWindow.IMGButton icon = (ShopWindow.IMGButton) objects.get(objects.size() - 3 + i);
			float y = (Float) Host.field(icon, "y");
			// The same conversion as Host.tapButton, with no offset because the menu has none.
			host.tap((icon.x + icon.w / 2) / Game.SCR2REAL, (500 - y - icon.h / 2) / Game.SCR2REAL);
			if (i < 2) opened[i] = host.startedScreen();
		}
		assertEquals(Achievements.ACTION_SHOW, opened[0]);
		assertEquals(Leaderboards.ACTION_SHOW, opened[1]);
		assertEquals(1, Appodeal.shown);

		// Back on the menu quits the game; a second of frames lets the quit reach System.exit,
		// which trapExit turns into the code returned here.
		Integer exit = Host.trapExit(() -> {
			host.key(KeyEvent.KEYCODE_BACK);
			host.seconds(1);
		});
		assertEquals(Integer.valueOf(0), exit);
	}

	@Test
	public void theWelcomeShowsInTheFirstGameOnlyAndATapClosesIt() {
		host.start();
		host.tapButton("buttonnew");
		assertTrue(host.runUntil(() -> host.overlay() instanceof MessageBox, 5));
		assertTrue(host.screen() instanceof PlayState);
		assertEquals("LEVEL 1", host.levelName());
		// A tap in the middle of the screen closes the welcome box, and the tap's frames have
		// already run by the next line.
		host.tap(400, 240);
		assertNull(host.overlay());

		host.key(KeyEvent.KEYCODE_BACK);
		host.tapButton("buttonexit");
		host.newGame();
		// The first game already showed the welcome, so the second one, reached through pause,
		// exit and NEW GAME, must stay without the box for 2 s.
		assertFalse(host.runUntil(() -> host.overlay() instanceof MessageBox, 2));
	}
}
