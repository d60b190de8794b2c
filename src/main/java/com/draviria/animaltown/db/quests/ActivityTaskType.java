/*
 * Names the kinds of quest activity task and maps each kind to the ORMLite DAO, obtained from
 * AssetHelper, that loads its task row by id. Several kinds share a table. ASSET_ACTIVITY,
 * SPEED_UP and ASSET_MOVE read asset activity tasks, ASSET_STATE and EXPANSION read asset state
 * tasks, and EXPLORATION_TASK and UNLOCK_ASSET_TASK read exploration tasks. For those pairs and
 * triples the kind, not the loaded row, tells them apart.
 */
package com.draviria.animaltown.db.quests;

import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;

import java.sql.SQLException;

public enum ActivityTaskType {
    ASSET_ACTIVITY,
    ASSET_STATE,
    EXPANSION,
    EXPLORATION_TASK,
    RESOURCE_ACTIVITY,
    COLLECTABLE_ACTIVITY,
    GAME_EVENT,
    LEVEL_UP,
    SPEED_UP,
    ASSET_MOVE,
    WIDGET_ACTIVITY,
    CATEGORY_ACTIVITY,
    CATEGORY_STATE,
    GUIDED,
    UNLOCK_ASSET_TASK,
    ASSET_INSPECT,
    SINK_ACTIVITY,
    SOCIAL_ACTIVITY,
    CLOUD_ASSET;

    @SuppressWarnings("rawtypes")
    public IActivityTask getActivityTask(int id) {
        IActivityTask activityTask;
        try {
            switch (this) {
            case ASSET_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getAssetActivityTaskDao().queryForId(id);
                break;
            case SPEED_UP:
                activityTask = (IActivityTask) AssetHelper.getAssetActivityTaskDao().queryForId(id);
                break;
            case ASSET_STATE:
                activityTask = (IActivityTask) AssetHelper.getAssetStateTaskDao().queryForId(id);
                break;
            case EXPANSION:
                // EXPANSION loads the same asset state task as ASSET_STATE;
                // AssetStateTask.activate then checks for EXPANSION and prioritizes the state
                // through ExpansionHandler.
                activityTask = (IActivityTask) AssetHelper.getAssetStateTaskDao().queryForId(id);
                break;
            case RESOURCE_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getResourceActivityTaskDao().queryForId(id);
                break;
            case UNLOCK_ASSET_TASK:
                activityTask = (IActivityTask) AssetHelper.getExplorationTaskDao().queryForId(id);
                break;
            case EXPLORATION_TASK:
                activityTask = (IActivityTask) AssetHelper.getExplorationTaskDao().queryForId(id);
                break;
            case GAME_EVENT:
                activityTask = (IActivityTask) AssetHelper.getGameEventTaskDao().queryForId(id);
                break;
            case LEVEL_UP:
                activityTask = (IActivityTask) AssetHelper.getLevelUpTaskDao().queryForId(id);
                break;
            case ASSET_MOVE:
                activityTask = (IActivityTask) AssetHelper.getAssetActivityTaskDao().queryForId(id);
                break;
            case WIDGET_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getWidgetActivityTaskDao().queryForId(id);
                break;
            case GUIDED:
                activityTask = (IActivityTask) AssetHelper.getGuidedTaskDao().queryForId(id);
                break;
            case CATEGORY_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getCategoryActivityTaskDao().queryForId(id);
                break;
            case CATEGORY_STATE:
                activityTask = (IActivityTask) AssetHelper.getCategoryStateTaskDao().queryForId(id);
                break;
            case COLLECTABLE_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getCollectableActivityTaskDao().queryForId(id);
                break;
            case ASSET_INSPECT:
                activityTask = (IActivityTask) AssetHelper.getAssetInspectTaskDao().queryForId(id);
                break;
            case SINK_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getSinkActivityTaskDao().queryForId(id);
                break;
            case SOCIAL_ACTIVITY:
                activityTask = (IActivityTask) AssetHelper.getSocialActivityTaskDao().queryForId(id);
                break;
            case CLOUD_ASSET:
                activityTask = (IActivityTask) AssetHelper.getCloudAssetTaskDao().queryForId(id);
                break;
            default:
                activityTask = null;
        }
        } catch (SQLException e) {
            activityTask = null;
            EventLogger.QUESTS.error("Failed to get activity task", e);
        }
        return activityTask;
    }

    /**
     * Passes the constant name through Utility.toLowerCase to give a string form of the kind.
     */
    public String getName() {
        return Utility.toLowerCase(name());
    }
}
