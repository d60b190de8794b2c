/*
 * Drives exploration quests by asking ExpansionHandler to favour outcomes that produce a target
 * asset in a given state, and by undoing that when the task finishes. The number of expansions to
 * favour is countAll when it is positive. Otherwise a random reward quantity is rolled once and
 * kept in a user preference keyed by the state id. getInitialQuantity counts progress that already
 * exists before the quest tracks new actions. The three-argument activate also stores the quest's
 * required quantity, which caps that count.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "exploration_tasks")
public class ExplorationTask extends BaseDaoEnabled<ExplorationTask, Integer> implements IActivityTask<Asset, AssetState> {

    @DatabaseField(columnName = "exploration_task_id", id = true)
    private int id;
    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;
    @DatabaseField(columnName = "target_asset_id", foreign = true)
    private Asset targetAsset;

    /**
     * When positive, this overrides the randomly rolled expansion count in both activate
     * overloads.
     */
    @DatabaseField(columnName = "count_all")
    private int countAll = 0;

    /**
     * Not persisted. Only the three-argument activate sets it, from the quest task, and it stops
     * the counting loop in getInitialQuantity once that many matching assets have been found.
     */
    private int requiredQuantity=0;

    /**
     * Serves as the prefix for both the cached-count preference key ("exploration_<stateId>") and
     * the feature-reward lookup key ("exploration_<assetId>").
     */
    private String KEY = "exploration";

    private AssetState getAssetState() {
        assetState = AssetHelper.getAssetState(assetState.id);
        return assetState;
    }


    /* IActivityTask Related Methods */

    @Override
    public Asset getTarget() {
        // This target is the asset that owns the state. The targetAsset field is used separately
        // for prioritizing and for reward lookup.
        return getAssetState().getAsset();
    }

    @Override
    public AssetState getAction() {
        return getAssetState();
    }

    @Override
    public int getInitialQuantity(ActivityTaskType type) {
        int initialQuantity = 0;
        // For exploration tasks the count comes from UserAsset. For other types, each owned asset
        // already in the required state has its state transitions restarted and counts as one, up
        // to requiredQuantity.
        if(type== ActivityTaskType.EXPLORATION_TASK) {
            initialQuantity = UserAsset.getAllExplorationAsset(getAssetState());
        }
        else {
            List<UserAsset> uassets = UserAsset.getUserAssetsbyAssetId(getTargetId());
            if (uassets != null && uassets.size() > 0) {
                for (UserAsset uasset : uassets) {
                    if (uasset.getState().equals(getAssetState())) {
                        uasset.associatedActor.initializeStateTransitions();
                        uasset.associatedActor.startStateTransition(null);
                        initialQuantity++;
                    }
                    if(initialQuantity ==  requiredQuantity)
                        break;
                }
            }
        }
        return initialQuantity;
    }

    @Override
    public QuestTask.TaskMap<Asset, AssetState> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, AssetState>();
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity) {
        if(type==ActivityTaskType.EXPLORATION_TASK) {
            if (countAll > 0) {
                ExpansionHandler.prioritize(targetAsset, getAction(), quantity, countAll);
            } else {
                ExpansionHandler.prioritize(targetAsset, getAction(), quantity, getExpansionCount());
            }
        }
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity, QuestTask questTask) {
        // Unlike the two-argument overload, this skips prioritizing for expired quests. It still
        // records requiredQuantity for every task type.
        if(type== ActivityTaskType.EXPLORATION_TASK) {
            QuestStatus questStatus = questTask.getQuest().getStatus();
            switch (questStatus) {
                case USER_EXPIRED:
                case READY_FOR_ACTUAL_EXPIRY:
                    break;
                default:
                    if (countAll > 0) {
                        ExpansionHandler.prioritize(targetAsset, getAction(), quantity, countAll);
                    } else {
                        ExpansionHandler.prioritize(targetAsset, getAction(), quantity, getExpansionCount());
                    }
                    break;

            }
        }
        this.requiredQuantity=questTask.requiredQuantity;
        return true;
    }

    @Override
    public void onComplete(ActivityTaskType type) {
    }

    @Override
    public void onFinish(int quantity) {
        // Passes the same target asset and action that prioritize received, so the matching
        // preference is removed.
        ExpansionHandler.deprioritize(targetAsset, getAction(), quantity);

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

    @Override
    public boolean activateOnRestore(ActivityTaskType type, int quantity, QuestTask questTask) {
        // Restoring goes through the two-argument activate, so it has no quest-status check and
        // requiredQuantity is not updated.
        return activate(type, quantity);
    }

    /**
     * Example: rewards with quantities 1 and 2 and probabilities 0.7 and 0.3. If the model picks
     * index 1, "2" is stored and returned, and later calls parse the stored 2 without rolling
     * again.
     */
    public int getExpansionCount() {
        //It will be calculated once per quest as per probability and stored in the user preferences
        int quantity = 0;
        String expansionCount = User.getPreference(KEY + "_" + getAssetState().id);

        if (expansionCount == null) {
            List<FeatureReward> quantityprobablityMap = AssetHelper.getFeaturedRewards(KEY + "_" + targetAsset.id);
            List<Float> probabilityMap = new ArrayList<Float>();
            for(FeatureReward f : quantityprobablityMap)
                probabilityMap.add((float) f.probability);
            DistributedProbabilityModel dpm = new DistributedProbabilityModel(probabilityMap, false);
            FeatureReward targetFeatureReward = quantityprobablityMap.get(dpm.getNextIndex());
            expansionCount = targetFeatureReward.quantity + "";
            User.setPreference(KEY + "_" + getAssetState().id, expansionCount);
            quantity = targetFeatureReward.quantity;
        } else
            quantity = Integer.parseInt(expansionCount);
        return quantity;
    }
}
