/*
 * Loads the player's map from User.userDataWrapper and turns it into actors on the game stage.
 * initialize first merges neighbor gifts and generated first-border assets into the asset array.
 * populateUserAssetPositionMap then sorts every asset into a tile-keyed position map, the
 * first-priority, same-location or least-priority lists, or the inventory, widening the iso bounds
 * as it goes. Those bounds and the map drive tile creation and first-border placement, after which
 * decorations, mapped assets and deferred cloud assets are placed, second-border layers grow
 * outward from each border, and clashing or misplaced assets move to free tiles. The steps must
 * run in this order, because each one reads what the earlier ones stored on the singleton or in
 * the static base tile table.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.actors.FinalDecorationActor;
import com.draviria.animaltown.actors.FishGroup;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.actors.NeighborGiftActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.RelativeActor;
import com.draviria.animaltown.actors.SecondBorderActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.actors.TileActor.TileType;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.FixedDecorationUserAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.backend.ServerAction;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Held as a single instance in a static field. Beyond the two static maps it reassigns, initialize
 * resets none of the instance lists or bounds, so they carry over unless disposeOnFinish drops the
 * instance and a fresh one is created.
 */
public class UserAssetRenderer {
    private static UserAssetRenderer userAssetRenderer = null;

    /**
     * Maps tile type to variant index to a list of [isoX, isoY] pairs, filled by addToBaseTiles
     * while tiles are created. Example: LAND coords (2,4) and (6,4) that both get index 3 end up
     * in one list under LAND, 3.
     */
    public static HashMap<TileType, HashMap<Integer, ArrayList<Integer[]>>> baseTileCoords = new HashMap<TileType, HashMap<Integer, ArrayList<Integer[]>>>();
    public static HashMap<TileType, HashMap<Integer, ArrayList<Integer[]>>> baseTileCoordsToRemove = new HashMap<TileType, HashMap<Integer, ArrayList<Integer[]>>>();
    /**
     * Holds the copies made by placeUserAsset, keyed by user asset id, so a later asset with a
     * repeated id replaces the earlier entry. disposeAfterInitialize leaves the field null until
     * the next initialize assigns a new map, so placeUserAsset must not run in between.
     */
    public static Map<Long, UserAsset> userAssetIdMap = new HashMap<Long, UserAsset>();
    /**
     * Set to true at the start of initialize; nothing shown here sets it back.
     */
    public static boolean initialRender = false;
    private List<BorderActor> borderActorList = new ArrayList<BorderActor>();
    private List<RelativeActor> relativeActorList = new ArrayList<RelativeActor>();
    /**
     * The four bounds start at 0 and updateMinMaxPosition only widens them, so they always include
     * the origin. If every mapped asset lies at x 4..10, minIsoX stays 0 and maxIsoX becomes 10.
     */
    private int minIsoX = 0;
    private int minIsoY = 0;
    private int maxIsoX = 0;
    private int maxIsoY = 0;
    /**
     * Holds one entry per covered tile, keyed by x * 2147483647 + y in long arithmetic, so the
     * product cannot overflow int. A 2x2 asset at (3,5) fills keys for (3,5), (3,6), (4,5) and
     * (4,6); tile (1,2) has key 2147483649. Each key holds one asset, so a later put on the same
     * tile replaces the earlier one.
     */
    private Map<Long, UserAsset> userAssetPositionMap = new HashMap<Long, UserAsset>();
    /**
     * Holds every actor returned by the final branch of placeUserAsset. After inconsistent borders
     * are removed, the multi-tile ones among them are re-seated on their stored base tiles.
     */
    private List<PlaceableActor> tempPlaceableActors = new ArrayList<PlaceableActor>();
    //assets placed at their stored position, except first/final borders and least priority assets
    private List<UserAsset> firstPriorityAssets = new ArrayList<UserAsset>();
    /**
     * Filled by populateUserAssetPositionMap with assets whose footprint hits an already mapped
     * tile. afterAssetPlacement gives each one the first free tile that fits and marks it
     * repositioned. The contains checks before each add keep duplicates out.
     */
    public List<UserAsset> sameLocationAssets = new ArrayList<UserAsset>();
    /**
     * Filled by checkAndToMisPlacedAssets. afterAssetPlacement moves each entry's associated actor
     * to a free tile; entries without an actor are only logged.
     */
    public List<UserAsset> misPlacedAssets = new ArrayList<UserAsset>();
    //auto generated assets, neighbor gifts and auto generated special assets
    private List<UserAsset> leastPriorityAssets = new ArrayList<UserAsset>();
    //cloud assets not marked as inside
    private List<UserAsset> assetinClouds = new ArrayList<UserAsset>();
    public static FishGroup fishGroup;
    /**
     * Raised by checkInconsistentData(List, boolean) whenever it removes a border.
     * addSecondBorderAssets_IncludingCorner clears it before the check and again after re-seating
     * actors.
     */
    public static boolean foundInConsistency = false;
    /**
     * Both lists are filled in placeUserAsset according to the placed actor's type and emptied by
     * disposeOnFinish.
     */
    public static List<UserAsset> neighborGiftUserAssetList = new ArrayList<UserAsset>();
    public static List<UserAsset> lostCargoAssetList = new ArrayList<UserAsset>();
    /**
     * Per-row switches used by createTileActorsAndPlaceBorderAssets. Each flips when its cursor
     * lands on a first-border asset, so tiles are created only on the stretch between the first
     * border met from that side and the next one. Both are reset at the end of every row.
     */
    private boolean createTileActorsPositiveX = false;
    private boolean createTileActorsNegativeX = false;

    /**
     * Shared source for random tile variants in addToBaseTiles and for the static border state
     * chosen in createStaticBorderAsset.
     */
    public static Random random = new Random();

    //Static region types
    public static final GameRegions[] staticRegions =
            {GameRegions.STATIC_BOTTOM, GameRegions.STATIC_LEFT};

    private UserAssetRenderer() {
    }

    /**
     * Creates the instance on the first call and returns that same object until disposeOnFinish
     * sets the field back to null; the next call after that builds one with empty lists.
     */
    public static UserAssetRenderer getUserAssetRenderInstance() {
        if (userAssetRenderer == null) {
            userAssetRenderer = new UserAssetRenderer();
        }
        return userAssetRenderer;
    }

    /**
     * Entry point for a map load. With ServerConfig.UPDATE_MARKET it runs the expansion-aware
     * pipeline. Otherwise it draws the fixed rectangular border, fills its inside with land tiles
     * and places hard-coded starter assets. Both paths finish with afterAssetPlacement and the
     * base tile hand-off.
     */
    public void initialize() {
        // Fresh maps keep entries from a previous load out of this one; the instance lists are not
        // reset here.
        baseTileCoords = new HashMap<TileType, HashMap<Integer, ArrayList<Integer[]>>>();
        userAssetIdMap = new HashMap<Long, UserAsset>();
        List<UserAsset> borderAssetList = new ArrayList<UserAsset>();
        initialRender = true;

        //Test code for Expansion, only in the expansion debug mode
        if (Config.BORDER_ASSET_ISO_SIZE == 2 && Config.DEBUG_USER_EXPANSION) {
            // Debug only, when border assets are 2 tiles wide: replaces whatever expansions came
            // with the user data by four fixed corner expansions.
            UserExpansion[] userExpansionsDebug = new UserExpansion[]{
                    new UserExpansion(-2, -2, GameLocation.DEFAULT),//BL
                    new UserExpansion(-2, 10, GameLocation.DEFAULT),//TL
                    new UserExpansion(10, 10, GameLocation.DEFAULT),//TR,
                    new UserExpansion(10, -2, GameLocation.DEFAULT),//BR
            };
            User.userDataWrapper.userExpansions = userExpansionsDebug;
        }

        if (ServerConfig.UPDATE_MARKET) {
            // Expansion mode is switched on exactly when the user data carries at least one
            // expansion; a null array counts as none.
            if ((User.userDataWrapper.userExpansions == null) || (User.userDataWrapper.userExpansions.length == 0)) {
                Config.USE_USER_EXPANSION = false;
            } else {
                Config.USE_USER_EXPANSION = true;
            }

            if (User.userDataWrapper.userNeighborGifts != null && User.userDataWrapper.userNeighborGifts.length > 0) {
                // Gifts are appended after the regular assets: 40 assets and 3 gifts give a
                // 43-slot array with the gifts at indexes 40 to 42. Array order matters, because
                // populateUserAssetPositionMap keeps the first regular asset that claims a tile.
                UserAsset[] userAssets = new UserAsset[User.userDataWrapper.userAssets.length + User.userDataWrapper.userNeighborGifts.length];
                System.arraycopy(User.userDataWrapper.userAssets, 0, userAssets, 0, User.userDataWrapper.userAssets.length);
                System.arraycopy(User.userDataWrapper.userNeighborGifts, 0, userAssets, User.userDataWrapper.userAssets.length, User.userDataWrapper.userNeighborGifts.length);
                User.userDataWrapper.userAssets = userAssets;
            }

			/*
             * Check if Expansion is in Use/Not, and modify user assets accordingly
			 */
            if (Config.USE_USER_EXPANSION) {
                // The generated first-border assets go at the end of the array, so every regular
                // asset is read before any border.
                borderAssetList = UserExpansion.getFirstBorderUserAssets();
                int userAssetsNoBorderLength = User.userDataWrapper.userAssets.length;
                UserAsset[] userAssets = new UserAsset[userAssetsNoBorderLength + borderAssetList.size()];
                for (int i = 0; i < userAssetsNoBorderLength; i++) {
                    userAssets[i] = User.userDataWrapper.userAssets[i];
                }
                for (int i = userAssetsNoBorderLength; i < borderAssetList.size() + userAssetsNoBorderLength; i++) {
                    userAssets[i] = borderAssetList.get(i - userAssetsNoBorderLength);
                }
                User.userDataWrapper.userAssets = userAssets;
                if (Config.LOADING_DEBUG) {
                    Gdx.app.debug("LOADING TAG",
                            "start populating user asset position map " + System.currentTimeMillis());
                }

				/*
				 * For Validation of Expansion, Standalone if required.
				 */
                if ((User.userDataWrapper.userExpansions != null) && (User.userDataWrapper.userExpansions.length != 0)) {
                    // The position map is built only after the border assets are in the array,
                    // since checkAndInitializeStaticRegions and
                    // createTileActorsAndPlaceBorderAssets look up borders in it.
                    populateUserAssetPositionMap();
                }
            } else {
                populateUserAssetPositionMap();
            }

            //After asset list modification, if any, update static regions if required, placing them on base tiles.
            checkAndInitializeStaticRegions();

            // Needs the bounds and the position map filled above. It creates land tiles between
            // borders row by row and places the border assets themselves.
            createTileActorsAndPlaceBorderAssets();
            if (Config.LOADING_DEBUG) {
                Gdx.app.debug("LOADING TAG", "start placing first priority assets " + System.currentTimeMillis());
            }
            // Order is fixed decorations, then mapped assets, then cloud assets. placeUserAsset
            // defers cloud assets that are not marked inside into assetinClouds during the earlier
            // calls, and placeAssetsInCloud places that collected list last.
            placeFixedDecorationAssets();
            placeFirstPriorityAssets();
            placeAssetsInCloud();
            // The name plate's happiness image is refreshed once the assets are on the stage; a
            // missing HUD or name plate is skipped.
            ActiveModeHud activeModeHud = KiwiGame.uiStage.activeModeHud;
            if ((activeModeHud != null) && (activeModeHud.namePlate != null)) {
                activeModeHud.namePlate.updateHappinessImage();
            }
        } else {
            // Legacy path: addFirstBorder sets the bounds that createTileActors reads, so this
            // order must be kept.
            addFirstBorder();
            createTileActors();
            createFirstAssets();
        }

        if (Config.LOADING_DEBUG) {
            Gdx.app.debug("LOADING TAG", "start after asset placement " + System.currentTimeMillis());
        }
        // The first-border list is handed on for the misplaced-asset expansion step. It is empty
        // on the legacy path and when expansions are off.
        afterAssetPlacement(borderAssetList);
        // The table goes to the stage once every tile has been created. It is emptied right after,
        // so base tiles added later through addToBaseTiles start a new table.
        KiwiGame.gameStage.addBaseTileCoords(baseTileCoords);
        //Dispose base tile coords once added, no need to keep it in memory.
        baseTileCoords.clear();
        if (Config.LOADING_DEBUG) {
            Gdx.app.debug("LOADING TAG", "end of user asset rendering" + System.currentTimeMillis());
        }
    }

