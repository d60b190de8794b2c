// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;

/** A GL that draws nothing and keeps its state: enabled capabilities, clear colour, blending, colour mask, viewport. */
public class AndroidGL implements GL10, GL20 {
	private final Set<Integer> enabled = new HashSet<Integer>();
	private final float[] clearColor = new float[4];
	private final boolean[] colorMask = {true, true, true, true};
	private final int[] viewport = new int[4];
	private final int[] scissor = new int[4];
	private int blendSrc = GL_ONE;
	private int blendDst = GL_ZERO;
	private int clearCount;

	public void glBlendFunc (int sfactor, int dfactor) {
		blendSrc = sfactor;
		blendDst = dfactor;
	}

	public void glClear (int mask) {
		clearCount++;
	}

	public void glClearColor (float red, float green, float blue, float alpha) {
		clearColor[0] = red;
		clearColor[1] = green;
		clearColor[2] = blue;
		clearColor[3] = alpha;
	}

	public void glColorMask (boolean red, boolean green, boolean blue, boolean alpha) {
		colorMask[0] = red;
		colorMask[1] = green;
		colorMask[2] = blue;
		colorMask[3] = alpha;
	}

	public void glDisable (int cap) {
		enabled.remove(cap);
	}

	public void glEnable (int cap) {
		enabled.add(cap);
	}

	public void glScissor (int x, int y, int width, int height) {
		scissor[0] = x;
		scissor[1] = y;
		scissor[2] = width;
		scissor[3] = height;
	}

	public void glViewport (int x, int y, int width, int height) {
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
	}

	public boolean isEnabled (int cap) {
		return enabled.contains(cap);
	}

	/** r, g, b, a as last set. */
	public float[] getClearColor () {
		return clearColor.clone();
	}

	public boolean[] getColorMask () {
		return colorMask.clone();
	}

	public int getBlendSrc () {
		return blendSrc;
	}

	public int getBlendDst () {
		return blendDst;
	}

	public int[] getViewport () {
		return viewport.clone();
	}

	public int[] getScissor () {
		return scissor.clone();
	}

	/** How many times glClear was called. */
	public int getClearCount () {
		return clearCount;
	}
}
