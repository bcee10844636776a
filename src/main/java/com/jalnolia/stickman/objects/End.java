/*
 * Draws the finish flag sprite at the handle's end position on every draw call; the region is
 * looked up once, when the object is built.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Asset;

/** The finish flag, standing at the end position (world units). */
public class End {
	GameHandle handle;
	TextureRegion region = Asset.instance.game.findRegion("end_flag");

	public End(GameHandle handle) {
		this.handle = handle;
	}

	public void draw(PolygonSpriteBatch batch) {
		Vector2 p = handle.getendPosition();
		// The flag box is 1.6 by 3.2 world units, offset 0.1 left of and 0.2 below the end point.
		batch.draw(region, p.x - 0.1f, p.y - 0.2f, 1.6f, 3.2f);
	}
}
