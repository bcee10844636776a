/*
 * Keeps a static counter of started runs that sets Setting.showBidAd on every third call.
 */
package com.jalnolia.utils;

import com.jalnolia.stickman.asset.Setting;

public class ADUtil {
	private static int runs;

	/** Counts runs begun; every third asks for the full-screen ad at the menu. */
	public static void levelBegion() {
		if (++runs % 3 == 0)
			Setting.showBidAd = true;
	}
}
