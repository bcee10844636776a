/*
 * Supplies the current time in whole seconds and works out which daily bonus, if any, is due.
 */
package com.jalnolia.utils;

import com.jalnolia.stickman.asset.Setting;

public class PlatformUtil {
	/** Coins of the daily bonus, day 0 to 6 of the row. */
	public static final int[] BONUS = { 100, 150, 200, 300, 400, 500, 800 };

	/** Seconds; on the desktop its own clock stands in for the time server. */
	public static long getServerTime() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * One bonus per day (UTC) since the first start: -1 while the claims outnumber the days passed
	 * (today's is taken), else the day of the 7-day row that is due. A missed day can be claimed later.
	 */
	public static int GetBonusDayCount(long seconds) {
		int times = Setting.getDaliyTimes();
		// Example: with the first start on day 100 and now on day 103, 3 days have passed. With 3
		// claims, 3 < 3 is false, so day 3 of the row is due; with 4 claims it returns -1.
		return seconds / 86400 - Setting.getFirstStartTime() / 86400 < times ? -1 : times % BONUS.length;
	}
}
