/*
 * Shows a reward pop-up for a game item and quantity: a title, a close button, an announcer image
 * and a content window with the reward's image and a line of text. The constructor only stores the
 * item and quantity. initializeLayout and then initializeContent must be called afterwards, in
 * that order, because initializeContent adds to the container that initializeLayout creates. The
 * plant button closes this pop-up and opens the shop on its featured category, and the close
 * button only stashes it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class RewardPopup extends PopUp {
    private Container content;
    private IGameItem rewardItem;
    private int rewardQuantity;

    public RewardPopup(IGameItem _rewardItem, int _rewardQuantity, WidgetId widgetId) {
        super(UiAsset.BACKGROUND_LARGE, widgetId);
        rewardItem = _rewardItem;
        rewardQuantity = _rewardQuantity;
    }

    protected void initializeLayout() {
        initTitleAndCloseButton(UiText.GOLDEN_SEED_REWARD_POPUP_TITLE.getText(),
                (int) height - Config.scale(80.0), (int) width + 20, UiAsset.CLOSE_BUTTON_SMALL,
                UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_48_CUSTOM_WHITE, false);
        // Adjusts the close button cell set up by initTitleAndCloseButton, adding padding at its
        // top and right.
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10.0)).padRight(Config.scale(18.0));

        String announcerPath = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/cub.png";
        Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(announcerPath, false));
        announcer.y = Config.scale(-60.0);
        announcer.x = Config.scale(-10.0);
        addActor(announcer);

        content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_2);
        add(content).right().padRight(Config.scale(36.0)).padBottom(Config.scale(10.0));
    }

    /**
     * The first "XX" in harvestText becomes the quantity, a space and the item id, so 5 of item
     * "x" reads "5 x". The label is centred horizontally, 12 scaled units below the container's
     * top edge.
     */
    protected void initializeContent(String harvestText) {
        String rewardText = Integer.toString(rewardQuantity) + " ";
        rewardText = rewardText.concat(rewardItem.getId());
        String s = harvestText.replaceFirst("XX", rewardText);
        Label harvestLabel = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
        harvestLabel.x = (content.width - harvestLabel.width) / 2;
        harvestLabel.y = content.height - harvestLabel.height - Config.scale(12.0);

        Container payoutContainer = new Container(UiAsset.GOLDEN_SEED_REWARD_GLOW);
        // Resource items use the packed "3-" image of their id, and collectables use their special
        // item asset. Any other item type leaves the glow container empty.
        if (rewardItem.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
            rewardItem.getId();
            UiAsset specialItem = new UiAsset(PackedAsset.get("resource", "3" + "-" + rewardItem.getId(), "1" + "-" + rewardItem.getId()));
            TextureAssetImage img = new TextureAssetImage(specialItem);
            payoutContainer.add(img).center().expand();
        }
        if (rewardItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
            payoutContainer.add(new TextureAssetImage(((Collectable)rewardItem).getSpecialItemAsset())).center().expand();
        }
        content.add(payoutContainer).center().expand();
        content.addActor(harvestLabel);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case PLANT_BUTTON:
                WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
                // Sets the suffix on the shared enum constant, so the featured category stays set
                // on that constant for every later user of it.
                categoryWidgetId.setSuffix(Config.AssetCategoryName.FEATUREDS.getName());
                // The shop pop-up is expected to be registered already, because its result is used
                // without a null check.
                Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
                stash(false);
                popUp.activate();
                popUp.openShopView(categoryWidgetId, 0);
                break;
            case CLOSE_BUTTON:
                stash(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }
}
