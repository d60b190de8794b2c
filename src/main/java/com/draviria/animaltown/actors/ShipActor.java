/*
 * A trade ship citizen that shuttles between a berth next to its TradeActor and a destination tile
 * near the map's start x, tracking the trip in InternalState. moveToHome and moveAwayFromHome
 * start walks and set MOVE_IN or MOVE_AWAY. destinationReached ends them, either calling fadeIn on
 * the trade actor and waving at home, or fading the ship out at the destination. resume rebuilds
 * position and walk from the saved state, which is read and written as a lowercase name.
 * getDestination gives each contract level a destination name drawn from a shared list loaded
 * lazily from game parameters.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.PathFinder;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ShipActor extends CitizenActor{
    
    /**
     * Trip phases. getName yields the lowercase form used by getInternalState, and
     * setInternalState upper-cases it back for valueOf.
     */
    public static enum InternalState {
        MOVE_IN, MOVE_AWAY, AT_HOME, AT_DESTINATION;
     
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
    
    /**
     * Shared by all ships, filled once by getAllTradeDestinations and emptied by disposeOnFinish.
     */
    private static List<String> tradeDestinations = new ArrayList();
    public static String TRADE_JOURNEY_DESTINATIONS_KEY = "trade_journey_destinations";
     
    private TradeActor associatedActor;
    /**
     * Rows scanned on each side of the start y in getAreaBorders.
     */
    private static int BORDER_SEARCH_LIMIT = 4;
    /**
     * Contract level to destination name; an entry stays until postProcessContractCompletion
     * removes it, so repeated queries return the same name.
     */
    public Map<Integer, String> contractDestinations = new HashMap();
    private InternalState internalState = InternalState.AT_HOME;
    private PathFinder pathFinder;
    
    public ShipActor(Citizen pairedCitizen,
            SpriteAsset asset, SpriteAsset dropShadowAsset, TileActor baseTile, CitizenProducerActor associatedActor, boolean shouldFlip) {
        super(pairedCitizen, asset, dropShadowAsset, baseTile, associatedActor, shouldFlip);
        // The producer passed in must be a TradeActor, or this cast throws ClassCastException.
        this.associatedActor = (TradeActor) associatedActor;
        pathFinder = new PathFinder(getTileType());
        
        setState(ActionActorState.WAVING);
        touchable = true;
    }
    
    @Override
    public void resume() {
        super.resume();
        // Moving states are placed at their start tile and walk again, so an interrupted trip
        // restarts from its beginning; resting states are placed at their end tile.
        switch (internalState) {
            case MOVE_IN:
                associatedActor.fade();
                placeOn(getDestinationTargetForShip());
                walkToTarget(getParentAssociatedBaseTile());
                break;
            case MOVE_AWAY:
                placeOn(getParentAssociatedBaseTile());
                walkToTarget(getDestinationTargetForShip());
                break;
            case AT_HOME:
                placeOn(getParentAssociatedBaseTile());
                break;
            case AT_DESTINATION:
                placeOn(getDestinationTargetForShip());
                break;
            default:
                break;
        }
    }

    protected void setInternalState(String value) {
        // value must match a constant ignoring case; any other string makes valueOf throw
        // IllegalArgumentException.
        this.internalState = InternalState.valueOf(value.toUpperCase());
    }
    
    protected String getInternalState() {
        return this.internalState.getName();
    }

    @Override
    protected ActionActorState getDefaultState() {
        return ActionActorState.WAVING;
    }

    @Override
    protected TileActor getNextTile() {
        return pathFinder.getNextTile(getBasePrimaryTile());
    }

    @Override
    protected void resetPath(TileActor currentTile, TileActor targetTile) {
        pathFinder.setStartAndGoal(currentTile, targetTile);
    }
    
    @Override
    protected boolean canMoveToNextTile(TileActor nextTile) {
        // The target tile must also hold no action actors, so the ship will not step onto an
        // occupied berth.
        return nextTile != null && nextTile.isWalkable() && (nextTile != targetTile || nextTile.getActionActorsList().isEmpty()); 
    }
    
    @Override
    protected float getWalkSpeed() {
        return 75f;
    }

    @Override
    protected void doTickCheckAndChangeState(float delta) {
    }
    
    @Override
    protected void postStateChange() {
        // Returning to WAVING resets the flip and the default asset, replacing the travel sprite
        // set by setWalkDirectionAsset.
        switch (currentState) {
            case WAVING: {
                isFlipped = false;
                setAsset(defaultAsset);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    protected void destinationReached(){
        // Arrivals in AT_HOME or AT_DESTINATION change nothing.
        if (InternalState.MOVE_IN.equals(internalState)) {
            associatedActor.fadeIn();
            asyncSetState(ActionActorState.WAVING);
            internalState = InternalState.AT_HOME;
            associatedActor.showNextActivityCallout();
        } else if (InternalState.MOVE_AWAY.equals(internalState)) {
            // Fades out over a quarter second, so the ship stays hidden at the destination until
            // moveToHome fades it back in.
            action(FadeTo.$(0, 0.25f));
            asyncSetState(ActionActorState.IDLE);
            internalState = InternalState.AT_DESTINATION;
        }
    }
    
    /**
     * Scans column FINAL_BORDER_START_ISOX up and down from assetisoY at once, stopping each
     * direction at the first tile whose actor name contains the fog name, and returns [highest
     * clear y, lowest clear y]. Example: assetisoY 10 with fog at y 12 and none below gives [11,
     * 6]. If the start tile holds fog, both stay 0. Every scanned row must have a tile, since it
     * is dereferenced.
     */
    public static List<Integer> getAreaBorders(int assetisoY) {
        List<Integer> ypos = new ArrayList();
        int startIndex = 0;
        int endIndex = 0;
        boolean stopStartIndexing = false, stopEndIndexing = false;
        TileActor tActor;
        
        for (int i = assetisoY; i <= BORDER_SEARCH_LIMIT + assetisoY; i++) {
            if (!stopEndIndexing) {
                tActor = TileActor.getTileActorAt(Config.FINAL_BORDER_START_ISOX, i, false);
                if (tActor.placedActor != null && tActor.placedActor.name.contains(Config.FINAL_BORDER_FOG_NAME)) {
                    stopEndIndexing = true;
                } else {
                    endIndex = i;
                }
            }
            if (!stopStartIndexing) {
                // Mirrors i below the start: with assetisoY 10, i 12 checks y 8.
                tActor = TileActor.getTileActorAt(Config.FINAL_BORDER_START_ISOX, i - (i - assetisoY) * 2, false);
                if (tActor.placedActor != null && tActor.placedActor.name.contains(Config.FINAL_BORDER_FOG_NAME)) {
                    stopStartIndexing = true;
                } else {
                    startIndex = i - (i - assetisoY) * 2;
                }
            }
        }
        
        ypos.add(endIndex);
        ypos.add(startIndex);
        return ypos;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected TileActor getParentAssociatedBaseTile() {
        // Tries the tile one row lower in y than the trade actor's base, then the tile just past
        // its footprint in y, then the base tile itself, which is taken unchecked. A candidate is
        // skipped when it is missing or occupied. Example: base (5, 8) with 2 tiles in y tries (5,
        // 7), then (5, 10), then (5, 8).
        TileActor destinationTile;
        if (associatedActor.getBasePrimaryTile() != null) {
            destinationTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY - 1);
            if (destinationTile == null || destinationTile.placedActor != null) {
                destinationTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY + associatedActor.getTilesY());
            }
            if (destinationTile == null || destinationTile.placedActor != null) {
                destinationTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY);
            }
        } else {
            destinationTile = null;
        }
        return destinationTile;
    }
    
    @Override
    protected void setWalkDirectionAsset(WalkDirection direction) {
        // All four diagonals use the UPLEFT asset, so the ship shows one travel sprite; other
        // directions leave the asset unchanged.
        switch (direction) {
            case UPRIGHT:
            case UPLEFT:
            case DOWNRIGHT:
            case DOWNLEFT:
                setAsset(getAsset(WalkDirection.UPLEFT));
                break;
            default:
                break;
        }
    }
    
    /**
     * Places the ship at the destination, clears its pending next tile so the walk starts fresh,
     * fades it in and sends it to the berth.
     */
    public void moveToHome() {
        associatedActor.fade();
        placeOn(getDestinationTargetForShip());
        nextTile = null;
        action(FadeTo.$(1, 0.25f));
        walkToTarget(getParentAssociatedBaseTile());
        setInternalState(InternalState.MOVE_IN.getName());
    }
    
    public void moveAwayFromHome() {
        // Only departs from AT_HOME; calls during a trip or at the destination are ignored.
        if (InternalState.AT_HOME.getName().equals(getInternalState())) {
            walkToTarget(getDestinationTargetForShip());
            setInternalState(InternalState.MOVE_AWAY.getName());
        }
    }
    
    public void updateBaseTile() {
        // Re-seats the ship on the current berth only while it is at home.
        if (InternalState.AT_HOME.getName().equals(getInternalState())) {
            placeOn(getParentAssociatedBaseTile());
        }
    }
    
    public TileActor getDestinationTargetForShip() {
        // Two columns right of the map start, on the berth's row; getParentAssociatedBaseTile must
        // not return null here.
        return TileActor.getTileActorAt(Config.MAP_START_X + 2, getParentAssociatedBaseTile().isoY);
    }
    
    public void placeAtDestination() {
        placeOn(getDestinationTargetForShip());
        nextTile = null;
        // A zero-duration fade hides the ship at once.
        action(FadeTo.$(0, 0));
        setInternalState(InternalState.AT_DESTINATION.getName());
    }
    
    public String getDestination(int level) {
        // When the available contract count map has at least as many entries as there are
        // destinations, names come from the full list and may repeat. Otherwise names held by
        // other levels are removed first, so each level gets a distinct name. The level must be a
        // key of that map, since its count is unboxed. Example: count 2, level 1 and 5
        // destinations give (33 * 12) % 5 = 1.
        if (!contractDestinations.containsKey(level)) {
            if (associatedActor.getAvailableContractCountMap().size() >= getAllTradeDestinations().size()) {
                int value = associatedActor.getAvailableContractCountMap().get(level);
                int index = ((value + 31) * (level + 11)) % getAllTradeDestinations().size();
                String name = getAllTradeDestinations().get(index);
                contractDestinations.put(level, name);
            } else {
                List<String> items = new ArrayList(getAllTradeDestinations());
                Set<Integer> keySet = contractDestinations.keySet();
                for (Integer key : keySet) {
                    items.remove(contractDestinations.get(key));
                }
                int value = associatedActor.getAvailableContractCountMap().get(level);
                int index = ((value + 31) * (level + 11)) % items.size();
                String name = items.get(index);
                contractDestinations.put(level, name);
            }
        }
        return contractDestinations.get(level);
    }
    
    public void postProcessContractCompletion(int level) {
        // Frees the level so the next getDestination call picks a name again.
        contractDestinations.remove(level);
    }
    
    public static List<String> getAllTradeDestinations() {
        // Each matching parameter adds its comma-separated value, split without trimming. An empty
        // result leaves the list empty, so the lookup repeats on the next call.
        if (tradeDestinations.size() == 0) {
            List<GameParameter> params = AssetHelper.getGameParameterWithPattern(TRADE_JOURNEY_DESTINATIONS_KEY);
            for (GameParameter gp : params) {
                String value = gp.value;
                tradeDestinations.addAll(Arrays.asList(value.split(",")));
            }
        }
        return tradeDestinations;
    }
    
    public static void disposeOnFinish() {
        tradeDestinations.clear();
    }
    
    @Override
    public boolean shouldWalk() {
        return true;
    }
    
    @Override
    public void tap(int count) {
        // Taps on the ship are handled by its trade actor.
        associatedActor.tap(count);
    }

}
