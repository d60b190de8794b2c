/*
 * Runs a building whose last state offers a contract. At that state, a tap or a callout click
 * opens the contract pop-up. Choosing a level prices the contract state from that level's
 * collectable and resource costs and starts a transition into it. The chosen level is stored on
 * the user asset and overrides getLevel while it is non-zero. It is reset when the start fails,
 * when the contract is cancelled, or when a post-contract activity is reached. Callouts vary by
 * state: a tend callout at the last state, a reward icon before a post-contract activity, and
 * otherwise the parent's callout.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ActivityStatus;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.ContractPopUp;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.UserAsset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractActor extends CitizenProducerActor {
    public ContractActor(String viewType, TiledAsset defaultTile, TiledAsset fallBackTile, UserAsset uAsset, TileActor baseTile, boolean immediate) {
        super(viewType, defaultTile, fallBackTile, uAsset, baseTile, immediate);

    }

    @Override
    protected void afterStateTransition(AssetState currentToState, AssetState currentFromState, Map<DbResource.Resource, Integer> td, int level){
        super.afterStateTransition(currentToState, currentFromState, td, level);
        // Reaching a post-contract activity ends the contract, so the stored level is cleared and
        // getLevel falls back to the parent's value.
        if(currentToState.getActivity().isPostContract()){
            userAsset.resetContractLevel();
        }
        // Leaving the last state re-arms the tend callout through the same helper used at cancel
        // and draw time.
        if(currentFromState.isLastState()){
            activateLastStateActivityStatus();
        }
    }

    @Override
    public void startStateTransition(Map<DbResource.Resource, Integer> td) {
            // Runs only when the asset is idle and its current state belongs to the contract
            // activity. That state is synced before the parent starts the transition.
            if (!userAsset.isInTransition() && userAsset.getState()!= null && AssetHelper.getActivity(Config.ActivityName.ZCONTRACT.getName()).equals((userAsset.getState().getActivity()))) {
                syncStateChange(userAsset.getState(), null);
            }
        super.startStateTransition(td);
    }

    @Override
    protected void onActivityStatusCalloutClick() {
        // At the last state the click never reaches the parent's precondition check; it can only
        // open the contract pop-up.
        if(userAsset.getState().isLastState()) {
            if(canContract()){
                checkAndAddContractPopUp(this);
            }
        } else {
            super.checkPreConditionsAndStartStateTransition(true);
        }
    }

    @Override
    public void cancelStateTransition(Map<DbResource.Resource, Integer> resourceDifference) {
        super.cancelStateTransition(resourceDifference);
        // The contract state and the last state are looked up after the parent cancel. The
        // rollback below runs only when the asset still sits in the contract state, compared by
        // id.
        AssetState cancelledState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
        AssetState newState = userAsset.getAsset().getLastState();
        if(userAsset.getState().id == cancelledState.id) {
            userAsset.resetContractLevel();
            activateLastStateActivityStatus();
            // Rolls back into the last state with a null cost map once the level and callout are
            // restored.
            checkAndStartSpecifiedStateTransition(newState, null);
        }

    }

    @Override
    public void tap(int numTaps) {
        super.tap(numTaps);
        if(canContract()){
            checkAndAddContractPopUp(this);
        }
    }

    /**
     * The contract is offered only at the last state, so taps at any other state do nothing beyond
     * the parent's tap.
     */
    public boolean canContract(){
        return userAsset.getState().isLastState() ;
    }

    public void checkAndAddContractPopUp(ContractActor actor){
        // Also blocked in edit mode, so taps while editing the town never open the pop-up.
        if(canContract() && !KiwiGame.gameStage.editMode) {
            showContractPopUp();
        }
    }

    protected void showContractPopUp(){
        // An existing contract pop-up in the group is reused, otherwise one is built for this
        // actor; either way it is activated.
        PopUp p = PopupGroup.findPopUp(WidgetId.CONTRACT_POPUP);
        if (p == null) {
            p = new ContractPopUp(this);
        }
        p.activate();
    }

    @Override
    protected void showNextActivityCallout(){
        if(userAsset.getState().isLastState()){
            activateActivityStatus();
        }else if(activityStatus != null && userAsset.getNextActivity()!= null){
            if(userAsset.getNextActivity().isPostContract()) {
                // Uses the rewards for the current contract level, and only the first one drives
                // the icon. A collectable with id 7 gives the doobers folder path ending
                // "/7_inventory.png". The default callout replaces it when no such texture exists,
                // and the HD prefix is added afterwards.
                List<AssetStateRewardCollectable> rewards = userAsset.getState().getRewardCollectables(userAsset.getContractLevel());
                if(rewards.size() >0){
                    String calloutImage = Config.ASSET_FOLDER_DOOBERS + "/" + ((Collectable) rewards.get(0).getReward()).id + "_inventory.png";
                    if(!GameAssetManager.TextureAsset.exists(calloutImage)){
                        calloutImage = Config.ASSET_FOLDER_DOOBERS + "/callout_default.png";
                    }
                    if(Config.FLUIDSTAGE_HIGH_RESOLUTION){
                        calloutImage = Config.HD_PATH_PREFIX+calloutImage;
                    }
                    activityStatus.showCallout(userAsset.getNextActivity(),calloutImage);
                }else{
                    activityStatus.showCallout(userAsset.getNextActivity(), Config.ASSET_FOLDER_DOOBERS + "/callout_default.png");
                }
            }else{
                super.showNextActivityCallout();
            }
        }
    }

    /**
     * Merges the level's collectable and resource costs into one map keyed by item. Entries with
     * quantity zero or less are skipped, and null lists add nothing, so the result can be empty.
     * If a key appears twice, the later put wins.
     */
    protected Map<IGameItem,Integer> getContractCost(int level){
        AssetState contractState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
        Map<IGameItem, Integer> contractCost = new HashMap<IGameItem, Integer>();
        List<AssetStateCollectable> collectablesCosts = contractState.getAllCollectables(level);
        if (collectablesCosts != null) {
            for (AssetStateCollectable collectCost : collectablesCosts) {
                if (collectCost.quantity > 0)
                    contractCost.put(collectCost.getCollectable(), collectCost.quantity);
            }
        }

        List<AssetStateCost> resourceCosts = contractState.getAllCosts(level);
        if (resourceCosts != null) {
            for (AssetStateCost resCost : resourceCosts) {
                if (resCost.quantity > 0)
                    contractCost.put(resCost.resource, resCost.quantity);
            }
        }
        return contractCost;
    }

    public boolean  allPreConditionsCompleted(int level){
        // Always false while a transition is running.
        if(!isTransitioning){
            Map<IGameItem, Integer> contractCost = getContractCost(level);
            for (IGameItem gameItem : contractCost.keySet()) {
                //check resource cost full fill or else start JamPopUp
                if (gameItem.getGameItemType().equals(IGameItem.GameItemType.RESOURCE) && contractCost.get(gameItem) > 0){
                    // Each resource cost goes to the jam pop-up, and a true result from it stops
                    // the check with false.
                    if(JamPopup.show(userAsset.getAsset(), ((DbResource) gameItem).getResource(),contractCost.get(gameItem), JamPopup.JamPopupSource.CONTRACT_PURCHASE, "", "",false)){
                        return false;
                    }
                }
            }

            // Collectables are checked only after every resource has passed. The first positive
            // collectable entry opens the complete-asset pop-up and returns false. Because zero
            // quantities were dropped, true comes back only when the cost holds no collectables at
            // all.
            for (IGameItem collectableGameItem : contractCost.keySet()) {
                //check collectable cost full fill or else start CollectablePopUp
                if (collectableGameItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)
                        && contractCost.get(collectableGameItem) > 0) {
                    //collectable shortage
                    showCompleteAssetPopup(level,contractCost,collectableGameItem);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The pop-up is hidden first. The level is stored before the parent attempt and cleared if the
     * parent returns false, so a failed start leaves no contract level behind.
     */
    public void checkAndStartSpecifiedStateTransition(int level){
        hideContractPopup();
        AssetState contractState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
        Map<IGameItem, Integer> contractCost = getContractCost(level);
        userAsset.setContractLevel(level);
        if(!super.checkAndStartSpecifiedStateTransition(contractState, contractCost)){
            userAsset.resetContractLevel();
        }
    }

    @Override
    public int getLevel(){
        // A stored level of 3 returns 3; a stored 0 means no contract and defers to the parent.
        return  (userAsset.getContractLevel() == 0) ? super.getLevel(): userAsset.getContractLevel();
    }

    protected void showCompleteAssetPopup(int level,Map<IGameItem, Integer> cost,IGameItem item){
        // Builds the pop-up for this actor and the given level and adds it to the popup group.
        PopupGroup.addPopUp(new CompleteAssetPopup(this, KiwiGame.getSkin(),level,null));
    }

    protected void hideContractPopup(){
        // Only an already existing contract pop-up is stashed; nothing is created here.
        PopUp p = PopupGroup.findPopUp(WidgetId.CONTRACT_POPUP);
        if(p!=null) {
            p.stash();
        }
    }
    @Override
    protected void drawActivityStatus(SpriteBatch batch, float parentAlpha){
        // Nothing is drawn when visiting a neighbour village or in edit mode.
        if(KiwiGame.isNeighborVillage || KiwiGame.gameStage.editMode)
            return;

        //hide activity status when zoom level can go down from default level to next halve zoom level
        if (KiwiGame.gameStage.camera.zoom == Config.DEFAULT_ZOOM || !(KiwiGame.gameStage.camera.zoom > Config.MIN_ZOOM * Config.ZOOM_FACTOR * 2.0f / 3.0f) || (isTransitioning && activityStatus != null && activityStatus.visible)) {
            // The zoom test above passes at default zoom, at low zoom, or while a visible status
            // is shown during a transition. At the last state the tend callout is created on
            // demand and drawn only while visible.
            if(userAsset.getState().isLastState()) {
                if(activityStatus == null){
                    activateLastStateActivityStatus();
                }

                if(activityStatus.visible) {
                    activityStatus.draw(batch, parentAlpha);
                }
            }else{
                super.drawActivityStatus(batch, parentAlpha);
            }
        }

    }

    /**
     * The status is taken from ActivityStatus.obtain only when none exists, then set to the tend
     * image and positioned.
     */
    protected void activateLastStateActivityStatus(){
        if(activityStatus == null){
            activityStatus = ActivityStatus.obtain(this);
        }
        activityStatus.showCallout( Config.ASSET_FOLDER_ACTIVITIES + "/new_callout_tend.png");
        placeActivityStatus();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void questTaskCallBack() {
        super.questTaskCallBack();
        // After the parent callback, a single simulated tap runs, so at the last state it opens
        // the contract pop-up as a real tap would.
        tap(1);
    }
}
