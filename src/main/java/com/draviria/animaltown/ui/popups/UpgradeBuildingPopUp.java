/*
 * Builds and runs a popup for upgrading a placed asset to its next level. It shows the next-level
 * image, the rewards the upgrade grants, and one tile for each required collectable or resource
 * cost. A single main button switches between three layouts: an enabled upgrade label, a gold
 * total with a buy-all label, or a disabled upgrade label. checkAndToggleMainButton picks the
 * layout from the tiles' quantities and skip costs. The tiles are built before the button, because
 * the button's first value is the sum of their skip costs, and each tile is given this popup.
 * Clicking the button either buys everything through the tiles or closes this popup and its parent
 * and starts the upgrade state transition.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.FamilyProducerActor;
import com.draviria.animaltown.actors.UpgradeableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.RequiredCollectableTile;
import com.draviria.animaltown.ui.common.RequiredItemTile;
import com.draviria.animaltown.ui.common.RequiredResourceTile;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpgradeBuildingPopUp extends PopUp implements IClickListener {
    /**
     * Rebuilt in place by checkAndToggleMainButton and checkAndLockUpgradeButton; click tells its
     * modes apart by the text in its LABEL_NAME cell.
     */
    protected CompositeButton mainButton;
    VerticalContainer imageAndRewards = new VerticalContainer();
    VerticalContainer requiredItemsVC = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
    /**
     * Null until showCollectableItemsView fills it, and getTotalValue, canBuyAllItems and
     * isAllRequiredItemsExist all iterate it, so none of them may run before that.
     */
    protected List<RequiredItemTile> requiredItemList = null;
    UpgradeableActor actor;
    PopUp parentPopup;
    /**
     * Read once in the constructor; it supplies the collectables and costs for the tiles and is
     * the state handed to the transition on confirm.
     */
    AssetState upgradeState;

    public UpgradeBuildingPopUp(UpgradeableActor actor, CustomSkin skin, PopUp popUp) {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.UPGRADE_BUILDING_POPUP.setSuffix(actor.name));
        this.actor = actor;
        this.skin = skin;
        this.parentPopup = popUp;
        this.upgradeState = actor.userAsset.getAsset().getUpgradeState();
        // Runs only after every field is set, because the layout reads actor, skin, parentPopup
        // and upgradeState.
        this.initializePopup();
    }

    private void initializePopup() {
        // The title carries the current level, not the level being upgraded to.
        String assetName = IntlTranslation.getTranslation(actor.userAsset.getAsset().name) + " - " + IntlTranslation.getTranslation(UiText.LEVEL.getText()) + " " + actor.userAsset.getLevel();
        initTitleAndCloseButton(assetName, Config.scale(370.0), ((int) width), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, true, LabelStyleName.HAPPINESS_POPUP_TITLE, true, new boolean[]{true});
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12.0)).padRight(Config.scale(23.0));
        //image
        VerticalContainer assetImageContainer = new VerticalContainer(Config.scale(220.0), Config.scale(220.0));
        // The image is the tiled asset for the level above the current one, placed in the 220 by
        // 220 container.
        TextureAssetImage nextLevelImage = new AssetScaledCenterAlignedImage(actor.userAsset.getState().getTiledAsset(actor.userAsset.getLevel() + 1), Asset.getDefaultMarketAsset(), true, assetImageContainer);
        assetImageContainer.addActor(nextLevelImage);
        assetImageContainer.y = Config.scale(100.0);
        assetImageContainer.x = Config.scale(10.0);
        addActor(assetImageContainer);
        List<String> specialRewards = actor.getActorSpecificUpgradeRewards();
        // Special rewards come from the actor's own class and are listed above the resource
        // rewards; a null or empty list adds nothing.
        if (specialRewards != null && specialRewards.size() > 0) {
            for (String specialReward : specialRewards) {
                Label rewardLabel = new Label(specialReward, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
                rewardLabel.setAlignment(1);
                imageAndRewards.add(rewardLabel).left().padLeft(Config.scale(125.0) - (int) (rewardLabel.width / 2));
            }
        }
        //rewards
        List<AssetStateReward> rewards;
        // Family producers list the rewards of the state after the upgrade at the next level;
        // other actors list the upgrade state's own rewards at the current level.
        if (actor instanceof FamilyProducerActor)
            rewards = actor.userAsset.getAsset().getUpgradeState().getNextAssetState().getAllRewards(actor.getLevel() + 1);
        else
            rewards = actor.userAsset.getAsset().getUpgradeState().getAllRewards(actor.getLevel());
        ArrayList<Label> rewardList = new ArrayList<Label>();
        for (AssetStateReward reward : rewards) {
            DbResource.Resource resource = reward.getResource();
            String rewardName = reward.getResource().getName();
            // HAPPINESS and XP get fixed display names instead of the resource's name.
            if (resource == DbResource.Resource.HAPPINESS) {
                rewardName = "Style";
            } else if (resource == DbResource.Resource.XP) {
                rewardName = "XP";
            }
            // Quantities are grouped by thousands in the default locale, so 1500 shows as "+1,500"
            // where the comma is the grouping sign.
            Label rewardLabel = new Label("+" + new DecimalFormat("#,###").format(reward.quantity) + " " + rewardName, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
            // HAPPINESS is put first and other resources keep their order. XP labels are built but
            // never added, so XP is not listed.
            if (reward.getResource() == DbResource.Resource.HAPPINESS) {
                rewardList.add(0, rewardLabel);
            } else if (reward.getResource() != DbResource.Resource.XP) {
                rewardList.add(rewardLabel);
            }
        }
        for (Label rewardLabel : rewardList) {
            // Centres each label on scaled x = 125; for example, at scale 1 a label 80 wide gets
            // padLeft 125 - 40 = 85.
            imageAndRewards.add(rewardLabel).left().padLeft(Config.scale(125.0) - (int) (rewardLabel.width / 2));
        }
        // Must run before the main button is made, because the button's starting value is
        // getTotalValue over the tiles created here.
        showCollectableItemsView();
        add(imageAndRewards).left();
        // The required-items panel sits to the right of the image at scaled (230, 100), sized 470
        // by 250, and holds the tiles placed by showCollectableItemsView.
        requiredItemsVC.x = Config.scale(230.0);
        requiredItemsVC.y = Config.scale(100.0);
        requiredItemsVC.width = Config.scale(470.0);
        requiredItemsVC.height = Config.scale(250.0);
        addActor(requiredItemsVC);

        //mainButton
        mainButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.UPGRADE_CONFIRM_BUTTON, WidgetId.LABEL_NAME, "" + getTotalValue(), UiText.POPUP_BUY_ALL.getText(), this);
        mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(7.0));
        ((Cell) ((Button) mainButton.getSubButtonCell().getWidget()).getCells().get(0)).padLeft(Config.scale(30.0));
        mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand().padRight(Config.scale(30.0));
        mainButton.setListener(this);
        add(mainButton).right().padRight(Config.scale(77.0)).padBottom(Config.scale(30.0));
        checkAndToggleMainButton();
    }

    /**
     * Sums the skip cost of every tile; for example, tiles costing 10 and 25 give 35, and an empty
     * list gives 0.
     */
    private int getTotalValue() {
        int sum = 0;
        for (RequiredItemTile requiredItemTile : requiredItemList) {
            sum += requiredItemTile.getSkipCost();
        }
        return sum;
    }

    private void checkAndLockUpgradeButton() {
        // Reads the mingamelevel property for the level above the current one; a value that is not
        // a whole number makes parseInt throw NumberFormatException.
        String strMingamelevel = ((AssetProperty) AssetProperty.getValue(actor.userAsset.getAsset().id, actor.userAsset.getLevel() + 1, "mingamelevel").get(0)).value;
        int reqMinLevel = Integer.parseInt(strMingamelevel);
        // When the player's XP level is below the required level, the chosen layout is replaced by
        // a lock icon and the unlock text, and the button is left untouchable.
        if (User.getLevel(DbResource.Resource.XP) < reqMinLevel) {
            disableMainButton();
            mainButton.clear();

            Container actorCont = new Container();
            TextureAssetImage iconImage = new TextureAssetImage(UiAsset.CRAFT_TAB_LOCK);
            CustomLabel textLabel = new CustomLabel(IntlTranslation.getTranslation(UiText.UNLOCK_ASSET_AT_LEVEL.getText()) + "" + reqMinLevel, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE));
            actorCont.add(iconImage).padLeft(Config.scale(10.0)).padTop(Config.scale(4.0));
            actorCont.add(textLabel).padLeft(Config.scale(10.0)).padTop(Config.scale(4.0));
            actorCont.x = Config.scale(180.0);
            actorCont.y = Config.scale(30.0);
            mainButton.addActor(actorCont);
        }

    }

    /**
     * Tiles are stacked downward from scaled y = 170, with collectables 82 apart and costs 72
     * apart. At scale 1, two collectables and one cost land at y = 170, 88 and 6.
     */
    private void showCollectableItemsView() {
        Collection<AssetStateCollectable> collectables = upgradeState.getAllCollectables(actor.getLevel());
        int tileX = Config.scale(22.0);
        int tileY = Config.scale(170.0);
        requiredItemList = new ArrayList<RequiredItemTile>();
        for (AssetStateCollectable collectableItem : collectables) {
            // Collectables with a zero or negative quantity get no tile, while every cost gets
            // one.
            if (collectableItem.quantity > 0) {
                RequiredCollectableTile itemView = new RequiredCollectableTile(collectableItem, this, actor, JamPopup.JamPopupSource.UPGRADE_ASSET);
                requiredItemList.add(itemView);
                itemView.x = tileX;
                itemView.y = tileY;
                tileY -= Config.scale(82.0);
                requiredItemsVC.addActor(itemView);
            }
        }
        Collection<AssetStateCost> resources = upgradeState.getAllCosts(actor.userAsset.getLevel());
        for (AssetStateCost costItem : resources) {
            RequiredResourceTile itemView = new RequiredResourceTile(costItem, this, actor, JamPopup.JamPopupSource.UPGRADE_ASSET);
            requiredItemList.add(itemView);
            itemView.x = tileX;
            itemView.y = tileY;
            tileY -= Config.scale(72.0);
            requiredItemsVC.addActor(itemView);
        }
    }

    public void updateSkipCostLabel() {
        // Does nothing until mainButton has been created in initializePopup.
        if (mainButton != null) {
            mainButton.updateValueLabel("" + getTotalValue());
        }
    }


    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash();
                break;
            case UPGRADE_CONFIRM_BUTTON:
                // The label text picks the action: the untranslated buy-all text means buy mode,
                // and any other text means upgrade mode.
                Label actionLabel = ((Label) mainButton.getCell(WidgetId.LABEL_NAME.getName()).getWidget());
                if (actionLabel.getText().equals(UiText.POPUP_BUY_ALL.getText())) {
                    // If there is too little gold, JamPopup opens with the full total; otherwise
                    // each tile's onPurchase runs in list order.
                    if (User.getResourceCount(DbResource.Resource.GOLD) < getTotalValue())
                        JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, getTotalValue(), JamPopup.JamPopupSource.UPGRADE_ASSET, "", "");
                    else {
                        for (RequiredItemTile requiredItemTile : this.requiredItemList) {
                            requiredItemTile.onPurchase();
                        }
                    }
                } else {
                    // Both popups are stashed before the transition starts, with the cost looked
                    // up for upgradeState at the actor's current level.
                    if (parentPopup != null)
                        parentPopup.stash();
                    this.stash();
                    actor.checkAndStartSpecifiedStateTransition(upgradeState, actor.getStateCost(upgradeState, actor.getLevel()));
                }
                break;
        }
    }

    protected void enableMainButton() {
        // Touchability and background change together, so the button's look matches whether it
        // accepts clicks.
        mainButton.touchable = true;
        mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE);
    }

    protected void disableMainButton() {
        // Also used by the level lock, which leaves touchable false, so the next buy-mode check
        // rebuilds the layout.
        mainButton.touchable = false;
        mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_D);
    }

    private boolean canBuyAllItems() {
        // Fails only when some tile is short and has no positive skip cost, for example required
        // 5, held 3, skip cost 0; an empty list passes.
        for (RequiredItemTile requiredItemTile : requiredItemList) {
            if (requiredItemTile.getRequiredQuantity() > requiredItemTile.getCurrentQuantity() &&
                    requiredItemTile.getSkipCost() <= 0)
                return false;
        }
        return true;
    }

    private boolean isAllRequiredItemsExist() {
        // Passes when every tile holds at least its required quantity. An empty list also passes,
        // so an upgrade with no requirements goes straight to the upgrade layout.
        for (RequiredItemTile requiredItemTile : requiredItemList) {
            if (requiredItemTile.getRequiredQuantity() > requiredItemTile.getCurrentQuantity())
                return false;
        }
        return true;
    }

    @Override
    public void checkAndToggleMainButton() {
        // Three outcomes: everything present, so upgrade is enabled; everything buyable, so the
        // gold total is shown and the button enabled; otherwise the button is disabled. The level
        // lock check runs after each one.
        if (isAllRequiredItemsExist()) {
            mainButton.clear();
            mainButton.addCustomLabel(IntlTranslation.getTranslation(UiText.UPGRADE_TO_LEVEL.getText()) + " " + Integer.toString(actor.userAsset.getLevel() + 1), KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, false).padBottom(0).center().expand().padRight(Config.scale(6.0));
            enableMainButton();
            checkAndLockUpgradeButton();
        } else if (canBuyAllItems()) {
            // A button that is not touchable means the disabled or locked layout was showing; a
            // button already enabled in buy mode keeps its layout, and only its total is
            // refreshed.
            if (!mainButton.touchable) {
                // Coming back from the disabled layout: the gold button and the buy-all label
                // are laid out again, as initializePopup lays them out.
                mainButton.clear();
                mainButton.subButtonCell = mainButton.add(mainButton.getSubButtonCell().getWidget()).width(UiAsset.COST_DISPLAY_GOLD.getWidth()).height(UiAsset.COST_DISPLAY_GOLD.getHeight()).expand().left().padLeft(Config.scale(7.0));
                mainButton.addCustomLabel(UiText.POPUP_BUY_ALL.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL), WidgetId.LABEL_NAME, true).center().expand().padRight(Config.scale(30.0));
                enableMainButton();
            }
            // The total is refreshed whether or not the layout was rebuilt.
            updateSkipCostLabel();
            checkAndLockUpgradeButton();
        } else {
            mainButton.clear();
            mainButton.addCustomLabel(IntlTranslation.getTranslation(UiText.UPGRADE_TO_LEVEL.getText()) + " " + Integer.toString(actor.userAsset.getLevel() + 1), KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, true).padBottom(Config.scale(10.0)).center().expand().padRight(Config.scale(6.0));
            disableMainButton();
            checkAndLockUpgradeButton();
        }
    }
}
