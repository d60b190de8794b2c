/*
 * Places a cloud asset just past one edge of the rendered town, but only when the user owns no
 * instance of that asset yet. activate checks the user's assets and, if none exist, calls
 * placeCloudAssets. That method reads a side and a tile offset from position and picks a starting
 * coordinate from the renderer's iso bounds. placeAsset snaps the coordinate to even tiles, and
 * checkAroundBasePrimaryTile steps outward until it finds a free tile. placeAsset then builds
 * tiles there, places the actor, reports the addition to the server and records the current
 * expansion index as a preference. The in-memory assetPlace flag records success and drives
 * getInitialQuantity.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.List;

@DatabaseTable(tableName = "cloud_asset_tasks")
public class CloudAssetTask extends BaseDaoEnabled<CloudAssetTask, Integer> implements IActivityTask<Asset, AssetState> {

    @DatabaseField(columnName = "cloud_asset_task_id", id = true)
    private int id;
    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;
    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;
    /**
     * Expected as "<side>:<tiles>", for example "top:3"; placeCloudAssets parses it with
     * split(":") and Integer.parseInt.
     */
    @DatabaseField(columnName = "position")
    private String position;
    /**
     * Not a database column, so it starts false for every loaded row and becomes true only after
     * placeAsset gets a non-null actor.
     */
    boolean assetPlace = false;

    public CloudAssetTask() {
    }

    /**
     * Replaces the stored foreign reference with the AssetState that AssetHelper looks up by its
     * id, so later callers see the looked-up object.
     */
    private AssetState getAssetState() {
        assetState = AssetHelper.getAssetState(assetState.id);
        return assetState;
    }

    public CloudAssetTask(int id, Asset asset, String position) {
        this.id = id;
        this.asset = asset;
        this.position = position;
    }

    /* IActivityTask Related Methods */

    @Override
    public Asset getTarget() {
        // Looks the asset up by id on each call instead of returning the foreign-field object
        // directly.
        return AssetHelper.getAsset(asset.id);
    }

    @Override
    public AssetState getAction() {
        return getAssetState();
    }

    @Override
    public int getInitialQuantity(ActivityTaskType type) {
       // Reports 1 only once this object has itself placed the cloud asset, and 0 otherwise.
       return assetPlace?1:0;
    }

    @Override
    public QuestTask.TaskMap<Asset, AssetState> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, AssetState>();
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity) {
        // Placement is skipped when the user already owns any instance of the target, so
        // activating again never adds a second cloud; the method returns true either way.
        List<UserAsset> uassets = UserAsset.getUserAssetsbyAssetId(getTargetId());
        if (uassets == null || uassets.size() == 0){
            placeCloudAssets();
        }
        return true;
    }

    @Override
    public boolean activate(ActivityTaskType type, int quantity, QuestTask questTask) {
        return activate(type, quantity);
    }

    @Override
    public void onComplete(ActivityTaskType type) {
    }

    @Override
    public void onFinish(int quantity) {
    }

    @Override
    public String getTargetId() {
        return getTarget().id;
    }

    @Override
    public void onVisitingNeighbor() {
    }

    @Override
    public void onReturningHome() {
    }

    public void placeCloudAssets() {
        // A value without ":" makes positionType[1] throw, and a non-numeric count makes parseInt
        // throw; an unknown side name falls back to TOP in getPositionEnum.
        String positionType[] = position.split(":");
        int numberofTiles = Integer.parseInt(positionType[1]);
        Position pos = Position.getPositionEnum(positionType[0]);
        int isoX, isoY;
        switch (pos) {
            // Example: minIsoX 0, maxIsoX 10, maxIsoY 8 and "top:3" give a start of (5, 11), which
            // placeAsset then snaps to (6, 12).
            case TOP:
                isoY = UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY();
                isoX = (UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX() + UserAssetRenderer.getUserAssetRenderInstance().getMinIsoX()) / 2;
                isoY = isoY + numberofTiles;
                placeAsset(isoX, isoY, pos);
                break;
            case BOTTOM:
                isoY = UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY();
                isoX = (UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX() + UserAssetRenderer.getUserAssetRenderInstance().getMinIsoX()) / 2;
                isoY = isoY - numberofTiles;
                placeAsset(isoX, isoY, pos);
                break;

            case RIGHT:
                isoX = UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX();
                isoY = (UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY() + UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY()) / 2;
                isoX = isoX + numberofTiles;
                placeAsset(isoX, isoY, pos);
                break;

            case LEFT:

                isoX = UserAssetRenderer.getUserAssetRenderInstance().getMinIsoX();
                isoY = (UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY() + UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY()) / 2;
                isoX = isoX - numberofTiles;
                placeAsset(isoX, isoY, pos);
                break;
        }


    }

    private void placeAsset(int isoX, int isoY, Position pos) {
        // Move odd coordinates away from zero onto an even tile
        isoX = isoX % 2 + isoX;
        isoY = isoY % 2 + isoY;
        // For negative odd values the remainder is negative, so -5 becomes -6. Even values are
        // left unchanged.
        TileActor.Coordinate coordinate = new TileActor.Coordinate(isoX, isoY);
        coordinate = checkAroundBasePrimaryTile(coordinate, pos);
        if (coordinate != null) {
            // The 2x2 tile group is created first so that getTileActorAt can return a tile to
            // place the asset on.
            TileActor.create2x2TileActorGroup(coordinate.x, coordinate.y, false);

            PlaceableActor actor = asset.place(TileActor.getTileActorAt(coordinate.x, coordinate.y, true), CloudAssetActor.class);
            if(null != actor) {
                assetPlace = true;
                // The server call and the preference write happen only after asset.place returns
                // an actor. The preference key ends in the new user asset's id, and its value is
                // the current expansion index as a string.
                ServerApi.takeAction(ServerAction.ADD, actor, null, true, null);
                User.setPreference(Config.CLOUD_ASSET_PREF_PREFIX + actor.userAsset.id, ExpansionHandler.getCurrentExpansionIndex(ExpansionHandler.EXPANSION_KEY) + "");
            }
        }
    }

    /**
     * Recurses in steps of 2 in the chosen direction while a tile actor exists, and returns the
     * first empty coordinate. Example: starting at (6, 12) for TOP with (6, 12) and (6, 14)
     * occupied returns (6, 16). The recursion depth grows with the number of occupied tiles in a
     * row.
     */
    private TileActor.Coordinate checkAroundBasePrimaryTile(TileActor.Coordinate coordinate, Position pos) {
        TileActor tileActor = TileActor.getTileActorAt(coordinate.x, coordinate.y);
        if (tileActor != null) {
            switch (pos) {
                case TOP:
                    coordinate = checkAroundBasePrimaryTile(new TileActor.Coordinate(coordinate.x, coordinate.y + 2), pos);
                    break;
                case BOTTOM:
                    coordinate = checkAroundBasePrimaryTile(new TileActor.Coordinate(coordinate.x, coordinate.y - 2), pos);
                    break;
                case RIGHT:
                    coordinate = checkAroundBasePrimaryTile(new TileActor.Coordinate(coordinate.x + 2, coordinate.y), pos);
                    break;
                case LEFT:
                    coordinate = checkAroundBasePrimaryTile(new TileActor.Coordinate(coordinate.x - 2, coordinate.y), pos);
                    break;
                default:
                    coordinate = null;
                    break;
            }
        }
        return coordinate;
    }

    public static enum Position {TOP, BOTTOM, RIGHT, LEFT;
        /**
         * Matches case-insensitively. Any other text, including an empty side, yields TOP.
         */
        public static Position getPositionEnum(String position){
            if(position.equalsIgnoreCase("top")){
                return TOP;
            }else if(position.equalsIgnoreCase("bottom")){
                return BOTTOM;
            }else if(position.equalsIgnoreCase("right")){
                return RIGHT;
            }else if(position.equalsIgnoreCase("left")){
                return LEFT;
            }
            return TOP;
        }
};

    @Override
    public boolean activateOnRestore(ActivityTaskType type, int quantity, QuestTask questTask) {
        // Cloud tasks are never re-run when a quest is restored.
        return false;
    }
}
