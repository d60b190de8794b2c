/*
 * Each instance is an ORMLite row of the "quests" table plus the runtime lifecycle of one quest,
 * and static collections shared by every instance track which quests are active, pre-activated,
 * initialized, or waiting for their completion or outro. Activation adds the quest to
 * activeQuests, fills pendingQuestTasks with its tasks and activates them. Each task then reports
 * through notifyQuestTaskCompletion until the set is empty. questCompleted then either parks the
 * quest or removes it, shows the outro, decides each dependent quest's status, grants rewards and
 * reports to the server, and activateDependentQuest acts on those statuses. Special (LE) quests
 * are additionally gated by three epoch times read through StringToEpochMap.
 */
package com.draviria.animaltown.db.quests;

import com.badlogic.gdx.Gdx;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.ui.quest.QuestUI;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.StringToEpochMap;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DatabaseTable(tableName = "quests")
public class Quest extends BaseDaoEnabled<Quest, String> {
	public static final QuestComparator questComparator = new QuestComparator();
	/**
	 * Holds quests that are currently running; addToActiveQuest keeps it free of duplicates as
	 * judged by equals, which compares only ids.
	 */
	public static List<Quest> activeQuests = new ArrayList<Quest>();
	/**
	 * Receives dependent special quests whose user start time is still ahead (status
	 * PRE_ACTIVATED); activate removes a quest from here first.
	 */
	public static List<Quest> conditionalActiveQuests = new ArrayList<Quest>();
	/**
	 * Keyed by quest id so setStatusForDependentQuests keeps reusing one instance per dependent
	 * quest, letting its completed-prerequisite counter accumulate across several parent
	 * completions.
	 */
	private static Map<String,Quest> initializedQuests = new HashMap<String, Quest>();
	/**
	 * Maps a quest whose outro was deferred to the System.currentTimeMillis value at which it was
	 * deferred.
	 */
	public static Map<Quest,Long> pendingOutroQuests = new HashMap<Quest,Long>();
	/**
	 * Collects visible quests that finished before the user had seen them; questCompleted leaves
	 * their status unchanged, so a later call can still complete them.
	 */
	public static List<Quest> pendingCompletionQuests = new ArrayList<Quest>();
	
	
	/**
	 * Not a DatabaseField, so ORMLite does not store it; it starts NONINITIALIZED and is changed
	 * through setStatus or by direct assignment in this class.
	 */
	private QuestStatus status = QuestStatus.NONINITIALIZED;
	/**
	 * Primary key of the table and the only field used by equals and hashCode.
	 */
	@DatabaseField(columnName="quest_id",id = true)
	public String id;
	@DatabaseField
	public String name;
	@DatabaseField(dataType=DataType.LONG_STRING)
	public String description;
	@DatabaseField(columnName="visible")
	private boolean visible;
	@DatabaseField
	private int priority;
	@DatabaseField(columnName="quest_icon")
	private String questIcon;
	@DatabaseField(columnName = "quest_announcer")
	private String questAnnouncer;
	@DatabaseField(columnName = "quest_outro_announcer")
	private String questOutroAnnouncer;
	@DatabaseField(columnName="subtitle")
	public String subtitle;
	@DatabaseField(columnName="quest_complete_text")
	public String questCompleteText;
	@DatabaseField(columnName="bundle_id")
	public String bundleid;
	@DatabaseField(columnName="quest_dialog_announcer")
	public String questDialogAnnouncer;
	@DatabaseField(columnName="quest_dialog_outro_announcer")
	public String questDialogOutroAnnouncer;

	@DatabaseField(columnName="finished_description", dataType = DataType.LONG_STRING)
	public String finishedDescription;

	/**
	 * This and the next two time strings are read as epochs by specialTimesMap under the
	 * ACTUAL_START_TIME, USER_START_TIME and USER_END_TIME names.
	 */
	@DatabaseField(columnName = "actual_start_time")
	public String actualStartTime = null;
	@DatabaseField(columnName = "user_start_time")
	public String userStartTime = null;
	@DatabaseField(columnName = "user_end_time")
	public String userEndTime = null;
	
	/**
	 * Stored in hours; getDeltaEndTime converts it to seconds, and 0 means use the global value
	 * instead.
	 */
	@DatabaseField(columnName = "delta_end_time")
	private int deltaEndTime = 0;
	
	@DatabaseField(columnName = "special_description", dataType=DataType.LONG_STRING)
	public String specialDescription = "";
	
