/*
 * Shows a notice popup for a database security error. Back presses are ignored, and a click runs
 * the base handling and then calls the device app's onDbSecurityError.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class DBSecurityBreachPopup extends GenericSmallPopUp {

   public DBSecurityBreachPopup() {
        super(WidgetId.DBSECURITY_BREACH_POPUP, UiText.DB_SECURITY_POPUP_TITLE.getText(), UiAsset.RATE_APP_ANNOUNCER, UiText.OKAY.getText(), false);
        initializeContent();
    }

    @Override
    public void initializeContent() {
        Label promptLabel = new Label(UiText.DB_SECURITY_POPUP_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // Unlike the other popups here, the position is given in unscaled units.
        promptLabel.x = 25;
        promptLabel.y = 65;
        announcement.addActor(promptLabel);
    }

    @Override
    public void onBackPressed() {
        //DO Nothing
    }

    @Override
    public void click(WidgetId widgetId) {
        // The widget id is not checked, so every click reaches onDbSecurityError after the base
        // handling.
        super.click(widgetId);
        KiwiGame.deviceApp.onDbSecurityError();
    }
}
