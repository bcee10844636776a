/*
 * Holds a static device rating that stays Well until checkDevice runs.
 */
package com.jalnolia.utils;

public class DeviceUtil {
	public enum DeviceState {
		Poor, Well
	}

	public static DeviceState state = DeviceState.Well;

	/** Poor when the VM may use less than 256 MB: no blood effects, fewer decorations. */
	public static void checkDevice() {
		// 256L << 20 is 268,435,456 bytes.
		state = Runtime.getRuntime().maxMemory() < 256L << 20 ? DeviceState.Poor : DeviceState.Well;
	}
}