	@DatabaseField(columnName = "special_gold_cost")
	public String specialGoldCost = "";
	
	private List<Quest> dependentQuestList;
	private List<String> dependsOnQuestIdList;
	/**
	 * Incremented once per completed prerequisite in setStatusForDependentQuests and compared with
	 * the size of the depends-on id list.
	 */
	private int numberOfDependsOnQuestCompleted = 0;
	public long actualExpiryTime = 0L;
	
	private IQuestUI questUI;
	private List<QuestReward> rewards;
	private List<QuestSpecialReward> specialRewards;
	private List<QuestTask> questTasks;
	/**
	 * Set only when activate was asked to activate the tasks; forceComplete uses it to choose
	 * between completing directly and forcing each task.
	 */
	private boolean questTasksActivated = false;
	/**
	 * Tasks not yet reported done; a Set makes a second report of the same task a harmless no-op
	 * removal.
	 */
	private Set<QuestTask>  pendingQuestTasks = new HashSet<QuestTask>();
	public enum QuestType {
		LE,
		BUNDLE,
		REGULAR;
		
		public String getName() {
			return Utility.toLowerCase(name());
		}
	}

	/**
	 * Built in the no-arg constructor, so every instance, whether created by ORMLite or by code,
	 * can answer getSpecialTime.
	 */
	private StringToEpochMap specialTimesMap;

	
	/**
	 * ORMLite builds rows through a no-arg constructor; instances made this way have no UI or
	 * depends-on list until the lazy getters load them.
	 */
	public Quest(){
		specialTimesMap = new StringToEpochMap(this, ACTUAL_START_TIME, USER_START_TIME, USER_END_TIME);
	}
	
	/**
	 * Calls this() first so the epoch map exists; the outro announcer starts equal to the intro
	 * announcer, and prerequisites and UI are loaded eagerly here.
	 */
	public Quest(String id, String name, String description, boolean visible, int priority, String questIcon, String questAnnouncer) {
		this();
		this.id = id;
		this.name = name;
		this.description = description;
		this.visible = visible;
		this.priority = priority;
		this.questIcon = questIcon;
		this.questAnnouncer = questAnnouncer;
		this.questOutroAnnouncer = questAnnouncer;
		this.dependsOnQuestIdList = AssetHelper.getDependsOnQuests(this.id);
		this.questUI = new QuestUI(this, KiwiGame.getSkin());
	}
	
	public void showIntro(){
		getQuestUI().showQuestIntroPopup();
	}
		
	/**
	 * Created on demand because ORMLite-loaded instances and quests cleared by disposeOnFinish
	 * have no UI.
	 */
	public IQuestUI getQuestUI() {
		if(questUI == null) {
			questUI = new QuestUI(this, KiwiGame.getSkin());
		}
		return questUI;
	}
	
	public int getPriority(){
		return this.priority;
	}
	
	public QuestStatus getStatus() {
		return status;
	}
	
	/**
	 * Only when sendNotification is true is the server told through QUEST_UPDATE_STATE; direct
	 * assignments to status elsewhere in this class send nothing.
	 */
	public void setStatus(QuestStatus qStatus, boolean sendNotification) {
		this.status = qStatus;
		if(sendNotification) {
			ServerApi.takeAction(ServerAction.QUEST_UPDATE_STATE, this, 0L, true);
		}
	}
	
	public void setNumberOfDependsOnQuestCompleted(int number) {
		this.numberOfDependsOnQuestCompleted = number;
	}
	
	public int getNumDependsOnQuestCompleted() {
		return this.numberOfDependsOnQuestCompleted;
	}
	
	
	/**
	 * Loaded from AssetHelper on first use and cached once non-null; rewards and special rewards
	 * below follow the same pattern.
	 */
	public List<QuestTask> getQuestTasks() {
		if(questTasks == null) 
			questTasks = AssetHelper.getQuestTaskFC(this);
		
		return questTasks;
	}

	public List<QuestReward> getRewards() {
		if(rewards == null)
			rewards = AssetHelper.getQuestRewardFC(this);
		return rewards;
	}
	
	public List<QuestSpecialReward> getSpecialRewards() {
		if(specialRewards == null)
			specialRewards = AssetHelper.getQuestSpecialRewardFC(this);
		return specialRewards;
	}
	
	public String getQuestAnnouncer() {
		return questAnnouncer;
	}
	
