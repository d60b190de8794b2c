/*
 * Names the kinds of server action as enum constants, some of which carry a request path.
 * Constants declared without an argument get an empty path through the no-argument constructor,
 * and the rest store the string they were given. The static method requireResourceSync checks
 * whether an action is in a fixed private array of constants. Java fills that array during class
 * initialization, after every constant has been built, so a lookup never sees an unfilled entry.
 */
package com.draviria.backend;

/**
 * The constant list ends at the semicolon after LOAD_ARENA_ACTION. Every field, constructor and
 * method below it follows the constants, as Java requires for an enum body.
 */
public enum ServerAction {
   ADD,
   DELETE,
   PURCHASE,
   SELL,
   DRAG,
   INVEST,
   FLIP,
   TRAIN,
   CANCEL_TRAIN,
   UPGRADE_RESEARCH_ACTOR_LEVEL,
   PURCHASE_PLAN,
   PURCHASE_PLAN_FAILURE,
   HARVEST_AND_REMOVE,
   CHANGE_ASSET_STATE,
   ACTIVITY_START,
   ACTIVITY_CANCEL,

   QUEST_TASK_UPDATE,
   QUEST_TASK_SKIP,
   QUEST_UPDATE,
   QUEST_SKIP,
   QUEST_UPDATE_STATE,
   QUEST_FORCE_UPDATE_STATE,
   QUEST_PRE_ACTIVATE,
   QUEST_RESTORE_USER_EXPIRY,
   QUEST_ACTUAL_EXPIRY_TIME,

   SOCIAL_TEAM_CHALLENGE_EXPIRE,
   SOCIAL_TEAM_CHALLENGE_PROGRESS,
   SOCIAL_TEAM_LOCK,
   SOCIAL_TEAM_INVITE_ACCEPT,
   SOCIAL_TEAM_INVITE,
   SOCIAL_TEAM_INVITE_REJECT,
   SOCIAL_RANDOM_TEAM_JOIN,
   SOCIAL_TEAM_CREATE,

   USER_CHALLENGE_UPDATE,
   /**
    * Only a few constants pass a string, such as this one, SAVE_USER_ASSET_PROPERTIES and the
    * SALES_AND_FEATURE and SOCIAL groups with paths. Each such string starts with "/" and ends
    * with "?".
    */
   TEAM_CHALLENGE_DIFF("/teamchallenges/diff?"),
   ADD_HAPPINESS,
   EXPANSION,
   RESET_USER_EXPANSION,
   INVENTORY,
   ADD_SALE_ASSET,
   UPDATE_MAX_REGENERATE_COUNT,

   HELPER_PURCHASE,
   HELPER_REMOVE,
   HELPER_ADD,
   HELPER_MOVE,
   HELPER_ACT,
   HELPER_FINISH_ACT,
   HELPER_OUTFIT_PURCHASE_AND_UPDATE,
   HELPER_OUTFIT_UPDATE,
   LEVEL_UPDATE,
   DAILY_BONUS_UPDATE,
   DAILY_BONUS_SPIN_WHEEL,
   CITIZEN_UNLOCKED,
   FEATURE_RESOURCE_UPDATE,
   COLLECTABLE_UPDATE,
   DAILYBONUS_COLLECTABLE_UPDATE,
   SOCIAL_COLLECTABLE_UPDATE,
   MINIGAME_COLLECTABLE_UPDATE,
   COLLECTABLE_CONSUMED,
   COLLECTABLE_ADD,
   SPEED_UP,
   JAM_POPUP,
   JAM_TUTORIAL,
   SESSION_LENGTH,
   MOVE_MONSTER,
   CHANGE_MONSTER_ROOM,
   FEED_MONSTER,
   BREED_MONSTER,
   BREEDING_COMPLETE,
   INCOMPLETE_BREEDING_COMPLETE,
   SPEEDUP,
   SAVE_UNHARVESTED_COINS,
   HARVEST,
   DAILY_NEWS_UPDATE,
   ADD_GIFT,
   REMOVE_GIFT,
   GAMEEVENT_PARTICIPATE,
   GAMEEVENT_END,
   RESOURCES_DIFF,
   REWARDS_DIFF,
   SEND_RESOURCES_TO_SERVER,
   BATCH_REQUESTS,
   CREATE_USER_STARTER_PACK,
   UPDATE_USER_STARTER_PACK,
   /**
    * Path-carrying constants sit among ones with no argument, so the order of the constants says
    * nothing about whether a path is present. Check path itself instead.
    */
   SAVE_USER_ASSET_PROPERTIES("/assetproperties/update?"),
   COLLECT_RESOURCE,

