/*
 * Keeps the English text of every on-screen label, title and message as an enum constant, and
 * finds a constant again from its name at run time. Each constant's constructor argument is stored
 * as its default text. Once all constants exist, a static block copies each of them into a map
 * keyed by its upper-cased name. getUiText upper-cases the caller's key and reads that map, so
 * lookup ignores case. getText returns the stored text either alone or with a suffix joined after
 * it, and marker characters inside the strings, such as "#", pass through it unchanged.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;

import java.util.HashMap;
import java.util.Map;

public enum UiText {

	/**
	 * Constants are listed in declaration order, which is also the order values() returns them in
	 * and the order ordinal() numbers them. The name lookup does not depend on that order, so new
	 * constants can go anywhere in the list, but moving existing ones changes their ordinal.
	 */
	LOCATION("SELECT A LOCATION"),
	COMING_SOON("Coming Soon!"),
	ATLANTIS("Atlantis"),
	/**
	 * An embedded "\n" is stored as a real line break, so the returned text spans two lines, with
	 * "Shipwrecked" above "Lost Island".
	 */
	SHIPWRECKED_LOST_ISLAND("Shipwrecked\nLost Island"),
	ERROR("Something's not right!!"),
	POPUP_EXIT_GAME_TITLE("EXIT GAME"),
	POPUP_EXIT_GAME_DESC("Do you want to exit the game?"),
	/**
	 * The trailing space keeps an appended value apart, so getText("12") gives "UNLOCK AT XP LEVEL
	 * 12". The _NL variant below has no trailing space and breaks the phrase across lines instead,
	 * so a value appended to it would touch "LEVEL".
	 */
	UNLOCK_ASSET_AT_LEVEL("UNLOCK AT XP LEVEL "),
	UNLOCK_ASSET_AT_LEVEL_NL("UNLOCK AT\nXP LEVEL"),
	POPUP_BUY_ALL("BUY ALL ITEMS"),
	POPUP_NETWORK_ERROR_TITLE("Etherweb Lost!"),
	POPUP_NETWORK_ERROR_DESC("We've lost our magic connection to you. Please confirm you're online and try again."),
	POPUP_SERVER_ERROR_TITLE("Uh oh ..."),
	POPUP_SERVER_ERROR_DESC("I guess our servers can't handle my level of cuteness!"),
	MULTI_DEVICE_CONNECTION_DESC("Multiple connections Detected. Please Force Stop the App, Settings->Apps->WestBound->Force Stop and Restart the Game"),
	RETRY("Retry"),
	EXIT("Exit"),
	/**
	 * The text starts with an apostrophe and no space, so it reads correctly only when something
	 * is placed directly before it. getText(String) cannot do that, because it always appends
	 * after the stored text.
	 */
	KIWIS_HOME("'s Home"),
	WESTBOUND("Westbound"),
	/**
	 * The trailing ": " means getText("3") yields "Available: 3" without the caller adding a
	 * separator.
	 */
	AVAILABLE("Available: "),
	
	/**
	 * getUiText must be given the constant's name exactly as written here, with case the only
	 * freedom, so "game_update_optonal_title" finds this constant.
	 */
	GAME_UPDATE_OPTONAL_TITLE("UPDATE AVAILABLE!"),
	GAME_UPDATE_OPTIONAL_DESC("New game\n content available!\n Update Garfield's\n ESTATE\n more fun stuff!"),
	GAME_UPDATE_FORCED_TITLE("UPDATE NEEDED!"),
	GAME_UPDATE_FORCED_DESC("Please update\n Garfield's ESTATE to\n keep playing! "),

	SETTINGS_TITLE("SETTINGS"),
	SETTINGS_MUSIC_LABEL("Music"),
	SETTINGS_SOUND_LABEL("Sound FX"),
	SETTINGS_LANGUAGE_LABEL("Language"),
	SETTINGS_HD_LABEL("HD Support"),
	/**
	 * "#" is stored as a literal character, and neither getText overload replaces it, so any
	 * substitution has to be done on the returned string.
	 */
	SETTINGS_SOCIAL_LOGOUT_LABEL("Login to #"),
	SETTINGS_NOTIFICATIONS_LABEL("NOTIFICATIONS"),
	SETTINGS_SOCIAL_LABEL("Social"),
	SETTINGS_HARVEST_LABEL("Harvest"),
	SETTINGS_REMINDERS_LABEL("Game Reminders"),
	SETTINGS_MORE_GAMES("MORE GAMES"),
	SETTINGS_MORE_KIWI_GAMES("MORE ACME GAMES"),
	SETTINGS_ABOUT_KIWI("ABOUT US"),
	SETTINGS_COMMUNITY("COMMUNITY SUPPORT"),
	SETTINGS_COMMUNITY_HEADING("COMMUNITY SUPPORT"),
	/**
	 * The "#" sits directly before "'s", so whatever takes its place in the returned string is
	 * joined to the possessive without a space.
	 */
	SOCIAL_NOW_VISITING("NOW VISITING #'s Town"),
	
	BUNNY_GAME_NAME("Talking Sally Bunny"),
	INSTALL("INSTALL"),

	KIWI_WEB_ADDRESS("www.acme.example"),
	KIWI_INFO_ADDRESS("support-gar@acme.example"),
	/**
	 * This text is read from Config.GAME_NAME when the enum class is initialized and kept in
	 * defaultText. A later change to that field, if it is not final, would not reach this
	 * constant.
	 */
	KIWI_EMAIL_SUBJECT(Config.GAME_NAME),


	TERMS("Terms of Service"),
	POLICY("Privacy Policy"),
	RIGHTS_RESERVED("Copyright Acme Inc. All rights reserved."),
	ON("ON"), 
	OFF("OFF"),
	DISCONNECT("DisConnect"),
	CONNECT("Connect"),
	JAM_POPUP_QUESTION("Would like to buy some more?"),
	JAM_POPUP_TITLE ("NOT ENOUGH #"),
	COMPLETE_ASSET_POPUP_BUY_ALL("BUY ALL ITEMS"),
	COMPLETE_CONTRACT_POPUP_BUY_ALL("BUY ALL"),
	COMPLETE_ASSET_POPUP_COMPLETE("COMPLETE BUILDING!"),
	START_CONTRACT("START CONTRACT!"),
	COMPLETE_ASSET_EPIC_POPUP_MAIN_BUTTON("BUILD #"),
	SET_SAIL("SET SAIL!"),
	MOVE_POPUP_TITLE("MOVE TO INVENTORY"),
    MOVE_ITEM("MOVE ITEM"),
    INVENTORY_BUY_POPUP_TITLE("NOT ENOUGH INVENTORY"),
    GO_TO_INVENTORY("Go to Inventory"),
	TRADE_POPUP_TITLE("Trade goods around the world!"),

	NEW_FEATURE_TITLE("New Feature"),
	NEW_FEATURE_DESC("You can now \nmove unfinished\n buildings to \n inventory"),
	FB_LOCKED_QUEST_TITLE("Exclusive Content!"),
	CONNECT_TO_FB_QUEST_DESC("Connect to facebook to unlock \n exclusive quests and earn \n 5 FREE Axes!"),
	INVITE_FB_QUEST_DESC("Invite 5 Facebook friends in \n Brightwood to unlock exclusive \n quests and earn \n 5 FREE Axes!"),
	FB_CONNECT("Connect!"),
	FB_INVITE_FRIENDS("Invite Friends!"),
	FB_REWARDS("Completing Facebook \n Exclusive quests give you \n extra rewards and \n benefits... you could even \n receive FREE axes"),
	
	
	MEMORY_BEFORE_INTRO_DESC("Shae has found the alien treasure of Monsterama! Test your skills and solve the memory puzzle to unlock the riches!"),
	MEMORY_INTRO_POPUP_TITLE("TREASURE HUNT"),
	MEMORY_REWARD_POPUP_TITLE("CONGRATULATIONS!"),
	/**
	 * Holds two different markers, "#" and "$", and getText leaves both in place.
	 */
	MEMORY_REWARD_POPUP_DESC("You Won # out of $ rounds!"),
	MEMORY_GAME_POPUP_TITLE("FIND THE TREASURE!"),
	MEMORY_GAME_CANCEL_POPUP_TITLE ("CANCEL GAME"),
	MEMORY_GAME_CANCEL_DESC ("Are you sure you want to cancel this game?"),
	START("START"),
	YES("YES"),
	NO("NO"),
	CLAIM("CLAIM"),
	
	MEMORY_INTRO_DESC_1_LABEL("Tiles will turn over to reveal treasures."),
	MEMORY_INTRO_DESC_2_LABEL("Remember where the treasures are."),
	MEMORY_INTRO_DESC_3_LABEL("Tap all the right tiles to win the next level chest!"),
	/**
	 * Combines an "@" marker with a "#" marker and a line break, so the result spans two lines
	 * with one marker on each.
	 */
	NEXT_ROUND_TEXT("ROUND @\n # TREASURES"),
	MEMORY_PIVOT_POPUP1_LABEL("Carson has found a hidden vault of treasure! can YOU unlock the riches?"),
	MEMORY_PIVOT_POPUP2_LABEL("Solve his memory puzzle to win"),
	MEMORY_PIVOT_POPUP2_SUB_LABEL("PICKAXE, GOLD, and MORE!"),
	MEMORY_PIVOT_POPUP3_LABEL("Win up to @@@@@@@@@@@ PICKAXE per game!"),
	

	SOCIAL_INVITE_SLOT_BUY_POPUP_TITLE ("Open More Neighbor Slots!"),
	SOCIAL_GIFT_ALREADY_SENT_TEXT("Oh no! Looks like you've already sent a gift to this neighbor. You can send another gift tomorrow."),
	SOCIAL_GIFT_EXHAUSTED_TEXT("Oh no! Looks like you have completely exhausted your today's gift supply. You can not choose one more friend."),
	SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_HEADER("Oh no! Looks like you've sent all of your"),
	SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_FOOTER("today. You can send more tomorrow."),
	SOCIAL_GIFT_ALREADY_REQUESTED_TEXT("Oh no! Looks like you've already asked this neighbor. You can request some other neighbor."),
	SOCIAL_INVITE_ALREADY_SENT_TEXT("Oh no! Looks like you've already invited this neighbor."),
	SOCIAL_VISITING_SAME_NEIGHBOR_TEXT("You are already visiting this Neighbor"),
	SOCIAL_ALL_NEIGHBORS_VISITED_TEXT("Oh no! Looks like you've visited all your neighbors. Would you like to invite more?"),
	NEIGHBOR_TOWN_HARVEST_TEXT("Return to Harvest in"),
	SOCIAL_USER_NOT_FOUND("Sorry Dear, I couldn't find anyone matching that name. Please try again"),
	SOCIAL_NO_RECOMMENDATIONS("Sorry Dear, I couldn't recommend anyone at this time, please try again"),
	SOCIAL_SEARCH_COMING_SOON("This feature is coming soon."),
	SOCIAL_NO_NEIGHBOR_TO_MANAGE("You currently have no neighbors. Please add some neighbors and come back."),
	SOCIAL_INVITE("INVITE"),
	SOCIAL_ALL_NEIGHBORS_VISITED_TITLE("SOCIAL BUTTERFLY"),
	SOCIAL_RECOMMENDED_NEIGHBORS("Recommended Neighbors"),
	SOCIAL_SEARCH_TEXT("Search by ID or email"),
	SOCIAL_MANAGE_NEIGHBORS("Manage Neighbors"),
	SOCIAL_SEARCH_NEIGHBORS("Search Neighbors"),
	DEFAULT_MANAGE_NEIGHBOR_CONFIRM("Are you sure you want to remove selected neighbors?"),
	SOCIAL_REGISTER_INSTRUCTION("Enter a Westbound ID above.\n(6 to 14 characters,\n only alphanumeric\n characters)"),
	SOCIAL_REGISTER_RETRY_INSTRUCTION("Someone already has this\n Westbound ID. Try another?\n"),
	DEFAULT_USER_NAME("Ruby"),
	CONFIRM("CONFIRM"),
	NO_MORE_SOCIAL_SLOTS("No More Open Slots"),
	NO_SOCIAL_SLOTS_TEXT("Oh No!  You have no more available Neighbor Slots.  Open more slots to invite more Neighbors!"),
	BUY_SOCIAL_SLOTS("BUY SLOTS"),
	SELECT_PROFILE_PIC("SELECT YOUR PROFILE PICTURE"),
	REQUEST_SENT("Requests Sent!"),
	TOO_MANY_INVITES("Too Many Invites"),
    /**
     * Each of these three texts holds two identical "#" markers, which can only be told apart by
     * their position in the sentence. getText returns both untouched.
     */
    MAX_INVITE_SENT_DESC1("You have sent # invites today and have # more invites remaining. Come back tomorrow to send even more!"),
    MAX_INVITE_SENT_DESC2("You have # open Neighbor slots and have already sent # invites today. Send more tomorrow or open more slots!"),
    MAX_INVITE_SENT_DESC3("You have # open slots remaining and can invite # more neighbors . Open more slots to invite more Neighbors!"),
    SELECT_ALL("SELECT ALL"),
    SEARCH_BY_ID("SEARCH BY ID"),
    KIWI_COMMUNITY_INVITE("WESTBOUND COMMUNITY INVITE"),
	INVITE_SELECTED("INVITE SELECTED"),
	GIFTS_SENT("Gifts Sent!"),
	GIFT_SELECTED("GIFT SELECTED"),
	LIMIT_EXCEEDED("Limit Exceeded"),
	SEND("SEND"),
	SOCIAL_INBOX("INBOX"),
	NO_NEIGHBOR_REQUESTS("(No New Neighbor Requests)"),
	NO_GIFTS("(No New Gifts)"),
	NO_GIFT_REQUESTS("(No New Gift Requests)"),
	GIFT_NEIGHBORS("GIFT NEIGHBORS"),
	VISIT_NEIGHBORS("VISIT NEIGHBORS"),
	ADD_NEIGHBORS("ADD NEIGHBORS"),
	VISIT("VISIT"),
	ADD("ADD"),
	LOGOUT("LOGOUT"),
	REGISTER("REGISTER"),
	INVITE_SENT("Invite Sent"),
	/**
	 * Each HEADER text ends, and each FOOTER text begins, with spaces and a line break. A middle
	 * part joined between a header and its matching footer therefore lands on a line of its own:
	 * header + "Axe" + footer puts "Axe" alone between the two sentences.
	 */
	SOCIAL_OLDCOLLECTABLE_DESCRIPTION_HEADER(" \n You may send \n "),
	SOCIAL_OLDCOLLECTABLE_DESCRIPTION_FOOTER(" \n to each of \n your neighbors!."),
	SOCIAL_NEWCOLLECTABLE_DESCRIPTION_HEADER("Limited Availability  \n \n You may only send \n "),
	SOCIAL_NEWCOLLECTABLE_DESCRIPTION_FOOTER("  \n each day."),
	SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1("Request help from "),
	SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2("neighbors to begin construction"),
	SOCIAL_COMPLETE_ASSET_POPUP("COMPLETE"),
	SOCIAL_OK("OK"),
	SOCIAL_NEIGHBOR_REQUEST("wants to be your neighbor!"),
	SOCIAL_HAS_REQUESTED("has requested"),
	SOCIAL_PLEASE_HELP("from you. Please help!"),
	SOCIAL_SENT_YOU("sent you"),
	SOCIAL_HAVE_A_REQUEST("You have a request"),
	INVITE_EXPIRE("This invite will expire in"),
	GIFT_REQUEST_EXPIRE("This request will expire in"),
	GIFT_EXPIRE("This gift will expire in"),
	COMPLETE_QUEST("Complete Quest"),
	BUT_SPIN("Buy 3 Spins"),
	SKIP_TASK("Skip Task"),
	COMPLETE_QUEST_GOLD_DESC("Use Gold to complete this quest?"),
	SKIP_TASK_GOLD_DESC("Use Gold to skip this task?"),
	QUEST_COMPLETE("QUEST COMPLETE!"),
	QUEST_COMPLETE_REWARD_TEXT("Great job!\n You have \nearned:"),
	QUEST_PROGRESS("PROGRESS"),
	QUEST_NEW("NEW!"),
    /**
     * The short suffixes have no leading space, while the long ones below start with one. A number
     * placed in front therefore reads "3d" with TIMER_DAY but "3 day" with TIMER_DAY_LONG.
     */
    TIMER_DAY("d"),
    TIMER_HOUR("h"),
    TIMER_MINUTE("m"),
    TIMER_SECOND("s"),
    TIMER_DAY_LONG(" day"),
    TIMER_HOUR_LONG(" hr"),
    TIMER_MINUTE_LONG(" min"),
    TIMER_SECOND_LONG(" sec"),
    DAILY_BONUS("DAILY BONUS"),
    EXIT_DAILY_BONUS("Exit Daily Bonus"), 
    EXIT_DAILY_BONUS_TEXT("Are you sure you want to lose all your spins?"),
    EXIT_SCRATCH_THE_TICKET_TEXT("Are you sure you want to lose all your tickets?"),
    EXIT_SCRATCH_THE_TICKET_TEXT2("Are you sure you want to lose your rewards?"),   
    /**
     * Several constants carry the same text as others, for instance this one and YES. They stay
     * separate entries in the map because it is keyed by name, not by text, and editing one string
     * does not change the other.
     */
    DAILY_BONUS_CONFIRM ("YES"),
    DAILY_BONUS_CANCLE ("NO"),
    DAILY_BONUS_TEXT("Come back tomorrow for"),
    DAILY_BONUS_SPIN ("spins!"),
    MOUNTAINS ("MOUNTAINS"),
    MOUNTAINS_TEXT ("You cannot cross the mountain yet."),
    SNOW_MOUNTAINS ("KEEP OUT AREA"),
    SNOW_MOUNTAINS_TEXT ("You cannot cross this area."),
    SPIN_THE_WHEEL_MINI_GAME("DAILY SPIN TO WIN"),
    BONUS_SPEECH("Welcome back!\nCome back tomorrow for a new gift!"),
    SPECIAL_ITEMS("COLLECTABLES"),
    OFFER_END("Offer ends in:"),
    SELL_ITEM("SELL ITEM"),
    SELL_ITEM_BUT("SELL ITEM"),
    SHELTER_EXPLORATION("Underground Shelter"),
    SHELTER_EXPLORATION_SUBTITLE1("Select a crate to open"),
    SHELTER_EXPLORATION_SUBTITLE2("Keep searching!"),
    BOAT_EXPLRATION("EXPLORATION BOAT"),
    CONGRATULATIONS("CONGRATULATIONS!"),
    LEVEL_UP ("LEVEL UP!"),
    NEW_ANIMAL_CITIZEN_ANNOUNCEMENT ("NEW CITIZENS!"),
    /**
     * The marker stands alone on the first line and the sentence follows on the second, because of
     * the "\n" between them.
     */
    NEW_ANIMAL_CITIZEN_INFORMATION ("#\nhas moved to town!"),
    NEW_ANIMAL_FAMILY_ANNOUNCEMENT ("NEW FAMILY IN TOWN!"),
    NEW_ANIMAL_FAMILY_INFORMATION ("has moved to town!"),
    NEW_ANIMAL_HELPER_ANNOUNCEMENT ("NEW HELPER!\n#"),
    NEW_ANIMAL_HELPER_INFORMATION ("# has now been unlocked!"),
    EVERYONE_BUSY_TITLE ("EVERYONE'S BUSY"),
    FREE_HELPER_TITLE("FREE THE HELPER"),
    UNBOUND_HELPER_TITLE("FREE THE HELPER"),
    EVERYONE_BUSY_TEXT ("Would you like\n to buy an \n additional \n Helper?"),
    EVERYONE_BUSY_TEXT_NO_MARKET ("All the helpers\nare busy.\nSpeed up tasks\nto free them"),
    UNBOUND_HELPER("Free the helper\n to start the \ntask"),
    EVERYONE_BUSY_GO_TO_MARKET ("GO TO MARKET"),
    NOT_ENOUGH_HAPPINESS_TITLE ("NOT ENOUGH\nSTYLE"),
    NOT_ENOUGH_HAPPINESS_TEXT( "HOUSES PLACED\nYou need more style to build more houses"),
    FREE_HELPER ("Please free\n the helper"),
    NOT_ENOUGH_HAPPINESS_BUTTON_TEXT("BUY SOME\nDECORATIONS"),
    ABANDON_TASK_TITLE("ABANDON TASK?"),
    ABANDON_TASK_TEXT("Would you like to\nabandon this task?\nAll time invested in\nthis task will be lost."),
    ABANDON_TASK_CONFIRM_BUTTON_TEXT("ABANDON TASK"),
    SPEEDUP_POPUP_TITLE("USE LASAGNA?"),
    RATE_APP_INTERNAL_POPUP_TITLE("Give Us a Rating!"),
    RATE_APP_INTERNAL_TEXT("Click on a star to rate us!"),
    GOLD_SPEEDUP_POPUP_TITLE("USE GOLD?"),
    SPEEDUP_POPUP_BUTTON1("ABANDON TASK"),
    SPEEDUP_POPUP_BUTTON2("FINISH"),
    RATE_APP_POPUP_TITLE("HAVING FUN?"),
    RATE_APP_POPUP_DESC("Show us your support\nby leaving us a\nreview!"),
    EXIT_GAME_POPUP_DESC("Are you sure\nyou want to leave\nGarfield's ESTATE?"),
    GPLUS_APP_POPUP_DESC(" Please give us +1\n and unravel the\n Spagolli legacy!"),
    RATE_APP_POPUP_DESC_AGGRESSIVE("Show us your support\nby giving us a\n5 star review!"),
    GOOGLE_PLUS1_POPUP_DESC("Please give us a +1 and\nthe little monsters will be\nforever grateful!"),
    FUE_WELCOME ("Welcome to"), 
	SPEED_UP("SPEED UP"),
	HAPPINESS_INCREASED("Style increased!"),
	MORE_HOUSES("More Houses!"),
	SOCIAL_NEIGHBOR_VISIT_COMING_SOON("You will be able to\n visit your\n neighbors in an\n update coming\n very soon!"),
    MAX_LIMIT_REACHED("Maximum allowed \n limit reached \n for #"),
    BOGO_HELPER("Helper"),
	BOGO_SUBTITLE("Buy One Get One Free! Select Two!"),
    BOGO_SUBTITLE_RATIO("Combo Offers! Select Two!"),
	BOGO_FADE_CONTAINER_LABEL("SELECTED"),
	BOGO_ASSET_PURCHASE_TITLE("Thanks for purchase! "),
    BOGO_ASSET_PURCHASE_DESC("Check your\n inventory for your\n new Assets!"),
    RECHARGE_AXE_GENERATOR_POPUP_TITLE("RECHARGE THE AXE GENERATOR!"),
    NEED_DOLLARS("Need Dollars"),
    NOT_ENOUGH_ISLAND_DOLLARS("You do not have enough Island Dollars. Complete LE quests to earn more!"),
    HARVEST("HARVEST!"),
	MAX_CROPS("Maximum number of crops are planted already. Please harvest them before planting more."),
	NO_SPACE("Your magic phone memory or SD Card is full. Please make space and try again."),
	EXPIRED_QUEST_TEXT("Oh no! You ran out of time! Keep looking out for more limited time Quests!"),
    LIMITED_EDITION_SERIES("LIMITED EDITION SERIES"),
    PLAY_NOW("Play Now!"),
    STARTS_IN("Starts In"),	
    LTQ_INTRO_TITLE("LIMITED EDITION QUEST!"),
    LTQ_INTRO_QUEST_ENDS_IN("This quest ends in:"),
    LTQ_INTRO_DESC_TOTEM("Complete this Quest series to build my mighty Totem and unlock me as a special Citizen for your Village!"),
    MAX_ACCEPTS_DESC("You have accepted the maximum allowed gifts today. Please try again tomorrow."),
    MAX_GIFTS_DESC("You have gifted the maximum allowed gifts today. Please try again tomorrow."),
    MAX_GIFT_REQUESTS_DESC("You have made the maximum allowed gift requests. Please try again tomorrow."),
    MAX_INVITE_DESC("Oh dear, you have sent the maximum neighbor requests for today. Please come back tomorrow to seek new neighbors!"),
    LTQ_INTRO_TEXT("Complete this quest series to add these building to your town!"),
	BUY_NOW("Buy Now"),
	NOW_ONLY("Now Only"),
	CHECK_OUT("Check Out"),
    LIMITED_EDITION("Limited Edition"),
    MOVE_UNFINISHED_BUILDINGS_TO_INVENTORY("You can now Sell or move any unfinished buildings to Inventory! Tidy up your Village for Spring!"),
    LAST_CHANCE("LAST CHANCE"),
    CRAFTING("CRAFTING"),
    CRAFT("CRAFT"),
    UPGRADE_TO_LEVEL("UPGRADE TO LEVEL"),
    CRAFT_LIMIT_REACHED("LIMIT REACHED"),
    OKAY("OKAY"),
    COLLECTABLE_LIMIT_REACHED("COLLECTABLE\nLIMIT REACHED"),
    KIWI_HOME("Home"),
    UPGRADE("UPGRADE"),
    STATE_TRANSISITION_COST("STATE TRANSITION COST"),
    MINIGAME_SLOTS_POPUP_TITLE("SCAVENGE FOR SUPPLIES"),
    MINIGAME_SLOTS_STOP_SPIN("STOP SPIN"),
    MINIGAME_SLOTS_SPIN_NOW("SPIN NOW!"),
    VIDEO_AD_POPUP_TITLE("Watch a Video!"),
    /**
     * The trailing spaces are part of the stored text and come back from getText, so trimming them
     * here would change the string every caller receives.
     */
    VIDEO_AD_BUTTON_TEXT("Play Video to Earn #     "),
    VIDEO_AD_POPUP_SUBTITLE("Watch awesome videos! Earn stubs!\n Exchange them for any resource!"),
    EXCHANGE_STUBS("Exchange Stubs"),
    NOT_ENOUGH_COLLECTABLE("You do not have enough #"),
    /**
     * The key for this constant is its name exactly as spelled here, which is not the same as the
     * text it shows.
     */
    ACHIEVEMETNTS("ACHIVEMENTS"),
        NOT_ENOUGH_TITLE("Not Enough Stubs"),
    MOVIE_STUBS("Movie Stubs"),
    REDEEM_FOR("Redeem for #"),
    GOLDEN_SEED_INTRO_POPUP_TITLE("GOLDEN SEEDS!"),
    LOST_CARGO_INTRO_POPUP_TITLE("THE OUTLAW LOOT!"),
    GOLDEN_SEED_INTRO_TEXT(" Each Golden Seed is magical and grows into a different resource. Some seeds can grow into 100 pickaxes!"),
    LOST_CARGO_INTRO_TEXT("Some stashed outlaw loot has found it's way down river! Break open the crates and you may even recover 200 pickaxes!"),
    GOLDEN_SEED_REWARD_POPUP_TITLE("Congratulations!"),
    GOLDEN_SEED_AVAILABILITY_TEXT("Available for a limited time only!"),
    /**
     * "XX" is ordinary text in the stored string, and getText gives it no special treatment.
     */
    GOLDEN_SEED_REWARD_TEXT("You harvested XX!"),
    LOST_CARGO_REWARD_TEXT("You found XX!") ,
    SHIP_AT_SEA("Your ship is at sea"),
	 PLANT_MORE("Plant More"),
	 CLEAN_MORE("Keep Searching"),
	 SEARCH("SEARCH!"),
	 OPEN("OPEN!"),
	 SEARCH_MORE("Open More"),
	 PURCHASED_OUTFITS("Outfits Collected"),
	 BUY_OUTFIT_CONFIRM("Ok!"),
	 SELECT("Select!"),
	 ACTIVE_OUTFIT("Active!"),
	 DEFAULT_OUTFIT_NAME("Original"),
	 COLLECTABLE_EXPIRED_TEXT("Only available through purchase"),
 	 UPGRADE_LIMIT_REACHED_PREFIX("Sorry, you cannot upgrade the"),
 	 UPGRADE_LIMIT_REACHED_SUFFIX("at this time. Please check back later."),
 	 RESOURCE_UPSELL_TITLE("One Time Offer!"),
 	 RESOURCE_UPSELL_SUBMIT_TEXT("Get The Deal!"),
 	 /**
 	  * Carries two markers, "XX" and "$YY". The "$" is ordinary text, because Java string literals
 	  * give it no meaning.
 	  */
 	 RESOURCE_UPSELL_DEAL_TEXT("Would you like an additional XX for $YY?"),
 	 HELPERS_AXE_SALE("Special Sale!"),
 	 GOLD("Gold"),
	 SILVER("Silver"),
	 /**
	  * Several names in this group share a text: SWORD and AXE, SPIRIT and CHEER with LASAGNA,
	  * COURAGE and HAPPINESS with STYLE, and XP with EXPERIENCE. A lookup by any of them yields
	  * equal strings, while the constants themselves remain distinct and compare unequal.
	  */
	 SWORD("Hedgeclipper"),
	 AXE("Hedgeclipper"),
	 XP("XP"),
	 SPIRIT("Lasagna"),
	 CHEER("Lasagna"),
	 COURAGE("Style"),
	 HAPPINESS("Style"),
	 HEDGECLIPPER("clipper"),
	 LASAGNA("Lasagna"),
	 EXPERIENCE("XP"),
	 STYLE("Style"),
	 ASK_FRIENDS("ASK NEIGHBORS FOR HELP"),
	 ANCHOR_AWEIGH("Anchors aweigh!"),
	 INAPPROPRIATE_NAME_TITLE("My Word"),
	 /**
	  * Leading spaces and the "\n" breaks are kept as written, and they shape the multi-line
	  * layout of the returned text.
	  */
	 INAPPROPRIATE_NAME_DESCRIPTION("  My, oh my!, The User ID\nyou have entered is not\nappropriate for young\nVillager eyes. Please try\n a different User ID"),
	 REGISTER_KIWIID_MIN_LENGTH("The User ID you\nhave entered must be\nat least six chars.\n Please try other User Id\n"),
	 REGISTER_USER_POPUP_TITLE("JOIN THE WESTBOUND NETWORK!"),
	 REGISTER_USER_POPUP_DESC("Enter a Westbound ID above.\n(6 to 14 characters,\n only alphanumeric\n characters)"), 
	 DB_SECURITY_POPUP_TITLE("DB Security Error"),
	 DB_SECURITY_POPUP_TEXT("You've violated\nrules of the Game.\n Please restart\nthe game to continue"),
	 UNTANGLING_HELPER("Rescue\nHelper"),
	 MARKET("MARKET"),
     CONNECTION_ERROR("LOST CONNECTION"),
     
