/*
 * Takes a day index from PlatformUtil using server time. A negative index means no bonus today;
 * otherwise it selects the BONUS entry and is shown one-based.
 */
package com.jalnolia.stickman.dialogs;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.BaseScreen;
import com.jalnolia.utils.PlatformUtil;

/** Today's coins of the 7-day bonus row, claimable once a day while the network is up. */
public class DailyBonusDialog extends BaseDialog {
	DailyBonusDialogListener listener;
	BaseScreen screen;

	public DailyBonusDialog() {
		super("dailybonus");
		int day = PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime());
		// E.g. day 0 reads "Day 1" with BONUS[0] coins.
		setText("day", day < 0 ? "Come back tomorrow for more coins." : "Day " + (day + 1) + ": " + PlatformUtil.BONUS[day] + " coins");
		onClick("btn_claim", new Runnable() {
			@Override
			public void run() {
				claim();
			}
		});
	}

	private void claim() {
		// Recomputed on each tap, so a dialog left open past a day change uses the current day;
		// with no listener the network check is skipped.
		int day = PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime());
		if (listener != null && !listener.isNetworkAvailable()) {
			setText("msg", "No network, try again later.");
		} else if (day < 0) {
			setText("msg", "Today's bonus is already claimed.");
		} else {
			Setting.addCoins(PlatformUtil.BONUS[day]);
			Setting.addDaliyTimes();
			close();
			// screen must be set through setScreen before a successful claim.
			screen.update();
		}
	}

	public void setDailyBonusDialogListener(DailyBonusDialogListener listener) {
		this.listener = listener;
	}

	public void setScreen(BaseScreen screen) {
		this.screen = screen;
	}

	public interface DailyBonusDialogListener {
		boolean isNetworkAvailable();
	}
}
