/*
 * Turns a tapped portal asset into a jump to the game location linked to it. The location is
 * looked up once from the asset and cached. On tap, the superclass handling runs first. Then,
 * outside edit mode, an inspect quest is notified and the location switches unless it is already
 * current. When a quest task matched, a per-asset clicked flag is saved in user preferences.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.AssetInspectTask;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;

import java.util.Map;

public class PortalActor extends AnimationActor {

    /**
     * This is filled lazily by getLocation and never cleared afterwards.
     */
    private GameLocation location;
    public static String PORTAL_PREFIX = "portal";

    /**
     * The asset id is appended to this key, so each portal asset gets its own flag.
     */
    public static String PORTAL_CLICKED_PREF_STRING = "is_portal_clicked";

    public PortalActor(String assetId, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor tileActor, boolean star) {
        super(assetId, asset, fallbackAsset, userAsset, tileActor, star);
    }

    public GameLocation getLocation() {
        // A null result is not cached, so the lookup runs again on the next call.
        if(location == null) {
            location = GameLocation.getPortalLocation(userAsset.getAsset());
        }
        return location;
    }

    @Override
    protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> stateTransitionCost,  int dummyLevel) {
        super.afterStateTransition(prevState, currentState, stateTransitionCost, dummyLevel);
    }

    public void switchLocation() {
        // In edit mode, taps neither notify quests nor switch location.
        if(! KiwiGame.gameStage.editMode) {
            boolean questTaskPresent = AssetInspectTask.notifyAction(userAsset.getAsset());
            if(questTaskPresent) {
                User.getUserPreferences().put(PORTAL_CLICKED_PREF_STRING + userAsset.getAsset().id, true);
            }
                // Locations are compared by reference; tapping the portal of the current location
                // does nothing more.
                if(getLocation() != Config.CURRENT_LOCATION) {
                    KiwiGame.deviceApp.switchLocation(getLocation());
                }
        }
    }

    @Override
    public void tap(int count) {

        // The superclass tap runs before the switch.
        super.tap(count);
        switchLocation();
    }
}