//Contract strings
	 DAY("Day"),
	 TODAY("Today"),
	 LEVEL("Level"),
	 CONTRACT("Contract #"),
	 NO_REWARDS("No Reward\nMentioned\nin CMS"),
	 UPGRADE_TO_UNLOCK("Upgrade this\nbuilding to unlock\nContract"),
 
     GOODBYE("GOODBYE?"),
 	EXPLORE_ACTOR("EXPLORE THE #"),
 	EXPLORE("Explore"),
	/**
	 * LOST_ISLAND, MAGICAL_SECRETS and EPIC_CIVILIZATION begin with a space, so they can follow
	 * EXPLORE, DISCOVER and BUILD directly. For example, EXPLORE.getText(LOST_ISLAND.getText())
	 * gives "Explore the Abandoned Mines".
	 */
	LOST_ISLAND(" the Abandoned Mines"),
	DISCOVER ("Unearth"),
	MAGICAL_SECRETS(" Desperado Treasures"),
	BUILD("Found"),
	EPIC_CIVILIZATION(" a Booming Town"),
    YOU_ARE_READY("You are ready for Epic Adventures!"),
    LOADING_SCREEN_MESSAGE("Garfield's getting some extra cool stuff, just this once. Please be patient..."),
    LOADING_TEXT("Loading..."),
    REMEMBER_TO ("Remember to:"),
    BUILD_VILLAGE ("Found a booming\ntown."),
    COMPLETE_QUESTS("Complete quests\nfor rewards."),
    GAIN_COURAGE("Use your style \nto explore!"),
    UPDATE("UPDATE"),
	YOU_REACHED("You have reached "),
	COURAGE_POINTS(" Style Points!"),
	REWARDS("Rewards"), 
    YOUR_TOWN("The Estate can now support # Houses!"),
    BUY_ANOTHER_SLOT("BUY ANOTHER SLOT"),
    WOULD_YOU_LIKE_SOME_MORE("Would you like to get some more?"),
    WORTH ("Worth"),
    ON_SALE_FOR("on sale for"),
    BUY("Buy"),
    INVENTORY_BUY("Buy"),
    INVENTORY_SLOTS(" Inventory Slots"),
    INVENTORY ("INVENTORY"),
    SPECIAL_ITEMS_BUT ("COLLECTABLES"),
    GEMS("GEMS"), 
    DO_YOU_WANT_TO_MOVE("Do you want to move "), 
    EARN_MORE_TEXT("Plant crops or earn from these sources."), 
    NOT_ENOUGH("NOT ENOUGH "), 
    EARN("EARN"),
    SHOP("Shop"),
    FREE("FREE!"),
    GO("GO!"),
    DAILY_SPECIALS("DAILY SPECIALS"),
    /**
     * Singular and plural time words are separate constants, and nothing in this enum chooses
     * between them based on a count.
     */
    DAYS("days"),
    HOURS("hrs"),
    HOUR("h"),
    MINS("mins"),
    MIN("min"),
    SEC("sec"),
    SECS("secs"),
    MAX_USAGE_REACHED("You have reached the maximum usage"),
    RECHARGE("Recharge"),
    DO_YOU_WANT_TO_SELL("Do you want to sell"),
    GO_TO_MARKET ("GO TO MARKET"),
    HOUR_TEXT("hour"),
    MINUTE_TEXT("minute"),
    NEXT("NEXT"),
    OK("OK"),
    EMPTY_SLOT("EMPTY SLOT"),
    CONNECT_TO("Connect to #"),
    FIND_FRIENDS("Use # to find your friends!"),
    LOGIN("LOGIN"),
    INVITE_FRIENDS("INVITE FRIENDS!"),
    TELL_FRIENDS("Tell your friends\nhow much fun you are having playing\n#"),
    STACK("STACK OF"),
    PILE("PILE OF"),
    POT("POT OF"),
    BOX("BOX OF"),
    CRATE("CRATE OF"),
    CHEST("CHEST OF"),
    MORE("MORE!"),
    SHARE("SHARE"),
    YOU_HAVE_UNLOCKED("You have unlocked:"), 
    RESOURCES ("resources"),
    READY_IN ("READY IN:"),
	RESTORE_QUEST ("RESTORE QUEST"),
	EXPIRED ("EXPIRED"),
	PLANT ("PLANT!"),
    JOURNEY("Journey"),
    INVENTORY_FULL("Inventory Full!"),
    INVENTORY_FULL_DESC("The inventory space for # is currently full"),
    REMAINING("remaining!"),
    NEWS_FEED_DEFAULT_LINK_TITLE("Join the fun!"),
    /**
     * These texts are built by string concatenation while the enum class initializes, so the game
     * name and the value of PLACEHOLDER_TEXT are fixed into defaultText once. If Config or
     * Utility.PlaceholderMessage fails to initialize at that moment, UiText cannot initialize
     * either.
     */
    NEWS_FEED_MESSAGE_INVITE_FRIENDS("Come explore with me! Tame the wilderness and build a thriving settlement in " + Config.GAME_NAME + "!"),
    NEWS_FEED_MESSAGE_XP_LEVELUP("I have gained experience and reached level " + Utility.PlaceholderMessage.PLACEHOLDER_TEXT + " in " + Config.GAME_NAME + "!"),
    NEWS_FEED_MESSAGE_HAPPINESS_LEVELUP("I have built a prosperous settlement and reached Style level " + Utility.PlaceholderMessage.PLACEHOLDER_TEXT + " in " + Config.GAME_NAME + "!"),
    NEWS_FEED_MESSAGE_QUEST_COMPLETE("I just completed " + Utility.PlaceholderMessage.PLACEHOLDER_TEXT + " in " + Config.GAME_NAME + "!"),
    HELPER_WARDROBE("Costume Shop"),
    HELPER_COSTUMES("HELPER COSTUMES"),
    YOU_RECEIVED("You have received"),
    THANK_YOU("Thank You"),
    PLAYING("playing"), 
    INSTALLING("installing"),
    /**
     * The singular and plural ticket texts both put "#" before the word. Choosing between them is
     * left to the caller, since no count is passed in here.
     */
    TICKET_BUTTON_TEXT("# Ticket"),
    TICKET_BUTTON_TEXT_P("# Tickets"),
    PICK_YOUR_PRIZE_MINIGAME("Hidden Treasures!"),
    PICK_YOUR_PRIZE("PICK YOUR PRIZE!"),
    TICKET_REMAINING("Tickets Remaining:"),
    SCRATCH_OFF_INTRO("Scratch off any character to win awesome prizes! Win up to 200 Pickaxe!"),
    SCRATCH_OFF_MINIGAME_INTRO("Scratch off any chest to find hidden treasures!"),
    TAP_TO_COLLECT("Tap to Collect"),
    SCRATCH_OFF_CONFIRMATION("You will lose your reward if you don't finish. Are you sure you want to close?"),
    CONFIRMATION("CONFIRMATION"),
    TICKET_EXPIRE("Tickets expire at the end of the event"),
    LANGUAGE_POPUP_TITLE("CHOOSE LANGUAGE"),
    RESTART("Restart"),
    CANCEL("Cancel"),
    RESTART_GAME("RESTART GAME ?"),
    RESTART_GAME_DESC("You'll need to\nrestart Westbound\nin order for\nthe language change\nto take effect"),
    RESTART_GAME_DESC2("You'll need to\nrestart Westbound\nin order for\nthe settings change\nto take effect"),
    SPIN_THE_WHEEL("SPIN TO WIN"),
    EXIT_SPIN_THE_WHEEL ("EXIT SPIN THE WHEEL"),
    EXIT_SCRATCH_THE_TICKET ("EXIT SCRATCHOFF"),
    EXIT_SCRATCH_THE_TICKET_MINIGAME("EXIT HIDDEN TREASURE"),
	EXIT_SCRATCH_THE_TICKET_MINIGAME_TEXT("Are you sure you want to stop exploring for hidden treasures?"),
	EXIT_SCRATCH_THE_TICKET_MINIGAME_TEXT2("Are you sure you want to lose your rewards?"),
    
