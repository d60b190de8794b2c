/*
 * Maps a quest task, stored in asset_inspect_tasks, in which the player inspects one asset,
 * together with the narration title, text and narrator shown for it. activate registers the task
 * with InspectableAssetPopup and onComplete removes it. Game code reports an inspection through
 * notifyAction, which forwards the ASSET_INSPECT kind, the asset and the INSPECT action to
 * QuestTask.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.PortalActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.popups.InspectableAssetPopup;
import com.draviria.animaltown.user.User;

@DatabaseTable(tableName = "asset_inspect_tasks")
public class AssetInspectTask extends BaseDaoEnabled<AssetInspectTask, Integer> implements IActivityTask<Asset, String> {
    @DatabaseField(columnName = "asset_inspect_task_id", id = true)
    private int id;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    @DatabaseField(columnName = "narration_title")
    public String narrationTitle;

    @DatabaseField(columnName = "narration_text", dataType = DataType.LONG_STRING)
    public String narrationText;

    @DatabaseField(columnName = "narrator_name")
    public String narrator;

    @DatabaseField(columnName = "has_image")
    public boolean hasImage = false;

    public static final String ACTION = "INSPECT";

    /**
     * ORMLite needs a no-argument constructor to build the objects for rows it reads.
     */
    public AssetInspectTask() {
    }

    @Deprecated
    public AssetInspectTask(int id, Asset asset, String narrationTitle, String narrationText, String narrator, boolean hasImage) {

        this.id = id;
        this.asset = asset;
        this.narrationTitle = narrationTitle;
        this.narrationText= narrationText;
        this.narrator = narrator;
        this.hasImage = hasImage;
    }

    public String getNarrator(){
        return narrator;
    }

    @Override
    public Asset getTarget() {
        // Without auto-refresh, ORMLite fills the foreign field with only its id, so the full
        // asset is fetched through AssetHelper on each call; getTargetId goes through here too.
        return AssetHelper.getAsset(asset.id);
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // Only portal assets can start with progress. A stored clicked flag for this portal counts
        // once and is reset to false so it is not counted again. Without the flag, the task counts
        // as done when the current location is the portal's location. Non-portal assets always
        // start at 0.
        int stateCount = 0;
        if(asset.isPortal()){
            if(User.getUserPreferences().getBoolean(PortalActor.PORTAL_CLICKED_PREF_STRING + asset.id)){
                User.getUserPreferences().put(PortalActor.PORTAL_CLICKED_PREF_STRING + asset.id, false);
                stateCount  = 1;
            }
            else{
                if(Config.CURRENT_LOCATION == GameLocation.getPortalLocation(asset)){
                    stateCount = 1;
                }
            }
        }
        return stateCount;
    }

    @Override
    public QuestTask.TaskMap<Asset, String> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, String>();
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity) {
        InspectableAssetPopup.add(this);
        InspectableAssetPopup.convertMessageMaptoString();
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        return activate(activityTaskType, quantity);
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType activityTaskType, int quantity, QuestTask questTask) {
        //nothing to be done on restore
        return false;
    }

    @Override
    public void onComplete(ActivityTaskType preActivityTaskType) {
        InspectableAssetPopup.remove(this);
    }

    @Override
    public void onFinish(int quantity) {
    }

    public static boolean notifyAction(Asset asset){
        return QuestTask.notifyAction(ActivityTaskType.ASSET_INSPECT, asset, ACTION);
    }

    public int getTaskId(){
        return id;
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
