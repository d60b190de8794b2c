// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** A file handle whose Internal files are the APK's assets, read through the Activity's AssetManager. */
public class AndroidFileHandle extends FileHandle {
	final AssetManager assets;

	AndroidFileHandle (AssetManager assets, String fileName, FileType type) {
		super(fileName.replace('\\', '/'), type);
		this.assets = assets;
	}

	AndroidFileHandle (AssetManager assets, File file, FileType type) {
		super(file, type);
		this.assets = assets;
	}

	private boolean isAsset () {
		return type == FileType.Internal && assets != null;
	}

	private String assetPath () {
		return file.getPath().replace('\\', '/');
	}

	@Override
	public FileHandle child (String name) {
		name = name.replace('\\', '/');
		if (file.getPath().length() == 0) return new AndroidFileHandle(assets, new File(name), type);
		return new AndroidFileHandle(assets, new File(file, name), type);
	}

	@Override
	public FileHandle parent () {
		File parent = file.getParentFile();
		if (parent == null) {
			if (type == FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		return new AndroidFileHandle(assets, parent, type);
	}

	@Override
	public InputStream read () {
		if (isAsset()) {
			try {
				return assets.open(assetPath());
			} catch (IOException ex) {
				throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", ex);
			}
		}
		return super.read();
	}

	@Override
	public boolean exists () {
		if (isAsset()) {
			String fileName = assetPath();
			try {
				assets.open(fileName).close();
				return true;
			} catch (Exception ex) {
				try {
					String[] children = assets.list(fileName);
					return children != null && children.length > 0;
				} catch (Exception ignored) {
				}
				return false;
			}
		}
		return super.exists();
	}

	@Override
	public long length () {
		if (isAsset()) {
			InputStream input = null;
			try {
				input = assets.open(assetPath());
				long length = 0;
				byte[] buffer = new byte[8192];
				int n;
				while ((n = input.read(buffer)) != -1)
					length += n;
				return length;
			} catch (IOException ignored) {
				return 0;
			} finally {
				if (input != null) try {
					input.close();
				} catch (IOException ignored) {
				}
			}
		}
		return super.length();
	}

	@Override
	public long lastModified () {
		if (isAsset()) return 0;
		return super.lastModified();
	}
}
