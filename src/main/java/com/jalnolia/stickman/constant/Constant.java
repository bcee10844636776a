/*
 * Holds shared tables indexed by car id. Vehicle names and hit damage line up entry for entry, so
 * both need the same length and order.
 */
package com.jalnolia.stickman.constant;

public class Constant {
	/** In price order; the names also pick data/vehicle/<name>.json and the engine loop. */
	public static final String[] VEHICLE_NAME = { "bike", "scooter", "shopping", "motobike", "pickup", "jeep", "truck", "bus",
			"police", "ambulance", "tank" };
	/** Damage a hit by each car does. */
	public static final int[] CAR_DEMAGE = { 10, 12, 14, 16, 19, 22, 25, 28, 32, 36, 45 };
	public static float CAMERAOFFSETY;
}