    /**
     * Finds where the static background regions end by scanning the game region's bottom row and
     * left column for first borders. Both scans step down from the maximum by the border size and
     * stop at the first border; its coordinate minus one becomes the bound. Example: size 2,
     * maxIsoX 13 and the first border on the bottom row found at x 11 give staticBackgroundMaxX
     * 10. With no border found the maximum stays 0; the minimum is always one below the game
     * region's own minimum.
     */
    private void checkAndInitializeStaticRegions() {
        int staticBackgroundMaxX = 0, staticBackgroundMaxY = 0;
        int staticBackgroundMinX = GameRegions.GAME_REGION.minX - 1, staticBackgroundMinY = GameRegions.GAME_REGION.minY - 1;

        for (int i = maxIsoX; i >= minIsoX; i = i - Config.BORDER_ASSET_ISO_SIZE) {
            // Same key scheme as userAssetPositionMap, with y fixed to the game region's bottom
            // row.
            long coordinate = i * 2147483647L + GameRegions.GAME_REGION.minY;
            if (userAssetPositionMap.containsKey(coordinate) && userAssetPositionMap.get(coordinate).getAsset().isFirstBorder()) {
                staticBackgroundMaxX = i - 1;
                break;
            }
        }

        for (int i = maxIsoY; i >= minIsoY; i = i - Config.BORDER_ASSET_ISO_SIZE) {
            // Here x is fixed to the game region's left column and y is scanned.
            long coordinate = GameRegions.GAME_REGION.minX * 2147483647L + i;
            if (userAssetPositionMap.containsKey(coordinate) && userAssetPositionMap.get(coordinate).getAsset().isFirstBorder()) {
                staticBackgroundMaxY = i - 1;
                break;
            }
        }
        // validate receives these bounds first, and the region's min and max fields after that
        // call are what lay its static tiles.
        for (GameRegions regions : staticRegions) {
            regions.validate(staticBackgroundMinX, staticBackgroundMaxX, staticBackgroundMinY, staticBackgroundMaxY);
            GameRegions.placeStaticTiles(regions.minX, regions.maxX, regions.maxY, regions.minY, false, regions);
        }
    }

    /**
     * Each deferred cloud asset gets a 2x2 tile group at its stored position, and that spot is
     * cleared for 2x2 tiles. The asset is then placed and its state transitions started. The list
     * is cleared afterwards, so a second call does nothing.
     */
    private void placeAssetsInCloud() {
        if (assetinClouds != null && assetinClouds.size() > 0) {
            for (UserAsset userAsset : assetinClouds) {
                TileActor.create2x2TileActorGroup(userAsset.x, userAsset.y, false);
                TileActor.getTileActorAt(userAsset.x, userAsset.y).makePlacefor2x2Tiles();
                PlaceableActor actor = userAsset.place();
                actor.initializeStateTransitions();
            }
            assetinClouds.clear();
        }
    }

    /**
     * Runs the same sequence as the overload that takes the first-border list, except that a
     * misplaced asset whose actor finds no free tile is never given an arena expansion.
     */
    private void afterAssetPlacement() {
        addSecondBorderAssets_IncludingCorner();
        /**
         * firstly place the assets which are required to be placed at same location on the map.
         * sameLocationAssets are the assets having the same isoPosition.
         * misPlacedAssets are the assets which are misplaced by either server or during game.
         * leastPriorityAssets that are not required to be placed on specific location on the map.
         * firstPriorityAssets are the assets which have specific location on the map.
         */
        for (UserAsset userAsset : sameLocationAssets) {
            // Picks the first tile in the free list for the asset's tile type whose area fits the
            // asset's footprint. When none fits, the asset stays unplaced and nothing is logged.
            TileActor availableTile = null;
            for (TileActor tileActor : TileActor.getFreeTileList(userAsset.getAsset().getTileType())) {
                if (tileActor.isAvailable(userAsset.getNumTilesX(), userAsset.getNumTilesY(), userAsset.getAsset().getTileType())) {
                    availableTile = tileActor;
                    break;
                }
            }
            if (availableTile != null) {
                // Stored coordinates are overwritten before placing, because placeUserAsset copies
                // x and y into the new user asset it places.
                userAsset.x = availableTile.isoX;
                userAsset.y = availableTile.isoY;
                PlaceableActor placedActor = placeUserAsset(userAsset);
                if (placedActor != null) {
                    // Only a non-null result is recorded; cloud and explored assets make
                    // placeUserAsset return null.
                    KiwiGame.gameStage.repositionedActors.add(placedActor);
                }
            }
        }

		/*place assets which are mis placed server assets. (they should not come here)
         * if there are same assets at same position then they might come here.
		 */
        Iterator<UserAsset> iterator = misPlacedAssets.iterator();
        while (iterator.hasNext()) {
            UserAsset userAsset = iterator.next();
            // The associated actor exists only if the asset was placed earlier. Without one there
            // is nothing to move, so the asset is reported as inconsistent data.
            if (userAsset.associatedActor != null) {
                userAsset.associatedActor.placeOnFreeTile();
                KiwiGame.gameStage.repositionedActors.add(userAsset.associatedActor);
            } else {
                KiwiGame.deviceApp.getCustomLogger().log(userAsset.toString());
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Associated Actor is null for Asset : " + userAsset.getAsset().id),
                        LogEventType.INCONSISTENT_DATA_ERROR);
                KiwiGame.deviceApp.logHandledExceptions(new Exception("Associated Actor is null for Asset : " + userAsset.getAsset().id));
            }
        }
        // Sync runs once, after both same-location and misplaced moves, so all repositioned actors
        // go out together.
        KiwiGame.gameStage.syncRepositionedActors();

