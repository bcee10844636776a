/*
 * Holds the car id in use, set by Setting.resetData and read by CheckPointUtil.
 */
package com.jalnolia.stickman.config;

public class VehicleConfig {
	public static int CARID;
}
