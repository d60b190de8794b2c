/*
 * Places a user-owned asset on the isometric tile grid and runs its timed activity cycle.
 * Placement claims a base tile, from which corner iso coordinates, z-order and shadow-tile marks
 * for draw ordering are derived. A player tap or an auto activity goes through precondition
 * popups, an optional walking helper and the cost charge, then startStateTransition records a
 * server-clock start time and duration. While the actor is drawn or mid-transition, act polls the
 * elapsed time until completeStateTransition advances the user asset, pays out rewards as animated
 * doobers and syncs the change through ServerApi. The flags isTransitioning, canTransition and
 * beingDrawn, with the activityStatus widget, tie these paths together.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.IsometricRenderer;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateProperty;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.notifications.NotificationEventType;
import com.draviria.animaltown.notifications.NotificationTask;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.ActivityStatus;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.AbandonTaskPopup;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.EveryonebusyPopup;
import com.draviria.animaltown.ui.popups.InspectableAssetPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ReFillPopup;
import com.draviria.animaltown.ui.popups.SpeedUpPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerAction;
import com.draviria.crashreport.LogEventType;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game-stage actor backed by a UserAsset; it receives server callbacks and clicks from its
 * activity status widget.
 */
public class PlaceableActor extends BaseActor implements GameServerNotifier, IClickListener {

	public static String USER_ASSET_ID = "user_asset_id=";
	public static String USER_ASSET_ID_ZERO = "user_asset_id=0";
	/**
	 * Persistent record this actor shows; setUserAsset links it back through associatedActor.
	 * getLevel, getTileType and the activity duration methods dereference it without a null check,
	 * so they need it set.
	 */
	public UserAsset userAsset;
	
	/**
	 * Left corner is (base isoX, base isoY + tilesY) and right corner is (base isoX + tilesX, base
	 * isoY); the old values keep the previous placement for setShadowTileDirty's
	 * considerPreviousFlipStatus mode.
	 */
	public int leftCornerIsoX;
	public int leftCornerIsoY;
	public int oldLeftCornerIsoX;
	public int oldLeftCornerIsoY;
	public int rightCornerIsoX;
	public int rightCornerIsoY;
	public int oldRightCornerIsoX;
	public int oldRightCornerIsoY;

	public boolean isActorVisitedByDiamondScan = false;
	public boolean isVisitedInDependencyMap = false;

	private TileActor basePrimaryTile;
	/**
	 * Tiles the actor covers; clearBaseTiles unlocks each one before emptying the list, and
	 * hasDirtyTile and getRelativeZOrder scan it.
	 */
	public ArrayList<TileActor> allBaseTiles = new ArrayList<TileActor>();

	/**
	 * Pooled widget taken from ActivityStatus.obtain and handed back with free in
	 * deactivateActivityStatus; null whenever no status is shown.
	 */
	public ActivityStatus activityStatus = null;
	public boolean isBeingRemovedInExpansion = false;
    /**
     * Set when the requested base tile refused the actor during the initial render; afterPlace
     * reports it to UserAssetRenderer once and clears it.
     */
    public boolean isMisplacedInInitialRender = false;
	public int zOrder = 0;
	/**
	 * Each z-order value is the isoX + isoY sum of a corner, filled by setNewCornerIsoCoordinates;
	 * for example corners (10,6) and (13,4) give 16 and 17.
	 */
	private int leftZOrder = 0;
	private int rightZOrder = 0;
	private int oldLeftZOrder = 0;
	private int oldRightZOrder = 0;
    private int topZOrder = 0;
    private int bottomZOrder = 0;
	/**
	 * Set by draw and cleared at the end of act, so act can tell whether the actor was drawn in
	 * the previous frame.
	 */
	public boolean beingDrawn = false;
	
	private boolean currentActivityIsAuto = false;
	public boolean isTransitioning = false;
	/**
	 * Server-clock start of the running activity in milliseconds; with the duration below it
	 * drives checkStateTransition, the timer and the remaining time.
	 */
	private long stateTransitionStartEpochTime = 0;
	/**
	 * Length of the running activity in milliseconds, from getActivityDuration seconds times 1000.
	 */
	private long currentStateTransitionDuration = 0;
	protected boolean canTransition = false;
	/**
	 * Set by toShowActivityStatus for a last state that has an inspect message; it makes
	 * activateActivityStatus show the magnifying-lens callout and lets a callout click also run
	 * tap(1).
	 */
	protected boolean setCallout = false;
	/**
	 * Time at which an auto activity's status was last shown; checkAndHideAutoActivityStatus hides
	 * the status once Config.AUTO_ACTIVITY_STATUS_SHOW_TIME has passed.
	 */
	private long autoActivitiyStatusShowEpochTime = 0;
	protected boolean canSpeedUpTransitions = true;
	protected int layer;

	/**
	 * The flip status must be set before placement, because flipping swaps the footprint's X and Y
	 * tile counts used to test and claim tiles.
	 */
	public PlaceableActor(String name, TiledAsset ta, TiledAsset scaled, TileActor baseTile, boolean isFlipped) {
		super( name, ta,scaled,false);
		setFlippedStatus(isFlipped);
		initializeBasePrimaryTile(baseTile);
		setShadowTileDirty(true, false);
	}

	public PlaceableActor(String name, TiledAsset ta, TiledAsset scaled, TileActor baseTile, boolean isFlipped, int layer) {
		super( name, ta,scaled,false);
		this.layer = layer;
		setFlippedStatus(isFlipped);
		initializeBasePrimaryTile(baseTile);
		setShadowTileDirty(true, false);
	}

