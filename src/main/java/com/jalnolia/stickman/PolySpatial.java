/*
 * Holds one filled ground polygon and its horizontal extent, so render can skip polygons that lie
 * wholly outside the camera's span.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolia.utils.CameraUtil;

/** The ground polygon of one ground body; its vertices are in world coordinates already. */
public class PolySpatial {
	static final Color COLOR = new Color(0.45f, 0.3f, 0.17f, 1);
	PolygonRegion region;
	float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;

	public PolySpatial(PolygonRegion region, Body body) {
		this.region = region;
		float[] vertices = region.getVertices();
		// Vertices are packed as x,y pairs, so stepping by 2 reads only the x values.
		for (int i = 0; i < vertices.length; i += 2) {
			left = Math.min(left, vertices[i]);
			right = Math.max(right, vertices[i]);
		}
	}

	public void render(PolygonSpriteBatch batch) {
		// Culls by x only: the polygon is skipped if it ends left of the view or starts right of
		// it.
		if (right < CameraUtil.LEFT || left > CameraUtil.RIGHT) {
			return;
		}
		batch.setColor(COLOR);
		batch.draw(region, 0, 0);
		// Restores white so later draws on the shared batch are not tinted brown.
		batch.setColor(Color.WHITE);
	}
}
