// Stands in for the RUBE world loader library (no registry serves it).
package com.fphoenix.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class JsonLoader {
	public static WorldData load(String internalPath) {
		return parse(new JsonReader().parse(Gdx.files.internal(internalPath)));
	}

	private static WorldData parse(JsonValue root) {
		WorldData data = new WorldData();
		for (JsonValue b = child(root, "body"); b != null; b = b.next) {
			WorldData.BodyData body = new WorldData.BodyData();
			int type = b.getInt("type", 0);
			body.def.type = type == 2 ? BodyType.DynamicBody : type == 1 ? BodyType.KinematicBody : BodyType.StaticBody;
			vec(b, "position", body.def.position);
			body.def.angle = b.getFloat("angle", 0);
			for (JsonValue f = child(b, "fixture"); f != null; f = f.next) {
				FixtureDef fd = new FixtureDef();
				fd.density = f.getFloat("density", 0);
				fd.friction = f.getFloat("friction", 0.2f);
				fd.restitution = f.getFloat("restitution", 0);
				fd.isSensor = f.getBoolean("sensor", false);
				fd.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
				fd.filter.maskBits = (short) f.getInt("filter-maskBits", 0xffff);
				fd.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
				JsonValue c = f.get("circle");
				float[] shape;
				if (c != null) {
					Vector2 v = vec(c, "center", new Vector2());
					shape = new float[] {0, v.x, v.y, c.getFloat("radius")};
				} else {
					boolean poly = f.has("polygon");
					JsonValue vs = f.get(poly ? "polygon" : "chain").get("vertices");
					float[] x = vs.get("x").asFloatArray(), y = vs.get("y").asFloatArray();
					shape = new float[x.length * 2 + 1];
					shape[0] = poly ? 1 : 2;
					for (int i = 0; i < x.length; i++) {
						shape[i * 2 + 1] = x[i];
						shape[i * 2 + 2] = y[i];
					}
				}
				body.fixtures.add(fd);
				body.shapes.add(shape);
			}
			for (JsonValue p = child(b, "customProperties"); p != null; p = p.next) {
				if (p.has("string")) body.customProperties.put(p.getString("name"), p.getString("string"));
				else if (p.has("float")) body.customProperties.put(p.getString("name"), p.getFloat("float"));
			}
			data.bodies.add(body);
		}
		for (JsonValue j = child(root, "joint"); j != null; j = j.next) {
			WorldData.JointData joint = new WorldData.JointData();
			joint.bodyA = j.getInt("bodyA");
			joint.bodyB = j.getInt("bodyB");
			boolean motor = j.getBoolean("enableMotor", false);
			float speed = j.getFloat("motorSpeed", 0);
			JointDef def;
			if (j.getString("type").equals("revolute")) {
				RevoluteJointDef d = new RevoluteJointDef();
				vec(j, "anchorA", d.localAnchorA);
				vec(j, "anchorB", d.localAnchorB);
				d.referenceAngle = j.getFloat("refAngle", 0);
				d.enableLimit = j.getBoolean("enableLimit", false);
				d.lowerAngle = j.getFloat("lowerLimit", 0);
				d.upperAngle = j.getFloat("upperLimit", 0);
				d.enableMotor = motor;
				d.motorSpeed = speed;
				d.maxMotorTorque = j.getFloat("maxMotorTorque", 0);
				def = d;
			} else {
				WheelJointDef d = new WheelJointDef();
				vec(j, "anchorA", d.localAnchorA);
				vec(j, "anchorB", d.localAnchorB);
				vec(j, "localAxisA", d.localAxisA);
				d.enableMotor = motor;
				d.motorSpeed = speed;
				d.maxMotorTorque = j.getFloat("maxMotorTorque", 0);
				d.frequencyHz = j.getFloat("springFrequency", 2);
				d.dampingRatio = j.getFloat("springDampingRatio", 0.7f);
				def = d;
			}
			def.collideConnected = j.getBoolean("collideConnected", false);
			joint.def = def;
			data.joints.add(joint);
		}
		for (JsonValue i = child(root, "image"); i != null; i = i.next) {
			WorldData.ImageData image = new WorldData.ImageData();
			String file = i.getString("file");
			file = file.substring(file.lastIndexOf('/') + 1);
			int dot = file.lastIndexOf('.');
			image.region = dot < 0 ? file : file.substring(0, dot);
			image.body = i.getInt("body", -1);
			vec(i, "center", image.center);
			image.angle = i.getFloat("angle", 0);
			image.scale = i.getFloat("scale", 1);
			image.aspectScale = i.getFloat("aspectScale", 1);
			data.images.add(image);
		}
		return data;
	}

	private static JsonValue child(JsonValue v, String name) {
		JsonValue list = v.get(name);
		return list == null ? null : list.child;
	}

	/** A RUBE vector: {x, y}, or 0 for (0, 0). */
	private static Vector2 vec(JsonValue v, String name, Vector2 out) {
		JsonValue p = v.get(name);
		return p == null || !p.isObject() ? out.setZero() : out.set(p.getFloat("x", 0), p.getFloat("y", 0));
	}
}
