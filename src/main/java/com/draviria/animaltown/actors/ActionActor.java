package com.draviria.animaltown.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.FPS;
import com.draviria.animaltown.IsometricRenderer;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

/**
 * A class of Actor that can perform actions- like a Character or a particle effect.
 * @see ActionActor
 */
public abstract class ActionActor extends PlaceableActor {

	/*
	 * Public members
	 */
	/**
	 * This enum encodes the allowable walking directions.
	 * @see ActionActor
	 */
	public enum WalkDirection { UPRIGHT, UPLEFT, DOWNRIGHT, DOWNLEFT };

	/**
	 * This enum encodes the allowable actions.
	 * @see ActionActor
	 */
	public enum ActionType {		
		/**
		 * WALK is the fallback when no diagonal direction applies; the four diagonal types each
		 * have their own sprite.
		 */
		WALK,
		WALK_UPLEFT, WALK_DOWNLEFT, WALK_UPRIGHT, WALK_DOWNRIGHT,
		
		/** ActionActor's action associated with StatusType.ACTIVITY*/
		ACTIVITY,
		ACTIVITY_MISC;		
		
		private String name;
		
		/**
		 * The name is held per constant and can be changed by setSuffix, so every later use of
		 * that constant sees the changed name.
		 */
		private ActionType() { name = Utility.toLowerCase(name()); }		
		
		/**
		 * Returns the ActionType corresponding to the walk direction passed.
		 * @param direction
		 * @return
		 */
		public static ActionType valueOf(WalkDirection direction) {
			ActionType type;
			switch(direction) {
				case UPLEFT:	type = WALK_UPLEFT; break;
				case DOWNLEFT:	type = WALK_DOWNLEFT; break;
				case UPRIGHT:	type = WALK_UPRIGHT; break;
				case DOWNRIGHT:	type = WALK_DOWNRIGHT; break;
				default:		type = WALK; break;
			}
			return type;
		}
		
		/**
		 * Returns the ACTIVITY type with the given state's name set as suffix.
		 * @param state
		 * @return
		 */
		public static <T> ActionType valueOf(T state) {
			// Changes the shared ACTIVITY constant. The name becomes "ACTIVITY_" plus the state's
			// text, passed through Utility.toLowerCase. It stays that way until the next call.
			return ACTIVITY.setSuffix(Utility.toLowerCase(state.toString()));
		}
		
		/**
		 * Returns the action name.
		 * @return
		 */
		public String getName() { return name; }
		
		/**
		 * Sets a suffix to the action name and returns the object for chaining.
		 * @param suffix
		 * @return
		 */
		public ActionType setSuffix(String suffix) { name = Utility.toLowerCase(name() + "_" + suffix); return this; }
	}

	public enum ActionActorState {
		TRANSITIONING,
		WALKING, 
		PAUSED,
		RESUMED,
		CELEBRATING,
		WAVING,
        IDLE,
		REACHED,
        BUSY
	};

	// Constants
	private static ActionActorState[] requireIsometricReordering = 
		{
			ActionActorState.IDLE
	};
	/**
	 * Number of scan passes in placeAroundBasePrimaryTile. Each pass widens the search box by one
	 * tile on every side.
	 */
	private static int SCAN_RADIUS = 6;
	
	// Support members - internal use only
	protected ActionActorState asyncState;
	/**
	 * Set only through setState, which also clears the timed-action clock.
	 */
	protected ActionActorState currentState;
	public int tilesX = 1;
	public int tilesY = 1;
	private Vector2 targetPos = new Vector2();
	protected Vector2 curPos = new Vector2();
	protected TileActor lastBasePrimaryTile = null;
	protected TileActor nextTile = null;
	protected TileActor targetTile = null;
	protected float angle = 0;
	public FPS fps = null;	
	private Map<String, SpriteAsset> actionAssetMap = new HashMap<String, SpriteAsset>();
	public SpriteAsset defaultAsset;
	protected long currentActionStartEpochTime = 0l;
	protected long currentActionTime = 0l;
    protected final TileActor.TileType type;
	
