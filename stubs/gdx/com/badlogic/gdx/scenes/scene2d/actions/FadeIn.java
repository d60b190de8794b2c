// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Fades the target's alpha from 0 to 1. */
public class FadeIn extends AnimationAction {
	public static FadeIn $ (float duration) {
		FadeIn action = new FadeIn();
		action.duration = duration;
		return action;
	}

	protected void begin () {
		target.color.a = 0;
	}

	protected void update (float p) {
		target.color.a = p;
	}

	public FadeIn copy () {
		return copyInterpolator($(duration));
	}
}
