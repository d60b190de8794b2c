/*
 * Shows a small popup with a text field and a fixed prompt, placed inside the announcement area
 * inherited from GenericSmallPopUp. get returns the instance looked up by class and widget id. A
 * click goes through the base popup handling and then cancels the pending social network request.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.social.BaseSocialNetwork;

public class KiwiNetworkRegisterUserPopup extends GenericSmallPopUp {

    public KiwiNetworkRegisterUserPopup() {
        // Registers under the same widget id as InappropriateNamePopup, and get looks it up with
        // that id.
        super(WidgetId.INAPPROPRIATE_NAME_POPUP, UiText.REGISTER_USER_POPUP_TITLE.getText(),
                UiAsset.RATE_APP_ANNOUNCER, "OKAY");
        initializeContent();
    }

    @Override
    public void initializeContent() {
        (getCell(WidgetId.CLOSE_BUTTON)).padTop(Config.scale(10))
        .padRight(Config.scale(18));
        // The field sits at y 45 and the prompt below it at y 15, both inside the announcement
        // container.
        TextField  textField = new TextField(skin);
        textField.x = Config.scale(10);
        textField.y = Config.scale(45);
        announcement.addActor(textField);
        
        Label promptLabel = new Label(UiText.REGISTER_USER_POPUP_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
        
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        promptLabel.x = Config.scale(10);
        promptLabel.y = Config.scale(15);
        announcement.addActor(promptLabel);
    }

    public static KiwiNetworkRegisterUserPopup get() {
        return get(KiwiNetworkRegisterUserPopup.class, WidgetId.INAPPROPRIATE_NAME_POPUP);
    }
    
    @Override
    public void click(WidgetId widgetId) {
        // Runs for every widget id, not only the close button.
        super.click(widgetId);
        BaseSocialNetwork.onRequestCancel();
    }
    
    

}
