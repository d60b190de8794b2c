// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** The display: size and frame timing. */
public interface Graphics {
	public boolean isGL20Available ();

	public int getWidth ();

	public int getHeight ();

	public float getDeltaTime ();

	public int getFramesPerSecond ();
}
