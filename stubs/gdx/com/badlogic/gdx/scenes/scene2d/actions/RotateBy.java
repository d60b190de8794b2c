// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Rotates the target by an angle (degrees). */
public class RotateBy extends AnimationAction {
	private float r;
	private float start;

	public static RotateBy $ (float r, float duration) {
		RotateBy action = new RotateBy();
		action.r = r;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		start = target.rotation;
	}

	protected void update (float p) {
		target.rotation = start + r * p;
	}

	public RotateBy copy () {
		return copyInterpolator($(r, duration));
	}
}
