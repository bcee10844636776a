/*
 * A Vehicle whose air-turn torque is scaled down to 0.9.
 */
package com.jalnolia.stickman.objects;

import com.jalnolia.stickman.GameHandle;

/** Heavier: tilts slower in the air. */
public class PickUp extends Vehicle {
	public PickUp(GameHandle handle) {
		super(handle);
		tilt = 0.9f;
	}
}
