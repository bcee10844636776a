// Stands in for the RUBE world loader library (no registry serves it).
package com.fphoenix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class Box2dLoader {
	public final Array<Body> bodies = new Array<Body>();
	public final Array<Joint> joints = new Array<Joint>();
	private final BodyDef bodyDef = new BodyDef();

	/** Creates everything in data, turned by angle around (0, 0) and then moved by position. */
	public void load(World world, WorldData data, Vector2 position, float angle) {
		bodies.clear();
		joints.clear();
		for (WorldData.BodyData b : data.bodies) {
			bodyDef.type = b.def.type;
			bodyDef.position.set(b.def.position).rotateRad(angle).add(position);
			bodyDef.angle = b.def.angle + angle;
			Body body = world.createBody(bodyDef);
			for (int i = 0; i < b.fixtures.size; i++) {
				FixtureDef fd = b.fixtures.get(i);
				float[] s = b.shapes.get(i);
				Shape shape;
				if (s[0] == 0) {
					CircleShape c = new CircleShape();
					c.setPosition(new Vector2(s[1], s[2]));
					c.setRadius(s[3]);
					shape = c;
				} else if (s[0] == 1) {
					PolygonShape p = new PolygonShape();
					p.set(s, 1, s.length - 1);
					shape = p;
				} else {
					ChainShape c = new ChainShape();
					c.createChain(s, 1, s.length - 1);
					shape = c;
				}
				fd.shape = shape;
				body.createFixture(fd);
				fd.shape = null;
				shape.dispose();
			}
			bodies.add(body);
		}
		for (WorldData.JointData j : data.joints) {
			j.def.bodyA = bodies.get(j.bodyA);
			j.def.bodyB = bodies.get(j.bodyB);
			joints.add(world.createJoint(j.def));
		}
	}
}
