/*
 * Shows the golden seed sale intro popup and decides when to schedule it. The constructor builds a
 * title and close bar, an announcer picture, a brown panel holding the intro text, a golden seed
 * crop image, an arrow, an item picture and the availability line, plus a plant button. On plant,
 * click closes the popup with payload "plant" and opens the shop popup on its featured category at
 * page 0. Both static checks set up the sale HUD icon and schedule this popup once the progressive
 * timer has passed since the time stored under the preference key. check also requires the server
 * time to be inside the sale window. Both write the current time back, so that stored time both
 * gates the next reminder and restarts its countdown.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.GoldenSeedSaleHUDIcon;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;

public class GoldenSeedSalePopup extends PopUp {
	
	/**
	 * Holds the server epoch time of the last scheduling as a decimal string; it is read with
	 * default "0", so an unset key compares the current time against the timer alone.
	 */
	public static String GOLDEN_SEED_POPUP_PREFERENCE_KEY = "goldenSeedPopupSeen";
	private static String DEFAULT_GOLDEN_SEED_ASSET_ID = "wt_golden_seed_crop";
    private Container content;
    protected VerticalContainer itemContainer;

    public GoldenSeedSalePopup(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_LARGE, widgetId);
		initializeLayout();
    	initializeContent();
	}
	
	private void initializeLayout() {
		Cell<Container> closeTileCell = initTitleAndCloseButton(UiText.GOLDEN_SEED_INTRO_POPUP_TITLE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_36_CUSTOM_WHITE), 
				UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, true);
		// Adjusts the padding of the close button and title cells inside the bar that
		// initTitleAndCloseButton returns.
		closeTileCell.getWidget().getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12.0)).padRight(Config.scale(23.0));
		closeTileCell.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(60.0));

		// Add the character
		String path = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/carson.png";
		Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(path, false));
		announcer.x = Config.scale(40);
		announcer.y = Config.scale(25);
		announcer.scaleY = 0.88F;
		announcer.scaleX = 0.88F;
		this.addActor(announcer);
		
		// content must exist before initializeContent fills it, which is why the constructor runs
		// initializeLayout first; the other order would dereference a null panel.
		content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
        content.x = Config.scale(230);
        content.y = Config.scale(90);
        this.addActor(content);		
		           
		addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, 
				WidgetId.PLANT_BUTTON, UiText.PLANT.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true)
				.right().padRight(Config.scale(210)).bottom().padBottom(Config.scale(25));
	}
	
	private void initializeContent() {
		// add popup description text		
		Label announcement = new Label(UiText.GOLDEN_SEED_INTRO_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE));
		// In this table layout's alignment flags 8 means left, so wrapped lines start at the left
		// edge.
		announcement.setAlignment(8, 8);
		announcement.setWrap(true);
		content.add(announcement).width(Config.scale(400)).padLeft(Config.scale(30)).padTop(Config.scale(10));
		Asset defaultGoldenSeedAsset = AssetHelper.getAsset(DEFAULT_GOLDEN_SEED_ASSET_ID);
		
		Container payoutContainer = new Container();
		Image goldenSeedImage = new TextureAssetImage(defaultGoldenSeedAsset.getMarketTextureAsset());
		goldenSeedImage.scaleX = 1.3f;
		goldenSeedImage.scaleY = 1.3f;
		// The crop image is added as a plain actor rather than a table cell, so the layout does
		// not place it; the negative offsets let it overhang the lower left of payoutContainer.
		goldenSeedImage.x = -Config.scale(20);
		goldenSeedImage.y = -Config.scale(52);
		payoutContainer.addActor(goldenSeedImage);
		// The arrow and the item picture are table cells placed to the right of the absolutely
		// positioned crop image.
		payoutContainer.addImage(UiAsset.QUEST_ARROW, true).left().padLeft(Config.scale(250));
		//Add the golden seed items
		payoutContainer.addImage(UiAsset.GOLDEN_SEED_ITEMS).padLeft(Config.scale(100));
		content.row();
		//add images of wheat corns	and other item
		content.add(payoutContainer).padTop(Config.scale(13)).center();
		content.row();
		//add availability text
		content.addLabel(UiText.GOLDEN_SEED_AVAILABILITY_TEXT.getText(), 
				KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_CUSTOM_YELLOW)).padLeft(Config.scale(0)).center().padLeft(Config.scale(17)).padBottom(Config.scale(10));
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId){
		case CLOSE_BUTTON:
			stash(true);
			break;
		case PLANT_BUTTON:
			WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
			// The suffix picks the featured category that openShopView opens.
			categoryWidgetId.setSuffix(Config.AssetCategoryName.FEATUREDS.getName());
			PopUp popUp;
			popUp = PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
			// The payload is set before stash so that closing carries "plant", and this popup is
			// stashed before the shop is activated.
			setEventPayloadOnClose("plant");
			stash(true);
			popUp.activate();
			((Shop)popUp).openShopView(categoryWidgetId,0); // open shop popup at first page
			break;
		default:
			break;
		}
	}

	/**
	 * Differs from check only in skipping the sale window test. For example, with a timer of 3600,
	 * a stored time of 1000 and a current time of 4500, 4500 < 4600 and nothing is scheduled; at
	 * 4600 the popup is scheduled and 4600 is stored.
	 */
	public static void checkandActivate(){
		long currentTime = Utility.getCurrentEpochTimeOnServer();
		long lastTimeBPOpened = Long.parseLong(User.getPreference(GOLDEN_SEED_POPUP_PREFERENCE_KEY, "0"));
		// The HUD icon is set up on every call, even when the timer has not yet elapsed.
		KiwiGame.uiStage.initializeHudInUIThread(GoldenSeedSaleHUDIcon.class);
		if(currentTime >= GameParameter.saleProgressiveTimer + lastTimeBPOpened){
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(WidgetId.GOLDEN_SEED_INTRO_POPUP);			
			PopupGroup.getInstance().schedulePopUp(GoldenSeedSalePopup.class, args);
			User.setPreference(GOLDEN_SEED_POPUP_PREFERENCE_KEY, Long.toString(currentTime));
		}
	}

	public static void check() {
		// check if the sale is running only after that call the activate
		long currentTime = Utility.getCurrentEpochTimeOnServer();
		// The window start is inclusive and the end is exclusive.
		if(GameParameter.goldenSeedSaleStartTime <= currentTime && GameParameter.goldenSeedSaleEndTime > currentTime){
			long lastTimeBPOpened = Long.parseLong(User.getPreference(GOLDEN_SEED_POPUP_PREFERENCE_KEY, "0"));
			KiwiGame.uiStage.initializeHudInUIThread(GoldenSeedSaleHUDIcon.class);
			if(currentTime >= GameParameter.saleProgressiveTimer + lastTimeBPOpened){
				ArrayList<Object> args = new ArrayList<Object>();
				args.add(WidgetId.GOLDEN_SEED_INTRO_POPUP);			
				PopupGroup.getInstance().schedulePopUp(GoldenSeedSalePopup.class, args);
				User.setPreference(GOLDEN_SEED_POPUP_PREFERENCE_KEY, Long.toString(currentTime));
			}			
		}
	}
	/**
	 * No extra textures are queued for this popup.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
		
	}
}
