/*
 * Ties the exit full-screen ad to the dialog's lifetime: show opens it after the dialog appears,
 * and close shuts it only if the dialog was still attached.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;

/** Quit? yes quits, no closes; shows the exit ad while open and a rate button until rated. */
public class ExitDialog extends BaseDialog {
	/**
	 * Taken from the running application at construction; setGame can replace it.
	 */
	StickManGame game = (StickManGame) Gdx.app.getApplicationListener();

	public ExitDialog() {
		super("exit");
		onClick("btn_yes", new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
			}
		});
		onClick("btn_no", new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
		findActor("btn_rate").setVisible(!Setting.isRated());
		onClick("btn_rate", new Runnable() {
			@Override
			public void run() {
				game.rate();
				// Stored as rated at once, so the button stays hidden the next times the dialog
				// opens.
				Setting.rate();
				findActor("btn_rate").setVisible(false);
			}
		});
	}

	public void setGame(StickManGame game) {
		this.game = game;
	}

	@Override
	public void show(Stage stage) {
		super.show(stage);
		game.showFullScreenAdExit();
	}

	@Override
	public void close() {
		if (getParent() != null) {
			super.close();
			game.closeFullScreenAdExit();
		}
	}
}
