/*
 * Base class for physics actors built from RUBE world data. Call loadData first, then load: load
 * creates bodies and joints in the handle's world through the shared Box2dLoader, tags each body
 * with this object as user data, records each body's custom properties and then calls initBodys
 * for subclass setup. Contact callbacks reach the owning object through that user data, and
 * subclasses override the empty update, contact and postSolve hooks. draw renders the data's
 * images over this object's bodies, and place puts the first load back at rest.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;

/** Bodies and joints of one RUBE data set in the handle's world; each body's user data is its owner. */
public class GameObject {
	public GameHandle handle;
	public DelayedRemovalArray<Body> bodies = new DelayedRemovalArray<Body>();
	/**
	 * Keyed by body and filled in load order; getBody searches these maps for the "Name" property.
	 */
	public ObjectMap<Body, ObjectMap<String, Object>> customProperties = new ObjectMap<Body, ObjectMap<String, Object>>();
	public Drawer drawer = StickManGame.getDrawer();
	public Vector2 tmpVector = new Vector2();
	protected WorldData data;
	public Array<Joint> joints = new Array<Joint>();
	/** Every body created, in file order per load, for the images. */
	private Array<Body> created = new Array<Body>();

	public GameObject(GameHandle handle) {
		this.handle = handle;
	}

	public void loadData(WorldData data) {
		this.data = data;
	}

	public void load(Vector2 position, float angle) {
		Box2dLoader loader = StickManGame.getBox2dLoader();
		// The loop below pairs loader.bodies index i with data.bodies index i, so it relies on the
		// loader listing bodies in data order.
		loader.load(handle.getWorld(), data, position, angle);
		for (int i = 0; i < loader.bodies.size; i++) {
			Body body = loader.bodies.get(i);
			body.setUserData(this);
			customProperties.put(body, data.bodies.get(i).customProperties);
		}
		bodies.addAll(loader.bodies);
		created.addAll(loader.bodies);
		joints.addAll(loader.joints);
		// Runs last, so subclasses find bodies, properties and joints already recorded, which
		// getBody needs.
		initBodys();
	}

	protected void initBodys() {
	}

	/** Puts the bodies of the first load back in their data layout at position and angle, at rest. */
	protected void place(Vector2 position, float angle) {
		// Only created indices 0 up to data.bodies.size - 1 are moved, so only the first load is
		// reset. Each body's data position is rotated by angle about the origin and then offset by
		// position; for example, data (1, 0), angle pi/2 and position (10, 5) give (10, 6).
		for (int i = 0; i < data.bodies.size; i++) {
			BodyDef def = data.bodies.get(i).def;
			Body body = created.get(i);
			body.setTransform(tmpVector.set(def.position).rotateRad(angle).add(position), def.angle + angle);
			body.setLinearVelocity(0, 0);
			body.setAngularVelocity(0);
			// Woken so the moved bodies are simulated straight away.
			body.setAwake(true);
		}
	}

	public void update(float delta) {
	}

	/** The data's images of the bodies this object still owns. */
	public void draw(Batch batch, float parentAlpha) {
		// created holds data.bodies.size bodies per load, so k steps from block to block and k +
		// image.body picks that load's copy.
		for (int k = 0; k < created.size; k += data.bodies.size) {
			for (int i = 0; i < data.images.size; i++) {
				WorldData.ImageData image = data.images.get(i);
				// A negative body index means the image belongs to no body, and it is skipped.
				Body body = image.body < 0 ? null : created.get(k + image.body);
				// Bodies that were given another owner as user data are no longer drawn here.
				if (body != null && body.getUserData() == this) {
					drawer.draw(batch, Asset.findRegion(image.region), body, image);
				}
			}
		}
	}

	public void beginContact(Contact contact, boolean isA) {
	}

	public void endContact(Contact contact, boolean isA) {
	}

	public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
	}

	/** The body whose custom property "Name" is name, or null. */
	public Body getBody(String name) {
		// The first match wins; bodies without a properties map are skipped.
		for (int i = 0; i < bodies.size; i++) {
			ObjectMap<String, Object> properties = customProperties.get(bodies.get(i));
			if (properties != null && name.equals(properties.get("Name"))) {
				return bodies.get(i);
			}
		}
		return null;
	}

	/** The owner of the other fixture's body. */
	public static GameObject other(Contact contact, boolean isA) {
		// The cast relies on every body's user data being a GameObject or null.
		return (GameObject) (isA ? contact.getFixtureB() : contact.getFixtureA()).getBody().getUserData();
	}
}
