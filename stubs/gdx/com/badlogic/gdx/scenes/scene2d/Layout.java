// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

/** An actor that sizes and lays itself out: widgets and widget groups. */
public interface Layout {
	public void layout ();

	public void invalidate ();

	public void invalidateHierarchy ();

	public void validate ();

	public float getMinWidth ();

	public float getMinHeight ();

	public float getPrefWidth ();

	public float getPrefHeight ();

	/** 0 means no maximum. */
	public float getMaxWidth ();

	/** 0 means no maximum. */
	public float getMaxHeight ();
}
