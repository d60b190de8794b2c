/*
 * Shows a full-screen popup for a contract actor, with one tile per contract level in a row that
 * scrolls sideways and an upgrade button when the actor can be upgraded. The constructor adds the
 * inset background window, the title and close button, and then the scroll pane.
 * fillInItemMenuTable fills the pane with one ContractItem per level, from 1 to the asset's max
 * level. Each tile reads its costs, first reward, required collectables and duration from the
 * asset's contract and post-contract states, and it adds a lock overlay for levels above the user
 * asset's level. A tile click either starts that level's contract or stashes this popup and opens
 * the upgrade popup, which is the same path the upgrade button takes.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

import java.util.List;

public class ContractPopUp extends PopUp {
    /**
     * The contract actor whose asset, level and states drive every tile; it is also handed to the
     * upgrade popup.
     */
    private ContractActor actor;
    /**
     * The skin is looked up once here and used for the upgrade button style.
     */
    private CustomSkin skin = KiwiGame.getSkin();

    public ContractPopUp(ContractActor contractActor) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.CONTRACT_POPUP);
        this.actor = contractActor;

        // The inset window is added before the title and contents, so in the scene2d draw order
        // the actors added later are drawn over it.
        initializeBackground();

        // The title reads like "<asset name> - Level 2": the asset name, the translated level word
        // and the actor's current level.
        initTitleAndCloseButton(actor.userAsset.getAsset().name + " - " + UiText.LEVEL.getText() + " " + contractActor.getLevel(), Config.scale(396), (int) width + 0, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_48_CUSTOM_WHITE, false);

        // The close-button cell is looked up after initTitleAndCloseButton, which is where that
        // cell is created, so that its padding can be adjusted.
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12)).padRight(Config.scale(9));

        initializeContents(actor);
    }

    /**
     * Places left and right feather overlays at the edges of the scroll window, both at a scaled y
     * of 88 and at scaled x positions of 27 and 770.
     */
    private void addScrollEdge() {
        Feather scrollLeft = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
        scrollLeft.x = Config.scale(27);
        scrollLeft.y = Config.scale(88);
        addActor(scrollLeft);

        Feather scrollRight = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
        scrollRight.x = Config.scale(770);
        scrollRight.y = Config.scale(88);
        addActor(scrollRight);
    }

    private void initializeBackground() {
        Container itemWindows = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        // Centres the inset window horizontally and then shifts it one scaled unit left; for
        // example a popup 800 wide with a 700-wide window gives x = 50 - scale(1).
        itemWindows.x = (width - itemWindows.width) / 2 - Config.scale(1);
        itemWindows.y = Config.scale(88);
        addActor(itemWindows);
    }

    private void initializeContents(ContractActor actor) {
        Table itemsMenuTable = new Table();
        final FlickScrollPane itemsMenuScrollPane = new FlickScrollPane(itemsMenuTable);
        // The arguments are (x, y), so only vertical scrolling is disabled and the tiles scroll
        // horizontally.
        itemsMenuScrollPane.setScrollingDisabled(false, true);
        Cell<FlickScrollPane> cell = add(itemsMenuScrollPane).top().expand().left().padLeft(Config.scale(35)).padTop(Config.scale(-73));
        fillInItemMenuTable(itemsMenuScrollPane, actor);

        // The preferred width is four tile widths less 110 scaled units, so a bit under four tiles
        // show at once and the rest are reached by scrolling.
        cell.prefWidth((UiAsset.GENERATOR_ITEM_TILE.getWidth() * 4) - Config.scale(110));
        // 8 is the table layout's left-alignment constant, so a short row of tiles starts at the
        // left edge.
        itemsMenuTable.align(8);

        if (actor.isUpgradable(false)) {

            // The upgrade button is hidden only when a next activity exists and the current
            // state's activity is an upgrade; in every other upgradable case it is shown.
            if (actor.userAsset.getNextActivity() == null || !actor.userAsset.getState().getActivity().isUpgrade()) {
                this.addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.UPGRADE_BUTTON, UiText.UPGRADE.getText(), skin.getStyle(TextButtonStyleName.UPGRADE_BUTTON), true)
                        .right().expand().padRight(Config.scale(55)).bottom().padBottom(Config.scale(23));
                // Once the button is present, the pane's top padding becomes an unscaled 8 in
                // place of the scaled -73.
                cell.padTop(8);
            }
        }
    }

    /**
     * Adds tiles for levels 1 to maxLevel in order, so a max level of 0 or less produces an empty
     * row. For each level i, the costs come from the contract state and the rewards from the
     * post-contract state. Each tile is padded 5 scaled units on the right.
     */
    private void fillInItemMenuTable(FlickScrollPane itemsMenuScrollPane, ContractActor actor) {
        Table itemsTable = (Table) itemsMenuScrollPane.getWidget();

        int maxLevel = actor.userAsset.getAsset().getMaxLevel();
        for (int i = 1; i <= maxLevel; i++) {
            AssetState contractState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
            AssetState postContractState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
            List<AssetStateCost> assetStateCosts = contractState.getAllCosts(i);
            List<AssetStateRewardCollectable> rewardCollectables = postContractState.getRewardCollectables(i);
            ContractItem item = new ContractItem(i, actor, actor.getActivityDuration(contractState, i), assetStateCosts, rewardCollectables, this);
            itemsTable.add(item).padRight(Config.scale(5));
        }
    }

    /**
     * The upgrade button stashes this popup before it opens the upgrade popup; every other id,
     * such as the close button, falls through to PopUp's own handling.
     */
    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case UPGRADE_BUTTON:
                stash();
                UpgradeableActor.showUpgradePopUp(actor);
                break;
            default:
                super.click(widgetId);
        }
    }

    /**
     * Focus changes need no handling here, so unfocus and focus are both no-ops.
     */
    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }


    @Override
    protected void pushRequiredTextureAssets() {
        // Declares the time counter, tile and the two cost-icon textures as the assets this popup
        // requires.
        setRequiredAsset(UiAsset.NEWS_TIME_COUNTER.getAsset(), UiAsset.GENERATOR_ITEM_TILE.getAsset(), UiAsset.SHOP_GOLD_COST.getAsset(), UiAsset.SHOP_COIN_COST.getAsset());
    }


    /**
     * A single tile for one contract level. It lays itself out in initialize and registers itself
     * as the listener, so clicks on either of its buy buttons arrive at its click method.
     */
    private class ContractItem extends VerticalContainer implements IClickListener {
        private ContractPopUp parent;
        private List<AssetStateCost> costs;

        /**
         * The activity duration, multiplied by 1000 before it is passed to the time formatter.
         */
        private int activityTime;
        private List<AssetStateRewardCollectable> rewards;
        /**
         * The contract level, from 1 to max level; it is used in the labels, the cost lookups, the
         * lock test and the transition call.
         */
        int contractId;
        private ContractActor actor;

        public ContractItem(int contractId, ContractActor actor, int activityDuration, List<AssetStateCost> aStateCosts,
                            List<AssetStateRewardCollectable> rewards, ContractPopUp parent) {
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
            // level2 is true when this level needs collectables. It moves the reward image and
            // quantity up, and it adds a collectable buy button and image.
            boolean level2 = false;
            if (requiredCollectables.size() > 0)
                level2 = true;
            int rewardQuantity = 0;
            // Only the first reward is shown. With no rewards the tile shows the no-rewards text,
            // and the quantity label reads "X0".
            if (rewards.size() > 0) {
                AssetStateRewardCollectable reward = rewards.get(0);
                rewardQuantity = reward.quantity;
                // The reward is cast to Collectable, and the default item asset is passed along
                // with its special item texture.
                GameAssetManager.TextureAsset specialItem = ((Collectable) reward.getReward()).getSpecialItemAsset();
                GameAssetManager.TextureAsset defaultItemAsset = Collectable.getDefaultItemAsset();
                TextureAssetImage img = new TextureAssetImage(specialItem, defaultItemAsset, true);
                img.x = Config.scale(50);
                // The reward image sits at a scaled y of 145 when the collectable row is present
                // and 125 when it is not.
                if (level2) img.y = Config.scale(145);
                else img.y = Config.scale(125);
                this.addActor(img);
                boolean loaded = specialItem.isLoaded();

            } else {
                String text = UiText.NO_REWARDS.getText();
                Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_DARK_BROWN);
                Label defaultText = new Label(text, style);
                defaultText.x = Config.scale(7);
                defaultText.y = height / 2 - Config.scale(20);
                this.addActor(defaultText);
            }
            // The translated contract text has each "#" replaced by the level, so "Contract #"
            // becomes "Contract 3" for level 3.
            String text = IntlTranslation.getTranslation(UiText.CONTRACT.getText()).replace("#", "" + contractId);
            Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_DARK_BROWN);
            Label desc = new Label(text, style);
            // 1 is the centre-alignment constant.
            desc.setAlignment(1);
            this.add(desc).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(5));

            text = UiText.LEVEL.getText() + " " + contractId;
            Label.LabelStyle style1 = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN, true);
            Label desc1 = new Label(text, style1);
            desc1.setWrap(true);
            desc1.setAlignment(1);
            this.add(desc1).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth() - Config.scale(35)).padTop(Config.scale(-7)).padLeft(Config.scale(-10));

            String s = "X" + rewardQuantity;
            Label.LabelStyle style2 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_DARK_BROWN, true);
            Label quantity = new Label(s, style2);
            // The quantity label is centred horizontally and placed at a scaled y of 110 with the
            // collectable row or 90 without it.
            quantity.x = (width - quantity.width) / 2;
            if (level2) {
                quantity.y = Config.scale(110);
                this.addActor(quantity);
            } else {
                quantity.y = Config.scale(90);
                addActor(quantity);
            }

            // Formats the duration for display; the result goes into the label below.
            String time = Utility.getTimeTextFromDuration(activityTime * 1000, true);
            Label.LabelStyle style3 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_DARK_BROWN, true);
            Label activityTime = new Label(time, style3);

            UiAsset costButtonIcon;
            int assetCost = 0;
            // A missing or empty cost list gives the coin icon and 0. Otherwise the first cost is
            // used, and the gold icon is picked only when its resource is GOLD; for example [GOLD
            // 5, COIN 100] shows the gold icon with "5".
            if (costs == null || costs.size() == 0) {
                costButtonIcon = UiAsset.SHOP_COIN_COST;
            } else {
                assetCost = costs.get(0).quantity; // pick first one
                if (costs.get(0).getResource().equals(DbResource.Resource.GOLD)) {
                    costButtonIcon = UiAsset.SHOP_GOLD_COST;
                } else {
                    costButtonIcon = UiAsset.SHOP_COIN_COST;
                }
            }
            // Collectable-cost layout: the duration label is pushed 130 scaled units down from the
            // top, a second buy button shows the first required collectable's quantity, and that
            // collectable's image is drawn at 70% scale.
            if (level2) {
                this.add(activityTime).top().padTop(Config.scale(130));

                //-- collectable button --
                UiAsset costButtonIcon2 = UiAsset.PRICE_BUTTON;
                // level2 guarantees that requiredCollectables is non-empty, so get(0) is reached
                // only when an element exists.
                int CollectableNo = requiredCollectables.get(0).quantity;
                Button buyButton2 = ((Button) this.addTextButton(costButtonIcon2, WidgetId.SHOP_BUY_BUTTON2, "" + CollectableNo, UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), true).getWidget());
                ((Cell) buyButton2.getCells().get(0)).padLeft(Config.scale(30));

                Collectable collectable = requiredCollectables.get(0).getCollectable();
                String id = collectable.id;
                GameAssetManager.TextureAsset asset;
                // Config.HIGH_RESOLUTION chooses between the high-res and normal doober textures.
                if(Config.HIGH_RESOLUTION){
                    asset = collectable.getDooberTextureAsset_HighRes();
                }else{
                    asset = collectable.getDooberTextureAsset();
                }

                Image collectableImage;
                collectableImage = new TextureAssetImage(asset);
                collectableImage.scaleX = 0.7f;
                collectableImage.scaleY = 0.7f;
                collectableImage.x = Config.scale(30);
                collectableImage.y = Config.scale(45);
                this.addActor(collectableImage);

            } else {
                // Without collectables, the duration label expands and is pulled 90 scaled units
                // below the bottom.
                this.add(activityTime).expand().bottom().padBottom(Config.scale(-90));
            }

            // The main buy button shows the cost icon and amount chosen above, at the tile's
            // bottom right.
            Button b = (Button) this.addTextButton(costButtonIcon, WidgetId.SHOP_BUY_BUTTON, "" + assetCost, UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), true)
                    .bottom().padBottom(Config.scale(10)).padRight(Config.scale(10)).expand().getWidget();
            ((Cell) b.getCells().get(0)).padLeft(Config.scale(30)).padBottom(Config.scale(5));
            // Levels above the user asset's level are covered by the locked-tile image and an
            // "upgrade to unlock" label; the tile is still clickable.
            if (contractId > actor.userAsset.getLevel()) {
                UiAsset asset = UiAsset.GENERATOR_ITEM_TILE_LOCKED;
                this.addActor(new TextureAssetImage(asset));

                String text1 = UiText.UPGRADE_TO_UNLOCK.getText();
                Label.LabelStyle style4 = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE);
                Label upgrade = new Label(text1, style4);
                upgrade.setAlignment(1, 1);
                upgrade.x = Config.scale(30);
                upgrade.y = Config.scale(90);
                this.addActor(upgrade);
            }
            // Registers this tile as the listener for its own widgets' clicks.
            setListener(this);
        }

        @Override
        public void click(WidgetId widgetId) {
            // The clicked widget id is not checked, so both buy buttons act alike. At or below the
            // actor's level, the transition starts only when all preconditions for this level are
            // complete, and otherwise nothing happens. Above that level, the parent popup is
            // stashed and the upgrade popup opens.
            if (contractId <= actor.getLevel()) {
                if (actor.allPreConditionsCompleted(contractId)) {
                    actor.checkAndStartSpecifiedStateTransition(contractId);
                }
            } else {
                parent.stash();
                UpgradeableActor.showUpgradePopUp(actor);
            }
        }


        @Override
        public void unfocus() {

        }

        @Override
        public void focus() {

        }



    }
}
