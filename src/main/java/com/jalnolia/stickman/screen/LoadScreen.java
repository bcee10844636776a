/*
 * Starts the asset load when shown, then on every frame advances it and draws a fixed 800x480
 * view. The view holds a grey 400-pixel bar, a white fill scaled by the loader's progress, and a
 * caption. Once the update reports completion, the car and achievement data are loaded and the
 * menu opens.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.CarDataLoader;

/** Draws a progress bar while the assets load, then loads the data and opens the menu. */
public class LoadScreen extends BaseScreen {
	/**
	 * Resolved at construction, before show starts the load, so the ui atlas must already exist at
	 * that point.
	 */
	TextureRegion white = Asset.instance.ui.findRegion("white");

	public LoadScreen(StickManGame game) {
		super(game);
	}

	@Override
	public void show() {
		Asset.instance.load();
	}

	@Override
	public void render(float delta) {
		boolean done = Asset.instance.update();
		SpriteBatch batch = game.getBatch();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		batch.setColor(0.3f, 0.3f, 0.3f, 1);
		batch.draw(white, 200, 200, 400, 16);
		batch.setColor(1, 1, 1, 1);
		batch.draw(white, 200, 200, 400 * Asset.instance.getManager().getProgress(), 16);
		Asset.instance.fonts[0].draw(batch, "LOADING...", 362, 240);
		batch.end();
		if (done) {
			CarDataLoader.load();
			AchieveDataLoader.load();
			game.setScreen(new MenuScreen(game));
		}
	}
}
