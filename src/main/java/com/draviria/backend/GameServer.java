package com.draviria.backend;

import com.draviria.Log.Log;

import java.io.IOException;

/**
 * Blocking calls to the game server made outside the sync queue.
 */
public class GameServer {
	private static final String TAG = "GAME_SERVER";

	/**
	 * Asks the server for a new user id. Returns the reply text (JSON with the new id and its
	 * parameters), or null when the call fails; the caller retries.
	 */
	public static String generateUserId(String url) {
		try {
			return Utility.readFromUrl(url, null);
		} catch (IOException e) {
			Log.e(TAG, "New user id request failed: " + url, e);
			return null;
		}
	}
}
