/*
 * Holds the game's settings as static fields. Fixed path, id, skin-style and event names sit
 * beside mutable flags and pixel sizes that initialize() rewrites from the screen size and the two
 * resolution flags. Those flags and RES_SCALE must be set before initialize() runs, because it
 * reads them once to fix the private scale factors and the UI and town path prefixes. After that,
 * scale() and scaleFS() turn base-resolution numbers into stage pixels for any caller.
 * initialize() also creates ASSET_STORAGE from the device's files folder and ends by copying the
 * locale from IntlUtils; the path helpers move a path between the normal tree and the "highres/"
 * tree.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.AssetDimensions;
import com.draviria.intl.IntlUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static settings of the game.
 *
 * Path scheme (every path below is relative to the APK's assets folder, or to ASSET_STORAGE for
 * downloaded files; the lines of the bundled "assetList" are these paths exactly):
 * - UI_ASSET_PATH_PREFIX and FS_ASSET_PATH_PREFIX are "" in normal resolution, so UI art lives
 *   under "ui/..." (the literals in UiAsset and the popups), UI packs under
 *   "ui/packs/<pack>/pack.txt", town ("fluid stage") art at the top level:
 *   "<category>/<asset>_<state>.png", "<category>/anim_<asset>.txt", "bgs/...", "packs/<pack>/pack.txt",
 *   and market images beside it as "<category>/<asset>_market.png".
 * - Folders without a trailing slash (joined with "/"): "doobers", "specialitems", "defaults",
 *   "boundhelpers", "citizens", "critters" (town art, beside the market images of the same ids),
 *   "ui/activities", "ui/bonus_popups", "ui/resource_icons", "ui/locations", "ui/holiday",
 *   "ui/sale/progressive", "ui/guidedtasks", "ui/inspectable", "ui/quest/quest_intro",
 *   "ui/quest/quest_complete". Folders with a trailing slash (joined directly): "ui/feature/",
 *   "ui/quest/quest_tasks/", "ui/quest/quest_icon/", "ui/quest/quest_complete/",
 *   "ui/quest/special/", "ui/announcers/", "ui/trading/", "ui/video_ads/", "ui/workshop/",
 *   "ui/moregames/", "ui/hud/", "ui/intro_comic/", "bgs/" (BGS_FOLDER and BGS_BORDER_FOLDER).
 * - High resolution: the same tree under HD_PATH_PREFIX "highres/"; only what a normal-resolution
 *   build still asks for there ships (the scratch-off ticket art).
 * - Data: DATA_PATH "data/" (KiwiGame.mp3, userTables.mp3); skin "skin/uiskin.json" with
 *   "skin/uiskin.png"; fonts "skin/fonts/<weight>-<size>.fnt" (+ ".png").
 * - Loading screens are ETC1 files "loading/*.etc1"; logo "loading/logo.png".
 */
public final class Config {

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public Config() {
    }

    // ---- resolution ----
    public static final int BASE_WIDTH = 800;
    /**
     * BASE_WIDTH and BASE_HEIGHT are the landscape size every scale() call starts from;
     * initialize() scales them into the UI viewport, so 800x480 becomes 1600x960 when
     * HIGH_RESOLUTION is set and RES_SCALE is 2.
     */
    public static final int BASE_HEIGHT = 480;
    /** Art pixels per base-resolution pixel of the UI (RES_SCALE with high-resolution art). */
    private static float scaleFactor = 1f;
    /** Art pixels per base-resolution pixel of the town (fluid) stage. */
    private static float scaleFactorFS = 1f;

    /**
     * Both resolution flags are read only inside initialize(); flipping one later changes neither
     * the scale factors nor the path prefixes until initialize() runs again.
     */
    public static boolean HIGH_RESOLUTION = false;
    public static boolean FLUIDSTAGE_HIGH_RESOLUTION = false;
    /**
     * initialize() sets this when the screen is larger than the UI viewport on either axis; a
     * 1280x720 screen with normal-resolution art gives SCALE_X 1.6, so it becomes true.
     */
    public static boolean UPSCALED = false;
    /**
     * initialize() copies RES_SCALE into scaleFactor or scaleFactorFS only for a stage whose flag
     * is set; a stage without its flag keeps factor 1.
     */
    public static float RES_SCALE = 2f;
    public static int SCALE = 1;
    /**
     * SCALE_X and SCALE_Y are screen pixels per UI viewport pixel, written by initialize() from
     * the raw screen size.
     */
    public static float SCALE_X = 1f;
    public static float SCALE_Y = 1f;
    /**
     * SCALE_UI_X and SCALE_UI_Y are the inverse ratios, so multiplying a screen coordinate by them
     * gives the matching UI stage coordinate. Because initialize() makes VIEWPORT_DEFAULT_WIDTH
     * equal UI_VIEWPORT_WIDTH, SCALE_UI_X is 1 / SCALE_X after it runs, and likewise for Y.
     */
    public static float SCALE_UI_X = 1f;
    public static float SCALE_UI_Y = 1f;

    /**
     * These hold the base size until initialize() replaces them with scale(BASE_WIDTH) and
     * scale(BASE_HEIGHT).
     */
    public static int UI_VIEWPORT_WIDTH = BASE_WIDTH;
    public static int UI_VIEWPORT_HEIGHT = BASE_HEIGHT;
    public static int VIEWPORT_DEFAULT_WIDTH = BASE_WIDTH;
    public static int VIEWPORT_DEFAULT_HEIGHT = BASE_HEIGHT;
    /**
     * initialize() sets these to the raw screen size in pixels, not to a scaled base size as it
     * does for the UI viewport.
     */
    public static int VIEWPORT_WIDTH = BASE_WIDTH;
    public static int VIEWPORT_HEIGHT = BASE_HEIGHT;

    public static final String DEFAULT_RESOLUTION_SUFFIX = "";
    /**
     * A single resolver entry, given in portrait order (480 wide, 800 high), so a
     * ResolutionFileResolver built from this array has only this one choice for every screen.
     */
    public static ResolutionFileResolver.Resolution[] SUPPORTED_RESOLUTIONS = {
            new ResolutionFileResolver.Resolution(BASE_HEIGHT, BASE_WIDTH, DEFAULT_RESOLUTION_SUFFIX) };

