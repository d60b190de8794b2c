/*
 * Maps each game location to a background colour and to name prefixes that mark its assets,
 * categories, helpers, quests and resources. The constructor builds the prefixes once from the
 * constant's name, leaving every prefix empty for DEFAULT. The private two-argument isSupported
 * holds the shared prefix rule; the public overloads pick which prefix to test against and add
 * fallbacks. The static lookups walk values() in declaration order, so DEFAULT is tried first. The
 * resource methods convert between a base resource and its location-specific variant.
 */
package com.draviria.animaltown.location;

import com.badlogic.gdx.graphics.Color;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;

/**
 * This class is responsible for all the setup for supporting different locations in the game.
 */
public enum GameLocation {
	
	DEFAULT(new Color(0.96862745f, 0.9843137f, 0.9882353f, 1)),
	SNOW(new Color(0.8666667f, 0.89411765f, 0.90588236f, 1)),
	DORADO(new Color(0.8666667f, 0.89411765f, 0.90588236f, 1)),
	WINTER(new Color(0.8666667f, 0.89411765f, 0.90588236f, 1)),
	HAUNTED(new Color(0.08627451f, 0.14117648f, -0.03529412f, 1)),
	ATLANTIS(new Color(0.18431373f, 0.36862746f, 0.5882353f, 1)),
	ISLAND(new Color(0.08627451f, 0.14117648f, -0.03529412f, 1f));

	public static final String LOCATION_COMMON_PREFIX = "loc_";
	public static final String LOCATION_COMMON_PREFIX_WITHOUT_UNDERSCORE = "loc";
	public Color backgroundColor;
	
	/**
	 * Empty for DEFAULT; for other constants the constructor sets these, e.g. SNOW gets
	 * "loc_snow_" for the first five and "locsnow" for resourcePrefix.
	 */
	private String assetCategoryPrefix = "";
	private String questPrefix = "";
	private String assetPrefix = "";
	private String helperPrefix = "";
	private String imageAssetPrefix = "";
	private String resourcePrefix = "";

	public int secondBorderFogTiles;
	
	private GameLocation(Color backgroundColor) {
		this.backgroundColor = backgroundColor; 
		if(!this.name().equalsIgnoreCase("DEFAULT")) {
			assetCategoryPrefix = LOCATION_COMMON_PREFIX +  Utility.toLowerCase(this.name()) + "_";
			questPrefix = assetCategoryPrefix;
			assetPrefix = assetCategoryPrefix;
			imageAssetPrefix = assetCategoryPrefix;
			helperPrefix = assetCategoryPrefix;
			resourcePrefix = LOCATION_COMMON_PREFIX_WITHOUT_UNDERSCORE + Utility.toLowerCase(this.name());
		}
	}
	
	/**
	 * Reads the global current location rather than this constant: 3 for ATLANTIS, 1 for every
	 * other location.
	 */
	public static int countSecondBorderFogTiles() {
		return  Config.CURRENT_LOCATION.equals(GameLocation.ATLANTIS) ? 3 : 1;
	}

	public String getPackFileName() {
		return LOCATION_COMMON_PREFIX + Utility.toLowerCase(this.name());
	}

	public String getLoadingScreenPackFileName() {
		return  "misc/loc_switch_anim_loader.txt";
	}
	
	/**
	 * Inverse of getPortalAsset: "sw_portal_snow" splits to "snow" and gives SNOW. An id without
	 * "portal_" throws ArrayIndexOutOfBoundsException, and an unknown name makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static GameLocation  getPortalLocation(Asset portalAsset){
		String locationName = portalAsset.id.split("portal_")[1]; 
		return GameLocation.valueOf(Utility.toUpperCase(locationName));
	}
	
	public static GameLocation  getLocationbyName(String name){
		return GameLocation.valueOf(Utility.toUpperCase(name));
	}
	
	public Asset getPortalAsset() {
		return AssetHelper.getAsset("sw_portal_" + Utility.toLowerCase(this.name()));
	}
	
	/**
	 * Adds the location prefix unless it is already there, so SNOW turns "tree" into
	 * "loc_snow_tree" but leaves "loc_snow_tree" unchanged; DEFAULT returns the name as given.
	 */
	public String getImageAssetPath(String imageAssetName) {
	   return this != DEFAULT && !imageAssetName.startsWith(imageAssetPrefix) ? imageAssetPrefix+imageAssetName : imageAssetName;
	}
	
	public String getPrefix() {
		return assetCategoryPrefix == null? "" : assetCategoryPrefix;
	}
	
	/**
	 * Removes every occurrence of the prefix, not only a leading one.
	 */
	public String removeLocationPrefix(String string) {
		return !this.getPrefix().equals("") ? string.replace(this.getPrefix(), "") : string;
	}
	
	/**
	 * Stripping underscores turns "loc_snow_" into "locsnow", the same string as resourcePrefix.
	 */
	public String getPrefixWithoutUnderScore() {
		String prefix = getPrefix();
		return prefix == null ? "" : prefix.replace("_", "");
	}
	
