/*
 * ORMLite entity for the "activities" table, keyed by activity_id, describing an action an asset
 * can perform. A static cache holds one Activity per Config.ActivityName, loaded by lowercase
 * name. Each instance caches callout icon assets keyed by a custom image path. The identity
 * predicates compare id case-insensitively with enum names, and equality and hashing use id alone.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@DatabaseTable(tableName = "activities")
public class Activity extends BaseDaoEnabled<Activity, String> {
    public static enum HelperPosition {
        FRONT,
        BACK
    };

    /**
     * Used when the action column is null and to build the fallback callout image path.
     */
    private static String DEFAULT_ACTIVITY_ACTION = "default";
    public static String UPGRADE = "upgrade";

    /**
     * Shared by all instances and filled lazily by findActivity; entries are only ever added.
     */
    private static Map<Config.ActivityName, Activity> standardActivitiesMap = new HashMap<Config.ActivityName, Activity>();
    private Map<String, UiAsset> actionIconTextureAssetMap = new HashMap<String, UiAsset>();
    private GameAssetManager.TextureAsset speedPopUpTextureAsset = null;
    
    @DatabaseField(columnName = "activity_id", id = true)
    public String id;
    @DatabaseField
    public String action;
    @DatabaseField
    public String helperAction;
    @DatabaseField
    public String description;
    @DatabaseField
    private String helperPosition;
    
    public Activity(String id, String action, String helperAction, String description) {
        this.id = id;
        this.action = action;
        this.helperAction = helperAction;
        this.description = description;
    }

    /**
     * A null or unrecognised stored name falls back to Config.DEFAULT_HELPER_POSITION; the parse
     * exception is swallowed.
     */
    public HelperPosition getHelperPosition() {
        if (helperPosition != null) {
            try {
                return HelperPosition.valueOf(helperPosition);
            } catch (IllegalArgumentException e) {
            }
        }
        return Config.DEFAULT_HELPER_POSITION;
    }
    
    /**
     * No-arg constructor for ORMLite row loading; it attaches the DAO, which the field constructor
     * above does not do.
     */
    public Activity() {
        setDao(AssetHelper.getActivityDao());
    }
    
    /**
     * Loads by lowercased enum name, so TEND is fetched as "tend"; whatever the lookup returns is
     * cached, so later calls skip the fetch.
     */
    public static Activity findActivity(Config.ActivityName activity) {
        if (!standardActivitiesMap.containsKey(activity)) {
            standardActivitiesMap.put(activity, AssetHelper.getActivity(Utility.toLowerCase(activity.name())));
        }
         return standardActivitiesMap.get(activity);
    }

    public boolean isAuto() {
        return id.equalsIgnoreCase(Config.ActivityName.AUTO.name());
    }

    public boolean isTend() {
        return id.equalsIgnoreCase(Config.ActivityName.TEND.name());
    }

    public boolean isTransform() {
        return id.equalsIgnoreCase(Config.ActivityName.TRANSFORM.name());
    }

    public boolean isConstruct() {
        return id.equalsIgnoreCase(Config.ActivityName.CONSTRUCT.name());
    }

    public boolean isLimitedHarvest() {
        return id.equalsIgnoreCase(Config.ActivityName.LIMITEDHARVEST.name());
    }

    public boolean isExplore() {
        return id.equalsIgnoreCase(Config.ActivityName.EXPLORE.name());
    }

    public boolean isBreak() {
        return id.equalsIgnoreCase(Config.ActivityName.BREAK.name());
    }

    public boolean isHarvest() {
        return id.equalsIgnoreCase(Config.ActivityName.HARVEST.name());
    }

    public boolean isUpgrade() {
        return id.equalsIgnoreCase(Config.ActivityName.UPGRADE.name());
    }
    
    public boolean isUpgrade2() {
        return id.equalsIgnoreCase(Config.ActivityName.UPGRADE2.name());
    }
    
    public boolean isPostContract() {
        return id.equalsIgnoreCase(Config.ActivityName.POSTCONTRACT.name());
    }
    
    public boolean isContract() {
        return id.equalsIgnoreCase(Config.ActivityName.ZCONTRACT.name());
    }
    
    public String getAction() {
        return action == null ? DEFAULT_ACTIVITY_ACTION : action;
    }
    
    /**
     * Default path is activities folder + "/" + customImagePath + "new_callout_" + action +
     * ".png"; with an empty custom path and action "harvest" that is
     * ".../new_callout_harvest.png". Outside the default location, the prefix is "loc_" +
     * lowercased location + "_".
     */
    public UiAsset getActionIconTextureAsset(String customImagePath) {
        if(!actionIconTextureAssetMap.containsKey(customImagePath)) {
    
            String imagePath = Config.ASSET_FOLDER_ACTIVITIES + "/" + customImagePath + "new_callout_" + getAction() + ".png";
            
            String location_prefix = "";
            if (Config.CURRENT_LOCATION != GameLocation.DEFAULT){
                location_prefix = "loc_" + Utility.toLowerCase(Config.CURRENT_LOCATION.toString()) + "_";
            }
            
            // Fall back to the generic callout when no location-specific one exists
            if(customImagePath.equals(location_prefix)){
                if(!GameAssetManager.TextureAsset.exists(imagePath)){
                    // Strips the location prefix from the built path.
                    imagePath = imagePath.replaceAll(location_prefix, "");
                }
            }
            
            String defaultImagePath = Config.ASSET_FOLDER_ACTIVITIES + "/" + "new_callout_" + DEFAULT_ACTIVITY_ACTION + ".png";
            
            // A non-empty custom path other than the location prefix replaces the built path
            // entirely, so it must be a full asset path; either way, loading falls back to the
            // default callout path.
            if(!customImagePath.equals("") && !customImagePath.equals(location_prefix)) {
                imagePath = customImagePath;
                actionIconTextureAssetMap.put(customImagePath, new UiAsset(GameAssetManager.TextureAsset.get(imagePath, defaultImagePath, false)));
            }
            else {
                actionIconTextureAssetMap.put(customImagePath, new UiAsset(GameAssetManager.TextureAsset.get(imagePath, defaultImagePath, false)));
            }
        }
        
        return actionIconTextureAssetMap.get(customImagePath);
    }

    
    @Override
    public String toString() {
        return "Activity: {id: " + this.id + "}";
    }
    
    public String getAbsoluteName(){
        return Utility.toLowerCase(this.id);
    }
    
    /**
     * Capitalises only the first letter, so "TEND" or "tend" becomes "Tend"; an empty id makes
     * substring throw.
     */
    public String getCamelName(){
        String str;
        if (this.id != null) {
            str = this.id.toUpperCase(Locale.ENGLISH);
            str = Utility.toUpperCase(str.substring(0, 1)) + Utility.toLowerCase(str.substring(1));
        } else {
            str = getAbsoluteName();
        }
        return str;
    }

    /**
     * Hashes id alone, consistent with equals, so an Activity can serve as a map key.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Activity))
            return false;
        Activity other = (Activity) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
    
    /**
     * True when the state's activity has the same id as this one.
     */
    public boolean isNextActivity(AssetState state){
        return state.getActivity().equals(this) ;
    }
}
