// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/** An off-screen target with a colour texture of its size; begin/end are tracked, nothing is drawn. */
public class FrameBuffer implements Disposable {
	protected Texture colorTexture;
	protected final int width;
	protected final int height;
	protected final boolean hasDepth;
	protected final Pixmap.Format format;
	private boolean bound;

	public FrameBuffer (Pixmap.Format format, int width, int height, boolean hasDepth) {
		this.width = width;
		this.height = height;
		this.format = format;
		this.hasDepth = hasDepth;
		colorTexture = new Texture(width, height, format);
	}

	public void begin () {
		bound = true;
	}

	public void end () {
		bound = false;
	}

	public boolean isBound () {
		return bound;
	}

	public Texture getColorBufferTexture () {
		return colorTexture;
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	public void dispose () {
		colorTexture.dispose();
	}
}
