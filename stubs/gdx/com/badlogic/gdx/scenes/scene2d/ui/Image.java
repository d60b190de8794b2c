// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

/** A texture region or nine-patch, scaled into the widget by a {@link Scaling} and aligned (Align bits: 1 center,
 * 2 top, 4 bottom, 8 left, 16 right); imageX/Y/Width/Height hold where it lands. It starts at the image's size.
 * With a click listener, a touch released inside it is a click. */
public class Image extends Widget {
	private TextureRegion region;
	private NinePatch patch;
	private Scaling scaling = Scaling.stretch;
	private int align = 1;
	private ClickListener clickListener;
	private boolean pressed;
	public float imageX, imageY, imageWidth, imageHeight;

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
		this.scaling = scaling;
		this.align = align;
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
		this.scaling = scaling;
		invalidate();
	}

	public void setAlign (int align) {
		this.align = align;
		invalidate();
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

	public void layout () {
		float w = getPrefWidth(), h = getPrefHeight();
		if (patch != null) {
			imageWidth = width;
			imageHeight = height;
		} else if (w == 0 || h == 0) {
			imageWidth = w;
			imageHeight = h;
		} else {
			Vector2 size = scaling.apply(w, h, width, height);
			imageWidth = size.x;
			imageHeight = size.y;
		}
		if ((align & 8) != 0)
			imageX = 0;
		else if ((align & 16) != 0)
			imageX = width - imageWidth;
		else
			imageX = (width - imageWidth) / 2;
		if ((align & 4) != 0)
			imageY = 0;
		else if ((align & 2) != 0)
			imageY = height - imageHeight;
		else
			imageY = (height - imageHeight) / 2;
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
