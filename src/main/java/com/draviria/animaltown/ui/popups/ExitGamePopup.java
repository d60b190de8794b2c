/*
 * Shows the exit confirmation popup with a goodbye title, an announcer image and an okay button,
 * all set up by the parent class from the constructor arguments. The constructor then adds a
 * centred, wrapped description label to the inherited announcement group and moves the inherited
 * character actor.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class ExitGamePopup extends GenericSmallPopUp {

	public ExitGamePopup() {
		super(WidgetId.GAME_EXIT_POPUP, UiText.GOODBYE.getText(), UiAsset.EXIT_CONFIRMATION_ANNOUNCER, UiText.OKAY.getText());
		initializeContent();
	}

	@Override
	public void initializeContent() {
		// Padding moves the close button, which the parent class has already placed, in from the
		// top right corner.
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(16));
		Label promptLabel = new Label(UiText.EXIT_GAME_POPUP_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		promptLabel.x = Config.scale(47);
		promptLabel.y = Config.scale(65);
		// Puts the character's bottom edge level with the announcement's bottom edge; x is set
		// separately.
		character.y = announcement.y;
		character.x = Config.scale(35);
		announcement.addActor(promptLabel);
	}

	/**
	 * Looks the popup up through the inherited static get, keyed by this class and the exit popup
	 * widget id.
	 */
	public static ExitGamePopup get() {
		return get(ExitGamePopup.class, WidgetId.GAME_EXIT_POPUP);
	}
}
