/*
 * Maps a quest task, stored in asset_state_tasks, that counts user assets reaching a given asset
 * state. The count_all column selects how progress starts. The ActivityTaskType passed to activate
 * decides whether the task is an expansion; in that case activation asks ExpansionHandler to
 * prioritize the state and onFinish deprioritizes it.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

@DatabaseTable(tableName = "asset_state_tasks")
public class AssetStateTask extends BaseDaoEnabled<AssetStateTask, Integer> implements IActivityTask<Asset, AssetState> {
    @DatabaseField(columnName = "asset_state_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;

    @DatabaseField(columnName = "count_all")
    private int countAll = 0;

    /**
     * Not stored; it is set on each activate and read by onFinish, so it stays false for a task
     * that was never activated.
     */
    private boolean isExpansion = false;

    private enum AssetStateTaskType {
        COUNT_NEW,
        COUNT_ALL,
        EXPANSION
    }

    /**
     * Any value other than -1 or 0 means EXPANSION, so both 3 and -2 map there.
     */
    private AssetStateTaskType getType() {
        switch (countAll) {
        case -1:
            return AssetStateTaskType.COUNT_NEW;
        case 0:
            return AssetStateTaskType.COUNT_ALL;
        default:
            return AssetStateTaskType.EXPANSION;
        }
    }

    /**
     * Replaces the foreign object, which ORMLite fills with only its id, with the full state from
     * AssetHelper on every call.
     */
    private AssetState getAssetState() {
        assetState = AssetHelper.getAssetState(assetState.id);
        return assetState;
    }

    @Override
    public Asset getTarget() {
        return getAssetState().getAsset();
    }

    @Override
    public AssetState getAction() {
        return getAssetState();
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        int stateCount = 0;
        // COUNT_NEW starts at 0, so only states reached after activation count. The other types
        // sum the user's assets in each state returned by AssetState.getAfterStates; e.g. counts
        // of 2 and 3 give 5.
        if (getType() == AssetStateTaskType.COUNT_ALL || getType() == AssetStateTaskType.EXPANSION) {
            List<AssetState> afterStates = AssetState.getAfterStates(getAssetState());
            for (AssetState afterState : afterStates) {
                stateCount += UserAsset.getAssetStateCount(afterState);
            }
        }
        return stateCount;
    }

    @Override
    public QuestTask.TaskMap<Asset, AssetState> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, AssetState>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        isExpansion  = activityTaskType == ActivityTaskType.EXPANSION;
        if(isExpansion) {
            // A count of 0 or -1 is raised to 1 before prioritizing, which also makes getType
            // report EXPANSION from then on.
            if(countAll <= 0) {
                countAll = 1;
            }
            ExpansionHandler.prioritize(getAction(), quantity, countAll);
        }
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        isExpansion  = activityTaskType == ActivityTaskType.EXPANSION;
        if(isExpansion) {
            QuestStatus questStatus = questTask.getQuest().getStatus();
            // For quests in USER_EXPIRED or READY_FOR_ACTUAL_EXPIRY nothing is prioritized, yet
            // isExpansion is already true, so onFinish still calls deprioritize.
            switch (questStatus) {
                case USER_EXPIRED:
                case READY_FOR_ACTUAL_EXPIRY:
                    return true;
                default:
                    if(countAll <= 0) {
                        countAll = 1;
                    }
                    ExpansionHandler.prioritize(getAction(), quantity, countAll);
            }
        }
        return true;
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        // Restore goes through the three-argument activate, so quest status is checked here too.
        return  activate(activityTaskType, quantity, questTask);
    }

    @Override
    public void onComplete(ActivityTaskType preActivityTaskType) {
    }

    @Override
    public void onFinish(int quantity) {
        if(isExpansion) {
            ExpansionHandler.deprioritize(getAction(), quantity);
        }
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

    public int getCountAll() {
        return countAll;
    }
}
