/*
 * Builds the trading popup for a TradeActor: the constructor sets up the close button and title,
 * fills a scrollable grid of contract tiles, then places an announcer image beside them.
 * initializeContents creates the tile container and scroll pane, and initCategoriesMenu adds one
 * ContractItem per contract whose available count is not negative. Each ContractItem either shows
 * the running contract with its remaining time and a speed-up button, or shows its reward icon,
 * amount and duration. Tile clicks lead to the speed-up popup, an inventory-full popup or a
 * CompleteAssetPopup, while the popup's own click handles the upgrade button and passes other ids
 * to PopUp.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.TradeActor;
import com.draviria.animaltown.actors.UpgradeableActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener of the contract container, and the actor field is the source of the
 * contracts, rewards and timing that the tiles display.
 */
public class TradePopUp extends PopUp implements IClickListener {
    private TradeActor actor;
    /**
     * Both widgets are created only when still null in initializeContents, so a second call reuses
     * them.
     */
    FlickScrollPane scrollPane;
    Container contractItemContainer;
    /**
     * Cached by getAnnouncer after the first load.
     */
    private GameAssetManager.TextureAsset announcer;

    public TradePopUp(TradeActor actor) {
        super(UiAsset.BACKGROUND_TRADE, WidgetId.TRADING_POPUP);

        this.actor = actor;

        // The title argument is empty because the title text is drawn separately as a CustomLabel
        // below.
        initTitleAndCloseButton("", Config.scale(470), Config.scale(800), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_24_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padRight(Config.scale(5)).padTop(Config.scale(5));

        CustomLabel title =new CustomLabel(UiText.TRADE_POPUP_TITLE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true);
        title.x = Config.scale(250);
        title.y = Config.scale(340);
        addActor(title);

        // Must run after this.actor is assigned, because initCategoriesMenu builds tiles from the
        // actor field rather than from this parameter.
        initializeContents(actor);

        // Negative offsets place the announcer left of and below the popup's origin.
        Image placeHolder = new TextureAssetImage(getAnnouncer());
        placeHolder.x = -Config.scale(116);
        placeHolder.y = -Config.scale(47);
        addActor(placeHolder);
    }

    private void initializeContents(TradeActor actor) {
        if(contractItemContainer == null) {
            contractItemContainer = new Container(WidgetId.CONTRACT_ITEM_WINDOW);
            contractItemContainer.setListener(this);
            contractItemContainer.width(Config.scale(500)).height(Config.scale(320));

            // Maps contract id to available count; initCategoriesMenu skips entries whose count is
            // negative.
            Map<Integer, Integer> availableContracts = actor.getAvailableContractCountMap();
            initCategoriesMenu(contractItemContainer, availableContracts);
        }

        if (this.scrollPane == null) {
            Table table = new Table();
            table.add(contractItemContainer).padRight(Config.scale(30));
            scrollPane = new FlickScrollPane(table);
        }

        add(scrollPane).left().padLeft(Config.scale(210)).top().expandY().padTop(Config.scale(62));
    }

    /**
     * The map's key set is walked twice, so within each row the tiles follow the map's iteration
     * order. Example: counts {1:0, 2:-1, 3:2, 4:1} give row one tiles 1 and 3 and row two tile 4,
     * with 2 dropped for its negative count. A negative odd id gives -1 from % 2 in Java, so it
     * lands in neither row.
     */
    private void initCategoriesMenu(Container contractItemContainer, Map<Integer, Integer> availableContracts) {
        // Odd contract ids go in the first row, even ones in the second
        Iterator<Integer> iterator = availableContracts.keySet().iterator();
        while(iterator.hasNext()){
            Integer contractId = iterator.next();
            if(availableContracts.get(contractId) >= 0 && contractId % 2 == 1) {
                ContractItem categoryItem = new ContractItem(contractId, actor, this);
                contractItemContainer.add(categoryItem).padTop(Config.scale(-8));
            }
        }

        contractItemContainer.row();
        iterator = availableContracts.keySet().iterator();
        while(iterator.hasNext()){
            Integer contractId = iterator.next();
            if(availableContracts.get(contractId) >= 0 && contractId % 2 == 0) {
                ContractItem categoryItem = new ContractItem(contractId, actor, this);
                contractItemContainer.add(categoryItem).padTop(Config.scale(-8));
            }
        }
        setRequiredAsset(UiAsset.TRADE_MENU.getAsset(), UiAsset.TRADE_MENU_H.getAsset(), UiAsset.TRADE_MENU_ALMOST_READY.getAsset(), UiAsset.TRADE_MENU.getAsset());        
    }

    /**
     * One tile per contract; rewards and duration are read from the actor once, at construction,
     * and the tile handles its own clicks.
     */
    private class ContractItem extends VerticalContainer implements IClickListener {

        private Image iconImage;
        /**
         * Stays CHEER unless this tile's contract is the running one, where it is replaced by the
         * category's speed-up resource.
         */
        private DbResource.Resource speedupResource = DbResource.Resource.CHEER;
        /**
         * Set from the reward keys in intialize and used by both inventory-limit checks.
         */
        Collectable collectable = null;
        /**
         * True only when the user asset's contract level is positive and equals this contractId.
         */
        boolean isActive = false;
        int contractId;
        private Map<IGameItem, Integer> rewards;
        private int activityTime;
        private TradeActor actor;
        
        public ContractItem(int contractId, TradeActor actor, TradePopUp parent) {
            super(UiAsset.TRADE_MENU, WidgetId.CONTRACT_ITEM);
            this.contractId = contractId;
            rewards = actor.getRewards(contractId, true);
            activityTime = actor.getContractDuration(contractId);
            this.parent = parent;
            this.actor = actor;
            intialize(this);
        }

        private void intialize(IClickListener listener) {
            // Leaves collectable holding the last reward key in iteration order; every key is cast
            // to Collectable, so a reward of another type throws ClassCastException.
            Iterator<IGameItem> iterator = rewards.keySet().iterator();
            while(iterator.hasNext()){
                IGameItem res = iterator.next();
                res = (Collectable) res;
                collectable = (Collectable) res;
            }

            TradePopUp.this.skin = KiwiGame.getSkin();
            String text = actor.getDestination(contractId);

            // alignment 1 centers the text
            CustomLabel desc = new CustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE, true));
            desc.setAlignment(1);
            add(desc).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(15));

