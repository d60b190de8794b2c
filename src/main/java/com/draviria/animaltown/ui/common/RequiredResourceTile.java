/*
 * Builds a requirement tile for a plain resource such as gold. The constructor reads the cost and
 * the user's current amount, prices the shortfall in gold by the resource's exchange rate, and
 * builds only a front view. A tile click opens a JamPopup for the missing resource instead of
 * flipping. A purchase charges gold and credits the shortfall in one updateResourceCount call, and
 * addResourceCost adds the negated requirement to a shared totals map.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;

import java.util.Map;

/**
 * Displays the name and texture of a required resource.
 */
public class RequiredResourceTile extends RequiredItemTile {

    DbResource.Resource resource;
    public AssetStateCost assetStateCost ;

    public RequiredResourceTile(AssetStateCost costItem, PopUp parentPopUp, PlaceableActor activeActor, JamPopup.JamPopupSource jamPopupSource) {
        super(parentPopUp, activeActor, jamPopupSource);

        resource = costItem.getResource();
        requiredQuantity = costItem.quantity;
        textureAsset = resource.getDooberTextureAsset_HighRes();
        currentQuantity = User.getResourceCount(resource);
        if (requiredQuantity > currentQuantity) {
            // Rounds up so a fractional rate never undercharges, e.g. short 7 at rate 0.3 gives
            // 2.1, charged as 3 gold.
            skipCost = (int) Math.ceil((requiredQuantity - currentQuantity) * resource.getGoldExchangeRate());
        }
        backDescription = resource.getName();
        // The front label carries the amount, e.g. "50 " followed by the resource's camel-case
        // name.
        frontDescription = requiredQuantity + " " + resource.getCamelName();
        assetStateCost = costItem;

        initializeViews();
    }

    /**
     * Re-reads the user's amount only; no view is redrawn.
     */
    public void refreshCurrentQuantity(){
        currentQuantity = User.getResourceCount(resource);
    }


     @Override
    public void updateResourcesOnPurchase() {

        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        // The gold price is stored negative so updateResourceCount subtracts it.
        resourcesDifference.put(DbResource.Resource.GOLD, -getSkipCost());

        if (requiredQuantity > currentQuantity) {
            // Credits exactly the shortfall, then sets currentQuantity to the requirement directly
            // so updateValue sees it met.
            resourcesDifference.put(assetStateCost.getResource(),( requiredQuantity - currentQuantity));
            currentQuantity = requiredQuantity;
        }
        User.updateResourceCount(resourcesDifference);
    }

    @Override
    public void addResourceCost(Map<DbResource.Resource, Integer> collectableCostMap){
       DbResource.Resource collectable = assetStateCost.getResource();
        if(collectableCostMap.containsKey(collectable)){
            // Requirements are stored negated and summed, e.g. tiles needing 100 and 50 of one
            // resource give -150.
            collectableCostMap.put(collectable,collectableCostMap.get(collectable) + getRequiredQuantity() * -1);
        } else {
            collectableCostMap.put(collectable,getRequiredQuantity() * -1);
        }
    }

    @Override
    public void initializeBackView(Container back){

    }

    @Override
    public void initializeFrontView(Container front) {
        Image item = new TextureAssetImage(textureAsset, defaultTextureAsset, true);
        item.x = Config.scale(10);
        // Centres the icon in the 68-pixel tile: e.g. a 48-pixel texture at scale 1 gives y = (68
        // - 48) / 2 = 10.
        item.y = (getItemTile().getHeight() - textureAsset.getHeight() * item.scaleY)/2.0f;
        front.addActor(item);
        Label frontDescLabel = new Label(frontDescription, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE));
        frontDescLabel.setWrap(true);
        frontDescLabel.setAlignment(8, 8);
        front.add(frontDescLabel).expandX().left().padLeft(Config.scale(95));

        if(!isCountSufficient()) {
            valueLabel = new Label(currentQuantity + "/" + requiredQuantity,
                    KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE));
            valueLabel.setAlignment(1);

            if (skipCost > 0) {
                toggleVerticalContainer.add(valueLabel).expand().top();
                VerticalButtonView verticalButtonView = new VerticalButtonView(UiAsset.QUEST_TASKS_SKIP_BG,
                        UiAsset.GOLD_SMALL, "" + skipCost, this, KiwiGame.getSkin(), WidgetId.GOLD_BUY_BUTTON);
                verticalButtonView.setListener(this);
                toggleVerticalContainer.add(verticalButtonView).expand().padBottom(Config.scale(5));
            } else {
                toggleVerticalContainer.add(valueLabel).center().expand();
            }
        } else {
            // Count already met, so the stamp replaces the count column.
            Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP);
            toggleVerticalContainer.clear();
            image.x = Config.scale(-70);
			image.y = Config.scale(-20);
            toggleVerticalContainer.addActor(image);
        }

        front.add(toggleVerticalContainer).expand().right().padRight(Config.scale(20)).bottom().padBottom(Config.scale(23));
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
            case REQUIRED_COLLECTABLE_TILE:
                // The popup opens only while the user still lacks part of the requirement.
                if (getRequiredQuantity() > getCurrentQuantity()) {
                    JamPopup.show(actor.userAsset.getAsset(), assetStateCost.getResource(), getRequiredQuantity(), jamPopupSource, "", "");
                }

            break;
        }
    }
}
