/*
 * A mutable pair of float coordinates with public fields and no behavior.
 */
package com.jalnolia.utils;

public class Point {
	public float x, y;
}
