/*
 * Shows a full-screen pop-up with one tile per level of a contract actor's asset, from level 1 up
 * to the asset's maximum level, in a pane that scrolls only horizontally. Each tile gets that
 * level's costs from the asset's ZCONTRACT state and its rewards from the POSTCONTRACT state.
 * Tiles at or below the user asset's level show the first reward's image, name and quantity and a
 * buy button priced by the first collectable cost. All other tiles show only the tile background.
 * Clicking an unlocked tile starts the contract if its preconditions pass, while clicking a locked
 * tile closes the pop-up and opens the upgrade pop-up.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.ContractActor;
import com.draviria.animaltown.actors.UpgradeableActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.List;

public class ResourceGeneratorContractPopUp extends PopUp {

    private ContractActor actor;

    /**
     * The scroll window is added before the title and the contents, so it is drawn beneath them.
     */
    public ResourceGeneratorContractPopUp(ContractActor actor) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.RESOURCE_GENERATOR_CONTRACT_POPUP);
        this.actor = actor;
        initializeBackground();
        initTitleAndCloseButton(UiText.EXCHANGE_STUBS.getText(), Config.scale(396.0), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_48_CUSTOM_WHITE, false);
        initializeContents(actor);
    }

    private void initializeBackground() {
        // Centres the window horizontally, shifted one scaled unit left, and places it 88 scaled
        // units above the pop-up's bottom edge.
        Container itemWindows = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        itemWindows.x = (width - itemWindows.width) / 2 - Config.scale(1.0);
        itemWindows.y = Config.scale(88.0);
        addActor(itemWindows);
    }

    private void initializeContents(ContractActor actor) {
        // Initialize all item tiles under a scroll pane.
        Table itemsMenuTable = new Table();
        FlickScrollPane itemsMenuScrollPane = new FlickScrollPane(itemsMenuTable);
        // The first argument leaves horizontal scrolling on and the second turns vertical
        // scrolling off, so the tiles form a single row.
        itemsMenuScrollPane.setScrollingDisabled(false, true);
        // The cell is kept so that its preferred width can be set once the tiles have been added.
        Cell<FlickScrollPane> cell = add(itemsMenuScrollPane).top().expand().left().padLeft(Config.scale(33.0)).padTop(Config.scale(5.0));
        fillInItemMenuTable(itemsMenuScrollPane, actor);
        // Four tile widths plus 40 scaled units of padding, so about four tiles are visible at
        // once and the rest are reached by scrolling.
        cell.prefWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth() * 4 + Config.scale(40.0));
        itemsMenuTable.align(8);

        addTextButton(UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.OKAY_BUTTON, UiText.OKAY.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true)
                .expand().bottom().padBottom(Config.scale(20.0));

        // The pop-up is its own listener, so the okay and close buttons are handled by click
        // below.
        setListener(this);
    }

    /**
     * The table is taken back out of the scroll pane rather than passed in. The loop includes
     * maxLevel, so a maximum level of 3 gives tiles 1, 2 and 3 from left to right, and a maximum
     * of 0 adds no tiles.
     */
    private void fillInItemMenuTable(FlickScrollPane itemsMenuScrollPane, ContractActor actor) {
        Table itemsTable = (Table) itemsMenuScrollPane.getWidget();
        int maxLevel = actor.userAsset.getAsset().getMaxLevel();
        for(int i = 1;i<=maxLevel;i++){
            AssetState contractState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
            AssetState postContractState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
            List<AssetStateCost> assetStateCosts = contractState.getAllCosts(i);
            List<AssetStateReward> rewards = postContractState.getAllRewards(i);
            // The loop index is both the tile's contract id and the level used to look up costs,
            // rewards and duration.
            ContractItem item = new ContractItem(i, actor, actor.getActivityDuration(contractState, i), assetStateCosts, rewards, this);
            itemsTable.add(item).padRight(Config.scale(5.0)).padBottom(Config.scale(0.0));
        }
    }

    @Override
    public void click(WidgetId widgetId) {
        // Both the okay button and the close button stash the pop-up in the same way.
        switch (widgetId) {
            case OKAY_BUTTON:
            case CLOSE_BUTTON:
                stash(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {
        // Declares the textures the tiles rely on: the time counter, the tile itself and the gold
        // and coin cost icons.
        setRequiredAsset(UiAsset.NEWS_TIME_COUNTER.getAsset(), UiAsset.GENERATOR_ITEM_TILE.getAsset(), UiAsset.SHOP_GOLD_COST.getAsset(), UiAsset.SHOP_COIN_COST.getAsset());
    }

    /**
     * One tile for one contract level. The level is stored as contractId and is later passed to
     * the actor to check preconditions and start the transition.
     */
    private class ContractItem extends VerticalContainer implements IClickListener {
        int contractId;
        private List<AssetStateCost> costs;
        private List<AssetStateReward> rewards;
        private int activityTime;
        private ResourceGeneratorContractPopUp parent;
        private ContractActor actor;
        public ContractItem(int contractId, ContractActor actor, int activityDuration, List<AssetStateCost> aStateCosts, List<AssetStateReward> rewards, ResourceGeneratorContractPopUp parent) {
            super(UiAsset.GENERATOR_ITEM_TILE, WidgetId.CONTRACT_ITEM);
            this.contractId = contractId;
            this.costs = aStateCosts;
            this.rewards = rewards;
            this.activityTime = activityDuration;
            this.parent = parent;
            this.actor = actor;
            initialize();

        }
        private void initialize() {
            AssetState state = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
            List<AssetStateCollectable> requiredCollectables = actor.getCollectableCost(state, contractId);
            // Only levels up to the user asset's current level get content. A locked tile stays
            // bare but still receives the listener, so clicking it leads to the upgrade pop-up.
            if(contractId <= actor.userAsset.getLevel()) {
                int rewardQuantity = 0;
                // Only the first reward is shown. With an empty list the tile shows placeholder
                // text instead, and the quantity stays 0.
                if(rewards.size() > 0) {
                    AssetStateReward reward = rewards.get(0);
                    rewardQuantity = reward.quantity;
                    // Asks for the packed "resource" image named "3-" plus the resource name, with
                    // the "1-" name as the second name.
                    GameAssetManager.TextureAsset specialItem = PackedAsset.get("resource", "3-" + reward.getResource().getAbsoluteName(), "1-" + reward.getResource().getAbsoluteName());
                    TextureAssetImage img = new TextureAssetImage(specialItem, reward.getDbResource().getDooberTextureAsset(), true);
                    img.x = Config.scale(7.0);
                    img.y = Config.scale(110.0);
                    addActor(img);
                    specialItem.isLoaded();
                }
                else {
                    CustomLabel defaultText = new CustomLabel("No Reward\nMentioned\nin CMS", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE), true);
                    defaultText.x = Config.scale(7.0);
                    defaultText.y = height / 2 - Config.scale(20.0);
                    addActor(defaultText);
                }
                // The name label is empty when there are no rewards.
                String text = rewards.size() > 0 ? rewards.get(0).getDbResource().getName() : "";
                CustomLabel desc = new CustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE), true);
                desc.setAlignment(1);
                add(desc).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(5.0));
                // A reward quantity of 25 shows "X25", and a tile with no rewards shows "X0".
                CustomLabel quantity = new CustomLabel("X"+rewardQuantity, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE));
                add(quantity).padTop(Config.scale(140.0)).left().center();
                int assetCost = 0;
                UiAsset costButtonIcon = UiAsset.MOVIE_STUB_COST_DISPLAY;
                // The price is the quantity of the first required collectable. A null or empty
                // list leaves the price at 0.
                if(requiredCollectables != null && requiredCollectables.size() > 0) {
                    assetCost = requiredCollectables.get(0).quantity;
                }

                Cell<Button> buyButton = addTextButton(costButtonIcon, WidgetId.SHOP_BUY_BUTTON, ""+assetCost, UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), false).bottom().padBottom(Config.scale(15.0)).padRight(Config.scale(10.0)).expand();
                ((Cell) buyButton.getWidget().getCells().get(0)).padLeft(Config.scale(30.0));
            }
            setListener(this);
        }

        @Override
        public void click(WidgetId widgetId) {
            // The lock is checked against the actor's level. For an unlocked tile nothing happens
            // unless every precondition for this contract id is met.
            if(contractId <= actor.getLevel()) {
                if (actor.allPreConditionsCompleted(contractId)) {
                    actor.checkAndStartSpecifiedStateTransition(contractId);
                }
            } else {
                // The contract pop-up is stashed before the upgrade pop-up is shown.
                parent.stash();
                UpgradeableActor.showUpgradePopUp(actor);
            }
        }

        /**
         * Tiles need no focus handling, so both focus callbacks are empty.
         */
        @Override
        public void unfocus() {

        }

        @Override
        public void focus() {

        }
    }
}
