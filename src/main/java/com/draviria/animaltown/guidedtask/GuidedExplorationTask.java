/*
 * Guides the player into a mine exploration: first to the placed exploration actor, then to one
 * randomly chosen valid mine slot in the exploration popup, and then to the popup's callout.
 * activate caches the exploration actor and the popup, and getWidget and nextWidgetNotVisible look
 * the popup up again because it may open or close between steps. A second popup on screen hides
 * the callout and makes nextWidgetNotVisible restart the sequence. The chosen slot id is kept in
 * mineAssetID across steps and replaced only when it stops being valid.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.MineExplorationPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.List;
import java.util.Random;

class GuidedExplorationTask extends WidgetSequenceTask {

    private ExplorationActor exploratoinActor;
    private MineExplorationPopup minePopup = null;

    String mineAssetID = null;

    public GuidedExplorationTask(GuidedTask guidedTask, int quantity) {
        super(guidedTask, quantity);
    }

    @Override
    public boolean activate() {

        // Only the first user asset in the exploration category is used. If the player has none,
        // exploratoinActor stays null, so the MINE_START step has no widget to point at.
        List<UserAsset> uassets = UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.EXPLORATIONASSETS));
        if(uassets.size() > 0){
            exploratoinActor = (ExplorationActor) uassets.get(0).associatedActor;
            // Holds null when the popup is not open yet; later steps fetch it again.
            minePopup = (MineExplorationPopup) PopupGroup.findPopUp(WidgetId.MINE_EXPLORATION_POPUP);
        }

        return super.activate();
    }

    @Override
    protected Group getPointerGroup() {

        // Mine slots and the callout live inside the popup, so their pointers go into the popup
        // layer.
        switch(currentWidgetId){
            case MINE_ASSET:
            case MINE_CALLOUT:
                return GuidedTaskGroup.popupGroup;
            default:{
                break;
            }
        }
        return super.getPointerGroup();
    }

    @Override
    protected Actor getWidget(WidgetId widgetId) {
        Actor widget;
        switch(widgetId){
            case MINE_START:{
                widget = exploratoinActor ;

                break;
            }
            case MINE_CALLOUT:{

                // With more than one popup visible, another popup covers the mine popup, so no
                // callout is returned.
                widget= PopupGroup.getInstance().getVisiblePopupCount() > 1 ? null : KiwiGame.uiStage.getWidget(minePopup, WidgetId.MINE_CALLOUT);
                break;
            }
            case MINE_ASSET:{
                minePopup = (MineExplorationPopup) PopupGroup.findPopUp(WidgetId.MINE_EXPLORATION_POPUP);
                if(minePopup != null){
                    mineAssetID = getMineWidgetId();
                    widget = minePopup.findActor(mineAssetID);
                }else {
                    widget = null;
                }

                break;
            }
            // Ids this task does not know return null instead of using the base lookup.
            default :
                widget = null;

        }
        return widget;
    }

    @Override
    protected WidgetId getNextWidgetId() {
        WidgetId widgetId ;
        switch(currentWidgetId){
            case MINE_START:{
                // The start step repeats until the exploration popup exists, meaning the player
                // has opened the mine.
                MineExplorationPopup mineExplorationPopup = (MineExplorationPopup) PopupGroup.findPopUp(WidgetId.MINE_EXPLORATION_POPUP);
                if(mineExplorationPopup != null){
                    widgetId = WidgetId.MINE_ASSET;
                }else {
                    widgetId = currentWidgetId;
                }
                break;
            }
            case MINE_ASSET:{

                widgetId = WidgetId.MINE_CALLOUT;
                break;
            }
            case MINE_CALLOUT:{
                // The callout is the final step and keeps pointing at itself.
                widgetId = WidgetId.MINE_CALLOUT;
                break;
            }
            default :
                widgetId = super.getNextWidgetId();


        }
        return widgetId;
    }

    @Override
    protected void nextWidgetNotVisible() {

        if(PopupGroup.getInstance().getVisiblePopupCount() > 1){
            reset();
        }else{
            minePopup = (MineExplorationPopup) PopupGroup.findPopUp(WidgetId.MINE_EXPLORATION_POPUP);
            if(minePopup != null) {
                // While the popup's particle effect is showing, the current step is left as it is.
                // Otherwise the pointer goes to the callout if it is visible, or back to the mine
                // slot.
                if(minePopup.isParticleEmitterShowing() == false){
                    Actor calloutActor = KiwiGame.uiStage.getWidget(minePopup, WidgetId.MINE_CALLOUT);
                    if(calloutActor != null && Utility.ActorUtils.isVisible(calloutActor)){
                        setCurrentWidget(WidgetId.MINE_CALLOUT);
                    } else {
                        setCurrentWidget(WidgetId.MINE_ASSET);
                    }
                }

            }
            else {
                reset();
            }
        }
    }

    // Picks a random valid mine slot and keeps it while it stays valid.
    private String getMineWidgetId(){
        // Draws slot suffixes 0 to 11 at random until the popup reports one as valid. The loop
        // does not stop until one passes.
        if(mineAssetID == null){
            while(true){

                WidgetId randomKeyWidgetId = WidgetId.MINE_ASSET.setSuffix(""+new Random().nextInt(12));
                Actor actor = KiwiGame.uiStage.getWidget(minePopup, randomKeyWidgetId);
                if(minePopup.isValidMineActor(actor)){
                    mineAssetID = randomKeyWidgetId.getName();
                    break;
                }
            }
        }

        // A cached slot that has become invalid is cleared, and the recursive call draws a new
        // one. The caller must have set minePopup, which getWidget checks before calling.
        Actor actor = minePopup.findActor(mineAssetID);
       boolean isValidActor = minePopup.isValidMineActor(actor);
        if (isValidActor)
            return mineAssetID;
        else {
            mineAssetID = null;
            return getMineWidgetId();
        }


    }

    @Override
    protected WidgetId getFirstWidgetId() {
        return WidgetId.MINE_START;
    }

    @Override
    protected void updateNarrationContainer() {
        // The task has a single narration entry, so index 0 is used for every step.
        currentDescriptionIndex = 0;
        super.updateNarrationContainer();

    }
}
