// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Moves the target by an amount. */
public class MoveBy extends AnimationAction {
	private float x;
	private float y;
	private float startX, startY;

	public static MoveBy $ (float x, float y, float duration) {
		MoveBy action = new MoveBy();
		action.x = x;
		action.y = y;
		action.duration = duration;
		return action;
	}

	protected void begin () {
		startX = target.x; startY = target.y;
	}

	protected void update (float p) {
		target.x = startX + x * p; target.y = startY + y * p;
	}

	public MoveBy copy () {
		return copyInterpolator($(x, y, duration));
	}
}
