/*
 * Checks the shop and the pause overlay in a game started fresh for each test. Shop buttons are
 * found by walking the overlay's GUI objects by class name and reading their fields reflectively.
 * They are then tapped through Host.tapButton with the shop as the state that holds the panel
 * offset. Purchases are checked on PlayerInfo's levels and money. Pausing, whether by Back or by
 * the app going to the background, is checked on the overlay shown. The number of managed shader
 * programs is checked to see that overlays free what they make.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.torbeno.main.Game;
import com.welveria.game.PlayState;
import com.welveria.gui.KillOverlay;
import com.welveria.gui.MessageBox;
import com.welveria.gui.PauseOverlay;
import com.welveria.gui.ShopWindow;
import com.welveria.menu.MenuState;
import com.welveria.player.PlayerInfo;
import com.welveria.resources.ResourceMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class ShopPauseTest {
	Host host = new Host();
	PlayState play;
	PlayerInfo info;

	@Before
	public void newGame() {
		play = host.startPlaying();
		info = play.getPlayer().getInfo();
	}

	private ShopWindow openShop() {
		// The top right corner opens the shop; the extra frame lets the overlay be drawn once
		// before buttons are looked up.
		host.tap(795, 5);
		host.frames(1);
		return (ShopWindow) host.overlay();
	}

	/** The shop's button for an item ("laser" 0 is SPD+) or, with type -1, for buying a weapon. */
	private void tapShop(ShopWindow shop, String item, int type) {
		@SuppressWarnings("unchecked")
		List<ShopWindow.GUIObject> objects = (List<ShopWindow.GUIObject>) Host.field(shop, "guiobjs");
		for (ShopWindow.GUIObject g : objects) {
			String name = g.getClass().getSimpleName();
			// Type -1 matches a BuyGunButton by its wpn field; any other type matches a
			// PricedLabelButton by its item and itmtype fields. The first match is tapped.
			if (type < 0 ? name.equals("BuyGunButton") && Host.field(g, "wpn").equals(item)
					: name.equals("PricedLabelButton") && Host.field(g, "item").equals(item)
							&& (Integer) Host.field(g, "itmtype") == type) {
				host.tapButton(shop, (ShopWindow.LabeledButton) g);
				return;
			}
		}
		// No matching button fails the test.
		throw new AssertionError("no button for " + item + " " + type);
	}

	@Test
	public void theShopSellsUpgradesAndWeaponsAndRefusesWhatIsTooDear() {
		// iznoob2 is not stored on a fresh install, so the default of true is read.
		assertTrue(host.activity.getSharedPreferences("myprefz", 0).getBoolean("iznoob2", true));
		info.Deposit(1000);
		ShopWindow shop = openShop();
		assertNotNull(shop);
		assertFalse("the shop hint goes after the first visit",
				host.activity.getSharedPreferences("myprefz", 0).getBoolean("iznoob2", true));

		// The price is read before buying, so the check after the tap can show the money fell by
		// exactly that amount.
		int money = info.GetMoney(), price = info.ItemGetNextPrice("laser", 0);
		tapShop(shop, "laser", 0);
		assertEquals(1, info.GetLaserLevels()[0]);
		assertEquals(money - price, info.GetMoney());
		assertTrue("prices rise with the level", info.ItemGetNextPrice("laser", 0) > price);
		// The hit leaves HP below the maximum, so the DEF+ check can see the HP rise by the same
		// amount as the maximum.
		play.getPlayer().hit(100);
		float hp = play.getPlayer().getHP(), hpmax = play.getPlayer().getHPMax();
		tapShop(shop, "ship", 1);
		assertEquals(1, info.GetArmorLevel());
		float more = play.getPlayer().getHPMax() - hpmax;
		assertTrue("DEF+ raises the HP maximum", more > 0);
		assertEquals("and the HP with it", hp + more, play.getPlayer().getHP(), 0.01);

		money = info.GetMoney();
		assertNull(info.GetPlasmaLevels());
		tapShop(shop, "plasma", -1);
		assertNotNull(info.GetPlasmaLevels());
		assertEquals(money - info.WeaponGetPrice("plasma"), info.GetMoney());
		tapShop(shop, "plasma", 1);
		assertEquals("the plasma row is there", 1, info.GetPlasmaLevels()[1]);

		money = info.GetMoney();
		tapShop(shop, "rocket", -1);
		// The money left after the plasma purchases is below the rocket's price, so the weapon
		// stays unbought and no money is taken.
		assertNull("too dear", info.GetRocketLevels());
		assertEquals(money, info.GetMoney());

		ShopWindow.Label x = null;
		@SuppressWarnings("unchecked")
		List<ShopWindow.GUIObject> objects = (List<ShopWindow.GUIObject>) Host.field(host.overlay(), "guiobjs");
		for (ShopWindow.GUIObject g : objects)
			if (g.getClass().getSimpleName().equals("ExitButton")) x = (ShopWindow.Label) g;
		float xx = (Float) Host.field(x, "x"), xy = (Float) Host.field(x, "y");
		// The point 5 units right of the label's origin and 10 below it, moved by the shop panel's
		// offset and converted to touch pixels.
		host.tap((xx + 5 + shop.SHOP_MENUX) / Game.SCR2REAL, (500 - xy + 10 - shop.SHOP_MENUY) / Game.SCR2REAL);
		assertNull("x closes the shop", host.overlay());

		openShop();
		host.key(KeyEvent.KEYCODE_BACK);
		assertNull("Back closes the shop", host.overlay());
	}

	@Test
	public void topLevelsShowMaxAndCannotBeBought() {
		info.Deposit(100000);
		for (int i = 0; i < 5; i++) info.UpgradeItem("laser", 2);
		// At level 5 the next price is Integer.MAX_VALUE, which no amount of money can pay.
		assertEquals(Integer.MAX_VALUE, info.ItemGetNextPrice("laser", 2));
		ShopWindow shop = openShop();
		int money = info.GetMoney();
		tapShop(shop, "laser", 2);
		assertEquals(5, info.GetLaserLevels()[2]);
		assertEquals(money, info.GetMoney());
	}

	@Test
	public void aTouchBeforeTheShopIsFirstDrawnBuysNothingAndKeepsItOpen() {
		int money = info.GetMoney();
		// No frame runs between these touches: the up opens the shop, and the down at 354, 86
		// comes before the shop has been drawn.
		host.touch(MotionEvent.ACTION_DOWN, 795, 5);
		host.touch(MotionEvent.ACTION_UP, 795, 5);
		host.touch(MotionEvent.ACTION_DOWN, 354, 86);
		assertTrue(host.overlay() instanceof ShopWindow);
		assertEquals(money, info.GetMoney());
	}

	@Test
	public void theOverlaysFreeTheirBatchesAndRenderersWhenLeft() {
		// The count before any overlay is opened. Pause must add shaders, and leaving each overlay
		// must bring the count back to this number.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(ShaderProgram.getNumManagedShaderPrograms() > shaders);
		host.tapButton("buttonresume");
		assertEquals("pause", shaders, ShaderProgram.getNumManagedShaderPrograms());

		play.getPlayer().hit(play.getPlayer().getHP());
		host.frames(1);
		assertTrue(host.overlay() instanceof KillOverlay);
		// The welcome flag is set again, so the restart shows the message box and its shaders are
		// counted too.
		host.activity.getSharedPreferences("myprefz", 0).edit().putBoolean("iznoob", true).commit();
		host.tapButton("buttonrestart");
		assertTrue(host.runUntil(() -> host.overlay() instanceof MessageBox, 1));
		host.tap(400, 240);
		assertNull(host.overlay());
		assertEquals("game over and the welcome", shaders, ShaderProgram.getNumManagedShaderPrograms());
	}

	@Test
	public void backOrTheAppsPauseOpenThePauseOverlayWithResumeAndExit() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.overlay() instanceof PauseOverlay);
		host.tapButton("buttonresume");
		assertNull(host.overlay());

		host.pause();
		// The app going to the background opens the pause overlay, and resuming does not close it.
		assertTrue(host.overlay() instanceof PauseOverlay);
		host.resume();
		host.tapButton("buttonexit");
		assertTrue(host.screen() instanceof MenuState);
		assertNull(host.overlay());
		assertNotNull("the save brings CONTINUE", Host.field(host.screen(), "buttoncontinue"));
	}

	@Test
	public void backFromTheBackgroundResourcesLoadAgainAndPlayGoesOn() {
		ResourceMan before = Game.res;
		host.pause();
		host.resume();
		// Coming back from the background loads a new set of resources.
		assertNotSame(before, Game.res);
		assertTrue(host.overlay() instanceof PauseOverlay);
		host.tapButton("buttonresume");

		float x = play.getPlayer().x;
		host.drag(790, 240, 790, 240, 1);
		assertTrue(play.getPlayer().x > x + 100);
		// Play goes on after the reload: the ship moves, and enemies appear within 3 s.
		assertTrue(host.runUntil(() -> !play.getEnemies().isEmpty(), 3));
	}
}
