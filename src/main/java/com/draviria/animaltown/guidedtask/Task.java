/*
 * Base behaviour of one guided task. activate finds the target actors for the task's base activity
 * type, snapshots their state and puts pointers on as many as quantity allows. GuidedTaskGroup
 * then drives it: refreshUi re-attaches pointers through attachPointer, focus restricts input for
 * forced tasks, and onFinish calls update until no pointers remain. directedPointerMap doubles as
 * the list of outstanding targets, and narration advances through the description list with
 * currentDescriptionIndex. Subclasses hook in through activateNextWidget and the protected pointer
 * methods.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Task {
    /**
     * Its keys are the outstanding targets; update reports the task complete once this map is
     * empty.
     */
    protected Map<Actor, GuidedTaskDirectedPointer> directedPointerMap = new HashMap<Actor, GuidedTaskDirectedPointer>();
    /**
     * Holds each pointed actor's state as it was at activation, which hasStateChanged compares
     * against.
     */
    protected Map<Actor, Object> stateMap = new HashMap<Actor, Object>();
    /**
     * Counts up as descriptions are shown; a value of -1 hides the narration container.
     */
    protected int currentDescriptionIndex = 0;
    /**
     * Collects the resource amounts passed to update until they reach quantity.
     */
    protected int actualQuantity = 0;
    /**
     * Actors that focus makes touchable for forced tasks; this can include candidates without
     * pointers and second-border actors.
     */
    private Set<Actor> activeActors = new HashSet<Actor>();
    private boolean isActivated = false;
    public GuidedTask guidedTask;
    protected int quantity;

    public Task(GuidedTask guidedTask, int quantity) {
        this.guidedTask = guidedTask;
        this.quantity = quantity;
    }

    /**
     * The purchase-mode flag is passed through to UserAsset.getActors, and each actor is keyed by
     * its distance from the origin.
     */
    private void setActorsForAsset(Asset asset, boolean withPurchaseMode) {
        List<PlaceableActor> actors = UserAsset.getActors(asset, withPurchaseMode);
        HashMap<PlaceableActor, Float> map = new HashMap<PlaceableActor, Float>();
        for (PlaceableActor placeableActor : actors) {
            map.put(placeableActor, placeableActor.distanceFromOrigin());
        }
        setActiveActorsAndPointer(map);
    }

    private void setActorsForAsset(List<Asset> assetList, boolean withPurchaseMode) {
        HashMap<PlaceableActor, Float> map = new HashMap<PlaceableActor, Float>();
        for (Asset asset : assetList) {
            List<PlaceableActor> actors = UserAsset.getActors(asset, withPurchaseMode);
            for (PlaceableActor placeableActor : actors) {
                map.put(placeableActor, placeableActor.distanceFromOrigin());
            }
        }
        setActiveActorsAndPointer(map);
    }

    /**
     * Assets in transition are skipped, and a null list leaves the task with no actors.
     */
    private void setActorsForAssetCategory(AssetCategory assetCategory) {
        List<UserAsset> userAssets = UserAsset.getUserAssetForCategory(assetCategory);
        if (userAssets != null) {
            List<PlaceableActor> actors = new ArrayList<PlaceableActor>();
            for (UserAsset userAsset : userAssets) {
                if (!userAsset.isInTransition()) {
                    actors.add(userAsset.getAssociatedActor());
                }
            }
            HashMap<PlaceableActor, Float> map = new HashMap<PlaceableActor, Float>();
            for (PlaceableActor placeableActor : actors) {
                map.put(placeableActor, placeableActor.distanceFromOrigin());
            }
            setActiveActorsAndPointer(map);
        }
    }

    /**
     * Walks the entries in the order given by Utility.entriesSortedByValues. Only the first
     * quantity entries get a state snapshot and a pointer, while every candidate becomes active.
     * For example, 5 actors with a quantity of 2 give two snapshots and five active actors.
     */
    private void setActiveActorsAndPointer(HashMap<PlaceableActor, Float> map) {
        int index = 0;
        for (Map.Entry<PlaceableActor, Float> entry : Utility.entriesSortedByValues(map)) {
            if (index < quantity) {
                stateMap.put(entry.getKey(), getCurrentState(entry.getKey()));
                addPointer(entry.getKey());
                index++;
            }
            activeActors.addAll(map.keySet());
        }
    }

    /**
     * Only ASSET_ACTIVITY and EXPANSION base types record a state, the user asset's state; every
     * other type yields null.
     */
    private Object getCurrentState(Actor actor) {
        Object object = null;
        switch (guidedTask.getBaseActivityTaskType()) {
            case ASSET_ACTIVITY:
            case EXPANSION:
                PlaceableActor pActor = (PlaceableActor) actor;
                object = pActor.userAsset.getState();
                break;
        }
        return object;
    }

    /**
     * Uses the plain activity type, not the base type. Asset and expansion targets change only
     * when their state differs from the snapshot, resource tasks never change, and any other type
     * always counts as changed.
     */
    protected boolean hasStateChanged(Actor actor) {
        boolean changed = true;
        switch (guidedTask.getActivityTaskType()) {
            case ASSET_ACTIVITY:
            case EXPANSION:
                if (stateMap.get(actor).equals(getCurrentState(actor))) {
                    changed = false;
                }
                break;
            case RESOURCE_ACTIVITY:
                changed = false;
                break;
        }
        return changed;
    }

    /**
     * The first actor found with a changed state is removed and the call returns at once. actors
     * is a live view of the pointer map's keys, so the loop must stop after a removal.
     */
    public boolean update(int quantity) {
        Set<Actor> actors = getAllActors();
        for (Actor actor : actors) {
            if (hasStateChanged(actor)) {
                remove(actor);
                return directedPointerMap.isEmpty();
            }
        }

        // Resource tasks need the accumulated amount to reach quantity: with a quantity of 10,
        // updates of 4 and then 6 return false and then go on.
        if (guidedTask.getActivityTaskType() == ActivityTaskType.RESOURCE_ACTIVITY) {
            actualQuantity += quantity;
            if (this.quantity > actualQuantity) {
                return false;
            }
        }

        // Removes one actor, the first the set yields, and reports completion when no pointers
        // remain.
        if (!actors.isEmpty()) {
            for (Actor actor : actors) {
                remove(actor);
                break;
            }
        }
        return directedPointerMap.isEmpty();
    }

    /**
     * Returns the live key view, so removing pointers changes the set callers hold.
     */
    public Set<Actor> getAllActors() {
        return directedPointerMap.keySet();
    }

    protected GuidedTaskDirectedPointer getFreePointer() {
        return getFreePointer(GuidedTaskGroup.mainGroup, RelativePosition.RIGHTCENTER);
    }

    /**
     * Only directed tasks get pointers, so for undirected tasks the pointer map stays empty and
     * update reports completion.
     */
    protected void addPointer(Actor actor) {
        if (guidedTask.isDirected) {
            GuidedTaskDirectedPointer freePointer = getFreePointer();
            directedPointerMap.put(actor, freePointer);
            activeActors.add(actor);
        }
    }

    /**
     * A new pointer is created on every call, added to the given group and activated.
     */
    protected GuidedTaskDirectedPointer getFreePointer(Group pointerGroup, RelativePosition direction) {
        GuidedTaskDirectedPointer freePointer = new GuidedTaskDirectedPointer(direction);
        if (freePointer.parent != pointerGroup) {
            pointerGroup.addActor(freePointer);
        }
        freePointer.activate();
        return freePointer;
    }

    /**
     * Clears the actor from all three collections and takes its pointer off the stage.
     */
    protected void remove(Actor actor) {
        stateMap.remove(actor);
        GuidedTaskDirectedPointer pointer = directedPointerMap.get(actor);
        if (pointer != null) {
            directedPointerMap.remove(actor);
            pointer.remove();
        }
        activeActors.remove(actor);
    }


    /**
     * The pointer is hidden in edit mode or while its actor is not touchable; undirected tasks
     * return null.
     */
    public GuidedTaskDirectedPointer attachPointer(Actor actor) {
        GuidedTaskDirectedPointer pointer = null;
        if (guidedTask.isDirected) {
            pointer = directedPointerMap.get(actor);
            if (KiwiGame.gameStage.editMode || !Utility.isActorTouchable(actor)) {
                pointer.deactivate();
            }
            else {
                pointer.activate();
            }
            pointer.attach(actor);
        }
        return pointer;
    }

    /**
     * Shows the current description with its narrator, uses the thought-bubble background for
     * narrators in the configured list, then advances the index. Once the index passes the end,
     * nothing more is shown.
     */
    protected void updateNarrationContainer() {
        String descriptionList[] = guidedTask.getDescriptionList();
        if (descriptionList != null && currentDescriptionIndex < descriptionList.length && currentDescriptionIndex != -1) {
            KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.setNarrationText(descriptionList[currentDescriptionIndex]);
            KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.setNarrator(guidedTask.narratorName);
            //to show thought bubble background
            if(Config.THOUGHT_BUBBLE_ANNOUNCERS.contains(guidedTask.narratorName)) {
                KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.getNarrationTextContainer().setBackground(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_THOUGHT_TEXT_BG);
            }
            else {
                KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.getNarrationTextContainer().setBackground(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG);
            }
            currentDescriptionIndex++;
        }
        if (currentDescriptionIndex == -1) {
            KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.deactivate();
        }
    }

    private void initializeUi() {
        GuidedTaskGroup.refreshUi();
        updateNarrationContainer();
    }

    /**
     * Input is first fully enabled; a forced task then locks the game and re-enables only its
     * active actors, with speed-up transitions turned off.
     */
    public void focus() {
        GuidedTaskGroup.activateGame();
        if (guidedTask.isForced) {
            GuidedTaskGroup.deactivateGame();
            for (Actor actor : activeActors) {
                GuidedTaskGroup.setTouchable(actor, true, false);
            }
        }
    }

    public boolean activate() {
        boolean disableNarrationContainer = false;
        switch (guidedTask.getBaseActivityTaskType()) {
            case ASSET_ACTIVITY:
            case SINK_ACTIVITY:
                Asset asset = (Asset) guidedTask.getTarget();
                setActorsForAsset(asset, false);
                break;
            case EXPANSION:
                List<Asset> border = AssetHelper.getBorderAssets();
                setActorsForAsset(border, true);
                activateSecondBorderActors();
                break;
            case RESOURCE_ACTIVITY:
                DbResource.Resource resource = ((DbResource.Resource) guidedTask.getTarget());
                // The doober widget id is suffixed with the resource name, and a pointer is added
                // only if that widget exists.
                Actor doober = KiwiGame.uiStage.getWidget(WidgetId.DOOBER.setSuffix(resource.getName()));
                if (doober != null) {
                    addPointer(doober);
                }
                break;
            case CATEGORY_ACTIVITY:
                AssetCategory assetCategory = (AssetCategory) guidedTask.getTarget();
                setActorsForAssetCategory(assetCategory);
                // A neighbor-gifts category task at home is not forced, and its narration is
                // hidden after setup.
                if(assetCategory.equals(Config.AssetCategoryName.NEIGHBOR_GIFTS, false) && (!KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage)) {
                    guidedTask.isForced = false;
                    disableNarrationContainer = true;
                }
                break;
            case ASSET_INSPECT:
                Asset inspectableAsset = (Asset)guidedTask.getTarget();
                setActorsForAsset(inspectableAsset, false);
                break;
            default:
                break;
        }
        // pan to the lowest actor of the task
        Set<Actor> finalActors = getAllActors();
        Actor finalActor = null;
        for (Actor actor : finalActors) {
            // The first actor seeds the search and ties keep the earlier one; with no actors, null
            // is passed, which GuidedTaskGroup.focus ignores.
            if (finalActor == null) {
                finalActor = actor;
            }
            if (actor.y < finalActor.y) {
                finalActor = actor;
            }
        }
        GuidedTaskGroup.focus(finalActor);
        initializeUi();
        focus();
        isActivated = true;
        if (disableNarrationContainer) {
            KiwiGame.uiStage.getGuidedTaskGroup().narrationContainer.deactivate();
        }
        // The base task always reports success, so GuidedTaskGroup keeps it.
        return true;
    }

    /**
     * Called by GuidedTaskGroup.draw every frame while the task is activated; it does nothing in
     * the base class.
     */
    protected void activateNextWidget() {
    }

    public boolean isActivated() {
        return isActivated;
    }

    /**
     * Direct children of the game-stage groups named with the second-border name become active
     * actors, touchable under a forced task, but get no pointers.
     */
    public void activateSecondBorderActors() {
        Set<Actor> border = new HashSet<Actor>();
        for (Group group : KiwiGame.gameStage.getGroups()) {
            for (Actor actor : group.getActors()) {
                if (actor.name != null && actor.name.equals(Config.SECOND_BORDER_NAME)) {
                    border.add(actor);
                }
            }
        }
        activeActors.addAll(border);
    }
}
