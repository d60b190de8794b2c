/*
 * Shows a confirmation popup for a buy-one-get-one offer on two assets, with both items side by
 * side and one gold purchase button. The constructor builds the title and the brown item box.
 * initItemContainer then draws both items and calls initPurchaseButton, which prices the pair
 * through getTotalCost. Confirming checks gold through JamPopup, then purchase deducts gold,
 * places bound helpers on the map or puts other assets in the inventory, and sends one
 * BOGO_PURCHASE action to the server. Closing either way hands control back to the parent popup,
 * which is cast to BogoPopup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BogoPurchasePopup extends PopUp implements IClickListener {
	private Asset assetfirst, assetsecond;
	private Container itemContainer;
	private Container purchaseContainer;
	HorizontalButtonViewNew mainButton;
	Cell<Button> costButton;
	/**
	 * Gold price set once in initPurchaseButton; the click handler reuses it for the gold check
	 * and the charge, so the shown price and the charged price are the same value.
	 */
	private int totalCost;
	/**
	 * Cast to BogoPopup on close and after a purchase, so any other Container type here throws
	 * ClassCastException at that point.
	 */
	private Container parentPopup;
	
	public BogoPurchasePopup(Asset assetfirst,Asset assetSecond,Container popup) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.BOGO_FINAL_POPUP);
		this.assetfirst = assetfirst;
		this.assetsecond = assetSecond;
		this.parentPopup = popup;
		initializeBackground();
		initItemContainer();
	}
	private void initializeBackground() {

		initTitleAndCloseButton("READY TO PURCHASE", Config.scale(320), (int)width,
				UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
				LabelStyleName.BOLD_32_WHITE, true);
		// Nudges the small close button into the corner of the medium background.
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(9)).padRight(Config.scale(17));

		itemContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		// Centres the box horizontally from its inset width; only the height is overridden
		// afterwards.
		itemContainer.x = (width - itemContainer.width) / 2;
		itemContainer.y = Config.scale(75);
		itemContainer.height = Config.scale(240);
		addActor(itemContainer);
		
	}
	
	private void initPurchaseButton(){
		// Computed here, just before the button is built, so the label text and totalCost come
		// from the same calculation.
		totalCost = this.getTotalCost();
		mainButton = new HorizontalButtonViewNew(ButtonSize.XLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.BOGO_PURCHASE_BUTTON, ""+totalCost, "Purchase", LabelStyleName.BOLD_22_WHITE, this, UiAsset.COST_DISPLAY_GOLD);

		add(mainButton).expand().center().bottom().padBottom(Config.scale(19));
	}
	
	private void initItemContainer() {

		itemContainer.clear();
		
		// With either asset missing, the box stays empty and no purchase button is built, so
		// totalCost keeps its default of 0.
		if (assetfirst == null||assetsecond == null) {
			
			return;
		}
		int itemWidth = Config.scale(180);
		int itemHeight = Config.scale(180);
		VerticalContainer itemPictureContainer = new VerticalContainer(itemWidth, itemHeight);
		GameAssetManager.TextureAsset marketTextureAsset = assetfirst.getMarketTextureAsset();
		TextureAssetImage marketTextureAssetImage = new AssetScaledCenterAlignedImage(marketTextureAsset,
				Asset.getDefaultMarketAsset(), true, itemPictureContainer);
		itemPictureContainer.addActor(marketTextureAssetImage);
		String name =assetfirst.name.toUpperCase();
		Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE.getName(), Label.LabelStyle.class);
		Label itemName = new Label(name, labelStyle);
		// The negative top padding pulls the name up over the top of the 180-unit picture cell.
		itemPictureContainer.add(itemName).top().expand().padTop(Config.scale(-30));

		int itemWidth2 = Config.scale(180);
		int itemHeight2 = Config.scale(180);
		VerticalContainer itemPictureContainer2 = new VerticalContainer(itemWidth2, itemHeight2);
		GameAssetManager.TextureAsset marketTextureAsset2 = assetsecond.getMarketTextureAsset();
		TextureAssetImage marketTextureAssetImage2 = new AssetScaledCenterAlignedImage(marketTextureAsset2,
				Asset.getDefaultMarketAsset(), true, itemPictureContainer2);
		itemPictureContainer2.addActor(marketTextureAssetImage2);
		String name2 =assetsecond.name.toUpperCase();
		Label.LabelStyle labelStyle2 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE.getName(), Label.LabelStyle.class);
		Label itemName2 = new Label(name2, labelStyle2);
		itemPictureContainer2.add(itemName2).top().expand().padTop(Config.scale(-30));
		
		itemContainer.addActor(itemPictureContainer);
		// Cells are 180 wide at x 43 and x 230 (scaled), which leaves a scaled gap of 7 between
		// the two pictures.
		itemPictureContainer.x = Config.scale(43);
		itemPictureContainer.y = Config.scale(6);
		
		itemContainer.addActor(itemPictureContainer2);
		itemPictureContainer2.x =  Config.scale(230);
		itemPictureContainer2.y = Config.scale(6);
		
		
		initPurchaseButton();

	}



	@Override
	protected void pushRequiredTextureAssets() {
		

	}
	/**
	 * Rebuilds the item pictures from the current assets and shows the popup again.
	 */
	public void refresh() {
		this.itemContainer.clear();
		this.initItemContainer();
		this.activate();
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		// Closing hides this popup without a close action and lets the parent BogoPopup redraw its
		// widget.
		case CLOSE_BUTTON: {
			stash(false);
			BogoPopup p = (BogoPopup)(parentPopup);
			p.refreshWidget();
			break;
		}
		case BOGO_PURCHASE_BUTTON:
			if (Config.DEBUG) Gdx.app.debug(this.getClass().getName(), "Purchasing asset : " + assetfirst);
			if (Config.DEBUG) Gdx.app.debug(this.getClass().getName(), "Purchasing asset : " + assetsecond);
			
			//check for gold
			boolean goldInsufficient = JamPopup.show(assetfirst, DbResource.Resource.GOLD, (int)totalCost, JamPopup.JamPopupSource.BOGO_BUY, "", "");
			// The purchase goes ahead only when JamPopup.show returns false. Otherwise nothing
			// else happens and this popup stays open.
			if (! goldInsufficient) {
				List<Asset> assetList  = new ArrayList<Asset>();
				assetList.add(assetfirst);
				assetList.add(assetsecond);
				
				// Both assets are bought in one call, so the server sees a single combined charge.
				purchase(assetList, true, totalCost);
				
				stash(false);
				BogoPopup p = (BogoPopup)(parentPopup);
				// The payload is set before the parent's close click so that the close carries it.
				p.setEventPayloadOnClose("Bogo Purchase made");
				p.click(WidgetId.CLOSE_BUTTON);
				// The sale confirmation appears unless the BOGO category equals the lower-cased
				// bound-helpers category name.
				if(!GameParameter.bogocategory.equals(Utility.toLowerCase(Config.AssetCategoryName.BOUNDHELPERS.getName()))){
					PopupGroup.addPopUp(new SaleAssetBuyPopup(UiText.BOGO_ASSET_PURCHASE_TITLE.getText(),UiText.BOGO_ASSET_PURCHASE_DESC.getText()));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Full price of the dearer asset plus bogoratio percent of the cheaper one, using undiscounted
	 * costs and integer division. With costs 500 and 300 and a bogoratio of 50, the result is 500
	 * + (50*300)/100 = 650. With a bogoratio of 0, the cheaper asset is free.
	 */
	public int getTotalCost(){
		AssetCost firstAssetcost = ShopItem.getAssetCostWithoutDiscount(assetfirst);
		int firstAssetCost = firstAssetcost.quantity;
		AssetCost secondAssetcost = ShopItem.getAssetCostWithoutDiscount(assetsecond);
		int secondAssetCost = secondAssetcost.quantity;
		return Math.max(firstAssetCost , secondAssetCost) + (GameParameter.bogoratio* Math.min(firstAssetCost, secondAssetCost))/100;
	}
	/**
	 * Builds one resource difference with gold reduced by cost. Each asset then becomes either a
	 * placed helper or an inventory item, and the resource change and the server action are
	 * applied once after the loop.
	 */
	public void purchase(List<Asset> assets, boolean userDataUpdate, float cost) {
		java.util.Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		// The float cost is cast to int, so any fraction is dropped.
		resourcesDifference.put(DbResource.Resource.GOLD, -(int)cost);
		int userInventoryAssetToAdd = 0;
		boolean buyingStructure = false;
		List<HelperActor> boundHelperActorList = new ArrayList<HelperActor>();
		List<UserAsset> boundStructList = new ArrayList<UserAsset>();
		
		for(Asset asset : assets){
			if(asset.isBoundHelper()){
				// A bound helper is placed on the free tile nearest the screen centre that fits
				// its tile footprint and tile type.
				TileActor targetBaseTile = TileActor.findClosestFreeTileOnScreenCenter(asset.numTilesX, asset.numTilesY, asset.getTileType());
				Helper helper = AssetHelper.getHelper(asset.id);
				HelperActor helperActor = helper.initialize(targetBaseTile, false);
				boundHelperActorList.add(helperActor);
				Asset helperAsset = AssetHelper.getAsset(helperActor.getHelperId());
				Activity activity = helperAsset.getLastState().getActivity();
				QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, helperAsset, activity);
				// Lets the helper's shop category rebuild its listing after the purchase.
				helperAsset.assetCategory.checkAndRepopulateShopCategory();
			}else{//inventory asset
				// Free slots are the inventory collectable count minus the slots the inventory
				// popup reports as occupied.
				int freeSlots = User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount;
				// An extra slot is bought only when the inventory is full and the asset has no
				// existing inventory list to stack into.
				if (freeSlots <= 0 && UserAsset.getInventoryUserAssetList(asset) == null) {
					userInventoryAssetToAdd = 1;
				}
				buyingStructure = true;
				UserAsset userAssetAdd = new UserAsset(asset.getLastState(), 0, 0);
				userAssetAdd.setInventoryItem(true);
				userAssetAdd.addUserAssetToInventory();
				boundStructList.add(userAssetAdd);
				// Raises the local slot count by the bought amount and reports it with a
				// COLLECTABLE_UPDATE action.
				if (userInventoryAssetToAdd > 0) {
					int count = User.getCollectableCount("inventorycollectable") + userInventoryAssetToAdd;
					User.getCollectables().put("inventorycollectable", count);
					Map<String, String> params = new HashMap<String, String>();
					params.put("collectable_sink_category", JamPopup.JamPopupSource.INVENTORY_COLLECTABLE.getName());
					ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", userInventoryAssetToAdd, count, null, true, params);
				}
				
				Activity activity = asset.getLastState().getActivity();
				QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, asset, activity);
			}
		}
		// Applied once, after every asset is handled, so gold drops by the whole combined price in
		// a single update.
		User.updateResourceCount(resourcesDifference);
		// If any asset in the list is not a bound helper, only the inventory list is sent to the
		// server. Only an all-helper purchase sends the helper actors.
		if (buyingStructure) {
			ServerApi.takeAction(ServerAction.BOGO_PURCHASE, boundStructList, resourcesDifference, GameParameter.bogoratio , true);
		} else {
			ServerApi.takeAction(ServerAction.BOGO_PURCHASE, boundHelperActorList, (PlaceableActor) null, resourcesDifference, GameParameter.bogoratio, true);
		}
		
		
	}
}
