/*
 * The rider ragdoll. After load, initBodys finds torso and head, puts every fixture in collision
 * group -1, bends the limbs into a riding pose, and joins the torso to the chassis seat with a
 * revolute joint. The joint's equal lower and upper limits hold one of the POSES lean angles. Hard
 * hits to head or torso in postSolve call breakOff, which removes that joint; a second later,
 * update ends the run. Vehicle drives pose changes, update, draw and reset.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;

/** The rider: a ragdoll held on the vehicle's seat by a revolute joint whose limits set the pose. */
public class Relo extends GameObject {
	/** Torso angle to the chassis: leaning back, sitting, leaning forward. */
	static final float[] POSES = { 0.45f, 0, -0.5f };
	/** Normal impulse on head or torso that throws the rider off. */
	static final float BREAK = 3f;
	Vehicle vehicle;
	Body torso, head;
	RevoluteJoint seat;
	/**
	 * Index into POSES; it starts at 1, the upright seat.
	 */
	int pose = 1;
	/**
	 * off means the seat joint is gone, ended means the end was already reported, and updateCamera
	 * makes update retarget the camera on every step.
	 */
	boolean off, ended, updateCamera;
	float offTime;

	public Relo(GameHandle handle, Vehicle vehicle) {
		super(handle);
		this.vehicle = vehicle;
	}

	@Override
	protected void initBodys() {
		torso = getBody("torso");
		head = getBody("head");
		// Same group as the vehicle, so rider and car never collide.
		for (int i = 0; i < bodies.size; i++) {
			for (Fixture fixture : bodies.get(i).getFixtureList()) {
				Filter filter = fixture.getFilterData();
				// The whole ragdoll shares the negative group, so its own limbs never collide with
				// each other either.
				filter.groupIndex = -1;
				fixture.setFilterData(filter);
			}
		}
		sit();
		join();
	}

	/** Swings arms and legs forward into the riding position and holds them there. */
	void sit() {
		for (int i = 0; i < joints.size; i++) {
			RevoluteJoint joint = (RevoluteJoint) joints.get(i);
			Body body = joint.getBodyB();
			String name = (String) customProperties.get(body).get("Name");
			// Legs swing 1.45 radians and arms 1.1; any other body is left as it is.
			float a = name.startsWith("leg") ? 1.45f : name.startsWith("arm") ? 1.1f : 0;
			if (a != 0) {
				Vector2 anchor = joint.getAnchorA();
				body.setTransform(tmpVector.set(body.getPosition()).sub(anchor).rotateRad(a).add(anchor), body.getAngle() + a);
				// Holds the limb within 0.2 of the swung angle, so legs stay between 1.25 and
				// 1.65.
				joint.setLimits(a - 0.2f, a + 0.2f);
			}
		}
	}

	void join() {
		RevoluteJointDef def = new RevoluteJointDef();
		// The seat point is vehicle's shared vector, so it is used here at once, before anything
		// else overwrites it.
		def.initialize(vehicle.getChassis(), torso, vehicle.seat());
		def.enableLimit = true;
		// Equal limits pin the torso at one angle to the chassis.
		def.lowerAngle = def.upperAngle = POSES[pose];
		seat = (RevoluteJoint) handle.getWorld().createJoint(def);
	}

	/** Next (1) or previous (-1) pose, cycling. */
	void pose(int step) {
		// Adding POSES.length keeps the sum from going negative: from pose 0 with step -1, (0 - 1
		// + 3) % 3 = 2.
		pose = (pose + step + POSES.length) % POSES.length;
		// With no joint while off, the new index is only stored; join applies it when the rider is
		// reset.
		if (!off) {
			seat.setLimits(POSES[pose], POSES[pose]);
			// A resting torso is woken so it responds to the new limits.
			torso.setAwake(true);
		}
	}

	public Vector2 getPosition() {
		return torso.getPosition();
	}

	public boolean isOff() {
		return off;
	}

	public void setUpdateCamera(boolean updateCamera) {
		this.updateCamera = updateCamera;
		if (updateCamera) {
			// Targets the camera at once, so turning this on does not wait for the next update.
			CameraUtil.setTarget(torso.getPosition().x, torso.getPosition().y);
		}
	}

	public void breakOff() {
		if (off) {
			return;
		}
		off = true;
		handle.remove(seat);
		handle.addBloodEffect(head, 90);
	}

	@Override
	public void update(float delta) {
		if (updateCamera) {
			CameraUtil.setTarget(torso.getPosition().x, torso.getPosition().y);
		}
		// offTime grows only while off; once it passes 1 second the end is reported, and ended
		// keeps it from being reported again.
		if (off && !ended && (offTime += delta) > 1) {
			ended = true;
			handle.end(GameHandle.EndState.reloDie);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
		Body body = (isA ? contact.getFixtureA() : contact.getFixtureB()).getBody();
		GameObject other = other(contact, isA);
		// Only head and torso count, and never contacts with the vehicle or the rider's own limbs,
		// or any contact once off.
		if (off || (body != head && body != torso) || other == vehicle || other == this) {
			return;
		}
		float[] normal = impulse.getNormalImpulses();
		// Any contact point above BREAK is enough; repeated breakOff calls return early.
		for (int i = 0; i < impulse.getCount(); i++) {
			if (normal[i] > BREAK) {
				breakOff();
			}
		}
	}

	/** Back on the seat of the reset vehicle. */
	void reset() {
		// place restores the data layout, which undoes the bent limbs, so sit must run again
		// afterwards.
		place(vehicle.seat(), vehicle.getChassis().getAngle());
		sit();
		// Rejoining happens only when off, because otherwise the seat joint still exists; it uses
		// the current pose.
		if (off) {
			join();
		}
		off = ended = false;
		offTime = 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Dark tint for the rider's images, reset to white after drawing.
		batch.setColor(0.1f, 0.1f, 0.1f, 1);
		super.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
	}
}
