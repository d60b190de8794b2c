/*
 * Holds the game's UI images as public static UiAsset handles, each wrapping a
 * GameAssetManager.TextureAsset taken either from a loose image file, optionally cut to a pixel
 * rectangle, or from a named image inside a pack. bootInitialize fills the few handles a loading
 * screen needs, then initialize builds the rest, flags some through setAsBlockingAsset or
 * setAsInDisposableAsset, and finally applies locale-specific replacements. The static NinePatch
 * getters lazily build stretchable backgrounds from config paths and from the inset and feather
 * handles, caching them in private fields that the dispose methods reset to null. Handles can also
 * be looked up by field name through reflection, and every instance method reads the wrapped
 * texture asset.
 */
package com.draviria.animaltown.assets;

import java.lang.reflect.Field;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ScratchFeatureConfig;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

/**
 * Every constructor except the one taking a ready TextureAsset fetches the texture and then
 * applies Config.DEFAULT_UI_MIN_TEXTURE_FILTER and DEFAULT_UI_MAG_TEXTURE_FILTER, so images built
 * through them share one filtering setup.
 */
public class UiAsset {

    /**
     * The static handles stay null until bootInitialize or initialize assigns them, so code
     * reading one earlier receives null. FADED_BG is assigned in both methods, so after initialize
     * it refers to a second instance that is not flagged with setAsBlockingAsset.
     */
    public static UiAsset FADED_BG;
    /**
     * FBO_BLACK_TEXTURE, like TICKETS_BG, TICKET_BACKGROUND and TICKET_COVER, takes its image path
     * from a ScratchFeatureConfig value read during initialize rather than from a literal path.
     */
    public static UiAsset FBO_BLACK_TEXTURE;
    public static UiAsset CANCEL_BUTTON;
    public static UiAsset LOST_CARGO_SALE_ITEMS;
    public static UiAsset TICKETS_BG;
    public static UiAsset AXE_REFILL_OPTION_THREE;
    public static UiAsset AXE_REFILL_OPTION_TWO;
    public static UiAsset AXE_REFILL_OPTION_ONE;
    public static UiAsset ANIMAL_FAMILY_BACKGROUND_BLUE_TILE;
    public static UiAsset NOT_ENOUGH_HAPPINESS_ANNOUNCER;
    public static UiAsset TEXT_BG;
    public static UiAsset PLAY_BUTTON;
    public static UiAsset PLAY_BUTTON_DISABLED;
    public static UiAsset TICKET_COST_BG;
    public static UiAsset QUEST_SCROLL_UP_BUTTON;
    public static UiAsset CURTAIN_FIRST;
    public static UiAsset CURTAIN_TOP_FIRST;
    public static UiAsset BOOST_PROGESSBAR_LEFT;
    public static UiAsset BOOST_PROGESSBAR_RIGHT;
    public static UiAsset BOOST_PROGESSBAR_CENTER;
    public static UiAsset BOOST_PROGESSBAR_BG;
    public static UiAsset GOOGLE_PLUS_1_ANNOUNCER;
    public static UiAsset GOOGLE_PLUS_1_IMAGE;
    public static UiAsset RATE_APP_5STARS;
    public static UiAsset RATE_APP_STAR;
    public static UiAsset RATE_APP_STAR_H;
    public static UiAsset GAME_ICON;
    public static UiAsset YOU_WON_ICON;
    public static UiAsset CLOSE_BUTTON_RED;
    public static UiAsset CLOSE_BUTTON_RED_H;
    public static UiAsset RATE_APP_ANNOUNCER;
    public static UiAsset CLOSE_BUTTON_SQUARE_H;
    public static UiAsset CLOSE_BUTTON_SQUARE;
    public static UiAsset BACKGROUND_FULLSCREEN;
    public static UiAsset INTRO_COMIC_SPEECH_BUBBLE_HALF;
    public static UiAsset COMPLETE_STAMP;
    public static UiAsset CLOSE_BUTTON_D;
    public static UiAsset CLOSE_BUTTON_H;
    public static UiAsset JAM_POPUP_ANNOUNCER;
    public static UiAsset ANNOUNCER_ROWAN_SMALL;
    public static UiAsset BUTTON_MEDIUM_LARGE;
    public static UiAsset BUTTON_MEDIUM_LARGE_D;
    public static UiAsset BUTTON_MEDIUM_LARGE_H;
    public static UiAsset BUTTON_MID_D;
    public static UiAsset BUTTON_MID;
    public static UiAsset BUTTON_MID_H;
    public static UiAsset FUE_INTRO_COMIC;
    public static UiAsset FUE_INTRO_NEXT_BUTTON;
    public static UiAsset BUTTON_SMALL;
    public static UiAsset BUTTON_SMALL_D;
    public static UiAsset BUTTON_SMALL_H;
    public static UiAsset EXIT_CONFIRMATION_ANNOUNCER;
    public static UiAsset FUE_INTRO_CHARACTERS;
    public static UiAsset BUNDLE_SALE_ANNOUNCER;
    public static UiAsset VOUCHER_STACK;
    public static UiAsset BUNDLE_EXPIRY_SHOP_BANNER;
    public static UiAsset BUTTON_BASE;
    public static UiAsset BUTTON_BASE_D;
    public static UiAsset LOST_CARGO_HUD_ICON;
    public static UiAsset JAM_BUNNY;
    public static UiAsset BUTTON_BASE_H;
    public static UiAsset CONTEXT_MENU_BG_2;
    public static UiAsset CONTEXT_MENU_BG_3;
    public static UiAsset ENQUIRY_BUTTON;
    public static UiAsset QUEST_COMPLETE_REWARD_BG;
    public static UiAsset QUEST_COMPLETE_FLARE_PARTICLES;
    public static UiAsset QUEST_COMPLETE_FLARE;
    public static UiAsset EDIT_CANCEL_BUTTON;
    public static UiAsset EDIT_CANCEL_BUTTON_H;
    public static UiAsset EDIT_CANCEL_BUTTON_D;
    public static UiAsset GOLD_BUY_BUTTON;
    public static UiAsset GOLD_BUY_BUTTON_D;
    public static UiAsset FUE_OUTRO_SCREEN;
    public static UiAsset AXE_BUY_BUTTON;
    public static UiAsset AXE_BUY_BUTTON_D;
    public static UiAsset PRICE_BUTTON;
    public static UiAsset WAGONTRAIL_LOGO;
    public static UiAsset TIMER_BG;
    public static UiAsset SPEEDUP_POPUP_TIMER_ICON;
    public static UiAsset SPEEDUP_POPUP_TIMER_BG;
    public static UiAsset EDIT_CONFIRM_BUTTON;
    public static UiAsset LEVEL_UP_GLOW;
    public static UiAsset EDIT_CONFIRM_BUTTON_H;
    public static UiAsset BUILDING_UPGRADE_BUTTON;
    public static UiAsset GOLD_BUY_BUTTON_H;
    public static UiAsset CONTRACT_BUTTON;
    public static UiAsset EDIT_CONFIRM_BUTTON_D;
    public static UiAsset AXE_BUY_BUTTON_H;
    public static UiAsset EDIT_FLIP_BUTTON;
    public static UiAsset EDIT_FLIP_BUTTON_H;
    public static UiAsset EDIT_FLIP_BUTTON_D;
    public static UiAsset JAM_POPUP_PURCHASE_OPTION_BACKGROUND_D;
    public static UiAsset JAM_POPUP_PURCHASE_OPTION_BACKGROUND_H;
    public static UiAsset EDIT_DONE_BUTTON;
    /**
     * INSET_NINE_PATCH_IMAGE and INSET_NINE_PATCH_HOLIDAY_IMAGE are the sources for the two cached
     * inset patches; getNinePatchInset passes these handles straight to NinePatchImage.get, so it
     * has to run after initialize has created them.
     */
    public static UiAsset INSET_NINE_PATCH_IMAGE;
    public static UiAsset INSET_NINE_PATCH_HOLIDAY_IMAGE;
    /**
     * The left scroll feather image serves both the LEFT and RIGHT feather directions, while the
     * top and bottom edges each have their own image.
     */
    public static UiAsset INSET_NINE_PATCH_SCROLL_LEFT_IMAGE;
    public static UiAsset INSET_NINE_PATCH_SCROLL_TOP_IMAGE;
    public static UiAsset INSET_NINE_PATCH_SCROLL_BOTTOM_IMAGE;
    public static UiAsset BOAT_WINDOW_BACKGROUND;
    public static UiAsset PORTAL_SNOW;
    public static UiAsset PORTAL_DORADO;
    public static UiAsset PORTAL_ELDORANDO;
    public static UiAsset PORTAL_COMING_SOON;
    public static UiAsset EDIT_DONE_BUTTON_H;
    public static UiAsset EDIT_SELL_BUTTON;
    public static UiAsset EDIT_SELL_BUTTON_H;
    public static UiAsset EDIT_SELL_BUTTON_D;
    public static UiAsset BACKGROUND_MEDIUM;
    public static UiAsset BACKGROUND_LARGE;
    public static UiAsset SHOP_HAPPINESS_SMALL;
    public static UiAsset BACKGROUND_REWARD;
    public static UiAsset MINE_WINDOW_BACKGROUND;
    /**
     * BACKGROUND_TILE_ITEM is shared: initialize later points QUEST_TASKS_TILE_BG at this same
     * instance, so flags set on its TextureAsset, such as the blocking flag, apply under both
     * names.
     */
    public static UiAsset BACKGROUND_TILE_ITEM;
    public static UiAsset PORTAL_BG;
    public static UiAsset BACKGROUND_TILE_ITEM_SMALL;
    public static UiAsset BACKGROUND_TRADE;
    public static UiAsset COST_DISPLAY_GOLD_SMALL;
    public static UiAsset COST_DISPLAY_GOLD;
    public static UiAsset GOLD_SMALL;
    public static UiAsset GOLD_MID;
    public static UiAsset GOLD_ICON_SINGLE_BAR;
    public static UiAsset GUIDED_TASK_DIRECTED_POINTER;
    public static UiAsset SLOTS_PAYOUT_BG;
    public static UiAsset COST_DISPLAY_GOLD_D;
    public static UiAsset COST_DISPLAY_GOLD_H;
    public static UiAsset COST_DISPLAY_SILVER;
    public static UiAsset COST_DISPLAY_SILVER_D;
    public static UiAsset CHEER_BUTTON;
    public static UiAsset CHEER_BUTTON_D;
    public static UiAsset CHEER_SMALL_BUTTON;
    public static UiAsset GOLD_BUTTON;
    public static UiAsset GOLD_BUTTON_D;
    public static UiAsset GOLD_SMALL_BUTTON;
    public static UiAsset GOLD_SMALL_BUTTON_D;
    public static UiAsset SILVER_BUTTON;
    public static UiAsset SILVER_BUTTON_D;
    public static UiAsset CHEER_SMALL_BUTTON_D;
    public static UiAsset OUTFIT_BUTTON;
    public static UiAsset OUTFIT_CURR_BUTTON;
    public static UiAsset OUTFIT_CURR_BUTTON_H;
    public static UiAsset ISLAND_DOLLAR_COST_DISPLAY;
    public static UiAsset MOVIE_STUB_COST_DISPLAY;
    public static UiAsset FLARE;
    public static UiAsset WORKSHOP_BUTTON_LOCK;
    public static UiAsset WORKSHOP_ITEM_TILE;
    public static UiAsset WORKSHOP_ITEM_TILE_LOCKED;
    public static UiAsset SHOP_COIN_COST;
    public static UiAsset SHOP_GOLD_COST;
    public static UiAsset SHOP_AXE_COST;
    public static UiAsset SHOP_ITEM_TILE;
    public static UiAsset SHOP_ITEM_TILE_LOCKED;
    public static UiAsset SHOP_RETURN_BUTTON;
    public static UiAsset SHOP_RETURN_BUTTON_H;
    public static UiAsset GENERATOR_ITEM_TILE;
    public static UiAsset SCROLL_ITEM_TILE;
    /**
     * SHOP_GREAT_VALUE_ICON is first built from the resources_shop pack and then replaced by a
     * loose 62 by 52 image when the locale is Japanese.
     */
    public static UiAsset SHOP_GREAT_VALUE_ICON;
    public static UiAsset SHOP_TAB_RESOURES;
    public static UiAsset SHOP_TAB_RESOURES_D;
    public static UiAsset CRAFT_LOCKED_TAB;
    public static UiAsset SHOP_TAB_RESOURES_H;
    public static UiAsset RESOURCE_BUY_BUTTON;
    public static UiAsset INVENTORY_PLACE_BUTTON;
    public static UiAsset INVENTORY_PLACE_BUTTON_H;
    public static UiAsset INVENTORY_PLACE_BUTTON_D;
    public static UiAsset INVENTORY_SELL_BUTTON;
    public static UiAsset INVENTORY_SELL_BUTTON_H;
    public static UiAsset BB_REWARD;
    public static UiAsset INVENTORY_SELL_BUTTON_D;
    public static UiAsset INVENTORY_EMPTY_SLOT;
    public static UiAsset LIMITED_TIME_ICON;
    public static UiAsset SPECIAL_ITEM_BG;
    public static UiAsset SPECIAL_ITEM_TILE;
    public static UiAsset AMOUNT_DISPLAY_BOX;
    public static UiAsset HUD_NAME_PLATE;
    public static UiAsset HUD_SHOP_BUTTON;
    public static UiAsset HUD_SHOP_BUTTON_H;
    public static UiAsset HUD_MENU_OPEN_BUTTON;
    public static UiAsset HUD_MENU_OPEN_BUTTON_H;
    public static UiAsset HUD_MENU_CLOSE_BUTTON_H;
    public static UiAsset HUD_MENU_CLOSE_BUTTON;
    public static UiAsset HUD_HAPPINESS_S;
    public static UiAsset HUD_HAPPINESS_N;
    public static UiAsset HUD_HAPPINESS_H;
    public static UiAsset HUD_XPLEVEL_BG;
    public static UiAsset PROGRESSBAR_HUD_BACKGROUND;
    public static UiAsset PROGRESSBAR_HUD_VALUE;
    public static UiAsset PROGRESSIVE_SALE_HUD_ICON;
    public static UiAsset PROGRESSBAR_HUD_VALUE_CURVED_LEFT;
    public static UiAsset PROGRESSBAR_HUD_VALUE_CURVED_RIGHT;
    public static UiAsset HUD_HAPPINESSLEVEL_BG;
    public static UiAsset HAPPINESS_PROGRESSBAR_HUD_VALUE;
    public static UiAsset HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_LEFT;
    public static UiAsset HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_RIGHT;
    public static UiAsset MENU_STORAGE_DATA;
    public static UiAsset MENU_STORAGE_DATA_H;
    public static UiAsset MENU_EDIT_DATA;
    public static UiAsset MENU_EDIT_DATA_H;
    public static UiAsset MENU_SOCIAL_DATA;
    public static UiAsset MENU_SOCIAL_DATA_H;
    public static UiAsset MENU_SWITCH_LOCATION;
    public static UiAsset MENU_SWITCH_LOCATION_H;
    public static UiAsset MENU_SETTINGS_DATA;
    public static UiAsset MENU_SETTINGS_DATA_H;
    public static UiAsset SOCIAL_NEW_HUD_BUTTON;
    public static UiAsset SOCIAL_NEW_HUD_BUTTON_H;
    public static UiAsset JAM_POPUP_PURCHASE_OPTION_BACKGROUND;
    public static UiAsset JAM_SHOP_ICON;
    public static UiAsset HAPPY_LEVEL_UP_JENKINS;
    public static UiAsset HAPPY_LEVEL_UP_ODIE;
    public static UiAsset JENKINS_DIALOG_BOX;
    public static UiAsset FUE_INTRO_SCREEN;
    public static UiAsset ODIE_DIALOG_BOX;
    public static UiAsset HAPPY_LEVEL_UP_REWARDS_BG;
    public static UiAsset HAPPY_ICONS;
    public static UiAsset LEVEL_UP_UNLOCKED_BG;
    public static UiAsset BONUS_POPUP_CHARACTER;
    public static UiAsset BONUS_POPUP_SPEECH_BUBBLE;
    public static UiAsset BONUS_PRIZE_BG;
    public static UiAsset BONUS_CHECK_MARK;
    public static UiAsset BONUS_SPIN_WHEEL;
    public static UiAsset BONUS_SPIN_WHEEL_DISABLED;
    public static UiAsset BONUS_WHEEL_POINTER;
    public static UiAsset BONUS_SPIN_WHEEL_SLOT_BACKGROUND;
    public static UiAsset BONUS_IDLE_ANIMATION;
    public static UiAsset BUNDLE_QUEST_EXPIRY_ICON;
    public static UiAsset SETTINGS_ROW;
    public static UiAsset SETTINGS_BUTTON_SMALL;
    public static UiAsset SETTINGS_KIWI_LOGO;
    public static UiAsset SOCIAL_KIWI_ICON;
    public static UiAsset TALKING_SALLY_GAME_ICON;
    public static UiAsset MONSTER_CASTLE_ICON;
    public static UiAsset SOCIAL_KIWI_LOGO;
    public static UiAsset PORTAL_CANYON;
    public static UiAsset PROGRESSBAR_ACTIVITY_VALUE;
    public static UiAsset PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT;
    public static UiAsset PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT;
    public static UiAsset LOADING_PROGRESSBAR_BG;
    public static UiAsset LOADING_PROGRESSBAR_BG_FADED;
    public static UiAsset NEWS_TIME_COUNTER;
    public static UiAsset NEWS_SCROLL_WINDOW;
    public static UiAsset NEWS_TITLE_FLARE;
    public static UiAsset DAILYBONUS_PROGRESS_METER_BAR;
    public static UiAsset DAILYBONUS_PROGRESSBAR_BG_VALUE;
    public static UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE;
    public static UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT;
    public static UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT;
    /**
     * GOLDEN_SEED_HUD_ICON, GOLDEN_SEED_ITEMS, GOLDEN_SEED_REWARD_GLOW and GOLDEN_SEED_PLANT are
     * each assigned twice in initialize; the later assignments decide what is in use, for example
     * 63 by 60 for the HUD icon rather than 74 by 68, and 165 by 126 for the items rather than 250
     * by 150.
     */
    public static UiAsset GOLDEN_SEED_HUD_ICON;
    public static UiAsset GOLDEN_SEED_PLANT;
    public static UiAsset GOLDEN_SEED_REWARD_GLOW;
    public static UiAsset SALE_ITEM_TILE;
    public static UiAsset SALE_ITEM_TILE_LARGE;
    public static UiAsset SALE_ITEM_HOLIDAY_TILE_LARGE;
    public static UiAsset SALE_BANNER;
    public static UiAsset SALE_COIN_BUY_BUTTON;
    public static UiAsset SALE_GOLD_BUY_BUTTON;
    public static UiAsset SALE_PRICE_TAG;
    public static UiAsset SALE_ICON;
    public static UiAsset SALE_TREASURE_CHEST_MIXED;
    public static UiAsset BOGO_SALE_HUD_ICON;
    public static UiAsset BOGO_SELECTED_TILE;
    public static UiAsset SALE_TREASURE_CHEST_GOLD;
    public static UiAsset SALE_TREASURE_CHEST_SILVER;
    public static UiAsset SALE_TREASURE_CHEST;
    public static UiAsset SALE_TREASURE_CHEST_AXE;
    public static UiAsset SALE_TIMER;
    public static UiAsset SALE_TIMER_LARGE;
    public static UiAsset SALE_TREASURE_LOCKED_CHEST;
    public static UiAsset SALE_CROSS_MARK;
    public static UiAsset SALE_CROSS_MARK2;
    public static UiAsset BACKGROUND_TRADE_TASK;
    public static UiAsset SALE_BUBBLE1;
    public static UiAsset SALE_BUBBLE2;
    public static UiAsset SALE_BUBBLE3;
    public static UiAsset HELPER_AXE_SALE_ICON;
    public static UiAsset RESOURCE_SALE_ANNOUNCER;
    public static UiAsset RESOURCE_INFO_TILE;
    public static UiAsset CRAFT_TAB_LOCK;
    public static UiAsset SILVER_REWARD_ICON;
    public static UiAsset CHEER_REWARD_ICON;
    public static UiAsset GOLD_REWARD_ICON;
    public static UiAsset AXE_REWARD_ICON;
    public static UiAsset BONUS_SPIN_WHEEL_OVERLAY;
    public static UiAsset SPIN_WHEEL;
    public static UiAsset SPIN_WHEEL_SLOT_BACKGROUND;
    public static UiAsset SPIN_WHEEL_PRIZE_CHART;
    public static UiAsset SPIN_WHEEL_POINTER;
    public static UiAsset SPIN_BUTTON;
    public static UiAsset SLOT_REEL_BG;
    public static UiAsset SILVER_SPIN_BG;
    public static UiAsset SILVER_SPIN_NOW_ICON;
    public static UiAsset SPIN_BUTTON_H;
    public static UiAsset SLOT_ANNOUNCER;
    public static UiAsset SLOT_BG;
    public static UiAsset GOLD_SPIN_BG;
    public static UiAsset GOLD_SPIN_NOW_ICON;
    public static UiAsset AXE_SPIN_BG;
    public static UiAsset AXE_SPIN_NOW_ICON;
    public static UiAsset RAY_SPIN_BG;
    public static UiAsset JACKPOT_TIMER;
    public static UiAsset JACKPOT_BG;
    public static UiAsset JACKPOT_BG_SMALL;
    public static UiAsset GOLD_JACKPOT_INSET;
    public static UiAsset AXE_JACKPOT_INSET;
    public static UiAsset SILVER_JACKPOT_INSET;
    public static UiAsset CHEER_JACKPOT_INSET;
    /**
     * CMD_BG and OUTPUT_BG are built in their field initializers, so their texture lookup and any
     * high-resolution scaling happen when the class is first initialized, before bootInitialize
     * runs; the other handles that get their own image are created inside bootInitialize or
     * initialize.
     */
    public static UiAsset CMD_BG = new UiAsset("ui/qaconsole/cmdBackground.png", 0, 0, 450, 75);
    public static UiAsset OUTPUT_BG = new UiAsset("ui/qaconsole/outputBackground.png", 0, 0, 600, 256);
    public static UiAsset JACKPOT_TICKET_BG;
    public static UiAsset JACKPOT_HUD_ICON_AXE;
    public static UiAsset JACKPOT_HUD_ICON_GOLD;
    public static UiAsset JACKPOT_HUD_ICON_CHEER;
    public static UiAsset JACKPOT_HUD_ICON_SILVER;
    public static UiAsset BONUS_VALUE_BG;
    public static UiAsset GEMS_COLLECTION;
    public static UiAsset TRADE_MENU;
    public static UiAsset TRADE_MENU_D;
    public static UiAsset TRADE_MENU_H;
    public static UiAsset TRADE_MENU_ALMOST_READY;
    public static UiAsset TRADE_MENU_ALMOST_READY_D;
    public static UiAsset TRADE_MENU_ALMOST_READY_H;
    public static UiAsset TRADE_MENU_ALMOST_READY_GLOW;
    public static UiAsset FIRST_JACKPOT;
    public static UiAsset FIRST_JACKPOT_BG;
    public static UiAsset GARFIELD_DAILYBONUS;
    public static UiAsset DAILYBONUS_PROGRESS_SCREEN;
    public static UiAsset CRYSTAL_BUILDINGS;
    public static UiAsset BONUS_DAY10_PRIZE_BG;
    public static UiAsset GENERATOR_ITEM_TILE_LOCKED;
    public static UiAsset QUEST_ICON_BG;
    public static UiAsset QUEST_ICON_LE_BG;
    public static UiAsset QUEST_SCROLL_DOWN_BUTTON;
    public static UiAsset QUEST_INTRO_DIALOQUE;
    public static UiAsset QUEST_INTRO_DIALOQUE_THOUGHT;
    /**
     * When this initializer runs, BACKGROUND_TILE_ITEM has not been assigned yet, so the field
     * starts as null; it only refers to the tile image once initialize repeats the assignment
     * after creating BACKGROUND_TILE_ITEM.
     */
    public static UiAsset QUEST_TASKS_TILE_BG = BACKGROUND_TILE_ITEM;
    public static UiAsset QUEST_TASKS_SKIP_BG;
    public static UiAsset QUEST_TASKS_GO_BUTTON;
    public static UiAsset QUEST_ARROW;
    public static UiAsset NEW_ANIMAL_CITIZEN_ANNOUNCER;
    public static UiAsset NEW_ANIMAL_FAMILY_ANNOUNCER;
    public static UiAsset NEW_FAMILY_ANNOUNCEMENT_BG;
    public static UiAsset EVERYONE_IS_BUSY_ANNOUNCER;
    public static UiAsset GO_TO_RESOURCES_SHOP_BUTTON;
    public static UiAsset GO_TO_RESOURCES_SHOP_BUTTON_D;
    public static UiAsset ABANDON_TASK_ANNOUNCER;
    public static UiAsset CONNECTION_ERROR_ANNOUNCER;
    public static UiAsset QUEST_TASKS_SKIP_BG_H;
    public static UiAsset GUIDED_TASK_NARRATIVE_POPUP_BG;
    public static UiAsset GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG;
    public static UiAsset GUIDED_TASK_NARRATIVE_POPUP_THOUGHT_TEXT_BG;
    public static UiAsset LIMITED_EDITION;
    public static UiAsset INTRO_COMIC_BACKGROUND_1;
    public static UiAsset INTRO_COMIC_GARFIELD_1;
    public static UiAsset INTRO_COMIC_GARFIELD_2;
    public static UiAsset INTRO_COMIC_GARFIELD_3;
    public static UiAsset INTRO_COMIC_SLEEP_ZZZ;
    public static UiAsset INTRO_COMIC_THOUGHT_BUBBLE;
    public static UiAsset INTRO_COMIC_SPEECH_BUBBLE_FULL;
    public static UiAsset AXE_IMAGE;
    public static UiAsset INTRO_COMIC_SKIP_BUTTON;
    public static UiAsset INTRO_COMIC_SKIP_BUTTON_H;
    public static UiAsset FUE_INTRO_CHARACTERS_COPY;
    public static UiAsset INTRO_COMIC_JON_1;
    public static UiAsset VOUCHER_STACK1;
    public static UiAsset VOUCHER_STACK2;
    public static UiAsset VOUCHER_STACK3;
    public static UiAsset LOST_CARGO_CRYSTAL;
    /**
     * SCRATCH_OFF_HUD_ICON is assigned twice in initialize from the same file; the second
     * assignment, 74 by 68, replaces the first, 58 by 69.
     */
    public static UiAsset SCRATCH_OFF_HUD_ICON;
    public static UiAsset LOST_CARGO_OPEN_IMAGE;
    public static UiAsset TICKET_COVER;
    public static UiAsset GOLD_LARGE;
    public static UiAsset TICKET_BACKGROUND;
    public static UiAsset HELPERS_SAMP_OUTFITS;
    public static UiAsset HELPER_OUTFIT_HUD_ICON;

