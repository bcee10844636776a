/*
 * Drives MenuScreen and LevelScreen through taps and key events in a started game. setUp installs
 * a dynamic proxy as the GameListener. The proxy records every call as the method name plus its
 * first argument and forwards it to a DesktopPlatform, except isNetworkAvailable, which answers
 * from the net field. The tests then assert on that calls list. open resets saved data to one of
 * three starting states and shows a new menu, and the small helpers tap or read actors in the menu
 * or in its top dialog.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.desktop.DesktopPlatform;
import com.jalnolia.stickman.dialogs.*;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.PlatformUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuScreenTest {
	StickManGame game;
	MenuScreen menu;
	/**
	 * Entries look like "buy1" for buy(1), or just the method name for a call with no arguments.
	 */
	List<String> calls = new ArrayList<String>();
	/**
	 * Setting this to false makes the proxy report that no network is available, without touching
	 * the desktop platform.
	 */
	boolean net = true;

	@Before
	public void setUp() throws Exception {
		game = GdxTest.startGame();
		final DesktopPlatform desktop = new DesktopPlatform();
		game.setGameListener((StickManGame.GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { StickManGame.GameListener.class }, (p, m, a) -> {
					// Java passes a null argument array for methods with no parameters, hence the
					// check. Only the first argument is recorded.
					calls.add(m.getName() + (a == null ? "" : a[0]));
					return m.getName().equals("isNetworkAvailable") ? net : m.invoke(desktop, a);
				}));
		// Every test starts from state 0, a menu on fresh data where no dialog opens by itself.
		open(0);
	}

	@After
	public void tearDown() {
		// Detaches the recording proxy so that it does not keep receiving calls after the test.
		game.setGameListener(null);
	}

	/** A new menu on fresh saved data: 0 nothing opens by itself, 1 the daily bonus is due, 2 first play. */
	void open(int fresh) {
		// The tutorial is interrupted before the save is reset. The steps after the block let the
		// new screen settle before a test looks at it.
		GdxTest.run(() -> {
			game.getTutorial().interruptTutorial();
			GdxTest.freshSave();
			Setting.showDaliyLimitDialog = false;
			// fresh 0 runs both branches below, 1 only finishes tutorial 0, and 2 runs neither.
			if (fresh < 2) {
				Setting.finishTutorial(0);
			}
			if (fresh < 1) {
				Setting.addDaliyTimes();
			}
			game.setScreen(menu = new MenuScreen(game));
		});
		GdxTest.step(40);
	}


	void click(String name) {
		GdxTest.run(() -> GdxTest.tap(menu.findActor(name)));
	}

	BaseDialog top() {
		return menu.getDialogs().peek();
	}

	void clickIn(String name) {
		GdxTest.run(() -> GdxTest.tap(top().findActor(name)));
	}

	/** The text of a label in the top dialog, or in the menu if there is none. */
	String text(String name) {
		// A one-element array lets the lambda hand its result back, since a lambda cannot assign a
		// local variable. Labels are looked up in the top dialog, or in the stage root when no
		// dialog is open.
		String[] t = new String[1];
		GdxTest.run(() -> t[0] = ((Label) (menu.getDialogs().isEmpty() ? menu.getStage().getRoot() : top()).findActor(name)).getText().toString());
		return t[0];
	}

	@Test
	public void playGoesToLevels() {
		click("btn_play");
		GdxTest.step(40);
		assertTrue(game.getScreen() instanceof LevelScreen);
	}

	@Test
	public void moreGamesClearsRedDot() {
		assertTrue(menu.findActor("reddot").isVisible());
		click("btn_more");
		assertFalse(menu.findActor("reddot").isVisible());
		assertTrue(Setting.isMoreGame());
		assertTrue(calls.contains("showMoreGames"));
	}

	@Test
	public void settingsSwitchAndStay() {
		click("btn_setting");
		assertTrue(top() instanceof SettingDialog);
		clickIn("btn_music");
		clickIn("btn_sound");
		clickIn("btn_noti");
		// The switch's label is taken to be the last child of its button group.
		assertEquals("ON", ((Label) ((Group) top().findActor("btn_music")).getChildren().peek()).getText().toString());
		assertTrue(calls.contains("cancelNotification"));
		// Setting.init reloads the saved values. The check after it therefore proves that the
		// switches were persisted, not only drawn.
		GdxTest.run(Setting::init);
		assertTrue(Setting.isMusicOn() && Setting.isSoundOn() && !Setting.isNotifactionOn());
	}

	@Test
	public void dailyBonusPaysOnce() {
		open(1);
		assertTrue(top() instanceof DailyBonusDialog);
		int coins = Setting.getCoins();
		net = false;
		// With net false the claim is expected to show a message mentioning the network and to pay
		// nothing. This is proved later by the total rising by BONUS[0] only once.
		clickIn("btn_claim");
		assertTrue(text("msg").contains("network"));
		net = true;
		clickIn("btn_claim");
		assertEquals(coins + PlatformUtil.BONUS[0], Setting.getCoins());
		assertTrue(menu.getDialogs().isEmpty());
		// The bonus dialog is reopened by hand after its claim. A second claim on the same day is
		// expected to say "already" and leave the coins unchanged.
		click("btn_daliy");
		clickIn("btn_claim");
		assertTrue(text("msg").contains("already"));
		assertEquals(coins + PlatformUtil.BONUS[0], Setting.getCoins());
	}

	@Test
	public void limitSaleCountsDownAndOpens() {
		String before = text("btn_sale_time");
		// 120 steps are enough for the menu's sale countdown to change its text. The dialog's own
		// timer gets 70.
		GdxTest.step(120);
		assertNotEquals(before, text("btn_sale_time"));
		click("btn_limitsale");
		assertTrue(top() instanceof LimitSaleDialog);
		before = text("time");
		GdxTest.step(70);
		assertNotEquals(before, text("time"));
	}

	/** A level screen, which shows the coin label. */
	LevelScreen levels() {
		LevelScreen[] level = new LevelScreen[1];
		// The coin label with its plus button sits on the level screen, so that screen is shown in
		// place of the menu.
		GdxTest.run(() -> game.setScreen(level[0] = new LevelScreen(game)));
		GdxTest.step(40);
		return level[0];
	}

	@Test
	public void coinPlusOpensStoreWhosePacksAskThePlatform() {
		LevelScreen level = levels();
		GdxTest.run(() -> {
			GdxTest.tap(level.findActor("btn_plus"));
			assertTrue(level.dialogs.peek() instanceof StoreDialog);
			GdxTest.tap(level.dialogs.peek().findActor("btn_buy1"));
			GdxTest.tap(level.dialogs.peek().findActor("btn_sale"));
			assertTrue(level.dialogs.peek() instanceof LimitSaleDialog);
			GdxTest.tap(level.dialogs.peek().findActor("btn_buy"));
		});
		// "buy1" and "buy3" are buy calls with arguments 1 and 3, from the store's first pack and
		// from the limit sale's buy button.
		assertTrue(calls.containsAll(Arrays.asList("buy1", "buy3")));
	}

	@Test
	public void comingBackRefreshesTheCoinLabel() {
		LevelScreen level = levels();
		GdxTest.run(() -> {
			Setting.addCoins(123);
			// resume() stands for coming back to the game. The label must then read the new total
			// as formatted by MathUtil.toString.
			game.resume();
			assertEquals(MathUtil.toString(Setting.getCoins()), ((Label) level.findActor("coin_value")).getText().toString());
		});
	}

	@Test
	public void everyThirdRunBegunShowsTheMenuAd() {
		GdxTest.run(() -> Setting.showBidAd = false);
		// Clearing after setUp's own open leaves exactly three menu openings counted, of which one
		// must have asked for the ad.
		calls.clear();
		for (int i = 0; i < 3; i++) {
			open(0);
		}
		assertEquals(1, Collections.frequency(calls, "showFullScreenAd"));
	}

	@Test
	public void resetKeyStartsOverWhileTheDemoDrivesOn() {
		GdxTest.run(() -> {
			// Car 1 is unlocked and chosen both in saved data and in the static CARID, so the
			// reset has something to undo in each place.
			Setting.unLockCar(1);
			Setting.setCarId(1);
			VehicleConfig.CARID = 1;
			game.setScreen(menu = new MenuScreen(game));
		});
		GdxTest.step(40);
		GdxTest.run(() -> {
			// the first R only asks
			menu.keyadapter.keyUp(Input.Keys.R);
			// The first R only opens a ConfirmDialog, and the car is still unlocked. The second R,
			// while the dialog is open, confirms the reset and closes it.
			assertTrue(top() instanceof ConfirmDialog);
			assertTrue(Setting.isCarUnLocked(1));
			menu.keyadapter.keyUp(Input.Keys.R);
			assertTrue(menu.getDialogs().isEmpty());
			Vector2 car = new Vector2(menu.handle.vehicle.getChassis().getPosition());
			// The checkpoint is placed 0.5 units ahead of the demo car. frames runs 60 frames with
			// a stop condition that never fires.
			menu.handle.addCheckPoint(new Vector2(car.x + 0.5f, car.y));
			// The demo passes the checkpoint, which refills its fuel.
			GdxTest.frames(menu, 60, () -> false);
			assertTrue(menu.handle.getCheckPoint().x > car.x);
			// After the reset the test expects fresh values: 500 coins, car 1 locked again, and
			// car 0 in both places.
			assertEquals(500, Setting.getCoins());
			assertFalse(Setting.isCarUnLocked(1));
			assertEquals(0, Setting.getCarId());
			assertEquals(0, VehicleConfig.CARID);
		});
	}

	@Test
	public void backClosesDialogThenExits() {
		click("btn_setting");
		// The first Escape closes the settings dialog. The second, with no dialog left, opens the
		// exit dialog.
		GdxTest.run(() -> menu.keyadapter.keyUp(Input.Keys.ESCAPE));
		assertTrue(menu.getDialogs().isEmpty());
		GdxTest.run(() -> menu.keyadapter.keyUp(Input.Keys.ESCAPE));
		assertTrue(top() instanceof ExitDialog);
		assertTrue(calls.contains("showFullScreenAdExit"));
		clickIn("btn_rate");
		assertTrue(calls.contains("rate") && Setting.isRated() && !top().findActor("btn_rate").isVisible());
		GdxTest.run(() -> {
			// Gdx.app is replaced by a proxy that records "exit" instead of quitting, so the test
			// JVM keeps running. The finally block puts the real one back even if the tap throws.
			Application app = Gdx.app;
			Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class },
					(p, m, a) -> m.getName().equals("exit") ? calls.add("exit") : m.invoke(app, a));
			try {
				GdxTest.tap(top().findActor("btn_yes"));
			} finally {
				Gdx.app = app;
			}
		});
		assertTrue(calls.contains("exit"));
		// Exit was only recorded, so the dialog is still open. Its no button then closes it.
		clickIn("btn_no");
		assertTrue(menu.getDialogs().isEmpty() && calls.contains("closeFullScreenAdExit"));
	}

	@Test
	public void firstPlayTutorialPointsAtPlay() {
		open(2);
		Actor play = menu.getStage().getRoot().findActor("btn_play");
		// With tutorial 0 unfinished, the play button is expected to sit directly on the stage
		// root rather than inside the menu's scene, and no dialog is open.
		assertTrue(Config.tutorialing && play.getParent() == menu.getStage().getRoot() && menu.getDialogs().isEmpty());
		GdxTest.run(() -> GdxTest.tap(play));
		assertTrue(Setting.isTutorialFinished(0));
	}
}
