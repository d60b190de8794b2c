/*
 * Small popup that asks the user to +1 the app, built on the shared small-popup layout with a
 * description label and a +1 image button, and logging a SHOWN event when it is constructed.
 * Clicking the +1 image logs that click and then takes the okay path: stash, log, set the
 * "kiwigplus" preference and call rateApp. showGooglePlusAppPopUp opens it only at certain levels,
 * and only for users who have the rated-app preference but have not yet +1'd.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.events.EventManager;

public class GooglePlusAppPopup extends GenericSmallPopUp {

	public GooglePlusAppPopup() {
		super(WidgetId.GOOGLE_PLUS_APP_POPUP, UiText.RATE_APP_POPUP_TITLE.getText(), UiAsset.RATE_APP_ANNOUNCER, UiText.OKAY.getText());
		initializeContent();
		EventManager.logGooglePlus1Event(User.getLevel(DbResource.Resource.XP), Config.GooglePlus_BI_Events.SHOWN.getName());
	}

	@Override
	public void initializeContent() {
		// add popup description texts
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(21));

		Label promptLabel = new Label(UiText.GPLUS_APP_POPUP_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// Centers the label horizontally inside announcement, using the widths the two have at
		// this point.
		promptLabel.x = (announcement.width - promptLabel.width)/2f;
		promptLabel.y = Config.scale(90);
		announcement.addActor(promptLabel);
		
		character.x = Config.scale(35);
		// Aligns the character's bottom with the announcement panel.
		character.y = announcement.y;
		
		announcement.setListener(this);
		announcement.addTextButton(UiAsset.GOOGLE_PLUS_1_IMAGE, WidgetId.SOCIAL_GOOGLE_PLUS1_BUTTON, "", buttonStyle, true)
				.center().expandX().expandY().bottom().padBottom(Config.scale(15));
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case SOCIAL_GOOGLE_PLUS1_BUTTON:
			EventManager.logGooglePlus1Event(User.getLevel(DbResource.Resource.XP), Config.GooglePlus_BI_Events.GOOGLE_PLUS_IMAGE_CLICKED.getName());
			// falls through to the same handling as the okay button
		case YES_BUTTON:
			stash(false);
			EventManager.logGooglePlus1Event(User.getLevel(DbResource.Resource.XP), Config.GooglePlus_BI_Events.OKAY_AND_PLUS_ONE.getName());
			// Once this is stored, the first test in showGooglePlusAppPopUp fails, so the popup is
			// never offered again.
			User.setPreference("kiwigplus", true);
			KiwiGame.intentSender.rateApp();
			break;
		case CLOSE_BUTTON:
			stash(false);
		default:
			break;
		}
	}
	
	
	public static void showGooglePlusAppPopUp(int userLevel) {
		if(!User.getBooleanPreference("kiwigplus") && User.getBooleanPreference("kiwi_rated_app_007")) {
			int startLevel = AssetHelper.getGooglePlusPopupStartLevel();
			int recurringLevel = AssetHelper.getGooglePlusPopupRecurringLevel();
			// Shows at the start level and at every recurringLevel levels after it. With start 10
			// and recurring 5, levels 10, 15 and 20 show and 12 does not. A recurringLevel of 0
			// throws ArithmeticException once userLevel reaches startLevel.
			if(userLevel >= startLevel && ((userLevel-startLevel)%recurringLevel == 0)) {
				//show the popup now
				GooglePlusAppPopup.get();
			}
		}

	}
	
	public static GooglePlusAppPopup get() {
		return get(GooglePlusAppPopup.class, WidgetId.GOOGLE_PLUS_APP_POPUP);
	}
	
}
