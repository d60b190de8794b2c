// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map keyed by objects, keeping insertion order. */
public class ObjectMap<K, V> {
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();
	public int size;

	public ObjectMap () {
	}

	public ObjectMap (ObjectMap<? extends K, ? extends V> other) {
		map.putAll(other.map);
		size = map.size();
	}

	public V put (K key, V value) {
		if (key == null) throw new IllegalArgumentException("key cannot be null.");
		V old = map.put(key, value);
		size = map.size();
		return old;
	}

	public V get (K key) {
		return map.get(key);
	}

	public V remove (K key) {
		V old = map.remove(key);
		size = map.size();
		return old;
	}

	public boolean containsKey (K key) {
		return map.containsKey(key);
	}

	public boolean containsValue (Object value, boolean identity) {
		for (V v : map.values())
			if (identity ? v == value : (value == null ? v == null : value.equals(v))) return true;
		return false;
	}

	public K findKey (Object value, boolean identity) {
		for (Map.Entry<K, V> e : map.entrySet()) {
			V v = e.getValue();
			if (identity ? v == value : (value == null ? v == null : value.equals(v))) return e.getKey();
		}
		return null;
	}

	public void clear () {
		map.clear();
		size = 0;
	}

	/** A snapshot of the keys. */
	public Iterable<K> keys () {
		return new ArrayList<K>(map.keySet());
	}

	/** A snapshot of the values. */
	public Iterable<V> values () {
		return new ArrayList<V>(map.values());
	}

	/** A snapshot of the entries. */
	public Iterable<Entry<K, V>> entries () {
		ArrayList<Entry<K, V>> list = new ArrayList<Entry<K, V>>(map.size());
		for (Map.Entry<K, V> e : map.entrySet()) {
			Entry<K, V> entry = new Entry<K, V>();
			entry.key = e.getKey();
			entry.value = e.getValue();
			list.add(entry);
		}
		return list;
	}

	public static class Entry<K, V> {
		public K key;
		public V value;

		public String toString () {
			return key + "=" + value;
		}
	}

	public String toString () {
		return map.toString();
	}
}
