/*
 * Records a finished level in the saved settings. Only a successful end stores the current score
 * under chapter 0 and the current level id. For levels below 5 it also unlocks the next one, so
 * level 5 unlocks nothing.
 */
package com.jalnolia.stickman.screen;

import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;

/** Saves a level's result: on a success its best score, and the next level opens. */
public class LevelHandle {
	GameHandle handle;

	public LevelHandle(GameHandle handle) {
		this.handle = handle;
	}

	public void start() {
	}

	public void end() {
		if (handle.getEndState() == GameHandle.EndState.success) {
			Setting.setScore(0, Config.levelId, Score.getScore());
			if (Config.levelId < 5) {
				Setting.unLockLevel(0, Config.levelId + 1);
			}
		}
	}
}
