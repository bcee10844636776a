/*
 * A Vehicle whose air-turn torque is scaled by 1.2 instead of 1.
 */
package com.jalnolia.stickman.objects;

import com.jalnolia.stickman.GameHandle;

/** Tilts fast in the air. */
public class MotoBike extends Vehicle {
	public MotoBike(GameHandle handle) {
		super(handle);
		tilt = 1.2f;
	}
}
