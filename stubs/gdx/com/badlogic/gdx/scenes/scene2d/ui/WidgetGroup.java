// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Layout;

/** A group that has preferred sizes and lays its children out when invalid or resized (checked when drawn and hit). */
public abstract class WidgetGroup extends Group implements Layout {
	protected boolean invalidated = true;
	private float laidOutWidth = -1, laidOutHeight = -1;

	public WidgetGroup () {
		super();
	}

	public WidgetGroup (String name) {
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

	public void addActor (Actor actor) {
		super.addActor(actor);
		invalidateHierarchy();
	}

	public void removeActor (Actor actor) {
		super.removeActor(actor);
		invalidateHierarchy();
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		validate();
		super.draw(batch, parentAlpha);
	}

	public Actor hit (float x, float y) {
		validate();
		return super.hit(x, y);
	}
}
