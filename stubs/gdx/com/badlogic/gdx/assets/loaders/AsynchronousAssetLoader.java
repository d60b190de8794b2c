// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

/** A loader in two parts: loadAsync (the heavy part), then loadSync (the GL part). Both run in AssetManager.update(). */
public abstract class AsynchronousAssetLoader<T, P extends AssetLoaderParameters<T>> extends AssetLoader<T, P> {
	public AsynchronousAssetLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	public abstract void loadAsync (AssetManager manager, String fileName, P parameter);

	public abstract T loadSync (AssetManager manager, String fileName, P parameter);
}
