// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** The GL functions common to GL ES 1.x and 2.0 that the game uses; the stand-in draws nothing. */
public interface GLCommon {
	public static final int GL_ZERO = 0;
	public static final int GL_ONE = 1;
	public static final int GL_SRC_COLOR = 0x0300;
	public static final int GL_ONE_MINUS_SRC_COLOR = 0x0301;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_DST_ALPHA = 0x0304;
	public static final int GL_ONE_MINUS_DST_ALPHA = 0x0305;
	public static final int GL_DEPTH_BUFFER_BIT = 0x00000100;
	public static final int GL_STENCIL_BUFFER_BIT = 0x00000400;
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_SCISSOR_TEST = 0x0C11;
	public static final int GL_DEPTH_TEST = 0x0B71;
	public static final int GL_TEXTURE_2D = 0x0DE1;

	public void glBlendFunc (int sfactor, int dfactor);

	public void glClear (int mask);

	public void glClearColor (float red, float green, float blue, float alpha);

	public void glColorMask (boolean red, boolean green, boolean blue, boolean alpha);

	public void glDisable (int cap);

	public void glEnable (int cap);

	public void glScissor (int x, int y, int width, int height);

	public void glViewport (int x, int y, int width, int height);
}
