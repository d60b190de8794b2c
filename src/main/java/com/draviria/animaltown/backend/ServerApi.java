package com.draviria.animaltown.backend;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.ContractActor;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.actors.NeighborGiftActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.actors.TradeActor;
import com.draviria.animaltown.crafting.CraftActor;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.MarketVersion;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.popups.InventoryCombinedPopup;
import com.draviria.animaltown.ui.popups.JackpotPopup.JackpotAction;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.PlanPurchaseGameServerNotifier;
import com.draviria.backend.ServerAction;
import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNeighbor;
import com.draviria.social.data.SocialFriend;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Every member is static, so the class acts as a process-wide namespace. Its counters, cached
 * referrer values and sync manager are shared by all code that sends actions, including the nested
 * SocialServerApi and SalesAndFeatureServerApi classes.
 */
public class ServerApi {
	/**
	 * Guards initializeReferrerDetails so the referrer preferences are read and cached only once.
	 * reinitializeReferrerDetails refreshes four of the values without consulting or changing this
	 * flag.
	 */
	private static boolean isInitialised = false;
	/**
	 * The cached UTM values hold the result of DatabaseLoader.encodeQueryValue and are
	 * concatenated into URLs as they are. They stay empty strings until initializeReferrerDetails
	 * or reinitializeReferrerDetails runs, so a URL builder that reads them first sends empty
	 * values.
	 */
	private static String utmSource = "";
	private static String utmCampaign = "";
	private static String utmMedium = "";
	private static String utmContent = "";
	private static String utmOther = "";
	/**
	 * Filled by initializeReferrerDetails and overwritten by newUserIdURL. Of the URL builders
	 * here, only newUserIdURL puts it in a URL, as fb_attr_id.
	 */
	private static String fbAttributionId;
	/**
	 * Used only by makeAsyncCallToServer and getPendingActions. Single-URL mode is switched on
	 * KiwiGame.serverSyncManager instead, not on this field.
	 */
	private static ServerSyncManager syncManager;
	/**
	 * Counts calls that makeCallToServer actually dispatched; calls filtered out during a neighbor
	 * visit are not counted. takeAction(ServerAction, boolean) resets it to zero, and
	 * sendAbsResourcesToServer fires only once it reaches 20.
	 */
	private static int serverCallCount = 0;
	/**
	 * Nesting counter for disabling absolute-resource uploads. Each disable adds one and each
	 * enable removes one, never going below zero. It is also added to the AXE figure in
	 * resourceStringAddingPendingAxe. Example: two disables and one enable leave 1, so
	 * canSendAbsResources still returns false.
	 */
	private static int sendAbsResourcesDisableCount = 0;
	/**
	 * Held around each sequence of "single-URL mode on, send, single-URL mode off". Two such
	 * sequences therefore cannot interleave, where one thread could switch the mode off while
	 * another's call is still being queued.
	 */
	private static Object changeBatchModeLock = new Object();

	/**
	 * Must be called before any asynchronous send. Until then makeAsyncCallToServer only logs and
	 * reports a handled exception, and getPendingActions dereferences the field directly.
	 */
	public static void setSyncManager(ServerSyncManager _syncManager) {
		syncManager = _syncManager;
	}

	/**
	 * Lazily reads the five UTM referrer preferences and the FB attribution id, passes the UTM
	 * values through encodeQueryValue and caches them. After the first call it does nothing, even
	 * if the preferences change later. Builders that include UTM values call it first so the cache
	 * is filled.
	 */
	private static void initializeReferrerDetails() {
		if (!isInitialised) {
			isInitialised = true;
			utmSource = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_source"));
			utmCampaign = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_campaign"));
			utmMedium = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_medium"));
			utmContent = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_content"));
			utmOther = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_other"));
			fbAttributionId = User.getUserPreferences().getFBAttributionId();
		}
	}

	/**
	 * Re-reads and re-encodes only the source, campaign, medium and content values, regardless of
	 * isInitialised. utmOther, fbAttributionId and the flag keep their current values.
	 */
	public static void reinitializeReferrerDetails() {
		utmSource = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_source"));
		utmCampaign = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_campaign"));
		utmMedium = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_medium"));
		utmContent = DatabaseLoader.encodeQueryValue(User.getReferrerPreference("utm_content"));
	}
	
	/**
	 * Requests a resource diff outside normal batching. Under the batch lock it turns single-URL
	 * mode on, flushes pending actions, queues the RESOURCES_DIFF request and turns the mode off
	 * again. The flush runs before the request is queued. It goes straight to
	 * makeAsyncCallToServer, so there is no SEND_ACTION_TO_SERVER check, no neighbor filtering and
	 * no call counting.
	 */
	public static void diffCall(String url, GameServerNotifier notifier){
		// The timestamp is appended with '&', so the given url must already contain a query
		// string. The value comes from the server-adjusted epoch clock, not the nanoTime stamp
		// used elsewhere.
		url += "&timestamp="+Utility.getCurrentEpochTimeOnServer();
		synchronized(changeBatchModeLock){
			KiwiGame.serverSyncManager.setSingleURLMode(true);
			KiwiGame.serverSyncManager.flushPendingActions(true);
			makeAsyncCallToServer(ServerAction.RESOURCES_DIFF,url, notifier);
			KiwiGame.serverSyncManager.setSingleURLMode(false);
		}
	}
	/**
	 * Shared dispatch point for almost every action. While a neighbor village is shown or visited,
	 * DRAG and FLIP are dropped, and so is any URL whose user_id parameter equals the neighbor's
	 * id. Anything else goes out asynchronously or synchronously, and then the call counter is
	 * incremented.
	 */
	private static void makeCallToServer(ServerAction action, String url, GameServerNotifier notifier, String batchUrlData, boolean async) {
		// When either flag is set, KiwiGame.visitingNeighbor is dereferenced just below, so it
		// must be non-null in both modes.
		if (KiwiGame.isNeighborVillage || KiwiGame.isVisitingNeighbor) {
			if(ignoreActionsOnVisit.contains(action))
				return;
			final String neighborUserId = Long.toString(KiwiGame.visitingNeighbor.userId);
			// Both the "?user_id=" and "&user_id=" forms are checked, so the key matches as the
			// first parameter or a later one but not inside a longer key. Example with neighbor
			// 42: "&from_user_id=42" is kept, "?user_id=42&x=1" is dropped, and "&user_id=421" is
			// kept because containsParamValue requires '&' or the end of the string after the
			// value.
			if (containsParamValue(url, "?user_id=", neighborUserId) || containsParamValue(url, "&user_id=", neighborUserId))
				return;
		}
		
		
		if (async) {
			makeAsyncCallToServer(action, url, notifier);
		} else {
			makeSyncCallToServer(action, url, notifier, batchUrlData);
		}
		// Reached only when the call was dispatched, because the filtered branches return earlier.
		// A suppressed action therefore does not move the absolute-resource sync closer.
		serverCallCount++;
	}

	/**
	 * Sends the user's absolute resource totals once at least 20 calls have been dispatched since
	 * the last reset, as long as nothing has disabled it and the UI stage holds no doobers. The
	 * send resets serverCallCount to zero. Example: after the twentieth counted call, the next
	 * invocation sends and the count starts again from zero.
	 */
	public static void sendAbsResourcesToServer() {
		
		// The check is >= rather than ==. Calls made while sending was disabled therefore still
		// count, and the upload happens on the first invocation after sending is enabled again.
		if (canSendAbsResources() && serverCallCount >= 20)
			takeAction(ServerAction.SEND_RESOURCES_TO_SERVER,true);
	}
	
	/**
	 * Wraps the action, url and notifier in a ServerRequestParam inside a ServerTask and hands it
	 * to syncManager.execute. The elapsed nanoseconds, together with the full URL, go to the
	 * AT_PROFILER debug log.
	 */
	private static void makeAsyncCallToServer(ServerAction action, String url, GameServerNotifier notifier) {
		long t1 = System.nanoTime();
		if (syncManager != null) {
			syncManager.execute(new ServerTask(new ServerRequestParam(action, url, notifier)));
		} else {
			Gdx.app.debug(ServerApi.class.getName(), "ERROR: syncManager is NULL. Can't make the call to the server");
			KiwiGame.deviceApp.logHandledExceptions(new Exception("syncManager is Null"));
		}
		long t2 = System.nanoTime();
		Gdx.app.debug("AT_PROFILER", "url: " + url + " async execute took " + (t2 - t1) + " nanoseconds");
	}

	/**
	 * Logs the warning from warnSyncCall on every synchronous send, then runs the request through
	 * takeActionWithURL. That method checks SEND_ACTION_TO_SERVER again before calling ServerTask.
	 */
	private static void makeSyncCallToServer(ServerAction action, String url, GameServerNotifier notifier, String batchUrlData) {
		warnSyncCall();
		takeActionWithURL(action, url, notifier, batchUrlData);
	}

	/**
	 * Builds and sends a per-asset action for a placed actor. It returns true when sending is
	 * switched off or after dispatch, and false only when the actor has no base primary tile,
	 * because the tile supplies the x and y coordinates. Before building the URL it works out the
	 * contract level, the cloud unlock and upgrade extras, the craft item and the lost-cargo
	 * in-use count.
	 */
	@Deprecated
	public static boolean takeAction(ServerAction action, PlaceableActor actor, Map<Resource, Integer> resourceDifferences,
			boolean async, Map<String, String> extraParams) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return true;

