// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;

/** A GL that draws nothing: every call is a no-op. */
public class AndroidGL implements GL10, GL20 {
	public void glBlendFunc (int sfactor, int dfactor) {
	}

	public void glClear (int mask) {
	}

	public void glClearColor (float red, float green, float blue, float alpha) {
	}

	public void glColorMask (boolean red, boolean green, boolean blue, boolean alpha) {
	}

	public void glDisable (int cap) {
	}

	public void glEnable (int cap) {
	}
}
