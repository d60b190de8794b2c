/*
 * Maps a resource_activity_tasks row onto IActivityTask. getTarget looks up the resource by id,
 * getAction parses activity_type into a ResourceActivityTaskType, and getInitialQuantity sets
 * where the count starts. This task needs no setup, so both activate overloads return true,
 * activateOnRestore returns false, and the lifecycle hooks do nothing.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

/**
 * Quest task counting a resource earned, spent or held. A POSSESS task starts from the amount
 * the user already holds; the changes reported after that keep it in step.
 */
@DatabaseTable(tableName = "resource_activity_tasks")
public class ResourceActivityTask extends BaseDaoEnabled<ResourceActivityTask, Integer> implements IActivityTask<DbResource.Resource, ResourceActivityTaskType> {

    @DatabaseField(columnName = "resource_activity_task_id", id = true)
    private int id;

    @DatabaseField(foreign = true)
    private DbResource resource;

    /**
     * "earn", "spend" or "possess", in any case.
     */
    @DatabaseField(columnName = "activity_type")
    private String activityType;

    public ResourceActivityTask() {
    }

    @Override
    public DbResource.Resource getTarget() {
        return DbResource.findByResourceId(resource.id);
    }

    @Override
    public ResourceActivityTaskType getAction() {
        // Upper-casing lets "earn" or "Earn" match EARN; a name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return ResourceActivityTaskType.valueOf(Utility.toUpperCase(activityType));
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // Only POSSESS starts from what the user holds now: with 60 of the resource already held,
        // a task to possess 100 starts at 60. EARN and SPEND start at 0, and activityTaskType is
        // not read.
        return getAction() == ResourceActivityTaskType.POSSESS ? User.getResourceCount(getTarget()) : 0;
    }

    @Override
    public QuestTask.TaskMap<DbResource.Resource, ResourceActivityTaskType> getNewTaskMap() {
        return new QuestTask.TaskMap<DbResource.Resource, ResourceActivityTaskType>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        return true;
    }

    /**
     * The quest task is not used, so this behaves the same as the two-argument activate.
     */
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
        return resource.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
