// Stands in for the RUBE world loader library (no registry serves it).
package com.fphoenix.rube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Drawer {
	/** Height is image.scale, width keeps the region's aspect times image.aspectScale. */
	public void draw(Batch batch, TextureRegion region, Body body, WorldData.ImageData image) {
		Vector2 p = body.getWorldPoint(image.center);
		float h = image.scale, w = h * image.aspectScale * region.getRegionWidth() / region.getRegionHeight();
		batch.draw(region, p.x - w / 2, p.y - h / 2, w / 2, h / 2, w, h, 1, 1, (body.getAngle() + image.angle) * MathUtils.radDeg);
	}
}
