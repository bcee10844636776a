package com.jalnolia.stickman;

import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.screen.MenuScreen;

import org.junit.Test;

public class StartTest {

	@Test
	public void gameLoadsThroughLoadScreenToMenu() throws Exception {
		StickManGame game = GdxTest.startGame();
		assertTrue(game.getScreen() instanceof MenuScreen);
	}
}
