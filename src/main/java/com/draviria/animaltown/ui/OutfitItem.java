/*
 * Shows one helper outfit as a shop tile with its name, image and either a select, active or buy
 * button, plus a level-lock overlay while the user's XP level is below the asset's minLevel. The
 * layout is built once, in the constructor when isBlocking is set and otherwise on the first
 * lazyInitialize call. A click either buys the outfit through purchaseHelperOutfit or selects it
 * through switchHelperOutfit, then tells the parent popup what happened and stashes it. Both paths
 * end in updateActiveOutfit, which swaps the helper actor on its tile for a new one built for the
 * chosen outfit and carries the old actor's data and task over.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.LazyLoader;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.HelperOutfitCompleteAssetPopup;
import com.draviria.animaltown.ui.popups.HelperOutfitsPopup;
import com.draviria.animaltown.ui.popups.NewsPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.List;

public class OutfitItem extends Container implements IClickListener, LazyLoader, TimerListenter {

	/**
	 * The outfit shown here; its id is a full helper id, and Helper.getOutfitIdFromHelperId
	 * derives the outfit id sent to the server.
	 */
	public Asset backedAsset;
	public String loadedAssetId;
	public HelperItem backedHelperItem;
	Label levelLabel;
	Label.LabelStyle statsStyle;
	private TextureAssetImage itemImg = null;
	private VerticalContainer itemContainer = new VerticalContainer(UiAsset.SHOP_ITEM_TILE.getWidth(),UiAsset.SHOP_ITEM_TILE.getHeight());
	
	/**
	 * Lock overlay; it stays null until the item is found locked, and goes back to null once the
	 * overlay is detached.
	 */
	private Container overlayContainer;
	private Container parentContainer;
	private boolean isPurchased;
	private boolean isActive;
	private CustomLabel itemName;
	/**
	 * Set only for outfits not yet purchased, since only those get a buy button.
	 */
	Cell<Button> costButton;
	
	/**
	 * Fields must be set before isActiveOutfit runs because it reads both the helper item and the
	 * asset; the lock check runs before the layout so a locked tile shows its overlay even while
	 * the layout is deferred.
	 */
	public OutfitItem(Container _parentContainer, Asset asset, HelperItem backedHelperItem, boolean isBlocking, boolean isPurchased) {
		super(UiAsset.SHOP_ITEM_TILE, WidgetId.MARKET_ITEM_PANEL.setSuffix(asset.id));
		add(itemContainer).expand().fill().center();
		parentContainer = _parentContainer;
		this.isPurchased = isPurchased;
		this.backedHelperItem = backedHelperItem;
		setBackedAsset(asset);
		isActive = isActiveOutfit();
		checkAndLockItem();
		if(isBlocking) 
			lazyInitialize();
	}
	
	private void setBackedAsset(Asset asset){
		backedAsset = asset;
	}
	
	@Override
	public void lazyInitialize() {
		// itemName is only set by initializeLayout, so later calls do nothing and the layout is
		// never built twice.
		if(itemName == null) {
			initializeLayout();
			// The lock state is checked again because the user's level may have changed between
			// construction and the deferred layout.
			checkAndLockItem();
			super.lazyInitialize();
		}
	}
	
	/**
	 * Both values are full helper ids, compared without regard to case; a match means this outfit
	 * is the one the helper is wearing now.
	 */
	private boolean isActiveOutfit() {
		String activeOutfitId = backedHelperItem.backedHelperActor.getHelperId();
		String outfitId = backedAsset.id;
		return activeOutfitId.equalsIgnoreCase(outfitId);
	}
	
	private void checkAndLockItem() {
		if(overlayContainer == null) {
			if(isLocked())  {
				overlayContainer = new Container(UiAsset.SHOP_ITEM_TILE_LOCKED);
                overlayContainer.x = Config.scale(-2);
                overlayContainer.y = Config.scale(6);
				Label.LabelStyle levelLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.MARKET_LEVEL_TITLE);
				levelLabel = new Label(UiText.LEVEL.getText() + " 1", levelLabelStyle);
				overlayContainer.add(levelLabel).center().expand().padTop(Config.scale(75));
			}
		}
		// Inside a NewsPopUp the overlay is never attached; when the item is unlocked, an attached
		// overlay is removed and dropped so a later call can rebuild it.
		if(isLocked() && !(parentContainer instanceof NewsPopUp)) {
			levelLabel.setText(UiText.LEVEL.getText() + " " + backedAsset.minLevel);
			addActor(overlayContainer);
		} else if(getActors().contains(overlayContainer)) {
			removeActor(overlayContainer);
			overlayContainer = null;
		}
	}
	
	private void initializeLayout() {
		String translatedText = IntlTranslation.getTranslation(backedAsset.name) ;
		String displayName;
		// Only a name with exactly one colon is used, taking the part after it, so "Foo:Bar" shows
		// "Bar"; a name with no colon or with several colons falls back to the default outfit
		// name.
		String[] helperName = translatedText.split(":");
		if(helperName.length==2) {
			displayName = helperName[1];
		}
		else {
			displayName = UiText.DEFAULT_OUTFIT_NAME.getText();
		}
		
		itemName = new CustomLabel(displayName, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BROWN.getName(), Label.LabelStyle.class)); 
		itemContainer.add(itemName).top().expand().padTop(Config.scale(2)).padRight(Config.scale(13));
		
		// The image falls back to the default market asset. It is placed by hand, 25 scaled units
		// from the left and vertically centred by image height, then raised by 25.
		itemImg = new TextureAssetImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
		itemImg.x =  Config.scale(25);
        itemImg.y = (itemContainer.height - Config.MARKET_ITEM_IMAGE_HEIGHT) / 2 + Config.scale(25);
		itemContainer.addActor(itemImg);
		itemContainer.unsetRequiredAsset(itemImg.getAsset());
		
		if(isPurchased) {
			
			// The active outfit's button uses BUTTON_BASE_D for both states, while a selectable
			// one switches to BUTTON_BASE_H when highlighted.
			if(isActive) {
				String buttonText = UiText.ACTIVE_OUTFIT.getText();
				itemContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE_D, UiAsset.BUTTON_BASE_D, WidgetId.OUTFIT_SELECT_BUTTON, buttonText, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_CUSTOMBROWN),true).padBottom(Config.scale(25)).padRight(Config.scale(13));
			} else {
				String buttonText = UiText.SELECT.getText();
				itemContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.OUTFIT_SELECT_BUTTON, buttonText, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_CUSTOMBROWN),true).padBottom(Config.scale(25)).padRight(Config.scale(13));
			}
			
			if(isActive) {
			}
		} else {
			// Looks up the island-dollar entry in the asset's cost; when there is none the buy
			// button shows 0.
			AssetStateCollectable cost = getAssetCollectableCostById(backedAsset, Collectable.findById(Config.ISLAND_DOLLAR_ID));
			int assetCost = 0;
			UiAsset costButtonIcon;

			if (cost == null) {
				costButtonIcon = UiAsset.ISLAND_DOLLAR_COST_DISPLAY;
			} else {
				assetCost = cost.quantity;
				costButtonIcon = UiAsset.ISLAND_DOLLAR_COST_DISPLAY;
			}

			costButton = itemContainer.addTextButton(costButtonIcon, WidgetId.SHOP_BUY_BUTTON, ""+assetCost, 
					UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), false).padBottom(Config.scale(25)).padLeft(Config.scale(15)).padRight(Config.scale(0));
		}

		// Both the inner container and the tile report clicks to this item, so a click on the
		// button or on the panel reaches click().
		itemContainer.setListener(this);
		setListener(this);
	}
	
	public AssetStateCollectable getAssetCollectableCostById(Asset asset, Collectable collectable) {
		// Returns the entry for the given collectable in the asset's last state, or null when that
		// state has none.
		List<AssetStateCollectable> assetStateCollCosts = asset.getLastState().getAllCollectables(1);
		if (assetStateCollCosts != null && assetStateCollCosts.size() > 0) {
			for (AssetStateCollectable assetStateCollCost : assetStateCollCosts) {
				// The first entry whose collectable matches is returned.
				if (collectable.equals(assetStateCollCost.getCollectable())) {
					return assetStateCollCost;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Detaches the overlay but keeps the reference, unlike checkAndLockItem, which also clears it.
	 */
	public void unlockAtNewLevel() {
		if(!isLocked()) {
			if(overlayContainer != null)
				overlayContainer.remove();
		}
	}
	
	public boolean isLocked() {
		// Strictly greater, so an asset whose minLevel equals the user's level, e.g. 4 and 4, is
		// unlocked.
		return backedAsset.minLevel > User.getLevel(DbResource.Resource.XP);
	}
	
	@Override
	public void focus() {
	}
	
	@Override
	public void unfocus() {
	}

	/**
	 * widgetId is ignored, so any click on the tile does the same thing. A click on the active
	 * outfit does nothing. A locked item is neither bought nor switched, but the parent is still
	 * stashed, without a payload. The parent must be a PopUp.
	 */
	@Override
	public void click(WidgetId widgetId) { 
		boolean outfitPurchased = false, outfitSwitch = false;
		if(!isActive){
			if(!isLocked()) {
				if(!isPurchased)
					outfitPurchased = purchaseHelperOutfit();
				else {
					switchHelperOutfit();
					outfitSwitch = true;
				}
			
			}
			if(parentContainer != null ){
				PopUp parentPopup = (PopUp)parentContainer;
				// The "purchase" payload is set only when the purchase went through; a failed one
				// has already opened the completion popup.
				if(outfitPurchased) parentPopup.setEventPayloadOnClose("purchase");
				if(outfitSwitch) parentPopup.setEventPayloadOnClose("select");
				parentPopup.stash(true);
			}	
			
		}
	}
	
	/**
	 * Checks the user's collectables against the asset's last state, the same state whose costs
	 * completeOutfitPurchase deducts.
	 */
	public boolean canBuyHelperOutfit() {
		AssetState assetState = backedAsset.getLastState();
		return assetState.areCollectablesSufficient(1);
	}
	
	public boolean purchaseHelperOutfit(){
		boolean purchased;
		if(canBuyHelperOutfit()){
			completeOutfitPurchase();
			purchased =  true;	
		} else {
			
			PopupGroup.addPopUp(new HelperOutfitCompleteAssetPopup(backedAsset, backedHelperItem.backedHelperActor));
			purchased = false;
		}
		return purchased;
	}
	
	/**
	 * Each required collectable is deducted in turn; a NegativeCountException is printed and the
	 * loop goes on to the next cost.
	 */
	public void completeOutfitPurchase() {
		List<AssetStateCollectable> requiredCollectables = backedAsset.getLastState().getAllCollectables(1);

		for(AssetStateCollectable assetStateCollectable: requiredCollectables){
			try {
				User.reduceCollectableCount(assetStateCollectable.getCollectable(), assetStateCollectable.quantity, true);
			} catch (User.NegativeCountException e) {
				e.printStackTrace();
			}
		}
		
		String chosenOutfitId = Helper.getOutfitIdFromHelperId(backedAsset.id);
		long helperActorNumericId = backedHelperItem.backedHelperActor.getUserAnimalHelper().id;
		// The outfit is added to the old actor's purchased list before updateActiveOutfit, because
		// that method hands the old actor's list to the replacement actor.
		updatePurchasedOutfitsList(chosenOutfitId);
		updateActiveOutfit(backedAsset.id);	
		// The server receives the numeric user helper id and the outfit id, not the full helper
		// id.
		ServerApi.takeAction(ServerAction.HELPER_OUTFIT_PURCHASE_AND_UPDATE, helperActorNumericId, chosenOutfitId);
	}
	
	/**
	 * Switches to an outfit already owned: nothing is deducted and only the active outfit is
	 * updated, locally and on the server.
	 */
	public void switchHelperOutfit() {
		String chosenOutfit = backedAsset.id;
		String chosenOutfitId = Helper.getOutfitIdFromHelperId(chosenOutfit);
		long helperActorNumericId = backedHelperItem.backedHelperActor.getUserAnimalHelper().id;
		updateActiveOutfit(chosenOutfit);
		ServerApi.takeAction(ServerAction.HELPER_OUTFIT_UPDATE, helperActorNumericId, chosenOutfitId);	
	}
	
	public void updatePurchasedOutfitsList(String newOutfitId) {
		backedHelperItem.backedHelperActor.addPurchasedOutfit(newOutfitId);
	}
		
	@Override
	public void endTimer() {
		
	}

	@Override
	public void notifyTimerUpdate() {
		
	}
	
	/**
	 * Needs parentContainer to be a HelperOutfitsPopup. The old helper actor is removed, and a new
	 * actor for the chosen helper id is built on the old actor's primary tile.
	 */
	private void updateActiveOutfit(String newOutfit) {
		backedHelperItem.backedHelperActor.updateActiveOutfit(Helper.getOutfitIdFromHelperId(newOutfit));
		HelperOutfitsPopup parentPopup = (HelperOutfitsPopup)parentContainer;
		parentPopup.selectedHelper.backedHelperActor.getHelperId();
		parentPopup.selectedHelper.backedHelperActor.remove();
		HelperActor oldHelperActor = parentPopup.selectedHelper.backedHelperActor;
		oldHelperActor.remove();
		TileActor tile = oldHelperActor.getBasePrimaryTile();
		
		HelperActor helperActor = AssetHelper.getHelper(newOutfit).initialize(tile, false);
		if( null != helperActor ){
			helperActor.setUserAnimalHelper(oldHelperActor.getUserAnimalHelper());
			// The active outfit is stored as a number, so the outfit id must parse as an int.
			helperActor.setActiveOutfit(Integer.parseInt(Helper.getOutfitIdFromHelperId(newOutfit)));
			// The purchased list is passed over by reference, so the new actor keeps every outfit
			// bought so far.
			helperActor.purchasedOutfits = oldHelperActor.purchasedOutfits;
			// A busy helper's entry in Helper.assignedHelpers is moved to the new actor, and the
			// target's helper action is restarted with it so the task carries on under the new
			// outfit.
			if(oldHelperActor.checkIfBusy()) {
				PlaceableActor placedActor = Helper.assignedHelpers.get(oldHelperActor);
				Helper.assignedHelpers.remove(oldHelperActor);
				Helper.assignedHelpers.put(helperActor, placedActor);
				helperActor.lastTargetActor = placedActor;
				placedActor.doHelperAction(helperActor);
			}
		}
	}
	
}
