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

	public Array (T[] array) {
		this(Math.max(array.length, 1));
		System.arraycopy(array, 0, items, 0, array.length);
		size = array.length;
	}

	public void add (T value) {
		if (size == items.length) resize(Math.max(8, (int)(size * 1.75f)));
		items[size++] = value;
	}

	public void addAll (Array<? extends T> array) {
		for (int i = 0; i < array.size; i++)
			add(array.items[i]);
	}

	public T get (int index) {
		if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
		return items[index];
	}

	public void set (int index, T value) {
		if (index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
		items[index] = value;
	}

	public void insert (int index, T value) {
		if (index > size) throw new IndexOutOfBoundsException(String.valueOf(index));
		if (size == items.length) resize(Math.max(8, (int)(size * 1.75f)));
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	public boolean contains (T value, boolean identity) {
		return indexOf(value, identity) != -1;
	}

	public int indexOf (T value, boolean identity) {
		for (int i = 0; i < size; i++) {
			T item = items[i];
			if (identity || value == null ? item == value : value.equals(item)) return i;
		}
		return -1;
	}

	public boolean removeValue (T value, boolean identity) {
		int index = indexOf(value, identity);
		if (index == -1) return false;
		removeIndex(index);
		return true;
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

	public T peek () {
		return items[size - 1];
	}

	public T first () {
		if (size == 0) throw new IllegalStateException("Array is empty.");
		return items[0];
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

	public void reverse () {
		for (int i = 0, lastIndex = size - 1, n = size / 2; i < n; i++) {
			int ii = lastIndex - i;
			T temp = items[i];
			items[i] = items[ii];
			items[ii] = temp;
		}
	}

	public Iterator<T> iterator () {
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
