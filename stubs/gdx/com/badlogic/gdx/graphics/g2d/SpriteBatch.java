// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/**
 * Batches sprites for drawing. Headless: nothing is drawn; the batch keeps its state (begin/end, colour, matrices,
 * blending) and counts the draw calls.
 */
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

	private final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 projectionMatrix = new Matrix4();
	private boolean drawing = false;
	private boolean blendingDisabled = false;
	private int blendSrcFunc = GLCommon.GL_SRC_ALPHA;
	private int blendDstFunc = GLCommon.GL_ONE_MINUS_SRC_ALPHA;
	private final Color color = new Color(1, 1, 1, 1);
	private Texture lastTexture;

	/** Draw calls since the last begin(). */
	public int renderCalls = 0;
	/** Draw calls since the batch was made. */
	public int totalRenderCalls = 0;

	public SpriteBatch () {
		this(1000);
	}

	public SpriteBatch (int size) {
		projectionMatrix.setToOrtho2D(0, 0, com.badlogic.gdx.Gdx.graphics == null ? 0 : com.badlogic.gdx.Gdx.graphics.getWidth(),
			com.badlogic.gdx.Gdx.graphics == null ? 0 : com.badlogic.gdx.Gdx.graphics.getHeight());
	}

	public void begin () {
		if (drawing) throw new IllegalStateException("you have to call SpriteBatch.end() first");
		renderCalls = 0;
		lastTexture = null;
		drawing = true;
	}

	public void end () {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		lastTexture = null;
		drawing = false;
	}

	public void setColor (Color tint) {
		color.set(tint);
	}

	public void setColor (float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public Color getColor () {
		return color;
	}

	private void record (Texture texture) {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		lastTexture = texture;
		renderCalls++;
		totalRenderCalls++;
	}

	public void draw (Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX,
		float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		record(texture);
	}

	public void draw (Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth,
		int srcHeight, boolean flipX, boolean flipY) {
		record(texture);
	}

	public void draw (Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		record(texture);
	}

	public void draw (Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
		record(texture);
	}

	public void draw (Texture texture, float x, float y) {
		record(texture);
	}

	public void draw (Texture texture, float x, float y, float width, float height) {
		record(texture);
	}

	public void draw (Texture texture, float[] spriteVertices, int offset, int length) {
		record(texture);
	}

	public void draw (TextureRegion region, float x, float y) {
		record(region.getTexture());
	}

	public void draw (TextureRegion region, float x, float y, float width, float height) {
		record(region.getTexture());
	}

	public void draw (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation) {
		record(region.getTexture());
	}

	public void draw (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation, boolean clockwise) {
		record(region.getTexture());
	}

	/** Nothing is pending in a headless batch. */
	public void flush () {
	}

	public void disableBlending () {
		blendingDisabled = true;
	}

	public void enableBlending () {
		blendingDisabled = false;
	}

	public void setBlendFunction (int srcFunc, int dstFunc) {
		blendSrcFunc = srcFunc;
		blendDstFunc = dstFunc;
	}

	public int getBlendSrcFunc () {
		return blendSrcFunc;
	}

	public int getBlendDstFunc () {
		return blendDstFunc;
	}

	public boolean isBlendingEnabled () {
		return !blendingDisabled;
	}

	public Matrix4 getProjectionMatrix () {
		return projectionMatrix;
	}

	public Matrix4 getTransformMatrix () {
		return transformMatrix;
	}

	public void setProjectionMatrix (Matrix4 projection) {
		projectionMatrix.set(projection);
	}

	public void setTransformMatrix (Matrix4 transform) {
		transformMatrix.set(transform);
	}

	public boolean isDrawing () {
		return drawing;
	}

	/** The texture of the last draw since begin(), or null. */
	public Texture getLastTexture () {
		return lastTexture;
	}

	public void dispose () {
	}
}