	/**
	 * A null id passes. An id starting with "loc_" or "loc-" belongs only to the non-DEFAULT
	 * location whose prefix it carries, in either separator form. An id with neither form belongs
	 * only to DEFAULT. For example, "loc_snow_tree" passes for SNOW and fails for DEFAULT, while
	 * "tree" passes only for DEFAULT.
	 */
	private boolean isSupported(String id, String prefix ) {
		boolean isSupported = true;
		if(id!= null) {
			if(id.startsWith("loc_") || id.startsWith("loc_".replace("_", "-"))) {
				if(this != DEFAULT) {
					if(id.startsWith(prefix) || id.startsWith(prefix.replace("_", "-"))) {
						isSupported = true;
					}else {
						isSupported = false;
					}
				}else {
					isSupported = false;
				}
			}else if(this != DEFAULT) {
				isSupported = false;
			}
		}
		return isSupported;
	}
	
	public boolean isSupported(AssetCategory assetCategory) {
		return isSupported(assetCategory.id, assetCategoryPrefix);
	}
	
	/**
	 * For a non-DEFAULT location, an asset whose own id lacks the prefix still passes when its
	 * category is location-prefixed.
	 */
	public boolean isSupported(Asset asset) {
		boolean isSupported = isSupported(asset.id, assetPrefix);
		if(!isSupported && this != DEFAULT) {
			isSupported = isSupported(asset.getAssetCategory());
		}
		return isSupported;
	}
	
	/**
	 * Only the target id of the first task's activity decides the result. A quest with no tasks,
	 * no activity or a null target id is never supported.
	 */
	public boolean isSupported(Quest quest) {
		boolean isSupported = false;
		if(quest.getQuestTasks().size() != 0 && quest.getQuestTasks().get(0).activityTask != null) {
			String targetId = quest.getQuestTasks().get(0).activityTask.getTargetId();
			if(targetId != null) {
				isSupported = isSupported(targetId);
			}
		}
		return isSupported;
	}
	
	public boolean isSupported(String targetId) {
		if(targetId != null) {
			// A target that starts with some location's resource prefix belongs to that location
			// alone, so "locsnowwood" is true only for SNOW. Other ids fall through to the prefix
			// rule, tried with the category prefix and then with the resource prefix.
			for(GameLocation loc : GameLocation.values()) {
				if(loc != DEFAULT && targetId.startsWith(loc.resourcePrefix)) {
					return loc == this;
				}
			}
		}
		return isSupported(targetId, assetCategoryPrefix) || isSupported(targetId, resourcePrefix) ;
	}
	
	/**
	 * The task type is not used; the result depends on the target id alone.
	 */
	public boolean isSupported(String targetId, ActivityTaskType activityTaskType) {
		return isSupported(targetId);
	}
	/**
	 * Returns the first match in declaration order, or DEFAULT if none matches. Because DEFAULT is
	 * checked first, any id without a location prefix resolves to DEFAULT.
	 */
	public static GameLocation getSupportedGameLocation(String targetId, ActivityTaskType activityTaskType) {
		GameLocation location = DEFAULT;
		for( GameLocation loc : GameLocation.values()) {
			if(loc.isSupported(targetId)) {
				location = loc;
				break;
			}
		}
		return location;
	}

	public static GameLocation getSupportedGameLocation(Quest quest) {
		GameLocation location = DEFAULT;
		for( GameLocation loc: GameLocation.values()) {
			if(loc.isSupported(quest)) {
				location = loc;
				break;
			}
		}
		return location;
	}
	
	public boolean isSupported(Helper helper) {
		return isSupported(helper.id, helperPrefix);
	}
	
	/**
	 * Compares ignoring case, so SNOW with category name FOO matches the id "loc_snow_foo".
	 */
	public boolean equals(AssetCategory assetCategory, Config.AssetCategoryName assetCategoryName) {
		String assetCategoryId = assetCategoryPrefix + assetCategoryName.name();
		return assetCategory.id.equalsIgnoreCase(assetCategoryId); 
	}

	/**
	 * Maps a location variant back to its base resource, e.g. "locsnowwood" to "wood". If the
	 * lookup throws IllegalArgumentException, the original resource is returned.
	 */
	public DbResource.Resource getBaseResource(DbResource.Resource resource) {
		if(this != DEFAULT) {
			String resourceAbsoluteName = resource.getAbsoluteName();
			if(resourceAbsoluteName.startsWith(resourcePrefix) ) {
				try {
					resource = DbResource.findByResourceId(resourceAbsoluteName.replace(resourcePrefix, ""));
				}catch (IllegalArgumentException e) {
					
				}
			}
		}
		return resource;
	}

	/**
	 * Opposite of getBaseResource: SNOW maps "wood" to "locsnowwood". If no such resource exists,
	 * the lookup's IllegalArgumentException is swallowed and the input is returned.
	 */
	public DbResource.Resource getLocationResource(DbResource.Resource resource) {
		if(this != DEFAULT) {
			String resourceAbsoluteName = resource.getAbsoluteName();
			if(!resourceAbsoluteName.startsWith(resourcePrefix)) {
				try {
					resource = DbResource.findByResourceId(resourcePrefix+resourceAbsoluteName);
				}catch (IllegalArgumentException e) {
				}
			}
		}
		return resource; 
	}
	
	/**
	 * Looks up the prefixed category, e.g. "loc_snow_" plus the id. Ids that already carry the
	 * prefix, and every category under DEFAULT, are returned as given.
	 */
	public AssetCategory getAssetCategory(AssetCategory assetCategory) {
		return this != DEFAULT && !assetCategory.id.startsWith(assetCategoryPrefix) ? AssetHelper.getAssetCategory(assetCategoryPrefix + assetCategory.id) : assetCategory;
	}

	public String getName() {
		return Utility.toLowerCase(this.name());
	}
	
}
