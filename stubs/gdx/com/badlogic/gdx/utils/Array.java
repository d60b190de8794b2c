// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A resizable, ordered array with public items and size. */
public class Array<T> implements Iterable<T> {
	public T[] items;
	public int size;
	public boolean ordered = true;

	public Array () {
		this(16);
	}

	@SuppressWarnings("unchecked")
	public Array (int capacity) {
		items = (T[])new Object[Math.max(capacity, 1)];
	}

	public Array (Array<? extends T> array) {
		this(Math.max(array.size, 1));
		size = array.size;
		System.arraycopy(array.items, 0, items, 0, size);
		ordered = array.ordered;
	}

	public void add (T value) {
		if (size == items.length) resize(Math.max(8, (int)(size * 1.75f)));
		items[size++] = value;
	}

	public T get (int index) {
		if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
		return items[index];
	}

	public T removeIndex (int index) {
		if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
		T value = items[index];
		size--;
		if (ordered)
			System.arraycopy(items, index + 1, items, index, size - index);
		else
			items[index] = items[size];
		items[size] = null;
		return value;
	}

	public T pop () {
		T item = items[--size];
		items[size] = null;
		return item;
	}

	public void clear () {
		for (int i = 0; i < size; i++)
			items[i] = null;
		size = 0;
	}

	@SuppressWarnings("unchecked")
	protected T[] resize (int newSize) {
		T[] newItems = (T[])new Object[newSize];
		System.arraycopy(items, 0, newItems, 0, Math.min(size, newItems.length));
		items = newItems;
		return newItems;
	}

	public void sort (Comparator<? super T> comparator) {
		java.util.Arrays.sort(items, 0, size, comparator);
	}

	public Iterator<T> iterator () {
		// Each call builds a new iterator here, so nested loops over one array work, unlike
		// libGDX's Array of this era, which hands back one reused iterator reset to the start.
		return new Iterator<T>() {
			int index;

			public boolean hasNext () {
				return index < size;
			}

			public T next () {
				if (index >= size) throw new NoSuchElementException(String.valueOf(index));
				return items[index++];
			}

			public void remove () {
				index--;
				removeIndex(index);
			}
		};
	}

	public String toString () {
		StringBuilder buffer = new StringBuilder("[");
		for (int i = 0; i < size; i++) {
			if (i > 0) buffer.append(", ");
			buffer.append(items[i]);
		}
		return buffer.append(']').toString();
	}
}
