/*
 * Every setter changes the in-memory SettingData and then writes all of it back as JSON and
 * flushes, so each change is stored before the call returns. init must run before any other call:
 * it reads the stored string and starts from fresh data when parsing gives null. The public flags
 * at the top are runtime switches and are not part of the saved data.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.TimeHandle;

/** Static facade over the saved SettingData: Preferences "stickman", key "data", saved after every change. */
public class Setting {
	/**
	 * These flags are only held in memory; save writes data alone. showLimitSale is recomputed by
	 * checkLimitSale.
	 */
	public static boolean unLockAllLevel, showBidAd, showDaliyLimitDialog = true, showLimitSale;
	private static Preferences prefs;
	private static SettingData data;

	public static void init() {
		prefs = Gdx.app.getPreferences("stickman");
		data = new Json().fromJson(SettingData.class, prefs.getString("data", ""));
		if (data == null)
			resetData();
	}

	/**
	 * Writes the whole data object each time, not just the field that changed.
	 */
	private static void save() {
		prefs.putString("data", data.toJsonString());
		prefs.flush();
	}

	/** Starts over with a new SettingData, whose selected car becomes the one in use. */
	public static void resetData() {
		data = new SettingData();
		// Only resetData copies the saved car into VehicleConfig.CARID; setCarId changes only the
		// saved data.
		VehicleConfig.CARID = data.getCarid();
		save();
	}

	/**
	 * Getters read memory only; nothing is read back from Preferences after init.
	 */
	public static boolean isMusicOn() {
		return data.isMusicOn();
	}

	public static void setMusicOn(boolean on) {
		data.setMusicOn(on);
		save();
	}

	public static boolean isSoundOn() {
		return data.isSoundOn();
	}

	public static void setSoundOn(boolean on) {
		data.setSoundOn(on);
		save();
	}

	public static boolean isNotifactionOn() {
		return data.isNotifactionOn();
	}

	public static void setNotifactionOn(boolean on) {
		data.setNotifactionOn(on);
		save();
	}

	public static boolean isAdFree() {
		return data.isAdFree();
	}

	public static int getReloId() {
		return data.getReloId();
	}

	public static int getCoins() {
		return data.getCoins();
	}

	/**
	 * val may be negative, which is how SavemeDialog pays for a continue.
	 */
	public static void addCoins(int val) {
		data.addCoins(val);
		save();
	}

	public static int getCarId() {
		return data.getCarid();
	}

	public static void setCarId(int id) {
		data.setCarid(id);
		save();
	}

	/** stat: 0 speed, 1 fuel, 2 turn; 0 = locked. */
	public static int getCarLevel(int car, int stat) {
		return data.getCarLevel(car)[stat];
	}

	public static void setCarLevel(int car, int stat, int level) {
		data.getCarLevel(car)[stat] = level;
		save();
	}

	public static boolean isCarUnLocked(int car) {
		return getCarLevel(car, 0) > 0;
	}

	public static void unLockCar(int car) {
		int[] levels = data.getCarLevel(car);
		// Unlocking sets all three stats to level 1 at once.
		levels[0] = levels[1] = levels[2] = 1;
		save();
	}

	/** The lowest locked car the coins can buy, else Integer.MAX_VALUE. */
	public static int getUnlockCar() {
		for (int i = 0; i < CarDataLoader.carDatas.size; i++)
			if (!isCarUnLocked(i) && CarDataLoader.carDatas.get(i).get(1).cost[0] <= getCoins())
				return i;
		return Integer.MAX_VALUE;
	}

	public static boolean isLevelUnlocked(int chapter, int level) {
		return data.isLevelUnlocked(chapter, level);
	}

	/** True when the level was locked and is now open. */
	public static boolean unLockLevel(int chapter, int level) {
		boolean unlocked = data.unLockLevel(chapter, level);
		// Saves whether or not the level actually changed.
		save();
		return unlocked;
	}

	public static int getHighestScore(int mode, int id) {
		return data.getHighestScore(mode, id);
	}

	public static void setScore(int mode, int id, int score) {
		data.setScore(mode, id, score);
		save();
	}

	public static boolean isTutorialFinished(int id) {
		return data.isFinishTutorial(id);
	}

	public static void finishTutorial(int id) {
		data.finishTutorial(id);
		save();
	}

	/**
	 * The sense is inverted: true means the tutorial has not been passed.
	 */
	public static boolean checkTutorial_notpassTutorial() {
		return !data.isFinish_tutorial();
	}

	public static int getSettleTutorialTimes() {
		return data.getSettleTutorialTimes();
	}

	/** One-way: once passed, failures offer saveme. */
	public static void setFinish_tutorial(boolean finish) {
		data.setFinish_tutorial(finish);
		save();
	}

	public static void addSettleTutorialTimes() {
		data.addSettleTutorialTimes();
		save();
	}

	public static boolean isFinish_level() {
		return data.isFinish_level();
	}

	public static void setFinish_level(boolean finish_level) {
		data.setFinish_level(finish_level);
		save();
	}

	public static boolean isBuycar() {
		return data.isBuycar();
	}

	public static void setBuycar(boolean buycar) {
		data.setBuycar(buycar);
		save();
	}

	public static boolean isUpgrade_car() {
		return data.isUpgrade_car();
	}

	public static void setUpgrade_car(boolean upgrade_car) {
		data.setUpgrade_car(upgrade_car);
		save();
	}

	public static boolean isGet_crashbonus() {
		return data.isGet_crashbonus();
	}

	public static void setGet_crashbonus(boolean get_crashbonus) {
		data.setGet_crashbonus(get_crashbonus);
		save();
	}

	public static int getAchieveId() {
		return data.getAchieveId();
	}

	public static void addAchieveId() {
		data.addAchieveId();
		save();
	}

	public static int getKill() {
		return data.getKill();
	}

	public static void addKill() {
		data.addKill();
		save();
	}

	public static boolean isMoreGame() {
		return data.isMoreGame();
	}

	public static void setMoreGame(boolean ismoreGame) {
		data.setIsMoreGame(ismoreGame);
		save();
	}

	public static int getPlayTimes() {
		return data.getPlayTime();
	}

	public static void addPlayTimes() {
		data.addPlayTimes();
		save();
	}

	public static int getDaliyTimes() {
		return data.getDaliyTimes();
	}

	public static void addDaliyTimes() {
		data.addDaliyTimes();
		save();
	}

	public static long getFirstStartTime() {
		return data.getFirstStartTime();
	}

	public static boolean isRated() {
		return data.isRated();
	}

	public static void rate() {
		data.rate();
		save();
	}

	/** The sale shows while not bought (SettingData's limit sale flag) and its countdown runs. */
	public static void checkLimitSale() {
		// Call this after a purchase or when the countdown may have ended; otherwise showLimitSale
		// keeps its old value.
		showLimitSale = !data.isLimitSale() && !TimeHandle.getInstance().isDone();
	}

	/** The sale dialog shows by itself once a day (UTC), while the sale is on. */
	public static boolean isShowDailyLimitSale(long now) {
		// Compares whole days since the epoch, so now must be in seconds like the stored time.
		// E.g. now 172800 and a stored 100000 give days 2 and 1, so it shows; after
		// setDailyLimitShowTime(now) it stays hidden until day 3.
		return showLimitSale && now / 86400 != data.getDailyLimitShowTime() / 86400;
	}

	public static void setDailyLimitShowTime(long time) {
		data.setDailyLimitShowTime(time);
		save();
	}
}
