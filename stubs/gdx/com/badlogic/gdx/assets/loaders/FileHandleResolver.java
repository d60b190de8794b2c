// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.files.FileHandle;

/** Turns an asset file name into a file handle. */
public interface FileHandleResolver {
	public FileHandle resolve (String fileName);
}
