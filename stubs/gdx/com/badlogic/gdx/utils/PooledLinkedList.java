// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.utils;

/** A doubly linked list with a built-in iterator (iter/next/remove). */
public class PooledLinkedList<T> {
	static final class Item<T> {
		public T payload;
		public Item<T> next;
		public Item<T> prev;
	}

	private Item<T> head;
	private Item<T> tail;
	private Item<T> iter;
	private Item<T> curr;
	private int size = 0;

	public PooledLinkedList (int maxPoolSize) {
	}

	/** Adds the object at the end of the list. */
	public void add (T object) {
		Item<T> item = new Item<T>();
		item.payload = object;
		item.next = null;
		item.prev = null;
		if (head == null) {
			head = item;
			tail = item;
		} else {
			item.prev = tail;
			tail.next = item;
			tail = item;
		}
		size++;
	}

	/** Starts iterating from the head; call {@link #next()} until it returns null. */
	public void iter () {
		iter = head;
	}

	public T next () {
		if (iter == null) return null;
		T payload = iter.payload;
		curr = iter;
		iter = iter.next;
		return payload;
	}

	/** Removes the element last returned by {@link #next()}. */
	public void remove () {
		if (curr == null) return;
		size--;
		Item<T> c = curr;
		Item<T> n = curr.next;
		Item<T> p = curr.prev;
		curr = null;
		if (size == 0) {
			head = null;
			tail = null;
			return;
		}
		if (c == head) {
			n.prev = null;
			head = n;
			return;
		}
		if (c == tail) {
			p.next = null;
			tail = p;
			return;
		}
		p.next = n;
		n.prev = p;
	}

	public void clear () {
		head = null;
		tail = null;
		iter = null;
		curr = null;
		size = 0;
	}
}
