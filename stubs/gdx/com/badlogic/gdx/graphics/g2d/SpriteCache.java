// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Caches static sprites under cache ids. Headless: nothing is drawn; the cache hands out the ids and checks the
 * begin/end order and its size.
 */
public class SpriteCache implements Disposable {
	private final int size;
	private boolean drawing;
	private int cacheCount;
	private int currentCache = -1;
	private int totalCount;

	public SpriteCache (int size, boolean useIndices) {
		this.size = size;
	}

	/** Starts a new cache; the sprites added until {@link #endCache()} belong to it. */
	public void beginCache () {
		if (drawing) throw new IllegalStateException("end must be called before beginCache");
		if (currentCache != -1) throw new IllegalStateException("endCache must be called before begin.");
		currentCache = cacheCount;
	}

	/** Ends the cache and returns its id. */
	public int endCache () {
		if (currentCache == -1) throw new IllegalStateException("beginCache must be called before endCache.");
		int id = currentCache;
		cacheCount++;
		currentCache = -1;
		return id;
	}

	public void clear () {
		cacheCount = 0;
		totalCount = 0;
		currentCache = -1;
	}

	private void addSprite () {
		if (currentCache == -1) throw new IllegalStateException("beginCache must be called before add.");
		if (totalCount + 1 > size) throw new GdxRuntimeException("Out of vertex space! Size: " + size + " Required: "
			+ (totalCount + 1));
		totalCount++;
	}

	public void add (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation) {
		addSprite();
	}

	public void begin () {
		if (drawing) throw new IllegalStateException("end must be called before begin.");
		if (currentCache != -1) throw new IllegalStateException("endCache must be called before begin");
		drawing = true;
	}

	public void end () {
		if (!drawing) throw new IllegalStateException("begin must be called before end.");
		drawing = false;
	}

	public void draw (int cacheID) {
		if (!drawing) throw new IllegalStateException("SpriteCache.begin must be called before draw.");
	}

	public void setProjectionMatrix (Matrix4 projection) {
		if (drawing) throw new IllegalStateException("Can't set the matrix within begin/end.");
	}

	public void dispose () {
	}
}
