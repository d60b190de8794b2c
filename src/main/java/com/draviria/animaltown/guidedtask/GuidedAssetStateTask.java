/*
 * Steers the player through upgrading one of their placed assets to the state the guided task
 * names, or, when no eligible asset is placed yet, through buying and placing one from the shop.
 * getNextWidgetId works as a state machine over widget ids, and nextWidgetNotVisible repairs the
 * current step when the expected widget is missing. The shop path runs HUD market button,
 * category, optional sub-category, item panel, the placement actor and then the edit buttons. The
 * upgrade path runs target actor, the completion popup and then either its close or complete
 * button, with a detour to the actor that produces a missing collectable. activate must run
 * checkForExistingActor first, because the start point and several branches read targetActor,
 * isCollectableTask and requiredCollectable.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.List;
import java.util.Set;

class GuidedAssetStateTask extends WidgetSequenceTask {
    
    /**
     * True only when the target actor's current state needs at least one collectable at its level;
     * it switches the upgrade path through the completion popup and collectable actor.
     */
    private boolean isCollectableTask = false;
    /**
     * targetActor is the placed instance still short of the goal state; collectableActor is a
     * placed actor whose state yields requiredCollectable. Both stay null until
     * checkForExistingActor finds them.
     */
    private PlaceableActor targetActor,collectableActor;
    private Collectable requiredCollectable;
    private AssetState assetState;
    private Asset asset;
    private AssetCategory category;
    private AssetSubCategory subCategory;
    
    /**
     * The task's target must be an Asset and its action an AssetState, or these casts throw
     * ClassCastException.
     */
    public GuidedAssetStateTask(GuidedTask guidedTask, int quantity) {
        super(guidedTask, quantity);
        asset = (Asset)this.guidedTask.getTarget();
        assetState = (AssetState)this.guidedTask.getAction();
        category = asset.getAssetCategory();
        subCategory = asset.assetSubCategory;
    }

    /**
     * Scans the states that reward the collectable in order and keeps the first actor found. If
     * none has a placed actor, collectableActor keeps its earlier value, which is null on the
     * first search.
     */
    private void findCollectableActor(Collectable requiredCollectable){
        List<AssetStateRewardCollectable> assetStateRewardCollectables = AssetHelper.getAssetStateRewardCollectables(requiredCollectable);
        for(AssetStateRewardCollectable assetStateRewardCollectable : assetStateRewardCollectables){
            List<PlaceableActor> actors = UserAsset.getActors(assetStateRewardCollectable.getState(), 1);
            if(!actors.isEmpty()){
                collectableActor = actors.get(0);
                break;
            }
        }
    }
    
    /**
     * Picks the first placed instance of the asset whose current state comes before the goal
     * state. If no instance qualifies, the earlier targetActor and collectable fields are left as
     * they were.
     */
    private void checkForExistingActor(){
        
        List<PlaceableActor> existingActors = UserAsset.getActors(asset,true);
        for(PlaceableActor existingActor : existingActors){
            if(assetState.isAfter(existingActor.userAsset.getState())){
                targetActor = existingActor;
                AssetState currentState = existingActor.userAsset.getState();
                // Collectables are looked up at the actor's own level, so two instances in the
                // same state can need different items.
                List<AssetStateCollectable> requiredCollectables = currentState.getAllCollectables(existingActor.userAsset.getLevel());
                isCollectableTask = (requiredCollectables==null || requiredCollectables.isEmpty()) ? false : true;
                if(isCollectableTask){
                    // Only the first required collectable is guided to; any others in the list get
                    // no pointer.
                    requiredCollectable = requiredCollectables.get(0).getCollectable();
                    findCollectableActor(requiredCollectable);
                }
                break;
            }
        }

    }

    
    
    @Override
    public boolean activate() {
        // Must run before the base activation so getFirstWidgetId can choose between the placed
        // actor and the shop.
        checkForExistingActor();        
        return super.activate();
    }
    
    @Override
    public boolean update(int quantity) {
        boolean result = false;
        // A batch quantity above one is counted by the base class. Only single updates go through
        // the per-actor state check below.
        if(quantity>1){
            result = super.update(quantity);
        }     
        else {
            
            Set<Actor> taskActors = getAllActors();
            for(Actor actor : taskActors){
                if(hasStateChanged(actor)){
                    // Each changed actor uses up one unit of the remaining count. With a count of
                    // 2, the first change leaves 1 and hits default: the loop moves on and the
                    // actor keeps its pointer. The next change reaches 0.
                    this.quantity--;
                      switch (this.quantity) {
                            case -1 : 
                                break;
                            case 0:{
                                // A stampable asset stays in placement mode after the last unit,
                                // so the guide moves to the cancel button and returns false at
                                // once instead of removing the pointer.
                                if(asset.isStampable()){                                
                                    GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CONFIRM_BUTTON, false);
                                    GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CANCEL_BUTTON, true);
                                    setCurrentWidget(WidgetId.EDIT_CANCEL_BUTTON);
                                    return result;
                                }
                                break;
                            }
                            default:
                                continue;                                
                      }
                    // Reached only for counts of 0 or -1, so the actor's pointer is dropped only
                    // once the quantity is used up.
                    remove(actor);  
                }
            }
            if(taskActors.size()==0){
                GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CANCEL_BUTTON, true);
            }
            // The task reports completion once no directed pointers remain.
            result = directedPointerMap.isEmpty();
        }
        return result;
    }
    
    /**
     * True only when an actor is context-selected and its user asset refers to the same Asset as
     * the task; with nothing selected it returns false.
     */
    private boolean targetAssetSelected(){
        
        if(KiwiGame.gameStage.contextSelectedActor != null){
            Asset purchaseAsset = KiwiGame.gameStage.contextSelectedActor.userAsset.getAsset();
            return asset.equals(purchaseAsset);
        }
        return false;
    }
    
    /**
     * Market and edit buttons get their pointer from the top centre; every other widget uses the
     * base placement.
     */
    protected RelativePosition getPointerDirection(){
        switch(currentWidgetId){
            case HUD_MARKET_BUTTON:
            case MARKET_CATEGORY_BUTTON:
            case MARKET_SUB_CATEGORY_BUTTON:
            case MARKET_ITEM_PANEL:
            case EDIT_CANCEL_BUTTON:
            case EDIT_CONFIRM_BUTTON:
                return RelativePosition.TOPCENTER;
            default:{
                break;
            }
        }
        return super.getPointerDirection();
    }    
    
    /**
     * The market button sits in the HUD layer, while shop panels and completion popup buttons sit
     * in the popup layer, so the pointer has to be added to the matching group.
     */
    protected Group getPointerGroup(){
        switch(currentWidgetId){
            case HUD_MARKET_BUTTON:
                return GuidedTaskGroup.hudGroup;
            case MARKET_CATEGORY_BUTTON:
            case MARKET_SUB_CATEGORY_BUTTON:
            case MARKET_ITEM_PANEL:
            case RETURN_BUTTON:
            case CLOSE_BUTTON:
            case COMPLETE_ASSET_BUTTON:
                return GuidedTaskGroup.popupGroup;
            default:{
                break;
            }
        }
        return super.getPointerGroup();
    }
    
    /**
     * The cases fall through on purpose. The two purchase-mode ids return the selected actor when
     * it is the task's asset. Otherwise they drop into the edit-button check, which breaks with
     * null when the asset is not selected. Edit buttons fall into the default base lookup only
     * when it is selected.
     */
    protected Actor getWidget(WidgetId widgetId) {
        Actor actor = null;
        switch(widgetId){
            case PURCHASE_MODE_CONTEXT_MENU:
            case GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR:{
                if(targetAssetSelected())
                    return KiwiGame.gameStage.contextSelectedActor;                
            }
            case EDIT_CANCEL_BUTTON:
            case EDIT_CONFIRM_BUTTON:{
                if(!targetAssetSelected())
                    break;
            }   
            default : actor = super.getWidget(widgetId);
                break;
            case GUIDED_ASSET_STATE_TASK_GAME_ACTOR:{
                actor = targetActor;
                break;
            }
            case GUIDED_ASSET_STATE_TASK_COLLECTABLE_ACTOR:{
                actor = collectableActor;
                break;
            }
            case CLOSE_BUTTON:
            case COMPLETE_ASSET_BUTTON:{
                // The completion popup is named by the target actor's name, so this step needs
                // targetActor to be set. The buttons are then found inside that popup.
                Actor completeAssetPopup = super.getWidget(WidgetId.COMPLETE_BUILDING_POPUP.setSuffix(targetActor.name));
                if(completeAssetPopup!=null)
                    actor = KiwiGame.uiStage.getWidget((Group)completeAssetPopup, widgetId);
                break;
            }
        }   
        
        return actor;
    }
    
    protected WidgetId getNextWidgetId() {
        DraggableActor contextActor;
        boolean needCollectables = true;
        contextActor = KiwiGame.gameStage.contextSelectedActor;
        // With no current widget, the base class chooses the next step.
        if(currentWidgetId != null){
            switch(currentWidgetId){
                case CLOSE_BUTTON:
                case COMPLETE_ASSET_BUTTON:{
                    return currentWidgetId;
                }
                case DOOBER : 
                case GUIDED_ASSET_STATE_TASK_COLLECTABLE_ACTOR:{
                    // The collectable actor and the dropped collectable (DOOBER) both lead to the
                    // DOOBER widget named after the needed collectable.
                    return WidgetId.DOOBER.setSuffix(requiredCollectable.getName());
                }

                case GUIDED_ASSET_STATE_TASK_GAME_ACTOR:{
                    // Without required collectables the game actor stays the target, presumably
                    // until update sees its state change.
                    return isCollectableTask ? WidgetId.COMPLETE_BUILDING_POPUP.setSuffix(targetActor.name) : 
                            currentWidgetId;
                }
                case EDIT_CANCEL_BUTTON:{
                    return WidgetId.EDIT_CANCEL_BUTTON;
                }
                case PURCHASE_MODE_CONTEXT_MENU:
                case GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR:{
                    // The confirm button is offered only after the dragged actor rests on a valid
                    // tile. Otherwise the pointer stays on the placement actor.
                    if(contextActor != null && contextActor.isDragValidOnCurrentTile){  
                        GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CONFIRM_BUTTON, true);
                        GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CANCEL_BUTTON, false);
                        return WidgetId.EDIT_CONFIRM_BUTTON;
                    }else
                        return WidgetId.GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR;
                }
                case EDIT_CONFIRM_BUTTON:{
                    return WidgetId.EDIT_CONFIRM_BUTTON;
                }
                case COMPLETE_BUILDING_POPUP : {
                    int assetLevel = targetActor.userAsset.getLevel();
                    // Enough collectables leads to the complete button; too few leads to close,
                    // from which nextWidgetNotVisible sends the player to the collectable actor.
                    if(targetActor.userAsset.getState().areCollectablesSufficient(assetLevel)){
                        needCollectables = false;
                    }

                    return needCollectables ? WidgetId.CLOSE_BUTTON : 
                        WidgetId.COMPLETE_ASSET_BUTTON;
                }
                case HUD_MARKET_BUTTON:{
                    GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CONFIRM_BUTTON, true);
                    return WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(category.id);
                }
                case RETURN_BUTTON:{
                    Actor marketWidget = KiwiGame.uiStage.getWidget(WidgetId.SHOP_POPUP);
                    Shop shop = (Shop)marketWidget;
                    if(shop!=null){
                        // If the shop already shows the asset's sub-category, the pointer goes to
                        // that sub-category button. If it shows a different sub-category, the
                        // pointer stays on return. With no sub-category selected or no shop, it
                        // goes back to the category button.
                        if(shop.selectedSubCategory!=null && subCategory!=null && subCategory.id.equals(shop.selectedSubCategory.id))
                            return WidgetId.MARKET_SUB_CATEGORY_BUTTON.setSuffix(asset.assetSubCategory.id);
                        else if(shop.selectedSubCategory!=null)
                            return WidgetId.RETURN_BUTTON;
                    }
                    return WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(category.id);
                }
                case MARKET_CATEGORY_BUTTON:{
                    // Assets without a sub-category skip that level and go straight to their item
                    // panel.
                    return (asset.assetSubCategory==null) ? WidgetId.MARKET_ITEM_PANEL.setSuffix(asset.id) : 
                           WidgetId.MARKET_SUB_CATEGORY_BUTTON.setSuffix(asset.assetSubCategory.id);
                }
                
                case MARKET_SUB_CATEGORY_BUTTON:{
                    return WidgetId.MARKET_ITEM_PANEL.setSuffix(asset.id);
                }
                
                case MARKET_ITEM_PANEL:{
                    GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CONFIRM_BUTTON, false);
                    return WidgetId.GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR;
                }
            }
        }
        return super.getNextWidgetId();
    }    
    
    protected void nextWidgetNotVisible() {
        // An absent shop popup is taken to mean the player is on the game stage. An open shop
        // means the pointer must be placed inside the shop's current window.
        Actor marketWidget = KiwiGame.uiStage.getWidget(WidgetId.SHOP_POPUP);
        if(marketWidget == null){
            if(!KiwiGame.gameStage.purchaseMode){
                switch(currentWidgetId){
                    case EDIT_CANCEL_BUTTON:{
                        GuidedTaskGroup.togglePurchaseContextMenuButtons(WidgetId.EDIT_CONFIRM_BUTTON, true);
                        // Reaching here from the cancel button after the shop and purchase mode
                        // are both closed counts as finishing the task.
                        GuidedTaskGroup.completedTaskList.add(this);
                        return;
                    }
                    case RETURN_BUTTON:
                    case MARKET_CATEGORY_BUTTON:
                    case MARKET_SUB_CATEGORY_BUTTON:
                    case MARKET_ITEM_PANEL:
                    case GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR:
                    case GUIDED_ASSET_STATE_TASK_GAME_ACTOR: {
                        reset();
                        return;
                    }
                    case EDIT_CONFIRM_BUTTON:{
                        // The newly placed asset may be the first eligible instance, so the search
                        // runs again before deciding where to point.
                        if(targetActor==null || (!Utility.ActorUtils.isVisible(targetActor)))
                            checkForExistingActor();                        
                        
                        if(targetActor!=null && Utility.ActorUtils.isVisible(targetActor)){                                  
                            setCurrentWidget(WidgetId.GUIDED_ASSET_STATE_TASK_GAME_ACTOR);  
                        }
                        else {
                            
                            // When no visible target can be found after confirming, a forced task
                            // blocks the game and refocuses before restarting from the start.
                            if(guidedTask.isForced){
                                GuidedTaskGroup.forceDeactivateGame();
                                focus();
                            }
                            reset();
                        }
                        
                        // This overrides the game-actor step just set, so a task that needs
                        // collectables heads first to the producing actor.
                        if(isCollectableTask && targetActor!=null && Utility.ActorUtils.isVisible(targetActor))
                            setCurrentWidget(WidgetId.GUIDED_ASSET_STATE_TASK_COLLECTABLE_ACTOR);
                        return;
                    }
                    
                    case DOOBER:
                    case COMPLETE_ASSET_BUTTON:{
                        setCurrentWidget(WidgetId.GUIDED_ASSET_STATE_TASK_GAME_ACTOR);
                        return;
                    }
                    case CLOSE_BUTTON:{
                        setCurrentWidget(WidgetId.GUIDED_ASSET_STATE_TASK_COLLECTABLE_ACTOR);                        
                        return;
                    }
      
                    default:
                        break;
                }
            }
            else if(!targetAssetSelected())
                reset();
        }
        else {                       
            Shop shop = (Shop)marketWidget;
            Actor shopCategoryWindow = KiwiGame.uiStage.getWidget(WidgetId.SHOP_CATEGORY_WINDOW);
            Actor shopSubCategoryWindow = KiwiGame.uiStage.getWidget(WidgetId.SHOP_SUB_CATEGORY_WINDOW);
            // Each check matches the shop window now open. On the category list the task's
            // category button is pointed at. On a sub-category list the pointer goes to the
            // sub-category button when it belongs to the task's category, or to return when it
            // does not. On an item list of the task's category the asset's item panel is pointed
            // at, and any other list gets the return button.
            if(shopCategoryWindow!=null){
                setCurrentWidget(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(category.id));
            }
            else if(shopSubCategoryWindow!=null){
                if(asset.assetSubCategory!=null && shop.selectedCategory.id.equals(category.id))
                    setCurrentWidget(WidgetId.MARKET_SUB_CATEGORY_BUTTON.setSuffix(subCategory.id));
                else if(!shop.selectedCategory.id.equals(category.id)) 
                    setCurrentWidget(WidgetId.RETURN_BUTTON);
            }
            else if(category.equals(shop.selectedCategory)) {
                // If no item wrapper is found for the asset, the current widget is left unchanged.
                Actor shopItem = shop.getShopItemWrapper(category.id,asset.id);
                if(shopItem!=null)
                    setCurrentWidget(shopItem,WidgetId.MARKET_ITEM_PANEL);
            }
            else 
                setCurrentWidget(WidgetId.RETURN_BUTTON);                  
        }
    }
    
  
    
  
    /**
     * A visible placed instance still short of the goal starts the upgrade path; otherwise the
     * guide opens the market.
     */
    protected WidgetId getFirstWidgetId() {
        return (targetActor!=null && Utility.ActorUtils.isVisible(targetActor))? WidgetId.GUIDED_ASSET_STATE_TASK_GAME_ACTOR : WidgetId.HUD_MARKET_BUTTON;
    }
    
    @Override
    public GuidedTaskDirectedPointer attachPointer(Actor actor){
        GuidedTaskDirectedPointer pointer = super.attachPointer(actor);
        if(pointer!=null){
            // In edit mode, pointers for the placement actor and edit buttons are activated as
            // soon as they are attached; other pointers are left to the base class.
            if(KiwiGame.gameStage.editMode){
                switch(currentWidgetId){
                
                    case GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR:
                    case EDIT_CONFIRM_BUTTON:
                    case EDIT_CANCEL_BUTTON:{
                        pointer.activate();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
        return pointer;
    }

    @Override
    protected void updateNarrationContainer() {
        		
		// Selects the narration step from the current widget: 3 for cancel, 2 for confirm or a
		// dropped collectable, 1 for placement or going to the collectable actor, and 0 for every
		// other step.
		switch(currentWidgetId){
            case EDIT_CANCEL_BUTTON:{
                currentDescriptionIndex = 3;     
                break;
            }
            case DOOBER:
            case EDIT_CONFIRM_BUTTON:{
                currentDescriptionIndex = 2;             
                break; 
            }
            case GUIDED_ASSET_STATE_TASK_PURCHASE_MODE_ACTOR:
            case PURCHASE_MODE_CONTEXT_MENU:
            case GUIDED_ASSET_STATE_TASK_COLLECTABLE_ACTOR:{
                currentDescriptionIndex = 1;
                break;
            }
            default:
                currentDescriptionIndex = 0;     
                break; 
        }
        super.updateNarrationContainer();
    }


    @Override
    public void focus() {
        super.focus();
        
        // A forced task keeps the HUD active and touchable so the player can still reach the
        // market and edit buttons.
        if(guidedTask.isForced){        
            GuidedTaskGroup.setHudActive(true);
            GuidedTaskGroup.setTouchable(KiwiGame.uiStage.activeModeHud, true, false);   
        }
    }
}
