/*
 * Shows one requirement as a flippable tile: the front holds an icon, a name and either a
 * "have/need" count with an optional gold skip button or a complete stamp, and the back holds the
 * icon and a longer description. Subclasses set the protected fields, then call initializeViews. A
 * tile click runs animate, whose completion callback flips sides while the tile is squashed flat
 * and then restores it. The gold button either opens a JamPopup for missing gold or calls
 * onPurchase, which runs the subclass hook, redraws the count and has the parent popup re-check
 * its main button.
 */
package com.draviria.animaltown.ui.common;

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
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;

import java.util.Map;

/**
 * Displays the name and texture of a required collectable or resource.
 */
public class RequiredItemTile extends Group implements IClickListener, OnActionCompleted {

    /**
     * Gold price for filling the shortfall; set by subclasses and left at 0 when nothing is
     * missing.
     */
    protected int skipCost;
    /**
     * True while the back is on screen; flip toggles it.
     */
    protected boolean flipped = false;
    protected int requiredQuantity;
    protected int currentQuantity;
    private static String itemTilePath = "ui/backgrounds/";
    private static String itemTileName = "itemtile_small.png";
    /**
     * Created only when the count falls short at build time.
     */
    protected Label valueLabel;
    protected String frontDescription;
    protected String backDescription;
    protected GameAssetManager.TextureAsset textureAsset;
    protected GameAssetManager.TextureAsset defaultTextureAsset;
    /**
     * Holds the count label and skip button, or the complete stamp once the count is met.
     */
    protected VerticalContainer toggleVerticalContainer = new VerticalContainer();
    protected Container back;
    protected Container front;
    protected PopUp parentPopUp;
    protected PlaceableActor actor;
    protected JamPopup.JamPopupSource jamPopupSource;

    /**
     * Builds no views; subclasses must set the fields and then call initializeViews. Both sides
     * use the same widget id, so a click on either side reaches click as
     * REQUIRED_COLLECTABLE_TILE.
     */
    public RequiredItemTile(PopUp parentPopUp, PlaceableActor activeActor, JamPopup.JamPopupSource jamPopupSource) {
        this.parentPopUp = parentPopUp;
        this.actor = activeActor;
        this.jamPopupSource = jamPopupSource;
        front = new Container(getItemTile(), WidgetId.REQUIRED_COLLECTABLE_TILE);
        back = new Container(getItemTile(), WidgetId.REQUIRED_COLLECTABLE_TILE);
    }

    protected void initializeViews() {
        initializeFrontView(front);
        initializeBackView(back);
        back.setListener(this);
        front.setListener(this);
        // Only the front starts on screen; flip adds the back later.
        addActor(front);
    }

