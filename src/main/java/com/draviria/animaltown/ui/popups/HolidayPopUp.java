/*
 * Shows a holiday announcement pop-up whose background and header pictures come from a
 * PopupDefinition, and decides when such a pop-up should be queued. The static check method gates
 * on the holiday sale flag and on a minimum interval since the last recorded showing, stored in
 * user preferences. When it passes, it schedules this class through PopupGroup with the definition
 * as the constructor argument. The pop-up's shop button opens the shared Shop pop-up on its
 * featured category and stashes this pop-up.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;

public class HolidayPopUp extends PopUp implements IClickListener{
	/**
	 * Identifier check uses to load the holiday PopupDefinition from AssetHelper.
	 */
	public static String HOLIDAY_POPUP_ID = "holiday" ;
	private PopupDefinition popupDef;

    PopupDefinition myDef;
    String bgImage;
    String headerImage;
	
	public HolidayPopUp(PopupDefinition def) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.HOLIDAY_POPUP);
		Image background;
		Image header;
		myDef = def;
		
		initTitleAndCloseButton(myDef.title, (int) height - Config.scale(62), (int) width,
				UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_28_CUSTOM_BROWN, false);
		
		// announcerImage must be non-null and is split at the first ';' into background then
		// header name, so "a;b" gives "a" and "b" and "a;b;c" gives "a" and "b;c". Without a ';'
		// both fall back to fixed names.
		String images = myDef.announcerImage;
		int idx = images.indexOf(";");
		if (idx != -1){
			bgImage = images.substring(0, idx);
			headerImage =  images.substring(idx+1, images.length());
		}else{
			bgImage = "holiday_bg";
			headerImage = "holiday_header";
		}
		// Both images are built only after bgImage and headerImage are set, because the getters
		// read those fields.
		background = new TextureAssetImage(getBGImage());
		header = new TextureAssetImage(getHeaderImage());		
		background.x = Config.scale(35);
		background.y = Config.scale(55);
		// Negative offsets push the header left of and below the pop-up's origin, so it overhangs
		// the background frame.
		header.x = -Config.scale(85);
		header.y = -Config.scale(90);
		addActor(background);
		addActor(header);
		
		// The button's cell is pinned to the bottom with 22 scaled units of padding, and the first
		// cell inside the button's own table gets a further 5 units of bottom padding.
		Cell<TextButton> nextButtonCell = addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_SHOP_BUTTON,
				UiText.EVERYONE_BUSY_GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.EVERYONE_BUSY_POPUP_BUTTON),
				true).expand().bottom().padBottom(Config.scale(22));

		((Cell) nextButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(5));
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		// The shop case has no break and reaches default, which only breaks, so every other id is
		// ignored.
		switch (widgetId) {

		case CLOSE_BUTTON: {
			stash(true);
			break;
		}
		case GO_TO_SHOP_BUTTON: {
			// Shop must already be registered in PopupGroup under SHOP_POPUP; it is activated
			// before openShopView is given the category.
			Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
			popUp.activate();
			WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
			// setSuffix changes the shared MARKET_CATEGORY_BUTTON constant, so any later use of
			// that id carries the lower-cased FEATUREDS suffix.
			categoryWidgetId.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()));
			popUp.openShopView(categoryWidgetId);
			stash(false);
		}
		default:
			break;
		}
	}
	
	/**
	 * Returns false while the guided task group has a forced task, so the pop-up waits until it
	 * ends.
	 */
	public boolean whetherDisplay(){
		return !KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask();
	}
	
	/**
	 * Nothing happens unless holidayProgressiveTimer is zero or more and a holiday sale is on.
	 * Times come from the server clock, and the stored time uses the same units.
	 */
	public static void check(){
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		if (GameParameter.holidayProgressiveTimer >= 0 && SaleSystem.isHolidayOn()) {
			
			long lastHolidayTime = 0;
			// An empty stored value leaves lastHolidayTime at 0, so the first check passes as soon
			// as the server time exceeds the timer. A stored value that is not a number makes
			// parseLong throw.
			String lastHoliday  = IUserPrefs.PREVIOUS_HOLIDAY_POPUP_TIME.getPrefsValue("", "");
			if(!lastHoliday.equals("")){
				lastHolidayTime = Long.parseLong(lastHoliday);
			}
			// Example: timer 86400, last 1000, now 90000 gives 89000 > 86400, so the pop-up is
			// scheduled; at now 80000 it is not.
			if (currentEpochTime - lastHolidayTime > GameParameter.holidayProgressiveTimer) {
				PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, HolidayPopUp.HOLIDAY_POPUP_ID);
				// Without a definition nothing is scheduled or stored, so the next check tries
				// again.
				if (def != null) {
					ArrayList args = new ArrayList();
					args.add(def);
					PopupGroup.getInstance().schedulePopUp(HolidayPopUp.class, args);
					// The time is stored only when the pop-up is scheduled, so the next one waits
					// the full interval.
					IUserPrefs.PREVIOUS_HOLIDAY_POPUP_TIME.setPrefsValue("", ""+currentEpochTime);
				}
			}
		}
	}
	
	/**
	 * Falls back to a fixed background file in the same folder, using a 480 by 260 scaled region
	 * from the origin.
	 */
	public GameAssetManager.TextureAsset getBGImage() {		
		String imagePath = Config.HOLIDAY_POPUP_FOLDER + "/" + bgImage;
		return GameAssetManager.TextureAsset.get(imagePath,Config.HOLIDAY_POPUP_FOLDER+"/patrick_bg.png",0,0,Config.scale(480),Config.scale(260), false);
	}
	/**
	 * Header counterpart of getBGImage, with a 1024 by 512 scaled region and its own fallback
	 * file.
	 */
	public GameAssetManager.TextureAsset getHeaderImage() {		
		String imagePath = Config.HOLIDAY_POPUP_FOLDER + "/" + headerImage;
		return GameAssetManager.TextureAsset.get(imagePath,Config.HOLIDAY_POPUP_FOLDER+"/patrick_header.png",0,0,Config.scale(1024),Config.scale(512), false);
	}


}
