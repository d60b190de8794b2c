/*
 * Lists one SocialNetworkWidget per social network except Facebook, inside a scroll pane. Each
 * constructor stores showAuthWidget, and optionally the owning SocialWidget, before calling
 * refresh. Both values are passed to every network tile. showOptions swaps the whole content for
 * an invite-options container.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.VerticalContainer;

public class SocialNetworkList extends
		SocialWidget.SocialContent<SocialNetworkWidget> implements ScrollTable {

	private Table itemsContainer;
	private boolean showAuthWidget = true;
	public SocialWidget socialWidget;

	public SocialNetworkList(boolean showAuthWidget) {
		this.showAuthWidget = showAuthWidget;
		// This constructor leaves socialWidget null, so each network tile receives null.
		refresh();
	}

	public SocialNetworkList(boolean showAuthWidget,
			SocialWidget socialWidget) {
		this.showAuthWidget = showAuthWidget;
		this.socialWidget = socialWidget;
		refresh();
	}

	public void showOptions(VerticalContainer inviteOptionContainer) {
		// Clearing removes the scroll pane, so the options container becomes the only child.
		this.clear();
		this.add(inviteOptionContainer);
	}

	@Override
	protected void initializeLayout() {
		// A new container is made on each layout pass and kept in the field.
		itemsContainer = new Container();
		initializeItemsTable(itemsContainer);
		GameScrollPane<SocialNetworkWidget> socialNetworksPane = new GameScrollPane<SocialNetworkWidget>(
				itemsContainer, this, UiAsset.SHOP_ITEM_TILE.getWidth());
		add(socialNetworksPane).padBottom(Config.scale(-5));
	}

	@Override
	public void initializeItemsTable(Object items) {
		Table itemsContainer = (Table) items;

		for (SocialNetworkName socialNetwork : SocialNetworkName.values()) {
			// Every network except FACEBOOK is added, in enum declaration order.
			if (!socialNetwork.equals(SocialNetworkName.FACEBOOK)) {
				addToContainer(new SocialNetworkWidget(socialNetwork,
						showAuthWidget, socialWidget), itemsContainer);
			}
		}
	}
}
