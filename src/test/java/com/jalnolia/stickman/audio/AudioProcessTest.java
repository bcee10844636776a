/*
 * Exercises the audio registry on the running game. Names from the audio CSV map to file paths and
 * asset entries. Sounds are queued and only played by AudioProcess.update. A looped sound starts
 * once. Music is loaded to play and released on stop.
 */
package com.jalnolia.stickman.audio;

import static org.junit.Assert.*;

import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.jalnolia.stickman.GdxTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.constant.Constant;

import org.junit.Test;

public class AudioProcessTest {
	/**
	 * Counters for play and loop calls on the stub sound, written from the game thread.
	 */
	final int[] plays = new int[2];

	@Test
	public void audioCsvIsReadAtPrepare() throws Exception {
		GdxTest.startGame();
		assertEquals("music/menu.ogg", AudioProcess.musics.get("menu"));
		assertNotNull(AudioProcess.musicAssets.get(AudioProcess.musics.get("game")));
		for (String key : new String[] { "Blood01", "Blood02", Constant.VEHICLE_NAME[10] })
			assertNotNull(AudioProcess.soundAssets.get(AudioProcess.sound.get(key)));
	}

	@Test
	public void soundsQueueAndLoopsStartOnce() throws Exception {
		final StickManGame game = GdxTest.startGame();
		final SoundAsset sa = AudioProcess.soundAssets.get(AudioProcess.sound.get("hit"));
		final SoundAsset engine = AudioProcess.soundAssets.get(AudioProcess.sound.get("bike"));
		// Waits up to 5 seconds (100 × 50 ms) for the engine sound to finish loading before it is
		// replaced with the stub.
		for (int i = 0; i < 100 && engine.sound == null; i++)
			Thread.sleep(50);
		GdxTest.run(new Runnable() {
			public void run() {
				// One stub serves both entries: plays[0] counts one-shot plays and plays[1] counts
				// loops.
				sa.sound = engine.sound = new MockSound() {
					public long play(float v) {
						return plays[0]++;
					}

					public long loop(float v) {
						return plays[1]++;
					}
				};
				Setting.setSoundOn(true);
				AudioProcess.reset();
				AudioProcess.stopAllSound();
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
				}
				AudioProcess.playSound("hit", 1);
				// playSound only queues the sound; nothing plays until update drains the queue.
				assertEquals(0, plays[0]);
				assertEquals(1, AudioProcess.soundQueue.size());
				AudioProcess.update(game);
				assertEquals(1, plays[0]);
				assertTrue(AudioProcess.playSoundLoop("bike"));
				// A second loop request for a sound that is already looping returns false and
				// doesn't call loop again.
				assertFalse(AudioProcess.playSoundLoop("bike"));
				assertEquals(1, plays[1]);
				AudioProcess.stopAllSound();
				Setting.setSoundOn(false);
			}
		});
	}

	@Test
	public void musicLoadsToPlayAndUnloadsOnStop() throws Exception {
		GdxTest.startGame();
		GdxTest.run(new Runnable() {
			public void run() {
				MusicAsset gameMusic = AudioProcess.musicAssets.get(AudioProcess.musics.get("game"));
				Setting.setMusicOn(true);
				AudioProcess.playMusicLoop("game");
				assertNotNull(gameMusic.music);
				AudioProcess.stopMusic();
				assertNull(gameMusic.music);
				Setting.setMusicOn(false);
			}
		});
	}
}