        iterator = leastPriorityAssets.iterator();
        while (iterator.hasNext()) {
            UserAsset userAsset = iterator.next();
            // Least-priority assets are never searched for a free tile. They go exactly at their
            // stored position, or are dropped with a log line when that tile is absent or its
            // footprint is taken.
            TileActor requiredTile = TileActor.getTileActorAt(userAsset.x, userAsset.y);
            if (requiredTile == null || !requiredTile.isAvailable(userAsset.getAsset().numTilesX, userAsset.getAsset().numTilesY,
                    userAsset.getAsset().getTileType())) {
                Gdx.app.log(this.getClass().getSimpleName(),
                        "Unable to place asset, ignoring : " + userAsset.id + ", " + userAsset.getAsset().id);
            } else {
                placeUserAsset(userAsset);
            }

        }
        // Corner checks run last, after every placement, since a relative actor's orientation
        // depends on what now surrounds it.
        setRelativeActorsOrientation();
    }

    /**
     * Finishes a load after the main placement. It builds second borders (fixing inconsistent
     * first borders first), rehomes clashing and misplaced assets, places least-priority assets at
     * their stored spot, and sets relative actor orientation.
     */
    private void afterAssetPlacement(List<UserAsset> firstBorderAssets) {
        // Runs first so that borders removed as inconsistent have freed their tiles before the
        // free-tile searches below.
        addSecondBorderAssets_IncludingCorner();
        /*
         * Firstly place the assets which are required to be placed at same location on the map.
         * sameLocationAssets are the assets having the same isoPosition.
         * misPlacedAssets are the assets which are misplaced by either server or during game.
         * leastPriorityAssets that are not required to be placed on specific location on the map.
         * firstPriorityAssets are the assets which have specific location on the map.
         */
        for (UserAsset userAsset : sameLocationAssets) {
            TileActor availableTile = null;
            for (TileActor tileActor : TileActor.getFreeTileList(userAsset.getAsset().getTileType())) {
                if (tileActor.isAvailable(userAsset.getNumTilesX(), userAsset.getNumTilesY(), userAsset.getAsset().getTileType())) {
                    availableTile = tileActor;
                    break;
                }
            }
            if (availableTile != null) {
                userAsset.x = availableTile.isoX;
                userAsset.y = availableTile.isoY;
                PlaceableActor placedActor = placeUserAsset(userAsset);
                if (placedActor != null) {
                    KiwiGame.gameStage.repositionedActors.add(placedActor);
                }
            }
        }

		/*Place assets which are mis placed server assets. (they should not come here)
         * If there are same assets at same position then they might come here.
		 */

        Iterator<UserAsset> iterator = misPlacedAssets.iterator();
        while (iterator.hasNext()) {
            UserAsset userAsset = iterator.next();
            if (userAsset.associatedActor != null) {
                // With arena expansion enabled, a failed free-tile search opens one border and
                // retries once. The actor is added to repositionedActors whatever the outcome of
                // the retry.
                if (AssetHelper.expandArenaIfAssetMisplaced()) {
                    if (!userAsset.associatedActor.placeOnFreeTile()) {
                        //expand only one position
                        if (expandGameArea(1, userAsset, firstBorderAssets)) {
                            userAsset.associatedActor.placeOnFreeTile();
                        }
                    }
                } else {
                    userAsset.associatedActor.placeOnFreeTile();
                }
                KiwiGame.gameStage.repositionedActors.add(userAsset.associatedActor);
            } else {
                KiwiGame.deviceApp.getCustomLogger().log(userAsset.toString());
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Associated Actor is null for Asset : " + userAsset.getAsset().id),
                        LogEventType.INCONSISTENT_DATA_ERROR);
                KiwiGame.deviceApp.logHandledExceptions(new Exception("Associated Actor is null for Asset : " + userAsset.getAsset().id));
            }
        }
        KiwiGame.gameStage.syncRepositionedActors();

        iterator = leastPriorityAssets.iterator();
        while (iterator.hasNext()) {
            UserAsset userAsset = iterator.next();
            TileActor requiredTile = TileActor.getTileActorAt(userAsset.x, userAsset.y);
            if (requiredTile == null || !requiredTile.isAvailable(userAsset.getAsset().numTilesX, userAsset.getAsset().numTilesY,
                    userAsset.getAsset().getTileType())) {
                Gdx.app.log(this.getClass().getSimpleName(),
                        "Unable to place asset, ignoring : " + userAsset.id + ", " + userAsset.getAsset().id);
            } else {
                placeUserAsset(userAsset);
            }

        }
        setRelativeActorsOrientation();
    }

    /**
     * Returns false at once, without expanding, for a non-null asset whose tile type is not LAND
     * (compared ignoring case). A null or land asset runs numExpansion rounds and returns true.
     * Each round takes a first border actor, calls tapFreeSimulated(1) on it, and expands through
     * BorderActor.selectedForExpansion. When no first border is found the round does nothing but
     * still counts down, so with numExpansion 1 the loop body runs exactly once.
     */
    public boolean expandGameArea(int numExpansion, UserAsset uasset, List<UserAsset> firstBorderAssets) {
        boolean result = true;
        if (uasset != null && !uasset.getAsset().tileType.equalsIgnoreCase(TileType.LAND.name())) {
            result = false;
        } else {
            while (numExpansion-- > 0) {
                //pop random first border
                BorderActor firstBorderActorToBeRemoved = getRandomFirstBorderActor(firstBorderAssets);
                if (firstBorderActorToBeRemoved != null) {
                    firstBorderActorToBeRemoved.tapFreeSimulated(1);
                    BorderActor.selectedForExpansion.expandGameArea(null);
                }
            }
        }
        return result;
    }

    /**
     * Returns the earliest actor in borderActorList whose asset id contains
     * Config.FIRST_BORDER_NAME, or null when none does; the pick depends only on list order.
     */
    private BorderActor getRandomFirstBorderActor(List<UserAsset> firstBorderAssets) {
        Iterator<BorderActor> iterator = borderActorList.iterator();
        while (iterator.hasNext()) {
            BorderActor actor = iterator.next();
            if (actor.userAsset.getAsset().id.contains(Config.FIRST_BORDER_NAME)) {
                return actor;
            }
        }
        return null;
    }

    @Deprecated
    public void addFirstBorder() {

        int startX = 0, startY = 0, endX = Config.MAP_END_X - 2, endY = Config.MAP_END_Y - 2;

        int j = startX;
        while (j <= endX) {
            borderActorList.add(createBorderAsset(KiwiGame.gameStage.baseTileGroup.getTileAt(j, startY, true)));
            borderActorList.add(createBorderAsset(KiwiGame.gameStage.baseTileGroup.getTileAt(j, endY, true)));
            ++j;
        }

        j = startY + 1;
        while (j < endY) {
            borderActorList.add(createBorderAsset(KiwiGame.gameStage.baseTileGroup.getTileAt(startX, j, true)));
            borderActorList.add(createBorderAsset(KiwiGame.gameStage.baseTileGroup.getTileAt(endX, j, true)));
            ++j;
        }

        // minIsoX keeps its current value while the other three bounds come from Config;
        // createTileActors reads these.
        this.minIsoY = Config.MAP_START_Y;
        this.maxIsoX = Config.MAP_END_X;
        this.maxIsoY = Config.MAP_END_Y;
    }

    private void setRelativeActorsOrientation() {
        for (RelativeActor actor : relativeActorList) {
            actor.checkForCorner();
        }
    }

    private boolean isLeastPriorityAsset(UserAsset uAsset) {
        return uAsset.getAsset().isAutoGeneratedAsset() || uAsset.getAsset().isNeighborGift() || uAsset.getAsset().isAutoGeneratedSpecialAsset();
    }

    //this will populate user asset position map, which will soon be used in game
    private void populateUserAssetPositionMap() {
        // Other-location assets are cached again below, so the cache is emptied first to drop
        // entries from a previous location.
        if (Config.ENABLE_LOCAL_STORE_USER_DATA) {
            /*
             * Clear the otherLocationUserAssets cache list for current location assets
			 */
            User.userData.otherLocationUserAssets.clear();
        }

        for (UserAsset userAsset : User.userDataWrapper.userAssets) {
            Asset asset = userAsset.getAsset();
            // Runs before any coordinates are read below, so the footprint and map keys use the
            // corrected position.
            userAsset.checkAndRectifyPosition();
            // An asset without an asset definition cannot be sized or placed, so it is logged and
            // skipped. When visiting a neighbor the custom logger receives it twice.
            if (asset == null) {
                if (KiwiGame.isVisitingNeighbor) {
                    KiwiGame.deviceApp.getCustomLogger().log(userAsset.toString());
                    KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Inconsistent Data"),
                            LogEventType.INCONSISTENT_DATA_ERROR);
                }
                KiwiGame.deviceApp.getCustomLogger().log(userAsset.toString());
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Inconsistent Data"),
                        LogEventType.INCONSISTENT_DATA_ERROR);
                KiwiGame.deviceApp.logHandledExceptions(new Exception("Inconsitent Data: " +
                        "Asset Null in populateUserAssetPositionMap()"));
            } else {
                // Assets the current location does not support are cached. Non-inventory ones stop
                // here; inventory ones fall through and are handled like any other inventory item.
                if (!Config.CURRENT_LOCATION.isSupported(asset)) {
                    /**
                     * Cache user assets that belong to other locations.
                     */
                    User.userData.otherLocationUserAssets.add(userAsset);

                    if (!userAsset.isInventoryItem()) {
                        /*
                         * Only non-inventory items from other locations are skipped.
						 */
                        continue;
                    }
                }

                // These go straight to leastPriorityAssets without touching the position map, so
                // at this stage they neither block nor are blocked by other assets.
                if (isLeastPriorityAsset(userAsset)) {
                    leastPriorityAssets.add(userAsset);
                } else {
                    if (userAsset.isInventoryItem()) {
                        // Inventory items are never mapped; a copy of the asset is taken off the
                        // map and added to the inventory instead.
                        UserAsset newAsset = new UserAsset(userAsset.id, userAsset.getAssetStateId(), userAsset.getState(true), userAsset.x,
                                userAsset.y, userAsset.getStateStartTime(), userAsset.getActivityStartTime(), userAsset.getFlipStatus(),
                                userAsset.getHappiness(),
                                userAsset.isInventoryItem(), userAsset.getRegenerateCount(), userAsset.getMaxRegenerateCount(),
                                userAsset.getLevel(), userAsset.getCraftitem(), userAsset.getContractLevel(), userAsset.isActivityStartStatus());
                        newAsset.remove();
                        newAsset.addUserAssetToInventory();
                    } else {
                        // Inclusive far corners of the footprint: a 2x2 asset at (3,5) gives
                        // xposMax 4 and yposMax 6.
                        int xposMax = userAsset.getNumTilesX() - 1 + userAsset.x;
                        int yposMax = userAsset.getNumTilesY() - 1 + userAsset.y;
                        boolean canBePlaced = true;

                        // Clash check for assets other than first and final borders. If any
                        // footprint tile is already mapped, the clash is logged and the asset
                        // cannot go there, so it ends up in sameLocationAssets while the earlier
                        // asset keeps the tiles.
                        if (!userAsset.getAsset().isFirstBorder() && !userAsset.getAsset().isFinalBorder()) {
                            for (int i = userAsset.x; i <= xposMax; i++) {
                                for (int j = userAsset.y; j <= yposMax; j++) {
                                    long coordinateTemp = i * 2147483647L + j;
                                    UserAsset sameLocationAsset = userAssetPositionMap.get(coordinateTemp);

                                    if (sameLocationAsset != null) {
                                        EventLogger.GENERAL.debug("UserId :" + User.getUserId() + "UserAsset Id " + userAsset.id +
                                                " , " + userAsset.getAsset().id + ":::: Same location asset : " + sameLocationAsset.id +
                                                "," + sameLocationAsset.getAsset().id);
                                        Exception e = new Exception("Same Location Asset in not Null");
                                        KiwiGame.deviceApp.getCustomLogger().handleException(e,
                                                LogEventType.INCONSISTENT_DATA_ERROR);
                                        KiwiGame.deviceApp.logHandledExceptions(e);
                                        if (userAsset.getAsset().isFirstBorder()) {
                                            removeFromUserAssetPositionMap(sameLocationAsset);
                                            if (!sameLocationAssets.contains(sameLocationAsset)) {
                                                sameLocationAssets.add(sameLocationAsset);
                                            }
                                        } else {
                                            canBePlaced = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // With 2-tile borders, a first border whose anchor tile already holds an
                        // asset is neither mapped nor queued; otherwise it is mapped like any
                        // other asset.
                        if (Config.BORDER_ASSET_ISO_SIZE == 2 && userAsset.getAsset().isFirstBorder()) {
                            long coordinateTemp = userAsset.x * 2147483647L + userAsset.y;
                            UserAsset sameLocationAsset = userAssetPositionMap.get(coordinateTemp);
                            if (sameLocationAsset != null && userAsset.getAsset().isFirstBorder()) {
                            } else {
                                if (canBePlaced) {
                                    for (int i = userAsset.x; i <= xposMax; i++) {
                                        for (int j = userAsset.y; j <= yposMax; j++) {
                                            long coordinateTemp1 = i * 2147483647L + j;
                                            // Every tile of the footprint is mapped and widens the
                                            // bounds, so the bounds also cover the far corner of
                                            // large assets.
                                            userAssetPositionMap.put(coordinateTemp1, userAsset);
                                            updateMinMaxPosition(i, j);
                                        }
                                    }
                                    // Borders stay out of firstPriorityAssets, because
                                    // createTileActorsAndPlaceBorderAssets places first borders
                                    // itself.
                                    if (!userAsset.getAsset().isFirstBorder() && !userAsset.getAsset().isFinalBorder()) {
                                        firstPriorityAssets.add(userAsset);
                                    }
                                } else {
                                    if (!sameLocationAssets.contains(userAsset)) {
                                        sameLocationAssets.add(userAsset);
                                    }
                                }

                            }
                        } else {
                            // On this path the asset is mapped whenever no clash was found. First
                            // and final borders never run the clash check, so here they are always
                            // mapped and replace any entry on their tiles.
                            if (canBePlaced) {
                                for (int i = userAsset.x; i <= xposMax; i++) {
                                    for (int j = userAsset.y; j <= yposMax; j++) {
                                        long coordinateTemp1 = i * 2147483647L + j;
                                        userAssetPositionMap.put(coordinateTemp1, userAsset);
                                        updateMinMaxPosition(i, j);
                                    }
                                }
                                if (!userAsset.getAsset().isFirstBorder() && !userAsset.getAsset().isFinalBorder()) {
                                    firstPriorityAssets.add(userAsset);
                                }
                            } else {
                                if (!sameLocationAssets.contains(userAsset)) {
                                    sameLocationAssets.add(userAsset);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every key of the asset's footprint at its stored position, whichever asset the map
     * holds there.
     */
    private void removeFromUserAssetPositionMap(UserAsset sameLocationAsset) {
        int xposMax = sameLocationAsset.getNumTilesX() - 1 + sameLocationAsset.x;
        int yposMax = sameLocationAsset.getNumTilesY() - 1 + sameLocationAsset.y;

        for (int i = sameLocationAsset.x; i <= xposMax; i++) {
            for (int j = sameLocationAsset.y; j <= yposMax; j++) {
                long coordinateTemp = i * 2147483647L + j;
                userAssetPositionMap.remove(coordinateTemp);
            }
        }
    }

    /**
     * Widens the bounds to include the tile and copies all four into Config.MAP_START_X..MAP_END_Y
     * on every call, so Config tracks the latest bounds.
     */
    private void updateMinMaxPosition(int xPos, int yPos) {
        if (xPos < minIsoX) {
            minIsoX = xPos;
        }
        if (xPos > maxIsoX) {
            maxIsoX = xPos;
        }

        if (yPos < minIsoY) {
            minIsoY = yPos;
        }
        if (yPos > maxIsoY) {
            maxIsoY = yPos;
        }

        Config.MAP_START_X = minIsoX;
        Config.MAP_START_Y = minIsoY;
        Config.MAP_END_X = maxIsoX;
        Config.MAP_END_Y = maxIsoY;
    }

    /**
     * Returns the asset mapped on that tile, or null when none covers it.
     */
    public UserAsset getUserAssetAtPosition(int isoX, int isoY) {
        long coordinate = isoX * 2147483647L + isoY;
        return userAssetPositionMap.get(coordinate);
    }

    /**
     * Scans rows from maxIsoY - (size - 1) down to minIsoY in border-size steps. In each row one
     * cursor moves right from minIsoX and another moves left from the right edge until they cross.
     * A cursor that lands on a first border flips its switch and places that border, and while a
     * switch is on, tiles are created at that cursor. Example with size 1, bounds 0..6 and borders
     * at x 0 and 6: both borders are placed, tiles are made at 1, 5, 2, 4, then once at 3 where
     * the cursors meet, and at 4 > 2 the row ends.
     */
    private void createTileActorsAndPlaceBorderAssets() {
        // Start values sit one step outside the bounds, because each inner iteration advances the
        // cursors before using them. With size 2 the right cursor's first value is maxIsoX - 1,
        // the left column of the last 2-wide cell.
        int positiveX = minIsoX - Config.BORDER_ASSET_ISO_SIZE;
        int negativeX = maxIsoX + 1;
        if (Config.BORDER_ASSET_ISO_SIZE == 2) {
            negativeX = maxIsoX + (Config.BORDER_ASSET_ISO_SIZE - 1);
        }

        for (int k = maxIsoY - (Config.BORDER_ASSET_ISO_SIZE - 1); k >= minIsoY; k = k - Config.BORDER_ASSET_ISO_SIZE) {
            // The j loop only caps the number of steps per row; the cursors, not j, give the
            // columns.
            for (int j = minIsoX; j <= maxIsoX - (Config.BORDER_ASSET_ISO_SIZE - 1); j = j + Config.BORDER_ASSET_ISO_SIZE) {
                positiveX = positiveX + Config.BORDER_ASSET_ISO_SIZE;
                negativeX = negativeX - Config.BORDER_ASSET_ISO_SIZE;
                if (positiveX > negativeX) {
                    break;
                }
                // Tiles are created before the border check on the same spot, so a cursor's first
                // border gets no tile from this step. With 2-tile borders a 2x2 group is created
                // instead of a single tile.
                if (createTileActorsPositiveX) {
                    TileActor tileActor;
                    if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                        tileActor = TileActor.create2x2TileActorGroup(positiveX, k);
                    } else {
                        tileActor = TileActor.getTileActorAt(positiveX, k, true);
                    }
                    checkAddToBaseTiles(tileActor);
                }
                // When both cursors meet on one column only the left cursor acts, so that tile and
                // border are not handled twice.
                if (createTileActorsNegativeX && positiveX != negativeX) {
                    TileActor tileActor;
                    if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                        tileActor = TileActor.create2x2TileActorGroup(negativeX, k);
                    } else {
                        tileActor = TileActor.getTileActorAt(negativeX, k, true);
                    }
                    checkAddToBaseTiles(tileActor);
                }

                UserAsset userAssetPostiveX = getUserAssetAtPosition(positiveX, k);
                if (userAssetPostiveX != null && userAssetPostiveX.getAsset().isFirstBorder()) {
                    createTileActorsPositiveX = !createTileActorsPositiveX;

                    // Rows run top-down, so the first border row on column NEW_ASSET_PLACEMENT_X
                    // more than one row above the current value sets NEW_ASSET_PLACEMENT_Y to one
                    // row below it, and lower rows then fail the test. Example: Y 3 and a border
                    // at row 9 give Y 8.
                    if (positiveX == Config.NEW_ASSET_PLACEMENT_X && k > Config.NEW_ASSET_PLACEMENT_Y + 1) {
                        Config.NEW_ASSET_PLACEMENT_Y = k - 1;
                    }

                    // Left-side borders are placed only from column STATIC_BORDER_START_ISOX
                    // onward; right-side borders have no such limit.
                    if (positiveX > Config.STATIC_BORDER_START_ISOX - 1) {
                        placeUserAsset(userAssetPostiveX);
                    }

                }
                UserAsset userAssetNegativeX = getUserAssetAtPosition(negativeX, k);
                if (positiveX != negativeX && userAssetNegativeX != null && userAssetNegativeX.getAsset().isFirstBorder()) {
                    createTileActorsNegativeX = !createTileActorsNegativeX;

                    if (negativeX == Config.NEW_ASSET_PLACEMENT_X && k > Config.NEW_ASSET_PLACEMENT_Y + 1) {
                        Config.NEW_ASSET_PLACEMENT_Y = k - 1;
                    }

                    placeUserAsset(userAssetNegativeX);

                }
            }

            // Reset for the next row, so a switch left on at the end of one row cannot create
            // tiles in the next.
            createTileActorsPositiveX = false;
            createTileActorsNegativeX = false;
            positiveX = minIsoX - Config.BORDER_ASSET_ISO_SIZE;
            negativeX = maxIsoX + 1;
            if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                negativeX = maxIsoX + (Config.BORDER_ASSET_ISO_SIZE - 1);
            }
        }
    }

    @Deprecated
    private void initializeFishAnimation(int startX, int endX) {
        if (startX < 6) {
            showFishAnimation(TileActor.getTileActorAt(endX + 5, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH),
                    TileActor.getTileActorAt(7, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH));
            showFishAnimation(TileActor.getTileActorAt(1, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH),
                    TileActor.getTileActorAt(-4, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH));
        } else {
            for (int i = 0; i < ISOSpaceAnimationConfig.numberOfFish; i++) {
                showFishAnimation(TileActor.getTileActorAt(endX + 5, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH),
                        TileActor.getTileActorAt(startX, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH));
            }
        }
    }

    /**
     * Does nothing if either end tile is absent; fishGroup keeps only the most recently created
     * group.
     */
    public void showFishAnimation(TileActor startPoint, TileActor endPoint) {
        if (startPoint != null && endPoint != null) {
            fishGroup = new FishGroup("fish", startPoint, endPoint);
            KiwiGame.gameStage.getFishGroup().addActor(fishGroup);
        }
    }

    /**
     * Adds the asset only when it sits exactly at the target coordinates.
     */
    private void checkAndAddToFirstPriorityAssets(UserAsset uAsset, int targetX, int targetY) {
        if (uAsset.x == targetX && uAsset.y == targetY) {
            firstPriorityAssets.add(uAsset);
        }
    }

    /**
     * Places a fresh UserAsset built from the given one's fields, with userAssetProperties
     * assigned before initProperties runs. userAssetIdMap and the actor lists hold that copy, not
     * the argument. Cloud assets without an inside property are deferred to assetinClouds, and
     * explored assets go to the explored list; both return null. Every other copy is placed,
     * registered and sorted by actor type. With 2-tile borders a first border gets its 2x2 tile
     * group first.
     */
    private PlaceableActor placeUserAsset(UserAsset uasset) {
        PlaceableActor placedActor = null;
        if (Config.BORDER_ASSET_ISO_SIZE == 2 && uasset.getAsset().isFirstBorder()) {
            TileActor.create2x2TileActorGroup(uasset.x, uasset.y);
        }
        UserAsset newAsset = new UserAsset(uasset.id, uasset.getAssetStateId(), uasset.getState(true), uasset.x, uasset.y,
                uasset.getStateStartTime(), uasset.getActivityStartTime(), uasset.getFlipStatus(), uasset.getHappiness(), uasset.isInventoryItem(),
                uasset.getRegenerateCount(), uasset.getMaxRegenerateCount(), uasset.getLevel(), uasset.getCraftitem(), uasset.getContractLevel()
                , uasset.isActivityStartStatus());
        newAsset.userAssetProperties = uasset.userAssetProperties;
        newAsset.initProperties();
        // A missing or empty inside property sends a cloud asset to assetinClouds, where
        // placeAssetsInCloud places it later.
        if (newAsset.getAsset().isCloudAsset() &&
                newAsset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, "").equals("")) {
            assetinClouds.add(newAsset);
        } else if (newAsset.getIntProperty(Config.USER_ASSET_PROPERTY_IS_EXPLORED_ASSET, 0) == 1) {
            UserAsset.addExploredAsset(newAsset);
        } else {
            EventLogger.INIT_USER_DATA.debug("Adding Asset : " + newAsset);
            userAssetIdMap.put(newAsset.id, newAsset);
            if (newAsset.getAsset().isNeighborGift()) {
                // Neighbor gifts use the place overload with true; everything else uses the
                // default overload.
                placedActor = newAsset.place(true);
            } else {
                placedActor = newAsset.place();
            }
            tempPlaceableActors.add(placedActor);

            // Only the first matching type in this chain records the actor, and BorderActor is
            // checked first.
            if (placedActor instanceof BorderActor) {
                borderActorList.add((BorderActor) placedActor);
            } else if (placedActor instanceof RelativeActor) {
                relativeActorList.add((RelativeActor) placedActor);
            } else if (placedActor instanceof NeighborGiftActor) {
                neighborGiftUserAssetList.add(newAsset);
            } else if (placedActor instanceof LostCargoActor) {
                lostCargoAssetList.add(newAsset);
            }
        }
        return placedActor;
    }

    /**
     * Places mapped assets in the order they were read from the asset array.
     */
    private void placeFirstPriorityAssets() {
        Iterator<UserAsset> iterator = firstPriorityAssets.iterator();
        while (iterator.hasNext()) {
            UserAsset userAsset = (UserAsset) iterator.next();
            placeUserAsset(userAsset);
        }
    }

    /**
     * Older border check, used when RESET_USER_THICKET is off. A border with fewer than two border
     * neighbours is removed from the stage, and a neighbouring border that is isolated too
     * triggers a fresh full scan. The row on each side of the removed border is filled with base
     * tiles until another border or the bounds. Fewer than 10 removed borders are each sent to the
     * server; more are only reported. If anything was removed, multi-tile actors are re-seated on
     * their stored tiles, and those that no longer fit go to free tiles.
     */
    private void checkInconsistentData() {
        if (!KiwiGame.isVisitingNeighbor && ServerConfig.CHECK_INCONSTENT_DATA) {
            boolean foundInConsistency = false;
            List<BorderActor> borderActorsToBeDeleted = new ArrayList<BorderActor>();
            for (BorderActor thicket : borderActorList) {
                if (thicket != null && thicket.getBasePrimaryTile() != null) {
                    int isoX = thicket.getBasePrimaryTile().isoX;
                    int isoY = thicket.getBasePrimaryTile().isoY;
                    if (checkSingleBorderActor(thicket)) {
                        foundInConsistency = true;
                        TileActor baseTileActor = thicket.getBasePrimaryTile();
                        borderActorsToBeDeleted.add(thicket);
                        List<TileActor> neighbourTileActors = getNeighbourTiles(thicket);
                        KiwiGame.gameStage.removeActor(thicket);
                        //Will remove all the inconsistent data...
                        for (TileActor tileActor : neighbourTileActors) {
                            //If it is a Border Actor, Do CHECK_INCONSTENT_DATA
                            if (tileActor != null && tileActor.getPlaceableActor() instanceof BorderActor &&
                                    checkSingleBorderActor((BorderActor) tileActor.placedActor)) {
                                // The nested call builds its own removal list, so borders it finds
                                // are sent or reported by that call and do not count toward this
                                // call's limit of 10.
                                checkInconsistentData();
                            }
                        }
                        isoX -= 1;
                        TileActor tileActor = TileActor.getTileActorAt(isoX, isoY, true);
                        // Walks left from the removed border's tile, adding each tile to base
                        // tiles, until it reaches a tile holding a border actor. A tile left of
                        // minIsoX ends the walk before it is added.
                        while (!(tileActor.placedActor instanceof BorderActor)) {
                            if (tileActor.isoX < minIsoX) {
                                break;
                            }
                            checkAddToBaseTiles(tileActor);
                            isoX = tileActor.isoX - 1;
                            tileActor = TileActor.getTileActorAt(isoX, isoY, true);
                        }
                        isoX = baseTileActor.isoX;
                        isoY = baseTileActor.isoY;
                        isoX += 1;
                        tileActor = TileActor.getTileActorAt(isoX, isoY, true);
                        // Same walk to the right, ending past maxIsoX.
                        while (!(tileActor.placedActor instanceof BorderActor)) {
                            if (tileActor.isoX > maxIsoX) {
                                break;
                            }
                            checkAddToBaseTiles(tileActor);
                            isoX = tileActor.isoX + 1;
                            tileActor = TileActor.getTileActorAt(isoX, isoY, true);
                        }
                    }
                }
            }
            // Below 10, each removed border is sent with HARVEST_AND_REMOVE; at 10 or more they
            // are only reported as broken border data.
            if (borderActorsToBeDeleted.size() < 10) {
                for (BorderActor border : borderActorsToBeDeleted) {
                    ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE, border, null, true, null);
                }
            } else {
                AndroidCustomLogger.getInstance().handleException(new Exception("Border data inconsistent"), LogEventType.INCONSISTENT_BORDER_ERROR);
            }
            if (foundInConsistency) {
                List<PlaceableActor> misPlacedActors = new ArrayList<PlaceableActor>();
                Iterator<PlaceableActor> iterator = tempPlaceableActors.iterator();
                while (iterator.hasNext()) {
                    PlaceableActor userActor = iterator.next();
                    if (userActor != null) {
                        // Single-tile actors are left alone; the rest try their stored base tile
                        // first. Those that fail are moved to a free tile only after the whole
                        // pass, so the free-tile search sees every actor that kept its spot.
                        if (userActor.getTilesX() > 1 || userActor.getTilesY() > 1) {
                            TileActor baseTile = TileActor.getTileActorAt(userActor.userAsset.x, userActor.userAsset.y, true);
                            boolean isPlaced = userActor.initializeBasePrimaryTile(baseTile, true);
                            if (!isPlaced) {
                                misPlacedActors.add(userActor);
                                continue;
                            }
                            IsometricRenderer.updateDependencyMap(userActor, 2, true);
                        }
                    }
                }
                iterator = misPlacedActors.iterator();
                while (iterator.hasNext()) {
                    PlaceableActor userActor = iterator.next();
                    userActor.placeOnFreeTile();
                    IsometricRenderer.updateDependencyMap(userActor, 2, true);
                }
            }
        }
    }

    /**
     * @param borderActorsToBeDeleted - Collection of Border Assets to be deleted
     * @param resetExpansion          - flag for checking user expansion
     * @return - true/false
     */
    private boolean checkInconsistentData(List<BorderActor> borderActorsToBeDeleted, boolean resetExpansion) {
        if (KiwiGame.isVisitingNeighbor)
            return false;
        if (ServerConfig.CHECK_INCONSTENT_DATA) {
            if (borderActorList != null && borderActorList.size() == 0) {
                return true;
            }
            // A null list starts a new count. The recursive calls pass the same list, so deletions
            // add up across the recursion, while their return values are not used.
            if (borderActorsToBeDeleted == null) {
                borderActorsToBeDeleted = new ArrayList<BorderActor>();
            } else if (borderActorsToBeDeleted.size() > 2) {
                return true;
            }
            // Shared by every border in this call, so 100 is a total across all left walks here,
            // not per border; the right walk does not count.
            int loopCount = 0;
            for (BorderActor thicket : borderActorList) {
                if (thicket != null && thicket.getBasePrimaryTile() != null) {
                    int isoX = thicket.getBasePrimaryTile().isoX;
                    int isoY = thicket.getBasePrimaryTile().isoY;
                    if (checkSingleBorderActor(thicket)) {
                        foundInConsistency = true;
                        TileActor baseTileActor = thicket.getBasePrimaryTile();
                        borderActorsToBeDeleted.add(thicket);
                        ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE, thicket, null, true, null);
                        List<TileActor> neighbourTileActors = getNeighbourTiles(thicket);
                        KiwiGame.gameStage.removeActor(thicket);
                        //Will remove all the inconsistent data...
                        for (TileActor tileActor : neighbourTileActors) {
                            //If it is a Border Actor, Do CHECK_INCONSTENT_DATA
                            if (tileActor != null && tileActor.getPlaceableActor() instanceof BorderActor &&
                                    checkSingleBorderActor((BorderActor) tileActor.placedActor)) {
                                checkInconsistentData(borderActorsToBeDeleted, resetExpansion);
                            }
                        }
                        isoX -= 1;
                        TileActor tileActor = TileActor.getTileActorAt(isoX, isoY, true);
                        while (!(tileActor.placedActor instanceof BorderActor)) {
                            //Stop the walk once it passes isoX 1
                            if (tileActor.isoX < 1) {
                                break;
                            }
                            //Give up after 100 tiles or more than 2 deleted thickets
                            if (++loopCount >= 100 || borderActorsToBeDeleted.size() > 2) {
                                return true;
                            }
                            checkAddToBaseTiles(tileActor);
                            tileActor = TileActor.getTileActorAt(tileActor.isoX - 1, isoY, true);
                        }
                        isoX = baseTileActor.isoX;
                        isoY = baseTileActor.isoY;
                        tileActor = TileActor.getTileActorAt(isoX + 1, isoY, true);
                        while (!(tileActor.placedActor instanceof BorderActor)) {
                            //Stop the walk once it passes the right edge of the map
                            if (tileActor.isoX > maxIsoX) {
                                break;
                            }
                            checkAddToBaseTiles(tileActor);
                            tileActor = TileActor.getTileActorAt(tileActor.isoX + 1, isoY, true);
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A border counts as isolated when fewer than two of its four orthogonal neighbours hold a
     * BorderActor. A border between two others in a row passes; one at the end of a broken line,
     * with a single neighbour, does not.
     */
    private boolean checkSingleBorderActor(PlaceableActor thicket) {
        int numberOfBorderActorNeighbours = 0;
        for (TileActor tileActor : getNeighbourTiles(thicket)) {
            if (tileActor != null && tileActor.getPlaceableActor() instanceof BorderActor) {
                numberOfBorderActorNeighbours++;
            }
        }
        return numberOfBorderActorNeighbours < 2;
    }

    /**
     * Neighbours come in the order right, up, left, down; entries can be null where no tile
     * exists.
     */
    private List<TileActor> getNeighbourTiles(PlaceableActor thicket) {
        int isoX = thicket.getBasePrimaryTile().isoX;
        int isoY = thicket.getBasePrimaryTile().isoY;
        List<TileActor> neighbourTileActors = new ArrayList<TileActor>();
        neighbourTileActors.add(TileActor.getTileActorAt(isoX + 1, isoY, false));
        neighbourTileActors.add(TileActor.getTileActorAt(isoX, isoY + 1, false));
        neighbourTileActors.add(TileActor.getTileActorAt(isoX - 1, isoY, false));
        neighbourTileActors.add(TileActor.getTileActorAt(isoX, isoY - 1, false));

        return neighbourTileActors;
    }

    /**
     * Recomputes expansion boundaries and resolves inconsistent first borders, either by a reset
     * and exit or by re-seating actors. It then grows second-border layers from every first border
     * whose open sides form a single side or one corner.
     */
    private void addSecondBorderAssets_IncludingCorner() {
        /**
         * Update Expansion Boundaries Here after reach these processing...
         */
        UserExpansion.validateBoundaries();
        if (ServerConfig.CHECK_INCONSTENT_DATA) {
            if (Config.RESET_USER_THICKET) {
                this.foundInConsistency = false;
                // Starts with a null list so the check creates its own deletion count.
                boolean resetUserExpansion = checkInconsistentData(null, false);
                if (resetUserExpansion) {
                    if (borderActorList != null && borderActorList.size() == 0) {
                        KiwiGame.deviceApp.logHandledExceptions(new InConsistentDataException("All thickets deleted"));
                    } else {
                        KiwiGame.deviceApp.logHandledExceptions(new InConsistentDataException("Inconsistent thicket"));
                    }
                }
                //Either reset user expansion and restart the app, or re-place the displaced actors
                if (GameParameter.resetOldExpansionThicket && resetUserExpansion) {
                    // Asks the server to reset the expansion and starts the exit thread; the event
                    // is reported as a border inconsistency with the user id.
                    ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, null);
                    AndroidCustomLogger.getInstance().handleException(new Exception("Reset User Exapnsion : user_id=" + User.getUserId()), LogEventType.INCONSISTENT_BORDER_ERROR);
                    KiwiGame.startExitThread();
                } else if (this.foundInConsistency) {
                    List<PlaceableActor> misPlacedActors = new ArrayList<PlaceableActor>();
                    Iterator<PlaceableActor> iterator = tempPlaceableActors.iterator();
                    while (iterator.hasNext()) {
                        PlaceableActor userActor = iterator.next();
                        if (userActor != null) {
                            if (userActor.getTilesX() > 1 || userActor.getTilesY() > 1) {
                                TileActor baseTile = TileActor.getTileActorAt(userActor.userAsset.x, userActor.userAsset.y, true);
                                boolean isPlaced = userActor.initializeBasePrimaryTile(baseTile, false);
                                if (!isPlaced) {
                                    misPlacedActors.add(userActor);
                                    continue;
                                }
                                IsometricRenderer.updateDependencyMap(userActor, 2, true);
                            }
                        }
                    }
                    iterator = misPlacedActors.iterator();
                    while (iterator.hasNext()) {
                        PlaceableActor userActor = iterator.next();
                        userActor.placeOnFreeTile();
                        // An actor still without a base tile after the free-tile search is
                        // reported and kept out of the dependency map.
                        if (userActor.getBasePrimaryTile() == null) {
                            AndroidCustomLogger.getInstance().handleException(new Exception("Insistent data for user asset: " + userActor.userAsset.id + " asset_id" + userActor.userAsset.getAsset().id), LogEventType.INCONSISTENT_DATA_ERROR);
                        } else {
                            IsometricRenderer.updateDependencyMap(userActor, 2, true);
                        }
                    }
                    this.foundInConsistency = false;
                }
            } else {
                checkInconsistentData();
            }
        }

        List<SecondBorderActor> secondBorderActorLastLayerList = new ArrayList<SecondBorderActor>();
        // Each border's open sides are read as a letter string. Side code 8 (no open side, or any
        // combination other than one side or one corner) means no second border grows from it.
        for (BorderActor borderActor : borderActorList) {
            String borderString = getBorderString(borderActor.getBasePrimaryTile());
            int borderSide = getBorderSide(borderString);
            if (borderSide == 8) {
                continue;
            }
            secondBorderActorLastLayerList.addAll(addSecondBorderNeighbours(borderActor, borderSide, true));
        }
    }

    /**
     * For each outermost second-border actor, looks at the tiles one step up, left, down and
     * down-left, where a step is the border size, or 2 when both border sizes are in use. Each
     * missing left, down or down-left tile is created and given a cloud edge as a
     * FinalBorderActor. Example: with step 2, an actor at (-4,6) checks (-6,6), (-4,4) and (-6,4).
     */
    public static void addFinalBorderActorOnBoundries(List<SecondBorderActor> secondBorderActorLastLayerList) {
        int stepSize = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            stepSize = 2;
        }
        for (SecondBorderActor secondBorderActor : secondBorderActorLastLayerList) {
            if (secondBorderActor != null && secondBorderActor.getBasePrimaryTile() != null) {
                TileActor tileActorTop1 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                        secondBorderActor.getBasePrimaryTile().isoY + stepSize);
                TileActor tileActorTop2 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                        secondBorderActor.getBasePrimaryTile().isoY);
                TileActor tileActorTop3 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                        secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                TileActor tileActorLeft = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                        secondBorderActor.getBasePrimaryTile().isoY);
                TileActor tileActorBottom = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                        secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                TileActor tileActorLeftBottom = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                        secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                // DORADO only: when the tile above is missing near the left edge, three tiles are
                // created at the actor's row and the two steps below it. A top cloud goes on the
                // first, and the other two also get one when isoX is below -2.
                if (Config.CURRENT_LOCATION == GameLocation.DORADO && tileActorTop1 == null &&
                        secondBorderActor.getBasePrimaryTile().isoX < stepSize - 2) {
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        tileActorTop1 = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY);
                        tileActorTop2 = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                        tileActorTop3 = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - (stepSize * 2));
                    } else {
                        tileActorTop1 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY, true);
                        tileActorTop2 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize, true);
                        tileActorTop3 = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - (stepSize * 2), true);
                    }
                    GameLocation location = Config.CURRENT_LOCATION;
                    Asset cloudAsset = AssetHelper.getAsset(location.getPrefix() + "cloud_top");
                    if (secondBorderActor.getBasePrimaryTile().isoX < -2) {
                        FinalBorderActor actor = cloudAsset.place(tileActorTop3, FinalBorderActor.class);
                        actor = cloudAsset.place(tileActorTop2, FinalBorderActor.class);
                    }
                    FinalBorderActor actor = cloudAsset.place(tileActorTop1, FinalBorderActor.class);
                }
                if (tileActorLeft == null) {
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        tileActorLeft = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                                secondBorderActor.getBasePrimaryTile().isoY);
                    } else {
                        tileActorLeft = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                                secondBorderActor.getBasePrimaryTile().isoY, true);
                    }
                    GameLocation location = Config.CURRENT_LOCATION;
                    Asset cloudAsset;
                    // The default location uses unprefixed asset ids; other locations add their
                    // own prefix. The bottom clouds below follow the same pattern.
                    if (location.equals(GameLocation.DEFAULT)) {
                        cloudAsset = AssetHelper.getAsset("cloud_left");
                    } else {
                        cloudAsset = AssetHelper.getAsset(location.getPrefix() + "cloud_left");
                    }
                    FinalBorderActor actor = cloudAsset.place(tileActorLeft, FinalBorderActor.class);
                }
                if (tileActorBottom == null) {
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        tileActorBottom = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                    } else {
                        tileActorBottom = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize, true);
                    }
                    GameLocation location = Config.CURRENT_LOCATION;
                    Asset cloudAsset;
                    if (location.equals(GameLocation.DEFAULT)) {
                        cloudAsset = AssetHelper.getAsset("cloud_bottom");
                    } else {
                        cloudAsset = AssetHelper.getAsset(location.getPrefix() + "cloud_bottom");
                    }
                    FinalBorderActor actor = cloudAsset.place(tileActorBottom, FinalBorderActor.class);
                }
                if (tileActorLeftBottom == null) {
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        tileActorLeftBottom = TileActor.create2x2TileActorGroup(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize);
                    } else {
                        tileActorLeftBottom = TileActor.getTileActorAt(secondBorderActor.getBasePrimaryTile().isoX - stepSize,
                                secondBorderActor.getBasePrimaryTile().isoY - stepSize, true);
                    }
                    GameLocation location = Config.CURRENT_LOCATION;
                    Asset cloudAsset;
                    if (location.equals(GameLocation.DEFAULT)) {
                        cloudAsset = AssetHelper.getAsset("cloud_bottom");
                    } else {
                        cloudAsset = AssetHelper.getAsset(location.getPrefix() + "cloud_bottom");
                    }
                    FinalBorderActor actor = cloudAsset.place(tileActorLeftBottom, FinalBorderActor.class);
                }
            }
        }
    }

    /**
     * Same as passing a null region.
     */
    public static void checkAddToBaseTiles(TileActor tileActor) {
        checkAddToBaseTiles(tileActor, null);
    }

    /**
     * With 1-tile base tiles every tile counts as land. Otherwise only tiles whose coordinates are
     * both even are recorded, with the type taken from the region: (4,6) and (-2,4) are added,
     * (3,6) and (-3,4) are not, since -3 % 2 is -1 in Java.
     */
    public static void checkAddToBaseTiles(TileActor tileActor, GameRegions region) {
        if (Config.BASETILE_ISO_SIZE == 1) {
            addToBaseTiles(TileType.LAND, new Integer[]{tileActor.isoX, tileActor.isoY});
        } else if (tileActor.isoX % 2 == 0 && tileActor.isoY % 2 == 0) {
            TileType tileType = GameRegions.getTileTypeFromXY(tileActor.isoX, tileActor.isoY, region);
            addToBaseTiles(tileType, new Integer[]{tileActor.isoX, tileActor.isoY});
        }
    }

    /**
     * Picks a variant index per tile type, then appends the coordinate under that type and index.
     * LAND asks the base tile position model, river edges get a random 0 to 5 (or 10 below row
     * -2), rivers a random 6 to 8, and the rest fixed values. Types not listed keep index 0.
     */
    public static void addToBaseTiles(TileType type, Integer[] baseTileCoord) {
        int index = 0;
        switch (type) {
            case LAND:
                index = User.baseTilesPositionModel.getIndexForPositionWithPercentage(baseTileCoord[0], baseTileCoord[1]);
                break;
            case RIVEREDGE:
                index = random.nextInt(6) + 0;
                // Overrides the random choice, so at y -3 the index is 10 whatever nextInt
                // returned.
                if (baseTileCoord[1] < -2) {
                    index = 10;
                }
                break;
            case RIVER:
                index = random.nextInt(3) + 6;
                break;
            case RIVER1:
                index = 9;
                break;
            case PARKGATE:
                index = 0;
                break;
            case PARKGATEBASE:
                index = 1;
                break;
            case SIDEPARK:
            case PARK:
                index = 2;
                break;
            case SIDEPARKGATE:
                index = 3;
                break;
            case SIDEPARKGATE1:
                index = 4;
                break;
            case PARKPATH:
                index = 5;
                break;
            case PARKPATH1:
                index = 6;
                break;
            case CLOUDBOTTOM:
                index = 0;
                break;
            case CLOUDLEFT:
                index = 1;
                break;
            case CLOUDRIGHT:
                index = 2;
                break;
        }
        if (baseTileCoords.get(type) == null) {
            baseTileCoords.put(type, new HashMap<Integer, ArrayList<Integer[]>>());
        }
        ArrayList<Integer[]> list = baseTileCoords.get(type).get(index);
        // The nested list is created on first use and put back under its index, which is what
        // stores a newly created list; an existing list is simply put back in place.
        if (list == null) {
            list = new ArrayList<Integer[]>();
        }
        list.add(baseTileCoord);
        baseTileCoords.get(type).put(index, list);
    }

    /**
     * Builds a string of the open sides in the order T, R, B, L, where the neighbour one
     * border-size step away is missing or holds a second border. A border with open top and left
     * yields "TL"; a null tile gives null.
     */
    public static String getBorderString(TileActor targetTileActor) {

        if (targetTileActor == null) {
            return null;
        }
        StringBuffer borderString = new StringBuffer();
        TileActor tileActor = targetTileActor.getNextTileActorOnYAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (tileActor == null) {
            borderString.append("T");
        } else if (tileActor.isPlacedActorSecondBorder()) {
            borderString.append("T");
        }

        tileActor = targetTileActor.getNextTileActorOnXAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (tileActor == null) {
            borderString.append("R");
        } else if (tileActor.isPlacedActorSecondBorder()) {
            borderString.append("R");
        }

        tileActor = targetTileActor.getPrevTileActorOnYAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (tileActor == null) {
            borderString.append("B");
        } else if (tileActor.isPlacedActorSecondBorder()) {
            borderString.append("B");
        }

        tileActor = targetTileActor.getPrevTileActorOnXAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (tileActor == null) {
            borderString.append("L");
        } else if (tileActor.isPlacedActorSecondBorder()) {
            borderString.append("L");
        }
        return borderString.toString();
    }

    /**
     * Maps that string to a side code: single letters to 0 to 3 and corners to 4 to 7, accepting
     * both letter orders. Anything else, such as null, empty, "TB" or three letters, gives 8.
     */
    public static int getBorderSide(String borderString) {
        int borderSide = 8;
        if (borderString == null) {
            borderSide = 8;
        } else if (borderString.equals("T")) {
            borderSide = 0;
        } else if (borderString.equals("R")) {
            borderSide = 1;
        } else if (borderString.equals("B")) {
            borderSide = 2;
        } else if (borderString.equals("L")) {
            borderSide = 3;
        } else if (borderString.equals("LT") || borderString.equals("TL")) {
            borderSide = 4;
        } else if (borderString.equals("RT") || borderString.equals("TR")) {
            borderSide = 5;
        } else if (borderString.equals("RB") || borderString.equals("BR")) {
            borderSide = 6;
        } else if (borderString.equals("LB") || borderString.equals("BL")) {
            borderSide = 7;
        }
        return borderSide;
    }

    /**
     * Adds up to three layers of second-border actors outward from a first border, on the side or
     * corner given by scanSide. A straight side gets one run of three. A corner gets the two
     * straight runs, a diagonal run, and a block of single actors filling out to three steps. Only
     * the outermost created actor of each run and the third-layer block actors are returned.
     * Example with 2-tile borders only, side 0 and a border at (4,10): layers at (4,12), (4,14)
     * and (4,16).
     */
    public static List<SecondBorderActor> addSecondBorderNeighbours(PlaceableActor borderActor, int scanSide, boolean updateBoundaries) {
        List<SecondBorderActor> secondBorderActorsLastLayerAdded = new ArrayList<SecondBorderActor>();
        int offset;
        int offset2;
        int isoX = borderActor.getBasePrimaryTile().isoX;
        int isoY = borderActor.getBasePrimaryTile().isoY;

        if (isoY >= 10) {
            System.out.println("came here");
        }
        if (isoY >= 10 && isoX >= 1) {
            System.out.println("came here");
        }
        int actualBorderAssetIsoSize;
        int virtualBorderAssetIsoSize;

        if (updateBoundaries) {
            updateMapBoundryCoordinates(borderActor);
        }

        // When 1-tile and 2-tile borders are mixed, layers 2 and 3 are spaced as 2-tile cells.
        // With BORDER_ASSET_ISO_SIZE 1, side 0 from (4,10) puts layers at (4,11), (4,12) and
        // (4,14), and side 2 at (4,9), (4,7) and (4,5).
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            actualBorderAssetIsoSize = Config.BORDER_ASSET_ISO_SIZE;
            virtualBorderAssetIsoSize = 2;
            offset = 2;
            offset2 = 1;
        } else {
            actualBorderAssetIsoSize = Config.BORDER_ASSET_ISO_SIZE;
            virtualBorderAssetIsoSize = Config.BORDER_ASSET_ISO_SIZE;
            offset = 0;
            offset2 = 0;
        }

        switch (scanSide) {
            case 0:
                //forest/castle is on top side of border
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY + (1 * actualBorderAssetIsoSize), isoX,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, isoX,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide));
                break;
            case 1:
                //forest/castle is on right side of border
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX + (1 * actualBorderAssetIsoSize), isoY,
                        isoX + (2 * virtualBorderAssetIsoSize) - offset, isoY,
                        isoX + (3 * virtualBorderAssetIsoSize) - offset, isoY, scanSide));
                break;
            case 2:
                //forest/castle is on bottom side of border
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY - (1 * actualBorderAssetIsoSize), isoX,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, isoX,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide));
                break;
            case 3:
                //forest/castle is on left side of border
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX - (1 * actualBorderAssetIsoSize), isoY,
                        isoX - (2 * virtualBorderAssetIsoSize) + offset2, isoY,
                        isoX - (3 * virtualBorderAssetIsoSize) + offset2, isoY, scanSide));
                break;
            case 4:
                //forest/castle is on top and left side of border
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY + (1 * actualBorderAssetIsoSize), isoX,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, isoX,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX - (1 * actualBorderAssetIsoSize), isoY,
                        isoX - (2 * virtualBorderAssetIsoSize) + offset2, isoY,
                        isoX - (3 * virtualBorderAssetIsoSize) + offset2, isoY, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX - (1 * actualBorderAssetIsoSize),
                        isoY + (1 * actualBorderAssetIsoSize), isoX - (1 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, isoX - (1 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide));

                // The two second-layer block actors are not added to the returned list; only the
                // third-layer ones are.
                createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (1 * virtualBorderAssetIsoSize) - offset, scanSide, 2);
                createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, scanSide, 2);

                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide, 3));

                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (1 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                break;
            case 5:
                //forest/castle is on top and right side of border

                //1st layer forest top, right
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY + (1 * actualBorderAssetIsoSize), isoX,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, isoX,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX + (1 * actualBorderAssetIsoSize), isoY,
                        isoX + (2 * virtualBorderAssetIsoSize) - offset, isoY,
                        isoX + (3 * virtualBorderAssetIsoSize) - offset, isoY, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX + (1 * actualBorderAssetIsoSize),
                        isoY + (1 * actualBorderAssetIsoSize),
                        isoX + (1 * virtualBorderAssetIsoSize) - offset,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset,
                        isoX + (1 * virtualBorderAssetIsoSize) - offset,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide));

                //2nd layer forest top right
                createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY + (1 * virtualBorderAssetIsoSize) - offset, scanSide, 2);
                createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, scanSide, 2);

                //3rd layer forest top right
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide, 3));

                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY + (1 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY + (2 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY + (3 * virtualBorderAssetIsoSize) - offset, scanSide, 3));
                break;
            case 6:
                //1st layer bottom and right
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY - (1 * actualBorderAssetIsoSize), isoX,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, isoX,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX + (1 * actualBorderAssetIsoSize), isoY,
                        isoX + (2 * virtualBorderAssetIsoSize) - offset, isoY,
                        isoX + (3 * virtualBorderAssetIsoSize) - offset, isoY, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX + (1 * actualBorderAssetIsoSize),
                        isoY - (1 * actualBorderAssetIsoSize), isoX + (1 * actualBorderAssetIsoSize),
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, isoX + (1 * actualBorderAssetIsoSize),
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide));

                //2nd layer bottom right
                createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY - (1 * virtualBorderAssetIsoSize) + offset2, scanSide, 2);
                createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, scanSide, 2);

                //3rd layer bottom right
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (2 * virtualBorderAssetIsoSize) - offset,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));

                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY - (1 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX + (3 * virtualBorderAssetIsoSize) - offset,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                break;
            case 7:
                //1st layer forest bottom left
                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX, isoY - (1 * actualBorderAssetIsoSize), isoX,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, isoX,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX - (1 * actualBorderAssetIsoSize), isoY,
                        isoX - (2 * virtualBorderAssetIsoSize) + offset2, isoY,
                        isoX - (3 * virtualBorderAssetIsoSize) + offset2, isoY, scanSide));

                secondBorderActorsLastLayerAdded.addAll(addSecondBorderAssets(isoX - (1 * actualBorderAssetIsoSize),
                        isoY - (1 * actualBorderAssetIsoSize), isoX - (1 * actualBorderAssetIsoSize),
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, isoX - (1 * actualBorderAssetIsoSize),
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide));

                //2nd layer forest bottom left
                createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (1 * virtualBorderAssetIsoSize) + offset2, scanSide, 2);
                createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, scanSide, 2);

                //3rd layer forest bottom left
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (2 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));

                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (1 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (2 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                secondBorderActorsLastLayerAdded.add(createSecondBorderActor(isoX - (3 * virtualBorderAssetIsoSize) + offset2,
                        isoY - (3 * virtualBorderAssetIsoSize) + offset2, scanSide, 3));
                break;
            case 8:

                break;
        }
        return secondBorderActorsLastLayerAdded;
    }

    /**
     * Widens a Config map edge once per call when the border lies within 3 tiles of it: the start
     * x moves out by 3, the other three edges by 4. Example: MAP_START_X 0 and a border at x 2
     * give 2 - 3 = -1 < 0, so MAP_START_X becomes -3.
     */
    public static void updateMapBoundryCoordinates(PlaceableActor borderActor) {
        if (borderActor.getBasePrimaryTile().isoX - 3 < Config.MAP_START_X) {
            Config.MAP_START_X = Config.MAP_START_X - 3;
        }
        if (borderActor.getBasePrimaryTile().isoY - 3 < Config.MAP_START_Y) {
            Config.MAP_START_Y = Config.MAP_START_Y - 4;
        }
        if (borderActor.getBasePrimaryTile().isoX + 3 > Config.MAP_END_X) {
            Config.MAP_END_X = Config.MAP_END_X + 4;
        }
        if (borderActor.getBasePrimaryTile().isoY + 3 > Config.MAP_END_Y) {
            Config.MAP_END_Y = Config.MAP_END_Y + 4;
        }

    }

    /**
     * Creates the three layers in order and returns a list holding just the outermost one created:
     * the third if present, else the second, else the first, or an empty list if none was placed.
     */
    public static List<SecondBorderActor> addSecondBorderAssets(int isoX1, int isoY1, int isoX2, int isoY2, int isoX3, int isoY3, int scanSide) {
        List<SecondBorderActor> secondBorderActorsLastLayer = new ArrayList<SecondBorderActor>();
        SecondBorderActor firstLayerActor = createSecondBorderActor(isoX1, isoY1, scanSide, 1);
        SecondBorderActor secondLayerActor = createSecondBorderActor(isoX2, isoY2, scanSide, 2);
        SecondBorderActor thirdLayerActor = createSecondBorderActor(isoX3, isoY3, scanSide, 3);

        if (thirdLayerActor != null) {
            secondBorderActorsLastLayer.add(thirdLayerActor);
        } else {
            if (secondLayerActor != null) {
                secondBorderActorsLastLayer.add(secondLayerActor);
            } else {
                if (firstLayerActor != null) {
                    secondBorderActorsLastLayer.add(firstLayerActor);
                }
            }
        }
        return secondBorderActorsLastLayer;
    }

    /**
     * Shuffles the border asset list and places its first entry, giving a random border variant;
     * the list needs at least one asset.
     */
    public static BorderActor createBorderAsset(TileActor targetBaseTile) {
        List<Asset> borderAssets = AssetHelper.getBorderAssets();
        Collections.shuffle(borderAssets);
        BorderActor thicketActor = borderAssets.get(0).place(targetBaseTile, BorderActor.class);
        return thicketActor;
    }

    public static StaticBorderActor createStaticBorderAsset(TileActor targetBaseTile) {
        // Chooses one of the first two static border states at random, so that list needs at least
        // two entries.
        AssetState assetState = StaticBorderActor.staticBorderAssetStates.get(random.nextInt(2));
        StaticBorderActor actor = assetState.place(targetBaseTile, StaticBorderActor.class);
        return actor;
    }

    /**
     * Places a second-border actor on the given tile only inside the game arena. Returns null
     * outside the arena or when the tile cannot be cleared.
     */
    public static SecondBorderActor createSecondBorderActor(int isoX, int isoY, int scanSide, int layer) {
        SecondBorderActor actor = null;

        if (GameRegions.isGameArena(isoX, isoY)) {
            // In mixed-size mode, layers 2 and 3 shift one column left off
            // STATIC_BORDER_START_ISOX - 1, and use only tiles whose coordinates are both even or
            // both odd: (3,4) returns null, while (3,5) and (4,6) go on.
            if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && (layer == SecondBorderActor.SECOND_LAYER || layer == SecondBorderActor.THIRD_LAYER)) {
                if (isoX == Config.STATIC_BORDER_START_ISOX - 1) {
                    isoX -= 1;
                }
                if ((isoX % 2 != 0 && isoY % 2 == 0) || (isoX % 2 == 0 && isoY % 2 != 0)) {
                    return null;
                }
            }
            TileActor targetBaseTile = KiwiGame.gameStage.baseTileGroup.getTileAt(isoX, isoY);
            // A cloud on the target tile is advanced out of its first state, and for layers 1 and
            // 2 also out of its cloud state.
            if (targetBaseTile != null && targetBaseTile.placedActor != null && targetBaseTile.placedActor instanceof CloudAssetActor) {
                CloudAssetActor actor1 = (CloudAssetActor) targetBaseTile.placedActor;
                if (actor1.isInFirstState()) {
                    actor1.initializeStateTransitions();
                    actor1.startStateTransition(null);
                    actor1.completeStateTransition();
                }
                if (actor1.isInCloudState() && layer <= 2) {
                    actor1.startStateTransition(null);
                    actor1.completeStateTransition();
                }
            }
            // The actor is created when no tile exists, when the tile can be cleared for this
            // layer, or when it holds a final border. In mixed-size mode, layers 2 and 3 always
            // get a 2x2 group.
            if (targetBaseTile == null || targetBaseTile.makePlaceForSecondBorderForest(layer) ||
                    targetBaseTile.placedActor instanceof FinalBorderActor) {
                if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                    targetBaseTile = TileActor.create2x2TileActorGroup(isoX, isoY);
                } else {
                    targetBaseTile = TileActor.getTileActorAt(isoX, isoY, true);
                }
                if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && (layer == SecondBorderActor.SECOND_LAYER || layer == SecondBorderActor.THIRD_LAYER)) {
                    targetBaseTile = TileActor.create2x2TileActorGroup(isoX, isoY);
                }

                actor = SecondBorderActor.createSecondBorderActor(targetBaseTile, scanSide, layer);
            }
        }

        return actor;
    }

    /**
     * After this call userAssetIdMap is null until initialize assigns a new map.
     */
    public static void disposeAfterInitialize() {
        userAssetIdMap.clear();
        userAssetIdMap = null;
    }

    /**
     * Drops the singleton, so the next getUserAssetRenderInstance starts with empty lists and zero
     * bounds. userAssetIdMap and the static flags are left as they are.
     */
    public static void disposeOnFinish() {
        baseTileCoords.clear();
        userAssetRenderer = null;
        neighborGiftUserAssetList.clear();
        lostCargoAssetList.clear();
    }

    public static void disposeOnSocialVisiting() {
        disposeOnFinish();
    }

    @Deprecated
    private void createTileActors() {
        for (int k = maxIsoY - 2; k >= minIsoY + 2; k--) {
            for (int j = minIsoX + 2; j <= maxIsoX - 2; j++) {
                TileActor tileActor = TileActor.getTileActorAt(j, k, true);
                if (Config.BASETILE_ISO_SIZE == 1) {
                    addToBaseTiles(TileType.LAND, new Integer[]{j, k});
                } else if ((tileActor.isoX % 2 == 1 || tileActor.isoX % 2 == -1) && (tileActor.isoY % 2 == 1 || tileActor.isoY % 2 == -1)) {
                    addToBaseTiles(TileType.LAND, new Integer[]{j, k});

                }
            }
        }
    }

    @Deprecated
    public void createFirstAssets() {
        UserAsset bunny = null;
        UserAsset tent = null;
        UserAsset cafe = null;
        UserAsset rockdebris = null;
        try {
            Asset bunnyAsset = AssetHelper.getAsset("carson");
            bunny = new UserAsset(233L, bunnyAsset.getFirstState(), 2, 2);

            Asset crop = AssetHelper.getAsset("pumpkin");
            UserAsset carrotUserAsset = new UserAsset(251L, crop.getLastState(), 3, 5);
            carrotUserAsset.place();
            carrotUserAsset.associatedActor.initializeStateTransitions();

            UserAsset carrotUserAsset1 = new UserAsset(252L, crop.getLastState(), 3, 6);
            carrotUserAsset1.place();
            carrotUserAsset1.associatedActor.initializeStateTransitions();

            List<AssetState> states = AssetHelper.getAssetStateDao().queryForEq("asset_id", "tent");
            Iterator<AssetState> iterator = states.iterator();
            AssetState state;
            while (iterator.hasNext()) {
                state = (AssetState) iterator.next();
                // The tent and the cafe each take the first queried state that is the next state
                // for the harvest activity.
                if (Activity.findActivity(Config.ActivityName.HAPPYHARVEST).isNextActivity(state)) {
                    tent = new UserAsset(237L, state, 7, 4);
                    break;
                }
            }

            iterator = AssetHelper.getAssetStateDao().queryForEq("asset_id", "cafe").iterator();
            while (iterator.hasNext()) {
                state = (AssetState) iterator.next();
                if (Activity.findActivity(Config.ActivityName.HAPPYHARVEST).isNextActivity(state)) {
                    cafe = new UserAsset(238L, state, 7, 7);
                    break;
                }
            }

            Asset rockdebrisAsset = AssetHelper.getAsset("rocks_large");
            rockdebris = new UserAsset(239L, rockdebrisAsset.getFirstState(), 6, 6);

        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        bunny.place();
        bunny.associatedActor.initializeStateTransitions();
        tent.place();
        tent.associatedActor.initializeStateTransitions();
        cafe.place();
        cafe.associatedActor.initializeStateTransitions();
        rockdebris.place();
        rockdebris.associatedActor.initializeStateTransitions();

    }

    /**
     * Reads the singleton field directly, so an instance must exist. Each user asset is added only
     * once.
     */
    public static void checkAndToMisPlacedAssets(PlaceableActor misPlacedActor) {
        if (!userAssetRenderer.misPlacedAssets.contains(misPlacedActor.userAsset)) {
            userAssetRenderer.misPlacedAssets.add(misPlacedActor.userAsset);
        }
    }

    public enum NonExpansionSide {
        LEFT,
        BOTTOM,
        RIGHT,
        TOP
    }

    public static final int LEFT_EXPANSION_DEPTH = 3;
    public static final int BOTTOM_EXPANSION_DEPTH = 4;
    public static final int NON_EXPANSION_SIZE = 2;
    public static final int LEFT_EXPANSION_LIMIT = -2;
    public static final int BOTTOM_EXPANSION_LIMIT = -2;
    public static final int RIGHT_EXPANSION_LIMIT = Integer.MAX_VALUE;
    public static final int TOP_EXPANSION_LIMIT = Integer.MAX_VALUE;

    public static int PREV_EXPANSIONX_MAX_LIMIT = 0;
    public static int CUR_EXPANSIONX_MAX_LIMIT = 0;
    public static int PREV_EXPANSIONY_MAX_LIMIT = 0;
    public static int CUR_EXPANSIONY_MAX_LIMIT = 0;

    /**
     * These bounds are set by updateMinMaxPosition, and on the legacy path partly by
     * addFirstBorder.
     */
    public int getMaxIsoX() {
        return maxIsoX;
    }

    public int getMaxIsoY() {
        return maxIsoY;
    }

    public int getMinIsoX() {
        return minIsoX;
    }

    public int getMinIsoY() {
        return minIsoY;
    }

    /**
     * Each fixed decoration becomes a new user asset with the next id from FinalDecorationActor
     * and goes through placeUserAsset, so it joins userAssetIdMap and the actor lists. It never
     * enters the position map, so the clash checks there do not see it.
     */
    private void placeFixedDecorationAssets() {
        List<FixedDecorationUserAsset> fixedAssets = AssetHelper.getFixedAssets();
        for (FixedDecorationUserAsset staticAsset : fixedAssets) {
            placeUserAsset(new UserAsset(FinalDecorationActor.getNextUserAssetId(), staticAsset.getAssetState(), staticAsset.xpos, staticAsset.ypos, false));
        }
    }

    /**
     * Checked exception carrying only a message, used to report thicket inconsistencies through
     * logHandledExceptions.
     */
    public static class InConsistentDataException extends Exception {
        InConsistentDataException(String message) {
            super(message);
        }
    }
}
