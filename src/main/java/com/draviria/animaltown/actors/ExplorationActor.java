/*
 * An exploration site that, once explored, holds a second user asset made by ExpansionHandler and
 * pays out from it. produceAsset or getExploredUserAsset fills explorationUserasset and stores its
 * id in the site's explored-asset property, which is sent to the server. removeExploredAsset
 * undoes all of that, and it runs when the site leaves a state that has no activity. A
 * treasure-chest result draws a weighted random reward through the static per-state model and
 * reward caches, while other results hand over the collectables of their last state. Taps in the
 * idle state open an exploration popup and do not start an activity.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.BoatExplorationPopup;
import com.draviria.animaltown.ui.popups.LockedAssetPopup;
import com.draviria.animaltown.ui.popups.MineExplorationPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExplorationActor extends AnimationActor {
	/**
	 * These caches are static and shared by every instance. The model and the reward list are both
	 * keyed by state, so all actors of one asset reuse what was built for that state.
	 */
	public static Map<AssetState, DistributedProbabilityModel> probabilityModels = new HashMap<AssetState, DistributedProbabilityModel>();
	public static Map<AssetState, List<Reward>> rewardsMap = new HashMap<AssetState, List<Reward>>();
	/**
	 * Shared by every instance and used only when the probability model returns a negative index.
	 */
	private static Random random = new Random();
	/**
	 * Stays null until an exploration produces an asset or one is restored from the property, and
	 * the reward logic below does nothing while it is null.
	 */
	public UserAsset explorationUserasset = null;

	public ExplorationActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile,
			boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	/**
	 * Returns false and changes nothing when ExpansionHandler yields no asset. On success the new
	 * asset is added to UserAsset's explored list and its id is saved before the log line.
	 */
	public boolean produceAsset(){
		explorationUserasset = ExpansionHandler.afterExploration(userAsset.getAsset());
		if(explorationUserasset == null)
			return false;
		else
		{
			UserAsset.addExploredAsset(explorationUserasset);
			setExploredAsset();		
			EventLogger.GENERAL.debug("Asset produced after exploring:"
					+ userAsset.getAsset().id + " is "
					+ explorationUserasset.getAsset().id);
			return true;
		}
	}
	
	/**
	 * Restores the explored asset on first use, where a property value of 0 (the default) means
	 * none. When the id is found, setExploredAsset writes the same id again and sends another
	 * server update. An unknown id leaves the field null, so the lookup runs again on the next
	 * call.
	 */
	public UserAsset getExploredUserAsset(){
		if(explorationUserasset == null){
			Long exploredAssetId = userAsset.getLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, Long.valueOf(0L));
			if(exploredAssetId.longValue() != 0L){
				explorationUserasset = UserAsset.getExploredUserAsset(exploredAssetId);
				if(explorationUserasset != null)
				  setExploredAsset();
			}
		}
		return explorationUserasset;
	}
	
	/**
	 * Requires explorationUserasset to be non-null.
	 */
	private void setExploredAsset(){
		userAsset.setLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, explorationUserasset.id);
		updatePropertiesonServer();
	}
	
	/**
	 * Clears the property to 0 and syncs it, deletes the asset on the server, drops it from the
	 * local list, and then nulls the field so later calls do nothing. Last, it empties any callout
	 * left for the asset.
	 */
	public void removeExploredAsset(){
		if(explorationUserasset != null){
			userAsset.setLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, 0L);
			updatePropertiesonServer();
			ServerApi.takeAction(ServerAction.DELETE, explorationUserasset, null, true, null);
			UserAsset.removeExploredAsset(explorationUserasset);
			explorationUserasset = null;
			if(activityStatus != null && activityStatus.calloutContainer != null){
				activityStatus.calloutContainer.clear();
			}
		}
	}
	
	/**
	 * Returns one AssetStateReward built from the drawn resource and its quantity. The list is
	 * empty when there is no explored asset, when that asset is not a treasure chest, or when the
	 * drawn item is not a RESOURCE, so a drawn collectable yields nothing here.
	 */
	@Override
	public Collection<AssetStateReward> getRewards(AssetState assetState,
			int level) {
		List<AssetStateReward> returnReward = new ArrayList<AssetStateReward>();
		if (explorationUserasset != null) {
			if (explorationUserasset.getAsset().isTreasureChestActor()) {
				initializeProbabilityModel(assetState, level);
				getNextReward(assetState);
				Reward nextReward = getNextReward(assetState);
				if (nextReward.item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
					DbResource rewardResource = AssetHelper.getDbResource(nextReward.item.getId());
					returnReward.add(new AssetStateReward(10000, assetState, rewardResource, nextReward.quantity.intValue()));
				}
			}
		}
		return returnReward;
	}

	
	/**
	 * Pairs a reward item, either a DbResource or a Collectable, with its quantity so both kinds
	 * share one indexed list.
	 */
	private class Reward{
		IGameItem item;
		Integer quantity;
		public Reward(IGameItem _item, int _quantity){
			this.item = _item;
			this.quantity = _quantity;
		}
		
	}

	/**
	 * Needs initializeProbabilityModel to have run for aState and at least one reward cached for
	 * it. The model's index selects from the matching rewards list, and a negative index falls
	 * back to a uniform pick: with 3 rewards, random.nextInt(3) gives 0, 1 or 2.
	 */
	private Reward getNextReward(AssetState aState){
		DistributedProbabilityModel model = probabilityModels.get(aState);
		List<Reward> rewards = rewardsMap.get(aState);
		int index = model.getNextIndex();
		if(index < 0){
			index = random.nextInt(rewards.size());
		}
		return rewards.get(index);
	}
	
	
	
	/**
	 * Builds only on the first call for a state. Rewards use the user asset's level, not the level
	 * argument.
	 */
	private void initializeProbabilityModel(AssetState assetState, int level) {
		if (!probabilityModels.containsKey(assetState)){
			List<AssetStateReward> rewards = assetState.getAllRewards(userAsset.getLevel());
			List<AssetStateRewardCollectable> rewardCollectables = assetState.getRewardCollectables(userAsset.getLevel());
			List<Float> rewardProbabilities = new ArrayList<Float>();
			List<Reward> stateRewards = new ArrayList<ExplorationActor.Reward>();
		
			// Resources are added first and collectables after them, so index i names the same
			// entry in the model and in stateRewards. For example, 2 resources and 1 collectable
			// put the resources at 0 and 1 and the collectable at 2.
			for(AssetStateReward reward: rewards){
				rewardProbabilities.add(Float.valueOf(reward.probability));
				stateRewards.add(new Reward(reward.getDbResource(), reward.quantity));
			}
			for(AssetStateRewardCollectable rewardCollectable: rewardCollectables){
				rewardProbabilities.add(Float.valueOf(rewardCollectable.getProbability()));
				stateRewards.add(new Reward((Collectable)rewardCollectable.getReward(), rewardCollectable.quantity));
			}
			probabilityModels.put(assetState, new DistributedProbabilityModel(rewardProbabilities, true));	
			rewardsMap.put(assetState, stateRewards);
		}
	}

	/**
	 * Applies to harvest activities on an explored site. A non-treasure result returns its last
	 * state's collectables at level 1, while a treasure chest starts a random mini game for this
	 * site's asset id and then falls through to the parent's rewards.
	 */
	@Override
	public List<AssetStateRewardCollectable> getCollectableRewards(
			AssetState assetState, int level) {
		if ((assetState.getActivity().isHarvest()) && (explorationUserasset != null)) {
			if (!explorationUserasset.getAsset().isTreasureChestActor())
				return explorationUserasset.getAsset().getLastState().getRewardCollectables(1);
			else
				MiniGameManager.showRandomMiniGame(userAsset.getAsset().id);
		}
		return super.getCollectableRewards(assetState, level);
	}
	
	/**
	 * Only the previous state is checked: leaving a state with no activity discards the explored
	 * asset.
	 */
	@Override
	public void transistiontoNewState(AssetState prevState,
			AssetState currentState) {
		userAsset.getAsset();
		if (prevState.getActivity() == null) {
			removeExploredAsset();
		} 
	}

	/**
	 * An idle site opens the boat or mine popup, chosen by whether the asset id contains the
	 * configured boat or mine marker, and a locked site opens the locked popup. Both cases return
	 * false so no activity starts, and an idle asset that matches neither marker still returns
	 * false with no popup.
	 */
	@Override
	protected boolean allPreConditionsCompleted() {
		if (isReadyState()) {
			Asset asset = userAsset.getAsset();
			if (asset != null && asset.id.contains(Config.EXPLORATION_RIVER_BOAT))
				PopupGroup.addPopUp(new BoatExplorationPopup(this));
			else if (asset != null && asset.id.contains(Config.EXPLORATION_MINE))
				MineExplorationPopup.getPopup(this);
			return false;

		} else if (isLockState()) {
			PopupGroup.addPopUp(new LockedAssetPopup(this));
			return false;
		} else {
			return super.allPreConditionsCompleted();
		}
	}

	private boolean isReadyState() {
		return userAsset.getState().state.equals("idle");
	}

	private boolean isLockState() {
		return userAsset.getState().state.equals("lock");
	}
	
	@Override
    protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
        //When state is lock and no callout is present then we should not show callout.
        String stateID = userAsset.getState().state;
	    // Draws the callout when the activity duration is over 1 or the state is explore, ready1
	    // or idle.
	    if (getActivityDuration() > 1 || stateID.equals("explore") || stateID.equals("ready1") || stateID.equals("idle")) {
	        super.drawActivityStatus(batch, parentAlpha);
	    }
	}


	
	/**
	 * After the parent builds the animations, loads the texture for the current state's image at
	 * this level and touches the next state's tiled asset.
	 */
	@Override
	public void initializeStateAnimations() {
		super.initializeStateAnimations();
		AssetState assetState = userAsset.getState();
		int level = getLevel();
		TextureAssetImage animationImage = stateAnimations.get(level).get(assetState);
		if (animationImage != null) {
			animationImage.getAsset().load();
			TiledAsset nextAsset = assetState.getNextAssetState().getTiledAsset(level);
			nextAsset.isLoaded();
		}
	}
	
	public UserAsset getExplorationUserasset() {
		return explorationUserasset;
	}
	
	/**
	 * Taps are ignored in edit mode.
	 */
	@Override
	public void tap(int count) {
		if(!KiwiGame.gameStage.editMode)
			super.tap(count);
	}
	
	/**
	 * Takes focus only when standing on a LAND tile.
	 */
	@Override
	public void focus() {
		if(getTileType() == TileActor.TileType.LAND)
			super.focus();
	}
}