    /**
     * SOCIAL_LOGIN_BG gets no image of its own: initialize points it at SELL_ITEM_ITEMBG, and
     * likewise SOCIAL_LOGIN_ANNOUNCER at NOT_ENOUGH_HAPPINESS_ANNOUNCER and SOCIAL_SELECT_STAMP at
     * COMPLETE_STAMP.
     */
    public static UiAsset SOCIAL_LOGIN_BG;
    public static UiAsset QUEST_TASKS_ITEM_ICON;

    public static UiAsset PANDA;
    public static UiAsset AXE_SLOT_CHEST;
    public static UiAsset SPIN_WHEEL_BUY_BUTTON_MAIN;
    public static UiAsset AXE_SLOT_CHEST_PADDED;
    public static UiAsset SILVER_SLOT_CHEST_PADDED;
    public static UiAsset GOLD_SLOT_CHEST;
    public static UiAsset CHEER_SLOT_CHEST;
    public static UiAsset CHEER_SLOT_CHEST_PADDED;
    public static UiAsset SILVER_SLOT_CHEST;
    public static UiAsset GOLD_SLOT_CHEST_PADDED;

    public static UiAsset ICON_COSTUME_HELPER;
    public static UiAsset TITLE_HELPER;
    public static UiAsset ICON_LIMITED_TIME;

    public static UiAsset ICON_BA_BUCKS;

    public static UiAsset GOLDEN_SEED_ITEMS;

    public static UiAsset EXPLORATON_OVERLAY;

    public static UiAsset LANGUAGE_FRENCH;
    public static UiAsset LANGUAGE_JAPANESE;
    public static UiAsset LANGUAGE_KOREAN;
    public static UiAsset LANGUAGE_PORTUGUESE;

    public static UiAsset AXE_INSET_FEATURE;
    public static UiAsset AXE_INSET_FEATURE_H;
    public static UiAsset AXE_INSET_FEATURE_D;

    public static UiAsset MOVE_ITEM_ITEMBG;
    public static UiAsset SELL_ITEM_ITEMBG;

    public static UiAsset MANAGE_NEIGHBOUR_BUTTON;

    public static UiAsset CHEER_INSET_FEATURE;
    public static UiAsset CHEER_INSET_FEATURE_D;
    public static UiAsset CHEER_INSET_FEATURE_H;

    public static UiAsset EDIT_STORE_BUTTON;
    public static UiAsset EDIT_STORE_BUTTON_D;
    public static UiAsset EDIT_STORE_BUTTON_H;

    public static UiAsset SPIN_WHEEL_EXCLAMATION_MARK;
    public static UiAsset SPIN_WHEEL_HUD_ICON;

    public static UiAsset LANGUAGE_ROW_IMAGE;
    public static UiAsset LANGUAGE_ROW_CHECK_IMAGE;

    public static UiAsset SOCIAL_GIFT_BANNER;
    public static UiAsset PROFILE_PIC_AUNT;
    public static UiAsset PROFILE_PIC_WALLY;
    public static UiAsset PROFILE_PIC_BEAR;
    public static UiAsset PROFILE_PIC_PANDA;

    public static UiAsset GOLD_INSET_FEATURE;
    public static UiAsset GOLD_INSET_FEATURE_H;
    public static UiAsset GOLD_INSET_FEATURE_D;

    public static UiAsset SPIN_WHEEL_PRIZE_DARK;

    public static UiAsset MAX_PRIZE_ICON;

    public static UiAsset RESTART_BUTTON;

    public static UiAsset BUTTON_GREYED_OUT;

