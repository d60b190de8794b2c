/*
 * Shows the intro comic as a full popup with a next button whose click reaches this popup through
 * the standard close button id. The button sits inside a wrapper group that waits five seconds and
 * then pulses in scale forever.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;

public class FUEIntroComicPopup extends PopUp {
    public FUEIntroComicPopup(WidgetId widgetId) {
        super(UiAsset.FUE_INTRO_COMIC, widgetId);
        Container nextButtonContainer = new Container(UiAsset.FUE_INTRO_NEXT_BUTTON, WidgetId.CLOSE_BUTTON);
        // The wrapper group carries the position, origin and action, so the pulse scales the group
        // around that origin rather than the button's own.
        Group dummyGroup = new Group();
        dummyGroup.x = Config.scale(732);
        dummyGroup.y = Config.scale(12);
        nextButtonContainer.setListener(this);
        dummyGroup.addActor(nextButtonContainer);
        dummyGroup.originY = dummyGroup.originX = UiAsset.FUE_INTRO_NEXT_BUTTON.getWidth() / 2;
        addActor(dummyGroup);
        // After a 5 s delay, loops forever: scale to 1.5 over 0.75 s, then back to 1 over 0.75 s.
        dummyGroup.action(Sequence.$(Delay.$(5), Forever.$(Sequence.$(ScaleTo.$(1.5f, 1.5f, 0.75f), ScaleTo.$(1, 1, 0.75f)))));
    }

    @Override
    protected void pushRequiredTextureAssets() {
        return;
    }

}