   MINIGAME_LEVEL_UPDATE,
   MINIGAME_INIT,
   MINIGAME_AFTER_INIT,
   MINIGAME_REPLAY,
   MINIGAME_CANCEL,
   MINIGAME_COMPLETE,
   MINIGAME_ENERGY_UPDATE,
   MINIGAME_UPDATE_HIGHSCORE,
   ENERGY_DEDUCT,
   BUY_ENERGY_PACK,
   XPROMO_SOURCE_UPDATE,
   XPROMO_CREDIT_SOURCE,
   MINIGAME_POWERUP,
   MINIGAME_UNLOCK,
   HINTS_UPDATE,
   CARD_UPDATE,
   GCM_REGISTERATION,
   SCRATCH_OFF_TICKET,
   JACKPOT,

   /**
    * This group of four shares the "/featuresandsales/" prefix and differs only in the last path
    * segment.
    */
   SALES_AND_FEATURE_UPDATE_LEVEL_TIME("/featuresandsales/set_level_timestamp?"),
   SALES_AND_FEATURE_GET_LEVEL_TIME("/featuresandsales/get_level_timestamp?"),
   SALES_AND_FEATURE_SET_START_TIME("/featuresandsales/feature_set_time?"),
   SALES_AND_FEATURE_SET_END_TIME("/featuresandsales/feature_end_time?"),

   /**
    * Not every SOCIAL constant has a path: SOCIAL_REQUEST_GIFTS below and the SOCIAL_TEAM ones
    * above take no argument, so their path is "".
    */
   SOCIAL_MORE_NOTIFICATIONS("/social/more_notifications?"),
   SOCIAL_VALIDATE_KIWIID("/kiwicommunitykiwiusers/validate?"),
   SOCIAL_CHECK_FOR_EXISTING_KIWI_USER("/kiwicommunitykiwiusers/check_for_existing_kiwi_user?"),
   SOCIAL_REGISTER_USER("/networkprofiles/register_user?"),
   SOCIAL_INVITE_FRIENDS("/neighbors/invite_requests?"),
   SOCIAL_REMOVE_NEIGHBOURS("/neighbors/remove_neighbor?"),
   SOCIAL_SEARCH_NEIGHBORS("/neighbors/search_neighbor?"),
   SOCIAL_INVITE_REQUESTS_RESPONSE("/neighbors/invite_response?"),
   SOCIAL_SEND_GIFTS("/social/gift_neighbors?"),
   SOCIAL_GIFT_ACCEPT("/social/accept_gift?"),
   SOCIAL_REQUEST_GIFTS,
   SOCIAL_REQUEST_NBR_HELPER("/social/neighbor_helper_request?"),
   SOCIAL_NBR_HELPER_ACCEPT("/social/accept_neighbor_helper?"),
   SOCIAL_VISIT_NEIGHBOR("/townvisits/visit_town?"),
   SOCIAL_VISIT_NEIGHBOR_ACK("/townvisits/acknowledge_visit?"),
   SOCIAL_MULTIPLE_GIFT_ACCEPT("/social/accept_gifts?"),
   SOCIAL_INVITE_DEFAULT_FRIEND("/neighbors/invite_default?"),
   SOCIAL_NEW_KIWI_USER("/kiwicommunitykiwiusers/new?"),
   SOCIAL_KIWI_RECOMMEND_FRIENDS("/kiwicommunitykiwiusers/recommendfriends?"),

   BABYNATE_MONSTER,
   BABYNATING_COMPLETE,
   THEMES_UPDATE,
   MINIGAME_SLOTS_SPIN,

   UNIT_UPDATE,
   UNIT_PURCHASE,
   UNIT_REMOVE,
   UNIT_CONSUME_MERGE,
   UNIT_CONSUME_TRAIN,
   UNIT_ADD,
   UNIT_MOVE,
   UNIT_ACT,
   UNIT_FINISH_ACT,
   UNIT_CHANGE_CHAMPION,
   UNIT_SELL,
   UNIT_MERGE,
   UNIT_TRAIN,
   UNIT_ENHANCEMENT,
   UNIT_REPLENISH,

   FORMATION_SET,
   FORMATION_UPDATE,
   FORMATION_UPDATE_EDIT,
   FORMATION_REMOVE,
   FORMATION_PURCHASE,
   FORMATION_REWARD,

   PVP_OPPONENT_REQUEST,
   PVP_ENCOUNTER_VALIDATE,
   PVP_ENCOUNTER_INVALIDATE,
   PVP_ENCOUNTER_EXPIRE,
   PVP_ENCOUNTER_LOST,
   PVP_ENCOUNTER_WON,
   PVP_WIN_STREAK_REWARD,
   PVP_ENCOUNTER_START_BATTLE,
   PVP_ENCOUNTER_LOSE_BATTLE,
   PVP_ENCOUNTER_WON_BATTLE,
   PVP_STATS_UPDATE,
   MAP_BUILDER_CLEAR_ASSETS,
   MAP_BUILDER_ASSIGN_ASSET,

   MERCS_ENERGY_UPDATE,