    // ---- paths ----
    public static final String HD_PATH_PREFIX = "highres/";
    /**
     * initialize() rewrites both prefixes: "highres/" when the matching resolution flag is set,
     * else empty. A caller that prepends one turns "ui/a.png" into "highres/ui/a.png" in a
     * high-resolution UI.
     */
    public static String UI_ASSET_PATH_PREFIX = "";
    public static String FS_ASSET_PATH_PREFIX = "";
    /**
     * Stays null until initialize() runs while KiwiGame.deviceApp is set; while it is null,
     * AssetStorage.getRelativeAssetPath returns every path unchanged. It is created only once, so
     * a later initialize() keeps the first folder.
     */
    public static AssetStorage ASSET_STORAGE = null;
    public static final String DATA_PATH = "data/";
    public static final String SKIN_FILE = "skin/uiskin.json";
    public static final String SKIN_IMAGE_FILE = "skin/uiskin.png";
    public static final String SKIN_BASE_PATH = "skin/fonts";
    public static final String SKIN_FONT_EXT = ".fnt";
    public static final String LOGO_IMAGE = "loading/logo.png";
    public static final String LOADING_TEXT_IMAGE = "loading/loading_text.png";
    /**
     * The loading screens are libGDX ETC1 compressed files, unlike the PNG logo and loading text
     * above.
     */
    public static final String LOADING_SCREEN_IMAGE = "loading/loading_screen.etc1";
    public static final String LOADING_LOCATION_SWITCH = "loading/location_switch.etc1";
    public static final String NEIGHBOUR_VISIT_IMAGE = "loading/neighbour_visit.etc1";
    public static final String GAME_ICON_PATH = "ui/misc/game_icon.png";
    /**
     * BGS_FOLDER ends in "/", so joining it directly with a sheet name below gives
     * "bgs/basetiles.txt"; SECOND_BORDER_ANIMATION_LOC already carries the folder.
     */
    public static final String BGS_FOLDER = "bgs/";
    /** The same folder as BGS_FOLDER: pop-ups read the border sheet through BGS_FOLDER. */
    public static final String BGS_BORDER_FOLDER = "bgs/";
    public static final String BASETILES_SPRITE_ASSET_NAME = "basetiles.txt";
    public static final String BORDER_SPRITE_ASSET_NAME = "borders.txt";
    public static final String SECOND_BORDER_SPRITE_ASSET_NAME = "second_borders.txt";
    public static final String FINAL_BORDER_SPRITE_ASSET_NAME = "final_borders.txt";
    public static final String SECOND_BORDER_ANIMATION_LOC = "bgs/second_border_anim.txt";
    /**
     * Folders without a trailing slash take a "/" when joined, those ending in "/" are
     * concatenated as they are. Mixing the two gives "ui/activitiesa.png" or "ui/feature//a.png".
     */
    public static final String ASSET_FOLDER_ACTIVITIES = "ui/activities";
    public static final String ASSET_FOLDER_BONUS = "ui/bonus_popups";
    public static final String ASSET_FOLDER_DEFAULTS = "defaults";
    public static final String ASSET_FOLDER_DOOBERS = "doobers";
    public static final String ASSET_FOLDER_RESOURCES = "ui/resource_icons";
    public static final String ASSET_FOLDER_SPECIAL_ITEMS = "specialitems";
    public static final String ASSET_FOLDER_FEATURES = "ui/feature/";
    public static final String ASSET_FOLDER_GUIDED_TASKS = "ui/guidedtasks";
    public static final String ASSET_FOLDER_INSPECTABLE_ASSET_POPUP = "ui/inspectable";
    public static final String ASSET_FOLDER_QUEST_COMPLETE = "ui/quest/quest_complete";
    public static final String ASSET_FOLDER_QUEST_INTRO = "ui/quest/quest_intro";
    public static final String ASSET_FOLDER_QUEST_TASKS = "ui/quest/quest_tasks/";
    /**
     * QUEST_ICON_FOLDER and QUEST_ICON_PATH below hold the same string, so either yields the same
     * path.
     */
    public static final String QUEST_ICON_FOLDER = "ui/quest/quest_icon/";
    public static final String QUEST_COMPLETE_ICON_FOLDER = "ui/quest/quest_complete/";
    public static final String QUEST_SPECIAL_FOLDER = "ui/quest/special/";
    public static final String QUEST_ICON_PATH = "ui/quest/quest_icon/";
    public static final String QUEST_ICON_NAME = "hud_questbutton.png";
    public static final String QUEST_LIMITED_BANNER = "ui/quest/special/limited_banner";
    public static final String QUEST_SPECIAL_BANNER = "ui/quest/special/special_banner.txt";
    public static final String QUEST_EXPIRED_BANNER = "ui/quest/special/expired_banner.txt";
    public static final String QUEST_ICON_DEFAULT = "ui/quest/quest_icon/quest_imagePlaceholder.png";
    public static final String QUEST_ANNOUNCER_DEFAULT = "ui/announcers/maid.png";
    public static final String QUEST_REWARD_DEFAULT_ICON = "ui/quest/quest_complete/placeholder_xlarge.png";
    public static final String ANNOUNCERS_PATH = "ui/announcers/";
    public static final String TRADING_ANNOUNCER_FOLDER = "ui/trading/";
    public static final String HOLIDAY_POPUP_FOLDER = "ui/holiday";
    public static final String PROGRESSIVE_SALE_POPUP = "ui/sale/progressive";
    public static final String WORKSHOP_POPUP_FOLDER = "ui/workshop/";
    public static final String VIDEO_AD_FOLDER = "ui/video_ads/";
    public static final String MORE_GAME_ICONS = "ui/moregames/";
    public static final String HUD_ICON_PATH = "ui/hud/";
    public static final String INTRO_COMIC_FOLDER = "ui/intro_comic/";
    public static final String INTRO_COMIC_PACK = "intro_comic";
    public static final String LOCATIONS = "ui/locations";
    public static final String HELPER_FOLDER = "boundhelpers";
    public static final String CITIZEN_FOLDER = "citizens";
    public static final String CRITTER_FOLDER = "critters";
    public static final String HELPER_LOADING_IMAGE_LARGE = "defaults/helper_loading_large.png";
    public static final String DEFAULT_FAMILY_MARKET_IMAGE_PATH = "defaults/family_market.png";
    public static final String DEFAULT_MARKET_ITEM_IMAGE_PATH = "defaults/placeholder_market.png";
    public static final String NINE_PATCH_IMAGE_FOR_BUTTON_UP = "ui/buttons/ninepatch_button.png";
    public static final String NINE_PATCH_IMAGE_FOR_BUTTON_DOWN = "ui/buttons/ninepatch_button_d.png";
    public static final String NINE_PATCH_IMAGE_FOR_BUTTON_HOVERED = "ui/buttons/ninepatch_button_h.png";
    public static final String NINE_PATCH_IMAGE_FOR_BUTTON_CHECKED = "ui/buttons/ninepatch_button_c.png";
    public static final String NINE_PATCH_IMAGE_WINDOW = "ui/backgrounds/ninepatch_window.png";
    /**
     * Suffixes that stand in for ".png" in a pressed or hovered variant, as the button nine-patch
     * names above show: "ninepatch_button.png" becomes "ninepatch_button_d.png" and
     * "ninepatch_button_h.png".
     */
    public static final String IMAGE_DARK_SUFFIX = "_d.png";
    public static final String IMAGE_HOVERED_SUFFIX = "_h.png";
    public static final String pack_default = "default";
    /**
     * Maps placeholder keys to folder names. The static block below fills it once, when Config is
     * first loaded. The reference is final but the HashMap stays mutable, so a put from anywhere
     * changes it for every reader.
     */
    public static final Map<String, String> ASSET_DIRECTORIES = new HashMap<String, String>();
    static {
        ASSET_DIRECTORIES.put("HELPERS_DIR", HELPER_FOLDER);
        ASSET_DIRECTORIES.put("CITIZENS_DIR", CITIZEN_FOLDER);
        ASSET_DIRECTORIES.put("COLLECTABLES", ASSET_FOLDER_SPECIAL_ITEMS);
    }

