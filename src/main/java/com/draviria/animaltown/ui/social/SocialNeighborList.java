/*
 * Builds a scrolling list of neighbor tiles from the shared SocialNeighbor.all list, which is
 * sorted in place with NeighborComparator before any tile is made. In selection mode only
 * non-default neighbors get tiles. Otherwise every neighbor gets a tile, then one empty "add" tile
 * per invite slot, or two locked "buy slot" tiles when the slot count is zero or below. Each tile
 * is added to the table and also kept in neighbourWidgets. The constructors set the button title,
 * button id and mode before initializeLayout runs, because every tile is built from those fields.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.social.data.SocialNeighbor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocialNeighborList extends SocialWidget.SocialContent<SocialNeighborWidget> implements ScrollTable{
	/**
	 * Recreated on each layout pass; holds every tile in the order it was added, including empty
	 * and locked slot tiles.
	 */
	public List<SocialNeighborWidget> neighbourWidgets = null;
	protected String buttonTitle;
	protected WidgetId buttonWidgetId;
	protected boolean selectAble;

	public SocialNeighborList() {
		this.buttonTitle = UiText.VISIT.getText();
		this.buttonWidgetId = WidgetId.SOCIAL_VISIT_BUTTON;
		this.selectAble = false;
		// Must come after the three assignments, since initializeItemsTable hands these fields to
		// each tile.
		initializeLayout();
	}
	
	public SocialNeighborList(String buttonName, WidgetId widgetId, boolean selectAble) {
		this.buttonTitle = buttonName;
		this.buttonWidgetId = widgetId;
		this.selectAble = selectAble;
		initializeLayout();
	}
	
	protected void initializeLayout() {
		Table itemsContainer = new Container();
		neighbourWidgets = new ArrayList<SocialNeighborWidget>();
		initializeItemsTable(itemsContainer);
		GameScrollPane<SocialNeighborWidget> socialNetworksPane = new GameScrollPane<SocialNeighborWidget>(itemsContainer, this, UiAsset.SHOP_ITEM_TILE.getWidth());
		add(socialNetworksPane).padBottom(Config.scale(-5));
	}
	
	public void addContentToBottomContainer(Container bottomContainer) {}

	/**
	 * The argument must be a Table, because the cast throws ClassCastException otherwise.
	 */
	public void initializeItemsTable(Object obj) {
		Table itemsContainer = (Table) obj;
		// The sort changes the static list itself, so any other reader of SocialNeighbor.all sees
		// the new order too.
		Collections.sort(SocialNeighbor.all, new NeighborComparator());
		// With a count of 3 this gives three add tiles and no locked tiles. With 0, or a negative
		// count, the add loop does not run and two locked tiles are shown instead.
		int inviteSlotCount = User.getCollectableCount("inviteslotcollectable");
		
		if(selectAble) {
			for(SocialNeighbor socialNeighbor: SocialNeighbor.all) {
				if(!socialNeighbor.isDefaultNeighbor) {
					SocialNeighborWidget widget = new SocialNeighborWidget(socialNeighbor, buttonTitle, buttonWidgetId, selectAble, false);
					neighbourWidgets.add(widget);
					addToContainer(widget, itemsContainer);
				}
			}
		} else {
			for(SocialNeighbor socialNeighbor: SocialNeighbor.all) {
				SocialNeighborWidget widget = new SocialNeighborWidget(socialNeighbor, buttonTitle, buttonWidgetId, selectAble, false);
				neighbourWidgets.add(widget);
				addToContainer(widget, itemsContainer);
			}
			// One empty "add neighbor" tile per available invite slot
			for(int i = 0; i < inviteSlotCount; i++){
				// A userId of -1 makes SocialNeighborWidget lay the tile out as an empty slot, and
				// ADD_NEIGHBORS replaces the list's button id so a tap opens the invites tab.
				SocialNeighborWidget widget = new SocialNeighborWidget(new SocialNeighbor(-1L, "KIWI", "", ""), buttonTitle, WidgetId.ADD_NEIGHBORS, selectAble, false);
				neighbourWidgets.add(widget);
				addToContainer(widget, itemsContainer);
			}
			// No free slots: show locked tiles offering to buy more
			if(inviteSlotCount <= 0){
				for(int i = 0; i < 2; i++){
					// Same placeholder neighbor, but isLocked is true, so the tile shows the
					// buy-slot layout.
					SocialNeighborWidget widget = new SocialNeighborWidget(new SocialNeighbor(-1L, "KIWI", "", ""), buttonTitle, buttonWidgetId, selectAble, true);
					neighbourWidgets.add(widget);
					addToContainer(widget, itemsContainer);
				}
			}
		}
	}

	/**
	 * Nothing happens at list level; the tile's own click method handles the button ids.
	 */
	@Override
	protected void click(WidgetId widgetId, SocialNeighborWidget childWidget) {
	}
}
