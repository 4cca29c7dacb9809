/*
 * Checks PlayerInfo's ownership and pricing rules: a new player holds laser levels only until a
 * weapon is bought, and each item's next price climbs with every upgrade until its max level,
 * where it turns into Integer.MAX_VALUE, while other items keep their levels.
 */
package com.welveria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerInfoTest {
	@Test
	public void aNewPlayerOwnsTheLaserOnly() {
		PlayerInfo info = new PlayerInfo();
		assertNotNull(info.GetLaserLevels());
		assertNull(info.GetPlasmaLevels());
		assertNull(info.GetRocketLevels());
		info.BuyWeapon("rocket");
		assertNotNull(info.GetRocketLevels());
		assertNull(info.GetPlasmaLevels());
	}

	@Test
	public void pricesRiseWithEachLevelUpToMax() {
		PlayerInfo info = new PlayerInfo();
		int last = 0;
		// Each pass reads the price before upgrading, so the last price checked is for the top
		// level itself.
		for (int level = 0; level < PlayerInfo.WEAPON_MAXLEVEL; level++) {
			int price = info.ItemGetNextPrice("laser", 1);
			assertTrue(price > last);
			last = price;
			info.UpgradeItem("laser", 1);
		}
		// Integer.MAX_VALUE is the price that marks an item as fully upgraded.
		assertEquals(Integer.MAX_VALUE, info.ItemGetNextPrice("laser", 1));
		assertEquals("other items keep their own levels", 0, info.GetLaserLevels()[0]);
		for (int level = 0; level < PlayerInfo.SHIP_MAXLEVEL; level++)
			info.UpgradeItem("ship", 2);
		assertEquals(Integer.MAX_VALUE, info.ItemGetNextPrice("ship", 2));
		assertTrue(info.ItemGetNextPrice("ship", 0) < Integer.MAX_VALUE);
		// Ship item 2 is what GetLuckLevel reports, and raising it leaves the engine level at
		// zero.
		assertEquals(PlayerInfo.SHIP_MAXLEVEL, info.GetLuckLevel());
		assertEquals(0, info.GetEngineLevel());
	}
}
