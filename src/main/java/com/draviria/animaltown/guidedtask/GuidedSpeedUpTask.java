package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

/**
 * Guides the player to speed up a running state transition: first the town actor of the task's
 * asset that is in transition (a tap opens the speed-up popup), then the popup's finish button.
 */
class GuidedSpeedUpTask extends WidgetSequenceTask {

    private PlaceableActor targetActor;

    public GuidedSpeedUpTask(GuidedTask guidedTask, int quantity) {
        super(guidedTask, quantity);
    }

    /** The first owned actor of the asset that is in transition, else the first one owned. */
    private void findTargetActor() {
        List<PlaceableActor> actors = UserAsset.getActors((Asset) guidedTask.getTarget(), false);
        for (PlaceableActor actor : actors) {
            if (actor.userAsset.isInTransition()) {
                targetActor = actor;
                return;
            }
        }
        if (!actors.isEmpty()) {
            targetActor = actors.get(0);
        }
    }

    @Override
    public boolean activate() {
        findTargetActor();
        return super.activate();
    }

    @Override
    protected WidgetId getFirstWidgetId() {
        return PopupGroup.findPopUp(WidgetId.SPEED_UP_POPUP) != null ? WidgetId.SPEED_POPUP_FINISH_BUTTON
                : WidgetId.GUIDED_ASSET_STATE_TASK_GAME_ACTOR;
    }

    @Override
    protected Actor getWidget(WidgetId widgetId) {
        if (widgetId == WidgetId.GUIDED_ASSET_STATE_TASK_GAME_ACTOR) {
            return targetActor;
        }
        return super.getWidget(widgetId);
    }

    @Override
    protected Group getPointerGroup() {
        return currentWidgetId == WidgetId.SPEED_POPUP_FINISH_BUTTON ? GuidedTaskGroup.popupGroup : super.getPointerGroup();
    }

    @Override
    protected RelativePosition getPointerDirection() {
        return currentWidgetId == WidgetId.SPEED_POPUP_FINISH_BUTTON ? RelativePosition.TOPCENTER : super.getPointerDirection();
    }

    /** The popup closed (or the actor went): start again from the actor. */
    @Override
    protected void nextWidgetNotVisible() {
        if (currentWidgetId != getFirstWidgetId() || currentWidget != getWidget(currentWidgetId)) {
            reset();
        }
    }

    /** Text 0 goes with the actor, text 1 with the finish button. */
    @Override
    protected void updateNarrationContainer() {
        currentDescriptionIndex = currentWidgetId == WidgetId.SPEED_POPUP_FINISH_BUTTON ? 1 : 0;
        super.updateNarrationContainer();
    }
}
