/*
 * Models one isometric map tile as a stage actor that knows its grid position, terrain type and
 * the placeable actor occupying it. Two static pools keep every unoccupied tile per terrain type:
 * the constructor and unlock add a tile, and lock removes it. Placement runs isAvailable over a
 * tilesX by tilesY block, then place, which locks each tile of the block. Neighbours are looked up
 * by name in the parent group, so a missing tile comes back as null and stops any block check.
 * Static helpers search for free tiles near the screen centre or the purchase point, and convert
 * grid coordinates to pixel positions.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.BaseGroup;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.location.GameLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TileActor extends BaseActor {

    /**
     * Terrain kinds for a tile, each with a walkable and a sailable flag; only LAND is walkable,
     * and only the three river kinds are sailable.
     */
    public enum TileType {
        LAND(true, false),
        PARK(false, false),
        RIVEREDGE(false, true),
        RIVER(false, true),
        RIVER1(false, true),
        CLOUDBOTTOM(false, false),
        CLOUDRIGHT(false, false),
        CLOUDLEFT(false, false),
        PARKGATE(false, false),
        PARKPATH(false, false),
        PARKPATH1(false, false),
        PARKGATEBASE(false, false),
        SIDEPARK(false, false),
        SIDEPARKGATE(false, false),
        SIDEPARKGATE1(false, false),;


        boolean isWalkable = false;

        /**
         * Compares only the two flags, not the constant itself, so PARK, the cloud kinds and the
         * park gate kinds all count as alike, the river kinds match each other, and LAND matches
         * only LAND.
         */
        public boolean areSimilar(TileType _tType) {
            if (isSailable == _tType.isSailable && isWalkable == _tType.isWalkable)
                return true;
            else
                return false;
        }

        boolean isSailable = false;


        private TileType(boolean _isWalkable, boolean _isSailable) {
            this.isWalkable = _isWalkable;
            this.isSailable = _isSailable;
        }


    }

    /**
     * Chosen at construction; it selects which free pool this tile joins and leaves.
     */
    public TileType type;
    /**
     * Actor occupying this tile; lock sets it and unlock clears it, and a non-null value makes the
     * tile unavailable to any other actor.
     */
    public PlaceableActor placedActor = null;
    /**
     * Last actor that move positioned on this tile; it is not cleared by unlock.
     */
    public PlaceableActor placedAnimationActor = null;
    private List<ActionActor> actionActorList = null;
    public int isoX = 0;
    public int isoY = 0;
    public boolean isTileVisitedInDiamondScan = false;
    public String namePrefix;
    /**
     * Free tiles per type as a list, so a random pick can shuffle it and take index 0; it is kept
     * in step with freeTilesMap.
     */
    public static HashMap<TileType, List<TileActor>> freeTiles = new HashMap<TileType, List<TileActor>>();
    /**
     * Same free tiles keyed by a packed coordinate, so lock and unlock can test membership without
     * scanning the list.
     */
    private static Map<TileType, HashMap<Long, TileActor>> freeTilesMap = new HashMap<TileType, HashMap<Long, TileActor>>();

    private boolean isTileDirty = false;


    static {
        // Every enum constant gets an empty list and map up front, so getFreeTileList and lock
        // never see a null pool for any type.
        for (TileType type : TileType.values()) {
            freeTiles.put(type, new ArrayList<TileActor>());
        }

        for (TileType type : TileType.values()) {
            freeTilesMap.put(type, new HashMap<Long, TileActor>());
        }
    }


    public TileActor(TiledAsset asset, int isoX, int isoY, TileType _type) {
        super(BaseGroup.getTileName(isoX, isoY), asset, null, true);
        this.isoX = isoX;
        this.isoY = isoY;
        // Pixel position comes from the grid position and the initial map height, with the default
        // footprint size of 1.
        Vector2 coords = getMapCoordinatesFromIsoCoordinates(isoX, isoY, Config.getInitialMapSizeY(), new Vector2());
        x = coords.x;
        y = coords.y;
        touchable = true;
        actionActorList = new ArrayList<ActionActor>();
        type = _type;
        // Registers the new tile in the free pool of its type; this must follow the type
        // assignment, since unlock picks its pool from type.
        unlock();
        // Only LAND tiles start visible; every other kind is hidden until a caller shows it.
        if (!type.equals(TileType.LAND))
            this.visible = false;

    }


    /**
     * Delegates to the stage's base tile group; the overloads can ask it to create a missing tile,
     * optionally with a given asset.
     */
    public static TileActor getTileActorAt(int isoX, int isoY) {
        return KiwiGame.gameStage.baseTileGroup.getTileAt(isoX, isoY);

    }

    public static TileActor getTileActorAt(int isoX, int isoY, boolean create) {
        return KiwiGame.gameStage.baseTileGroup.getTileAt(isoX, isoY, create);

    }

    public static TileActor getTileActorAt(int isoX, int isoY, boolean create, TiledAsset tAsset) {
        return KiwiGame.gameStage.baseTileGroup.getTileAt(isoX, isoY, create, tAsset);

    }

    /**
     * Uses the actor's own footprint and type, and lets tiles the actor already occupies count as
     * free, which allows it to be moved in place.
     */
    public boolean isAvailable(PlaceableActor actor) {
        return isAvailable(actor, actor.getTilesX(), actor.getTilesY(), actor.getTileType());
    }

    public boolean isAvailable(int tilesX, int tilesY, TileType _type) {
        return isAvailable(null, tilesX, tilesY, _type);
    }

    /**
     * Walks the block column by column through the name-based neighbour lookups. It fails on a
     * missing tile, a type that is not alike, or a tile held by a different actor; for example, a
     * 2 by 1 block needs both this tile and the next tile on X.
     */
    private boolean isAvailable(PlaceableActor actor, int tilesX, int tilesY, TileType _tType) {
        // Final decoration actors may go anywhere, with no tile checks at all.
        if (actor instanceof FinalDecorationActor)
            return true;


        TileActor nextActorOnX = this;
        for (int x = 0; x < tilesX; ++x) {
            if (nextActorOnX == null)
                return false;

            TileActor nextActorOnY = nextActorOnX;
            for (int y = 0; y < tilesY; ++y) {
                if (nextActorOnY == null)
                    return false;

                if (nextActorOnY.type.areSimilar(_tType) == false ||
                        checkAndValidateIfCoastAsset(_tType, tilesX) == false) {
                    return false;
                }
                // With no actor given, any occupant blocks the tile; with an actor given, only a
                // different occupant does.
                if (nextActorOnY.placedActor != null && (actor == null || nextActorOnY.placedActor != actor))
                    return false;


                nextActorOnY = nextActorOnY.getNextTileActorOnYAxis();
            }
            nextActorOnX = nextActorOnX.getNextTileActorOnXAxis();
        }

        return true;
    }

    private boolean checkAndValidateIfCoastAsset(TileType _type, int tileX) {
        return true;
    }

    /**
     * Same walk as isAvailable but ignoring type, returning 0 for a missing tile, 1 for a tile
     * held by another actor and 2 when the whole block is free.
     */
    public int isAvailableDebug(PlaceableActor actor, int tilesX, int tilesY) {
        TileActor nextActorOnX = this;
        for (int x = 0; x < tilesX; ++x) {
            if (nextActorOnX == null)
                return 0;

            TileActor nextActorOnY = nextActorOnX;
            for (int y = 0; y < tilesY; ++y) {
                if (nextActorOnY == null)
                    return 0;

                if (nextActorOnY.placedActor != null && (actor == null || nextActorOnY.placedActor != actor))
                    return 1;

                nextActorOnY = nextActorOnY.getNextTileActorOnYAxis();
            }
            nextActorOnX = nextActorOnX.getNextTileActorOnXAxis();
        }
        return 2;
    }

    public boolean isWalkable() {
        // True for a LAND tile that is either empty, checked as a free 1 by 1 LAND block, or holds
        // an actor that reports itself walkable.
        return this.type.isWalkable && (this.isAvailable(1, 1, TileType.LAND) || (placedActor != null && placedActor.isWalkable()));
    }

    public boolean isWalkable(ActionActor actor) {
        // Trains ignore tile walkability altogether.
        if (actor instanceof MovingTrainActor)
            return true;
        else
            return isWalkable();

    }

    public boolean hasPath() {
        return ((placedActor != null) && placedActor.isPath());
    }

    /**
     * Arrays.asList wraps the varargs array itself, so shuffling it reorders types, and the loop
     * below then tries the types in random order. Each type's free list is shuffled in place and
     * its first entry returned, so the result is a random free tile of the first type tried that
     * has one, or null.
     */
    public static TileActor getRandomFreeTile(TileType... types) {

        List<TileType> tileTypes = Arrays.asList(types);
        TileActor actor;
        Collections.shuffle(tileTypes);
        for (TileType neededType : types) {


            Collections.shuffle(getFreeTileList(neededType));

            if (getFreeTileList(neededType).size() > 0)
                actor = getFreeTileList(neededType).get(0);
            else
                actor = null;

            if (actor != null)
                return actor;
        }
        return null;
    }

    /**
     * Falls back to the primary tile of a random relative actor only when the flag is set and no
     * free tile of the type exists.
     */
    public static TileActor getRandomFreeTile(boolean includeRelativeActors, TileType type) {
        TileActor tileActor = getRandomFreeTile(type);
        if (includeRelativeActors && tileActor == null)
            tileActor = getRandomRelativeActorTile();
        return tileActor;
    }

    public static TileActor getRandomRelativeActorTile() {
        // Shuffles the shared relative actor list in place, then takes the primary tile of its
        // first entry, or null when the list is empty.
        Collections.shuffle(RelativeActor.getRelativeActorList());

        return RelativeActor.getRelativeActorList().size() > 0 ? RelativeActor.getRelativeActorList().get(0).getBasePrimaryTile() : null;
    }

    /**
     * Removes this tile from its free pools if present and always records the occupant. The packed
     * key is isoX times Integer.MAX_VALUE plus isoY, for example (2, 3) gives 4294967297, which
     * keeps keys apart while isoY stays from 0 to Integer.MAX_VALUE minus 1.
     */
    public void lock(PlaceableActor actor) {
        long coordinate = isoX * (long) Integer.MAX_VALUE + isoY;
        HashMap<Long, TileActor> freeTileTypeMap = freeTilesMap.get(type);
        if (freeTileTypeMap.containsKey(coordinate)) {

            freeTileTypeMap.remove(coordinate);
            freeTilesMap.put(type, freeTileTypeMap);
            // List removal relies on equals, which compares grid coordinates only.
            freeTiles.get(type).remove(this);
        }
        placedActor = actor;
    }

    /**
     * Returns this tile to the free pools of its current type unless it is already there, and
     * clears the occupant; calling it twice adds no duplicate.
     */
    public void unlock() {
        long coordinate = isoX * (long) Integer.MAX_VALUE + isoY;
        HashMap<Long, TileActor> freeTileTypeMap = freeTilesMap.get(type);
        if (!freeTileTypeMap.containsKey(coordinate)) {
            freeTileTypeMap.put(coordinate, this);
            freeTilesMap.put(type, freeTileTypeMap);
            freeTiles.get(type).add(this);
        }
        placedActor = null;
    }

    public boolean hasSameAssetPlaced(TileActor tileActor) {
        // False unless both tiles have an occupant; otherwise the comparison is left to the user
        // assets.
        return placedActor != null && tileActor != null && tileActor.placedActor != null ? placedActor.userAsset.hasSameAsset(tileActor.placedActor.userAsset) : false;
    }

    /**
     * Locks every tile of the actor's footprint to it and records them as its base tiles, then
     * positions the actor on this primary tile. It performs no availability check and expects
     * every tile of the block to exist, which isAvailable verifies beforehand.
     */
    public boolean place(PlaceableActor actor) {
        actor.clearBaseTiles();
        actor.setBasePrimaryTile(this);
        TileActor nextActorOnX = this;
        for (int x = 0; x < actor.getTilesX(); ++x) {
            TileActor nextActorOnY = nextActorOnX;
            for (int y = 0; y < actor.getTilesY(); ++y) {
                nextActorOnY.lock(actor);
                actor.allBaseTiles.add(nextActorOnY);
                nextActorOnY = nextActorOnY.getNextTileActorOnYAxis();
            }
            nextActorOnX = nextActorOnX.getNextTileActorOnXAxis();
        }
        move(actor);
        return true;
    }

    public void move(PlaceableActor pActor) {
        // Centres the actor horizontally over the tile and aligns bottoms; for example, a 128-wide
        // actor on a 64-wide tile is placed at tile x minus 32.
        pActor.x = this.x - (pActor.width / 2 - this.width / 2);
        pActor.y = this.y;
        placedAnimationActor = pActor;

    }

    /**
     * Neighbours are found by the generated tile name within the parent group, so each of these
     * returns null when no tile exists at the target coordinates.
     */
    public TileActor getPrevTileActorOnXAxis(int numOfHops) {
        return (TileActor) parent.findActor(BaseGroup.getTileName((isoX - numOfHops), isoY));
    }

    public TileActor getPrevTileActorOnXAxis() {
        return getPrevTileActorOnXAxis(1);
    }

    public TileActor getNextTileActorOnXAxis(int numOfHops) {
        return (TileActor) parent.findActor(BaseGroup.getTileName((isoX + numOfHops), isoY));
    }

    public TileActor getNextTileActorOnXAxis() {
        return getNextTileActorOnXAxis(1);
    }

    /**
     * Unlike the name-based lookups, this goes through the base tile group and can create the
     * neighbour when asked.
     */
    public TileActor getNextTileActorOnXAxis(boolean create) {
        return getTileActorAt((isoX + 1), isoY, create);
    }

    public TileActor getPrevTileActorOnYAxis(int numOfHops) {
        return (TileActor) parent.findActor(BaseGroup.getTileName(isoX, (isoY - numOfHops)));
    }

    public TileActor getPrevTileActorOnYAxis() {
        return getPrevTileActorOnYAxis(1);
    }

    public TileActor getNextTileActorOnYAxis(int numOfHops) {
        return (TileActor) parent.findActor(BaseGroup.getTileName(isoX, (isoY + numOfHops)));
    }

    public TileActor getNextTileActorOnYAxis() {
        return getNextTileActorOnYAxis(1);
    }

    public TileActor getNextTileActorOnYAxis(boolean create) {
        return getTileActorAt(isoX, (isoY + 1), create);
    }

    public TileActor getNextTileActorByHops(int numHopsX, int numHopsY) {
        return (TileActor) parent.findActor(BaseGroup.getTileName((isoX + numHopsX), (isoY + numHopsY)));
    }

    public static Vector2 getMapCoordinatesFromIsoCoordinates(int isoX, int isoY, int mapSize, Vector2 coords) {
        return getMapCoordinatesFromIsoCoordinatesIsoSize(isoX, isoY, mapSize, 1, coords);
    }

    /**
     * Standard diamond projection with integer halves of the tile size. For example, with tiles 64
     * by 32, mapSize 10, isoX 3, isoY 1 and isoSize 1: x = 320 + 32 * 2 - 32 = 352 and y = 16 * 4
     * = 64.
     */
    public static Vector2 getMapCoordinatesFromIsoCoordinatesIsoSize(int isoX, int isoY, int mapSize, int isoSize, Vector2 coords) {
        int tileWidth = TiledAsset.getTileWidth();
        int tileHeight = TiledAsset.getTileHeight();
        coords.x = (mapSize * tileWidth / 2)
                + ((tileWidth / 2) * (isoX - isoY))
                - (tileWidth / 2) * (isoSize);
        coords.y = (tileHeight / 2) * (isoX + isoY);
        return coords;

    }

    public static class Coordinate {
        public int x = 0;
        public int y = 0;

        public Coordinate(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Converts the viewport centre to stage coordinates and hit-tests the tile group; the result
     * is null when nothing is hit there.
     */
    public static TileActor getScreenCenterTileActor() {
        int x = Config.VIEWPORT_WIDTH / 2;
        int y = Config.VIEWPORT_HEIGHT / 2;

        Vector2 out;
        out = new Vector2();
        KiwiGame.gameStage.toStageCoordinates(x, y, out);
        TileActor tileActor = (TileActor) KiwiGame.gameStage.baseTileGroup.hit(out.x, out.y);
        return tileActor;
    }

    public static TileActor getNewPurchaseTileActor() {
        return getTileActorAt(Config.NEW_ASSET_PLACEMENT_X, Config.NEW_ASSET_PLACEMENT_Y);
    }

    @Override
    public void tap(int count) {
        // Acts only on empty tiles: outside edit mode a walkable tile summons the nearest free
        // helper, while in edit mode it dismisses the current context actor.
        if (placedActor == null) {
            if (!KiwiGame.gameStage.editMode && type.isWalkable)
                Helper.actWithNearestFreeHelper(this);

            if (KiwiGame.gameStage.editMode) {
                KiwiGame.gameStage.removeContextActor();
            }
        }
    }

    @Override
    public float distanceFrom(TileActor targetTile) {
        // Straight-line distance in grid units, for example from (0, 0) to (3, 4) it is 5.
        float x_d = targetTile.isoX - isoX;
        float y_d = targetTile.isoY - isoY;
        return (float) Math.sqrt(x_d * x_d + y_d * y_d);
    }


    @Override
    public void doHelperAction(HelperActor helper) {
        helper.walkToTarget(this);
    }

    @Override
    public void helperReached(HelperActor helper, Map<DbResource.Resource, Integer> resourcesDifference) {

    }

    @Override
    public String toString() {
        return "[Tile:: x:" + isoX + ", y:" + isoY + "]";
    }

    /**
     * Hash and equality depend only on grid coordinates, so two tile objects at the same position
     * match in lists, maps and contains checks.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + isoX;
        result = prime * result + isoY;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TileActor))
            return false;
        TileActor other = (TileActor) obj;
        if (isoX != other.isoX)
            return false;
        if (isoY != other.isoY)
            return false;
        return true;
    }


    @Override
    public void delete() {
        this.remove();
    }

    @Override
    public Actor hit(float x, float y) {
        // Rejects hits on transparent pixels, so a touch on a diamond's empty corner can reach the
        // tile behind it.
        Actor actor = super.hit(x, y);
        if (actor == null)
            return null;
        if (isTransparent((int) x, (int) y))
            return null;
        return actor;
    }

    /**
     * Searches rings of growing radius around the start tile and returns the first tile whose
     * block is available. At radius 1 around (5, 5) it checks row y 6 from x 6 to 4, column x 4
     * from y 6 to 4, row y 4 from x 4 to 6, then column x 6 from y 4 to 6; corner tiles are
     * visited twice.
     */
    public static TileActor findClosestFreeTileWithDimension(TileActor actor, int rad, int tilesX, int tilesY, TileType _type) {
        // Past radius 10 the search stops and returns the start tile, even when it is not
        // available.
        if (rad > 10)
            return actor;
        if (actor.isAvailable(tilesX, tilesY, _type))
            return actor;

        int x = actor.isoX;
        int y = actor.isoY;

        int i;
        x += rad;
        y += rad;

        // walk the border of the square of the given radius around the tile
        for (i = 0; i < (rad * 2) + 1; ++i) {
            TileActor tempActor = getTileActorAt(x - i, y);
            if (tempActor != null && tempActor.isAvailable(tilesX, tilesY, _type))
                return tempActor;
        }

        // move to the last x reached
        x = x - i + 1;
        for (i = 0; i < (rad * 2) + 1; ++i) {
            TileActor tempActor = getTileActorAt(x, y - i);
            if (tempActor != null && tempActor.isAvailable(tilesX, tilesY, _type))
                return tempActor;
        }
        // move to the last y reached
        y = y - i + 1;
        for (i = 0; i < (rad * 2) + 1; ++i) {
            TileActor tempActor = getTileActorAt(x + i, y);
            if (tempActor != null && tempActor.isAvailable(tilesX, tilesY, _type))
                return tempActor;
        }
        // move to the last x reached
        x = x + i - 1;
        for (i = 0; i < (rad * 2) + 1; ++i) {
            TileActor tempActor = getTileActorAt(x, y + i);
            if (tempActor != null && tempActor.isAvailable(tilesX, tilesY, _type))
                return tempActor;
        }
        // move to the last y reached
        y = y + i - 1;
        // Each call covers one ring; recursion grows the radius until a tile is found or the limit
        // is passed.
        return findClosestFreeTileWithDimension(actor, rad + 1, tilesX, tilesY, _type);
    }

    /**
     * Starts at the tile under the screen centre, or the configured default centre when there is
     * none, and moves the camera to the result, which may be null.
     */
    public static TileActor findClosestFreeTileOnScreenCenter(int tilesX, int tilesY, TileType type) {
        TileActor targetBaseTile = getScreenCenterTileActor();

        if (targetBaseTile == null) {
            int[] centerCoordinates = Config.getDefaultGameCenterCoords(type, tilesX);
            targetBaseTile = KiwiGame.gameStage.baseTileGroup.getTileAt(
                    centerCoordinates[0], centerCoordinates[1]);
        } else {
            switch (type) {
                case LAND:
                    // For LAND, a centre at or left of the final border start on X is replaced by
                    // the configured LAND centre.
                    if (targetBaseTile.isoX <= Config.FINAL_BORDER_START_ISOX) {
                        int[] centerCoordinates = Config.getDefaultGameCenterCoords(type, tilesX);
                        targetBaseTile = KiwiGame.gameStage.baseTileGroup.getTileAt(
                                centerCoordinates[0], centerCoordinates[1]);
                    }
                    break;
                case PARK:
                    // For PARK, the default centre is used when the footprint starting here would
                    // reach the final border start on X, for example a 3-wide footprint with the
                    // border at 20 needs isoX of 17 or less.
                    if (targetBaseTile.isoX > Config.FINAL_BORDER_START_ISOX - tilesX) {
                        int[] centerCoordinates = Config.getDefaultGameCenterCoords(type, tilesX);
                        targetBaseTile = KiwiGame.gameStage.baseTileGroup.getTileAt(
                                centerCoordinates[0], centerCoordinates[1]);
                    }
                    break;
            }
        }

        if (targetBaseTile == null) {
            targetBaseTile = getRandomFreeTile(type);
        }

        // The ring search runs only while the type still has free tiles; otherwise the unchecked
        // start tile is returned.
        if (targetBaseTile != null && !getFreeTileList(type).isEmpty()) {
            targetBaseTile = findClosestFreeTileWithDimension(targetBaseTile, 0, tilesX, tilesY, type);
        }
        KiwiGame.gameStage.moveCameraToTileActor(targetBaseTile);
        return targetBaseTile;
    }

    /**
     * Same flow as the screen centre search, but anchored at the configured purchase placement
     * tile.
     */
    public static TileActor findClosestFreeTileOnPurchase(int tilesX, int tilesY, TileType type) {
        TileActor targetBaseTile = getNewPurchaseTileActor();

        if (targetBaseTile == null) {
            targetBaseTile = getRandomFreeTile(type);
        }

        if (targetBaseTile != null && !getFreeTileList(type).isEmpty()) {
            targetBaseTile = findClosestFreeTileWithDimension(targetBaseTile, 0, tilesX, tilesY, type);
        }
        KiwiGame.gameStage.moveCameraToTileActor(targetBaseTile);
        return targetBaseTile;
    }

    /**
     * Empties both static pools for every type, keeping the lists and maps themselves so later
     * lock and unlock calls still find them.
     */
    public static void disposeOnFinish() {
        for (TileType type : freeTiles.keySet()) {
            freeTiles.get(type).clear();
        }
        for (TileType type : TileType.values()) {
            freeTilesMap.get(type).clear();
        }
    }

    /**
     * Prefers an occupant that is not a path, then the first action actor on the tile, and gives
     * null when neither exists.
     */
    public PlaceableActor getPlaceableActor(ActionActor actionActor) {
        return placedActor != null && !placedActor.isPath()
                ? placedActor
                : !actionActorList.isEmpty()
                ? actionActorList.get(0)
                : null;
    }

    /**
     * Reverse priority: the first action actor wins, otherwise the occupant, which may be a path
     * or null.
     */
    public PlaceableActor getPlaceableActor() {
        return !actionActorList.isEmpty()
                ? actionActorList.get(0)
                : placedActor;
    }

    public List<ActionActor> getActionActorsList() {
        return actionActorList;
    }

    /**
     * Reports whether this tile is clear for a second border forest at the given layer. When both
     * border sizes are enabled, a tile recorded as having had its second border deleted counts as
     * clear; otherwise an occupying second border actor from a higher layer is removed from the
     * stage.
     */
    public boolean makePlaceForSecondBorderForest(int layer) {
        boolean removed = false;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && SecondBorderActor.listOfTileActorsSecondBorderDeleted.contains(this)) {
            removed = true;
        } else if (placedActor != null && placedActor instanceof SecondBorderActor) {
            if (layer < ((SecondBorderActor) placedActor).getLayer()) {
                KiwiGame.gameStage.removeActor(placedActor);
                placedActor = null;
                removed = true;
            }
        }
        return removed;
    }

    // Removes the placed actors from the 2x2 block starting at this tile
    public void makePlacefor2x2Tiles() {
        removePlaceActor();
        // Expects the three neighbour tiles to exist, since each lookup result is used directly.
        getTileActorAt(isoX, isoY + 1).removePlaceActor();
        getTileActorAt(isoX + 1, isoY).removePlaceActor();
        getTileActorAt(isoX + 1, isoY + 1).removePlaceActor();

    }

    /**
     * Removes the occupant from the stage and clears the field directly without unlock, so the
     * free pools stay as they were.
     */
    public void removePlaceActor() {
        if (placedActor != null) {
            KiwiGame.gameStage.removeActor(placedActor);
            placedActor = null;
        }
    }

    public boolean makePlaceForFirstLandFogBorder() {
        boolean removed = false;
        // Matches only occupants whose name contains the second border fog name followed by "1".
        if (placedActor != null && placedActor.name.contains(Config.SECOND_BORDER_FOG_NAME + "1")) {
            KiwiGame.gameStage.removeActor(placedActor);
            placedActor = null;
            removed = true;
        }
        return removed;
    }

    public boolean isPlacedActorSecondBorder() {
        return placedActor != null
                && (placedActor.name.contains(Config.SECOND_BORDER_NAME) || placedActor.name.contains(Config.SECOND_BORDER_FOG_NAME));
    }

    /**
     * Free here means no tile has been created anywhere in the block yet, not that existing tiles
     * are unoccupied; the lookups never create tiles.
     */
    public static boolean isFreeForNewTiles(int baseIsoX, int baseIsoY, int sizeX, int sizeY) {
        boolean free = false;

        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                if (getTileActorAt(baseIsoX + i, baseIsoY + j, false) != null) {
                    return free;
                }
            }
        }
        return true;
    }

    /**
     * Creates any missing tiles of the block with the given asset and returns the base tile; with
     * checkFree set, null is returned when any tile of the block already exists.
     */
    public static TileActor createTileActors(int baseIsoX, int baseIsoY, int sizeX, int sizeY, TiledAsset tAsset, boolean checkFree) {
        if (checkFree && !isFreeForNewTiles(baseIsoX, baseIsoY, sizeX, sizeY)) {
            return null;
        }
        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                getTileActorAt(baseIsoX + i, baseIsoY + j, true, tAsset);
            }
        }
        return getTileActorAt(baseIsoX, baseIsoY);
    }

    /**
     * Returns the live pool list, so callers that shuffle or modify it change the shared pool.
     */
    public static List<TileActor> getFreeTileList(TileType _type) {
        return freeTiles.get(_type);
    }

    public static void disposeOnSocialVisiting() {
        disposeOnFinish();
    }

    public boolean isTileDirty() {
        return isTileDirty;
    }

    public void setTileDirty(boolean isTileDirty) {
        this.isTileDirty = isTileDirty;
    }

    /**
     * Tiles on the same anti-diagonal share an order, for example (2, 3) and (3, 2) both give 6.
     */
    public int getZOrder() {
        return isoX + isoY + 1;
    }

    /**
     * Fetches or creates the four tiles of the block and applies one visibility to all of them.
     */
    public static TileActor create2x2TileActorGroup(int isoX, int isoY, boolean visible) {
        TileActor tileActor = TileActor.getTileActorAt(isoX, isoY, true);
        tileActor.visible = visible;
        TileActor.getTileActorAt(isoX + 1, isoY, true).visible = visible;
        TileActor.getTileActorAt(isoX, isoY + 1, true).visible = visible;
        TileActor.getTileActorAt(isoX + 1, isoY + 1, true).visible = visible;
        return tileActor;
    }

    public static TileActor create2x2TileActorGroup(int isoX, int isoY) {
        return create2x2TileActorGroup(isoX, isoY, true);
    }

    @Deprecated
    public static TileType getTileTypeFromY(int y) {
        GameLocation currentLocation = Config.CURRENT_LOCATION;
        // Rows from two below the base tile size upward count as LAND, all lower rows as PARK.
        return (y >= Config.BASETILE_ISO_SIZE - 2) ? TileType.LAND : TileType.PARK;
    }

    /**
     * Adds a label at the tile centre showing its grid position and type.
     */
    public void showTileType() {
        Label point = new Label("X: " + isoX + " Y: " + isoY + "=" + type, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE), x + "," + y);
        point.x = x + width / 2;
        point.y = y + height / 2;
        KiwiGame.gameStage.addActor(point);
    }

    /**
     * Groups the four tiles of the 2 by 2 cell containing a given tile; cells are aligned so that
     * the game area start plus the base coordinate is even on each axis.
     */
    public static class TileGroup2x2 {
        public TileActor currentTile;
        public TileActor basePrimaryTile;
        public List<TileActor> members;
        public static final int GROUPSIZE = 2;

        public TileGroup2x2(TileActor currentTile) {
            this.currentTile = currentTile;
            initializeMemberTiles();
        }

        private void initializeMemberTiles() {
            members = new ArrayList<TileActor>();
            int baseIsoX, baseIsoY;

            // For example, with gameAreaStartX 1 and isoX 4 the sum 5 is odd, so the cell starts
            // at isoX 3; a negative odd sum gives remainder -1 and is likewise treated as odd.
            if ((BorderActor.gameAreaStartX + currentTile.isoX) % 2 == 0) {
                baseIsoX = currentTile.isoX;
            } else {
                baseIsoX = currentTile.isoX - 1;
            }
            if ((BorderActor.gameAreaStartY + currentTile.isoY) % 2 == 0) {
                baseIsoY = currentTile.isoY;
            } else {
                baseIsoY = currentTile.isoY - 1;
            }
            basePrimaryTile = KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX, baseIsoY, true);
            // Member order is base, then plus one on Y, plus one on X and plus one on both;
            // missing tiles are created.
            members.add(basePrimaryTile);
            members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX, baseIsoY + 1, true));
            members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX + 1, baseIsoY, true));
            members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX + 1, baseIsoY + 1, true));
        }

        /**
         * Applies the same parity snapping without creating tiles, returning the base coordinates
         * as a vector.
         */
        public static Vector2 getBaseTileCoordinates(int isoX, int isoY) {
            int baseIsoX, baseIsoY;

            if ((BorderActor.gameAreaStartX + isoX) % 2 == 0) {
                baseIsoX = isoX;
            } else {
                baseIsoX = isoX - 1;
            }
            if ((BorderActor.gameAreaStartY + isoY) % 2 == 0) {
                baseIsoY = isoY;
            } else {
                baseIsoY = isoY - 1;
            }
            return new Vector2(baseIsoX, baseIsoY);
        }

    }

}
