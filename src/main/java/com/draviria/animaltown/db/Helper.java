/*
 * Maps the ORMLite "helpers" table to helper types and keeps a static registry of the helper
 * actors spawned from them. `initialize` builds an actor, puts it on the game stage and records it
 * in `allHelpers`. `actWithNearestFreeHelper` picks the closest unassigned actor, records it in
 * `assignedHelpers` and starts its action. `helperReached` and `freeHelper` finish the cycle.
 * These collections are shared by every `Helper` row and are emptied only by `disposeOnFinish`.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.ActionActor;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAnimalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This will be the model class which will act as the table schema for the Helper
 */
@DatabaseTable(tableName = "helpers")
public class Helper extends BaseDaoEnabled<Helper, String> {


	public static class HelperUnavailableException extends Exception {
		@Override
		public String getMessage() {
			// The message embeds the current helper-to-target map so that a failure report shows
			// which actors were busy.
			return "No Helpers are free, Current Assignment" + Helper.assignedHelpers;
		}
	}

	@DatabaseField(columnName = "helper_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	@DatabaseField(columnName = "min_level")
	public int minLevel;

	/**
	 * Both tile counts default to a 1x1 footprint unless a loaded row or the package constructor
	 * sets them; `initialize` copies them onto the actor.
	 */
	@DatabaseField(columnName = "num_tiles_x")
	public int numTilesX = 1;

	@DatabaseField(columnName = "num_tiles_y")
	public int numTilesY = 1;

	@DatabaseField(columnName="walk_speed")
	public float walkSpeed = 0;

	@DatabaseField
	public String imageZipMd5;

	/**
	 * Loaded lazily on the first `initialize` call and then reused for every actor made from this
	 * row.
	 */
	private SpriteAsset idleAnimationAsset;

	private GameAssetManager.TextureAsset marketTextureAsset;

	public static String HELPER_ID = "helper_id";


	/**
	 * A helper actor counts as free exactly when it is not a key here; the value is the actor it
	 * is working on.
	 */
	public static HashMap<HelperActor, PlaceableActor> assignedHelpers =  new HashMap<HelperActor, PlaceableActor>();
	/**
	 * Only non-train actors added through either `initialize` method are registered, so `count`
	 * and the free-helper searches never see a train made here.
	 */
	private static List<HelperActor> allHelpers = new ArrayList<HelperActor>();

	public Helper() {

	}

	Helper(String id, String name, int minLevel, int numTilesX, int numTilesY) {
		this.id = id;
		this.name = name;
		this.minLevel = minLevel;
		this.numTilesX = numTilesX;
		this.numTilesY = numTilesY;
	}



	public static int count() {
		return allHelpers.size();
	}

	/**
	 * The "train" id is handed to the stage's train factory. Any other id needs an idle animation:
	 * if none is found, this returns null and nothing is added. A fresh `UserAnimalHelper` is
	 * attached only when `atGameStart` is false.
	 */
	public HelperActor initialize(TileActor targetBaseTile, boolean atGameStart) {

		HelperActor helperActor = null;

		if (id.equals("train")) {
			helperActor = KiwiGame.gameStage.createTrainActor(false);
		} else {
			if (idleAnimationAsset == null) {
				SpriteAnimation animation = SpriteAnimation.getAnimation(this, ActionActor.ActionType.valueOf(ActionActor.ActionActorState.IDLE));
				if (animation != null) {
					idleAnimationAsset = animation.getAsset(false);
				}
			}
			if (idleAnimationAsset != null) {
				helperActor = new HelperActor(this, idleAnimationAsset, SpriteAsset.getLoadingAsset(), targetBaseTile, false);
				helperActor.tilesX = numTilesX;
				helperActor.tilesY = numTilesY;


				KiwiGame.gameStage.addPlaceableActor(helperActor, true);


				allHelpers.add(helperActor);

				if (!atGameStart) {
					UserAnimalHelper userAnimalHelper = new UserAnimalHelper(User.getNextUserAssetOrHelperId());
					helperActor.setUserAnimalHelper(userAnimalHelper);
				}
			}

		}
		return helperActor;

	}

	/**
	 * For a train, the given actor is added to the stage but a newly created train actor is
	 * returned. Any other actor is registered and returned as is.
	 */
	public static HelperActor initialize(HelperActor helperActor) {
		HelperActor resultHelperActor;
		if (helperActor.getHelper().id.equals("train")) {
			KiwiGame.gameStage.addPlaceableActor(helperActor, true);
			resultHelperActor = KiwiGame.gameStage.createTrainActor(false);
		} else {

			KiwiGame.gameStage.addPlaceableActor(helperActor, true);
			allHelpers.add(helperActor);
			resultHelperActor = helperActor;
		}
		return resultHelperActor;

	}

	/**
	 * Assigned actors are skipped. The first free actor without a base tile, or any free actor
	 * when `targetTile` is null, wins at once. Otherwise the smallest distance wins: free actors
	 * at distances 5 and 3 give the one at 3. The value -1 marks that no distance is recorded yet.
	 */
	public static HelperActor getNearestFreeHelper(TileActor targetTile) {
		HelperActor result = null;
		float closestDistance = -1;
		for (HelperActor helper : allHelpers) {
			if (assignedHelpers.containsKey(helper)) {
				continue;
			}
			if (helper.getBasePrimaryTile() == null || targetTile == null) {
				result = helper;
				break;
			}
			float distance = targetTile.distanceFrom(helper.getBasePrimaryTile());
			if (closestDistance < 0 || distance < closestDistance) {
				result = helper;
				closestDistance = distance;
			}
		}
		return result;
	}

	/**
	 * Ignores distance and returns the first unassigned actor in spawn order, or null.
	 */
	public static HelperActor getFreeHelper() {
		for (HelperActor helper : allHelpers) {
			if (assignedHelpers.containsKey(helper)) {
				continue;
			}
			return helper;
		}
		return null;
	}

	/**
	 * Unlike the `PlaceableActor` overloads, this does nothing when no helper is free instead of
	 * throwing.
	 */
	public static void actWithNearestFreeHelper(TileActor tileActor) {
		HelperActor helperActor = getNearestFreeHelper(tileActor);
		if (helperActor != null) {
			tileActor.doHelperAction(helperActor);
		}
	}

	public static void assignHelper(HelperActor helperActor, PlaceableActor placeableActor) {
		// A helper already present is simply re-pointed at the new target.
		assignedHelpers.put(helperActor, placeableActor);
		helperActor.lastTargetActor = placeableActor;
	}

	public static void actWithNearestFreeHelper(PlaceableActor placeableActor) throws HelperUnavailableException {
		actWithNearestFreeHelper(placeableActor, false);
	}

	public static void actWithNearestFreeHelper(PlaceableActor placeableActor, boolean teleport) throws HelperUnavailableException {

		// A target with no base tile or no user-asset state is ignored silently.
		if (placeableActor.getBasePrimaryTile() == null || placeableActor.userAsset == null || placeableActor.userAsset.getState() == null) {
			return;
		}

		HelperActor helperActor = getAssignedHelper(placeableActor);
		// A target that already has a helper is not dispatched again. Otherwise the helper is
		// recorded as busy before the action starts, so a nested search cannot pick it a second
		// time.
		if (helperActor == null) {
			helperActor = getNearestFreeHelper(placeableActor.getBasePrimaryTile());
			if (helperActor == null) {
				throw new HelperUnavailableException();
			}

			assignHelper(helperActor, placeableActor);
			placeableActor.doHelperAction(helperActor, teleport);
		}
	}

	public static void helperReached(HelperActor helperActor) {
		if (assignedHelpers.containsKey(helperActor)) {
			PlaceableActor placeableActor = assignedHelpers.get(helperActor);
			placeableActor.helperReached(helperActor, null);
		} else {
			// An arriving actor with no assignment just returns to idle.
			helperActor.asyncSetState(ActionActor.ActionActorState.IDLE);
		}
	}

	public static void freeHelper(HelperActor helperActor) {
		assignedHelpers.remove(helperActor);
		helperActor.lastTargetActor = null;
		helperActor.asyncSetState(ActionActor.ActionActorState.IDLE);
		// Assumes the actor carries a `UserAnimalHelper`; actors spawned with `atGameStart` set
		// get none from `initialize`.
		helperActor.getUserAnimalHelper().free();
	}




	public static HelperActor getAssignedHelper(PlaceableActor placeableActor) {
		for (Map.Entry<HelperActor, PlaceableActor> entrySet : assignedHelpers.entrySet()) {
			HelperActor hActor = entrySet.getKey();
			PlaceableActor pActor = entrySet.getValue();
			// Compares by identity and returns the first match in map iteration order.
			if (pActor == placeableActor) {
				return hActor;
			}
		}
		return null;
	}

	public static void freeAssignedHelper(PlaceableActor placeableActor) {
		HelperActor helperActor = getAssignedHelper(placeableActor);
		if (helperActor != null) {
			freeHelper(helperActor);
		}
	}

	public String getImageMd5() {

		return imageZipMd5 == null ? "" : imageZipMd5;
	}

	public GameAssetManager.TextureAsset getMarketTextureAsset() {
		try {
			if (marketTextureAsset == null) {
				// The path is built from the row id, for example "boundhelpers/<id>_market.png"
				// under the UI prefix, and the default market image path is passed alongside it.
				String assetFilePath = Config.UI_ASSET_PATH_PREFIX + "boundhelpers/" + id + "_market.png";
				marketTextureAsset = GameAssetManager.TextureAsset.get(assetFilePath,
						Config.DEFAULT_MARKET_ITEM_IMAGE_PATH,
						0,
						0,
						Config.MARKET_ITEM_IMAGE_WIDTH,
						Config.MARKET_ITEM_IMAGE_HEIGHT,
						false);
			}
		} catch (Exception e) {
			// asset stays null when it cannot be loaded
		}
		// After a failed load the field stays null, so the next call tries to load again.
		return marketTextureAsset;
	}

	// strips a trailing numeric outfit suffix, e.g. helper_02 -> helper
	public static String normalizeHelperId(String helper_id) {
		// The pattern must match the whole id: "a_b_2" becomes "a_b", while "helper" and
		// "helper_x" are returned unchanged.
		String outfit_id = helper_id;
		Pattern p = Pattern.compile(".*_[0-9]+");
		Matcher matcher = p.matcher(helper_id);
		if(matcher.matches()){
			int indx = helper_id.lastIndexOf("_");
			outfit_id = helper_id.substring(0, indx);
		}
		return outfit_id;
	}

	// returns the part after the first underscore for suffixed ids, "1" otherwise
	public static String getOutfitIdFromHelperId(String helperId) {
		// Unsuffixed ids yield "1"; suffixes keep leading zeros as text, so "helper_02" gives
		// "02".
		String alternateId = "1";
		Pattern p = Pattern.compile(".*_[0-9]+");
		Matcher matcher = p.matcher(helperId);
		if (matcher.matches()) {
			// The part after the last underscore, as normalizeHelperId cuts it: "a_b_2" -> "2".
			int index = helperId.lastIndexOf("_");
			String suffix = helperId.substring(index + 1);
			alternateId = suffix;
		}
		return alternateId;
	}

	public static void disposeOnFinish() {
		// Only the static bookkeeping is cleared; actors already on the stage are left alone.
		assignedHelpers.clear();
		allHelpers.clear();
	}

	public static List<HelperActor> getAllHelpers() {
		// Returns the live registry, so callers see and can change the same list.
		return allHelpers;
	}

	public int countHelperActors() {
		int count=0;
		for(HelperActor helper:getAllHelpers()){
			if(helper.getHelperId().equals(this.id))
				count++;
		}
		return count;
	}

	public static void disposeOnSocialVisiting() {
		Helper.disposeOnFinish();
	}

	public static int countWalkingActors() {
		int count = 0;
		for (HelperActor helperActor : getAllHelpers()) {
			if (helperActor.isWalking()) {
				count++;
			}
		}
		return count;
	}
}
