// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

import com.badlogic.gdx.utils.GdxRuntimeException;

/** A 4x4 column-major matrix: val[column * 4 + row]. */
public class Matrix4 {
	public static final int M00 = 0, M01 = 4, M02 = 8, M03 = 12;
	public static final int M10 = 1, M11 = 5, M12 = 9, M13 = 13;
	public static final int M20 = 2, M21 = 6, M22 = 10, M23 = 14;
	public static final int M30 = 3, M31 = 7, M32 = 11, M33 = 15;

	public final float[] val = new float[16];

	public Matrix4 () {
		idt();
	}

	public Matrix4 set (Matrix4 matrix) {
		return set(matrix.val);
	}

	public Matrix4 set (float[] values) {
		System.arraycopy(values, 0, val, 0, val.length);
		return this;
	}

	public Matrix4 idt () {
		for (int i = 0; i < 16; i++)
			val[i] = 0;
		val[M00] = 1;
		val[M11] = 1;
		val[M22] = 1;
		val[M33] = 1;
		return this;
	}

	/** this = this * matrix. */
	public Matrix4 mul (Matrix4 matrix) {
		float[] a = val, b = matrix.val;
		float[] r = new float[16];
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++)
					sum += a[k * 4 + row] * b[col * 4 + k];
				r[col * 4 + row] = sum;
			}
		System.arraycopy(r, 0, val, 0, 16);
		return this;
	}

	/** Inverts this matrix in place; throws on a singular matrix. */
	public Matrix4 inv () {
		float[] m = val;
		float[] inv = new float[16];
		inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11]
			- m[13] * m[7] * m[10];
		inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11]
			+ m[12] * m[7] * m[10];
		inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11]
			- m[12] * m[7] * m[9];
		inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10]
			+ m[12] * m[6] * m[9];
		inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11]
			+ m[13] * m[3] * m[10];
		inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11]
			- m[12] * m[3] * m[10];
		inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11]
			+ m[12] * m[3] * m[9];
		inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10]
			- m[12] * m[2] * m[9];
		inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7]
			- m[13] * m[3] * m[6];
		inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7]
			+ m[12] * m[3] * m[6];
		inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7]
			- m[12] * m[3] * m[5];
		inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6]
			+ m[12] * m[2] * m[5];
		inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7]
			+ m[9] * m[3] * m[6];
		inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7]
			- m[8] * m[3] * m[6];
		inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7]
			+ m[8] * m[3] * m[5];
		inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6]
			- m[8] * m[2] * m[5];
		float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		if (det == 0) throw new GdxRuntimeException("non-invertible matrix");
		det = 1.0f / det;
		for (int i = 0; i < 16; i++)
			m[i] = inv[i] * det;
		return this;
	}

	/** Sets this to an orthographic projection. */
	public Matrix4 setToOrtho (float left, float right, float bottom, float top, float near, float far) {
		idt();
		float x_orth = 2 / (right - left);
		float y_orth = 2 / (top - bottom);
		float z_orth = -2 / (far - near);
		float tx = -(right + left) / (right - left);
		float ty = -(top + bottom) / (top - bottom);
		float tz = -(far + near) / (far - near);
		val[M00] = x_orth;
		val[M11] = y_orth;
		val[M22] = z_orth;
		val[M03] = tx;
		val[M13] = ty;
		val[M23] = tz;
		val[M33] = 1;
		return this;
	}

	public Matrix4 setToOrtho2D (float x, float y, float width, float height) {
		return setToOrtho(x, x + width, y, y + height, 0, 1);
	}

	public Matrix4 setToTranslation (float x, float y, float z) {
		idt();
		val[M03] = x;
		val[M13] = y;
		val[M23] = z;
		return this;
	}

	/** Sets this to a look-at view matrix (camera at position, looking at target). */
	public Matrix4 setToLookAt (Vector3 position, Vector3 target, Vector3 up) {
		Vector3 f = target.cpy().sub(position).nor();
		Vector3 s = new Vector3(f.y * up.z - f.z * up.y, f.z * up.x - f.x * up.z, f.x * up.y - f.y * up.x).nor();
		Vector3 u = new Vector3(s.y * f.z - s.z * f.y, s.z * f.x - s.x * f.z, s.x * f.y - s.y * f.x);
		idt();
		val[M00] = s.x;
		val[M01] = s.y;
		val[M02] = s.z;
		val[M10] = u.x;
		val[M11] = u.y;
		val[M12] = u.z;
		val[M20] = -f.x;
		val[M21] = -f.y;
		val[M22] = -f.z;
		Matrix4 translation = new Matrix4().setToTranslation(-position.x, -position.y, -position.z);
		return mul(translation);
	}

	public String toString () {
		return "[" + val[M00] + "|" + val[M01] + "|" + val[M02] + "|" + val[M03] + "]\n" + "[" + val[M10] + "|" + val[M11] + "|"
			+ val[M12] + "|" + val[M13] + "]\n" + "[" + val[M20] + "|" + val[M21] + "|" + val[M22] + "|" + val[M23] + "]\n" + "["
			+ val[M30] + "|" + val[M31] + "|" + val[M32] + "|" + val[M33] + "]\n";
	}
}
