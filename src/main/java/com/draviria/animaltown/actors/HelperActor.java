/*
 * A helper character that walks or teleports to a placeable object, plays that object's activity
 * animation, and frees itself when the object is gone. findTargetTile estimates travel time from
 * the stored helper position. Close targets use findActualTargetTile, which gathers free tiles in
 * growing rings around the object's footprint and keeps the first one the path finder can reach;
 * far targets use findNearestTargetTile, which takes the first land tile found. setState reacts to
 * REACHED by notifying Helper, and to RESUMED by acting on lastTargetActor. Target search sets the
 * teleport and flipWhenReached fields, which checkAndSetTarget and startActivity then read.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.IsometricRenderer;
import com.draviria.animaltown.PathFinder;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.HelperItem;
import com.draviria.animaltown.user.UserAnimalHelper;
import com.draviria.animaltown.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelperActor extends ActionActor implements Comparator<HelperActor> {
    /**
     * Helper ids whose tap plays a sound; tap builds the sound set name from the id.
     */
    private static final String[] HELPERS_WITH_SOUND_ON_TAP = {"garfield", "jon", "odie"};
    /**
     * Shared comparator that delegates to compareTo, so sorting with it puts helpers with more
     * outfits first.
     */
    public static Comparator<HelperActor> HaComparator = new Comparator<HelperActor>() {
        @Override
        public int compare(HelperActor h1, HelperActor h2) {
            return h1.compareTo(h2);
        }
    };
	private Helper helper = null;
	private PathFinder pathFinder = null;
	public int activeOutfit=1;
	/**
	 * Read when the state becomes RESUMED; if it is null or has no base tile, the helper frees
	 * itself instead of acting.
	 */
	public PlaceableActor lastTargetActor;
	/**
	 * Set by findTargetTile when no reachable tile was found, so the next checkAndSetTarget
	 * teleports instead of walking; it is cleared again there.
	 */
	private boolean teleport = false;
	/**
	 * Recorded together with the chosen target tile; startActivity flips the sprite until
	 * isFlipped matches it.
	 */
	private boolean flipWhenReached = false;
    private UserAnimalHelper userAnimalHelper;
    /**
     * Starts with only the default outfit; setPurchasedOutfits replaces the whole list.
     */
    public List<Integer> purchasedOutfits;

	public HelperActor(Helper helper, SpriteAsset defaultAsset, SpriteAsset fallbackAsset, TileActor tile, boolean flipped) {
		super(helper.name, defaultAsset, fallbackAsset, tile, TileActor.TileType.LAND, flipped);
		this.helper = helper;
		pathFinder = new PathFinder(this.getTileType());
		asyncSetState(ActionActorState.IDLE);
		activeOutfit = 1;
        purchasedOutfits = new ArrayList<Integer>();
        purchasedOutfits.add(Config.DEFAULT_OUTFIT_ID);
	}

    public int compareTo(HelperActor compareha) {
        // Builds two temporary HelperItems only to read their outfit counts, so each comparison
        // allocates two objects.
        HelperItem hItem1 = new HelperItem(null, this , false);
        HelperItem hItem2 = new HelperItem(null, compareha , false);
        // Subtracting this count from the other's gives descending order: counts 3 for this and 5
        // for the other return 2, so this sorts after.
        return hItem2.getHelperOutfitCount() - hItem1.getHelperOutfitCount(); //Sort in descending order-highest first
    }

    @Override
    public int compare(HelperActor h1, HelperActor h2){
        return h1.compareTo(h2);
    }

	@Override
	public TileActor setBasePrimaryTile(TileActor tile) {
		// A null tile is ignored and null is returned, so the helper stays listed on its current
		// tile.
		if(tile == null)
			return null;

		TileActor prevTile = getBasePrimaryTile();
		// Leave the previous tile's action-actor list before joining the new one, so the helper is
		// not left listed on the tile it left.
		if(prevTile != null) {
			prevTile.getActionActorsList().remove(this);
		}
		super.setBasePrimaryTile(tile);
		tile.getActionActorsList().add(this);
		return tile;
	}

	@Override
	protected void setState(ActionActorState state) {
		super.setState(state);
		// Switch on currentState as the superclass recorded it, not on the argument.
		switch(currentState) {
		case REACHED:
			// Notify the item it has to execute certain action
			Helper.helperReached(this);
			break;
		case RESUMED:
			// Check if the original location is unchanged
			if(lastTargetActor != null && lastTargetActor.getBasePrimaryTile() != null) {
				lastTargetActor.doHelperAction(this);
			}
			else {	// Free itself
				// Re-entering setState with IDLE goes through the default branch and resets the
				// asset before the helper is handed back to Helper.
				setState(ActionActorState.IDLE);
				Gdx.app.debug(this.getClass().toString(), name + " is free. There is no actor to act upon");
				Helper.freeHelper(this);
			}
			break;
		default:
			setAsset(defaultAsset); // Basic: Reset assets
			break;
		}
	}

	@Override
	protected float getWalkSpeed() {
		// A null name triggers a reload of the helper record; an SQLException is only printed, and
		// walkSpeed keeps its current value.
		if(helper.name == null) {
			try {
				helper.refresh();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		// A walk speed of zero means no value was set, so the configured default is used;
		// otherwise the stored speed is scaled.
		return (helper.walkSpeed != 0 ) ? Config.scale(helper.walkSpeed) : Config.HELPER_WALK_SPEED;
	}

	@Override
	protected SpriteAnimation getSpriteAnimation(ActionType type) {
		return SpriteAnimation.getAnimation(helper, type);
	}

	@Override
	protected TileActor getNextTile() {
		return pathFinder.getNextTile((getBasePrimaryTile()));
	}

	@Override
	protected void destinationReached() {
		asyncSetState(ActionActorState.REACHED);
	}

	@Override
	protected void nextTileUnavailable() {
		// A blocked path counts as arrival, so the helper acts from wherever it stopped.
		destinationReached();
	}

	@Override
	protected void resetPath(TileActor start, TileActor goal) {
		pathFinder.setStartAndGoal(start, goal);
	}

	public Helper getHelper() {
		return helper;
	}

    public void setUserAnimalHelper(UserAnimalHelper userAnimalHelper) {
        this.userAnimalHelper = userAnimalHelper;
    }

    public UserAnimalHelper getUserAnimalHelper() {
        return userAnimalHelper;
    }

    @Override
	protected boolean canMoveToNextTile(TileActor tile) {
		//Don't go into not walkable and going actor
		return tile != null && tile.isWalkable() && (tile != targetTile || tile.getActionActorsList().isEmpty());
	}

	public void startActivity(Activity activity) {
		if(activity == null)
			return;

		// The animation asset is looked up with the activity's helperAction as suffix; if there is
		// none, the helper goes IDLE instead of BUSY.
		SpriteAsset animationAsset = this.getAsset(ActionActor.ActionType.ACTIVITY.setSuffix(activity.helperAction));
		if(animationAsset != null) {
			setState(ActionActorState.BUSY);
			setAsset(animationAsset);
			// Apply flip if needed
			if( (flipWhenReached && !isFlipped) || (!flipWhenReached && isFlipped) )
				flip();
		}
		else {
			setState(ActionActorState.IDLE);
		}
	}


	/**
	 * Scans the row one step beyond the far y edge, widened by i on each side. For a 2x2 object at
	 * (5,5): ring 0 scans row 7 for x 5..6, and ring 1 scans row 8 for x 4..7. Tiles found are
	 * marked true, meaning flip on arrival.
	 */
	private void backLeft(int fx1, int fy1, int a, int b, int i, Map<TileActor, Boolean> walkableTilesMapSorted)
	{
        int ty = fy1 + b + i;
        int minx = fx1 - i;
        int maxx = minx + a - 1 + i * 2;
        {
            List<TileActor> tmp = Utility.ActorUtils.scanXForAvailableTile(helper.numTilesX, helper.numTilesY, minx,  maxx, ty, true, this, TileActor.TileType.LAND);
            for(TileActor t : tmp)
                walkableTilesMapSorted.put(t, true);
        }
	}

	/**
	 * Scans the column one step beyond the far x edge, y from fy1-i to fy1+b-1+i, and marks the
	 * tiles false. For a 2x2 object at (5,5), ring 0 scans column 7 for y 5..6.
	 */
	private void backRight(int fx1, int fy1, int a, int b, int i, Map<TileActor, Boolean> walkableTilesMapSorted)
	{
        int tx = fx1 + a + i;
        int miny = fy1 - i;
        int maxy = miny + b - 1 + i * 2;
		{
            List<TileActor> tmp = Utility.ActorUtils.scanYForAvailableTile(helper.numTilesX, helper.numTilesY, tx,  miny, maxy, true, this, TileActor.TileType.LAND);
            for(TileActor t : tmp)
                walkableTilesMapSorted.put(t, false);
		}
	}
	
	/**
	 * Scans the column just before the near x edge, from y = fy1+b+i down to fy1-i. For a 2x2
	 * object at (5,5), ring 0 scans column 4 from y 7 to 5. Tiles are marked true.
	 */
	private void frontLeft(int fx1, int fy1, int a, int b, int i, Map<TileActor, Boolean> walkableTilesMapSorted)
	{
        int ty = fy1 + b + i;
        int minx = fx1 - (i+1);
        int maxy = ty - b - i * 2;
            List<TileActor> tmp = Utility.ActorUtils.scanYForAvailableTile(helper.numTilesX, helper.numTilesY, minx,  ty, maxy, true, this, TileActor.TileType.LAND);
            for(TileActor t : tmp)
                walkableTilesMapSorted.put(t, true);
	}

	/**
	 * Scans the row just before the near y edge, from x = fx1+a+i down to fx1-i-1. For a 2x2
	 * object at (5,5), ring 0 scans row 4 from x 7 to 4. Tiles are marked false.
	 */
	private void frontRight(int fx1, int fy1, int a, int b, int i, Map<TileActor, Boolean> walkableTilesMapSorted)
	{
        int ty = fy1 - (i+1);
        int minx = fx1 + a + i;
        int maxx = minx - (i+1) * 2 - a + 1;
		{
            List<TileActor> tmp = Utility.ActorUtils.scanXForAvailableTile(helper.numTilesX, helper.numTilesY, minx,  maxx, ty, true, this, TileActor.TileType.LAND);
            for(TileActor t : tmp)
                walkableTilesMapSorted.put(t, false);
		}
	}

    /**
     * Adds ring i to the shared map and returns that same map. Because it is a LinkedHashMap,
     * insertion order sets preference; a tile found again keeps its place, but its flip value is
     * overwritten by the later side.
     */
    private Map<TileActor, Boolean> findActualTargetTile(int fx1, int fy1, int a, int b, int i, Map<TileActor, Boolean> walkableTilesMapSorted,
            boolean flipped) {

        // The side facing the helper is scanned first, so its tiles come first in the candidate
        // order.
        if (flipped) {
            backLeft(fx1, fy1, a, b, i, walkableTilesMapSorted);
            backRight(fx1, fy1, a, b, i, walkableTilesMapSorted);
            frontLeft(fx1, fy1, a, b, i, walkableTilesMapSorted);
            frontRight(fx1, fy1, a, b, i, walkableTilesMapSorted);
        } else {
            backRight(fx1, fy1, a, b, i, walkableTilesMapSorted);
            backLeft(fx1, fy1, a, b, i, walkableTilesMapSorted);
            frontRight(fx1, fy1, a, b, i, walkableTilesMapSorted);
            frontLeft(fx1, fy1, a, b, i, walkableTilesMapSorted);
        }

        // The far corner (fx1+a+i, fy1+b+i) lies just past both the back-left row and the
        // back-right column, so it is checked on its own.
        List<TileActor> tmp = Utility.ActorUtils
                .scanXForAvailableTile(helper.numTilesX, helper.numTilesY,
                        fx1 + a + i, fx1 + a + i, fy1 + b + i, true, this, TileActor.TileType.LAND);
        if (!tmp.isEmpty())
            walkableTilesMapSorted.put(tmp.get(0), true);

        return walkableTilesMapSorted;
    }

    private TileActor findActualTargetTile(PlaceableActor actor, Activity.HelperPosition helperPosition) {

        TileActor actualGoal = null;
        boolean goalFound = false;

        // find the tilearea on the actual object and choose a free tile nearest to the helper
        int fx1 = actor.getBasePrimaryTile().isoX;
        int fy1 = actor.getBasePrimaryTile().isoY;
        int fx2 = fx1 + actor.getTilesX();
        int fy2 = fy1 + actor.getTilesY();

        // if animal x,y co-ordinates > 0 then it means if we look at the object, we look from the back.
        int animalX = this.getBasePrimaryTile().isoX;
        int animalY = this.getBasePrimaryTile().isoY;

        // Sign of the cross product tells which side of the footprint diagonal the helper is on.
        // For an object at (5,5) of size 2x2 and a helper at (3,8): (8-5)*2 - 2*(3-5) = 10 > 0, so
        // flipped.
        boolean flipped = (((animalY - fy1) * (fx2 - fx1) - (fy2 - fy1) * (animalX - fx1)) > 0);

        // Searching only makes sense when at least one free tile of the object's tile type exists;
        // otherwise null is returned.
        if (!goalFound && TileActor.getFreeTileList(actor.getTileType()).size() > 0) {

            Map<TileActor, Boolean> walkableTilesMapSorted = new LinkedHashMap<TileActor, Boolean>();

            // All ten rings are gathered before any is tested, so candidates are tried ring by
            // ring in side order.
            for (int i = 0; i < 10; i++) // keep moving away in every direction
            {
                walkableTilesMapSorted = findActualTargetTile(fx1, fy1, actor.getTilesX(), actor.getTilesY(), i, walkableTilesMapSorted, flipped);
            }


            if (walkableTilesMapSorted != null) {
                for (TileActor tileActor : walkableTilesMapSorted.keySet()) {
                    // Each candidate reruns the path finder from the current tile, and the path
                    // finder keeps the start and goal of the last candidate tried.
                    pathFinder.setStartAndGoal(getBasePrimaryTile(), tileActor);
                    // Sanity Check: Make sure we can move away from the tile we want
                    // However, if you are standing on the target tile, you should always be able to move even when you cannot walk on it
                    if (pathFinder.getFinalPathLength() > 0 || tileActor == getBasePrimaryTile()) {
                        actualGoal = tileActor;
                        flipWhenReached = walkableTilesMapSorted.get(actualGoal);   // save if object should be flipped
                        return actualGoal;
                    }
                }
            }
        }
        // Null here means no candidate was reachable; findTargetTile then falls back to the
        // nearest tile and sets teleport.
        return actualGoal;
    }

    /**
     * Unlike findActualTargetTile, reachability is not checked. It stops at the first ring that
     * yields a LAND tile, and otherwise returns the helper's own tile.
     */
    private TileActor findNearestTargetTile(PlaceableActor actor, Activity.HelperPosition helperPosition) {
        // find the tilearea on the actual object and choose a free tile nearest to the helper
        int fx1 = actor.getBasePrimaryTile().isoX;
        int fy1 = actor.getBasePrimaryTile().isoY;
        int fx2 = fx1 + actor.getTilesX();
        int fy2 = fy1 + actor.getTilesY();

        // if animal x,y co-ordinates > 0 then it means if we look at the object, we look from the back.
        int animalX = this.getBasePrimaryTile().isoX;
        int animalY = this.getBasePrimaryTile().isoY;
        boolean flipped = (((animalY - fy1) * (fx2 - fx1) - (fy2 - fy1) * (animalX - fx1)) > 0);

        TileActor bestTile = null;

        if (TileActor.getFreeTileList(actor.getTileType()).size() > 0) {
            Map<TileActor, Boolean> tileActorsMap = new LinkedHashMap<TileActor, Boolean>(); // LinkedHashmap to maintain ordering
            // Label B lets the inner loop end both loops once a tile is chosen.
            B:
            for (int i = 0; i < 10; i++) {
                tileActorsMap = findActualTargetTile(fx1, fy1, actor.getTilesX(), actor.getTilesY(), i, tileActorsMap, flipped);

                if (tileActorsMap != null && tileActorsMap.size() > 0) {
                    for (TileActor ta : tileActorsMap.keySet()) {
                        if (ta.type.equals(TileActor.TileType.LAND)) {
                            bestTile = ta;
                            flipWhenReached = tileActorsMap.get(bestTile);
                            break B;
                        }
                    }
                }
            }

        }
        // fall back to the tile the helper is standing on
        if (bestTile == null) {
            bestTile = getBasePrimaryTile();
        }
        return bestTile;

    }

    // teleport helper to a walkable tile next to the actor
    public void teleportTo(PlaceableActor actor) {
        // If the object's current state has no activity, nothing happens.
        Activity activity = actor.userAsset.getState().getActivity();
        if(activity != null) {
            Activity.HelperPosition helperPosition = activity.getHelperPosition();
            teleportTo(actor, helperPosition);
        }
    }

    @Override
    protected boolean checkAndSetTarget(TileActor target) {
        boolean success = false;
        // Manhattan distance from the stored helper position, divided by walk speed. Distance 2 at
        // speed 100 gives 0.02 and the helper walks; at speed 20 it gives 0.1 and the helper
        // teleports.
        float currentPosDist = (float) (Math.abs(target.isoX - getUserAnimalHelper().xpos) + Math.abs(target.isoY - getUserAnimalHelper().ypos) );
        float time = currentPosDist / getWalkSpeed();

        // Walk only when close enough and not too many helpers are walking; otherwise teleport
        if (!teleport && Helper.countWalkingActors() < GameParameter.maxWalkingHelpers && !(time > 0.05f)) {
            success =  super.checkAndSetTarget(target);
        } else {
            // The teleport branch snaps to the target, queues REACHED, clears the flag and returns
            // false.
            teleportToTarget(target);
            destinationReached();
            teleport = false;
        }
        return success;
    }

    // teleport helper to a walkable tile next to the actor
    public void teleportTo(PlaceableActor actor, Activity.HelperPosition helperPosition) {
		Gdx.app.debug(this.getClass().toString(), "Helper " + name + " is requested to teleport to " + actor.name +" at pos ("
				+ actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY + ")");
		TileActor targetTile = findTargetTile(actor, helperPosition);
		if(targetTile != null) {
	        Gdx.app.debug(this.getClass().toString(), "Helper " + name + " has decided to teleport to (" + targetTile.isoX + "," + targetTile.isoY + ")");
            teleportToTarget(targetTile);
        } else {
			Gdx.app.debug(this.getClass().toString(), "Helper " +name +"cannot teleport. Acting on "+ actor.name+" from wherever it was standing.");
			// We still act on the actor from where we are.
			teleportToTarget(this.getBasePrimaryTile());
		}
	}

    /**
     * The tile registration, stored position, screen coordinates and z-order are all updated
     * together, so the model and the drawing agree.
     */
    public void teleportToTarget(TileActor targetTile) {
        //Teleport the helper
        setBasePrimaryTile(targetTile);
        userAnimalHelper.xpos = targetTile.isoX;
        userAnimalHelper.ypos = targetTile.isoY;
        x = targetTile.x;
        y = targetTile.y;
        IsometricRenderer.updateZOrderForActionActor(this, 3, true); //Update z-order
    }

    public void moveTo(PlaceableActor actor) {
        Activity activity = actor.userAsset.getState().getActivity();
		if(activity != null) {
			Activity.HelperPosition helperPosition = activity.getHelperPosition();
			moveTo(actor, helperPosition);
		}
	}

	public void moveTo(PlaceableActor actor, Activity.HelperPosition helperPosition) {
		Gdx.app.debug(this.getClass().toString(), "Helper " + name + " is requested to move to " + actor.name +" at pos ("
				+ actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY + ")");

		TileActor targetTile = findTargetTile(actor, helperPosition);
		if(targetTile != null) {
			Gdx.app.debug(this.getClass().toString(), "Helper " + name + " has decided to move to (" + targetTile.isoX + "," + targetTile.isoY + ")");
            walkToTarget(targetTile);
        } else {
            Gdx.app.debug(this.getClass().toString(), "Helper " + name + "cannot move. Acting on " + actor.name + " from wherever it was standing.");
            // We still act on the actor from where we are.
            walkToTarget(this.getBasePrimaryTile());
		}
	}

    private TileActor findTargetTile(PlaceableActor actor, Activity.HelperPosition helperPosition) {
        TileActor targetTile;
        // The helper is off its tile's action-actor list during the search and is added back
        // before returning, so the search sees its own tile as holding no helper.
        getBasePrimaryTile().getActionActorsList().remove(this);

        // Distance here is measured to the object's stored asset position, not to its base tile.
        float currentPosDist = (float) (Math.abs(actor.userAsset.x - getUserAnimalHelper().xpos) +
                Math.abs(actor.userAsset.y - getUserAnimalHelper().ypos) );
        float time = currentPosDist / getWalkSpeed();

        if (!(time > 0.05f))
            targetTile = findActualTargetTile(actor, helperPosition);
        else
            targetTile = findNearestTargetTile(actor, helperPosition);

        // Only the close-range search can return null; the fallback then forces the next move to
        // be a teleport.
        if(targetTile == null) {
            // Find the nearest possible location
            targetTile = findNearestTargetTile(actor, helperPosition);
            teleport = true;
        }

        getBasePrimaryTile().getActionActorsList().add(this);
        return targetTile;
    }

    public String getHelperId() {
        return (helper !=null ) ? helper.id : null;
    }

    /**
     * Comma-separated ids replace the list, so "1,4" gives [1, 4] and the default is kept only if
     * it is listed. Null leaves the list unchanged, and a non-numeric id throws
     * NumberFormatException.
     */
    public void setPurchasedOutfits(String outfits) {
        if (outfits != null ) {
            purchasedOutfits = new ArrayList<Integer>();
            for (String oid : outfits.split(","))
                purchasedOutfits.add(Integer.parseInt(oid));
        }
    }

    /**
     * Duplicates are not checked, so adding an existing id lists it twice.
     */
    public void addPurchasedOutfit(String outfitId) {
        if (purchasedOutfits == null )
            purchasedOutfits = new ArrayList<Integer>();
        purchasedOutfits.add(Integer.parseInt(outfitId));
    }

    public void setActiveOutfit(int outfitId) {
        activeOutfit = outfitId;
    }

    public void updateActiveOutfit(String newOutfitId) {
        activeOutfit = Integer.parseInt(newOutfitId);
    }

    /**
     * A helper counts as busy exactly when it is a key in Helper.assignedHelpers.
     */
    public boolean checkIfBusy() {
        HashMap<HelperActor, PlaceableActor> assignedHelpers = Helper.assignedHelpers;
        return (assignedHelpers != null && assignedHelpers.containsKey(this));
    }

    @Override
    public void remove() {

        // Every entry in the shared helper list with this helper's id is removed, not only this
        // instance, before the superclass removal runs.
        for (Iterator<HelperActor> itr = Helper.getAllHelpers().iterator(); itr.hasNext(); ) {
            HelperActor temp = itr.next();
            if (temp.getHelperId().equals(helper.id)) {
                itr.remove();
            }
        }
        super.remove();
    }

    @Override
    public void tap(int count) {
        // The set name is "HELPER_TAP_" plus the id after Utility.toUpperCase; valueOf throws
        // IllegalArgumentException if no SoundSet constant matches. The tap count is ignored.
        if(Arrays.asList(HELPERS_WITH_SOUND_ON_TAP).contains(helper.id))
            SoundManager.playSoundFromSet(SoundConfig.SoundSet.valueOf("HELPER_TAP_" + Utility.toUpperCase(helper.id)));
    }

}
