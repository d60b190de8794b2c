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

	public Vector3 mul (float value) {
		return set(x * value, y * value, z * value);
	}

	public float len () {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	public float dst (Vector3 vector) {
		float a = vector.x - x;
		float b = vector.y - y;
		float c = vector.z - z;
		return (float)Math.sqrt(a * a + b * b + c * c);
	}

	public Vector3 nor () {
		float len = len();
		if (len == 0) return this;
		return set(x / len, y / len, z / len);
	}

	/** Multiplies this vector by the matrix (w = 1). */
	public Vector3 mul (Matrix4 matrix) {
		float[] l_mat = matrix.val;
		return set(x * l_mat[Matrix4.M00] + y * l_mat[Matrix4.M01] + z * l_mat[Matrix4.M02] + l_mat[Matrix4.M03],
			x * l_mat[Matrix4.M10] + y * l_mat[Matrix4.M11] + z * l_mat[Matrix4.M12] + l_mat[Matrix4.M13],
			x * l_mat[Matrix4.M20] + y * l_mat[Matrix4.M21] + z * l_mat[Matrix4.M22] + l_mat[Matrix4.M23]);
	}

	/** Multiplies this vector by the matrix and divides by w. */
	public Vector3 prj (Matrix4 matrix) {
		float[] l_mat = matrix.val;
		float l_w = x * l_mat[Matrix4.M30] + y * l_mat[Matrix4.M31] + z * l_mat[Matrix4.M32] + l_mat[Matrix4.M33];
		return set((x * l_mat[Matrix4.M00] + y * l_mat[Matrix4.M01] + z * l_mat[Matrix4.M02] + l_mat[Matrix4.M03]) / l_w,
			(x * l_mat[Matrix4.M10] + y * l_mat[Matrix4.M11] + z * l_mat[Matrix4.M12] + l_mat[Matrix4.M13]) / l_w,
			(x * l_mat[Matrix4.M20] + y * l_mat[Matrix4.M21] + z * l_mat[Matrix4.M22] + l_mat[Matrix4.M23]) / l_w);
	}

	public String toString () {
		return x + "," + y + "," + z;
	}
}
