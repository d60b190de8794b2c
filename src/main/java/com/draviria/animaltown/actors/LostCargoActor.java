/*
 * Runs cargo actors that float on river tiles. The user pays resources (one of them AXE) to break
 * a cargo, then harvests it for one random reward. generate places new cargos on free RIVER1 tiles
 * until GameParameter.LostCargoSize are listed in UserAssetRenderer.lostCargoAssetList, tells the
 * server about each one, and stores the count in user preferences. A harvest draws the reward from
 * a per-asset probability model, removes the cargo from that list, shows a reward popup and lowers
 * the stored count. check reads the count to decide whether more cargos may be generated. Taps
 * keep only one cargo selected at a time.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.LostCargoRewardPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LostCargoActor extends AnimationActorwithoutStatus {
	/**
	 * The only cargo marked user-active. tap clears the previous one when another is tapped.
	 */
	public static LostCargoActor lastSelectedActor;
	public static Map<Asset, DistributedProbabilityModel> probabilityModels = new HashMap<Asset, DistributedProbabilityModel>();
	public static Map<AssetState, List<Reward>> rewardsMap = new HashMap<AssetState, List<Reward>>();
	private static Random random = new Random();
	/**
	 * generate overwrites this with the number of cargos still to place.
	 */
	public static int LostCargoSize = 5;
	public static int presentCargos = 0;
	/**
	 * Built once when the class initialises, from the location current at that moment, so the
	 * stored count is kept per location.
	 */
	public static String LOST_CARGO_COUNT_PREFERENCE_KEY = "user_" + Config.CURRENT_LOCATION.getName() + "_lost_cargo";
	private List<AssetStateCost> assetStateCost = null;
	/**
	 * Stays 3 until getstateCostAxe finds an AXE cost.
	 */
	public int callOutAxeCost = 3;
	public boolean isUserActive = false;

	public LostCargoActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		initializeProbabilityModel();
	}

	@Override
	protected boolean allPreConditionsCompleted() {
		// Handles a break activity itself when the cargo is idle and can transition; every other
		// case goes to the superclass.
		if (canTransition && !isTransitioning && (userAsset.getNextActivity().isBreak())) {
			assetStateCost = AssetHelper.getAssetStateCostFC(userAsset.getState(), 0);
			int quantity_required = 0;
			Map<IGameItem, Integer> assetStateCostMap = getStateCost(userAsset.getState(), 0);
			int indicator_flag = 0;
			DbResource resource_type = null;
			// Stops at the first cost the user cannot cover and keeps that resource and quantity
			// for the jam popup.
			for (AssetStateCost asc : assetStateCost) {
				quantity_required = asc.quantity;

				resource_type = asc.getDbResourceType();
				int quantity_available = User.getResourceCount(resource_type.getResource());

				if (quantity_available >= quantity_required) {
					resource_type.getResource();
				} else {
					indicator_flag = 1;
					break;
				}
			}
			if (indicator_flag == 0) {

				// Builds negative deltas for resource items only. For example, a cost of 2 AXE
				// becomes AXE -2.
				final Set<IGameItem> itemsRequired = assetStateCostMap.keySet();

				final Map<com.draviria.animaltown.db.DbResource.Resource, Integer> stateTransitionCost = User.getNewResourceDifferenceMap();
				for (IGameItem item : itemsRequired) {
					final int itemRequiredCount = assetStateCostMap.get(item);
					if (item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
						stateTransitionCost.put(((DbResource) item).getResource(), -itemRequiredCount);
					}
				}
				// Resources are deducted only if the transition actually started.
				if (checkPreConditionsAndStartStateTransition(false)) {
					User.updateResourceCount(stateTransitionCost);

				}

			} else {
				JamPopup.show(userAsset.getAsset(), resource_type.getResource(), quantity_required, JamPopup.JamPopupSource.LOST_CARGO, "", "");
			}

		} else {
			return super.allPreConditionsCompleted();
		}

		// The break path returns false whether or not the transition started.
		return false;
	}

	private class Reward {
		IGameItem item;
		Integer quantity;

		public Reward(IGameItem _item, int _quantity) {
			item = _item;
			quantity = _quantity;
		}
	}

	private void initializeProbabilityModel() {
		if (!probabilityModels.containsKey(userAsset.getAsset())) {
			// Rewards come from the HARVEST state, and rewardsMap is keyed by that state.
			AssetState harvestState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.HARVEST);
			List<AssetStateReward> rewards = harvestState.getAllRewards(userAsset.getLevel());
			List<AssetStateRewardCollectable> rewardCollectables = harvestState.getRewardCollectables(userAsset.getLevel());

			List<Float> rewardProbabilities = new ArrayList<Float>();
			List<Reward> stateRewards = new ArrayList<Reward>();

			Iterator it = rewards.iterator();
			while (it.hasNext()) {
				AssetStateReward reward = (AssetStateReward) it.next();
				rewardProbabilities.add(reward.probability);
				stateRewards.add(new Reward(reward.getDbResource(), reward.quantity));
			}

			it = rewardCollectables.iterator();
			while (it.hasNext()) {
				AssetStateRewardCollectable rewardCollectable = (AssetStateRewardCollectable) it.next();
				rewardProbabilities.add(rewardCollectable.getProbability());
				stateRewards.add(new Reward((Collectable) rewardCollectable.getReward(), rewardCollectable.quantity));
			}
			probabilityModels.put(userAsset.getAsset(), new DistributedProbabilityModel(rewardProbabilities, true));
			rewardsMap.put(harvestState, stateRewards);
		}
	}

	@Override
	public Map<IGameItem, Integer> getAllStateRewards(AssetState aState, int level) {

		final Map<IGameItem, Integer> map;

		// A harvest draws one reward and redraws over collectables the user already holds maxCount
		// of. It then removes the cargo from the live list and shows the reward popup at the
		// cargo's position.
		if (aState.getActivity().isHarvest()) {
			map = new HashMap<IGameItem, Integer>();
			Reward nextReward = getNextReward(aState);

			while (nextReward.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) && User.getCollectableCount(nextReward.item.getId()) >= ((Collectable) nextReward.item).maxCount) {
				nextReward = getNextReward(aState);
			}
			map.put(nextReward.item, nextReward.quantity);
			if (UserAssetRenderer.lostCargoAssetList.size() > 0) {
				UserAssetRenderer.lostCargoAssetList.remove(userAsset);

			}
			PopupGroup.addPopUp(new LostCargoRewardPopUp(nextReward.item, nextReward.quantity, WidgetId.LOST_CARGO_REWARD_POPUP, userAsset.x, userAsset.y));

			// Lowers the stored count by one, e.g. "3" becomes "2". When nothing is stored yet,
			// "0" is written.
			String s = User.getUserPreferences().getString(LOST_CARGO_COUNT_PREFERENCE_KEY);
			int curr_key_value = 0;
			if (s != null) {

				curr_key_value = Integer.parseInt(s) - 1;

			}
			User.getUserPreferences().put(LOST_CARGO_COUNT_PREFERENCE_KEY, Integer.toString(curr_key_value));
		} else {
			map = super.getAllStateRewards(aState, level);
		}

		return map;
	}

	private Reward getNextReward(AssetState aState) {
		DistributedProbabilityModel model = probabilityModels.get(userAsset.getAsset());
		List<Reward> stateRewards = rewardsMap.get(aState);
		// A negative index from the model falls back to a uniform random pick.
		int index = model.getNextIndex();
		if (index < 0)
			index = random.nextInt(stateRewards.size());
		return stateRewards.get(index);
	}
	public static void disposeOnFinish(){
		probabilityModels.clear();
		rewardsMap.clear();
	}


	@Override
	public Map<IGameItem, Integer> getStateCost(AssetState aState, int level) {
		// Costs are always read from the current state at level 0, not from aState. The map is
		// filled only when aState's activity is BREAK; otherwise it is empty.
		Map<IGameItem, Integer> asc_map = new HashMap<IGameItem, Integer>();
		final List<AssetStateCost> assetStateCost = AssetHelper.getAssetStateCostFC(userAsset.getState(), 0);
		if (aState.getActivity().id.equals(Config.ActivityName.BREAK.getName())) {
			for (AssetStateCost asc : assetStateCost) {
				asc_map.putAll(asc.getRequiredGameItems());
			}

		}
		return asc_map;
	}

	public int getstateCostAxe() { //to show the number of axe needed to break the given lost cargo 
		AssetHelper.getActivity(Config.DEFAULT_CARGO_ACTIVITY);
		AssetState breakAssetStateLevel = AssetHelper.getAssetState(userAsset.getAsset().id, Config.ActivityName.BREAK.getName());

		// Scans the break state's costs at level 0. The last AXE entry wins, and with no AXE entry
		// the previous value stays.
		for (AssetStateCost asc : AssetHelper.getAssetStateCostFC(breakAssetStateLevel, 0)) {
			int quantity_required = asc.quantity;

			DbResource.Resource resource_type = asc.getDbResourceType().getResource();

			if (resource_type.equals(DbResource.Resource.AXE)) {
				callOutAxeCost = quantity_required;
			}

		}
		return callOutAxeCost;

	}
	/**
	 * True when unused assets exist and either no count is stored or the stored count is below 1.
	 * For example, "0" with 2 unused gives true, and "2" gives false.
	 */
	public static boolean check(int num_unusedLostCargoAssets) {
		boolean flag = false;
		if (User.getUserPreferences().getString(LostCargoActor.LOST_CARGO_COUNT_PREFERENCE_KEY) != null) {
			if ((Integer.parseInt(User.getUserPreferences().getString(LostCargoActor.LOST_CARGO_COUNT_PREFERENCE_KEY)) < 1) && (num_unusedLostCargoAssets > 0)) {
				return true;
			}
		} else {
			if (num_unusedLostCargoAssets > 0) return true;
		}

		return flag;
	}

	public static List<Asset> unusedLostCargoAssets(List<Asset> lostCargoAssets) { //  returns the unused LostCargo Assets
		List<UserAsset> userAsset = new ArrayList<UserAsset>(UserAssetRenderer.lostCargoAssetList);
		List<Asset> remainingLostCargoAsset = new ArrayList<Asset>();
		List<Asset> asset = new ArrayList<Asset>();

		// Uses the assets of the cargos already listed and removes them from the candidates by
		// equals.
		for (UserAsset assetuser : userAsset) {
			asset.add(assetuser.getAsset());
		}
		for (Asset ast : lostCargoAssets) {
			if (!asset.contains(ast)) {
				remainingLostCargoAsset.add(ast);
			}
		}
		return remainingLostCargoAsset;
	}

	public static boolean generate() {
		// Only assets supported at the current location can be placed.
		ArrayList<Asset> allLostCargoAssets = new ArrayList<Asset>(AssetCategory.getAllAssets(Config.AssetCategoryName.LOSTCARGOS));
		List<Asset> LostCargoAssets = new ArrayList<Asset>();
		List<Asset> unusedLostCargoAssets = new ArrayList<Asset>();

		for (Asset asset : allLostCargoAssets) {
			if (Config.CURRENT_LOCATION.isSupported(asset)) {
				LostCargoAssets.add(asset);
			}
		}
		if (!LostCargoAssets.isEmpty()) {
			// Number of free slots, e.g. 5 allowed with 2 listed gives 3 attempts. A negative
			// result skips the loop.
			LostCargoSize = GameParameter.LostCargoSize - UserAssetRenderer.lostCargoAssetList.size();
			for (int i = 0; i < LostCargoSize; i++) {
				// Picks uniformly among the supported assets, so repeats are possible.
				final Asset ast = getRandomLostCargoActor(new ArrayList<Asset>(LostCargoAssets));
				TileActor freeTile = TileActor.getRandomFreeTile(TileActor.TileType.RIVER1);
				// An attempt with no free river tile places nothing, so fewer cargos than
				// LostCargoSize may appear.
				if (freeTile != null) {
					LostCargoActor actor = ast.place(freeTile, LostCargoActor.class);
					actor.callOutAxeCost = actor.getstateCostAxe();
					if ((actor.userAsset != null) && (actor.getBasePrimaryTile() != null)) {
						actor.userAsset.x = actor.getBasePrimaryTile().isoX;
						actor.userAsset.y = actor.getBasePrimaryTile().isoY;
					}

					UserAssetRenderer.lostCargoAssetList.add(actor.userAsset);
					// Builds the probability model for this asset before the cargo is used.
					actor.initializeStateTransitions();
					ServerApi.takeAction(ServerAction.ADD, actor, null, true, null);
					// Stores the number of cargos now listed. For example, placing 3 cargos in
					// a row into an empty list stores "3".
					User.getUserPreferences().put(LOST_CARGO_COUNT_PREFERENCE_KEY, Integer.toString(UserAssetRenderer.lostCargoAssetList.size()));

				}

			}
		}

		return true;
	}

	protected static Asset getRandomLostCargoActor(ArrayList<Asset> allLostCargoAssets) {

		// Math.random() is in [0,1), so truncation gives 0 to size-1. The list must be non-empty,
		// which generate ensures with its isEmpty check.
		int randIndex = (int) (Math.random() * allLostCargoAssets.size());
		Asset breakDownOfCargoAsset = allLostCargoAssets.get(randIndex);

		return breakDownOfCargoAsset;

	}

	/**
	 * Makes up to 20 attempts to find a free tile with isoY above -9 and isoX in the visible
	 * range. The given tile is checked first, and later attempts draw RIVER tiles. Returns null on
	 * a null input or when all attempts fail.
	 */
	private static TileActor checkAndGetUncoveredTile(TileActor freetile) {
		TileActor uncoverTile = null;

		if (freetile != null) {
			// check for coordinates and accordingly pick random tile and check and return
			int minVisibleYValue = -10 + 1;
			int minVisibleXValue = -2 - Config.BASETILE_ISO_SIZE;
			int maxVisibleXValue = Config.MAP_END_X - Config.BASETILE_ISO_SIZE - 1;
			int maxAttempt = 20; // cannot try for never ending
			for (int numAttempt = 0; numAttempt < maxAttempt; numAttempt++) {
				if ((freetile.isoY > minVisibleYValue) && freetile.isoX >= minVisibleXValue && freetile.isoX < maxVisibleXValue) {
					uncoverTile = freetile;
					break;
				}
				freetile = TileActor.getRandomFreeTile(TileActor.TileType.RIVER);
			}
		}
		return uncoverTile;
	}

	@Override
	protected void showNextActivityCallout() {
		// The count on the callout is shown only during a break activity.
		if (userAsset.getState().getActivity().isBreak()) {
			activityStatus.setCountVisibility(true);
		} else {
			activityStatus.setCountVisibility(false);
		}
		super.showNextActivityCallout();
	}

	@Override
	public void tap(int count) {
		// Selecting a different cargo hides the previous cargo's status and marks it inactive.
		if (lastSelectedActor != null) {
			if (this != lastSelectedActor) {
				lastSelectedActor.deactivateActivityStatus();
				lastSelectedActor.isUserActive = false;
			}
		}
		lastSelectedActor = this;
		isUserActive = true;
		// A cargo past its first state with no status yet only shows its status on this tap.
		// Otherwise the tap passes to the superclass.
		if (null == activityStatus && (userAsset.getAsset().getFirstState() != userAsset.getState())) {
			activateActivityStatus();
		} else {
			super.tap(count);
		}

	}

	@Override
	protected boolean toShowActivityStatus() {
		// Status appears only while the cargo is selected, transitioning or in its last state.
		if (isUserActive || isTransitioning || userAsset.getState().isLastState()) {
			return super.toShowActivityStatus();
		}
		return false;
	}

}
