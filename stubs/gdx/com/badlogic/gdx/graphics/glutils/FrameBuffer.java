// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/** An off-screen target with a colour texture of its size; nothing is drawn. */
public class FrameBuffer implements Disposable {
	protected Texture colorTexture;

	public FrameBuffer (Pixmap.Format format, int width, int height, boolean hasDepth) {
		colorTexture = new Texture(width, height, format);
	}

	public void begin () {
	}

	public void end () {
	}

	public Texture getColorBufferTexture () {
		return colorTexture;
	}

	public void dispose () {
		colorTexture.dispose();
	}
}
