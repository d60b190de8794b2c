/*
 * Drives a crafting building whose next activity is either "craft" or "harvest", and tracks the
 * Craftitem being made. In craft state a tap opens a recipe popup instead of transitioning:
 * WorkshopPopup for asset ids ending in "_workshop", CraftPopup otherwise. beginCraftingItem
 * stores the chosen item and starts the transition once the collectable cap allows it. While
 * crafting, the duration and cost come from the item. At harvest the item becomes the single
 * reward, either as a resource reward or as a collectable reward. On state initialization the item
 * is restored from the user asset's stored craftitem id.
 */
package com.draviria.animaltown.crafting;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.AnimationActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.CraftLimitReachedPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.WorkshopPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.crashreport.LogEventType;
import com.draviria.intl.IntlObjGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CraftActor extends AnimationActor {
	public static String  craftActorCategoryPrefix = "craft";
	private static String craftActivity = "craft";
	private static String harvestActivity = "harvest";
	public static String WORKSHOP_ASSET_SUFFIX = "_workshop";
	/**
	 * Null until an item is chosen or restored. The harvest reward methods fall back to the
	 * asset's first craftitem when it is still null.
	 */
	private Craftitem craftitem = null;
	
	
	public  CraftActor(String name, TiledAsset Asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor baseTile, boolean isFlipped){
		super(name, Asset, fallbackAsset, userAsset, baseTile, isFlipped);
	}
	
	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		// The item is restored only when a non-empty craftitem id is stored and the next activity
		// is craft or harvest.
		if (userAsset.getCraftitem() != null && !userAsset.getCraftitem().isEmpty()) {
			if (isCraftState()) {
				this.craftitem = AssetHelper.getCraftitem(userAsset.getCraftitem());
				initializeCraftitemDependenciesWhileCrafting(craftitem);
			}

			if (isHarvestState()) {
				this.craftitem = AssetHelper.getCraftitem(userAsset.getCraftitem());
				initializeCraftitemDependenciesAfterCrafting(craftitem);
			}
		}
	}

	@Override
	protected boolean allPreConditionsCompleted() {
		boolean retVal = false;
		// In craft state this always returns false after queuing a popup, so the transition waits
		// until beginCraftingItem is called with the player's choice.
		if (canTransition && !isTransitioning) {
			if (isCraftState()) {
				if (isWorkshop()) {
					WorkshopPopup recipeDialog = new WorkshopPopup(this);
					PopupGroup.addPopUp(recipeDialog);
					retVal = false;
				} else {
					CraftPopup recipeDialog = new CraftPopup(this);
					PopupGroup.addPopUp(recipeDialog);
					retVal = false;
				}
				return retVal;
			} else {
				return super.allPreConditionsCompleted();
			}
		} else {
			return super.allPreConditionsCompleted();
		}
	}
	
	private boolean isWorkshop() {
		return userAsset.getAsset().id.endsWith(WORKSHOP_ASSET_SUFFIX);
	}

	public List<AssetCraftitem> getAllCraftitems() {
		return AssetHelper.getAssetCraftitems(userAsset.getAsset());
	}
	
	
	private void initializeCraftitemDependenciesWhileCrafting(Craftitem craftItem){ 
		craftitem = craftItem;	
	}

	private void initializeCraftitemDependenciesAfterCrafting(Craftitem craftItem){
		craftitem = craftItem;	
	}
	
	public boolean beginCraftingItem(Craftitem craftItem){
		boolean retValue=false;
		// Collectable cap check: with maxCount 5 and 5 already owned, the limit popup is shown,
		// false is returned, and the current craftitem stays unchanged.
		if(craftItem.isCollectable()){
			Collectable col = Collectable.findById(craftItem.item);
			if (User.getCollectableCount(col.id) >= col.maxCount) {
				CraftLimitReachedPopup popUp = new CraftLimitReachedPopup(col);
				PopupGroup.addPopUp(popUp);
				return retValue;
			}
		}
			// The craftitem is set before the transition starts, so getActivityDuration and
			// getStateCost already see the new item.
			initializeCraftitemDependenciesWhileCrafting(craftItem);
			retValue = checkPreConditionsAndStartStateTransition(false);
			return retValue;
	}
	
	public Craftitem getCraftitem() {
		return craftitem;
	}

	private boolean isCraftState() {
		return userAsset.getNextActivity().id.equals(craftActivity);
	}
	
	private boolean isHarvestState(){
		return userAsset.getNextActivity().id.equals(harvestActivity);
	}
	
	@Override
	public Collection<AssetStateReward> getRewards (AssetState assetState, int assetLevel){
		if(assetState.getActivity().isHarvest()){
			ArrayList<AssetStateReward> rewards = new ArrayList<AssetStateReward>();
			// A missing item at harvest is reported as inconsistent data, then replaced by the
			// first entry of getAllCraftitems.
			if(craftitem == null){
				KiwiGame.deviceApp.getCustomLogger().log("Craft item null for user asset " + userAsset.id);
				KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Craftitem Null"), LogEventType.INCONSISTENT_DATA_ERROR);
				craftitem = getAllCraftitems().get(0).getCraftitem();
			}
			if(!craftitem.isCollectable()){
				// Only non-collectable items pay out here; collectables are paid by
				// getCollectableRewards, so each harvest lists the item in exactly one of the two
				// methods. A quantity of 0 or less is paid as 1, e.g. 0 gives 1 and 3 gives 3.
				AssetStateReward asr = new AssetStateReward(100000, assetState, userAsset.getLevel(), DbResource.findByResourceId(craftitem.item), craftitem.quantity >0 ? craftitem.quantity : 1);
				rewards.add(asr);
			}
			return rewards;
		}
		else
			return super.getRewards(assetState, assetLevel);
	}
	
	
	@Override
	public List<AssetStateRewardCollectable> getCollectableRewards(AssetState assetState, int assetLevel) {
		if(assetState.getActivity().isHarvest()){
			List<AssetStateRewardCollectable> rewards = new ArrayList<AssetStateRewardCollectable>();
			if(craftitem == null){
				KiwiGame.deviceApp.getCustomLogger().log("Craft item null for user asset " + userAsset.id);
				KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Craftitem Null"), LogEventType.INCONSISTENT_DATA_ERROR);
				craftitem = getAllCraftitems().get(0).getCraftitem();
			}
			// Mirror of getRewards: only collectable items become a reward here, using the same
			// quantity floor of 1.
			if (craftitem.isCollectable()) {
				AssetStateRewardCollectable asr = new AssetStateRewardCollectable(100000, assetState, userAsset.getLevel(), craftitem.item, craftitem.quantity > 0 ? craftitem.quantity : 1,
						100.0f);
				rewards.add(asr);
			}
			return rewards;
		}
		else
			return super.getCollectableRewards(assetState, assetLevel);
	}

	public void setCraftitem(String craftItem) {
		// A null id leaves the current craftitem in place.
		if (craftItem != null)
			this.craftitem = AssetHelper.getCraftitem(craftItem);
	}
	
