// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

import com.badlogic.gdx.utils.GdxRuntimeException;

/** A 3x3 column-major matrix: val[column * 3 + row]. */
public class Matrix3 {
	public float[] val = new float[9];

	public Matrix3 () {
		idt();
	}

	public Matrix3 idt () {
		for (int i = 0; i < 9; i++)
			val[i] = 0;
		val[0] = 1;
		val[4] = 1;
		val[8] = 1;
		return this;
	}

	/** this = this * m. */
	public Matrix3 mul (Matrix3 m) {
		float[] a = val, b = m.val;
		float[] r = new float[9];
		for (int col = 0; col < 3; col++)
			for (int row = 0; row < 3; row++) {
				float sum = 0;
				for (int k = 0; k < 3; k++)
					sum += a[k * 3 + row] * b[col * 3 + k];
				r[col * 3 + row] = sum;
			}
		System.arraycopy(r, 0, val, 0, 9);
		return this;
	}

	public float det () {
		float[] v = val;
		return v[0] * v[4] * v[8] + v[3] * v[7] * v[2] + v[6] * v[1] * v[5] - v[0] * v[7] * v[5] - v[3] * v[1] * v[8] - v[6]
			* v[4] * v[2];
	}

	/** Inverts this matrix in place; throws on a singular matrix. */
	public Matrix3 inv () {
		float det = det();
		if (det == 0) throw new GdxRuntimeException("Can't invert a singular matrix");
		float inv_det = 1.0f / det;
		float[] v = val;
		// cofactors, rows/cols in column-major indices: m(r,c) = v[c*3+r]
		float m00 = v[0], m10 = v[1], m20 = v[2], m01 = v[3], m11 = v[4], m21 = v[5], m02 = v[6], m12 = v[7], m22 = v[8];
		float i00 = m11 * m22 - m21 * m12;
		float i01 = m02 * m21 - m01 * m22;
		float i02 = m01 * m12 - m02 * m11;
		float i10 = m12 * m20 - m10 * m22;
		float i11 = m00 * m22 - m02 * m20;
		float i12 = m02 * m10 - m00 * m12;
		float i20 = m10 * m21 - m11 * m20;
		float i21 = m01 * m20 - m00 * m21;
		float i22 = m00 * m11 - m01 * m10;
		v[0] = i00 * inv_det;
		v[1] = i10 * inv_det;
		v[2] = i20 * inv_det;
		v[3] = i01 * inv_det;
		v[4] = i11 * inv_det;
		v[5] = i21 * inv_det;
		v[6] = i02 * inv_det;
		v[7] = i12 * inv_det;
		v[8] = i22 * inv_det;
		return this;
	}

	public String toString () {
		return "[" + val[0] + "|" + val[3] + "|" + val[6] + "]\n[" + val[1] + "|" + val[4] + "|" + val[7] + "]\n[" + val[2] + "|"
			+ val[5] + "|" + val[8] + "]";
	}
}
