// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

/** Told once when an action is done. */
public interface OnActionCompleted {
	public void completed (Action action);
}