/**
	 * Get activity duration.
	 */
	@Override
	public int getActivityDuration (AssetState aState, int assetLevel) {
		// The item's craftDuration applies only to the craft activity with a known item; every
		// other case uses the base duration.
		if (aState.getActivity().id.equals(craftActivity) && craftitem != null)
			return craftitem.craftDuration;
		else 
			return super.getActivityDuration(aState, assetLevel);
	}
	
	public boolean canBeUpgraded(){
		// Upgrading is offered only while the next activity is craft.
		if(isCraftState()) 
			return isNextLevelExist();
		return false;
	}
	
	@Override
	public Map<IGameItem, Integer> getStateCost (AssetState aState, int assetLevel) {
		if (aState.getActivity().id.equals(craftActivity)) {
			// In the craft activity the cost is the chosen item's required game items rather than
			// the asset state's own cost.
			return craftitem.getRequiredGameItems();
		}
		else
			return super.getStateCost(aState, assetLevel);
	}
	
	/**
	 * Checks the cost of the given item in two passes. First, each resource with a positive amount
	 * goes through JamPopup.show, and a true result stops with false. Second, any collectable with
	 * a positive amount opens CompleteAssetPopup and returns false. The method returns true only
	 * when neither pass stops it, or false at once while transitioning.
	 */
	public boolean allPreConditionsCompleted(Craftitem craftitem, WorkshopPopup parent) {
		if (isTransitioning)
			return false;
		Map<IGameItem, Integer> itemCostMap = craftitem.getRequiredGameItems();
		for (IGameItem resource : itemCostMap.keySet()) {
			if (resource.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {	
				if (itemCostMap.get(resource) > 0) {
					boolean reachedMaxResource = JamPopup.show(userAsset.getAsset(), ((DbResource) resource).getResource(), itemCostMap.get(resource), JamPopup.JamPopupSource.WORKSHOP_CONTRACT_PURCHASE, "", "", false);
					if(reachedMaxResource){
						return false;
					}
				}
			}
		}
		for (IGameItem resource : itemCostMap.keySet()) {
			if (resource.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {	
				if (itemCostMap.get(resource) > 0) {
					// The popup is built through IntlObjGenerator; the argument array must match
					// the listed parameter types in order: actor, skin, int, Craftitem.
					CompleteAssetPopup completeAssetPopup = (CompleteAssetPopup) IntlObjGenerator.getInstance().generateIntlPopupObj(
					        CompleteAssetPopup.class, new Object[] { this, KiwiGame.getSkin(), 0, craftitem }, PlaceableActor.class, CustomSkin.class, int.class, Craftitem.class);
					PopupGroup.addPopUp(completeAssetPopup);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void questTaskCallBack() {
		super.questTaskCallBack();
		// After the base quest callback, the actor is tapped once.
		tap(1);
	}
}
