/*
 * Holds the ground segments given once to createRoadSurface and scatters trees at random on gentle
 * slopes. Each frame, update sets the visible x range from the camera bounds plus a 3-unit margin,
 * and the two draw methods draw only the trees and grass strips that fall in it. update must run
 * before drawing, since left and right start at 0.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MathUtil;

/** A grass strip along the ground lines and trees beside them; only what the camera sees is drawn. */
public class RoadSurfaceHandler {
	Array<Scene.Line> lines = new Array<Scene.Line>();
	/** x, y of each tree's foot. */
	FloatArray trees = new FloatArray();
	TextureRegion road = Asset.getBgRetion("road"), tree = Asset.getBgRetion("tree");
	float left, right;

	public void createRoadSurface(Array<Array<Scene.Line>> polylines) {
		for (int i = 0; i < polylines.size; i++) {
			// All polylines are flattened into one list; lines already held are kept, so a second
			// call adds to them.
			lines.addAll(polylines.get(i));
		}
		for (int i = 0; i < lines.size; i++) {
			Scene.Line line = lines.get(i);
			float dx = line.pointB.x - line.pointA.x, dy = line.pointB.y - line.pointA.y;
			// A slope is gentle when its rise is under 0.3 of its run; such a line gets a tree
			// with chance 0.6, at a random point 0.2 to 0.8 along it. For A (0, 0), B (10, 1) and
			// t 0.5, the tree stands at (5, 0.5).
			if (Math.abs(dy) < Math.abs(dx) * 0.3f && MathUtils.randomBoolean(0.6f)) {
				float t = MathUtils.random(0.2f, 0.8f);
				trees.add(line.pointA.x + dx * t, line.pointA.y + dy * t);
			}
		}
	}

	public void update() {
		left = CameraUtil.LEFT - 3;
		right = CameraUtil.RIGHT + 3;
	}

	public void drawTrees(Batch batch) {
		// trees stores x, y pairs, so i steps by 2.
		for (int i = 0; i < trees.size; i += 2) {
			float x = trees.get(i), y = trees.get(i + 1);
			if (x > left && x < right) {
				batch.setColor(0.4f, 0.27f, 0.15f, 1);
				// The trunk is 0.24 wide and 2.2 tall, starting 0.5 below the foot; the crown is a
				// 1.6 square turned 45 degrees about its centre.
				batch.draw(tree, x - 0.12f, y - 0.5f, 0.24f, 2.2f);
				batch.setColor(0.2f, 0.5f, 0.22f, 1);
				batch.draw(tree, x - 0.8f, y + 1.2f, 0.8f, 0.8f, 1.6f, 1.6f, 1, 1, 45);
			}
		}
		batch.setColor(Color.WHITE);
	}

	public void drawSurfaces(Batch batch) {
		batch.setColor(0.3f, 0.62f, 0.25f, 1);
		for (int i = 0; i < lines.size; i++) {
			Scene.Line line = lines.get(i);
			// A line is drawn when its x span overlaps the range; this assumes pointA is left of
			// pointB.
			if (line.pointB.x > left && line.pointA.x < right) {
				float length = (float) MathUtil.distance(line.pointA.x, line.pointA.y, line.pointB.x, line.pointB.y);
				// The origin (0, 0.3) lies at pointA, so the strip hangs 0.3 below the line and
				// rotates about pointA; it is 0.1 longer than the segment.
				batch.draw(road, line.pointA.x, line.pointA.y - 0.3f, 0, 0.3f, length + 0.1f, 0.3f, 1, 1,
						MathUtil.angle(line.pointA.x, line.pointA.y, line.pointB.x, line.pointB.y));
			}
		}
		batch.setColor(Color.WHITE);
	}
}
