/*
 * Builds the level list on an 800x480 stretched stage. For each of the six level groups it shows
 * the lock or the saved best score, and attaches a tap handler. Tapping an unlocked level stores
 * its index in Config.levelId and marks the garage as the destination. Every exit goes through
 * out, after which jump closes the feature view and opens the garage or the menu.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.UIButtonListener;

/** Levels 0-5 of chapter 0: an unlocked one goes to the garage, back to the menu. */
public class LevelScreen extends BaseScreen {
	boolean garage;

	public LevelScreen(StickManGame game) {
		super(game);
		TAG = "level";
	}

	@Override
	public void show() {
		super.show();
		stage = new Stage(new StretchViewport(800, 480), game.getBatch());
		stage.addActor(scene);
		addCoinLabel();
		for (int i = 0; i < 6; i++) {
			// Copied into a final local so each listener keeps its own level index and not the
			// loop variable.
			final int id = i;
			Group level = (Group) findActor("level_" + i, Touchable.enabled);
			boolean open = Setting.isLevelUnlocked(0, i);
			level.findActor("lock").setVisible(!open);
			((Label) level.findActor("best")).setText(open ? "BEST " + Setting.getHighestScore(0, i) : "");
			level.addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// The unlock is checked again at tap time, so a locked level ignores taps even
					// though its group was made touchable.
					if (isTouched && Setting.isLevelUnlocked(0, id)) {
						Config.levelId = id;
						garage = true;
						out();
					}
				}
			});
		}
		findActor("btn_back", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					out();
				}
			}
		});
		game.showFeatureView();
	}

	@Override
	protected boolean back() {
		if (super.back()) {
			out();
		}
		return false;
	}

	@Override
	protected void jump() {
		super.jump();
		game.closeFeatureView();
		// The garage flag is set only by a level tap, so the back button and back both end at the
		// menu.
		game.setScreen(garage ? new GarageScreen(game) : new MenuScreen(game));
		dispose();
	}
}
