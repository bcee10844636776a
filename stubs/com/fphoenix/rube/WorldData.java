// Stands in for the RUBE world loader library (no registry serves it).
package com.fphoenix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class WorldData {
	public final Array<BodyData> bodies = new Array<BodyData>();
	public final Array<JointData> joints = new Array<JointData>();
	public final Array<ImageData> images = new Array<ImageData>();

	public static class BodyData {
		public final BodyDef def = new BodyDef();
		public final Array<FixtureDef> fixtures = new Array<FixtureDef>();
		/** Values are String or Float. */
		public final ObjectMap<String, Object> customProperties = new ObjectMap<String, Object>();
		/** Per fixture, made at each load: {0 circle, x, y, r} or {1 polygon | 2 chain, x0, y0, x1, ...}. */
		final Array<float[]> shapes = new Array<float[]>();
	}

	public static class JointData {
		public int bodyA, bodyB;
		public JointDef def;
	}

	public static class ImageData {
		public String region;
		public int body;
		public final Vector2 center = new Vector2();
		public float angle, scale = 1, aspectScale = 1;
	}
}
