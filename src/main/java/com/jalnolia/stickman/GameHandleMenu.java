/*
 * Runs a GameHandle with sound turned off, passes the end of a run to the current MenuScreen, and
 * ignores damage.
 */
package com.jalnolia.stickman;

import com.jalnolia.stickman.screen.MenuScreen;

/** The silent demo run behind the menu; when it ends the menu starts it over. */
public class GameHandleMenu extends GameHandle {

	public GameHandleMenu(StickManGame game) {
		super(game);
		playSound = false;
	}

	@Override
	public void end(EndState endState) {
		((MenuScreen) game.getScreen()).end();
	}

	@Override
	public void addDamage(int damage) {
	}
}
