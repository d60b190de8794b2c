// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** The GL functions common to GL ES 1.x and 2.0 that the game uses; the stand-in draws nothing. */
public interface GLCommon {
	public static final int GL_ZERO = 0;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;
	public static final int GL_BLEND = 0x0BE2;

	public void glBlendFunc (int sfactor, int dfactor);

	public void glClear (int mask);

	public void glClearColor (float red, float green, float blue, float alpha);

	public void glColorMask (boolean red, boolean green, boolean blue, boolean alpha);

	public void glDisable (int cap);

	public void glEnable (int cap);
}
