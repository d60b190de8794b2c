/*
 * Picks each piece's sprite and flip from which of its four axis neighbours hold the same asset.
 * Every instance is kept in a static list: it is added on construction, removed on delete and the
 * whole list is cleared by the dispose methods. Focus (pick-up) remembers the current neighbours.
 * Unfocus (drop) re-evaluates this piece, its old neighbours and its new neighbours.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RelativeActor extends DraggableActor {

    /**
     * This is the current shape, reset to NONE on construction and on focus.
     */
    private Asset.RelativePosition relativePosition = null;
    /**
     * The list is shared by all instances; only delete and the dispose methods remove entries.
     */
    private static List<RelativeActor> relativeActorList = new ArrayList<RelativeActor>();
    /**
     * Holds the neighbours recorded at focus, so unfocus can reshape the pieces left behind;
     * checkForCorner ignores null entries.
     */
    private Set<TileActor> neighbourTiles = new HashSet<com.draviria.animaltown.actors.TileActor>();

    public RelativeActor(String assetId, TiledAsset initialStateTiledAsset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor targetBaseTile, boolean star) {
        super(assetId, initialStateTiledAsset, fallbackAsset, userAsset, targetBaseTile, star);
        relativePosition = Asset.RelativePosition.NONE;
        relativeActorList.add(this);
    }


    private void updateRelativePosition(Asset.RelativePosition relativePosition) {
        // An unchanged shape is skipped, except NONE, which is always applied again.
        if (relativePosition != this.relativePosition || relativePosition == Asset.RelativePosition.NONE) {
            this.relativePosition = relativePosition;
            if (userAsset != null) {
                // Any current flip is undone first, so that only TOP_LEFT and ROTATED end up
                // flipped. They reuse the BOTTOM_RIGHT and NONE art mirrored.
                if (isFlipped) {
                    flip();
                }
                if (this.relativePosition == Asset.RelativePosition.TOP_LEFT) {
                    if (!isFlipped) {
                        flip();
                    }
                    setStateAsset(userAsset.getState(), Asset.RelativePosition.BOTTOM_RIGHT);
                }else if (this.relativePosition == Asset.RelativePosition.ROTATED) {
                    if (!isFlipped) {
                        flip();
                    }
                    setStateAsset(userAsset.getState(), Asset.RelativePosition.NONE);
                } else {
                    setStateAsset(userAsset.getState(), relativePosition);
                }
            }
        }
    }

    private void setStateAsset(AssetState state, Asset.RelativePosition position)
    {
        // The art is chosen by position and by the actor's current level.
        setAsset(state.getTiledAsset(position, getLevel()));
    }

    public void checkForCorner() {
        checkForCorner(getBasePrimaryTile());
    }

    /**
     * Counts the same-asset neighbours. Three or four give INTERSECTION. Two at a corner give that
     * corner; for example, left and bottom give TOP_RIGHT. Top and/or bottom without left or right
     * give ROTATED. Everything else gives NONE, including left plus right, a single side, or no
     * neighbours.
     */
    private static void checkForCorner(TileActor tileActor) {
        if (tileActor != null && tileActor.placedActor instanceof RelativeActor) {
            RelativeActor oActor = (RelativeActor)tileActor.placedActor;
            boolean leftOccupied, rightOccupied, topOccupied, bottomOccupied;
            int occupancyIndex = 0;

            TileActor tile = tileActor.getPrevTileActorOnXAxis();
            leftOccupied = tileActor.hasSameAssetPlaced(tile);
            if (leftOccupied) occupancyIndex++;

            tile = tileActor.getPrevTileActorOnYAxis();
            bottomOccupied = tileActor.hasSameAssetPlaced(tile);
            if (bottomOccupied) occupancyIndex++;

            tile = tileActor.getNextTileActorOnXAxis();
            rightOccupied = tileActor.hasSameAssetPlaced(tile);
            if (rightOccupied) occupancyIndex++;

            tile = tileActor.getNextTileActorOnYAxis();
            topOccupied = tileActor.hasSameAssetPlaced(tile);
            if (topOccupied) occupancyIndex++;

            if (occupancyIndex >= 3) {
                oActor.updateRelativePosition(Asset.RelativePosition.INTERSECTION);
            } else if(leftOccupied && bottomOccupied) {
                oActor.updateRelativePosition(Asset.RelativePosition.TOP_RIGHT);
            } else if(leftOccupied && topOccupied) {
                oActor.updateRelativePosition(Asset.RelativePosition.BOTTOM_RIGHT);
            } else if(rightOccupied && bottomOccupied) {
                oActor.updateRelativePosition(Asset.RelativePosition.TOP_LEFT);
            } else if(rightOccupied && topOccupied) {
                oActor.updateRelativePosition(Asset.RelativePosition.BOTTOM_LEFT);
            } else if((topOccupied || bottomOccupied) && !leftOccupied && !rightOccupied) {
                oActor.updateRelativePosition(Asset.RelativePosition.ROTATED);
            } else {
                oActor.updateRelativePosition(Asset.RelativePosition.NONE);
            }

        }
    }

    private void addNeighbourTiles() {
        // Without a base tile, the previous set is left untouched.
        if (getBasePrimaryTile() != null) {
            neighbourTiles.clear();
            neighbourTiles.add(getBasePrimaryTile().getNextTileActorOnXAxis());
            neighbourTiles.add(getBasePrimaryTile().getPrevTileActorOnXAxis());
            neighbourTiles.add(getBasePrimaryTile().getNextTileActorOnYAxis());
            neighbourTiles.add(getBasePrimaryTile().getPrevTileActorOnYAxis());
        }
    }

    @Override
    public void focus() {
        super.focus();
        // Because the shape is reset to NONE, the next updateRelativePosition always applies its
        // result. The explicit clear matters when there is no base tile, since addNeighbourTiles
        // then leaves the set as it is.
        relativePosition = Asset.RelativePosition.NONE;
        neighbourTiles.clear();
        addNeighbourTiles();
    }

    @Override
    public void unfocus() {
        super.unfocus();
        if (getBasePrimaryTile() != null) {
            // This piece is recomputed first, then its neighbours at the old and the new position,
            // since moving it can change their shape.
            checkForCorner(getBasePrimaryTile());
            // These tiles still hold the snapshot taken at focus, before the move.
            for (TileActor oldNeighborTile: neighbourTiles) {
                checkForCorner(oldNeighborTile);
            }
            // The snapshot is refreshed to the new position before those neighbours are rechecked.
            addNeighbourTiles();
            for (TileActor neighborTile: neighbourTiles) {
                checkForCorner(neighborTile);
            }
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Outside edit mode a path piece returns false, so this actor does not take the touch.
        if (KiwiGame.gameStage.editMode || !isPath()) {
            return super.touchDown(x, y, pointer);
        }
        return false;
    }

    @Override
    public void delete() {
        // The piece leaves the shared list before the superclass deletes it.
        relativeActorList.remove(this);
        super.delete();
    }

    public static List<RelativeActor> getRelativeActorList() {
        return relativeActorList;
    }

    public static int getNumberOfRelativeActors() {
        return relativeActorList.size();
    }

    /**
     * Both dispose methods clear only the shared list, not the actors themselves.
     */
    public static void disposeOnFinish() {
        relativeActorList.clear();
    }

    public static void disposeOnSocialVisiting() {
        disposeOnFinish();
    }
}
