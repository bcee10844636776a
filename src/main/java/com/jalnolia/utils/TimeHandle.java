/*
 * A shared instance computes the seconds left until 48 hours after the saved first start time. It
 * formats them, caches the string on update and reports when the time has run out.
 */
package com.jalnolia.utils;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.BaseScreen;

/** The limit sale's countdown: the sale lasts 48 hours from the first start. */
public class TimeHandle {
	private static final TimeHandle instance = new TimeHandle();
	private String leftTime;

	public static TimeHandle getInstance() {
		return instance;
	}

	private long left() {
		return Setting.getFirstStartTime() + 48 * 3600 - PlatformUtil.getServerTime();
	}

	/** "hh:mm:ss" left now. */
	public String getInitTimeStr() {
		long s = Math.max(0, left());
		// Hours don't wrap at 24, so 100,000 seconds reads 27:46:40; a past deadline shows
		// 00:00:00.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public void update(BaseScreen screen) {
		leftTime = getInitTimeStr();
	}

	/** The time left at the last update, null before it. */
	public String getLeftTime() {
		return leftTime;
	}

	public boolean isDone() {
		return left() <= 0;
	}
}
