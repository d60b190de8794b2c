// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Fades the target's alpha from 1 to 0. */
public class FadeOut extends AnimationAction {
	public static FadeOut $ (float duration) {
		FadeOut action = new FadeOut();
		action.duration = duration;
		return action;
	}

	protected void begin () {
		target.color.a = 1;
	}

	protected void update (float p) {
		target.color.a = 1 - p;
	}

	public FadeOut copy () {
		return copyInterpolator($(duration));
	}
}