	/**
	 * The user asset is set before placement because the free-tile fallback reads the tile type
	 * from it; unlike the other constructors this one does not mark shadow tiles.
	 */
	public PlaceableActor(String name, TiledAsset ta,TiledAsset scaled, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, ta,scaled,false);
		setFlippedStatus(isFlipped);
		setUserAsset(uAsset);
		initializeBasePrimaryTile(baseTile);
	}

	/**
	 * Associates the user asset with this actor once it has been placed.
	 * @param userAsset
	 */
	public void afterPlace(UserAsset userAsset) {
		setUserAsset(userAsset);
        // The misplacement is handed to the renderer once, and the flag is then cleared so a later
        // afterPlace does not report it again.
        if(isMisplacedInInitialRender) {
            UserAssetRenderer.checkAndToMisPlacedAssets(this);
            isMisplacedInInitialRender = false;
        }
        if (isUnderCulling()) {
            getAsset().isLoaded();
        }

	}

    /**
     * @return true if the actor lies within the camera rect of the objects group
     */
    protected boolean isUnderCulling() {
        // Without a base tile the horizontal centre falls back to 0. The test overlaps a box of
        // width MAX_ASSET_TEXTURE_SIZE centred on x, from the actor's own y upward, with the
        // camera rect; with a size of 512 and x = 1000 the span 744..1256 must meet the camera's
        // horizontal range.
        float x = 0;
        if (getBasePrimaryTile() != null) {
            x = getBasePrimaryTile().x;
        }
        return (x - Config.MAX_ASSET_TEXTURE_SIZE / 2) <= KiwiGame.gameStage.objectsGroup.camRect.x + KiwiGame.gameStage.objectsGroup.camRect.width &&
                (Config.MAX_ASSET_TEXTURE_SIZE / 2 + x) >= KiwiGame.gameStage.objectsGroup.camRect.x &&
                y <= KiwiGame.gameStage.objectsGroup.camRect.y + KiwiGame.gameStage.objectsGroup.camRect.height &&
                (y + Config.MAX_ASSET_TEXTURE_SIZE) >= KiwiGame.gameStage.objectsGroup.camRect.y;
    }

    public boolean initializeBasePrimaryTile(TileActor baseTile) {
		return initializeBasePrimaryTile(baseTile, false);
	}

    /**
     * Returns true only when a tile actually accepted the actor. checkForInconsistency suppresses
     * the free-tile fallback outside the initial render.
     */
    public boolean initializeBasePrimaryTile(TileActor baseTile, boolean checkForInconsistency) {
        boolean isSuccessfullyPlaced = false;
    	// A null tile leaves the actor unplaced and returns false.
    	if (baseTile != null) {
    		if (canPlaceOn(baseTile)) {
    			setBasePrimaryTile(baseTile);
    			// The corner coordinates are recomputed only when the tile's place succeeds, so a
    			// refused place keeps the previous corners.
    			isSuccessfullyPlaced = getBasePrimaryTile().place(this);
                if (isSuccessfullyPlaced) {
                    setNewCornerIsoCoordinates();
                }
            } else if (UserAssetRenderer.initialRender) {
                isMisplacedInInitialRender = true;
                int isAvailableDebug = baseTile.isAvailableDebug(this, getTilesX(), getTilesY());
                Exception e = new Exception("UserId :" + User.getUserId() + "Misplaced asset :" + name+ " Is available debug : "+isAvailableDebug);
                KiwiGame.deviceApp.getCustomLogger().handleException(e, LogEventType.INCONSISTENT_DATA_ERROR);
                KiwiGame.deviceApp.logHandledExceptions(new Exception("Unreachable Code: Actor is misplaced. Reason :"+isAvailableDebug));
                isSuccessfullyPlaced = false;
            } else if (!checkForInconsistency) {
                // Otherwise the first free tile of the same type that accepts the actor is tried;
                // that call comes back here with a tile already known to be available.
                isSuccessfullyPlaced = placeOnFreeTile();
    			// If no free tile took the actor it is still moved to the requested tile, except
    			// for neighbor gifts, while the result stays false.
    			if ((basePrimaryTile == null) && (!(this instanceof NeighborGiftActor))) {  // no free tile found, keep the actor at the requested tile
    				baseTile.move(this);
    			}
    		}
    	}
    	return isSuccessfullyPlaced;
    }
	
	public boolean isWalkable() {
		boolean isWalkable = false;

		// Without a user asset the actor is never walkable; paths count as walkable whatever their
		// category says.
		if (userAsset!=null && (userAsset.getAsset().getAssetCategory().isWalkable() || isPath())) {
			isWalkable = true;
		}
		return isWalkable;
	}
	
	public boolean isPath() {
		boolean isPath = false;
		
		// A path is any asset whose id contains the substring "path".
		if (userAsset!=null && (userAsset.getAsset().id.contains("path"))) {
			isPath = true;
		}
		return isPath;
	}
	
	
	public boolean canPlaceOn(TileActor baseTile) {
		return ((baseTile != null) && baseTile.isAvailable(this));
	}

	public void clearBaseTiles() {
		
		// Unlocking frees each tile for other actors before the list is emptied.
		// setBasePrimaryTile(null) then also runs the dependent-tile hook.
		for (TileActor baseTile: allBaseTiles) {
			baseTile.unlock();
		}
		allBaseTiles.clear();
		setBasePrimaryTile(null);
	}

	public boolean placeOnFreeTile() {
		return placeOnFreeTile(false);
	}

	public boolean placeOnFreeTile(boolean random) {
        // Shuffling works on the shared free-tile list in place, so later scans of that list see
        // the shuffled order too.
        if (random) {
            Collections.shuffle(TileActor.getFreeTileList(getTileType()));
        }
        TileActor availableTile = null;
        for (TileActor tileActor : TileActor.getFreeTileList(getTileType())) {
            if (tileActor.isAvailable(this)) {
                availableTile = tileActor;
                break;
            }
        }
    	// Fails when no free tile of this tile type is available for the actor.
    	return availableTile != null && initializeBasePrimaryTile(availableTile);
	}

    /**
     * Old corners are saved first so the previous footprint can still be unmarked. Example: base
     * (10,4) with a 3x2 footprint gives left (10,6), right (13,4), leftZOrder 16 and rightZOrder
     * 17.
     */
    public void setNewCornerIsoCoordinates() {
        oldLeftCornerIsoX = leftCornerIsoX;
        oldLeftCornerIsoY = leftCornerIsoY;
        oldRightCornerIsoX = rightCornerIsoX;
        oldRightCornerIsoY = rightCornerIsoY;
        leftCornerIsoX = getBasePrimaryTile().isoX;
        leftCornerIsoY = getBasePrimaryTile().isoY + getTilesY();
        rightCornerIsoX = getBasePrimaryTile().isoX + getTilesX();
        rightCornerIsoY = getBasePrimaryTile().isoY;
        leftZOrder = leftCornerIsoX + leftCornerIsoY;
        rightZOrder = rightCornerIsoX + rightCornerIsoY;
        oldLeftZOrder = oldLeftCornerIsoX + oldLeftCornerIsoY;
        oldRightZOrder = oldRightCornerIsoX + oldRightCornerIsoY;
    }

	public int getTilesX() {
        return getTilesX(false);
	}

	public int getTilesY() {
        return getTilesY(false);
	}

    /**
     * A flipped actor uses the asset's tilesY as its X extent, and the Y method mirrors this;
     * without a loaded asset both extents are 1.
     */
    public int getTilesX(boolean considerPreviousFlipStatus) {
        int tiles = 1;
		if (isFlipped) {
            if (getAsset() != null) {
                tiles = ((TiledAsset)getAsset()).tilesY;
            }
		} else {
            if (getAsset() != null) {
                tiles = ((TiledAsset)getAsset()).tilesX;
            }
		}
        return tiles;
	}

    public int getTilesY(boolean considerPreviousFlipStatus) {
        int tiles = 1;
        if (isFlipped) {
            if (getAsset() != null) {
                tiles = ((TiledAsset)getAsset()).tilesX;
            }
        } else {
            if (getAsset() != null) {
                tiles = ((TiledAsset)getAsset()).tilesY;
            }
        }
        return tiles;
	}

	protected void setUserAsset(UserAsset userAsset) {

		this.userAsset = userAsset;
		// The user asset must not be null here, since its back-reference to this actor is set at
		// once.
		this.userAsset.associatedActor = this;
	}
	
	public void placeAroundBasePrimaryTile() {
		if (getBasePrimaryTile() != null) {
			getBasePrimaryTile().place(this);
		}
	}
	
	protected void setStateAsset(AssetState state) {

		if (state != null) {
			// A null state leaves the current sprite as it is; otherwise the state's tiled asset
			// for the user asset's level is used.
			setAsset(state.getTiledAsset(getLevel()));
		}
	}

	@Override
	public void loadAsset() {
		super.loadAsset();
		// Once the sprite is loaded the base tile positions the actor again, then the status
		// widget and the context menu are placed.
		if (basePrimaryTile != null) {
			basePrimaryTile.move(this);
		}
		// activate callouts after the sprite is loaded
		placeActivityStatus();
		KiwiGame.gameStage.placeContextMenu();
	}

	@Override
	public void act(float delta) {
		// Updates run only when KiwiGame.renderCount equals 512 or while edit or purchase mode is
		// on.
		if (KiwiGame.renderCount == 512
				|| (KiwiGame.gameStage.editMode || KiwiGame.gameStage.purchaseMode)) {
			// Only actors drawn last frame or mid-activity are updated. An off-screen activity
			// keeps timing and can complete, but loses its status widget.
			if (beingDrawn || isTransitioning) {
				if (!beingDrawn) {
                    // not drawn in the last frame, so its activity status is dropped
                    deactivateActivityStatus();
				}

				if (canTransition) {
					// Completion happens inside act, so an activity ends on the first update after
					// its duration has passed.
					if (checkStateTransition()) {
						completeStateTransition();
					}
					checkAndHideAutoActivityStatus();
				}
				super.act(delta);
				// The flag is cleared so that the next draw has to set it again.
				beingDrawn = false;
			} else if (KiwiGame.gameStage.objectsGroup.isBeingDrawn && activityStatus != null) {
                // An idle actor that was not drawn while the objects group was drawing gives its
                // pooled status widget back.
                deactivateActivityStatus();
            }
		}
	}

	public void setCanTransition(boolean value) {

		// While visiting a neighbor only NeighborGiftActor may transition. In every case true only
		// enables transitions when the user asset allows them, and false always disables them.
		if (KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage) {
			if ((this instanceof NeighborGiftActor)){
				if (value && userAsset!=null) {
					canTransition = userAsset.canTransition();
				} else {
					canTransition = false;
				}
			} else {
				canTransition = false;
			}
		} else {
			if (value && userAsset!=null) {
				canTransition = userAsset.canTransition();
			} else {
				canTransition = false;
			}
		}
	}

	public boolean canTransition() {
		return canTransition;
	}

	protected void afterStateTransition(AssetState prevState, AssetState currentState,
                          Map<DbResource.Resource, Integer> specialRewards, int rewardsLevel) {
		// Rewards come from the state just left. A new state that cannot transition is passive, so
		// its rewards are paid at once and merged into the same difference map.
		Map<DbResource.Resource, Integer> resourcesDifference = doDoobersWork(prevState, rewardsLevel);
		if (!userAsset.canTransition() && currentState != null) {
			Map<DbResource.Resource, Integer> currentStateAutoResourcesDifference = doDoobersWork(currentState, rewardsLevel);
			resourcesDifference = User.combineResourceDifferenceMaps(resourcesDifference, currentStateAutoResourcesDifference);
		}
		User.combineResourceDifferenceMaps(resourcesDifference, specialRewards);
        // A null current state means the asset was harvested and removed, which syncs as
        // HARVEST_AND_REMOVE instead of CHANGE_ASSET_STATE.
        syncStateChange(currentState, resourcesDifference);
		// Each finished limited-harvest activity uses one regeneration, counted up to the asset's
		// maximum.
		if ((userAsset.getMaxRegenerateCount() > 0) && prevState.getActivity().isLimitedHarvest() && userAsset.getRegenerateCount() < userAsset.getMaxRegenerateCount()) {
			userAsset.setRegenerateCount(userAsset.getRegenerateCount() + 1);
		}
		// A surviving asset shows the new state's sprite, re-evaluates canTransition and may start
		// its next auto activity; without a state the actor leaves the stage.
		if (currentState != null) {
			setAsset(currentState.getTiledAsset(userAsset.getLevel()));
			canTransition = userAsset.canTransition();
			if (canTransition) {
                activateActivityStatus();
			}
			checkAndStartAutoStateTransition();

		}  else {
			KiwiGame.gameStage.removeActor(this);
		}
	}
	/**
	 * Run when the asset is set up: a transitionable asset may start an auto activity, while a
	 * passive one pays out its current state's rewards and syncs at once.
	 */
	public void initializeStateTransitions() {
		if (userAsset != null) {

			canTransition = userAsset.canTransition();

			if (canTransition) {
				checkAndStartAutoStateTransition();
			} else {
				try {
					// In inventory mode only decorations pay out this way; any exception in the
					// payout is printed and swallowed.
					if ((!KiwiGame.gameStage.inventoryMode) || (userAsset.getAsset().getAssetCategory().id.equals(Config.DECORATIONS_CATEGORY_ID))) {
						Map<DbResource.Resource, Integer> resourcesDifference = doDoobersWork(userAsset.getState(), getLevel());
						syncStateChange(userAsset.getState(), resourcesDifference);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    public void placeActivityStatus() {
        // Attaching re-anchors the status widget to this actor after it was activated.
        if (activityStatus != null) {
            activityStatus.activate();
            activityStatus.attach(this);
        }
    }

	/**
	 * Returns true only when the actor may transition, is idle and no blocking popup was opened;
	 * each blocking case opens its popup and returns false.
	 */
	protected boolean allPreConditionsCompleted() {
		boolean completed = false;
		if (canTransition && !isTransitioning) {
			List<AssetStateCollectable> requiredCollectables = getCollectableCost(userAsset.getState());
			if (requiredCollectables != null) {
				for (AssetStateCollectable requiredCollectable : requiredCollectables) {
					// The first required collectable with a positive quantity opens the
					// complete-asset popup and ends the check at once.
					if (requiredCollectable.quantity > 0) {
						showCompleteAssetPopup();
						return completed;
					}
				}
			}
			// A resource the activity costs (its start sends the cost when it takes time) that the
			// player is short of opens the jam popup, as a lost cargo's cost does.
			for (AssetStateCost cost : userAsset.getState().getAllCosts(getLevel())) {
				if (getActivityDuration() != 0 && JamPopup.show(userAsset.getAsset(), cost.getResource(), cost.quantity, JamPopup.JamPopupSource.OTHERS, "", "", false)) {
					return completed;
				}
			}
			// A limited-harvest asset that has used up all regenerations opens the gold refill
			// popup instead of starting.
			if ((userAsset.getMaxRegenerateCount() > 0) && userAsset.getState().getActivity().isLimitedHarvest() && userAsset.getRegenerateCount() >= userAsset.getMaxRegenerateCount())
			{
				ReFillPopup.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.AXE_GENERATOR, userAsset, UiText.RECHARGE_AXE_GENERATOR_POPUP_TITLE, "axe_refill");
			} else {
                completed = true;
            }
		}
		return completed;
	}

	public void showCompleteAssetPopup() {
        PopupGroup.addPopUp(new CompleteAssetPopup(this, KiwiGame.getSkin(), 0, null));
	}

	/**
	 * Costs and rewards are read from the state at the given level; the one-argument form uses the
	 * actor's own level.
	 */
	public List<AssetStateCollectable> getCollectableCost(AssetState assetState, int level) {
		return assetState.getAllCollectables(level);
	}

	public List<AssetStateCollectable> getCollectableCost(AssetState assetState) {
		return getCollectableCost(assetState, getLevel());
	}

	public Collection<AssetStateReward> getRewards(AssetState assetState, int level) {
		return assetState.getAllRewards(level);
	}

	public List<AssetStateRewardCollectable> getCollectableRewards(AssetState assetState, int level) {
		return assetState.getRewardCollectables(level);
	}

	public void sendActvityStartEventToServer(Map<DbResource.Resource, Integer> stateTransitionCost) {
		// Sends the given resource difference with the ACTIVITY_START action to the server.
		ServerApi.takeAction(ServerAction.ACTIVITY_START,  PlaceableActor.this, stateTransitionCost , true, null);
	}

    /**
     * Does nothing unless the actor may transition and is idle. An activity restored from the
     * server keeps its stored start time and is not charged again.
     */
    public void startStateTransition(Map<DbResource.Resource, Integer> stateTransitionCost) {
        if (canTransition && !isTransitioning) {
            // getActivityDuration is in seconds, so it is scaled to milliseconds; for example 90 s
            // becomes 90000.
            currentStateTransitionDuration = getActivityDuration() * 1000;
            if (userAsset.isInTransition()) {
                // The stored start time is in epoch seconds, so it is converted to milliseconds to
                // match the server clock used when polling.
                stateTransitionStartEpochTime = userAsset.getActivityStartTime() * 1000L;
            } else {
                stateTransitionStartEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
            }
            isTransitioning = true;
            activateActivityStatus();
            // Only a fresh activity that takes time is charged and reported; a zero-length
            // activity is charged by nothing here and completes on the next update.
            if (!userAsset.isInTransition() && currentStateTransitionDuration != 0) {
                // subtracting the state cost from the user

                AssetState assetState = userAsset.getState();
                Map<IGameItem, Integer> stateCost = getStateCost(assetState, getLevel());
                Set<IGameItem> itemsRequired = stateCost.keySet();

                for (IGameItem item : itemsRequired) {
                    int itemRequiredCount = stateCost.get(item);
                    // Collectable costs are reduced at the server together with the player's
                    // current count of that collectable.
                    if (item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                        Collectable collectable = (Collectable) item;
                        int collectableNewCount = User.getCollectableCount(collectable.id);
                        User.reduceCollectableCountAtServer(collectable, itemRequiredCount, collectableNewCount);
                    }

                    if (item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                        if (stateTransitionCost == null) {
                            stateTransitionCost = User.getNewResourceDifferenceMap();
                        }
                        // Resource costs are merged as negative amounts into the caller's map; for
                        // example an existing gold entry of -10 and a cost of 50 give -60.
                        if (stateTransitionCost.get( ((DbResource)item).getResource() ) == null ) {
                            stateTransitionCost.put( ((DbResource)item).getResource() , -itemRequiredCount );
                        }
                        else {
                            stateTransitionCost.put( ((DbResource)item).getResource() , stateTransitionCost.get( ((DbResource)item).getResource() )-itemRequiredCount );
                        }
                    }
                }
                sendActvityStartEventToServer(stateTransitionCost);
                // A helper already walked to this actor is tied to the user asset and reported
                // through the overridable hook.
                HelperActor helper = Helper.getAssignedHelper(this);
                if (helper != null) {
                    helper.getUserAnimalHelper().assign(userAsset);
                    sendHelperActorEventToServer(helper);
                }
                // The start time is stored in seconds so that a restore can rebuild
                // stateTransitionStartEpochTime above.
                userAsset.setActivityStartTime(Utility.getCurrentEpochTimeOnServer());
            }
            // Both activity and state notifications are scheduled for the duration in
            // milliseconds, keyed by the asset's notification id.
            if (userAsset.getState() != null) {
                NotificationTask.notifyAction(NotificationEventType.ASSET_ACTIVITY, userAsset.getState(), currentStateTransitionDuration, User.getGamePlayNotificationId(userAsset.id));
                NotificationTask.notifyAction(NotificationEventType.ASSET_STATE, userAsset.getState(), currentStateTransitionDuration, User.getGamePlayNotificationId(userAsset.id));
            }
        }
    }

	/**
	 * Empty hook in this class, called once a helper has been assigned to a freshly started
	 * activity.
	 */
	protected void sendHelperActorEventToServer(HelperActor helper) {
	}

	public void startStateTransitionAtGameStart() {
		startStateTransition(null);
	}

	/**
	 * Auto activities start without a tap and without a cost map; the status is hidden first and
	 * shown again by the start.
	 */
	protected void checkAndStartAutoStateTransition() {
		if (canTransition) {
			currentActivityIsAuto = userAsset.getNextActivity().isAuto();
			if (currentActivityIsAuto) {
                if (activityStatus != null) {
                    activityStatus.deactivate();
                }
				startStateTransition(null);
			}
		}
	}

	/**
	 * Returns true once the elapsed milliseconds strictly exceed the duration; with a start of
	 * 1000 and a duration of 60000 that first happens at 61001.
	 */
	protected boolean checkStateTransition() {
		if (isTransitioning) {
			long currentEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
			long elapsedTime = currentEpochTime - stateTransitionStartEpochTime;
			if (activityStatus != null) {
				activityStatus.updateTimer((int) elapsedTime);
			}
            checkPopups(elapsedTime);
			if (elapsedTime > currentStateTransitionDuration) {
				return true;
			}
		}
		return false;
	}

    /**
     * The speed-up popup shows the remaining time plus 1000 ms; 20000 ms into a 60000 ms activity
     * it shows 41000.
     */
    protected void checkPopups(long elapsedTime) {
        if (SpeedUpPopup.getInstance().placeableParent == this && SpeedUpPopup.getInstance().visible) {
            SpeedUpPopup.getInstance().updateTimerValue(currentStateTransitionDuration + 1000 - elapsedTime);
        }
        // An abandon-task popup still open for this actor after the activity ended is stashed.
        if ((elapsedTime > currentStateTransitionDuration)) {
            AbandonTaskPopup abandonTask = (AbandonTaskPopup) PopupGroup.findPopUp(WidgetId.ABANDON_TASK_POPUP);
            if (abandonTask != null) {
                if (abandonTask.getActiveActor() == this) {
                    abandonTask.stash();
                }
            }
        }
    }

    /**
     * Returns whole seconds, because the millisecond start is divided by 1000 before it is
     * subtracted from the server time in seconds; an idle actor returns 0.
     */
    public long getElapsedTime() {
        long elapsedTime = 0L;
		if (isTransitioning) {
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			elapsedTime = currentEpochTime - stateTransitionStartEpochTime / 1000;
		}
        return elapsedTime;
    }

    public void completeStateTransitionAtGameStart() {
		completeStateTransition();
	}

	/**
	 * The order matters: the previous state is captured and, if none is recorded yet, stored
	 * before advancing; the helper is freed and notifications are cancelled before rewards are
	 * paid and synced.
	 */
	public void completeStateTransition() {
		if (isTransitioning) {
			isTransitioning = false;
			AssetState prevState = userAsset.getState();
            if (userAsset.getPreviousState() == null) {
                userAsset.setPrevAssetState(prevState);
            }
			userAsset.moveToNextState();
			AssetState currentState = userAsset.getState();
            Helper.freeAssignedHelper(this);
			cancelNotification(currentState);
			afterStateTransition(prevState,currentState, User.getNewResourceDifferenceMap(), getLevel());
		
			transistiontoNewState(prevState,currentState);
			
			// Quest tasks see the activity, its speed-up, the category activity and the state
			// reached; the category state is sent only when a state remains.
			QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, prevState.getAsset(),prevState.getActivity());
			QuestTask.notifyAction(ActivityTaskType.SPEED_UP, prevState.getAsset(),prevState.getActivity());
			QuestTask.notifyAction(ActivityTaskType.CATEGORY_ACTIVITY, prevState.getAsset().getAssetCategory() ,prevState.getActivity());
			QuestTask.notifyAction(ActivityTaskType.ASSET_STATE, prevState.getAsset(),currentState);
			if(currentState!=null)
				QuestTask.notifyAction(ActivityTaskType.CATEGORY_STATE,prevState.getAsset().getAssetCategory(),currentState.name);
		}
	}

	/**
	 * Empty hook run after rewards are paid, with both the previous and the new state.
	 */
	public void transistiontoNewState(AssetState prevState, AssetState currentState) {
	}

    protected void UpdateBoost(AssetState prevState, AssetState currentState) {}
	
	public void cancelNotification(AssetState currentState) {
		// Both notification kinds scheduled at start are cancelled with the asset's notification
		// id.
		NotificationTask.cancel(NotificationEventType.ASSET_ACTIVITY, currentState, User.getGamePlayNotificationId(userAsset.id));
		NotificationTask.cancel(NotificationEventType.ASSET_STATE, currentState, User.getGamePlayNotificationId(userAsset.id));
	}

	/**
	 * A null difference map is passed through as it is, for example when a specific state is set
	 * without rewards.
	 */
	protected void syncStateChange(AssetState currentState, Map<DbResource.Resource, Integer> resourcesDifference) {
		
		if (currentState != null) {
			ServerApi.takeAction(ServerAction.CHANGE_ASSET_STATE,  PlaceableActor.this, resourcesDifference, true, null);
		} else {
			ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE,  PlaceableActor.this, resourcesDifference, true, null);
		}
		if (userAsset != null) {
			// The state start time is recorded in epoch seconds on the server clock.
			userAsset.setStateStartTime(Utility.getCurrentEpochTimeOnServer());
		}
	}

	/**
	 * Refunds every cost item of the current state into the difference map, applies it locally,
	 * reports the cancel, then resets the asset, the flags and the helper.
	 */
	public void cancelStateTransition(Map<DbResource.Resource, Integer> resourcesDifference) {

        Map<IGameItem, Integer> stateCost = getStateCost(userAsset.getState(), getLevel());
        Set<IGameItem> itemsConsumed = stateCost.keySet();

        // A null map is replaced by a fresh difference map so that the refunds have somewhere to
        // go.
        if (resourcesDifference == null) {
            resourcesDifference = User.getNewResourceDifferenceMap();
        }
        for (IGameItem item : itemsConsumed) {
            int itemConsumedCount = stateCost.get(item);
			item.addToUserGameItem(itemConsumedCount, resourcesDifference, null, null);
        }
        User.updateResourceCount(resourcesDifference);
		sendCancelActivityEventToServer(resourcesDifference);
		userAsset.cancelActivity();
		isTransitioning = false;
		currentActivityIsAuto = false;
		Helper.freeAssignedHelper(this);
        activateActivityStatus();
	}

	protected void sendCancelActivityEventToServer(Map<DbResource.Resource, Integer> resourcesDifference) {
		ServerApi.takeAction(ServerAction.ACTIVITY_CANCEL,  PlaceableActor.this, resourcesDifference, true, null);
	}

    /**
     * For limited harvests the callout shows the regenerations left as max minus used, for example
     * 5 - 2 = 3; other activities of such assets hide the count.
     */
    protected void showNextActivityCallout() {
        if (activityStatus != null) {
            activityStatus.showCallout(userAsset.getNextActivity(), "");
            if (userAsset.getAsset().maxRegenerateCount > 0) {
                if (userAsset.getState().getActivity().isLimitedHarvest()) {
                    activityStatus.setRegenerateCount(userAsset.getMaxRegenerateCount() - userAsset.getRegenerateCount());
                    activityStatus.setCountVisibility(true);
                } else {
                    activityStatus.setCountVisibility(false);
                }
            }
            activityStatus.activate();
            activityStatus.attach(this);
        }
    }

	protected boolean checkAndHideAutoActivityStatus() {
		boolean hidden = false;
		// Only a running auto activity with a visible status is hidden, and only once the show
		// time has passed since it was last shown.
		if (isTransitioning && currentActivityIsAuto) {
			if (activityStatus != null && activityStatus.visible) {
				long currentEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
				if ((currentEpochTime - autoActivitiyStatusShowEpochTime) >= Config.AUTO_ACTIVITY_STATUS_SHOW_TIME) {
					if (activityStatus != null) {
						activityStatus.deactivate();
					}
					autoActivitiyStatusShowEpochTime = 0;
					hidden = true;
				}
			}
		}
		return hidden;
	}

	@Override
	public void pause() {
		super.pause();
		// Pausing hides the status widget without freeing it; resume re-activates and re-attaches
		// it.
		if (activityStatus != null) {
            activityStatus.deactivate();
		}
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}

	@Override
	public void resume() {
		super.resume();
		placeActivityStatus();
	}

    public boolean checkPreConditionsOnly(boolean checkPreConditions) {
        // Passing false skips the precondition popups and only requires that the actor may
        // transition.
        return canTransition() && (!checkPreConditions || allPreConditionsCompleted());
    }

	/**
	 * Returns true when an activity began or a helper was sent on its way; in the helper case the
	 * transition itself starts later in helperReached.
	 */
	public boolean checkPreConditionsAndStartStateTransition(boolean checkPreConditions) {
        boolean started = false;
        if (checkPreConditionsOnly(checkPreConditions)) {
            // Auto and zero-length activities start at once without a helper and without
            // takeStateCost.
            if (userAsset.getNextActivity().isAuto() || getActivityDuration() == 0) {
                startStateTransition(null);
                started = true;
            } else if (helperRequired()) {
                try {
                    // The nearest free helper walks over and the cost is taken at once; when no
                    // helper is free the everyone-busy popup opens and nothing is charged.
                    Helper.actWithNearestFreeHelper(this);
                    started = true;
                    takeStateCost(checkPreConditions);
                } catch (Helper.HelperUnavailableException e) {
                    Gdx.app.debug(getClass().getName(), "Helper Unavailable for " + this, e);
                    PopupGroup.addPopUp(new EveryonebusyPopup());
                }
            } else {
                // Without a helper the cost is taken and the arrival path runs straight away, with
                // null helper and null difference map.
                takeStateCost(checkPreConditions);
                helperReached(null, null);
            }
        }
        return started;
	}

	/**
	 * The player's own start (its preconditions checked) pays the state's resource cost, which
	 * startStateTransition sends; checkAndStartSpecifiedStateTransition pays its target's itself.
	 */
	private void takeStateCost(boolean checkPreConditions) {
		// Only the player's own checked start pays here, and only resource costs are subtracted
		// from the local counts.
		if (checkPreConditions) {
			for (AssetStateCost cost : userAsset.getState().getAllCosts(getLevel())) {
				User.updateResourceCount(cost.getResource(), -cost.quantity);
			}
		}
	}


	
	protected void onActivityStatusCalloutClick() {
        checkPreConditionsAndStartStateTransition(true);
	}

	@Override
	public void tap(int count) {
		// Taps on the second or final border fog are forwarded to the nearest border actor, unless
		// that actor is being removed in an expansion.
		if (name.equals(Config.SECOND_BORDER_NAME) || name.equals(Config.FINAL_BORDER_FOG_NAME)) {
			BorderActor borderActor = BorderActor.findNearestBorderActor(this);
			if (borderActor != null && !borderActor.isBeingRemovedInExpansion) {
				borderActor.tap(count);
			}
		} else if ((userAsset != null) && (!KiwiGame.gameStage.editMode) && (count == 1)) {
			// call inspect popup
			InspectableAssetPopup.show(userAsset.getState());
			// A single tap outside edit mode opens the inspect popup, then shows a running auto
			// activity's status, offers a speed-up for a running manual one, or tries to start an
			// idle one.
			if (canTransition) {
				if (isTransitioning) {
					if (currentActivityIsAuto) {
                        if (activityStatus == null) {
                            activateActivityStatus();
                        } else {
                            // A status that was already visible turns the repeated tap into a
                            // speed-up request.
                            if (activityStatus.visible) {
                                showSpeedUpPopup();
                            }
                            activityStatus.activate();
                        }
						autoActivitiyStatusShowEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
					} else {
						showSpeedUpPopup();
					}
				} else {
                    checkPreConditionsAndStartStateTransition(true);
                }
			}
		}
	}

    /**
     * Returns null for a null state or null rewards; otherwise the map holds only the resource
     * rewards paid, while collectables are thrown onto the ground and left out of the map.
     */
    protected Map<DbResource.Resource, Integer> doDoobersWork(AssetState state, int level) {
        Map<DbResource.Resource, Integer> resourcesDiffernce = User.getNewResourceDifferenceMap();
        if (state == null) {
            resourcesDiffernce = null;
        } else {
            Set<Doober> doobers = new HashSet<Doober>();
            Map<IGameItem, Integer> allRewards = getAllStateRewards(state, level);
            if(allRewards == null) {
                resourcesDiffernce = null;
            } else {
                Iterator<IGameItem> reward = allRewards.keySet().iterator();
                while (reward.hasNext()) {
                    IGameItem rewardItem = reward.next();
                    int rewardQuantity = allRewards.get(rewardItem);

                    if (rewardQuantity > 0) {
                        if(rewardItem.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                            DbResource.Resource rewardResource = ((DbResource) rewardItem).getResource();
                            // In inventory mode only happiness is paid, and its amount is the
                            // asset's stored happiness count instead of the reward quantity.
                            if (!KiwiGame.gameStage.inventoryMode || (rewardResource.name().equals(DbResource.Resource.HAPPINESS.name()))) {
                                int quantity ;
                                if (KiwiGame.gameStage.inventoryMode) {
                                    quantity = userAsset.getHappinessCount();
                                } else {
                                    quantity = rewardQuantity;
                                }
                                Doober doober = Doober.getDoober(rewardResource.getDooberTextureAsset_HighRes(), rewardResource, quantity);
                                doobers.add(doober);
                                // Outside inventory mode happiness is also added to the asset's
                                // own count, which a later inventory payout returns.
                                if (rewardResource.equals(DbResource.Resource.HAPPINESS) && !KiwiGame.gameStage.inventoryMode) {
                                    userAsset.addHappinessCount(quantity);
                                }
                                resourcesDiffernce.put(rewardResource, quantity);
                            }
                        }
                        if(rewardItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                            if (!KiwiGame.gameStage.inventoryMode) {
                                Doober doober = ((Collectable) rewardItem).throwAround(getBasePrimaryTile(), rewardQuantity);
                                if (doober != null) {
                                    doobers.add(doober);
                                }
                            }
                        }
                    }
                }
                popOutDoobers(doobers);
            }
        }
        return resourcesDiffernce;
    }

    /**
     * Spreads the doobers over the actor's width: 200 px wide with 4 doobers gives 50 px apart,
     * raised to DOOBER_DROP_MIN_SPACING when that is larger.
     */
    protected void popOutDoobers(Set<Doober> doobers) {
        if (!doobers.isEmpty()) {
            int spanWidth = (int) width;
            int spanHeight = (int) height;
            int spacing = spanWidth / doobers.size();
            if (spacing < Config.DOOBER_DROP_MIN_SPACING) {
                spacing = Config.DOOBER_DROP_MIN_SPACING;
            }
            int nextSlot = 0;

            for (Doober doober : doobers) {
                // Doobers that already have a state are animating and are skipped.
                if (doober.currentState == null) {

                    // Each doober rises from the middle of the actor, arcs through a point above
                    // and lands below the actor's bottom at its slot; points are converted from
                    // screen to fixed UI stage coordinates.
                    Vector2 startPoint = toScreenCoordinates(x + spanWidth / 2, y + spanHeight / 4);
                    Vector2 midPoint = toScreenCoordinates(x + (spanWidth / 2 + nextSlot) / 2, y + spanHeight * 3 / 4);
                    Vector2 finalPoint = toScreenCoordinates(x + nextSlot, y - doober.height / 4);
                    KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(startPoint);
                    KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(midPoint);
                    KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(finalPoint);
                    // The slot advance is scaled by camera zoom so that landing points keep their
                    // spacing after the conversion.
                    nextSlot += spacing * KiwiGame.gameStage.camera.zoom;
                    doober.x = startPoint.x;
                    doober.y = startPoint.y;
                    doober.currentState = Doober.DooberState.POPPING_UP;
                    // Moves up, falls, squashes, settles with a small jerk and returns to normal
                    // scale; the doober itself listens for the end of the sequence.
                    doober.action(Sequence.$(
                            MoveTo.$(midPoint.x, midPoint.y, Config.DOOBER_SCALE_TIME),
                            MoveTo.$(finalPoint.x, finalPoint.y, 2 * Config.DOOBER_SCALE_TIME),
                            ScaleTo.$(Config.DOOBER_FALL_SCALE_X, Config.DOOBER_FALL_SCALE_Y, Config.DOOBER_SCALE_TIME),
                            Parallel.$(
                                    MoveBy.$(doober.width / 4, doober.width / 8, Config.DOOBER_SCALE_TIME),
                                    ScaleTo.$(Config.DOOBER_SCALE, Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME)
                            ),
                            ScaleTo.$(Config.DOOBER_JERK_SCALE, Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME),
                            ScaleTo.$(Config.DOOBER_SCALE, Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME)

                    ).setCompletionListener(doober));
                    if (!KiwiGame.gameStage.editMode) {
                        SoundManager.play(SoundConfig.SoundName.DOOBER_DROP);
                    }
                }
            }
        }
    }

    public void toggleSpeedUpTransitions(boolean canSpeedUpTransitions) {
        this.canSpeedUpTransitions = canSpeedUpTransitions;
    }

    public void showSpeedUpPopup() {
        // The popup opens only when speed-ups are allowed, the activity takes time and the speed
        // cost for the elapsed seconds is positive.
        if (canSpeedUpTransitions && getActivityDuration() > 0) {
            if (userAsset.getSpeedCost(getElapsedTime()) > 0) {
                SpeedUpPopup.getInstance().refreshUI(this);
                PopupGroup.addPopUp(SpeedUpPopup.getInstance());
            }
        }
    }

    protected void onActivityStatusProgressBarClick() {
        if (isTransitioning) {
            showSpeedUpPopup();
        }
    }

	@Override
	public void click(WidgetId widgetId) {
        if (userAsset != null) {
            switch (widgetId) {
                case ACTIVITY_STATUS_CALLOUT_BUTTON:
					// For inspect-only callouts the tap path runs first, which opens the inspect
					// popup before the start is attempted.
					if (setCallout) {
						tap(1);
					}
                    onActivityStatusCalloutClick();
                    break;

                case ACTIVITY_STATUS_PROGRESS_BAR:
                    onActivityStatusProgressBarClick();
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	public float distanceFrom(TileActor helperBasePrimaryTile) {
		float distance = -1;
		try {
			float x_d = helperBasePrimaryTile.isoX - getBasePrimaryTile().isoX;
			float y_d = helperBasePrimaryTile.isoY - getBasePrimaryTile().isoY;
			distance = (float) Math.sqrt(x_d*x_d + y_d*y_d);
		} catch (NullPointerException e) {
			
		}
		return distance;
	}

	public float distanceFromOrigin() {
		float distance = -1;
		try {
			float x = getBasePrimaryTile().isoX;
			float y = getBasePrimaryTile().isoY;
			distance = (float) Math.sqrt(x*x + y*y);
		} catch (NullPointerException e) {
			
		}
		return distance;
	}
	
	@Override
	public void doHelperAction(HelperActor helper) {
		doHelperAction(helper, false);
	}

	public void doHelperAction(HelperActor helper, boolean teleport) {
		// Teleporting puts the helper at the actor and starts its activity at once; walking fades
		// the actor and disables touch until helperReached restores it.
		if (teleport) {
			helper.teleportTo(this);
			helper.startActivity(userAsset.getNextActivity());
		} else {
			fade();
			touchable = false;
            if (activityStatus != null) {
                activityStatus.touchable = false;
            }
			helper.moveTo(this);
		}
	}
	
	public boolean helperRequired() {
		return true;
	}
	
	@Override
	public void helperReached(HelperActor helper, Map<DbResource.Resource, Integer> resourcesDifference) {
		fadeIn();
		startStateTransition(resourcesDifference);
		touchable = true;
        if (activityStatus != null) {
            activityStatus.touchable = true;
        }
        if (isTransitioning) {
			if (currentActivityIsAuto) {
                if (activityStatus == null) {
                    activateActivityStatus();
                } else {
                    activityStatus.activate();
                }
                autoActivitiyStatusShowEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
			} else {
                // An activity sound is looked up for the asset id first, then for its category.
                if (!SoundManager.resolveAndPlaySoundFromSet(userAsset.getAsset().id, userAsset.getNextActivity().id)) {
                    SoundManager.resolveAndPlaySoundFromSet(userAsset.getAsset().getAssetCategory().id, userAsset.getNextActivity().id);
                }
                if (helper != null)
                    helper.startActivity(userAsset.getNextActivity());
			}
		}
	}
	
	@Override
	public void remove() {
		// Only an actor still attached to a parent is torn down, freeing the helper and status
		// widget before its tiles and user asset are released.
		if (parent != null) {
			Helper.freeAssignedHelper(this);
			if (activityStatus != null && activityStatus.parent != null) {
				deactivateActivityStatus();
				activityStatus = null;
			}
			IsometricRenderer.updateDependencyMap(this, 0, false);
			clearBaseTiles();
			if (userAsset != null) {
				userAsset.remove();
			}
			super.remove();
		}
	}

	@Override
	public void onGameServerResponse(GameResponse response) {
	}

	@Override
	public void onGameServerRequestFailure() {

	}

	public String display() {
		return "Actor: [pos: ("+ getBasePrimaryTile() +"), userAsset: " + userAsset +" ]";
	}

    private void setFlippedStatus(boolean status) {
        isFlipped = status;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

	public TileActor getBasePrimaryTile() {
		return basePrimaryTile;
	}

	/**
	 * Returns the tile just set. With the new isometric implementation the corners are recomputed
	 * at once, and the dependent-tile hook always runs.
	 */
	public TileActor setBasePrimaryTile(TileActor basePrimaryTile) {
		this.basePrimaryTile = basePrimaryTile;
        if (Config.USER_NEW_ISOMETRIC_IMPLEMENTATION) {
            if (this.basePrimaryTile != null) {
                setNewCornerIsoCoordinates();
            }
        }
		updateDependentBaseTiles();
		return basePrimaryTile;
	}
	
	protected void updateDependentBaseTiles() {
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The flag is set before drawing the status so that drawActivityStatus can obtain a widget
		// for an actor on screen.
		beingDrawn = true;
		super.draw(batch, parentAlpha);
		drawActivityStatus(batch, parentAlpha);

	}

	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		if (toShowActivityStatus()) {
			// The status is drawn in a neighbor village, at the default zoom, at a zoom no greater
			// than MIN_ZOOM * ZOOM_FACTOR * 2/3, or while a running activity's status is visible.
			if (KiwiGame.isNeighborVillage || KiwiGame.gameStage.camera.zoom == Config.DEFAULT_ZOOM || !(KiwiGame.gameStage.camera.zoom > (Config.MIN_ZOOM * Config.ZOOM_FACTOR * 2.0F / 3.0F)) || (isTransitioning && activityStatus != null && activityStatus.visible)) {
				if (activityStatus == null && userAsset!=null && beingDrawn) {
					activateActivityStatus();
				}
				// Outside edit mode a visible status is drawn for transitionable or callout
				// actors; in every other case it is hidden.
				if (activityStatus != null && activityStatus.visible && !KiwiGame.gameStage.editMode && (canTransition || setCallout)) {
					if (activityStatus.isDrawable()) {
						activityStatus.draw(batch, parentAlpha);
					}
				} else if (activityStatus != null) {
					activityStatus.visible = false;
				}
			}
		}
	}
	
	public boolean isCurrentActivityAuto() {
		return currentActivityIsAuto;
	}

	/**
	 * Refreshes the sprite and canTransition from the current state, shows the status, then
	 * possibly starts an auto activity.
	 */
	public void startStateTransitionIfAny() {
		setAsset(userAsset.getState().getTiledAsset(getLevel()));
		canTransition = userAsset.canTransition();
		if (canTransition) {
            activateActivityStatus();
		}
		checkAndStartAutoStateTransition();
	}
	
	public List<String> getActorSpecificUpgradeRewards() {
		return null;
	}


	public int getActivityDuration() {
		return getActivityDuration(userAsset.getState());
	}

	public int getActivityDuration(AssetState aState) {
		return getActivityDuration(aState, getLevel());
	}

	/**
	 * Level 1 uses the state's base duration; other levels read ACTIVITY_TIME_KEY and fall back to
	 * the base. A boost percentage cuts it with integer math: 90 s at 25% gives 90 - 22 = 68.
	 */
	public int getActivityDuration(AssetState aState, int targetLevel) {

		int activityTime;
		if (targetLevel == 1) {
			activityTime = aState.getActivityDuration();
		} else {
			List<AssetStateProperty> lst = AssetStateProperty.getValue(aState.id, targetLevel, AssetState.ACTIVITY_TIME_KEY);
			if (lst != null && lst.size() > 0) {
				activityTime = Integer.parseInt(lst.get(0).value);
			} else {
				activityTime = aState.getActivityDuration();
			}
		}
		return activityTime - UserAsset.getBoost(aState.getActivity())*activityTime/100;
	}  
	
	public boolean checkAndStartSpecifiedStateTransition(AssetState target, Map<IGameItem, Integer> stateCost) {
		
		boolean started = false;
		
			// A running activity is cancelled and refunded before the asset jumps to the target
			// state.
			if(isTransitioning)
			{
				cancelStateTransition(null);
			}

				boolean oldCanTransition = canTransition;
				userAsset.moveToSpecifiedState(target);
				canTransition = userAsset.canTransition();

				// A target that cannot transition is synced with no difference map and shown at
				// once.
				if  (!canTransition) {

					syncStateChange(target, null);
					startStateTransitionIfAny();
					started = true;

					} else {

					// Preconditions are skipped, so takeStateCost charges nothing and the given
					// cost map is charged here instead: collectables reduced locally and resources
					// subtracted.
					if (checkPreConditionsAndStartStateTransition(false)) {

						Map<DbResource.Resource, Integer> stateTransitionCost = new HashMap<DbResource.Resource, Integer>();
						Iterator<IGameItem> iterator = stateCost.keySet().iterator();
						while (iterator.hasNext()) {
							IGameItem item = iterator.next();
							if (item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
								try {
									User.reduceCollectableCount((Collectable) item, stateCost.get(item));

								} catch (User.NegativeCountException e) {
									e.printStackTrace();
								}
							}
							if(item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)){

								stateTransitionCost.put(((DbResource)item).getResource(),-stateCost.get(item));
							}
						}
						User.updateResourceCount(stateTransitionCost);
						started = true;
						} else {
							// If the start fails, the flag and the asset's recorded previous state
							// are restored.
							canTransition = oldCanTransition;
							userAsset.moveToSpecifiedState(userAsset.getPreviousState());
							startStateTransitionIfAny();
						}
			}
		return started;
	}
	
	/**
	 * Collectable and resource costs share one map keyed by item; a repeated key keeps the last
	 * quantity.
	 */
	public Map<IGameItem, Integer> getStateCost(AssetState aState, int level) {
		Map<IGameItem, Integer> costMap = new HashMap<IGameItem, Integer>();
		List<AssetStateCollectable> requiredCollectables = aState.getAllCollectables(level);
		Collectable collectable;
		int collectableReqCount;
		for(AssetStateCollectable requiredCollectable : requiredCollectables){
			collectable =  requiredCollectable.getCollectable();
			collectableReqCount = requiredCollectable.quantity;
			costMap.put(collectable,collectableReqCount);
		}
		List<AssetStateCost> assetStateCosts = aState.getAllCosts(level);
		for(AssetStateCost resCost : assetStateCosts){
			costMap.put(resCost.resource, resCost.quantity);
		}
		return  costMap;
	}

	public TileActor.TileType getTileType() {
		return userAsset.getAsset().getTileType();
	}

	public int getLevel() {
		return userAsset.getLevel();
	}

	public Map<IGameItem, Integer> getAllStateRewards(AssetState aState, int level) {
		Map<IGameItem, Integer> rewardsMap = new HashMap<IGameItem, Integer>();

		Collection<AssetStateReward> resourceRewards = getRewards(aState, level);
		if (resourceRewards != null) {
			for (AssetStateReward resourceReward : resourceRewards) {
				DbResource.Resource res = resourceReward.getDbResource().getResource();
				// Resource rewards get a boost percentage with integer math: 10 at 15% gives 10 +
				// 150/100 = 11.
				int quantity = resourceReward.quantity + UserAsset.getBoost(res)*resourceReward.quantity/100;
				rewardsMap.put(resourceReward.getDbResource(), quantity);
			}
		}
		List<Float> probabilityList = new ArrayList<Float>();
		List<AssetStateRewardCollectable> collectableRewards = getCollectableRewards(aState, level);
		for (AssetStateRewardCollectable reward_collectable : collectableRewards) {
			probabilityList.add(reward_collectable.getProbability());
		}
		// At most one collectable reward is drawn by probability; -1 means none, and only
		// COLLECTIBLE rewards are added.
		int executableIndex = new DistributedProbabilityModel(probabilityList, false).getNextIndex();
		if (executableIndex != -1) {
			AssetStateRewardCollectable reward_collectable = collectableRewards.get(executableIndex);
			AssetStateRewardCollectable.RewardType rewardType = reward_collectable.getRewardType();
			if (rewardType != null) {
                switch (rewardType) {
                    case COLLECTIBLE:
                        Collectable collectable = (Collectable) reward_collectable.getReward();
                        if (collectable != null) {
                            rewardsMap.put(collectable, reward_collectable.quantity);
                        }
                        break;
                    default:
                        break;
                }
			}
		}
		return  rewardsMap;
	}
	
	public boolean checkForAvailableHelper() {
		boolean available = false;
		// The everyone-busy popup opens whenever no free helper exists.
		if (Helper.getFreeHelper() != null) {
			available = true;
		} else {
            PopupGroup.addPopUp(new EveryonebusyPopup());
		}
		return available;
	}

	/**
	 * Milliseconds left, clamped to 0 once the duration has passed; isTransitioning is not checked
	 * here.
	 */
	public long getRemainingActivityDuration() {

		long currentEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
		long elapsedTime = currentEpochTime - stateTransitionStartEpochTime;
		if (elapsedTime > currentStateTransitionDuration) {
            return 0;
        } else {
            return currentStateTransitionDuration - elapsedTime;
        }
	}

    private boolean isSymmetric() {
        return getTilesX() == getTilesY();
    }

	public boolean hasDirtyTile() {
		for (int i = 0; i < allBaseTiles.size(); i++) {
			if (allBaseTiles.get(i).isTileDirty()) {
				return true;
			}
		}
		return false;
	}

	public int getComputedZOrder() {
		int computedZOrder = Integer.MIN_VALUE;
		// The context-selected actor gets Integer.MAX_VALUE, while paths and fixed tracks other
		// than fixed_track0 keep Integer.MIN_VALUE.
		if (KiwiGame.gameStage.contextSelectedActor != null && KiwiGame.gameStage.contextSelectedActor.equals(this)) {
			computedZOrder = Integer.MAX_VALUE;
		} else if (isPath() || (userAsset != null && userAsset.getAsset().id.contains("fixed_track") && !userAsset.getAsset().id.contains("fixed_track0"))) {
			/* no change*/
		} else {
            if (hasDirtyTile()) {
				computedZOrder = getRelativeZOrder();
			} else {
                int maxHorizontalIsoPosSum = Math.max(leftZOrder, rightZOrder);
                // The larger corner sum times -100, plus 1 for ActionActor; corner sums 16 and 17
                // give -1700, or -1699.
                computedZOrder = ((this instanceof ActionActor)? (maxHorizontalIsoPosSum * -100 + 1): (maxHorizontalIsoPosSum * -100));
            }
		}
		return computedZOrder;
	}
	
	/**
	 * Takes the lowest value among actors recorded on this actor's tiles, minus 5 (minus 4 for
	 * ActionActor); -1700 and -1900 give -1905, and no record leaves Integer.MAX_VALUE - 5.
	 */
	private int getRelativeZOrder() {
		int minZorder = Integer.MAX_VALUE;
		TileActor tileActor;
		for (int i = 0; i < allBaseTiles.size(); i++) {
			tileActor = allBaseTiles.get(i);
            List<PlaceableActor> placeableActorsMakingTileDirty = IsometricRenderer.dirtyTileActorMap.get(tileActor);
            if (placeableActorsMakingTileDirty != null) {
                for (int k = 0; k < placeableActorsMakingTileDirty.size(); k++) {
                    PlaceableActor actor = placeableActorsMakingTileDirty.get(k);
                    int maxHorizontalIsoPosSum = Math.max(actor.leftZOrder, actor.rightZOrder);
                    int newZorder = maxHorizontalIsoPosSum*-100;
                    if (minZorder >= newZorder) {
                        minZorder = newZorder;
                    }
                }
            }
		}
		int offset = 5;
		return ((this instanceof ActionActor)? (minZorder - offset + 1): (minZorder - offset));
    }

	/**
	 * Marks or unmarks the tiles behind the asset as dirty and records this actor for them.
	 * @param markTileDirty true to mark the tiles dirty, false to clear this actor from them
	 * @param considerPreviousFlipStatus true to use the previous corner coordinates
	 */
	public void setShadowTileDirty(boolean markTileDirty, boolean considerPreviousFlipStatus) {
        // Only non-square footprints mark shadow tiles.
        if (!isSymmetric()) {
            boolean continueLoop = true;
            int incX;
            int incY;
            int rightZOrder;
            if (considerPreviousFlipStatus) {
                incX = oldLeftCornerIsoX;
                incY = oldLeftCornerIsoY;
                rightZOrder = oldRightZOrder;
            } else {
                incX = leftCornerIsoX;
                incY = leftCornerIsoY;
                rightZOrder = this.rightZOrder;
            }
            // walk the rows starting at the left corner
            while (continueLoop) {
                for (int k = 0; k <= getTilesX(considerPreviousFlipStatus); k++) {
                    TileActor tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(incX + k, incY);
                    if (tileActor != null) {
                        // Only tiles whose z-order does not exceed the right corner sum are
                        // marked, and this actor is added to or removed from their entry in the
                        // dirty map.
                        if (tileActor.getZOrder() <= rightZOrder) {
                            tileActor.setTileDirty(markTileDirty);
                            List<PlaceableActor> placeableActorList = IsometricRenderer.dirtyTileActorMap.get(tileActor);
                            if (markTileDirty) {
                                if (placeableActorList == null) {
                                    placeableActorList = new ArrayList<PlaceableActor>();
                                }
                                placeableActorList.add(this);
                            } else {
                                if (placeableActorList != null) {
                                    placeableActorList.remove(this);
                                }
                            }
                            IsometricRenderer.dirtyTileActorMap.put(tileActor, placeableActorList);
                        }
                    }
                }

                incX = incX + 1;
                incY = incY + 1;
                if (incX + incY >= rightZOrder) {
                    continueLoop = false;
                }
            }

            continueLoop = true;
            if (considerPreviousFlipStatus) {
                incX = oldRightCornerIsoX;
                incY = oldRightCornerIsoY;
            } else {
                incX = rightCornerIsoX;
                incY = rightCornerIsoY;
            }

            // walk the columns starting at the right corner
            while (continueLoop) {
                for (int k = 0; k <= getTilesY(considerPreviousFlipStatus); k++) {
                    TileActor tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(incX, incY + k);
                    if (tileActor != null) {
                        if (tileActor.getZOrder() <= rightZOrder) {
                            tileActor.setTileDirty(markTileDirty);
                            List<PlaceableActor> placeableActorList = IsometricRenderer.dirtyTileActorMap.get(tileActor);
                            if (markTileDirty) {
                                if (placeableActorList == null) {
                                    placeableActorList = new ArrayList<PlaceableActor>();
                                }
                                placeableActorList.add(this);
                            } else {
                                if (placeableActorList != null) {
                                    placeableActorList.remove(this);
                                }
                            }
                            IsometricRenderer.dirtyTileActorMap.put(tileActor, placeableActorList);
                        }
                    }
                }
                incX = incX + 1;
                incY = incY + 1;
                if (incX + incY >= rightZOrder) {
                    continueLoop = false;
                }
            }
        }
	}

    @Override
    public void delete(){
        super.delete();
        // Shadow marks are cleared after the base delete, then the stage re-sorts its assets.
        setShadowTileDirty(false, false);
        KiwiGame.gameStage.reOrderAssetList();
    }

    @Override
	public String updateUserAssetIdInUrl(String url) {
		// Returns the URL unchanged.
		return url;
	}

	public List<PendingSocialNbrHelper> getPendingSocialNbrHelper() {
		return  null;
	}

	@Override
	public String toString() {
		if (getBasePrimaryTile() != null) {
			return super.toString() + " Position : (" + getBasePrimaryTile().isoX + ", " + getBasePrimaryTile().isoY + ")";
		}
		return super.toString();
	}
	
	protected boolean toShowActivityStatus() {
		boolean show = true;
		// An idle actor shows a status only in a last state that has an inspect message; nothing
		// in this class clears setCallout once it is set.
		if (!canTransition && !isTransitioning) {
			if(userAsset != null && InspectableAssetPopup.assetMessageMap != null && userAsset.getState() != null
					&&InspectableAssetPopup.assetMessageMap.containsKey(userAsset.getState().getAsset())
					&& userAsset.getState().isLastState()){
				setCallout = true;
			} else {
				show = false;
			}
		}
		return show;
	}

    protected void activateActivityStatus() {
        // Callout actors always get a widget; others only get one when drawn or already holding
        // one, showing either the running timer or the next activity.
        if (setCallout) {
            if (activityStatus == null) {
                activityStatus = ActivityStatus.obtain(this);
            }
			activityStatus.showCallout(Config.ASSET_FOLDER_ACTIVITIES + "/new_callout_magnifying-lens.png");
            placeActivityStatus();
        } else if (beingDrawn || activityStatus != null) {
            if (beingDrawn && activityStatus == null) {
                activityStatus = ActivityStatus.obtain(this);
            }
            if (isTransitioning) {
                activityStatus.initializeTimer(currentStateTransitionDuration);
                activityStatus.updateTimer((int) (Utility.getCurrentEpochTimeMillisOnServer() - stateTransitionStartEpochTime));
            } else if (canTransition) {
                showNextActivityCallout();
            }
            placeActivityStatus();
        }
    }

    protected void deactivateActivityStatus() {
        if (activityStatus != null) {
            // The widget goes back to its pool and the reference is dropped, so it must not be
            // used afterwards.
            activityStatus.free();
            activityStatus = null;
        }
    }

	public List<PendingSocialGift> getPendingSocialGift() {
		return null;
	}

	public void updatePropertiesonServer() {
		// Saves the user asset's properties to the server.
		ServerApi.saveUserAssetProperties(userAsset);
	}

	public boolean allowZoomOnStart() {
		return true;
	}

	public GameAssetManager.TextureAsset getCalloutTexture() {
		return null;
	}

	public void questTaskCallBack()
	{
		// Moves the camera to the base tile.
		KiwiGame.gameStage.moveCameraToTileActor(getBasePrimaryTile());
	}
}
