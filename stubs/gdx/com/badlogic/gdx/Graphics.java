// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;

/** The display: size, frame timing and the GL instances. */
public interface Graphics {
	public boolean isGL11Available ();

	public boolean isGL20Available ();

	public GLCommon getGLCommon ();

	public GL10 getGL10 ();

	public GL20 getGL20 ();

	public int getWidth ();

	public int getHeight ();

	public float getDeltaTime ();

	public int getFramesPerSecond ();

	public float getDensity ();
}
