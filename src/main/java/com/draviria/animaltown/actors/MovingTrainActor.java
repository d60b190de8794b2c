/*
 * Drives a helper actor along a fixed tile route instead of computing a path. The route is held in
 * parent_child and goes from tile (4,1) to (4,-2) and then to (4,-3); getNextTile looks up the
 * current base tile in it. When the base tile moves onto a tile whose isoY is -2, the game
 * switches to the location chosen in PortalPopup. Tapping opens that popup and reports a quest
 * game event. Reaching the target, losing the next tile and resetting the path all do nothing
 * extra here.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.PortalPopup;

import java.util.HashMap;

public class MovingTrainActor extends HelperActor {

    /**
     * Field initializers run after the HelperActor constructor returns, so helper and parent_child
     * are only ready after super; the constructor body sets helper and builds the route
     * afterwards.
     */
    public MovingTrainActor(Helper helper, SpriteAsset trainEngineAsset, SpriteAsset trainEngineAsset1, TileActor tileBaseAt, boolean isFlipped) {
        super(helper, trainEngineAsset, trainEngineAsset1, tileBaseAt, isFlipped);
        this.helper = helper;
        touchable = true;
        setPath();
    }

    private Helper helper = null;
    float startTime = 0;
    public PlaceableActor lastTargetActor;
    /**
     * Each key is a tile on the route and its value is the tile the train moves to next; a tile
     * with no entry makes getNextTile return null.
     */
    public HashMap<TileActor,TileActor> parent_child = new HashMap<TileActor, TileActor> ();
    private boolean flipWhenReached = false;

    /**
     * Builds two hops, (4,1) to (4,-2) and (4,-2) to (4,-3); the first hop skips the rows in
     * between.
     */
    private void setPath(){

        parent_child.put(TileActor.getTileActorAt(4,1),TileActor.getTileActorAt(4,-2));
        parent_child.put(TileActor.getTileActorAt(4,-2),TileActor.getTileActorAt(4,-3));
    }

    @Override
    public TileActor setBasePrimaryTile(TileActor tile) {

        TileActor basePrimary = null;
        // A null tile returns null without calling super, so the current base tile stays as it is.
        if (tile == null) {
            return basePrimary;
        }
        else
        {
            // The location switch fires before super records the new base tile; the middle
            // waypoint (4,-2) has -2 as its second coordinate.
            if(tile.isoY == -2)
                KiwiGame.deviceApp.switchLocation(PortalPopup.SELECTED_LOCATION);
        }
        super.setBasePrimaryTile(tile);
        return tile;
    }

    @Override
    protected void setState(ActionActor.ActionActorState newState) {
        // Replaces the superclass state handling entirely: action timers are reset, REACHED and
        // RESUMED keep the current asset, and every other state restores defaultAsset.
        if(!Config.USER_NEW_ISOMETRIC_IMPLEMENTATION && requireIsometricReordering(newState))
        {
            KiwiGame.gameStage.reOrderAssetList();
        }
        currentActionStartEpochTime = 0;
        currentActionTime = 0;
        currentState = newState;

        switch(currentState)
        {
            case REACHED:
                break;
            case RESUMED:
                break;
            default:
                setAsset(defaultAsset);
                break;
        }

    }

    @Override
    public void walkToTarget(TileActor targetTile) {
        startTime = 0;
        super.walkToTarget(targetTile);
    }

    @Override
    protected SpriteAnimation getSpriteAnimation(ActionActor.ActionType action) {
        return SpriteAnimation.getAnimation(helper, action);
    }

    @Override
    protected void setWalkDirectionAsset(ActionActor.WalkDirection direction) {
        // The direction is ignored, so the train always shows its DOWNRIGHT asset.
        setAsset(getAsset(ActionActor.WalkDirection.DOWNRIGHT));
    }

    @Override
    protected TileActor getNextTile()
    {
        // Returns null past the last waypoint (4,-3) and from any tile that is not on the route.
        TileActor next =  parent_child.get(getBasePrimaryTile());
        return next;
    }

    @Override
    protected void destinationReached() {

    }

    @Override
    protected void nextTileUnavailable() {
        destinationReached();
    }

    @Override
    protected void resetPath(TileActor nextTile, TileActor targetNipleActor)
    {
    }
    @Override
    public Helper getHelper() {
        return helper;
    }


    @Override
    protected boolean canMoveToNextTile(TileActor nextTile) {
        // There is no occupancy check, so every tile on the route is accepted.
        return true;
    }
    @Override
    public String getHelperId() {
        return helper != null ? helper.id : null;
    }

    @Override
    public void remove() {
        super.remove();
    }

    /**
     * getTilesY and getTilesX together give a 3x3 footprint.
     */
    @Override
    public int getTilesY() {
        return 3;
    }

    @Override
    public int getTilesX() {
        return 3;
    }

    @Override
    public void tap(int count) {
        // The tap count is ignored; every tap opens a new PortalPopup and reports the
        // "location_map" target.
        PopUp popUp;
        popUp = new PortalPopup();
        PopupGroup.addPopUp(popUp);
        QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "location_map");
    }
    @Override
    protected boolean checkAndSetTarget(TileActor tile) {
        boolean positionChanged = false;
        targetTile = tile;

        // With no hop in progress, the walk starts from the base tile. For example, with base
        // (4,1) and target (4,-3), the two differ, so the angle to the next tile is computed; if
        // the base is already the target, the method returns false.
        if (nextTile == null) {
            nextTile = getBasePrimaryTile();
        }

        if (nextTile != targetTile) {
            resetPath(nextTile, targetTile);
            positionChanged = computeNextTileAngle();
        }else {
            destinationReached();
        }
        return positionChanged;
    }

}
