// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/** A camera: position, direction, the projection/view matrices and their product. */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Vector3 direction = new Vector3(0, 0, -1);
	public final Vector3 up = new Vector3(0, 1, 0);

	public final Matrix4 projection = new Matrix4();
	public final Matrix4 view = new Matrix4();
	public final Matrix4 combined = new Matrix4();
	public final Matrix4 invProjectionView = new Matrix4();

	public float near = 1;
	public float far = 100;
	public float viewportWidth = 0;
	public float viewportHeight = 0;

	/** Recalculates the matrices from position, direction, viewport and zoom. */
	public abstract void update ();

	public void translate (float x, float y, float z) {
		position.add(x, y, z);
	}

	/** Screen coordinates (origin top left, y down) to world coordinates, within the given viewport. */
	public void unproject (Vector3 vec, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		float x = vec.x, y = vec.y;
		x = x - viewportX;
		y = screenHeight() - y - 1;
		y = y - viewportY;
		vec.x = (2 * x) / viewportWidth - 1;
		vec.y = (2 * y) / viewportHeight - 1;
		vec.z = 2 * vec.z - 1;
		vec.prj(invProjectionView);
	}

	/** Screen coordinates to world coordinates, over the whole screen. */
	public void unproject (Vector3 vec) {
		unproject(vec, 0, 0, screenWidth(), screenHeight());
	}

	/** World coordinates to screen coordinates (origin bottom left), over the whole screen. */
	public void project (Vector3 vec) {
		project(vec, 0, 0, screenWidth(), screenHeight());
	}

	public void project (Vector3 vec, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		vec.prj(combined);
		vec.x = viewportWidth * (vec.x + 1) / 2 + viewportX;
		vec.y = viewportHeight * (vec.y + 1) / 2 + viewportY;
		vec.z = (vec.z + 1) / 2;
	}

	private float screenWidth () {
		return Gdx.graphics != null ? Gdx.graphics.getWidth() : viewportWidth;
	}

	private float screenHeight () {
		return Gdx.graphics != null ? Gdx.graphics.getHeight() : viewportHeight;
	}
}
