/*
 * Checks the saved settings on the game thread, starting from a fresh save. Written values survive
 * a reload through Setting.init. getUnlockCar gives the lowest locked car the coins can buy, or
 * Integer.MAX_VALUE when there is none.
 */
package com.jalnolia.stickman.asset;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.jalnolia.stickman.GdxTest;

import org.junit.Test;

public class SettingTest {
	@Test
	public void progressIsSavedAndReadBack() throws Exception {
		GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				GdxTest.freshSave();
				Setting.addCoins(100);
				Setting.unLockCar(3);
				Setting.setCarLevel(3, 1, 4);
				// every field is saved, even one equal to a new SettingData's (the first start time)
				assertTrue(Gdx.app.getPreferences("stickman").getString("data").contains("firstStartTime"));
				// init reads the stored settings back, so the asserts below check what was
				// persisted, not just what is in memory.
				Setting.init();
				assertEquals(600, Setting.getCoins());
				assertTrue(Setting.isCarUnLocked(3));
				assertEquals(4, Setting.getCarLevel(3, 1));
				assertFalse(Setting.isCarUnLocked(4));
			}
		});
	}

	@Test
	public void unlockCarIsLowestAffordableLockedCar() throws Exception {
		GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				GdxTest.freshSave();
				assertEquals(Integer.MAX_VALUE, Setting.getUnlockCar());
				Setting.addCoins(1000);
				assertEquals(1, Setting.getUnlockCar());
				Setting.unLockCar(1);
				assertEquals(2, Setting.getUnlockCar());
				Setting.unLockCar(2);
				assertEquals(Integer.MAX_VALUE, Setting.getUnlockCar());
				// Reset again so tests that run later don't inherit the coins and unlocked cars.
				GdxTest.freshSave();
			}
		});
	}
}
