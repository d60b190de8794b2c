// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import java.util.HashMap;

/** A map with int keys. */
public class IntMap<V> {
	private final HashMap<Integer, V> map = new HashMap<Integer, V>();

	public IntMap () {
	}

	public V put (int key, V value) {
		return map.put(key, value);
	}

	public V get (int key) {
		return map.get(key);
	}

	public boolean containsKey (int key) {
		return map.containsKey(key);
	}
}
