/*
 * Fullscreen pop-up listing the user's collectables that have a non-zero count, as tiles in a
 * horizontal scroll pane drawn over a background pane. The resource bar is built by Shop's static
 * helpers. The constructor order matters: the background pane is created before the contents
 * because the scroll pane's bottom padding is taken from its y position.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.Iterator;
import java.util.Map;

public class Inventory extends PopUp implements IClickListener, ScrollTable {
	private GameScrollPane<InventoryCollectableItem> collectablesScrollPane; 
	Container paneBg;
	Container resourceBar = null;

	public Inventory() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.INVENTORY_POPUP);
		Cell<Container> title = initTitleAndCloseButton(UiText.SPECIAL_ITEMS.getText(), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, true);
		((Cell) title.getWidget().getCells().get(0)).padTop(Config.scale(-5)).padLeft(Config.scale(50));
		// Must run before initializeContents, which reads paneBg.y.
		initCategoryPane();
		createOrUpdateResourceBar();
		// In the constructor resourceBar is still null, so the call above takes the creating
		// branch and resourceBar is set before this padding.
		resourceBar.padBottom(Config.scale(10));
		initializeContents();
	}
	
	private void initializeContents(){
		Table items = new Container();
		collectablesScrollPane = new GameScrollPane<InventoryCollectableItem>(items,this,UiAsset.SHOP_ITEM_TILE.getWidth());
		initializeItemsTable(items);
		// Width is three and a half tile widths minus 35 scaled units, for example tiles of 200
		// give 600 + 100 − 35 = 665.
		collectablesScrollPane.width = UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth() / 2 - Config.scale(35);
		// Padding the pane's bottom by the background's y less one unit lines the scroll pane up
		// with the background pane.
		Cell<GameScrollPane<Container>> paneCell = add(collectablesScrollPane).bottom().padBottom((int)paneBg.y - Config.scale(1));
		// Horizontal scrolling stays on and vertical scrolling is turned off.
		collectablesScrollPane.setScrollingDisabled(false, true);
		paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
		paneCell.prefWidth((int)collectablesScrollPane.width).padLeft(Config.scale(20)).padRight(Config.scale(22));
		items.align(8);
	}
	
	public void initCategoryPane() {
		paneBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		paneBg.x = (width - paneBg.width) / 2;
		paneBg.y = Config.scale(17);
		addActor(paneBg);
	}
	
	private void createOrUpdateResourceBar() {
		// The first call creates the bar and hands it to Shop.initResourceBar. Later calls add the
		// existing bar to the table again with top padding and refresh its values.
		if(resourceBar==null){
			resourceBar = new Container();
			Shop.initResourceBar(this, resourceBar);
		} else {
			add(resourceBar).padTop(Config.RESOURCE_BAR_TOP_PADDING);
			Shop.updateResources(resourceBar);
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
		// Registers the tile, special-item background and amount-box textures the item tiles draw
		// with.
		setRequiredAsset(UiAsset.SHOP_ITEM_TILE.getAsset(),UiAsset.SPECIAL_ITEM_BG.getAsset(),UiAsset.AMOUNT_DISPLAY_BOX.getAsset());
	}

	@Override
	public void initializeItemsTable(Object obj) {
		// obj must be a Table; tiles are added in the collectables map's iteration order.
		Map<String,Integer> collectables = User.getCollectables();
		
		Iterator<Map.Entry<String, Integer>> it = collectables.entrySet().iterator();
		Table items = (Table) obj;
		while (it.hasNext()) {
			Map.Entry<String,Integer> pair = it.next();
			// Collectables with a count of zero are skipped, so only owned items appear.
			if(pair.getValue()==0){
				continue;
			}
			// Ids that no Collectable matches are skipped without a tile.
			Collectable temp = Collectable.findById(pair.getKey());
			if(temp!=null){
				GameAssetManager.TextureAsset asset = temp.getSpecialItemAsset();
				InventoryCollectableItem entry = new InventoryCollectableItem(temp, asset, pair.getValue());
				// The negative right padding of 2 scaled units makes neighbouring tiles overlap
				// slightly.
				items.add(entry).padRight(Config.scale(-2));
			}
		}
	}
}
