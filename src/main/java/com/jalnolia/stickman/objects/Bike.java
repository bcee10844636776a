/*
 * A Vehicle whose only change is a larger tilt factor.
 */
package com.jalnolia.stickman.objects;

import com.jalnolia.stickman.GameHandle;

/** Light: tilts fastest in the air. */
public class Bike extends Vehicle {
	public Bike(GameHandle handle) {
		super(handle);
		tilt = 1.3f;
	}
}
