// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

/** Settings for {@link AndroidApplication#initialize(com.badlogic.gdx.ApplicationListener, AndroidApplicationConfiguration)}. */
public class AndroidApplicationConfiguration {
	/** whether to ask for GL ES 2.0 **/
	public boolean useGL20 = false;
}