    // ---- skin style names ----
    public static final String SKIN_FLOATING_TEXT_LABEL = "floating_text";
    public static final String SKIN_HUD_RESOURCE = "hud_resource";
    public static final String SKIN_MARKET_ITEM_LOCKED_LEVEL_NAME = "market_item_locked_level";
    public static final String SKIN_POPUP_BUTTON = "popup_button";
    public static final String SKIN_POPUP_COMPLETE_ASSET_BUTTON = "popup_complete_asset_button";
    public static final String SKIN_POPUP_DESCRIPTION = "popup_description";
    public static final String SKIN_POPUP_SELL_BUTTON = "popup_sell_button";
    public static final String SKIN_POPUP_TITLE = "popup_title";
    public static final String SKIN_SMALL_INTEGER_DESCRIPTION = "small_integer_description";
    public static final String SETTINGS_BUTTON = "settings_button";
    public static final String SETTINGS_MISC_BUTTON = "settings_misc_button";
    public static final String SHOP_BUY_BUTTON = "shop_buy_button";

    // ---- texture settings ----
    public static final Texture.TextureFilter DEFAULT_MIN_TEXTURE_FILTER = Texture.TextureFilter.Linear;
    public static final Texture.TextureFilter DEFAULT_MAG_TEXTURE_FILTER = Texture.TextureFilter.Linear;
    public static final Texture.TextureFilter DEFAULT_UI_MIN_TEXTURE_FILTER = Texture.TextureFilter.Linear;
    public static final Texture.TextureFilter DEFAULT_UI_MAG_TEXTURE_FILTER = Texture.TextureFilter.Linear;
    public static final Pixmap.Format DEFAULT_TEXTURE_FORMAT = Pixmap.Format.RGBA8888;
    public static final int MAX_ASSET_TEXTURE_SIZE = 1024;
    public static boolean ENABLE_CIM = false;
    public static boolean ENABLE_CIM_POOL = false;

    // ---- identity, preferences keys ----
    public static final String GAME_NAME = "AnimalTown";
    public static final String GAME_ID = "animaltown";
    public static final String APP_PACKAGE_NAME = "com.velvivia.garfield";
    public static final String VERSION_STRING = "1.0";
    /**
     * Starts as "en"; setLangSpecificValues() replaces it with IntlUtils.LOCALE when that is
     * non-null, and getLocaleExt() puts it into a URL parameter.
     */
    public static String LOCALE_CODE = "en";
    /**
     * The key half of the parameter built by getHDFlagExt(), which prefixes "&" and appends "1" or
     * "0".
     */
    public static final String HD_FLAG = "hd=";
    public static final String APP_CREATION_TIME = "app_creation_time";
    public static final String MUSIC_SETTING = "music_setting";
    public static final String SOUND_SETTING = "sound_setting";
    public static final String QUESTS_SEEN = "quests_seen";
    public static final String MAX_USER_ASSET_ID = "max_user_asset_id";
    public static final String GCM_ID = "gcm_registration_id";
    public static final String NOTIFICATION_WINDOW_START = "notificationWindowStart";
    public static final String NOTIFICATION_WINDOW_CLOSE = "notificationWindowClose";
    public static final String CLOUD_ASSET_PREF_PREFIX = "cloud_asset_";
    public static final String LOAD_TIME_ERROR_TYPE_TAG = "error_type";
    public static final String USER_ASSET_PROPERTY_EXPLORED_ASSET = "explored_asset";
    public static final String USER_ASSET_PROPERTY_INSIDE = "inside";
    public static final String USER_ASSET_PROPERTY_IS_EXPLORED_ASSET = "is_explored_asset";

    // ---- feature and debug flags ----
    public static boolean DEBUG = false;
    public static boolean DEBUG_LOG = false;
    public static boolean DEBUG_USER_EXPANSION = false;
    public static boolean LOADING_DEBUG = false;
    public static boolean SHOW_STATS = false;
    public static final int LOG_LEVEL_2 = Application.LOG_DEBUG;
    public static final int common_app_code_log_lvl = 2;
    public static boolean DIFF_SERVICE_ENABLED = true;
    public static boolean DISABLE_DM = false;
    public static boolean ENABLE_LOCAL_STORE_USER_DATA = false;
    public static boolean FBLOGIN_ENABLED = true;
    public static boolean SOCIAL_ENABLED = true;
    public static boolean GCM_ENABLED = true;
    public static boolean VIDEO_ADS_ENABLED = true;
    public static boolean MARKET_PURCHASE_ENABLED = true;
    public static boolean SEND_ABS_RESOURCES_TO_SERVER = true;
    public static boolean INVENTORY_STORAGE_ENABLED = true;
    public static boolean HELPER_OUTFIT_FEATURE_ENABLED = true;
    public static boolean LOCATION_INTRO_POPUP = true;
    public static boolean FIRST_AXE_REWARD = true;
    public static boolean USE_USER_EXPANSION = true;
    public static boolean USER_NEW_ISOMETRIC_IMPLEMENTATION = true;
    public static boolean useNewDebrisImplementation = true;
    public static boolean BOTH_1x1_AND_2x2_BORDER_ASSETS = true;
    public static boolean FIRST_BORDER_DATA_COMPRESSED = false;
    public static boolean STATE_ACTIVITY_START_DATA_COMPRESSED = false;
    public static boolean RESET_USER_THICKET = false;
    public static final int REQUEST_COUNT_TO_SEND_CDN_METRIC = 50;

    // ---- notification launch (set by the host when started from a notification) ----
    public static boolean fromNotification = false;
    public static String notificationType;
    public static String notificationSubType;
    public static String notificationTitle;
    public static int notificationId;

    // ---- analytics event names ----
    public static final String GENERIC_POPUP_SHOWN_EVENT = "popup_shown";
    public static final String GENERIC_POPUP_CLOSE_EVENT = "popup_close";
    public static final String VIDEO_OPEN = "video_open";
    public static final String SOCIAL_GAME_EVENT = "social";
    public static final int IGNORE_LOADING_TIME_LIMIT = -1;
    public static final long MAXIMUM_ACCEPTABLE_LOADING_TIME = 300;

    // ---- locations and map ----
    public static GameLocation CURRENT_LOCATION = GameLocation.DEFAULT;
    public static GameLocation PREVIOUS_LOCATION = GameLocation.DEFAULT;
    public static int MAP_START_X = 0;
    public static int MAP_START_Y = 0;
    /**
     * MAP_END_X and MAP_END_Y start equal to the private initial size of 60 but are mutable.
     * getInitialMapSizeX() and getInitialMapSizeY() keep returning 60 whatever these become.
     */
    public static int MAP_END_X = 60;
    public static int MAP_END_Y = 60;
    private static final int INITIAL_MAP_SIZE_X = 60;
    private static final int INITIAL_MAP_SIZE_Y = 60;
    /**
     * 30,30 is the middle of the 60x60 initial map.
     */
    public static int NEW_ASSET_PLACEMENT_X = 30;
    public static int NEW_ASSET_PLACEMENT_Y = 30;
    public static final int ASSET_MAX_TILE_SPAN = 4;
    public static final int BASETILE_ISO_SIZE = 2;
    public static int BORDER_ASSET_ISO_SIZE = 1;
    public static final int STATIC_BORDER_START_ISOX = 0;
    public static final int FINAL_BORDER_START_ISOX = 4;
    public static final int NO_BORDER_START_ISOY = -1;
    public static final int BASETILE_IMAGE_WIDTH = 128;
    public static final int BASETILE_IMAGE_HEIGHT = 64;
    public static int BASETILE_ADJUST_X = 0;
    public static float BASETILE_ADJUST_Y = 0f;
    /**
     * Two rows times two columns give the four cells that BASETILE_INDEX_LIST numbers 0 to 3.
     */
    public static final int BASETILE_SPRITE_ROWS = 2;
    public static final int BASETILE_SPRITE_COLS = 2;
    public static final Integer[] BASETILE_INDEX_LIST = { 0, 1, 2, 3 };
    /**
     * Four values summing to 100, as many as BASETILE_INDEX_LIST has entries;
     * DORADO_RIVER_BANK_PERCENTAGE_LIST below has three values that also sum to 100.
     */
    public static final Integer[] BASETILE_INDEX_PERCENTAGE_LIST = { 40, 30, 20, 10 };
    public static final float[] DORADO_RIVER_BANK_PERCENTAGE_LIST = { 50f, 30f, 20f };
    public static final int WATER_TILE_COUNT = 11;
    public static final int PARK_TILE_COUNT = 7;
    public static final int CLOUD_TILE_COUNT = 4;
    public static final int FIRST_BORDER_IMAGE_COUNT = 1;
    public static final int SECOND_BORDER_1X1_IMAGE_COUNT = 4;
    public static final int SECOND_BORDER_2X2_IMAGE_COUNT = 4;
    public static final int FINAL_BORDER_IMAGE_COUNT = 4;
    public static final String BASE_GROUP_NAME = "baseGroup";
    public static final String OBJECTS_GROUP_NAME = "objectsGroup";
    public static final String OVERLAY_GROUP_NAME = "overlayGroup";
    public static final String UI_GROUP_NAME = "uiGroup";

