/*
 * Builds the game stage in show: the sky actor, then the GameHandle actor with its world, then the
 * scene layout, whose named actors supply buttons, labels and bars. Held gas and brake buttons set
 * flags that render reads each frame together with the arrow keys; it starts the run on the first
 * gas, drives the vehicle, and refreshes the score, fuel and progress bars. The handle calls back
 * into addDamageScore, addDamage and end. Buttons that leave the screen store their name in next,
 * which jump uses to choose the next screen.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandle.EndState;
import com.jalnolia.stickman.GameHandle.GameState;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.CheckPointUtil;
import com.jalnolia.utils.UIButtonListener;

/** The HUD over a run: gas/brake held, poses, pause, score, damage, fuel, progress and the result. */
public class GameScreen extends BaseScreen {
	/**
	 * Indexed by the EndState ordinal, so the order must follow the enum.
	 */
	static final String[] TITLES = { "OUT OF FUEL", "CAR BROKEN", "YOU FELL OFF", "SUCCESS!" };
	protected GameHandle handle;
	/**
	 * Index 0 is gas and 1 is brake, set and cleared by the hold listeners.
	 */
	boolean[] held = new boolean[2];
	/**
	 * Whether gas or brake was on in the last frame, so coast is sent once on release rather than
	 * on every frame.
	 */
	boolean driving;
	int damage;
	String next;
	Actor fuel, progress;
	/**
	 * The full bar widths as laid out, read before render starts shrinking them.
	 */
	float fuelWidth, progressWidth;
	Label.LabelStyle style = new Label.LabelStyle(Asset.instance.fonts[0], Color.YELLOW);

	public GameScreen(StickManGame game) {
		super(game);
		TAG = "game";
	}

