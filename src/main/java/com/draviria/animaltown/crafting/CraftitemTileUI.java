/*
 * A scene2d group that shows one ingredient of a craft recipe as a two-sided tile. The front shows
 * the item's name and either a current/required count, with a gold skip button when the shortfall
 * has a cost, or a complete stamp. The back shows the item's description. A click on either face
 * runs a fold animation, and its completion listener swaps the faces and plays the unfold. The
 * skip button either buys the missing quantity, then refreshes the count and the popup's main
 * button, or opens the shortage popup.
 */
package com.draviria.animaltown.crafting;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.VerticalButtonView;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;

import java.util.Map;

public class CraftitemTileUI extends Group implements IClickListener,OnActionCompleted{
    private static String itemTilePath = "ui/backgrounds/";
    private static String itemTileName = "itemtile.png";
    IGameItem requiredItem;
    /**
     * Currency checked against the skip cost and passed to the shortage popup; onBuyGold debits
     * GOLD directly rather than reading this field.
     */
    DbResource.Resource resource = DbResource.Resource.GOLD;
    /**
     * Right-hand area of the front face; once the count is sufficient its content is cleared and
     * replaced by the complete stamp.
     */
    VerticalContainer toggleVerticalContainer = new VerticalContainer();
    VerticalButtonView verticalButtonView;
    Label valueLabel;
    boolean flipped = false;
    Container front;
    Container back;
    /**
     * Each initializer reassigns this, and the constructor builds the back after the front, so
     * getIcon returns the back face's image.
     */
    private TextureAssetImage iconImage = null;
    Craftitem craftitem;
    Action moveAction;
    CraftPopup craftPopup;
    
    public CraftitemTileUI(Craftitem craftItem, String requiredItemId, CraftPopup craftPopup, String widgetIdSuffix) {
        super(widgetIdSuffix);
        this.craftitem = craftItem;
        this.craftPopup = craftPopup;
        // Ids ending in "collectable" resolve through Collectable, all others through DbResource;
        // every quantity and cost method below reads from this item.
        if(requiredItemId.endsWith("collectable")){
            requiredItem = Collectable.findById(requiredItemId);
        } else{
            requiredItem = DbResource.findById(requiredItemId);
        }
        // The two faces are separate containers on the same background, both listened to by this
        // tile; only the front is attached at first, matching flipped = false.
        front = new Container(getItemTile(), WidgetId.CRAFTITEM_TILE_UI);
        back = new Container(getItemTile(), WidgetId.CRAFTITEM_TILE_UI);
        initializeFrontView(front);
        initializeBackView(back);
        back.setListener(this);
        front.setListener(this);
        addActor(front);
    }
    
    public boolean isCollectable(){
        return IGameItem.GameItemType.COLLECTABLE == requiredItem.getGameItemType();
    }
    
    /**
     * Builds a fresh asset for the 507x80 region at the top-left of the tile image on every call.
     */
    private UiAsset getItemTile() {
        UiAsset itemTile = new UiAsset(itemTilePath + itemTileName, 0, 0, 507, 80,
                false);
        return itemTile;
    }
    
    /**
     * flipped is true while the back container is the attached child.
     */
    public void flip() {
        if (flipped) {
            removeActor(back);
            addActor(front);
        } else {
            removeActor(front);
            addActor(back);
        }
        flipped = !flipped;
    }

    private TextureAssetImage getImage() {
        return (Config.HIGH_RESOLUTION) ? new TextureAssetImage(requiredItem.getDooberTextureAsset_HighRes())
                : new TextureAssetImage(requiredItem.getDooberTextureAsset());
    }

    private void addImageIcon(Container container) {
        iconImage = getImage();
        iconImage.x = Config.scale(27.0);
        iconImage.y = Config.scale(21.0);
        container.addActor(iconImage);
    }

    public TextureAssetImage getIcon() {
        return iconImage;
    }

    private String getBackDescription() {
        return requiredItem.getDescription();
    }
    
    private String getFrontDescription() {
        return requiredItem.getName();
    }
    
    public int getCurrentQuantity(){
        return requiredItem.getUserCurrentQuantity();
    }
    
    public int getRequiredQuantity(){
        return craftitem.getQuantity(requiredItem.getId());
    }
    
    /**
     * Cost per unit times the shortfall, clamped at zero: requiring 5, holding 2, at cost 3 gives
     * 9; holding 6 gives 0.
     */
    public int getSkipCost(){
        int diff = getRequiredQuantity() - getCurrentQuantity();
        if(diff <= 0){
            diff = 0;
        }
        return requiredItem.getPurchaseCost() * diff;
    }

