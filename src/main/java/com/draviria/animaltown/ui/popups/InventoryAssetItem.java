/*
 * A tile in the inventory popup that shows one of three slot kinds: an owned asset with sell and
 * place buttons, an empty free slot, or a locked slot that offers to buy another slot. The
 * constructor only stores the asset and picks the state. The widgets are built later, when
 * lazyInitialize runs and calls the init method for that state, and each init method builds its
 * widgets only once. The buttons report back to click. For sell and place, click looks up the
 * user's inventory entries for the asset and acts on the first one; for the locked slot it opens
 * the slot purchase popup linked to parentPopup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.LazyLoader;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalButtonView;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.Arrays;
import java.util.List;

public class InventoryAssetItem extends VerticalContainer implements LazyLoader, IClickListener {

	
	 
	 
     public enum InventorySlotState{
    	 ASSET,
    	 FREE,
    	 BUYSLOT
     };
     public static List<String> categoryOrder = Arrays.asList("houses", "townbldgs", "trees", "crops", "decorations");
	 private int assetCount = 0;
	 private Container itemBg = null;
	 private Container inventoryAssetitem = null;
	 private TextureAssetImage inventoryAssetimg = null;
	 /**
	  * Starts as BUYSLOT, but initialize always overwrites it from the constructor arguments.
	  */
	 private InventorySlotState state = InventorySlotState.BUYSLOT;
	 private Asset asset = null;
	 private TextureAssetImage freeSlotImg = null;
	 private TextureAssetImage lockedSlotImg = null;
	 public InventoryCombinedPopup parentPopup = null;
    Container buttons = null;
     Cell<Button> sellB = null;
     Cell<Button> placeB = null;
     
     
	
	public InventoryAssetItem(Asset asset, boolean freeSlot, InventoryCombinedPopup parentPopup){
		// The widget id suffix is the asset name if there is an asset, otherwise FREESLOT or
		// BUYSLOT. It is worked out inline because the super call has to come first.
		super(UiAsset.SHOP_ITEM_TILE,((asset!=null)?WidgetId.INVENTORY_ITEM.setSuffix(asset.name):WidgetId.INVENTORY_ITEM.setSuffix((freeSlot)?"FREESLOT":"BUYSLOT")));
		width = UiAsset.SHOP_ITEM_TILE.getWidth();
		height = UiAsset.SHOP_ITEM_TILE.getHeight();
		this.asset = asset;
		this.parentPopup = parentPopup;
		initialize(freeSlot);
	}
	
	/**
	 * An asset takes priority over the freeSlot flag, so a non-null asset with freeSlot true still
	 * becomes ASSET. The BUYSLOT branch leaves assetCount at its current value, which is 0 when
	 * called from the constructor.
	 */
	public void initialize(boolean freeSlot){
		if(asset != null){
			// A null inventory list counts as zero owned copies.
			assetCount = (UserAsset.getInventoryUserAssetList(asset)!=null)?UserAsset.getInventoryUserAssetList(asset).size():0;
			state = InventorySlotState.ASSET;
		}
		else if(freeSlot){
			assetCount = 0;
			state = InventorySlotState.FREE;
		}
		else{
			state = InventorySlotState.BUYSLOT;
		}
	}
	
	
	public void initAssetSlot(){
		// A null field means the tile has not been built yet, so repeated lazyInitialize calls do
		// not add a second set of labels and buttons.
		if(inventoryAssetitem == null){
			Cell<CustomLabel> cell = addCustomLabel(asset.name.toUpperCase(),
 					KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN.getName(), Label.LabelStyle.class),
 					true).top().center().padTop(Config.scale(5.0)).padLeft(Config.scale(10.0));
			cell.getWidget().setText(asset.name, true, true, false);
			inventoryAssetitem = new Container(Config.MARKET_ITEM_IMAGE_WIDTH, Config.MARKET_ITEM_IMAGE_HEIGHT);
			inventoryAssetimg = new AssetScaledCenterAlignedImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(),true,inventoryAssetitem);
			inventoryAssetitem.addActor(inventoryAssetimg);
			inventoryAssetitem.unsetRequiredAsset(inventoryAssetimg.getAsset());
			addActor(inventoryAssetitem);
			inventoryAssetitem.x = 0;
			inventoryAssetitem.y = Config.scale(95);
			 buttons = new Container(WidgetId.INVENTORY_PLACE_BUTTON);
			buttons.width = width;
	        buttons.setListener(this); 

	        UserAsset userAsset = null;
   		 	List<UserAsset> uassets = UserAsset.getInventoryUserAssetList(asset);
        	if(uassets != null && uassets.size() > 0 )  userAsset = uassets.get(0);
        	
        	// Sell is disabled in three cases: the asset has displayOrder -1 and its first
        	// inventory entry is missing or not an unfinished building; the current location does
        	// not support the asset; or the asset is a sinker. For example, a displayOrder -1
        	// asset whose first entry is an unfinished building, in a supported location and not a
        	// sinker, gets an active sell button.
        	if((asset.displayOrder == -1 && (userAsset == null || !userAsset.isUnfinishedBuilding()))
        			|| !Config.CURRENT_LOCATION.isSupported(asset) || asset.isSinkerAsset())
        	{
        		sellB = buttons.addImageButton(UiAsset.INVENTORY_SELL_BUTTON_D, UiAsset.INVENTORY_SELL_BUTTON_D, WidgetId.INVENTORY_SELL_BUTTON).padLeft(Config.scale(8));
        		// Disabled buttons use the same texture for both states and are not touchable, so
        		// they never send INVENTORY_SELL_BUTTON to click.
        		sellB.getWidget().touchable = false;
        	}
        	else{
        		sellB = buttons.addImageButton(UiAsset.INVENTORY_SELL_BUTTON, UiAsset.INVENTORY_SELL_BUTTON_H, WidgetId.INVENTORY_SELL_BUTTON).padLeft(Config.scale(8));
        		sellB.getWidget().touchable = true;
        	}
        	
        	// Unlike sell, the place button depends only on whether the current location supports
        	// the asset.
        	if(Config.CURRENT_LOCATION.isSupported(asset))
        	{
        		placeB = buttons.addImageButton(UiAsset.INVENTORY_PLACE_BUTTON, UiAsset.INVENTORY_PLACE_BUTTON_H, WidgetId.INVENTORY_PLACE_BUTTON).padLeft(Config.scale(5));
        		placeB.getWidget().touchable = true;
        	}
        	else{
        		placeB = buttons.addImageButton(UiAsset.INVENTORY_PLACE_BUTTON_D, UiAsset.INVENTORY_PLACE_BUTTON_D, WidgetId.INVENTORY_PLACE_BUTTON).padLeft(Config.scale(5));
        		placeB.getWidget().touchable = false;
        	}
        	
        	Container stats = new Container();
       	 
        	KiwiGame.getSkin().useOrigFont = true;
        	Label.LabelStyle statsStyle = KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_ITEM_STATS.getName(), Label.LabelStyle.class);
        	
        	// The resource icon and rewards text appear only for assets with displayOrder other
        	// than -1. The count label is always added.
        	if(asset.displayOrder != -1)
        	{
        		stats.add(asset.getMainResourceIconImage()).padTop(Config.scale(5));
                Label rewardsLabel = new Label(asset.getRewardsTextForShop(), statsStyle);
                stats.add(rewardsLabel).center().expand();
        	}
        	
        	// The count is taken again at build time, so the label shows the list as it is when
        	// the tile is built lazily, not at construction.
        	assetCount = (UserAsset.getInventoryUserAssetList(asset)!=null)?UserAsset.getInventoryUserAssetList(asset).size():0; 
        	// With three inventory entries this shows "+3".
        	String showCount = "+" + assetCount;
			// This local label hides the assetCount field for the rest of the block.
			Label assetCount = new Label(showCount, statsStyle);
			stats.add(assetCount);
                      
        	// Stats and buttons are added as rows of the vertical container, with the stats row
        	// pushed down to sit below the image placed at y 95.
        	add(stats).prefWidth(Config.scale(130)).prefHeight(Config.scale(35)).padRight(Config.scale(3)).padTop(Config.scale(165));
        	add(buttons).padTop(Config.scale(-3)).padBottom(Config.scale(20));

		}
	}
	
	public void initLockedSlot(){
		
		if(lockedSlotImg == null){
			
			lockedSlotImg = new TextureAssetImage(UiAsset.SHOP_ITEM_TILE_LOCKED);
			lockedSlotImg.y = Config.scale(3);
			addActor(lockedSlotImg);
				
			Container temp = new VerticalContainer();
			temp.width = width;
			// The overlay is half the tile height less 10 scaled units. It is shifted down 20 so
			// the text and buy button sit over the locked image.
			temp.height = height/2-Config.scale(10);
			temp.addCustomLabel(UiText.BUY_ANOTHER_SLOT.getText(),	KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE), true).top().padTop(Config.scale(10));
			KiwiGame.getSkin().useOrigFont = true;
			// buy button
			final VerticalButtonView purchasebutton = new VerticalButtonView(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.GOLD_BUTTON, InventoryCombinedPopup.inevntorySlotCost + "", this, KiwiGame.getSkin(), WidgetId.INVENTORY_ITEM_BUYSLOT_BUTTON, true);
			purchasebutton.setListener(this);
			temp.add(purchasebutton).top().expand();
			temp.y = -Config.scale(20);
			addActor(temp);
		}
	}
	
	public void initFreeSlot(){
		if(freeSlotImg == null){
			
			freeSlotImg = new TextureAssetImage(UiAsset.INVENTORY_EMPTY_SLOT);
			Label emptyLabel = new Label(UiText.EMPTY_SLOT.getText(),KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_DARK_BROWN));
			Container freeSlot = new VerticalContainer();
			freeSlot.width = width;
			// The container is sized to hold the image, the label and 20 scaled units of padding.
			freeSlot.height = freeSlotImg.height+emptyLabel.height + Config.scale(20);
			freeSlot.add(freeSlotImg).top();
			freeSlot.add(emptyLabel).top().padTop(Config.scale(10));
			freeSlot.y = Config.scale(50);
			addActor(freeSlot);
		}
	}

	@Override
	public void lazyInitialize() {
		switch(state){
			case ASSET:
				initAssetSlot();
				break;
			case FREE:
				initFreeSlot();
				break;
			case BUYSLOT:
				initLockedSlot();
				break;
			default:
				break;
		}
	}

	@Override
	public void focus() {
		
	}

	@Override
	public void unfocus() {
		
	}

	@Override
	public void click(WidgetId widgetId) {
		UserAsset temp = null;
		switch(widgetId){
			case INVENTORY_ITEM_BUYSLOT_BUTTON:
				// Gold is the payment resource and "slot_refill_new" names the purchase list.
				// parentPopup is passed so the inventory can be refreshed after a purchase.
				InventoryBuyPopup.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.INVENTORY_BUY_SLOT, UiText.INVENTORY_BUY_POPUP_TITLE,"slot_refill_new",this.parentPopup);
				break;
			case INVENTORY_SELL_BUTTON:
	        	 List<UserAsset> uassets = UserAsset.getInventoryUserAssetList(asset);
	        	 // Only the first inventory entry is sold; an empty or missing list does nothing.
	        	 if(uassets == null || uassets.size() == 0 )  break;
	        	 temp = uassets.get(0);
	        	 PopupGroup.addPopUp(new SellItemPopup(temp, KiwiGame.getSkin(),this));
	        	 break;
			case INVENTORY_PLACE_BUTTON:
				uassets = UserAsset.getInventoryUserAssetList(asset);
	        	 if(uassets == null || uassets.size() == 0 )  break;
	        	 temp = uassets.get(0);
				// The inventory popup is stashed before the stage switches to inventory mode, and
				// only then is the first entry placed.
				this.parentPopup.stash(false);
				KiwiGame.gameStage.startInventoryMode();
	        	 temp.placeInventoryItem();
			 default:
				break;
		}
	}
	
	 public Asset getAssociatedAsset(){
    	 return asset;
     }

}
