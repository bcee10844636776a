/*
 * Main menu. A stretched 800x480 stage shows the layout's background, then a group holding a
 * self-driving demo game with the menu UI on top. After the opening fade, start() plays menu
 * music, wires the buttons, and either runs the first-play tutorial or offers the daily bonus or
 * the daily limit sale. A repeating 1-second action counts down the limited-sale button until its
 * timer ends. Play fades out to a new LevelScreen; when a demo run ends, end() fades to black,
 * rebuilds the demo and fades back, unless the menu is already leaving.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.DailyBonusDialog;
import com.jalnolia.stickman.dialogs.ExitDialog;
import com.jalnolia.stickman.dialogs.SettingDialog;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.utils.TimeHandle;
import com.jalnolia.utils.UIButtonListener;

public class MenuScreen extends BaseScreen {

	GameHandle handle;
	Group group;

	public MenuScreen(StickManGame game) {
		super(game);
		TAG = "menu";
		group = new Group();
	}

	@Override
	public void show() {
		super.show();
		stage = new Stage(new StretchViewport(800, 480), game.getBatch());
		// The background goes straight onto the stage so it sits below the group that holds the
		// demo game and the UI.
		stage.addActor(findActor("bg"));
		handle = new GameHandleMenu(game);
		handle.loadGame();
		handle.start();
		handle.vehicle.autoMove(1);
		group.addActor(handle);
		group.addActor(scene);
		stage.addActor(group);
		initSaleBtn();

		game.closeFeatureView();
		// The entry full-screen ad is shown once, and the flag is cleared right after.
		if (Setting.showBidAd) {
			game.showFullScreenAd("Enter the game (Menuscreen)");
			Setting.showBidAd = false;
		}
	}

	@Override
	protected void start() {
		super.start();
		AudioProcess.playMusicLoop("menu");
		initBtns();
		// When the first-play tutorial starts, this visit skips the daily bonus and limit sale
		// dialogs.
		if (checkFirstPlayTutorial()) {
			tutoral = true;
			// initBtns ran before the flag was set, so the red dot is hidden here.
			findActor("reddot").setVisible(false);
		} else {
			// -1 means no daily bonus is due. When the bonus opens, showDaliyLimitDialog is
			// cleared, so the else branch cannot open the limit sale on a later start().
			if (PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime()) != -1) {
				Setting.showDaliyLimitDialog = false;
				DailyBonusDialog dialog = (DailyBonusDialog) showDialog(DailyBonusDialog.class);
				dialog.setDailyBonusDialogListener(new DailyBonusDialog.DailyBonusDialogListener() {

					@Override
					public boolean isNetworkAvailable() {
						return game.isNetworkAvailable();
					}

				});
				dialog.setScreen(this);
			} else if (Setting.isShowDailyLimitSale(System.currentTimeMillis() / 1000) && Setting.showDaliyLimitDialog) {

				// Times are whole seconds since the epoch. The show time is saved before the
				// dialog opens.
				Setting.setDailyLimitShowTime(System.currentTimeMillis() / 1000);
				showLimitSaleDialog();
			}
		}
	}

	/**
	 * Old actions are cleared before the ticker is added, so repeated calls, such as those from
	 * update(), do not stack timers. Each tick advances the shared TimeHandle and hides the button
	 * once it reports done.
	 */
	private void initSaleBtn() {
		Setting.checkLimitSale();
		if (Setting.showLimitSale) {
			findActor("btn_limitsale").setVisible(true);
			findActor("btn_limitsale").getActions().clear();
			((Label) findActor("btn_sale_time")).setText(TimeHandle.getInstance().getInitTimeStr());
			findActor("btn_limitsale").addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
				@Override
				public void run() {
					TimeHandle.getInstance().update(MenuScreen.this);
					String leftTime = TimeHandle.getInstance().getLeftTime();
					if (leftTime != null) {
						((Label) findActor("btn_sale_time")).setText(leftTime);
					}
					if (TimeHandle.getInstance().isDone()) {
						findActor("btn_limitsale").getActions().clear();
						findActor("btn_limitsale").setVisible(false);
					}

				}
			}))));
		} else {
			findActor("btn_limitsale").setVisible(false);
		}
	}

	/**
	 * Returns whether the tutorial accepted step 0 on the play button, which is given a pulsing
	 * scale action.
	 */
	private boolean checkFirstPlayTutorial() {
		return game.getTutorial().addTutorial(0, findActor("btn_play"), stage, Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1, 1, 0.2f))));
	}

	/**
	 * Besides refreshing the labels, it closes the open dialogs and rebuilds the sale button.
	 */
	@Override
	public void update() {
		super.update();
		for (int i = 0; i < dialogs.size(); i++) {
			BaseDialog dialog = dialogs.get(i);
			dialog.close();
		}
		initSaleBtn();
	}

	/**
	 * Runs from start(), so buttons respond only after the opening fade. The more-games red dot
	 * shows only outside the tutorial, before the player has opened more games, and while a
	 * network is available.
	 */
	private void initBtns() {
		findActor("btn_play", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				out();
			}
		});
		findActor("btn_more", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				Setting.setMoreGame(true);
				findActor("reddot").setVisible(false);
				FlurryUtils.More_Game_click();
				game.showMoreGames();
			}
		});
		findActor("btn_setting", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SettingDialog dialog = (SettingDialog) showDialog(SettingDialog.class);

				dialog.setListener(new SettingDialog.SettingDialogListener() {
					@Override
					public void notificationOn() {
						game.addNotification();
					}

					@Override
					public void notiticationOff() {
						game.cancelNotification();
					}
				});
			}
		});

		findActor("btn_daliy", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				DailyBonusDialog dialog = (DailyBonusDialog) showDialog(DailyBonusDialog.class);
				dialog.setScreen(MenuScreen.this);
				dialog.setDailyBonusDialogListener(new DailyBonusDialog.DailyBonusDialogListener() {

					@Override
					public boolean isNetworkAvailable() {
						return game.isNetworkAvailable();
					}

				});
			}
		});
		findActor("btn_limitsale").addListener(new UIButtonListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					showLimitSaleDialog();
				}
			};
		});
		if (!tutoral && !Setting.isMoreGame() && game.isNetworkAvailable()) {
			findActor("reddot").setVisible(true);
		} else {
			findActor("reddot").setVisible(false);
		}
	}

	boolean tutoral = false;
	boolean out = false;

	/**
	 * The out flag stops end() from restarting the demo once the menu is leaving. addPlayTimes is
	 * called only when the play count is exactly 1.
	 */
	@Override
	protected void out() {
		super.out();
		out = true;
		VehicleConfig.CARID = 0;
		if (Setting.getPlayTimes() == 1) {
			Setting.addPlayTimes();
		}
	}

	/**
	 * Runs after the fade to black. The new LevelScreen is set first, then this screen's stage and
	 * demo game are disposed.
	 */
	@Override
	protected void jump() {
		super.jump();
		game.setScreen(new LevelScreen(game));
		dispose();
	}

	@Override
	public void dispose() {
		super.dispose();
		handle.dispose();
	}

	boolean end = false;

	/**
	 * Ignored while a restart is running or the menu is leaving. UI touch stays off for the whole
	 * cycle: a 0.5 s fade in, a swap of the demo game that keeps its z-index so it stays under the
	 * UI, then a 0.5 s fade out.
	 */
	public void end() {
		if (end || out) {
			return;
		}
		end = true;
		group.addActor(layer);

		scene.setTouchable(Touchable.disabled);
		layer.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				int index = handle.getZIndex();
				handle.remove();
				handle.dispose();
				handle = new GameHandleMenu(game);
				handle.loadGame();
				group.addActor(handle);
				handle.start();
				end = false;
				handle.setZIndex(index);
				handle.vehicle.autoMove(1);
			}
		}), Actions.delay(0.1f), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				scene.setTouchable(Touchable.enabled);
			}
		})));
	}

	/**
	 * Returns false in every case. The exit dialog opens only when the base back() closed nothing.
	 */
	@Override
	protected boolean back() {
		if (super.back()) {
			ExitDialog dialog = (ExitDialog) showDialog(ExitDialog.class);
			dialog.setGame(game);
		}
		return false;
	}

	@Override
	protected void disableTransform() {
		super.disableTransform();
	}
}
