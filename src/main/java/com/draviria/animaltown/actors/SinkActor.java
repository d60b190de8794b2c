/*
 * Turns a placed asset into a "sink" that a helper works on for a resource cost and that can pay
 * out rewards, with its cost, reward and state parameters kept per quest task.
 * initializeSinkParams builds a default entry keyed by a null task from the asset's costs, and
 * populateSinkParams queues further quest-task entries. The first queued task, or the null default
 * when none is queued, decides the active cost map and the states at which costs are charged and
 * rewards paid. checkPreConditionsAndStartStateTransition asks for the cost first. helperReached
 * passes the negated cost on, cancelStateTransition passes it back, and afterStateTransition pays
 * rewards, dequeues the finished task and rebuilds the cost map.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.EveryonebusyPopup;
import com.draviria.animaltown.ui.popups.ExploreSinkerPopUp;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SinkActor extends AnimationActor {
	/**
	 * Stores sink parameters for various quest task cases. for eg., "axe:1" 
	 */
	protected Map<SinkParamsWithQuestTask, Map<QuestTask, String>> sinkParamsExtraMap = new HashMap<SinkParamsWithQuestTask, Map<QuestTask, String>>();	
	/**
	 * Resource cost of the active task, rebuilt by populateCostMaps; only entries with a positive
	 * count are kept.
	 */
	protected Map<DbResource.Resource, Integer> resourceCostMap = new HashMap<DbResource.Resource, Integer>();
	/**
	 * Cleared together with resourceCostMap whenever the cost maps are reset.
	 */
	protected Map<String, Integer> collectableCostMap = new HashMap<String, Integer>();
	
	/**
	 * Preference key for a counter stored per user, so every sink actor reads and writes the same
	 * value.
	 */
	private static final String SINK_EXPANSION_INDEX = "sinkExpansionCount";

	/**
	 * When the preference is missing it stores 0 first, so later reads find a value, and returns
	 * 0; a stored value that is not a number makes Integer.parseInt throw.
	 */
	protected static int getSinkExpansionIndex () {
		String sinkExpansionIndex = User.getPreference(SINK_EXPANSION_INDEX);
		int index = 0;
		if (sinkExpansionIndex == null) {
			setSinkExpansionIndex(index);
		} else {
			index = Integer.parseInt(sinkExpansionIndex);
		}
		return index;
	}
	
	protected static void setSinkExpansionIndex (int expansionIndex) {
		User.setPreference(SINK_EXPANSION_INDEX, expansionIndex);
	}
	
	public SinkActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
		
	}
	@Override
	public void afterPlace(UserAsset userAsset) {
		super.afterPlace(userAsset);
		initializeSinkParams();
	}
	
	/**
	 * Resets the cost maps and registers the default parameters under a null quest task, taking
	 * the sink state from the asset state of the configured default sink activity.
	 */
	public void initializeSinkParams(){
		clear();
		
		Activity sinkActivity = AssetHelper.getActivity(Config.DEFAULT_SINK_ACTIVITY);
		
		String sinkState = AssetHelper.getAssetState(userAsset.getAsset().id, sinkActivity.id).state;
		
		List<AssetCost> aCosts = userAsset.getAsset().getCosts();
		// Each cost is prepended as "name:qty|", so the last cost comes first; costs of wood 5
		// then stone 2 give "stone:2|wood:5|".
		String cost ="";
		if(aCosts!=null){
			for(AssetCost aCost : aCosts){
				cost = aCost.getResource().getAbsoluteName() +":"+aCost.quantity +"|"+cost;
			}
		}
		// An asset without costs falls back to a cost of one axe.
		if(cost.equals("")){
			cost = "axe:1";
		}
		// Hot balloons always use "axe:1@1"; populateCostMaps reads the part after "@" into
		// costCnt.
		if(this instanceof HotBalloonActor) {
			cost = "axe:1@1";
		}
		// Default entries carry empty reward strings.
		String rewards ="" ;
		String reward = "" ;
		populateSinkParams(sinkState, cost, rewards, reward, null);
	}
	/**
	 * Stores the four parameters under the given task (null for the default entry), overwriting
	 * any earlier entry for that task, and appends a non-null task to the queue even if it is
	 * already queued. The cost map is then rebuilt from whichever task is first in the queue, so a
	 * newly added task only changes it when it is at the front.
	 */
	public void populateSinkParams(String sinkState, String cost, String rewards, String rewardState, QuestTask questTask) {
		clearOtherThanSinkParam();
		Map<QuestTask, String> questTaskCost = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_COST);
		Map<QuestTask, String> questTaskReward = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_REWARDS);
		Map<QuestTask, String> questTaskRewardState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.REWARD_STATE);
		Map<QuestTask, String> questTaskSinkState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_STATE);
		// The inner maps are created on first use, so lookups after the first call always find all
		// four.
		if(questTaskCost == null) {
			questTaskCost = new HashMap<QuestTask, String>();
			sinkParamsExtraMap.put(SinkParamsWithQuestTask.SINK_COST, questTaskCost);
		}

		if(questTaskReward == null) {
			questTaskReward = new HashMap<QuestTask, String>();
			sinkParamsExtraMap.put(SinkParamsWithQuestTask.SINK_REWARDS, questTaskReward);
		}

		if(questTaskRewardState == null) {
			questTaskRewardState = new HashMap<QuestTask, String>();
			sinkParamsExtraMap.put(SinkParamsWithQuestTask.REWARD_STATE, questTaskRewardState);
		}

		if(questTaskSinkState == null) {
			questTaskSinkState = new HashMap<QuestTask, String>();
			sinkParamsExtraMap.put(SinkParamsWithQuestTask.SINK_STATE, questTaskSinkState);
		}

		questTaskCost.put(questTask, cost);
		questTaskReward.put(questTask, rewards);
		questTaskRewardState.put(questTask, rewardState);
		questTaskSinkState.put(questTask, sinkState);

		// The list starts null and is created on first use; the null default task is never queued.
		if(questTaskList==null)
			questTaskList = new ArrayList<QuestTask>();
		if(questTask!=null)
			questTaskList.add(questTask);
		
		populateCostMaps();
	}

	/**
	 * Number after "@" in the last cost entry that had one; it keeps its earlier value when a
	 * later entry has no "@".
	 */
	int costCnt;
	/**
	 * Quest tasks in arrival order; element 0 is the active task, and a null or empty list means
	 * the null-keyed default parameters are active.
	 */
	protected List<QuestTask> questTaskList = null;	
	/**
	 * Only adds entries, so callers clear resourceCostMap first. Names containing the collectable
	 * suffix are skipped, a value such as "5@2" yields a count of 5 and sets costCnt to 2, counts
	 * of zero or less are dropped, and a value that is not a number makes Integer.parseInt throw.
	 */
	protected void populateCostMaps() {


		// cost
		Map<QuestTask, String> questTaskCost = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_COST);

		QuestTask questTaskForCompletion = null;
		if(questTaskList!=null && questTaskList.size() >0)
			questTaskForCompletion = questTaskList.get(0);
		String cost = questTaskCost.get(questTaskForCompletion);
		Map<String, String> costMap = Utility.decodeString(cost);

		for(String item : costMap.keySet()) {
			if(item.contains(Config.COLLECTABLE_SUFFIX) == false) {
				String costString = costMap.get(item);
				String count = costMap.get(item);
				int idx = costString.indexOf("@");
				if(idx > 0 ) {
					count = costString.substring(0, idx);
					String costCountString= "";
					costCountString = costString.substring(idx+1,costString.length());
					costCnt=Integer.parseInt(costCountString);
				}
				if(Integer.parseInt(count) > 0) {
					resourceCostMap.put(DbResource.findByResourceId(item), Integer.parseInt(count));
				}
			}
		}
	}

	
	
	
	
	/**
	 * Besides the superclass checks, needs a free helper near the base tile; when none is free it
	 * shows the busy popup and returns false.
	 */
	@Override
	public boolean checkPreConditionsOnly(boolean checkPreConditions) {
		boolean result = false; 
		if(super.checkPreConditionsOnly(checkPreConditions)) {
			HelperActor nearestFreeHelper = Helper.getNearestFreeHelper(getBasePrimaryTile());
			if(nearestFreeHelper == null) {
				PopupGroup.addPopUp(new EveryonebusyPopup());
			} else {
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public boolean checkPreConditionsAndStartStateTransition(boolean checkPreConditions) {
		boolean result = true; 
		if (!checkPreConditionsOnly(checkPreConditions)) {
			result = false;
		} else {

			QuestTask questTaskForCompletion = null;
			if(questTaskList!=null && questTaskList.size() >0)
				questTaskForCompletion = questTaskList.get(0);

			Map<QuestTask, String> questTaskSinkState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_STATE);


			// With no helper assigned, checks requested and the asset in the active task's sink
			// state, the cost must be confirmed first: hot balloons pay at once if every resource
			// is affordable, others open the explore popup with the cost map. This branch returns
			// false either way, so the caller does not treat the transition as started here.
			if(Helper.getAssignedHelper(this) == null && checkPreConditions && userAsset.getState().state.equals(questTaskSinkState.get(questTaskForCompletion))) {
				
				if (this instanceof HotBalloonActor) {
					if (checkAndShowJamPopUp() == true) {
						deductCostsAndStartStateTransition();
						activityStatus.visible = true;
					} 
				} else {
					ExploreSinkerPopUp.get(this, resourceCostMap);
				}
				
				result = false;
			} else if(userAsset.getState().name.equals(AssetState.LAST_STATE_NAME)) {
				startStateTransition(null);
				result = true;
			} else {
				result = super.checkPreConditionsAndStartStateTransition(checkPreConditions);
			}
		}
		return result;
	}
	
	/**
	 * Passing false skips the cost-confirmation branch above, so the transition starts directly,
	 * and only then is the cost map subtracted from the user's resources.
	 */
	public void deductCostsAndStartStateTransition() {
		for(String s : collectableCostMap.keySet()) {
		}
		checkPreConditionsAndStartStateTransition(false);
		User.updateResourceCount(getResourceCostMap(-1));
	}
	
	
	
	/**
	 * The passed map is ignored; the negated cost, for example -5 for a cost of wood 5, is passed
	 * on only while the asset is in the active task's sink state, otherwise null.
	 */
	@Override
	public void helperReached(HelperActor helper, Map<Resource, Integer> dummy) {
		Map<Resource, Integer> resourcesDifference = null;
		QuestTask task = questTaskList!=null && questTaskList.size() >0 ? questTaskList.get(0) : null;
		Map<QuestTask, String> questTaskSinkState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_STATE);
		if(userAsset.getState().state.equals(questTaskSinkState.get(task))){//if costs should be reduced
			resourcesDifference = getResourceCostMap(-1);
		}
		super.helperReached(helper, resourcesDifference);
	}
	/**
	 * Reaching the last state raises the shared expansion counter. When rewards are enabled and
	 * the state matches the active task's reward state, rewards are thrown; for a queued task the
	 * quest is notified, its entries leave all four maps and the queue, the cost map is rebuilt
	 * for the next task and the counter returns to 0. The null default entry is never removed.
	 */
	@Override
	protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<Resource, Integer> dummy, int dummyLevel) {
		
		// Passed on as the difference when no rewards are thrown; the incoming map is ignored.
		Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		QuestTask task= null;
		if(questTaskList!=null && questTaskList.size() >0)
			task = questTaskList.get(0);
		Map<QuestTask, String> questTaskRewardState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.REWARD_STATE);
		if(userAsset.getState().isLastState()) {
			
			setSinkExpansionIndex(getSinkExpansionIndex() + 1);
		}

		if(shouldThrowRewards() && userAsset.getState().state.equals(questTaskRewardState.get(task))) {
			resourcesDifference = throwQuestDrivenItems();
			if(questTaskList!=null && questTaskList.size() >0)
				task = questTaskList.get(0);
			if(task != null) {
				QuestTask.notifyAction(ActivityTaskType.SINK_ACTIVITY, userAsset.getAsset(), userAsset.getState().getActivity(), task);
				sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_COST).remove(task);
				sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_REWARDS).remove(task);
				sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_STATE).remove(task);
				sinkParamsExtraMap.get(SinkParamsWithQuestTask.REWARD_STATE).remove(task);
				questTaskList.remove(0);
				clearOtherThanSinkParam();
				populateCostMaps();
				setSinkExpansionIndex(0);
			}
		}	

		super.afterStateTransition(prevState, currentState, resourcesDifference, dummyLevel);
	}	
	
	
	/**
	 * Decodes the active task's reward string and turns its entries into doobers that pop out
	 * together. Collectables are thrown around the base tile and are left out of the returned
	 * difference; resources with a positive quantity are added to it, and happiness is also
	 * counted on the user asset.
	 */
	protected Map<Resource, Integer> throwQuestDrivenItems() {
		Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		Map<QuestTask, String> questTaskReward = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_REWARDS);

		QuestTask questTaskForCompletion = null;
		if(questTaskList!=null && questTaskList.size() >0)
			questTaskForCompletion = questTaskList.get(0);
		String reward = questTaskReward.get(questTaskForCompletion);
		//throw quest driven items
		Map<String, String> rewardsMap = Utility.decodeString(reward);
		Set<Doober> doobers = new HashSet<Doober>();

		//throw quest driven resources
		for(String item : rewardsMap.keySet()) {
			if(item.contains(Config.COLLECTABLE_SUFFIX)) {
				// An unknown collectable id is skipped without error.
				Collectable collectable = AssetHelper.getCollectableById(item);
				if(collectable != null) {
					int quantity = Integer.parseInt(rewardsMap.get(item));
					Doober doober = collectable.throwAround(getBasePrimaryTile(), quantity);
					if(doober != null) {
						doobers.add(doober);
					}
				}
				
			} else {
				int quantity = Integer.parseInt(rewardsMap.get(item));
				Resource resource = DbResource.findByResourceId(item);
				if(quantity >0) {
					Doober doober = Doober.getDoober(
							resource.getDooberTextureAsset(), resource, quantity);
					doobers.add(doober);
					if(DbResource.findByResourceId(item).equals(DbResource.Resource.HAPPINESS)) {
						userAsset.addHappinessCount(quantity);
					}
					resourcesDifference.put(resource, quantity);
				}
			}
		}
		popOutDoobers(doobers);
		return resourcesDifference;
	}
	
	/**
	 * Mirrors helperReached: in the sink state the positive cost is passed, so a cost of wood 5
	 * gives +5, and afterwards the animations are reset for the current state.
	 */
	@Override
	public void cancelStateTransition(Map<Resource, Integer> dummy) {
		
		Map<Resource, Integer> resourcesDifference = null;
		Map<QuestTask, String> questTaskSinkState = sinkParamsExtraMap.get(SinkParamsWithQuestTask.SINK_STATE);
		QuestTask task = questTaskList!=null && questTaskList.size() >0 ? questTaskList.get(0) : null;

		if(userAsset.getState().state.equals(questTaskSinkState.get(task))){//if costs should be reduced
			resourcesDifference = getResourceCostMap(1);
		}

		super.cancelStateTransition(resourcesDifference);
		resetStateAnimations(userAsset.getState());
	}

	/**
	 * Scales each cost by i, where -1 gives a deduction and 1 a refund; with no costs the map from
	 * User.getNewResourceDifferenceMap is returned untouched.
	 */
	protected Map<Resource, Integer> getResourceCostMap(int i) {
		Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		for (Resource res : resourceCostMap.keySet()) {
			resourcesDifference.put(res, resourceCostMap.get(res) * i);
		}
		return resourcesDifference;
	}
	
	private void clear() {
		resourceCostMap.clear();
		collectableCostMap.clear();
	}
	
	private void clearOtherThanSinkParam() {
		resourceCostMap.clear();
		collectableCostMap.clear();
	}
	
	/**
	 * Returns false at the first resource the user cannot afford, after showing the jam popup for
	 * it; HashMap order decides which one is shown when several are short. With no costs it
	 * returns true.
	 */
	public boolean checkAndShowJamPopUp() {
		for (Resource res : resourceCostMap.keySet()) {
			if (User.getResourceCount(res) < resourceCostMap.get(res)) {
				JamPopup.show(userAsset.getAsset(), res, resourceCostMap.get(res), JamPopup.JamPopupSource.RESOURCE_SINK, "", "");
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Keys of sinkParamsExtraMap, each naming one per-task parameter.
	 */
	protected enum SinkParamsWithQuestTask {
		SINK_STATE,
		REWARD_STATE,
		SINK_COST,
		SINK_REWARDS
	};
	
	/**
	 * Hook for a subclass to stop rewards from being thrown; here they always are.
	 */
	boolean shouldThrowRewards() {
		return true;
	}
	
}