    // ---- camera ----
    /** Camera zoom values: larger zoom shows more of the town; MAX_ZOOM is the closest view. */
    public static final float DEFAULT_ZOOM = 1f;
    /**
     * Numerically MIN_ZOOM is the larger bound and MAX_ZOOM the smaller one, so a zoom within both
     * limits lies from 0.5 up to 2, with DEFAULT_ZOOM 1 between them.
     */
    public static final float MIN_ZOOM = 2f;
    public static final float MAX_ZOOM = 0.5f;
    public static final float ZOOM_FACTOR = 1f;
    public static final int FUE_PAN_TIME = 1;

    // ---- asset and category ids ----
    public static final String FIRST_BORDER_NAME = "first_border";
    public static final String STATIC_FIRST_BORDER_NAME = "static_first_border";
    public static final String SECOND_BORDER_NAME = "second_border";
    public static final String SECOND_BORDER_FOG_NAME = "second_border_fog";
    public static final String FINAL_BORDER_NAME = "final_border";
    public static final String FINAL_BORDER_FOG_NAME = "final_border_fog";
    public static final String FIXED_TRACK_ASSET = "fixed_track";
    public static final String SLEIGH_ASSET_ID = "sleigh";
    public static final String HOT_BALLOON_PREFIX = "hot_balloon";
    public static final String HELPER_WARDROBE_ASSETID = "helper_wardrobe";
    public static final String RELATIVE_ASSET_PREFIX = "relative_";
    public static final String TRADE_ACTOR_SUFFIX = "_trade";
    public static final String SINKERS_SUFFIX = "sinkers";
    public static final String COLLECTABLE_SUFFIX = "_collectable";
    public static final String EXPLORATION_MINE = "mine";
    public static final String EXPLORATION_RIVER_BOAT = "river_boat";
    public static final String DECORATIONS_CATEGORY_ID = "decorations";
    public static final String ISLAND_DOLLAR_ID = "island_dollar";
    public static final String JACKPOT_COLLECTABLE_ID = "jackpot_ticket";
    public static final String JACKPOT_PLAN_ID = "jackpot";
    public static final String SOCIAL_NEIGHBOR_HELPER_COLLECTABLE = "helping_hand";
    public static final String FUE_QUEST_PREFIX = "fue_";
    /** LIKE pattern of an asset's second prices (asset_properties alternatecost_<resource>). */
    public static final String ALTERNATE_COST_PREFIX = "alternatecost_%";
    public static final String DEFAULT_CARGO_ACTIVITY = "harvest";
    public static final String DEFAULT_SINK_ACTIVITY = "harvest";
    /**
     * These are ActivityName values; getName() turns them into activities-table ids, so CONSTRUCT
     * gives "construct" and HARVEST gives "harvest".
     */
    public static final ActivityName CITIZEN_TRIGGER_ACTIVITY = ActivityName.CONSTRUCT;
    public static final ActivityName CITIZEN_WAVING_ACTIVITY = ActivityName.HARVEST;
    public static final ActivityName FAMILY_UNLOCKING_ACTIVITY = ActivityName.UPGRADE;
    public static final Activity.HelperPosition DEFAULT_HELPER_POSITION = Activity.HelperPosition.FRONT;
    public static final Integer DEFAULT_OUTFIT_ID = 1;
    public static long KIWI_AUNTY_EL_USER_ID = 0L;
    public static final String GUIDED_TASK_DEFAULT_NARRATOR_NAME = "jon";
    public static final String INSPECTABLE_ASSET_POPUP_DEFAULT_NARRATOR_NAME = "jon";
    public static final List<String> THOUGHT_BUBBLE_ANNOUNCERS = Arrays.asList("garfield");
    /**
     * Lists made by Arrays.asList have a fixed size: set() works, but add() or remove() throws
     * UnsupportedOperationException, so these lists cannot grow even though the constants
     * reference them.
     */
    public static final List<AssetCategoryName> CITIZEN_PRODUCER_CATEGORY = Arrays.asList(AssetCategoryName.HOUSES);
    public static final List<AssetCategoryName> CRITTER_PRODUCER_CATEGORY = Arrays.asList(AssetCategoryName.FIXEDDECORS);
    public static final List<AssetCategoryName> FAMILY_PRODUCER_CATEGORY = Arrays.asList(AssetCategoryName.HOUSES);
    public static final List<AssetCategoryName> SINGLE_ASSET_CATEGORY = Arrays.asList(AssetCategoryName.FIXEDDECORS,
            AssetCategoryName.TRACKASSETS);
    public static final List<AssetCategoryName> SPECIAL_CATEGORIES = Arrays.asList(AssetCategoryName.SPECIALS,
            AssetCategoryName.FEATUREDS);
    /**
     * Both defaults are Strings, so any arithmetic on them needs a parse first; "100" and "1"
     * parse cleanly with Integer.parseInt.
     */
    public static final String DEFAULT_MAX_LIMIT_ON_CATEGORY_ASSETS = "100";
    public static final String DEFAULT_SPEEDUP_COST = "1";

    // ---- separators ----
    /** Encoded maps are "key:value|key:value" (see Utility.decodeString). */
    public static final String C_SEPERATOR = ":";
    /**
     * P_SEPERATOR is the bare bar used when joining; P_DELIMITER is the same bar escaped for
     * String.split, which takes a regular expression. A bare "|" there is an empty alternation and
     * would split "a|b" into single characters, bar included.
     */
    public static final String P_SEPERATOR = "|";
    public static final String P_DELIMITER = "\\|";
    public static final String U_SEPERATOR = "_";
    public static final String ANNOUNCER_SPLITTER = ":";
    /**
     * The same escaped bar as P_DELIMITER, for String.split on quest descriptions.
     */
    public static final String QUEST_DESCRIPTION_SPLITTER = "\\|";

