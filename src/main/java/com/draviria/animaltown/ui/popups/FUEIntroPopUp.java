/*
 * Defines the intro welcome screen popup, which has a single okay button; clicking it stashes the
 * popup with true. The asset constructor builds the screen from its texture and adds the button
 * container, and pushRequiredTextureAssets declares the screen and both button textures. The size
 * constructor only calls the parent and changes the shared static icon path.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class FUEIntroPopUp extends PopUp{

	/**
	 * Rewrites the static TASK_ICON_PREFIX to its high-res path, which affects every reader of
	 * that field and not just this instance.
	 */
	public FUEIntroPopUp(int width, int height, WidgetId widgetId) {
		super(width, height, widgetId);
		TASK_ICON_PREFIX = Config.changePathToHighRes("ui/fue_intro_outro/");
	}

	public FUEIntroPopUp() {
		super(UiAsset.FUE_INTRO_SCREEN, WidgetId.WELCOME_SCREEN_POP_UP);
		Container buttonContainer = new Container();
        buttonContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.FUE_INTRO_POPUP_OK, UiText.OKAY.getText(), KiwiGame
                .getSkin().getStyle(TextButtonStyleName.GAME_UPDATE_OPTIONAL_POPUP_BUTTON), true);
        // Sets the container's x to half the screen texture width, the horizontal middle of the
        // popup.
        buttonContainer.x = UiAsset.FUE_INTRO_SCREEN.getWidth() / 2;
        buttonContainer.y = Config.scale(34);
        addActor(buttonContainer);
        buttonContainer.setListener(this);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
        case FUE_INTRO_POPUP_OK:
            stash(true);
            break;
		default:
			break;
		}

	}
	
	 @Override
	    protected void pushRequiredTextureAssets() {
	        setRequiredAsset(UiAsset.FUE_INTRO_SCREEN.getAsset(), UiAsset.BUTTON_BASE.getAsset(), UiAsset.BUTTON_BASE_H.getAsset());
	    }
	/**
	 * Shared icon path prefix; it keeps this low-res value until the size constructor runs.
	 */
	public static String TASK_ICON_PREFIX = "ui/fue_intro_outro/";

}
