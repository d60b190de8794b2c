/*
 * Builds one sale tile for a single asset, with a scaled market image, a buy button, a discount
 * badge and, when the player's XP level is below the asset's minimum level, a lock overlay showing
 * the required level. The constructor lays out everything once through initContents. Click
 * listeners are attached only when the tile is unlocked, so locked tiles never reach click. A
 * click runs the happiness check and then the jam popup. Only if neither stops it does the
 * purchase start, the sale popup close and the asset's shop category repopulate.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;

public class SaleItem extends Container implements IClickListener {
    String TAG = "SALE-ITEM";
    private Asset backedAsset;
    private VerticalContainer itemContainer;
    Label levelLabel;
    Cell<Button> costButton;

    /**
     * The tile's widget id gets the asset id as its suffix. The inner container takes the shop
     * tile's size rather than the sale tile's size.
     */
    public SaleItem(Asset backedAsset) {
        super(UiAsset.SALE_ITEM_TILE, WidgetId.SALE_ITEM.setSuffix(backedAsset.id));
        this.backedAsset = backedAsset;
        this.itemContainer = new VerticalContainer(UiAsset.SHOP_ITEM_TILE.getWidth(), UiAsset.SHOP_ITEM_TILE.getHeight());
        add(itemContainer).expand().fill().center();
        initContents();
    }

    /**
     * This reads the current XP level on every call, so the result follows the live level. For
     * example, minLevel 5 is locked at level 4 and unlocked at level 5.
     */
    public boolean isLocked() {
        return backedAsset.minLevel > User.getLevel(DbResource.Resource.XP);
    }

    private void initContents() {
        GameAssetManager.TextureAsset marketSprite = backedAsset.getMarketTextureAsset();
        GameAssetManager.TextureAsset defaultAsset = Asset.getDefaultMarketAsset();
        // The default market asset is passed next to the asset's own sprite as a second texture.
        TextureAssetImage image = new TextureAssetImage(marketSprite, defaultAsset,true);
        image.scaleY = 0.6f;
        image.scaleX = 0.6f;
        image.x = Config.scale(13);
        image.y = Config.scale(36);
        itemContainer.addActor(image);
        unsetRequiredAsset(image.getAsset());

        // The undiscounted cost only picks the button art. The button label shows
        // getCostAfterAnyDiscount instead.
        AssetCost cost = ShopItem.getAssetCostWithoutDiscount(backedAsset);

        UiAsset uiAsset;
        // With no cost, the coin button is used and the label reads "0".
        if (cost == null) {
            uiAsset = UiAsset.SALE_COIN_BUY_BUTTON;
        } else {
            int quantuty = cost.quantity;
            // Only a GOLD cost gets the gold button; every other resource gets the coin button.
            if (cost.getResource().equals(DbResource.Resource.GOLD)) {
                uiAsset = UiAsset.SALE_GOLD_BUY_BUTTON;
            } else {
                uiAsset = UiAsset.SALE_COIN_BUY_BUTTON;
            }
        }
        try {
            TextButton.TextButtonStyle tStyle = UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class));
            costButton = itemContainer.addTextButton(uiAsset, WidgetId.SALE_BUY_BUTTON, cost == null ? "0" : cost.getCostAfterAnyDiscount()+"", tStyle, true).bottom().padBottom(Config.scale(10)).padRight(Config.scale(5)).expandY();
        } catch (NullPointerException e) {

            SaleSystem.disableSale();
            String crashInfo =  "Current Market Version is " + AssetHelper.getMarketVersion().version + "\n";
            crashInfo = crashInfo + "Asset : " + backedAsset.id + "\n";
            if(cost != null){
                if(cost.getResource() != null){
                    crashInfo = crashInfo + "Cost is " + cost.getResource().getAbsoluteName() + ":" + cost.quantity;
                } else{
                    crashInfo = crashInfo + "Cost is " + "undefined" +" as resource is null";
                }
            }else{
                crashInfo = crashInfo + "Cost is " + "null";
            }
            crashInfo = crashInfo + "\n";
            Log.e(TAG,crashInfo);
            throw e;
        }

        // The lock image and level label are added to the tile itself, not to itemContainer, so
        // they are placed with fixed scaled offsets over the item.
        if (isLocked()) {
            UiAsset lockedSaleItem = UiAsset.SHOP_ITEM_TILE_LOCKED;
            TextureAssetImage lockedSaleItemImage = new TextureAssetImage(lockedSaleItem);
            lockedSaleItemImage.scaleX = .65f;
            lockedSaleItemImage.scaleY = .48f;
            lockedSaleItemImage.y = Config.scale(4);
            lockedSaleItemImage.x = Config.scale(-3);
            Label.LabelStyle marketLockedlabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.MARKET_LEVEL_TITLE);

            String levelText = UiText.LEVEL.getText() + " " + backedAsset.minLevel;
            levelLabel = new Label(levelText, marketLockedlabelStyle);

            levelLabel.x = Config.scale(35);
            levelLabel.y = Config.scale(60);
            addActor(lockedSaleItemImage);
            addActor(levelLabel);
        }

        // The badge shows saleDiscount with the OFF suffix. Its y puts it near the top edge: three
        // eighths of the sale icon's height is subtracted from the tile height, then seven scaled
        // units are added back.
        Group icon = IconSaleGroup.getIconSaleGroup(backedAsset.saleDiscount, "%\nOFF!", LabelStyleName.BOLD_14_WHITE, 30);
        icon.x = Config.scale(13);
        icon.y = height - (UiAsset.SALE_ICON.getHeight() * 3) / 8 + Config.scale(7);
        addActor(icon);
        // isLocked is evaluated again here, so listeners go on only when the asset is unlocked at
        // this point.
        if (!isLocked()) {
            itemContainer.setListener(this);
            setListener(this);
        }
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    @Override
    public void click(WidgetId widgetId) {
        // The purchase path goes on only when this returns false.
        boolean notEnoughHappiness = ShopItem.checkAndShowEnoughHappiness(backedAsset);
        if (!notEnoughHappiness) {
            // The purchase starts only when JamPopup.show returns false. Closing the sale popup
            // and repopulating the category come after startPurchase.
            boolean jamAdded = JamPopup.show(backedAsset, null, 0, JamPopup.JamPopupSource.MARKET, "", "");
            if (!jamAdded) {
                backedAsset.startPurchase();
                BaseSalePopUp.removeSalePopUp();
                backedAsset.getAssetCategory().checkAndRepopulateShopCategory();

            }
        }
    }
}
