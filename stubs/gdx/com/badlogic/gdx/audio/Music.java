// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/** A streamed piece of music. */
public interface Music extends Disposable {
	public void play ();

	public void stop ();

	public boolean isPlaying ();

	public void setLooping (boolean isLooping);

	public void dispose ();
}