    public static UiAsset AXE_REFILL_COST_BUTTON;
    public static UiAsset BACKGROUND_FULLSCREEN_BLACK;
    public static UiAsset BACKGROUND_TILE_BROWN;
    public static UiAsset BRIGHTWOOD_BUCKS;
    public static UiAsset BUTTON_BASE_GRAYOUT;
    public static UiAsset CLOSE_BUTTON;
    public static UiAsset CLOSE_BUTTON_SMALL;
    public static UiAsset CLOSE_BUTTON_SMALL_D;
    public static UiAsset CLOSE_BUTTON_SMALL_H;
    public static UiAsset FLIP_BUTTON;
    public static UiAsset IC_SCENE2_DIALOGUE;
    public static UiAsset IC_SCENE2_FRIDGE_OVERLAY;
    public static UiAsset IC_SCENE2_GARFIELD;
    public static UiAsset IC_SCENE2_GARFIELD_ARM;
    public static UiAsset IC_SCENE2_HAM;
    public static UiAsset IC_SCENE2_HAMBURGER;
    public static UiAsset IC_SCENE2_HOTDOG;
    public static UiAsset IC_SCENE2_PIZZA;
    public static UiAsset IC_SCENE2_THOUGHT;
    public static UiAsset IC_SCENE2_TURKEY;
    public static UiAsset IC_SCENE3_CAR;
    public static UiAsset IC_SCENE3_CAR_INSIDE;
    public static UiAsset IC_SCENE3_DIALOGUE;
    public static UiAsset IC_SCENE3_JON_OVERLAY;
    public static UiAsset IC_SCENE3_THOUGHT;
    public static UiAsset LOADING_PROGRESSBAR_ACTIVITY_VALUE;
    public static UiAsset LOADING_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT;
    public static UiAsset LOADING_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT;
    public static UiAsset LOADING_PROGRESSBAR_BG_VALUE;
    public static UiAsset MORE_GAME_TILE;
    public static UiAsset NEIGHBOR_HUD_NEXT_TOWN;
    public static UiAsset NEIGHBOR_HUD_NEXT_TOWN_H;
    public static UiAsset NEIGHBOR_HUD_SOCIAL_BUTTON;
    public static UiAsset NEIGHBOR_HUD_SOCIAL_BUTTON_H;
    public static UiAsset NEIGHBOR_TOWN_BANNER;
    public static UiAsset NEIGHBOR_TOWN_HARVEST_TIMER;
    public static UiAsset NEIGHBOR_TOWN_HARVEST_TIMER_BG;
    public static UiAsset OUTFIT_CURRENCY;
    public static UiAsset PROFILE_PIC_BACKGROUND_DEFAULT;
    public static UiAsset PROFILE_PIC_BACKGROUND_F;
    public static UiAsset PROFILE_PIC_BACKGROUND_M;
    public static UiAsset PROFILE_PIC_POPUP_BG;
    public static UiAsset PROFILE_SELECT_BUTTON;
    public static UiAsset SALE_TREASURE_CHEST_CHEER;
    public static UiAsset SALE_TREASURE_CHEST_LARGE;
    public static UiAsset SEARCH_TEXT_BUTTON;
    public static UiAsset SMALL_POPUP_SCROLL_WINDOW;
    public static UiAsset SOCIAL_ADD_BUTTON;
    public static UiAsset SOCIAL_ANNOUNCER;
    public static UiAsset SOCIAL_ANNOUNCER_FULL;
    public static UiAsset SOCIAL_ASK_FRIEND_BUTTON;
    public static UiAsset SOCIAL_ASK_FRIEND_BUTTON_D;
    public static UiAsset SOCIAL_ASK_FRIEND_BUTTON_H;
    public static UiAsset SOCIAL_BACKGROUND_TILE_ITEM;
    public static UiAsset SOCIAL_GIFTS_FOR_YOU;
    public static UiAsset SOCIAL_GIFT_BUTTON;
    public static UiAsset SOCIAL_GIFT_BUTTON_D;
    public static UiAsset SOCIAL_GIFT_CHECKED_BUTTON;
    public static UiAsset SOCIAL_GIFT_REQUESTS;
    public static UiAsset SOCIAL_ICON_FRIENDS;
    public static UiAsset SOCIAL_ICON_FRIENDS_D;
    public static UiAsset SOCIAL_ICON_FRIENDS_H;
    public static UiAsset SOCIAL_ICON_GIFTS;
    public static UiAsset SOCIAL_ICON_GIFTS_D;
    public static UiAsset SOCIAL_ICON_GIFTS_H;
    public static UiAsset SOCIAL_ICON_INBOX;
    public static UiAsset SOCIAL_ICON_INBOX_D;
    public static UiAsset SOCIAL_ICON_INBOX_H;
    public static UiAsset SOCIAL_ICON_INVITE;
    public static UiAsset SOCIAL_ICON_INVITE_D;
    public static UiAsset SOCIAL_ICON_INVITE_H;
    public static UiAsset SOCIAL_INVITE_LOCKED;
    public static UiAsset SOCIAL_INVITE_TILE;
    public static UiAsset SOCIAL_INVITE_TILE_H;
    public static UiAsset SOCIAL_INVITE_TILE_SELECTED;
    public static UiAsset SOCIAL_LOGIN_ANNOUNCER;
    public static UiAsset SOCIAL_NEIGHBOR_DEFAULT_IMAGE;
    public static UiAsset SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2;
    public static UiAsset SOCIAL_NEIGHBOUR_REQUESTS;
    public static UiAsset SOCIAL_REQUEST_SENT;
    public static UiAsset SOCIAL_SELECT_BUTTON;
    public static UiAsset SOCIAL_SELECT_BUTTON_D;
    public static UiAsset SOCIAL_SELECT_BUTTON_H;
    public static UiAsset SOCIAL_SELECT_BUTTON_LONG;
    public static UiAsset SOCIAL_SELECT_BUTTON_LONG_H;
    public static UiAsset SOCIAL_SELECT_STAMP;
    public static UiAsset SOCIAL_SHOP_TAB_RESOURES;
    public static UiAsset SOCIAL_SHOP_TAB_RESOURES_D;
    public static UiAsset SOCIAL_SHOP_TAB_RESOURES_H;
    public static UiAsset SOCIAL_TILE_BUTTON;
    public static UiAsset SOCIAL_TILE_BUTTON_D;
    public static UiAsset SOCIAL_TILE_BUTTON_H;
    public static UiAsset SOCIAL_TILE_BUTTON_LONG;
    public static UiAsset SOCIAL_TILE_BUTTON_LONG_D;
    public static UiAsset SOCIAL_TILE_BUTTON_LONG_H;
    public static UiAsset SOCIAL_TILE_LOCK;
    public static UiAsset SOCIAL_VISIT_BUTTON;
    public static UiAsset SOCIAL_VISIT_BUTTON_D;
    public static UiAsset SOCIAL_VISIT_BUTTON_JACKPOT;
    public static UiAsset XP_LEVEL_UP_CUB;

    /**
     * Cached patches built on first request by the static getters below; null means not built yet.
     * The dispose methods only null these references, so the next getter call builds a fresh
     * NinePatch from the current Config values.
     */
    private static NinePatch ninePatchButtonUp = null;
    private static NinePatch ninePatchButtonDown = null;
    private static NinePatch ninePatchButtonChecked = null;
    private static NinePatch ninePatchButtonHovered = null;
    private static NinePatch ninePatchInset = null;
    private static NinePatch ninePatchHolidayInset = null;
    private static NinePatch ninePatchScrollLeft = null;
    private static NinePatch ninePatchScrollTop = null;
    private static NinePatch ninePatchScrollBottom = null;

    /**
     * The wrapped texture asset that every instance method reads; each constructor sets it, and
     * isLoaded is the only method that checks it for null.
     */
    private GameAssetManager.TextureAsset asset;

    /**
     * Maps a button state to the file name of its image variant by suffix: for a base name such as
     * "e-cancel", HIGHLIGHTED yields "e-cancel-h", DEACTIVATED "e-cancel-d" and ACTIVATED the name
     * unchanged, matching the -h and -d naming of the pack images created in initialize.
     */
    public enum UiAssetType {
        HIGHLIGHTED{
            @Override
            public String getFileName(String fileName) {
                return fileName + "-h";
            }
        },
        DEACTIVATED {
            @Override
            public String getFileName(String fileName) {
                return fileName + "-d";
            }
        },
        ACTIVATED {
            @Override
            public String getFileName(String fileName) {
                return fileName;
            }
        };

        /**
         * Default body for a constant that does not override it; all three constants here override
         * it, and ACTIVATED's override returns the same unchanged name.
         */
        public String getFileName(String fileName) {
            return fileName;
        }
    }

    /**
     * Creates only the faded background and the two loading-bar images, so a loading screen can
     * draw before initialize has built the full set.
     */
    public static void bootInitialize() {

        // The 16 by 16 rectangle at origin 0,0 is multiplied by Config.RES_SCALE in high
        // resolution like every other rectangle passed to the constructor.
        FADED_BG = new UiAsset("ui/bgFaded.png", 0, 0, 16, 16);
        FADED_BG.getAsset().setAsBlockingAsset();

        // The normal and faded loading bars share the same 377 by 43 rectangle, so both scale
        // identically in high resolution.
        LOADING_PROGRESSBAR_BG = new UiAsset("ui/misc/LoadingBar.png", 0, 0, 377, 43);
        LOADING_PROGRESSBAR_BG_FADED = new UiAsset("ui/misc/LoadingBarFaded.png", 0, 0, 377, 43);

        LOADING_PROGRESSBAR_BG.isLoaded();
        LOADING_PROGRESSBAR_BG_FADED.isLoaded();
    }

