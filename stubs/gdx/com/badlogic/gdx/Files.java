// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

/** Gives file handles of the internal (APK assets) and absolute kinds, and the local and external storage folders. */
public interface Files {
	public enum FileType {
		Classpath, Internal, External, Absolute, Local;
	}

	public FileHandle internal (String path);

	public FileHandle absolute (String path);

	public String getExternalStoragePath ();

	public String getLocalStoragePath ();
}