	/**
	 * Without mood, only the text before the first underscore is returned, e.g. "owl_sad" gives
	 * "owl"; a name with no underscore comes back whole.
	 */
	public String getQuestOutroAnnouncer(boolean isWithMood) {
		return isWithMood ? questOutroAnnouncer : questOutroAnnouncer.split("_")[0];	
		}
	
	private TextureAsset iconAsset;
	private TextureAsset announcerAsset;
	private TextureAsset questTaskAnnouncer;

	/**
	 * Cached after first use; the path is the icon folder plus questIcon plus ".png", with
	 * Config.QUEST_ICON_DEFAULT as the fallback image.
	 */
	public TextureAsset getIconAsset() {
		if(iconAsset == null) {
			String imagePath = Config.QUEST_ICON_FOLDER+ questIcon + ".png";
			
			iconAsset = TextureAsset.get(imagePath, Config.QUEST_ICON_DEFAULT, 0, 0,
					Config.QUEST_ICON_IMAGE_WIDTH, 
					Config.QUEST_ICON_IMAGE_HEIGHT, false);
		}
		return iconAsset;
	}
	
	/**
	 * Uses only the announcer's base name before the first underscore, so every mood variant of
	 * one announcer shares a single icon.
	 */
	public TextureAsset getAnnouncerIconAsset() {
		if(announcerAsset == null) {
			String announcerBaseName = getQuestAnnouncer().split("_")[0];
			
			String imagePath = Config.QUEST_ICON_FOLDER + announcerBaseName + ".png";
			announcerAsset = TextureAsset.get(imagePath, Config.QUEST_ANNOUNCER_DEFAULT, 0, 0,
					Config.QUEST_ICON_IMAGE_WIDTH,
					Config.QUEST_ICON_IMAGE_HEIGHT,
					false);
		}
		return announcerAsset;
	}
	
	/**
	 * Completion fires when the last pending task is removed; a repeat call after that reaches
	 * questCompleted again, which returns early once status is COMPLETED.
	 */
	public void notifyQuestTaskCompletion(QuestTask questTask, boolean isSpecial) {
		pendingQuestTasks.remove(questTask);
		if(pendingQuestTasks.isEmpty()){
			questCompleted(isSpecial);
		}
	}

	/**
	 * Reloads whenever the cached list is null or empty, so a quest with no prerequisites queries
	 * AssetHelper on every call.
	 */
	public List<String> getDependsOnQuestIdList() {
		if(dependsOnQuestIdList == null || dependsOnQuestIdList.size() == 0 )
			dependsOnQuestIdList = AssetHelper.getDependsOnQuests(id); 
		
		return dependsOnQuestIdList;
	}

	public int getDependsOnQuestCount() {
		return getDependsOnQuestIdList() != null ? getDependsOnQuestIdList().size() : 0;
	}

	/**
	 * Stops at the first task whose activity type is GUIDED.
	 */
	public  boolean hasGuidedTasks() {
		boolean hasGuidedTask = false;
		for (QuestTask task : getQuestTasks()) {
			if( task.getActivityTaskType() == ActivityTaskType.GUIDED ) {
				hasGuidedTask = true;
				break;
			}
		}
		return hasGuidedTask;
	}
	
	public void activate() {
		activate(true);
	}

	public void activate(boolean allowPersist) {
		activate(allowPersist, true);
	}

