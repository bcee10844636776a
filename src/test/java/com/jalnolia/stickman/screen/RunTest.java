/*
 * Walks the game's own screens: level select, garage purchase and upgrades, the crash bonus, a
 * full run to success, the saveme offer, the tutorial on a third failure, and pause. setUp resets
 * saved data, marks the tutorial finished and zeroes the static failure count, level and car.
 * Every test then opens a screen through open, which interrupts any tutorial, shows the screen and
 * steps 30 frames.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandle.EndState;
import com.jalnolia.stickman.GameHandle.GameState;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.dialogs.SavemeDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.MathUtil;

import org.junit.Before;
import org.junit.Test;

/** Level select, garage, crash bonus and runs through the game's own screens. */
public class RunTest {
	static StickManGame game;
	static BaseScreen screen;
	/**
	 * x and coins carry values measured inside one GdxTest.run block to assertions in a later
	 * block.
	 */
	static float x;
	static int coins;

	@Before
	public void setUp() throws Exception {
		game = GdxTest.startGame();
		GdxTest.run(() -> {
			Setting.resetData();
			Setting.setFinish_tutorial(true);
			// failureTimes is static and survives from test to test, so it is reset here. The run
			// test sets it to 2 to make the next failure the third.
			GameHandle.failureTimes = 0;
			Config.levelId = 0;
			VehicleConfig.CARID = 0;
		});
	}

	static void open(BaseScreen s) {
		GdxTest.run(() -> {
			game.getTutorial().interruptTutorial();
			game.setScreen(screen = s);
		});
		GdxTest.step(30);
	}

	/** From the stage: a tutorial lifts its actor out of the scene. */
	static Actor find(String name) {
		return screen.getStage().getRoot().findActor(name);
	}


	static GameHandle handle() {
		// The cast fails if the current screen is not a GameScreen, so call this only during a
		// run.
		return ((GameScreen) game.getScreen()).handle;
	}

	@Test
	public void lockedLevelsStayAndUnlockedGoToGarage() {
		// Only level 1 of chapter 0 is unlocked. The tap on locked level_2 is expected to leave
		// the screen unchanged, while level_1 leads to the garage with levelId 1.
		GdxTest.run(() -> Setting.unLockLevel(0, 1));
		open(new LevelScreen(game));
		GdxTest.run(() -> {
			assertFalse(((Group) find("level_1")).findActor("lock").isVisible());
			assertTrue(((Group) find("level_2")).findActor("lock").isVisible());
			GdxTest.tap(find("level_2"));
		});
		GdxTest.step(30);
		GdxTest.run(() -> GdxTest.tap(find("level_1")));
		GdxTest.step(30);
		assertTrue(game.getScreen() instanceof GarageScreen);
		assertEquals(1, Config.levelId);
	}

	@Test
	public void garageBuysUpgradesToMaxAndStarts() {
		// Adding minus the balance zeroes the coins, so the first buy attempt must fail.
		GdxTest.run(() -> Setting.addCoins(-Setting.getCoins()));
		open(new GarageScreen(game));
		// Moves to car 1, which is locked, so the start button shows its buy label.
		GdxTest.run(() -> GdxTest.tap(find("btn_select_right")));
		GdxTest.step(20);
		GdxTest.run(() -> {
			Group start = (Group) find("btn_start");
			assertTrue(start.findActor("label_buy").isVisible());
			GdxTest.tap(start);
			assertTrue(screen.dialogs.peek() instanceof StoreDialog);
			Setting.addCoins(5000);
			// update() refreshes the screen after coins are added behind its back. Otherwise the
			// next tap may still act on the old balance.
			screen.update();
			GdxTest.tap(start);
			assertTrue(Setting.isCarUnLocked(1));
			// The expected balance is traced from the loaded data. cost[0] of car 1's level-1
			// entry is taken as its price, and cost[1] of levels 2 to 5 as the four oil upgrades.
			int coins = 5000 - CarDataLoader.carDatas.get(1).get(1).cost[0];
			Group oil = (Group) find("OilUpgrade");
			for (int level = 2; level <= 5; level++) {
				coins -= CarDataLoader.carDatas.get(1).get(level).cost[1];
				GdxTest.tap(oil.findActor("btn_coin"));
			}
			assertEquals(5, Setting.getCarLevel(1, 1));
			assertTrue(oil.findActor("btn_max").isVisible());
			assertFalse(oil.findActor("btn_coin").isVisible());
			assertEquals(coins, Setting.getCoins());
			assertEquals(MathUtil.toString(coins), ((Label) find("coin_value")).getText().toString());
			// With the car owned, start now begins a run, expected to be a GameScreenAnni using
			// car 1.
			GdxTest.tap(start);
		});
		GdxTest.step(30);
		assertTrue(game.getScreen() instanceof GameScreenAnni);
		assertEquals(1, VehicleConfig.CARID);
	}