    private void initializeBackView(Container back) {
        iconImage = getImage();

        iconImage.x = Config.scale(15.0);
        iconImage.y = Config.scale(12.0);

        back.addActor(iconImage);
        Label nameLabel = new Label(getBackDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
        nameLabel.setWrap(true);
        
        nameLabel.setAlignment(8);

        Cell<Label> nameLabelCell = back.add(nameLabel).expand().top().padLeft(Config.scale(100.0)).padTop(Config.scale(10.0)).left();
        nameLabelCell.minWidth(Config.scale(350.0));
    }

    private void initializeFrontView(Container front) {
        iconImage = getImage();
        iconImage.x = Config.scale(15.0);
        iconImage.y = Config.scale(12.0);
        front.addActor(iconImage);
        Label frontDescLabel = new Label(getFrontDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
        frontDescLabel.setWrap(true);
        frontDescLabel.setAlignment(8, 8);
        Cell<Label> frontDescLabelCell = front.add(frontDescLabel).expand().center().padBottom(Config.scale(20.0)).padLeft(Config.scale(100.0)).left();
        frontDescLabelCell.minWidth(Config.scale(290.0));
        // valueLabel is created only in this branch, so it stays null for a tile that starts
        // complete.
        if(!isCountSufficient()){
            valueLabel = new Label( getCurrentQuantity() + "/" + getRequiredQuantity(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE, true));
            valueLabel.setAlignment(1);
            // The shortfall is positive here, so a zero skip cost only comes from a zero purchase
            // cost; then just the label is shown, with different padding.
            if(getSkipCost() > 0){
                toggleVerticalContainer.add(valueLabel).expand().top().padRight(Config.scale(-92.0));
                verticalButtonView = new VerticalButtonView(UiAsset.QUEST_TASKS_SKIP_BG, UiAsset.GOLD_SMALL,
                                "" + getSkipCost(), this, KiwiGame.getSkin(), WidgetId.GOLD_BUY_BUTTON);
                verticalButtonView.setListener(this);
                toggleVerticalContainer.add(verticalButtonView).expand().padBottom(Config.scale(18.0)).padRight(Config.scale(-92.0));
            } else{
                toggleVerticalContainer.add(valueLabel).expand().top().padBottom(Config.scale(40.0)).padRight(Config.scale(-80.0));
            }
        } else{
            Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP);
            toggleVerticalContainer.clear();
            image.x = 0;
            image.y = Config.scale(-24.0);
            toggleVerticalContainer.addActor(image);
        }
        
        // Added in both branches, so the front always ends with the count, button or stamp on its
        // right.
        front.add(toggleVerticalContainer).expand().right().padRight(Config.scale(100.0));
    }
    
    public boolean isCountSufficient(){
        return getCurrentQuantity() >= getRequiredQuantity();
    }
    
    private void placeCompleteStamp() {
        Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
        toggleVerticalContainer.clear();
        image.x = 0;
        image.y = Config.scale(-24.0);
        toggleVerticalContainer.addActor(image);
    }
    
    public void animate(String questTaskName) {
        // Moves up 55 while squashing the vertical scale to 0.01 over 0.15 s, so the tile appears
        // to fold before the faces swap.
        moveAction = Parallel.$(MoveBy.$(0, 55, .15f), ScaleTo.$(1f, 0.01f, 0.15f));
        
        moveAction.setCompletionListener(this);
        this.action(moveAction);
    }

    @Override
    public void completed(Action action) {
        flip();
        moveAction = Parallel.$(MoveBy.$(0, -55, .15f), ScaleTo.$(1f, 1f, 0.15f));
        this.action(moveAction);
    }
    
    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case CRAFTITEM_TILE_UI:
            // Resets the action list iterator and takes its first entry, which is null when
            // nothing is running.
            actions.iter();
            moveAction = actions.next();
            // Only start a flip when no animation is already running
            if (moveAction == null) {
                animate(name);
            }
            break;
        case GOLD_BUY_BUTTON:
            // With enough of the currency the shortfall is bought at once; otherwise the shortage
            // popup opens for the full skip cost.
            if (User.getResourceCount(resource) >= getSkipCost()) {
                onBuyGold();
            } else {
                JamPopup.show(null, resource, getSkipCost(), JamPopup.JamPopupSource.CRAFT_ASSET, "", "");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Recomputes from the item's held and required quantities; while short, the label reads
     * "current / required", and once sufficient the stamp replaces the label area.
     */
    public void updateValue(int currentCount) {
        if (isCountSufficient()) {
            placeCompleteStamp();
        } else {
            valueLabel.setText(getCurrentQuantity() + " / " + getRequiredQuantity());
        }
    }

    @Override
    public void unfocus() {}

    @Override
    public void focus() {}
    
    public void onBuyGold(){
        // The gold debit is put into the difference map before the map is passed to
        // addToUserGameItem, and User.updateResourceCount applies whatever the map holds after
        // that call in one update.
        Map<DbResource.Resource,Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        resourcesDifference.put(DbResource.Resource.GOLD, -getSkipCost());
        if(getRequiredQuantity() > getCurrentQuantity()){
            requiredItem.addToUserGameItem((getRequiredQuantity() - getCurrentQuantity()), resourcesDifference, JamPopup.JamPopupSource.CRAFT_ASSET , craftPopup.craftActor.userAsset.getAsset().id);
        }
        User.updateResourceCount(resourcesDifference);
        // Runs after the purchase, so a successful buy makes the count sufficient and places the
        // stamp.
        updateValue(getRequiredQuantity() - getCurrentQuantity() );
        // Lets the popup recheck its main button now that this ingredient's count has changed.
        craftPopup.checkAndToggleMainButton();
    }
}
