/*
 * Copies live game state (assets, levels, quests, resources, collectables, helpers, expansions,
 * asset id counter, server time) into the array and map fields inherited from UserDataWrapper.
 * onInitialization copies wrapper fields from another instance. onVisitingNeighbor and
 * onLocationSwitch each run a different fixed set of update methods. Entries kept in the two
 * otherLocation lists are appended on every rebuild, so they stay in the snapshot whichever
 * location is active. Each update method builds new arrays from static game state rather than
 * editing the existing ones.
 */
package com.draviria.animaltown.location;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.UserDataWrapper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.SinkActivityTask;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAnimalHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserCollectable;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserQuest;
import com.draviria.animaltown.user.UserQuestTask;
import com.draviria.animaltown.user.UserResource;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the user data in the current location. 
 *
 */
public class UserData extends UserDataWrapper {
	/**
	 * Filled outside this class; appended unchanged by updateUserAssets.
	 */
	public List<UserAsset> otherLocationUserAssets = new ArrayList<UserAsset>();
	/**
	 * Appended after the live helpers by updateUserAnimalHelpers, with no matching entry in
	 * helperActors.
	 */
	public List<UserAnimalHelper> otherLocationUserAnimalHelpers = new ArrayList<UserAnimalHelper>();
	public Map<Integer, List<UserExpansion>> userExpansionYPositionMap;
	public Map<Integer, List<UserExpansion>> userExpansionXPositionMap;
	/**
	 * Rebuilt with userAnimalHelpers, so the actors it holds come from the last rebuild.
	 */
	public List<HelperActor> helperActors = new ArrayList<HelperActor>();
	
	/**
	 * Copies only version, shard, detail and daily bonus; the other wrapper fields are filled by
	 * the update methods.
	 */
	public void onInitialization(UserDataWrapper userDataWrapper) {
		this.version = userDataWrapper.version;
		this.userShard = userDataWrapper.userShard;
		this.userDetail = userDataWrapper.userDetail;
		this.userDailyBonus = userDataWrapper.userDailyBonus;
	}
	
	public void onVisitingNeighbor() {
		updateUserAssets();
		updateUserAnimalHelpers();
		updateUserExpansions();
	}
	
	public void onLocationSwitch() {
		updateUserAssets();
		updateUserLevels();
		updateUserQuests();
		updateUserResources();
		updateUserCollectables();
		updateUserAnimalHelpers();
		updateMaxUserAssetIdOnServer();
		updateServerEpochTimeAtSessionStart();
	}

	/**
	 * Merges placed assets from every state (but the fixed decorations, which the town places
	 * again), assets kept for other locations, and inventory assets, which may be null. The same
	 * asset listed in two sources appears twice.
	 */
	public void updateUserAssets() {
		Collection<List<UserAsset>> userAssetCollection = UserAsset.getAssetStateMap().values();
		List<UserAsset> totalUserAssetList = new ArrayList<UserAsset>();
		for(List<UserAsset> userAssetList : userAssetCollection) {
			for(UserAsset userAsset : userAssetList) {
				if(!userAsset.getAsset().isFixedDecorActor()) {
					totalUserAssetList.add(userAsset);
				}
			}
		}
		totalUserAssetList.addAll(otherLocationUserAssets);
		
		List<UserAsset> userAssetInInventory = UserAsset.getAllUserAssetInInventory();
		 
		if(userAssetInInventory != null) {
			totalUserAssetList.addAll(userAssetInInventory);
		}
		
		// The array is presized to the list length, so toArray fills it instead of allocating
		// another.
		userAssets = new UserAsset[totalUserAssetList.size()];
		userAssets = totalUserAssetList.toArray(userAssets);
	}
	
	public void updateUserLevels() {
		int happinessLevel = User.getLevel(DbResource.Resource.HAPPINESS);
	    int xpLevel = User.getLevel(DbResource.Resource.XP);
	    // Stored as "happiness,xp", e.g. levels 3 and 7 give "3,7".
	    this.userLevels = happinessLevel+","+xpLevel;
	}
	
	/**
	 * Active quests, then conditional active quests, then initialized quests are joined into one
	 * list. userQuests keeps that order, and the same list drives the task snapshot.
	 */
	public void updateUserQuests() {
		List<Quest> questsList = new ArrayList<Quest>();
		questsList.addAll(Quest.activeQuests);
		questsList.addAll(Quest.conditionalActiveQuests);
		questsList.addAll(Quest.getInitializedQuestMap().values());
		userQuests = new UserQuest[questsList.size()];
		for(int i = 0; i < questsList.size(); i++) {
			Quest quest = questsList.get(i);
			UserQuest userQuest = new UserQuest(quest.id, quest.getNumDependsOnQuestCompleted(), quest.getStatus().getName(), quest.actualExpiryTime);
			userQuests[i] = userQuest;
		}
		updateUserQuestTasks(questsList);
	}
	
