// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

/** Math helpers (plain java.lang.Math behind them). */
public class MathUtils {
	public static final float PI = 3.1415927f;
	public static final float radiansToDegrees = 180f / PI;
	public static final float degreesToRadians = PI / 180;

	public static float sinDeg (float degrees) {
		return (float)Math.sin(degrees * degreesToRadians);
	}

	public static float cosDeg (float degrees) {
		return (float)Math.cos(degrees * degreesToRadians);
	}
}
