/*
 * Maps rows of the resources table to in-game currencies and stats and lets them act as IGameItem
 * entries. Each row resolves lazily to a Resource enum constant by its id, and most item calls
 * pass through to that constant or to User counts. The Resource constants hold lazily built asset
 * handles and location mappings drawn from Config.CURRENT_LOCATION. Enum constants live for the
 * whole process, so these caches are shared by every caller until disposeOnFinish resets them.
 * Quantity changes are not applied to the user here but written into a map the caller supplies.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.AssetDimensions;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@DatabaseTable(tableName = "resources")
public class DbResource extends BaseDaoEnabled<DbResource, String> implements IGameItem {
    @DatabaseField(columnName = "resource_id", id = true)
    public String id;

    @DatabaseField
    public String name;
    @DatabaseField
    private String description;
    
    @DatabaseField
    public int version;
    
    /**
     * Cached enum constant for id, filled on the first getResource call.
     */
    private Resource resource;
    
    DbResource(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
    
    public DbResource(){
    }

    /**
     * Resolves id once and keeps the result. The id, passed through Utility.toUpperCase, must
     * equal a constant name, so "gold" gives GOLD. The name field plays no part, so CHEER is found
     * by "cheer", not "lasagna". An id that matches no constant makes Enum.valueOf throw
     * IllegalArgumentException.
     */
    public Resource getResource(){
        if(resource==null)
            resource = Resource.valueOf(Utility.toUpperCase(id));
        return resource;
    }
    
    /**
     * Only GOLD, SILVER and CHEER have a button id; every other constant yields null, which
     * callers must handle.
     */
    public static WidgetId getWidgetId(Resource resource){
        switch (resource){
            case GOLD: return WidgetId.GOLD_BUTTON;
            case SILVER: return WidgetId.SILVER_BUTTON;
            case CHEER: return WidgetId.CHEER_BUTTON;
            default: return null;
        }
    }
    
    /**
     * Looks the row up through AssetHelper rather than through this class's DAO.
     */
    public static DbResource findById(String resourceId) {
        return AssetHelper.getDbResource(resourceId);
    }

    /**
     * Same conversion as getResource but with no row and no caching; an unknown id throws
     * IllegalArgumentException.
     */
    public static Resource findByResourceId(String resourceId) {
        return Resource.valueOf(Utility.toUpperCase(resourceId));
    }

    /**
     * Runs each constant's disposeOnFinish. Each of those also resets the base and location
     * mappings of all constants, so afterwards every getter rebuilds from the current Config on
     * next use.
     */
    public static void disposeOnFinish() {
        Resource[] resources = Resource.values();
        for (Resource r : resources) {
            r.disposeOnFinish();
        }
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public GameAssetManager.TextureAsset getDooberTextureAsset() {
        return getResource().getDooberTextureAsset();
    }

    /**
     * Resources have no special-item art, so this is null.
     */
    @Override
    public GameAssetManager.TextureAsset getSpecialItemAsset() {
        return null;
    }

    @Override
    public GameItemType getGameItemType() {
        return GameItemType.RESOURCE;
    }

    /**
     * Reads the live count from User for the mapped constant, not from any column of this row.
     */
    @Override
    public int getUserCurrentQuantity() {
        return User.getResourceCount(getResource());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getPurchaseCost() {
        return 1;
    }

    /**
     * Leaves the user's totals untouched. It puts quantity under this resource in the caller's
     * map, replacing any value already stored for it, and returns that same map. source and
     * asset_id are not read.
     */
    @Override
    public Map<Resource, Integer> addToUserGameItem(int quantity, Map<Resource, Integer> resourcesDifference, JamPopup.JamPopupSource source, String asset_id) {
        resourcesDifference.put(getResource(), quantity);
        return resourcesDifference;
    }

    /**
     * Mirror of addToUserGameItem that stores the negated quantity, so 5 becomes -5. syncServer is
     * not read and nothing is sent.
     */
    @Override
    public Map<Resource, Integer> reduceFromUserGameItem(int quantity, Map<Resource, Integer> resourcesDifference, boolean syncServer) {
        resourcesDifference.put(getResource(), -quantity);
        return resourcesDifference;
    }

    @Override
    public int getAdjustedTimeCost() {
        return 0;
    }

    @Override
    public GameAssetManager.TextureAsset getDooberTextureAsset_HighRes() {
        return getResource().getDooberTextureAsset_HighRes();
    }

    /**
     * Resource kinds. Each constant carries a pair of UI-text keys and its own lazy caches of
     * assets and location mappings.
     */
    public enum Resource {
        /**
         * The first argument is the name field, used as the singular UI-text key, and the second
         * is the description, used as the plural key. Neither is the constant name, which asset
         * paths and valueOf use.
         */
        SILVER("silver","Silver"), GOLD("gold","Gold"), CHEER("lasagna","Lasagna"), AXE("hedgeclipper","Hedgeclipper"), XP("xp","Xp"), HAPPINESS("style","Style");

        private String name;
        private String description;
        private UiAsset shopHeaderAsset;

        /**
         * Location mappings, resolved from Config.CURRENT_LOCATION on first use and kept until
         * disposeOnFinish.
         */
        private Resource baseResource;
        private Resource locationResource;

        Resource() {
            name = getAbsoluteName();
            description = name;
        }

        Resource(String name, String description) {
            this.name = name;
            this.description = description;
        }

        /**
         * The cached value is not refreshed when Config.CURRENT_LOCATION changes; disposeOnFinish
         * must run before a new location takes effect.
         */
        public Resource getLocationResource(){
            if(locationResource == null) {
                locationResource = Config.CURRENT_LOCATION.getLocationResource(this);
            }
            return locationResource;
        }

        /**
         * Follows the same caching rule as getLocationResource; isBaseResource compares this
         * constant against the value.
         */
        public Resource getBaseResource(){
            if(baseResource == null)
                baseResource = Config.CURRENT_LOCATION.getBaseResource(this);
            return baseResource;
        }

        public String getPlanName() {
            return "exclusive_" + getAbsoluteName();
        }

        /**
         * Caches by quantity alone on this constant. Once a quantity is stored, later calls with
         * it return that asset whatever res is passed. The plan name comes from res, so SILVER
         * gives "plan-2". The pack is "resources_shop" for a base resource and the current
         * location's pack otherwise.
         */
        public GameAssetManager.TextureAsset getMarketAsset(Resource res, int quantity) {
            if (!resourceLimitAssets.containsKey(quantity)) {
                String planName = "plan-" + getPlanId(res.getAbsoluteName());
                if(isBaseResource())
                    resourceLimitAssets.put(quantity, PackedAsset.get("resources_shop", planName));
                else
                    resourceLimitAssets.put(quantity, PackedAsset.get(Config.CURRENT_LOCATION.getPackFileName(), planName));
            }
            
            return resourceLimitAssets.get(quantity);
        }
        
        /**
         * Compares the lower-cased name with the constant names of AXE, SILVER and CHEER in that
         * order, giving 20, 2 or 14. Any other name, such as "gold", gives 8.
         */
        private int getPlanId(String resourceName){
            return (resourceName.toLowerCase().equalsIgnoreCase(AXE.getAbsoluteName())) ? 20 : (resourceName.toLowerCase().equalsIgnoreCase(SILVER.getAbsoluteName())) ? 2 : resourceName.toLowerCase().equalsIgnoreCase(CHEER.getAbsoluteName()) ? 14 : 8;
        }

        public String getAbsoluteName() {
            return Utility.toLowerCase(this.name());
        }

        /**
         * Looks up UI text keyed by the upper-cased name field and lower-cases it; HAPPINESS, for
         * example, uses the key "STYLE". The constant name is used only when description is null.
         */
        public String getName() {
            return description!=null ? Utility.toLowerCase(UiText.getUiText(name.toUpperCase(Locale.ENGLISH)).getText()): getAbsoluteName();
        }

        /**
         * Capitalizes the looked-up text, so "gold" or "GOLD" becomes "Gold". When the name field
         * is null it falls back to the lower-case constant name as is.
         */
        public String getCamelName() {
            String name;
            if (this.name != null) {
                name = UiText.getUiText(this.name.toUpperCase(Locale.ENGLISH)).getText();
                name = Utility.toUpperCase(name.substring(0, 1)) + Utility.toLowerCase(name.substring(1));
            }
            else
                name = getAbsoluteName();
            return name;
        }
     
        /**
         * Uses the description field as the UI-text key; CHEER, for example, uses "LASAGNA".
         */
        public String getCamelNamePlural() {
            return description!=null ? UiText.getUiText(description.toUpperCase(Locale.ENGLISH)).getText(): getAbsoluteName();
        }

        /**
         * True when the current location maps this constant to itself. The asset getters use this
         * to choose the shared pack over the location's pack.
         */
        private boolean isBaseResource() {
            return this == getBaseResource();
        }

        /**
         * Built only once, so a later change of location needs disposeOnFinish before the other
         * pack is picked.
         */
        public UiAsset getShopHeaderAsset() {
            if (shopHeaderAsset == null) {
                if(isBaseResource())
                    shopHeaderAsset = new UiAsset("category_shop", "shop-" + getAbsoluteName() + "display");
                else
                    shopHeaderAsset = new UiAsset(Config.CURRENT_LOCATION.getPackFileName(), "shop-" + getAbsoluteName() + "display");
            }
            return shopHeaderAsset;
        }

        /**
         * Not cached; each call makes a new UiAsset. The type turns "a-<name>Data", for example
         * "a-goldData", into the file name.
         */
        public UiAsset getHudAsset(UiAsset.UiAssetType type) {
            String packName;
            if(isBaseResource())
                packName = "a-hud-new";
            else
                packName = Config.CURRENT_LOCATION.getPackFileName();
            String fileName = type.getFileName("a-" + getAbsoluteName() + "Data");
            return new UiAsset(packName, fileName);
        }

        /**
         * Looks up "<name>-button-large" in the chosen pack, sized to the configured resource icon
         * width and height.
         */
        public PackedAsset getMarketTabAsset(UiAsset.UiAssetType type) {
            String packName;
            if(isBaseResource())
                packName = "resources_shop";
            else
                packName = Config.CURRENT_LOCATION.getPackFileName();
            String fileName = type.getFileName(getAbsoluteName() + "-button-large");
            return PackedAsset.get(packName, fileName, Config.RESOURCE_ICON_WIDTH, Config.RESOURCE_ICON_HEIGHT);
        }

        /**
         * Lazy doober textures for three contexts, each with its own path prefix and scaling.
         */
        private GameAssetManager.TextureAsset dooberAsset = null;
        private GameAssetManager.TextureAsset dooberAsset_highres = null;
        private GameAssetManager.TextureAsset dooberAsset_fluidStage = null;

        /**
         * The path uses the lower-cased constant name, so GOLD gives "<doobers>/gold_last.png".
         * placeholder_last.png in the same folder is the fallback. The size is 64 units passed
         * through Config.scale.
         */
        public GameAssetManager.TextureAsset getDooberTextureAsset() {
            if (dooberAsset == null) {
                String dooberImagePath = Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(this.name()) + "_last.png";
                String placeholderImagePath = Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
                dooberAsset = GameAssetManager.TextureAsset.get(dooberImagePath, placeholderImagePath, 0, 0, Config.scale(64.0), Config.scale(64.0), true);
            }
            return dooberAsset;
        }
        
        /**
         * Same file names as getDooberTextureAsset, but under FS_ASSET_PATH_PREFIX and sized with
         * Config.scaleFS.
         */
        public GameAssetManager.TextureAsset getDooberTextureAssetForFluidStage(){
            if (dooberAsset_fluidStage == null) {
                String dooberImagePath = Config.FS_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(this.name()) + "_last.png";
                String placeholderImagePath = Config.FS_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
                dooberAsset_fluidStage = GameAssetManager.TextureAsset.get(dooberImagePath, placeholderImagePath, 0, 0, Config.scaleFS(64), Config.scaleFS(64), true);
            }
            return dooberAsset_fluidStage;
        }
        
        /**
         * Same file names under UI_ASSET_PATH_PREFIX, with the same scaled size as the standard
         * doober.
         */
        public GameAssetManager.TextureAsset getDooberTextureAsset_HighRes() {
            if (dooberAsset_highres == null) {
                String dooberImagePath = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(this.name()) + "_last.png";
                String placeholderImagePath = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
                dooberAsset_highres = GameAssetManager.TextureAsset.get(dooberImagePath, placeholderImagePath, 0, 0, Config.scale(64.0), Config.scale(64.0), true);
            }
            return dooberAsset_highres;
        }

        private GameAssetManager.TextureAsset largeResourceIcon = null;
        private AssetDimensions dimensions = null;
        private GameAssetManager.TextureAsset marketRewardIcon = null;

        /**
         * Width and height come from getIconDimensions, which caches this constant's entry from
         * Config.RESOURCE_ICON_DIMENSIONS. Unlike the doober getters, it passes no placeholder
         * path.
         */
        public GameAssetManager.TextureAsset getLargeResourceIcon() {
            if (largeResourceIcon == null) {
                String path = Config.ASSET_FOLDER_RESOURCES + "/" + Utility.toLowerCase(this.name()) + "_button_large.png";
                largeResourceIcon = GameAssetManager.TextureAsset.get(path, 0, 0, getIconDimensions().width, getIconDimensions().height, false);
            }
            return largeResourceIcon;
        }
        
        public AssetDimensions getIconDimensions(){
            if(dimensions == null)
                dimensions = Config.RESOURCE_ICON_DIMENSIONS.get(this);
            return dimensions;
        }

        /**
         * Loaded once from the category_shop pack as "shop-<name>-small".
         */
        public GameAssetManager.TextureAsset getMarketRewardIcon() {
            if (marketRewardIcon == null) {
                marketRewardIcon = PackedAsset.get("category_shop", "shop-" + Utility.toLowerCase(this.name()) + "-small");
            }
            return marketRewardIcon;
        }

        /**
         * Per-constant cache for getMarketAsset, keyed by quantity.
         */
        private Map<Integer, GameAssetManager.TextureAsset> resourceLimitAssets = new HashMap<Integer, GameAssetManager.TextureAsset>();
        private List<Plan> plans;
        
        /**
         * Drops every lazy cache of this constant so its getters reload. It also resets the base
         * and location mappings of all constants, so calling it on any one constant makes every
         * constant re-resolve against Config.CURRENT_LOCATION.
         */
        public void disposeOnFinish() {
            dooberAsset = null;
            dooberAsset_highres = null;
            dooberAsset_fluidStage = null;
            dimensions = null;
            largeResourceIcon = null;
            marketRewardIcon = null;
            dooberAsset = null;
            shopHeaderAsset = null;
            resourceLimitAssets.clear();
            if(plans != null) {
                plans.clear();
                plans = null;
            }
            Resource[] resources = Resource.values();
            for (Resource r : resources) {
                r.locationResource = null;
                r.baseResource = null;
            }
        }
        
        public float getGoldExchangeRate(){
            return 0;
        }
        
        /**
         * Unlike the other getters, this one is not cached. It requests the texture from the
         * special items folder on every call, with placeholder_last.png in that folder as the
         * fallback.
         */
        public GameAssetManager.TextureAsset getInventoryTextureAsset(){
            String path = Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + Utility.toLowerCase(this.name()) + "_inventory.png";
            String placeholderImagePath = Config.ASSET_FOLDER_SPECIAL_ITEMS + "/placeholder_last.png";
            return GameAssetManager.TextureAsset.get(path, placeholderImagePath, false);
        }

        /**
         * Live count from User; gives the same value as DbResource.getUserCurrentQuantity for a
         * row mapped to this constant.
         */
        public int getUserCurrentQuantity() {
            return User.getResourceCount(this);
        }
    }
}
