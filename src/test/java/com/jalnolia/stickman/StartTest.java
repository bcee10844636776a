/*
 * Boots the shared game and checks that loading reached the menu, with the game atlas set and one
 * car entry per vehicle name.
 */
package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;

import org.junit.Test;

public class StartTest {

	/** startGame fails unless the game reaches its menu; LoadScreen has loaded the atlases and the data. */
	@Test
	public void gameLoadsThroughLoadScreenToMenu() throws Exception {
		GdxTest.startGame();
		assertNotNull(Asset.instance.game);
		assertEquals(Constant.VEHICLE_NAME.length, CarDataLoader.carDatas.size);
	}
}
