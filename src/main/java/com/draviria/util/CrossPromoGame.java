package com.draviria.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.draviria.Log.Log;
import com.draviria.backend.Utility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game promoted to the player, and the registry of promotions. initialize() asks the game
 * server for the promotions of this game (CAMPAIGNS_PATH, with the game id, language and the
 * user's details; the reply is {"data":[{fields of this class}, ...]}); checkAndgetXPromoGame()
 * offers, once each, the first promotion whose minLevel the player has reached, through the
 * game's ICrossPromo.
 */
public class CrossPromoGame {
	private static final String TAG = "XPROMO";
	public static final String CAMPAIGNS_PATH = "/xapppromo/campaigns?";
	private static final String SHOWN_PREF_PREFIX = "xpromo_shown_";

	/**
	 * What the player must do in the promoted game for the reward.
	 */
	public enum PromoAction {
		INSTALL, LAUNCH, ADVANCE_LEVELS_TO_3;
	}

	public enum XpromoGameState {
		INSTALLED, UNINSTALLED;
	}

	public int id;
	public String gameName;
	public String packageName;
	public String installLink;
	public String action;
	public String encodedRewards;
	public int minLevel;
	public String popupTitle;
	public String offerText;
	public String thanksTitle;
	public String thanksText;
	public String announcerImage;
	public String gameNameImage;
	public String resourceImage;
	public XpromoGameState gameState = XpromoGameState.UNINSTALLED;

	private static final List<CrossPromoGame> games = new ArrayList<CrossPromoGame>();
	private static UserPreference preferences;
	private static ICrossPromo promoHost;

	/** Called by the game's DisposeHandler when it ends: the loaded promotions go with it. */
	public static void disposeOnFinish() {
		synchronized (games) {
			games.clear();
		}
		promoHost = null;
	}

	/**
	 * Loads this game's promotions from the server. Runs off the game thread: it waits for the
	 * reply. Without a reply there is no promotion.
	 */
	public static void initialize(UserPreference userPreference, Object context, Object gameId, String language,
			ICrossPromo crossPromo, boolean isQA, HashMap<String, String> userDetails, String serverBaseUrl) {
		preferences = userPreference;
		promoHost = crossPromo;
		List<CrossPromoGame> loaded = new ArrayList<CrossPromoGame>();
		try {
			StringBuilder url = new StringBuilder(serverBaseUrl).append(CAMPAIGNS_PATH).append("game_id=").append(gameId)
					.append("&lang=").append(language).append("&is_qa=").append(isQA ? 1 : 0);
			if (userDetails != null) {
				for (Map.Entry<String, String> detail : userDetails.entrySet()) {
					url.append('&').append(detail.getKey()).append('=')
							.append(URLEncoder.encode(detail.getValue() == null ? "" : detail.getValue(), "UTF-8"));
				}
			}
			JSONArray data = new JSONObject(Utility.readFromUrl(url.toString(), null)).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				loaded.add(fromJson(data.getJSONObject(i), context));
			}
		} catch (IOException e) {
			Log.e(TAG, "No promotions: " + e.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, "Unreadable promotions", e);
		}
		synchronized (games) {
			games.clear();
			games.addAll(loaded);
		}
	}

	/**
	 * Offers the first promotion due at this level that was not offered before (only when show is
	 * true, through the game's ICrossPromo).
	 */
	public static void checkAndgetXPromoGame(int level, Object context, boolean show) {
		CrossPromoGame due = null;
		synchronized (games) {
			for (CrossPromoGame game : games) {
				if (game.minLevel <= level && (preferences == null || !preferences.getBoolean(SHOWN_PREF_PREFIX + game.id, false))) {
					due = game;
					break;
				}
			}
		}
		if (due == null) {
			return;
		}
		due.gameState = isInstalled(context, due.packageName) ? XpromoGameState.INSTALLED : XpromoGameState.UNINSTALLED;
		if (show && promoHost != null) {
			if (preferences != null) {
				preferences.put(SHOWN_PREF_PREFIX + due.id, true);
			}
			promoHost.checkAndShowXpromoPopUp(due);
		}
	}

	/**
	 * The promotion of the given game id, or null.
	 */
	public static CrossPromoGame getCrossPromoGame(int gameId, String gameName) {
		synchronized (games) {
			for (CrossPromoGame game : games) {
				if (game.id == gameId) {
					return game;
				}
			}
		}
		return null;
	}

	private static CrossPromoGame fromJson(JSONObject json, Object context) {
		CrossPromoGame game = new CrossPromoGame();
		game.id = json.optInt("id");
		game.gameName = json.optString("gameName");
		game.packageName = json.optString("packageName");
		game.installLink = json.optString("installLink");
		game.action = json.optString("action");
		game.encodedRewards = json.optString("encodedRewards");
		game.minLevel = json.optInt("minLevel");
		game.popupTitle = json.optString("popupTitle");
		game.offerText = json.optString("offerText");
		game.thanksTitle = json.optString("thanksTitle");
		game.thanksText = json.optString("thanksText");
		game.announcerImage = json.optString("announcerImage");
		game.gameNameImage = json.optString("gameNameImage");
		game.resourceImage = json.optString("resourceImage");
		game.gameState = isInstalled(context, game.packageName) ? XpromoGameState.INSTALLED : XpromoGameState.UNINSTALLED;
		return game;
	}

	private static boolean isInstalled(Object context, String packageName) {
		if (!(context instanceof Context) || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			((Context) context).getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
