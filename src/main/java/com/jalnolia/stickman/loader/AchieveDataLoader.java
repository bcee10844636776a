/*
 * Reads every achievement row, in file order, into a fresh list that replaces any earlier one;
 * load must run before achieves is read.
 */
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
		CsvReader reader = new CsvReader(Gdx.files.internal("data/achieve.csv").reader());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				Achieve achieve = new Achieve();
				achieve.num = Integer.parseInt(reader.get(0));
				achieve.gold = Integer.parseInt(reader.get(1));
				achieves.add(achieve);
			}
		} catch (IOException e) {
			// I/O errors become an unchecked GdxRuntimeException. A non-numeric cell throws
			// NumberFormatException out of the loop, and the reader is closed either way.
			throw new GdxRuntimeException(e);
		} finally {
			reader.close();
		}
	}

	public static class Achieve {
		public int num, gold;
	}
}
