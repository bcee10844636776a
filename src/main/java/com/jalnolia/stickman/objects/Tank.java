/*
 * A Vehicle whose air-turn torque is scaled down to 0.7.
 */
package com.jalnolia.stickman.objects;

import com.jalnolia.stickman.GameHandle;

/** Heavy: tilts slowest in the air. */
public class Tank extends Vehicle {
	public Tank(GameHandle handle) {
		super(handle);
		tilt = 0.7f;
	}
}
