/*
 * Restores one saved user quest onto the catalog Quest with the same id and files it according to
 * its status. populateQuest first copies the saved prerequisite count, status and expiry time onto
 * the Quest. For special quests it then moves the status forward by comparing server epoch time
 * with the quest's special times. A second switch then activates the quest, adds it to the
 * conditional or initialized lists, or sends quest and task updates through ServerApi. An id that
 * AssetHelper can't resolve, even after trimming, leaves everything untouched.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.Map;

public class UserQuest
{
	private String  questId;
	private int     dependsonCompletedCount;
	private String  questStatus;
	private long actualExpiryTime;

	public UserQuest()
	{
	}

	/**
	 * Stores the values as given; questStatus is a status name that populateQuest later turns into
	 * a QuestStatus through QuestStatus.getValue.
	 */
	public UserQuest(String questId, int dependsonCompletedCount,String questStatus,long actualExpiryTime)
	{
		this.questId = questId;
		this.dependsonCompletedCount = dependsonCompletedCount;
		this.questStatus = questStatus;
		this.actualExpiryTime = actualExpiryTime;
	}

	public String getQuestId()
	{
		return questId;
	}

	public int getDependsOnQuestCompleted()
	{
		return dependsonCompletedCount;
	}

	/**
	 * Applies the stored user state to the quest and registers it as
	 * conditional, active or initialized depending on its status.
	 */
	public void populateQuest()
	{
		EventLogger.INIT_USER_DATA.info("Activating User Quest : "+getQuestId());
		// The lookup is retried with the trimmed id, so an id saved with spaces around it still
		// resolves; a null id skips the retry and the method ends without effect.
		Quest quest = AssetHelper.getQuest(getQuestId());
		if (quest == null && getQuestId() != null)
			quest = AssetHelper.getQuest(getQuestId().trim());
		if (quest != null) {

			if(quest == null)
				return;

			quest.setNumberOfDependsOnQuestCompleted(getDependsOnQuestCompleted());
			quest.setStatus(QuestStatus.getValue(questStatus), false);
			quest.actualExpiryTime = actualExpiryTime;

			// Each case moves a special quest at most one step per call, and the switch below
			// handles the new status. For example, a PRE_ACTIVATED quest with userStartTime 1000
			// read at time 1500 becomes ACTIVATED. A PRE_ACTIVATED quest already past userEndTime
			// also becomes only ACTIVATED here.
			if (quest.isSpecialQuest()) {
				long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
				switch(quest.getStatus()) {
					case PRE_ACTIVATED:
						// The difference test is ">= 0", so reaching the start instant exactly
						// counts as started.
						if (currentEpochTime - quest.getSpecialTime("userStartTime") >= 0) {
							quest.setStatus(QuestStatus.ACTIVATED, true);
						}
						break;
					case ACTIVATED:
						if (currentEpochTime - quest.getSpecialTime("userEndTime") >=0) {
							quest.setStatus(QuestStatus.USER_EXPIRED, true);
						}
						break;
					case READY_FOR_ACTUAL_EXPIRY:
						if (currentEpochTime - quest.actualExpiryTime >= 0) {
							// Reaching ACTUAL_EXPIRED here makes the next switch send a
							// QUEST_UPDATE for the quest.
							quest.setStatus(QuestStatus.ACTUAL_EXPIRED, false);
						}
					default:
						break;
				}
			}

			switch (quest.getStatus()) {
				case PRE_ACTUAL_START:
					// A quest tied to a content bundle waits on the bundle being live rather than
					// on the clock; while the bundle is not live, this branch does nothing with
					// the quest.
					if (quest.bundleid != null && !quest.bundleid.equals(""))
					{
						if(ContentBundle.isLiveBundle(quest.bundleid))
						{
							quest.setStatus(QuestStatus.ACTIVATED, true);
							quest.activate();
						}
					}
					else
					{
						long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
						// With actualStartTime 100, userStartTime 200 and userEndTime 300: at 150
						// the quest becomes PRE_ACTIVATED, at 250 ACTIVATED, and at 350
						// USER_EXPIRED but still activated. At 50, before the actual start, it
						// only joins the initialized list.
						if (currentEpochTime - quest.getSpecialTime("actualStartTime") >= 0 && currentEpochTime - quest.getSpecialTime("userStartTime") < 0)
						{
							quest.setStatus(QuestStatus.PRE_ACTIVATED, true);
							Quest.addToConditionalQuest(quest);
						}
						else if (currentEpochTime - quest.getSpecialTime("userStartTime") >= 0 && currentEpochTime - quest.getSpecialTime("userEndTime") < 0 )
						{
							quest.setStatus(QuestStatus.ACTIVATED, true);
							quest.activate();
						}
						else if (currentEpochTime - quest.getSpecialTime("userEndTime") >= 0)
						{
							quest.setStatus(QuestStatus.USER_EXPIRED, true);
							quest.activate();
						}
						else
							Quest.addToInitializedQuest(quest);
					}
					break;
				case PRE_ACTIVATED:
					Quest.addToConditionalQuest(quest);
					break;
				case ACTIVATED:
				case FORCE_ACTIVATED:
				case USER_EXPIRED:
				case READY_FOR_ACTUAL_EXPIRY:
					if (quest.bundleid != null && !quest.bundleid.equals(""))
					{
						if(ContentBundle.isLiveBundle(quest.bundleid))
						{
							// activate(false, true) reports whether the quest should be active.
							// Each task with a positive currentQuantity whose quest id is missing
							// from User.userQuestTaskMap is then pushed to the server as a
							// QUEST_TASK_UPDATE.
							boolean questShouldBeActivated = quest.activate(false, true);
							for (QuestTask questTask : quest.getQuestTasks()) {
								if (!User.userQuestTaskMap.containsKey(questTask.getQuestId()) && questShouldBeActivated) {
									if(questTask.currentQuantity> 0) {
										ServerApi.takeAction(ServerAction.QUEST_TASK_UPDATE, questTask, null, true);
									}
								}
							}
						}
						else if(ContentBundle.isExpiredBundle(quest.bundleid)){
							// A quest whose bundle has expired is closed as ACTUAL_EXPIRED and
							// sent with a fresh resource difference map. A bundle that is neither
							// live nor expired leaves the quest as it is.
							Map<DbResource.Resource, Integer> resourceDifferenceMap = User.getNewResourceDifferenceMap();
							quest.setStatus(QuestStatus.ACTUAL_EXPIRED, false);
							ServerApi.takeAction(ServerAction.QUEST_UPDATE, quest, new ArrayList<Quest>(), resourceDifferenceMap, true);
						}
					}
					else
					{
						// Same activation and task sync as the bundle branch, without any bundle
						// check.
						boolean questShouldBeActivated = quest.activate(false, true);
						for (QuestTask questTask : quest.getQuestTasks()) {
							if (!User.userQuestTaskMap.containsKey(questTask.getQuestId()) && questShouldBeActivated) {
								if(questTask.currentQuantity> 0) {
									ServerApi.takeAction(ServerAction.QUEST_TASK_UPDATE, questTask, null, true);
								}
							}
						}
					}
					break;
				case ACTUAL_EXPIRED:
					ServerApi.takeAction(ServerAction.QUEST_UPDATE, quest, new ArrayList<Quest>(), null, true);
					break;
				case COMPLETED:
					// A saved COMPLETED status aborts population with an exception instead of
					// registering the quest.
					throw new IllegalStateException("User Quests Cannot Contain COMPLETED QUESTS");
				// Statuses not listed above, such as ACTUAL_EXPIRED reached only from the
				// special-quest step, are handled by their own case; any other status lands here.
				default:Quest.addToInitializedQuest(quest);
			}
		}
	}
}
