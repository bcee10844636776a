/*
 * Builds a list indexed by car id, where each entry maps a level number to that level's stats and
 * upgrade costs. Rows may come in any order, because the list grows to fit the highest car id
 * seen.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.jalnolia.utils.CsvReader;

import java.io.IOException;

/** data/car.csv: car,level,speed,oil,turn,cost0,cost1,cost2 (levels 1..5 of each car). */
public class CarDataLoader {
	public static Array<ArrayMap<Integer, CarData>> carDatas;

	public static void load() {
		carDatas = new Array<ArrayMap<Integer, CarData>>();
		CsvReader reader = new CsvReader(Gdx.files.internal("data/car.csv").reader());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				int car = Integer.parseInt(reader.get(0));
				// E.g. a first row for car 3 adds empty maps for cars 0..3; a car id with no rows
				// keeps an empty map.
				while (carDatas.size <= car)
					carDatas.add(new ArrayMap<Integer, CarData>());
				CarData data = new CarData();
				data.speed = Float.parseFloat(reader.get(2));
				data.oil = Float.parseFloat(reader.get(3));
				data.turn = Float.parseFloat(reader.get(4));
				for (int i = 0; i < 3; i++)
					data.cost[i] = Integer.parseInt(reader.get(5 + i));
				// A repeated car and level pair replaces the earlier row.
				carDatas.get(car).put(Integer.parseInt(reader.get(1)), data);
			}
		} catch (IOException e) {
			throw new GdxRuntimeException(e);
		} finally {
			reader.close();
		}
	}

	/** cost: 0 speed, 1 fuel, 2 turn (level 1 speed cost = the car's price). speed: wheel motor rad/s; oil: seconds of fuel; turn: turning in the air (rad/s²). */
	public static class CarData {
		public int[] cost = new int[3];
		public float speed, oil, turn;
	}
}
