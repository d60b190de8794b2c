/*
 * Shows one market tile for an asset: name, image, reward stats, cost button, an optional sale
 * banner, bundle expiry banner, featured countdown and a level lock overlay. Clicking the tile
 * starts a purchase unless the tile is locked, the house cap is reached or a jam popup takes over.
 * Tiles are pooled: a ShopItemWrapper holds the asset, gets a ShopItem from a shared pool and, in
 * refreshData, hands over the asset and calls refreshLayout. refreshLayout builds the widget tree
 * on first use and later only rebinds texts, images, cost and banners. act watches for the asset
 * sale ending and asks the market to rebuild the featured category.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.PoolItemWrapper;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.NewsPopUp;
import com.draviria.animaltown.ui.popups.NotEnoughHappinessPopup;
import com.draviria.animaltown.ui.sale.IconSaleGroup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

public class ShopItem extends VerticalContainer implements IClickListener, TimerListenter, ItemPool.IPoolItem {

    /**
     * Doubles as the built marker: refreshLayout treats a null itemName as a tile whose widget
     * tree has not been built yet.
     */
    private CustomLabel itemName;
    CustomLabel levelLabel;
    /**
     * Created lazily, only the first time the tile is found locked; it also holds levelLabel, so
     * levelLabel is null until then.
     */
    private Container overlayContainer;
    private Label rewardsLabel;
    private TextureAssetImage mainResIconImg;
    /**
     * Kept so the icon's cell can be dropped from, or returned to, the stats layout for golden
     * seed assets.
     */
    private Cell mainResIconImgCell;
    private TextureAssetImage itemImg = null;
    public Asset backedAsset;
    /**
     * Built once on the first discounted asset and afterwards only shown or hidden.
     */
    Group saleGroup = null;
    Container bundleExpiryBanner = null;
    String TAG = "SHOP-ITEM";

    protected Container parentContainer;

    TimeCounter timer;

    /**
     * Cell holding the buy button; refreshLayoutForNewAsset updates this button in place instead
     * of adding a new one.
     */
    Cell<Button> costButton;
    public String loadedAssetId;

    protected IconSaleGroup saleIconGroup;
    private CustomLabel newCostLabel;

    /**
     * Only created when the parent is a Shop, so it stays null elsewhere and
     * refreshLayoutForNewAsset checks it first.
     */
    private Table stats;
    Label.LabelStyle statsStyle;

    /**
     * Used by ShopItemPool; backedAsset stays null until a wrapper calls setBackedAsset and then
     * refreshLayout, which also runs the lock check.
     */
    public ShopItem() {
        super(WidgetId.SHOP_ITEM);
        parentContainer = KiwiGame.uiStage.market;
        setDimensions(UiAsset.SHOP_ITEM_TILE.getWidth(), UiAsset.SHOP_ITEM_TILE.getHeight());
    }

    /**
     * Sizes the tile from the tile texture and runs the lock check before any layout.
     * lazyInitialize does nothing here, so the flag only has an effect in a subclass that
     * overrides it.
     */
    public ShopItem(Container _parentContainer, Asset asset, boolean initializeImmediately) {
        width = UiAsset.SHOP_ITEM_TILE.getWidth();
        height = UiAsset.SHOP_ITEM_TILE.getHeight();
        parentContainer = _parentContainer;

        setBackedAsset(asset);
        checkAndLockItem();
        if (initializeImmediately) {
            lazyInitialize();
        }

        // Added only by this constructor; tiles made through the pool's no-arg constructor get no
        // limited edition label.
        if (GameParameter.limitedEditionAssets != null && GameParameter.limitedEditionAssets.contains(asset.id)) {
            CustomLabel limitedEditionLabel = new CustomLabel(UiText.LIMITED_EDITION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_ORANGE_RED));
            limitedEditionLabel.x = Config.scale(10);
            limitedEditionLabel.y = Config.scale(240);
            addActor(limitedEditionLabel);
        }
    }

    /**
     * Only stores the asset; callers must follow with refreshLayout for the tile to show it.
     */
    protected void setBackedAsset(Asset _asset) {
        backedAsset = _asset;
    }

    @Override
    public void lazyInitialize() {
    }

    /**
     * The overlay is built with a placeholder level 1 text that the second block overwrites. For
     * example, minLevel 5 and an XP level of 3 gives a visible overlay reading the LEVEL text plus
     * 5. Inside a NewsPopUp the overlay stays hidden even for a locked asset.
     */
    private void checkAndLockItem() {

        if (overlayContainer == null && isLocked()) {
            overlayContainer = new Container(UiAsset.SHOP_ITEM_TILE_LOCKED);
            overlayContainer.x = Config.scale(-2);
            overlayContainer.y = Config.scale(6);

            Label.LabelStyle levelLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.MARKET_LEVEL_TITLE);
            levelLabel = new CustomLabel(UiText.LEVEL.getText() + " 1", levelLabelStyle);
            overlayContainer.add(levelLabel).center().expand().padTop(Config.scale(100));

            addActor(overlayContainer);
        }

        if (isLocked() && !(parentContainer instanceof NewsPopUp)) {
            levelLabel.setText(UiText.LEVEL.getText() + " " + backedAsset.minLevel);
            overlayContainer.visible = true;
        } else if (overlayContainer != null) {
            overlayContainer.visible = false;
        }
    }

    // Do a full tree initialization.
    private void initializeLayout() {

        // The name label is the first cell added, so it sits at the top; its presence later marks
        // the tree as built.
        itemName = new CustomLabel(backedAsset.name.toUpperCase(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BLUE.getName(), Label.LabelStyle.class), true);
        add(itemName).top().expand().padTop(Config.scale(7)).padRight(Config.scale(13));

        itemImg = new TextureAssetImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        itemImg.x = Config.scale(9);
        // Centers the image vertically in the tile, then lifts it by 25 scaled units.
        itemImg.y = (this.height - Config.MARKET_ITEM_IMAGE_HEIGHT) / 2 + Config.scale(25);
        addActor(itemImg);
        unsetRequiredAsset(itemImg.getAsset());

        if (parentContainer instanceof Shop) {
            Shop shop = (Shop) parentContainer;

            // The countdown appears only in the featured category and only while the expiry is
            // still in the future; passing this makes endTimer run when it runs out.
            if (shop.isSelectedCategory(Config.AssetCategoryName.FEATUREDS) && backedAsset.expiryTime > Utility.getCurrentEpochTimeOnServer()) {
                timer = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.TIMER_ORANGE), backedAsset.expiryTime, this);

                TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
                timerIcon.x = Config.scale(33);
                timerIcon.y = this.height - Config.scale(52);
                timerIcon.scaleY = 0.5f;
                timerIcon.scaleX = 0.5f;
                addActor(timerIcon);
                // The left pad puts the timer just right of the icon: icon x, plus its width at
                // half scale, plus 3 scaled units.
                add(timer).left().padLeft((int) (timerIcon.x + timerIcon.width * timerIcon.scaleX + Config.scale(3))).padTop(Config.scale(-84)).top().expand();
            }

            stats = new Container();

            statsStyle = KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_ITEM_STATS.getName(), Label.LabelStyle.class);

            AssetCategory cat = backedAsset.getAssetCategory();
            DbResource.Resource mainRes = cat.getMainResource();
            mainResIconImg = new TextureAssetImage(mainRes.getMarketRewardIcon());
            mainResIconImgCell = stats.add(mainResIconImg).padBottom(Config.scale(2));

            rewardsLabel = new Label(backedAsset.getRewardsTextForShop(), statsStyle);

            stats.add(rewardsLabel).center().expand().bottom();
            add(stats).prefWidth(Config.scale(130)).padBottom(Config.scale(3)).padRight(Config.scale(3));

            // Rewards are hidden for bound helpers and for assets without a main reward.
            if (shop.isSelectedCategory(Config.AssetCategoryName.BOUNDHELPERS) || backedAsset.getMainReward() == null) {
                stats.visible = false;
            }

            //in case of reward is a special seed, hide the default icon and it's cell
            if(backedAsset.isGoldenSeedAsset()){
                mainResIconImg.visible = false;
                // Ignoring the cell removes its space from the layout as well, so the rewards
                // label does not sit beside an empty gap.
                mainResIconImgCell.ignore(true);
            }

        }


        UiAsset costButtonAsset;
        int cost;
        // No cost resolves to a coin button showing 0; a gold cost picks the gold button and any
        // other resource the coin button.
        AssetCost assetCost = getAssetCostWithoutDiscount(backedAsset);

        if (assetCost == null) {
            costButtonAsset = UiAsset.SHOP_COIN_COST;
            cost = 0;
        } else {
            cost = assetCost.quantity;
            if (assetCost.getResource().equals(DbResource.Resource.GOLD)) {
                costButtonAsset = UiAsset.SHOP_GOLD_COST;
            } else {
                costButtonAsset = UiAsset.SHOP_COIN_COST;
            }
        }

        // Sets a flag on the shared skin object, so it stays set for anything else built from that
        // skin afterwards.
        KiwiGame.getSkin().useOrigFont = true;

        // The style is cloned from the skin, so changes to this button's style leave the shared
        // style untouched.
        costButton = addTextButton(costButtonAsset, WidgetId.SHOP_BUY_BUTTON, "" + cost,
                UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), false);
        costButton.padBottom(Config.scale(10)).padRight(Config.scale(13));
        // Pad the first cell inside the cost button.
        costButton.getWidget().getCells().get(0).padLeft(Config.scale(30));

        // Registers this tile for both listener roles, so click, focus and unfocus callbacks reach
        // the methods below.
        setListener(this);
        setClickListener(this);

        // Passes the undiscounted cost; the banner works out the sale price itself.
        addSaleBanner(cost);

        addBundleExpiryBanner();
    }

    /**
     * The banner group is built on the first discounted asset only. Later calls just reshow it and
     * update the price and the percentage text. A discount shows only while the asset sale runs.
     */
    private void addSaleBanner(int originalCost) {
        if (this.backedAsset.saleDiscount > 0 && SaleSystem.isAssetSaleOn()) {
            if (saleGroup == null) {
                saleGroup = new Group();

                TextureAssetImage saleIcon = new TextureAssetImage(UiAsset.SALE_BANNER);
                saleGroup.addActor(saleIcon);

                saleIconGroup = IconSaleGroup.getIconSaleGroup(backedAsset.saleDiscount, "%\nOFF!", LabelStyleName.BOLD_16_WHITE, 30);
                saleIconGroup.x = Config.scale(15);
                saleIconGroup.y = Config.scale(60);


                saleGroup.addActor(saleIconGroup);

                // Integer math truncates: a 20 discount on 150 gives 80 * 150 / 100 = 120, while
                // 33 on 10 gives 67 * 10 / 100 = 6.
                int discountedCost = (100 - backedAsset.saleDiscount) * originalCost / 100;

                newCostLabel = new CustomLabel("" + discountedCost, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_BLACK));
                newCostLabel.x = saleIcon.x + saleIcon.width / 2.0f + Config.scale(10);
                newCostLabel.y = Config.scale(38);
                saleGroup.addActor(newCostLabel);

                // Centers the banner horizontally over the tile, one unit left of center.
                saleGroup.x = (this.width - saleIcon.width) / 2.0f - 1;
                saleGroup.y = Config.scale(22);

                addActor(saleGroup);
            } else {
                // Reuse path: newCostLabel and saleIconGroup exist from the first build, so only
                // text and visibility change.
                saleGroup.visible = true;
                updateSaleBanner(originalCost);
                if (saleIconGroup != null)
                    saleIconGroup.updateDiscount(backedAsset.saleDiscount);
            }
        }

    }

    /**
     * Same formula as the first build; it relies on newCostLabel, which only the first branch of
     * addSaleBanner creates.
     */
    private void updateSaleBanner(int cost) {
        int discountedCost = (100 - backedAsset.saleDiscount) * cost / 100;
        newCostLabel.setText("" + discountedCost);
    }

    /**
     * Only hides the banner, keeping it for reuse when a later asset is discounted.
     */
    private void removeSaleBanner() {
        if (saleGroup != null)
            saleGroup.visible = false;
    }

    /**
     * Called only from initializeLayout, so a tile gets at most one bundle banner, decided by the
     * asset bound at first build.
     */
    private void addBundleExpiryBanner() {
        if (this.backedAsset.isBundled()) {
            bundleExpiryBanner = new Container(UiAsset.BUNDLE_EXPIRY_SHOP_BANNER);

            bundleExpiryBanner.addCustomLabel("ENDS " + AssetHelper.getContentBundle(backedAsset.bundleid).getExpiryText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE), false).padBottom(Config.scale(6)).center().expand();

            // Centers the banner, shifts it left by 6 scaled units and places it 56 scaled units
            // below the top edge.
            bundleExpiryBanner.x = (this.width - bundleExpiryBanner.width) / 2.0f - Config.scale(6);
            bundleExpiryBanner.y = this.height - Config.scale(56);
            addActor(bundleExpiryBanner);
        }

    }

    /**
     * A positive gold cost wins; otherwise the silver cost is returned, which may be null or zero.
     * Gold 0 with silver 200 gives the silver cost of 200, while gold 5 gives the gold cost even
     * when silver is set.
     */
    public static AssetCost getAssetCostWithoutDiscount(Asset asset) {
        AssetCost assetCost = asset.getCost(DbResource.Resource.GOLD);
        if (assetCost == null || assetCost.quantity <= 0) {
            assetCost = asset.getCost(DbResource.Resource.SILVER);
            if (assetCost == null) {
                assetCost = null;
            }
        }

        return assetCost;
    }

    /**
     * Only hides an existing overlay; it never creates one.
     */
    public void unlockAtNewLevel() {
        if (!isLocked() && overlayContainer != null) {
            overlayContainer.visible = false;
        }
    }

    /**
     * Equal levels count as unlocked: minLevel 4 at XP level 4 is open.
     */
    public boolean isLocked() {
        return backedAsset.minLevel > User.getLevel(DbResource.Resource.XP);
    }

    @Override
    public void click(WidgetId id) {
        // Locked tiles ignore clicks entirely, so no popup or purchase starts.
        if (isLocked())
            return;

        if (Config.DEBUG) Gdx.app.debug(this.getClass().getName(), "Purchasing asset : " + backedAsset);

        // A true result means the house cap popup was shown, so the purchase stops here.
        if (!checkAndShowEnoughHappiness(backedAsset)) {

            // When the jam popup is shown, this method neither starts the purchase nor closes the
            // market.
            boolean showedJamPopup = JamPopup.show(backedAsset, null, 0, JamPopup.JamPopupSource.MARKET, "","");

            if (!showedJamPopup) {
                // During a forced guided task the camp fire decor is bought onto the tile actor at
                // grid position 7, 3 when one exists there; otherwise it is a normal purchase.
                if(KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask() && backedAsset.id.equals("wt_camp_fire_decor")){
                    TileActor campFire = TileActor.getTileActorAt(7, 3);
                    if (campFire != null) {
                        backedAsset.startPurchase(campFire);
                    } else {
                        backedAsset.startPurchase();
                    }
                } else {
                    backedAsset.startPurchase();
                }

                // The market is closed only once a purchase has started.
                KiwiGame.uiStage.market.deactivate();
            }
        }
    }

    /**
     * Returns true when the purchase is blocked: the asset is a countable house and the count is
     * at or above the allowed maximum, as with 5 houses at a maximum of 5. The popup is shown as a
     * side effect.
     */
    public static boolean checkAndShowEnoughHappiness(Asset activeAsset){
        if (activeAsset.isCountableHouse()) {
            int maxHouseAllowed = User.getCurrentMaxHouseCount();
            if (User.houseCount >= maxHouseAllowed) {
                PopupGroup.addPopUp(new NotEnoughHappinessPopup());
                return true;
            }
        }
        return false;
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    /**
     * Builds whole days, hours and minutes and drops leftover seconds. 90061 gives 1 day with 3661
     * left, then 1 hour with 61 left, then 1 minute: "1d 1hr 1m ". Zero units are skipped, so 3600
     * gives "1hr " and anything under 60 gives an empty string.
     */
    public static String getExpiryTimeFormat(String name, long seconds) {
        String time = "";
        long workingTime = seconds;
        if (workingTime / 86400L >= 1) {
            time += (workingTime / 86400L) + "d ";
            workingTime = workingTime % 86400L;
        }

        if (workingTime / 3600L >= 1) {
            time += (workingTime / 3600L) + "hr ";
            workingTime = workingTime % 3600L;
        }

        if (workingTime / 60L >= 1) {
            time += (workingTime / 60L) + "m";
        }

        return time;
    }

    @Override
    public void act(float delta) {
        // Checked every frame: once the asset sale ends while a discount banner exists, the banner
        // is hidden and the market rebuilds the featured category.
        if (saleGroup != null && backedAsset.saleDiscount > 0 && SaleSystem.isAssetSaleOn() == false) {
            //need to refresh
            removeSaleBanner();
            KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()));
        }
        super.act(delta);
    }

    @Override
    public void endTimer() {
        // Called when the countdown ends; the featured category is rebuilt only if the asset is no
        // longer an active featured one.
        if (!backedAsset.isActiveFeaturedAsset()) {
            KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()));
        }
    }

    @Override
    public void notifyTimerUpdate() {

    }

    @Override
    public void setParentContainer(Container parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public void refreshLayout() {
        // First use builds the whole tree; later calls only rebind the widgets already built to
        // the new asset.
        if (itemName == null) {
            initializeLayout();
        } else {
            refreshLayoutForNewAsset();
        }
        // Runs on every refresh because a newly bound asset can have a different minimum level.
        checkAndLockItem();
    }

    /**
     * Updates the widgets made by initializeLayout in place, so it must not run before that build.
     */
    protected void refreshLayoutForNewAsset() {
        itemName.setText(backedAsset.name, true, true, false);
        itemImg.setAsset(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset());

        // mainResIconImg and rewardsLabel exist only for a Shop parent, which is why this block is
        // guarded the same way.
        if (parentContainer instanceof Shop) {
            AssetCategory cat = backedAsset.getAssetCategory();
            DbResource.Resource mainRes = cat.getMainResource();
            mainResIconImg.setAsset(mainRes.getMarketRewardIcon());
            rewardsLabel.setText(backedAsset.getRewardsTextForShop());
        }

        UiAsset costButtonAsset = null;
        int cost;
        AssetCost assetCost = getAssetCostWithoutDiscount(backedAsset);

        if (assetCost == null) {
            costButtonAsset = UiAsset.SHOP_COIN_COST;
            cost = 0;
        } else {
            cost = assetCost.quantity;
            if (assetCost.getResource().equals(DbResource.Resource.GOLD)) {
                costButtonAsset = UiAsset.SHOP_GOLD_COST;
            } else {
                costButtonAsset = UiAsset.SHOP_COIN_COST;
            }
        }

        // The same image is used for all three button states.
        updateTextButton(costButton, costButtonAsset, costButtonAsset, costButtonAsset, "" + cost);

        // addSaleBanner also requires the asset sale to be running, so a discounted asset outside
        // a sale leaves the banner as it was.
        if (backedAsset.saleDiscount > 0) {
            addSaleBanner(cost);
        } else {
            removeSaleBanner();
        }

        if (stats != null) {
            // This uses the market's selected category, not the parent container's.
            if (KiwiGame.uiStage.market.isSelectedCategory(Config.AssetCategoryName.BOUNDHELPERS) || backedAsset.getMainReward() == null) {
                stats.visible = false;
            } else {
                stats.visible = true;
            }


            //in case of reward is a special seed, hide the default icon and it's cell
            if(backedAsset.isGoldenSeedAsset()){
                mainResIconImg.visible = false;
                mainResIconImgCell.ignore(true);
            } else {
                mainResIconImg.visible = true;
                mainResIconImgCell.ignore(false);
            }

        }

    }

    @Override
    public PoolItemWrapper getPoolItemWrapperObject() {
        // Assumes the item sits directly inside its wrapper; a null parent yields null.
        return (PoolItemWrapper)parent;
    }

    /**
     * Holds one asset and borrows a ShopItem from a shared static pool; refreshData binds the
     * asset into that item.
     */
    public static class ShopItemWrapper extends PoolItemWrapper{

        public Asset asset;
        /**
         * Makes the background choice happen only once per wrapper; assets with a positive gold
         * cost get the special tile.
         */
        private boolean setBackGroung = false;
        /**
         * Static, so every wrapper shares the same pool of up to 10 cached tiles.
         */
        private static ItemPool shopItemPool = new ShopItemPool(10);//create a pool of just 10 items.

        public ShopItemWrapper(Container parentContainer, Asset asset){
            super(parentContainer, UiAsset.SHOP_ITEM_TILE);
            this.asset = asset;
        }

        @Override
        public void refreshData() {
            if(!setBackGroung){
                if( asset.getCost(DbResource.Resource.GOLD) != null
                        && asset.getCost(DbResource.Resource.GOLD).quantity > 0){
                    setBackground(UiAsset.SPECIAL_ITEM_TILE);
                }
                setBackGroung = true;
            }
            ShopItem shopItem = (ShopItem)item;
            shopItem.setBackedAsset(asset);
            shopItem.refreshLayout();
        }

        @Override
        public ItemPool<ItemPool.IPoolItem> getPool() {
            return shopItemPool;
        }

        /**
         * Returns the item to the shared pool and clears the reference, so this wrapper cannot
         * free the same item twice.
         */
        public void freeShopItem(){
            if(this.item != null){
                shopItemPool.free(item);
                item = null;
            }
        }

        /**
         * Empties the shared pool.
         */
        public static void disposeOnFinish(){
            shopItemPool.clear();
        }
    }

    public static class ShopItemPool extends ItemPool<ShopItem>{

        public ShopItemPool(int maxItemSizeInCache){
            super(maxItemSizeInCache, maxItemSizeInCache);
        }

        @Override
        protected ShopItem newObject() {
            // Pooled tiles start without an asset; the wrapper's refreshData supplies it.
            return new ShopItem();
        }
    }
}
