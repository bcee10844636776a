/*
 * Turns named map bodies into Prop objects and runs them. createProps matches a body's name
 * against NAMES; the index becomes the prop's type and picks its region and tint from the parallel
 * REGIONS and COLORS arrays, and the THORNS to ARROW constants are those same indices. Each Prop
 * takes over its body's user data, so contacts reach its callbacks, which set flags or counters.
 * update acts on them: it moves platforms, pulls toward coils, pushes through zones, fires arrows
 * from bows, blows up TNT and drops dead props. Drawing is split so zones and bows go behind the
 * ground.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.objects.GameObject;
import com.jalnolia.stickman.objects.Relo;
import com.jalnolia.stickman.objects.Vehicle;

/** The map's props: each body named after a prop gets a {@link Prop} that acts and draws for it. */
public class PropsHandle {
	/**
	 * Index order must match REGIONS, COLORS and the type constants.
	 */
	static final String[] NAMES = { "Pendulum", "Thorns", "Magnetic_Coil", "Saw", "Bow", "Rolling_Rock", "Accelerate_Zone",
			"TNT", "Board", "Chest_Small", "Chest_Big", "platform", "arrow" };
	static final String[] REGIONS = { "pendulum", "thorns", "coil", "saw", "bow", "rock", "zone", "tnt", "board",
			"chest_small", "chest_big", "platform", "arrow" };
	/** Tints of the placeholder regions. */
	static final int[] COLORS = { 0x888888ff, 0x555555ff, 0x3366ccff, 0xaaaaaaff, 0x8b5a2bff, 0x777060ff, 0x33cc3380,
			0xcc2222ff, 0x9c6b30ff, 0xd4a017ff, 0xffc020ff, 0x555577ff, 0x5a3a1aff };
	/**
	 * Types 0, 5 and 8 have no constant and no behaviour here; they are only drawn.
	 */
	static final int THORNS = 1, COIL = 2, SAW = 3, BOW = 4, ZONE = 6, TNT = 7, SMALL = 9, BIG = 10, PLATFORM = 11, ARROW = 12;
	final GameHandle handle;
	final Array<Prop> props = new Array<Prop>();

	public PropsHandle(GameHandle handle) {
		this.handle = handle;
	}

