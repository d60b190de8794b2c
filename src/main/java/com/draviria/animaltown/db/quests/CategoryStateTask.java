/*
 * Maps a category_state_tasks row naming an asset category and a state name. The task is filed
 * under the looked-up category, with the name itself as the action. Its other methods return
 * constants or do nothing, so only state changes reported after activation count.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Quest task counting assets of a category that reach a state of the given name.
 */
@DatabaseTable(tableName = "category_state_tasks")
public class CategoryStateTask extends BaseDaoEnabled<CategoryStateTask, Integer> implements IActivityTask<AssetCategory, String> {

    @DatabaseField(columnName = "category_state_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_category_id", foreign = true)
    private AssetCategory assetCategory;

    @DatabaseField(columnName = "asset_state_name")
    private String assetStateName;

    public CategoryStateTask() {
    }

    /**
     * Matching needs the full category from the lookup, not the id-only foreign object.
     */
    @Override
    public AssetCategory getTarget() {
        // The foreign field holds only the id, so the full category is looked up.
        return AssetHelper.getAssetCategory(assetCategory.id);
    }

    @Override
    public String getAction() {
        // Compared with reported state names by equality, so spelling and case must match exactly.
        return assetStateName;
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // Assets already in the state at activation are not counted.
        return 0;
    }

    @Override
    public QuestTask.TaskMap<AssetCategory, String> getNewTaskMap() {
        return new QuestTask.TaskMap<AssetCategory, String>();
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
        // Returns false for every restore, while activate returns true.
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
        // The category id comes straight from the foreign field, without a lookup.
        return assetCategory.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
