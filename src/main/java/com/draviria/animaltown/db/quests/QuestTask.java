/*
 * Quest task rows are stored with ORMLite, and each row is turned into a live tracker that game
 * events advance toward completion. activate resolves an IActivityTask from the stored type and
 * index, then registers the task in a static map, one TaskMap per ActivityTaskType, nested as
 * target to action to a list of tasks. notifyAction looks up that map when something happens in
 * the game and finishes the matching tasks. Each finish adds to currentQuantity, can tell the
 * server, updates the UI and, once the task is complete, rewards collectables and tells the Quest.
 * activate must run before any method that reads activityTask, and disposeOnFinish wipes all
 * registrations for every task.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "quest_tasks")
public class QuestTask extends BaseDaoEnabled<QuestTask, Integer> {

    /**
     * The string id is the primary key, and equals and hashCode compare only this value.
     */
    @DatabaseField(columnName = "quest_task_id", id = true)
    private String id;

    @DatabaseField(columnName = "quest_id", foreign = true)
    private Quest quest;

    /**
     * Stored as text and upper-cased into an ActivityTaskType by getActivityTaskType, so a value
     * with no matching constant makes valueOf throw.
     */
    @DatabaseField(columnName = "activity_task_type")
    private String taskType;

    @DatabaseField(columnName = "activity_task_index")
    public int taskActivity;

    @DatabaseField(columnName = "required_quantity")
    public int requiredQuantity;

    @DatabaseField(columnName = "front_description")
    public String frontDescription;

    @DatabaseField(columnName = "back_description")
    public String backDescription;

    @DatabaseField(columnName = "icon_image")
    private String iconImage;

    @DatabaseField
    private int version;

    @DatabaseField(columnName = "skip_cost")
    private int skipCost;

    public enum QuestIconType {
        UNIQUE,
        ASSET,
        ASSET_CATEGORY,
        OTHER
    }
    /**
     * Stays null until getQuestTaskIcon first works out the icon.
     */
    public QuestIconType questIconType = null;

    @DatabaseField(columnName = "display_order")
    private int displayOrder = 0;

    /**
     * Not persisted, so it starts at 0 on each load and is rebuilt in activate from the task's
     * initial quantity and the saved user count.
     */
    public int currentQuantity;

    @DatabaseField(columnName = "link_to_market")
    public boolean linkToMarket;

    private boolean isActivated = false;

    public IActivityTask activityTask;

    public IQuestTaskUI questTaskUI;

    private int userQuestTaskQuantity = 0;

    /**
     * Filled in activate from User.userQuestTaskMap when that map holds this task's id, and used
     * to restore progress.
     */
    private int userQuestTaskCount = 0;

    GameAssetManager.TextureAsset questTaskIcon = null;

    public QuestTask() {

    }

    public QuestTask(String id, Quest quest, String activityType, int activityTaskId, int quantity, int skipCost, String frontDescription, String backDescription) {
        this.id = id;
        this.quest = quest;
        this.taskType = activityType;
        this.taskActivity = activityTaskId;
        this.requiredQuantity = quantity;
        this.frontDescription = frontDescription;
        this.backDescription = backDescription;
        this.skipCost = skipCost;
    }

	public String getId() {
		return id;
	}

    public String getIconImage() {
        return iconImage;
    }

    public String getQuestId(){
        return getQuest().id;
    }

    /**
     * Only tasks whose id matches questTask's id (ignoring case) under the given target and action
     * are finished, each by 1. The result is true whenever a TaskMap exists for the type, even if
     * no task matched.
     */
    public static boolean notifyAction(ActivityTaskType activityTaskType, Object target, Object action, QuestTask questTask) {
        TaskMap taskMap = activityTaskMap.get(activityTaskType);
        boolean notified = false;
        if (taskMap != null) {
            notified = true;
            taskMap.finish(target, action, 1, questTask);
        }
        return notified;
    }

    public static boolean notifyAction(ActivityTaskType activityTaskType, Object target, Object action) {
        return notifyAction(activityTaskType, target, action, 1);
    }

    /**
     * Finishes every task listed under the target and action by quantity. It returns false only
     * when no task of this type was ever activated.
     */
    public static boolean notifyAction(ActivityTaskType activityTaskType, Object target, Object action, int quantity) {
        boolean notified = false;
        TaskMap taskMap = activityTaskMap.get(activityTaskType);
        if (taskMap != null) {
            notified = true;
            taskMap.finish(target, action, quantity,null);
        }
        return notified;
    }

    public ActivityTaskType getActivityTaskType() {
        return ActivityTaskType.valueOf(Utility.toUpperCase(taskType));
    }

    /**
     * GUIDED tasks are filed under their base type, so events reported for that base type reach
     * them. The TaskMap is created on first use from activityTask, so activityTask must already be
     * set.
     */
    private TaskMap getTaskMap() {
        ActivityTaskType activityTaskType = getActivityTaskType();
        if(activityTaskType == ActivityTaskType.GUIDED)
            activityTaskType = ((GuidedTask) activityTask).getBaseActivityTaskType();
        if (!activityTaskMap.containsKey(activityTaskType)) {
            activityTaskMap.put(activityTaskType, activityTask.getNewTaskMap());
        }
        return activityTaskMap.get(activityTaskType);
    }

    /**
     * Shared by all tasks and filled only through getTaskMap.
     */
    private static Map<ActivityTaskType, TaskMap> activityTaskMap = new HashMap<ActivityTaskType, TaskMap>();

    /**
     * Order matters here: the activity task is resolved first, then unsupported locations are
     * settled, then the task is registered and given its initial and saved progress. An unknown
     * task index returns early, leaving the task unregistered and isActivated false.
     */
    public void activate(boolean sendNotification) {
        EventLogger.QUESTS.info("Activating Quest Task : " + this.id);
        ActivityTaskType activityTaskType =  getActivityTaskType();
        IActivityTask activityTask = activityTaskType.getActivityTask(taskActivity);
        if (activityTask == null) {
            return;
        }
        this.activityTask = activityTask;
        Object target = this.activityTask.getTarget();
        // A premium asset target that is hidden by GameParameter sets Shop.refreshWidget.
        if(target instanceof Asset && ((Asset)target).isLEPremiumAsset() && !GameParameter.showPremiumAsset)
            Shop.refreshWidget = true;
        if(User.userQuestTaskMap.containsKey(getId())) {
            userQuestTaskCount = User.userQuestTaskMap.get(getId());
        }
        // When the current location can't support the target, the task is settled on the spot with
        // its initial quantity, forced and without server notice. It stays unregistered and
        // inactive, so getSkipCost returns 0.
        if (requiredQuantity > 0
                && !Config.CURRENT_LOCATION.isSupported(this.activityTask.getTargetId(), activityTaskType)) {
            int taskQuantity = this.activityTask.getInitialQuantity(getActivityTaskType());
            finish(taskQuantity, false,true, false);
            isActivated = false;
            return;
        }
        TaskMap taskMap = getTaskMap();
        // Tasks are equal by id, so a second activate call for the same task skips setup and is
        // not listed twice.
        if (!taskMap.exists(this)) {
            // A sink task gets its quest data only while the saved count is still below the
            // required amount.
            if (activityTaskType.equals(ActivityTaskType.SINK_ACTIVITY)) {
                if (userQuestTaskCount < requiredQuantity)
                    ((SinkActivityTask) this.activityTask).activateWithQuestData(getActivityTaskType(), requiredQuantity, this);
            } else
                this.activityTask.activate(getActivityTaskType(), requiredQuantity, this);
            taskMap.add(this);
            //Finish the task by default with the initial quantity specified by the tasks.
            int taskQuantity = this.activityTask.getInitialQuantity(getActivityTaskType());
            // A positive initial quantity is always reported to the server. A task needing 0 or
            // fewer is finished by 1 using the caller's sendNotification flag.
            if(taskQuantity > 0){
                taskMap.finish(this, taskQuantity, true);
            }else if(requiredQuantity <= 0){
                taskMap.finish(this,1,sendNotification);
            }
            // Reconciles with the saved count. For example, saved 5 and current 2 passes 3 without
            // notice. Saved 2 and current 5 passes 3 with server notice.
            if(User.userQuestTaskMap.containsKey(getId())){
                if(userQuestTaskCount > currentQuantity ){
                    setQuantityOnStartup(userQuestTaskCount - currentQuantity);
                }else if(userQuestTaskCount <= currentQuantity) {
                    setQuantityOnStartup(currentQuantity - userQuestTaskCount, true);
                }
            }
            isActivated = true;
        }
    }

    public void activateOnRestore(){
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setQuantityOnStartup(int quantity){
        setQuantityOnStartup(quantity, false);
    }

    /**
     * At a supported location this goes through the TaskMap, which also drops the task from its
     * list once complete. Otherwise it calls finish directly.
     */
    public void setQuantityOnStartup(int quantity, boolean sendNotificationToServer){
        if(Config.CURRENT_LOCATION.isSupported(this.activityTask.getTargetId())){
            getTaskMap().forceFinish(this, quantity,sendNotificationToServer);
        }else{
            finish(quantity, sendNotificationToServer,true, false);
        }
    }

    public void setUserQuestTaskQuantity(int userQuestTaskQuantity) {
        this.userQuestTaskQuantity = userQuestTaskQuantity;
    }

    public int getUserQuestTaskQuantity() {
        return userQuestTaskQuantity;
    }

    /**
     * The quantity is added before the server call, so the QUEST_TASK_UPDATE sent with this task
     * already carries the new total.
     */
    private void updateQuantity(int quantity, boolean sendNotificationToServer) {
        currentQuantity += quantity;
        if(sendNotificationToServer) {
            ServerApi.takeAction(ServerAction.QUEST_TASK_UPDATE, this, null, true);
        }

        if (questTaskUI != null) {
            questTaskUI.updateTaskQuantity(currentQuantity);
        }
    }

    private boolean finish(int quantity){
        return finish(quantity, true, false, false);
    }
    /**
     * Progress is applied before any completion check, and forced finishes for tasks needing 0 or
     * fewer skip the progress animation. Collectables are rewarded only when the server is
     * notified. The return value tells TaskMap whether to drop the task from its list.
     */
    private boolean finish(int quantity, boolean sendNotificationToServer, boolean forceFinished , boolean isExpired) {
        getQuest();
        updateQuantity(quantity, sendNotificationToServer);
        activityTask.onFinish(quantity);
        if(forceFinished == false || requiredQuantity > 0) {
            getQuest().getQuestUI().showProgressAnimation();
        }
        if (isCompleted()) {
            if(sendNotificationToServer) {
                checkAndAddCollectables(forceFinished, isExpired);
            }
            activityTask.onComplete(getActivityTaskType());
            getQuest().notifyQuestTaskCompletion(this, isExpired);
        }
        return isCompleted();
    }

    public void finishOnStartUp(){
        forceFinishQuestTask(false, false);
    }

    /**
     * Adds the full required amount, so the task completes, but as expired and without notice,
     * which means no collectables.
     */
    public void finishOnActualExpired()
    {
        finish(requiredQuantity, false, true, true);
    }

    /**
     * Passes requiredQuantity as the amount, which is always enough to complete.
     */
    public void forceFinishQuestTask(boolean sendNotificationToServer, boolean isExpired) {
        TaskMap taskMap = getTaskMap();
        if(taskMap != null)
            taskMap.forceFinish(this, sendNotificationToServer, isExpired);
    }

    /**
     * Fetches the Quest again through AssetHelper by id, rather than using the instance from the
     * foreign field.
     */
    public Quest getQuest(){
        return AssetHelper.getQuest(this.quest.id);
    }

    /**
     * A task that needs 0 or fewer counts as complete from the start.
     */
    public boolean isCompleted() {
        return currentQuantity >= requiredQuantity || requiredQuantity <= 0;
    }

    public int getSkipCost() {
        // The share is rounded up. With skipCost 10, required 3 and current 1, 10*2/3
        // gives 7. Completed or inactive tasks cost 0, which also avoids dividing by zero.
        return !isCompleted() && this.isActivated() ? (int)Math.ceil((double)(skipCost * (requiredQuantity-currentQuantity))/requiredQuantity) : 0;
    }

    /**
     * Nests target, then action, then the tasks waiting on that pair. Lookups rely on the equals
     * and hashCode of the target and action objects.
     */
    public static class TaskMap<Target, Action> extends HashMap<Target, Map<Action, List<QuestTask>>> {

        /**
         * Creates empty buckets as a side effect, so even exists leaves entries behind for the
         * task's target and action.
         */
        private List<QuestTask> getTaskList(QuestTask questTask) {
            IActivityTask<Target, Action> activityTask = (IActivityTask<Target, Action>) questTask.activityTask;
            Target target = activityTask.getTarget();
            if (!this.containsKey(target)) {
                this.put(target, new HashMap<Action, List<QuestTask>>());
            }
            Map<Action, List<QuestTask>> map = this.get(target);
            Action action = activityTask.getAction();
            if (!map.containsKey(action)) {
                map.put(action, new ArrayList<QuestTask>());
            }
            return map.get(action);
        }

        public void add(QuestTask questTask) {
            List<QuestTask> taskList = getTaskList(questTask);
            if (!taskList.contains(questTask))
                taskList.add(questTask);
        }

        public boolean exists(QuestTask questTask) {
            List<QuestTask> taskList = getTaskList(questTask);
            return taskList.contains(questTask);
        }

        /**
         * Read-only: returns null instead of creating missing buckets.
         */
        private List<QuestTask> getTasks(Target target, Action action) {
            Map<Action, List<QuestTask>> map = this.get(target);
            return map != null ? map.get(action) : null;
        }

        /**
         * A completed task is removed from the live list while the loop walks a copy, so later
         * events skip it. When questTask is non-null, only tasks with that id are advanced.
         */
        public synchronized void finish(Target target, Action action, int quantity, QuestTask questTask) {
            List<QuestTask> questTaskList = getTasks(target, action);
            //Avoiding concurrent modification exception
            if (questTaskList != null) {
                List<QuestTask> duplicateList = new ArrayList<QuestTask>(questTaskList);
                for (QuestTask task : duplicateList) {
                    if(questTask != null) {
                        if (task.id.equalsIgnoreCase(questTask.id)) {
                            if (task.finish(quantity))
                                questTaskList.remove(task);
                        }
                    }else{
                        if (task.finish(quantity)) {
                            questTaskList.remove(task);
                        }
                    }
                }

            }
        }

        /**
         * If no list exists for the task's target and action, the task is not finished at all and
         * its quantity stays unchanged.
         */
        public synchronized void finish(QuestTask questTask, int quantity, boolean sendNotificationToServer,boolean forceFinish, boolean isExpired) {
            IActivityTask<Target, Action> activityTask = (IActivityTask<Target, Action>) questTask.activityTask;
            List<QuestTask> questTaskList = getTasks(activityTask.getTarget(), activityTask.getAction());
            if (questTaskList != null && questTask.finish(quantity, sendNotificationToServer, forceFinish, isExpired))
                questTaskList.remove(questTask);
        }

        public void finish(QuestTask questTask, int quantity) {
            finish(questTask, quantity, true,false, false);
        }

        public void finish(QuestTask questTask, int quantity, boolean sendNotificationToServer) {
            finish(questTask, quantity, sendNotificationToServer,false, false);
        }

        public void forceFinish(QuestTask questTask, int quantity, boolean sendNotificationToServer) {
            finish(questTask, quantity,sendNotificationToServer,true, false);
        }

        public void forceFinish(QuestTask questTask, boolean sendNotificationToServer, boolean isExpired) {
            finish(questTask, questTask.requiredQuantity,sendNotificationToServer,true, isExpired);
        }
    }

    /**
     * The icon is worked out once and cached. An explicit iconImage wins, with a placeholder as
     * fallback. Next comes the market texture of an Asset target, then the placeholder for other
     * targets. Without an iconImage this reads activityTask, so the task must be activated first.
     */
    public GameAssetManager.TextureAsset getQuestTaskIcon() {
        if(questTaskIcon == null ) {
            if ((iconImage != null && !iconImage.trim().equals(""))) {
                String iconImagePath = Config.QUEST_ICON_FOLDER + iconImage + ".png";
                questTaskIcon = GameAssetManager.TextureAsset.get(iconImagePath, Config.QUEST_ICON_FOLDER + "quest_imagePlaceholder.png", false);
                questIconType = QuestIconType.UNIQUE;
            } else if (questTaskIcon == null && activityTask.getTarget() instanceof Asset) {
                questTaskIcon = ((Asset) activityTask.getTarget()).getMarketTextureAsset();
                questIconType = QuestIconType.ASSET;
            } else if (questTaskIcon == null && activityTask.getTarget() instanceof AssetCategory) {
                questTaskIcon = GameAssetManager.TextureAsset.get(Config.QUEST_ICON_FOLDER + "quest_imagePlaceholder.png", false);
                questIconType = QuestIconType.ASSET_CATEGORY;
            } else if (questTaskIcon == null || !questTaskIcon.isLoaded()) {
                questTaskIcon = GameAssetManager.TextureAsset.get(Config.QUEST_ICON_FOLDER + "quest_imagePlaceholder.png", false);
                questIconType = QuestIconType.OTHER;
            }
        }

        return questTaskIcon;
    }


    /**
     * Clears registrations for every task, so tasks must be activated again before events reach
     * them.
     */
    public static void disposeOnFinish() {
        activityTaskMap.clear();
    }

    /**
     * Hashes only the id, matching equals, which the contains and remove calls in TaskMap depend
     * on.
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
        QuestTask other = (QuestTask) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Rewards go only to special quests that have not expired, and each reward parameter has the
     * form name:multiplier. The type sections and the asset section both run, so one task can earn
     * twice. An empty parameter in a type section returns before the asset section is reached.
     */
    public void checkAndAddCollectables(boolean forceFinished,boolean isExpired) {
        if(isExpired)
            return;
        Quest quest = getQuest();
        if(!quest.isSpecialQuest())
            return;

        // For example, a parameter "n:3" with getCountAll 4 gives 12. A forced finish gives 0, but
        // the collectable call still happens.
        if(taskType.equals(ActivityTaskType.EXPANSION.name())){
            String leExpandReward = GameParameter.leExpansionReward;
            if(leExpandReward == null || leExpandReward.equals(""))
                return;
            String collectableName = leExpandReward;
            int idx = leExpandReward.indexOf(":");
            collectableName  = leExpandReward.substring(0, idx);
            int multiply = Integer.parseInt(leExpandReward.substring(idx+1, leExpandReward.length()));
            int collectableQuantity = forceFinished ? 0 : multiply * ((AssetStateTask)activityTask).getCountAll();

            Map<String, String> extras = new HashMap<String, String>();
            extras.put("quest_id", this.quest.id);
            Collectable collectable = Collectable.findById(collectableName);
            User.addCollectableCount(collectable, collectableQuantity, null, extras);
        }


        if(taskType.equals(ActivityTaskType.SINK_ACTIVITY.name())){
            String leExpandReward = GameParameter.leExpansionReward;
            if(leExpandReward == null || leExpandReward.equals(""))
                return;
            String collectableName = leExpandReward;
            int idx = leExpandReward.indexOf(":");
            collectableName  = leExpandReward.substring(0, idx);
            int multiply = Integer.parseInt(leExpandReward.substring(idx+1, leExpandReward.length()));
            int costTaken = 0;
            String costString = ((SinkActivityTask)activityTask).getCost();
            Map<String, String> costMap = Utility.decodeString(costString);
            // Cost keys holding the collectable suffix are skipped. A value "50@2" adds 100 and a
            // plain "30" adds 30. An "@" at index 0 is not treated as a multiplier.
            for(String res: costMap.keySet()){
                if(res.contains(Config.COLLECTABLE_SUFFIX)){
                    continue;
                }
                String temp = costMap.get(res);
                String costTemp = costMap.get(res);
                idx = temp.indexOf("@");
                int deductMulti = 1;
                if(idx > 0){
                    costTemp = temp.substring(0,idx);
                    String multi = temp.substring(idx + 1, temp.length());
                    deductMulti = Integer.parseInt(multi);
                }
                costTaken += Integer.parseInt(costTemp)*deductMulti;
            }

            int collectableQuantity = forceFinished ? 0 : multiply * costTaken ;

            Map<String, String> extras = new HashMap<String, String>();
            extras.put("quest_id", this.quest.id);
            Collectable collectable = Collectable.findById(collectableName);
            User.addCollectableCount(collectable, collectableQuantity, null, extras);
        }

        // An asset target earns the premium reward times its gold cost, for example "n:2" with
        // cost 150 gives 300. Assets with no positive gold cost earn nothing.
        Object target = activityTask.getTarget();
        if(target instanceof Asset){

            Asset asset = (Asset) target;

            AssetCost cost = asset.getCost(DbResource.Resource.GOLD);
            if(cost == null || cost.quantity <= 0)
                return;

            String lePremiumReward = GameParameter.lePermiumAssetReward;
            if(lePremiumReward == null || lePremiumReward.equals(""))
                return;
            String collectableName = lePremiumReward;
            int idx = lePremiumReward.indexOf(":");
            collectableName  = lePremiumReward.substring(0, idx);
            int multiply = Integer.parseInt(lePremiumReward.substring(idx+1, lePremiumReward.length()));
            int collectableQuantity = forceFinished ? 0 : multiply * cost.quantity;

            Map<String, String> extras = new HashMap<String, String>();
            extras.put("quest_id", this.quest.id);
            Collectable collectable = Collectable.findById(collectableName);
            User.addCollectableCount(collectable, collectableQuantity, null, extras);
        }
    }

    /**
     * Only CATEGORY_ACTIVITY tasks are told about the visit. The generic casts just let the raw
     * map be walked.
     */
    public static <Target, Action> void onVisitingNeighbor(){
        TaskMap<Target, Map<Action, List<QuestTask>>> taskMap = activityTaskMap.get(ActivityTaskType.CATEGORY_ACTIVITY);
        if(taskMap != null) {
            for (Target target : taskMap.keySet()) {
                Map<Action, List<QuestTask>> actionQuestTaskMap = (Map<Action, List<QuestTask>>) taskMap.get(target);
                for(Action action : actionQuestTaskMap.keySet()){
                    List<QuestTask> questTaskList = actionQuestTaskMap.get(action);
                    if(questTaskList != null){
                        for(QuestTask questTask : questTaskList){
                            questTask.activityTask.onVisitingNeighbor();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike onVisitingNeighbor, this walks every type's map. A null map ends the walk over the
     * maps left.
     */
    public static <Target, Action> void onReturningHome(){
        for(TaskMap<Target, Map<Action, List<QuestTask>>> taskMap : activityTaskMap.values()){
            if(taskMap == null)
                break;
            for (Target target : taskMap.keySet()) {
                Map<Action, List<QuestTask>> actionQuestTaskMap = (Map<Action, List<QuestTask>>) taskMap.get(target);
                for(Action action : actionQuestTaskMap.keySet()){
                    List<QuestTask> questTaskList = actionQuestTaskMap.get(action);
                    if(questTaskList != null){
                        for(QuestTask questTask : questTaskList){
                            questTask.activityTask.onReturningHome();
                        }
                    }
                }
            }
        }
    }
}
