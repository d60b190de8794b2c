/*
 * Drives a wandering citizen figure on the isometric board that alternates between walking and
 * waving. Each drawn tick counts down a random activity duration and flips the state when it runs
 * out. setState then runs postStateChange: for WALKING it picks a target from getNextTile, and for
 * WAVING it sets a fixed action time. getNextTile either keeps a straight run of up to six tiles
 * in a random direction or picks a random free tile around the citizen. setBasePrimaryTile keeps
 * each tile's action-actor list in step with where the citizen stands.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.IsometricRenderer;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CitizenActor extends ActionActor {
    /**
     * One generator seeded from the clock is shared by all citizens; it drives direction, span,
     * activity durations and the shuffle of free tiles.
     */
    private static Random random = new Random(System.currentTimeMillis());
    private static WalkDirection[] walkDirections = ActionActor.WalkDirection.values();
    private WalkDirection currentDirection;
    private Citizen citizen = null;
    /**
     * Seconds left in the current walking or waving spell; it starts at 0, so the first switch
     * comes on the tick after it has dropped below zero.
     */
    private float currentActivityDuration = 0;
    /**
     * Reused buffer for the scan in getNextTile, cleared before each use.
     */
    private List<TileActor> freeTiles = new ArrayList<TileActor>();
    /**
     * Straight steps still to take in currentDirection; 0 lets getNextTile choose again.
     */
    private int walkSpan = 0;
    
    /**
     * Starts on the producer's base primary tile with the producer's tile type, so the citizen
     * only walks tiles of that type.
     */
    public CitizenActor (Citizen citizen, SpriteAsset defaultAsset, SpriteAsset fallbackAsset, TileActor baseTile, CitizenProducerActor parentActor, boolean isFlipped) {
        super(citizen.getName(), defaultAsset, fallbackAsset, parentActor.getBasePrimaryTile(),  parentActor.getTileType(), isFlipped);
        this.citizen = citizen;
    }

    public CitizenActor (Citizen citizen, SpriteAsset defaultAsset, SpriteAsset fallbackAsset, TileActor baseTile, FamilyProducerActor parentActor, boolean isFlipped) {
        super(citizen.getName(), defaultAsset, fallbackAsset, parentActor.getBasePrimaryTile(),  parentActor.getTileType(), isFlipped);
        this.citizen = citizen;
    }

    public CitizenActor (Citizen citizen, SpriteAsset defaultAsset, SpriteAsset fallbackAsset, TileActor baseTile, TileActor parentTile, TileActor.TileType parentTileType, boolean isFlipped) {
        super(citizen.getName(), defaultAsset, fallbackAsset, parentTile,  parentTileType, isFlipped);
        this.citizen = citizen;
    }
    

    @Override
    public void delete(){
        // Detaches from the citizen record before the base deletion runs.
        citizen.remove(this);
        super.delete();
    }
    
    @Override
    protected ActionActorState getDefaultState() {
        return ActionActorState.WALKING;
    }

    @Override
    protected float getWalkSpeed() {
        return Config.CITIZEN_WALK_SPEED;
    }

    @Override
    protected SpriteAnimation getSpriteAnimation(ActionType actionType) {
        return SpriteAnimation.getAnimation(citizen, actionType);
    }
    
    @Override
    protected void setState(ActionActorState newState) {
        super.setState(newState);
        postStateChange();
    }
    
    /**
     * Runs after every setState; RESUMED is never kept, since it switches straight to the default
     * WALKING, which re-enters this method on the WALKING branch.
     */
    protected void postStateChange() {
        switch(currentState) {
            case WAVING:
                setActionTime(Config.CITIZEN_WAVING_TIME);
                setAsset(defaultAsset);
                if (!Config.USER_NEW_ISOMETRIC_IMPLEMENTATION) {
                    // Only with the old isometric implementation is the z-order refreshed for the
                    // standing figure.
                    IsometricRenderer.updateZOrderForActionActor(this, 3, true);
                }
                break;
            case WALKING:
                //Start walking, so get the next target tile as destination.
                checkAndSetTarget(getNextTile());
                break;
            case RESUMED:
                setState(getDefaultState());
                break;
            default:
        }
    }
    
    @Override
    public void act(float delta) {
        // Citizens that are not being drawn only log the frame rate: their timer is frozen and the
        // base act is not called.
        if (!beingDrawn) {
            fps.log();
        } else {
            doTickCheckAndChangeState(delta);
            super.act(delta);
        }
    }
    
    protected void doTickCheckAndChangeState(float delta) {
        // Example: when the timer drops below 0 while walking, the citizen waves for 5 to 9
        // seconds, then walks again for 10 to 19 seconds; in any other state the timer stays
        // negative and the check repeats every tick.
        if (currentActivityDuration < 0) {
            if (isWalking()) {
                //Stop walking and start waving
                setState(ActionActorState.WAVING);
                currentActivityDuration = random.nextInt(5) + 5;
            } else if (currentState == ActionActorState.WAVING) {
                //Done waving, so start walking..
                setState(ActionActorState.WALKING);
                currentActivityDuration = random.nextInt(10) + 10;
            }
            // Restarts the action timer for the new state rather than carrying over the remaining
            // time.
            setActionTime(0); //Just set action time to 0, rather than calculate the remaining time.
        } else {
            currentActivityDuration = currentActivityDuration - Math.abs(delta);
        }
    }

    @Override
    public void draw (SpriteBatch batch, float parentAlpha) {
        // Drawn only while zoom is at most half of MIN_ZOOM times ZOOM_FACTOR; zoomed out further,
        // citizens are hidden.
        if ( !(KiwiGame.gameStage.camera.zoom > (( Config.MIN_ZOOM * Config.ZOOM_FACTOR ) / 2)) ) {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    protected TileActor getNextTile() {
        // A coin flip chooses between a straight run of six tiles in a random direction and a
        // single random step from the scan below.
        if (walkSpan == 0) {
            //Start new direction and span.
            boolean goStraight = random.nextBoolean();
            if (goStraight) {
                walkSpan = 6;
                currentDirection = walkDirections[random.nextInt(walkDirections.length)];
            }
        }

        TileActor nextTile = null;

        if (walkSpan > 0) {
            // UPLEFT and DOWNRIGHT move forward and back along Y; UPRIGHT and DOWNLEFT move along
            // X.
            switch (currentDirection) {
                case UPLEFT:
                    nextTile = getBasePrimaryTile().getNextTileActorOnYAxis();
                    break;
                case UPRIGHT:
                    nextTile = getBasePrimaryTile().getNextTileActorOnXAxis();
                    break;
                case DOWNRIGHT:
                    nextTile = getBasePrimaryTile().getPrevTileActorOnYAxis();
                    break;
                case DOWNLEFT:
                    nextTile = getBasePrimaryTile().getPrevTileActorOnXAxis();
                    break;
            }

            // A step counts only if the tile exists, is walkable, and has the citizen's tile type;
            // anything else ends the run.
            if (nextTile != null && this.getTileType().equals(nextTile.type) && nextTile.isWalkable()) {
                walkSpan--;
                return nextTile;
            } else {
                walkSpan = 0; //Invalid tile
            }
        }

        //At this point either the last span has completed, or there were invalid tiles (We hit a wall)
        //let us scan if there are free tiles to walk.
        freeTiles.clear();

        int citizenTileX = citizen.numTilesX;
        int citizenTileY = citizen.numTilesY;

        // Bounds run from one tile before to one tile past the footprint: a 1 by 1 citizen at
        // (5,5) passes 4 and 6 for both x and y.
        Utility.ActorUtils.scanForAvailableTiles(citizenTileX, citizenTileY, getBasePrimaryTile().isoX - 1, 
                getBasePrimaryTile().isoX + citizenTileX, getBasePrimaryTile().isoY - 1, getBasePrimaryTile().isoY + citizenTileY, freeTiles, getTileType());

        Collections.shuffle(freeTiles, random);
        // Yields null when nothing is free, which canMoveToNextTile then rejects.
        nextTile = (freeTiles.isEmpty() ? null : freeTiles.get(0));
        return nextTile;
    }

    @Override
    protected boolean canMoveToNextTile(TileActor nextTile) {
        return (nextTile != null);
    }

    @Override
    protected void nextTileUnavailable() {
        //Do nothing .. just continue..
    }
    
    @Override
    protected void resetPath(TileActor startingTile, TileActor endingTile) {
        //Nothing to do here
    }
    

    @Override
    protected void destinationReached() {
        // Arriving while still walking requests WALKING again, and that WALKING branch in
        // postStateChange chooses the next target, chaining steps until the timer switches to
        // waving.
        if (isWalking()) {
            asyncSetState(ActionActorState.WALKING);
        }
    }

    protected void setInternalState(String internalState) {
        //Do nothing currently.
    }

    protected String getInternalState() {
        return null;
    }

    protected TileActor getParentAssociatedBaseTile() {
        return null;
    }
    
    @Override
    public boolean shouldWalk() {
        // At or below the frame-rate threshold the citizen is switched to waving instead of
        // moving.
        if (Gdx.graphics.getFramesPerSecond() > Config.MIN_FPS_TO_MOVE_CITIZENS) {
            return true;
        }
        setState(ActionActorState.WAVING);
        return false;
    }

    @Override
    public TileActor setBasePrimaryTile(TileActor basePrimaryTile) {
        // A null tile is ignored, leaving the current tile and the lists untouched.
        if (basePrimaryTile == null) {
            return null;
        }
        TileActor oldTile = getBasePrimaryTile(); 
        if (oldTile != null) {
            // Moves the citizen from the old tile's action-actor list to the new one's.
            oldTile.getActionActorsList().remove(this);
        }
        super.setBasePrimaryTile(basePrimaryTile);
        basePrimaryTile.getActionActorsList().add(this);
        return basePrimaryTile;
    }
    
}
