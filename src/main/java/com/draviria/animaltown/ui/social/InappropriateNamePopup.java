/*
 * Shows a small popup with a caller-supplied message and keeps the register-input button of the
 * given container disabled while the popup is open. A click on the popup passes to the base popup
 * handling, cancels the pending social network request and turns that button back on. The message
 * is fixed when the popup is built.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.social.BaseSocialNetwork;

public class InappropriateNamePopup extends GenericSmallPopUp {
    
    /**
     * Read by initializeContent, so it has to be set before that call runs.
     */
    UiText description;
    private Container buttonContainer;

    /**
     * The order matters: description is assigned before initializeContent, which reads it.
     * buttonContainer is assigned only afterwards, so initializeContent must not touch
     * buttonContainer.
     */
    public InappropriateNamePopup(UiText desc, final Container buttonContainer) {
        super(WidgetId.INAPPROPRIATE_NAME_POPUP, UiText.INAPPROPRIATE_NAME_TITLE.getText(),
                UiAsset.SOCIAL_ANNOUNCER_FULL, "OKAY");
        description = desc;
        initializeContent();
        this.buttonContainer = buttonContainer;
        this.buttonContainer.disableButton(WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON);
    }

  
    @Override
    public void initializeContent() {
        (getCell(WidgetId.CLOSE_BUTTON)).padTop(Config.scale(10))
        .padRight(Config.scale(18));
        Label promptLabel = new Label(description.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        promptLabel.x = Config.scale(10);
        promptLabel.y = Config.scale(45);
        announcement.addActor(promptLabel);
        character.x = Config.scale(50);
        character.y = Config.scale(20);
    }

    @Override
    public void click(WidgetId widgetId) {
        // Every click, whatever its widget id, runs all three steps, so the request is cancelled
        // and the button re-enabled on any click.
        super.click(widgetId);
        BaseSocialNetwork.onRequestCancel();
        buttonContainer.enableButton(WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON);
        
    }
}
