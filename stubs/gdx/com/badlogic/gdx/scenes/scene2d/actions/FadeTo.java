// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Fades the target's alpha to a value. */
public class FadeTo extends AnimationAction {
	private float a;
	private float start;

	public static FadeTo $ (float a, float duration) {
		FadeTo action = new FadeTo();
		action.a = a;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		start = target.color.a;
	}

	protected void update (float p) {
		target.color.a = start + (a - start) * p;
	}

	public FadeTo copy () {
		return copyInterpolator($(a, duration));
	}
}
