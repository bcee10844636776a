/*
 * Runs the garage screen on a scene2d Group in which the vehicles sit side by side, 800 units
 * apart, inside "carGroup". carId picks the car on view: the arrow buttons slide carGroup by one
 * car width, and when the slide ends changeCar refreshes the lock overlay, the three Upgrade
 * panels and the StartBtn. Per-car stat levels, coins and tutorial progress live in Setting, and
 * prices come from CarDataLoader.carDatas indexed by car, then by level, then by stat.
 * GarageListener supplies the stage, dialogs, tutorial and the screen-wide refresh that buying and
 * upgrading trigger.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.ConfirmDialog;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.Tutorial;
import com.jalnolia.utils.UIButtonListener;

public class Garage {
	Array<CarObject> cars = new Array<CarObject>();
	Group group;
	Actor leftMove, rightMove;
	StartBtn startBtn;
	int carId, oldCarId;
	GarageListener garageListener;
	Upgrade upgradeOil, upgradeSpeed, upgradeTurn;

	public Garage(Group group, GarageListener listener) {
		this.group = group;
		this.garageListener = listener;
		// VehicleConfig.CARID starts as the saved car; updateCar later overwrites it only for
		// unlocked cars, so it ends up as the last unlocked car viewed.
		VehicleConfig.CARID = Setting.getCarId();
		group.setTouchable(Touchable.childrenOnly);
		carId = VehicleConfig.CARID;
		oldCarId = carId;
		init();
	}

	private void init() {
		for (int i = 0; i < Constant.VEHICLE_NAME.length; i++) {
			Actor car = group.findActor(Constant.VEHICLE_NAME[i]);
			// Car i is shifted right by i * 800; for example car 3 moves 2400 units.
			car.setX(car.getX() + i * 800);
			if (car == null)
				System.out.println(Constant.VEHICLE_NAME[i]);
			CarObject object = new CarObject(car);
			cars.add(object);
		}
		// A moveBy with no duration shifts the whole row at once so the chosen car sits in slot 0;
		// carId 2 gives -1600.
		group.findActor("carGroup").addAction(Actions.moveBy(-carId * 800, 0));
		cars.get(carId).show();
		// The second argument is the stat index used for cost arrays and Setting.getCarLevel: 0
		// for speed, 1 for oil, 2 for the "weapon_update" panel.
		upgradeOil = new Upgrade(group.findActor("OilUpgrade"), 1);
		upgradeSpeed = new Upgrade(group.findActor("SpeedUpgrade"), 0);
		upgradeTurn = new Upgrade(group.findActor("weapon_update"), 2);
		rightMove = group.findActor("btn_select_right");
		rightMove.setTouchable(Touchable.enabled);
		leftMove = group.findActor("btn_select_left");
		leftMove.setTouchable(Touchable.enabled);
		initBtns();
		updateCar();
	}

	/**
	 * Three independent checks: the tutorial on the oil upgrade button, a pulsing arrow toward the
	 * car from Setting.getUnlockCar, and the tutorial on the right arrow.
	 */
	public void start() {
		// Tutorial 4 is offered only while the oil stat is below level 2, coins exceed the oil
		// price of level 2, no tutorial is running and it has not been finished.
		if (Setting.getCarLevel(carId, 1) < 2
				&& Setting.getCoins() > CarDataLoader.carDatas.get(carId).get(2).cost[1] && !Config.tutorialing
				&& !Setting.isTutorialFinished(4)) {
			garageListener.getTutorial().addTutorial(4,
					((Group) group.findActor("OilUpgrade")).findActor("btn_coin"), garageListener.getStage(),
					Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f), Actions.scaleTo(1f, 1f, .2f))));
			garageListener.getTutorial().setListener(new Tutorial.TutorialListener() {

				@Override
				public void tutorialStart() {

				}

				@Override
				public void tutorialEnd() {
					((ConfirmDialog) garageListener.showDialog(ConfirmDialog.class)).setContont(
							"Upgrade the cars can help you earn high\nscore." + "Remember to upgrade your cars\nregularly");
				}
			});
		}
		int id = Setting.getUnlockCar();
		// Integer.MAX_VALUE means there is no car to point to; otherwise the arrow on that car's
		// side pulses.
		if (id < Integer.MAX_VALUE)
			if (carId < id) {
				rightMove.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f), Actions.scaleTo(1f, 1f, .2f))));
			} else
				leftMove.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f), Actions.scaleTo(1f, 1f, .2f))));
		// Coins are compared with car 1's buy price, level entry 1 cost[0], the same price
		// StartBtn uses; the right arrow's pulse is cleared first so its scale action does not run
		// alongside the tutorial's.
		if (Setting.getCoins() >= CarDataLoader.carDatas.get(1).get(1).cost[0] 
				&& garageListener.getDialogSize() == 0) {
			rightMove.getActions().clear();
			garageListener.getTutorial().addTutorial(7, rightMove, garageListener.getStage(),
					Actions.forever(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, .2f), Actions.scaleTo(1f, 1f, .2f))));
		}
	}

	private void initBtns() {
		rightMove.addListener(new UIButtonListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.getListenerActor().getActions().clear();
				Garage.this.moveCar(false);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		leftMove.addListener(new UIButtonListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				moveCar(true);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		startBtn = new StartBtn((Group) group.findActor("btn_start"));
		updateSelectBtns();
	}

	/**
	 * Moving left adds 800 to carGroup and moving right subtracts 800, keeping the chosen car in
	 * slot 0; at either end of the list the call returns without moving.
	 */
	private void moveCar(boolean left) {
		int distance = 800;
		if (left) {
			if (carId == 0)
				return;
			carId--;
			leftMove.getActions().clear();
		} else {
			if (carId >= Constant.VEHICLE_NAME.length - 1)
				return;
			rightMove.getActions().clear();
			carId++;
			distance = -800;
		}
		// Touch stays off until the 0.2 s slide ends, so taps during the slide cannot push carId
		// ahead of the animation.
		group.setTouchable(Touchable.disabled);
		garageListener.findActor("light").setVisible(false);
		group.findActor("lightOff").setVisible(true);
		group.findActor("carGroup")
				.addAction(Actions.sequence(Actions.moveBy(distance, 0, .2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						group.setTouchable(Touchable.enabled);
						changeCar();
						// The message about unlocking cars is shown once, after the first slide
						// ends.
						if (!Setting.isTutorialFinished(5)) {
							Setting.finishTutorial(5);
							((ConfirmDialog) garageListener.showDialog(ConfirmDialog.class)).setContont(
									"Here you can unlock other cars. Different\n" + "car has different driving experience, just\nenjoy it.");
						}
						garageListener.findActor("light").setVisible(true);
						group.findActor("lightOff").setVisible(false);
					}
				})));
	}

	/**
	 * Refreshes the start button and all three upgrade panels, then offers tutorial 7 on the right
	 * arrow while coins cover car 1's price, no dialog is open, no tutorial is running and
	 * tutorial 7 is unfinished.
	 */
	public void update() {
		startBtn.update();
		upgradeOil.update();
		upgradeSpeed.update();
		upgradeTurn.update();
		if (Setting.getCoins() >= CarDataLoader.carDatas.get(1).get(1).cost[0]
				&& garageListener.getDialogSize() == 0 && !Config.tutorialing
				&& !Setting.isTutorialFinished(7)) {
			rightMove.getActions().clear();
			garageListener.getTutorial().addTutorial(7, rightMove, garageListener.getStage(),
					Actions.forever(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, .2f), Actions.scaleTo(1f, 1f, .2f))));
		}
	}

	private void unlockCar() {
		Setting.unLockCar(carId);
		updateCar();

		garageListener.update();
		FlurryUtils.car_purchase(carId);
	}

	private void changeCar() {
		oldCarId = carId;
		updateCar();
		startBtn.update();
		updateSelectBtns();
	}

	/**
	 * Only one arrow's visibility changes at carId 10 or 0; the other keeps whatever it had
	 * before.
	 */
	private void updateSelectBtns() {
		if (carId == 10)
			rightMove.setVisible(false);
		else if (carId == 0)
			leftMove.setVisible(false);
		else {
			leftMove.setVisible(true);
			rightMove.setVisible(true);
		}
	}

	/**
	 * Stat 0 at level 0 marks the car as locked; only a car with that level above 0 becomes
	 * VehicleConfig.CARID, which StartBtn saves on start.
	 */
	private void updateCar() {
		upgradeOil.changeCar();
		upgradeSpeed.changeCar();
		upgradeTurn.changeCar();
		int level = Setting.getCarLevel(carId, 0);
		if (level == 0)
			group.findActor("car_lock").setVisible(true);
		else
			group.findActor("car_lock").setVisible(false);
		if (level > 0)
			VehicleConfig.CARID = carId;
	}

	class CarObject {
		Group car;

		public CarObject(Actor car) {
			this.car = (Group) car;
		}

		public void show() {
			car.setVisible(true);
		}

		public void invisible() {
			car.setVisible(false);
		}
	}

	class StartBtn {
		Group group;
		/**
		 * The state is set again on every update from the lock flag and whether coins cover the
		 * price.
		 */
		int state = -1; // 0买车 1开始游戏 -1金币不足

		public StartBtn(Group group) {
			this.group = group;
			group.addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (isTouched)
						startTouched();
				}
			});
			update();
		}
		// 更新大开始按钮的状态：购买车 开始游戏
		public void update() {
			if (Setting.isCarUnLocked(carId)) {
				state = 1;
				group.findActor("label_buy").setVisible(false);
				group.findActor("label_start").setVisible(true);
			} else {
				group.findActor("label_buy").setVisible(true);
				group.findActor("label_start").setVisible(false);
				int cost = CarDataLoader.carDatas.get(carId).get(1).cost[0];
				((Label) group.findActor("cost")).setText(MathUtil.toString(cost));
				if (Setting.getCoins() >= cost)
					state = 0;
				else
					state = -1;
			}
		}

		/**
		 * In state 0 the price is read again after unlockCar, with carId unchanged, so the same
		 * amount is charged before the button refreshes.
		 */
		private void startTouched() {
			if (state == 1) {
				garageListener.startGame();// 这里就是开始游戏了
				Setting.setCarId(VehicleConfig.CARID);
			} else if (state == 0) {
				if (!Setting.isBuycar()) {
					FlurryUtils.newbie("7-buy_car");
					Setting.setBuycar(true);
				}
				unlockCar();
				Setting.addCoins(-CarDataLoader.carDatas.get(carId).get(1).cost[0]);
				update();
				garageListener.update();
			} else {
				garageListener.showStoreDialog();
			}
		}
	}

	/**
	 * 提升属性 文字和等级栏的变化，控制等级不会越界
	 *
	 */
	class Upgrade {
		/**
		 * level runs from 0 to 5; cost is the price of the next level for this stat on the current
		 * car.
		 */
		int level, cost, UPGRADEID;
		Group group;
		Actor btnUpgrade;
		ArrayMap<Integer, CarDataLoader.CarData> data;

		public Upgrade(Actor group, int id) {
			this.group = (Group) group;
			UPGRADEID = id;
			btnUpgrade = this.group.findActor("btn_coin");
			btnUpgrade.setTouchable(Touchable.enabled);
			group.setTouchable(Touchable.enabled);
			btnUpgrade.addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (!isTouched) {
						return;
					}
					if (Setting.getCoins() >= cost) {
						// The price is copied first because upgrade replaces cost with the next
						// level's price; going from level 2 to 3 charges level 3's price while
						// cost moves to level 4's.
						int price = cost;
						upgrade();
						Setting.addCoins(-price);
						garageListener.update();
					} else {
						garageListener.showStoreDialog();
					}
				}
			});
			Image mask = (Image) this.group.findActor("upgrade_mark");

			// The centre is taken from position plus origin before resizing, so the new icon can
			// be centred on the same point.
			float centerX = mask.getX()+mask.getOriginX(),centerY=mask.getY()+mask.getOriginY();

			TextureRegion region = null;
			if (UPGRADEID == 1)
				region = Asset.instance.ui.findRegion("fuel");
			else if (UPGRADEID == 2)
				region = Asset.instance.ui.findRegion("turn");

			if (region != null) {
				((TextureRegionDrawable) mask.getDrawable()).setRegion(region);
				mask.setSize(region.getRegionWidth(), region.getRegionHeight());
				mask.setOrigin(mask.getWidth() / 2,mask.getHeight()/2);
				mask.setPosition(centerX - mask.getWidth() / 2, centerY - mask.getHeight() / 2);
			}

			changeCar();

		}

		/**
		 * level is capped at 5, and at 5 cost keeps its last value since the button is then hidden
		 * behind "btn_max".
		 */
		protected void upgrade() {
			if (level < 5)
				level++;
			if (level < 5)
				cost = data.get(level + 1).cost[UPGRADEID];
			if (UPGRADEID == 0) {
				FlurryUtils.Levelup_speed_purchase(VehicleConfig.CARID, level);
			} else if (UPGRADEID == 1) {
				FlurryUtils.Levelup_fuel_purchase(VehicleConfig.CARID, level);
			} else
				FlurryUtils.Levelup_turn_purchase(VehicleConfig.CARID, level);
			Setting.setCarLevel(Garage.this.carId, UPGRADEID, level);
			update();
			if (!Setting.isUpgrade_car()) {
				FlurryUtils.newbie("4-upgrade_car");
				Setting.setUpgrade_car(true);
			}
		}

		protected void update() {
			updateUI();
			// The reminder shows only on an open stat below level 5 that the player can afford.
			if (level > 0 && level < 5 && Setting.getCoins() >= cost)
				group.findActor("upgrade_remind").setVisible(true);
			else
				group.findActor("upgrade_remind").setVisible(false);
		}

		protected void updateUI() {
			((Label) group.findActor("cost")).setText(MathUtil.toString(cost));
			// Slots level_1 up to the current level get region "DL", the rest up to level_5 get
			// "DH"; at level 0 all five are "DH".
			for (int i = 1; i <= level; i++) {
				Image image = (Image) group.findActor("level_" + i);
				((TextureRegionDrawable) image.getDrawable()).setRegion(Asset.instance.ui.findRegion("DL"));
			}
			for (int i = level + 1; i <= 5; i++) {
				Image image = (Image) group.findActor("level_" + i);
				((TextureRegionDrawable) image.getDrawable()).setRegion(Asset.instance.ui.findRegion("DH"));
			}
			if (level == 5) {
				btnUpgrade.setVisible(false);
				group.findActor("btn_max").setVisible(true);
			} else {
				btnUpgrade.setVisible(true);
				group.findActor("btn_max").setVisible(false);
			}
		}

		/**
		 * Reads the data and level for the current carId; a locked stat (level 0) shows level 2's
		 * price under the "layer" overlay with its button untouchable, and an open stat shows
		 * level+1's price, e.g. level 3 uses entry 4.
		 */
		protected void changeCar() {
			data = CarDataLoader.carDatas.get(carId);
			level = Setting.getCarLevel(carId, UPGRADEID);
			if (level == 0) {
				btnUpgrade.setTouchable(Touchable.disabled);
				cost = data.get(2).cost[UPGRADEID];
				group.findActor("layer").setVisible(true);
			} else {
				btnUpgrade.setTouchable(Touchable.enabled);
				if (level < 5)
					cost = data.get(level + 1).cost[UPGRADEID];
				group.findActor("layer").setVisible(false);
			}
			update();
		}
	}

	/**
	 * Implemented by the screen that owns the garage; update is called after each purchase or
	 * upgrade so coin displays elsewhere refresh.
	 */
	public interface GarageListener {
		void startGame();

		Stage getStage();

		BaseDialog showDialog(Class<? extends BaseDialog> cl);

		void showStoreDialog();

		int getDialogSize();

		void update();

		Actor findActor(String name);

		Tutorial getTutorial();
	}
}
