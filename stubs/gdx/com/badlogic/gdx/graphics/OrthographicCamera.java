// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

/** An orthographic camera with a zoom. */
public class OrthographicCamera extends Camera {
	public float zoom = 1;

	private final Vector3 tmp = new Vector3();

	public OrthographicCamera () {
		this.near = 0;
	}

	public void update () {
		projection.setToOrtho(zoom * -viewportWidth / 2, zoom * viewportWidth / 2, zoom * -viewportHeight / 2, zoom
			* viewportHeight / 2, Math.abs(near), Math.abs(far));
		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		combined.mul(view);
		invProjectionView.set(combined);
		invProjectionView.inv();
	}
}