	@Override
	public void show() {
		super.show();
		stage = new Stage(new StretchViewport(800, 480), game.getBatch());
		// The sky goes first, beneath the run and its HUD.
		stage.addActor(findActor("bg"));
		handle = new GameHandle(game);
		handle.loadGame();
		// Score is reset against the loaded handle before loadComplete.
		Score.reset(handle);
		handle.loadComplete();
		stage.addActor(handle);
		// Added after the handle, so the HUD draws above the run.
		stage.addActor(scene);
		fuel = findActor("fuel");
		fuelWidth = fuel.getWidth();
		progress = findActor("progress");
		progressWidth = progress.getWidth();
		hold("btn_gas", 0);
		hold("btn_brake", 1);
		for (final String name : new String[] { "btn_prepose", "btn_nextpose", "btn_pause", "btn_resume", "btn_quit", "btn_retry",
				"btn_garage", "btn_levels" }) {
			findActor(name, Touchable.enabled).addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// tapped runs only when the listener reports isTouched after its own touchUp
					// handling.
					if (isTouched) {
						tapped(name);
					}
				}
			});
		}
	}

	@Override
	protected void start() {
		super.start();
		AudioProcess.playMusicLoop("game");
	}

	private void hold(String name, final int i) {
		findActor(name, Touchable.enabled).addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				held[i] = true;
				// Returning true claims the touch, so this listener also gets the matching
				// touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				held[i] = false;
			}
		});
	}

	void tapped(String name) {
		if (name.equals("btn_prepose")) {
			handle.prePose();
		} else if (name.equals("btn_nextpose")) {
			handle.nextPose();
		} else if (name.equals("btn_pause")) {
			pauseGame();
		} else if (name.equals("btn_resume")) {
			resumeGame();
		} else {
			// Every other button leaves the screen; the name is kept for jump.
			next = name;
			out();
		}
	}

	@Override
	public void render(float delta) {
		if (stage != null) {
			boolean gas = held[0] || Gdx.input.isKeyPressed(Keys.RIGHT) || Gdx.input.isKeyPressed(Keys.UP);
			boolean brake = held[1] || Gdx.input.isKeyPressed(Keys.LEFT) || Gdx.input.isKeyPressed(Keys.DOWN);
			// Only gas starts a run waiting in loadfinish; brake alone never starts it.
			if (gas && handle.getState() == GameState.loadfinish) {
				handle.start();
			}
			// Gas wins when both are held.
			if (gas) {
				handle.accelerate();
			} else if (brake) {
				handle.brake();
			} else if (driving) {
				handle.coast();
			}
			driving = gas || brake;
			((Label) findActor("score")).setText("SCORE " + Score.getScore());
			// Fuel as a clamped fraction of capacity: oil 30 of 60 gives half the width.
			fuel.setWidth(fuelWidth * MathUtils.clamp(handle.getOil() / CheckPointUtil.capacity(), 0, 1));
			Vector2 start = handle.getStartPosition();
			float x = handle.vehicle.getRelo().getPosition().x;
			// Progress is the rider's x between start and end, clamped: start 0, end 100 and x 25
			// give a quarter of the width.
			progress.setWidth(progressWidth * MathUtils.clamp((x - start.x) / (handle.getendPosition().x - start.x), 0, 1));
		}
		super.render(delta);
	}

	/** A rising, fading "+score" at a screen point (y up, as the camera projects it). */
	public void addDamageScore(float x, float y, int score) {
		// y is flipped because screenToStageCoordinates takes y-down screen coordinates.
		Vector2 point = stage.screenToStageCoordinates(new Vector2(x, Gdx.graphics.getHeight() - y));
		Label label = new Label("+" + score, style);
		label.setPosition(point.x, point.y);
		label.setTouchable(Touchable.disabled);
		// Rises 60 units and fades over one second, then removes itself.
		label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 60, 1), Actions.fadeOut(1)), Actions.removeActor()));
		stage.addActor(label);
	}

	public void addDamage(int damage) {
		Score.addDamage(damage);
		// Running total for the label; Score keeps its own count.
		this.damage += damage;
		((Label) findActor("damage")).setText("DAMAGE " + this.damage);
	}

	/** The result: coins earned, score and best; with tutorial it points at the garage. */
	public void end(EndState endState, boolean tutorial) {
		int score = Score.getScore();
		// Coins are the score divided by 10 in integer division: 257 gives 25.
		Setting.addCoins(score / 10);
		((Label) findActor("result_title")).setText(TITLES[endState.ordinal()]);
		((Label) findActor("result_score")).setText("SCORE " + score);
		((Label) findActor("result_best")).setText("BEST " + Setting.getHighestScore(0, Config.levelId));
		((Label) findActor("result_coin")).setText("+" + score / 10 + " COINS");
		findActor("result").setVisible(true);
		if (tutorial) {
			Setting.setFinish_tutorial(true);
			Setting.addSettleTutorialTimes();
			game.getTutorial().addTutorial(9, findActor("btn_garage"), stage);
		}
	}

	public void pauseGame() {
		// The pause panel is shown only when the handle accepts the pause.
		if (handle.pauseGame()) {
			findActor("pause").setVisible(true);
		}
	}

	void resumeGame() {
		handle.resumeGame();
		findActor("pause").setVisible(false);
	}

	@Override
	public void pause() {
		// handle is null until show has run.
		if (handle != null) {
			pauseGame();
		}
	}

	@Override
	protected boolean back() {
		// Toggles pause only when the base back returns true; the method always returns false.
		if (super.back()) {
			if (handle.getState() == GameState.pause) {
				resumeGame();
			} else {
				pauseGame();
			}
		}
		return false;
	}

	@Override
	protected void jump() {
		super.jump();
		// Retry opens GameScreenAnni, garage opens GarageScreen, and quit or levels open
		// LevelScreen.
		game.setScreen(next.equals("btn_retry") ? new GameScreenAnni(game) : next.equals("btn_garage") ? new GarageScreen(game)
				: new LevelScreen(game));
		dispose();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Also stops every sound and switches back to the menu music loop.
		handle.dispose();
		AudioProcess.stopAllSound();
		AudioProcess.playMusicLoop("menu");
	}
}
