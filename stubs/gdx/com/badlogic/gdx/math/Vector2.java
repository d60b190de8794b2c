// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

/** A 2D vector. */
public class Vector2 {
	public float x;
	public float y;

	public Vector2 () {
	}

	public Vector2 (float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set (Vector2 v) {
		x = v.x;
		y = v.y;
		return this;
	}

	public Vector2 set (float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public float dst (Vector2 v) {
		final float x_d = v.x - x;
		final float y_d = v.y - y;
		return (float)Math.sqrt(x_d * x_d + y_d * y_d);
	}

	public boolean equals (Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Vector2)) return false;
		Vector2 other = (Vector2)obj;
		return Float.floatToIntBits(x) == Float.floatToIntBits(other.x) && Float.floatToIntBits(y) == Float.floatToIntBits(other.y);
	}

	public int hashCode () {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	public String toString () {
		return "[" + x + ":" + y + "]";
	}
}
