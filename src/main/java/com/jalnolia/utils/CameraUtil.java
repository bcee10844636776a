/*
 * Static camera follower: setTarget stores a point, and each update moves the camera toward a spot
 * a sixth of the viewport width ahead of it and Constant.CAMERAOFFSETY above it.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.jalnolia.stickman.constant.Constant;

/** Eases the game camera toward its target (a little ahead of it) and keeps the visible x range. */
public class CameraUtil {
	public static float LEFT, RIGHT;
	static float targetX, targetY;

	public static void setTarget(float x, float y) {
		targetX = x;
		targetY = y;
	}

	public static void update(OrthographicCamera camera) {
		Vector3 p = camera.position;
		float x = targetX + camera.viewportWidth / 6, y = targetY + Constant.CAMERAOFFSETY;
		// A gap over 15 units on either axis snaps at once; a smaller gap closes by 10% per call,
		// so 10 units behind becomes 9.
		if (Math.abs(x - p.x) > 15 || Math.abs(y - p.y) > 15) {
			p.x = x;
			p.y = y;
		} else {
			p.x += (x - p.x) * 0.1f;
			p.y += (y - p.y) * 0.1f;
		}
		LEFT = p.x - camera.viewportWidth / 2;
		RIGHT = p.x + camera.viewportWidth / 2;
		camera.update();
	}
}
