// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;

/** A texture region or nine-patch. It starts at the image's size; nothing is drawn, so how the image is scaled and
 * aligned in the widget is not needed.
 * With a click listener, a touch released inside it is a click. */
public class Image extends Widget {
	private TextureRegion region;
	private NinePatch patch;
	private ClickListener clickListener;
	private boolean pressed;

	public Image () {
		this((TextureRegion)null, Scaling.stretch, 1, null);
	}

	public Image (Texture texture) {
		this(new TextureRegion(texture));
	}

	public Image (TextureRegion region) {
		this(region, Scaling.stretch, 1, null);
	}

	public Image (TextureRegion region, Scaling scaling, int align, String name) {
		super(name);
		this.region = region;
		width = getPrefWidth();
		height = getPrefHeight();
	}

	public Image (NinePatch patch) {
		super(null);
		this.patch = patch;
		width = getPrefWidth();
		height = getPrefHeight();
	}

	public void setRegion (TextureRegion region) {
		this.region = region;
		patch = null;
		invalidateHierarchy();
	}

	void setPatch (NinePatch patch) {
		this.patch = patch;
		region = null;
		invalidateHierarchy();
	}

	public TextureRegion getRegion () {
		return region;
	}

	public NinePatch getPatch () {
		return patch;
	}

	public void setScaling (Scaling scaling) {
	}

	public void setAlign (int align) {
	}

	public void setClickListener (ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public float getPrefWidth () {
		if (region != null) return region.getRegionWidth();
		if (patch != null) return patch.getTotalWidth();
		return 0;
	}

	public float getPrefHeight () {
		if (region != null) return region.getRegionHeight();
		if (patch != null) return patch.getTotalHeight();
		return 0;
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		validate();
	}

	public boolean touchDown (float x, float y, int pointer) {
		pressed = clickListener != null;
		return pressed;
	}

	public void touchUp (float x, float y, int pointer) {
		boolean wasPressed = pressed;
		pressed = false;
		if (wasPressed && clickListener != null && hit(x, y) != null) clickListener.click(this, x, y);
	}

	public void touchDragged (float x, float y, int pointer) {
	}
}
