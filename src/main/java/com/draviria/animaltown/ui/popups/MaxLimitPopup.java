/*
 * Shows a small okay-style popup with a given title and a wrapped, centered description.
 * GenericSmallPopUp supplies the frame, announcer, button and announcement container, and this
 * class adds the description label into that container.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class MaxLimitPopup extends GenericSmallPopUp {
    String description;

    public MaxLimitPopup(String title, String _description) {
        super( WidgetId.MAX_LIMIT_POPUP, title, UiAsset.RATE_APP_ANNOUNCER, UiText.OKAY.getText() );
        description  = _description;    
        // description is assigned before initializeContent runs because the label is built from
        // it.
        initializeContent();
    }
       
    @Override
    public void initializeContent() {
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(15.0)).padRight(Config.scale(16.0));
        
        Label promptLabel = new Label(description, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        // 1 = center alignment
        promptLabel.setAlignment(1, 1);            
        promptLabel.setWrap(true);
        // The label gets a fixed scaled width of 250 so that wrapping takes effect inside the
        // inherited announcement container.
        announcement.add(promptLabel).center().expand().padLeft(Config.scale(15.0)).width(Config.scale(250.0)).padBottom(Config.scale(20.0));

       
    }
}
