/*
 * Drives a real run on GameScreenAnni through the game thread, with the checkpoints replaced by
 * three near the car. It checks that fuel refills at a passed checkpoint and drains while
 * accelerating, and that low fuel shows the warning. Empty fuel must end in saveme with oilOff and
 * hide the warning. reset must restore fuel at the last checkpoint, and passing the end position
 * must succeed.
 */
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
	static GameHandle handle;
	static CheckPointUtil checkPoints;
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
		// checkPointUtil is read from the handle by reflection because the test has no accessor
		// for it.
		final Field field = GameHandle.class.getDeclaredField("checkPointUtil");
		field.setAccessible(true);
		GdxTest.run(() -> {
			// Relies on the GameHandle being the stage's second actor.
			handle = (GameHandle) screen.getStage().getActors().get(1);
			try {
				checkPoints = (CheckPointUtil) field.get(handle);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			assertEquals(handle.getStartPosition().x, checkPoints.getCheckPoint().x, 1e-3);
			handle.start();
			x = handle.vehicle.getChassis().getPosition().x;
			y = handle.vehicle.getChassis().getPosition().y;
			checkPoints.points.clear();
			checkPoints.current = 0;
			// Of the points at x+100, x-5 and x-1, the test expects the nearest one behind the
			// car, x-1, to be current after update(0).
			for (float dx : new float[] { 100, -5, -1 }) {
				checkPoints.addCheckPoint(new Vector2(x + dx, y));
			}
			checkPoints.oil = 1;
			checkPoints.update(0);
			assertEquals(x - 1, checkPoints.getCheckPoint().x, 1e-3);
			assertEquals(CheckPointUtil.capacity(), checkPoints.getOil(), 1e-3);
			handle.accelerate();
			checkPoints.update(0);
			assertTrue(checkPoints.getOil() < CheckPointUtil.capacity());
			handle.coast();
			// Fuel is cut to 1 so that the next three frames are expected to show the blinking
			// warning.
			checkPoints.oil = 1;
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertTrue(screen.findActor("oil_remind").isVisible());
			checkPoints.oil = 0;
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertEquals(GameState.saveme, handle.getState());
			assertEquals(EndState.oilOff, handle.getEndState());
			assertFalse(screen.findActor("oil_remind").isVisible());
			handle.reset();
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			assertEquals(GameState.gaming, handle.getState());
			assertEquals(CheckPointUtil.capacity(), checkPoints.getOil(), 0.1f);
			// A tolerance of 1.5 units leaves room for the car settling after it is placed back at
			// the x-1 checkpoint.
			assertEquals(x - 1, handle.vehicle.getChassis().getPosition().x, 1.5f);
			handle.setEndPosition(new Vector2(x - 3, 0));
		});
		GdxTest.step(3);
		assertEquals(EndState.success, handle.getEndState());
	}
}
