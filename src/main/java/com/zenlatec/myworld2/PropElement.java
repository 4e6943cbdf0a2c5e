/*
 * Describes one upgradeable shop item whose level is stored in preferences under "prop" plus its
 * type number, with 0 when absent. The level indexes the per-level effect arrays and the price
 * arrays. Each price array is one shorter than its param array, so price[level] is the cost of the
 * next upgrade and the last level has none. upgrade writes level + 1 and flushes at once.
 */
package com.zenlatec.myworld2;

public class PropElement {

	static final String PROP = "prop";
	static final int shield = 1, bullet = 2, fast_shoe = 3,
			jump_shoe = 4, addtime = 5, addlife = 6, magnetic = 7;
	/**
	 * Effect per level, index = level; shown as seconds except bullet and addlife, which are
	 * counts.
	 */
	static final int[] shield_param = { 6, 7, 8, 9, 10, 11 }, bullet_param = {
			3, 5, 7, 9, 11 }, fast_shoe_param = { 6, 8, 10, 12 }, jump_shoe_param = {
			6, 10, 14, 18 }, addtime_param = { 5, 15, 20, 25, 30 }, addlife_param = {
			2, 3, 4, 5, 6, 7 }, magnetic_param = { 6, 7, 8, 9, 10, 11 };

	/**
	 * Example: shield level 4 costs 6000 to reach level 5, its maximum (6 params - 1).
	 */
	static final int[] shield_price = { 1200, 2400, 3600, 4800, 6000},
			bullet_price = { 1500, 3000, 4500, 6000},
			fast_shoe_price = { 500, 1000, 1500},
			jump_shoe_price = { 600, 1000, 1500},
			addtime_price = {1500, 3000, 6000, 9000 },
			addlife_price = {1500, 3000, 5000, 7000, 9500},
			magnetic_price = {1200, 1800, 2400, 3000, 3600};

	int mType;

	public PropElement(int propType) {
		mType = propType;
	}

	public int getCurrentLevel() {
		// For shield (type 1) the key is "prop1".
		return Settings.prefs.getInteger(PROP + mType, 0);
	}

	public int getPrice() {
		// At the top level no upgrade remains, so the price is 0 rather than an index past the
		// array.
		if (isMaxLevel()) {
			return 0;
		}
		int level = getCurrentLevel();
		switch (mType) {
		case shield:
			return shield_price[level];
		case bullet:
			return bullet_price[level];
		case fast_shoe:
			return fast_shoe_price[level];
		case jump_shoe:
			return jump_shoe_price[level];
		case addtime:
			return addtime_price[level];
		case addlife:
			return addlife_price[level];
		case magnetic:
			return magnetic_price[level];
		default:
			break;
		}
		return 0;
	}

	public void upgrade() {
		if (!isMaxLevel()) {
			// The flush saves the new level immediately, so it persists even if the game exits
			// right after.
			Settings.prefs.putInteger(PROP + mType, getCurrentLevel() + 1);
			Settings.prefs.flush();
		}
	}

	public static int getPropLevel(int type) {
		return Settings.prefs.getInteger(PROP + type, 0);
	}

	public static int getParam(int type) {
		return getParam(type, getPropLevel(type));
	}

	public static int getParam(int type, int level) {
		switch (type) {
		case shield:
			return shield_param[level];
		case bullet:
			return bullet_param[level];
		case fast_shoe:
			return fast_shoe_param[level];
		case jump_shoe:
			return jump_shoe_param[level];
		case addtime:
			return addtime_param[level];
		case addlife:
			return addlife_param[level];
		case magnetic:
			return magnetic_param[level];
		default:
			break;
		}
		return 0;
	}

	public String getParamString() {
		int param = getParam(mType, getCurrentLevel());
		if (mType == bullet || mType == addlife) {
			return param + "";
		}
		return param + "s";
	}

	public String getNextParamString() {
		// Reads the value one level above the current one, the effect the next upgrade would give.
		int param = getParam(mType, getCurrentLevel() + 1);
		if (mType == bullet || mType == addlife) {
			return param + "";
		}
		return param + "s";
	}

	public boolean isMaxLevel() {
		return getCurrentLevel() >= getMaxLevel();
	}

	/**
	 * Unknown types return 0 and so count as maxed: their price is 0 and upgrade does nothing.
	 */
	public int getMaxLevel() {
		switch (mType) {
		case shield:
			return shield_param.length - 1;
		case bullet:
			return bullet_param.length - 1;
		case fast_shoe:
			return fast_shoe_param.length - 1;
		case jump_shoe:
			return jump_shoe_param.length - 1;
		case addtime:
			return addtime_param.length - 1;
		case addlife:
			return addlife_param.length - 1;
		case magnetic:
			return magnetic_param.length - 1;
		default:
			break;
		}
		return 0;
	}
}
