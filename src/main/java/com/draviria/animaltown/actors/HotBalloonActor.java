/*
 * Implements a sink actor that floats on screen while a helper works on it and hands out one
 * random reward when it reaches its last state. A tap outside edit mode starts state transitions
 * and, once per asset, builds a probability model and a matching reward list in static maps that
 * all balloons share until disposeOnFinish clears them. helperReached starts the motion, act adds
 * the movement each frame, and draw reverses it halfway. afterStateTransition and
 * cancelStateTransition stop the motion. Each draw also tries to start the regeneration state
 * while the balloon is idle and not upgradable.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HotBalloonActor extends SinkActor {
	public static final String HOT_BALLOON_FEATURE_GAME_EVENT = "hot_balloon_active";
	/**
	 * Keyed by asset, so every balloon of the same asset shares one model.
	 * initializeProbabilityModel fills it once, and disposeOnFinish empties it.
	 */
	public static Map<Asset, DistributedProbabilityModel> probabilityModels = new HashMap<Asset, DistributedProbabilityModel>();
	/**
	 * Keyed by the asset's last state. Each list is in the same order as the probabilities given
	 * to the model, so an index from the model picks the matching Reward.
	 */
	public static Map<AssetState, List<Reward>> rewardsMap = new HashMap<AssetState, List<Reward>>();
	private static Random random = new Random();

	/**
	 * Horizontal drift chosen in helperReached. draw negates it when the balloon turns back.
	 */
	int randVal;

	public HotBalloonActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
		showAlways = true;
	}
	@Override
	protected Map<Resource, Integer> getResourceCostMap(int multiplier) {
		Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();

		for (Resource res : resourceCostMap.keySet()) {
			resourcesDifference.put(res, costCnt * multiplier);
		}
		return resourcesDifference;
	}

	@Override
	public boolean checkAndShowJamPopUp() {

		// Stops at the first resource the user holds fewer than costCnt of, shows the jam popup
		// for that resource and reports failure.
		for (Resource res : resourceCostMap.keySet()) {
			if (User.getResourceCount(res) < costCnt) {
				JamPopup.show(userAsset.getAsset(), res, costCnt, JamPopup.JamPopupSource.RESOURCE_SINK, "", "");
				return false;

			}

		}
		return true;
	}
	
	@Override
	boolean shouldThrowRewards(){
		// Rewards are thrown only when every value in resourceCostMap is at most
		// getSinkExpansionIndex(). For example, values 2 and 3 with index 2 give false.
		for (Resource res : resourceCostMap.keySet()) {
			if (resourceCostMap.get(res) > getSinkExpansionIndex()) {
				return false;

			}

		}
		return true;
	}

	@Override
	public void tap(int count) {
		// Taps do nothing in edit mode.
		if (!KiwiGame.gameStage.editMode) {
			initializeStateTransitions();
		}
	}

	public void removeActivityStatus(){
		if(activityStatus != null){
			activityStatus.visible = false;
		}
	}
	@Override
	public void placeActivityStatus(){
		// activate and attach run on every call, but the status is visible only while a transition
		// is running.
		if(activityStatus != null){
			activityStatus.activate();
			activityStatus.attach(this);
			if(isTransitioning)
				activityStatus.visible = true;
			else
				activityStatus.visible = false;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		// The balloon rises at speedY. Once moveY passes half the rise over the activity duration
		// (speedY times duration over 2, e.g. 40 times 10 over 2 gives 200), it descends and the
		// drift reverses. The speedY != 0 check keeps a resting balloon from turning.
		if(speedY != 0 && moveY  > ((speedY * userAsset.getState().getActivityDuration())/2.0F) ){
			speedY = -Config.ANIMATION_SPEED_Y;
			speedX = -randVal;
		}
		// In play mode an idle, non-upgradable balloon tries on every frame to start its
		// regeneration state, using that state's cost at the current level.
		if (!KiwiGame.gameStage.editMode && userAsset.getState().state.equalsIgnoreCase("idle")&& ! isUpgradable(false)) {
			AssetState upgradeState = userAsset.getAsset().getRegenerationSartState();
			checkAndStartSpecifiedStateTransition(upgradeState, getStateCost(upgradeState, getLevel()));
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void helperReached(final HelperActor helper, final Map<Resource, Integer> costMap) {
		super.helperReached(helper, costMap);
		// Motion starts only from rest, so a second helper arrival does not re-roll the drift.
		// With ANIMATION_SPEED_Y 10, nextInt(15) minus 5 gives a drift from -5 to 9.
		if(speedY == 0){
			speedY = Config.ANIMATION_SPEED_Y;
			randVal = random.nextInt(Config.ANIMATION_SPEED_Y * 3/2) - Config.ANIMATION_SPEED_Y/2;
			speedX = randVal;
		}
	}

	@Override
	protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<Resource, Integer> costMap, int level) {
		// Clears all motion before the superclass handles the new state, so the balloon settles at
		// its base position.
		speedY = 0;
		moveY = 0;
		speedX = 0;
		moveX = 0;
		super.afterStateTransition(prevState, currentState, costMap, level);
	}

	@Override
	public void cancelStateTransition(Map<Resource, Integer> costMap) {
		super.cancelStateTransition(costMap);
		speedY = 0;
		moveY = 0;
		speedX = 0;
		moveX = 0;
	}

	@Override
	public void act(float delta) {
		// Movement per frame is the speed divided by the current frame rate, not by delta.
		moveY += speedY/Gdx.graphics.getFramesPerSecond();
		moveX += speedX/Gdx.graphics.getFramesPerSecond();
		super.act(delta);
	}

	/**
	 * Item and quantity pair. Its position in a rewardsMap list matches its probability's position
	 * in the model.
	 */
	private class Reward {
		IGameItem item;
		Integer quantity;

		public Reward(IGameItem _item, int _quantity) {
			item = _item;
			quantity = _quantity;
		}
	}

	private void initializeProbabilityModel() {
		// Built only for the first balloon of an asset to get here, using that balloon's level.
		// Later balloons of the same asset reuse it whatever their level.
		if (!probabilityModels.containsKey(userAsset.getAsset())) {
			AssetState harvestState = userAsset.getAsset().getLastState();
			List<AssetStateReward> rewards = harvestState.getAllRewards(userAsset.getLevel());
			List<AssetStateRewardCollectable> rewardCollectables = harvestState.getRewardCollectables(userAsset.getLevel());

			List<Float> rewardProbabilities = new ArrayList<Float>();
			List<Reward> stateRewards = new ArrayList<Reward>();

			// Resource rewards go first, then collectables. Both lists grow together, so index i
			// names the same reward in each.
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

		// Only the last state gets a single drawn reward. Every other state uses the superclass
		// rewards.
		if (aState.isLastState()) {
			map = new HashMap<IGameItem, Integer>();
			Reward nextReward = getNextReward(aState);
			// The null check comes first, so hasAvailableReward never reads a missing list.
			// hasAvailableReward ensures that at least one entry can be given before the redraw
			// loop starts.
			if (nextReward != null && hasAvailableReward(aState)) {
				// Redraws while the pick is a collectable the user already holds maxCount of. For
				// example, a collectable with maxCount 3 held 3 times is skipped.
				while (nextReward.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) && User.getCollectableCount(nextReward.item.getId()) >= ((Collectable) nextReward.item).maxCount) {
					nextReward = getNextReward(aState);
				}
				map.put(nextReward.item, nextReward.quantity);
			}


		} else {
			map = super.getAllStateRewards(aState, level);
		}

		return map;
	}

	/**
	 * True as soon as one entry is a non-collectable or a collectable still below its maxCount.
	 */
	private boolean hasAvailableReward(AssetState aState) {
		for (Reward r : rewardsMap.get(aState)) {
			if (!r.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) || User.getCollectableCount(r.item.getId()) < ((Collectable) r.item).maxCount) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the state has no reward list or an empty one. A negative index from the
	 * model falls back to a uniform random pick.
	 */
	private Reward getNextReward(AssetState aState) {
		DistributedProbabilityModel model = probabilityModels.get(userAsset.getAsset());
		List<Reward> stateRewards = rewardsMap.get(aState);
		Reward reward = null;
		if (stateRewards != null && stateRewards.size() > 0) {
			int index = model.getNextIndex();
			if (index < 0){
				index =  random.nextInt(stateRewards.size());
			}
			reward = stateRewards.get(index);
		}
		return reward;
	}
	public static void disposeOnFinish(){
		probabilityModels.clear();
		rewardsMap.clear();
	}

	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		initializeProbabilityModel();
	}


}
