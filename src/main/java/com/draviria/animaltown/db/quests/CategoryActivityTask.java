/*
 * Maps a category_activity_tasks row naming an asset category and an activity. getTarget and
 * getAction look up the full rows that QuestTask files the task under. The other methods return
 * constants or do nothing, so progress starts at zero and grows only with activity reported
 * afterwards.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Quest task counting an activity done on any asset of a category.
 */
@DatabaseTable(tableName = "category_activity_tasks")
public class CategoryActivityTask extends BaseDaoEnabled<CategoryActivityTask, Integer> implements IActivityTask<AssetCategory, Activity> {

    @DatabaseField(columnName = "category_activity_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_category_id", foreign = true)
    private AssetCategory assetCategory;

    @DatabaseField(columnName = "activity_id", foreign = true)
    private Activity activity;

    public CategoryActivityTask() {
    }

    /**
     * The returned category, not the id-only foreign object, is what must equal the category the
     * game reports.
     */
    @Override
    public AssetCategory getTarget() {
        // The foreign fields hold only ids, so the full rows are looked up.
        return AssetHelper.getAssetCategory(assetCategory.id);
    }

    @Override
    public Activity getAction() {
        return AssetHelper.getActivity(activity.id);
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // Activity done before the task was activated is not counted.
        return 0;
    }

    @Override
    public QuestTask.TaskMap<AssetCategory, Activity> getNewTaskMap() {
        return new QuestTask.TaskMap<AssetCategory, Activity>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        // Any activation is accepted, whatever the type or quantity.
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        // The quest task is ignored.
        return activate(activityTaskType, quantity);
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        // Returns false for every restore, where activate returns true.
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
        // Reads the id straight from the foreign field, with no lookup.
        return assetCategory.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
