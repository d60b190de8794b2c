/*
 * A full-screen popup that shows helper assets from the "boundhelpers" category in a row of
 * HelperAxeSaleItem tiles that scrolls sideways. The constructor first draws the title, close
 * button, scroll-window backdrop and resource bar, then creates the scroll pane and fills its
 * table through initializeItemsTable. A helper is offered only if
 * Shop.isPremiumHelperAlreadyExists rejects its id and at least one of its alternate costs is
 * positive. The static checkandActivate uses the same filter. When the helper_axe_sale feature is
 * on and at least one helper qualifies, it adds the HUD icon and schedules this popup with its
 * PopupDefinition.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.InventoryCollectableItem;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelperAxeSalePopup extends PopUp implements IClickListener, ScrollTable {
    /**
     * The category whose assets are looked up by fetchAvailableHelpers.
     */
    private static String CATEGORY_ID = "boundhelpers";
    /**
     * The name under which checkandActivate looks up this popup's PopupDefinition.
     */
    public static String HELPER_AXE_SALE_POPUP_ID = "helper_axe_sale";
    private GameScrollPane<InventoryCollectableItem> helpersScrollPane;
    public Container resourceBar = null;
    /**
     * Replaced with a fresh list each time initializeItemsTable runs.
     */
    List<Asset> helpers = new ArrayList<Asset>();
    List<Asset> tempHelpers = new ArrayList<Asset>();
    PopupDefinition popupDef;


    public HelperAxeSalePopup(PopupDefinition myDef) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.HELPER_AXE_SALE_POPUP);
        // popupDef must be set before initializePopup, because the background step reads its
        // title.
        popupDef = myDef;
        initializePopup();
    }

    private void addScrollEdge() {
        Feather scrollLeft = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
        scrollLeft.x = Config.scale(28);
        scrollLeft.y = Config.scale(32);
        addActor(scrollLeft);
        Feather scrollRight = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
        scrollRight.x = Config.scale(771);
        scrollRight.y = Config.scale(32);
        addActor(scrollRight);
    }

    private void initializePopup() {
        // The background step runs first, so the title, close button and resource bar are in place
        // before the scroll pane is added to this popup.
        this.intializeBackground();
        this.initializeContents();
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    protected void intializeBackground() {
        // The title is placed at the popup height minus a scaled 83.
        initTitleAndCloseButton(popupDef.title, (int) height - Config.scale(83), (int) width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_52_WHITE, true);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12)).padRight(Config.scale(7));
        Container paneBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        paneBg.x = (this.width - paneBg.width) / 2.0f - Config.scale(0);
        paneBg.y = Config.scale(33);
        this.addActor(paneBg);
        createOrUpdateResourceBar();
    }

    private void initializeContents() {
        Table items = new Table();
        helpersScrollPane = new GameScrollPane<InventoryCollectableItem>(items, this, UiAsset.SHOP_ITEM_TILE.getWidth());
        initializeItemsTable(items);
        // The pane is three and a half tiles wide, less a scaled 35; with 200-pixel tiles that is
        // 600 + 100 - scale(35), so part of a fourth tile shows.
        helpersScrollPane.width = UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth() / 2 - Config.scale(35);
        Cell<GameScrollPane<Container>> paneCell = this.add(helpersScrollPane).bottom().padBottom(Config.scale(30));
        // Horizontal scrolling stays on and vertical scrolling is turned off.
        helpersScrollPane.setScrollingDisabled(false, true);
        paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
        paneCell.prefWidth((int) helpersScrollPane.width);
        // 8 = left alignment
        items.align(8);
    }

    @Override
    public void initializeItemsTable(Object obj) {
        int startLevel = 0;
        // Levels run from 0 to the current XP level plus MARKET_ASSET_VISIBILITY_LEVEL, so helpers
        // a few levels ahead also appear, as locked tiles.
        int endLevel = User.currentLevelMap.get(DbResource.Resource.XP).level + Config.MARKET_ASSET_VISIBILITY_LEVEL;
        helpers = fetchAvailableHelpers(startLevel,endLevel);
        Table items = (Table) obj;
        for(Asset helper : helpers) {
            // isBlocking is true, so each tile builds its name, image and cost button at once
            // instead of waiting for lazyInitialize.
            HelperAxeSaleItem helperItem = new HelperAxeSaleItem(this, helper, true);
            // The negative right padding makes neighbouring tiles overlap by a scaled 2.
            items.add(helperItem).padRight(Config.scale(-2));
        }
    }

    public static List<Asset> fetchAvailableHelpers(int startLevel,int endLevel) {
        List<Asset> tempHelp = new ArrayList<Asset>();
        for(Asset helper : AssetHelper.getCategoryAssets(CATEGORY_ID, null,startLevel,endLevel)) {
            // Both conditions must hold; a helper with no cost map, or with only zero or negative
            // costs, is left out.
            if(!Shop.isPremiumHelperAlreadyExists(helper.id) && isCostNonZero(helper.getAlternateCosts())) {
                tempHelp.add(helper);
            }
        }
        return tempHelp;
    }

    public void createOrUpdateResourceBar() {
        // The first call builds the bar through Shop.initResourceBar and anchors it near the
        // bottom; later calls only refresh it through Shop.updateResources.
        if(resourceBar == null) {
            resourceBar = new Container();
            Cell<Container> resBarCell = Shop.initResourceBar(this, resourceBar);
            resBarCell.bottom().padBottom(Config.scale(20));
        } else {
            Shop.updateResources(resourceBar);
        }
    }

    /**
     * Returns true as soon as any entry is positive; for example, {axe: 0, coin: 5} gives true,
     * while a null map, an empty map or all zeros give false.
     */
    private static boolean isCostNonZero(Map<IGameItem, Integer> resCostMap) {
        if(resCostMap != null) {
            for(IGameItem gameItem : resCostMap.keySet()) {
                int cost = resCostMap.get(gameItem);
                if(cost > 0) return true;
            }
        }
        return false;
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(true);
                break;
            default:
                break;
        }
    }

    public static void checkandActivate() {
        int startLevel = 0;
        int endLevel = User.currentLevelMap.get(DbResource.Resource.XP).level + Config.MARKET_ASSET_VISIBILITY_LEVEL;
        Utility.getCurrentEpochTimeOnServer();
        // Nothing is shown while the helper_axe_sale feature is off.
        if(!SaleSystem.FeatureClass.helper_axe_sale.isFeatureOn()) return;
        if(fetchAvailableHelpers(startLevel,endLevel).size() > 0) {
            // The HUD icon is added before the definition lookup, so it appears even when no
            // PopupDefinition is found, though the popup is then not scheduled.
            KiwiGame.uiStage.initializeHudInUIThread(HelperAxeSaleHUDIcon.class);
            // The argument list holds only the PopupDefinition, which matches the constructor's
            // single parameter.
            ArrayList args = new ArrayList();
            PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, HELPER_AXE_SALE_POPUP_ID);
            if(def != null) {
                args.add(def);
                PopupGroup.getInstance().schedulePopUp(HelperAxeSalePopup.class, args);
            }
        }
    }
}
