/*
 * Wraps one music path with the shared AssetManager. load blocks until the track is ready, and
 * every play call does nothing while music is null.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.jalnolia.stickman.asset.Asset;

/** A music track, loaded through the AssetManager before each play and unloaded when stopped. */
public class MusicAsset {
	public Music music;
	private final String path;

	MusicAsset(String path) {
		this.path = path;
	}

	public void load() {
		AssetManager manager = Asset.instance.getManager();
		// If the manager already holds this path, load just fetches it again.
		if (!manager.isLoaded(path)) {
			manager.load(path, Music.class);
			manager.finishLoadingAsset(path);
		}
		music = manager.get(path);
	}

	public void playMusicLoop() {
		if (music != null) {
			music.setLooping(true);
			music.play();
		}
	}

	public void pauseMusic() {
		if (music != null)
			music.pause();
	}

	public void resumeMusic() {
		if (music != null)
			music.play();
	}

	public void stopMusic() {
		if (music != null)
			music.stop();
	}

	public void dispose(AssetManager manager) {
		if (manager.isLoaded(path))
			manager.unload(path);
		// Clearing music makes later calls do nothing until load runs again.
		music = null;
	}
}
