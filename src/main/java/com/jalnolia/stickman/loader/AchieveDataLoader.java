package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.jalnolia.utils.CsvReader;

import java.io.IOException;

/** data/achieve.csv: num (kills needed), gold (reward). */
public class AchieveDataLoader {
	public static Array<Achieve> achieves;

	public static void load() {
		achieves = new Array<Achieve>();
		CsvReader r = new CsvReader(Gdx.files.internal("data/achieve.csv").reader());
		try {
			r.readHeaders();
			while (r.readRecord()) {
				Achieve a = new Achieve();
				a.num = Integer.parseInt(r.get(0));
				a.gold = Integer.parseInt(r.get(1));
				achieves.add(a);
			}
		} catch (IOException e) {
			throw new GdxRuntimeException(e);
		} finally {
			r.close();
		}
	}

	public static class Achieve {
		public int num, gold;
	}
}
