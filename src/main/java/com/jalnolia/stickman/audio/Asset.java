/*
 * Factories for audio wrappers; nothing loads until each wrapper's load is called.
 */
package com.jalnolia.stickman.audio;

public class Asset {
	public static SoundAsset registerSoundAsset(String path) {
		return new SoundAsset(path);
	}

	public static MusicAsset registerMusicAsset(String path) {
		return new MusicAsset(path);
	}
}
