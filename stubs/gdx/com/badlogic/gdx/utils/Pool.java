// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

/** A pool of objects that can be reused to avoid allocation. */
public abstract class Pool<T> {
	public final int max;
	private final Array<T> freeObjects;

	public Pool () {
		this(16, Integer.MAX_VALUE);
	}

	public Pool (int initialCapacity, int max) {
		freeObjects = new Array<T>(initialCapacity);
		this.max = max;
	}

	protected abstract T newObject ();

	/** Returns a free object, or a new one if the pool has none. */
	public synchronized T obtain () {
		return freeObjects.size == 0 ? newObject() : freeObjects.pop();
	}

	/** Puts the object back in the pool, unless the pool is full. */
	public synchronized void free (T object) {
		if (object == null) throw new IllegalArgumentException("object cannot be null.");
		if (freeObjects.size < max) freeObjects.add(object);
	}

	public synchronized void clear () {
		freeObjects.clear();
	}
}
