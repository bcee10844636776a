/*
 * Draws two parallax rows of turned squares across the 800-unit stage width. Each row has its own
 * tint and scroll factor applied to the camera's x, and the far row is drawn first; afterwards the
 * tint is reset to white.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;

/** Two rows of peaks behind the track, in stage coordinates, scrolling slower than the camera. */
public class Mountains {
	OrthographicCamera camera;
	TextureRegion region = Asset.getBgRetion("mountain");

	public Mountains(OrthographicCamera camera) {
		this.camera = camera;
	}

	public void draw(Batch batch) {
		layer(batch, 0.05f, 300, 160, 0.62f, 0.7f, 0.82f);
		layer(batch, 0.15f, 200, 130, 0.45f, 0.58f, 0.5f);
		batch.setColor(Color.WHITE);
	}

	/** Squares turned 45 degrees, centred at height y (their lower halves hidden by the ground). */
	void layer(Batch batch, float factor, float size, float y, float r, float g, float b) {
		batch.setColor(r, g, b, 1);
		// step is 1.2 times the size, and x is the negated remainder of the scaled camera x, so it
		// always lies within one step. For size 200, step is 240, and a scaled x of 500 gives x =
		// -(500 % 240) = -20.
		float step = size * 1.2f, x = -(camera.position.x * WorldConfig.RAITO * factor) % step;
		// Starting one step to the left and running one step past 800 keeps both screen edges
		// covered while the row shifts.
		for (x -= step; x < 800 + step; x += step) {
			batch.draw(region, x - size / 2, y - size / 2, size / 2, size / 2, size, size, 1, 1, 45);
		}
	}
}
