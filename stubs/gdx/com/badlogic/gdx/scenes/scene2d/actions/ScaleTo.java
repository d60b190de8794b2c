// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Scales the target to a scale. */
public class ScaleTo extends AnimationAction {
	private float x;
	private float y;
	private float startX, startY;

	public static ScaleTo $ (float x, float y, float duration) {
		ScaleTo action = new ScaleTo();
		action.x = x;
		action.y = y;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		startX = target.scaleX; startY = target.scaleY;
	}

	protected void update (float p) {
		target.scaleX = startX + (x - startX) * p; target.scaleY = startY + (y - startY) * p;
	}

	public ScaleTo copy () {
		return copyInterpolator($(x, y, duration));
	}
}
