/*
 * Abstract base for the full-screen asset sale popup. It lists every valid sale asset as a
 * horizontally scrolling two-row grid of SaleItem tiles, with a go-to-market button that opens the
 * shop's featured category. The constructor builds the background and container first and then
 * fills them with items. The static checkandActivate installs the sale HUD icon while any asset is
 * on sale. It opens the last-chance or general popup, spaced apart by a timestamp kept in user
 * prefs.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.draviria.animaltown.ui.common.Label3D;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

import java.util.List;

public abstract class BaseSalePopUp extends PopUp implements TimerListenter {

    public static String BASE__SALE_POPUP_ID = "base_sale";

    Label3D titleLabel;
    Container itemContainer;
    PopupDefinition myDef;

    /**
     * Order matters: initializeBackground creates itemContainer, and initSaleItems adds the scroll
     * pane into it.
     */
    public BaseSalePopUp(WidgetId widgetId, PopupDefinition def) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
        myDef = def;
        initializeBackground();
        initItemContainer();
        initSaleItems();
    }

    /**
     * Two feather edge patches at the same height, one at x 28 pointing left and one at x 772
     * pointing right, each scaled by Config.
     */
    protected void addFeatherPatch() {
        Feather bottomPatch = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
        bottomPatch.x = Config.scale(28);
        bottomPatch.y = Config.scale(85);
        addActor(bottomPatch);

        Feather topPatch = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
        topPatch.x = Config.scale(772);
        topPatch.y = Config.scale(85);
        addActor(topPatch);
    }

    private void initializeBackground() {
        // The title is upper-cased, and the stack's title actor is kept as a Label3D so setTitle
        // can change it later.
        GameStack titleStack = initTitleAndCloseButton(myDef.title.toUpperCase(), Config.scale(395), (int) width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_52_CUSTOM_WHITE, false);
        titleLabel = (Label3D) titleStack.findActor(POPUP_TITLE);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(11)).padRight(Config.scale(7));

        itemContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        // Centres the item container in the popup, the same way the resource sale popup centres
        // its info window.
        itemContainer.x = (width - itemContainer.width) / 2;
        itemContainer.y = (height - itemContainer.height) / 2;
        addActor(itemContainer);
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.GO_TO_SHOP_BUTTON, UiText.GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(Config.scale(25));
    }

    private void initItemContainer() {
    }

    private void initSaleItems() {
        Container saleItems = new Container();
        FlickScrollPane salePane = new FlickScrollPane(saleItems);
        saleItems.padTop(Config.scale(12)).align(2).left().padLeft(Config.scale(20));
        itemContainer.add(salePane).prefWidth(Config.scale(730)).prefHeight((int) itemContainer.height - Config.scale(5)).left().padLeft(Config.scale(8));
        // Disables only vertical scrolling, so the two-row grid scrolls sideways.
        salePane.setScrollingDisabled(false, true);
        List<Asset> saleAssets = getAllValidSaleAssets();
        int size = saleAssets.size();
        int i = 1;
        for (Asset asset : saleAssets) {
            Cell<Container> cell1 = saleItems.add(new SaleItem(asset));
            cell1.padTop(Config.scale(5));
            cell1.padLeft(Config.scale(8));
            // Splits the items into two rows, with the first row taking the larger half. Six items
            // break after the 3rd. Five items also break after the 3rd (5 / 2 + 1 = 3), leaving
            // two on the second row. A single item breaks right after itself, and an empty list
            // adds nothing.
            if (size % 2 == 0 && i == size / 2) {
                saleItems.row();
            }
            if (size % 2 != 0 && i == (size / 2) + 1) {
                saleItems.row();
            }
            i++;
        }
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(true);
                break;
            case GO_TO_SHOP_BUTTON:
            	// Opens the market on the featured category, using the lower-cased enum name as
            	// the category button's suffix, before stashing this popup and activating the
            	// market.
            	KiwiGame.uiStage.market.openShopView(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name())));
                stash(false);
                KiwiGame.uiStage.market.activate();
                break;
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    /**
     * Stashes the open sale popup if one is found in the popup group; otherwise it does nothing.
     */
    public static void removeSalePopUp() {
        PopUp salePopUp = PopupGroup.findPopUp(WidgetId.SALE_POPUP);
        if (salePopUp != null)
            salePopUp.stash(false);
    }

    @Override
    public void endTimer() {
        stash(false);
    }

    @Override
    public void notifyTimerUpdate() {
    }

    @Override
    protected void setTitle(String title) {
        titleLabel.setText(title);
    }

    public static List<Asset> getAllValidSaleAssets() {
        // Fetches sale assets up to the player's XP level plus the market visibility offset, then
        // keeps only those that Shop.validateAssets returns.
        List<Asset> saleAssets = AssetHelper.getAllSaleAssets(User.getLevel(DbResource.Resource.XP) + Config.MARKET_ASSET_VISIBILITY_LEVEL);
        return Shop.validateAssets(saleAssets);
    }

    /**
     * Runs only while any asset is on sale. The HUD icon is installed each time, but a popup
     * appears only after more than saleProgressiveTimer has passed since the stored time. An empty
     * stored value counts as 0.
     */
    public static void checkandActivate() {
        long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
        if (SaleSystem.isAnyAssetOnSale()) {
            long lastSaleTime = 0;
            String lastSale = IUserPrefs.PREVIOUS_SALE_POPUP_TIME.getPrefsValue("", "");
            if(!lastSale.equals(""))
            	lastSaleTime = Long.parseLong(lastSale);

            KiwiGame.uiStage.initializeHudInUIThread(BaseSaleHUDIcon.class);

            if(currentEpochTime - lastSaleTime > GameParameter.saleProgressiveTimer) {
            	// Uses the same under-a-day rule as the HUD icon: less than 86400 seconds to the
            	// sale's end picks the last-chance popup, otherwise the general one. Both are
            	// passed true here, whereas the icon tap passes false.
            	if (SaleSystem.FeatureClass.premium_asset_helper_sale.getEndTime() - currentEpochTime < 86400L) {//Less than 24 hours
            		LastChanceSalePopUp.addLastChanceSalePopUp(true);
            	}
            	else {
            		GeneralSalePopUp.addGeneralSalePopUp(true);
            	}

                // The current time is stored only when a popup was shown, so the next popup waits
                // a full interval from this moment.
                IUserPrefs.PREVIOUS_SALE_POPUP_TIME.setPrefsValue("", "" + currentEpochTime);
            }
        }
    }

}
