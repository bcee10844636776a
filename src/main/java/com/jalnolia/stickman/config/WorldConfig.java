/*
 * WORLD_STEPTIME is the fixed physics step; CheckPointUtil burns that much fuel per update.
 */
package com.jalnolia.stickman.config;

public class WorldConfig {
	/** Pixels per metre. */
	public static final float RAITO = 40, WORLD_STEPTIME = 1 / 60f;
}