    // ---- timings in seconds; PERIODIC_MAINTANANCE_TIME, AUTO_ACTIVITY_STATUS_SHOW_TIME,
    // CITIZEN_WAVING_TIME, NEW_FAMILY_POPUP_DELAY and FUE_QUEST_OUTRO_DELAY in milliseconds ----
    public static final long PERIODIC_MAINTANANCE_TIME = 60000L;
    public static final long AUTO_ACTIVITY_STATUS_SHOW_TIME = 5000L;
    /**
     * In seconds, 3600 is one hour; the three intro-popup intervals below are 86400 seconds, one
     * day each.
     */
    public static final long AUTO_GENERATION_DEFAULT_INTERVAL = 3600L;
    public static final long CITIZEN_WAVING_TIME = 2000L;
    public static final long NEW_FAMILY_POPUP_DELAY = 2000L;
    public static final long DOWNLOAD_BATCH_SIZE = 20L;
    public static final long FUE_QUEST_OUTRO_DELAY = 1000L;
    public static final long TRADE_INTRO_POPUP_INTERVAL = 86400L;
    public static final long LOCATION_INTRO_POPUP_INTERVAL = 86400L;
    public static final long HELPER_OUTFIT_INTRO_POPUP_INTERVAL = 86400L;
    public static final int MAX_TRADE_INTRO_POPUP_COUNT = 3;
    public static final int MAX_LOCATION_INTRO_POPUP_COUNT = 3;
    public static final int MAX_HELPER_OUTFIT_INTRO_POPUP_COUNT = 3;
    public static final float HUD_HIDE_DURATION = 0.3f;
    public static final float STEP_SCROLL_TIMER = 0.3f;
    public static final int MIN_FPS_TO_MOVE_CITIZENS = 10;
    public static final int MIN_FPS_TO_SHOW_ANIMATIONS = 10;

    // ---- actors ----
    public static float HELPER_WALK_SPEED = 40f;
    public static float CITIZEN_WALK_SPEED = 30f;
    public static float CRITTER_WALK_SPEED = 20f;
    public static int ANIMATION_SPEED_Y = 20;
    public static final int AUTO_GENERATION_DEFAULT_BATCH_SIZE = 2;
    public static final int AUTO_GENERATION_DEFAULT_MAX_COUNT = 20;
    public static final int AUTO_GENERATION_DEFAULT_PERCENTAGE = 50;
    public static final int AUTO_GENERATION_SPECIAL_DEBRIS_DEFAULT_BATCH_SIZE = 1;
    public static final int AUTO_GENERATION_SPECIAL_DEBRIS_DEFAULT_PERCENTAGE = 10;
    public static final int SPECIAL_AUTO_GENERATION_DEFAULT_MAX_COUNT = 5;
    public static final int DEFAULT_LAST_GAME_PLAY_DEBRIS_COUNT = 10;
    public static final int DEFAULT_LAST_GAME_PLAY_SPECIAL_DEBRIS_COUNT = 2;
    public static final int EXPANSION_ACTOR_DEFAULT_MIN_LIMIT = 1;
    public static final int EXPANSION_ACTOR_DEFAULT_MAX_LIMIT = 3;
    public static final int EXPIRED_COLLECTABLE_EXCHANGE_COUNT = 1;
    public static int BONUS_SPIN_NOTIFICATION_COUNT = 0;

    // ---- doobers ----
    public static float DOOBER_SCALE = 1f;
    public static float DOOBER_JERK_SCALE = 1.2f;
    public static float DOOBER_FALL_SCALE_X = 1.1f;
    public static float DOOBER_FALL_SCALE_Y = 0.9f;
    public static float DOOBER_SCALE_TIME = 0.2f;
    public static int DOOBER_VELOCITY = 1;
    public static int DOOBER_DISAPPEAR_TIMEOUT = 5;
    /**
     * These two are rescaled by initialize() with the UI factor through scale(), not with the town
     * factor through scaleFS().
     */
    public static int DOOBER_DROP_MIN_SPACING = 20;
    public static int DOOBER_WIDTH = 40;
    public static float IDLE_DOOBER_SCALEX = 1.1f;
    public static float IDLE_DOOBER_SCALEY = 0.9f;
    public static float IDLE_DOOBER_SCALE_TIME = 0.3f;
    public static float IDLE_DOOBER_WAIT_TIME = 1f;
    public static float POPUP_DOOBER_SCALE = 1f;
    public static float POPUP_DOOBER_SCALE_TIME = 0.2f;
    public static float POPUP_IDLE_DOOBER_SCALEX = 1.1f;
    public static float POPUP_IDLE_DOOBER_SCALEY = 0.9f;
    public static float POPUP_IDLE_DOOBER_SCALE_TIME = 0.3f;
    public static float POPUP_IDLE_DOOBER_WAIT_TIME = 1f;

    // ---- levels and downloads ----
    public static int MARKET_ASSET_VISIBILITY_LEVEL = 3;
    public static final int MARKET_HELPER_VISIBILITY_LEVEL = 3;
    public static final int MAX_LEVEL_INCREMENT = 10;
    public static final int RATE_APP_MIN_LEVEL = 5;
    public static final int SOCIAL_MINIMUM_USER_LEVEL = 3;
    public static final int ON_DEMAND_DOWNLOADS_PRIORITY = -1;
    public static final int ON_DEMAND_DOWNLOADS_IN_NEIGHBOR_TOWN_PRIORITY = -2;
    public static int minLevelForFirstDownloadSet = 5;
    public static int minLevelForSecondDownloadSet = 10;
    public static int maxPriorityForFirstDownloadSet = 5;
    public static int maxPriorityForSecondDownloadSet = 10;
    public static int levelIncrementForADownloadSet = 5;

    // ---- colours and texts ----
    public static final Color DEACTIVATED_COLOR = new Color(0.5f, 0.5f, 0.5f, 1f);
    public static final Color LOADING_BACKGROUND_COLOR = new Color(1f, 1f, 1f, 1f);
    public static String LOADING_SCREEN_MESSAGE = "Loading...";
    public static String LOADING_LOCATION_SWITCH_MESSAGE = "Travelling...";
    /**
     * Stays empty until initialize() fills it.
     */
    public static final Map<DbResource.Resource, AssetDimensions> RESOURCE_ICON_DIMENSIONS = new HashMap<DbResource.Resource, AssetDimensions>();

    // ---- UI sizes, in base pixels unless scaled in initialize() ----
    public static int BUTTON_BASE_WIDTH = 108;
    public static int BUTTON_BASE_HEIGHT = 48;
    public static int BUTTON_SMALL_WIDTH = 80;
    public static int BUTTON_SMALL_HEIGHT = 40;
    public static int BUTTON_SMALL_MEDIUM_WIDTH = 100;
    public static int BUTTON_SMALL_MEDIUM_HEIGHT = 44;
    public static int BUTTON_MEDIUM_WIDTH = 120;
    public static int BUTTON_MEDIUM_HEIGHT = 48;
    public static int BUTTON_MEDIUM_MEDIUMLARGE_WIDTH = 140;
    public static int BUTTON_MEDIUM_MEDIUMBIG_WIDTH = 150;
    public static int BUTTON_MEDIUM_LARGE_WIDTH2 = 170;
    public static int BUTTON_MEDIUM_LARGE_WIDTH = 160;
    public static int BUTTON_MEDIUM_LARGE_HEIGHT = 52;
    public static int BUTTON_LARGE_WIDTH = 200;
    public static int BUTTON_LARGE_MEDIUM_WIDTH = 180;
    public static int BUTTON_LARGE_HEIGHT = 56;
    public static int BUTTON_XLARGE_WIDTH = 240;
    public static int BUTTON_XLARGE_HEIGHT = 60;
    public static int BUTTON_XMLARGE_WIDTH = 260;
    public static int BUTTON_XXLARGE_WIDTH = 300;

