/*
 * An in-game rating popup where the player taps one of five stars, then OK, before anything is
 * sent to the app store. Star clicks go through click to updateStarAndEnableOKey, which stores the
 * chosen number in finalRating, repaints the stars and enables OK. On OK, a rating at or above the
 * configured threshold opens RateAppPopup for the store rating. finalRating is also sent as
 * "sub_category" in the logged event parameters. The static get helper reuses an open popup with
 * the same widget id or builds one by reflection.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RateAppPopupInternal extends PopUp {

	public static RateAppPopupInternal get() {
		return get(RateAppPopupInternal.class, WidgetId.RATE_APP_POPUP_INTERNAL);
	}
	
	/**
	 * Returns the open popup with the given id, creating and registering one if none is open.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> clazz, WidgetId widgetId) {
		// A new instance needs a public no-argument constructor and must be a PopUp; otherwise the
		// stack trace is printed and null is returned.
		PopUp popUp = PopupGroup.findPopUp(widgetId);
		if(popUp == null) {
			try {
				Constructor<T> ct = clazz.getConstructor();
				T obj = ct.newInstance();
				popUp = (PopUp) obj;
				PopupGroup.addPopUp(popUp);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		// Both a reused popup and a new one are activated before being returned.
		popUp.activate();
		return (T) popUp;
	}
	
	public RateAppPopupInternal() {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.RATE_APP_POPUP_INTERNAL);
		setEventPayloadOnClose("rate app popup shown");
		// The shown event is logged here, before any star is chosen, so its "sub_category" is the
		// default finalRating of 0.
		EventManager.logGenericPopupEvent(Config.GENERIC_POPUP_SHOWN_EVENT, User.getLevel(DbResource.Resource.XP), Utility.toLowerCase(popupWidgetName()), getEventPayloadOnClose(), getExtraParams(true));
		initTitleAndCloseButton(UiText.RATE_APP_INTERNAL_POPUP_TITLE.getText(), (int) height - Config.scale(57),  (int) width,
				UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.SPEEDUP_POPUP_TITLE, true);
		
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));
		initializeContent();
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
	/**
	 * This stays 0 until a star is clicked and then holds 1 to 5.
	 */
	int finalRating;	
	/**
	 * Index i holds the button for star i + 1, which updateStarAndEnableOKey relies on when it
	 * fills stars by position.
	 */
	ArrayList<ImageButton> imageButonList = new ArrayList<ImageButton>();
	int maxStarCount = 5;
	
	/**
	 * Star ids are 1-based, so index 3 resolves the widget named "RATE_APP_STAR_3".
	 */
	private WidgetId getStarWidgetId(int index){
		return WidgetId.getValue("RATE_APP_STAR_" + index);
	}
	
	public void initializeContent() {
		
		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(45);
		announcement.y = Config.scale(80);
		addActor(announcement);
		
		VerticalContainer cnt = new VerticalContainer();
		Label label = new Label(UiText.RATE_APP_INTERNAL_TEXT.getText(),KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE, true));
		cnt.add(label).top();
		cnt.x = Config.scale(270);
		cnt.y = Config.scale(290);
		addActor(cnt);
		
		Container horizontalCntr = new Container();
		for (int i = 0; i < maxStarCount; i++) {
			VerticalContainer unitContainer = new VerticalContainer();
			Cell<Button> bttn = unitContainer.addImageButton(UiAsset.RATE_APP_STAR_H, UiAsset.RATE_APP_STAR, getStarWidgetId(i + 1)).top().padTop(Config.scale(-40)).right().padRight(Config.scale(-5));
			
			imageButonList.add((ImageButton) bttn.getWidget());
			Label internalLabel = new Label(String.valueOf(i +1),KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_CUSTOM_BLUE, true));
			unitContainer.add(internalLabel).padTop(Config.scale(20));
			horizontalCntr.add(unitContainer).pad(Config.scale(15));
			// Each star cell and the row itself report to this popup, so star clicks reach click.
			unitContainer.setListener(this);
		}
		horizontalCntr.x = Config.scale(260);
		horizontalCntr.y = Config.scale(160);
		horizontalCntr.setListener(this);
		addActor(horizontalCntr);
		
		addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.RATE_APP_POPUP_INTERNAL_OK, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true).bottom().padBottom(Config.scale(20)).expand().padLeft(0);
		// OK starts disabled, so it can't be pressed until a star has set finalRating.
		disableButton(WidgetId.RATE_APP_POPUP_INTERNAL_OK);
		
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case RATE_APP_STAR_1:
		case RATE_APP_STAR_2:
		case RATE_APP_STAR_3:
		case RATE_APP_STAR_4:
		case RATE_APP_STAR_5:
			updateStarAndEnableOKey(widgetId);
			break;
		case RATE_APP_POPUP_INTERNAL_OK:
			setEventPayloadOnClose("ok clicked");
			// The popup is stashed before the check, so a high rating replaces it with the store
			// prompt.
			stash(true);

			// With a threshold of 4, ratings 4 and 5 open RateAppPopup, while 1 to 3 only close
			// this popup.
			int thresold = AssetHelper.getInternalRatePopupThresoldRating();
			if(finalRating >= thresold){
				RateAppPopup.get();
			}
			
			break;
		case CLOSE_BUTTON:
			setEventPayloadOnClose("close clicked");
			stash(true);
			break;
		}
	}
	
	void updateStarAndEnableOKey(WidgetId widgetId){
		// Only the digits of the widget name are kept and parsed, so a name without digits makes
		// parseInt throw.
		int key = Integer.parseInt(widgetId.getName().replaceAll("[\\D]", ""));
		finalRating = key;
		// All five stars are first reset to RATE_APP_STAR_H. Without this, picking star 2 after
		// star 4 would leave stars 3 and 4 painted.
		for(int i=0;i< maxStarCount;i++){
			ImageButton btn = imageButonList.get(i);
			btn.getStyle().patchUp = UiAsset.RATE_APP_STAR_H.getPatch();
			btn.getStyle().patchDown = UiAsset.RATE_APP_STAR_H.getPatch();
			btn.getStyle().patchChecked = UiAsset.RATE_APP_STAR_H.getPatch();
		}
		// For key 3, buttons 0 to 2 get RATE_APP_STAR and buttons 3 and 4 keep the reset look.
		for(int i=0;i<key;i++){
			ImageButton btn = imageButonList.get(i);
			btn.getStyle().patchUp = UiAsset.RATE_APP_STAR.getPatch();
			btn.getStyle().patchDown = UiAsset.RATE_APP_STAR.getPatch();
			btn.getStyle().patchChecked = UiAsset.RATE_APP_STAR.getPatch();
		}
		enableButton(WidgetId.RATE_APP_POPUP_INTERNAL_OK);
	}
	
	@Override
	protected Map<String, String> getExtraParams(boolean closePopup) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("sub_category", Integer.toString(finalRating));
		return param;
	}

	public static void showRateAppPopUp(int xpLevel){
		int startLevel = AssetHelper.getRatePopupStartLevel();
		int recurringLevel = AssetHelper.getRatePopupRecurringLevel();
		// This uses the same level schedule and preference key as RateAppPopup.showRateAppPopUp,
		// but opens this internal star popup instead.
		if(xpLevel >= startLevel && (xpLevel - startLevel) % recurringLevel == 0 && !User.getBooleanPreference("kiwi_rated_app_007")){
			RateAppPopupInternal.get();
		}
	}
	
	/**
	 * This repeats RateAppPopup.check: a forced guided task, a level below
	 * Config.RATE_APP_MIN_LEVEL, an earlier rating or a time outside the server window each stop
	 * the HUD icon.
	 */
	public static void check() {
		 if(KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask())
			 return;
		 if(User.currentLevelMap.get(DbResource.Resource.XP).level < Config.RATE_APP_MIN_LEVEL)
			 return;
		 if(User.getBooleanPreference("kiwi_rated_app_007") == true)
			 return;
		 
		 long currentTime = Utility.getCurrentEpochTimeOnServer();
		 if(GameParameter.rateAppStartTime > currentTime || GameParameter.rateAppEndTime <= currentTime)
			 return;
		 
		 KiwiGame.uiStage.initializeHudInUIThread(RateAppHUDIcon.class);
		
	}
}
