// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

/** Maps the linear progress of an action (0..1) to an eased progress. */
public interface Interpolator {
	public float getInterpolation (float input);

	/** Called once when the action using this interpolator has finished. */
	public void finished ();

	public Interpolator copy ();
}
