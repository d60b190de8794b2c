// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** A screen of a {@link Game}. */
public interface Screen {
	public void render (float delta);

	public void resize (int width, int height);

	public void show ();

	public void hide ();

	public void pause ();

	public void resume ();

	public void dispose ();
}
