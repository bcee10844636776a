/*
 * Wraps one sound path. load creates the Sound, and play, loop and stop use the stored volume
 * behind a null check, so a failed load stays silent.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/** A sound effect; every call does nothing until load() has run. */
public class SoundAsset {
	/**
	 * Volatile because load fills it on another thread, and the game thread must see the finished
	 * Sound.
	 */
	public volatile Sound sound;
	private final String path;
	private float volume = 1;

	SoundAsset(String path) {
		this.path = path;
	}

	/** Runs on AudioProcess's loader thread. */
	public void load() {
		try {
			sound = Gdx.audio.newSound(Gdx.files.internal(path));
		} catch (Exception e) {
			Gdx.app.error("SoundAsset", path, e);
		}
	}

	public void play() {
		if (sound != null)
			sound.play(volume);
	}

	public void loop() {
		if (sound != null)
			sound.loop(volume);
	}

	public void stop() {
		if (sound != null)
			sound.stop();
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}
}
