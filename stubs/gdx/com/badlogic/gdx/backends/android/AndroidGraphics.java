// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GLCommon;

/** The display of an {@link AndroidApplication}: its size, the frame clock (SystemClock.uptimeMillis) and a GL that draws nothing. */
public class AndroidGraphics implements Graphics {
	int width;
	int height;
	final boolean useGL20;
	final AndroidGL gl;
	long lastFrameTime = -1;
	float deltaTime = 0;
	long frameStart;
	int frames;
	int fps;

	AndroidGraphics (int width, int height, boolean useGL20) {
		this.width = width;
		this.height = height;
		this.useGL20 = useGL20;
		this.gl = new AndroidGL();
	}

	/** Advances the frame clock; called at the start of each frame. */
	void frameStarted () {
		long time = SystemClock.uptimeMillis();
		if (lastFrameTime < 0) {
			deltaTime = 0;
			frameStart = time;
		} else {
			deltaTime = (time - lastFrameTime) / 1000.0f;
		}
		lastFrameTime = time;
		if (time - frameStart >= 1000) {
			fps = frames;
			frames = 0;
			frameStart = time;
		}
		frames++;
	}

	/** After a pause the first frame's delta starts from the resume. */
	void resetClock () {
		lastFrameTime = -1;
	}

	public boolean isGL20Available () {
		return useGL20;
	}

	public GLCommon getGLCommon () {
		return gl;
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	public float getDeltaTime () {
		return deltaTime;
	}

	public int getFramesPerSecond () {
		return fps;
	}
}
