// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.io.File;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/**
 * Files of an Android app: Internal = the APK's assets, Local = the app's files folder, External = the app's external
 * files folder (the files folder when there is none), Absolute = as given, Classpath = class path resources.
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

	public AndroidFiles (AssetManager assets, String localpath, String externalPath) {
		this.assets = assets;
		this.localpath = localpath.endsWith("/") ? localpath : localpath + "/";
		this.sdcard = externalPath.endsWith("/") ? externalPath : externalPath + "/";
	}

	@Override
	public FileHandle getFileHandle (String path, FileType type) {
		return new AndroidFileHandle(type == FileType.Internal ? assets : null, path, type);
	}

	@Override
	public FileHandle classpath (String path) {
		return new AndroidFileHandle(null, path, FileType.Classpath);
	}

	@Override
	public FileHandle internal (String path) {
		return new AndroidFileHandle(assets, path, FileType.Internal);
	}

	@Override
	public FileHandle external (String path) {
		return new AndroidFileHandle(null, path, FileType.External);
	}

	@Override
	public FileHandle absolute (String path) {
		return new AndroidFileHandle(null, path, FileType.Absolute);
	}

	@Override
	public FileHandle local (String path) {
		return new AndroidFileHandle(null, path, FileType.Local);
	}

	@Override
	public String getExternalStoragePath () {
		return sdcard;
	}

	@Override
	public boolean isExternalStorageAvailable () {
		return new File(sdcard).isDirectory() || new File(sdcard).mkdirs();
	}

	@Override
	public String getLocalStoragePath () {
		return localpath;
	}

	@Override
	public boolean isLocalStorageAvailable () {
		return true;
	}
}
