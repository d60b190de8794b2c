package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.assets.UiAsset;

/**
 * Light placeholder for one row of a scroll list. It keeps the row's data and borrows a heavy
 * tile (the item) from its pool once the row comes on screen; GameScrollPane asks for the item when
 * the row scrolls into view, and the row keeps it until its owner frees it. Subclasses name the
 * pool and copy their data onto the borrowed item in refreshData().
 */
public abstract class PoolItemWrapper extends Container {
	public ItemPool.IPoolItem item = null;
	protected Container parentContainer;

	public PoolItemWrapper(Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	public PoolItemWrapper(Container parentContainer, UiAsset backgroundAsset) {
		super(backgroundAsset);
		this.parentContainer = parentContainer;
	}

	public abstract ItemPool<ItemPool.IPoolItem> getPool();

	/**
	 * Copies this row's data onto the borrowed item and lays it out.
	 */
	public abstract void refreshData();

	/**
	 * The borrowed item, or null while the row is off screen.
	 */
	public ItemPool.IPoolItem getItem() {
		return item;
	}

	/**
	 * Borrows an item from the pool, puts it in this wrapper and binds it to this row. Does nothing
	 * if the row already holds one.
	 */
	public void loadItem() {
		if (item == null) {
			item = getPool().obtain();
			Actor actor = (Actor) item;
			actor.x = 0;
			actor.y = 0;
			addActor(actor);
			item.setParentContainer(parentContainer);
			refreshData();
		}
	}
}
