/*
 * Keeps the game's texture atlases and fonts, loaded in two phases through one shared
 * AssetManager. loadLoadScreenRes blocks until the UI atlas is ready so the loading screen can
 * draw. Then load queues the other atlases, and update is polled each frame. The vehicle, bg and
 * game fields stay null until update first returns true. The static helpers read through the
 * single instance.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Asset {
	public static final Asset instance = new Asset();
	/** Font names the layouts use, in the order of fonts. */
	public static final String[] FONT_NAME = { "font0", "font1" };
	public TextureAtlas ui, vehicle, bg, game;
	public BitmapFont[] fonts;
	private final AssetManager manager = new AssetManager();

	public AssetManager getManager() {
		return manager;
	}

	/** Loads what LoadScreen draws (ui.atlas, fonts) at once. */
	public void loadLoadScreenRes() {
		manager.load("ui.atlas", TextureAtlas.class);
		// Blocks until this one asset is in, unlike the queued loads in load().
		ui = manager.finishLoadingAsset("ui.atlas");
		fonts = new BitmapFont[] { new BitmapFont(), new BitmapFont() };
		// Both fonts are the default font; the second is simply drawn larger.
		fonts[1].getData().setScale(1.4f);
	}

	/** Queues the other atlases; then call update() each frame until it returns true. */
	public void load() {
		manager.load("vehicle.atlas", TextureAtlas.class);
		manager.load("bg.atlas", TextureAtlas.class);
		manager.load("game.atlas", TextureAtlas.class);
	}

	/** Loads a step; true when everything queued is in, and then the atlases are set. */
	public boolean update() {
		if (!manager.update())
			return false;
		vehicle = manager.get("vehicle.atlas");
		bg = manager.get("bg.atlas");
		game = manager.get("game.atlas");
		return true;
	}

	public static TextureRegion getBgRetion(String name) {
		return instance.bg.findRegion(name);
	}

	/** First region of that name in game, vehicle, bg, ui; null if none has it. */
	public static TextureRegion findRegion(String name) {
		for (TextureAtlas atlas : new TextureAtlas[] { instance.game, instance.vehicle, instance.bg, instance.ui }) {
			// Atlases that are not loaded yet are skipped, so before update finishes only ui can
			// match.
			TextureRegion region = atlas == null ? null : atlas.findRegion(name);
			if (region != null)
				return region;
		}
		return null;
	}
}