    /**
     * Builds every remaining handle in an order that matters in places: aliases such as
     * QUEST_TASKS_TILE_BG, QUEST_COMPLETE_REWARD_BG and the SOCIAL_LOGIN fields copy references,
     * so their sources must be created above them, and loadLangSpecificAssets runs last so its
     * override replaces the pack icon. Where a field is assigned more than once, the last
     * assignment is the one that stays.
     */
    public static void initialize() {
        // Jackpot images are loose files cut from origin 0,0; the four currency insets share 126
        // by 100 and the four HUD icons share 86 by 78.
        JACKPOT_TIMER = new UiAsset("ui/jackpot/timer_icon.png", 0, 0, 171, 44);
        JACKPOT_BG = new UiAsset("ui/jackpot/jackpot_inset.png", 0, 0, 233, 56);
        JACKPOT_BG_SMALL = new UiAsset("ui/jackpot/jackpot_inset_small.png", 0, 0, 100, 30);
        JACKPOT_TICKET_BG = new UiAsset("ui/jackpot/tickets_inset.png", 0, 0, 114, 85);
        GOLD_JACKPOT_INSET = new UiAsset("ui/jackpot/jackpot_gold.png", 0, 0, 126, 100);
        AXE_JACKPOT_INSET = new UiAsset("ui/jackpot/jackpot_axe.png", 0, 0, 126, 100);
        SILVER_JACKPOT_INSET = new UiAsset("ui/jackpot/jackpot_silver.png", 0, 0, 126, 100);
        CHEER_JACKPOT_INSET = new UiAsset("ui/jackpot/jackpot_cheer.png", 0, 0, 126, 100);
        JACKPOT_HUD_ICON_AXE = new UiAsset("ui/jackpot/axe_hud_icon.png", 0, 0, 86, 78);
        JACKPOT_HUD_ICON_GOLD = new UiAsset("ui/jackpot/gold_hud_icon.png", 0, 0, 86, 78);
        JACKPOT_HUD_ICON_CHEER = new UiAsset("ui/jackpot/cheer_hud_icon.png", 0, 0, 86, 78);
        JACKPOT_HUD_ICON_SILVER = new UiAsset("ui/jackpot/silver_hud_icon.png", 0, 0, 86, 78);
        FIRST_JACKPOT = new UiAsset("ui/jackpot/jackpot.png", 0, 0, 168, 151);
        FIRST_JACKPOT_BG = new UiAsset("ui/jackpot/jackpot_bg.png", 0, 0, 209, 212);


        // The _H variants of the three inset features load the same _d file and rectangle as the
        // _D variants, so highlighted and disabled states draw the same image; only the unsuffixed
        // handles use the plain file.
        GOLD_INSET_FEATURE = new UiAsset("ui/feature/gold_inset_scratch_off.png", 0, 0, 96, 37);
        GOLD_INSET_FEATURE_H = new UiAsset("ui/feature/gold_inset_scratch_off_d.png", 0, 0, 96, 37);
        GOLD_INSET_FEATURE_D = new UiAsset("ui/feature/gold_inset_scratch_off_d.png", 0, 0, 96, 37);
        AXE_INSET_FEATURE = new UiAsset("ui/feature/axe_inset_scratch_off.png", 0, 0, 96, 37);
        AXE_INSET_FEATURE_H = new UiAsset("ui/feature/axe_inset_scratch_off_d.png", 0, 0, 96, 37);
        AXE_INSET_FEATURE_D = new UiAsset("ui/feature/axe_inset_scratch_off_d.png", 0, 0, 96, 37);
        CHEER_INSET_FEATURE = new UiAsset("ui/buttons/cheer_inset_scratch_off.png", 0, 0, 96, 36);
        CHEER_INSET_FEATURE_H = new UiAsset("ui/buttons/cheer_inset_scratch_off_d.png", 0, 0, 96, 36);
        CHEER_INSET_FEATURE_D = new UiAsset("ui/buttons/cheer_inset_scratch_off_d.png", 0, 0, 96, 36);
        // The base button sizes come from Config.BUTTON_BASE_WIDTH and BUTTON_BASE_HEIGHT, the
        // same values the button nine-patch getters pass through Config.scale, so changing them
        // affects both.
        BUTTON_BASE = new UiAsset("ui/buttons/button_generic.png", 0, 0, Config.BUTTON_BASE_WIDTH, Config.BUTTON_BASE_HEIGHT);
        BUTTON_BASE_D = new UiAsset("ui/buttons/button_generic_d.png", 0, 0, Config.BUTTON_BASE_WIDTH, Config.BUTTON_BASE_HEIGHT);
        BUTTON_BASE_H = new UiAsset("ui/buttons/button_generic_h.png", 0, 0, Config.BUTTON_BASE_WIDTH, Config.BUTTON_BASE_HEIGHT);
        // BUTTON_BASE_GRAYOUT uses the brown highlighted file at the base button size.
        BUTTON_BASE_GRAYOUT = new UiAsset("ui/buttons/button_generic_brown_h.png", 0, 0, Config.BUTTON_BASE_WIDTH, Config.BUTTON_BASE_HEIGHT);



        BUTTON_MID_D = new UiAsset("ui/buttons/genericbuttonmid_d.png", 0, 0, 153, 53);
        BUTTON_MID_H = new UiAsset("ui/buttons/genericbuttonmid_h.png", 0, 0, 153, 53);
        BUTTON_MID = new UiAsset("ui/buttons/genericbuttonmid.png", 0, 0, 153, 53);


        // The small _D and _H images are cut at 102 by 49, while the plain BUTTON_SMALL uses 106
        // by 53.
        BUTTON_SMALL_D = new UiAsset("ui/buttons/genericbuttonsmall_d.png", 0, 0, 102, 49);
        BUTTON_SMALL_H = new UiAsset("ui/buttons/genericbuttonsmall_h.png", 0, 0, 102, 49);
        BUTTON_SMALL = new UiAsset("ui/buttons/genericbuttonsmall.png", 0, 0, 106, 53);


        // The medium-large button keeps one 288 by 52 size across its normal, highlighted and
        // disabled files.
        BUTTON_MEDIUM_LARGE = new UiAsset("ui/buttons/genericbuttonmediumlarge.png", 0, 0, 288, 52);
        BUTTON_MEDIUM_LARGE_H = new UiAsset("ui/buttons/genericbuttonmediumlarge_h.png", 0, 0, 288, 52);
        BUTTON_MEDIUM_LARGE_D = new UiAsset("ui/buttons/genericbuttonmediumlarge_d.png", 0, 0, 288, 52);


        BUILDING_UPGRADE_BUTTON = new UiAsset("ui/buttons/building_upgrade_button.png", 0, 0, 80, 70);
        CONTRACT_BUTTON = new UiAsset("ui/buttons/contract_button.png", 0, 0, 80, 70);
        PRICE_BUTTON = new UiAsset("ui/buttons/price_bg.png", 0, 0, 142, 37);

        TEXT_BG = new UiAsset("ui/video_ads/text_bg.png", 0, 0, 332, 39);
        PLAY_BUTTON = new UiAsset("ui/video_ads/play_button.png", 0, 0, 178, 178);
        PLAY_BUTTON_DISABLED = new UiAsset("ui/video_ads/play_disabled.png", 0, 0, 178, 178);
        TICKET_COST_BG = new UiAsset("ui/video_ads/ticket_cost_bg.png", 0, 0, 127, 44);
        CURTAIN_FIRST = new UiAsset("ui/video_ads/curtain_first.png", 0, 0, 512, 512);
        CURTAIN_TOP_FIRST = new UiAsset("ui/video_ads/curtain_top_first.png", 0, 0, 512, 128);

        // The _H trade menu variants use a 160 by 140 rectangle instead of 178 by 158; the
        // almost-ready set below follows the same split, with its glow at 192 by 170.
        TRADE_MENU = new UiAsset("ui/menu/btngemmenu.png", 0, 0,178,158);
        TRADE_MENU_D =  new UiAsset("ui/menu/btngemmenu_d.png", 0, 0,178,158);
        TRADE_MENU_H =  new UiAsset("ui/menu/btngemmenu_h.png", 0, 0,160,140);

        TRADE_MENU_ALMOST_READY = new UiAsset("ui/menu/btngemmenualmostready.png", 0, 0, 178, 158);
        TRADE_MENU_ALMOST_READY_D = new UiAsset("ui/menu/btngemmenualmostready_d.png", 0, 0, 178, 158);
        TRADE_MENU_ALMOST_READY_H = new UiAsset("ui/menu/btngemmenualmostready_h.png", 0, 0, 160, 140);
        TRADE_MENU_ALMOST_READY_GLOW = new UiAsset("ui/menu/gemmenualmostreadyglow.png", 0, 0, 192, 170);

        // FLIP_BUTTON is a 43 by 43 region starting at pixel 106,106 of the enquiry button image,
        // not the whole file; under high resolution the constructor multiplies origin and size by
        // Config.RES_SCALE, so with a scale of 2 it reads 86 by 86 from 212,212.
        FLIP_BUTTON = new UiAsset("ui/buttons/enquiry_button.png", 106, 106, 43, 43);
        BOOST_PROGESSBAR_BG = new UiAsset("ui/misc/BoostProgressBg.png", 0, 0, 150, 36);
        BOOST_PROGESSBAR_LEFT = new UiAsset("ui/misc/BoostProgressLeft.png", 0, 0, 36, 31);
        BOOST_PROGESSBAR_RIGHT = new UiAsset("ui/misc/BoostProgressRight.png", 0, 0, 24, 31);
        BOOST_PROGESSBAR_CENTER = new UiAsset("ui/misc/BoostProgressCenter.png", 0, 0, 18, 31);
        CLOSE_BUTTON_SQUARE_H = new UiAsset("ui/buttons/closeButton_h.png", 0, 0, 64, 64);
        CLOSE_BUTTON_SQUARE = new UiAsset("ui/buttons/closeButton.png", 0, 0, 64, 64);
        // Close buttons are flagged with setAsInDisposableAsset; among the close-button handles,
        // CLOSE_BUTTON_H and CLOSE_BUTTON_SMALL_H get no such call.
        CLOSE_BUTTON_SQUARE_H.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_SQUARE.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_D = new UiAsset("ui/buttons/closeButton_d.png", 0, 0, 64, 64);
        CLOSE_BUTTON_D.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_H = new UiAsset("ui/buttons/closeButton_h.png", 0, 0, 64, 64);
        CLOSE_BUTTON = new UiAsset("ui/buttons/closeButton.png", 0, 0, 64, 64);
        CLOSE_BUTTON.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_SMALL = new UiAsset("ui/buttons/closeButtonSmall.png", 0, 0, 50, 50);
        CLOSE_BUTTON_SMALL.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_SMALL_D = new UiAsset("ui/buttons/closeButtonSmall_d.png", 0, 0, 50, 50);
        CLOSE_BUTTON_SMALL_D.getAsset().setAsInDisposableAsset();
        CLOSE_BUTTON_SMALL_H = new UiAsset("ui/buttons/closeButtonSmall_h.png", 0, 0, 50, 50);
        // This call targets CLOSE_BUTTON_SMALL, so that handle carries both the in-disposable and
        // the blocking flag, while CLOSE_BUTTON_SMALL_H carries neither.
        CLOSE_BUTTON_SMALL.getAsset().setAsBlockingAsset();

        CLOSE_BUTTON_RED = new UiAsset("ui/buttons/close_button_red.png", 0, 0, 56, 49);
        CLOSE_BUTTON_RED_H = new UiAsset("ui/buttons/close_button_red_h.png", 0, 0, 56, 49);

        // Full-screen backgrounds are 800 by 480 before any high-resolution scaling; of the two,
        // only BACKGROUND_FULLSCREEN is flagged blocking.
        BACKGROUND_FULLSCREEN = new UiAsset("ui/backgrounds/fullscreen_popup_bg.png", 0, 0, 800, 480);
        BACKGROUND_FULLSCREEN_BLACK = new UiAsset("ui/backgrounds/fullscreen_black.png", 0, 0, 800, 480);
        BACKGROUND_FULLSCREEN.getAsset().setAsBlockingAsset();
        // The inset and feather source images are all flagged blocking; getNinePatchInset and
        // getNinePatchFeather build their patches from these handles. The window inset path comes
        // from Config.NINE_PATCH_IMAGE_WINDOW rather than a literal.
        INSET_NINE_PATCH_IMAGE = new UiAsset(Config.NINE_PATCH_IMAGE_WINDOW, 0, 0, 756, 314);
        INSET_NINE_PATCH_IMAGE.getAsset().setAsBlockingAsset();
        INSET_NINE_PATCH_HOLIDAY_IMAGE = new UiAsset("ui/backgrounds/inset_9patch_holiday.png", 0, 0, 721, 371);
        INSET_NINE_PATCH_HOLIDAY_IMAGE.getAsset().setAsBlockingAsset();
        INSET_NINE_PATCH_SCROLL_LEFT_IMAGE = new UiAsset("ui/backgrounds/scroll_feather.png", 0, 0, 40, 371);
        INSET_NINE_PATCH_SCROLL_LEFT_IMAGE.getAsset().setAsBlockingAsset();
        INSET_NINE_PATCH_SCROLL_TOP_IMAGE = new UiAsset("ui/backgrounds/scroll_feather_top.png", 0, 0, 721, 25);
        INSET_NINE_PATCH_SCROLL_TOP_IMAGE.getAsset().setAsBlockingAsset();
        INSET_NINE_PATCH_SCROLL_BOTTOM_IMAGE = new UiAsset("ui/backgrounds/scroll_feather_bottom.png", 0, 0, 721, 25);
        INSET_NINE_PATCH_SCROLL_BOTTOM_IMAGE.getAsset().setAsBlockingAsset();


        // Both popup backgrounds are flagged blocking right after creation; the medium one is 533
        // by 375 and the large one 736 by 442.
        BACKGROUND_MEDIUM = new UiAsset("ui/backgrounds/popupbg_mid.png", 0, 0, 533, 375);
        BACKGROUND_LARGE = new UiAsset("ui/backgrounds/popupbg_large.png", 0, 0, 736, 442);
        BACKGROUND_MEDIUM.getAsset().setAsBlockingAsset();
        BACKGROUND_LARGE.getAsset().setAsBlockingAsset();

        BACKGROUND_REWARD = new UiAsset("ui/backgrounds/rewardbg.png", 0, 0, 128, 128);
        // BACKGROUND_TILE_ITEM must be created before the QUEST_TASKS_TILE_BG assignment further
        // down, which copies this reference.
        BACKGROUND_TILE_ITEM = new UiAsset("ui/backgrounds/itemtile.png", 0, 0, 507, 80);
        BACKGROUND_TILE_ITEM.getAsset().setAsBlockingAsset();
        BACKGROUND_TILE_ITEM_SMALL = new UiAsset("ui/backgrounds/itemtile_small.png", 0, 0, 425, 68);
        BACKGROUND_TRADE = new UiAsset("ui/backgrounds/bgtrading.png", 0, 0, 800, 480);
        BACKGROUND_TRADE_TASK = new UiAsset("ui/backgrounds/bgtradetask.png", 0, 0, 533, 400);
        SPEEDUP_POPUP_TIMER_BG = new UiAsset("ui/backgrounds/speedup_timer_bg.png", 0, 0, 200, 32);

        // PORTAL_BG is 942 wide, wider than the 800 by 480 full-screen backgrounds.
        PORTAL_BG = new UiAsset("ui/portalpopup/mapbg.png", 0, 0, 942, 375);

        // Portal images share a 235 width; PORTAL_CANYON is 139 high and the other named portals
        // 145, while PORTAL_COMING_SOON is 163 by 99.
        PORTAL_CANYON = new UiAsset("ui/portalpopup/hidden-canyon.png", 0, 0, 235, 139);
        PORTAL_SNOW = new UiAsset("ui/portalpopup/snowy-mtn.png", 0, 0, 235, 145);
        PORTAL_DORADO = new UiAsset("ui/portalpopup/el-dorado.png", 0, 0, 235, 145);
        PORTAL_COMING_SOON = new UiAsset("ui/portalpopup/comingsoon.png", 0, 0, 163, 99);
        PORTAL_ELDORANDO = new UiAsset("ui/portalpopup/eldorando.png", 0, 0, 235, 145);

        COMPLETE_STAMP = new UiAsset("ui/common/complete_stamp.png", 0, 0, 67, 62);
        // Gold icons come from separate files at 32 by 32, 40 by 32 and 64 by 64.
        GOLD_SMALL = new UiAsset("ui/common/gold_small.png", 0, 0, 32, 32);
        GOLD_MID = new UiAsset("ui/common/gold_small40.png", 0, 0, 40, 32);
        GOLD_LARGE = new UiAsset("ui/common/gold_large.png", 0, 0, 64, 64);

        GOLD_ICON_SINGLE_BAR = new UiAsset("ui/common/edit_goldValueIcon.png", 0, 0, 80, 62);

        COST_DISPLAY_GOLD_SMALL = new UiAsset("ui/common/displaygold.png", 0, 0, 101, 41);

        // COST_DISPLAY_GOLD_H loads the _d file like COST_DISPLAY_GOLD_D; only the plain gold cost
        // display is flagged in-disposable.
        COST_DISPLAY_GOLD = new UiAsset("ui/common/shop_costdisplaygold.png", 0, 0, 149, 40);
        COST_DISPLAY_GOLD.getAsset().setAsInDisposableAsset();
        COST_DISPLAY_GOLD_D = new UiAsset("ui/common/shop_costdisplaygold_d.png", 0, 0, 149, 40);
        COST_DISPLAY_GOLD_H = new UiAsset("ui/common/shop_costdisplaygold_d.png", 0, 0, 149, 40);
        COST_DISPLAY_SILVER = new UiAsset("ui/common/shop_costdisplaysilver.png", 0, 0, 147, 38);
        COST_DISPLAY_SILVER_D = new UiAsset("ui/common/shop_costdisplaysilver_d.png", 0, 0, 147, 38);
        CHEER_BUTTON = new UiAsset("ui/buttons/shop_costdisplaycheer.png", 0, 0, 110, 39);
        CHEER_BUTTON.getAsset().setAsInDisposableAsset();
        CHEER_BUTTON_D = new UiAsset("ui/buttons/shop_costdisplaycheer_d.png", 0, 0, 110, 39);
        CHEER_BUTTON_D.getAsset().setAsInDisposableAsset();
        CHEER_SMALL_BUTTON = new UiAsset("ui/buttons/shop_costdisplaycheer_small.png", 0, 0, 80, 40);
        CHEER_SMALL_BUTTON_D = new UiAsset("ui/buttons/shop_costdisplaycheer_small_d.png", 0, 0, 80, 40);
        GOLD_BUTTON = new UiAsset("ui/buttons/shop_costdisplaygold.png", 0, 0, 110, 39);
        GOLD_BUTTON_D = new UiAsset("ui/buttons/shop_costdisplaygold_d.png", 0, 0, 110, 39);
        GOLD_SMALL_BUTTON = new UiAsset("ui/buttons/shop_costdisplaygold_small.png", 0, 0, 80, 40);
        GOLD_SMALL_BUTTON_D = new UiAsset("ui/buttons/shop_costdisplaygold_small_d.png", 0, 0, 80, 40);
        SILVER_BUTTON = new UiAsset("ui/buttons/shop_costdisplaysilver.png", 0, 0, 126, 41);
        SILVER_BUTTON_D = new UiAsset("ui/buttons/shop_costdisplaysilver_d.png", 0, 0, 126, 41);
        // OUTFIT_BUTTON is assigned again a few lines below with a 48-pixel height, which replaces
        // this 50-pixel version.
        OUTFIT_BUTTON = new UiAsset("ui/common/wardrobe_display.png", 0, 0, 180, 50);

        ISLAND_DOLLAR_COST_DISPLAY = new UiAsset("ui/common/shop_costislanddollar.png", 0, 0, 180, 40);
        MOVIE_STUB_COST_DISPLAY = new UiAsset("ui/common/shop_costmoviestub.png", 0, 0, 124, 43);
        OUTFIT_BUTTON = new UiAsset("ui/common/wardrobe_display.png", 0, 0, 180, 48);
        OUTFIT_CURR_BUTTON = new UiAsset("ui/buttons/shop_costdisplaybb.png", 0, 0, 180, 48);
        // The highlighted outfit currency button is cut 120 wide while the normal one is 180.
        OUTFIT_CURR_BUTTON_H = new UiAsset("ui/buttons/shop_costdisplaybb_h.png", 0, 0, 120, 48);

        FLARE  = new UiAsset("ui/animation/flare.png", 0, 0, 512, 512);

        // The single-path constructor takes no rectangle, so the whole file is used;
        // Config.WORKSHOP_POPUP_FOLDER supplies the folder prefix.
        WORKSHOP_BUTTON_LOCK = new UiAsset(Config.WORKSHOP_POPUP_FOLDER + "button_lock.png");
        WORKSHOP_ITEM_TILE = new UiAsset(Config.WORKSHOP_POPUP_FOLDER + "workshopitemtile.png", 0, 0, 226, 315);
        WORKSHOP_ITEM_TILE_LOCKED = new UiAsset(Config.WORKSHOP_POPUP_FOLDER + "workshopitemtile_locked.png", 0, 0, 226, 315);

        // Pack-based handles name a pack and an image inside it; this constructor passes both to
        // PackedAsset.get and does no high-resolution path rewrite or rectangle scaling of its
        // own.
        CONTEXT_MENU_BG_2 = new UiAsset("e-hud", "e-bg-medium");
        CONTEXT_MENU_BG_3 = new UiAsset("e-hud", "e-bg-large");
        EDIT_CANCEL_BUTTON = new UiAsset("e-hud", "e-cancel");
        EDIT_CANCEL_BUTTON_H = new UiAsset("e-hud", "e-cancel-h");
        EDIT_CANCEL_BUTTON_D = new UiAsset("e-hud", "e-cancel-d");
        EDIT_CONFIRM_BUTTON = new UiAsset("e-hud", "e-confirm");
        EDIT_CONFIRM_BUTTON_H = new UiAsset("e-hud", "e-confirm-h");
        EDIT_CONFIRM_BUTTON_D = new UiAsset("e-hud", "e-confirm-d");
        EDIT_FLIP_BUTTON = new UiAsset("e-hud", "e-flip");
        EDIT_FLIP_BUTTON_H = new UiAsset("e-hud", "e-flip-h");
        EDIT_FLIP_BUTTON_D = new UiAsset("e-hud", "e-flip-d");
        EDIT_DONE_BUTTON = new UiAsset("e-hud", "e-done");
        EDIT_DONE_BUTTON_H = new UiAsset("e-hud", "e-done-h");
        EDIT_SELL_BUTTON = new UiAsset("e-hud", "e-sell");
        EDIT_SELL_BUTTON_H = new UiAsset("e-hud", "e-sell-h");
        EDIT_SELL_BUTTON_D = new UiAsset("e-hud", "e-sell-d");
        EDIT_STORE_BUTTON = new UiAsset("e-hud", "editmodestorage");
        EDIT_STORE_BUTTON_H = new UiAsset("e-hud", "editmodestorage-h");
        EDIT_STORE_BUTTON_D = new UiAsset("e-hud", "editmodestorage-d");

        // Shop pack images carry no rectangle in this call; of them, only the two item tiles are
        // flagged in-disposable.
        SHOP_COIN_COST = new UiAsset("category_shop", "shop-costdisplay");
        SHOP_GOLD_COST = new UiAsset("category_shop", "shop-costdisplaygold");
        SHOP_AXE_COST = new UiAsset("category_shop", "shop-costdisplayaxe");
        SHOP_HAPPINESS_SMALL = new UiAsset("category_shop", "shop-happiness-small");
        SHOP_ITEM_TILE = new UiAsset("category_shop", "shop-itemtile");
        SHOP_ITEM_TILE.getAsset().setAsInDisposableAsset();
        SHOP_ITEM_TILE_LOCKED = new UiAsset("category_shop", "shop-itemtilelocked");
        SHOP_ITEM_TILE_LOCKED.getAsset().setAsInDisposableAsset();
        SHOP_RETURN_BUTTON = new UiAsset("category_shop", "shop-returnbutton");
        SHOP_RETURN_BUTTON_H = new UiAsset("category_shop", "shop-returnbutton-h");
        SCROLL_ITEM_TILE = new UiAsset("ui/social/scroll_itemtile.png", 0, 0, 200, 250);

        MINE_WINDOW_BACKGROUND = new UiAsset("ui/bog_shelter/window_background.png", 0, 0, 707, 365);
        BOAT_WINDOW_BACKGROUND = new UiAsset("ui/exploration_boat/window_background.png", 0, 0, 749, 380);
        GENERATOR_ITEM_TILE = new UiAsset("ui/generators/generatoritemtile.png", 0, 0, 210, 293);
        GENERATOR_ITEM_TILE_LOCKED = new UiAsset("ui/generators/generatoritemtile_locked.png", 0, 0, 210, 293);

        SHOP_TAB_RESOURES = new UiAsset("resources_shop", "shop-tabresources");
        SHOP_TAB_RESOURES_D = new UiAsset("resources_shop", "shop-tabresources-d");
        // CRAFT_LOCKED_TAB is the one loose file here given without a folder, so its path is used
        // as written, after the high-resolution rewrite when that is on.
        CRAFT_LOCKED_TAB = new UiAsset("shop_tabresources_l.png", 0, 0, 155, 77);
        SHOP_TAB_RESOURES_H = new UiAsset("resources_shop", "shop-tabresources-h");
        RESOURCE_BUY_BUTTON = new UiAsset("resources_shop", "shop-costdisplayresources");
        SHOP_GREAT_VALUE_ICON = new UiAsset("resources_shop", "shop-icongreatvalue");

        // Inventory buttons follow the pack's -h and -d naming for highlighted and disabled
        // states, the same suffixes UiAssetType produces.
        INVENTORY_PLACE_BUTTON = new UiAsset("inventory_new", "inventoryplacebutton");
        INVENTORY_PLACE_BUTTON_H = new UiAsset("inventory_new", "inventoryplacebutton-h");
        INVENTORY_PLACE_BUTTON_D = new UiAsset("inventory_new", "inventoryplacebutton-d");

        INVENTORY_SELL_BUTTON = new UiAsset("inventory_new", "inventorysellbutton");
        INVENTORY_SELL_BUTTON_H = new UiAsset("inventory_new", "inventorysellbutton-h");
        INVENTORY_SELL_BUTTON_D = new UiAsset("inventory_new", "inventorysellbutton-d");

        INVENTORY_EMPTY_SLOT = new UiAsset("inventory_new", "inventoryemptyslot");

        LIMITED_TIME_ICON = new UiAsset("ui/shop/limitedtimeicon.png", 0, 0, 40, 54);
        SPECIAL_ITEM_TILE = new UiAsset("ui/shop/shop_specialitemtile.png", 0, 0, 210, 293);
        SPECIAL_ITEM_TILE.getAsset().setAsInDisposableAsset();
        BB_REWARD = new UiAsset("ui/specialrewards/iconbabucks.png", 0, 0, 128, 128);
        // Daily bonus bar pieces: the glass and background share 197 by 38, and the center and
        // both curved ends share 39 by 36.
        DAILYBONUS_PROGRESS_METER_BAR  = new UiAsset("ui/bonus_popups/LoadingScreenProgressGlass.png", 0, 0, 197, 38);
        DAILYBONUS_PROGRESSBAR_BG_VALUE  = new UiAsset("ui/bonus_popups/LoadingScreenProgressBg.png", 0, 0, 197, 38);
        DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE  = new UiAsset("ui/bonus_popups/LoadingScreenProgressCenter.png", 0, 0, 39, 36);
        DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT  = new UiAsset("ui/bonus_popups/LoadingScreenProgressLeft.png", 0, 0, 39, 36);
        DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT   = new UiAsset("ui/bonus_popups/LoadingScreenProgressRight.png", 0, 0, 39, 36);
        GARFIELD_DAILYBONUS = new UiAsset("ui/bonus_popups/garfield_pointer.png", 0, 0, 154, 220);
        SPECIAL_ITEM_BG = new UiAsset("ui/backgrounds/itemtile_reward_large.png", 0, 0, 170, 174);
        AMOUNT_DISPLAY_BOX = new UiAsset("ui/inventory/specialitemamount.png", 0, 0, 102, 30);

        HUD_NAME_PLATE = new UiAsset("a-hud-new", "a-namePlate");
        HUD_SHOP_BUTTON = new UiAsset("a-hud-new", "a-shopButton");
        HUD_SHOP_BUTTON_H = new UiAsset("a-hud-new", "a-shopButton-h");

        HUD_MENU_OPEN_BUTTON = new UiAsset("a-hud-new", "a-menuExpandButton");
        HUD_MENU_OPEN_BUTTON_H = new UiAsset("a-hud-new", "a-menuExpandButton-h");
        HUD_MENU_CLOSE_BUTTON = new UiAsset("a-hud-new", "a-menuCloseButton");
        HUD_MENU_CLOSE_BUTTON_H = new UiAsset("a-hud-new", "a-menuCloseButton-h");

        HUD_HAPPINESS_S = new UiAsset("a-hud-new", "a-happyPlate-low");
        HUD_HAPPINESS_N = new UiAsset("a-hud-new", "a-happyPlate-medium");
        HUD_HAPPINESS_H = new UiAsset("a-hud-new", "a-happyPlate-high");
        HUD_XPLEVEL_BG = new UiAsset("a-hud-new", "a-xpLevel-BG");
        PROGRESSBAR_HUD_VALUE = new UiAsset("a-hud-new", "a-xpLevelMeterProgress-C");
        PROGRESSBAR_HUD_VALUE_CURVED_LEFT = new UiAsset("a-hud-new", "a-xpLevelMeterProgress-L");
        PROGRESSBAR_HUD_VALUE_CURVED_RIGHT = new UiAsset("a-hud-new", "a-xpLevelMeterProgress-R");

        // HUD_HAPPINESSLEVEL_BG names the same a-xpLevel-BG pack image as HUD_XPLEVEL_BG, as a
        // separate handle.
        HUD_HAPPINESSLEVEL_BG = new UiAsset("a-hud-new", "a-xpLevel-BG");
        HAPPINESS_PROGRESSBAR_HUD_VALUE = new UiAsset("a-hud-new", "a-happinessLevelMeterProgress-C");
        HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_LEFT = new UiAsset("a-hud-new", "a-happinessLevelMeterProgress-L");
        HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_RIGHT = new UiAsset("a-hud-new", "a-happinessLevelMeterProgress-R");

        MENU_STORAGE_DATA = new UiAsset("a-hud-new", "a-menustorageButton");
        MENU_STORAGE_DATA_H = new UiAsset("a-hud-new", "a-menustorageButton-h");

        MENU_EDIT_DATA = new UiAsset("a-hud-new", "a-menueditButton");
        MENU_EDIT_DATA_H = new UiAsset("a-hud-new", "a-menueditButton-h");

        MENU_SOCIAL_DATA = new UiAsset("a-hud-new", "a-menusocialButton");
        MENU_SOCIAL_DATA_H = new UiAsset("a-hud-new", "a-menusocialButton-h");

        // The switch-location buttons are loose files from ui/hud, while the menu buttons around
        // them come from the a-hud-new pack.
        MENU_SWITCH_LOCATION = new UiAsset("ui/hud/defaultlocation.png",0, 0, 75, 68);
        MENU_SWITCH_LOCATION_H = new UiAsset("ui/hud/defaultlocation-h.png",0, 0, 75, 68);
        MENU_SETTINGS_DATA = new UiAsset("a-hud-new", "a-menusettingsButton");
        MENU_SETTINGS_DATA_H = new UiAsset("a-hud-new", "a-menusettingsButton-h");

        SOCIAL_NEW_HUD_BUTTON = new UiAsset("a-hud-new", "a-socialhudnew");
        SOCIAL_NEW_HUD_BUTTON_H = new UiAsset("a-hud-new", "a-socialhudnew-h");
        JAM_SHOP_ICON = new UiAsset("ui/jampopup/shopiconsmall.png", 0, 0, 76, 74);
        JAM_BUNNY = new UiAsset("ui/purchase_popups/BunnyHiFive.png", 0, 0, 128, 156);
        JAM_POPUP_ANNOUNCER = new UiAsset("ui/jampopup/notenoughresources_character.png", 0, 0, 240, 303);

        JAM_POPUP_PURCHASE_OPTION_BACKGROUND = new UiAsset("ui/jampopup/popupbutton_buyresource.png", 0, 0, 423, 92);


        HAPPY_LEVEL_UP_JENKINS = new UiAsset("leveluppopup", "leveluphappy-jenkins");
        HAPPY_LEVEL_UP_ODIE = new UiAsset("leveluppopup", "leveluphappy-odie");

        JENKINS_DIALOG_BOX = new UiAsset("leveluppopup","warriorcubbubbleleveluphappy");
        ODIE_DIALOG_BOX = new UiAsset("leveluppopup", "playfulredpandabubbleleveluphappy");

        HAPPY_LEVEL_UP_REWARDS_BG = new UiAsset("leveluppopup", "levelup-rewardsbg");
        HAPPY_ICONS = new UiAsset("leveluppopup", "leveluphappy-happyicon");

        LEVEL_UP_UNLOCKED_BG = new UiAsset("leveluppopup", "levelup-itemunlockedbg");
        LEVEL_UP_GLOW = new UiAsset("leveluppopup", "levelUp-glow");


        BONUS_POPUP_CHARACTER = new UiAsset("ui/bonus_popups/dailybonus_garfield.png", 0, 0, 188, 142);
        BONUS_POPUP_SPEECH_BUBBLE = new UiAsset("ui/bonus_popups/dailybonus_caption.png", 0, 0, 421, 71);
        BONUS_PRIZE_BG = new UiAsset("ui/bonus_popups/dailybonus_rewardbg.png", 0, 0, 124, 125);
        BONUS_DAY10_PRIZE_BG = new UiAsset("ui/bonus_popups/dailybonus_rewardbglast.png", 0, 0, 158, 144);
        BONUS_CHECK_MARK = new UiAsset("ui/bonus_popups/dailybonus_rewardbgcheck.png", 0, 0, 110, 111);
        BONUS_SPIN_WHEEL = new UiAsset("ui/bonus_popups/spin_wheel.png", 0, 0, 300, 300);
        BONUS_SPIN_WHEEL_DISABLED = new UiAsset("ui/bonus_popups/spin_wheel_disabled.png", 0, 0, 300, 300);
        BONUS_SPIN_WHEEL_OVERLAY = new UiAsset("ui/bonus_popups/spin_wheel_overlay.png", 0, 0, 300, 300);
        BONUS_WHEEL_POINTER = new UiAsset("ui/bonus_popups/spin_counter.png", 0, 0, 66, 66);
        BONUS_SPIN_WHEEL_SLOT_BACKGROUND = new UiAsset("ui/bonus_popups/spin_background.png", 0, 0, 40, 40);
        // BONUS_IDLE_ANIMATION is taken from the debris folder rather than from ui, at 116 by 155.
        BONUS_IDLE_ANIMATION = new UiAsset("debris/gf_bonus_wheel_idle.png", 0, 0, 116, 155);

        NEWS_TIME_COUNTER = new UiAsset("ui/news_popup/timeBg.png", 0, 0, 176, 48);
        NEWS_SCROLL_WINDOW = new UiAsset("ui/news_popup/dailyspecial_scrollwindow.png", 0, 0, 756, 372);
        NEWS_TITLE_FLARE = new UiAsset("ui/news_popup/dailyspecial_flaretitle.png", 0, 0, 775, 256);

        SETTINGS_ROW = new UiAsset("settings", "settings-row");
        SETTINGS_BUTTON_SMALL = new UiAsset("settings", "settings-buttonsmall");
        MORE_GAME_TILE = new UiAsset("settings", "moregames-gametile");
        SETTINGS_KIWI_LOGO = new UiAsset("settings", "about-logo");
        TALKING_SALLY_GAME_ICON = new UiAsset("ui/settings/settings_talkingSallyIcon.png", 0, 0, 96, 96);
        MONSTER_CASTLE_ICON= new UiAsset("ui/settings/mc_icon96.png", 0, 0, 96, 96);
        GAME_ICON= new UiAsset(Config.GAME_ICON_PATH, 0, 0, 80, 73);

        // These progress bar images use the pack constructor that also passes isFluidStage true to
        // PackedAsset.get.
        TIMER_BG = new UiAsset("progressbar", "game-timerBg", true);
        PROGRESSBAR_ACTIVITY_VALUE = new UiAsset("progressbar", "progressvalue", true);
        PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT  = new UiAsset("progressbar", "progressvalue-curvedleft", true);
        PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT  = new UiAsset("progressbar", "progressvalue-curved", true);

        // SELL_ITEM_ITEMBG and MOVE_ITEM_ITEMBG are separate instances built from the same file
        // and rectangle as SPECIAL_ITEM_BG.
        SELL_ITEM_ITEMBG = new UiAsset("ui/backgrounds/itemtile_reward_large.png", 0, 0, 170, 174);
        MOVE_ITEM_ITEMBG = new UiAsset("ui/backgrounds/itemtile_reward_large.png", 0, 0, 170, 174);
        // FADED_BG is replaced here with a new instance; the boot version flagged blocking is no
        // longer referenced by this field.
        FADED_BG= new UiAsset("ui/bgFaded.png", 0, 0, 16, 16);

        // The two quest HUD buttons differ in size, 86 by 78 and 76 by 72, and the scroll arrows
        // differ by one pixel in height, 45 for down and 46 for up.
        QUEST_ICON_BG = new UiAsset("ui/quest/quest_icon/hud_questbutton.png", 0, 0, 86, 78);
        QUEST_ICON_LE_BG = new UiAsset("ui/quest/quest_icon/hud_LE_questbutton.png", 0, 0, 76, 72);
        QUEST_SCROLL_DOWN_BUTTON = new UiAsset("ui/quest/quest_icon/Questscroll_down.png", 0, 0, 64, 45);
        QUEST_SCROLL_UP_BUTTON = new UiAsset("ui/quest/quest_icon/Questscroll_up.png", 0, 0, 64, 46);

        QUEST_INTRO_DIALOQUE = new UiAsset("ui/quest/quest_intro/quest_introDialogue.png", 0, 0, 512, 354);
        QUEST_INTRO_DIALOQUE_THOUGHT = new UiAsset("ui/quest/quest_intro/quest_introDialogue_thought.png", 0, 0, 506, 359);

        // Runs after BACKGROUND_TILE_ITEM exists, so this alias now holds the real tile instead of
        // the null its field initializer stored.
        QUEST_TASKS_TILE_BG = BACKGROUND_TILE_ITEM;
        // The highlighted skip button is 84 by 63 while the normal one is 72 by 36; the skip,
        // highlighted skip and go buttons are all flagged in-disposable.
        QUEST_TASKS_SKIP_BG_H = new UiAsset("ui/quest/quest_tasks/questtasks_skipbutton_h.png", 0, 0, 84, 63);
        QUEST_TASKS_SKIP_BG_H.getAsset().setAsInDisposableAsset();
        QUEST_TASKS_SKIP_BG = new UiAsset("ui/quest/quest_tasks/questtasks_skipbutton.png", 0, 0, 72, 36);
        QUEST_TASKS_SKIP_BG.getAsset().setAsInDisposableAsset();
        QUEST_TASKS_GO_BUTTON = new UiAsset("ui/quest/quest_tasks/questtasks_iconbutton.png", 0, 0, 79, 60);
        QUEST_TASKS_GO_BUTTON.getAsset().setAsInDisposableAsset();

        // QUEST_COMPLETE_REWARD_BG shares the BACKGROUND_REWARD instance created earlier in this
        // method.
        QUEST_COMPLETE_REWARD_BG = BACKGROUND_REWARD;
        QUEST_COMPLETE_FLARE = new UiAsset("ui/quest/quest_complete/questcomplete_flare.png", 0, 0, 512, 512);
        QUEST_COMPLETE_FLARE_PARTICLES = new UiAsset("ui/quest/quest_complete/questcomplete_flare_particles.png", 0, 0, 777, 474);

        QUEST_ARROW = new UiAsset("ui/guidedtasks/arrow.png", 0, 0, 105, 91);

        NEW_ANIMAL_CITIZEN_ANNOUNCER = new UiAsset("ui/citizen/maid.png", 0, 0, 178, 404);
        NEW_ANIMAL_FAMILY_ANNOUNCER = new UiAsset("ui/family/tyra.png", 0, 0, 149, 325);
        NEW_FAMILY_ANNOUNCEMENT_BG = new UiAsset("ui/family/newcitizen_scrollwindow.png", 0, 0, 450, 288);
        ANIMAL_FAMILY_BACKGROUND_BLUE_TILE = new UiAsset("ui/family/newcitizen_background.png", 0, 0, 360, 170);

        EVERYONE_IS_BUSY_ANNOUNCER = new UiAsset("ui/everyonebusy/helpersbusy_garfield.png", 0, 0, 159, 203);
        ANNOUNCER_ROWAN_SMALL = new UiAsset("ui/announcers/rowan_small.png", 0, 0, 184, 231);

        RATE_APP_ANNOUNCER = new UiAsset("ui/announcers/garfield_medium.png", 0, 0, 192, 285);
        EXIT_CONFIRMATION_ANNOUNCER = new UiAsset("ui/quest/quest_tasks/odie_sad.png", 0, 0, 153, 297);
        RATE_APP_5STARS = new UiAsset("ui/rate_app/fivestars.png", 0, 0, 256, 49);
        RATE_APP_STAR = new UiAsset("ui/rate_app/star.png", 0, 0, 60, 58);
        RATE_APP_STAR_H = new UiAsset("ui/rate_app/star_h.png", 0, 0, 60, 58);
        GOOGLE_PLUS_1_IMAGE = new UiAsset("ui/rate_app/g_+_1_google_button.png", 0, 0, 96, 62);
        GOOGLE_PLUS_1_ANNOUNCER = new UiAsset("ui/rate_app/trex_rating_+_1.png", 0, 0, 256, 256);

        NOT_ENOUGH_HAPPINESS_ANNOUNCER = new UiAsset("ui/not_enough_happiness_popup/garfield.png", 0, 0, 117, 149);

        GO_TO_RESOURCES_SHOP_BUTTON = new UiAsset("ui/buttons/gotoresourcesshopbutton.png", 0, 0, 245, 184);
        GO_TO_RESOURCES_SHOP_BUTTON_D = new UiAsset("ui/buttons/gotoresourcesshopbutton_d.png", 0, 0, 245, 184);
        ABANDON_TASK_ANNOUNCER = new UiAsset("ui/quest/quest_tasks/odie.png", 0, 0, 100, 262);
        CONNECTION_ERROR_ANNOUNCER = new UiAsset("ui/quest/quest_tasks/nermal.png", 0, 0, 156, 190);
        SPEEDUP_POPUP_TIMER_ICON = new UiAsset("ui/speedup_popup/usecheer_timer.png", 0, 0, 32, 32);

        // GUIDED_TASK_DIRECTED_POINTER reads the same arrow file as QUEST_ARROW but with a 128 by
        // 105 rectangle instead of 105 by 91.
        GUIDED_TASK_DIRECTED_POINTER = new UiAsset("ui/guidedtasks/arrow.png", 0, 0, 128, 105);
        // This is the one loose-file call in initialize passing addToRefCountThreshold true; the
        // five-argument constructor and the explicit scratch-ticket calls pass false.
        GUIDED_TASK_NARRATIVE_POPUP_BG = new UiAsset("ui/guidedtasks/narrative_popup_bg.png", 0, 0, 369, 163, true);
        GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG = new UiAsset("ui/guidedtasks/narrative_popup_text_bg.png", 0, 0, 231, 101);
        GUIDED_TASK_NARRATIVE_POPUP_THOUGHT_TEXT_BG = new UiAsset("ui/guidedtasks/narrative_popup_text_thought_bg.png", 0, 0, 242, 112);
        FUE_INTRO_CHARACTERS = new UiAsset("ui/fue_intro_outro/introcharacters.png", 0, 0, 231, 312);
        WAGONTRAIL_LOGO = new UiAsset("ui/common/wagontrail_en.png",0, 0, 500, 166);
        FUE_OUTRO_SCREEN = new UiAsset("ui/fue_intro_outro/fue_outro_screen_new.png", 0, 0, 800, 480);
        FUE_INTRO_SCREEN = new UiAsset("ui/fue_intro_outro/fue_intro_screen.png", 0, 0, 800, 480);

        AXE_IMAGE = new UiAsset("ui/xpromo/shop_axexlarge.png", 0, 0, 128, 128);

        SOCIAL_ADD_BUTTON = new UiAsset("ui/social/socialadd.png", 0, 0, 88, 39);
        SOCIAL_VISIT_BUTTON = new UiAsset("ui/social/social_compass_button.png", 0, 0, 88, 42);
        SOCIAL_VISIT_BUTTON_JACKPOT = new UiAsset("ui/jackpot/visit_btn.png", 0, 0, 120, 23);
        SOCIAL_VISIT_BUTTON_D = new UiAsset("ui/social/social_compass_button_d.png", 0, 0, 88, 42);
        SOCIAL_GIFT_BUTTON = new UiAsset("ui/social/socialgiftbutton.png", 0, 0, 88, 42);
        SOCIAL_GIFT_BUTTON_D = new UiAsset("ui/social/socialgiftbutton_d.png", 0, 0, 88, 42);
        SOCIAL_GIFT_CHECKED_BUTTON = new UiAsset("ui/social/socialgiftbutton_checked.png", 0, 0, 88, 42);
        SOCIAL_INVITE_LOCKED = new UiAsset("ui/social/social_invite_icon.png", 0, 0, 87, 70);
        SOCIAL_TILE_LOCK = new UiAsset("ui/social/socialtilelock.png", 0, 0, 128, 128);
        SOCIAL_SHOP_TAB_RESOURES = new UiAsset("social", "shop-tabresources");
        SOCIAL_SHOP_TAB_RESOURES_D = new UiAsset("social", "shop-tabresources-d");
        SOCIAL_SHOP_TAB_RESOURES_H = new UiAsset("social", "shop-tabresources-h");

        SOCIAL_ICON_INBOX = new UiAsset("social", "icon-inbox");
        SOCIAL_ICON_INBOX_D = new UiAsset("social", "icon-inbox-d");
        SOCIAL_ICON_INBOX_H = new UiAsset("social", "icon-inbox-h");
        SOCIAL_ICON_INVITE = new UiAsset("social", "icon-invite");
        SOCIAL_ICON_INVITE_D = new UiAsset("social", "icon-invite-d");
        SOCIAL_ICON_INVITE_H = new UiAsset("social", "icon-invite-h");
        SOCIAL_ICON_GIFTS = new UiAsset("social", "icon-gifts");
        SOCIAL_ICON_GIFTS_D = new UiAsset("social", "icon-gifts-d");
        SOCIAL_ICON_GIFTS_H = new UiAsset("social", "icon-gifts-h");
        SOCIAL_ICON_FRIENDS = new UiAsset("social", "icon-friends");
        SOCIAL_ICON_FRIENDS_H = new UiAsset("social", "icon-friends-h");
        SOCIAL_ICON_FRIENDS_D = new UiAsset("social", "icon-friends-d");
        SOCIAL_TILE_BUTTON_LONG = new UiAsset("social", "tile-button-long");
        // The long select button and its highlighted state both load select.png at 55 by 51, so
        // they draw the same image.
        SOCIAL_SELECT_BUTTON_LONG_H = new UiAsset("ui/social/select.png",0,0,55,51);
        SOCIAL_SELECT_BUTTON_LONG = new UiAsset("ui/social/select.png",0,0,55,51);
        SOCIAL_TILE_BUTTON_LONG_H = new UiAsset("social", "tile-button-long-h");
        SOCIAL_TILE_BUTTON_LONG_D = new UiAsset("social", "tile-button-long-d");
        SOCIAL_TILE_BUTTON = new UiAsset("social", "tile-button");
        SOCIAL_TILE_BUTTON_H = new UiAsset("social", "tile-button-h");
        SOCIAL_TILE_BUTTON_D = new UiAsset("social", "tile-button-d");
        SOCIAL_NEIGHBOR_DEFAULT_IMAGE = new UiAsset("social", "icon-neighbor-empty");
        SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2 = new UiAsset("ui/social/profile_default.png", 0, 0, 128, 128);
        SOCIAL_SELECT_BUTTON = new UiAsset("social", "select-button");
        SOCIAL_SELECT_BUTTON_D = new UiAsset("social", "select-button-d");
        SOCIAL_SELECT_BUTTON_H = new UiAsset("social", "select-button-h");
        SOCIAL_INVITE_TILE = new UiAsset("social", "invite-tile");
        SOCIAL_INVITE_TILE_SELECTED = new UiAsset("social", "invite-tile-selected");
        SOCIAL_INVITE_TILE_H = new UiAsset("social", "invite-tile-h");
        // These three fields alias earlier handles rather than loading their own images, so they
        // must stay below the lines that create their sources.
        SOCIAL_LOGIN_BG = SELL_ITEM_ITEMBG;
        SOCIAL_LOGIN_ANNOUNCER = NOT_ENOUGH_HAPPINESS_ANNOUNCER;
        SOCIAL_SELECT_STAMP = COMPLETE_STAMP;

        SOCIAL_REQUEST_SENT = new UiAsset("social", "requests-sent");
        SOCIAL_ASK_FRIEND_BUTTON = new UiAsset("social", "ask-friend-button");
        // The ask-friend _D and _H variants name the same pack image as the normal state.
        SOCIAL_ASK_FRIEND_BUTTON_D = new UiAsset("social", "ask-friend-button");
        SOCIAL_ASK_FRIEND_BUTTON_H = new UiAsset("social", "ask-friend-button");

        SOCIAL_NEIGHBOUR_REQUESTS = new UiAsset("ui/social/neighbour_invite.png", 0, 0, 590, 65);
        SOCIAL_GIFT_REQUESTS = new UiAsset("ui/social/Itemrequests.png", 0, 0, 590, 65);
        SOCIAL_GIFTS_FOR_YOU  = new UiAsset("ui/social/gifts_for_you.png", 0, 0, 590, 65);

        SOCIAL_KIWI_LOGO = new UiAsset("ui/social/kiwi.png",0, 0, 64, 32);
        SOCIAL_KIWI_ICON = new UiAsset("ui/social/kiwiicon.png",0, 0, 75, 75);
        SEARCH_TEXT_BUTTON = new UiAsset("ui/social/inputtext.png",0, 0, 240, 40);

        // SOCIAL_ANNOUNCER_FULL reads the jam popup character file also used by
        // JAM_POPUP_ANNOUNCER, but with a 139 by 410 rectangle instead of 240 by 303.
        SOCIAL_ANNOUNCER = new UiAsset("ui/announcers/notenoughresources_character.png",0, 0, 139, 240);
        SOCIAL_ANNOUNCER_FULL = new UiAsset("ui/jampopup/notenoughresources_character.png",0, 0, 139, 410);

        NEIGHBOR_HUD_NEXT_TOWN = new UiAsset("ui/social/btnnxtneighbortown.png",0, 0, 75, 71);
        NEIGHBOR_HUD_NEXT_TOWN_H = new UiAsset("ui/social/btnnxtneighbortown_h.png",0, 0, 75, 71);
        NEIGHBOR_HUD_SOCIAL_BUTTON = new UiAsset("ui/social/btnneighborhudsocial.png",0, 0, 75, 71);
        NEIGHBOR_HUD_SOCIAL_BUTTON_H = new UiAsset("ui/social/btnneighborhudsocial_h.png",0, 0, 75, 71);
        NEIGHBOR_TOWN_BANNER = new UiAsset("ui/social/Neighbortownbanner.png",0, 0, 535, 70);
        NEIGHBOR_TOWN_HARVEST_TIMER_BG= new UiAsset("ui/social/visitngtownharvesttimer.png",0, 0, 249, 72);
        NEIGHBOR_TOWN_HARVEST_TIMER= new UiAsset("ui/social/bgreturntimer.png",0, 0, 208, 35);
        PROFILE_PIC_BACKGROUND_M = new UiAsset("ui/social/profile_pic_background_m.png", 0, 0, 155, 155);
        PROFILE_PIC_BACKGROUND_F = new UiAsset("ui/social/profile_pic_background_f.png", 0, 0, 155, 155);
        PROFILE_PIC_BACKGROUND_DEFAULT = new UiAsset("ui/social/profile_pic_background_default.png", 0, 0, 155, 155);
        PROFILE_SELECT_BUTTON = new UiAsset("ui/social/select_check.png", 0, 0, 50, 48);
        SOCIAL_BACKGROUND_TILE_ITEM = new UiAsset("ui/social/itemtile.png", 0, 0, 508, 80);
        SOCIAL_BACKGROUND_TILE_ITEM.getAsset().setAsBlockingAsset();

        SALE_ITEM_TILE = new UiAsset("ui/sale/sale_itemtile.png", 0, 0, 135, 142);
        SALE_ITEM_TILE_LARGE = new UiAsset("ui/sale/sale_itemtile_large.png", 0, 0, 185, 186);
        SALE_ITEM_HOLIDAY_TILE_LARGE = new UiAsset("ui/sale/sale_itemtile_large_holiday.png", 0, 0, 173, 208);
        SALE_BANNER= new UiAsset("ui/shop/sale_marketwithoutsale.png", 0, 0, 174, 69);
        SALE_ICON= new UiAsset("ui/sale/iconsalemarketbg.png", 0, 0, 57, 57);
        HELPER_AXE_SALE_ICON = new UiAsset("ui/quest/quest_icon/gus.png", 0, 0, 63, 63);

        SALE_GOLD_BUY_BUTTON = new UiAsset("ui/sale/shop_costdisplaygoldsocial.png", 0, 0,128, 32);
        SALE_COIN_BUY_BUTTON= new UiAsset("ui/sale/shop_costdisplaysilversocial.png", 0, 0,128, 32);

        RESOURCE_SALE_ANNOUNCER= new UiAsset("ui/sale/forestlionsalepopup.png", 0, 0,512, 512);
        RESOURCE_INFO_TILE= new UiAsset("ui/sale/tilesalepopup.png", 0, 0,455, 173);

        BUNDLE_SALE_ANNOUNCER= new UiAsset("ui/quest/quest_intro/garfield.png", 0, 0,216, 319);

        SALE_PRICE_TAG = new UiAsset("ui/sale/sale_tag.png", 0, 0, 141, 119);
        // The sale chest task icons share 63 by 60, except the starter pack icon at 63 by 68 and
        // its large version at 90 by 83.
        SALE_TREASURE_CHEST = new UiAsset("ui/sale/starterpacktaskicon.png", 0, 0, 63, 68);
        SALE_TREASURE_CHEST_AXE = new UiAsset("ui/sale/saletaskiconaxe.png", 0, 0, 63, 60);
        SALE_TREASURE_CHEST_SILVER = new UiAsset("ui/sale/saletaskiconsilver.png", 0, 0, 63, 60);
        SALE_TREASURE_CHEST_GOLD = new UiAsset("ui/sale/saletaskicongold.png", 0, 0, 63, 60);
        SALE_TREASURE_CHEST_CHEER = new UiAsset("ui/sale/saletaskiconcheer.png", 0, 0, 63, 60);
        SALE_TREASURE_CHEST_MIXED = new UiAsset("ui/sale/saletaskiconmixed.png", 0, 0, 63, 60);
        SALE_TREASURE_CHEST_LARGE = new UiAsset("ui/sale/starterpacklarge.png", 0, 0, 90, 83);

        SALE_TREASURE_LOCKED_CHEST = new UiAsset("ui/sale/treasurelockedicon.png", 0, 0, 64, 66);

        PROGRESSIVE_SALE_HUD_ICON= new UiAsset("ui/sale/progressive_sale_hud_icon.png", 0, 0, 63, 68);
        BOGO_SALE_HUD_ICON= new UiAsset("ui/sale/bogosaleicon.png", 0, 0, 67, 62);
        BOGO_SELECTED_TILE= new UiAsset("ui/common/selecteditemtile.png", 0, 0, 207, 291);

        SALE_TIMER = new UiAsset("ui/sale/timertaskicon.png", 0, 0, 80, 21);
        SALE_TIMER_LARGE = new UiAsset("ui/sale/timertaskicon_large.png", 0, 0, 294, 65);
        SALE_CROSS_MARK = new UiAsset("ui/sale/salepriceredmarklarge.png", 0, 0, 139, 42);
        SALE_CROSS_MARK2 = new UiAsset("ui/sale/salepriceredmarklarge2.png", 0, 0, 123, 25);
        SALE_BUBBLE1 = new UiAsset("ui/sale/sale_bubble1.png", 0, 0, 68, 68);
        SALE_BUBBLE2 = new UiAsset("ui/sale/sale_bubble2.png", 0, 0, 77, 76);
        // SALE_BUBBLE3 reads sale_bubble2.png with a larger 86 by 85 rectangle; EXPLORATON_OVERLAY
        // later uses the same file and size.
        SALE_BUBBLE3 = new UiAsset("ui/sale/sale_bubble2.png", 0, 0, 86, 85);


        // The axe refill options widen with the offer, 60, 75 and 90 pixels, all 60 high.
        AXE_REFILL_OPTION_ONE = new UiAsset("ui/axegenerator/10axes.png", 0, 0, 60, 60);
        AXE_REFILL_OPTION_TWO = new UiAsset("ui/axegenerator/25axes.png", 0, 0, 75, 60);
        AXE_REFILL_OPTION_THREE = new UiAsset("ui/axegenerator/50axes.png", 0, 0, 90, 60);

        // AXE_REFILL_COST_BUTTON borrows a quest skip-button file at 100 by 50.
        AXE_REFILL_COST_BUTTON = new UiAsset("ui/quest/quest_tasks/questtasks_skipbutton40.png", 0, 0, 100, 50);

        CRAFT_TAB_LOCK = new UiAsset("ui/iconlocklevel.png", 0, 0, 38, 38);


        SILVER_REWARD_ICON = new UiAsset("ui/resource_icons/silver_button_large.png", 0, 0, 64, 64);
        CHEER_REWARD_ICON = new UiAsset("ui/resource_icons/cheer_button_large.png", 0, 0, 64, 64);
        GOLD_REWARD_ICON = new UiAsset("ui/resource_icons/gold_button_large.png", 0, 0, 64, 64);
        AXE_REWARD_ICON = new UiAsset("ui/resource_icons/axe_button_large.png", 0, 0, 64, 64);

        // This folder name contains spaces and is passed as written; in high resolution it goes
        // through Config.changePathToHighRes like any other loose path.
        ICON_COSTUME_HELPER = new UiAsset("ui/BA Helper Skins/iconcostumehelper.png", 0, 0, 300, 300);
        ICON_LIMITED_TIME = new UiAsset("ui/BA Helper Skins/iconlimitedtime.png", 0, 0, 200, 150);
        ICON_BA_BUCKS = new UiAsset("ui/BA Helper Skins/iconbabucks.png", 0, 0, 170, 160);
        TITLE_HELPER = new UiAsset("ui/BA Helper Skins/titlehelper.png", 0, 0, 300, 300);

        SCRATCH_OFF_HUD_ICON = new UiAsset("ui/hud/scratch_ticket_hud.png", 0, 0, 58, 69);
        GOLDEN_SEED_HUD_ICON = new UiAsset("ui/hud/goldenseed_hud.png", 0, 0, 74, 68);
        LOST_CARGO_HUD_ICON = new UiAsset("ui/hud/lost_cargo_hud.png", 0, 0, 63, 68);

        GOLDEN_SEED_ITEMS = new UiAsset("ui/sale/goldenSeedItems.png", 0, 0, 250, 150);
        GOLDEN_SEED_REWARD_GLOW = new UiAsset("ui/sale/glow.png", 0, 0, 317, 276);
        GOLDEN_SEED_PLANT = new UiAsset("ui/sale/icongoldenpot.png", 50, 50, 150, 250);

        // Second assignment of SCRATCH_OFF_HUD_ICON; it overrides the one made with the other HUD
        // icons above.
        SCRATCH_OFF_HUD_ICON = new UiAsset("ui/hud/scratch_ticket_hud.png", 0, 0, 74, 68);
        LOST_CARGO_CRYSTAL = new UiAsset("crops/crystal_gift_cargo_market.png", 0, 0, 150, 250);
        // Each ScratchFeatureConfig value is cast to String; a value of another type makes the
        // cast throw ClassCastException and stops initialize here.
        TICKETS_BG = new UiAsset((String) ScratchFeatureConfig.TICKETS_BG.getValue(), 0, 0, 361, 361, false);
        TICKET_BACKGROUND = new UiAsset((String) ScratchFeatureConfig.TICKET_BACKGROUND.getValue(), 0, 0, 169, 158, false);
        FBO_BLACK_TEXTURE = new UiAsset((String) ScratchFeatureConfig.FBO_BLACK_TEXTURE.getValue(), 0, 0, 350, 357, false);
        TICKET_COVER = new UiAsset((String) ScratchFeatureConfig.TICKET_COVER.getValue(), 0, 0, 165, 163, false);

        // The buy buttons reuse the scratch-off inset files with a 247-wide rectangle, while the
        // inset feature handles above cut 96 by 37 from the same files.
        GOLD_BUY_BUTTON = new UiAsset("ui/feature/gold_inset_scratch_off.png", 0, 0, 247, 33);
        GOLD_BUY_BUTTON_D = new UiAsset("ui/feature/gold_inset_scratch_off_d.png", 0, 0, 247, 33);
        GOLD_BUY_BUTTON_H = new UiAsset("ui/feature/gold_inset_scratch_off_h.png", 0, 0, 247, 33);
        AXE_BUY_BUTTON = new UiAsset("ui/feature/axe_inset_scratch_off.png", 0, 0, 247, 45);
        AXE_BUY_BUTTON_D = new UiAsset("ui/feature/axe_inset_scratch_off_d.png", 0, 0, 247, 45);
        AXE_BUY_BUTTON_H = new UiAsset("ui/feature/axe_inset_scratch_off_h.png", 0, 0, 247, 45);

        BUNDLE_QUEST_EXPIRY_ICON= new UiAsset("ui/quest/bundled_quests/bundle_quest_expire.png", 0, 0, 247, 48);

        BUNDLE_EXPIRY_SHOP_BANNER= new UiAsset("ui/shop/expirationbanner.png", 0, 0,187, 30);

        // Repeats the golden seed handles created above; these later values replace the earlier
        // ones.
        GOLDEN_SEED_HUD_ICON = new UiAsset("ui/hud/goldenseed_hud.png", 0, 0, 63, 60);
        GOLDEN_SEED_ITEMS = new UiAsset("ui/sale/goldenSeedItems.png", 0, 0, 165, 126);
        GOLDEN_SEED_REWARD_GLOW = new UiAsset("ui/sale/glow.png", 0, 0, 317, 276);
        GOLDEN_SEED_PLANT = new UiAsset("ui/sale/icongoldenpot.png", 50, 50, 150, 250);
        LOST_CARGO_OPEN_IMAGE = new UiAsset("ui/common/wb_outlaw_loot.png", 0, 0, 128, 128);
        VOUCHER_STACK1 = new UiAsset("ui/le_popup/voucher_stack_01.png", 0, 0, 128, 128);
        VOUCHER_STACK2 = new UiAsset("ui/le_popup/voucher_stack_02.png", 0, 0, 128, 128);
        VOUCHER_STACK3 = new UiAsset("ui/le_popup/voucher_stack_03.png", 0, 0, 128, 128);
        LIMITED_EDITION = new UiAsset("ui/helper_outfit_popup/le_quest_banners.png", 0, 0, 256, 256);
        VOUCHER_STACK = new UiAsset("ui/helper_outfit_popup/voucher_stack.png", 0, 0, 128, 128);
        HELPERS_SAMP_OUTFITS = new UiAsset("ui/helper_outfit_popup/helper_outfit_examples.png", 0, 0, 256, 256);
        HELPER_OUTFIT_HUD_ICON = new UiAsset("ui/hud/helper_outfit_hud.png", 0, 0, 85, 77);
        // GEMS_COLLECTION and CRYSTAL_BUILDINGS are each assigned twice with identical arguments;
        // the second pair replaces the first.
        GEMS_COLLECTION = new UiAsset("ui/trading/gems_popup.png", 0, 0, 224, 145);
        CRYSTAL_BUILDINGS = new UiAsset("ui/trading/crystal.png", 0, 0, 256, 174);
        GEMS_COLLECTION = new UiAsset("ui/trading/gems_popup.png", 0, 0, 224, 145);
        CRYSTAL_BUILDINGS = new UiAsset("ui/trading/crystal.png", 0, 0, 256, 174);
        EXPLORATON_OVERLAY = new UiAsset("ui/sale/sale_bubble2.png", 0, 0, 86, 85);
        // Language name images are 256 wide for French and Portuguese and 128 for Japanese and
        // Korean, all 64 high.
        LANGUAGE_FRENCH = new UiAsset("ui/language_names/FRENCH.png", 0, 0, 256, 64);
        LANGUAGE_JAPANESE = new UiAsset("ui/language_names/JAPANESE.png", 0, 0, 128, 64);
        LANGUAGE_KOREAN = new UiAsset("ui/language_names/KOREAN.png", 0, 0, 128, 64);
        LANGUAGE_PORTUGUESE = new UiAsset("ui/language_names/PORTUGUESE.png", 0, 0, 256, 64);

        // The wheel slot background and pointer use the same 40 by 40 and 66 by 66 sizes as the
        // bonus wheel versions, but come from the ui/spinwheel folder.
        SPIN_WHEEL_SLOT_BACKGROUND = new UiAsset("ui/spinwheel/spin_background.png", 0, 0, 40, 40);
        SPIN_WHEEL_PRIZE_CHART = new UiAsset("ui/spinwheel/sw_prize_chart1.png", 0, 0, 90, 267);
        SPIN_WHEEL_PRIZE_DARK = new UiAsset("ui/spinwheel/prizechart_dark.png", 0, 0, 90, 32);
        SPIN_WHEEL = new UiAsset("ui/spinwheel/sw_spin_wheel1.png", 0, 0, 360, 360);
        SPIN_WHEEL_POINTER = new UiAsset("ui/spinwheel/spin_counter.png", 0, 0, 66, 66);
        SPIN_WHEEL_BUY_BUTTON_MAIN = new UiAsset("ui/spinwheel/button_smalllong.png", 0, 0, 200, 50);
        SPIN_WHEEL_EXCLAMATION_MARK = new UiAsset("ui/spinwheel/exclamation.png", 0, 0, 16, 36);
        SPIN_WHEEL_HUD_ICON = new UiAsset("ui/hud/swwheelicon.png", 0, 0, 74, 68);

        // Slot images: the padded chests are 150 by 230 while the plain chests are 100 by 90, and
        // the three spin-now icons are 30 by 30.
        SLOT_BG = new UiAsset("ui/slots/slot_bg.png", 0, 0, 570, 280);
        SLOT_REEL_BG = new UiAsset("ui/slots/slot_reel_bg.png", 0, 0, 184, 260);
        SLOT_ANNOUNCER = new UiAsset("ui/slots/slot_announcer.png", 0, 0, 180, 240);
        SILVER_SPIN_BG = new UiAsset("ui/slots/silver_spin_bg.png", 0, 0, 170, 230);
        GOLD_SPIN_BG = new UiAsset("ui/slots/gold_spin_bg.png", 0, 0, 170, 230);
        AXE_SPIN_BG = new UiAsset("ui/slots/axe_spin_bg.png", 0, 0, 170, 230);
        RAY_SPIN_BG = new UiAsset("ui/slots/ray_spin_bg.png", 0, 0, 150, 150);
        SILVER_SLOT_CHEST = new UiAsset("ui/slots/silver_slot_chest.png", 0, 0, 100, 90);
        GOLD_SLOT_CHEST = new UiAsset("ui/slots/gold_slot_chest.png", 0, 0, 100, 90);
        AXE_SLOT_CHEST = new UiAsset("ui/slots/axe_slot_chest.png", 0, 0, 100, 90);
        SILVER_SLOT_CHEST_PADDED = new UiAsset("ui/slots/silver_slot_chest_padded.png", 0, 0, 150, 230);
        GOLD_SLOT_CHEST_PADDED = new UiAsset("ui/slots/gold_slot_chest_padded.png", 0, 0, 150, 230);
        AXE_SLOT_CHEST_PADDED = new UiAsset("ui/slots/axe_slot_chest_padded.png", 0, 0, 150, 230);
        CHEER_SLOT_CHEST_PADDED = new UiAsset("ui/slots/cheer_slot_chest_padded.png", 0, 0, 150, 230);
        MAX_PRIZE_ICON = new UiAsset("ui/slots/max_prize.png", 0, 0, 140, 40);
        YOU_WON_ICON = new UiAsset("ui/slots/you_won.png", 0, 0, 140, 40);
        SLOTS_PAYOUT_BG = new UiAsset("ui/slots/payout_bg.png", 0, 0, 100, 30);
        SPIN_BUTTON = new UiAsset("ui/slots/spin_button.png", 0, 0, 160, 50);
        SPIN_BUTTON_H = new UiAsset("ui/slots/spin_button_h.png", 0, 0, 160, 50);
        SILVER_SPIN_NOW_ICON = new UiAsset("ui/slots/silver_spin_now_icon.png", 0, 0, 30, 30);
        GOLD_SPIN_NOW_ICON = new UiAsset("ui/slots/gold_spin_now_icon.png", 0, 0, 30, 30);
        AXE_SPIN_NOW_ICON = new UiAsset("ui/slots/axe_spin_now_icon.png", 0, 0, 30, 30);

        // Config.INTRO_COMIC_PACK is used here as a pack name; further down it is also prefixed to
        // file names for the loose-file constructor.
        INTRO_COMIC_BACKGROUND_1 = new UiAsset(Config.INTRO_COMIC_PACK, "bg1");
        INTRO_COMIC_GARFIELD_1 = new UiAsset(Config.INTRO_COMIC_PACK, "garfield-sleeping");
        INTRO_COMIC_GARFIELD_2 = new UiAsset(Config.INTRO_COMIC_PACK, "garfield-halfsleep");
        INTRO_COMIC_GARFIELD_3 = new UiAsset(Config.INTRO_COMIC_PACK, "garfield-awake");
        INTRO_COMIC_JON_1 = new UiAsset(Config.INTRO_COMIC_PACK, "jon-readingletter");
        INTRO_COMIC_SLEEP_ZZZ = new UiAsset(Config.INTRO_COMIC_PACK, "zzz");
        INTRO_COMIC_THOUGHT_BUBBLE = new UiAsset(Config.INTRO_COMIC_PACK, "thought_bubble_half");
        INTRO_COMIC_SPEECH_BUBBLE_FULL = new UiAsset(Config.INTRO_COMIC_PACK, "speech_bubble_full");
        INTRO_COMIC_SPEECH_BUBBLE_HALF = new UiAsset(Config.INTRO_COMIC_PACK, "speech_bubble_half");

        // The skip button images come from Config.INTRO_COMIC_FOLDER as whole files, with no
        // rectangle.
        INTRO_COMIC_SKIP_BUTTON = new UiAsset(Config.INTRO_COMIC_FOLDER + "skip.png");
        INTRO_COMIC_SKIP_BUTTON_H = new UiAsset(Config.INTRO_COMIC_FOLDER + "skip_d.png");
        // Here the pack constant is concatenated with a file name and loaded as a loose file with
        // a full-screen 800 by 480 rectangle.
        FUE_INTRO_COMIC = new UiAsset(Config.INTRO_COMIC_PACK + "fue_comic.png", 0, 0, 800, 480);
        FUE_INTRO_NEXT_BUTTON = new UiAsset(Config.INTRO_COMIC_PACK + "next.png", 0, 0, 52, 52);

        IC_SCENE2_TURKEY = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_food_turkey");
        IC_SCENE2_HAM = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_food_ham");
        IC_SCENE2_HAMBURGER = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_food_hamburger");
        IC_SCENE2_PIZZA = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_food_pizza");
        IC_SCENE2_HOTDOG = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_food_hotdog");
        IC_SCENE2_GARFIELD = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_garfield");
        IC_SCENE2_GARFIELD_ARM = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_garfield_arm");
        IC_SCENE2_FRIDGE_OVERLAY = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_fridge_overlay");
        IC_SCENE2_THOUGHT = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_thought_bubble");
        IC_SCENE2_DIALOGUE = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_intro_scene_02_speech_bubble");

        IC_SCENE3_CAR_INSIDE = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_scene_03_inside_car");
        // IC_SCENE3_CAR is the one scene image loaded from a loose file path rather than from the
        // intro comic pack.
        IC_SCENE3_CAR = new UiAsset("ui/comics/garfield_scene_03_outside_car.png");
        IC_SCENE3_THOUGHT = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_scene_03_thought_bubble");
        IC_SCENE3_DIALOGUE = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_scene_03_speech_bubble");
        IC_SCENE3_JON_OVERLAY = new UiAsset(Config.INTRO_COMIC_PACK, "garfield_scene_03_jon_sad_overlay");

        // On a first play both assets are flagged blocking here; INSET_NINE_PATCH_IMAGE was
        // already flagged at creation and BUTTON_BASE is flagged again on the next line, so both
        // end up flagged whatever isFirstTimePlay returns.
        if(KiwiGame.deviceApp.isFirstTimePlay()){
            INSET_NINE_PATCH_IMAGE.getAsset().setAsBlockingAsset();
            BUTTON_BASE.getAsset().setAsBlockingAsset();
        }
        BUTTON_BASE.getAsset().setAsBlockingAsset();
        // Must come after SHOP_GREAT_VALUE_ICON is built from the pack; reversed, the pack image
        // would overwrite the Japanese replacement.
        loadLangSpecificAssets();
    }