    protected void initializeBackView(Container back) {
        Image item = new TextureAssetImage(textureAsset, defaultTextureAsset, true);
        item.x = Config.scale(10);
        item.y =(Config.scale(10));
        item.scaleY = 0.85f;
        item.scaleX = 0.85f;
        back.addActor(item);
        Label backDescLabel = new CustomLabel(backDescription, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE),true);
        backDescLabel.setWrap(true);
        backDescLabel.setAlignment(8);
        back.add(backDescLabel).expand().left().padLeft(Config.scale(95));
    }

    protected void initializeFrontView(Container front) {
        Image iconImage = new TextureAssetImage(textureAsset,defaultTextureAsset,true);
        iconImage.x = Config.scale(10);
        iconImage.y =  Config.scale(10);
        iconImage.scaleY = 0.85f;
        iconImage.scaleX = 0.85f;
        front.addActor(iconImage);
        CustomLabel frontDescLabel = new CustomLabel(frontDescription, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE),true);
        frontDescLabel.setWrap(true);
        frontDescLabel.setAlignment(8, 8);
        Cell<Label> frontDescLabelCell = front.add(frontDescLabel).expandX().left().padLeft(Config.scale(95));

        if(!isCountSufficient()) {
        valueLabel = new CustomLabel(currentQuantity + "/" + requiredQuantity,
                KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE, true), false);
        valueLabel.setAlignment(1);

            // The skip button appears only when a gold price exists; otherwise the count label is
            // centred alone.
            if (skipCost > 0) {
                toggleVerticalContainer.add(valueLabel);
                VerticalButtonView verticalButtonView = new VerticalButtonView(UiAsset.QUEST_TASKS_SKIP_BG,
                        UiAsset.GOLD_SMALL, "" + skipCost, this, KiwiGame.getSkin(), WidgetId.GOLD_BUY_BUTTON);
                verticalButtonView.setListener(this);
                toggleVerticalContainer.add(verticalButtonView).expandY().padTop(Config.scale(-4));
            } else {
                toggleVerticalContainer.add(valueLabel).center().expand();
            }
        } else {
            // Count already met, so any count content is cleared and the stamp is drawn instead.
            Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP);
            toggleVerticalContainer.clear();
            image.x = Config.scale(-70);
			image.y = Config.scale(-5 + toggleVerticalContainer.y);
            toggleVerticalContainer.addActor(image);
        }

        // Gives the name the width left after the icon and the count column, e.g. 425 - 80 - 100 =
        // 245 for those widths.
        frontDescLabelCell.minWidth( (int) (front.width-iconImage.width-toggleVerticalContainer.width));
        front.add(toggleVerticalContainer).expand().right().padRight(Config.scale(20)).bottom().padBottom(Config.scale(10));
    }

    /**
     * Swaps which container is attached; flipped records which side is showing.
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

    protected UiAsset getItemTile() {
        String itemTileFullPath = itemTilePath + itemTileName;
        // Both sides use a 425 by 68 region of the small item tile background.
        UiAsset itemTile = new UiAsset(itemTileFullPath, 0, 0, 425, 68, false);
        return itemTile;
    }

    public boolean isCountSufficient(){
        return currentQuantity >= requiredQuantity;
    }

    private void placeCompleteStamp(){
        Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
        toggleVerticalContainer.clear();
        image.x = Config.scale(-70);
        image.y = Config.scale(-15 + toggleVerticalContainer.y);
        toggleVerticalContainer.addActor(image);
    }

    protected Action moveAction;
    /**
     * Moves the tile up by a scaled 55 while squashing its height to 0.01 over 0.15 seconds; the
     * completion listener then calls completed.
     */
    public void animate(String questTaskName) {
        moveAction = Parallel.$(MoveBy.$(0, Config.scale(55), 0.15f),
                ScaleTo.$(1f, 0.01f, 0.15f));
        moveAction.setCompletionListener(this);
        action(moveAction);
    }

    @Override
    public void completed(Action action) {
        // Flipping while the tile is flat hides the swap. The return move gets no completion
        // listener, so the cycle ends after one flip.
        flip();
        moveAction = Parallel.$(MoveBy.$(0, Config.scale(-55), 0.15f),
                ScaleTo.$(1f, 1f, 0.15f));
        action(moveAction);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
            case REQUIRED_COLLECTABLE_TILE:
                // Only start the flip animation when no action is running
                actions.iter();
                // The running action, if any, is also stored in moveAction.
                if ((moveAction = actions.next()) == null) {
                    animate(name);
                }
                break;
            case GOLD_BUY_BUTTON:
                // Too little gold opens the JamPopup for gold instead of buying.
                if (User.getResourceCount(DbResource.Resource.GOLD) < skipCost) {
                    JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, skipCost, jamPopupSource, "", "");
                }
                else
                {
                    onPurchase();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: resources change first so currentQuantity is up to date before updateValue
     * redraws, and only then does the parent popup re-check its button.
     */
    public void onPurchase() {
        updateResourcesOnPurchase();
        updateValue(getRequiredQuantity() - getCurrentQuantity());
        parentPopUp.checkAndToggleMainButton();
    }

    /**
     * No-op hook; subclasses charge gold and credit the item here.
     */
    protected void updateResourcesOnPurchase() {
    }

    /**
     * Places the stamp once the count is met, otherwise rewrites the label as "have / need".
     */
    public void updateValue(int diff){
        if (isCountSufficient()){
            placeCompleteStamp();
        } else {
            valueLabel.setText(currentQuantity + " / " + requiredQuantity);
        }
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    /**
     * Returns 0 once the count is met, even if the stored price is still set, so callers never
     * charge for a met requirement.
     */
    public int getSkipCost() {
        if (requiredQuantity > currentQuantity) {
            return skipCost;
        } else {
            return 0;
        }
    }

    public Integer getRequiredQuantity() {
        return requiredQuantity;
    }

    public Integer getCurrentQuantity() {
        return currentQuantity;
    }

    /**
     * No-op default; collectable tiles add their requirement to the totals map.
     */
    public void addCollectableCost(Map<Collectable, Integer> collectableCostMap){
    }

    /**
     * No-op default; resource tiles add their requirement to the totals map.
     */
    public void addResourceCost(Map<DbResource.Resource, Integer> resourceCostMap){

    };


}
