/*
 * Builds a requirement tile for one collectable: the constructor fills the inherited quantity,
 * texture, description and skip-cost fields from an AssetStateCollectable and the user's current
 * count, then lets the base class draw the tile from them. A gold purchase runs through the base
 * onPurchase, which calls updateResourcesOnPurchase here to charge the gold and credit the missing
 * collectables. addCollectableCost lets a caller sum requirements across several tiles.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;

import java.util.HashMap;
import java.util.Map;

public class RequiredCollectableTile extends RequiredItemTile {

    public AssetStateCollectable assetStateCollectable ;

    public RequiredCollectableTile(AssetStateCollectable collectableItem, PopUp parentPopUp,
                                   PlaceableActor activeActor, JamPopup.JamPopupSource jamPopupSource) {
        super(parentPopUp, activeActor, jamPopupSource);

        requiredQuantity = collectableItem.quantity;
        textureAsset = collectableItem.getCollectable().getSpecialItemDooberAsset();
        defaultTextureAsset = collectableItem.getCollectable().getDefaultDooberAsset();
        currentQuantity = User.getCollectableCount(collectableItem.getCollectableId());
        if (requiredQuantity > currentQuantity) {
            // Skip cost is the shortfall times the exchange count, e.g. need 5, have 2, exchange
            // count 4 gives 12 gold; with no shortfall it keeps its default of 0.
            skipCost = (requiredQuantity - currentQuantity) * collectableItem.getCollectable().getExchangeCount();
        }

        backDescription = collectableItem.getCollectable().getDescription();
        frontDescription = collectableItem.getCollectable().getName();
        assetStateCollectable = collectableItem;

        // Must run after every field above is set, because the view builders read them.
        initializeViews();
    }

    @Override
    public void updateResourcesOnPurchase() {

        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        // getSkipCost is 0 once the count is reached, so nothing is charged when nothing is
        // missing.
        resourcesDifference.put(DbResource.Resource.GOLD, -getSkipCost());
        if (getRequiredQuantity() > getCurrentQuantity()) {
            Map<String,String> extraParams = new HashMap<String, String>();
            extraParams.put("collectable_sink_category", jamPopupSource.getName());
            extraParams.put("asset_id", actor.userAsset.getAsset().id);
            // Credits only the missing amount and hands over the same difference map that is
            // applied further down.
            User.addCollectableCount(assetStateCollectable.getCollectable(),
                    getRequiredQuantity() - getCurrentQuantity(), resourcesDifference, extraParams);
            // Re-reads the count so onPurchase's following updateValue sees the new total and can
            // place the complete stamp.
            setCurrentQuantity(User.getCollectableCount(assetStateCollectable.getCollectable().id));
        }
        User.updateResourceCount(resourcesDifference);
    }

    @Override
    public void addCollectableCost(Map<Collectable, Integer> collectableCostMap){
        Collectable collectable = assetStateCollectable.getCollectable();
        // Sums with any amount another tile already added for the same collectable, e.g. 3 + 2 =
        // 5.
        if(collectableCostMap.containsKey(collectable)){
            collectableCostMap.put(collectable,collectableCostMap.get(collectable) + getRequiredQuantity());
        } else {
            collectableCostMap.put(collectable,getRequiredQuantity());
        }
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }
}