	/**
	 * Order matters: the quest leaves the conditional list before it joins activeQuests. If it was
	 * already active, nothing else happens and false is returned. Invisible quests get an intro
	 * popup, while visible ones are shown in the quest queue instead.
	 */
	public boolean activate(boolean allowPersist, boolean activateQuestTasks) {
		boolean isQuestActivated = false;
		EventLogger.QUESTS.info("Activating Quest : " + this.id);
		removeFromConditionalQuest(this);
		
		boolean isNewQuest = addToActiveQuest(this);
		if(isNewQuest){
			if(!isVisible()){
				showIntro();
			}
			// A quest without tasks completes at once and immediately activates its dependents,
			// since no task notification will ever arrive.
			if (getQuestTasks() == null || getQuestTasks().isEmpty()) {
				questCompleted(false);
				activateDependentQuest();
			} else {
				// Filled before the tasks are activated below, so the set already holds every task
				// when any of them reports completion.
				pendingQuestTasks.addAll(getQuestTasks());
			}
			
			// When task activation is skipped, questTasksActivated stays unchanged and
			// forceComplete will complete the quest directly.
			if(activateQuestTasks){
				questTasksActivated = activateQuestTasks(allowPersist);
			}
			
			if(isVisible()) {
				getQuestUI().populateQuestQueueUI();
			}
			
			// Now active, the quest no longer belongs in the initialized map.
			removeFromInitializedQuest(id);
			
			// Only for the hot balloon start quest: notify GAME_EVENT quest tasks that the balloon is active
			if(id.equals("hot_balloon_start_quest")) {
				QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "hot_balloon_active");
			}
			isQuestActivated = true;
		}
		return isQuestActivated;
	}
	
	/**
	 * Returns true once every task's activate has run; nothing in the loop can make it return
	 * false.
	 */
	public boolean activateQuestTasks(boolean allowPersist) {
		boolean isQuestActivated = false;
		for (QuestTask questTask : getQuestTasks()) {
			questTask.activate(allowPersist);
		}
		isQuestActivated = true;
		return isQuestActivated;
	}
	
	/**
	 * Restore path, used by checkAndComplete, that activates tasks through activateOnRestore
	 * instead of activate.
	 */
	public void activateQuestTasksOnRestore() {
		for (QuestTask questTask : getQuestTasks()) {
			questTask.activateOnRestore();
		}
	}
	
	/**
	 * Acts on the statuses chosen by setStatusForDependentQuests: ACTIVATED and FORCE_ACTIVATED
	 * dependents are activated, ACTUAL_EXPIRED ones complete as expired, and other statuses are
	 * skipped except PRE_ACTIVATED.
	 */
	public void activateDependentQuest() {
		for (Quest quest : getDependentQuestsList()) {
			switch (quest.status) {
				case ACTIVATED:
				case FORCE_ACTIVATED: 
					quest.activate(); 
					break;
				case ACTUAL_EXPIRED:
					quest.questCompleted(true);
					break;
				case PRE_ACTIVATED:
					showHudIconIfAny();
					break;
				default:
					break;
			}
		}
	}
	
	/*
	 * Refreshes the quest queue HUD when this quest is visible
	 */
	
	public void showHudIconIfAny() {
		if(isVisible()){
			getQuestUI().populateQuestQueueUI();
		}
	}
	
	/**
	 * 
	 * @return true if next quest is guided
	 */
	
	public boolean isNextQuestGuided() {
		// True as soon as any dependent quest has a GUIDED task.
		List<Quest> dependentQuestList = getDependentQuestsList();
		boolean isGuided = false;
		for (Quest quest : dependentQuestList) {
			if(quest.hasGuidedTasks()){
				isGuided = true;
				break;
			}
		}
		return isGuided;
	}
	
	public boolean isSeen(){
		return User.getSeenQuests().contains(id);
	}
	
	/**
	 * Synchronized, and returns early for COMPLETED, USER_EXPIRED and READY_FOR_ACTUAL_EXPIRY. A
	 * visible quest the user has not seen is only parked in pendingCompletionQuests. Every other
	 * quest leaves activeQuests and then either finishes normally with rewards or, when isExpired,
	 * becomes ACTUAL_EXPIRED.
	 */
	public synchronized void questCompleted(boolean isExpired) {
		if (QuestStatus.COMPLETED == status) {
			Gdx.app.debug(getClass().getName(), "Quest was already completed !!!!!. Being called two times");
			return;
		}
		if (getStatus().equals(QuestStatus.USER_EXPIRED) || getStatus().equals(QuestStatus.READY_FOR_ACTUAL_EXPIRY)) {
			return;
		}
		Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		if(isVisible() && !isSeen()){
			addToPendingCompletionQuests(this);
		} else {
			removeFromActiveQuests(this);
			if(this != null){
				Gdx.app.log("Sam-QuestUI", "Quest Deleted  " + id);
			}
			if(isVisible()) {
				getQuestUI().populateQuestQueueUI();
			}
			// Normal completion decides dependent statuses before the outro, the rewards and the
			// QUEST_UPDATE server call that carries the dependent list.
			if (!isExpired) {
				setStatusForDependentQuests();
				// Show Quest Success popup
				if (getQuestUI().hasQuestOutroPopup() && !visible && hasGuidedTasks()) {
					addToPendingOutroQuests(this);
					GuidedTaskGroup.forceDeactivateGame();
				} else {
					getQuestUI().showQuestOutroPopup();
				}
				status = QuestStatus.COMPLETED;
				KiwiGame.tapjoyInstance.notifyOnFUEComplete(id);
				
				//set reward
				for(QuestReward questReward : getRewards()) {
					if(questReward.quantity > 0) {
						resourcesDifference.put(questReward.getResource(), questReward.quantity);
					}
				}
	
				// Special rewards are granted directly only when quantity is positive and itemType
				// equals "collectable" ignoring case; other item types are not granted here.
				for(QuestSpecialReward sReward : getSpecialRewards()) {
					if(sReward.quantity >0 && Utility.toLowerCase(sReward.itemType).equals("collectable")) {
						Map<String, String> eventData = new HashMap();
						eventData.put("quest_id", id);
						User.addCollectableCount(Collectable.findById(sReward.itemId), sReward.quantity, null,null);
						}
				}
				// The server is told first, with the dependents and resource differences, and the
				// local resource counts are updated afterwards.
				ServerApi.takeAction(ServerAction.QUEST_UPDATE, this, getDependentQuestsList(), resourcesDifference, true);
				KiwiGame.tapjoyInstance.displayTapjoyFeatureWall(id);
				User.updateResourceCount(resourcesDifference);
				
			}
			else {
				// Expired quests grant nothing and report an empty dependent list.
				status = QuestStatus.ACTUAL_EXPIRED;
				ServerApi.takeAction(ServerAction.QUEST_UPDATE, this, new ArrayList<Quest>(), resourcesDifference, true);
			}
		}
	}
	
	private static void addToPendingOutroQuests(Quest quest) {
		Quest.pendingOutroQuests.put(quest, System.currentTimeMillis());
	}
	
	private static void addToPendingCompletionQuests(Quest quest) {
		Quest.pendingCompletionQuests.add(quest);
	}
	
	/**
	 * Cached after the first AssetHelper lookup by this quest's id.
	 */
	private List<Quest> getDependentQuestsList(){
		if(dependentQuestList == null){
			dependentQuestList = AssetHelper.getDependentQuests(id);
		}
		return dependentQuestList;
	}
	
	/**
	 * For each dependent, the shared instance from initializedQuests is reused or registered, and
	 * its counter is raised. Example: with two prerequisites, the first completion gives 1 < 2 and
	 * INITIALIZED, and the second gives 2 and evaluates time windows and bundles. Note that
	 * getDependsOnQuestIdList may reload the list here.
	 */
	private void setStatusForDependentQuests(){
		for(Quest q :getDependentQuestsList()){
			Quest quest = initializedQuests.get(q.id);
			if(quest == null){
				initializedQuests.put(q.id, q);
				quest = q;
			}
			quest.numberOfDependsOnQuestCompleted++;			
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			if(quest.numberOfDependsOnQuestCompleted >= quest.getDependsOnQuestIdList().size()){
				// A special dependent inherits FORCE_ACTIVATED from a force-activated parent;
				// otherwise its time windows decide. Example: with actual start 100, user start
				// 200, user end 300 and now 250, none of the three checks match and it falls
				// through to the bundle check.
				if (quest.isSpecialQuest()) {
					if(getStatus().equals(QuestStatus.FORCE_ACTIVATED)) {
						quest.status = QuestStatus.FORCE_ACTIVATED;
						continue;
					}
					// special quest
					if (currentEpochTime - quest.getSpecialTime(ACTUAL_START_TIME) < 0L) {
						quest.status = QuestStatus.PRE_ACTUAL_START;
						addToInitializedQuest(quest);
						continue;
					}
					if (currentEpochTime - quest.getSpecialTime(USER_START_TIME) < 0L) {
						quest.status = QuestStatus.PRE_ACTIVATED;
						addToConditionalQuest(quest);
						continue;
					}
					if (currentEpochTime - quest.getSpecialTime(USER_END_TIME) >= 0L) {
						quest.status = QuestStatus.ACTUAL_EXPIRED;
						removeFromInitializedQuest(quest.id);
						continue;
					}
				}
				// normal quests, and special quests within their active window
				if (quest.bundleid != null && (!quest.bundleid.equals("")) && !ContentBundle.isLiveBundle(quest.bundleid)) {
					if (ContentBundle.isExpiredBundle(quest.bundleid)) {
						quest.status = QuestStatus.ACTUAL_EXPIRED;
						removeFromInitializedQuest(quest.id);
					} else {
						quest.status = QuestStatus.PRE_ACTUAL_START;
					}
				} else {
					quest.status = QuestStatus.ACTIVATED;
				}
			} else {
				quest.status = QuestStatus.INITIALIZED;
			}
		}
	}

	/**
	 * If the tasks were never activated, the quest completes directly. Otherwise each task is
	 * forced to finish, except tasks whose target and type the current location does not support,
	 * which finish as actually expired.
	 */
	public void forceComplete(boolean isSpecial) {
		if(!questTasksActivated) {
			questCompleted(isSpecial);
		}else{
			for (QuestTask questTask : getQuestTasks()) {
				if(!Config.CURRENT_LOCATION.isSupported(questTask.activityTask.getTargetId(), questTask.getActivityTaskType())){
					questTask.finishOnActualExpired();
					continue;
				}
				questTask.forceFinishQuestTask(true, isSpecial);
			}
		}
	}
	public boolean isVisible(){
		return this.visible;
	}

	@Deprecated
	public static void activateInitialQuests() {
		List<Quest> initialQuestList = AssetHelper.getFirstQuests();
		for (Quest quest : initialQuestList) {
			quest.activate();
		}
	}
	
	//add/remove active quests
	public static void removeFromActiveQuests(Quest quest){
		activeQuests.remove(quest);
	}
	
	/**
	 * Returns true only when the quest was newly added, which is what activate uses to decide
	 * whether to do any work.
	 */
	public static boolean addToActiveQuest(Quest quest) {
		if(!activeQuests.contains(quest)) {
			activeQuests.add(quest);
			return true;
		}
		return false;
	}
	
	//add/remove conditional Active Quests
	public static boolean addToConditionalQuest(Quest quest) {
		// A newly added quest also refreshes the quest queue HUD if it is visible.
		if(!conditionalActiveQuests.contains(quest)) {
			conditionalActiveQuests.add(quest);
			quest.showHudIconIfAny();
			return true;
		}
		return false;
	}
	
	public static void removeFromConditionalQuest(Quest quest){
		conditionalActiveQuests.remove(quest);
	}
	
	//add/remove initialized quests
	public static void addToInitializedQuest(Quest quest){
		initializedQuests.put(quest.id, quest);
	}
	
	public static void removeFromInitializedQuest(String questId){
		initializedQuests.remove(questId);
	}
	
	/**
	 * Drops the UI and icon references of active quests, empties every static quest collection and
	 * disposes the QuestDialog width data.
	 */
	public static void disposeOnFinish() {
		for(Quest q : activeQuests) {
			q.questUI = null ;
			q.questIcon = null;
		}
		activeQuests.clear();
		for(Quest q : pendingCompletionQuests){
			q = null;
		}
		initializedQuests.clear();
		pendingOutroQuests.clear();
		pendingCompletionQuests.clear();
		conditionalActiveQuests.clear();
		for(QuestDialog.DiffWidth w : QuestDialog.DiffWidth.values()) {
			w = null;
		}
		QuestDialog.DiffWidth.disposeOnFinish();
	}

	/**
	 * Hash uses only id, matching equals, so quests behave consistently as pendingOutroQuests keys
	 * and in list contains and remove.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Quest other = (Quest) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	/**
	 * True only for a special quest once server time has reached its user start time.
	 */
	public boolean isStartedIfSpecialQuest(){
		if(isSpecialQuest()){
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			if(currentEpochTime >= getSpecialTime(USER_START_TIME)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A quest is special when any of its three epoch times is greater than zero.
	 */
	public boolean isSpecialQuest(){
			return (getSpecialTime(ACTUAL_START_TIME) > 0L  || getSpecialTime(USER_START_TIME) > 0L || getSpecialTime(USER_END_TIME) > 0L);
	}
	
	public boolean isFirstSpecialQuest() {
		boolean isFirst = false;
		if(isSpecialQuest()) {
			// Example: id "le3_01_x" splits into "le3", "01", "x"; the second part equals "01", so
			// it is the first of its chain.
			String[] splited = id.split("_");
			    if(splited != null && splited.length >= 2) {
			    	isFirst = splited[1].equals("01");
			    }
		}
		return isFirst;
	}
	
	/**
	 * Example: id "le12_03" gives "le12", stripped of non-digits to "12", giving 12. Returns -1
	 * for non-special quests or ids without an underscore, and parseInt throws
	 * NumberFormatException if the first part has no digits.
	 */
	public int getLeChainNumber() {
		int retval = -1;
		if(isSpecialQuest()) {
			String[] splited = id.split("_");
			if(splited != null && splited.length >= 2) {
				String intOnly = splited[0].replaceAll("[\\D]", "");
				retval = Integer.parseInt(intOnly);
			}
		}
		return retval;
	}
	
	public boolean hasSpecialIntroPopUp() {
		// True when a PopupDefinition exists under the same id as this quest.
		PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class,id);
		return (def != null);
	}

	public static HashMap<String, Quest> getInitializedQuestMap() {
		// The cast holds because the field is created as a HashMap.
		return (HashMap<String, Quest>) initializedQuests;
	}
	
	public long getSpecialTime(String fieldName) {
		return specialTimesMap.getValue(fieldName);
	}
	public static final String ACTUAL_START_TIME = "actualStartTime";
	public static final String USER_START_TIME = "userStartTime";
	public static final String USER_END_TIME = "userEndTime";
	
	/**
	 * Cached global delta in the unit stored in the game parameter; -1 means it has not been read
	 * yet.
	 */
	public static long globalLeQuestDeltaEndTime = -1;
	/**
	 * Example: deltaEndTime 2 gives 2*60*60 = 7200 seconds. Otherwise the global parameter is read
	 * once and cached, and a read or parse failure caches and returns 0.
	 */
	public long getDeltaEndTime() {
		long r=0;
		if(deltaEndTime != 0) {
			// hours to seconds
			r = deltaEndTime*60*60;
		} else if(globalLeQuestDeltaEndTime != -1L ) {
			r = globalLeQuestDeltaEndTime;
		}
		else {
			try{
				String val = GameParameter.GameParam.GLOBAL_LE_QUESTS_DELTA_END_TIME.getValue();
				globalLeQuestDeltaEndTime = Integer.parseInt(val);
			}catch (Exception e) {
				e.printStackTrace();
				globalLeQuestDeltaEndTime = 0L;
			}
			r = globalLeQuestDeltaEndTime;
		}
		return r;
	}

	/**
	 * Restores the tasks, then completes as not expired only if every task reports completed; an
	 * empty task list counts as complete.
	 */
	public void checkAndComplete() {		
		activateQuestTasksOnRestore();
		boolean complete = true;
		for(QuestTask questTasks : getQuestTasks()) {
			if(!questTasks.isCompleted()) {
				complete = false;
			}
		}
		if(complete)
			this.questCompleted(false);
	}

	public static void onBundleExpire(ContentBundle bundle) {
		// Matches are collected first because questCompleted removes quests from activeQuests,
		// which would break iteration over that list.
		List<Quest> toExpireQuests = new ArrayList<Quest>();
		for(Quest q : activeQuests) {
			if(q.bundleid != null && q.bundleid.equals(bundle.id))
				toExpireQuests.add(q);
		}
		for(Quest q : toExpireQuests)
			q.questCompleted(true);
	}

	public boolean isBundledQuest() {
		// Bundled means a non-null, non-empty bundle id.
		return (bundleid != null) && ( !bundleid.equals(""));
	}
	
	public static boolean isQuestSystemActivated() {
		// Only the active, initialized and conditional collections count; pending outro and
		// completion quests are ignored.
		return (activeQuests.size() > 0 || initializedQuests.size() > 0 
				|| conditionalActiveQuests.size() > 0);
	}

	/*
	 * Returns the quest type name: LE for special quests, BUNDLE for bundled quests, otherwise REGULAR
	 */
	public String getType() {
		return isSpecialQuest() ? QuestType.LE.getName(): isBundledQuest() ? QuestType.BUNDLE.getName() :  QuestType.REGULAR.getName();

	}

	public TextureAsset getQuestTaskAnnouncer() {
		if(this.questTaskAnnouncer == null) {
			// Uses the outro announcer with its mood suffix, from the quest-task folder, falling
			// back to "jon.png" in that folder.
			String imagePath = Config.ASSET_FOLDER_QUEST_TASKS + this.getQuestOutroAnnouncer(true) + ".png";
			String defaultImage = Config.ASSET_FOLDER_QUEST_TASKS + "jon.png";
			
			this.questTaskAnnouncer = TextureAsset.get(imagePath, defaultImage, false);
					
		}
		return this.questTaskAnnouncer;
	}
}
