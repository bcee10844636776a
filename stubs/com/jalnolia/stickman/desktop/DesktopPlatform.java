// Stands in for the phone platform: its ad network, store, rating page, notifications and more-games
// page are not rebuilt; each call only logs.
package com.jalnolia.stickman.desktop;

import com.badlogic.gdx.Gdx;
import com.jalnolia.stickman.StickManGame;

public class DesktopPlatform implements StickManGame.GameListener {
	private static void log(String message) { Gdx.app.log("DesktopPlatform", message); }

	public void showFullScreenAd() { log("showFullScreenAd"); }
	public void showFullScreenAdExit() { log("showFullScreenAdExit"); }
	public boolean isFullScreenSmallReday() { return false; }
	public boolean ifFullScreenAdShow() { return false; }
	public void closeFullScreenAd() { log("closeFullScreenAd"); }
	public void closeFullScreenAdExit() { log("closeFullScreenAdExit"); }
	public void showFeatureView() { log("showFeatureView"); }
	public void showFeatureView(int x, int y, int width, int height) { log("showFeatureView " + x + "," + y + " " + width + "x" + height); }
	public void closeFeatureView() { log("closeFeatureView"); }
	public void rate() { log("rate"); }
	public void addNotification() { log("addNotification"); }
	public void cancelNotification() { log("cancelNotification"); }
	public void buy(int id) { log("buy " + id + ": unpaid, nothing credited"); }
	public void showMoreGames() { log("showMoreGames"); }
	public boolean isNetworkAvailable() { return true; } // the desktop clock stands in for the time server
}
