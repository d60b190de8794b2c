/*
 * Maps a level_up_tasks row naming a leveled resource. notifyAction reports level gains under that
 * resource and the fixed action. getTarget and getAction return the same pair, so tasks for the
 * resource are credited. Progress starts at zero, and the remaining hooks do nothing.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.DbResource;

/**
 * Quest task counting the levels gained in a leveled resource (XP, happiness) after it is
 * activated.
 */
@DatabaseTable(tableName = "level_up_tasks")
public class LevelUpTask extends BaseDaoEnabled<LevelUpTask, Integer> implements IActivityTask<DbResource.Resource, String> {

    /**
     * Shared by notifyAction and getAction, so reports and tasks always agree on the action.
     */
    private static final String ACTION = "LEVEL_UP";

    @DatabaseField(columnName = "level_up_task_id", id = true)
    private int id;

    @DatabaseField(foreign = true)
    private DbResource resource;

    public LevelUpTask() {
    }

    /**
     * Reports that the resource went up by levelsGained levels.
     */
    public static void notifyAction(DbResource.Resource resource, int levelsGained) {
        // The quantity credited is the number of levels, e.g. a jump from level 3 to level 5
        // passes 2 and counts as two level-ups, not one.
        QuestTask.notifyAction(ActivityTaskType.LEVEL_UP, resource, ACTION, levelsGained);
    }

    @Override
    public DbResource.Resource getTarget() {
        // Looked up by id because the foreign field holds only the id; notifyAction's resource
        // must equal this result.
        return DbResource.findByResourceId(resource.id);
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        return 0;
    }

    @Override
    public QuestTask.TaskMap<DbResource.Resource, String> getNewTaskMap() {
        return new QuestTask.TaskMap<DbResource.Resource, String>();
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
        // Reads the id from the foreign field without a lookup.
        return resource.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
