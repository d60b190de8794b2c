// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.util.LinkedHashMap;
import java.util.Map;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/** A sound that plays nothing; each play gets an id whose state (playing, looping, volume) is kept until stopped. */
public class AndroidSound implements Sound {
	final FileHandle file;
	private final Map<Long, float[]> instances = new LinkedHashMap<Long, float[]>();
	private long nextId = 1;
	private int playCount;

	AndroidSound (FileHandle file) {
		this.file = file;
	}

	private long start (float volume, boolean looping) {
		long id = nextId++;
		instances.put(id, new float[] {volume, looping ? 1 : 0});
		playCount++;
		return id;
	}

	public long play () {
		return play(1);
	}

	public long play (float volume) {
		return start(volume, false);
	}

	public long loop () {
		return loop(1);
	}

	public long loop (float volume) {
		return start(volume, true);
	}

	public void stop () {
		instances.clear();
	}

	public void stop (long soundId) {
		instances.remove(soundId);
	}

	public void setLooping (long soundId, boolean looping) {
		float[] state = instances.get(soundId);
		if (state != null) state[1] = looping ? 1 : 0;
	}

	public void setVolume (long soundId, float volume) {
		float[] state = instances.get(soundId);
		if (state != null) state[0] = volume;
	}

	/** Whether the instance was played and not stopped. */
	public boolean isPlaying (long soundId) {
		return instances.containsKey(soundId);
	}

	public boolean isLooping (long soundId) {
		float[] state = instances.get(soundId);
		return state != null && state[1] != 0;
	}

	public float getVolume (long soundId) {
		float[] state = instances.get(soundId);
		return state == null ? 0 : state[0];
	}

	/** How many times the sound was played. */
	public int getPlayCount () {
		return playCount;
	}

	public FileHandle getFile () {
		return file;
	}

	public void dispose () {
		instances.clear();
	}

	public String toString () {
		return "Sound " + file;
	}
}
