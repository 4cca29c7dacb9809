/*
 * Holds the money, the hardcoreness count and the upgrade levels, and prices the next purchase.
 * Level arrays are handed out by reference, so the guns and callers of UpgradeItem work on the
 * same arrays. An item is named by a string: any name other than the three weapons means the ship
 * array, with type picking the index. Prices grow with the level and stop at the maximum.
 */
package com.welveria.player;

import java.io.Serializable;

/**
 * What the player owns and has upgraded, and the money. Written to the save with the level and
 * the HP. Weapon levels are indexed 0 SPD, 1 DMG, 2 RATE, as the guns read them; a weapon not yet
 * bought has no levels. Ship items are 0 SPD (engine), 1 DEF (armour) and 2 LUCK.
 */
public class PlayerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	static final int WEAPON_MAXLEVEL = 5;
	static final int SHIP_MAXLEVEL = 5;
	/** Each next level costs its base price times the level it reaches. */
	static final int LASER_UPGRADE_PRICE = 50;
	static final int PLASMA_UPGRADE_PRICE = 80;
	static final int ROCKET_UPGRADE_PRICE = 120;
	static final int ENGINE_UPGRADE_PRICE = 60;
	static final int ARMOR_UPGRADE_PRICE = 80;
	static final int LUCK_UPGRADE_PRICE = 70;
	static final int PLASMA_PRICE = 300;
	static final int ROCKET_PRICE = 600;

	private int money = 0;
	private int hardcoreness = 0;
	private int[] laser = new int[4];
	private int[] plasma = null;
	private int[] rocket = null;
	private int[] ship = new int[3];

	public void Deposit(int amount) {
		money += amount;
	}

	public void Withdraw(int amount) {
		// Withdraw does not check the balance itself.
		money -= amount;
	}

	public int GetMoney() {
		return money;
	}

	/** How many times the whole level list has been finished. */
	public int getHardcoreness() {
		return hardcoreness;
	}

	public void MoreHardcoreness() {
		hardcoreness++;
	}

	public int[] GetLaserLevels() {
		return laser;
	}

	public int[] GetPlasmaLevels() {
		return plasma;
	}

	public int[] GetRocketLevels() {
		return rocket;
	}

	public int GetEngineLevel() {
		return ship[0];
	}

	public int GetArmorLevel() {
		return ship[1];
	}

	public int GetLuckLevel() {
		return ship[2];
	}

	private int[] levels(String item) {
		if (item.equals("laser")) return laser;
		if (item.equals("plasma")) return plasma;
		// Any other name, not only "ship", selects the ship levels.
		if (item.equals("rocket")) return rocket;
		return ship;
	}

	private int basePrice(String item, int type) {
		if (item.equals("laser")) return LASER_UPGRADE_PRICE;
		if (item.equals("plasma")) return PLASMA_UPGRADE_PRICE;
		if (item.equals("rocket")) return ROCKET_UPGRADE_PRICE;
		// Ship items share one array, so type picks their price.
		return type == 0 ? ENGINE_UPGRADE_PRICE : type == 1 ? ARMOR_UPGRADE_PRICE : LUCK_UPGRADE_PRICE;
	}

	/** The price of the item's next level; Integer.MAX_VALUE once it is at the top. */
	public int ItemGetNextPrice(String item, int type) {
		// The weapon must already be bought, because levels(item) is null before BuyWeapon.
		int level = levels(item)[type];
		int max = levels(item) == ship ? SHIP_MAXLEVEL : WEAPON_MAXLEVEL;
		if (level >= max) return Integer.MAX_VALUE;
		// Example: laser DMG at level 2 costs 50 × 3 = 150, and at level 5 the price is
		// Integer.MAX_VALUE.
		return basePrice(item, type) * (level + 1);
	}

	public void UpgradeItem(String item, int type) {
		// UpgradeItem does not check the maximum itself.
		levels(item)[type]++;
	}

	public int WeaponGetPrice(String weapon) {
		return weapon.equals("plasma") ? PLASMA_PRICE : ROCKET_PRICE;
	}

	public void BuyWeapon(String weapon) {
		// Any name other than "plasma" buys the rocket. The new array starts every level at 0, so
		// buying again resets the levels.
		if (weapon.equals("plasma")) plasma = new int[4];
		else rocket = new int[4];
	}
}
