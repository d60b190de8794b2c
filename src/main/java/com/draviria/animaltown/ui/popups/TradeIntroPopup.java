/*
 * Introduces trading to players who own no trader asset, and sends them to the market's specials
 * category. checkAndShowTradeIntro is the gate: it schedules this popup through PopupGroup when
 * the player's level, the time since the last showing and the showing count allow it, then stores
 * the new time and count in user prefs. The constructor runs initializeBackground before
 * initItemContainer because the latter reads the PopupDefinition and the container the former
 * stores. The layout has a title, two description lines and artwork of gems, arrows and buildings
 * placed by absolute offsets.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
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

public class TradeIntroPopup extends PopUp {

	private VerticalContainer itemContainer;
	private PopupDefinition myDef;
	public TradeIntroPopup(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
		initializeBackground();
		initItemContainer();
	}
	
	private void initializeBackground(){
		// Looks up the definition by this popup's name in lower case, using Locale.ROOT so the key
		// does not change with the device language.
		myDef = getPopupDefinition();
		 initTitleAndCloseButton(myDef.title, Config.scale(410), (int)width,
	    		UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_36_CUSTOM_WHITE, false);
		 // Insets the close button 15 scaled units from the top and right edges.
		 getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(15)).padRight(Config.scale(15));
		itemContainer = new VerticalContainer(InsetSize.SHOP_SCROLL_WINDOW);
		// Centres the container horizontally, and vertically 10 scaled units above the middle.
		itemContainer.x = (width - itemContainer.width)/2f;
		itemContainer.y = (height - itemContainer.height)/2f + Config.scale(10);
		addActor(itemContainer);
		
		// expandY with bottom() pushes the market button to the foot of the popup.
		addTextButton(ButtonSize.MEDIUM_LARGE,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_SHOP_BUTTON, 
				UiText.GO_TO_MARKET.getText(),  KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(Config.scale(23));
	}
	private void initItemContainer(){
		
		// The translated description must hold at least two segments split by Config.C_SEPERATOR:
		// descs[0] is the top text and descs[1] the bottom text. With fewer segments the access to
		// descs[1] throws ArrayIndexOutOfBoundsException.
		String[] descs = IntlTranslation.getTranslation(myDef.description).split(Config.C_SEPERATOR);
		CustomLabel announcement = new CustomLabel(descs[0], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
		announcement.setAlignment(4, 1);
		announcement.setWrap(true);
		itemContainer.add(announcement).top().padTop(Config.scale(7)).left().padLeft(Config.scale(14)).prefWidth(Config.scale(750)).padRight(Config.scale(-10));
		
		// Only the first name in announcerImage is used, and it is looked up under the generators
		// folder.
		String[] images = myDef.announcerImage.split(Config.C_SEPERATOR);
		String marketImagePath = Config.UI_ASSET_PATH_PREFIX + "generators/" + images[0];
		TextureAssetImage marketImage = new TextureAssetImage(GameAssetManager.TextureAsset.get(marketImagePath, false), Asset.getDefaultMarketAsset(), true);
		marketImage.x = Config.scale(2);
		marketImage.y = Config.scale(-20);
		itemContainer.addActor(marketImage);
		
		TextureAssetImage gems = new TextureAssetImage(UiAsset.GEMS_COLLECTION);
		gems.scaleY = 0.85f;
		gems.scaleX = 0.85f;
		gems.x = Config.scale(240);
		gems.y = Config.scale(63);
		itemContainer.addActor(gems);
		
		TextureAssetImage village = new TextureAssetImage(UiAsset.CRYSTAL_BUILDINGS);

		// Right-aligns the buildings image with a 6 scaled unit margin from the container's edge.
		village.x = itemContainer.width - village.width - Config.scale(6);
		village.y = Config.scale(60);
		itemContainer.addActor(village);		

		TextureAssetImage arrowIcon = new TextureAssetImage(UiAsset.QUEST_ARROW);
		arrowIcon.scaleY = 0.85f;
		arrowIcon.scaleX = 0.85f;
		// Places the first arrow just left of the gems, overlapping them by 23 scaled units and
		// sitting 50 units above their base.
		arrowIcon.x = gems.x - arrowIcon.width + Config.scale(23);
		arrowIcon.y = gems.y + Config.scale(50);
		itemContainer.addActor(arrowIcon);
		
		TextureAssetImage arrowIcon2 = new TextureAssetImage(UiAsset.QUEST_ARROW);
		arrowIcon2.scaleY = 0.85f;
		arrowIcon2.scaleX = 0.85f;
		arrowIcon2.x = village.x - arrowIcon2.width + Config.scale(20);
		// Shares the first arrow's y, so both arrows sit on one row.
		arrowIcon2.y = arrowIcon.y;
		itemContainer.addActor(arrowIcon2);
		
		CustomLabel announcement2= new CustomLabel(descs[1], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
		announcement2.setAlignment(4, 1);
		announcement2.setWrap(true);
		// expand() gives the lower text the leftover space, and bottom() keeps it at the
		// container's foot.
		itemContainer.add(announcement2).bottom().prefWidth(Config.scale(600)).padBottom(Config.scale(10)).expand().padLeft(Config.scale(20));
	}
	
	private PopupDefinition getPopupDefinition(){
		return AssetHelper.getInstance(PopupDefinition.class, name.toLowerCase(Locale.ROOT));
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId){
		case CLOSE_BUTTON:
			stash(true);
			break;
		case GO_TO_SHOP_BUTTON:
			// Opens the market on the specials category, whose button id is suffixed with the
			// lower-case category name. The popup is then stashed and the market activated.
			KiwiGame.uiStage.market.openShopView(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.SPECIALS.name())));
			stash(false);
			KiwiGame.uiStage.market.activate();
			break;
		}
	}
	
	/**
	 * Returns without scheduling if any trader asset is already placed among the player's
	 * generators or held in the inventory. Otherwise minPopupLevel becomes the lowest minLevel of
	 * trader assets in the generators category. If there are none it stays Integer.MAX_VALUE, so
	 * the level check fails for any lower level.
	 */
	public static void checkAndShowTradeIntro(){
		List<UserAsset> allGenerators = UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.GENERATORS));
		for(UserAsset uAsset : allGenerators){
			if(uAsset.getAsset().isTraderAsset()){
				return;
			}
		}
		List<Asset> allAssets = UserAsset.getAllAssetInInventory();
		for(Asset asset : allAssets){
			if(asset.isTraderAsset()){
				return;
			}
		}
		
		List<Asset> allTraderCategoryAssets = AssetHelper.getAllAssetsForCategory(Config.AssetCategoryName.GENERATORS.getName());
		int minPopupLevel = Integer.MAX_VALUE;
		for(Asset traderAsset:allTraderCategoryAssets){
			if(traderAsset.isTraderAsset() && traderAsset.minLevel < minPopupLevel){
				minPopupLevel = traderAsset.minLevel;
			}
		}
		// Defaults to 0 when nothing is stored, and parseInt throws if the stored text is not a
		// number.
		int popupShownCount = Integer.parseInt(IUserPrefs.TRADE_INTRO_POPUP_SHOWN_COUNT.getPrefsValue("", "0"));
		
		// With no stored time the interval check passes at once. Because the count test uses <, a
		// maximum of 3 allows showings at counts 0 to 2, so three in all.
		if(User.getLevel(DbResource.Resource.XP)>= minPopupLevel && (Utility.getCurrentEpochTime() - Long.parseLong(IUserPrefs.TRADE_INTRO_POPUP_SHOWN_TIME.getPrefsValue("", "0")) > Config.TRADE_INTRO_POPUP_INTERVAL) &&
				popupShownCount < Config.MAX_TRADE_INTRO_POPUP_COUNT){
			// The only argument is the widget id, matching the constructor's single parameter.
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(WidgetId.TRADING_INTRO_POPUP);
			PopupGroup.getInstance().schedulePopUp(TradeIntroPopup.class ,args);
			// Time and count are recorded when the popup is scheduled, not when it is closed. A
			// stored count of 1 becomes 2.
			IUserPrefs.TRADE_INTRO_POPUP_SHOWN_TIME.setPrefsValue("", Utility.getCurrentEpochTime()+"");
			IUserPrefs.TRADE_INTRO_POPUP_SHOWN_COUNT.setPrefsValue("", popupShownCount+1 +"");
		}
	}
}
