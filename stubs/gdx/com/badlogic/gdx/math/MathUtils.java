// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

import java.util.Random;

/** Math helpers (plain java.lang.Math behind them). */
public class MathUtils {
	public static final float PI = 3.1415927f;
	public static final float radiansToDegrees = 180f / PI;
	public static final float radDeg = radiansToDegrees;
	public static final float degreesToRadians = PI / 180;
	public static final float degRad = degreesToRadians;

	public static Random random = new Random();

	public static float sin (float radians) {
		return (float)Math.sin(radians);
	}

	public static float cos (float radians) {
		return (float)Math.cos(radians);
	}

	public static float sinDeg (float degrees) {
		return (float)Math.sin(degrees * degreesToRadians);
	}

	public static float cosDeg (float degrees) {
		return (float)Math.cos(degrees * degreesToRadians);
	}

	public static float atan2 (float y, float x) {
		return (float)Math.atan2(y, x);
	}

	public static int random (int range) {
		return random.nextInt(range + 1);
	}

	public static int random (int start, int end) {
		return start + random.nextInt(end - start + 1);
	}

	public static float random () {
		return random.nextFloat();
	}

	public static float random (float range) {
		return random.nextFloat() * range;
	}

	public static float random (float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	public static int nextPowerOfTwo (int value) {
		if (value == 0) return 1;
		value--;
		value |= value >> 1;
		value |= value >> 2;
		value |= value >> 4;
		value |= value >> 8;
		value |= value >> 16;
		return value + 1;
	}

	public static boolean isPowerOfTwo (int value) {
		return value != 0 && (value & value - 1) == 0;
	}

	public static float clamp (float value, float min, float max) {
		if (value < min) return min;
		if (value > max) return max;
		return value;
	}

	public static int clamp (int value, int min, int max) {
		if (value < min) return min;
		if (value > max) return max;
		return value;
	}

	public static int floor (float x) {
		return (int)Math.floor(x);
	}

	public static int ceil (float x) {
		return (int)Math.ceil(x);
	}

	public static int round (float x) {
		return Math.round(x);
	}
}
