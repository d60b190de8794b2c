package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;

import java.util.List;

/**
 * Horizontal scroll pane of item tiles that builds only the tiles near the visible part. Rows
 * kept as PoolItemWrapper borrow their tile from a pool the first time they come within one tile
 * width of the view and keep it (a BogoPopup's picked tile keeps its selection overlay; the shop
 * gives its tiles back when it leaves a category); other LazyLoader tiles are built then too.
 * The check runs whenever the scroll position changes, and can be paused with toggleLoad (for
 * example while a guided task moves the list). The owner (a ScrollTable) fills the table itself.
 *
 * T is the kind of tile the pane lists.
 */
public class GameScrollPane<T> extends FlickScrollPane {
	private int itemWidth;
	private boolean loadActive = true;
	private float loadedScrollX = -1;

	/**
	 * @param widget the table of tiles
	 * @param scrollTable the owner that fills the table
	 * @param itemWidth the width of one tile, which is also the margin kept loaded on each side
	 */
	public GameScrollPane(Actor widget, ScrollTable scrollTable, int itemWidth) {
		super(widget);
		this.itemWidth = itemWidth;
	}

	/**
	 * The tiles may have moved, so the next act checks them again.
	 */
	@Override
	public void layout() {
		super.layout();
		loadedScrollX = -1;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (loadActive && getScrollX() != loadedScrollX) {
			refreshActiveAssets(getScrollX());
		}
	}

	/**
	 * Loads the tiles that lie within one tile width of the view starting at scrollX.
	 */
	public void refreshActiveAssets(float scrollX) {
		loadedScrollX = scrollX;
		Actor widget = getWidget();
		if (!(widget instanceof Table)) {
			return;
		}
		float left = scrollX - itemWidth;
		float right = scrollX + width + itemWidth;
		@SuppressWarnings("unchecked")
		List<Cell> cells = ((Table) widget).getCells();
		for (Cell cell : cells) {
			Object tile = cell.getWidget();
			if (!(tile instanceof Actor)) {
				continue;
			}
			Actor actor = (Actor) tile;
			boolean inView = actor.x + actor.width >= left && actor.x <= right;
			if (tile instanceof PoolItemWrapper && inView) {
				((PoolItemWrapper) tile).loadItem();
			} else if (tile instanceof LazyLoader && inView) {
				((LazyLoader) tile).lazyInitialize();
			}
		}
	}

	/**
	 * While inactive, scrolling loads nothing; activating checks the current position
	 * again.
	 */
	public void toggleLoad(boolean active) {
		loadActive = active;
		if (active) {
			loadedScrollX = -1;
		}
	}
}