   TIER_UPDATE,
   COLLECT_LEVEL_UP_REWARD,
   QUEST_AREA_UPDATE,
   QUEST_AREA_REMOVE,
   QUEST_AREA_START,
   QUEST_AREA_ABANDON,
   QUEST_AREA_COMPLETE,
   ADD_BASETILE_ASSET,
   BOGO_PURCHASE,
   PVP_LEADERBOARD_REQUEST,
   COLLECTABLE_EXCHANGE,
   RESOURCE_EXCHANGE,
   ESPER_ACQUIRE,
   ESPER_DELETE,
   ESPER_BUY,
   ESPER_SELL,
   ESPER_UPDATE,
   AUTO_GENERATED_ACTOR_CLEAR,
   TRADE_CONTRACT_START,
   COLLECT_TREASURE,
   QUEST_COMBAT_LOG,
   /**
    * LOAD_ARENA_ACTION is the last constant, and the semicolon here is needed because members
    * follow.
    */
   LOAD_ARENA_ACTION;



  /**
   * Holds the string from the constructor. It is never null, because the no-argument constructor
   * passes "" rather than leaving the field unset.
   */
  public String path = "";
  /**
   * Chains to the String constructor, so every constant goes through a single assignment of path.
   * For example, ADD ends up with path equal to "".
   */
  private ServerAction(){
	  this("");
  }

  /**
   * Both constructors are private, as enum constructors must be, so only the constants above can
   * call them.
   */
  private ServerAction(String url){
    path = url;
  }


  /**
   * Scans the array in order and compares references with ==, which is correct for enum constants.
   * It stops at the first match. SELL returns true; ADD, which is not listed, returns false. A
   * null argument returns false without an exception, since no array entry is null.
   */
  public static boolean requireResourceSync(ServerAction action) {
    boolean found = false;
    for (ServerAction candidate : requireResourceSync) {
      if (candidate == action) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * This is a static field declared after the constants, so it is set after they exist and each
   * entry points to a built constant. Adding a constant here makes requireResourceSync return true
   * for it; the name shadows the method's name without conflict, because fields and methods live
   * in separate namespaces.
   */
  private static ServerAction[] requireResourceSync = {
	  PURCHASE,
	  SELL,
	  PURCHASE_PLAN,
	  HARVEST_AND_REMOVE,
	  CHANGE_ASSET_STATE,
	  QUEST_UPDATE,
	  HELPER_ADD,
	  HELPER_PURCHASE,
	  LEVEL_UPDATE,
	  DAILY_BONUS_UPDATE,
	  DAILY_BONUS_SPIN_WHEEL,
	  CITIZEN_UNLOCKED,
	  DAILYBONUS_COLLECTABLE_UPDATE,
	  SOCIAL_COLLECTABLE_UPDATE,
	  MINIGAME_COLLECTABLE_UPDATE,
	  COLLECTABLE_UPDATE,
	  COLLECTABLE_CONSUMED,
	  HINTS_UPDATE,
	  SPEED_UP,
	  QUEST_SKIP,
	  QUEST_TASK_SKIP,
	  EXPANSION,
	  SOCIAL_GIFT_ACCEPT,
	  QUEST_FORCE_UPDATE_STATE,
	  ENERGY_DEDUCT,
	  MINIGAME_ENERGY_UPDATE,
	  INVENTORY,
	  UPDATE_MAX_REGENERATE_COUNT,
	  ACTIVITY_START,
	  ACTIVITY_CANCEL,
	  MINIGAME_SLOTS_SPIN,
	  AUTO_GENERATED_ACTOR_CLEAR,
      MERCS_ENERGY_UPDATE,
      BUY_ENERGY_PACK,
      UNIT_PURCHASE,
      UNIT_UPDATE,
      UNIT_MERGE,
      UNIT_TRAIN,
      UNIT_ENHANCEMENT,
      UNIT_SELL,
	  UNIT_CONSUME_MERGE,
	  UNIT_CONSUME_TRAIN,
	  UNIT_REPLENISH,
	  PVP_ENCOUNTER_START_BATTLE,
	  PVP_WIN_STREAK_REWARD,
	  FORMATION_PURCHASE,
      COLLECT_TREASURE,
      COLLECTABLE_EXCHANGE,
      RESOURCE_EXCHANGE,
      COLLECT_LEVEL_UP_REWARD,
	  SCRATCH_OFF_TICKET,
	  QUEST_AREA_START,
	  QUEST_AREA_ABANDON,
	  QUEST_AREA_COMPLETE,
	  BOGO_PURCHASE,
	  INVEST,
	  FEATURE_RESOURCE_UPDATE
  };

  /**
   * Holds three constants. PURCHASE and HELPER_ADD also appear in requireResourceSync, but ADD
   * does not.
   */
  private static ServerAction[] requireIdResponse = {
          ADD,
          PURCHASE,
          HELPER_ADD
  };
}
