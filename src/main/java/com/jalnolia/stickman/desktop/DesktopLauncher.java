/*
 * Desktop entry point: builds the game, attaches the desktop platform hooks before the application
 * starts, and opens an 800x480 window titled Stickman.
 */
package com.jalnolia.stickman.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnolia.stickman.StickManGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		StickManGame game = new StickManGame();
		game.setGameListener(new DesktopPlatform());
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		config.setTitle("Stickman");
		new Lwjgl3Application(game, config);
	}
}