		TileActor basePrimaryTile = actor.getBasePrimaryTile();
		if (basePrimaryTile == null) {
			Gdx.app.error("ServerApi", "Base primary tile is null : " + action + " " + actor);
			return false;
		}
		// -1 tells actionURL to leave out contract_id. 0 is sent when a ZCONTRACT activity is
		// cancelled, or when the previous state was a POSTCONTRACT activity. Otherwise the asset's
		// current contract level is sent for a ZCONTRACT state.
		int contractLevel = -1;
		if (actor instanceof ContractActor) {
			if (actor.userAsset.getState() != null
					&& AssetHelper.getActivity(Config.ActivityName.ZCONTRACT.getName()).equals(
							actor.userAsset.getState().getActivity())) {
				if (action.equals(ServerAction.ACTIVITY_CANCEL)) { // to avoid setting contract level when contract is interrupted
					contractLevel = 0;
				} else {
					contractLevel = actor.userAsset.getContractLevel();
				}
			} else if (actor.userAsset.getPreviousState() != null
					&& AssetHelper.getActivity(Config.ActivityName.POSTCONTRACT.getName()).equals(
							actor.userAsset.getPreviousState().getActivity())) {
				contractLevel = 0;
			}
		}
		// A map is created when none was passed, so the cloud branch below can add entries. A map
		// passed in by the caller is modified in place.
		if (extraParams == null) {
			extraParams = new HashMap<String, String>();
		}
		// For a cloud asset changing state, state "01state1" is reported as an unlock. extra_info2
		// is the current expansion index minus the index stored under CLOUD_ASSET_PREF_PREFIX plus
		// the asset id. Example: stored 3 and current 7 send "4". If the stored preference does
		// not parse as an integer, both counts stay 0 and "0" is sent.
		if (actor instanceof CloudAssetActor) {
			if (action == ServerAction.CHANGE_ASSET_STATE) {
				if (actor.userAsset.getState().state.equals("01state1")) {
					extraParams.put("send_activity_event", "1");
					extraParams.put("extra_info", "unlock");
					int initialCount =0;
					int currentCount =0;
				
					try{
					String key = Config.CLOUD_ASSET_PREF_PREFIX + actor.userAsset.id;
					initialCount = Integer.parseInt(User.getPreference(key));
					// This line is skipped when parsing the preference throws, so currentCount
					// also stays 0 in that case.
					currentCount = ExpansionHandler.getCurrentExpansionIndex(com.draviria.animaltown.ExpansionHandler.EXPANSION_KEY);
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}
					
					
					extraParams.put("extra_info2", (currentCount - initialCount) + "");
				} else if (actor.userAsset.getState().state.contains("state") && !actor.userAsset.getState().state.contains("prestate")) {
					extraParams.put("send_activity_event", "1");
					extraParams.put("extra_info", "upgrade");
					extraParams.put("extra_info2", actor.userAsset.getState().name);
				}
			}
		}
		// For a crafting actor, the chosen craft item id is stored on the user asset before the
		// URL is built. The item is then passed to actionURL, which adds craftitem and
		// craftitem_name.
		Craftitem craftitem = null;
		if (actor instanceof CraftActor) {
			craftitem = ((CraftActor) actor).getCraftitem();
			if (craftitem != null) {
				actor.userAsset.setCraftitem(craftitem.id);
			}
		}
		// Stays -1 unless a lost-cargo actor starts a break activity. Then it counts every
		// lost-cargo asset that is in transition on a break activity or is at its last state, and
		// adds one for this asset. Because && binds tighter than ||, an asset at its last state
		// counts whatever its activity is. Example: two in transition plus one finished gives 3 +
		// 1 = 4.
		int num_assets_inuse = -1;
		if (actor instanceof LostCargoActor && action.equals(ServerAction.ACTIVITY_START)
				&& actor.userAsset.getState().getActivity().isBreak()) {
			num_assets_inuse = 0;
			for (UserAsset userAsset : UserAssetRenderer.lostCargoAssetList) {
				if (userAsset.getState().getActivity().isBreak() && userAsset.isInTransition() || userAsset.getState().isLastState()) {
					num_assets_inuse++;
				}
			}
			num_assets_inuse += 1;
		}
		String url = actionURL(action, User.getUserId(), actor.userAsset, basePrimaryTile.isoX, basePrimaryTile.isoY, resourceDifferences,
				actor.getElapsedTime(), contractLevel, craftitem, num_assets_inuse, extraParams);
		// Neighbor-gift actions go through singleOutUrlInBatch so they are sent with single-URL
		// mode on. Other actors are dispatched directly, and the actor itself serves as the
		// notifier.
		if (actor instanceof NeighborGiftActor) {
			singleOutUrlInBatch(action, url, actor, null, async);
		} else {
			makeCallToServer(action, url, actor, null, async);
		}
		return true;
	}

	
	/**
	 * Sends feature-reward or investment actions for a placed actor, tagged with featureName as
	 * feature_category. For an exploration actor changing to state "ready2",
	 * extra_info=launch_mine is put into extraParams, so that map must be non-null then.
	 */
	public static void takeAction(ServerAction action, PlaceableActor actor, Map<Resource, Integer> resourceDifferences,
			boolean async, Map<String, String> extraParams, String featureName) {
		
		if (actor instanceof ExplorationActor && action == ServerAction.CHANGE_ASSET_STATE) {	
			if (actor.userAsset.getState().state.equals("ready2")) {
				extraParams.put("extra_info", "launch_mine");
			}
		}
		String url = "";
		final UserAsset userAsset = actor.userAsset;
		final String userId = User.getUserId();
		// The literal fallbacks are used only when the user asset has no Asset. The category id
		// comes from the asset's category in the same way.
		final String assetId = userAsset.getAsset() != null ? userAsset.getAsset().id : "thicket";
		final String id = userAsset.getAsset() != null ? actor.userAsset.getAsset().getAssetCategory().id : "bgs";

		
		// FEATURE_RESOURCE_UPDATE sends the asset state, category, feature category, regenerate
		// limit and current activity name.
		if(action == ServerAction.FEATURE_RESOURCE_UPDATE)
		{
			url = ServerConfig.FEATURE_REWARD_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&asset_state_id=" + userAsset.getState().id
					+ "&asset_category=" + id + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() +"&feature_category="+featureName
					+ "&max_regenerate_count=" + actor.userAsset.getAsset().maxRegenerateCount
					+ "&activity_id=" + actor.userAsset.getAssetStateActivityName();
		}
		
		// INVEST sends the asset's happiness count along with state, category and regenerate
		// limit. Unlike the INVEST case in actionURL, it also sends the feature category.
		if(action == ServerAction.INVEST)
		{
			url = ServerConfig.FEATURE_INVEST_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
					+ "&feature_category="+featureName +"&happiness="+userAsset.getHappinessCount()
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&asset_state_id=" + userAsset.getState().id
					+ "&asset_category=" + id + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() 
					+ "&max_regenerate_count=" + userAsset.getAsset().maxRegenerateCount;
		}	
		url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
		makeCallToServer(action, url, actor, null, async);
	}
	
	/**
	 * Per-asset action without an actor. The asset's stored x and y are sent, elapsed time is 0
	 * and there is no contract, craft item or in-use count. It returns false when sending is
	 * switched off, where the deprecated actor overload returns true.
	 */
	public static boolean takeAction(ServerAction action, UserAsset userAsset, Map<Resource, Integer> resourceDifference, boolean async,
			Map<String, String> extraParams) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER) {
			return false;
		}
		String url = actionURL(action, User.getUserId(), userAsset, userAsset.x, userAsset.y, resourceDifference, 0, -1, null, -1, extraParams);
		makeCallToServer(action, url, null, null, async);
		return true;
	}

	/**
	 * Asks the server to reset the user's expansions. The location parameter is added only when a
	 * location is given.
	 */
	public static void takeResetExpansionAction(ServerAction action, boolean async,String location) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER) {
			return;
		}
		String url;
		if(location==null){
			url=ServerConfig.RESET_USER_EXPANSION_URL + "user_id=" + User.getUserId();
		}else
		{
			url=ServerConfig.RESET_USER_EXPANSION_URL + "user_id=" + User.getUserId()+"&location="+location;
		}
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Sends a border-expansion change as an actor-based list of added and deleted borders.
	 * primaryActor is the notifier, and the URL comes from expansionActionURL.
	 */
	public static void takeAction(ServerAction action, BorderActor primaryActor, List<BorderActor> addedList, List<BorderActor> deletedList,
			Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER) {
			return;
		}
		String url = expansionActionURL(action, User.getUserId(), primaryActor, addedList, deletedList, resourceDifferences);
		makeCallToServer(action, url, primaryActor, null, async);
	}

	/**
	 * Sends an expansion change described by grid coordinates and the existing-expansions string.
	 * Neither list is required, and there is no notifier.
	 */
	public static void takeAction(ServerAction action, String existingUserExpansionsString, List<UserExpansion> addedList,
			List<UserExpansion> deletedList, Map<Resource, Integer> resourceDifferences, boolean async, BorderActor actorInExpansion) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER) {
			return;
		}
		String url = userExpansionActionURL(action, User.getUserId(), existingUserExpansionsString, addedList, deletedList, resourceDifferences, actorInExpansion);
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Registers a push-notification id. It sends only when GCM is enabled and sending is switched
	 * on, always asynchronously, with device, Android and app-version identifiers.
	 */
	public static void takeAction(ServerAction action, String registrationId) {
		if (!Config.GCM_ENABLED || !ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = ServerConfig.GCM_REGISTRATION_URL + "user_id=" + User.getUserId() + "&registration_id=" + registrationId
				+ "&is_gcm=1&device_id=" + User.getUserPreferences().getDeviceId() + "&android_id=" + User.getUserPreferences().getAndroidId()
				+ "&app_version=" + User.getUserPreferences().getAppVersion();
		makeCallToServer(action, url, null, null, true);
	}
	
	/**
	 * Sends only TRADE_CONTRACT_START; any other action returns without sending. The trade actor
	 * adds its own details through buildBiInfoUrl. No resource string or url_timestamp is
	 * appended.
	 */
	public static void takeAction(ServerAction action, TradeActor actor, int contractId) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER || !ServerAction.TRADE_CONTRACT_START.equals(action))
			return;
		String url = ServerConfig.TRADE_CONTRACT_START_URL + "user_id=" + User.getUserId();
		url += "&asset_id=" + actor.userAsset.getAsset().id + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
		url += actor.buildBiInfoUrl(contractId);
		makeCallToServer(action, url, null, null, true);
	}
    /**
     * This call is meant for handling actions on multiple user assets
     * @param action
     * @param actors
     */
	public static void takeAction(ServerAction action, Set<PlaceableActor> actors, boolean async) {
		// Bulk action on several assets. It handles only DRAG and FLIP, and only for a non-empty
		// set. The size check also keeps dragActionURL and flipActionURL from calling substring(1)
		// on an empty string. The first actor returned by the set's iterator serves as the
		// notifier.
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = "";
		if (ServerAction.DRAG.equals(action) && actors.size() > 0) {
			PlaceableActor primaryActor = actors.iterator().next();
			url = dragActionURL(action, User.getUserId(), actors);
			makeCallToServer(action, url, primaryActor, null, async);
		} else if (ServerAction.FLIP.equals(action) && actors.size() > 0) {
			PlaceableActor primaryActor = actors.iterator().next();
			url = flipActionURL(action, User.getUserId(), actors);
			makeCallToServer(action, url, primaryActor, null, async);
		}
	}
	
	/**
	 * Reports a store purchase. The store fields are appended after the URL from planPurchaseURL,
	 * which already ends with url_timestamp, so they follow the timestamp. The shared
	 * PlanPurchaseGameServerNotifier receives the response.
	 */
	public static void takeAction(ServerAction action, Plan plan, String orderId, String origin, String assetId, String questId, 
			String activityId, Map<Resource, Integer> resourceDifferences, String packageName, String purchaseToken,  
			String notificationId, String developerPayload, long purchaseTime, long nonce, String iapVersion, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
			
		String url = ServerApi.planPurchaseURL(action, User.getUserId(), plan, orderId, origin, assetId, questId, activityId, resourceDifferences);
		url += "&packageName=" + packageName + "&purchaseToken=" + purchaseToken + "&nonce=" + nonce + "&notificationId=" + notificationId
				+ "&purchaseTime=" + purchaseTime + "&devPayload=" + developerPayload + "&iap_version=" + iapVersion;
		makeCallToServer(action, url, PlanPurchaseGameServerNotifier.planPurchaseGameServerNotifier, null, async);
	}

	/**
	 * Reports a plan purchase that has no store receipt, using identifiers made on the device. The
	 * prefix is the current milliseconds followed by the user id. Example: millis 1000 and user
	 * "u7" give order id "1000u7orId" plus orderId, and purchase token "1000u7pt".
	 */
	public static void takeAction(ServerAction action, Plan plan, String orderId, String origin, String assetId, String questId, String activityId,
			Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;

		String epochString = Long.toString(System.currentTimeMillis());
		String uniqueString = epochString + User.getUserId();
		String url = ServerApi.planPurchaseURL(action, User.getUserId(), plan, uniqueString + "orId" + orderId, origin, assetId, questId, activityId, resourceDifferences);
		url += "&purchaseToken=" + uniqueString + "pt";
		makeCallToServer(action, url, PlanPurchaseGameServerNotifier.planPurchaseGameServerNotifier, null, async);
	}

	/**
	 * Adds every Asset item of a plan to the inventory, one call per unit. Each unit is created at
	 * 0,0 as an inventory item. Its happiness reward is set on the asset and its other rewards go
	 * into that unit's resource diff. The inventory collectable is then raised once per qualifying
	 * plan item.
	 */
	public static void takeAction(ServerAction action, Plan plan){
		if (ServerConfig.SEND_ACTION_TO_SERVER){
			List<PlanItem> planitems=plan.getPlanItems();
			int addInventoryCount=0;
			for(PlanItem planitem : planitems){
				Object item=planitem.getItem();
				if(item instanceof Asset){
					Asset asset=(Asset)item;					
					// Checked once per Asset plan item, not per unit. A plan item counts when the
					// free inventory slots (collectable count minus occupied slots) are zero or
					// fewer and the inventory has no list for that asset yet. Example: count 10
					// and occupied 10 give 0, so a new asset adds one slot.
					if(User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount <=0 &&(UserAsset.getInventoryUserAssetList(asset)==null))
						{++addInventoryCount;}
					for(int i=0; i<planitem.getQuantity(); i++){	
					// A fresh map is made for each unit so rewards do not add up across units.
					// Within a unit, a later reward for the same resource replaces an earlier one,
					// because put overwrites.
					Map<Resource, Integer> resourcesDiffernce = User.getNewResourceDifferenceMap();
					UserAsset newUserAsset = new UserAsset(asset.getFirstState(),0,0);
						newUserAsset.setInventoryItem(true);
						newUserAsset.addUserAssetToInventory();
						Collection<AssetStateReward> rewards = newUserAsset.getState().getAllRewards(newUserAsset.getLevel());
					if (rewards != null) {
							Iterator<AssetStateReward> rewardIterator = rewards.iterator();
							while (rewardIterator.hasNext()) {
								AssetStateReward reward_temp = rewardIterator.next();
								if (reward_temp.getResource().equals(Resource.HAPPINESS)) {
									newUserAsset.setHappiness(reward_temp.quantity);
									continue;
								} 
								resourcesDiffernce.put(reward_temp.getResource(), reward_temp.quantity);
								
							}       
						}
					String url = actionURL(action, User.getUserId(), newUserAsset, newUserAsset.x, newUserAsset.y, resourcesDiffernce, 0, -1, null, -1, null);
					makeCallToServer(action, url, null, null, true);
					}
					
				}
			}
			// The slot increase is applied and sent only when the collectables map already has an
			// entry. The local count is updated first, then the new total and the difference are
			// reported through the collectable overload.
			if(addInventoryCount>0 && User.getCollectables().containsKey("inventorycollectable")){
				int oldCount=User.getCollectableCount("inventorycollectable");
				int newCount=oldCount+addInventoryCount;
				User.getCollectables().put("inventorycollectable", newCount);
				takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", addInventoryCount, newCount, null, true, null);
			}	
		}
	}
	
	/**
	 * Outfit purchase-and-update and plain outfit update share this entry point. Both send the
	 * helper's numeric id and outfit id asynchronously.
	 */
	public static void takeAction(ServerAction action, long helperNumericId, String outfitId) {
		if (ServerConfig.SEND_ACTION_TO_SERVER){
		String url = null;

		if (action == ServerAction.HELPER_OUTFIT_PURCHASE_AND_UPDATE) {
			url = purchaseAndUpdateOutfitURL(action, User.getUserId(), helperNumericId, outfitId);
		} else if (action == ServerAction.HELPER_OUTFIT_UPDATE) {
			url = updateOutfitURL(action, User.getUserId(), helperNumericId, outfitId);
		}

		makeCallToServer(action, url, null, null, true);
	}
	}
	
	/**
	 * Builds the buy-one-get-one purchase URL from the level, ratio, category and the two asset
	 * ids. It passes no resource map, so only url_timestamp is appended.
	 */
	private static String bogoPurchaseURL(ServerAction action, String userId, int level, int ratio, String category, String asset1, String asset2, int cost){
		String url;
		url=ServerConfig.PURCHASE_BOGO_ITEMS + "user_id="+userId
				+"&level="+level
				+"&payer_flag="+User.getPreference("kiwi_payer_flag_007")
				+"&assetcategory="+category
				+"&asset1="+asset1
				+"&asset2="+asset2
				+"&ratio="+ratio
				+"&cost="+cost;
		
		url = finalUrlWithResourcesAndTimestamp(url, action, null);
		
		return url;
	}
	
	/**
	 * Buy-one-get-one purchase of a pair of assets. It is always sent asynchronously.
	 */
	public static void takeAction(ServerAction action, int cost, String asset1, String asset2, String category,int ratio){
		 	if (ServerConfig.SEND_ACTION_TO_SERVER==false)
			return;

		
	       	String url = bogoPurchaseURL(action, User.getUserId(),User.getLevel(Resource.XP),ratio, category, asset1,asset2, cost);

		
		   makeCallToServer(action, url, null, null, true);
	}
	/**
	 * Handles a purchase given only a product id. Resource items go into a difference map. Any
	 * non-resource item triggers plan.assetPlansPurchase once. The developer payload supplies
	 * origin, asset id, quest id and activity id for the plan-purchase overload that makes its own
	 * order ids.
	 */
	@Deprecated
	public static void takeAction(ServerAction action, String planProductId, String orderId, String developerPayload, boolean async) {
		if (action != ServerAction.PURCHASE_PLAN || !ServerConfig.SEND_ACTION_TO_SERVER)
			return;

		Plan plan = AssetHelper.getPlansWithProductId(planProductId);
		int size = plan.getPlanItems().size();
		PlanItem[] planItems = plan.getPlanItems().toArray(new PlanItem[size]);
		Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		boolean nonresourceItems = false;
		for (int i = 0; i < size; i++) {
			final Object item = planItems[i].getItem();
			if (item instanceof DbResource) {
				resourcesDifference.put(planItems[i].getDBResource().getResource(), planItems[i].getQuantity());
			}
			else {
				nonresourceItems = true;
			}
		}
		if (nonresourceItems) {
			plan.assetPlansPurchase(nonresourceItems, false, async);
		}

		// The -1 limit keeps trailing empty fields, so "a,b,c," still yields four parts. Any other
		// count, for example "a,b", is replaced by four empty strings rather than being partly
		// used.
		String[] devPayload = developerPayload.split(",", -1);
		if (devPayload.length != 4)
			devPayload = new String[] { "", "", "", "" };
		takeAction(action, plan, orderId, devPayload[0], devPayload[1], devPayload[2], devPayload[3], resourcesDifference, async);
	}
	
	/**
	 * Reports a failed purchase. A null plan is sent with the placeholders -1, -1.0 and "unknown",
	 * so failures without a known plan are still recorded.
	 */
	public static void takeAction(ServerAction action, Plan plan, String orderId, String failureReason, Map<Resource, Integer> resourceDifferences, String iapVersion, boolean async) {	
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		int planId = -1;
		double planCost = -1.0;
		String planName = "unknown";
		
		if (plan != null) {
			planId = plan.id;
			planCost = plan.getActualCost();
			planName = plan.name;
		}
		
		final String url = ServerApi.planPurchaseFailureURL(action, User.getUserId(), planId, orderId, planCost, planName, failureReason, iapVersion, resourceDifferences);
		makeCallToServer(action, url, null, null, async);
	}	
	
	/**
	 * Sends a quest-task progress update or a quest-task skip, each built by its own URL helper
	 * with the resource differences attached.
	 */
	public static void takeAction(ServerAction action, QuestTask questTask, Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = "";
		
		if (action == ServerAction.QUEST_TASK_UPDATE) {
			url = questTaskUpdateURL(action, User.getUserId(), questTask, resourceDifferences);
		} else if (action == ServerAction.QUEST_TASK_SKIP) {
			url = questTaskSkipURL(action, User.getUserId(), questTask, resourceDifferences);
		}
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Sends a quest status update that also lists the status and task ids of the dependent quests,
	 * as encoded by questUpdateURL.
	 */
	public static void takeAction(ServerAction action, Quest quest, List<Quest> dependentQuests, Map<Resource, Integer> resourcesDifference, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		String url = null;
		if (action == ServerAction.QUEST_UPDATE) {
			url = questUpdateURL(action, User.getUserId(), quest, dependentQuests, resourcesDifference);
		}
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Sends a quest skip or a forced quest state; each URL includes the resource differences.
	 */
	public static void takeAction(ServerAction action, Quest quest, Map<Resource, Integer> resourcesDifference, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		String url = null;
		if (action == ServerAction.QUEST_SKIP) {
			url = questSkipURL(action, User.getUserId(), quest, resourcesDifference);
		}else if (action == ServerAction.QUEST_FORCE_UPDATE_STATE) {
			url = leQuestForceUpdateState(action, User.getUserId(), quest, resourcesDifference);
		}
		makeCallToServer(action, url, null, null, async);
	}
	/**
	 * Reports a feature resource update. Extra parameters are appended as key=value pairs exactly
	 * as given, with no encoding. visiting_nbr_user_id is added when a neighbor object is set, and
	 * is_nbr_village is always sent as 1 or 0.
	 */
	public static void takeAction(ServerAction action, Map<Resource, Integer> resourcesDifference, Map<String, String> extraParams, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		String url = null;
		url = ServerConfig.FEATURE_RESOURCE_UPDATE + "user_id=" + User.getUserId() + "&payer_flag="
					+ User.getPreference("kiwi_payer_flag_007") + Config.getHDFlagExt() + "&level_xp="
					+ User.getLevel(Resource.XP);
		if (extraParams != null && extraParams.size() > 0) {
				for (Entry<String, String> entry : extraParams.entrySet()) {
					url += "&" + entry.getKey() + "=" + entry.getValue();
				}
		}
		if (KiwiGame.visitingNeighbor != null) {
			url += "&visiting_nbr_user_id=" + KiwiGame.visitingNeighbor.userId;
		}
		url += "&is_nbr_village="+(KiwiGame.isNeighborVillage?1:0);
		url = finalUrlWithResourcesAndTimestamp(url, action, resourcesDifference);
		
		
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Jackpot requests. The base URL is chosen from jAction (fetch data, calculate rewards or user
	 * data), so jAction must be non-null: a switch on a null enum throws NullPointerException. The
	 * request is sent on its own through singleOutUrlInBatch and no url_timestamp is added.
	 */
	public static void takeAction(ServerAction action, Map<String, String> extraParams, GameServerNotifier notifier, boolean async,JackpotAction jAction) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		String url = ServerConfig.JACKPOT_DATA_URL;
		
		switch (jAction) {
			case FETCH:
				url = ServerConfig.JACKPOT_DATA_URL;
				break;
			case REWARD:
				url = ServerConfig.JACKPOT_CALCULATE_REWARDS;
				break;
			case USER_DATA:
				url = ServerConfig.JACKPOT_USER_DATA;
				break;
		}

			url += "user_id=" + User.getUserId() + "&payer_flag="
					+ User.getPreference("kiwi_payer_flag_007") + Config.getHDFlagExt() + "&level_xp="
					+ User.getLevel(Resource.XP);
		if (extraParams != null && extraParams.size() > 0) {
			for (Entry<String, String> entry : extraParams.entrySet()) {
				url += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}
		if (KiwiGame.visitingNeighbor != null) {
			url += "&visiting_nbr_user_id=" + KiwiGame.visitingNeighbor.userId;
		}
		url += "&is_nbr_village="+(KiwiGame.isNeighborVillage?1:0);
		singleOutUrlInBatch(action, url, notifier, null, async);
	}

	/**
	 * Sends a quest state change or the quest's actual expiry time. Neither URL builder adds
	 * resources or url_timestamp.
	 */
	public static void takeAction(ServerAction action, Quest quest, long expiryTime, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		
		String url = null;
		if (action == ServerAction.QUEST_UPDATE_STATE) {
			url = questUpdateStateURL(action, User.getUserId(), quest);
		} else if (action == ServerAction.QUEST_ACTUAL_EXPIRY_TIME) {
			url = questSetActualExpiryTime(action, User.getUserId(), quest, expiryTime);
		}
		
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Animal-helper actions. The helper actor is the notifier, and workActor is needed only for
	 * HELPER_ACT, which sends the target asset id.
	 */
	public static void takeAction(ServerAction action, HelperActor helper, PlaceableActor workActor,
			Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = ServerApi.animalHelperURL(action, helper, workActor, resourceDifferences);
		makeCallToServer(action, url, helper, null, async);
	}
	
	/**
	 * Reports a level change together with referrer UTM values, first-play flag and device
	 * identifiers. When the user has a KIWI social profile, its id, name and picture are appended
	 * after the resources and url_timestamp.
	 */
	public static void takeAction(ServerAction action, String levelString, String level_type, int newLevel, Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		initializeReferrerDetails();
		UserPreference prefs = User.getUserPreferences();
		String url = ServerConfig.UPDATE_LEVEL_URL + 
				"user_id="+User.getUserId()
				+"&payer_flag="+User.getPreference("kiwi_payer_flag_007")
				+"&level_id="+levelString
				+"&level_xp="+User.getLevel(Resource.XP)
				+Config.getHDFlagExt()
				+"&level_type="+level_type
				+"&new_level="+newLevel
				+"&utm_source="+utmSource
				+"&utm_campaign="+utmCampaign
				+"&utm_medium="+utmMedium
				+"&utm_content="+utmContent
				+"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
				+"&device_id=" + prefs.getDeviceId()
				+"&android_id=" + prefs.getAndroidId()
				+"&app_version="+prefs.getAppVersion();
		url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
		SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
		if(socialUser != null){
			url = url + "&kiwi_user_id="+socialUser.networkUserId+"&kiwi_user_name="+socialUser.networkUserName+"&picture="+socialUser.picture;
		}
		
		makeCallToServer(action, url, null, null, async);		
	}
	
	/**
	 * Sends the daily-bonus state (last shown time, odds, paid and free spin counts, first-reward
	 * flag) with any extra parameters and resource differences.
	 */
	public static void takeAction(ServerAction action, UserDailyBonus bonus, Map<Resource, Integer> resourceDifferences, Map<String, String> extraParams, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = dailyBonusUpdateURL(action, User.getUserId(), bonus, resourceDifferences, extraParams);
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Sends a daily-bonus wheel result. dailyBonusWheelURL receives the resource map but passes
	 * null on, so no resource parameters are appended.
	 */
	public static void takeAction(ServerAction action, String miniGameid, Map<Resource, Integer> resourceDifferences, Map<String, String> extraParams, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = dailyBonusWheelURL(action, User.getUserId(), resourceDifferences, extraParams);
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Reports a newly unlocked animal citizen, with its id, the referrer UTM values and the
	 * resource differences; the URL is built only for CITIZEN_UNLOCKED.
	 */
	public static void takeAction(ServerAction action, Citizen animalCitizen, Map<Resource, Integer> resourceDifferences, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = "";
		if (action == ServerAction.CITIZEN_UNLOCKED) {
			initializeReferrerDetails();
			url = finalUrlWithResourcesAndTimestamp(ServerConfig.UNLOCKED_CITIZEN_URL + "user_id="+ User.getUserId() 
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") 
					+ "&animal_citizen_id=" + animalCitizen.id
					+ "&level_xp=" + User.getLevel(Resource.XP) 
					+ Config.getHDFlagExt() 
					+ "&utm_source=" + utmSource
					+ "&utm_campaign=" + utmCampaign 
					+ "&utm_medium=" + utmMedium 
					+ "&utm_content=" + utmContent 
					+ "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay(), action, resourceDifferences);
		}
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Updates a collectable's count. The base URL depends on which of the four collectable actions
	 * is given. count is the absolute total and diff_count the change. Example: the plan overload
	 * raising slots from 5 by 2 sends count=7 and diff_count=2.
	 */
	public static void takeAction(ServerAction action, String collectableId, int diffCount, int count, Map<Resource, Integer> resourceDifferences, boolean async, Map<String, String> extraParams) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = "";
		if (action == ServerAction.COLLECTABLE_UPDATE) {
			url = ServerConfig.COLLECTABLE_UPDATE_URL;
		} else if (action == ServerAction.MINIGAME_COLLECTABLE_UPDATE) {
			url = ServerConfig.MINIGAME_COLLECTABLE_UPDATE_URL;
		} else if(action == ServerAction.DAILYBONUS_COLLECTABLE_UPDATE){
			url = ServerConfig.DAILYBONUS_COLLECTABLE_UPDATE_URL;
		} else if(action == ServerAction.SOCIAL_COLLECTABLE_UPDATE){
			url=ServerConfig.SOCIAL_COLLECTABLE_UPDATE_URL;
		}
		url += "user_id=" + User.getUserId() + 
				"&collectable_id="+collectableId +
				"&payer_flag="+User.getPreference("kiwi_payer_flag_007") +
				"&count="+count +
				"&diff_count="+diffCount +	
				Config.getHDFlagExt() +
				"&level_xp="+User.getLevel(Resource.XP);
		if (extraParams != null && extraParams.size() > 0) {
				for (Entry<String, String> entry : extraParams.entrySet()) {
					url += "&" + entry.getKey() + "=" + entry.getValue();
				}
		}
		if (KiwiGame.visitingNeighbor != null) {
			url += "&visiting_nbr_user_id=" + KiwiGame.visitingNeighbor.userId;
		}
		url += "&is_nbr_village="+(KiwiGame.isNeighborVillage?1:0);
		
		url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * Raises an asset's regeneration limit to the quantity of the plan's first item, so the plan
	 * must have at least one item. It is always sent asynchronously.
	 */
	public static void takeAction(ServerAction action, Plan plan, String origin, UserAsset userAsset, 
			Map<Resource, Integer> resourceDifferences) {
			if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
			
		String url = ServerConfig.UPDATE_MAX_REGENERATE_COUNT_URL + "user_id=" + User.getUserId() 
					+ "&user_asset_id=" + userAsset.id
					+ "&max_regenerate_count=" + ((PlanItem) plan.getPlanItems().get(0)).getQuantity()
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
					+ "&level_xp=" + User.getLevel(Resource.XP)
					+ Config.getHDFlagExt()
					+ "&asset_id=" + userAsset.getAsset().id;
		final String finalurl = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);		
		makeCallToServer(action, finalurl, null, null, true);
	}	
	/**
	 * Reports a slot-machine spin with the machine name, the wager, the reward resource and
	 * quantity, and the resource differences. It is always sent asynchronously.
	 */
	public static void takeAction(ServerAction action, SlotMachine slotMachine, int wager, Resource reward, int rewardQuantity,
			Map<Resource, Integer> resourceDifferences) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = mgSlotsSpinActionURL(action, slotMachine,wager,reward,rewardQuantity, resourceDifferences);
		makeCallToServer(action, url, null, null, true);
	}
	
	/**
	 * Builds a URL from the action's own path, treating the varargs as key/value pairs joined by
	 * concatenation. A trailing key without a value is dropped: ("a", 1, "b") gives only "&a=1". A
	 * null value appears as "null". The HD flag is added only if it is not already in the URL, and
	 * url_timestamp is always last.
	 */
	private static String getUrl(ServerAction action, Object... params) {
		String url = ServerConfig.SERVER_BASE_URL + action.path + "user_id=" + User.getUserId();
		for (int i = 0; i < params.length - 1; i+=2) {
			url += "&" + params[i] + "=" + params[i + 1];
		}
		if (!url.contains(Config.HD_FLAG)) {
			url += Config.getHDFlagExt();
		}
		url += "&url_timestamp=" + System.nanoTime();
		
		return url;
	}
	
	/**
	 * Java picks this overload for calls such as getUrl(action, null, ...), because Map is more
	 * specific than Object, so the null becomes an empty resource map. level_xp, the HD flag and
	 * payer_flag are appended after the inner URL's url_timestamp, followed by the resource string
	 * when the action needs resource sync.
	 */
	private static String getUrl(ServerAction action, Map<Resource, Integer> resourceDifferences, Object... params) {
		String url = getUrl(action, params);
		url += "&level_xp=" + User.getLevel(Resource.XP) +
				Config.getHDFlagExt() + 
				"&payer_flag=" + User.getPreference("kiwi_payer_flag_007");
		if (ServerAction.requireResourceSync(action) && resourceDifferences != null) {
				url += "&" + resourceString(resourceDifferences);
		}
		return url;
	}
	
	/**
	 * Finishes almost every URL. The resource string is added only when the action requires
	 * resource sync and the map is non-null. An empty map still adds a bare '&', giving
	 * "...&&url_timestamp=". The stamp is System.nanoTime, a monotonic counter rather than
	 * wall-clock time.
	 */
	public static String finalUrlWithResourcesAndTimestamp(String urlWithoutResourcesTimestamp, ServerAction action,
			Map<Resource, Integer> resourceDifferences) {
		String url = urlWithoutResourcesTimestamp;
		if (ServerAction.requireResourceSync(action) && resourceDifferences != null) {
				url += "&" + resourceString(resourceDifferences);
		}
		url += "&url_timestamp=" + System.nanoTime();
		return url;
	}
	/**
	 * Adds indexed collectable parameters from collectableString, and then url_timestamp. Unlike
	 * the resource version, it does not look at the action.
	 */
	public static String finalUrlWithCollectablesAndTimestamp(String urlWithoutCollectablesTimestamp, ServerAction action,
			Map<Collectable, Integer> collectableDifferences) {
		String url = urlWithoutCollectablesTimestamp;
		if (collectableDifferences != null) {
				url += "&" + collectableString(collectableDifferences);
		}
		url += "&url_timestamp=" + System.nanoTime();
		return url;
	}
	
	/**
	 * Sends a social action, appending the resource differences and url_timestamp to the URL from
	 * socialActionUrl.
	 */
	public static void takeAction(ServerAction action, Map<Resource, Integer> resourceDifferences, String communityNetwork,
			List<String> friendsList, List<String> giftsList, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = socialActionUrl(action, communityNetwork, friendsList, giftsList);
		url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
		makeCallToServer(action, url, null, null, async);
	}
	
	/**
	 * RESOURCES_DIFF builds the resource-update URL; every other action builds the rewards-update
	 * URL. newSession is passed through as new_session.
	 */
	public static void takeAction(ServerAction action, GameServerNotifier notifier, boolean newSession, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url;
		if(action==ServerAction.RESOURCES_DIFF)
			url = resourceUpdateURL(action, newSession);
		else
			url = rewardsUpdateURL(action, newSession);
		makeCallToServer(action, url, notifier, null, async);
	}

	/**
	 * Uploads the user's absolute resource totals. It is gated by
	 * Config.SEND_ABS_RESOURCES_TO_SERVER rather than the ServerConfig flag, and resets the call
	 * counter before the neighbor check, so even a suppressed upload restarts the 20-call window.
	 * It dispatches directly, so the upload does not count itself.
	 */
	public static void takeAction(ServerAction action, boolean async) {
		if (!Config.SEND_ABS_RESOURCES_TO_SERVER)
			return;
		
		serverCallCount = 0;
		String url = sendAbsResourcesToServerURL();
		if (KiwiGame.isNeighborVillage || KiwiGame.isVisitingNeighbor) {
			final String neighborUserId = Long.toString(KiwiGame.visitingNeighbor.userId);
			// Only "user_id=" is searched for here, so a key that ends in user_id with the
			// neighbor's id also stops the upload.
			if (containsParamValue(url, "user_id=", neighborUserId))
				return;
		}		
		
		if (async) {
			makeAsyncCallToServer(action, url, null);
		} else {
			makeSyncCallToServer(action, url, null, null);
		}
	}
	
	
	/**
	 * Cross-promotion calls. XPROMO_SOURCE_UPDATE sends email, device, target game, action and
	 * rewards to trigger_action. XPROMO_CREDIT_SOURCE asks for the source incentive. Any other
	 * action returns without sending.
	 */
	public static void takeAction(ServerAction action, String email, String deviceId, int targetGame, String gameAction, String rewards) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = "";
		String user_id = User.getUserId();
		if (action == ServerAction.XPROMO_SOURCE_UPDATE) {
			url = ServerConfig.SERVER_BASE_URL + "/xapppromo/trigger_action?" + "user_id=" + user_id
					+ "&email=" + email + "&device_id=" + deviceId + "&target_game_id=" + targetGame + "&action=" + gameAction + "&resources=" + rewards + "&user_id=" + user_id
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + 
					"&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
		} else if (action == ServerAction.XPROMO_CREDIT_SOURCE) {
			url = ServerConfig.SERVER_BASE_URL + "/kiwirewards/give_incentive_to_source?" + "email=" + email
					+ "&device_id=" + deviceId + "&action=" + gameAction + "&user_id=" + user_id
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") +
					"&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
		} else {
			return;
		}
		makeCallToServer(action, url, null, null, true);
	}

	/**
	 * Synchronous path. It checks SEND_ACTION_TO_SERVER again and runs the request directly
	 * through the static ServerTask.takeActionWithURL.
	 */
	private static void takeActionWithURL(ServerAction action, String url, GameServerNotifier notifier, String batchUrlData) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER) {
			return;
		}
		ServerTask.takeActionWithURL(action, notifier, url, batchUrlData);
	}

	/**
	 * Builds the URL for every single-asset action listed in the switch. Actions outside the
	 * switch print an error and return null. After the switch it adds friend_id during a neighbor
	 * visit and the extra parameters exactly as given, then finishes with resources and
	 * url_timestamp.
	 */
	private static String actionURL(ServerAction action, String userId, UserAsset userAsset, int xPos, int yPos,
			Map<Resource, Integer> resourceDifferences, long elapsedTime, int contractId, Craftitem craftitem, int num_assets_inuse, Map<String, String> extraParams) {
		initializeReferrerDetails();
		// The literal asset and category fallbacks, and an empty state name, are used when the
		// user asset has no Asset or no state.
		final String assetId = userAsset.getAsset() != null ? userAsset.getAsset().id : "thicket";
		final String category_id = userAsset.getAsset() != null ? userAsset.getAsset().getAssetCategory().id:"bgs";
		final String asset_state_name=userAsset.getState()!=null?userAsset.getState().name:"";
		String url;
		switch (action) {
			case ADD:
				// ADD sends epic_debris as the negation of the category's equals check against
				// DEBRIS. inventory_flag is "1" or "0" depending on whether the asset sits in the
				// inventory.
				url = ServerConfig.ADD_ASSET_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
								+ "&inventory_flag=" + (userAsset.isInventoryItem()? "1":"0") + "&asset_category=" + category_id +"&payer_flag=" + User.getPreference("kiwi_payer_flag_007")+ "&asset_state_id=" + userAsset.getState().id
								+ "&epic_debris=" + !(userAsset.getAsset().getAssetCategory().equals(Config.AssetCategoryName.DEBRIS, false))
								+ "&xpos=" + xPos + "&ypos=" + yPos + "&level_xp=" + User.getLevel(Resource.XP) +
								Config.getHDFlagExt() + "&max_regenerate_count=" + userAsset.getAsset().maxRegenerateCount;
				break;
			case PURCHASE:
				// PURCHASE reads the flip status from the asset's associated actor, so a purchased
				// asset must already have one. sale_source is the market sale source.
				url = ServerConfig.PURCHASE_ASSET_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")+ "&asset_state_id=" + userAsset.getState().id
						+ "&max_regenerate_count=" + userAsset.getAsset().maxRegenerateCount + "&xpos=" + xPos + "&ypos=" + yPos
						+ "&flip_status=" + (userAsset.getAssociatedActor().isFlipped() ? 1 : 0) + "&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt() + "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium
						+ "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()+ "&asset_category=" + category_id
                        + "&sale_source=" + Asset.SaleSource.MARKET.getName();
				break;
			case SELL:
				url = ServerConfig.SELL_ASSET_URL + "user_id=" + userId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") 
						+ "&level=" + userAsset.getLevel() + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() 
						+ "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium + "&utm_content=" + utmContent 
						+ "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() +"&asset_category="+category_id;
				break;
			case INVENTORY:
				url = ServerConfig.INVENTORY_ASSET_URL + "user_id=" + userId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
					+ "&asset_id=" + assetId + "&inventory_flag=" + (userAsset.isInventoryItem() ? "1" : "0") + "&xpos=" + xPos + "&ypos=" + yPos + "&isFlipped=" + (userAsset.getFlipStatus()?"1":"0")
					+"&user_asset_id="+userAsset.id
					 +"&level_xp=" + User.getLevel(Resource.XP) +
					Config.getHDFlagExt() + "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium
					+ "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay();
				break;
			case DRAG:
				// Single-asset drag uses the same "id_x_y" token that dragActionURL joins with ':'
				// for several assets.
				url = ServerConfig.DRAG_ASSET_URL + "user_id=" + userId + "&user_asset_x_y=" + userAsset.id + "_" + xPos + "_" + yPos
						+ "&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt();
				break;
			case CHANGE_ASSET_STATE:
				url = ServerConfig.UPDATE_ASSET_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&asset_state_id=" + userAsset.getState().id
						+ "&state_id=" + userAsset.getState().state + "&level=" + userAsset.getLevel() +
						"&prev_activity_id=" +  userAsset.getPreviousActivityId() + "&prev_time_taken=" + userAsset.getPreviousActivityTime()
						+"&xpos=" + xPos + "&ypos=" + yPos + "&level_xp=" + User.getLevel(Resource.XP)
						+ Config.getHDFlagExt() + "&asset_category=" + category_id;
				// contract_id is added only when a contract level was supplied. A trade actor
				// whose contract was reset to 0 also adds its own details, based on the asset's
				// stored contract level.
				if (contractId != -1) {
					url += "&contract_id=" + contractId;
					if (userAsset.associatedActor instanceof TradeActor && contractId == 0) {
						url += ((TradeActor) userAsset.associatedActor).buildBiInfoUrl(userAsset.getContractLevel());
					}
				}
				break;
			case ACTIVITY_START:
				// num_assets_inuse is always included and is -1 unless the lost-cargo count was
				// computed. The craft item and contract id are added below when present.
				url = ServerConfig.UPDATE_ASSET_ACTIVITY_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&xpos=" + xPos + "&ypos=" + yPos + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
						+ "&activity_id=" + userAsset.getAssetStateActivityName()
						+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() +"&level=" + userAsset.getLevel()
						+ "&asset_category=" + category_id + "&num_assets_inuse=" + num_assets_inuse;
				if (craftitem != null) {
					url += "&craftitem=" + craftitem.id+"&craftitem_name="+craftitem.item;
				}
				if (contractId != -1) {
					url += "&contract_id=" + contractId;
				}

				break;
			case ACTIVITY_CANCEL:
				url = ServerConfig.CANCEL_ASSET_ACTIVITY_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
											+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&activity_id=" + userAsset.getAssetStateActivityName()
											+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() +"&level=" + userAsset.getLevel() 
											+ "&asset_category=" + category_id;
				if (craftitem != null) {
					url += "&craftitem=" + craftitem.id+"&craftitem_name="+craftitem.item;
				}
				if (contractId != -1) {
					url += "&contract_id=" + contractId;
				}

				break;
			case DELETE:
				// DELETE and HARVEST_AND_REMOVE use the same delete endpoint; the harvest case
				// also sends asset, category and payer details.
				url = ServerConfig.DELETE_ASSET_URL + "user_id=" + userId + "&user_asset_id=" + userAsset.id + "&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt();
				break;
			case HARVEST_AND_REMOVE:
				url = ServerConfig.DELETE_ASSET_URL + "user_id=" + userId + "&user_asset_id=" + userAsset.id
						+"&asset_id=" + assetId + "&asset_category=" + userAsset.getAsset().getAssetCategory().id + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
				break;
			case AUTO_GENERATED_ACTOR_CLEAR:
				url = ServerConfig.AUTO_GENERATED_ACTOR_CLEAR_URL + "user_id=" + userId + "&user_asset_id=" + userAsset.id
														+"&asset_id=" + assetId + "&asset_category=" + userAsset.getAsset().getAssetCategory().id + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
				break;
			case ADD_HAPPINESS:
				url = ServerConfig.ADD_HAPPINESS_ASSET_URL + "user_id=" + userId + "&user_asset_id=" + userAsset.id + "&happiness=" + userAsset.getHappinessCount()
						+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt();
				break;
			case SPEED_UP:
				// time_taken carries the actor's elapsed time passed in by the caller, and state
				// carries the current state name, or empty when there is no state.
				url = ServerConfig.SPEED_UP_ASSET_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&asset_category=" + category_id + "&level=" + userAsset.getLevel() + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")+ "&activity_id=" + userAsset.getAssetStateActivityName()
						+ "&time_taken=" + elapsedTime + "&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt() + "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium
						+ "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() 
						+ "&state=" + asset_state_name;
				if(craftitem!=null)
				{
					url += "&craftitem="+craftitem.id+"&craftitem_name="+craftitem.item;
				}
				if (contractId != -1) {
					url += "&contract_id="+contractId;
				}
				break;
			case ADD_SALE_ASSET:
				// ADD_SALE_ASSET is ADD plus the asset's happiness count.
				url = ServerConfig.ADD_SALE_ASSET + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&inventory_flag=" + (userAsset.isInventoryItem()? "1":"0") +"&happiness=" + userAsset.getHappinessCount() + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")+ "&asset_state_id=" + userAsset.getState().id
						+ "&epic_debris=" + !(userAsset.getAsset().getAssetCategory().equals(Config.AssetCategoryName.DEBRIS, false))
						+ "&xpos=" + xPos + "&ypos=" + yPos + "&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt() + "&max_regenerate_count=" + userAsset.getAsset().maxRegenerateCount;
				break;
			case INVEST:
				url = ServerConfig.INVEST_ASSET_URL + "user_id=" + userId + "&asset_id=" + assetId + "&user_asset_id=" + userAsset.id
						+ "&happiness=" + userAsset.getHappinessCount() + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
						+ "&asset_state_id=" + userAsset.getState().id+ "&asset_category=" + category_id
						+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() 
						+ "&max_regenerate_count=" + userAsset.getAsset().maxRegenerateCount;
				break;
			default:
				System.err.println("Undefined Action - " + action);
				return null;
		}
		// The neighbor's id is sent as friend_id so the server can tell the action happened during
		// a visit; visitingNeighbor must be set in both modes.
		if (KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage) {
			url += "&friend_id=" + KiwiGame.visitingNeighbor.userId;
		}
		if (extraParams != null && extraParams.size() > 0) {
			for (Entry<String, String> entry : extraParams.entrySet()) {
				url += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	private static String purchaseAndUpdateOutfitURL(ServerAction action, String userId, long helperNumericId, String purchasedOutfitId) {
		final String url = ServerConfig.PURCHASE_AND_UPDATE_ANIMAL_HELPER_OUTFIT + "user_id=" + userId + 
						"&user_animal_helper_id=" + helperNumericId +
						"&outfit_id=" + purchasedOutfitId + 
						"&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + 
						"&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt(); 
        return url;
	}
	
	private static String updateOutfitURL(ServerAction action, String userId, long helperNumericId, String updatedOutfitId) {
		final String url = ServerConfig.UPDATE_ANIMAL_HELPER_OUTFIT + "user_id=" + userId + 
						"&user_animal_helper_id=" + helperNumericId +
						"&outfit_id=" + updatedOutfitId + 
						"&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + 
						"&level_xp=" + User.getLevel(Resource.XP) +
						Config.getHDFlagExt(); 
        return url;
	}

	/**
	 * Expansion URL for border actors. The dimension "2*2" and four unlocked tiles are fixed.
	 * Deleted borders are sent as user asset ids joined with ':'. Added borders are sent as
	 * assetId_stateId_x_y_userAssetId, also joined with ':'. substring(1) removes the leading
	 * separator from each list.
	 */
	private static String expansionActionURL(ServerAction action, String userId, BorderActor primaryActor, List<BorderActor> addedList,
			List<BorderActor> deletedList, Map<Resource, Integer> resourcesDiff) {
		String dimension = "2*2";
		int tilesUnlocked = 4;
		String currentLocation=Utility.toLowerCase(Config.CURRENT_LOCATION.name());
		String url = ServerConfig.EXPANSION_URL + "user_id=" + userId + "&asset_id=" + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")  
				+ "&level_xp=" + User.getLevel(Resource.XP)
						+ Config.getHDFlagExt() + "&dimension=" + dimension + "&tiles_unlocked=" + tilesUnlocked + "&utm_source=" + utmSource
						+ "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + "&is_first_time="
						+ KiwiGame.deviceApp.isFirstTimePlay()+"&location="+currentLocation;
		String deletedAssetsUrl = "";
		for (BorderActor borderActor: deletedList) {
			deletedAssetsUrl += ":" + borderActor.userAsset.id;
		}
		if (deletedAssetsUrl.length() >= 1) {
			url += "&deleted=" + deletedAssetsUrl.substring(1);
		}
		String addedAssetsUrl = "";
		for (BorderActor borderActor: addedList) {
			addedAssetsUrl += ":" + borderActor.userAsset.getAsset().id + "_" + borderActor.userAsset.getState().id + "_" +
				borderActor.getBasePrimaryTile().isoX + "_" + borderActor.getBasePrimaryTile().isoY + "_" + borderActor.userAsset.id;
		}
		if (addedAssetsUrl.length() >= 1) {
			url += "&added=" + addedAssetsUrl.substring(1);
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourcesDiff);
	}
	
	/**
	 * Expansion URL based on grid coordinates. Null lists are allowed. Deleted and added
	 * expansions are each sent as x_y tokens joined with ':'. Example: (1,2) and (3,4) become
	 * "1_2:3_4". existing is appended as given, and max_integer_value sends Integer.MAX_VALUE,
	 * 2147483647.
	 */
	private static String userExpansionActionURL(ServerAction action, String userId, String existingString, List<UserExpansion> addedList,
			List<UserExpansion> deletedList, Map<Resource, Integer> resourcesDiff, BorderActor actorInExpansion) {
		
		String dimension = "2*2";
		int tilesUnlocked = 4;
		String currentLocation=Utility.toLowerCase(Config.CURRENT_LOCATION.name());
		
		String url = ServerConfig.USER_EXPANSION_URL + "user_id=" + userId + 
				"&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + 
				"&level_xp=" + User.getLevel(Resource.XP) + 
				Config.getHDFlagExt() + 
				"&dimension=" + dimension + 
				"&tiles_unlocked=" + tilesUnlocked + 
				"&utm_source=" + utmSource + 
				"&utm_campaign=" + utmCampaign + 
				"&utm_medium=" + utmMedium + 
				"&utm_content=" + utmContent + 
				"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() + 
				"&location=" + currentLocation;
		url += "&existing="+existingString;
		url += "&max_integer_value="+ Integer.MAX_VALUE;
		String deletedUserExpansionsUrl = "";
		String deletedAdded = "";
		if(deletedList != null){
			for (UserExpansion userexpansion: deletedList) {
				deletedUserExpansionsUrl += ":" + userexpansion.x + "_" + userexpansion.y;
			}
		}
		if (deletedUserExpansionsUrl.length() >= 1) {
			url += "&deleted=" + deletedUserExpansionsUrl.substring(1);
			deletedAdded = deletedUserExpansionsUrl.substring(1);
		}
		String addedUserExpansionsUrl = "";
		if(addedList != null){
			for (UserExpansion userexpansion: addedList) {
				addedUserExpansionsUrl += ":" + userexpansion.x + "_" + userexpansion.y;
			}
		}
		String expansionsParam = "";
		if (addedUserExpansionsUrl.length() >= 1) {
			url += "&added=" + addedUserExpansionsUrl.substring(1);
			expansionsParam = deletedAdded +"&added=" + addedUserExpansionsUrl.substring(1)+"$";
		}else{
			expansionsParam = deletedAdded+"$";
		}
		// The border actor's tile position is appended in the form $borderactor=(x,y), only when
		// the actor and its base tile are both present.
		if(actorInExpansion != null && actorInExpansion.getBasePrimaryTile() != null){
			url += "$borderactor=(" + actorInExpansion.getBasePrimaryTile().isoX + ","
					+ actorInExpansion.getBasePrimaryTile().isoY + ")";
		}
		
		return finalUrlWithResourcesAndTimestamp(url, action, resourcesDiff);
	}
	
	/**
	 * Joins "id_x_y" for each actor with ':'. It also writes each actor's tile coordinates back
	 * into its user asset x and y as a side effect. The set must be non-empty, because
	 * substring(1) on an empty string throws.
	 */
	private static String dragActionURL(ServerAction action, String userId, Set<PlaceableActor> actors) {
		String userAssetXY = "";
		for (PlaceableActor actor : actors) {
			userAssetXY += ":" + actor.userAsset.id + "_" + actor.getBasePrimaryTile().isoX + "_" + actor.getBasePrimaryTile().isoY;
			actor.userAsset.x = actor.getBasePrimaryTile().isoX;
			actor.userAsset.y = actor.getBasePrimaryTile().isoY;
		}
		return finalUrlWithResourcesAndTimestamp(ServerConfig.DRAG_ASSET_URL + "user_id=" + User.getUserId() + "&user_asset_x_y="
				+ userAssetXY.substring(1), action, null);
	}

	/**
	 * Joins "id_flag" for each actor with ':', where the flag is 1 for flipped and 0 otherwise;
	 * example "11_1:12_0". The set must be non-empty for the same substring reason as the drag
	 * URL.
	 */
	private static String flipActionURL(ServerAction action, String userId, Set<PlaceableActor> actors) {
		String userAssetFlipStatus = "";
		for (PlaceableActor actor : actors) {
			userAssetFlipStatus += ":" + actor.userAsset.id + "_" + (actor.isFlipped() ? 1 : 0);
		}
		return finalUrlWithResourcesAndTimestamp(
				ServerConfig.BULK_FLIP_ASSET_URL + "user_id=" + User.getUserId() + "&user_asset_flip_status=" + userAssetFlipStatus.substring(1),
				action, null);
	}
	
	/**
	 * Plan purchase URL. It carries plan id, actual cost, name and type, order id, origin, related
	 * asset, quest and activity, the referrer values and device identifiers. purchase_mode is
	 * fixed to inapp, and product_id comes from the plan.
	 */
	private static String planPurchaseURL(ServerAction action, String userId, Plan plan, String orderId, String source, String assetId, String questId, 
											String activityId, Map<Resource, Integer> resourceDifferences) {
		initializeReferrerDetails();
		String url = ServerConfig.PURCHASE_PLAN_URL + "user_id=" + User.getUserId() + "&plan_id=" + plan.id + "&cost=" + plan.getActualCost()
						+ "&plan_name=" + plan.name + "&order_id=" + orderId + "&source=" + source + "&asset_id=" + assetId
						+ "&quest_id=" + questId + "&activity_id=" + activityId + "&level_xp=" + User.getLevel(Resource.XP)
						+ Config.getHDFlagExt() + "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium
						+ "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() 
						+ "&apk_version=" + User.getUserPreferences().getAppVersion() + "&android_id=" + User.getUserPreferences().getAndroidId() 
						+ "&device_id=" + User.getUserPreferences().getDeviceId() +"&plan_type="+plan.getType()
                        +"&purchase_mode=inapp&product_id="+plan.productIdentificationNumber;
		
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	/**
	 * Failure URL. It uses the plan fields resolved by the caller (or the placeholders) plus the
	 * failure reason and IAP version, and appends resources only if the action requires them.
	 */
	private static String planPurchaseFailureURL(ServerAction action, String userId, int planId, String orderId, double cost, String planName, String failureReason, 
			String iapVersion, Map<Resource, Integer> resourceDifferences) {
		final String url = ServerConfig.PURCHASE_PLAN_FAILURE_URL + "user_id=" + User.getUserId() + "&plan_id=" + planId + "&cost=" + cost
				+ "&plan_name=" + planName + "&order_id=" + orderId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				+ "&failure_reason=" + failureReason + "&level_xp=" + User.getLevel(Resource.XP)
				+ Config.getHDFlagExt() + "&apk_version=" + User.getUserPreferences().getAppVersion() + "&android_id=" + User.getUserPreferences().getAndroidId() 
				+ "&device_id=" + User.getUserPreferences().getDeviceId()+"&iap_version="+iapVersion;
		
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	/**
	 * Task progress is sent as required and current quantities with completed as 1 or 0, alongside
	 * the task and quest ids.
	 */
	public static String questTaskUpdateURL(ServerAction action, String userId, QuestTask qTask, Map<Resource, Integer> resourceDifferences) {
		String url = ServerConfig.QUEST_TASK_UPDATE_URL + "user_id=" + userId + "&quest_task_id=" + qTask.getId()
		+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&required_count=" + qTask.requiredQuantity + "&current_count=" + qTask.currentQuantity
		+ "&completed=" + (qTask.isCompleted() ? 1 : 0) + "&quest_id=" + qTask.getQuestId() + "&level_xp=" + User.getLevel(Resource.XP) + 
		Config.getHDFlagExt();
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	/**
	 * Skip URL for a quest task, including the quest type and referrer values;
	 * initializeReferrerDetails runs first so those are filled.
	 */
	private static String questTaskSkipURL(ServerAction action, String userId, QuestTask qTask, Map<Resource, Integer> resourceDifferences) {
		initializeReferrerDetails();
		String url = ServerConfig.QUEST_TASK_SKIP_URL + "user_id=" + userId + "&quest_id=" + qTask.getQuestId() + "&quest_task_id=" + qTask.getId()
			+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() + 
			"&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&quest_type=" + qTask.getQuest().getType() +"&utm_medium=" + utmMedium + "&utm_content=" + utmContent + 
			"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay();
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}

	/**
	 * Encodes the quest and its dependents in one quests parameter. Each entry is
	 * id;status;completedDependencies; with the status lowercased. Dependents follow after ':',
	 * each with its task ids comma-joined. Example: quest 5 and dependent 6 with tasks 10 and 11
	 * give "5;s;0;:6;t;1;10,11", where s and t are the lowercased statuses.
	 */
	private static String questUpdateURL(ServerAction action, String userId, Quest quest, List<Quest> dependentQuests,
			Map<Resource, Integer> resourcesDifference) {
		String questStatusString = "&quests=";
		questStatusString += quest.id + ";" + Utility.toLowerCase(quest.getStatus().toString()) + ";" + quest.getNumDependsOnQuestCompleted() + ";";
		for (Quest dependentQuest : dependentQuests) {
			questStatusString += ":" + dependentQuest.id + ";" + Utility.toLowerCase(dependentQuest.getStatus().toString()) + ";"
				+ dependentQuest.getNumDependsOnQuestCompleted() + ";";

			Collection<QuestTask> questTasks = dependentQuest.getQuestTasks();
			if (questTasks.size() > 0) {
				for (QuestTask questTask : questTasks) {
					questStatusString += questTask.getId() + ",";
				}
				
				// Removes the trailing comma after the last task id. This happens only when the
				// dependent has tasks, because the last character would otherwise be ';'.
				questStatusString = questStatusString.substring(0, questStatusString.length() -1); // removing last char
			}
		}
		
		final String url = ServerConfig.QUEST_UPDATE_URL + "user_id=" + userId + questStatusString + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				 + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() + "&level_xp=" + User.getLevel(Resource.XP) + 
		Config.getHDFlagExt()+"&quest_type="+quest.getType();
		return finalUrlWithResourcesAndTimestamp(url, action, resourcesDifference);
	}

	/**
	 * Sends the quest's state name and its number of completed dependencies. The URL is returned
	 * without resources or url_timestamp.
	 */
	private static String questUpdateStateURL(ServerAction action, String userId, Quest quest) {
		String questStatusString = "&quest_id=";
		questStatusString += quest.id + "&state=" + quest.getStatus().getName() + "&depends_on_completed=" + quest.getNumDependsOnQuestCompleted();
		
		final String url = ServerConfig.QUEST_UPDATE_STATE_URL + "user_id=" + userId + questStatusString + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				 + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() + "&level_xp=" + User.getLevel(Resource.XP) + 
		Config.getHDFlagExt();
		return url;
	}
	
	/**
	 * Sends the quest's state name and the expiry time passed in by the caller, also without
	 * resources or url_timestamp.
	 */
	private static String questSetActualExpiryTime(ServerAction action, String userId, Quest quest, long expiryTime) {
		String questStatusString = "&quest_id=";
		questStatusString += quest.id + "&state=" + quest.getStatus().getName() + "&expiry_time=" + expiryTime;
		
		final String url = ServerConfig.QUEST_SET_ACTUAL_EXPIRY_URL + "user_id=" + userId + questStatusString + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				 + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() + "&level_xp=" + User.getLevel(Resource.XP) + 
		Config.getHDFlagExt();
		return url;
	}
	/**
	 * Force-update URL built from the quest's state name plus the cached UTM values. It does not
	 * call initializeReferrerDetails, so it sends whatever values are cached.
	 */
	private static String leQuestForceUpdateState(ServerAction action, String userId, Quest quest,
			Map<Resource, Integer> resourcesDifference) {
		String url = ServerConfig.QUEST_FORCE_UPDATE_STATE_URL;

	       url+="user_id="+userId;
	       url+="&payer_flag="+User.getPreference("kiwi_payer_flag_007");
	       url+="&quest_id="+quest.id;
	       url+="&state="+quest.getStatus().getName();
		   url+="&level_xp="+User.getLevel(Resource.XP)+Config.getHDFlagExt();

			   url+="&utm_source="+utmSource;
		       url+="&utm_campaign="+utmCampaign;
		       url+="&utm_medium="+utmMedium;
		       url+="&utm_content="+utmContent;
		       url+="&is_first_time="+KiwiGame.deviceApp.isFirstTimePlay();
		return finalUrlWithResourcesAndTimestamp(url, action, resourcesDifference);
	}
	private static String leQuestActualExpiryTime(ServerAction action, String userId, Quest quest, long expiryTime) {
		String url = ServerConfig.QUEST_FORCE_UPDATE_STATE_URL;

	       url+="user_id="+userId;
	       url+="&payer_flag="+User.getPreference("kiwi_payer_flag_007");
	       url+="&quest_id="+quest.id;
	       url+="&state="+quest.getStatus().getName();
		   url+="&level_xp="+User.getLevel(Resource.XP)+Config.getHDFlagExt();

			   url+="&utm_source="+utmSource;
		       url+="&utm_campaign="+utmCampaign;
		       url+="&utm_medium="+utmMedium;
		       url+="&utm_content="+utmContent;
		       url+="&is_first_time="+KiwiGame.deviceApp.isFirstTimePlay();
		return url;
	}
	/**
	 * Quest skip URL with quest type and referrer values, finished with the resource differences.
	 */
	private static String questSkipURL(ServerAction action, String userId, Quest quest, Map<Resource, Integer> resourcesDifference) {
		initializeReferrerDetails();
		String url = ServerConfig.QUEST_SKIP_URL + "user_id=" + userId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
					+ "&quest_id="+quest.id + "&level_xp="+User.getLevel(Resource.XP)+Config.getHDFlagExt()
					+ "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + 
					"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()+"&quest_type="+quest.getType();
		return finalUrlWithResourcesAndTimestamp(url, action, resourcesDifference);
	}
	
	private static String dailyBonusUpdateURL(ServerAction action, String userId, UserDailyBonus bonus, Map<Resource, Integer> resourceDifferences,
			Map<String, String> extraParams) {
		
		String url = ServerConfig.DAILY_BONUS_UPDATE_URL + "user_id=" + userId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") +
				"&last_bonus_showed_time=" + bonus.getLastBonusShowedTime() + "&mini_game_odds=" + bonus.getMiniGameOdd() + 
				"&paid_count=" + bonus.getPaidCount() + "&free_spin_count=" + bonus.getFreeSpinCount() + "&is_first_reward=" + bonus.isFirstReward() + 
				"&level_xp=" + User.getLevel(Resource.XP)+Config.getHDFlagExt();
		if (extraParams != null && extraParams.size() > 0) {
				for (Entry<String, String> entry : extraParams.entrySet()) {
					url += "&" + entry.getKey() + "=" + entry.getValue();
				}
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	private static String dailyBonusWheelURL(ServerAction action, String userId, Map<Resource, Integer> resourceDifferences,
			Map<String, String> extraParams) {
		
		String url = ServerConfig.DAILY_BONUS_NEW_URL + "user_id=" + userId + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") +
				
				"&level_xp=" + User.getLevel(Resource.XP)+Config.getHDFlagExt();
		if (extraParams != null && extraParams.size() > 0) {
				for (Entry<String, String> entry : extraParams.entrySet()) {
					url += "&" + entry.getKey() + "=" + entry.getValue();
				}
		}
		return finalUrlWithResourcesAndTimestamp(url, action, null);
	}
	

	
	/**
	 * Encodes resources as lowercased enum name=value pairs joined with '&', in the map's
	 * iteration order, removing the final '&'. Example: XP 5 and AXE -1 give "xp=5&axe=-1". A null
	 * or empty map returns an empty string and logs a debug message.
	 */
	private static String resourceString(Map<Resource, Integer> resourcesDifference) {
		String result;

		if (resourcesDifference == null || resourcesDifference.size() < 1) {
			Gdx.app.debug("AT_BACKEND", "diff resource counts is sent as null");
			result = "";
		} else {
			String resourceList = "";
			for (Resource res : resourcesDifference.keySet()) {
				resourceList += Utility.toLowerCase(res.name()) + "=" + String.valueOf(resourcesDifference.get(res)) + "&";
			}
			result = resourceList.substring(0, resourceList.length() - 1);
		}
		return result;
	}
	/**
	 * Encodes collectables as numbered pairs. Example: two entries give
	 * "collectable_id_0=a&collectable_quantity_0=3&collectable_id_1=b&collectable_quantity_1=1",
	 * with lowercased names and the trailing '&' removed.
	 */
	private static String collectableString(Map<Collectable, Integer> collectableDifference) {
		String result;

		if (collectableDifference == null || collectableDifference.size() < 1) {
			Gdx.app.debug("AT_BACKEND", "diff collectable counts is sent as null");
			result = "";
		} else {
			String collectableList = "";
			int i=0;
			for (Collectable col : collectableDifference.keySet()) {
				collectableList += "collectable_id_"+i + "=" + Utility.toLowerCase(col.name) + "&collectable_quantity_"+i+"=" + String.valueOf(collectableDifference.get(col)) + "&";
				i++;
			}
			result = collectableList.substring(0, collectableList.length() - 1);
		}
		return result;
	}
	
	/**
	 * Same format as resourceString but for absolute totals, with the current disable counter
	 * added to the AXE value. Example: 3 axes with the counter at 2 sends axe=5.
	 */
	private static String resourceStringAddingPendingAxe(Map<Resource, Integer> resources) {
		String result;

		if (resources == null || resources.size() < 1) {
			Gdx.app.debug("AT_BACKEND", "Abs resource counts is sent as null");
			result = "";
		} else {
			String resourceList = "";
			for (Resource res: resources.keySet()) {
				if (Resource.AXE == res) {
					resourceList += Utility.toLowerCase(res.name()) + "=" + (resources.get(res)
							+ sendAbsResourcesDisableCount) + "&";
				} else {
					resourceList += Utility.toLowerCase(res.name()) + "=" + String.valueOf(resources.get(res)) + "&";
				}
			}
			result = resourceList.substring(0, resourceList.length() - 1);
		}
		return result;
	}
	
	/**
	 * Helper URLs by action. Purchase and add include referrer values and so initialise them
	 * first. Move and act send the helper's tile, and act also sends the target asset. Any other
	 * action prints an error and returns null.
	 */
	private static String animalHelperURL(ServerAction action, HelperActor helper, PlaceableActor workActor,
			Map<Resource, Integer> resourceDifferences) {
		String url;

		switch (action) {
			case HELPER_PURCHASE:
				initializeReferrerDetails();
				url = ServerConfig.PURCHASE_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&helper_name=" + helper.getHelper().id
						+ "&user_animal_helper_id=" + helper.getUserAnimalHelper().id + "&sale_source=" + Asset.SaleSource.MARKET.getName()
						+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&xpos=" + helper.getBasePrimaryTile().isoX
						+ "&ypos=" + helper.getBasePrimaryTile().isoY
						+ "&level_xp=" + User.getLevel(Resource.XP)
						+ Config.getHDFlagExt() + "&utm_source=" + utmSource
						+ "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + 
						"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay();
				break;
			case HELPER_ADD:
				initializeReferrerDetails();
				url = ServerConfig.ADD_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&helper_name=" + helper.getHelper().id
						+ "&user_animal_helper_id=" + helper.getUserAnimalHelper().id 
						+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&xpos=" + helper.getBasePrimaryTile().isoX
						+ "&ypos=" + helper.getBasePrimaryTile().isoY
						+ "&level_xp=" + User.getLevel(Resource.XP)
						+ Config.getHDFlagExt() + "&utm_source=" + utmSource
						+ "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + 
						"&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay(); 
				break;
			case HELPER_MOVE:
				url = ServerConfig.MOVE_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&user_animal_helper_id=" + helper.getUserAnimalHelper().id
						+ "&helper_name=" + helper.getHelper().id + "&xpos=" + helper.getBasePrimaryTile().isoX + "&ypos="
						+ helper.getBasePrimaryTile().isoY;
				break;
			case HELPER_ACT:
				url = ServerConfig.ACT_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&user_animal_helper_id=" + helper.getUserAnimalHelper().id
						+ "&helper_name=" + helper.getHelper().id + "&xpos=" + helper.getBasePrimaryTile().isoX + "&ypos="
						+ helper.getBasePrimaryTile().isoY + "&user_asset_id=" + workActor.userAsset.id;
				break;
			case HELPER_FINISH_ACT:
				// A helper without a base tile is reported at coordinates 1,1. Both branches send
				// user_asset_id as -1.
				if(helper.getBasePrimaryTile() == null){
					
					url = ServerConfig.FINISH_ACT_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&user_animal_helper_id=" + helper.getUserAnimalHelper().id 
							+ "&helper_name=" + helper.getHelper().id + "&xpos=" + 1 + "&ypos=" + 1 + "&user_asset_id=" + -1;
				}else{
					url = ServerConfig.FINISH_ACT_ANIMAL_HELPER_URL + "user_id=" + User.getUserId() + "&user_animal_helper_id=" + helper.getUserAnimalHelper().id 
							+ "&helper_name=" + helper.getHelper().id + "&xpos=" + helper.getBasePrimaryTile().isoX + "&ypos=" + helper.getBasePrimaryTile().isoY
							+ "&user_asset_id=" + -1;
				}
				break;
			default:
				System.err.println("Undefined Action - " + action);
				return null;
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}	
	
	/**
	 * Slot-machine URL. It reads the cached UTM values without initialising them and sends the
	 * machine name, wager, reward resource name and reward quantity.
	 */
	private static String mgSlotsSpinActionURL(ServerAction action, SlotMachine slotMachine,int wager,Resource reward, int rewardQuantity,
			Map<Resource, Integer> resourceDifferences) {
		String url = ServerConfig.MGSLOTS_SPIN_URL + "user_id=" + User.getUserId() + "&asset_id=" + "&payer_flag="
		+ User.getPreference("kiwi_payer_flag_007")  
		+ "&level_xp=" + User.getLevel(Resource.XP)+ Config.getHDFlagExt()
		+ "&utm_source=" + utmSource 
		+ "&utm_campaign=" + utmCampaign 
		+ "&utm_medium=" + utmMedium 
		+ "&utm_content=" + utmContent 
		+ "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
		+ "&slotmachine="+slotMachine.name 
		+"&wager="+wager
		+"&reward="+reward.name()
		+"&reward_quantity="+rewardQuantity;
		
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}
	
	
	private static void warnSyncCall() {
		Gdx.app.error("AT_PROFILER", "Please make sure to call server tasks in async mode");
	}

	/**
	 * True when param + value occurs in the url and the value ends there, at '&' or the end.
	 */
	private static boolean containsParamValue(String url, String param, String value) {
		final String needle = param + value;
		int i = url.indexOf(needle);
		while (i >= 0) {
			int end = i + needle.length();
			if (end == url.length() || url.charAt(end) == '&')
				return true;
			// The search restarts one character after the previous match, so a later occurrence
			// can still succeed. Example: value "4" in "?user_id=42&user_id=4" fails at "42" and
			// then matches at the end of the string.
			i = url.indexOf(needle, i + 1);
		}
		return false;
	}
	
	/**
	 * Returns how many actions the sync manager still holds. setSyncManager must have run first.
	 */
	public static int getPendingActions(){
		return syncManager.pendingActions();
	}
	/**
	 * Builds the URL that asks for a new user id from device, connection and referrer details. The
	 * UTM locals here shadow the static fields and come from the common referrer preferences, not
	 * the user preferences. The cached fields are left alone, except fbAttributionId, which is
	 * refreshed. The device model and carrier name go through encodeQueryValue; the other values
	 * are concatenated as they are.
	 */
	public static String newUserIdURL(UserPreference preferences) {
		String email = preferences.getPrimaryEmail();
		String appVersion = preferences.getAppVersion();
		String deviceId = preferences.getDeviceId();
		int osId = preferences.getSdkVersion();
		String connDetails = preferences.getConnectionDetails();
		String manufacturer = preferences.getDeviceManufacturer();
		String deviceModel = DatabaseLoader.encodeQueryValue(preferences.getDeviceModel());
		String carrierName = DatabaseLoader.encodeQueryValue(preferences.getCarrierName());
		String countryName = preferences.getUserLocation();
		String androidId = preferences.getAndroidId();
		Map<String, String> referrerDetails = Utilities.getReferrerDetailsFromCommonPrefs(KiwiGame.deviceApp.getContextObject());
		String utmSource = DatabaseLoader.encodeQueryValue(referrerDetails.get("utm_source"));
		String utmCampaign = DatabaseLoader.encodeQueryValue(referrerDetails.get("utm_campaign"));
		String utmMedium = DatabaseLoader.encodeQueryValue(referrerDetails.get("utm_medium"));
		String utmContent = DatabaseLoader.encodeQueryValue(referrerDetails.get("utm_content"));
		String utmOther = DatabaseLoader.encodeQueryValue(referrerDetails.get("utm_other"));
		fbAttributionId = User.getUserPreferences().getFBAttributionId();
		final String url = ServerConfig.NEW_USER_ID_URL + "email=" + email 
				+"&device_id=" + deviceId+ 
				"&utm_source="+utmSource+
				"&utm_campaign="+utmCampaign+
				"&utm_medium="+utmMedium+
				"&utm_content="+utmContent+
				"&utm_other="+utmOther+
				"&app_version="+appVersion+
				"&os_id="+osId+"&conn_details="+connDetails
				+ "&manufacturer="+manufacturer +"&device_model="+deviceModel
				+ "&carrier_name=" + carrierName
				+ Config.getHDFlagExt()+ "&level_xp="+
				User.getLevel(Resource.XP)+"&country="+countryName+"&android_id="+androidId+"&fb_attr_id="+fbAttributionId;
		return url;
	}
	/**
	 * Resource-update URL that carries market version, session flag, creation time, referrer and
	 * device details. No resource map is passed, so only url_timestamp is appended.
	 */
	private static String resourceUpdateURL(ServerAction action, boolean newSession) {
		final String userId = User.getUserId();
		UserPreference prefs = User.getUserPreferences();
		final String creationTime = User.getPreference("kiwi_creation_time_007", "");
		initializeReferrerDetails();
		String appVersion = prefs.getAppVersion();
		String deviceId = prefs.getDeviceId();
		int osId = prefs.getSdkVersion();
		String connDetails = prefs.getConnectionDetails();
		String manufacturer = prefs.getDeviceManufacturer();
		String deviceModel = DatabaseLoader.encodeQueryValue(prefs.getDeviceModel());
		String carrierName = DatabaseLoader.encodeQueryValue(prefs.getCarrierName());
		String payerFlag = User.getPreference("kiwi_payer_flag_007");
		long marketVersion=MarketVersion.getMarketVersion();
		String url = ServerConfig.RESOURCE_UPDATE_URL + "user_id=" + userId+"&version="+marketVersion + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
				+ "&new_session=" + newSession+"&creation_time="+creationTime+"&utm_source=" + utmSource+ "&utm_campaign=" + utmCampaign
				+ "&utm_medium=" + utmMedium+ "&utm_content=" + utmContent+"&app_version="+appVersion
				+"&device_id="+deviceId+"&os_id="+osId+"&conn_details="+connDetails
				+"&manufacturer="+manufacturer+"&device_model="+deviceModel
				+"&carrier_name="+carrierName+"&payer_flag="+payerFlag
				+ "&level_xp="+
				User.getLevel(Resource.XP)+Config.getHDFlagExt();
		url=finalUrlWithResourcesAndTimestamp(url, action, null);
		return url;
	}
	/**
	 * Identical to resourceUpdateURL except for the rewards-update base URL.
	 */
	private static String rewardsUpdateURL(ServerAction action, boolean newSession) {
		final String userId = User.getUserId();
		UserPreference prefs = User.getUserPreferences();
		final String creationTime = User.getPreference("kiwi_creation_time_007", "");
		initializeReferrerDetails();
		String appVersion = prefs.getAppVersion();
		String deviceId = prefs.getDeviceId();
		int osId = prefs.getSdkVersion();
		String connDetails = prefs.getConnectionDetails();
		String manufacturer = prefs.getDeviceManufacturer();
		String deviceModel = DatabaseLoader.encodeQueryValue(prefs.getDeviceModel());
		String carrierName = DatabaseLoader.encodeQueryValue(prefs.getCarrierName());
		String payerFlag = User.getPreference("kiwi_payer_flag_007");
		long marketVersion=MarketVersion.getMarketVersion();
		String url = ServerConfig.REWARDS_UPDATE_URL + "user_id=" + userId+"&version="+marketVersion + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
				+ "&new_session=" + newSession+"&creation_time="+creationTime+"&utm_source=" + utmSource+ "&utm_campaign=" + utmCampaign
				+ "&utm_medium=" + utmMedium+ "&utm_content=" + utmContent+"&app_version="+appVersion
				+"&device_id="+deviceId+"&os_id="+osId+"&conn_details="+connDetails
				+"&manufacturer="+manufacturer+"&device_model="+deviceModel
				+"&carrier_name="+carrierName+"&payer_flag="+payerFlag
				+ "&level_xp="+
				User.getLevel(Resource.XP)+Config.getHDFlagExt();
		url=finalUrlWithResourcesAndTimestamp(url, action, null);
		return url;
	}

	/**
	 * Puts every current resource total, with the AXE adjustment, into the upload URL. No
	 * url_timestamp is appended.
	 */
	private static String sendAbsResourcesToServerURL() {
		final String userId = User.getUserId();
		String resourceString = resourceStringAddingPendingAxe(User.getResources());
		final String url = ServerConfig.SEND_ABS_RESOURCES_TO_SERVER_URL + "user_id=" + userId
				+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") 
				+ "&level_xp=" + User.getLevel(Resource.XP) + Config.getHDFlagExt() 
				+ "&" + resourceString;
		return url;
	}

	/**
	 * Actions dropped by makeCallToServer during neighbor visits. The list comes from
	 * Arrays.asList, so it has a fixed size.
	 */
	private static List<ServerAction> ignoreActionsOnVisit = Arrays.asList(ServerAction.DRAG, ServerAction.FLIP);

	/**
	 * Needs both a zero disable counter and no doobers on the UI stage; KiwiGame.uiStage must
	 * therefore exist.
	 */
	public static boolean canSendAbsResources() {
		return sendAbsResourcesDisableCount == 0 && !KiwiGame.uiStage.hasDoobers();
	}

	/**
	 * Calls should be paired with enableSendingAbsResources, because every disable must be undone
	 * before uploads resume.
	 */
	public static void disableSendingAbsResources() {
		++sendAbsResourcesDisableCount;
	}

	/**
	 * The counter never goes below zero; extra enables are ignored. Example: one disable followed
	 * by two enables leaves 0.
	 */
	public static void enableSendingAbsResources() {
		if (sendAbsResourcesDisableCount > 0) {
			--sendAbsResourcesDisableCount;
		}
	}

	/**
	 * Resets the counter to zero whatever disables are still outstanding, so uploads can resume in
	 * the next session.
	 */
	public static void disposeOnFinish() {
		sendAbsResourcesDisableCount = 0;
	}

	private static String socialActionUrl(ServerAction action, String communityNetwork, List<String> friendsList,
			List<String> giftsList) {
		String url = "";
		switch (action) {
			default:
			break;
		}
		
		return url;
	}
	
	/**
	 * Sends one request with single-URL mode on, under the batch lock. Because the toggling
	 * surrounds makeCallToServer, the mode is switched off again even when the neighbor filter
	 * drops the request.
	 */
	private static void singleOutUrlInBatch(ServerAction action, String url, GameServerNotifier notifier, String batchUrlData, boolean async) {
		synchronized (changeBatchModeLock) {
			KiwiGame.serverSyncManager.setSingleURLMode(true);
			makeCallToServer(action, url, notifier, batchUrlData, async);
			KiwiGame.serverSyncManager.setSingleURLMode(false);
		}
	}

	/**
	 * Asks whether a KIWI account already exists for this user's email and device; the notifier
	 * receives the response.
	 */
	public static void checkForExistingKiwiUser(GameServerNotifier notifier) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;

		ServerAction action = ServerAction.SOCIAL_CHECK_FOR_EXISTING_KIWI_USER;
		String url = getUrl(action, "user_id", User.getUserId(), "email", User.getUserPreferences().getPrimaryEmail(),
				"device_id", User.getUserPreferences().getDeviceId(), "level_xp", User.getLevel(Resource.XP), "network_source", "kiwi");
		makeCallToServer(action, url, notifier, null, true);
	}

	/**
	 * Sends an asset's custom properties. The name and value parts come straight from the user
	 * asset and are appended after the url_timestamp that getUrl already added.
	 */
	public static void saveUserAssetProperties(UserAsset userAsset) {
		ServerAction action = ServerAction.SAVE_USER_ASSET_PROPERTIES;
		String url = getUrl(action, "user_asset_id", userAsset.id);
		url += "&" + userAsset.getPropertyNamesForUrl() + userAsset.getPropertyValuesForUrl();
		makeCallToServer(action, url, null, null, true);
	}

	/**
	 * Sends a buy-one-get-one purchase covering several assets, using the URL from assetBOGOURL.
	 */
	public static void takeAction(ServerAction action, List<UserAsset> userAssets, Map<Resource, Integer> resourceDifferences, int bogoratio, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = assetBOGOURL(action, userAssets, resourceDifferences, bogoratio);
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Sends several assets as index-aligned comma lists. Example: ids 11 and 12 at (1,2) and (3,4)
	 * give user_asset_id=11,12, xpos=1,3 and ypos=2,4. Category and inventory flag come from the
	 * first asset only, and only the first asset has the literal fallbacks. An empty list leaves
	 * the base URL empty.
	 */
	private static String assetBOGOURL(ServerAction action, List<UserAsset> userAssets, Map<Resource, Integer> resourceDifferences, int bogoratio) {
		String url = "";
		initializeReferrerDetails();
		if (userAssets.size() > 0) {
			String assetId = userAssets.get(0).getAsset() != null ? userAssets.get(0).getAsset().id : "thicket";
			final String category_id = userAssets.get(0).getAsset() != null ? userAssets.get(0).getAsset().getAssetCategory().id : "bgs";
			final String inventory_flag = userAssets.get(0).isInventoryItem() ? "1" : "0";
			String userAssetId = "" + userAssets.get(0).id;
			String userAssetX = "" + userAssets.get(0).x;
			String userAssetY = "" + userAssets.get(0).y;
			String userAssetmRC = "" + userAssets.get(0).getAsset().maxRegenerateCount;
			String userAssetStateId = "" + userAssets.get(0).getState().id;
			// further assets are appended as comma separated lists
			for (int i = 1; i < userAssets.size(); i++) {
				assetId += "," + userAssets.get(i).getAsset().id;
				userAssetId += "," + userAssets.get(i).id;
				userAssetX += "," + userAssets.get(i).x;
				userAssetY += "," + userAssets.get(i).y;
				userAssetmRC += "," + userAssets.get(i).getAsset().maxRegenerateCount;
				userAssetStateId += "," + userAssets.get(i).getState().id;
			}
			url = ServerConfig.PURCHASE_BOGO_ITEMS + "user_id=" + User.getUserId() + "&asset_id=" + assetId + "&user_asset_id=" + userAssetId
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&asset_state_id=" + userAssetStateId
					+ "&max_regenerate_count=" + userAssetmRC + "&xpos=" + userAssetX + "&ypos=" + userAssetY
					+ "&level_xp=" + User.getLevel(Resource.XP) + "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign
					+ "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
					+ "&asset_category=" + category_id + "&sale_source=" + Asset.SaleSource.MARKET.getName()
					+ "&ratio=" + bogoratio + "&inventory_flag=" + inventory_flag;
		}
		if (KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage) {
			url += "&friend_id=" + KiwiGame.visitingNeighbor.userId;
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}

	public static void takeAction(ServerAction action, List<HelperActor> helpers, PlaceableActor workActor,
			Map<Resource, Integer> resourceDifferences, int bogoratio, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;
		String url = helperBogoURL(action, helpers, workActor, resourceDifferences, bogoratio);
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Helper buy-one-get-one URL. Names, ids and tile coordinates are index-aligned comma lists in
	 * the same way as assetBOGOURL. An empty list leaves the base URL empty.
	 */
	private static String helperBogoURL(ServerAction action, List<HelperActor> helpers, PlaceableActor workActor,
			Map<Resource, Integer> resourceDifferences, int bogoratio) {
		initializeReferrerDetails();
		String url = "";
		if (helpers.size() > 0) {
			String helperNames = helpers.get(0).getHelper().id;
			String helperId = "" + helpers.get(0).getUserAnimalHelper().id;
			String helperX = "" + helpers.get(0).getBasePrimaryTile().isoX;
			String helperY = "" + helpers.get(0).getBasePrimaryTile().isoY;
			for (int i = 1; i < helpers.size(); i++) {
				helperNames += "," + helpers.get(i).getHelper().id;
				helperId += "," + helpers.get(i).getUserAnimalHelper().id;
				helperX += "," + helpers.get(i).getBasePrimaryTile().isoX;
				helperY += "," + helpers.get(i).getBasePrimaryTile().isoY;
			}
			url = ServerConfig.PURCHASE_BOGO_HELPER_URL + "user_id=" + User.getUserId() + "&helper_name=" + helperNames
					+ "&user_animal_helper_id=" + helperId + "&sale_source=" + Asset.SaleSource.MARKET.getName()
					+ "&payer_flag=" + User.getPreference("kiwi_payer_flag_007") + "&xpos=" + helperX + "&ypos=" + helperY
					+ Config.getHDFlagExt() + "&level_xp=" + User.getLevel(Resource.XP)
					+ "&utm_source=" + utmSource + "&utm_campaign=" + utmCampaign + "&utm_medium=" + utmMedium
					+ "&utm_content=" + utmContent + "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay()
					+ "&ratio=" + bogoratio;
		}
		return finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
	}

	/**
	 * Requests the rows from startRow to endRow from the admin chunk endpoint, under the batch
	 * lock with single-URL mode on. The request is tagged with ServerAction.ADD and skips
	 * makeCallToServer and the SEND_ACTION_TO_SERVER check.
	 */
	public static void makeChunkDiffCall(int startRow, int endRow, GameServerNotifier notifier) {
		synchronized (changeBatchModeLock) {
			KiwiGame.serverSyncManager.setSingleURLMode(true);
			String url = ServerConfig.SERVER_BASE_URL + "/admin/chunk_get?start_row=" + startRow + "&end_row=" + endRow;
			makeAsyncCallToServer(ServerAction.ADD, url, notifier);
			KiwiGame.serverSyncManager.setSingleURLMode(false);
		}
	}

	/**
	 * Minigame resource update, tagged with activity_type. Extra parameters are appended as given,
	 * along with the same visiting-neighbor fields as the feature update.
	 */
	public static void takeAction(ServerAction action, Map<Resource, Integer> resourceDifferences, String activity,
			Map<String, String> extraParams, boolean async) {
		if (!ServerConfig.SEND_ACTION_TO_SERVER)
			return;

		String url = ServerConfig.MINIGAME_RESOURCE_UPDATE_URL;
		url += "user_id=" + User.getUserId() + "&payer_flag=" + User.getPreference("kiwi_payer_flag_007")
				+ Config.getHDFlagExt() + "&level_xp=" + User.getLevel(Resource.XP) + "&activity_type=" + activity;
		if (extraParams != null && extraParams.size() > 0) {
			for (Entry<String, String> entry : extraParams.entrySet()) {
				url += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}
		if (KiwiGame.visitingNeighbor != null) {
			url += "&visiting_nbr_user_id=" + KiwiGame.visitingNeighbor.userId;
		}
		url += "&is_nbr_village="+(KiwiGame.isNeighborVillage?1:0);
		url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
		makeCallToServer(action, url, null, null, async);
	}

	/**
	 * Social calls. All of them build URLs with getUrl, which prefixes the action path and user
	 * id. A null second argument selects the overload that adds level_xp and payer_flag.
	 */
	public static class SocialServerApi {
		public static void getSocialDiff(GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_MORE_NOTIFICATIONS;
			// The HD flag is concatenated into the level_xp value string. getUrl still appends its
			// own HD flag and level fields.
			String url = getUrl(action, null, "level_xp", User.getLevel(Resource.XP) + Config.getHDFlagExt(), "payer_flag",
					User.getPreference("kiwi_payer_flag_007"));
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Registers a new KIWI user from a social profile. It is sent synchronously, so the
		 * synchronous warning is logged each time.
		 */
		public static void newKiwiUser(SocialUser user, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			String email = User.getUserPreferences().getPrimaryEmail();
			String deviceId = User.getUserPreferences().getDeviceId();
			ServerAction action = ServerAction.SOCIAL_NEW_KIWI_USER;
			String url = getUrl(action, null, "name", user.networkUserName, "alias", "Default", "email", email, "device_id", deviceId, "level_xp",
					User.getLevel(Resource.XP) + Config.getHDFlagExt(), "profile_pic_id", user.picture, "network_source", user.networkSource, "user_id",
					User.getUserId());
			makeCallToServer(action, url, notifier, null, false);
		}
		/**
		 * Name-and-alias variant of the new-user registration, also sent synchronously.
		 */
		public static void newKiwiUser(String name, String alias, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			String email = User.getUserPreferences().getPrimaryEmail();
			String deviceId = User.getUserPreferences().getDeviceId();
			ServerAction action = ServerAction.SOCIAL_NEW_KIWI_USER;
			String url = getUrl(action, null, "name", name, "alias", alias, "email", email, "device_id", deviceId, "level_xp", User.getLevel(Resource.XP));
			
			makeCallToServer(action, url, notifier, null, false);
		}
		
		public static void getKiwiRecommendedFriends(String kiwiUserId, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_KIWI_RECOMMEND_FRIENDS;
			String url = getUrl(action, null, "user_id", User.getUserId(), "kiwi_user_id", kiwiUserId, "level_xp", User.getLevel(Resource.XP), "payer_flag",
					User.getPreference("kiwi_payer_flag_007"));
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Accepts or declines a gift request. nbr_count is the current size of SocialNeighbor.all,
		 * and resourceDiff selects the resource-aware getUrl overload.
		 */
		public static void respondToGiftRequest(PendingSocialGift pendingGift, GameServerNotifier notifier, SocialGift socialGift,
				int expiryTime, Map<Resource, Integer> resourceDiff) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_GIFT_ACCEPT;
			String url = getUrl(action, resourceDiff, "accepted", pendingGift.getStatus().value, "user_social_gift_id",
					pendingGift.socialGiftReqId, "expiry_time", expiryTime, "type", socialGift.type, "name", socialGift.name, "quantity",
					socialGift.quantity, "nbr_count", SocialNeighbor.all.size());
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Same as the gift response, but for a neighbor-helper request; it also sends the
		 * requester's user id.
		 */
		public static void respondToNbrHelperRequest(PendingSocialNbrHelper pendingNbrHelper, GameServerNotifier notifier,
				SocialNeighborHelper socialNbrHelper, int expiryTime, Map<Resource, Integer> resourceDiff) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_NBR_HELPER_ACCEPT;
			String url = getUrl(action, resourceDiff, "from_user_id", pendingNbrHelper.fromUserId, "accepted", pendingNbrHelper.getStatus().value,
					"user_social_nbr_helper_id", pendingNbrHelper.socialNbrHelperReqId, "expiry_time", expiryTime, "type", socialNbrHelper.type,
					"name", socialNbrHelper.name, "quantity", socialNbrHelper.quantity, "nbr_count", SocialNeighbor.all.size());
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Wraps one neighbor in a list so it goes through the same path as a bulk removal.
		 */
		public static void removeNeighbor(SocialNeighbor neighbour, GameServerNotifier notifier) {
			List<SocialNeighbor> neighbors = new ArrayList<SocialNeighbor>();
			neighbors.add(neighbour);
			removeNeighbors(neighbors, notifier);

		}

		public static void newSocialNotification(int maxGlobalNbrId, int maxSocialGiftId, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SOCIAL_MORE_NOTIFICATIONS;
			String url = getUrl(action, null, "max_global_nbrid", maxGlobalNbrId, "max_social_gift_id", maxSocialGiftId);
			makeCallToServer(action, url, notifier, null, true);
		}
		
		/**
		 * Encodes the neighbors as "userId,networkUserId" joined with ':', removing the trailing
		 * ':' via lastIndexOf. Example: two neighbors give "1,a:2,b". An empty list sends an empty
		 * value. The request is sent on its own.
		 */
		public static void removeNeighbors(List<SocialNeighbor> neighbors, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			String remove_neighbor_string = "";

			for (SocialNeighbor neighbor : neighbors) {
				remove_neighbor_string += neighbor.userId + "," + neighbor.networkUserId + ":";
			}

			if (remove_neighbor_string != null && !remove_neighbor_string.equals("")) {
				remove_neighbor_string = remove_neighbor_string.substring(0, remove_neighbor_string.lastIndexOf(":"));

			}

			ServerAction action = ServerAction.SOCIAL_REMOVE_NEIGHBOURS;
			String url = getUrl(action, "neighbors", remove_neighbor_string, "level_xp", User.getLevel(Resource.XP), "payer_flag", User.getPreference("kiwi_payer_flag_007"));
			singleOutUrlInBatch(action, url, notifier, null, true);
		}
		
		/**
		 * Sends the response status for a neighbor invitation with the inviter's user id. It is
		 * sent on its own through singleOutUrlInBatch.
		 */
		public static void respondToNeighborRequest(PendingSocialNeighbor pendingNeighbor, GameServerNotifier notifier, int status) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_INVITE_REQUESTS_RESPONSE;
			String url = getUrl(action, "request_response", status, "to_user_ids", pendingNeighbor.userId, "level_xp", User.getLevel(Resource.XP), 
					"nbr_count", SocialNeighbor.all.size(), "payer_flag", User.getPreference("kiwi_payer_flag_007"));
			singleOutUrlInBatch(action, url, notifier, null, true);
		}

		/**
		 * Registers the user's social network identity and profile picture with no notifier.
		 */
		public static void registerUser(SocialUser socialUser) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_REGISTER_USER;
			String url = getUrl(action, "network_source", socialUser.networkSource, "network_user_id", socialUser.networkUserId, "network_user_name",
					socialUser.networkUserName, "profile_pic_id", socialUser.picture);
			makeCallToServer(action, url, null, null, true);
		}

		/**
		 * The CommaList renders the selected network ids comma-separated when getUrl concatenates
		 * it.
		 */
		public static void inviteFriends(SocialUser socialUser, Set<SocialFriend> selectedFriends, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			CommaList<String> friendUserIds = new CommaList<String>();
			for (SocialFriend friend : selectedFriends) {
				friendUserIds.add(friend.networkUserId);
			}
			ServerAction action = ServerAction.SOCIAL_INVITE_FRIENDS;
			String url = getUrl(action, "network_source", socialUser.networkSource, "to_network_user_ids", friendUserIds, "nbr_count", SocialNeighbor.all.size());
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Gifts the selected neighbors. Their user ids are comma-separated through CommaList,
		 * together with the gift's name, type, quantity, expiry and status.
		 */
		public static void giftNeighbors(Set<SocialNeighbor> selectedNeighbors, SocialGift selectedGift, GameServerNotifier notifier, int status) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			CommaList<Long> neighborUserIds = new CommaList<Long>();
			for (SocialNeighbor neighbor : selectedNeighbors) {
				neighborUserIds.add(neighbor.userId);
			}
			ServerAction action = ServerAction.SOCIAL_SEND_GIFTS;
			String url = getUrl(action, "to_users", neighborUserIds, "name", selectedGift.name, "type", selectedGift.type, "quantity",
					selectedGift.quantity, "expiry_time", selectedGift.expiryTime, "social_gift_status", status, "nbr_count", SocialNeighbor.all.size());
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Asks the selected neighbors for help with an asset. The request also carries the asset
		 * id and its category name.
		 */
		public static void requestNeighborHelper(Set<SocialNeighbor> selectedNeighbors, SocialNeighborHelper selectedNbr, GameServerNotifier notifier, Asset asset, int status) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			CommaList<Long> neighborUserIds = new CommaList<Long>();
			for (SocialNeighbor neighbor : selectedNeighbors) {
				neighborUserIds.add(neighbor.userId);
			}
			ServerAction action = ServerAction.SOCIAL_REQUEST_NBR_HELPER;
			String url = getUrl(action, "to_users", neighborUserIds, "name", selectedNbr.name, "type", selectedNbr.type, "quantity",
					selectedNbr.quantity, "expiry_time", selectedNbr.expiryTime, "asset_id", asset.id, "asset_category", asset.assetCategory.name, "social_nbr_helper_status",
					status, "nbr_count", SocialNeighbor.all.size());
			makeCallToServer(action, url, notifier, null, true);
		}

		/**
		 * Invites a default friend on the KIWI network. It calls makeAsyncCallToServer directly,
		 * so neither the neighbor filter nor the call counter applies.
		 */
		public static void inviteDefaultFriend(SocialUser fromUser, SocialNeighbor neighbor, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_INVITE_DEFAULT_FRIEND;
			String url = getUrl(action, "network_source", SocialNetworkName.KIWI.getName(), "to_network_user_ids", neighbor.networkUserId, 
					"from_network_user_id", fromUser.networkUserId, "from_network_user_name", fromUser.networkUserName);
			makeAsyncCallToServer(action, url, notifier);
		}

		/**
		 * Checks a KIWI id with the server; the notifier receives the result.
		 */
		public static void validateKiwiId(String kiwiID, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;

			ServerAction action = ServerAction.SOCIAL_VALIDATE_KIWIID;
			String url = getUrl(action, "kiwi_id", kiwiID);
			makeCallToServer(action, url, notifier, null, true);
		}
		
		/**
		 * Searches for neighbors by KIWI id and email.
		 */
		public static void searchNeighbours(String kiwiID, String email, GameServerNotifier notifier) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SOCIAL_SEARCH_NEIGHBORS;
			String url = getUrl(action, "kiwi_id", kiwiID, "email", email);
			makeCallToServer(action, url, notifier, null, true);
		}

		
		public static void takeAction(ServerAction action, Map<Resource, Integer> resourceDifferences, String neighborUserId, boolean async) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			
			String url = "";
			switch (action) {
			default:
				url = finalUrlWithResourcesAndTimestamp(url, action, resourceDifferences);
				makeCallToServer(action, url, null, null, async);
				break;
			
			}
			
		}
	}
	
	/**
	 * Calls that record or read level-reached and sale start or end times. getLevelTimeStamp is
	 * sent on its own; the others are dispatched normally.
	 */
	public static class SalesAndFeatureServerApi {
		public static void setLevelTimeStamp(int level, long time, GameServerNotifier notifier, Map<String, String> extraParams) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SALES_AND_FEATURE_UPDATE_LEVEL_TIME;
			
			// The null second argument selects the resource-aware getUrl overload;
			// level_reached_time carries the time passed in.
			String url = getUrl(action, null, "level_reached_time", time, "level_xp", User.getLevel(Resource.XP));
			makeCallToServer(action, url, notifier, null, true);
			
		}

		/**
		 * Reads the recorded time for a level. It is sent on its own so the response can be
		 * matched to this request.
		 */
		public static void getLevelTimeStamp(int level, GameServerNotifier notifier, Map<String, String> extraParams) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SALES_AND_FEATURE_GET_LEVEL_TIME;
			
			String url = getUrl(action, null, "level", level);
			singleOutUrlInBatch(action, url, notifier, null, true);
			
		}


		/**
		 * Sets a sale's start as an offset, sent as start_time_delta together with the feature id.
		 */
		public static void setSalestartTime(FeaturesAndSale featuresAndSale, long startTimeDelta, GameServerNotifier notifier, Map<String, String> extraParams) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SALES_AND_FEATURE_SET_START_TIME;
			
			String url = getUrl(action, null, "features_id", featuresAndSale.id, "start_time_delta", startTimeDelta);
			makeCallToServer(action, url, notifier, null, true);
			
		}

		public static void setSaleEndTime(FeaturesAndSale featuresAndSale, GameServerNotifier notifier, Map<String, String> extraParams) {
			if (ServerConfig.SEND_ACTION_TO_SERVER == false)
				return;
			ServerAction action = ServerAction.SALES_AND_FEATURE_SET_END_TIME;
			
			String url = getUrl(action, null, "features_id",featuresAndSale.id, "user_id",  User.getUserId() );
			makeCallToServer(action, url, notifier, null, true);
		}
			
	}
	
    /**
     * List whose toString joins its elements with commas, so it can be concatenated straight into
     * a URL value. Example: [3, 5] gives "3,5". An empty list falls back to ArrayList's "[]".
     */
    private static class CommaList<T> extends ArrayList<T> {
        @Override
        public String toString() {
            String list = "";
            for (T member : this) {
            	list += member + ",";
            }
            return list.length() > 0 ? list.substring(0, list.length() - 1) : super.toString();
        }
    }
		
}
