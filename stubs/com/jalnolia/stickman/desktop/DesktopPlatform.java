// Stands in for the phone platform: its ad network, store, rating page, notifications and more-games
// page are not rebuilt; each call only logs.
package com.jalnolia.stickman.desktop;

import com.badlogic.gdx.Gdx;
import com.jalnolia.stickman.StickManGame;

public class DesktopPlatform implements StickManGame.GameListener {
	private static void log(String message) {
		Gdx.app.log("DesktopPlatform", message);
	}

	@Override
	public void showFullScreenAd() {
		log("showFullScreenAd");
	}

	@Override
	public void showFullScreenAdExit() {
		log("showFullScreenAdExit");
	}

	@Override
	public boolean isFullScreenSmallReday() {
		return false;
	}

	@Override
	public boolean ifFullScreenAdShow() {
		return false;
	}

	@Override
	public void closeFullScreenAd() {
		log("closeFullScreenAd");
	}

	@Override
	public void closeFullScreenAdExit() {
		log("closeFullScreenAdExit");
	}

	@Override
	public void showFeatureView() {
		log("showFeatureView");
	}

	@Override
	public void showFeatureView(int x, int y, int width, int height) {
		log("showFeatureView " + x + "," + y + " " + width + "x" + height);
	}

	@Override
	public void closeFeatureView() {
		log("closeFeatureView");
	}

	@Override
	public void rate() {
		log("rate");
	}

	@Override
	public void addNotification() {
		log("addNotification");
	}

	@Override
	public void cancelNotification() {
		log("cancelNotification");
	}

	@Override
	public void buy(int id) {
		log("buy " + id + ": unpaid, nothing credited");
	}

	@Override
	public void showMoreGames() {
		log("showMoreGames");
	}

	/** Stands in for the phone's network check: the desktop counts as online. */
	@Override
	public boolean isNetworkAvailable() {
		return true;
	}
}
