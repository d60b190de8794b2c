// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.io.File;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/**
 * Files of an Android app: Internal = the APK's assets, Absolute = as given. The local storage folder is the app's files
 * folder, the external one the app's external files folder (the files folder when there is none).
 */
public class AndroidFiles implements Files {
	protected final String localpath;
	protected final String sdcard;
	protected final AssetManager assets;

	public AndroidFiles (Context context) {
		this.assets = context.getAssets();
		File filesDir = context.getFilesDir();
		this.localpath = filesDir.getAbsolutePath() + "/";
		File externalDir = null;
		try {
			externalDir = context.getExternalFilesDir(null);
		} catch (Exception ignored) {
		}
		this.sdcard = (externalDir != null ? externalDir : filesDir).getAbsolutePath() + "/";
	}

	@Override
	public FileHandle internal (String path) {
		return new AndroidFileHandle(assets, path, FileType.Internal);
	}

	@Override
	public FileHandle absolute (String path) {
		return new AndroidFileHandle(null, path, FileType.Absolute);
	}

	@Override
	public String getExternalStoragePath () {
		return sdcard;
	}

	@Override
	public String getLocalStoragePath () {
		return localpath;
	}
}
