/*
 * Places a spin-the-wheel asset on the home map while the minigame's time window is open and
 * removes it once the window has closed. Tapping the asset outside edit mode opens the minigame
 * popup. place() is static, so it works only from the user's level, location, placed assets and
 * the window bounds held in GameParameter.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.minigame.SpinTheWheelPopup;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.List;

public class SpinTheWheelActor extends ResourceGeneratorActor {

    /**
     * Asset id used to look up the definition when placing.
     */
    public static String SW_ASSET_PREFIX = "sw_spin_wheel";

    public SpinTheWheelActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
        super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
    }

    @Override
    public void initializeContinuousAnimations() {
        super.initializeContinuousAnimations();
    }

    /**
     * In edit mode the tap goes to the parent so the asset can be handled like any other;
     * otherwise it opens the wheel.
     */
    @Override
    public void tap(int count) {
        if (KiwiGame.gameStage.editMode) {
            super.tap(count);
        } else {
            showSpinTheWheelPopup();
        }
    }

    /**
     * Reuses a popup already registered under the spin-the-wheel widget id and creates one only
     * when none is found.
     */
    public void showSpinTheWheelPopup() {
        PopUp popUp = PopupGroup.findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
        if (popUp == null) {
            popUp = new SpinTheWheelPopup("spinthewheel_minigame", "spinthewheel");
        }
        popUp.activate();
    }

    /**
     * Requires the asset definition, XP level 6 or more, the default location and the player's own
     * village. The window includes its start and excludes its end, so with start 100, end 200 and
     * server time 200 it counts as closed. Returns true only when no wheel exists and the window
     * is open.
     */
    public static boolean place() {
        boolean result = false;
        if (AssetHelper.getAsset("sw_spin_wheel")!=null && (User.currentLevelMap.get(DbResource.Resource.XP).level >= 6) && Config.CURRENT_LOCATION == GameLocation.DEFAULT && !KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {
            List<UserAsset> SpinWheelAsset = UserAsset.getUserAssetsbyAssetId("sw_spin_wheel");
            long currentTime = Utility.getCurrentEpochTimeOnServer();
            if (!SpinWheelAsset.isEmpty()){
            	// Outside the window the wheel is removed and the minigame collectable is zeroed
            	// both on the server and locally.
            	if(GameParameter.spinTheWheelStartTime > currentTime || GameParameter.spinTheWheelEndTime <= currentTime ){
            		//minigame not in sales date
            		//Delete the spin wheel asset
            		 Collectable socialHelpercollectable = AssetHelper.getCollectableById("spinwheelcollectable");
                 	 int oldCount =  User.getCollectableCount("spinwheelcollectable");
                 	 // Sends the negative of the current count; a stock of 4 is sent as -4,
                 	 // bringing the server value to 0.
                 	 ServerApi.takeAction(ServerAction.MINIGAME_COLLECTABLE_UPDATE, socialHelpercollectable.id, -oldCount, 0, null, true, null);
                 	 User.getCollectables().put("spinwheelcollectable",0);
            		// Deletes only the first wheel found.
            		ServerApi.takeAction(ServerAction.DELETE, SpinWheelAsset.get(0), null, true, null);
            	}
            } else if(GameParameter.spinTheWheelStartTime <= currentTime && GameParameter.spinTheWheelEndTime > currentTime ){
            	Asset ast = AssetHelper.getAsset(SW_ASSET_PREFIX);
                TileActor freeTile = TileActor.getRandomFreeTile(TileActor.TileType.LAND);
                // Also requires that the land free-tile list is not empty.
                if (freeTile != null && ast != null && freeTile != null && !TileActor.getFreeTileList(TileActor.TileType.LAND).isEmpty()) {
                    // Moves from the random tile to the closest free tile with room for the
                    // asset's numTilesX by numTilesY footprint.
                    freeTile = TileActor.findClosestFreeTileWithDimension(freeTile, 0, ast.numTilesX, ast.numTilesY, TileActor.TileType.LAND);
                    SpinTheWheelActor actor = ast.place(freeTile, SpinTheWheelActor.class);
                    ServerApi.takeAction(ServerAction.ADD, actor, null, true, null);
                    // State transitions are set up after the add action is sent.
                    actor.initializeStateTransitions();
                }
                // Set while the window is open and no wheel existed, whether or not a tile was
                // found.
                result = true;
            }
        }
        return result;
    }
}
