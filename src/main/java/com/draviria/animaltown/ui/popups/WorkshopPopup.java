/*
 * Workshop variant of the craft popup. For the selected craft item it lays out one tile per
 * building level in a sideways-scrolling row, each tile showing the reward, craft time and costs.
 * Tiles above the building's current level carry a lock overlay, and tapping one closes the popup
 * and opens the upgrade popup instead. Tabs whose item needs a higher XP level than the user has
 * are covered and made untouchable, and the upgrade button is dimmed when the building cannot be
 * upgraded. A tap on an unlocked tile starts crafting and deducts the listed costs only if that
 * succeeds.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.UpgradeableActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.AssetCraftitem;
import com.draviria.animaltown.crafting.CraftActor;
import com.draviria.animaltown.crafting.CraftPopup;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.FriendContainer;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.KiwiSkin;

import java.util.Map;

public class WorkshopPopup extends CraftPopup {
    
    public WorkshopPopup(CraftActor actor) {
        super(actor);
    }
    
    @Override
    public void initCraftItemRequiredItems(Craftitem selectedCraftItem) {
        // Clearing first keeps repeated calls from stacking a second row of tiles.
        craftitemRequiredItemVC.clear();
        Container contractsContainer = new Container();
        // One tile per level up to the building's max level. Level 1 uses the base id and later
        // levels append '_' and the level, so id "x" with max level 3 gives "x", "x_2", "x_3".
        int lastLevel = craftActor.userAsset.getAsset().getMaxLevel();
        for(int i=1; i<=lastLevel; i++) {
            Craftitem contract = AssetHelper.getCraftitem(selectedCraftItem.id + (i == 1 ? "" : "_" + i));
            // Each tile gets that level's own duration and cost map; tiles are added side by side,
            // left-aligned with a scale(3) gap.
            contractsContainer.add(new WorkshopItem(contract, i, craftActor, contract.craftDuration, contract.getRequiredGameItems(), this)).left().padLeft(Config.scale(3)).padTop(Config.scale(3)).expand();
        }
        FlickScrollPane contractList = new FlickScrollPane(contractsContainer);
        // Horizontal scrolling stays on and vertical scrolling is off, so the row of level tiles
        // only scrolls sideways.
        contractList.setScrollingDisabled(false, true);
        Cell<FlickScrollPane> cell = craftitemRequiredItemVC.add(contractList).padLeft(Config.scale(1));
        // The pane is sized to the resource scroll window, less the scale(1) left pad so it still
        // fits.
        cell.prefWidth(InsetSize.RESOURCE_SCROLL_WINDOW.getWidth() - Config.scale(1));
        cell.prefHeight(InsetSize.RESOURCE_SCROLL_WINDOW.getHeight());
    }
    
    @Override
    public void checkAndLockTab(com.draviria.animaltown.ui.common.Container tab, AssetCraftitem assetCraftitem){
        // This only adds a lock; a tab whose item the user's XP level already allows is left
        // untouched.
        int requiredXPLevel = assetCraftitem.getCraftitem().getRequiredXPLevel();
        if(User.getLevel(DbResource.Resource.XP) < requiredXPLevel) {
            // tab must be a FriendContainer, or this cast fails.
            FriendContainer tab1 = ((FriendContainer)tab);
            Container con = new Container(UiAsset.WORKSHOP_BUTTON_LOCK, WidgetId.WORKSHOP_ITEM);
            Label label = CustomSkin.getOptimizedLabel(null, UiText.UNLOCK_ASSET_AT_LEVEL_NL.getText()+ " " +requiredXPLevel, Config.scale(18), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE, UiAsset.WORKSHOP_BUTTON_LOCK.getHeight(),UiAsset.WORKSHOP_BUTTON_LOCK.getWidth());
            con.add(label).top().expand().center();
            // The overlay covers the whole tab from its origin, and turning off touch on the tab
            // stops it from being chosen while locked.
            con.width = tab.width;
            con.height = tab.height;
            con.x = 0;
            con.y = 0;
            tab1.lockContainer = con;
            tab.addActor(con);
            tab.touchable = false;
            ((FriendContainer)tab).setLock(true);
        }
    }
    
    @Override
    public void initButtons() {
        // Upgrade button at the bottom right, scale(50) in from the edge; its first inner cell is
        // padded up by scale(8).
        Cell<Button> upgradeButtonCell = addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.UPGRADE_BUTTON, 
                UiText.UPGRADE.getText(), skin.getStyle(TextButtonStyleName.BOLD_24_WHITE), true).bottom().padBottom(Config.scale(10)).right().padRight(Config.scale(50));
        TextButton upgradeButton = (TextButton) upgradeButtonCell.getWidget();
        ((Cell)upgradeButton.getCells().get(0)).padBottom(Config.scale(8)).right();
        // When the building cannot be upgraded, the button ignores touch, and its up patch is
        // replaced by one tinted with Config.DEACTIVATED_COLOR so it looks disabled.
        if(!craftActor.canBeUpgraded()) {
            upgradeButton.touchable = false;
            Button.ButtonStyle upgradeOrShopButtonStyle = upgradeButton.getStyle();
            upgradeOrShopButtonStyle.up = new NinePatch(upgradeOrShopButtonStyle.up, Config.DEACTIVATED_COLOR);
        }
    }

    private class WorkshopItem extends VerticalContainer implements IClickListener{
        Craftitem craftitem;
        /**
         * Craft duration as given by the item; initialize() multiplies it by 1000 before
         * formatting the time text.
         */
        private int activityTime;
        private WorkshopPopup parent;
        private CraftActor actor;
        /**
         * Level this tile stands for, counted from 1; compared with the building's level to decide
         * the lock.
         */
        private int level;
        /**
         * Each required item mapped to the amount shown on the tile and deducted after crafting
         * begins.
         */
        private Map<IGameItem,Integer> costs;
        
        public WorkshopItem(Craftitem craftitem, int level, CraftActor actor, int activityDuration, Map<IGameItem,Integer> costs, WorkshopPopup parent) {
            super(UiAsset.WORKSHOP_ITEM_TILE, WidgetId.WORKSHOP_ITEM);
            this.craftitem = craftitem;
            this.activityTime = activityDuration;
            this.parent = parent;
            this.actor = actor;
            this.level = level;
            this.costs = costs;
            // Called only after every field is set, since initialize() reads all of them.
            initialize();
        }
        
        private void initialize() {
            String rewardItem = craftitem.item;
            int rewardQuantity = craftitem.quantity;
            // Uses replace, not replaceAll, so '#' is matched literally; every '#' in the
            // translated title becomes the level.
            String text = IntlTranslation.getTranslation(UiText.CONTRACT.getText()).replace("#", "" + level);
            Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BLUE);
            Label desc = new Label(text, style);
            // 1 = centered
            desc.setAlignment(1);
            add(desc).minWidth(UiAsset.WORKSHOP_ITEM_TILE.getWidth()).top().padTop(Config.scale(4));
            
            // A collectable reward also gets its name put before the title and a picture, built
            // with the default item asset as its second asset.
            if( craftitem.isCollectable() ) {
                Collectable craftCollectable = Collectable.findById(rewardItem);
                desc.setText(craftCollectable.getName() + " " + desc.getText());
                GameAssetManager.TextureAsset specialItem = craftCollectable.getSpecialItemAsset();
                craftCollectable.getName();
                Collectable.findById(rewardItem);
                GameAssetManager.TextureAsset defaultItemAsset = Collectable.getDefaultItemAsset();
                TextureAssetImage img = new TextureAssetImage(specialItem, defaultItemAsset, true);
                // The picture is centred horizontally on the shop tile width and placed at y =
                // scale(165).
                img.x = (UiAsset.SHOP_ITEM_TILE.getWidth() - specialItem.getWidth())/2;
                img.y = Config.scale(165);
                addActor(img);
                specialItem.isLoaded();
            }
            // The duration is multiplied by 1000 before formatting, and the "hr" and "min" markers
            // in the result are swapped for translated unit words with a leading space.
            String time = Utility.getTimeTextFromDuration(this.activityTime * 1000, true);
            time = time.replaceAll("hr", " " + UiText.HOURS.getText());
            time = time.replaceAll("min", " " + UiText.MINS.getText());
            Label.LabelStyle buyTextStyle = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_CUSTOM_BLUE);
            Label activityTime = new Label(time, buyTextStyle);
            activityTime.setAlignment(1);
            add(activityTime).padTop(Config.scale(-3));
            
            String quantityText = "X" + rewardQuantity;
            Label.LabelStyle quantityLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_CUSTOM_BLUE);
            Label quantity = new Label(quantityText, quantityLabelStyle);
            // Puts the quantity label's right edge at 85% of the shop tile width: with a 200-wide
            // tile and a 30-wide label, x = 170 - 30 = 140.
            quantity.x = (UiAsset.SHOP_ITEM_TILE.getWidth() * .85f) - quantity.getMinWidth();
            quantity.y = Config.scale(143);
            addActor(quantity);
            
            // An empty cell padded scale(148) from the top pushes the cost badges below the
            // hand-placed picture and quantity.
            add().top().padTop(Config.scale(148));
            // One cost badge per entry, in the map's iteration order.
            for( IGameItem item : costs.keySet() ) {
                UiAsset costButtonIcon;
                int assetCost = costs.get(item);
                Container itemContainer = new Container();
                // A resource shows the gold icon for GOLD and the coin icon for any other
                // resource. Every non-resource item is cast to Collectable and shown on the price
                // button with its own picture.
                if( item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE) ) {
                    if( ((DbResource)item).getResource().equals(DbResource.Resource.GOLD) ) {
                        costButtonIcon = UiAsset.SHOP_GOLD_COST;
                    } else {
                        costButtonIcon = UiAsset.SHOP_COIN_COST;
                    }
                    itemContainer = new Container(costButtonIcon);
                    itemContainer.addLabel(""+ assetCost, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE)).padTop(Config.scale(3)).center().expand();
                } else {
                    costButtonIcon = UiAsset.PRICE_BUTTON;
                    itemContainer = new Container(costButtonIcon);
                    GameAssetManager.TextureAsset asset = ((Collectable) item).getDooberTextureAsset();
                    Image collectableImage = new TextureAssetImage(asset);
                    collectableImage.scaleX = 0.63f;
                    collectableImage.scaleY = 0.63f;
                    collectableImage.x = Config.scale(-20);
                    // Scales the picture to 63% and centres it vertically on the button, plus 1. A
                    // 50-high button and a 40-high picture give (50 - 25.2) / 2 + 1 = 13.4 before
                    // Config.scale.
                    collectableImage.y = Config.scale((UiAsset.PRICE_BUTTON.getHeight() - asset.getHeight() * collectableImage.scaleY)/2f + 1);
                    itemContainer.addActor(collectableImage);
                    itemContainer.addLabel(""+ assetCost, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE)).padTop(Config.scale(3)).center().expand();
                }
                // Negative top padding of scale(60) pulls each badge up into the tile.
                add(itemContainer).padTop(Config.scale(-60)).center().expand();
            }
            // Levels above the building's current level are locked, and the overlay text names the
            // level needed.
            if(level > actor.getLevel()) {
                UiAsset asset = UiAsset.WORKSHOP_ITEM_TILE_LOCKED;
                Container overlayContainer = new Container(asset);
                Label upgrade = CustomSkin.getOptimizedLabel(null, UiText.UPGRADE_TO_UNLOCK.getText().replace("#", ""+level), Config.scale(18), KiwiSkin.FontWeight.NORMAL,KiwiSkin.FontColor.WHITE, 0, UiAsset.GENERATOR_ITEM_TILE_LOCKED.getWidth());
                upgrade.setAlignment(1, 1);
                overlayContainer.add(upgrade).top().padTop(Config.scale(180)).center().expand();
                // The overlay only shows the lock: taps go through to the tile.
                overlayContainer.touchable = false;
                addActor(overlayContainer);
            }
            setListener(this);
        }
        
        @Override
        public void click(WidgetId widgetId) {
            // Every tap on the tile lands here, and widgetId is ignored; a locked tile closes the
            // popup and shows the building's upgrade popup instead of crafting.
            if(level > actor.getLevel()) {
                parent.stash();
                UpgradeableActor.showUpgradePopUp(actor);
                return;
            }
            // beginCraftingItem runs only when all preconditions pass, and costs are deducted only
            // when crafting actually began. Each cost gets its own difference map, which
            // reduceFromUserGameItem fills and updateResourceCount then applies.
            if(actor.allPreConditionsCompleted(craftitem, parent) && actor.beginCraftingItem(craftitem)) {
                for( IGameItem item : costs.keySet() ) {
                    Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
                    item.reduceFromUserGameItem(costs.get(item), resourcesDifference, false);
                    User.updateResourceCount(resourcesDifference);
                }
            }
            return;
        }

        /**
         * Empty focus hooks: the tile has no focus state to show.
         */
        @Override
        public void unfocus() {}

        @Override
        public void focus() {}
    }
}
