/*
 * A small popup that asks the player to rate the app and shows a prompt whose wording, and whether
 * a five-star image appears, come from a comma-separated configuration string. Confirming sets the
 * "kiwi_rated_app_007" preference and asks the platform intent sender to open the rating flow.
 * That preference blocks both static entry points afterwards: showRateAppPopUp opens the popup on
 * a level schedule, and check adds a HUD icon only inside the server time window.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RateAppPopup extends GenericSmallPopUp{
	
	public static RateAppPopup get() {
		return get(RateAppPopup.class, WidgetId.RATE_APP_POPUP);
	}
	
	public RateAppPopup() {
		super(WidgetId.RATE_APP_POPUP, UiText.RATE_APP_POPUP_TITLE.getText(), UiAsset.RATE_APP_ANNOUNCER, UiText.GO.getText());
		initializeContent();
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void initializeContent() {
		character.x = Config.scale(42);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(9)).padRight(Config.scale(19));
		
		// Entry 0 picks the prompt text and entry 1 decides whether the stars show, so the string
		// needs at least two entries or get(1) throws; for "false,true" the normal text is used
		// and the stars are added.
		List<String> rateAppPopUpAggressive = Arrays.asList(AssetHelper.getRatePopupAggressiveBooleans().split(","));
		
		CustomLabel promptLabel = new CustomLabel(UiText.RATE_APP_POPUP_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
		
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// The label is centred from its width at this point, before the text is replaced below.
		promptLabel.x = (announcement.width - promptLabel.width) / 2;
		promptLabel.y = Config.scale(60);
		announcement.addActor(promptLabel);
		
		// Any value other than exactly "false" selects the aggressive wording.
		if(rateAppPopUpAggressive.get(0).equals("false")){
			promptLabel.setText(UiText.RATE_APP_POPUP_DESC.getText());
		} else{
			promptLabel.setText(UiText.RATE_APP_POPUP_DESC_AGGRESSIVE.getText());
		}
		
		if(rateAppPopUpAggressive.get(1).equals("true")){
			TextureAssetImage stars = new TextureAssetImage(UiAsset.RATE_APP_5STARS);
			stars.x = Config.scale(20);
			stars.y = Config.scale(30);
			// The label moves up from 60 to 90 so it clears the stars placed at y 30.
			promptLabel.y = Config.scale(90);
			announcement.addActor(stars);
		}
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
			case YES_BUTTON:
				setEventPayloadOnClose("close_yes");
				stash(true);
				// showRateAppPopUp and check both read this key, so once the player says yes
				// neither of them shows the prompt again.
				User.setPreference("kiwi_rated_app_007", true);
				KiwiGame.intentSender.rateApp();
				break;
			case CLOSE_BUTTON:
				stash(true);
				break;
		}
	}
	@Override
	protected Map<String, String> getExtraParams(boolean closePopup) {
		Map<String, String> param = new HashMap<String, String> ();
		param.put("sub_category", AssetHelper.getRatePopupType());
		return param;
	}

	public static void showRateAppPopUp(int xpLevel){
		int startLevel = AssetHelper.getRatePopupStartLevel();
		int recurringLevel = AssetHelper.getRatePopupRecurringLevel();
		// With startLevel 5 and recurringLevel 3 the popup opens at levels 5, 8, 11 and so on;
		// recurringLevel must not be zero once xpLevel reaches startLevel.
		if(xpLevel >= startLevel && (xpLevel - startLevel) % recurringLevel == 0 && !User.getBooleanPreference("kiwi_rated_app_007")){
			RateAppPopup.get();
		}
	}
	
	public static void check() {
		 if(KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask())
			 return;
		 if(User.currentLevelMap.get(DbResource.Resource.XP).level < Config.RATE_APP_MIN_LEVEL)
			 return;
		 if(User.getBooleanPreference("kiwi_rated_app_007") == true)
			 return;
		 
		 long currentTime = Utility.getCurrentEpochTimeOnServer();
		 // The window is half-open, so the icon appears from rateAppStartTime up to, but not at,
		 // rateAppEndTime.
		 if(GameParameter.rateAppStartTime > currentTime || GameParameter.rateAppEndTime <= currentTime)
			 return;
		 
		 KiwiGame.uiStage.initializeHudInUIThread(RateAppHUDIcon.class);
		
	}
}
