// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

/** An object holding resources that must be released. */
public interface Disposable {
	public void dispose ();
}
