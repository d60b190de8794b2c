// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

/** A 3D vector. */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3 () {
	}

	public Vector3 (float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 (Vector3 vector) {
		set(vector);
	}

	public Vector3 set (float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set (Vector3 vector) {
		return set(vector.x, vector.y, vector.z);
	}

	public Vector3 cpy () {
		return new Vector3(this);
	}

	public Vector3 add (Vector3 vector) {
		return add(vector.x, vector.y, vector.z);
	}

	public Vector3 add (float x, float y, float z) {
		return set(this.x + x, this.y + y, this.z + z);
	}

	public Vector3 sub (Vector3 a_vec) {
		return sub(a_vec.x, a_vec.y, a_vec.z);
	}

	public Vector3 sub (float x, float y, float z) {
		return set(this.x - x, this.y - y, this.z - z);
	}

	public float len () {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3 nor () {
		float len = len();
		if (len == 0) return this;
		return set(x / len, y / len, z / len);
	}

	public String toString () {
		return x + "," + y + "," + z;
	}
}
