/*
 * Holds mutable globals shared across screens: the selected ids and the tutorial flag.
 */
package com.jalnolia.stickman.config;

public class Config {
	public static int reloId, levelId;
	public static boolean tutorialing;
}
