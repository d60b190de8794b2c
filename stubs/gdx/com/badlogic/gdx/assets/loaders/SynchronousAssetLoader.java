// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

/** A loader that loads in one step. */
public abstract class SynchronousAssetLoader<T, P extends AssetLoaderParameters<T>> extends AssetLoader<T, P> {
	public SynchronousAssetLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	public abstract T load (AssetManager assetManager, String fileName, P parameter);
}
