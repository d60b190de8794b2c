// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/** Creates sounds and music. */
public interface Audio {
	public Sound newSound (FileHandle fileHandle);

	public Music newMusic (FileHandle file);
}
