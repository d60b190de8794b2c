// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/** Music that plays nothing and keeps its state: playing, looping, volume. */
public class AndroidMusic implements Music {
	final FileHandle file;
	private boolean playing;
	private boolean looping;
	private float volume = 1;
	private boolean disposed;

	AndroidMusic (FileHandle file) {
		this.file = file;
	}

	public void play () {
		if (!disposed) playing = true;
	}

	public void pause () {
		playing = false;
	}

	public void stop () {
		playing = false;
	}

	public boolean isPlaying () {
		return playing;
	}

	public void setLooping (boolean isLooping) {
		looping = isLooping;
	}

	public boolean isLooping () {
		return looping;
	}

	public void setVolume (float volume) {
		this.volume = volume;
	}

	public float getVolume () {
		return volume;
	}

	public float getPosition () {
		return 0;
	}

	public FileHandle getFile () {
		return file;
	}

	public void dispose () {
		playing = false;
		disposed = true;
	}

	public String toString () {
		return "Music " + file;
	}
}
