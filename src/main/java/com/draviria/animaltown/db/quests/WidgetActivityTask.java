/*
 * Maps a widget_activity_tasks row onto IActivityTask. The stored widget name becomes a WidgetId
 * through WidgetId.getValue, the activity text becomes a WidgetActivity, and counting starts at 0.
 * This task needs no setup, so both activate overloads return true, activateOnRestore returns
 * false, and the lifecycle hooks do nothing.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

/**
 * Quest or tutorial task counting what the player does to a widget, e.g. clicking a HUD button.
 * The widget is stored by its name, as WidgetId.getValue reads it.
 */
@DatabaseTable(tableName = "widget_activity_tasks")
public class WidgetActivityTask extends BaseDaoEnabled<WidgetActivityTask, Integer> implements IActivityTask<WidgetId, WidgetActivity> {

    @DatabaseField(columnName = "widget_activity_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "widget_id")
    private String widgetId;

    /**
     * "click", in any case.
     */
    @DatabaseField(columnName = "widget_activity")
    private String widgetActivity;

    public WidgetActivityTask() {
    }

    @Override
    public WidgetId getTarget() {
        return WidgetId.getValue(widgetId);
    }

    @Override
    public WidgetActivity getAction() {
        // Upper-casing lets "click" or "Click" match CLICK; any other name makes valueOf throw
        // IllegalArgumentException.
        return WidgetActivity.valueOf(Utility.toUpperCase(widgetActivity));
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // The count begins at 0 for every activityTaskType, and the argument is not read.
        return 0;
    }

    @Override
    public QuestTask.TaskMap<WidgetId, WidgetActivity> getNewTaskMap() {
        return new QuestTask.TaskMap<WidgetId, WidgetActivity>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        // The quest task is not used, so this behaves the same as the two-argument activate.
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
        // Returns the stored name as it is, not the WidgetId that getTarget looks up from it.
        return widgetId;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
