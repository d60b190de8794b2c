/*
 * Defines the outro screen popup, built from its texture and holding a single okay button whose
 * container listens to this popup. Clicking okay stashes the popup with false, unlike the intro
 * screen, which passes true. The screen texture and both button states are declared as required
 * assets.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class FUEOutroPopUp extends PopUp implements IClickListener{

	public FUEOutroPopUp() {
		super(UiAsset.FUE_OUTRO_SCREEN, WidgetId.FUE_OUTRO_POPUP);
		Container buttonContainer = new Container();
		buttonContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_H, WidgetId.FUE_OUTRO_POPUP_OK,
				UiText.OKAY.getText(), KiwiGame.getSkin().getStyle(
						TextButtonStyleName.GAME_UPDATE_OPTIONAL_POPUP_BUTTON),
				true);
		buttonContainer.x = UiAsset.FUE_OUTRO_SCREEN.getWidth() / 2;
		// Places the button 68 scaled units up, higher than the intro screen's 34, with x at half
		// the texture width.
		buttonContainer.y = Config.scale(68);
		addActor(buttonContainer);
		buttonContainer.setListener(this);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
        case FUE_OUTRO_POPUP_OK:
            stash(false);
            break;
		default:
			break;
		}

	}
	
	 @Override
	    protected void pushRequiredTextureAssets() {
	        setRequiredAsset(UiAsset.FUE_OUTRO_SCREEN.getAsset(), UiAsset.BUTTON_BASE.getAsset(), UiAsset.BUTTON_BASE_H.getAsset());
	    }

	Container announcement;

	

}
