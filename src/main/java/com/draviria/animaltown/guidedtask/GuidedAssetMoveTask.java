/*
 * Guides the player through moving a placed asset in edit mode, pointing step by step at HUD
 * buttons and at the asset's actor. Outside edit mode it points to the HUD toggle or edit button.
 * In edit mode it points to the target actor, switching between the "select" and "selected" steps
 * according to the context-selected actor, and ends on the edit-complete button. The base
 * WidgetSequenceTask drives these overrides, and the current step decides the pointer group, its
 * direction and the narration text index. The task is added to GuidedTaskGroup.completedTaskList
 * once edit mode is left while the edit-complete step is current.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.ui.ContextMenu;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GuidedTaskNarrationContainer;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.List;
import java.util.Set;

class GuidedAssetMoveTask extends WidgetSequenceTask
{
    private PlaceableActor targetActor;
    /**
     * Field initializers run after the super constructor returns, so guidedTask is already set
     * here. The task target must be an Asset or this cast throws.
     */
    private Asset asset = (Asset) guidedTask.getTarget();
    
    public GuidedAssetMoveTask(GuidedTask guidedTask, int quantity)
    {
        super(guidedTask, quantity);
    }
    
    private void checkForExistingActor()
    {
        // If the user owns no actor of this asset, targetActor keeps its previous value (null on
        // first activation).
        List<PlaceableActor> existingActors = UserAsset.getActors(asset, false);
        // Only the first existing actor is used as the target
        for(PlaceableActor placeableActor : existingActors)
        {
            targetActor = placeableActor;
            break;
        }
    }
    
    @Override
    public boolean activate()
    {
        // Resolves the target before delegating, so getWidget can return it for any widget lookup
        // that follows.
        checkForExistingActor();
        return super.activate();
    }
    
    @Override
    public boolean update(int quantity)
    {
        Set<Actor> taskActors = getAllActors();
        for (Actor actor : taskActors)
        {
            this.quantity--;
            switch (this.quantity)
            {
                case -1: 
                    remove(actor); 
                    continue;
                case 0:
                    setCurrentWidget(WidgetId.EDIT_COMPLETE_BUTTON);
                    return false;
                default: 
                    continue;
            }
        }
        return directedPointerMap.isEmpty();   
    }
    
    @Override
    protected RelativePosition getPointerDirection()
    {
        RelativePosition pointerDirection = null;
        switch (currentWidgetId)
        {
            case EDIT_COMPLETE_BUTTON: 
            case HUD_VERTICAL_TOGGLE_BUTTON: 
                pointerDirection = RelativePosition.TOPCENTER; break;
                
            case HUD_EDIT_BUTTON: 
                pointerDirection = RelativePosition.LEFTCENTER; break;
                
            default : 
                pointerDirection = super.getPointerDirection();
        }
        return pointerDirection;
    }
    
    @Override
    protected Group getPointerGroup()
    {
        // The three HUD widgets live in the HUD group, so their pointers must be placed there. All
        // other steps use the base group.
        Group pointerGroup;
        switch (currentWidgetId)
        {
            case HUD_EDIT_BUTTON:
            case EDIT_COMPLETE_BUTTON: 
            case HUD_VERTICAL_TOGGLE_BUTTON: 
                pointerGroup = GuidedTaskGroup.hudGroup; 
                break;
            default :
                pointerGroup = super.getPointerGroup();  
        }
        return pointerGroup;
    }
    
    @Override
    protected Actor getWidget(WidgetId widgetId)
    {
        Actor widget;
        switch (widgetId)
        {
            case GUIDED_ASSET_MOVE_TASK_GAME_ACTOR: 
            case GUIDED_ASSET_MOVE_ACTOR_SELECTED: 
                // The game actor is only offered as a widget while in edit mode. Otherwise null is
                // returned, which leaves the sequence to fall back to HUD steps.
                widget = !KiwiGame.gameStage.editMode ? null : targetActor; 
                break;
                
            default :
                widget = super.getWidget(widgetId);
        }
        return widget;
    }
    
    @Override
    protected WidgetId getNextWidgetId()
    {
        if(currentWidgetId != null)
        {
            switch(currentWidgetId)
            {
                case EDIT_COMPLETE_BUTTON:
                    // The edit-complete step stays current until edit mode is left;
                    // nextWidgetNotVisible then records completion.
                    return WidgetId.EDIT_COMPLETE_BUTTON;
                    
                case GUIDED_ASSET_MOVE_TASK_GAME_ACTOR:
                case GUIDED_ASSET_MOVE_ACTOR_SELECTED:
                    // Calling targetAssetSelected also disables the sell and store buttons when
                    // the target is selected.
                    return targetAssetSelected() ? WidgetId.GUIDED_ASSET_MOVE_ACTOR_SELECTED : WidgetId.GUIDED_ASSET_MOVE_TASK_GAME_ACTOR;
                default:
                    break;
            }
        }
        
        return super.getNextWidgetId();
    }

    @Override
    protected void nextWidgetNotVisible()
    {
        // Outside edit mode, leaving from the edit-complete step means the player finished
        // editing. Any other step sends them back to the HUD, to the toggle button first if the
        // vertical HUD is hidden.
        if(KiwiGame.gameStage.editMode == false)
        {
            switch(currentWidgetId)
            {
                case EDIT_COMPLETE_BUTTON:
                    GuidedTaskGroup.completedTaskList.add(this);
                    break;
                
                default :
                {
                    if(KiwiGame.uiStage.activeModeHud.dualVerticalHUD.isHidden())
                    {
                        setCurrentWidget(WidgetId.HUD_VERTICAL_TOGGLE_BUTTON);
                    }
                    else
                    {
                        setCurrentWidget(WidgetId.HUD_EDIT_BUTTON);
                    }
                    break;
                }
            }
        }
        else
        {
            if(targetAssetSelected())
            {
                setCurrentWidget(WidgetId.GUIDED_ASSET_MOVE_ACTOR_SELECTED);
            }
            else
            {
                setCurrentWidget(WidgetId.GUIDED_ASSET_MOVE_TASK_GAME_ACTOR);
            }
        }
    }
    
    @Override
    protected WidgetId getFirstWidgetId()
    {
        if(!KiwiGame.gameStage.editMode)
        {
            // Uses the same HUD rule as nextWidgetNotVisible, so a task started outside edit mode
            // always begins at a reachable button.
            return KiwiGame.uiStage.activeModeHud.dualVerticalHUD.isHidden() ? WidgetId.HUD_VERTICAL_TOGGLE_BUTTON : WidgetId.HUD_EDIT_BUTTON;
        }
        else
        {
            return WidgetId.GUIDED_ASSET_MOVE_TASK_GAME_ACTOR;
        }
    }

    @Override
    public GuidedTaskDirectedPointer attachPointer(Actor actor)
    {
        GuidedTaskDirectedPointer directedPointer = super.attachPointer(actor);
        if(directedPointer != null)
        {
            // Pointers are only activated automatically for edit-mode steps. HUD-step pointers
            // returned by the base call are left as they are.
            if(KiwiGame.gameStage.editMode)
            {
                switch(currentWidgetId)
                {
                    case EDIT_COMPLETE_BUTTON:
                    case GUIDED_ASSET_MOVE_TASK_GAME_ACTOR:
                    case GUIDED_ASSET_MOVE_ACTOR_SELECTED:
                        directedPointer.activate(); 
                        break;
                        
                    default : break;
                }
            }
        }
        return directedPointer;
    }
    
    private boolean targetAssetSelected()
    {
        // A check and a side effect in one: when the selected actor's asset equals the target, the
        // context menu's sell and store buttons are disabled before returning true.
        if(KiwiGame.gameStage.contextSelectedActor != null)
        {
            Asset selectedActorAsset = KiwiGame.gameStage.contextSelectedActor.userAsset.getAsset();
            if(asset.equals(selectedActorAsset))
            {
                // Selling or storing the target asset is not allowed during this task
                ContextMenu contextMenu = KiwiGame.gameStage.getContextMenu();
                contextMenu.configureButton(WidgetId.EDIT_SELL_BUTTON, false);
                contextMenu.configureButton(WidgetId.EDIT_STORE_BUTTON, false);
                return true;
            }
        }
        
        return false;
    }

    @Override
    protected void updateNarrationContainer()
    {
        GuidedTaskNarrationContainer narrationcontainer = KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer;
        
        // The narration is right-aligned by default at viewport width minus container width.
        Vector2 targetPosition = new Vector2(Config.UI_VIEWPORT_WIDTH - narrationcontainer.width, narrationcontainer.y);
        
        switch(currentWidgetId)
        {
            case HUD_EDIT_BUTTON: 
                currentDescriptionIndex = 1;
                // For the edit-button step, the narration moves a further Config.scale(200) left
                // when its y is below the button's top. The button top is taken as the stage y
                // plus the scale(510) offset plus the button height.
                float editButtonY = Utility.ActorUtils.toStageCoordinates(currentWidget, 0, 0).y + Config.scale(510);
                // Shift the narration left when it would overlap the edit button
                if(narrationcontainer.y < currentWidget.height + editButtonY)
                {
                    targetPosition = new Vector2(Config.UI_VIEWPORT_WIDTH - narrationcontainer.width - Config.scale(200), narrationcontainer.y);
                }
                break;
            // Description indexes follow the step order: toggle 0, edit button 1, select actor 2,
            // actor selected 3, edit complete 4. Any other step uses 0.
            case HUD_VERTICAL_TOGGLE_BUTTON: currentDescriptionIndex = 0; break;
            case EDIT_COMPLETE_BUTTON: currentDescriptionIndex = 4; break;
            case GUIDED_ASSET_MOVE_TASK_GAME_ACTOR: currentDescriptionIndex = 2; break;
            case GUIDED_ASSET_MOVE_ACTOR_SELECTED: currentDescriptionIndex = 3; break;
            default: currentDescriptionIndex = 0; break;
        }
        
        // The move is skipped when the x offset is 1 or less, so a MoveTo is not queued on every
        // update. Example: viewport 800 and width 300 give x 500; a container at 499.5 is not
        // moved.
        if(Math.abs(targetPosition.x - narrationcontainer.x) > 1)
        {
            narrationcontainer.action(MoveTo.$(targetPosition.x, targetPosition.y , Config.HUD_HIDE_DURATION));
        }
        super.updateNarrationContainer();
    }
    
    @Override
    public void focus()
    {
        super.focus();
        // For forced tasks, the HUD is re-enabled after the base focus so the player can reach the
        // edit buttons this task points at.
        if(guidedTask.isForced)
        {
            GuidedTaskGroup.setHudActive(true);
            GuidedTaskGroup.setTouchable(KiwiGame.uiStage.activeModeHud, true, false);
        }
    }
}
