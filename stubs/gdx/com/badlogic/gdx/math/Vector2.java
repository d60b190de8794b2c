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

	public Vector2 (Vector2 v) {
		set(v);
	}

	public Vector2 cpy () {
		return new Vector2(this);
	}

	public float len () {
		return (float)Math.sqrt(x * x + y * y);
	}

	public float len2 () {
		return x * x + y * y;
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

	public Vector2 sub (Vector2 v) {
		x -= v.x;
		y -= v.y;
		return this;
	}

	public Vector2 sub (float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 add (Vector2 v) {
		x += v.x;
		y += v.y;
		return this;
	}

	public Vector2 add (float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 mul (float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	public Vector2 nor () {
		float len = len();
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}

	public float dot (Vector2 v) {
		return x * v.x + y * v.y;
	}

	public float dst (Vector2 v) {
		final float x_d = v.x - x;
		final float y_d = v.y - y;
		return (float)Math.sqrt(x_d * x_d + y_d * y_d);
	}

	public float dst (float x, float y) {
		final float x_d = x - this.x;
		final float y_d = y - this.y;
		return (float)Math.sqrt(x_d * x_d + y_d * y_d);
	}

	public float dst2 (Vector2 v) {
		final float x_d = v.x - x;
		final float y_d = v.y - y;
		return x_d * x_d + y_d * y_d;
	}

	/** The angle in degrees of this vector relative to the x-axis, 0 to 360. */
	public float angle () {
		float angle = (float)Math.atan2(y, x) * MathUtils.radiansToDegrees;
		if (angle < 0) angle += 360;
		return angle;
	}

	/** Rotates this vector by the given angle in degrees, counter-clockwise. */
	public Vector2 rotate (float degrees) {
		float rad = degrees * MathUtils.degreesToRadians;
		float cos = (float)Math.cos(rad);
		float sin = (float)Math.sin(rad);
		float newX = x * cos - y * sin;
		float newY = x * sin + y * cos;
		x = newX;
		y = newY;
		return this;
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
