/*
 * Golden-seed crop whose harvest gives one random reward instead of the full reward set. The first
 * time an asset's state transitions are set up, the harvest state's resource and collectable
 * rewards for the current level are read into two static caches: a probability model keyed by
 * asset, and a reward list keyed by the harvest state. Each harvest then draws an index from the
 * model, redraws while the reward is a collectable the user already holds at its maximum, and
 * queues a popup showing the result. disposeOnFinish empties both caches.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GoldenSeedRewardPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GoldenSeedActor extends AnimationActor {
    /**
     * Built only once per asset, using the level at that moment; later actors for the same asset
     * reuse it, whatever their level.
     */
    public static Map<Asset, DistributedProbabilityModel> probabilityModels = new HashMap<Asset, DistributedProbabilityModel>();
    /**
     * The list index matches the model's probability index: resource rewards first, then
     * collectables, in the same order the probabilities were added.
     */
    public static Map<AssetState, List<Reward>> rewardsMap = new HashMap<AssetState, List<Reward>>();
    private static Random random = new Random();

    public static String GOLDEN_SEED_ASSET_PREFIX = "wt_golden_seed";
    public static String GAMEPARAM_GOLDEN_SEED_ASSETS_PREFIX = "golden_seed_sale_assets_bundle";

    public GoldenSeedActor(String id, TiledAsset asset, TiledAsset fallbackAsset, UserAsset aUserAsset, TileActor baseTile, boolean isFlipped) {
	super(id, asset, fallbackAsset, aUserAsset, baseTile, isFlipped);
    }

    @Override
    public void initializeStateTransitions() {
	super.initializeStateTransitions();
	initializeProbabilityModel();
    }

    private void initializeProbabilityModel() {
	if (!probabilityModels.containsKey(userAsset.getAsset())) {
	    AssetState harvestState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.HARVEST);
	    List<AssetStateReward> rewards = harvestState.getAllRewards(userAsset.getLevel());
	    List<AssetStateRewardCollectable> rewardCollectables = harvestState.getRewardCollectables(userAsset.getLevel());
	    List<Float> probabilities = new ArrayList<Float>();
	    List<Reward> tempRewards = new ArrayList<Reward>();
	    // Each probability is added beside its reward so that a drawn index points at the matching
	    // Reward.
	    for (AssetStateReward reward : rewards) {
		probabilities.add(reward.probability);
		tempRewards.add(new Reward(reward.getDbResource(), reward.quantity));
	    }
	    for (AssetStateRewardCollectable rewardCollectable : rewardCollectables) {
		probabilities.add(rewardCollectable.getProbability());
		tempRewards.add(new Reward((Collectable) rewardCollectable.getReward(), rewardCollectable.quantity));
	    }
	    probabilityModels.put(userAsset.getAsset(), new DistributedProbabilityModel(probabilities, true));
	    rewardsMap.put(harvestState, tempRewards);
	}
    }

    @Override
    public Map<IGameItem, Integer> getAllStateRewards(AssetState aState, int level) {
	Map<IGameItem, Integer> allStateRewards;
	if (aState.getActivity().isHarvest()) {
	    allStateRewards = new HashMap<IGameItem, Integer>();
	    // aState must be the same harvest state object that was used as the key when the cache was
	    // filled, or the lookup in getNextReward finds no list.
	    Reward reward = getNextReward(aState);
	    // Re-roll while the drawn collectable is already at its maximum count
	    while (reward.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) && User.getCollectableCount(reward.item.getId()) >= ((Collectable) reward.item).maxCount) {
		reward = getNextReward(aState);
	    }
	    allStateRewards.put(reward.item, reward.quantity);
	    // The popup is queued on every harvest draw, so calling this method has a visible side
	    // effect beyond returning the map.
	    PopupGroup.addPopUp(new GoldenSeedRewardPopup(reward.item, reward.quantity, WidgetId.GOLDEN_SEED_REWARD_POPUP));
	} else {
	    allStateRewards = super.getAllStateRewards(aState, level);
	}
	return allStateRewards;
    }

    private Reward getNextReward(AssetState aState) {
	DistributedProbabilityModel distributedProbabilityModel = probabilityModels.get(userAsset.getAsset());
	List<Reward> rewardList = rewardsMap.get(aState);
	int selectedIndex = distributedProbabilityModel.getNextIndex();
	// A negative index from the model falls back to a uniform pick over all rewards.
	if (selectedIndex < 0)
	    selectedIndex = random.nextInt(rewardList.size());
	return rewardList.get(selectedIndex);
    }

    /**
     * After clearing, the next actor's initializeStateTransitions rebuilds both caches from the
     * database state.
     */
    public static void disposeOnFinish() {
	probabilityModels.clear();
	rewardsMap.clear();
    }

    /**
     * One drawn reward: the game item and how many of it to grant.
     */
    private class Reward {
	IGameItem item;
	Integer quantity;

	public Reward(IGameItem item, int quantity) {
	    this.item = item;
	    this.quantity = quantity;
	}
    }
}
