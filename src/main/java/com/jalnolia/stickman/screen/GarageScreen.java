/*
 * Builds the garage on an 800x480 stretched stage, hands the "garage" group to a Garage object and
 * forwards start and each update to it. Garage calls back through startGame, getDialogSize and
 * getTutorial. Every exit, whether back, the back button or startGame, goes through out. The later
 * jump then picks the next screen from the play flag.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.objects.Garage;
import com.jalnolia.utils.Tutorial;
import com.jalnolia.utils.UIButtonListener;

/** The car choice, its upgrades, the coins and the crash bonus; start plays, back goes to the levels. */
public class GarageScreen extends BaseScreen implements Garage.GarageListener {
	Garage garage;
	/**
	 * Set only by startGame; while it is false, jump opens the level list.
	 */
	boolean play;

	public GarageScreen(StickManGame game) {
		super(game);
		TAG = "garage";
	}

	@Override
	public void show() {
		super.show();
		stage = new Stage(new StretchViewport(800, 480), game.getBatch());
		stage.addActor(scene);
		garage = new Garage((Group) findActor("garage"), this);
		addCoinLabel();
		addAchieveLabel();
		findActor("btn_back", Touchable.enabled).addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					out();
				}
			}
		});
	}

	@Override
	protected void start() {
		super.start();
		garage.start();
	}

	@Override
	public void update() {
		super.update();
		garage.update();
	}

	@Override
	public void startGame() {
		play = true;
		out();
	}

	@Override
	public int getDialogSize() {
		return dialogs.size();
	}

	@Override
	public Tutorial getTutorial() {
		return game.getTutorial();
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
		// dispose comes after setScreen, so this screen's stage and scene are released once the
		// next screen has replaced it.
		game.setScreen(play ? new GameScreenAnni(game) : new LevelScreen(game));
		dispose();
	}
}
