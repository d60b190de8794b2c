// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

/** Logs the frames per second once a second. */
public class FPSLogger {
	long startTime;

	public FPSLogger () {
		startTime = System.nanoTime();
	}

	public void log () {
		if (System.nanoTime() - startTime > 1000000000) {
			Gdx.app.log("FPSLogger", "fps: " + Gdx.graphics.getFramesPerSecond());
			startTime = System.nanoTime();
		}
	}
}
