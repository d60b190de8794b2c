// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;

/** An actor that has preferred sizes and lays itself out when invalid or resized (checked when drawn). */
public abstract class Widget extends Actor implements Layout {
	protected boolean invalidated = true;
	private float laidOutWidth = -1, laidOutHeight = -1;

	public Widget (String name) {
		super(name);
	}

	public float getMinWidth () {
		return getPrefWidth();
	}

	public float getMinHeight () {
		return getPrefHeight();
	}

	public float getPrefWidth () {
		return 0;
	}

	public float getPrefHeight () {
		return 0;
	}

	public float getMaxWidth () {
		return 0;
	}

	public float getMaxHeight () {
		return 0;
	}

	public void layout () {
	}

	public void invalidate () {
		invalidated = true;
	}

	public void invalidateHierarchy () {
		invalidate();
		if (parent instanceof Layout) ((Layout)parent).invalidateHierarchy();
	}

	public void validate () {
		if (!invalidated && laidOutWidth == width && laidOutHeight == height) return;
		invalidated = false;
		laidOutWidth = width;
		laidOutHeight = height;
		layout();
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		validate();
	}

	public Actor hit (float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}
}
