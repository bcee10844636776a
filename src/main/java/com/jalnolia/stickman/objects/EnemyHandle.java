/*
 * Spawns ragdoll stickmen at map markers, ticks their hit cooldowns and draws them all with one
 * tint. Each enemy is a GameObject built from the same RUBE data file, posed standing or sitting
 * and put to sleep so it stays put until something wakes it. Contacts reach Enemy.postSolve, which
 * turns a strong enough hit from a vehicle or rider into damage, blood, a floating score and a
 * sound. Once life runs out, it removes every joint so the body falls apart.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.asset.Setting;

/** Stickman enemies (the rider's ragdoll) that the vehicle and rider crash into. */
public class EnemyHandle {
	/** Normal impulse a hit needs. */
	static final float HIT = 0.6f;
	final GameHandle handle;
	final Array<Enemy> enemies = new Array<Enemy>();
	final Color color = new Color(0.35f, 0.3f, 0.3f, 1);

	public EnemyHandle(GameHandle handle) {
		this.handle = handle;
	}

	/** A stickman whose hip is at the marker, "stand" or "sit", asleep until something touches it. */
	public void addEnemy(Body marker, String pose) {
		Enemy enemy = new Enemy(handle);
		// loadData must come before load, because load builds the bodies from the stored data.
		enemy.loadData(JsonLoader.load("data/relo/relo0.json"));
		boolean sit = "sit".equals(pose);
		// Sitting: hip near the ground, legs swung forward and held there.
		enemy.load(enemy.tmpVector.set(marker.getPosition()).sub(0, sit ? 0.7f : 0), 0);
		for (int i = 0; i < enemy.joints.size; i++) {
			RevoluteJoint joint = (RevoluteJoint) enemy.joints.get(i);
			Body body = joint.getBodyB();
			// Only joints whose body B has a Name starting with "leg" are changed, so a standing
			// pose leaves every joint as loaded.
			if (sit && ((String) enemy.customProperties.get(body).get("Name")).startsWith("leg")) {
				Vector2 anchor = joint.getAnchorA();
				// The leg's position is rotated 1.5 radians about the joint anchor and its angle
				// set to 1.5, so the limb pivots around the hip instead of jumping.
				body.setTransform(enemy.tmpVector.set(body.getPosition()).sub(anchor).rotateRad(1.5f).add(anchor), 1.5f);
				// Limits of 1.4 to 1.6 hold the joint within 0.1 radian of the swung angle.
				joint.setLimits(1.4f, 1.6f);
			}
		}
		for (Body body : enemy.bodies) {
			// Sleeping bodies neither fall nor settle until a contact wakes them.
			body.setAwake(false);
		}
		enemies.add(enemy);
		// The marker body only supplied a position and is taken out of the world.
		handle.remove(marker);
	}

	public void update(float delta) {
		for (int i = 0; i < enemies.size; i++) {
			enemies.get(i).update(delta);
		}
	}

	public void draw(Batch batch) {
		batch.setColor(color);
		for (int i = 0; i < enemies.size; i++) {
			enemies.get(i).draw(batch, 1);
		}
		// Resets the tint so later draws on the shared batch are not darkened.
		batch.setColor(Color.WHITE);
	}

	static class Enemy extends GameObject {
		/**
		 * Each counted hit subtracts handle.getDamage(); for example, a damage of 10 kills after
		 * three hits.
		 */
		int life = 30;
		/** Time left until the next hit counts, so one crash is one hit. */
		float cooldown;

		Enemy(GameHandle handle) {
			super(handle);
		}

		@Override
		public void update(float delta) {
			// Keeps falling below zero between hits; postSolve only checks whether it is above
			// zero.
			cooldown -= delta;
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
			GameObject other = other(contact, isA);
			// A hit counts only when all of these hold: the enemy is alive, it is off cooldown,
			// the first contact point's normal impulse is above HIT, and the other body belongs to
			// a Vehicle or Relo. Ground, props and other enemies are ignored.
			if (life <= 0 || cooldown > 0 || impulse.getNormalImpulses()[0] <= HIT || !(other instanceof Vehicle || other instanceof Relo)) {
				return;
			}
			cooldown = 0.3f;
			int damage = handle.getDamage();
			life -= damage;
			Body body = (isA ? contact.getFixtureA() : contact.getFixtureB()).getBody();
			// Blood sprays the way the hitter moves.
			Vector2 v = (isA ? contact.getFixtureB() : contact.getFixtureA()).getBody().getLinearVelocity();
			// atan2 gives radians, which are turned into degrees; a hitter moving straight along
			// +x gives 0.
			handle.addBloodEffect(body, MathUtils.atan2(v.y, v.x) * MathUtils.radDeg);
			// The position passed is the struck body's world position.
			handle.addDamageScore(body.getPosition().x, body.getPosition().y, damage);
			// GameHandleMenu (the menu demo) overrides addDamage with nothing.
			handle.addDamage(damage);
			handle.playSound("hit", 1);
			// The menu's demo run counts no kills.
			if (life <= 0 && !(handle instanceof GameHandleMenu)) {
				Setting.addKill();
			}
			// Once life is at or below zero, the first check above rejects every later contact, so
			// the joints are removed only once.
			if (life <= 0) {
				for (int i = 0; i < joints.size; i++) {
					handle.remove(joints.get(i));
				}
			}
		}
	}
}
