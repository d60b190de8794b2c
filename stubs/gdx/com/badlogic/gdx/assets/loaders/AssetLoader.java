// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/** Loads one type of asset; its dependencies are loaded first. */
public abstract class AssetLoader<T, P extends AssetLoaderParameters<T>> {
	private FileHandleResolver resolver;

	public AssetLoader (FileHandleResolver resolver) {
		this.resolver = resolver;
	}

	public FileHandle resolve (String fileName) {
		return resolver.resolve(fileName);
	}

	/** The assets to load before this one, or null. */
	public abstract Array<AssetDescriptor> getDependencies (String fileName, P parameter);
}
