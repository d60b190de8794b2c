// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** Called when the application is created, resized, rendered, paused, resumed or destroyed. */
public interface ApplicationListener {
	public void create ();

	public void resize (int width, int height);

	public void render ();

	public void pause ();

	public void resume ();

	public void dispose ();
}
