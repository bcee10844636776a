/*
 * A shared test harness. startGame boots one StickManGame per JVM on the headless backend with a
 * stubbed GL, waits up to 60 seconds for the menu, then lets 30 more frames pass. Tests touch the
 * game only through run, which posts work to the game thread and blocks until it ends. step waits
 * out frames, frames renders a screen directly with a fixed delta, and tap fires a touch pair on
 * an actor.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.MenuScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the whole game once per test JVM in a HeadlessApplication at 60 frames a second. There is no
 * GL here, so a GL20 proxy answers every call: shaders compile and link, ids are 1, errors none.
 */
public class GdxTest {
	/**
	 * Null until the first startGame; because that method is synchronized, later callers reuse
	 * this instance.
	 */
	static StickManGame game;

	public static synchronized StickManGame startGame() throws Exception {
		if (game == null) {
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							if (args != null) {
								for (Object arg : args) {
									// Each IntBuffer argument gets a 1 at its current position,
									// and the position doesn't move. Ids generated into a buffer
									// and status queries therefore read back as 1.
									if (arg instanceof IntBuffer) {
										((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
									}
								}
							}
							Class<?> type = method.getReturnType();
							if (type == int.class) {
								// Only glGetError returns 0, meaning no error; every other int
								// result is 1.
								return method.getName().equals("glGetError") ? 0 : 1;
							}
							if (type == float.class) {
								return 0f;
							}
							if (type == boolean.class) {
								return false;
							}
							// Strings come back empty, and void methods and other object results
							// get null.
							return type == String.class ? "" : null;
						}
					});
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 60;
			config.preferencesDirectory = ".stickman-test/";
			game = new StickManGame();
			new HeadlessApplication(game, config);
			// Polls every 50 ms for at most 60 seconds of wall time until LoadScreen hands over to
			// the menu.
			long end = System.currentTimeMillis() + 60000;
			while (!(game.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			if (!(game.getScreen() instanceof MenuScreen)) {
				throw new AssertionError("the game did not reach its menu");
			}
			step(30);
		}
		return game;
	}

	/** A new SettingData, with music and sound off as on the desktop. */
	public static void freshSave() {
		Setting.resetData();
		Setting.setMusicOn(false);
		Setting.setSoundOn(false);
	}

	/** Runs the task on the game's thread before its next frame and rethrows what it threw. */
	public static void run(final Runnable task) {
		final Throwable[] thrown = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					thrown[0] = t;
				}
				// Counted down after the catch, so the waiting thread is released even when the
				// task throws.
				done.countDown();
			}
		});
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				throw new AssertionError("the game thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Errors, including JUnit assertion failures, are rethrown unchanged, so a failed assert
		// fails the calling test directly; anything else is wrapped.
		if (thrown[0] instanceof Error) {
			throw (Error) thrown[0];
		}
		if (thrown[0] != null) {
			throw new RuntimeException(thrown[0]);
		}
	}

	/** Lets the game render the given number of frames. */
	public static void step(int frames) {
		for (int i = 0; i < frames; i++) {
			// Each empty task blocks until the game loop has run its posted work once, which is
			// how the frames are counted.
			run(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * On the game's thread: renders the screen frame after frame on a clock fixed at 60 frames a
	 * second, until done says so or the frames run out.
	 */
	public static void frames(Screen screen, int frames, BooleanSupplier done) {
		final Graphics graphics = Gdx.graphics;
		// Only getDeltaTime is replaced, with 1/60; every other call reaches the real Graphics.
		// The real one is restored in finally even if render throws.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(GdxTest.class.getClassLoader(), new Class[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("getDeltaTime") ? 1 / 60f : method.invoke(graphics, args));
		try {
			// done is checked before each frame, so a condition that is already true renders
			// nothing.
			for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
				screen.render(1 / 60f);
			}
		} finally {
			Gdx.graphics = graphics;
		}
	}

	/** A touch down and up on the middle of the actor, as a player's tap. */
	public static void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(point.x);
			event.setStageY(point.y);
			// With touch focus off, a listener that accepts the touchDown isn't added to the
			// stage's focus list, so nothing is left after the fired touchUp. Pointer and button
			// stay 0.
			event.setTouchFocus(false);
			actor.fire(event);
		}
	}
}
