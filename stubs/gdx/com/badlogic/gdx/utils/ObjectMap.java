// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import java.util.LinkedHashMap;

/** A map keyed by objects, keeping insertion order. */
public class ObjectMap<K, V> {
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	public ObjectMap () {
	}

	public V put (K key, V value) {
		if (key == null) throw new IllegalArgumentException("key cannot be null.");
		return map.put(key, value);
	}

	public V get (K key) {
		return map.get(key);
	}

	public String toString () {
		return map.toString();
	}
}
