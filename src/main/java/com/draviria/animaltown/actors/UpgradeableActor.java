/*
 * Adds level upgrades to a placeable actor: it looks up and caches the player XP level needed for
 * the next asset level, raises the stored level when an upgrade transition ends, and shows or
 * hides a floating upgrade button. isNextLevelExist fills the cached minimum on first use,
 * isNextLevelMatured compares it with the player's XP level, and afterStateTransition resets the
 * cache after each upgrade so the following level is looked up again. checkAndAddUpgradeIcon
 * creates the button lazily and positions it, and drawActivityStatus draws it while edit mode is
 * off.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.UpgradeBuildingPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;
import java.util.Map;

public class UpgradeableActor extends PlaceableActor
{
	/**
	 * Cached minimum XP level for the next asset level: -1 means not looked up yet, 0 means no
	 * next level exists, and a positive value is the level read from the asset properties.
	 */
	private int minXpLevelForNextLevelUp = -1;
	public Container upgradeButton;
	
	public UpgradeableActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}


	/*
	 * If the asset is idle in its upgrade state, sync that state to the server before starting the next transition.
	 */
	@Override
	public void startStateTransition(Map<DbResource.Resource, Integer> stateTransitionCost) {
		if(!userAsset.isInTransition() && AssetHelper.getActivity(Config.ActivityName.UPGRADE.getName()).equals(userAsset.getState().getActivity())) {
			syncStateChange(userAsset.getState(), null);
		}
		super.startStateTransition(stateTransitionCost);
	}


	/**
	 * Put the levelUp here Changing the Asset level
	 */
	@Override
	protected void afterStateTransition(AssetState prevState,
			AssetState currentState,
			Map<DbResource.Resource, Integer> specialRewards, int dummyLevel) {
		// Read before the level increment below and passed to super in place of dummyLevel, which
		// this override ignores.
		int rewardsLevel = this.getLevel();
		// Only a finished upgrade activity raises the level; every other transition leaves it
		// unchanged.
		if (prevState.getActivity().isUpgrade()) {
			userAsset.setLevel(userAsset.getLevel() + 1);
			// Just to get the minXpLevelForNextLevelUp = -1
			this.resetNextMatureLevelForUpgrade();
		}
		super.afterStateTransition(prevState, currentState, specialRewards, rewardsLevel);
	}
	/*
	 * Checks the minimum level for upgrade is reached or not
	 */
	public boolean isNextLevelMatured() {
		// While the cache is still -1 or 0 this returns true for any non-negative XP level, so it
		// reflects a real requirement only after isNextLevelExist has filled the cache.
		return (minXpLevelForNextLevelUp <= User.getLevel(DbResource.Resource.XP)) ? true : false;
	}
	
	public void resetNextMatureLevelForUpgrade() {
		this.minXpLevelForNextLevelUp = -1;
	}
	
	/**
	 * called to get decide to show up arrow or not
	 */
	public boolean isNextLevelExist() {
		boolean hasNext = false;
		// A positive cache answers without a lookup; a cached 0 matches neither branch and returns
		// false.
		if(minXpLevelForNextLevelUp > 0) {
			hasNext = true;
		}
		else if(minXpLevelForNextLevelUp !=0) {
			String assetId = userAsset.getAsset().id;
			int level = this.getLevel() + 1;
			String key = "mingamelevel";
			// Queries the "mingamelevel" property of the next level; e.g. at level 2 it asks for
			// level 3, and a value "5" caches 5 and returns true.
			List<AssetProperty> lst = AssetProperty.getValue(assetId, level, key);
			if(lst != null && lst.size() != 0) {
				// Integer.parseInt throws NumberFormatException if the stored value is not a whole
				// number.
				minXpLevelForNextLevelUp = Integer.parseInt(lst.get(0).value);
				hasNext = true;
			} else {
				// Caching 0 records that no next level exists, so later calls skip the lookup
				// until resetNextMatureLevelForUpgrade sets -1 again.
				minXpLevelForNextLevelUp = 0;
			}
		}
		return hasNext;
	}
	
	public static void showUpgradePopUp(UpgradeableActor actor) {
		PopUp popUp = PopupGroup.findPopUp(WidgetId.UPGRADE_BUILDING_POPUP);
		// An already open upgrade popup is reused; a new one is built for this actor only when
		// none is found.
		if(popUp == null){
			popUp = new UpgradeBuildingPopUp(actor, KiwiGame.getSkin(), null);
		}
		popUp.activate();	
	}
	
	public boolean isUpgradable(boolean checkAuto){
		// Because of short-circuiting, isNextLevelExist, and so the cache lookup, runs only after
		// the user asset and auto-activity checks pass.
		return (userAsset != null && (!checkAuto || userAsset.getState().getActivity().isAuto()) && isNextLevelExist()); 
	}
	
	public void checkAndAddUpgradeIcon() {
		if(isUpgradable(true)) {
			if(upgradeButton == null) {
				upgradeButton = KiwiGame.gameStage.createUpgradeButton(this);
				upgradeButton.setRequiredAsset(getAsset());
				upgradeButton.setTapListener(this);
			}
			// Puts the button near the actor's right edge, pulled in by a quarter of its width,
			// and centres it vertically; e.g. x=100, width 200 and button width 40 give 100 + 160
			// - 10 = 250.
			upgradeButton.x = this.x + (this.width - upgradeButton.width) - upgradeButton.width/4;
			upgradeButton.y = this.y + (this.height - upgradeButton.height)/2;	
			upgradeButton.activate();
		} else {
			deactiveUpgradeIcon();
		}
	}
	
	public void deactiveUpgradeIcon() {
		if(upgradeButton != null) {
			upgradeButton.deactivate();
		}
	}
	
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		super.drawActivityStatus(batch, parentAlpha);
		// The button is drawn as part of the activity status and is skipped in edit mode.
		if(upgradeButton != null && upgradeButton.visible && !KiwiGame.gameStage.editMode){
			upgradeButton.draw(batch, parentAlpha);
		}
	}

}
