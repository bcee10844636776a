/*
 * Tests enemy damage and props against a GameHandle's physics world. box builds single-fixture
 * bodies, hit passes a built contact and impulse straight to postSolve, and crash hits a standing
 * enemy until it dies. The second test steps a world holding a chest, a TNT block and an
 * accelerate zone, then checks the payout, the removal, the blast and the push.
 */
package com.jalnolia.stickman.objects;

import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.*;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.WorldConfig;

import org.junit.Test;

public class PropsTest {
	GameHandle handle;

	/**
	 * hw and hh are half extents; the fixture has density 1, and owner is stored as the body's
	 * user data.
	 */
	Body box(float x, float y, float hw, float hh, BodyType type, boolean sensor, GameObject owner) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		Body body = handle.getWorld().createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(hw, hh);
		body.createFixture(shape, 1).setSensor(sensor);
		// The shape can be disposed right away because Box2D copies it into the fixture.
		shape.dispose();
		body.setUserData(owner);
		return body;
	}

	void hit(final Fixture enemy, final Fixture car, final float impulse) {
		World world = handle.getWorld();
		// The enemy fixture is A and the car fixture is B, and the single impulse value is the
		// whole normal impulse array.
		handle.postSolve(new Contact(world, 0) {
			public Fixture getFixtureA() {
				return enemy;
			}

			public Fixture getFixtureB() {
				return car;
			}
		}, new ContactImpulse(world, 0) {
			public float[] getNormalImpulses() {
				return new float[] { impulse };
			}
		});
	}

	/** Crashes a car into a standing enemy until it dies; gives the kills counted. */
	int crash(GameHandle h) {
		handle = h;
		EnemyHandle enemies = new EnemyHandle(handle);
		enemies.addEnemy(box(0, 0.82f, 0.2f, 1, BodyType.StaticBody, true, null), "stand");
		EnemyHandle.Enemy enemy = enemies.enemies.first();
		Fixture torso = enemy.getBody("torso").getFixtureList().first();
		Fixture car = box(-2, 0.5f, 1, 0.5f, BodyType.DynamicBody, false, new Vehicle(handle)).getFixtureList().first();
		int kills = Setting.getKill();
		hit(torso, car, 0.3f);
		// An impulse of 0.3 leaves life at 30, while 2 takes getDamage off, so a weak touch
		// doesn't count as a hit.
		assertEquals(30, enemy.life);
		hit(torso, car, 2);
		assertEquals(30 - handle.getDamage(), enemy.life);
		hit(torso, car, 2);
		assertEquals("cooldown", 30 - handle.getDamage(), enemy.life);
		// Each enemies.update(0.5f) lets the cooldown pass before the next hit, so ten rounds must
		// bring life to zero or below.
		for (int i = 0; i < 10; i++) {
			enemies.update(0.5f);
			hit(torso, car, 2);
		}
		assertTrue(enemy.life <= 0);
		handle.act(1);
		assertEquals("joints broken", 0, handle.getWorld().getJointCount());
		// The count is taken from the saved kill total, so each call reports only its own kills.
		return Setting.getKill() - kills;
	}

	@Test
	public void enemyHitsAndOneKill() throws Exception {
		final StickManGame game = GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				assertEquals(1, crash(new GameHandle(game) {
					public void addDamage(int damage) {
						// No GameScreen here.
					}
				}));
				assertEquals("menu demo", 0, crash(new GameHandleMenu(game)));
			}
		});
	}

	@Test
	public void tntChestAndZone() throws Exception {
		final StickManGame game = GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				handle = new GameHandle(game);
				World world = handle.getWorld();
				// The handle is made the contact listener so chest, TNT and zone contacts reach it
				// during world.step.
				world.setContactListener(handle);
				Vehicle car = new Vehicle(handle);
				handle.vehicle = car;
				// Static ground 200 units wide whose top is at y 0.
				box(0, -0.5f, 100, 0.5f, BodyType.StaticBody, false, new GameObject(handle));
				handle.getPropsHandle().createProps("Chest_Small", box(10, 0.3f, 0.4f, 0.3f, BodyType.StaticBody, true, null));
				Body tnt = box(50, 0.4f, 0.4f, 0.4f, BodyType.DynamicBody, false, null);
				handle.getPropsHandle().createProps("TNT", tnt);
				handle.getPropsHandle().createProps("Accelerate_Zone", box(30, 0.75f, 2, 0.75f, BodyType.StaticBody, true, null));
				// Car and rider reach the chest in the same step: it still pays once.
				box(9.5f, 3, 0.3f, 0.3f, BodyType.DynamicBody, false, car);
				box(10.5f, 3, 0.3f, 0.3f, BodyType.DynamicBody, false, new Relo(handle, car));
				// A car-owned body dropped onto the TNT at 15 units per second; its highest later
				// upward speed measures the blast.
				Body bomber = box(50, 3, 1, 0.3f, BodyType.DynamicBody, false, car);
				bomber.setLinearVelocity(0, -15);
				// The chassis spans x 28 to 30, inside the zone's span of 28 to 32, so the zone
				// can push it.
				car.chassis = box(29, 0.3f, 1, 0.3f, BodyType.DynamicBody, false, car);
				int coins = Setting.getCoins();
				float up = 0;
				for (int i = 0; i < 60; i++) {
					handle.getPropsHandle().update(WorldConfig.WORLD_STEPTIME);
					up = Math.max(up, bomber.getLinearVelocity().y);
					world.step(WorldConfig.WORLD_STEPTIME, 10, 10);
					if (i == 20) {
						assertTrue("zone pushes", car.chassis.getLinearVelocity().x > 2);
					}
					handle.act(1 / 30f);
				}
				// 20 coins, not 40, even though two car-owned bodies reach the chest.
				assertEquals("chest pays once", coins + 20, Setting.getCoins());
				assertNull("tnt removed", tnt.getUserData());
				assertTrue("blast", up > 3);
			}
		});
	}
}
