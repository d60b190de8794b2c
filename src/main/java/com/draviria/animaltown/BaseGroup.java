/*
 * Holds the base map tiles, which are found by a name built from their isometric coordinates. Tile
 * names are cached in a static two-level map keyed by x and then y. As a result, repeated lookups
 * reuse one String instead of concatenating each time. Its act method does nothing, so actors in
 * this group are never updated through it.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.utils.IntMap;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.TiledAsset;

public class BaseGroup extends CulledGroup {
    /**
     * Shared by all instances. It gains one entry for each distinct coordinate ever asked for and
     * is never cleared.
     */
    private static IntMap<IntMap<String>> tileNameMap = new IntMap<IntMap<String>>();
    private static String TILE_NAME_PREFIX = "basetile";

    public BaseGroup(String name) {
        super(name);
    }

    @Override
    public void act(float delta) {
    }

    /**
     * Builds the name on first use and then returns the cached one. For example, (3, -2) gives
     * "basetile3-2".
     */
    public static String getTileName(int isoX, int isoY) {
        if (!tileNameMap.containsKey(isoX)) {
            tileNameMap.put(isoX, new IntMap<String>());
        }
        IntMap<String> isoYMap = tileNameMap.get(isoX);
        if (!isoYMap.containsKey(isoY)) {
            isoYMap.put(isoY, TILE_NAME_PREFIX + isoX + "-" + isoY);
        }
        return isoYMap.get(isoY);
    }

    public TileActor getTileAt(int isoX, int isoY) {
        return (TileActor) this.findActor(getTileName(isoX, isoY));
    }

    public TileActor getTileAt(int isoX, int isoY, boolean createTileActor) {
        return getTileAt(isoX, isoY, createTileActor, TiledAsset.BASE_BORDER_TILE);
    }

    public TileActor getTileAt(int isoX, int isoY, boolean createTileActor, TiledAsset tAsset) {
        TileActor tileActor = (TileActor) this.findActor(getTileName(isoX, isoY));
        // A tile is created only when it is missing and the caller asks for one. Its type comes
        // from GameRegions, which replaces the LAND default.
        if (tileActor == null && createTileActor) {
            TileActor.TileType tileType = TileActor.TileType.LAND;

            tileType = GameRegions.getTileTypeFromXY(isoX, isoY, null);
            tileActor = new TileActor(tAsset, isoX, isoY, tileType);
            // The new tile goes into the stage's base tile group, which is not necessarily this
            // group.
            KiwiGame.gameStage.baseTileGroup.addActor(tileActor);
        }

        return tileActor;
    }
}
