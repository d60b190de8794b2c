package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

/**
 * Quest task counting a collectable earned, spent or held. A POSSESS task starts from the number
 * the user already holds; the changes reported after that keep it in step.
 */
@DatabaseTable(tableName = "collectable_activity_tasks")
public class CollectableActivityTask extends BaseDaoEnabled<CollectableActivityTask, Integer> implements IActivityTask<Collectable, ResourceActivityTaskType> {

    @DatabaseField(columnName = "collectable_activity_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "collectable_id", foreign = true)
    private Collectable collectable;

    /**
     * "earn", "spend" or "possess", in any case.
     */
    @DatabaseField(columnName = "activity_type")
    private String activityType;

    public CollectableActivityTask() {
    }

    @Override
    public Collectable getTarget() {
        // The foreign field holds only the id, so the full collectable is looked up.
        return Collectable.findById(collectable.id);
    }

    @Override
    public ResourceActivityTaskType getAction() {
        return ResourceActivityTaskType.valueOf(Utility.toUpperCase(activityType));
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        return getAction() == ResourceActivityTaskType.POSSESS ? User.getCollectableCount(collectable.id) : 0;
    }

    @Override
    public QuestTask.TaskMap<Collectable, ResourceActivityTaskType> getNewTaskMap() {
        return new QuestTask.TaskMap<Collectable, ResourceActivityTaskType>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        return activate(activityTaskType, quantity);
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        return false;
    }

    @Override
    public void onComplete(ActivityTaskType activityTaskType) {
    }

    @Override
    public void onFinish(int quantity) {
    }

    @Override
    public String getTargetId() {
        return collectable.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