LOCKED_ASSET_TEXT("Gather more experience before you 're ready to explore the Underground Shelter!"),
GF_TEMP_BOAT_HOUSE_LOCKED_DESC("Complete more quests to unlock the Boat House"),
GF_TEMP_SEAPLANE_GARAGE_LOCKED_DESC("Adventure awaits you! Gain more experience to access the Spagolli Private Waterplane"),
GF_UNDERGROUND_SHELTER_LOCKED_DESC("Complete more quests before you are ready to explore!"),
GF_TEMP_BRIDGE_LOCKED_DESC("Gain more experience before you can repair the garage bridge"),


/**
 * Constants from here to the closing semicolon belong to the same list as those above, and their
 * indentation has no effect.
 */
SPIN_THE_WHEEL_INTRO("Spin the wheel and win whatever the arrow lands on! You can win upto 50 swords!"),
EXIT_SPIN_THE_WHEEL_TEXT("Are you sure you want to lose all your spins?"),
SPIN_WHEEL_BUY_TEXT("Buy 1 Spin"),
SPIN_THE_WHEEL_END_EVENT("Spins expire at the end of the event"),
/**
 * This semicolon closes the constant list. Java requires it because fields, a static block and
 * methods follow.
 */
;

    /**
     * Filled by the static block below and afterwards only read, through getUiText. It is private,
     * so nothing outside this enum can add or remove entries.
     */
    private static Map<String, UiText> uiTextMap;
    
    private String text = null;
    private IntlFontGenerator.IntlLanguages language = null;
    private String defaultText;
    
    static{
    	
    	// The map is created here rather than in the constructor. Java initializes enum constants
    	// before the class's other static fields, so uiTextMap would still be null while each
    	// constructor runs.
    	uiTextMap = new HashMap<String, UiText>();
    	
		// values() returns a fresh array holding every constant, so after this loop each constant
		// has an entry in the map.
		for (UiText ui : UiText.values())
		{
			// toString() is not overridden in this enum, so it returns the constant's name. The
			// names are already upper case, so toUpperCase leaves them unchanged, and the keys
			// match what getUiText produces from any casing of the same name. Both here and in
			// getUiText, the case mapping follows the JVM's default locale.
			uiTextMap.put(ui.toString().toUpperCase(), ui);
		}
		
    	
    }
    
    
    
    /**
     * Runs once for each constant during class initialization and only stores the given string.
     * Enum constructors are private in Java whether or not the modifier is written.
     */
    private UiText (String text)
    {
    	// The text is stored exactly as given, so empty or whitespace-padded strings come back
    	// unchanged from getText.
    	this.defaultText = text;
    }
    
    /**
     * Returns the stored English text directly, so the same String object comes back on every call
     * for a given constant.
     */
    public String getText()
    {
 
    	return defaultText;
    	
    }
   
    /**
     * Joins with plain string concatenation, so the suffix follows the stored text with no
     * separator. UNLOCK_ASSET_AT_LEVEL.getText("7") returns "UNLOCK AT XP LEVEL 7", and a null
     * suffix adds the four letters "null".
     */
    public String getText(String appendText)
    {
 
    	return defaultText + appendText;
    	
    }
    
    
   
    
    /**
     * Upper-cases the key and reads the map, so "settings_title", "Settings_Title" and
     * "SETTINGS_TITLE" all return SETTINGS_TITLE. A name with no matching constant returns null,
     * and a null key throws NullPointerException from toUpperCase before the map is read.
     */
    public static UiText getUiText(String key){
    	return uiTextMap.get(key.toUpperCase());
    }

}
