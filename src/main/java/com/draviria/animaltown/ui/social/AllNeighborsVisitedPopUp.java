package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Shown by the "next neighbour" HUD button once every neighbour has been visited. Its button
 * offers to invite more neighbours and opens the invite tab of the social widget.
 */
public class AllNeighborsVisitedPopUp extends SocialGenericSmallPopUp {

	public AllNeighborsVisitedPopUp() {
		super(WidgetId.ALL_NEIGHBORS_VISITED_POPUP, UiText.SOCIAL_ALL_NEIGHBORS_VISITED_TITLE.getText(),
				UiText.SOCIAL_ALL_NEIGHBORS_VISITED_TEXT, UiText.SOCIAL_INVITE.getText());
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case YES_BUTTON:
			stash(false);
			KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INVITES);
			break;
		default:
			super.click(widgetId);
			break;
		}
	}
}
