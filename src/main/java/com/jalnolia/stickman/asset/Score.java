/*
 * Keeps a static run score fed by the GameHandle. update recomputes it each frame from distance
 * while gaming, addDamage adds to it at once, and end and restart pause and resume counting
 * without clearing it.
 */
package com.jalnolia.stickman.asset;

import com.jalnolia.stickman.GameHandle;

/** The run's score: distance ridden from the start (10 a metre) plus crash damage. */
public class Score {
	private static GameHandle handle;
	private static boolean counting;
	private static int score, damage;

	/** A new run: score 0, counting. */
	public static void reset(GameHandle h) {
		handle = h;
		score = damage = 0;
		counting = true;
	}

	public static void update() {
		if (counting && handle != null && handle.getState() == GameHandle.GameState.gaming)
			score = (int) (Math.max(0, handle.vehicle.getRelo().getPosition().x - handle.getStartPosition().x) * 10) + damage;
	}

	public static void end() {
		counting = false;
	}

	public static void restart() {
		counting = true;
	}

	public static void addDamage(int d) {
		damage += d;
		score += d;
	}

	public static int getScore() {
		return score;
	}
}
