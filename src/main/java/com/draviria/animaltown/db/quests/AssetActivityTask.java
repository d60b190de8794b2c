package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Quest task counting an activity done on an asset. It also serves speed-ups and moves, which are
 * reported under their own task types with the same asset and activity.
 */
@DatabaseTable(tableName = "asset_activity_tasks")
public class AssetActivityTask extends BaseDaoEnabled<AssetActivityTask, Integer> implements IActivityTask<Asset, Activity> {

    @DatabaseField(columnName = "asset_activity_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    @DatabaseField(columnName = "activity_id", foreign = true)
    private Activity activity;

    public AssetActivityTask() {
    }

    @Override
    public Asset getTarget() {
        // The foreign fields hold only ids, so the full rows are looked up.
        return AssetHelper.getAsset(asset.id);
    }

    @Override
    public Activity getAction() {
        return AssetHelper.getActivity(activity.id);
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        return 0;
    }

    @Override
    public QuestTask.TaskMap<Asset, Activity> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, Activity>();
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
        return getTarget().id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