	public void createProps(String name, Body body) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				// An unknown name adds nothing; each name appears once, so a body gets at most one
				// Prop.
				props.add(new Prop(i, body));
			}
		}
	}

	public void update(float delta) {
		// Backwards: bows add arrows at the end and dead props are taken out.
		for (int i = props.size - 1; i >= 0; i--) {
			Prop prop = props.get(i);
			prop.update(delta);
			if (prop.dead) {
				props.removeIndex(i);
			}
		}
	}

	/** Behind the ground: zones and bows. */
	public void drawBack(Batch batch, float parentAlpha) {
		draw(batch, true);
	}

	public void drawMiddle(Batch batch, float parentAlpha) {
		draw(batch, false);
	}

	void draw(Batch batch, boolean back) {
		for (int i = 0; i < props.size; i++) {
			Prop prop = props.get(i);
			// Zones and bows are drawn when back is true, everything else when it is false.
			if ((prop.type == ZONE || prop.type == BOW) == back) {
				prop.draw(batch, 1);
			}
		}
		batch.setColor(Color.WHITE);
	}

	class Prop extends GameObject {
		final int type;
		final Body body;
		final TextureRegion region;
		final Color color;
		/**
		 * The bounds start inverted so the first bound call sets them, and they stay in body-local
		 * coordinates; speed is the platform's x velocity.
		 */
		float minX = 1e9f, minY = 1e9f, maxX = -1e9f, maxY = -1e9f, time, speed = 2;
		/**
		 * Number of vehicle contacts currently begun with a zone.
		 */
		int inside;
		boolean dead, boom;

		Prop(int type, Body body) {
			super(PropsHandle.this.handle);
			this.type = type;
			this.body = body;
			// Replaces the body's user data, so contact callbacks and other() reach this Prop.
			body.setUserData(this);
			region = Asset.instance.game.findRegion(REGIONS[type]);
			color = new Color(COLORS[type]);
			for (Fixture fixture : body.getFixtureList()) {
				Shape shape = fixture.getShape();
				if (shape instanceof CircleShape) {
					// A circle's local centre plus or minus its radius gives its box corners;
					// polygon vertices are added as they are.
					Vector2 c = ((CircleShape) shape).getPosition();
					float r = shape.getRadius();
					bound(c.x - r, c.y - r);
					bound(c.x + r, c.y + r);
				} else if (shape instanceof PolygonShape) {
					PolygonShape polygon = (PolygonShape) shape;
					for (int i = 0; i < polygon.getVertexCount(); i++) {
						polygon.getVertex(i, tmpVector);
						bound(tmpVector.x, tmpVector.y);
					}
				}
			}
		}

		void bound(float x, float y) {
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}

		void gone() {
			dead = true;
			// dead makes PropsHandle.update drop the Prop from the list on its next pass.
			handle.remove(body);
		}

		@Override
		public void update(float delta) {
			time += delta;
			// The !dead check makes the blast happen once.
			if (type == TNT && boom && !dead) {
				Array<Body> all = new Array<Body>();
				handle.getWorld().getBodies(all);
				for (Body other : all) {
					// Within 6 units, each dynamic body gets an impulse away from the TNT of mass
					// * 6 * (1 - d / 6); at d = 3 that is a velocity change of 3, falling to zero
					// at 6.
					float d = tmpVector.set(other.getPosition()).sub(body.getPosition()).len();
					if (other != body && d < 6 && other.getType() == BodyDef.BodyType.DynamicBody) {
						other.applyLinearImpulse(tmpVector.nor().scl(other.getMass() * 6 * (1 - d / 6)), other.getWorldCenter(), true);
					}
				}
				handle.playSound("explosion", 1);
				gone();
			} else if (type == PLATFORM) {
				if (time > 3) {
					time = 0;
					// Reverses every 3 seconds, so at speed 2 the platform travels 6 units each
					// way.
					speed = -speed;
				}
				// The velocity is set again on every step, so collisions do not change its path.
				body.setLinearVelocity(speed, 0);
			} else if (type == ARROW && time > 3) {
				gone();
			} else if (handle.vehicle != null && (type == COIL || type == ZONE || type == BOW)) {
				Body chassis = handle.vehicle.getChassis();
				float d = tmpVector.set(body.getPosition()).sub(chassis.getPosition()).len();
				if (type == COIL && d < 6) {
					// tmpVector points from the chassis to the coil, so the pull is toward the
					// coil at 4 units/s².
					chassis.applyForceToCenter(tmpVector.nor().scl(chassis.getMass() * 4), true);
				} else if (type == ZONE && inside > 0) {
					// Pushes along +x at 12 units/s² while inside.
					chassis.applyForceToCenter(chassis.getMass() * 12, 0, true);
				} else if (type == BOW && time > 2 && d < 25) {
					time = 0;
					shoot();
				}
			}
		}

		/** An arrow from the bow's left side, flying toward -x. */
		void shoot() {
			BodyDef def = new BodyDef();
			def.type = BodyDef.BodyType.DynamicBody;
			def.bullet = true;
			// Low gravity keeps the arrow nearly level, and bullet enables continuous collision at
			// speed 12.
			def.gravityScale = 0.1f;
			// Spawns 0.5 left of the bow's leftmost local bound, level with the middle of its
			// vertical bounds; the bow's rotation is not applied.
			def.position.set(body.getPosition()).add(minX - 0.5f, (minY + maxY) / 2);
			def.linearVelocity.set(-12, 0);
			Body arrow = handle.getWorld().createBody(def);
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.3f, 0.03f);
			arrow.createFixture(shape, 1);
			shape.dispose();
			props.add(new Prop(ARROW, arrow));
			handle.playSound("arrow", 1);
		}

		@Override
		public void beginContact(Contact contact, boolean isA) {
			GameObject other = other(contact, isA);
			boolean rider = other instanceof Relo, car = other instanceof Vehicle;
			// Thorns and the saw get the rider off when they touch rider or car; arrows the rider only.
			if ((type == THORNS || type == SAW || type == ARROW) && (type == ARROW ? rider : rider || car)
					&& !handle.vehicle.getRelo().isOff()) {
				handle.vehicle.getRelo().breakOff();
				if (type == SAW) {
					handle.playSound("saw", 1);
				}
			} else if (type == ZONE && car) {
				// Counted per contact, so the push lasts until every vehicle contact with the zone
				// has ended.
				inside++;
			} else if ((type == SMALL || type == BIG) && (rider || car) && !dead) {
				// The menu's demo run earns nothing.
				if (!(handle instanceof GameHandleMenu)) {
					// A small chest gives 20 coins, a big one 100.
					Setting.addCoins(type == SMALL ? 20 : 100);
				}
				handle.playSound("coin", 1);
				gone();
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			if (type == ZONE && other(contact, isA) instanceof Vehicle) {
				inside--;
			}
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
			GameObject other = other(contact, isA);
			// Bodies can't be made or destroyed in a callback: the blast waits for update.
			if (type == TNT && impulse.getNormalImpulses()[0] > 2 && (other instanceof Vehicle || other instanceof Relo)) {
				// Triggered only when the first contact point's normal impulse from the car or
				// rider is above 2.
				boom = true;
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Vector2 p = body.getPosition();
			batch.setColor(color);
			// The origin (-minX, -minY) is the body's position, so the sprite turns about it; the
			// saw spins at -400 degrees per second of time, while others follow the body angle.
			batch.draw(region, p.x + minX, p.y + minY, -minX, -minY, maxX - minX, maxY - minY, 1, 1,
					type == SAW ? time * -400 : body.getAngle() * MathUtils.radDeg);
		}
	}
}