    public static int HUD_BASE_X = 0;
    public static int HUD_BASE_Y = 0;
    public static int HUD_BOTTOM_WIDTH = BASE_WIDTH;
    public static int HUD_BOTTOM_HEIGHT = 120;
    public static int HUD_LEFT_HEIGHT = BASE_HEIGHT;
    public static int EDIT_HUD_HEIGHT = 100;
    public static int DUAL_VERTICAL_HUD_WIDTH = 80;
    public static int DUAL_VERTICAL_HUD_HEIGHT = 300;
    public static int A_HUD_PROGRESSBAR_WIDTH = 120;
    public static int A_HUD_HAPPINESS_PROGRESSBAR_WIDTH = 80;
    public static int CONTEXT_MENU_TOP_PADDING = 10;
    public static int ARROW_GROUP_WIDTH = 20;
    public static int ARROW_GROUP_HEIGHT = 20;
    /**
     * initialize() leaves QUEST_HUD_WIDTH, QUEST_HUD_HEIGHT and QUEST_HUD_BOTTOM_PADDING at base
     * values, unlike QUEST_HUD_PADDING, which it rescales.
     */
    public static int QUEST_HUD_WIDTH = 100;
    public static int QUEST_HUD_HEIGHT = 250;
    public static int QUEST_HUD_PADDING = 5;
    public static int QUEST_HUD_BOTTOM_PADDING = 10;
    public static int QUEST_SCROLL_UP_BUTTON_PADDING = 5;
    public static int QUEST_SCROLL_BUTTON_LEFT_PADDING = 20;
    public static int QUEST_ICON_IMAGE_WIDTH = 64;
    public static int QUEST_ICON_IMAGE_HEIGHT = 64;
    public static int QUEST_OUTRO_ICON_SIZE = 100;
    public static int QUEST_COMPLETE_REWARD_ICON_WIDTH = 100;
    public static int QUEST_COMPLETE_REWARD_ICON_HEIGHT = 100;
    public static int NUM_FLAGS = 4;
    public static int CONTAINER_ATTACH_MAX_HEIGHT = 200;
    public static int GUIDED_TASK_NARRATOR_ASSET_HEIGHT = 160;
    public static int INSPECTABLE_ASSET_IMAGE_WIDTH = 200;
    public static int INSPECTABLE_ASSET_IMAGE_HEIGHT = 200;
    public static int INSPECTABLE_ASSET_NARRATOR_WIDTH = 160;
    public static int INSPECTABLE_ASSET_NARRATOR_HEIGHT = 200;
    public static int INSPECTABLE_ASSET_NARRATOR_IMAGE_WIDTH = 160;
    public static int INSPECTABLE_ASSET_NARRATOR_IMAGE_HEIGHT = 200;
    public static int MARKET_ITEM_IMAGE_WIDTH = 120;
    public static int MARKET_ITEM_IMAGE_HEIGHT = 120;
    public static int MARKET_BROWN_BG_Y = 20;
    public static int MARKET_BROWN_BG_RESOURCES_Y = 20;
    public static int SHOP_PLAN_ITEM_WIDTH = 150;
    public static int SHOP_PLAN_ITEM_HEIGHT = 150;
    public static int RESOURCE_BAR_TOP_PADDING = 5;
    public static int RESOURCE_BAR_ITEM_RIGHT_PADDING = 10;
    public static int RESOURCE_ICON_WIDTH = 40;
    public static int RESOURCE_ICON_HEIGHT = 40;
    public static int POPUP_CLOSE_BUTTON_RIGHT_PADDING = 5;
    public static int POPUP_CLOSE_BUTTON_TOP_PADDING = 5;
    public static int PADDING_RIGHT_JAM_POPUP_CLOSE_BUTTON = 5;
    public static int BONUS_PLACE_HOLDER_X = 20;
    public static int BONUS_PLACE_HOLDER_Y = 20;
    /**
     * A float field, but initialize() stores the int from scale(100), so after that it always
     * holds a whole number.
     */
    public static float DEFAULT_SOCIAL_GIFT_WIDTH = 100f;
    public static int SETTINGS_WINDOW_BG_Y = 0;
    public static int SETTINGS_ITEM_LEFT_PADDING = 20;
    public static int SETTINGS_ITEM_BOTTOM_PADDING = 10;
    public static int SETTINGS_ITEM_BOTTOM_PADDING1 = 10;
    public static int SETTINGS_ITEM_BOTTOM_PADDING2 = 10;
    public static int SETTINGS_ITEM_BOTTOM_PADDING3 = 10;
    public static int SETTINGS_ITEM_BUTTON_RIGHT_PADDING = 20;
    public static int SETTINGS_SCROLL_PANE_BOTTOM_PADDING = 10;
    public static int ABOUT_KIWI_INFO_ADDRESS_BOTTOM_PADDING = 10;
    public static int MORE_GAMES_ITEMS_BOTTOM_PADDING = 10;
    public static int MORE_GAMES_ITEM_LEFT_PADDING = 20;
    public static int MORE_GAMES_ITEM_PADDING = 10;
    public static int MORE_GAMES_DESC_TOP_PADDING = 5;
    public static int MORE_GAMES_DESC_WRAP_WIDTH = 300;
    public static int MORE_GAMES_BUTTON_BOTTOM_PADDING = 10;
    public static int MORE_GAMES_BUTTON_RIGHT_PADDING = 20;
    public static int MORE_GAME_ICON_WIDTH = 80;
    public static int MORE_GAME_ICON_HEIGHT = 80;
    public static int XP_POPUP_LEVEL_TOP_PADDING = 60;

    /** Analytics names of the Google+ popup events. */
    public enum GooglePlus_BI_Events {
        SHOWN, GOOGLE_PLUS_IMAGE_CLICKED, OKAY_AND_PLUS_ONE;

