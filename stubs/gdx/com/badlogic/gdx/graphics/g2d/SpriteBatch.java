// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/** Batches sprites for drawing. Headless: nothing is drawn; the batch only checks that draws come between begin and end. */
public class SpriteBatch implements Disposable {
	public static final int X1 = 0;
	public static final int Y1 = 1;
	public static final int C1 = 2;
	public static final int U1 = 3;
	public static final int V1 = 4;
	public static final int X2 = 5;
	public static final int Y2 = 6;
	public static final int C2 = 7;
	public static final int U2 = 8;
	public static final int V2 = 9;
	public static final int X3 = 10;
	public static final int Y3 = 11;
	public static final int C3 = 12;
	public static final int U3 = 13;
	public static final int V3 = 14;
	public static final int X4 = 15;
	public static final int Y4 = 16;
	public static final int C4 = 17;
	public static final int U4 = 18;
	public static final int V4 = 19;

	private boolean drawing = false;

	/**
	 * Allocates nothing, unlike libGDX, whose SpriteBatch builds a mesh and shader here.
	 */
	public SpriteBatch () {
	}

	public void begin () {
		if (drawing) throw new IllegalStateException("you have to call SpriteBatch.end() first");
		drawing = true;
	}

	public void end () {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	/**
	 * The tint is ignored here, while libGDX applies it to later draws.
	 */
	public void setColor (Color tint) {
	}

	public void setColor (float r, float g, float b, float a) {
	}

	/**
	 * Each draw only runs this check; libGDX also buffers vertices and flushes.
	 */
	private void record () {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
	}

	public void draw (Texture texture, float x, float y) {
		record();
	}

	public void draw (Texture texture, float[] spriteVertices, int offset, int length) {
		record();
	}

	public void draw (TextureRegion region, float x, float y) {
		record();
	}

	public void draw (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation) {
		record();
	}

	public void disableBlending () {
	}

	public void enableBlending () {
	}

	public void setBlendFunction (int srcFunc, int dstFunc) {
	}

	public void setProjectionMatrix (Matrix4 projection) {
	}

	public void dispose () {
	}
}
