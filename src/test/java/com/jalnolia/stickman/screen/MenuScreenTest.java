package com.jalnolia.stickman.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.desktop.DesktopPlatform;
import com.jalnolia.stickman.dialogs.*;
import com.jalnolia.utils.PlatformUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuScreenTest {
	StickManGame game;
	MenuScreen menu;
	List<String> calls = new ArrayList<String>();
	boolean net = true;

	@Before
	public void setUp() throws Exception {
		game = GdxTest.startGame();
		final DesktopPlatform desktop = new DesktopPlatform();
		game.setGameListener((StickManGame.GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { StickManGame.GameListener.class }, (p, m, a) -> {
					calls.add(m.getName() + (a == null ? "" : a[0]));
					return m.getName().equals("isNetworkAvailable") ? net : m.invoke(desktop, a);
				}));
		open(0);
	}

	@After
	public void tearDown() {
		game.setGameListener(null);
	}

	/** A new menu on fresh saved data: 0 nothing opens by itself, 1 the daily bonus is due, 2 first play. */
	void open(int fresh) {
		GdxTest.run(() -> {
			game.getTutorial().interruptTutorial();
			Setting.resetData();
			Setting.setMusicOn(false);
			Setting.setSoundOn(false);
			Setting.showDaliyLimitDialog = false;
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
		assertEquals("ON", ((Label) ((Group) top().findActor("btn_music")).getChildren().peek()).getText().toString());
		assertTrue(calls.contains("cancelNotification"));
		GdxTest.run(Setting::init);
		assertTrue(Setting.isMusicOn() && Setting.isSoundOn() && !Setting.isNotifactionOn());
	}

	@Test
	public void dailyBonusPaysOnce() {
		open(1);
		assertTrue(top() instanceof DailyBonusDialog);
		int coins = Setting.getCoins();
		net = false;
		clickIn("btn_claim");
		assertTrue(text("msg").contains("network"));
		net = true;
		clickIn("btn_claim");
		assertEquals(coins + PlatformUtil.BONUS[0], Setting.getCoins());
		assertTrue(menu.getDialogs().isEmpty());
		click("btn_daliy");
		clickIn("btn_claim");
		assertTrue(text("msg").contains("already"));
		assertEquals(coins + PlatformUtil.BONUS[0], Setting.getCoins());
	}

	@Test
	public void limitSaleCountsDownAndOpens() {
		String before = text("btn_sale_time");
		GdxTest.step(120);
		assertNotEquals(before, text("btn_sale_time"));
		click("btn_limitsale");
		assertTrue(top() instanceof LimitSaleDialog);
		assertTrue(text("time").matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void storePacksCallBuy() {
		GdxTest.run(menu::showStoreDialog);
		int coins = Setting.getCoins();
		for (int i = 0; i < 3; i++) {
			clickIn("btn_buy" + i);
		}
		clickIn("btn_sale");
		clickIn("btn_buy");
		assertTrue(calls.containsAll(java.util.Arrays.asList("buy0", "buy1", "buy2", "buy3")));
		assertEquals(coins, Setting.getCoins());
	}

	@Test
	public void backClosesDialogThenExits() {
		click("btn_setting");
		GdxTest.run(() -> menu.keyadapter.keyUp(Input.Keys.ESCAPE));
		assertTrue(menu.getDialogs().isEmpty());
		GdxTest.run(() -> menu.keyadapter.keyUp(Input.Keys.ESCAPE));
		assertTrue(top() instanceof ExitDialog);
		assertTrue(calls.contains("showFullScreenAdExit"));
		clickIn("btn_rate");
		assertTrue(calls.contains("rate") && Setting.isRated() && !top().findActor("btn_rate").isVisible());
		GdxTest.run(() -> {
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
		clickIn("btn_no");
		assertTrue(menu.getDialogs().isEmpty() && calls.contains("closeFullScreenAdExit"));
	}

	@Test
	public void firstPlayTutorialPointsAtPlay() {
		open(2);
		Actor play = menu.getStage().getRoot().findActor("btn_play");
		assertTrue(Config.tutorialing && play.getParent() == menu.getStage().getRoot() && menu.getDialogs().isEmpty());
		GdxTest.run(() -> GdxTest.tap(play));
		assertTrue(Setting.isTutorialFinished(0));
	}
}
