/*
 * Shows an intro popup that advertises helper outfits, and decides when to schedule it. The static
 * check runs a chain of early-return guards, may add the helper outfit HUD icon, and then
 * schedules the popup only when enough time has passed since the last showing and the stored count
 * is under its limit. That check loads the stored count into a static field. The constructor later
 * saves that count plus one, along with the current time. The popup's title, two-part description
 * and image list come from a PopupDefinition looked up by the popup's name.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelperOutfitIntroPopup extends PopUp {

	private VerticalContainer itemContainer;
	/**
	 * Holds the stored showing count as last read by checkAndShowHelperOutfitIntro. Being static,
	 * it keeps that value across instances. It is 0 if the check has not run in this process, so
	 * the constructor would then record a count of 1.
	 */
	private static int popupShownCount;
	private PopupDefinition myDef;


	public HelperOutfitIntroPopup(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_FULLSCREEN,widgetId);
		// Must run before initItemContainer, because it sets myDef and creates itemContainer,
		// which that method reads and fills.
		initializeBackground();
		initItemContainer();
		// Saving the time and the incremented count at construction is what the interval and
		// maximum checks compare against on later calls; for example, a loaded count of 1 is saved
		// as 2.
		IUserPrefs.HELPER_OUTFIT_INTRO_POPUP_SHOWN_TIME.setPrefsValue("", ""+Utility.getCurrentEpochTime());
		IUserPrefs.HELPER_OUTFIT_INTRO_POPUP_SHOWN_COUNT.setPrefsValue("", ""+(popupShownCount+1));
	}

	private void initializeBackground() {

		myDef = getPopupDefinition();

		initTitleAndCloseButton(myDef.title, Config.scale(410), (int)width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H,LabelStyleName.BOLD_36_CUSTOM_WHITE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(13)).padRight(Config.scale(9));

		itemContainer = new VerticalContainer(InsetSize.SHOP_SCROLL_WINDOW);
		// Centres the container horizontally and places it 10 scaled units above the vertical
		// centre; for example, a width of 800 and a container width of 700 give x = 50.
		itemContainer.x=(width - itemContainer.width)/2;
		itemContainer.y=(height - itemContainer.height)/2 + Config.scale(10);
		addActor(itemContainer);

		addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_SHOP_BUTTON , UiText.GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(Config.scale(23));
	}

	private void initItemContainer() {
		
		String translatedText = IntlTranslation.getTranslation(myDef.description);
		// The translated description must contain at least two parts separated by
		// Config.C_SEPERATOR, because descs[0] and descs[1] are both read; with fewer parts,
		// ArrayIndexOutOfBoundsException is thrown.
		String[] descs = translatedText.split(Config.C_SEPERATOR);

		CustomLabel announcement = new CustomLabel(descs[0], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
		announcement.setAlignment(4, 1);
		announcement.setWrap(true);
		itemContainer.add(announcement).top().padTop(Config.scale(7)).left().padLeft(Config.scale(14)).prefWidth(Config.scale(750)).padRight(Config.scale(-10));


		String[] images = myDef.announcerImage.split(Config.C_SEPERATOR);

		String imagePath = Config.UI_ASSET_PATH_PREFIX + "generators/" + images[0];

		TextureAssetImage banner = new TextureAssetImage(UiAsset.LIMITED_EDITION);
		banner.x = Config.scale(2);
		banner.y = Config.scale(-20);
		itemContainer.addActor(banner);
		
		TextureAssetImage islandDollar = new TextureAssetImage(UiAsset.VOUCHER_STACK);
		islandDollar.scaleY = 0.85f;
		islandDollar.scaleX = 0.85f;
		islandDollar.x = Config.scale(320);
		islandDollar.y = Config.scale(100);
		itemContainer.addActor(islandDollar);

		TextureAssetImage sampleHelpers = new TextureAssetImage(UiAsset.HELPERS_SAMP_OUTFITS);
		// Right-aligns the sample image inside the container, with a margin of 6 scaled units.
		sampleHelpers.x = itemContainer.width - sampleHelpers.width - Config.scale(6);
		sampleHelpers.y = Config.scale(30);
		itemContainer.addActor(sampleHelpers);

		TextureAssetImage arrowIcon = new TextureAssetImage(UiAsset.QUEST_ARROW);
		arrowIcon.scaleY = 0.85f;
		arrowIcon.scaleX = 0.85f;
		// Places the first arrow so its right edge meets the voucher stack's left edge, 20 scaled
		// units higher. The second arrow shares that height, and its right edge sits 40 scaled
		// units past the sample image's left edge.
		arrowIcon.x = islandDollar.x - arrowIcon.width + Config.scale(0);
		arrowIcon.y = islandDollar.y + Config.scale(20);
		itemContainer.addActor(arrowIcon);

		TextureAssetImage arrowIcon2 = new TextureAssetImage(UiAsset.QUEST_ARROW);
		arrowIcon2.scaleY = 0.85f;
		arrowIcon2.scaleX = 0.85f;
		arrowIcon2.x = sampleHelpers.x - arrowIcon2.width + Config.scale(40);
		arrowIcon2.y = arrowIcon.y;
		itemContainer.addActor(arrowIcon2);

		CustomLabel announcement2 = new CustomLabel(descs[1], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
		announcement2.setAlignment(4, 1);
		announcement2.setWrap(true);
		itemContainer.add(announcement2).bottom().prefWidth(Config.scale(600)).padBottom(Config.scale(10)).expand().padLeft(Config.scale(20));
	}

	private PopupDefinition getPopupDefinition() {
		// Lower-cases the name with Locale.ROOT so the lookup key does not depend on the device
		// language.
		PopupDefinition def = GenericDbHelper.getInstance(PopupDefinition.class, name.toLowerCase(Locale.ROOT));
		return def;
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {

		case CLOSE_BUTTON:
			stash(true);
			break;
		case GO_TO_SHOP_BUTTON:
			// The tab id is MARKET_CATEGORY_BUTTON suffixed with the lower-cased SPECIALS name, so
			// the market opens on that category. The popup is stashed before the market is
			// activated.
			KiwiGame.uiStage.market.openShopView(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.SPECIALS.name())));
			stash(false);
			KiwiGame.uiStage.market.activate();
			break;
		
		}
	}

	public static void checkAndShowHelperOutfitIntro(){
		// The guards run in order, and any failure returns without showing anything: the location
		// must be the default one, the wardrobe asset must exist, the user must own none of it,
		// and no forced guided task may be active.
		if(Config.CURRENT_LOCATION != GameLocation.DEFAULT)
			return;
		
		Asset asset = AssetHelper.getAsset(Config.HELPER_WARDROBE_ASSETID);
		if(asset == null) return;
		
		List<UserAsset> helperAsset = UserAsset.getUserAssetsbyAssetId(Config.HELPER_WARDROBE_ASSETID);
		if(helperAsset.isEmpty() == false)
			return;
		
		if(KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask())
			return;
		
		// Both the icon and the popup are offered only from XP level 6 up. The icon depends on
		// GameParameter.showHelperOutfitIcon, but not on the time or count limits.
		if (User.currentLevelMap.get(DbResource.Resource.XP).level >= 6){
			// show helper intro hud icon
			if (GameParameter.showHelperOutfitIcon){
				KiwiGame.uiStage.initializeHudInUIThread(HelperOutfitHUDIcon.class);
			}
			
			// An unset count reads as 0. A stored value that is not an integer makes parseInt
			// throw.
			popupShownCount = Integer.parseInt(IUserPrefs.HELPER_OUTFIT_INTRO_POPUP_SHOWN_COUNT.getPrefsValue("", "0"));
			
			// With a stored count of 0, 1 and so on, the check passes while count < max. For
			// example, a max of 2 allows two showings. An unset time reads as 0, so only the
			// count limits the first showing.
			if(Utility.getCurrentEpochTime() - Long.parseLong(IUserPrefs.HELPER_OUTFIT_INTRO_POPUP_SHOWN_TIME.getPrefsValue("", "0")) > Config.HELPER_OUTFIT_INTRO_POPUP_INTERVAL && popupShownCount < Config.MAX_HELPER_OUTFIT_INTRO_POPUP_COUNT){
				// The popup is scheduled through PopupGroup rather than shown directly, and its
				// widget id is passed as the single argument.
				ArrayList args = new ArrayList();
				args.add(WidgetId.HELPER_OUTFIT_INTRO_POPUP);
				PopupGroup.getInstance().schedulePopUp(HelperOutfitIntroPopup.class, args);
			}
		}
	}
}
