/*
 * Full-screen popup for the buy-one-get-one sale on the category named by
 * GameParameter.bogocategory. The constructor builds the header, the resource bar and the scroll
 * window background, then a scroll pane with one BogoItem wrapper per eligible asset, and finally
 * the edge feathers. An asset is eligible when it has a positive gold cost and, in the
 * bound-helpers category, when the player does not already have that helper; both filling the pane
 * and the static isBogoSaleValid check use this rule. purchase charges gold and either places a
 * bound helper or adds the asset to the inventory, sending server actions and quest notifications,
 * while refreshWidget clears the pair held in assetFirst and assetSecond.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.BogoItem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BogoPopup extends PopUp implements IClickListener, ScrollTable {

    Container mainBrownBg = null;
    Container resourceBar = null;
    Label selectLabel;
    /**
     * The chosen pair of assets; cleared in the constructor and by refreshWidget.
     */
    public Asset assetFirst = null;
    public Asset assetSecond = null;
    private GameScrollPane currentActivePane;
    /**
     * True when opened from the shop; it adds a return button to the header and makes the return
     * and close buttons also drive the market window.
     */
    private boolean isFromShop = false;
    private Container headerTable;
    private GameStack titleStack;
    private Label titleLabel;
    private Label titleDesc;
    public AssetCategory categoryOnSale;

    public BogoPopup(AssetCategory categoryOnSale,boolean isFromShop) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.BOGO_POPUP);
        assetFirst = null;
        assetSecond = null;
        this.categoryOnSale = categoryOnSale;
        this.isFromShop = isFromShop;
        initializeBogo();
    }

    /**
     * The header and resource bar are added to the layout before the scroll pane cell, and the
     * feathers are added last, so they are drawn over the pane's edges.
     */
    private void initializeBogo() {
        intializeBackground();
        intializeContents(0);
        addScrollEdge();
    }

    /**
     * Asks the market to refresh this category with a level cap of the player's XP level plus
     * Config.MARKET_ASSET_VISIBILITY_LEVEL, then rebuilds the pane's table from
     * Shop.categoryAssetsMap. Assets without a positive gold cost are skipped, as are bound
     * helpers the player already has; isBogoSaleValid counts with the same filter.
     */
    private void loadWidget(final String categoryId) {
        AssetCategory category = AssetHelper.getAssetCategory(categoryId);
        KiwiGame.uiStage.market.refreshAssetsMap(categoryId, null, 0, User.currentLevelMap.get(DbResource.Resource.XP).level + Config.MARKET_ASSET_VISIBILITY_LEVEL);
        Table table = ((Table) currentActivePane.getWidget());
        // Clearing first keeps repeated loads from adding the same items twice.
        table.clear();
        for (Asset asset : Shop.categoryAssetsMap.get(categoryId)) {
            AssetCost assetCost = asset.getCost(DbResource.Resource.GOLD);
            if (assetCost != null && assetCost.quantity > 0 && (!category.id.equals(Config.AssetCategoryName.BOUNDHELPERS.getName()) || !Shop.isPremiumHelperAlreadyExists(asset.id))) {
                ShopItem.ShopItemWrapper item = new BogoItem.BogoItemWrapper(this, asset);
                table.add(item);
            }
        }
    }

    private void createOrUpdateResourceBar(){
        if (resourceBar == null) {
            resourceBar = new Container();
            Shop.initResourceBar(this, resourceBar);
        } else {
            Shop.updateResources(resourceBar);
        }
    }

    /**
     * A single-asset category is rebuilt and its active assets refreshed from index 0, while other
     * categories only have their selection marks cleared. Both paths drop the chosen pair and
     * update the resource bar counts.
     */
    public void refreshWidget(){
        if(categoryOnSale.isSingleAssetCategory()){
            loadWidget(categoryOnSale.id);
            currentActivePane.refreshActiveAssets(0);
        }
        else{
            resetSelectedItems();
        }
        assetFirst = null;
        assetSecond = null;
        createOrUpdateResourceBar();
    }

    private void intializeContents(int firstPos) {
        Table table = new Container();
        currentActivePane = new GameScrollPane(table, this, UiAsset.SHOP_ITEM_TILE.getWidth());
        // The pane only gets items when bogocategory is set and not empty; otherwise it stays
        // empty.
        if(GameParameter.bogocategory != null && !GameParameter.bogocategory.isEmpty())
        {
            String categoryId = GameParameter.bogocategory ;
            initializeItemsTable(categoryId);
        }
        Cell<FlickScrollPane> paneCell = add(currentActivePane).bottom().expand().padBottom(Config.scale(30)).left().padLeft(Config.scale(32));
        // Preferred width is three and a half tiles plus a small scaled margin; with a 100-pixel
        // tile that is 350 plus Config.scale(3).
        paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth() / 2 + Config.scale(3));
        paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
        currentActivePane.width = UiAsset.SHOP_ITEM_TILE.getWidth()*3 + (UiAsset.SHOP_ITEM_TILE.getWidth() /2) - Config.scale(3);
        // The scroll offset is firstPos minus one tiles; the constructor passes 0, which gives an
        // offset of minus one tile width.
        currentActivePane.setScrollX(UiAsset.SHOP_ITEM_TILE.getWidth() * (firstPos-1));
    }

    /**
     * The title comes from bogocategory: a name containing helpers uses UiText.BOGO_HELPER, a
     * known category uses its display name, and anything else keeps the raw id.
     */
    protected void initHeader() {
        String title = "";
        if(GameParameter.bogocategory != null && !GameParameter.bogocategory.isEmpty())
        {
            title = GameParameter.bogocategory;
        }
        if(title.toLowerCase().contains("helpers"))
            title = UiText.BOGO_HELPER.getText();
        else if(AssetHelper.getAssetCategory(title) != null){
            title= AssetHelper.getAssetCategory(title).name;
        }
        // Only the first character is capitalised and the rest lowercased before Sale! is
        // appended, so a category named SEEDS becomes Seeds Sale!, and an empty title gives just
        // Sale! after a space.
        title = (title.isEmpty() ? "" : Character.toUpperCase(title.charAt(0)) + title.substring(1).toLowerCase()) +" Sale!";
        String subtitle = UiText.BOGO_SUBTITLE.getText();
        // A positive bogoratio switches the subtitle to the ratio text.
        if(GameParameter.bogoratio >0)
        {
            subtitle = UiText.BOGO_SUBTITLE_RATIO.getText();
        }
        // Header widgets are built only once; later calls reuse them and only reposition and
        // re-add the title stack and the header table.
        if (headerTable == null) {
            headerTable = new Container();
            if(isFromShop){
                Cell<Button> btnCell =  headerTable.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H, WidgetId.RETURN_BUTTON);
                btnCell.left().padLeft(Config.scale(12)).padTop(Config.scale(3));
            }
            titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE,(int)width,0);
            Table titleTable = new Table();
            titleLabel = new Label(title,KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_48_CUSTOM_WHITE));
            titleLabel.setAlignment(4, 1);
            titleTable.add(titleLabel).top().padTop(Config.scale(20));
            titleTable.row();
            titleDesc = new Label(subtitle,KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
            titleDesc.setAlignment(4, 1);
            titleTable.add(titleDesc).padTop(Config.scale(-15));
            titleStack.addActor(titleTable);
            Cell<Button> closeBtnCell =  headerTable.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE,UiAsset.CLOSE_BUTTON_SQUARE_H, WidgetId.CLOSE_BUTTON);
            closeBtnCell.right().padRight(Config.scale(8)).expand();

        }
        titleStack.y = Config.scale(440);
        addActor(titleStack);
        headerTable.setListener(this);
        add(headerTable).expand().fillX().top().padTop(Config.scale(10));
    }

    /**
     * The header comes first so it takes the top cell of the layout before the resource bar. The
     * background container is created only once and placed one scaled pixel left of horizontal
     * centre.
     */
    protected void intializeBackground() {
        initHeader();
        createOrUpdateResourceBar();
        resourceBar.padBottom(Config.scale(-30)).padTop(Config.scale(2));

        if (mainBrownBg == null) {
            mainBrownBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
            mainBrownBg.x = (width - mainBrownBg.width) / 2 - Config.scale(1);
            mainBrownBg.y = Config.scale(33);
        }
        addActor(mainBrownBg);
    }

    /**
     * Places left and right feathers at the scroll window's edges, at the same bottom offset as
     * the background.
     */
    private void addScrollEdge(){
        Feather scrollLeft = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
        scrollLeft.x = Config.scale(26);
        scrollLeft.y = Config.scale(33);
        addActor(scrollLeft);

        Feather scrollRight = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
        scrollRight.x = Config.scale(770);
        scrollRight.y = Config.scale(33);
        addActor(scrollRight);
    }

    /**
     * Charges the cost in gold, truncated to an int, so 12.7 charges 12, then completes the
     * purchase by asset kind. userDataUpdate only controls whether the local inventory collectable
     * count is written; async is passed to the inventory and collectable server actions.
     */
    public void purchase(Asset asset, boolean userDataUpdate, boolean async,float cost) {
        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        resourcesDifference.put(DbResource.Resource.GOLD, -(int)cost);
        int addInventoryCount = 0;
        boolean notHelper = false;
        if (asset.isBoundHelper()) {
            // A bound helper is placed on the free tile nearest the screen centre that fits its
            // footprint, and the purchase is sent together with the gold difference.
            TileActor targetBaseTile = TileActor.findClosestFreeTileOnScreenCenter(asset.numTilesX, asset.numTilesY, asset.getTileType());
            HelperActor helperActor = AssetHelper.getHelper(asset.id).initialize(targetBaseTile, false);
            ServerApi.takeAction(ServerAction.HELPER_PURCHASE, helperActor, (PlaceableActor) null, resourcesDifference, true);
            Asset boundHelper = AssetHelper.getAsset(helperActor.getHelperId());
            Activity lastStateActivity = boundHelper.getLastState().getActivity();
            QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, boundHelper, lastStateActivity);
            // Repopulates the helper's shop category after the purchase.
            boundHelper.assetCategory.checkAndRepopulateShopCategory();

        } else {
            // One extra inventory slot is granted when none are free and the player has no
            // inventory entry for this asset. For example, 10 slots with 10 occupied leaves 0, so
            // the count rises to 11.
            if (User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount  <= 0 && UserAsset.getInventoryUserAssetList(asset) == null) {
                addInventoryCount++;
            }
            notHelper = true;
            UserAsset newUserAsset = new UserAsset(asset.getLastState(), 0, 0);
            newUserAsset.setInventoryItem(true);
            newUserAsset.addUserAssetToInventory();
            ServerApi.takeAction(ServerAction.ADD_SALE_ASSET, newUserAsset, null, async,null);
        }
        // Only non-helper purchases update the inventory collectable, and only when the player has
        // it; the server update is sent even when userDataUpdate is false or addInventoryCount is
        // 0.
        if ( notHelper && User.getCollectables().containsKey("inventorycollectable")) {
            int oldCount = User.getCollectableCount("inventorycollectable");
            int newCount = oldCount + addInventoryCount;
            if (userDataUpdate) {
                User.getCollectables().put("inventorycollectable", newCount);
            }
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("collectable_sink_category", JamPopup.JamPopupSource.INVENTORY_COLLECTABLE.getName());
            ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", addInventoryCount, newCount, resourcesDifference, async, extraParams);
        }

        // Local resource totals change only after the server actions are issued. In both branches,
        // the quest system is notified for the bought asset.
        User.updateResourceCount(resourcesDifference);
        Activity lastStateActivity = asset.getLastState().getActivity();
        QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, asset, lastStateActivity);
    }

    @Override
    public void initializeItemsTable(Object obj) {
        String categoryId = (String)obj;
        loadWidget(categoryId);
    }

    @Override
    protected void pushRequiredTextureAssets() {
        setRequiredAsset(UiAsset.SHOP_GOLD_COST.getAsset());
    }

    @Override
    public void click(WidgetId widgetId) {
        // Both buttons stash the popup; when it came from the shop, return also reopens the
        // market's main window and close deactivates the market.
        switch (widgetId) {
            case RETURN_BUTTON:
                stash(true);
                if(isFromShop){
                    KiwiGame.uiStage.market.initializeMainWindow();
                }
                break;
            case CLOSE_BUTTON:
                stash(true);
                if(isFromShop){
                    KiwiGame.uiStage.market.deactivate();
                }
                break;
        }
    }

    /**
     * Shows the sale's HUD icon only when the bogo sale is on and the category has at least two
     * eligible assets; otherwise it returns without showing anything.
     */
    public static void checkandActivate() {
        Utility.getCurrentEpochTimeOnServer();
        if(!SaleSystem.isBogoSaleOn() || !isBogoSaleValid()){
            return;
        }
        String previousTimeString = IUserPrefs.PREVIOUS_BOGO_SALE_POPUP_TIME.getPrefsValue("","");
        if(!previousTimeString.equals("")){
            Long.parseLong(previousTimeString);
        }
        KiwiGame.uiStage.initializeHudInUIThread(BogoHUDIcon.class);
    }

    /**
     * Refreshes the market's asset map for bogocategory, then counts the assets that pass the same
     * filter as loadWidget. At least two are required, so one eligible asset gives false and two
     * give true.
     */
    public static boolean isBogoSaleValid(){
        String categoryId = GameParameter.bogocategory ;
        KiwiGame.uiStage.market.refreshAssetsMap(categoryId, null, 0, User.currentLevelMap.get(DbResource.Resource.XP).level + Config.MARKET_ASSET_VISIBILITY_LEVEL);
        List<Asset> assetList = Shop.categoryAssetsMap.get(categoryId);
        int count =0;
        for (Asset asset : assetList) {
            AssetCost assetCost = asset.getCost(DbResource.Resource.GOLD);
            if (assetCost != null && assetCost.quantity > 0 && (!categoryId.equals(Config.AssetCategoryName.BOUNDHELPERS.getName()) || !Shop.isPremiumHelperAlreadyExists(asset.id))) {
                count++;
            }
        }
        if(count >= 2){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Every actor in the pane's table must be a BogoItemWrapper, as loadWidget builds it; each
     * selected wrapper is deselected and its item's fade overlay hidden.
     */
    public void resetSelectedItems(){
        Table table = ((Table)currentActivePane.getWidget());
        List<Actor> itemList = table.getActors();
        for (Actor item: itemList) {
            BogoItem bogoItem = ((BogoItem) ((BogoItem.BogoItemWrapper)item).getItem());
            BogoItem.BogoItemWrapper wrapperObject = ((BogoItem.BogoItemWrapper)item);
            if(wrapperObject!=null && wrapperObject.isSelected()){
                wrapperObject.setSelected(false);
                bogoItem.fadeContainer.visible = false;
            }
        }
    }
}
