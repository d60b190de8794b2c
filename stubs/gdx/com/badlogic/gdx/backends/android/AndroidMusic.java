// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/** Music that plays nothing and keeps whether it is playing. */
public class AndroidMusic implements Music {
	final FileHandle file;
	private boolean playing;
	private boolean disposed;

	AndroidMusic (FileHandle file) {
		this.file = file;
	}

	public void play () {
		if (!disposed) playing = true;
	}

	public void stop () {
		playing = false;
	}

	public boolean isPlaying () {
		return playing;
	}

	/** Nothing plays, so there is nothing to repeat. */
	public void setLooping (boolean isLooping) {
	}

	public void dispose () {
		playing = false;
		disposed = true;
	}

	public String toString () {
		return "Music " + file;
	}
}
