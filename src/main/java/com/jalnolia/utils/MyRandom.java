/*
 * A Random subclass exposed as one shared instance, created when the class loads.
 */
package com.jalnolia.utils;

import java.util.Random;

public class MyRandom extends Random {
	private static final MyRandom instance = new MyRandom();

	public static MyRandom getInstance() {
		return instance;
	}
}