        public String getName() {
            // Lower-casing with Locale.ROOT keeps the result the same whatever the device
            // language; under some default locales "I" would become a dotless i. OKAY_AND_PLUS_ONE
            // gives "okay_and_plus_one".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Activity ids of the activities table; each id is the lower-case constant name. */
    public enum ActivityName {
        HARVEST, UPGRADE, UPGRADE2, ZCONTRACT, POSTCONTRACT, MOVE, SELL, FREE, START, AUTO, TEND, TRANSFORM,
        CONSTRUCT, LIMITEDHARVEST, HAPPYHARVEST, EXPLORE, BREAK;

        public String getName() {
            // LIMITEDHARVEST gives "limitedharvest" and UPGRADE2 gives "upgrade2".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Category ids of the asset_categories table; each id is the lower-case constant name. */
    public enum AssetCategoryName {
        HOUSES, RESOURCES, DEBRIS, EPICDEBRIS, SPECIALS, FEATUREDS, BOUNDHELPERS, GENERATORS, LOSTCARGOS, CRITTERS,
        FIXEDDECORS, EXPLORATIONASSETS, NEIGHBOR_GIFTS, BOOSTBUILDINGS, TRACKASSETS, STATIC_BGS;

        public String getName() {
            // Underscores are kept, so NEIGHBOR_GIFTS gives "neighbor_gifts" and STATIC_BGS gives
            // "static_bgs".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum GameMode {
        ANDROID, DESKTOP
    }

    public enum MiniGameName {
        MEMORY_GAME;

        public String getName() {
            // MEMORY_GAME gives "memory_game".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum StateAction {
        CREATE, PAUSE, RESUME, DISPOSE, SWITCH_LOCATION, VISITING_NEIGHBOR_FROM_HOME,
        VISITING_NEIGHBOR_FROM_NEIGHBOR_HOME, RETURNING_HOME_AFTER_VISIT
    }

    /** Categories whose placed assets citizens and helpers may walk over (compared ignoring case). */
    public enum WalkableAssetCategories {
        ROADS, TRACKASSETS
    }

    /**
     * Fills the device dependent values from the screen size. The UI stage has a fixed virtual
     * size, the base 800x480 in art pixels (scale()), stretched over the screen; the town stage
     * is as large as the screen, so its art keeps its pixel size and the camera zoom does the rest.
     */
    public static void initialize() {
        // Raw screen size in pixels, as libGDX reports it for the current surface.
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        // The factors are set first because every scale() and scaleFS() call below reads them.
        // Computed later, the earlier sizes would use the previous factor, which is 1 on the first
        // run.
        scaleFactor = HIGH_RESOLUTION ? RES_SCALE : 1f;
        scaleFactorFS = FLUIDSTAGE_HIGH_RESOLUTION ? RES_SCALE : 1f;

        // Worked case: HIGH_RESOLUTION with RES_SCALE 2 on a 1280x720 screen gives a 1280x720 town
        // viewport and a 1600x960 UI viewport.
        VIEWPORT_WIDTH = width;
        VIEWPORT_HEIGHT = height;
        UI_VIEWPORT_WIDTH = scale(BASE_WIDTH);
        UI_VIEWPORT_HEIGHT = scale(BASE_HEIGHT);
        VIEWPORT_DEFAULT_WIDTH = UI_VIEWPORT_WIDTH;
        VIEWPORT_DEFAULT_HEIGHT = UI_VIEWPORT_HEIGHT;
        // Continuing that case: SCALE_X is 1280/1600 = 0.8, SCALE_Y 0.75, SCALE_UI_X 1.25,
        // SCALE_UI_Y about 1.33, and UPSCALED false. Normal-resolution art on the same screen
        // gives SCALE_X 1.6 and SCALE_Y 1.5, so UPSCALED is true.
        SCALE_X = width / (float) VIEWPORT_DEFAULT_WIDTH;
        SCALE_Y = height / (float) VIEWPORT_DEFAULT_HEIGHT;
        SCALE_UI_X = UI_VIEWPORT_WIDTH / (float) width;
        SCALE_UI_Y = UI_VIEWPORT_HEIGHT / (float) height;
        UPSCALED = SCALE_X > 1f || SCALE_Y > 1f;

        // Rewritten on every run, so calling initialize() again after changing a flag switches
        // that stage to the other art tree.
        UI_ASSET_PATH_PREFIX = HIGH_RESOLUTION ? HD_PATH_PREFIX : "";
        FS_ASSET_PATH_PREFIX = FLUIDSTAGE_HIGH_RESOLUTION ? HD_PATH_PREFIX : "";

        HUD_BOTTOM_WIDTH = UI_VIEWPORT_WIDTH;
        HUD_BOTTOM_HEIGHT = scale(120);
        // Base height minus 60 scaled pixels: 480 - 60 = 420 in normal resolution, 960 - 120 = 840
        // with factor 2.
        HUD_LEFT_HEIGHT = UI_VIEWPORT_HEIGHT - scale(60);
        EDIT_HUD_HEIGHT = scale(100);
        DUAL_VERTICAL_HUD_WIDTH = scale(80);
        DUAL_VERTICAL_HUD_HEIGHT = scale(300);
        A_HUD_PROGRESSBAR_WIDTH = scale(120);
        A_HUD_HAPPINESS_PROGRESSBAR_WIDTH = scale(80);
        CONTEXT_MENU_TOP_PADDING = scale(10);
        ARROW_GROUP_WIDTH = scale(20);
        ARROW_GROUP_HEIGHT = scale(20);
        QUEST_HUD_PADDING = scale(5);
        QUEST_SCROLL_UP_BUTTON_PADDING = scale(5);
        QUEST_SCROLL_BUTTON_LEFT_PADDING = scale(20);
        QUEST_ICON_IMAGE_WIDTH = scale(64);
        QUEST_ICON_IMAGE_HEIGHT = scale(64);
        QUEST_OUTRO_ICON_SIZE = scale(100);
        QUEST_COMPLETE_REWARD_ICON_WIDTH = scale(100);
        QUEST_COMPLETE_REWARD_ICON_HEIGHT = scale(100);
        CONTAINER_ATTACH_MAX_HEIGHT = scale(200);
        GUIDED_TASK_NARRATOR_ASSET_HEIGHT = scale(160);
        INSPECTABLE_ASSET_IMAGE_WIDTH = scale(200);
        INSPECTABLE_ASSET_IMAGE_HEIGHT = scale(200);
        INSPECTABLE_ASSET_NARRATOR_WIDTH = scale(160);
        INSPECTABLE_ASSET_NARRATOR_HEIGHT = scale(200);
        INSPECTABLE_ASSET_NARRATOR_IMAGE_WIDTH = scale(160);
        INSPECTABLE_ASSET_NARRATOR_IMAGE_HEIGHT = scale(200);
        MARKET_ITEM_IMAGE_WIDTH = scale(120);
        MARKET_ITEM_IMAGE_HEIGHT = scale(120);
        MARKET_BROWN_BG_Y = scale(20);
        MARKET_BROWN_BG_RESOURCES_Y = scale(20);
        SHOP_PLAN_ITEM_WIDTH = scale(150);
        SHOP_PLAN_ITEM_HEIGHT = scale(150);
        RESOURCE_BAR_TOP_PADDING = scale(5);
        RESOURCE_BAR_ITEM_RIGHT_PADDING = scale(10);
        RESOURCE_ICON_WIDTH = scale(40);
        RESOURCE_ICON_HEIGHT = scale(40);
        POPUP_CLOSE_BUTTON_RIGHT_PADDING = scale(5);
        POPUP_CLOSE_BUTTON_TOP_PADDING = scale(5);
        PADDING_RIGHT_JAM_POPUP_CLOSE_BUTTON = scale(5);
        BONUS_PLACE_HOLDER_X = scale(20);
        BONUS_PLACE_HOLDER_Y = scale(20);
        DEFAULT_SOCIAL_GIFT_WIDTH = scale(100);
        SETTINGS_ITEM_LEFT_PADDING = scale(20);
        SETTINGS_ITEM_BOTTOM_PADDING = scale(10);
        SETTINGS_ITEM_BOTTOM_PADDING1 = scale(10);
        SETTINGS_ITEM_BOTTOM_PADDING2 = scale(10);
        SETTINGS_ITEM_BOTTOM_PADDING3 = scale(10);
        SETTINGS_ITEM_BUTTON_RIGHT_PADDING = scale(20);
        SETTINGS_SCROLL_PANE_BOTTOM_PADDING = scale(10);
        ABOUT_KIWI_INFO_ADDRESS_BOTTOM_PADDING = scale(10);
        MORE_GAMES_ITEMS_BOTTOM_PADDING = scale(10);
        MORE_GAMES_ITEM_LEFT_PADDING = scale(20);
        MORE_GAMES_ITEM_PADDING = scale(10);
        MORE_GAMES_DESC_TOP_PADDING = scale(5);
        MORE_GAMES_DESC_WRAP_WIDTH = scale(300);
        MORE_GAMES_BUTTON_BOTTOM_PADDING = scale(10);
        MORE_GAMES_BUTTON_RIGHT_PADDING = scale(20);
        MORE_GAME_ICON_WIDTH = scale(80);
        MORE_GAME_ICON_HEIGHT = scale(80);
        XP_POPUP_LEVEL_TOP_PADDING = scale(60);
        DOOBER_DROP_MIN_SPACING = scale(20);
        DOOBER_WIDTH = scale(40);
        // Town speeds go through scaleFS(), so they follow FLUIDSTAGE_HIGH_RESOLUTION, not
        // HIGH_RESOLUTION. With that flag set and RES_SCALE 2, a helper walks at 80 instead of 40;
        // results are rounded to whole numbers.
        HELPER_WALK_SPEED = scaleFS(40);
        CITIZEN_WALK_SPEED = scaleFS(30);
        CRITTER_WALK_SPEED = scaleFS(20);
        ANIMATION_SPEED_Y = scaleFS(20);

        // One entry per resource, each scale(64) square. put() overwrites an existing key, so a
        // repeat initialize() replaces entries instead of adding more.
        for (DbResource.Resource resource : DbResource.Resource.values()) {
            RESOURCE_ICON_DIMENSIONS.put(resource, new AssetDimensions(scale(64), scale(64)));
        }

        // Skipped when KiwiGame.deviceApp is null, which leaves ASSET_STORAGE null; a value set by
        // an earlier call is kept as it is.
        if (ASSET_STORAGE == null && KiwiGame.deviceApp != null) {
            // The cast expects getContextObject() to return an Android Context; any other object
            // throws ClassCastException. getFilesDir() is the app's internal files folder, and the
            // root is built without a trailing slash, as AssetStorage expects.
            android.content.Context context = (android.content.Context) KiwiGame.deviceApp.getContextObject();
            ASSET_STORAGE = new AssetStorage(context.getFilesDir().getAbsolutePath() + "/assets");
        }
        // Runs last and touches only LOCALE_CODE; being public, it can also run alone.
        setLangSpecificValues();
    }

    /** Re-reads the values that depend on the chosen language. */
    public static void setLangSpecificValues() {
        // A null IntlUtils.LOCALE keeps the previous code, which is "en" at start.
        if (IntlUtils.LOCALE != null) {
            LOCALE_CODE = IntlUtils.LOCALE;
        }
    }

    /** Base-resolution pixels to pixels of the UI stage (and of the UI art). */
    public static int scale(int value) {
        // Math.round on a float rounds half up to an int. With a RES_SCALE of 1.5, scale(5) is
        // round(7.5) = 8 and scale(3) is round(4.5) = 5. Before initialize() the factor is 1, so
        // values pass through unchanged.
        return Math.round(value * scaleFactor);
    }

    public static int scale(float value) {
        // The float overload rounds the same way, so scale(2.4f) is 2 at factor 1 and 5 at factor
        // 2.
        return Math.round(value * scaleFactor);
    }

    public static int scale(double value) {
        // Math.round on a double returns a long, and the cast to int keeps only its low 32 bits,
        // so a result beyond the int range wraps instead of clamping.
        return (int) Math.round(value * scaleFactor);
    }

    /** Base-resolution pixels to pixels of the town stage. */
    public static int scaleFS(int value) {
        // Same rounding as scale(), with the town factor: FLUIDSTAGE_HIGH_RESOLUTION and RES_SCALE
        // 2 give scaleFS(30) = 60.
        return Math.round(value * scaleFactorFS);
    }

    public static int scaleFS(float value) {
        return Math.round(value * scaleFactorFS);
    }

    /** "ui/a.png" gives "highres/ui/a.png"; a path already under HD_PATH_PREFIX is returned unchanged. */
    public static String changePathToHighRes(String path) {
        // Checking the prefix first makes repeated calls harmless: a second call still gives
        // "highres/ui/a.png", not "highres/highres/ui/a.png".
        return isHighResPath(path) ? path : HD_PATH_PREFIX + path;
    }

    /** "highres/ui/a.png" gives "ui/a.png"; other paths are returned unchanged. */
    public static String changePathToNormalRes(String path) {
        // Removes exactly the eight characters of "highres/" and nothing more.
        return isHighResPath(path) ? path.substring(HD_PATH_PREFIX.length()) : path;
    }

    public static boolean isHighResPath(String path) {
        // Case-sensitive and prefix-only, so "HIGHRES/ui/a.png" and "ui/highres/a.png" both count
        // as normal paths. A null path throws NullPointerException.
        return path.startsWith(HD_PATH_PREFIX);
    }

    /** "1" when high-resolution art is used, else "0". */
    public static String getHDFlag() {
        return HIGH_RESOLUTION ? "1" : "0";
    }

    /** The HD flag as a URL parameter, e.g. "&hd=0". */
    public static String getHDFlagExt() {
        return "&" + HD_FLAG + getHDFlag();
    }

    /** The locale as a URL parameter, e.g. "locale=en". */
    public static String getLocaleExt() {
        // The "&" comes last here, so the next parameter can follow directly; getHDFlagExt() puts
        // its "&" first instead.
        return "locale=" + LOCALE_CODE + "&";
    }

    public static int getInitialMapSizeX() {
        return INITIAL_MAP_SIZE_X;
    }

    public static int getInitialMapSizeY() {
        return INITIAL_MAP_SIZE_Y;
    }

    /**
     * Iso coordinates {x, y} where the town's centre lies for a tile type, moved back by the width
     * of the asset so that it fits: land is centred on the map, the park lies left of the final
     * border.
     */
    public static int[] getDefaultGameCenterCoords(TileActor.TileType type, int tilesX) {
        // LAND with tilesX 4 gives 60/2 - 4/2 = 28 on both axes; tilesX moves y too. Integer
        // division rounds an odd width down, so tilesX 3 gives 30 - 1 = 29.
        if (type == TileActor.TileType.LAND) {
            return new int[] { INITIAL_MAP_SIZE_X / 2 - tilesX / 2, INITIAL_MAP_SIZE_Y / 2 - tilesX / 2 };
        }
        // Any other type gets x = 4 - tilesX and y = 30, so tilesX 2 gives {2, 30}; a tilesX above
        // 4 gives a negative x.
        return new int[] { FINAL_BORDER_START_ISOX - tilesX, INITIAL_MAP_SIZE_Y / 2 };
    }

    /**
     * Sounds go through Music instead of SoundPool on Android versions before 2.2 (API 8), whose
     * SoundPool cannot tell when a sound has loaded.
     */
    public static void disableSoundPoolForUnsupportedDevices() {
        // SDK_INT is the running device's API level. The method only clears the flag; on API 8 or
        // later it leaves SoundConfig.CAN_USE_SOUNDPOOL as it was.
        if (android.os.Build.VERSION.SDK_INT < 8) {
            com.draviria.animaltown.sound.SoundConfig.CAN_USE_SOUNDPOOL = false;
        }
    }
}
