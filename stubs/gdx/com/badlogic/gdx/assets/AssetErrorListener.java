// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets;

/** Told when an asset fails to load. */
public interface AssetErrorListener {
	public void error (String fileName, Class type, Throwable throwable);
}
