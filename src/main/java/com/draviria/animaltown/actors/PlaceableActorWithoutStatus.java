/*
 * Shows the activity status only while isUserActive or isTransitioning is set. The public
 * initializeStateTransitions only refreshes canTransition and creates no status.
 * startStateTransition builds the status first, when it is missing, and then starts the
 * transition. Deactivating the status also clears isUserActive.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.UserAsset;

import java.util.Map;

/**
 * Same as PlaceableActor but shows its activity status only while the user is active on it or it is transitioning
 */
public class PlaceableActorWithoutStatus extends PlaceableActor {

    /**
     * This flag is cleared on every deactivation, so it must be set again before the status can
     * show outside a transition.
     */
    protected boolean isUserActive = false;

    public PlaceableActorWithoutStatus(String assetId, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor tileActor, boolean star) {
        super(assetId, asset, fallbackAsset, userAsset, tileActor, star);
    }

    public PlaceableActorWithoutStatus(String assetId, TiledAsset asset, TiledAsset fallbackAsset, TileActor targetTile, boolean star, int scaleIndex) {
        super(assetId,asset, fallbackAsset, targetTile, star, scaleIndex);
    }

    public PlaceableActorWithoutStatus(String assetId, TiledAsset asset, TiledAsset fallbackAsset, TileActor targetTile, boolean star) {
        super(assetId,asset, fallbackAsset, targetTile, star);
    }

    @Override
    public void startStateTransition( Map<DbResource.Resource, Integer> stateTransitionCost) {
        // The flag is false, so the status object is created when missing and canTransition is
        // refreshed before the superclass starts the transition.
        initializeStateTransitions(false);

        super.startStateTransition(stateTransitionCost);
    }

    @Override
    protected void activateActivityStatus() {
        if(toShowActivityStatus()) {
            super.activateActivityStatus();
        }
    }

    @Override
    public void initializeStateTransitions() {
        initializeStateTransitions(true);
    }

    /**
     * Without a userAsset nothing is refreshed or created.
     */
    protected void initializeStateTransitions(boolean activityStatusShown) {
        if(userAsset != null) {
            canTransition = userAsset.canTransition();

            // The status is created only when it was requested and does not yet exist, so no
            // second status object is created.
            if(!activityStatusShown && activityStatus == null)
                super.initializeStateTransitions();
        }
    }

    @Override
    protected boolean toShowActivityStatus() {
        // For example, if the user is not active and nothing is transitioning, this returns false
        // whatever the superclass would say.
        return isUserActive || isTransitioning ? super.toShowActivityStatus() : false;
    }

    @Override
    protected void deactivateActivityStatus() {
        isUserActive = false;
        super.deactivateActivityStatus();
    }

}
