/*
 * Wraps another activity task, chosen by a stored type name and index, and shows it in the UI's
 * guided-task group. Only one task is focused at a time. While one is focused, further activations
 * wait in a static queue shared by all instances, with per-task unit counts in a static map.
 * activate may split a multi-unit request into single-unit entries. onFinish first notifies the
 * wrapped task and the group, then removes this task's leftover entries and shows queued tasks
 * while nothing is focused. disposeOnFinish empties both static collections.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

@DatabaseTable(tableName = "guided_tasks")
public class GuidedTask extends BaseDaoEnabled<GuidedTask, Integer> implements IActivityTask {
    /* static BEGIN members related to tasks execution management */

    /*
    * Queue to reserve the execution of guided task until the current task in
    * execution is not completed successfully.
    * */
    private static Queue<GuidedTask> pendingTasks = new LinkedList<GuidedTask>();
    /*
   * All quest which got executed multiple times and are still in execution
   * for last execution, information of quantity will be stored here.
   * */
    private static Map<GuidedTask, Integer> pendingTaskQuantityMap = new HashMap<GuidedTask, Integer>();

    /* static END members related to tasks execution management */
    @DatabaseField(columnName = "guided_task_id", id = true)
    private int id;
    /**
     * Parsed into type lazily, after upper-casing; a name with no matching constant makes
     * ActivityTaskType.valueOf throw.
     */
    @DatabaseField(columnName = "activity_task_type")
    private String activityTaskType;
    private ActivityTaskType type;
    /**
     * Together with the parsed type, this selects the wrapped task through
     * ActivityTaskType.getActivityTask.
     */
    @DatabaseField(columnName = "activity_task_index")
    private int activityTaskIndex;
    @DatabaseField(columnName = "description")
    private String description = "";
    @DatabaseField(columnName = "is_directed")
    public boolean isDirected = false;
    @DatabaseField(columnName = "is_forced")
    public boolean isForced = false;
    @DatabaseField(columnName = "is_focused")
    public boolean isFocused = false;
    @DatabaseField(columnName = "narrator_name")
    public String narratorName = Config.GUIDED_TASK_DEFAULT_NARRATOR_NAME;

    private IActivityTask activityTask = null;

    /**
     * Set only by the three-argument activate, and passed on when the wrapped task is a
     * SinkActivityTask.
     */
    QuestTask questTask = null;
    /*
    * These are used to parse description in runtime mode.
    * */
    private String[] descriptionList = null;

    /**
     * Once true, later activate calls return true at once. Nothing in this class sets it back.
     */
    private boolean isActivated = false;

    public GuidedTask() {
    }

    /**
     * Null flags or a null narrator name keep the field defaults.
     */
    public GuidedTask(int id, String activityTaskType, int activityTaskIndex, String description, Boolean isDirected, Boolean isForced, Boolean isFocused, String narratorName) {
        this.id = id;
        this.activityTaskType = activityTaskType;
        this.activityTaskIndex = activityTaskIndex;
        this.description = description;

        if (isDirected != null) {
            this.isDirected = isDirected;
        }
        if (isForced != null) {
            this.isForced = isForced;
        }
        if (isFocused != null) {
            this.isFocused = isFocused;
        }

        if (narratorName != null) {
            this.narratorName = narratorName;
        }
    }

    public String[] getDescriptionList() {
        // Split once and cached; a null description leaves the list null.
        if ((descriptionList == null) && (description != null)) {
            descriptionList = description.split(Config.QUEST_DESCRIPTION_SPLITTER);
        }
        return descriptionList;
    }

    public ActivityTaskType getActivityTaskType() {
        if (type == null) {
            type = ActivityTaskType.valueOf(Utility.toUpperCase(activityTaskType));
        }
        return type;
    }

    public IActivityTask getActivityTask() {
        if (activityTask == null) {
            activityTask = getActivityTaskType().getActivityTask(activityTaskIndex);
        }
        return activityTask;
    }

    @Override
    public Object getTarget() {
        return getActivityTask().getTarget();
    }

    @Override
    public Object getAction() {
        return getActivityTask().getAction();
    }

    @Override
    public int getInitialQuantity(ActivityTaskType type) {
        // Ignores the type passed in and uses this task's own parsed type.
        return getActivityTask().getInitialQuantity(getActivityTaskType());
    }

    @Override
    public QuestTask.TaskMap getNewTaskMap() {
        return getActivityTask().getNewTaskMap();
    }

    public ActivityTaskType getBaseActivityTaskType() {
        return getActivityTaskType();
    }

    /**
     * If the group already has a focused task, this task is queued. Only the unsplit path records
     * its quantity, because splitTask writes the count afterwards. Otherwise the wrapped task is
     * activated, the task is added to the group, and a false activation result is reported to
     * QuestTask with the same quantity.
     */
    private void addToGuidedTaskGroup(ActivityTaskType type, int quantity, boolean splitTask) {
        GuidedTaskGroup guidedGroup = KiwiGame.uiStage.getGuidedTaskGroup();
        if (guidedGroup.hasFocusedTask()) {
            pendingTasks.add(this);
            if (!splitTask) {
                pendingTaskQuantityMap.put(this, quantity);
            }
        } else {
            boolean result = false;
            // Compares the type parsed by getActivityTaskType, which upper-cases first.
            if (getActivityTaskType() == ActivityTaskType.SINK_ACTIVITY) {
                result = ((SinkActivityTask) getActivityTask()).activateWithQuestData(getActivityTaskType(), quantity, questTask);
            } else {
                result = getActivityTask().activate(getActivityTaskType(), quantity);
            }
            guidedGroup.addTask(this, quantity);
            if(!result)
                QuestTask.notifyAction(getActivityTaskType(), getTarget(), getAction(), quantity);

        }
    }

    /**
     * Example: quantity 3 adds three unit copies, and the map entry is set after the loop to the
     * number of copies actually queued, replacing any counts stored during it.
     */
    private boolean splitTask(ActivityTaskType type, int quantity) {
        if (quantity > 1) {
            int queuedBefore = pendingTasks.size();
            for (int index = 0; index < quantity; index++) {
                addToGuidedTaskGroup(type, 1, true);
            }
            // Units that went straight into the group are not counted. For example, for quantity
            // 3, if the first unit is shown and the other two are queued, the entry becomes 2.
            int queued = pendingTasks.size() - queuedBefore;
            if (queued > 0) {
                pendingTaskQuantityMap.put(this, queued);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity) {
        if (isActivated) {
            return true;
        }
        isActivated = true;

        // Splitting applies to CATEGORY_ACTIVITY and SPEED_UP, and to ASSET_ACTIVITY only when the
        // asset id contains the first-border name, ignoring case. A quantity of 1 falls through to
        // a single unsplit add.
        switch (getActivityTaskType()) {
            case ASSET_ACTIVITY:
                Asset asset = (Asset) getTarget();
                if (Utility.toLowerCase(asset.id).contains(Utility.toLowerCase(Config.FIRST_BORDER_NAME))) {
                    if (splitTask(type, quantity)) {
                        return true;
                    }
                }
                break;
            case CATEGORY_ACTIVITY:
            case SPEED_UP:
                if (splitTask(type, quantity)) {
                    return true;
                }
                break;
            default:
        }

        addToGuidedTaskGroup(type, quantity, false);

        return true;
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity, QuestTask questTask) {
        this.questTask = questTask;
        return activate(type, quantity);
    }

    @Override
    public void onComplete(ActivityTaskType type) {
    }

    @Override
    public void onFinish(int quantity) {
        // The wrapped task and the group are told first, so the group's focus state is up to date
        // before the queue is drained below.
        getActivityTask().onFinish(quantity);
        GuidedTaskGroup guidedGroup = KiwiGame.uiStage.getGuidedTaskGroup();
        guidedGroup.onFinish(this, quantity);
        switch (getActivityTaskType()) {
            case CATEGORY_ACTIVITY:
                // Removes up to quantity-1 queued copies of this task and lowers its count each
                // time. For example, with quantity 3 and count 2, the first pass sets the count to
                // 1 and the second removes the entry.
                if (quantity > 1) {
                    for (int index = 0; index < quantity - 1; index++) {
                        pendingTasks.remove(this);
                        Integer count = pendingTaskQuantityMap.get(this);
                        if (count == null || count <= 1) {
                            pendingTaskQuantityMap.remove(this);
                        } else {
                            pendingTaskQuantityMap.put(this, count - 1);
                        }
                    }
                }
                break;
            default:
        }

        // While nothing is focused, entries are taken in order. An entry whose task has no count
        // in the map is dropped without being shown. Each shown entry lowers its count by one and
        // is added as a single GUIDED unit, which may refocus the group.
        while (!pendingTasks.isEmpty()) {
            if (!guidedGroup.hasFocusedTask()) {
                GuidedTask guidedTask = pendingTasks.poll();
                if (guidedTask != null && pendingTaskQuantityMap.containsKey(guidedTask)) {
                    if (pendingTaskQuantityMap.get(guidedTask) == 1) {
                        pendingTaskQuantityMap.remove(guidedTask);
                    } else {
                        pendingTaskQuantityMap.put(guidedTask, pendingTaskQuantityMap.get(guidedTask) - 1);
                    }
                    guidedTask.addToGuidedTaskGroup(ActivityTaskType.GUIDED, 1, false);
                }
            } else {
                // When another task is focused and the queue head is not this task, one queued
                // copy of this task and one unit of its count are dropped before draining stops.
                if (!pendingTasks.peek().equals(this)) {
                    pendingTasks.remove(this);
                    if (pendingTaskQuantityMap.containsKey(this)) {
                        if (pendingTaskQuantityMap.get(this) == 1) {
                            pendingTaskQuantityMap.remove(this);
                        } else {
                            pendingTaskQuantityMap.put(this, pendingTaskQuantityMap.get(this) - 1);
                        }
                    }
                }
                break;
            }
        }
    }

    public static void disposeOnFinish() {
        // Only the shared queue and counts are cleared. Each instance's isActivated flag keeps its
        // value.
        pendingTasks.clear();
        pendingTaskQuantityMap.clear();
    }

    @Override
    public String getTargetId() {
        return getActivityTask().getTargetId();
    }

    @Override
    public void onVisitingNeighbor() {
        switch (getActivityTaskType()) {
            case CATEGORY_ACTIVITY:
                // During a neighbor visit, a neighbor-gifts category task becomes forced and its
                // narration is shown; onReturningHome reverses both. The cast assumes a category
                // target.
                if (((AssetCategory) getTarget()).equals(Config.AssetCategoryName.NEIGHBOR_GIFTS, false)) {
                    isForced = true;
                    KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.activate();
                }
                break;
            default:
        }

    }

    @Override
    public void onReturningHome() {
        switch (getActivityTaskType()) {
            case CATEGORY_ACTIVITY:
                //TODO skip category id check?
                if (((AssetCategory) getTarget()).equals(Config.AssetCategoryName.NEIGHBOR_GIFTS, false)) {
                    isForced = false;
                    KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.deactivate();
                }
                break;
            default:
        }
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType type, int quantity, QuestTask questTask) {
        return false;
    }

    public boolean isNeighborLocationTask(){
        // The instanceof check makes this callable for any task type; only a neighbor-gifts
        // category target returns true.
        if(getTarget() instanceof  AssetCategory && ((AssetCategory)getTarget()).equals(Config.AssetCategoryName.NEIGHBOR_GIFTS, false)){
            return true;
        }
        return false;
    }
}