    /**
     * Compares IntlUtils.LOCALE with the Japanese locale code, ignoring case, and on a match swaps
     * in the Japanese great-value icon. It never restores the pack version, so calling it again
     * after a switch to another locale leaves whatever icon the field already holds.
     */
    public static void loadLangSpecificAssets() {
        if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode())) {
            SHOP_GREAT_VALUE_ICON = new UiAsset("ui/shop/shop-icongreatvalue-ja.png", 0, 0, 62, 52);
        }
    }

    /**
     * Builds the up-state button patch once, from the image at
     * Config.NINE_PATCH_IMAGE_FOR_BUTTON_UP over a rectangle at 0,0 of the scaled base button
     * width and height, passing two scaled 20-unit values and two zeros as the remaining
     * arguments. The result stays cached until disposeNinePatchButtonImage clears it.
     */
    public static NinePatch getNinePatchButtonUp() {
        if (ninePatchButtonUp == null) {
            ninePatchButtonUp = NinePatchImage.get(Config.NINE_PATCH_IMAGE_FOR_BUTTON_UP, 0, 0, Config.scale(Config.BUTTON_BASE_WIDTH), Config.scale(Config.BUTTON_BASE_HEIGHT), Config.scale(20.0), Config.scale(20.0), 0, 0);
        }
        return ninePatchButtonUp;
    }
    /**
     * Same construction as the up state but from the hovered image path, sharing the base button
     * size from Config.
     */
    public static NinePatch getNinePatchButtonHovered() {
        if (ninePatchButtonHovered == null) {
            ninePatchButtonHovered = NinePatchImage.get(Config.NINE_PATCH_IMAGE_FOR_BUTTON_HOVERED, 0, 0, Config.scale(Config.BUTTON_BASE_WIDTH), Config.scale(Config.BUTTON_BASE_HEIGHT), Config.scale(20.0), Config.scale(20.0), 0, 0);
        }
        return ninePatchButtonHovered;
    }

    /**
     * Down-state counterpart of the same lazy build; a change to Config.BUTTON_BASE_WIDTH or
     * HEIGHT only shows in patches built after the cache is cleared.
     */
    public static NinePatch getNinePatchButtonDown() {
        if (ninePatchButtonDown == null) {
            ninePatchButtonDown = NinePatchImage.get(Config.NINE_PATCH_IMAGE_FOR_BUTTON_DOWN, 0, 0, Config.scale(Config.BUTTON_BASE_WIDTH), Config.scale(Config.BUTTON_BASE_HEIGHT), Config.scale(20.0), Config.scale(20.0), 0, 0);
        }
        return ninePatchButtonDown;
    }
    /**
     * Checked-state counterpart, cached in ninePatchButtonChecked and cleared together with the
     * other three button patches.
     */
    public static NinePatch getNinePatchButtonChecked() {
        if (ninePatchButtonChecked == null) {
            ninePatchButtonChecked = NinePatchImage.get(Config.NINE_PATCH_IMAGE_FOR_BUTTON_CHECKED, 0, 0, Config.scale(Config.BUTTON_BASE_WIDTH), Config.scale(Config.BUTTON_BASE_HEIGHT), Config.scale(20.0), Config.scale(20.0), 0, 0);
        }
        return ninePatchButtonChecked;
    }

    /**
     * Builds the inset patch from INSET_NINE_PATCH_IMAGE with four equal scaled 30-unit values. It
     * shares its cache with getNinePatchInset(false), so whichever runs first creates the instance
     * both return, and INSET_NINE_PATCH_IMAGE must have been created by initialize before either
     * call.
     */
    public static NinePatch getNinePatchInset() {
        if (ninePatchInset == null) {
            ninePatchInset = NinePatchImage.get(INSET_NINE_PATCH_IMAGE, Config.scale(30.0), Config.scale(30.0), Config.scale(30.0), Config.scale(30.0));
        }
        return ninePatchInset;
    }

    /**
     * Chooses between two separately cached patches: false uses the regular inset image and true
     * the holiday one, both with the same four scaled 30-unit values, and both cleared by
     * disposeNinePatchInsetImage.
     */
    public static NinePatch getNinePatchInset(boolean holiday) {
        NinePatch patch;

        if (!holiday) {
            if (ninePatchInset == null) {
                ninePatchInset = NinePatchImage.get(INSET_NINE_PATCH_IMAGE, Config.scale(30.0), Config.scale(30.0), Config.scale(30.0), Config.scale(30.0));
            }
            patch = ninePatchInset;
        } else {
            if (ninePatchHolidayInset == null) {
                ninePatchHolidayInset = NinePatchImage.get(INSET_NINE_PATCH_HOLIDAY_IMAGE, Config.scale(30.0), Config.scale(30.0), Config.scale(30.0), Config.scale(30.0));
            }
            patch = ninePatchHolidayInset;
        }
        return patch;
    }

    /**
     * Returns the cached feather patch for a scroll edge: TOP and BOTTOM each use their own image
     * with two scaled 30-unit values followed by two zeros, while LEFT and RIGHT share one patch
     * built from the left image with the zeros first. A constant outside these four reaches
     * default and returns null, and a null direction throws NullPointerException at the switch.
     */
    public static NinePatch getNinePatchFeather(Feather.FeatherDirection direction){
        NinePatch ninePatch = null;
        switch (direction){
            case TOP:
                if (ninePatchScrollTop == null) {
                    ninePatchScrollTop = NinePatchImage.get(INSET_NINE_PATCH_SCROLL_TOP_IMAGE, Config.scale(30.0), Config.scale(30.0), 0, 0);
                }
                ninePatch = ninePatchScrollTop;
                break;
            case BOTTOM:
                if (ninePatchScrollBottom == null) {
                    ninePatchScrollBottom = NinePatchImage.get(INSET_NINE_PATCH_SCROLL_BOTTOM_IMAGE, Config.scale(30.0), Config.scale(30.0), 0, 0);
                }
                ninePatch = ninePatchScrollBottom;
                break;
            case LEFT:
            case RIGHT:
                if (ninePatchScrollLeft == null) {
                    ninePatchScrollLeft = NinePatchImage.get(INSET_NINE_PATCH_SCROLL_LEFT_IMAGE, 0, 0, Config.scale(30.0), Config.scale(30.0));
                }
                ninePatch = ninePatchScrollLeft;
                break;
            default:
                break;
        }
        return ninePatch;
    }

    /**
     * Drops the four cached button patches by setting them to null; no dispose call is made on
     * them here, and the next getter call rebuilds each one.
     */
    public static void disposeNinePatchButtonImage() {
        ninePatchButtonUp = null;
        ninePatchButtonDown = null;
        ninePatchButtonChecked = null;
        ninePatchButtonHovered = null;
    }

    /**
     * Clears the inset, holiday inset and three feather caches the same way, leaving the button
     * patches untouched.
     */
    public static void disposeNinePatchInsetImage() {
        ninePatchInset = null;
        ninePatchScrollTop =null;
        ninePatchScrollBottom =null;
        ninePatchScrollLeft =null;
        ninePatchHolidayInset = null;
    }

    /**
     * Wraps an asset that already exists; unlike the other constructors it does not set the UI
     * texture filters.
     */
    public UiAsset(GameAssetManager.TextureAsset textureAsset) {
        this.asset = textureAsset;
    }

    /**
     * Shorthand used by the field initializers and init methods, forwarding with
     * addToRefCountThreshold false.
     */
    private UiAsset(String file, int originX, int originY, int width, int height) {
        this(file, originX, originY, width, height, false);
    }

    /**
     * Loads path when GameAssetManager.TextureAsset.exists reports it, else defaultPath. The
     * originX, originY and flip arguments are not used: origin 0,0 and false are always passed.
     * The existence check sees the path as given, while the constructor may then rewrite it for
     * high resolution.
     */
    public static UiAsset getUiAsset(String path, String defaultPath, int originX, int originY, int width, int height, boolean flip) {
        UiAsset asset;
        if (GameAssetManager.TextureAsset.exists(path)) {
            asset = new UiAsset(path, 0, 0, width, height, false);
        } else {
            asset = new UiAsset(defaultPath, 0, 0, width, height, false);
        }
        return asset;
    }

    /**
     * Loads a whole image file with loadAsync fixed at false. With Config.HIGH_RESOLUTION on, the
     * path is rewritten unless it contains "ui/activities/" while FLUIDSTAGE_HIGH_RESOLUTION is
     * off; in that case "ui/activities/a.png" keeps its path while "ui/comics/a.png" is rewritten.
     */
    public UiAsset(String file) {
        boolean loadAsync = false;
        if(Config.HIGH_RESOLUTION && (Config.FLUIDSTAGE_HIGH_RESOLUTION || !file.contains("ui/activities/"))){
            file = Config.changePathToHighRes(file);
        }
        asset = GameAssetManager.TextureAsset.get(file, loadAsync);
        asset.setFilters(Config.DEFAULT_UI_MIN_TEXTURE_FILTER,Config.DEFAULT_UI_MAG_TEXTURE_FILTER);
    }

    /**
     * Loads a rectangle of an image file. In high resolution the path and all four rectangle
     * values are converted together, so callers pass base-resolution pixels; if Config.RES_SCALE
     * is fractional, the compound assignments truncate back to int, so 43 at a scale of 1.5
     * becomes 64.
     */
    public UiAsset(String imagePath, int originX, int originY, int width, int height, boolean addToRefCountThreshold){
        if(Config.HIGH_RESOLUTION){
            imagePath = Config.changePathToHighRes(imagePath);
            originX*=Config.RES_SCALE;
            originY*=Config.RES_SCALE;
            width*=Config.RES_SCALE;
            height*=Config.RES_SCALE;
        }
        asset = GameAssetManager.TextureAsset.get(imagePath, originX, originY,width, height, addToRefCountThreshold);
        asset.setFilters(Config.DEFAULT_UI_MIN_TEXTURE_FILTER,Config.DEFAULT_UI_MAG_TEXTURE_FILTER);
    }

    /**
     * Fetches a named image from a pack through PackedAsset.get and applies the UI filters; no
     * path rewrite or scaling happens in this constructor.
     */
    public UiAsset(String packName, String imageName) {
        asset = PackedAsset.get(packName, imageName);
        asset.setFilters(Config.DEFAULT_UI_MIN_TEXTURE_FILTER,Config.DEFAULT_UI_MAG_TEXTURE_FILTER);
    }

    /**
     * Same as the two-name form but forwards isFluidStage to PackedAsset.get.
     */
    public UiAsset(String packName, String imageName, boolean isFluidStage){
        asset = PackedAsset.get(packName, imageName,isFluidStage);
        asset.setFilters(Config.DEFAULT_UI_MIN_TEXTURE_FILTER,Config.DEFAULT_UI_MAG_TEXTURE_FILTER);
    }
    public GameAssetManager.TextureAsset getAsset() {
        return asset;
    }

    /**
     * Returns whatever patch the wrapped TextureAsset provides; unlike the static nine-patch
     * getters, nothing is cached here.
     */
    public NinePatch getPatch() {
        return asset.getPatch();
    }

    /**
     * Returns false instead of throwing when no asset is wrapped, the only null guard among the
     * instance methods.
     */
    public boolean isLoaded() {
        return asset != null && asset.isLoaded();
    }

    /**
     * Reported by the wrapped asset; no scaling is applied in this class.
     */
    public int getWidth() {
        return asset.getWidth();
    }

    public int getHeight() {
        return asset.getHeight();
    }

    /**
     * When the wrapped asset has no region yet, asks it to load and then reads the region again;
     * if loading still leaves none, null is returned to the caller.
     */
    public TextureRegion getTextureRegion() {
        if (asset.getTextureRegion() == null) {
            asset.load();
        }
        return asset.getTextureRegion();
    }

    /**
     * Builds a new handle for the "social" pack image named "icon-" plus the given name, so
     * "gifts" gives "icon-gifts", the image behind SOCIAL_ICON_GIFTS; each call creates a fresh
     * instance rather than returning that field.
     */
    public static UiAsset getSocialIconAsset(String buttonName) {
        return new UiAsset("social", "icon-" + buttonName);
    }

    /**
     * Looks up a field of this class by its exact, case-sensitive name and reads it statically, so
     * "close_button" does not find CLOSE_BUTTON. A handle that is declared but not yet assigned
     * also returns null, so callers must null-check the result.
     */
    public static UiAsset getAssetByName(String incomingAssetName) {
        UiAsset iconAsset = null;
        try {
            Field field = UiAsset.class.getDeclaredField(incomingAssetName);
            // The null receiver works only for static fields: the instance field asset throws
            // NullPointerException, an unknown name throws NoSuchFieldException, and a non-null
            // cached NinePatch fails the cast with ClassCastException.
            iconAsset = (UiAsset) field.get(null);
        } catch (Exception e) {
            // Every failure is only printed, so a misspelled name shows up as a stack trace in the
            // log and a null result, never as an exception to the caller.
            e.printStackTrace();
        }
        return iconAsset;
    }
}
