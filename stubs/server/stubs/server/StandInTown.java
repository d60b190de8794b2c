/*
 * Part of the game server stand-in (see GameServerStandIn): the server's own small data - the
 * users it hands out, the starting town and the neighbours' towns, the social inbox, sales and
 * the jackpot - and the reply each request gets. Every asset, state, helper, quest, collectable,
 * gift and sale named here is a row of the static data the game ships (src/main/sql/game_data.sql).
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class StandInTown {

	/** market_versions.version of the shipped static data (game_data.sql). */
	static final int MARKET_VERSION = 1;
	/** The server's static data is a version ahead: the flower bed (asset_costs row 5) costs less. */
	static final int FLOWER_BED_COST = 5;
	static final int FLOWER_BED_PRICE = 15;

	static final String WRAPPER = "com.draviria.animaltown.db.UserDataWrapper";
	static final String NOTIFICATIONS = "com.draviria.animaltown.social.ATKiwiNewNotifications";

	/**
	 * The two neighbours, and the player who asks to become one. The game adds a default neighbour
	 * of its own (game_params default_neighbor_userid), whose town is served here too.
	 */
	static final long NEIGHBOUR_1 = 900006L;
	static final long NEIGHBOUR_2 = 900007L;
	static final long REQUESTER = 900008L;
	static final long DEFAULT_NEIGHBOUR = 900001L;

	/** The other players of the game: user id, ID on the game network, name, picture. */
	static final String[][] PLAYERS = {
			{ String.valueOf(NEIGHBOUR_1), "mapletree", "Maple", "carson" },
			{ String.valueOf(NEIGHBOUR_2), "birchtree", "Birch", "carson" },
			{ String.valueOf(REQUESTER), "cedartree", "Cedar", "carson" },
			{ "900004", "willowtree", "Willow", "rubymae" },
			{ "900005", "aspentree", "Aspen", "carson" } };

	/** The XP level from which the game's social features open, and the quest that guides there. */
	static final int SOCIAL_LEVEL = 3;
	static final String SOCIAL_QUEST = "GUE_SOCIAL_GQ1";
	static final String SOCIAL_QUEST_TASK = "GUE_SOCIAL_GQ1_T1";

	/**
	 * The lost cargo sale's features_and_sales row, and the XP level of the player it is started
	 * for (whose town also has a mine to explore).
	 */
	static final int LOST_CARGO_SALE = 4;
	static final int LOST_CARGO_LEVEL = 5;
	/** The XP level of the player whose town has a mine to dig. */
	static final int MINE_LEVEL = 7;
	/** The XP level of the player whose cloud quest has the game place a cloud area. */
	static final int CLOUD_LEVEL = 7;
	static final String CLOUD_QUEST = "q_clouds";
	static final String USER_FEATURE = "com.draviria.animaltown.user.UserFeaturesAndSale";
	/**
	 * The sales the server starts for a player at one XP level: {level, features_and_sales row}:
	 * the BOGO sale at 4, the lost cargo at 5, the golden seed, helper axe, premium asset and
	 * no-discount bundle sales at 7.
	 */
	static final int[][] SALES_STARTED = { { 4, 6 }, { LOST_CARGO_LEVEL, LOST_CARGO_SALE }, { 7, 7 }, { 7, 8 }, { 7, 9 }, { 7, 10 } };
	/**
	 * The limited-time (LE) quests: at level 2 one waits for its start (the player may pay to start
	 * it now); at level 7 a new series runs and an older one's time has run out.
	 */
	static final int LIMITED_QUEST_LEVEL = 2;
	static final int LE_QUESTS_LEVEL = 7;

	private long nextUserId = 100001L;
	/** The resource and reward diffs grant their gift once per server run. */
	private boolean resourcesGiven;
	private boolean rewardsGiven;
	private final List<Long> neighbours = new ArrayList<Long>();
	private boolean requestPending = true;
	/**
	 * The jackpot: its pot (each entry adds the player's contribution), when it started and ends
	 * (six days after the server's start, or -Djackpot.seconds), the player's entries (tickets
	 * bought while it runs) and whether the player was paid.
	 */
	private int jackpotTotal = 1500;
	private final long jackpotStart = now() - 86400L;
	private long jackpotEnd = now() + Long.getLong("jackpot.seconds", 6 * 86400L);
	private int jackpotEntries;
	private boolean jackpotPaid;
	/** The player's own profile on the game network, once registered: {network user id, name}. */
	private String[] networkProfile;

	/** The XP level the player starts at (a new player starts at level 1 with no XP). */
	private final int xpLevel;
	/** The player's XP level and resources, as the game last told them. */
	private int level;
	private final Map<String, Integer> resources = new LinkedHashMap<String, Integer>();

	StandInTown(int xpLevel, int xp, String networkName) {
		this.xpLevel = xpLevel;
		level = xpLevel;
		resources.put("silver", 2500);
		resources.put("gold", 5);
		resources.put("cheer", 20);
		resources.put("axe", 10);
		resources.put("xp", xp);
		resources.put("happiness", 0);
		if (networkName != null) {
			networkProfile = new String[] { networkName, networkName };
		}
		neighbours.add(NEIGHBOUR_1);
		neighbours.add(NEIGHBOUR_2);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	// ---------------------------------------------------------------- user id

	/** /users/new: the id and the parameters User.getUserId stores. */
	synchronized String newUser(Map<String, String> params) {
		long id = nextUserId++;
		List<Object> p = new ArrayList<Object>();
		p.add(param("creation_time", String.valueOf(now())));
		p.add(param("payer_flag", "0"));
		p.add(param("country", "US"));
		p.add(param("level_five_reached_at", "0"));
		p.add(param("is_first_time", "1"));
		p.add(param("utm_source", "organic"));
		p.add(param("utm_campaign", "organic"));
		p.add(param("utm_medium", "organic"));
		p.add(param("utm_content", "organic"));
		return Json.obj().put("itemId", String.valueOf(id)).put("parameters", p).toString();
	}

	private static Json param(String key, String value) {
		return Json.obj().put("key", key).put("value", value);
	}

	// ---------------------------------------------------------------- diffs

	/**
	 * The user's own town (user diff and total diff): a UserDataWrapper, with the server's static
	 * data for a game whose data is older (version). A location switch asks the same URL with
	 * location=snow.
	 */
	synchronized Json userDiff(String userId, String location, String version) {
		if ("snow".equals(location)) {
			return snowDiff(userId);
		}
		Json w = staticData(version);
		w.put("serverEpochTimeAtSessionStart", now());
		w.put("userLevels", "1," + level);
		w.put("userShard", "1");
		w.put("userSocialShard", "1");
		w.put("userAnimalCitizens", "");
		w.put("maxUserAssetIdOnServer", 100);
		w.put("userResources", playerResources());
		java.util.List<Object> assets = Json.list(
				asset(1, 1012, 0, 0, 0),      // cottage, built
				running(2, 1021, 2, 0, 10),   // farmhouse, under construction (started 10 s ago)
				asset(3, 1032, 4, 0, 0),      // bakery (contracts), idle
				asset(4, 1041, 4, 2, 0),      // flower bed
				asset(5, 1051, 5, 2, 0),      // fountain
				asset(6, 1071, 6, 0, 3),      // rock quarry (runs out after 3 harvests)
				asset(7, 1082, 8, 0, 0),      // workshop
				asset(8, 1092, 4, 4, 0),      // harbour
				// the debris, the bonus wagon (it drives in up and left from its tile) and the portal
				// stand at the town's left, where nothing taller is drawn in front of them
				asset(9, 1101, 0, 7, 0),      // rock (debris)
				asset(10, 1111, 2, 6, 0),     // bush (debris)
				asset(11, 1121, 2, 7, 0),     // bonus wheel
				asset(12, 1131, 0, 5, 0),     // treasure chest
				asset(15, 1126, 6, 3, 0),     // molehill with a critter
				asset(16, 1196, 0, 2, 0),     // exploration boat
				asset(17, 1202, 3, 7, 0),     // slot machine (nothing in front of it hides it)
				asset(18, 1203, 8, 2, 0),     // helpers' wardrobe
				asset(19, 1204, 1, 6, 0),     // golden seed, growing (at the town's left, where nothing hides it)
				asset(20, 1211, 1, 8, 0),     // portal to the snow location
				asset(21, 1036, 7, 4, 0),     // town hall, waiting for neighbours' help
				asset(22, 1041, 8, 7, 0),     // flower beds (where the harbour and the town hall hide what stands)
				asset(23, 1041, 6, 7, 0),
				asset(24, 1041, 8, 8, 0));
		if (xpLevel == LOST_CARGO_LEVEL) {
			assets.add(asset(25, 1241, 1, 8, 0));   // an old mine to explore
		}
		if (xpLevel == MINE_LEVEL) {
			assets.add(asset(26, 1541, 2, 2, 0));   // an underground shelter, a mine to dig
		}
		w.put("userAssets", assets);
		// the dog is building the farmhouse; the cat is free
		w.put("userAnimalHelpers", Json.list(helper(50, "helper_dog", 5, 8), helper(51, "helper_cat", 6, 8)));
		// the corners of the 1-tile border round the opened area (0..9): the river's edge (x -1), the park
		// gate's row (y -1), the thickets' row and column (10); the client lays the border thickets between them
		w.put("userExpansions", Json.list(expansion(-1, -1), expansion(-1, 10), expansion(10, 10), expansion(10, -1)));
		List<Object> collectables = Json.list(
				collectable("inventorycollectable", 5), collectable("inviteslotcollectable", 3),
				collectable("wood_plank", 4), collectable("nails", 2), collectable("island_dollar", 8));
		if (jackpotEntries > 0 && !jackpotPaid) {
			collectables.add(collectable("jackpot_ticket", jackpotEntries));   // the player's entries
		}
		w.put("userCollectables", collectables);
		List<Object> quests;
		if (xpLevel == 1) {
			quests = Json.list(quest("q_welcome", "activated"), quest("q_baker", "activated"));
			w.put("userQuestTasks", Json.list(questTask("qt_welcome_1", 0), questTask("qt_baker_1", 0)));
		} else if (xpLevel == CLOUD_LEVEL) {
			// the cloud quest: its task has the game place a cloud area beyond the thickets
			quests = Json.list(quest("q_baker", "activated"), quest("q_sights", "activated"), quest(CLOUD_QUEST, "activated"));
			w.put("userQuestTasks", Json.list(questTask("qt_baker_1", 1), questTask("qt_clouds_1", 0)));
		} else if (xpLevel < SOCIAL_LEVEL - 1 || networkProfile != null) {
			// a player past level 1 has done the welcome quest and is shown the town's sights
			quests = Json.list(quest("q_baker", "activated"), quest("q_sights", "activated"));
			w.put("userQuestTasks", Json.list(questTask("qt_baker_1", 1)));
		} else {
			// a player not yet on the game network is guided to it from the level before the
			// social level
			quests = Json.list(quest("q_baker", "activated"), quest("q_sights", "activated"), quest(SOCIAL_QUEST, "activated"));
			w.put("userQuestTasks", Json.list(questTask("qt_baker_1", 1), questTask(SOCIAL_QUEST_TASK, 0)));
		}
		if (xpLevel == LIMITED_QUEST_LEVEL) {
			quests.add(quest("LE002_02", "pre_activated"));
		} else if (xpLevel == LE_QUESTS_LEVEL) {
			quests.add(quest("LE001_01", "activated"));
			quests.add(quest("LE003_02", "activated"));
		}
		w.put("userQuests", quests);
		// the sales started a minute ago for a player at the player's level
		List<Object> sales = Json.list();
		for (int[] sale : SALES_STARTED) {
			if (sale[0] == xpLevel) {
				sales.add(Json.typed(USER_FEATURE).put("featuresAndSaleId", sale[1]).put("startTime", now() - 60));
			}
		}
		w.put("userFeaturesAndSales", sales);
		w.put("userDailyBonus", Json.obj().put("lastBonusShowedTime", now() - 2 * 86400L)
				.put("miniGameOdds", 0).put("paidCount", 0).put("freeSpinCount", 1).put("isFirstReward", 1));
		w.put("userSocialGifts", Json.list(socialGift("wood_plank", "collectable", 5, 0)));
		// the player's own network profile: none until the player connects (registers)
		w.put("userSocialProfiles", networkProfile == null ? Json.list()
				: Json.list(profile(parseId(userId), networkProfile[0], networkProfile[1])));
		w.put("userAllNeighborDetails", neighbourDetails());
		w.put("userNeighborGifts", Json.list());   // gifts are left in the towns the player visits
		w.put("pendingSocialGifts", Json.list(pendingGift()));
		w.put("pendingAcknowledgedTownVisits", Json.list(Json.obj().put("visitorUserId", NEIGHBOUR_1)
				.put("visitorNetworkUserId", PLAYERS[0][1]).put("visitorName", PLAYERS[0][2])
				.put("networkSource", "kiwi").put("visitTime", now() - 7200)));
		w.put("userDetail", Json.obj().put("utmSource", "organic").put("utmCampaign", "organic")
				.put("utmMedium", "organic").put("utmContent", "organic").put("country", "US"));
		w.put("pendingSocialNbrHelpers", Json.list(pendingHelpRequest()));
		return w;
	}

	/** The user's town in the snow location (the second location). */
	private Json snowDiff(String userId) {
		Json w = Json.typed(WRAPPER);
		w.put("version", MARKET_VERSION);
		w.put("serverEpochTimeAtSessionStart", now());
		w.put("userLevels", "1," + level);
		w.put("maxUserAssetIdOnServer", 100);
		w.put("userResources", playerResources());
		w.put("userAssets", Json.list(
				asset(31, 1302, 0, 0, 0),     // igloo, built
				asset(32, 1301, 2, 0, 0),     // igloo, under construction
				asset(33, 1311, 4, 0, 0)));   // snowman
		w.put("userAnimalHelpers", Json.list(helper(50, "helper_dog", 5, 8)));
		w.put("userExpansions", Json.list(expansion(-1, -1), expansion(-1, 10), expansion(10, 10), expansion(10, -1)));
		w.put("userCollectables", Json.list(collectable("inventorycollectable", 5), collectable("inviteslotcollectable", 3)));
		w.put("userQuests", Json.list());
		w.put("userQuestTasks", Json.list());
		w.put("userFeaturesAndSales", Json.list());
		w.put("userNeighborGifts", Json.list());
		// the player's neighbours and network profile are the same in every location
		w.put("userSocialProfiles", networkProfile == null ? Json.list()
				: Json.list(profile(parseId(userId), networkProfile[0], networkProfile[1])));
		w.put("userAllNeighborDetails", neighbourDetails());
		w.put("userDailyBonus", Json.obj().put("lastBonusShowedTime", now() - 2 * 86400L)
				.put("miniGameOdds", 0).put("paidCount", 0).put("freeSpinCount", 1).put("isFirstReward", 1));
		// the social inbox was read at the default location
		w.put("userSocialGifts", Json.list());
		w.put("pendingSocialGifts", Json.list());
		w.put("pendingSocialNbrHelpers", Json.list());
		return w;
	}

	/** A neighbour's town (/diff/batch_diff_neighbor, user_id = the neighbour). */
	synchronized Json neighbourDiff(String neighbourId) {
		boolean second = String.valueOf(NEIGHBOUR_2).equals(neighbourId);
		boolean byDefault = String.valueOf(DEFAULT_NEIGHBOUR).equals(neighbourId);
		Json w = Json.typed(WRAPPER);
		w.put("version", MARKET_VERSION);
		w.put("serverEpochTimeAtSessionStart", now());
		w.put("userLevels", second ? "2,4" : "1,3");
		// "style level,xp level" and "style,xp" of the neighbour, shown on the visit HUD
		w.put("neighborLevel", second ? "2,4" : "1,3");
		w.put("neighborStat", second ? "10,120" : "10,60");
		w.put("maxUserAssetIdOnServer", 100);
		w.put("userResources", Json.list(resource("silver", 900), resource("gold", 3),
				resource("cheer", 8), resource("axe", 4), resource("xp", second ? 120 : 60),
				resource("happiness", 10)));
		if (second) {
			w.put("userAssets", Json.list(asset(1, 1022, 0, 0, 0), asset(2, 1012, 2, 0, 0),
					asset(3, 1051, 4, 0, 0), asset(4, 1041, 5, 0, 0), asset(5, 1082, 6, 0, 0)));
		} else if (byDefault) {
			w.put("userAssets", Json.list(asset(1, 1032, 0, 0, 0), asset(2, 1051, 2, 0, 0),
					asset(3, 1041, 3, 0, 0), asset(4, 1012, 4, 0, 0)));
		} else {
			w.put("userAssets", Json.list(asset(1, 1012, 0, 0, 0), asset(2, 1012, 2, 0, 0),
					asset(3, 1041, 4, 0, 0), asset(4, 1032, 6, 0, 0), asset(5, 1111, 8, 0, 0)));
		}
		w.put("userAnimalHelpers", Json.list(helper(50, second ? "helper_cat" : "helper_dog", 5, 8)));
		w.put("userExpansions", Json.list(expansion(-1, -1), expansion(-1, 10), expansion(10, 10), expansion(10, -1)));
		w.put("userCollectables", Json.list());
		w.put("userNeighborGifts", Json.list());
		return w;
	}

	/** /diff/diff_staticdata, read as raw text: the server's static data. */
	String staticDiff(String version) {
		return staticData(version).toString();
	}

	/**
	 * The server's static data is one version ahead of the shipped data; a game whose data is
	 * older (version) gets the changed rows: the flower bed's cost, and a misc download of art the
	 * APK lacks (the game queues it as a pending download, fetched from the next session on by a
	 * player at XP level 5 or more).
	 */
	private static Json staticData(String version) {
		Json w = Json.typed(WRAPPER).put("version", MARKET_VERSION + 1);
		if (parseId(version) < MARKET_VERSION + 1) {
			w.put("assetCosts", Json.list(Json.obj().put("id", FLOWER_BED_COST).put("asset", Json.obj().put("id", "flower_bed"))
					.put("resource", Json.obj().put("id", "silver")).put("quantity", FLOWER_BED_PRICE)));
			w.put("miscDownloads", Json.list(Json.obj().put("id", 1).put("subFolderName", "ui/misc").put("finalFileName", "market_banner.png")
					.put("urlTail", "ui/misc/market_banner.png").put("minLevel", 1).put("dummyVersion", 1)));
		}
		return w;
	}

	/**
	 * The player's XP level and resources as the game's calls for the player tell them (not its
	 * analytics events nor its diff requests): /resources/set_resources carries the absolute
	 * amounts, an action the amounts it changed, and each the XP level (level_xp).
	 */
	synchronized void learn(String path, Map<String, String> params) {
		boolean absolute = path.equals("/resources/set_resources");
		for (String id : resources.keySet()) {
			if (params.get(id) != null) {
				resources.put(id, (int) parseId(params.get(id)) + (absolute ? 0 : resources.get(id)));
			}
		}
		if (params.get("level_xp") != null) {
			level = (int) parseId(params.get("level_xp"));
		}
	}

	private List<Object> playerResources() {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : resources.entrySet()) {
			list.add(resource(e.getKey(), e.getValue()));
		}
		return list;
	}

	/** An art file the game lacks (/assets/...png): a plain placeholder, one solid square. */
	byte[] art(String path) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x6a, 0xa8, 0x4f));
		g.fillRect(8, 8, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** /diff/resources: a one-time gift of resources from the game's support team. */
	synchronized String resourcesDiff() {
		Json r = Json.obj().put("itemId", "");
		if (!resourcesGiven) {
			resourcesGiven = true;
			int silver = 100, gold = 1;
			resources.put("silver", resources.get("silver") + silver);
			resources.put("gold", resources.get("gold") + gold);
			r.put("sourceResources", Json.obj().put("support", Json.obj().put("silver", silver).put("gold", gold)));
		}
		return r.toString();
	}

	/** /diff/rewards: a one-time reward of collectables. */
	synchronized String rewardsDiff() {
		Json r = Json.obj().put("itemId", "");
		if (!rewardsGiven) {
			rewardsGiven = true;
			r.put("sourceTypeRewards", Json.obj().put("support",
					Json.obj().put("collectable", Json.obj().put("bread", 1))));
		}
		return r.toString();
	}

	// ---------------------------------------------------------------- sales and jackpot

	/**
	 * When the player reached that level (level 5 starts the pre-programmed sale): an hour ago;
	 * nothing for a level the player has not reached.
	 */
	String levelTimestamp(int reached) {
		return Json.obj().put("data", reached > level ? Json.list()
				: Json.list(Json.obj().put("level_reached_at", String.valueOf(now() - 3600)))).toString();
	}

	/**
	 * The player's jackpot: "calculating" while it runs; "done" once it ended, with the pot as the
	 * reward of a player who entered and was not paid yet.
	 */
	synchronized String jackpotUserReward(String jackpotId) {
		boolean ended = now() >= jackpotEnd;
		return Json.obj().put("data", Json.list(Json.obj().put("jackpot_status", ended ? "done" : "calculating")
				.put("jackpot_id", jackpotId == null || jackpotId.length() == 0 ? "1" : jackpotId)
				.put("reward", ended && jackpotEntries > 0 && !jackpotPaid ? "gold:" + jackpotTotal : ""))).toString();
	}

	/**
	 * The jackpot (dates as java.util.Date.parse reads them); once it ended, its winner: the
	 * player (userId) if they entered. The name and picture are the winner's, before that the
	 * previous winner's.
	 */
	synchronized String jackpot(String jackpotId, String userId) {
		String winner = now() < jackpotEnd ? "" : jackpotEntries > 0 ? userId : String.valueOf(NEIGHBOUR_1);
		String[] named = winner.length() == 0 ? PLAYERS[1] : !winner.equals(userId) ? PLAYERS[0]
				: new String[] { userId, null, networkProfile == null ? "" : networkProfile[1], "rubymae" };
		return Json.obj().put("data", Json.list(Json.obj()
				.put("jackpot_id", jackpotId == null || jackpotId.length() == 0 ? "1" : jackpotId)
				.put("jackpot_start_time", new java.util.Date(jackpotStart * 1000L).toGMTString())
				.put("jackpot_end_time", new java.util.Date(jackpotEnd * 1000L).toGMTString())
				.put("total_jackpot", String.valueOf(jackpotTotal)).put("jackpot_resource", "gold")
				.put("previous_jackpot_total", "1200").put("previous_jackpot_resource", "gold")
				.put("winner_user_id", winner)
				.put("last_winner_user_id", String.valueOf(NEIGHBOUR_2))
				.put("network_user_name", named[2]).put("profile_pic_id", named[3]))).toString();
	}

	/** Ends the jackpot that many seconds from now. */
	synchronized void jackpotEndsIn(long seconds) {
		jackpotEnd = now() + seconds;
	}

	/** A jackpot ticket bought (invest) while the jackpot runs is an entry; its reward collected pays the player. */
	synchronized void jackpotAction(Map<String, String> params) {
		if ("invest".equals(params.get("activity_type")) && "jackpot_ticket".equals(params.get("collectable_id")) && now() < jackpotEnd) {
			jackpotEntries += (int) parseId(params.get("diff_count"));
			jackpotTotal += (int) parseId(params.get("juc"));
		} else if ("collect".equals(params.get("activity_type")) && "jackpot".equals(params.get("minigame_id"))) {
			jackpotPaid = true;
		}
	}

	// ---------------------------------------------------------------- social network

	/**
	 * /social/more_notifications: the body of an ATKiwiNewNotifications with single quotes (the
	 * client turns them into double quotes and adds the braces).
	 */
	synchronized String socialNotifications() {
		Json n = Json.obj();
		n.put("pendingSocialGifts", Json.list(pendingGift()));
		n.put("pendingSocialNbrHelpers", Json.list(pendingHelpRequest()));
		n.put("userAllNeighborDetails", neighbourDetails());
		n.put("inviteSent", 0);
		n.put("inviteSlotCount", 3);
		String body = n.toString();
		return body.substring(1, body.length() - 1).replace('"', '\'');
	}

	/** "new" until the player registered, then "old" with the profile. */
	synchronized String checkExistingNetworkUser(String email) {
		if (networkProfile == null) {
			return Json.obj().put("type", "new").toString();
		}
		return Json.obj().put("type", "old").put("id", networkProfile[0]).put("name", networkProfile[1]).toString();
	}

	/** An id is free unless another player of the game holds it. */
	String validateNetworkId(String kiwiId) {
		String id = kiwiId == null || kiwiId.length() == 0 ? "townfriend" : kiwiId;
		return Json.obj().put("id", id).put("valid", String.valueOf(players(id, false).isEmpty())).toString();
	}

	/** /kiwicommunitykiwiusers/new: registers the player (name, alias) on the game network. */
	synchronized String newNetworkUser(Map<String, String> params) {
		String name = params.get("name");
		if (name == null || name.length() == 0) {
			name = "townfriend";
		}
		networkProfile = new String[] { name, name };
		return Json.obj().put("id", name).put("name", name).toString();
	}

	/** /networkprofiles/register_user: the profile the client made. */
	synchronized String registerProfile(Map<String, String> params) {
		if (params.get("network_user_id") != null) {
			networkProfile = new String[] { params.get("network_user_id"),
					params.get("network_user_name") == null ? params.get("network_user_id") : params.get("network_user_name") };
		}
		return Json.obj().put("status", "registered").toString();
	}

	/** Search (kiwi_id): the players whose ID starts so. Recommended friends (no kiwi_id): the players not yet neighbours. */
	synchronized String searchNeighbours(Map<String, String> params) {
		List<Object> found = new ArrayList<Object>();
		for (String[] player : players(params.get("kiwi_id"), true)) {
			found.add(Json.obj().put("id", player[1]).put("name", player[2]).put("picture", player[3])
					.put("installed", true).put("devices", Json.list(Json.obj().put("os", "android"))));
		}
		return Json.obj().put("data", found).toString();
	}

	/**
	 * The players whose network ID is networkId or, if search, starts with it (any letter case);
	 * with no networkId, the players not yet neighbours.
	 */
	private List<String[]> players(String networkId, boolean search) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] player : PLAYERS) {
			if (networkId == null ? !neighbours.contains(Long.valueOf(player[0]))
					: search ? networkId.length() > 0 && player[1].startsWith(networkId.toLowerCase()) : player[1].equalsIgnoreCase(networkId)) {
				found.add(player);
			}
		}
		return found;
	}

	/** neighbors = "userId,networkUserId:" for each neighbour removed. */
	synchronized String removeNeighbour(Map<String, String> params) {
		String list = params.get("neighbors");
		if (list != null) {
			for (String entry : list.split(":")) {
				String id = entry.split(",")[0].trim();
				try {
					neighbours.remove(Long.valueOf(id));
				} catch (NumberFormatException e) {
					// not an id: nothing to remove
				}
			}
		}
		return Json.obj().put("status", "removed").toString();
	}

	/** request_response = 1 accepts the pending request (AllNeighborsDetail REQUESTACCEPTED). */
	synchronized String answerNeighbourRequest(Map<String, String> params) {
		if ("1".equals(params.get("request_response")) && requestPending) {
			neighbours.add(REQUESTER);
		}
		requestPending = false;
		return Json.obj().put("status", "done").toString();
	}

	String invite(Map<String, String> params) {
		return Json.obj().put("status", "sent").toString();
	}

	// ---------------------------------------------------------------- pieces

	private static Json resource(String id, int quantity) {
		return Json.obj().put("id", id).put("quantity", quantity);
	}

	/** A UserAsset in the field names json-io sets (x, y tile position; asId the asset state). */
	private static Json asset(long id, int assetStateId, int x, int y, int maxRegenerate) {
		return Json.obj().put("id", id).put("asId", assetStateId).put("x", x).put("y", y)
				.put("lvl", 1).put("ha", 0).put("rc", 0).put("mrc", maxRegenerate)
				.put("isIn", false).put("cL", 0).put("sst", now() - 600).put("ast", 0)
				.put("fs", false).put("as", false);
	}

	/** A user asset whose next activity runs, started startedAgo seconds ago. */
	private static Json running(long id, int assetStateId, int x, int y, long startedAgo) {
		return Json.obj().put("id", id).put("asId", assetStateId).put("x", x).put("y", y)
				.put("lvl", 1).put("ha", 0).put("rc", 0).put("mrc", 0)
				.put("isIn", false).put("cL", 0).put("sst", now() - 600).put("ast", now() - startedAgo)
				.put("fs", false).put("as", true);
	}

	private static Json expansion(int x, int y) {
		return Json.obj().put("x", x).put("y", y).put("location", "default").put("visited", false).put("deleteable", true);
	}

	private static Json helper(long id, String helperId, int x, int y) {
		return Json.obj().put("id", id).put("helperId", helperId).put("activeOutfitId", 0)
				.put("xpos", x).put("ypos", y);
	}

	private static Json collectable(String id, int count) {
		return Json.obj().put("collectableId", id).put("count", count);
	}

	private static Json quest(String id, String status) {
		return Json.obj().put("questId", id).put("dependsonCompletedCount", 0).put("questStatus", status)
				.put("actualExpiryTime", 0);
	}

	private static Json questTask(String id, int count) {
		return Json.obj().put("questTaskId", id).put("currentCount", count);
	}

	private static Json socialGift(String name, String type, int available, int sent) {
		return Json.obj().put("name", name).put("type", type).put("available", available).put("currentCount", sent);
	}

	private static Json profile(long userId, String networkUserId, String name) {
		return Json.obj().put("userId", userId).put("networkSource", "kiwi").put("networkUserId", networkUserId)
				.put("networkUserName", name).put("picture", "rubymae").put("gameId", "37").put("inviteSlots", 3);
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	private List<Object> neighbourDetails() {
		List<Object> list = new ArrayList<Object>();
		for (long id : neighbours) {
			list.add(neighbour(id, 1, 1));
		}
		if (requestPending) {
			// A player who asked to become a neighbour: pending, from the other side.
			list.add(neighbour(REQUESTER, 0, 0));
		}
		return list;
	}

	private static Json neighbour(long id, int status, int fromUserSide) {
		String[] player = PLAYERS[id == NEIGHBOUR_1 ? 0 : id == NEIGHBOUR_2 ? 1 : 2];
		return Json.obj().put("neighborPicture", player[3]).put("userId", id).put("networkUserId", player[1])
				.put("networkUserName", player[2]).put("networkSource", "kiwi").put("gameId", "37")
				.put("lastGiftSendTime", 0).put("lastGiftRequestSendTime", 0)
				.put("neighborRequestSendTime", now() - 3600).put("status", status).put("isFromUserSide", fromUserSide);
	}

	private static Json pendingGift() {
		return Json.obj().put("socialGiftReqId", 1).put("name", "wood_plank").put("expiry_date", "Tue, 31 Dec 2030 23:59:59 +0000")
				.put("fromUserId", NEIGHBOUR_1).put("type", "collectable").put("quantity", 1).put("statusVal", 7);   // sent to the player
	}

	private static Json pendingHelpRequest() {
		return Json.obj().put("socialNbrHelperReqId", 1).put("name", "helping_hand").put("expiry_date", "Tue, 31 Dec 2030 23:59:59 +0000")
				.put("fromUserId", NEIGHBOUR_2).put("type", "collectable").put("quantity", 1).put("asset_id", "town_hall")
				.put("statusVal", 5);   // a request to the player
	}
}
