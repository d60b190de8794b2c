package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

/**
 * A guided task that leads the player through a sequence of widgets, one at a time: the current
 * widget carries the task's pointer. Each frame (activateNextWidget) the task moves the pointer to
 * the next widget once that one is visible, and asks the subclass what to do when the current
 * widget is no longer visible. The steps are the subclass's: its first widget, the widget after
 * each one, where the widgets are, and the pointer's layer and side.
 */
abstract class WidgetSequenceTask extends Task {

    protected WidgetId currentWidgetId;
    protected Actor currentWidget;

    public WidgetSequenceTask(GuidedTask guidedTask, int quantity) {
        super(guidedTask, quantity);
    }

    /** The step the task starts from (it may depend on the game's current state). */
    protected abstract WidgetId getFirstWidgetId();

    /** Called when the current widget is gone or hidden and the next one is not shown either. */
    protected abstract void nextWidgetNotVisible();

    /** Points at the first widget, then activates the task. */
    @Override
    public boolean activate() {
        setCurrentWidget(getFirstWidgetId());
        return super.activate();
    }

    /** Moves the pointer on when the next widget shows, or hands over when the current one went. */
    @Override
    protected void activateNextWidget() {
        WidgetId nextWidgetId = getNextWidgetId();
        Actor nextWidget = nextWidgetId == null ? null : getWidget(nextWidgetId);
        if (nextWidget != null && Utility.ActorUtils.isVisible(nextWidget)) {
            if (nextWidgetId != currentWidgetId || nextWidget != currentWidget) {
                setCurrentWidget(nextWidget, nextWidgetId);
            }
        } else if (currentWidget == null || !Utility.ActorUtils.isVisible(currentWidget)) {
            nextWidgetNotVisible();
        }
    }

    /** The step after the current one; by default the first step as the game's state now gives it. */
    protected WidgetId getNextWidgetId() {
        return getFirstWidgetId();
    }

    /** The actor of a step: by default the widget of that id on the UI stage, or null. */
    protected Actor getWidget(WidgetId widgetId) {
        return KiwiGame.uiStage.getWidget(widgetId);
    }

    /** The layer the pointer of the current step is drawn in. */
    protected Group getPointerGroup() {
        return GuidedTaskGroup.mainGroup;
    }

    /** The side of the current widget the pointer stands on. */
    protected RelativePosition getPointerDirection() {
        return RelativePosition.RIGHTCENTER;
    }

    /** New pointers go to the current step's layer and side. */
    @Override
    protected GuidedTaskDirectedPointer getFreePointer() {
        return getFreePointer(getPointerGroup(), getPointerDirection());
    }

    public void setCurrentWidget(WidgetId widgetId) {
        setCurrentWidget(getWidget(widgetId), widgetId);
    }

    /**
     * Makes widget the current step: the previous widget loses its pointer, the new one (if there
     * is one) gets it, and the narration and touch lock follow the step. Setting the current step
     * again changes nothing.
     */
    public void setCurrentWidget(Actor widget, WidgetId widgetId) {
        if (widgetId == currentWidgetId && widget == currentWidget) {
            return;
        }
        if (currentWidget != null) {
            remove(currentWidget);
        }
        currentWidgetId = widgetId;
        currentWidget = widget;
        if (widget != null) {
            addPointer(widget);
        }
        updateNarrationContainer();
        focus();
    }

    /** Starts the sequence over from its first step. */
    protected void reset() {
        setCurrentWidget(getFirstWidgetId());
    }

    /** For forced tasks, the current widget stays touchable while the rest of the game is locked. */
    @Override
    public void focus() {
        super.focus();
        if (guidedTask.isForced && currentWidget != null) {
            GuidedTaskGroup.setTouchable(currentWidget, true, false);
        }
    }
}