	@Test
	public void fullCrashBonusPaysAndSetsNextTarget() {
		GdxTest.run(() -> {
			// Adds exactly the number of kills that achievement 1 needs, which should make the
			// gift tappable.
			for (int i = 0; i < AchieveDataLoader.achieves.get(1).num; i++) {
				Setting.addKill();
			}
		});
		open(new GarageScreen(game));
		GdxTest.run(() -> {
			Actor gift = find("gift");
			assertEquals(Touchable.enabled, gift.getTouchable());
			GdxTest.tap(gift);
			// The fresh save's 500 coins plus achievement 1's gold. Afterwards the achieve id
			// moves on and the gift stops taking touches.
			assertEquals(500 + AchieveDataLoader.achieves.get(1).gold, Setting.getCoins());
			assertEquals(1, Setting.getAchieveId());
			assertEquals(Touchable.disabled, gift.getTouchable());
		});
	}

	@Test
	public void successSavesAndUnlocksFailureOffersSavemeThirdGivesTutorial() {
		// The starting bike on Map1, the gas held from the start, rendered frame by frame as the game does.
		GdxTest.run(() -> {
			game.getTutorial().interruptTutorial();
			GameScreen run = new GameScreenAnni(game);
			game.setScreen(screen = run);
			run.held[0] = true;
			// At most 60 * 120 = 7200 frames, two minutes at 60 frames a second, rendered until
			// the run ends or offers saveme. The gas is then released.
			GdxTest.frames(run, 60 * 120, () -> handle().getState() == GameState.end || handle().getState() == GameState.saveme);
			run.held[0] = false;
			assertEquals(GameState.end, handle().getState());
			assertEquals(EndState.success, handle().getEndState());
			coins = Setting.getCoins();
		});
		GdxTest.step(150);
		GdxTest.run(() -> {
			assertTrue(find("result").isVisible());
			assertEquals("SUCCESS!", ((Label) find("result_title")).getText().toString());
			assertTrue(Score.getScore() > 0);
			assertEquals("BEST " + Score.getScore(), ((Label) find("result_best")).getText().toString());
			assertEquals(Score.getScore(), Setting.getHighestScore(0, 0));
			assertTrue(Setting.isLevelUnlocked(0, 1));
			// The reward is the score divided by 10 with integer division, so a score of 1234 pays
			// 123 coins.
			assertEquals(coins + Score.getScore() / 10, Setting.getCoins());
			GdxTest.tap(find("btn_retry"));
		});
		GdxTest.step(30);
		// Retry shows a new game screen, so the field is refreshed before find and handle use it.
		screen = (BaseScreen) game.getScreen();
		GdxTest.run(() -> {
			// The run is started and ended at once with carBroken, failing without any driving,
			// and 80 steps later a SavemeDialog is expected on top.
			handle().start();
			handle().end(EndState.carBroken);
		});
		GdxTest.step(80);
		GdxTest.run(() -> {
			SavemeDialog saveme = (SavemeDialog) screen.dialogs.peek();
			// Too few coins: yes opens the store; once it closes, yes pays and the run goes on.
			Setting.addCoins(50 - Setting.getCoins());
			// Coins are exactly 50 here, and this tap is expected to open the store. After the
			// store closes, adding 100 makes 150, and paying leaves 50, so the test expects saveme
			// to cost 100.
			GdxTest.tap(saveme.findActor("btn_yes"));
			assertTrue(screen.dialogs.peek() instanceof StoreDialog);
			screen.dialogs.peek().close();
			Setting.addCoins(100);
			GdxTest.tap(saveme.findActor("btn_yes"));
			assertEquals(50, Setting.getCoins());
		});
		GdxTest.step(3);
		GdxTest.run(() -> {
			// After saveme is paid the run is expected to be playing again. failureTimes = 2 makes
			// the following reloDie the third failure, which the test expects to bring the settle
			// tutorial.
			assertEquals(GameState.gaming, handle().getState());
			GameHandle.failureTimes = 2;
			handle().end(EndState.reloDie);
		});
		GdxTest.step(150);
		GdxTest.run(() -> {
			assertEquals(1, Setting.getSettleTutorialTimes());
			assertTrue(Config.tutorialing);
			GdxTest.tap(find("btn_garage"));
		});
		GdxTest.step(30);
		assertTrue(game.getScreen() instanceof GarageScreen);
	}

	@Test
	public void pauseStopsTheWorldAndResumeGoesOn() {
		open(new GameScreenAnni(game));
		// The gas stays held, so a world still stepping would move the car.
		GdxTest.run(() -> ((GameScreen) screen).held[0] = true);
		// The gas is held during these 30 steps, so any further stepping of the world after the
		// pause would move the chassis.
		GdxTest.step(30);
		GdxTest.run(() -> {
			GdxTest.tap(find("btn_pause"));
			assertEquals(GameState.pause, handle().getState());
			assertTrue(find("pause").isVisible());
			x = handle().vehicle.getChassis().getPosition().x;
		});
		GdxTest.step(10);
		GdxTest.run(() -> {
			// A delta of 0 demands that x stays exactly the same through 10 paused steps.
			assertEquals(x, handle().vehicle.getChassis().getPosition().x, 0);
			GdxTest.tap(find("btn_resume"));
			assertEquals(GameState.gaming, handle().getState());
			// back() while playing pauses the game, and back() while paused hides the pause panel.
			screen.back();
			assertEquals(GameState.pause, handle().getState());
			screen.back();
			assertFalse(find("pause").isVisible());
		});
	}
}
