// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Makes sounds and music that play nothing; a missing file fails as on a phone. */
public class AndroidAudio implements Audio {
	@Override
	public Sound newSound (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
		return new AndroidSound(file);
	}

	@Override
	public Music newMusic (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
		return new AndroidMusic(file);
	}
}
