// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import java.util.HashMap;

/** A map with int keys. */
public class IntMap<V> {
	private final HashMap<Integer, V> map = new HashMap<Integer, V>();
	public int size;

	public IntMap () {
	}

	public V put (int key, V value) {
		V old = map.put(key, value);
		size = map.size();
		return old;
	}

	public V get (int key) {
		return map.get(key);
	}

	public V get (int key, V defaultValue) {
		return map.containsKey(key) ? map.get(key) : defaultValue;
	}

	public V remove (int key) {
		V old = map.remove(key);
		size = map.size();
		return old;
	}

	public boolean containsKey (int key) {
		return map.containsKey(key);
	}

	public void clear () {
		map.clear();
		size = 0;
	}
}