	public void updateUserQuestTasks(List<Quest> questsList) {
		List<UserQuestTask> userQuestTasksList = new ArrayList<UserQuestTask>();
		for(Quest quest : questsList) {
			List<QuestTask> questTasks = quest.getQuestTasks();
			for(QuestTask questTask : questTasks) {
				// Stores each task's id with its current progress.
				UserQuestTask userQuestTask = new UserQuestTask(questTask.getId(), questTask.currentQuantity);
				userQuestTasksList.add(userQuestTask);
			}
		}
		userQuestTasks = new UserQuestTask[userQuestTasksList.size()];
		userQuestTasks = userQuestTasksList.toArray(userQuestTasks);
	}
	
	public void updateUserResources() {
		Set<Map.Entry<DbResource.Resource, Integer>> userResourceSet = User.getResources().entrySet();
		userResources = new UserResource[userResourceSet.size()];
		// The counter fills the array in the map's iteration order, and the array is sized to the
		// entry set, so every slot is written.
		int counter = 0;
		for(Map.Entry<DbResource.Resource, Integer> entry : userResourceSet) {
			UserResource userResource = new UserResource(entry.getKey(), entry.getValue());
			userResources[counter++] = userResource;
		}
	}
	
	public void updateUserCollectables() {
		Set<Map.Entry<String, Integer>> userCollectableSet = User.getCollectables().entrySet();
		userCollectables = new UserCollectable[userCollectableSet.size()];
		int counter = 0;
		for(Map.Entry<String, Integer> entry : userCollectableSet) {
			UserCollectable userCollectable = new UserCollectable(entry.getKey(), entry.getValue());
			userCollectables[counter++] = userCollectable;
		}
	}
	
	public void updateUserAnimalHelpers() {
		List<HelperActor> helpers = Helper.getAllHelpers();
		List<UserAnimalHelper> userAnimalHelpersList = new ArrayList<UserAnimalHelper>();
		// Cleared first so the actor list is rebuilt from scratch; the live helpers are added to
		// both lists in the same order.
		helperActors.clear();
		for(HelperActor helper : helpers) {
			userAnimalHelpersList.add(helper.getUserAnimalHelper());
			helperActors.add(helper);
		}
		// The train is included only while it exists and has helper data; it is added to both
		// lists.
		if(KiwiGame.gameStage.trainActor != null && KiwiGame.gameStage.trainActor.getUserAnimalHelper() != null) {
			userAnimalHelpersList.add(KiwiGame.gameStage.trainActor.getUserAnimalHelper());
			helperActors.add(KiwiGame.gameStage.trainActor);
		}
		userAnimalHelpersList.addAll(otherLocationUserAnimalHelpers);
		userAnimalHelpers = new UserAnimalHelper[userAnimalHelpersList.size()];
		userAnimalHelpers = userAnimalHelpersList.toArray(userAnimalHelpers);
	}
	
	public void updateUserExpansions() {
		// The copy constructor copies only the maps. The lists inside still belong to the static
		// UserExpansion maps, so changes to those lists show through here.
		userExpansionYPositionMap = new HashMap<Integer, List<UserExpansion>>(UserExpansion.userExpansionYPositionMap);
		userExpansionXPositionMap = new HashMap<Integer, List<UserExpansion>>(UserExpansion.userExpansionXPositionMap);
	}

	
	public void updateMaxUserAssetIdOnServer() {
		maxUserAssetIdOnServer = User.getNextUserAssetIdForSaving();
	}
	
	public void updateServerEpochTimeAtSessionStart() {
		serverEpochTimeAtSessionStart = Utility.getCurrentEpochTimeOnServer();
	}
	
	/**
	 * Gathers quests from the same three sources as updateUserQuests. Each task of type
	 * SINK_ACTIVITY has its activity cast to SinkActivityTask and activated with the task's
	 * required quantity.
	 */
	public void activateSinkActorWithQuestData() {
		List<Quest> questsList = new ArrayList<Quest>();
		questsList.addAll(Quest.activeQuests);
		questsList.addAll(Quest.conditionalActiveQuests);
		questsList.addAll(Quest.getInitializedQuestMap().values());
		for (Quest quest : questsList) {
			List<QuestTask> questTasks = quest.getQuestTasks();
			for (QuestTask questTask : questTasks) {
				if(questTask.getActivityTaskType().equals(ActivityTaskType.SINK_ACTIVITY)) {
					((SinkActivityTask)questTask.activityTask).activateWithQuestData(questTask.getActivityTaskType(),
							questTask.requiredQuantity, questTask);
				}
			}
		}
		
	}
}
