/*
 * Base screen for the game: it builds each screen's UI from a CocoStudio JSON layout named by TAG,
 * fades a black "layer" actor out on show, and only after that fade gives input to the stage and a
 * key adapter. Dialogs are created by class, shown on the stage and pushed onto the dialogs stack.
 * Each dialog shown through showDialog gets a shared listener that pops the stack on close and
 * refreshes the coin and achievement labels through update(). Leaving runs the reverse: out()
 * pauses input, fades the layer back in and then calls jump(), which subclasses extend to switch
 * screens.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.ConfirmDialog;
import com.jalnolia.stickman.dialogs.LimitSaleDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.CocosUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.TimeHandle;
import com.jalnolia.utils.UIButtonListener;

import java.util.HashMap;
import java.util.Stack;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class BaseScreen extends CocosUtil implements Screen {

	StickManGame game;
	/**
	 * Layout name. Subclasses set it in their constructor, and show() loads data/ui/<TAG>.json.
	 */
	protected String TAG = "";
	protected Stage stage;
	/**
	 * Full-screen fade cover found by the name "layer" in the loaded layout. It is removed after
	 * the opening fade and re-added by out().
	 */
	protected Actor layer;
	/**
	 * Open dialogs, newest on top. showDialog pushes them and dialogListener.close pops them.
	 */
	protected Stack<BaseDialog> dialogs = new Stack<BaseDialog>();
	private CoinLabel coinLabel;
	private AchieveLabel achieveLabel;

	public BaseScreen(StickManGame game) {
		this.game = game;
	}

	@Override
	public void show() {
		// Input is paused here and only resumed in start(), after the fade has finished.
		StickManGame.pauseInputMultiplexer();
		if (!(this instanceof LoadScreen) && TAG.endsWith("")) {
			loadFromJson(TAG);
			// The layer starts opaque black and fades to transparent over 0.3 s. start() runs only
			// when the fade ends, and then the layer is removed from its parent.
			layer.setColor(0, 0, 0, 1);
			layer.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {

				@Override
				public void run() {
					start();
				}
			}), Actions.removeActor()));
		}
	}

	/**
	 * Runs once the opening fade ends. It registers the key adapter before the stage and then
	 * resumes the multiplexer, so overrides must call super for the screen to get input.
	 */
	protected void start() {

		StickManGame.addInputProcesser(keyadapter);
		StickManGame.addInputProcesser(stage);
		StickManGame.resumeInputMultiplexer();
	}

	/**
	 * Must run after loadFromJson, because it looks up "coinObject" in the loaded scene. The plus
	 * button then opens the store through this screen.
	 */
	public void addCoinLabel() {
		coinLabel = new CoinLabel((Group) findActor("coinObject"), new CoinLabel.CoinLabelListener() {

			@Override
			public void showStoreDialog() {
				BaseScreen.this.showStoreDialog();

			}
		});
	}

	public void addAchieveLabel() {
		achieveLabel = new AchieveLabel((Group) findActor("achieveObject"));
	}

	/**
	 * The font map is filled by index, so Asset.FONT_NAME needs at least as many entries as
	 * Asset.instance.fonts. layer can only be looked up after the editor has built the scene
	 * group.
	 */
	public void loadFromJson(String name) {
		atlas = Asset.instance.ui;
		set.add(Asset.instance.ui);
		set.add(Asset.instance.vehicle);
		set.add(Asset.instance.bg);
		HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
		for (int i = 0; i < Asset.instance.fonts.length; i++) {
			fonts.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
		}
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/ui/" + name + ".json"), null, fonts, null, set);
		scene = editor.createGroup();
		scene.setTransform(false);
		layer = findActor("layer");
	}

	/**
	 * Only refreshes the labels that were created. Screens that never call addCoinLabel or
	 * addAchieveLabel skip them.
	 */
	public void update() {
		if (coinLabel != null) {
			coinLabel.update();
		}
		if (achieveLabel != null) {
			achieveLabel.update();
		}
	}

	/**
	 * Nulling stage turns render and resize into no-ops after disposal.
	 */
	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
	}

	@Override
	public void render(float delta) {
		if (stage != null) {
			stage.act();
		}
		if (stage != null) {
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (stage != null) {
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	/**
	 * Kill-count achievement widget. It shows progress toward the next achievement and a gift
	 * button that pays that achievement's gold once the kill count reaches the target.
	 */
	public class AchieveLabel {
		Group group;
		Group gift;
		int achieveId;
		int reward;
		int achieveNum;
		int killNum;
		AchieveDataLoader.Achieve achieve;

		public AchieveLabel(Group group) {
			this.group = group;
			group.setTouchable(Touchable.enabled);
			group.setTransform(false);
			gift = (Group) group.findActor("gift");
			gift.addListener(new UIButtonListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (!Setting.isGet_crashbonus()) {
						FlurryUtils.newbie("5-get_crashbonus");
						Setting.setGet_crashbonus(true);
					}

					Setting.addCoins(reward);
					ConfirmDialog dialog = (ConfirmDialog) showDialog(ConfirmDialog.class);
					if (achieveId == 0) {
						dialog.setContont("You can get some reward from killing\nenough people. Crash more and earn\nmore！");
					} else {
						if (achieveId == 1) {
							FlurryUtils.newbie("6-get_crashbonus_again");
						}
						dialog.setContont("You have got " + reward + " gold");
					}
					// On the garage screen, the back button starts pulsing after a claim.
					if (BaseScreen.this instanceof GarageScreen) {
						findActor("btn_back").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1, 1, 0.2f))));
					}
					Setting.addAchieveId();
					update();
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			update();
		}

		public void update() {

			achieveId = Setting.getAchieveId();
			killNum = Setting.getKill();

			// keep the next achievement index inside the list
			while (achieveId + 1 >= AchieveDataLoader.achieves.size) {
				achieveId--;
			}

			// Shows the entry after the saved id. For example, with 5 entries a saved id of 4 is
			// lowered to 3 above, so entry 4, the last one, keeps being shown.
			achieve = AchieveDataLoader.achieves.get(achieveId + 1);
			reward = achieve.gold;
			achieveNum = achieve.num;
			((Label) group.findActor("person_num")).setText(MathUtil.toString(killNum) + " / " + MathUtil.toString(achieveNum));
			((Label) gift.findActor("reward")).setText(MathUtil.toString(reward));
			// Worked example: 30 kills against a target of 20 gives 1.5, which is clamped to 1.
			// That enables and pulses the gift and fills the whole bar.
			float percent = killNum / (float) achieveNum;
			if (percent > 1) {
				percent = 1;
			}
			// Clearing actions and disabling touch first removes any earlier pulse, so the gift
			// stays active only while the target is reached.
			gift.getActions().clear();
			gift.setTouchable(Touchable.disabled);
			if (percent == 1) {
				gift.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f))));
				gift.setTouchable(Touchable.enabled);
				// The gift tutorial (step 6) is offered only outside another tutorial and with no
				// dialog open. It also needs step 7 to be done, or coins below the first cost of
				// carDatas entry 1/1.
				if (!Config.tutorialing && dialogs.empty()) {
					if (Setting.isTutorialFinished(7) || Setting.getCoins() < CarDataLoader.carDatas.get(1).get(1).cost[0]) {
						game.getTutorial().addTutorial(6, gift, stage, null);
					}

				}
			}
			// 131 is the full bar width, so the bar is 131 * percent wide.
			group.findActor("achieve_prograss").setWidth(131 * percent);
		}
	}

	/**
	 * Shows the saved coin count. Its plus button forwards to the listener, which BaseScreen
	 * points at showStoreDialog.
	 */
	public static class CoinLabel {
		Group group;

		CoinLabelListener listener;

		public CoinLabel(Group group, CoinLabelListener listener) {
			this.group = group;
			group.setTransform(false);
			this.listener = listener;
			group.setTouchable(Touchable.enabled);
			group.setTransform(false);
			Actor plus = group.findActor("btn_plus");
			plus.setTouchable(Touchable.enabled);
			plus.addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (isTouched) {
						CoinLabel.this.listener.showStoreDialog();
					}
				}
			});
			update();
		}

		public void update() {

			((Label) group.findActor("coin_value")).setText(MathUtil.toString(Setting.getCoins()));
		}

		public static interface CoinLabelListener {
			void showStoreDialog();
		}
	}

	/**
	 * Escape and Android back both call back(). R keeps the dialog it opened in resetDialog so a
	 * second press can be told apart from the first.
	 */
	InputAdapter keyadapter = new InputAdapter() {
		ConfirmDialog resetDialog;

		@Override
		public boolean keyUp(int keycode) {
			if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
				back();
			}
			// R asks first; R again while that question is the top dialog resets.
			if (keycode == Input.Keys.R) {
				if (!dialogs.empty() && dialogs.peek() == resetDialog) {
					// Reset happens only while the top dialog is the one this adapter opened. Any
					// other dialog on top makes R open a new question instead.
					Setting.resetData();
					resetDialog.close();
				} else {
					resetDialog = (ConfirmDialog) showDialog(ConfirmDialog.class);
					resetDialog.setContont("Press R again to reset all saved\nprogress and coins.");
				}
			}
			return super.keyDown(keycode);
		}
	};

	public BaseDialog showDialog(Class<? extends BaseDialog> dialog) {
		return showDialog(dialog, null);
	}

	/**
	 * Creates the dialog through its no-argument constructor. The caller's listener is added
	 * before the shared one, and the dialog is pushed only after it has been shown. On an
	 * exception the trace is printed and null is returned, which callers that cast the result do
	 * not check.
	 */
	public BaseDialog showDialog(Class<? extends BaseDialog> dialog, BaseDialog.DialogListener listener) {
		BaseDialog temp = null;
		try {
			temp = dialog.newInstance();
			if (listener != null) {
				temp.addListener(listener);
			}
			temp.addListener(dialogListener);
			temp.show(stage);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (temp != null) {
			dialogs.push(temp);
		}
		return temp;
	}

	/**
	 * On the level screen, the feature view is closed while the store is open and reopened by the
	 * store's close listener.
	 */
	public void showStoreDialog() {
		BaseDialog dialog = showDialog(StoreDialog.class);

		dialog.addListener(new BaseDialog.DialogAdapter() {
			public void close() {
				super.close();
				if ((BaseScreen.this instanceof LevelScreen)) {
					game.showFeatureView();
				}
			}
		});
		((StoreDialog) dialog).setStoreDialogListener(new StoreDialog.StoreDialogListener() {
			@Override
			public void buy(int id) {
				game.buy(id);
			}

			@Override
			public void showLimitSale() {
				showLimitSaleDialog();
			}
		});

		if (this instanceof LevelScreen) {
			game.closeFeatureView();
		}
	}

	/**
	 * Purchases go to game.buy. The dialog's update callback refreshes the game rather than this
	 * screen's labels.
	 */
	public void showLimitSaleDialog() {
		LimitSaleDialog dialog = (LimitSaleDialog) showDialog(LimitSaleDialog.class);
		dialog.setStoreDialogListener(new LimitSaleDialog.LimitSaleDialogListener() {
			@Override
			public void buy(int id) {
				game.buy(id);
			}
		});
		dialog.setTimeHandle(TimeHandle.getInstance());
		dialog.addListener(new BaseDialog.DialogListener() {

			@Override
			public void update(boolean isShowKill) {
				game.update();
			}

			@Override
			public void close() {
			}
		});

	}

	/**
	 * pop removes the top entry no matter which dialog closed, so dialogs are expected to close
	 * newest first.
	 */
	BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
		public void update(boolean isShowKill) {
			BaseScreen.this.update();
		}

		@Override
		public void close() {
			dialogs.pop(); // 栈顶弹窗出栈
			BaseScreen.this.update();
		}
	};

	/**
	 * Puts the fade layer back above everything and drops leftover actions. It then fades to
	 * opaque over 0.3 s before jump() runs, with input paused the whole time.
	 */
	protected void out() {
		StickManGame.pauseInputMultiplexer();
		this.stage.addActor(layer);
		layer.getActions().clear();
		layer.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				jump();
			}
		})));
	}

	/**
	 * Subclasses extend this to switch screens. The base only clears the input multiplexer before
	 * the next screen registers its own processors.
	 */
	protected void jump() {
		StickManGame.clearInputMultiplexer();
	}

	public StickManGame getGame() {
		return game;
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * Returns true only when nothing was closed. An open full-screen ad is closed first; otherwise
	 * the top dialog is closed. Subclasses treat true as leave to exit or go back.
	 */
	protected boolean back() {
		boolean result = false;
		if (game.isFullScreenShow()) {
			game.closeFullScreenAd();
		} else {
			if (dialogs.size() > 0) {
				BaseDialog dialog = dialogs.peek();
				if (dialog != null) {
					dialog.close();
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	public Stack<BaseDialog> getDialogs() {
		return dialogs;
	}
}
