/*
 * Runs the physics layer headlessly. The helper handle builds a GameHandle whose world holds
 * static ground strips, and step drives a vehicle one fixed time step at a time. The three tests
 * check these expectations: a Scene joins chain segments into height lines, every vehicle model
 * moves forward with its rider still on, and an upside-down fall puts the rider off and removes
 * one joint.
 */
package com.jalnolia.stickman.objects;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class WorldTest {
	/** A handle whose world has flat ground strips at y = 0, -20, -40 ... */
	static GameHandle handle(int strips) throws Exception {
		// Each strip runs from x = -10 to 300 at y = -20 * i, so strips = 3 gives lines at 0, -20
		// and -40. All strips are fixtures of one static body, with density 0 and friction 0.9.
		GameHandle handle = new GameHandle(GdxTest.startGame());
		Body ground = handle.getWorld().createBody(new BodyDef());
		ground.setUserData(new GameObject(handle));
		EdgeShape edge = new EdgeShape();
		for (int i = 0; i < strips; i++) {
			edge.set(-10, -20 * i, 300, -20 * i);
			ground.createFixture(edge, 0).setFriction(0.9f);
		}
		// The shape is disposed only after the loop, because every strip reuses it through set().
		// Box2D copies a shape into each fixture, so the fixtures stay valid.
		edge.dispose();
		// The handle itself receives the world's contacts, so collisions reach the game's own
		// handling during step().
		handle.getWorld().setContactListener(handle);
		return handle;
	}

	static void step(Vehicle vehicle, int steps, boolean gas) {
		// The loop ends early once the rider is off, so steps is an upper bound on how many world
		// steps run.
		for (int i = 0; i < steps && !vehicle.getRelo().isOff(); i++) {
			if (gas) {
				vehicle.accelerate();
			}
			// The vehicle is updated before each world step, so any gas applied above acts within
			// the same step.
			vehicle.update(WorldConfig.WORLD_STEPTIME);
			vehicle.handle.getWorld().step(WorldConfig.WORLD_STEPTIME, 10, 10);
		}
	}

	@Test
	public void sceneJoinsGroundSegmentsIntoHeights() throws Exception {
		// Two chain segments of one ground body, the second written backwards.
		final File file = File.createTempFile("map", ".json");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		// The two chain fixtures run (0,0)-(10,5) and (20,0)-(10,5), so the second runs from right
		// to left. The body's custom property Name is Ground1.
		writer.write("{\"body\":[{\"fixture\":[{\"chain\":{\"vertices\":{\"x\":[0,10],\"y\":[0,5]}}},"
				+ "{\"chain\":{\"vertices\":{\"x\":[20,10],\"y\":[0,5]}}}],\"customProperties\":[{\"name\":\"Name\",\"string\":\"Ground1\"}]}]}");
		writer.close();
		// With 0 strips the world has no ground of its own, so only the loaded scene supplies
		// terrain.
		final GameHandle handle = handle(0);
		GdxTest.run(() -> {
			Scene scene = new Scene(handle);
			scene.loadData(JsonLoader.load(file.getAbsolutePath()));
			scene.load(new Vector2(), 0);
			// The test expects both segments merged into one line of two entries. At x = 5 the
			// height lies halfway up 0..5, which is 2.5, and the reversed segment also gives 2.5
			// at x = 15. x = 25 lies past both segments and is expected to give -2000.
			assertEquals(1, scene.lines.size);
			assertEquals(2, scene.lines.get(0).size);
			assertEquals(2.5f, scene.getMaxHeight(5), 1e-4f);
			assertEquals(2.5f, scene.getMaxHeight(15), 1e-4f);
			assertEquals(-2000, scene.getMaxHeight(25), 0);
			handle.dispose();
		});
	}

	@Test
	public void everyCarDrivesForwardWithItsRider() throws Exception {
		// Each vehicle gets its own strip: car i drives on the line at y = -20 * i.
		final GameHandle handle = handle(Constant.VEHICLE_NAME.length);
		GdxTest.run(() -> {
			// CARID is static and picks the model that loadVehicle builds. It is saved here and
			// restored at the end so that later tests see the old value.
			int car = VehicleConfig.CARID;
			for (int i = 0; i < Constant.VEHICLE_NAME.length; i++) {
				VehicleConfig.CARID = i;
				handle.loadVehicle();
				handle.vehicle.setStartPosition(new Vector2(0, -20 * i + 0.1f));
				handle.vehicle.loadDriver();
				// The first 60 steps without gas let the car settle before x is taken. The next
				// 120 steps with gas must then carry it more than 3 units forward.
				step(handle.vehicle, 60, false);
				float x = handle.vehicle.getChassis().getPosition().x;
				step(handle.vehicle, 120, true);
				assertTrue(Constant.VEHICLE_NAME[i], handle.vehicle.getChassis().getPosition().x > x + 3);
				assertTrue(handle.vehicle.isAccelerating());
				assertFalse(Constant.VEHICLE_NAME[i], handle.vehicle.getRelo().isOff());
				handle.vehicle.coast();
			}
			VehicleConfig.CARID = car;
			handle.dispose();
		});
	}

	@Test
	public void hardImpactBreaksRiderOff() throws Exception {
		final GameHandle handle = handle(1);
		GdxTest.run(() -> {
			handle.loadVehicle();
			// Upside down, falling fast: the head hits the ground first.
			handle.vehicle.load(new Vector2(0, 4), MathUtils.PI);
			handle.vehicle.loadDriver();
			World world = handle.getWorld();
			// The count is taken after the driver is loaded, so it includes the rider's joints.
			int joints = world.getJointCount();
			// Rider and vehicle bodies get the same -15 velocity, so they fall together with no
			// motion relative to each other.
			for (Body body : handle.vehicle.getRelo().bodies) {
				body.setLinearVelocity(0, -15);
			}
			for (Body body : handle.vehicle.bodies) {
				body.setLinearVelocity(0, -15);
			}
			step(handle.vehicle, 60, false);
			assertTrue(handle.vehicle.getRelo().isOff());
			// The loss of exactly one joint is checked only after handle.act(0.1f) has run, not
			// straight after the world steps.
			handle.act(0.1f);
			assertEquals(joints - 1, world.getJointCount());
			handle.dispose();
		});
	}
}