            // A contract level of zero or below means no contract is running, and a level equal to
            // this id marks this tile as the running one.
            if (actor.userAsset.getContractLevel()>0 && actor.userAsset.getContractLevel() == contractId) {
                isActive = true;
            }
            if (isActive) {
                text = UiText.ANCHOR_AWEIGH.getText();
                CustomLabel desc1 = new CustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_CUSTOM_BLUE, true));
                desc1.setAlignment(1);
                add(desc1).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(-5));

                // Remaining seconds are the duration minus elapsed time, converted to milliseconds
                // for the formatter. Example: a duration of 3600 and 600 elapsed give 3000
                // seconds, passed as 3,000,000.
                long elapsedTime =  actor.getElapsedTime();

                text = Utility.getTimeTextFromDuration((activityTime- elapsedTime) * 1000, false);
                CustomLabel activityTime;
                // The Japanese locale appends the remaining text with no space and uses a smaller
                // bold font; other locales insert a space.
                if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode())) {
                    text += UiText.REMAINING.getText();
                    activityTime = new CustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_CUSTOM_BLUE, false), false);
                } else {
                    text += " " + UiText.REMAINING.getText();
                    activityTime = new CustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_CUSTOM_BLUE, false), false);
                }
                add(activityTime).padTop(0);

                Container speedupContainer = new Container();

                // The icons show the resource that the category's speed-up charges.
                this.speedupResource = actor.userAsset.getAsset().getAssetCategory().getSpedResource();
                // Texture names are the resource's absolute name in upper case plus a suffix; for
                // example, a name abc looks up ABC_SMALL_BUTTON and ABC_SMALL_BUTTON_D.
                UiAsset resButton = UiAsset.getAssetByName(Utility.toUpperCase(this.speedupResource.getAbsoluteName()) + "_SMALL_BUTTON");
                UiAsset resButton_h = UiAsset.getAssetByName(Utility.toUpperCase(this.speedupResource.getAbsoluteName()) + "_SMALL_BUTTON_D");
                // The cost depends on elapsed time and is shown as the button's number label.
                int speedCost = actor.userAsset.getSpeedCost(elapsedTime);
                Cell<CompositeButton> compositeButtonCell = speedupContainer.add(new CompositeButton(
                        ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H,
                        LabelStyleName.SPEEDUP_POPUP_SMALL_BUTTON, resButton, resButton_h, TextButtonStyleName.SPEEDUP_POPUP_CONFIRM_SUB_BUTTON_SMALL, WidgetId.SPEED_POPUP_FINISH_BUTTON, WidgetId.SPEED_POPUP_FINISH_SMALL_LABEL, "" + speedCost, " " + UiText.SPEEDUP_POPUP_BUTTON2.getText(), this
                )).right();
                // The padRight set here is later replaced by the scaled value applied to the same
                // cell, while padTop(10) remains.
                compositeButtonCell.getWidget()
                        .getCell(WidgetId.SPEED_POPUP_FINISH_SMALL_LABEL).padRight(17).padTop(10);
                ((Cell)((Button) compositeButtonCell.getWidget().getCell(WidgetId.SUB_BUTTON).getWidget()).getCells().get(0)).center().padLeft(Config.scale(30)).padTop(Config.scale(4));
                compositeButtonCell.getWidget()
                        .getCell(WidgetId.SPEED_POPUP_FINISH_SMALL_LABEL).padRight(Config.scale(11));

                add(speedupContainer);
                // Active tiles receive clicks through this container, so the speed-up button
                // reaches this tile's click.
                speedupContainer.setListener(this);
            } else {
                // Inactive tiles show only the first reward key's icon and amount; the amount text
                // stays empty when the amount is zero or less.
                String rewardsText = "";
                iterator = rewards.keySet().iterator();
                if(iterator.hasNext()){
                    IGameItem res = iterator.next();
                    // Picks the high-resolution doober texture when Config.HIGH_RESOLUTION is set.
                    if(Config.HIGH_RESOLUTION) {
                        iconImage = new TextureAssetImage(((Collectable)res).getDooberTextureAsset_HighRes());
                    } else {
                        iconImage = new TextureAssetImage(((Collectable)res).getDooberTextureAsset());
                    }
                    iconImage.x = Config.scale(35);
                    iconImage.y = Config.scale(40);
                    this.addActor(iconImage);
                    if (rewards.get(res)>0) {
                        rewardsText += String.valueOf(rewards.get(res));
                    }
                }

                CustomLabel rewardsLabel = new CustomLabel(rewardsText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BROWN, true), true);
                rewardsLabel.setAlignment(1);
                add(rewardsLabel).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(16)).padRight(Config.scale(-50));

                // The contract duration is given in seconds and multiplied by 1000 for the
                // formatter.
                text = ""+Utility.getTimeTextFromDuration(activityTime * 1000, false);
                Label activityTime = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_CUSTOM_BLUE, false));
                add(activityTime).padTop(Config.scale(-3));

                // The listener is this tile, passed in from the constructor, so a tile click calls
                // the click method below.
                setListener(listener);

                // While any contract runs, every inactive tile is faded; otherwise the tile is
                // faded in.
                if (actor.userAsset.getContractLevel() > 0) {
                    fade();
                } else {
                    fadeIn();
                }

                // Also fades the tile when taking the reward would exceed the collectable's cap.
                // Example: owned 8, reward 3, maxCount 10 gives 11 > 10, so the tile fades.
                int collectableCount = User.getCollectableCount(collectable.id);
                if(rewards.get(collectable)+collectableCount > collectable.maxCount) {
                    fade();
                }
            }

            // The glow overlay sits 10 scaled units below and left of the tile and forwards clicks
            // to the same listener.
            if (isAllRequiredItemsExist()) {
                VerticalContainer glowContainer = new VerticalContainer(UiAsset.TRADE_MENU_ALMOST_READY_GLOW, WidgetId.TRADE_GLOW);
                glowContainer.x = Config.scale(-10);
                glowContainer.y = Config.scale(-10);
                glowContainer.setListener(listener);
                this.addActor(glowContainer);
            }
        }

        @Override
        public void click(WidgetId widgetId) {
            // Inactive tiles repeat the cap check on click and show an inventory-full popup
            // instead, with each "#" in the description replaced by the collectable's name.
            if(!isActive) {
                int collectableCount = User.getCollectableCount(collectable.id);
                if(rewards.get(collectable)+collectableCount > collectable.maxCount) {
                    PopupGroup.addPopUp(new MaxLimitPopup(UiText.INVENTORY_FULL.getText(), UiText.INVENTORY_FULL_DESC.getText().replaceAll("#", collectable.name)));
                    return;
                }
            }
            // While a different contract runs, any click opens CompleteAssetPopup for this tile.
            // Otherwise the speed-up button opens the actor's speed-up popup, and any other widget
            // opens CompleteAssetPopup.
            if (actor.isContractOn() && actor.userAsset.getContractLevel() != contractId ) {
                PopupGroup.addPopUp(new CompleteAssetPopup(actor, KiwiGame.getSkin(), contractId, null));
            } else {
                switch (widgetId) {
                    case SPEED_POPUP_FINISH_BUTTON:
                        actor.showActualSpeedUpPopup();
                        break;
                    default:
                        PopupGroup.addPopUp(new CompleteAssetPopup(actor, KiwiGame.getSkin(), contractId, null));
                        break;
                }

            }
        }

        @Override
        public void unfocus() {
        }

        @Override
        public void focus() {
        }

        

        /**
         * Returns false at the first collectable or resource whose cost exceeds the owned count.
         * Items of other types are ignored, and an empty cost map gives true. Example: a cost of 5
         * with 3 owned leaves 2 > 0, so the result is false.
         */
        private boolean isAllRequiredItemsExist() {
            AssetState cState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
            Map<IGameItem, Integer> stateCosts = actor.getStateCost(cState, contractId);
            for(IGameItem item : stateCosts.keySet()) {


                if(item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)  ) {
                    int currentCount = User.getCollectableCount(item.getId());
                    int cost = stateCosts.get(item);
                    if (cost - currentCount > 0) {
                        return false;
                    }
                }

                if(item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                    int currentCount = User.getResourceCount(((DbResource)  item).getResource());
                    int cost = stateCosts.get(item);
                    if ( (cost-currentCount)>0) {
                        return false;
                    }
                }
            }

            return true;
        }
        
    }

    /**
     * The upgrade button stashes this popup before showing the actor's upgrade popup; every other
     * id, such as the close button, goes to PopUp.click.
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

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    /**
     * Empty, so this popup pushes no texture assets through this hook.
     */
    @Override
    protected void pushRequiredTextureAssets() {
    }

    /**
     * Loads the image once, using the first "popup_announcer" property for the user asset's id
     * with the argument 1, or a default file name when none exists. The file name is prefixed with
     * TRADING_ANNOUNCER_FOLDER and loaded as a square texture of QUEST_OUTRO_ICON_SIZE.
     */
    public GameAssetManager.TextureAsset getAnnouncer() {
        if (announcer == null) {
            List<AssetProperty> props = AssetProperty.getValue(actor.userAsset.getAsset().id, 1, "popup_announcer");
            String imagePath = "portia.png";
            if (props.size() > 0) {
                imagePath = props.get(0).value;
            }
            imagePath = Config.TRADING_ANNOUNCER_FOLDER+imagePath;
            announcer = GameAssetManager.TextureAsset.get(
                    imagePath, 0, 0, Config.QUEST_OUTRO_ICON_SIZE, Config.QUEST_OUTRO_ICON_SIZE,
                    false);
        }
        return announcer;
    }
 
}
