// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

/** Gives file handles of the internal (APK assets), local, external, absolute and classpath kinds. */
public interface Files {
	public enum FileType {
		Classpath, Internal, External, Absolute, Local;
	}

	public FileHandle getFileHandle (String path, FileType type);

	public FileHandle classpath (String path);

	public FileHandle internal (String path);

	public FileHandle external (String path);

	public FileHandle absolute (String path);

	public FileHandle local (String path);

	public String getExternalStoragePath ();

	public boolean isExternalStorageAvailable ();

	public String getLocalStoragePath ();

	public boolean isLocalStorageAvailable ();
}
