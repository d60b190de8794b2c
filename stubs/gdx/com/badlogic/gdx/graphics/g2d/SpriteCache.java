// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Caches static sprites under cache ids. Headless: nothing is drawn; the cache keeps its caches (sprite counts per id),
 * begin/end state, colour and matrices.
 */
public class SpriteCache implements Disposable {
	private final int size;
	private final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 projectionMatrix = new Matrix4();
	private final ArrayList<Integer> caches = new ArrayList<Integer>();
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing;
	private int currentCache = -1;
	private int currentCount;
	private int totalCount;

	/** Sprites drawn since the last begin(). */
	public int renderCalls = 0;

	public SpriteCache () {
		this(1000, false);
	}

	public SpriteCache (int size, boolean useIndices) {
		this.size = size;
		projectionMatrix.setToOrtho2D(0, 0, com.badlogic.gdx.Gdx.graphics == null ? 0 : com.badlogic.gdx.Gdx.graphics.getWidth(),
			com.badlogic.gdx.Gdx.graphics == null ? 0 : com.badlogic.gdx.Gdx.graphics.getHeight());
	}

	/** Starts a new cache; the sprites added until {@link #endCache()} belong to it. */
	public void beginCache () {
		if (drawing) throw new IllegalStateException("end must be called before beginCache");
		if (currentCache != -1) throw new IllegalStateException("endCache must be called before begin.");
		currentCache = caches.size();
		currentCount = 0;
	}

	/** Starts redefining an existing cache (it may not grow). */
	public void beginCache (int cacheID) {
		if (drawing) throw new IllegalStateException("end must be called before beginCache");
		if (currentCache != -1) throw new IllegalStateException("endCache must be called before begin.");
		if (cacheID < 0 || cacheID >= caches.size()) throw new IllegalArgumentException("Invalid cache ID: " + cacheID);
		currentCache = cacheID;
		totalCount -= caches.get(cacheID);
		currentCount = 0;
	}

	/** Ends the cache and returns its id. */
	public int endCache () {
		if (currentCache == -1) throw new IllegalStateException("beginCache must be called before endCache.");
		int id = currentCache;
		if (id == caches.size())
			caches.add(currentCount);
		else
			caches.set(id, currentCount);
		currentCache = -1;
		return id;
	}

	public void clear () {
		caches.clear();
		totalCount = 0;
		currentCache = -1;
	}

	private void addSprite () {
		if (currentCache == -1) throw new IllegalStateException("beginCache must be called before add.");
		if (totalCount + 1 > size) throw new GdxRuntimeException("Out of vertex space! Size: " + size + " Required: "
			+ (totalCount + 1));
		currentCount++;
		totalCount++;
	}

	public void add (Texture texture, float x, float y) {
		addSprite();
	}

	public void add (Texture texture, float x, float y, int srcWidth, int srcHeight, float u, float v, float u2, float v2,
		float color) {
		addSprite();
	}

	public void add (Texture texture, float[] vertices, int offset, int length) {
		addSprite();
	}

	public void add (TextureRegion region, float x, float y) {
		addSprite();
	}

	public void add (TextureRegion region, float x, float y, float width, float height) {
		addSprite();
	}

	public void add (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation) {
		addSprite();
	}

	public void add (Sprite sprite) {
		addSprite();
	}

	/** The number of sprites in a cache. */
	public int getCacheSize (int cacheID) {
		return caches.get(cacheID);
	}

	public int getCacheCount () {
		return caches.size();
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

	public void begin () {
		if (drawing) throw new IllegalStateException("end must be called before begin.");
		if (currentCache != -1) throw new IllegalStateException("endCache must be called before begin");
		renderCalls = 0;
		drawing = true;
	}

	public void end () {
		if (!drawing) throw new IllegalStateException("begin must be called before end.");
		drawing = false;
	}

	public void draw (int cacheID) {
		if (!drawing) throw new IllegalStateException("SpriteCache.begin must be called before draw.");
		renderCalls += caches.get(cacheID);
	}

	public void draw (int cacheID, int offset, int length) {
		if (!drawing) throw new IllegalStateException("SpriteCache.begin must be called before draw.");
		renderCalls += length;
	}

	public Matrix4 getProjectionMatrix () {
		return projectionMatrix;
	}

	public void setProjectionMatrix (Matrix4 projection) {
		if (drawing) throw new IllegalStateException("Can't set the matrix within begin/end.");
		projectionMatrix.set(projection);
	}

	public Matrix4 getTransformMatrix () {
		return transformMatrix;
	}

	public void setTransformMatrix (Matrix4 transform) {
		if (drawing) throw new IllegalStateException("Can't set the matrix within begin/end.");
		transformMatrix.set(transform);
	}

	public boolean isDrawing () {
		return drawing;
	}

	public void dispose () {
	}
}
