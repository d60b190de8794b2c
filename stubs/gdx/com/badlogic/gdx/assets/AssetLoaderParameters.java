// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets;

/** Parameters given to a loader with an asset; the callback is told when the asset is loaded. */
public class AssetLoaderParameters<T> {
	/** Told when an asset has been loaded (or a loaded asset was asked for again). */
	public interface LoadedCallback {
		public void finishedLoading (AssetManager assetManager, String fileName, Class type);
	}

	public LoadedCallback loadedCallback;
}
