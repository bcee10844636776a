/*
 * Checks two time rules on fresh save data, with all times in seconds. GetBonusDayCount should
 * return the day index of a due daily bonus, or -1 once that day has been claimed. The limited
 * sale should show, with a timer of about 48 hours, and end 48 hours after the first start, which
 * is rewritten in the saved preferences to simulate the passing time.
 */
package com.jalnolia.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

public class PlatformUtilTest {
	@Test
	public void dailyBonusOncePerDay() throws Exception {
		GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				GdxTest.freshSave();
				// Rounds the first start down to the start of its day. A start of 100000 gives
				// 86400.
				long day = Setting.getFirstStartTime() / 86400 * 86400;
				// The last second of the first day gives 0 before any claim and -1 after one. The
				// next day's first second gives 1, and a second claim then moves the same pattern
				// one day on.
				assertEquals(0, PlatformUtil.GetBonusDayCount(day + 86399));
				Setting.addDaliyTimes();
				assertEquals(-1, PlatformUtil.GetBonusDayCount(day + 86399));
				assertEquals(1, PlatformUtil.GetBonusDayCount(day + 86400));
				Setting.addDaliyTimes();
				assertEquals(-1, PlatformUtil.GetBonusDayCount(day + 86400 * 2 - 1));
				assertEquals(2, PlatformUtil.GetBonusDayCount(day + 86400 * 2));
				GdxTest.freshSave();
			}
		});
	}

	@Test
	public void limitSaleEndsAfter48Hours() throws Exception {
		GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				GdxTest.freshSave();
				TimeHandle timeHandle = TimeHandle.getInstance();
				assertFalse(timeHandle.isDone());
				// The timer is expected to read 47 or 48 hours.
				assertTrue(timeHandle.getInitTimeStr().matches("4[78]:\\d\\d:\\d\\d"));
				Setting.checkLimitSale();
				assertTrue(Setting.showLimitSale);
				Preferences prefs = Gdx.app.getPreferences("stickman");
				// One second more than 48 hours before the server time. It is written into the
				// saved data string and reloaded by Setting.init, so the sale should count as
				// over.
				long start = PlatformUtil.getServerTime() - 48 * 3600 - 1;
				prefs.putString("data", prefs.getString("data").replaceAll("firstStartTime: *\\d+", "firstStartTime: " + start));
				Setting.init();
				assertEquals(start, Setting.getFirstStartTime());
				timeHandle.update(null);
				assertTrue(timeHandle.isDone());
				assertEquals("00:00:00", timeHandle.getLeftTime());
				Setting.checkLimitSale();
				assertFalse(Setting.showLimitSale);
				// Restores fresh data and recomputes showLimitSale so that the flag does not stay
				// false after this test.
				GdxTest.freshSave();
				Setting.checkLimitSale();
			}
		});
	}
}