	/**
	 * Constructor for initializing an ActionActor from a SpriteAsset default asset.
	 * @param name
	 * @param asset
	 * @param fallbackAsset
	 * @param baseTile
	 * @param _type
	 * @param isFlipped
	 */
	public ActionActor(String name, SpriteAsset asset, SpriteAsset fallbackAsset, TileActor baseTile, TileActor.TileType _type, boolean isFlipped) {
		super(name, asset, fallbackAsset, null, isFlipped);
		this.defaultAsset = asset;
		this.touchable = false;
		// The centre is recorded before placement. computeNextTileAngle recomputes it before any
		// walk.
		this.curPos.x = x + width / 2;
		this.curPos.y = y + height / 2;
		fps = new FPS();
        type = _type;
		setBasePrimaryTile(baseTile);
		placeAroundBasePrimaryTile();
	}
	
	/**
	 * Constructor for initializing an ActionActor from a TiledAsset primary asset and UserAsset data.
	 * @param name
	 * @param asset
	 * @param fallbackAsset
	 * @param uAsset
	 * @param baseTile
	 * @param isFlipped
	 */
	public ActionActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
		this.touchable = false;
		this.curPos.x = x + width / 2;
		this.curPos.y = y + height / 2;
		fps = new FPS();
        type = TileActor.TileType.LAND;
        setBasePrimaryTile(baseTile);
		placeAroundBasePrimaryTile();
	}
	
	@Override
	public int getTilesX() { return tilesX; }
	
	@Override
	public int getTilesY() { return tilesY; }
	
	@Override
	public void pause() {
		// The state is set before the superclass pauses and before the actor is hidden.
		setState(ActionActorState.PAUSED);
		super.pause();
		this.visible = false;
	}
	
	@Override
	public void resume() {
		this.visible = true;
		// The base tile may have become blocked while paused, so the actor is placed again.
		// Clearing nextTile makes the next checkAndSetTarget start from the current base tile.
		placeAroundBasePrimaryTile();
		nextTile = null;
		setState(ActionActorState.RESUMED);
		super.resume();
	}	
	
	@Override
	public void placeAroundBasePrimaryTile() {
		// Without a base tile, a random free tile of this actor's tile type is used.
		if(getBasePrimaryTile() == null) {
			setBasePrimaryTile(TileActor.getRandomFreeTile(true, getTileType()));
		}
		
		// No free tile was found anywhere. When the parameter allows it, the expansion is reset on
		// the server and the game exits.
		if(getBasePrimaryTile() == null && GameParameter.canPlaceonResetThicket)	{
			if(Config.USE_USER_EXPANSION) {
				ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, Utility.toLowerCase(Config.CURRENT_LOCATION.name()));
			} else {
				ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, null);
			}
			KiwiGame.startExitThread();
		}
		
		// The placement check runs only when a base tile exists; canPlaceOn dereferences it.
		if(getBasePrimaryTile() != null && !canPlaceOn(getBasePrimaryTile())) {
			TileActor newBasePrimaryTile = null;
			for (int i = 0; i < SCAN_RADIUS; i++) {
				// Search box around the base tile for a footprint of tilesX by tilesY. For a 1x1
				// actor at iso (10,10), pass 0 covers 9..11 on both axes and pass 5 covers 4..16.
				newBasePrimaryTile = Utility.ActorUtils.scanForAvailableTile(getTilesX(), getTilesY(), getBasePrimaryTile().isoX - 1 - i,
						getBasePrimaryTile().isoX + getTilesX() + i, getBasePrimaryTile().isoY - 1 - i, 
						getBasePrimaryTile().isoY + getTilesY() + i, false, type);
				if(newBasePrimaryTile != null) {
					setBasePrimaryTile(newBasePrimaryTile);
					break;
				}
			}	
			if(newBasePrimaryTile != null) {
				setBasePrimaryTile(newBasePrimaryTile);
			}
			else {
				// Nothing walkable nearby, so any random free tile is used.
				setBasePrimaryTile(TileActor.getRandomFreeTile(true, getTileType()));
			}
		}
		
		if(getBasePrimaryTile() != null) {
			placeOn(getBasePrimaryTile());
		}
		
	}
	
    @Override
	public boolean canPlaceOn(TileActor baseTile) {
		// baseTile must be non-null.
		return baseTile.isWalkable(this);
	}
	
	/**
	 * Places the object in the tile supplied.
	 * @param tile TileActor the tile to place the object in.
	 */
	public void placeOn(TileActor tile){
		if (tile != null) {
			tile.move(this);
			lastBasePrimaryTile = setBasePrimaryTile(tile);
		}
	}
	
	/**
	 * Returns the asset corresponding to the provided action. Assets are lazy-loaded and cached for re-use.
	 * @param actionType ActionType of the asset required
	 * @return SpriteAsset asset object
	 */
	protected SpriteAsset getAsset(ActionType actionType) {
		String assetName = actionType.getName();
		SpriteAsset spriteAsset = null;		
		// The cache key is the action name. Each ACTIVITY suffix is therefore cached separately,
		// and a fallback asset is cached under the requested name, so a missing animation is
		// looked up only once.
		if(! actionAssetMap.containsKey(assetName)) {	
			SpriteAnimation spriteAnimation = getSpriteAnimation(actionType);
			if(spriteAnimation == null) {
				// Fallback chain: the missing animation falls back to ACTIVITY_MISC, and a missing
				// ACTIVITY_MISC falls back to the loading asset.
				if(actionType != ActionType.ACTIVITY_MISC) {
					spriteAsset = getAsset(ActionType.ACTIVITY_MISC);
				}
				else {
					spriteAsset = SpriteAsset.getLoadingAsset();
				}
			}
			if(spriteAsset == null) {		
				spriteAsset = spriteAnimation.getAsset(false);			
			}
			actionAssetMap.put(assetName, spriteAsset);
			switch(actionType) {
			case WALK_DOWNLEFT:
			case WALK_DOWNRIGHT:
			case WALK_UPRIGHT:
			case WALK_UPLEFT:
			case WALK:
				// Walk sprites are reused on every step, so they are marked in-disposable.
				spriteAsset.setAsInDisposableAsset();
				break;
			default:
				break;
			}
		}
		
		return actionAssetMap.get(assetName);
	}
	
	/**
	 * Returns the asset corresponding to the provided walk direction. Assets are lazy-loaded and cached for re-use.
	 * @param direction WalkDirection direction of the asset required
	 * @return SpriteAsset asset object
	 */
	public SpriteAsset getAsset(WalkDirection direction) { return getAsset(ActionType.valueOf(direction)); }
	
	/**
	 * Returns a SpriteAnimation object for the provided ActionType.
	 * @param action
	 * @return
	 */
	protected abstract SpriteAnimation getSpriteAnimation(ActionType action);
	
	/**
	 * Only states listed in requireIsometricReordering (currently IDLE) trigger a stage reorder.
	 */
	protected static boolean requireIsometricReordering(ActionActorState state) {
		for (ActionActorState reqState : requireIsometricReordering){
			if (state == reqState) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Internal method to set the object in a given state.
	 * @param state ActionActorState defined state to set the object to
	 */
	protected void setState(ActionActorState state) {		
		if (!Config.USER_NEW_ISOMETRIC_IMPLEMENTATION && requireIsometricReordering(state)) {
			KiwiGame.gameStage.reOrderAssetList();
		}
		// Any state change cancels a running timed action, so act() will not later revert the
		// actor to its default state.
		currentActionStartEpochTime = 0l;
		currentActionTime = 0l;
		currentState = state;
	}
	
	/**
	 * Defers the change to the next act() call. TRANSITIONING itself is ignored, so asyncState
	 * never holds it.
	 */
	public void asyncSetState(final ActionActorState state) {
		if (state != ActionActorState.TRANSITIONING) {
			asyncState = state;
			setState(ActionActorState.TRANSITIONING);	
		}		
	}
	
	protected boolean isTransitioning() {
		return currentState == ActionActorState.TRANSITIONING;
	}
	
	/**
	 * Internal method to set the object's asset for a walking direction.
	 * @param direction WalkDirection direction to set the asset for
	 */	
	protected void setWalkDirectionAsset(WalkDirection direction) {
		switch (direction) {
		// Right-facing directions reuse the left-facing sprites mirrored. flip() toggles, so it is
		// called only when the current orientation differs.
		case UPRIGHT:
			setAsset(getAsset(WalkDirection.UPLEFT));
			if (!isFlipped) { flip(); } // flip over the y-axis
			break;
		case DOWNRIGHT:
			setAsset(getAsset(WalkDirection.DOWNLEFT));
			if (!isFlipped) { flip(); } // flip over the y-axis
			break;
		default:
			setAsset(getAsset(direction));
			if (isFlipped) { flip(); } // flip over the y-axis
			break;
		}
	}
	
	protected float getWalkSpeed() { return Config.HELPER_WALK_SPEED; }
	
	/**
	 * Incrementally walks the character to the calculated next tile.
	 */
	protected void walkToNextTile() {
		if(!isTargetReached()) {
			float framesPerSec = fps.getFps();
			// Below 5 fps a step would cover too much ground in one frame, so the frame is
			// skipped.
			if(framesPerSec < 5) {
				return;
			}
			// The step is speed / fps, giving a constant speed per second. With speed 60 at 30
			// fps, the actor moves 2 units per frame along the angle.
			float incX = (getWalkSpeed() / framesPerSec) * MathUtils.cosDeg(angle);
			float incY = (getWalkSpeed() / framesPerSec) * MathUtils.sinDeg(angle);
			curPos.x += incX;
			curPos.y += incY;
			x += incX; 
			y += incY;
			WalkDirection direction = WalkDirection.DOWNRIGHT;
			// The angle is kept in [0, 360) by computeNextTileAngle. Each 90-degree quadrant maps
			// to one diagonal direction.
			if(angle < 90 && angle >= 0) { direction = WalkDirection.UPRIGHT; }
			if(angle < 180 && angle >= 90) { direction = WalkDirection.UPLEFT; }
			if(angle < 270 && angle >= 180) { direction = WalkDirection.DOWNLEFT; }
			if(angle < 360 && angle >= 270) { direction = WalkDirection.DOWNRIGHT; }
			setWalkDirectionAsset(direction);
		}
		else {
			targetTileReached();
		}
	}
	
	@Override
	public void act(float delta) {
		fps.log();

		// A timed action set by setActionTime has expired, so the actor goes back to its default
		// state.
		if (currentActionStartEpochTime > 0 && currentActionTime > 0) {
			if (System.currentTimeMillis() - currentActionStartEpochTime > currentActionTime) {
				setState(getDefaultState());
			}
		}
		if (isTransitioning()) {
			setState(asyncState);
		}
		// If moving, check if actor has walked to the target
		if(isWalking() && shouldWalk()) {
			// Hit-test at the sprite's horizontal centre, half a tile above its bottom edge. This
			// approximates the tile under the actor's feet.
			Actor passingTile = KiwiGame.gameStage.baseTileGroup.hit(x + width / 2, y + TiledAsset.getTileHeight() / 2);
			if(passingTile != null) {
				TileActor passingTileActor = ((TileActor)passingTile);
				// Z-order is updated only when the actor enters a different walkable tile. Passing
				// over an unwalkable tile leaves the base tile unchanged.
				if(getBasePrimaryTile() != passingTileActor && passingTileActor.isWalkable(this)) {
					setBasePrimaryTile(passingTileActor);
					IsometricRenderer.updateZOrderForActionActor(this, 3, true);
				}
			}
			walkToNextTile();
		}		
		super.act(delta);
	}
	
	protected void setActionTime(long time) {
		currentActionStartEpochTime = System.currentTimeMillis();
		currentActionTime = time;
	}

	protected ActionActorState getDefaultState() {		
		return ActionActorState.IDLE;
	}
	
	/**
	 * Returns true if the target has been reached.
	 * @return
	 */
	protected boolean isTargetReached() {
		// Direction from the current position to the target, normalised to [0, 360).
		float curAngle = (float) Math.atan2(targetPos.y - curPos.y, targetPos.x - curPos.x) * MathUtils.radiansToDegrees; // the current angle
		if (curAngle < 0) {
			curAngle = curAngle + 360;
		}		
		// While approaching, this direction matches the travel angle. Once the actor passes the
		// target it swings by about 180 degrees, so a difference over 27 degrees counts as
		// reached.
		return Float.compare(Math.abs(curAngle - angle), 27) > 0;
	}
	
	public boolean isWalking() {
		return currentState == ActionActorState.WALKING;
	}
	
	/**
	 * Decide on the next action when the target tile is reached.
	 */
	protected void targetTileReached(){
		if(nextTile != null) {
			// The next tile is checked again because it may have become blocked while walking. If
			// blocked, a path is planned afresh toward the same target.
			if(nextTile.isWalkable(this)) {
				placeOn(nextTile);
				if(getBasePrimaryTile() == targetTile) {
					// Destination reached
					destinationReached();
					return;
				}
			}
			else {
				EventLogger.GENERAL.debug("Obstruction after helper reached a tile");
				checkAndSetTarget(targetTile);
				return;
			}
		}
		computeNextTileAngle();
	}
	
	/**
	 * Returns false when already on the target (destinationReached is called) or when the next
	 * tile cannot be entered.
	 */
	protected boolean checkAndSetTarget(TileActor tileActor) {
		targetTile = tileActor;
		boolean nextTileAngleResult = false;
		if(nextTile == null) {
			nextTile = getBasePrimaryTile();
		}
		if(nextTile != targetTile) {
			resetPath(nextTile, targetTile);
			nextTileAngleResult = computeNextTileAngle();
		}
		else {
			destinationReached();
			return false;
		}
		return nextTileAngleResult;
	}

	public void walkToTarget(TileActor tileActor) {
		if (checkAndSetTarget(tileActor)) {
			setState(ActionActorState.WALKING);
		} 
	}

	/**
	 * Compute the angle to the next tile and sets the current target angle.
	 */
	protected boolean computeNextTileAngle(){
		nextTile = getNextTile();
		
		if(!canMoveToNextTile(nextTile)) {
			nextTileUnavailable();
			return false;
		}
		else {			
			// Target point is the next tile's origin plus the actor centre's offset from the
			// current base tile's origin. The actor therefore keeps the same position within each
			// tile. With an offset of (20, 10) and the next tile at (100, 50), the target is (120,
			// 60).
			targetPos.x = nextTile.x + Math.abs((x + width / 2) - getBasePrimaryTile().x);
			targetPos.y = nextTile.y + Math.abs((y + height / 2) - getBasePrimaryTile().y);
			curPos.x = x + width / 2;
			curPos.y = y + height / 2;
			angle = (float)Math.atan2(targetPos.y - curPos.y, targetPos.x - curPos.x) * MathUtils.radiansToDegrees;
			angle = angle < 0 ? angle + 360 : angle; // keep the angle positive in the 360 pivot
			return true;
		}
	}	

    @Override
    public TileActor.TileType getTileType() {
        return type;
    }

    protected abstract boolean canMoveToNextTile(TileActor tile);

	/**
	 * Get the next way point tile from the stored sequence.
	 * @return
	 */
	protected abstract TileActor getNextTile();
	
	public boolean shouldWalk() { return true; };

	protected abstract void destinationReached();
	
	protected abstract void nextTileUnavailable();
	
	protected abstract void resetPath(TileActor nextTile, TileActor targetTile);

}
