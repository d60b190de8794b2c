/*
 * Maps a game_event_tasks row to a task keyed only by event name. All such tasks share one fixed
 * target, so they differ by action alone. Progress starts at zero, and every hook returns a
 * constant or does nothing.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Quest task counting a named game event, e.g. "critter_collected" or "mg_slots_spin". Every
 * event is reported with the target TARGET and its name as the action.
 */
@DatabaseTable(tableName = "game_event_tasks")
public class GameEventTask extends BaseDaoEnabled<GameEventTask, Integer> implements IActivityTask<String, String> {

    /**
     * An event reported under any other target never reaches these tasks.
     */
    public static final String TARGET = "game_event";

    @DatabaseField(columnName = "game_event_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "event_name")
    private String eventName;

    public GameEventTask() {
    }

    @Override
    public String getTarget() {
        return TARGET;
    }

    @Override
    public String getAction() {
        // Must equal the reported event name exactly, so a name in a different case counts
        // nothing.
        return eventName;
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        return 0;
    }

    @Override
    public QuestTask.TaskMap<String, String> getNewTaskMap() {
        return new QuestTask.TaskMap<String, String>();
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
        // There is no row to point to, so the shared target string stands as the id.
        return TARGET;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
