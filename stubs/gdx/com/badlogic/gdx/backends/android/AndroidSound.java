// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/** A sound that plays nothing; each play gets a new id. */
public class AndroidSound implements Sound {
	final FileHandle file;
	private long nextId = 1;

	AndroidSound (FileHandle file) {
		this.file = file;
	}

	public long play (float volume) {
		return nextId++;
	}

	public void stop () {
	}

	public void dispose () {
	}

	public String toString () {
		return "Sound " + file;
	}
}
