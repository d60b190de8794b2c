package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool of the heavy tiles shown in scroll lists. A list keeps one light PoolItemWrapper per row;
 * a wrapper borrows a tile from the pool once its row comes on screen and keeps it until freed.
 * Subclasses create the tiles in newObject().
 */
public abstract class ItemPool<T extends ItemPool.IPoolItem> extends Pool<T> {

	/**
	 * A tile that a PoolItemWrapper borrows from an ItemPool and binds to its own row data.
	 */
	public interface IPoolItem {

		/**
		 * The wrapper the tile currently sits in.
		 */
		public PoolItemWrapper getPoolItemWrapperObject();

		/**
		 * The container that receives the tile's clicks, usually the list's popup.
		 */
		public void setParentContainer(Container parentContainer);

		/**
		 * Rebuilds the tile for the data its wrapper has just given it.
		 */
		public void refreshLayout();
	}

	public ItemPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}
}
