/*
 * Shows one helper as a tile in the helper outfits popup, with its short name, market image and a
 * select button. At construction it counts the "boundhelpers" assets whose normalized id matches
 * the helper's. The layout is built in lazyInitialize, either right away when isBlocking is true
 * or later through the lazy loader. Any click clears the parent popup and asks it to show outfits
 * for this item. The timer and focus callbacks have empty bodies.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.LazyLoader;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.HelperOutfitsPopup;

public class HelperItem extends Container implements IClickListener, LazyLoader, TimerListenter {
    public Asset backedAsset;
    public String loadedAssetId;
    public int totalHelperOutfitCount = -1;
    public HelperActor backedHelperActor;
    private TextureAssetImage itemImg = null;
    private CustomLabel itemName;
    TimeCounter timer;
    private GameAssetManager.TextureAsset mainResIcon;
    private TextureAssetImage mainResIconImg;
    private Table stats;
    Label.LabelStyle statsStyle;
    Cell<Button> costButton;
    private Label rewardsLabel;
    Label levelLabel;
    private Container overlayContainer;
    Group saleGroup = null;
    Container bundleExpiryBanner = null;
    private HelperOutfitsPopup parentContainer;

    private VerticalContainer itemContainer = new VerticalContainer(UiAsset.SHOP_ITEM_TILE.getWidth(), UiAsset.SHOP_ITEM_TILE.getHeight());

    public HelperItem(HelperOutfitsPopup _parentContainer, HelperActor helperActor, boolean isBlocking) {
        // The panel id carries the helper id as a suffix, so tiles for different helpers get
        // different widget ids.
        super(UiAsset.SHOP_ITEM_TILE, WidgetId.MARKET_ITEM_PANEL.setSuffix(helperActor.getUserAnimalHelper().helperId));
        add(itemContainer).expand().fill().center();
        parentContainer = _parentContainer;
        backedHelperActor = helperActor;

        // The count is computed once here, so it does not follow later changes to the asset list.
        totalHelperOutfitCount = getHelperOutfitCount();
        if (isBlocking) {
            lazyInitialize();
        }
    }

    /**
     * Counts assets in the "boundhelpers" category whose normalized id equals the helper's,
     * ignoring case. For example, three matching outfits give 3, and no match gives 0.
     */
    public int getHelperOutfitCount() {
        String normalizedHelperId = Helper.normalizeHelperId(backedHelperActor.getHelperId());
        int helperOutfitCnt = 0;
        for (Asset ha : AssetHelper.getAllAssetsForCategory("boundhelpers")) {
            if (Helper.normalizeHelperId(ha.id).equalsIgnoreCase(normalizedHelperId)) {
                helperOutfitCnt++;
            }
        }
        return helperOutfitCnt;
    }

    @Override
    public void lazyInitialize() {
        // itemName is set only by initializeLayout, so this guard builds the layout and runs the
        // superclass loader just once.
        if (itemName == null) {
            initializeLayout();
            super.lazyInitialize();
        }
    }

    private void initializeLayout() {
        // The display name is the text before the first ':' and then its first space-separated
        // word; for example, "Bob Smith: Chef" becomes "Bob".
        String displayName = backedHelperActor.name.split(":")[0].split(" ")[0];
        itemName = new CustomLabel("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BROWN.getName(), Label.LabelStyle.class));
        itemName.setText(displayName, true, true, false);
        itemContainer.add(itemName).top().expand().padTop(Config.scale(2)).padRight(Config.scale(13));

        // The image comes from the asset looked up by the helper's id, with the default market
        // asset as the fallback texture.
        Asset helperOutfitAsset = AssetHelper.getAsset(backedHelperActor.getHelperId());

        itemImg = new TextureAssetImage(helperOutfitAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        itemImg.x = Config.scale(20);
        // The image is centred vertically in the item container and then raised by a scaled 25.
        itemImg.y = (itemContainer.height - Config.MARKET_ITEM_IMAGE_HEIGHT) / 2 + Config.scale(25);
        itemContainer.addActor(itemImg);
        itemContainer.unsetRequiredAsset(itemImg.getAsset());

        itemContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SHOP_BUY_BUTTON, UiText.SELECT.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_CUSTOMBROWN), true).padBottom(Config.scale(23)).padRight(Config.scale(13));
        // Both the inner container and the tile send their clicks to this item's click().
        itemContainer.setListener(this);

        setListener(this);
    }

    @Override
    public void click(WidgetId widgetId) {
        // widgetId is ignored, so any click on the tile or its button clears the popup and then
        // reloads it with this helper's outfits, in that order.
        parentContainer.clear();
        parentContainer.initHelperOutfits(this);
        return;
    }

    @Override
    public void endTimer() {
    }

    @Override
    public void notifyTimerUpdate() {
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }
}
