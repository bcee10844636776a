/*
 * A Vehicle whose air-turn torque is scaled by 1.1 instead of 1.
 */
package com.jalnolia.stickman.objects;

import com.jalnolia.stickman.GameHandle;

/** Tilts a little faster in the air. */
public class Scooter extends Vehicle {
	public Scooter(GameHandle handle) {
		super(handle);
		tilt = 1.1f;
	}
}
