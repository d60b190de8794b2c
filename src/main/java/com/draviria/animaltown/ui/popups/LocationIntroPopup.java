/*
 * Builds a fullscreen popup that introduces a travel location: three columns of translated text,
 * two market item images, a location picture with two arrows between the columns, and a button
 * that opens the specials category of the market. The constructor must run initializeBackground
 * before initItemContainer, because the latter reads myDef and adds into itemContainer, and both
 * are set by the former. The static checkAndShowLocationIntro decides whether to schedule the
 * popup. It uses the portal asset of the location named in locationStr, the player's level and
 * current location, and a shown-time and shown-count pair kept in user prefs.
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

public class LocationIntroPopup extends PopUp {

    /**
     * Centered box that holds all the column actors; the column coordinates are relative to this
     * box, not to the popup.
     */
    private VerticalContainer itemContainer;
    /**
     * Database definition that supplies the title, description and announcerImage; it stays null
     * until initializeBackground runs.
     */
    private PopupDefinition myDef;
    /**
     * Shared by all instances: it starts as "atlantis" and is overwritten with the third
     * announcerImage part each time a popup is built, so checkAndShowLocationIntro checks the
     * location of the most recently constructed popup.
     */
    private static String locationStr = "atlantis";

    public LocationIntroPopup (WidgetId widgetId) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
        initializeBackground();
        initItemContainer();
    }

    private void initializeBackground() {

        // Must come first, because the title below and initItemContainer both read myDef.
        myDef = getPopupDefinition();
        initTitleAndCloseButton(myDef.title, Config.scale(410), (int) width , UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_36_CUSTOM_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(15)).padRight(Config.scale(15));

        itemContainer = new VerticalContainer(InsetSize.SHOP_SCROLL_WINDOW);
        // Centered horizontally; vertically it is centered and then raised by scale(10).
        itemContainer.x = (width - itemContainer.width) / 2;
        itemContainer.y = (height - itemContainer.height) / 2 + Config.scale(10);
        addActor(itemContainer);


        // The trailing bottom, expandY and padBottom calls pin the market button near the lower
        // edge of the popup.
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.GO_TO_SHOP_BUTTON, UiText.GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true)
                .bottom().expandY().padBottom(Config.scale(23));

    }

    private void initItemContainer() {
        // Description and announcerImage are each split by Config.C_SEPERATOR and must yield at
        // least three parts, or descs[2] or images[2] throws ArrayIndexOutOfBoundsException.
        // images[0] and images[1] are asset ids, and images[2] is a location name.
        String translatedText =  IntlTranslation.getTranslation(myDef.description);
        String []descs = translatedText.split(Config.C_SEPERATOR);
        String []images = myDef.announcerImage.split(Config.C_SEPERATOR);
        locationStr = images[2];

        // Columns sit at x 20, 290 and 520 in scaled units. Each has its text at y 230 above its
        // picture near y 50, and alignment 1 centers the text.
        CustomLabel customLabel = new CustomLabel(descs[0], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
        customLabel.setAlignment(1);
        customLabel.x = Config.scale(20);
        customLabel.y = Config.scale(230);
        itemContainer.addActor(customLabel);

        // The item picture comes from the asset's market texture, with the default market asset
        // passed as the second source.
        TextureAssetImage image1 = new TextureAssetImage(AssetHelper.getAsset(images[0]).getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        image1.x = Config.scale(20);
        image1.y = Config.scale(50);
        itemContainer.addActor(image1);

        CustomLabel customLabel1 = new CustomLabel(descs[1], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
        customLabel1.setAlignment(1);
        customLabel1.x = Config.scale(290);
        customLabel1.y = Config.scale(230);
        itemContainer.addActor(customLabel1);


        TextureAssetImage image2 = new TextureAssetImage(AssetHelper.getAsset(images[1]).getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        image2.x = Config.scale(290);
        image2.y = Config.scale(50);
        itemContainer.addActor(image2);

        CustomLabel customLabel2 = new CustomLabel(descs[2], KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
        customLabel2.setAlignment(1);
        customLabel2.x = Config.scale(520);
        customLabel2.y = Config.scale(230);
        itemContainer.addActor(customLabel2);



        // Loads LOCATIONS/<images[2]>.png at scale(170) by scale(130), with "atlantis.png" passed
        // as the second path.
        GameAssetManager.TextureAsset locAsset = GameAssetManager.TextureAsset.get(Config.LOCATIONS +"/"+  images[2] + ".png", Config.LOCATIONS +"/atlantis.png", 0, 0, Config.scale(170), Config.scale(130), false);


        TextureAssetImage image3 = new TextureAssetImage(locAsset);
        image3.x = Config.scale(540);
        image3.y = Config.scale(80);
        itemContainer.addActor(image3);


        // Each arrow's right edge ends inside the picture it points to, by scale(20) for the first
        // and scale(10) for the second. With unscaled values and a 60-wide arrow, the first arrow
        // starts at 290 - 60 + 20 = 250 and spans 250 to 310, overlapping image2's left edge.
        TextureAssetImage arrowIcon = new TextureAssetImage(UiAsset.QUEST_ARROW);
        arrowIcon.x = image2.x - arrowIcon.width + Config.scale(20);
        arrowIcon.y = image2.y + Config.scale(50);
        itemContainer.addActor(arrowIcon);

        TextureAssetImage arrowIcon2 = new TextureAssetImage(UiAsset.QUEST_ARROW);
        arrowIcon2.x = image3.x - arrowIcon2.width  + Config.scale(10);
        // Takes the first arrow's height so both arrows line up.
        arrowIcon2.y = arrowIcon.y;
        itemContainer.addActor(arrowIcon2);
    }
    private PopupDefinition getPopupDefinition(){
        // Looked up by this popup's name, lowercased with Locale.ROOT so the key does not change
        // with the device language, as it could with Turkish dotted and dotless i.
        PopupDefinition def = (PopupDefinition) GenericDbHelper.getInstance(PopupDefinition.class, name.toLowerCase(Locale.ROOT));
        return def;
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
            case CLOSE_BUTTON:
                stash(true);
                break;
            case GO_TO_SHOP_BUTTON:
                // Opens the shop on the specials category before stashing this popup and
                // activating the market.
                KiwiGame.uiStage.market.openShopView(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.SPECIALS.name())));
                stash(false);
                KiwiGame.uiStage.market.activate();
                break;

            default:
                break;
        }
    }

    public static void checkAndShowLocationIntro() {
        // Returns without scheduling anything when the location has no portal asset, the player
        // already owns that portal asset, the current location is not the default, a guided task
        // is forced, or the XP level is below the portal's minLevel.
        GameLocation loc =  GameLocation.getLocationbyName(locationStr);
        if(loc.getPortalAsset()==null)
            return;
        List<UserAsset> assetList =  UserAsset.getUserAssetsbyAssetId(loc.getPortalAsset().id);
        if(!assetList.isEmpty() || Config.CURRENT_LOCATION != GameLocation.DEFAULT || KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask() || User.currentLevelMap.get(DbResource.Resource.XP).level < loc.getPortalAsset().minLevel) {
            return;
        }
        if(GameParameter.showLocationIcon){
            // The HUD icon is initialised whenever the gates above pass and showLocationIcon is
            // on, even if the interval or count check below then keeps the popup from being
            // scheduled.
            KiwiGame.uiStage.initializeHudInUIThread(LocationHUDIcon.class, new Class[]{GameLocation.class}, new Object[]{loc});
        }

        long lastShownTime = 0;
        // An empty stored value is treated as time 0, so on the first call the time check passes
        // whenever the current epoch time exceeds the interval.
        String lastShown = IUserPrefs.LOCATION_INTRO_POPUP_SHOWN_TIME.getPrefsValue("", "0");
        if(!lastShown.equals(""))
            lastShownTime = Long.parseLong(lastShown);


        int popupShownCount = Integer.parseInt(IUserPrefs.LOCATION_INTRO_POPUP_SHOWN_COUNT.getPrefsValue("", "0"));
        // Uses <, so the popup can be scheduled for counts 0 up to MAX - 1. For example, MAX 3
        // allows three showings.
        if( ( Utility.getCurrentEpochTime() - lastShownTime) > Config.LOCATION_INTRO_POPUP_INTERVAL && popupShownCount < Config.MAX_LOCATION_INTRO_POPUP_COUNT) {
            // Both prefs are written before the popup is scheduled, so a second call right after
            // this one fails the interval test.
            IUserPrefs.LOCATION_INTRO_POPUP_SHOWN_COUNT.setPrefsValue("", ""+ (popupShownCount+1));
            IUserPrefs.LOCATION_INTRO_POPUP_SHOWN_TIME.setPrefsValue("", ""+ Utility.getCurrentEpochTime());
            ArrayList<Object> args = new ArrayList<Object>();
            // The list holds only the widget id, which matches the single WidgetId parameter of
            // the constructor.
            args.add(WidgetId.LOCATION_INTRO_POPUP);
            PopupGroup.getInstance().schedulePopUp(LocationIntroPopup.class,args);
        }
    }
}
