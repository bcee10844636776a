/*
 * Tracks checkpoints and fuel for one run. update is called each step while gaming: it burns one
 * step of fuel while accelerating, moves past reached checkpoints with a full refill, and ends the
 * run at the end position or when the fuel runs out. The finish check comes first, so arriving
 * with an empty tank still counts as success.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.Point;

/** Checkpoints sorted by x (the first is the start), fuel, and the end of a run by fuel or finish. */
public class CheckPointUtil {
	GameHandle handle;
	Array<Point> points = new Array<Point>();
	int current;
	/**
	 * Filled at construction, so VehicleConfig.CARID and the car data must be set before a
	 * CheckPointUtil is made.
	 */
	float oil = capacity();
	boolean refill;

	public CheckPointUtil(final GameHandle handle) {
		this.handle = handle;
		// update() runs only while gaming, so a saveme is noticed here and refills on the way back.
		handle.addAction(new Action() {
			public boolean act(float delta) {
				refill |= handle.getState() == GameHandle.GameState.saveme;
				return false;
			}
		});
	}

	/** Fuel capacity (seconds of driving) of the current car at its fuel level. */
	public static float capacity() {
		return CarDataLoader.carDatas.get(VehicleConfig.CARID).get(Setting.getCarLevel(VehicleConfig.CARID, 1)).oil;
	}

	public void addCheckPoint(Vector2 position) {
		Point p = new Point();
		p.x = position.x;
		p.y = position.y;
		int i = 0;
		// Inserts before the first point whose x is equal or larger, so points with equal x go in
		// front of the existing one.
		while (i < points.size && points.get(i).x < p.x) {
			i++;
		}
		points.insert(i, p);
	}

	public void update(float cameraX) {
		if (refill) {
			refill = false;
			oil = capacity();
		}
		if (handle.vehicle.isAccelerating()) {
			oil -= WorldConfig.WORLD_STEPTIME;
		}
		float x = handle.vehicle.getChassis().getPosition().x;
		// A while loop, so passing several checkpoints in one step lands on the last one passed.
		while (current + 1 < points.size && x >= points.get(current + 1).x) {
			current++;
			oil = capacity();
		}
		if (x >= handle.getendPosition().x) {
			handle.end(GameHandle.EndState.success);
		} else if (oil <= 0) {
			handle.end(GameHandle.EndState.oilOff);
		}
	}

	public Point getCheckPoint() {
		return points.get(current);
	}

	public float getOil() {
		return oil;
	}
}
