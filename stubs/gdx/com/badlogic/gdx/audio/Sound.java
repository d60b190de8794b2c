// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/** A short sound; each play returns an id. */
public interface Sound extends Disposable {
	public long play (float volume);

	public void stop ();

	public void dispose ();
}
