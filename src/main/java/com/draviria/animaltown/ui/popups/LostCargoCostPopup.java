/*
 * Asks the player to pay a state-transition cost for a placed actor, lists the cost items as text,
 * and on confirmation checks the cost, deducts it and starts the transition. The cost map passed
 * in drives both the listed text and the deductions. The resource sufficiency check instead reads
 * the state cost list from AssetHelper for the actor's current state. If any check fails, a
 * lost-cargo JamPopup is shown and nothing is deducted.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LostCargoCostPopup extends GenericSmallPopUp {

    /**
     * Maps each item to its count. Only collectables and resources are handled, and other item
     * types are skipped by every loop here.
     */
    Map<IGameItem, Integer> assetStateCost;
    PlaceableActor actor;

    public LostCargoCostPopup (PlaceableActor actor, Map <IGameItem,Integer> stateCost) {
        super(WidgetId.SUFFICIENT_RESOURCE_POPUP, UiText.STATE_TRANSISITION_COST.getText(), UiAsset.RATE_APP_ANNOUNCER, UiText.OKAY.getText());
        assetStateCost = stateCost;
        this.actor = actor;
        setListener(this);
        initializeContent();
    }

    @Override
    public void initializeContent() {
        getCell(WidgetId.CLOSE_BUTTON).padTop(10).padRight(18);
        // better to show like this: - 12 Horn [icon]   14 Sprinklers [icon]
        String toShow = UiText.STATE_TRANSISITION_COST.getText();


        // Example: 3 of a collectable named Shell and 50 of a resource with id gold append " 3
        // Shell  50 gold " to the cost prefix.
        Set<IGameItem> itemsRequired = assetStateCost.keySet();
        for(IGameItem item : itemsRequired){
            int itemRequiredCount = assetStateCost.get(item);
            // Collectables are listed even when their count is 0.
            if(item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)){
                Collectable collectable = (Collectable)item;

                toShow+= (" "+itemRequiredCount);
                String Collectable_type =  collectable.name;
                toShow += (" "+ Collectable_type+" ");
            }

            if(item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)){
                DbResource resource = (DbResource)item;
                // Resources with a count of 0 or less are left out of the text.
                if (itemRequiredCount > 0) {

                    toShow += (" " + itemRequiredCount);
                    String Collectable_type = resource.id;
                    toShow += (" " + Collectable_type + " ");
                }
            }
        }


        Label promptLabel = new Label(toShow, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        // The text is centered in a fixed 250-wide box at 36,55 inside the announcement that
        // GenericSmallPopUp provides.
        promptLabel.setAlignment(1, 1);
        promptLabel.width = 250.0F;
        promptLabel.setWrap(true);
        promptLabel.x = 36.0F;
        promptLabel.y = 55.0F;
        announcement.addActor(promptLabel);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
            case CLOSE_BUTTON:
                stash(true);
                break;
            case YES_BUTTON:
                // Stashing comes first, so the popup closes whether the payment goes ahead or the
                // JamPopup is shown.
                stash(true);
                // Did the check of all resoruces


                int indicator_flag  = 0;
                DbResource resource_type = null;
                int quantity_required = 0;
                // The resource check uses the AssetStateCost list for the current state and stops
                // at the first resource the user has fewer of than required.
                List<AssetStateCost> assetStatCost = AssetHelper.getAssetStateCostFC(actor.userAsset.getState(), 0);

                for(AssetStateCost asc : assetStatCost) {
                    quantity_required = asc.quantity;
                    resource_type = asc.getDbResourceType();
                    final int quantity_available = User.getResourceCount(resource_type.getResource());
                    if(quantity_available < quantity_required) {
                      indicator_flag = 1;
                      break;
                    }
                }

                // The collectable check covers each collectable in the cost map and leaves
                // resource_type and quantity_required unchanged.
                Set <IGameItem> itemsCheck = assetStateCost.keySet();
                for(IGameItem items : itemsCheck){
                    int itemCheckCount = assetStateCost.get(items);
                    if(items.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)){
                        Collectable collectable = (Collectable)items;
                        int collectableNewCount = User.getCollectableCount(collectable.id);
                        if(collectableNewCount < itemCheckCount)  indicator_flag = 1;
                    }
                }

                if(indicator_flag == 1 ) {
                    // The JamPopup gets the resource and quantity last examined by the resource
                    // loop. That is the short resource if there was one, otherwise the list's last
                    // entry, or null and 0 if the list is empty.
                    JamPopup.show(actor.userAsset.getAsset(), resource_type == null ? null : resource_type.getResource(), quantity_required, JamPopup.JamPopupSource.LOST_CARGO, "", "");
                    break;
                }

                Set <IGameItem> itemsRequired = assetStateCost.keySet();
                Map<Collectable, Integer> collectableCostMap = new HashMap<Collectable, Integer>();

                // Resources are deducted as negative entries in the difference map and applied in
                // one updateResourceCount call, while collectables are reduced one at a time.
                Map<DbResource.Resource, Integer> stateTransitionCost = User.getNewResourceDifferenceMap();
                for(IGameItem item : itemsRequired){
                  int itemRequiredCount = assetStateCost.get(item);
                  if(item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)){
                      Collectable collectable = (Collectable)item;
                      User.getCollectableCount(collectable.id);
                      collectableCostMap.put(collectable,itemRequiredCount);
                      try {
                          User.reduceCollectableCount(collectable, itemRequiredCount);
                      } catch (User.NegativeCountException e) {
                          e.printStackTrace();
                      }
                  }
                  if(item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)){
                    DbResource dbResource = (DbResource)item;
                    stateTransitionCost.put(dbResource.getResource(), -itemRequiredCount);
                  }
                }
                User.updateResourceCount(stateTransitionCost);
                // The transition starts only after every deduction above has been applied.
                actor.checkPreConditionsAndStartStateTransition(false);
                break;
            default:
                break;
        }

    }
}
