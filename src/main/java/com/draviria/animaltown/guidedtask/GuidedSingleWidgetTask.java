package com.draviria.animaltown.guidedtask;

import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Guided task that points at one widget (the task's target) until the player uses it.
 */
class GuidedSingleWidgetTask extends WidgetSequenceTask {

    public GuidedSingleWidgetTask(GuidedTask guidedTask, int quantity) {
        super(guidedTask, quantity);
    }

    @Override
    protected WidgetId getFirstWidgetId() {
        Object target = guidedTask.getTarget();
        return target instanceof WidgetId ? (WidgetId) target : WidgetId.getValue(String.valueOf(target));
    }

    /** The widget is waited for: the pointer moves to it again once it shows. */
    @Override
    protected void nextWidgetNotVisible() {
    }

    /** The task has one text. */
    @Override
    protected void updateNarrationContainer() {
        currentDescriptionIndex = 0;
        super.updateNarrationContainer();
    }
}
