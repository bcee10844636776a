/*
 * Each static method builds one named game event, with its numeric arguments joined by spaces,
 * into a single string. It writes that string to the application log under the tag "Flurry".
 * Nothing is sent anywhere else.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;

/** The phone's analytics service is not here: each event is logged. */
public class FlurryUtils {
	private static void log(String event) {
		Gdx.app.log("Flurry", event);
	}

	public static void Ads_show() {
		log("Ads_show");
	}

	public static void newbie(String step) {
		log("newbie " + step);
	}

	public static void car_purchase(int car) {
		log("car_purchase " + car);
	}

	public static void Levelup_speed_purchase(int car, int level) {
		log("Levelup_speed_purchase " + car + " " + level);
	}

	public static void Levelup_fuel_purchase(int car, int level) {
		log("Levelup_fuel_purchase " + car + " " + level);
	}

	public static void Levelup_turn_purchase(int car, int level) {
		log("Levelup_turn_purchase " + car + " " + level);
	}

	public static void More_Game_click() {
		log("More_Game_click");
	}
}
