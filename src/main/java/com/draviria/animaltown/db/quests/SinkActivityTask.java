package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.actors.SinkActor;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

/**
 * Quest task fulfilled by feeding a sink asset. While the task runs, the user's sinks of that
 * asset take the task's cost in sinkState and pay its rewards on reaching rewardState; each time,
 * the sink reports the activity of the state it reached. Cost and rewards are encoded as
 * "name:quantity|..." (a quantity may carry "@multiplier").
 */
@DatabaseTable(tableName = "sink_activity_tasks")
public class SinkActivityTask extends BaseDaoEnabled<SinkActivityTask, Integer> implements IActivityTask<Asset, Activity> {

    @DatabaseField(columnName = "sink_activity_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    @DatabaseField(columnName = "activity_id", foreign = true)
    private Activity activity;

    @DatabaseField(columnName = "sink_state")
    private String sinkState;

    @DatabaseField
    private String cost;

    @DatabaseField
    private String rewards;

    @DatabaseField(columnName = "reward_state")
    private String rewardState;

    public SinkActivityTask() {
    }

    public String getCost() {
        return cost;
    }

    /**
     * Hands this task's sink parameters, keyed by the quest task, to every sink actor of the asset.
     * A completed quest task is skipped. Returns false when no sink took them.
     */
    public boolean activateWithQuestData(ActivityTaskType activityTaskType, int requiredQuantity, QuestTask questTask) {
        if (questTask != null && questTask.isCompleted()) {
            return false;
        }
        boolean activated = false;
        List<UserAsset> userAssets = UserAsset.getUserAssetsbyAssetId(asset.id);
        if (userAssets != null) {
            for (UserAsset userAsset : userAssets) {
                if (userAsset.associatedActor instanceof SinkActor) {
                    ((SinkActor) userAsset.associatedActor).populateSinkParams(sinkState, cost, rewards, rewardState, questTask);
                    activated = true;
                }
            }
        }
        return activated;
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

    /**
     * Without a quest task there is nothing to key the sink parameters by; see
     * activateWithQuestData.
     */
    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        return activateWithQuestData(activityTaskType, quantity, questTask);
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
        return asset.id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }
}
