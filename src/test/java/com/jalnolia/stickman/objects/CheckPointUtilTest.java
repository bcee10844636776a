package com.jalnolia.stickman.objects;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandle.EndState;
import com.jalnolia.stickman.GameHandle.GameState;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.screen.GameScreenAnni;

import java.lang.reflect.Field;

import org.junit.Test;

public class CheckPointUtilTest {
	static GameScreenAnni screen;
	static GameHandle h;
	static CheckPointUtil c;
	static float x, y;

	@Test
	public void fuelDrainsRefillsAtCheckpointsEndsRunAndRefillsAfterSaveme() throws Exception {
		final StickManGame game = GdxTest.startGame();
		GdxTest.run(() -> {
			Setting.resetData();
			Setting.setFinish_tutorial(true);
			GameHandle.failureTimes = 0;
			VehicleConfig.CARID = 0;
			game.setScreen(screen = new GameScreenAnni(game));
		});
		GdxTest.step(30);
		final Field field = GameHandle.class.getDeclaredField("checkPointUtil");
		field.setAccessible(true);
		GdxTest.run(() -> {
			h = (GameHandle) screen.getStage().getActors().get(1);
			try {
				c = (CheckPointUtil) field.get(h);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			assertEquals(h.getStartPosition().x, c.getCheckPoint().x, 1e-3);
			h.start();
			x = h.vehicle.getChassis().getPosition().x;
			y = h.vehicle.getChassis().getPosition().y;
			c.points.clear();
			c.current = 0;
			for (float dx : new float[] { 100, -5, -1 }) {
				c.addCheckPoint(new Vector2(x + dx, y));
			}
			c.oil = 1;
			c.update(0);
			assertEquals(x - 1, c.getCheckPoint().x, 1e-3);
			assertEquals(CheckPointUtil.capacity(), c.getOil(), 1e-3);
			h.accelerate();
			c.update(0);
			assertTrue(c.getOil() < CheckPointUtil.capacity());
			h.coast();
			c.oil = 1;
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertTrue(screen.findActor("oil_remind").isVisible());
			c.oil = 0;
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertEquals(GameState.saveme, h.getState());
			assertEquals(EndState.oilOff, h.getEndState());
			assertFalse(screen.findActor("oil_remind").isVisible());
			h.reset();
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertEquals(GameState.gaming, h.getState());
			assertEquals(CheckPointUtil.capacity(), c.getOil(), 0.1f);
			assertEquals(x - 1, h.vehicle.getChassis().getPosition().x, 1.5f);
			h.setEndPosition(new Vector2(x - 3, 0));
		});
		GdxTest.step(3);
		assertEquals(EndState.success, h.getEndState());
	}
}
