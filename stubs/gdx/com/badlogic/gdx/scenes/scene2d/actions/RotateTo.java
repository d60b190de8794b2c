// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Rotates the target to an angle (degrees). */
public class RotateTo extends AnimationAction {
	private float r;
	private float start;

	public static RotateTo $ (float r, float duration) {
		RotateTo action = new RotateTo();
		action.r = r;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		start = target.rotation;
	}

	protected void update (float p) {
		target.rotation = start + (r - start) * p;
	}

	public RotateTo copy () {
		return copyInterpolator($(r, duration));
	}
}
