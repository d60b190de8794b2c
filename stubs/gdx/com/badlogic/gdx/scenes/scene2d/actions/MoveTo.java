// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Moves the target to a position. */
public class MoveTo extends AnimationAction {
	private float x;
	private float y;
	private float startX, startY;

	public static MoveTo $ (float x, float y, float duration) {
		MoveTo action = new MoveTo();
		action.x = x;
		action.y = y;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		startX = target.x; startY = target.y;
	}

	protected void update (float p) {
		target.x = startX + (x - startX) * p; target.y = startY + (y - startY) * p;
	}

	public MoveTo copy () {
		return copyInterpolator($(x, y, duration));
	}
}
