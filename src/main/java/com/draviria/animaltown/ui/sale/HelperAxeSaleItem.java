/*
 * A shop tile for one asset sold in the helper axe sale. It shows the asset's translated name, its
 * market image and a cost button, and it lays a level-lock banner over the tile when the player's
 * XP level is below the asset's minimum level. The constructor always runs the lock check, but it
 * builds the name, image and button only when isBlocking is true or when lazyInitialize is called
 * later. A click on an unlocked tile first asks JamPopup.showHelperAxeSale; only when that returns
 * false does it start the alternate purchase, stash the sale popup and repopulate the asset's shop
 * category.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.LazyLoader;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.NewsPopUp;
import com.draviria.animaltown.user.User;

public class HelperAxeSaleItem extends Container implements IClickListener, LazyLoader {
    private Label itemName;
    private TextureAssetImage itemImg = null;
    private Container overlayContainer;
    Cell<Button> costButton;
    Group saleGroup = null;
    Container bundleExpiryBanner = null;
    String TAG = "HELPER-AXE-SALE-ITEM";
    TimeCounter timer;
    Label levelLabel;
    Label.LabelStyle statsStyle;
    private VerticalContainer itemContainer;

    public Asset backedAsset;
    private Container parentContainer;
    public String loadedAssetId;

    public HelperAxeSaleItem(Container _parentContainer, Asset asset, boolean isBlocking) {
        // The widget id gets the asset id as its suffix, so tiles for different assets carry
        // different ids.
        super(UiAsset.SHOP_ITEM_TILE, WidgetId.HELPER_AXE_SALE_ITEM.setSuffix(asset.id));
        itemContainer = new VerticalContainer(UiAsset.SHOP_ITEM_TILE.getWidth(), UiAsset.SHOP_ITEM_TILE.getHeight());
        this.add(itemContainer).expand().fill().center();
        parentContainer = _parentContainer;
        setBackedAsset(asset);
        // This runs before any layout exists, so a locked tile shows its banner even when its
        // content is built lazily; lazyInitialize repeats the check once the layout is in place.
        checkAndLockItem();
        if(isBlocking) {
            lazyInitialize();
        }

        // The null check lets this step be skipped when no limited-edition list is loaded;
        // otherwise the label is added only for asset ids found in that list.
        if(GameParameter.limitedEditionAssets != null
                && GameParameter.limitedEditionAssets.contains(asset.id)) {
            CustomLabel label = new CustomLabel(UiText.LIMITED_EDITION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_ORANGE_RED), true);
            label.x = Config.scale(10);
            label.y = Config.scale(240);
            addActor(label);
        }
    }

    private void setBackedAsset(Asset asset) {
        backedAsset = asset;
    }

    @Override
    public void lazyInitialize() {
        // A null itemName means the layout has not been built yet, so repeated calls build the
        // name, image and button only once.
        if(itemName==null) {
            initializeLayout();
            checkAndLockItem();
            super.lazyInitialize();
        }
    }

    private void checkAndLockItem() {
        // The overlay is created at most once while the field holds it; its label starts as level
        // 1 and is rewritten just below with the asset's real minLevel.
        if(overlayContainer==null && isLocked()) {
            overlayContainer = new Container(UiAsset.SHOP_ITEM_TILE_LOCKED);
            overlayContainer.x = -Config.scale(2);
            overlayContainer.y = Config.scale(6);
            Label.LabelStyle levelLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.MARKET_LEVEL_TITLE);
            levelLabel = new Label(IntlTranslation.getTranslation(UiText.LEVEL.getText()).toUpperCase() + " 1", levelLabelStyle);
            overlayContainer.add(levelLabel).center().expand().padTop(Config.scale(75));
        }

        // The banner is attached only for a locked asset whose parent is not a NewsPopUp; in every
        // other case an attached banner is removed and the field is nulled, so a later check
        // builds it again.
        if(isLocked() && !(parentContainer instanceof NewsPopUp)) {
            levelLabel.setText(IntlTranslation.getTranslation(UiText.LEVEL.getText()).toUpperCase() + " " + backedAsset.minLevel);
            this.addActor(overlayContainer);
        } else {
            if (this.getActors().contains(overlayContainer)) {
                this.removeActor(overlayContainer);
                overlayContainer = null;
            }
        }
    }

    private void initializeLayout() {

        itemName = new Label(IntlTranslation.getTranslation(backedAsset.name).toUpperCase(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN.getName(), Label.LabelStyle.class));
        itemContainer.add(itemName).top().expand().padTop(Config.scale(2)).padRight(Config.scale(13));

        itemImg = new TextureAssetImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        itemImg.x = Config.scale(17);
        // The image is centred vertically in the container and then raised by a scaled 25; for
        // example, a container height of 300 and an image height of 200 give 50 plus scale(25).
        itemImg.y = (itemContainer.height - Config.MARKET_ITEM_IMAGE_HEIGHT) / 2.0f + Config.scale(25);
        itemContainer.addActor(itemImg);
        itemContainer.unsetRequiredAsset(itemImg.getAsset());
        // A cost of -1 switches the icon from axes to coins, and the button text shows the number
        // exactly as returned.
        int cost = backedAsset.getAlternateCost(DbResource.Resource.AXE);

        UiAsset costButtonIcon = UiAsset.SHOP_AXE_COST;
        if(cost == -1) {
            costButtonIcon = UiAsset.SHOP_COIN_COST;
        }
        costButton = itemContainer.addTextButton(costButtonIcon, WidgetId.SHOP_BUY_BUTTON,
                ""+cost,
                UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)),
                false);

        costButton.padBottom(Config.scale(25)).padRight(Config.scale(13));
        // Both the inner container and the tile send their clicks to this object's click method.
        itemContainer.setListener(this);
        this.setListener(this);
    }

    public void unlockAtNewLevel() {
        // The banner is only detached here and the field keeps its reference; checkAndLockItem is
        // what nulls it.
        if(!isLocked() && overlayContainer != null) {
            overlayContainer.remove();
        }
    }

    public boolean isLocked() {
        // Equal levels count as unlocked; for example, minLevel 5 with XP level 5 returns false.
        return backedAsset.minLevel > User.getLevel(DbResource.Resource.XP);
    }

    @Override
    public void click(WidgetId widgetId) {
        // Clicks on locked tiles do nothing.
        if(!isLocked()) {
            if(Config.DEBUG) {
                Gdx.app.debug(this.getClass().getName(), "Purchasing asset : " + backedAsset);
            }
            if(!JamPopup.showHelperAxeSale(backedAsset, DbResource.Resource.AXE, backedAsset.getAlternateCost(DbResource.Resource.AXE),
                    JamPopup.JamPopupSource.MARKET, "","")) {
                backedAsset.startAlternatePurchase();
                // No null check is made here: the sale popup must be registered with PopupGroup
                // whenever a purchase goes through.
                PopUp popUp = PopupGroup.findPopUp(WidgetId.HELPER_AXE_SALE_POPUP);
                popUp.stash();
                backedAsset.getAssetCategory().checkAndRepopulateShopCategory();
            }
        }
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }
}
