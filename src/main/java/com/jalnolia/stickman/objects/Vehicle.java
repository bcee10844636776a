/*
 * The player's car. setStartPosition loads it, initBodys finds the chassis and wheel joints, and
 * loadDriver puts a Relo on the seat; the chassis must exist before loadDriver, and the rider
 * before update or draw. accelerate, brake and coast set the wheel motors and the engine loop.
 * update applies air torque, watches for an upside-down stall and then updates the rider.
 * beginContact and endContact count touching fixtures separately for the chassis and the wheels.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.Point;

/** A chassis on two motor-driven wheels, with the rider on its seat. */
public class Vehicle extends GameObject {
	/** Engine loop sound: the car's name. */
	String sound = Constant.VEHICLE_NAME[VehicleConfig.CARID];
	/** Scales the turn torque in the air. */
	protected float tilt = 1;
	Body chassis;
	Array<WheelJoint> wheels = new Array<WheelJoint>();
	Relo relo;
	/** 1 accelerate, -1 brake, 0 coast. */
	int mode, autoLevel, wheelContacts, chassisContacts;
	/**
	 * torque is the base motor torque read from the wheel joints; roofTime is the seconds spent
	 * upside down.
	 */
	float torque, roofTime;

	public Vehicle(GameHandle handle) {
		super(handle);
	}

	public void setStartPosition(Vector2 position) {
		load(position, 0);
	}

	@Override
	protected void initBodys() {
		chassis = getBody("chassis");
		for (int i = 0; i < joints.size; i++) {
			if (joints.get(i) instanceof WheelJoint) {
				wheels.add((WheelJoint) joints.get(i));
				// Each wheel overwrites torque, so the last wheel joint's max motor torque becomes
				// the base for drive.
				torque = wheels.peek().getMaxMotorTorque();
			}
		}
	}

	public void loadDriver() {
		relo = new Relo(handle, this);
		// The rider file is chosen by Config.reloId, and it is placed at the seat at the chassis
		// angle.
		relo.loadData(JsonLoader.load("data/relo/relo" + Config.reloId + ".json"));
		relo.load(seat(), chassis.getAngle());
	}

	/** The seat in world coordinates (a shared vector). */
	Vector2 seat() {
		ObjectMap<String, Object> p = customProperties.get(chassis);
		// The chassis must carry seatX and seatY as Float properties; the result is tmpVector,
		// overwritten by the next call.
		return chassis.getWorldPoint(tmpVector.set((Float) p.get("seatX"), (Float) p.get("seatY")));
	}

	public Relo getRelo() {
		return relo;
	}

	public Body getChassis() {
		return chassis;
	}

	public boolean isAccelerating() {
		return mode == 1;
	}

	public void start() {
		for (int i = 0; i < bodies.size; i++) {
			bodies.get(i).setAwake(true);
		}
	}

	/** Car data at the level of stat (0 speed, 2 turn); the demo drives at its own level. */
	CarDataLoader.CarData car(int stat) {
		// A demo level wins; otherwise the saved level is used, at least 1, so a saved 0 gives
		// level 1.
		int level = autoLevel > 0 ? autoLevel : Math.max(1, Setting.getCarLevel(VehicleConfig.CARID, stat));
		return CarDataLoader.carDatas.get(VehicleConfig.CARID).get(level);
	}

	void drive(float speed, float maxTorque) {
		for (int i = 0; i < wheels.size; i++) {
			wheels.get(i).enableMotor(true);
			wheels.get(i).setMotorSpeed(speed);
			wheels.get(i).setMaxMotorTorque(maxTorque);
		}
	}

	public void accelerate() {
		drive(-car(0).speed, torque);
		mode = 1;
		handle.playSoundLoop(sound);
	}

	public void brake() {
		// Motor speed 0 with four times the base torque holds the wheels still.
		drive(0, torque * 4);
		mode = -1;
		handle.stopSoundLoop(sound);
	}

	public void coast() {
		for (int i = 0; i < wheels.size; i++) {
			// With motors disabled, the wheels roll freely.
			wheels.get(i).enableMotor(false);
		}
		mode = 0;
		handle.stopSoundLoop(sound);
	}

	public void autoMove(int level) {
		autoLevel = level;
	}

	public void prePose() {
		relo.pose(-1);
	}

	public void nextPose() {
		relo.pose(1);
	}

	@Override
	public void update(float delta) {
		// Normalises the chassis angle into [-pi, pi): 7 radians gives 7 % 2pi = 0.717, then 0.717
		// + 3pi = 10.142, then % 2pi = 3.859, then minus pi gives 0.717.
		float angle = (chassis.getAngle() % MathUtils.PI2 + MathUtils.PI2 + MathUtils.PI) % MathUtils.PI2 - MathUtils.PI;
		if (autoLevel > 0) {
			// The demo drive re-accelerates on every step.
			accelerate();
		}
		// No wheel touching anything, with gas or brake applied, counts as being in the air.
		if (wheelContacts == 0 && mode != 0) {
			// In the air: accelerate tilts back, brake forward; the demo levels itself.
			float dir = autoLevel > 0 ? -Math.signum(angle) : mode;
			// Multiplying by inertia makes the angular acceleration dir * tilt * turn whatever the
			// mass; for example, tilt 1.2 and turn 2 give 2.4 rad/s².
			chassis.applyTorque(dir * tilt * car(2).turn * chassis.getInertia(), true);
		}
		// Upside down means more than 2.1 radians from level, with the chassis touching something
		// or nearly still (speed below 0.1).
		boolean roof = Math.abs(angle) > 2.1f && (chassisContacts > 0 || chassis.getLinearVelocity().len2() < 0.01f);
		roofTime = roof ? roofTime + delta : 0;
		// More than 2 seconds in that state ends the run.
		if (roofTime > 2) {
			handle.end(GameHandle.EndState.carBroken);
		}
		// The rider is updated only through the vehicle.
		relo.update(delta);
	}

	@Override
	public void beginContact(Contact contact, boolean isA) {
		count(contact, isA, 1);
	}

	@Override
	public void endContact(Contact contact, boolean isA) {
		count(contact, isA, -1);
	}

	void count(Contact contact, boolean isA, int n) {
		Fixture other = isA ? contact.getFixtureB() : contact.getFixtureA();
		// Sensor fixtures are not counted as contacts.
		if (other == null || other.isSensor()) {
			return;
		}
		// Any body of this vehicle other than the chassis counts as a wheel.
		if ((isA ? contact.getFixtureA() : contact.getFixtureB()).getBody() == chassis) {
			chassisContacts += n;
		} else {
			wheelContacts += n;
		}
	}

	/** Car and rider back at the last checkpoint, at rest, rider rejoined. */
	public void reset() {
		Point point = handle.getCheckPoint();
		// The car is placed at the checkpoint level, at angle 0.
		place(new Vector2(point.x, point.y), 0);
		relo.reset();
		roofTime = 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The rider is drawn after the car, on top of it.
		relo.draw(batch, parentAlpha);
	}
}
