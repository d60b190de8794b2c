/*
 * Turns a friends-list JSON response into SocialFriend objects and hands the list to the listener
 * through setResponse. The returned list holds friends with the app installed first, then friends
 * without it who have an Android device, each kept once by equality. Any JSON problem, such as a
 * missing "data", "id", "name" or device "os", abandons the whole list and goes to onError.
 */
package com.draviria.social;

import com.draviria.Log.Log;
import com.draviria.social.data.SocialFriend;
import com.draviria.social.data.SocialUser;
import com.draviria.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendHandler extends SocialNetworkRequestHandler<List<SocialFriend>> {

	/**
	 * The logged-in user whose own entry is skipped; when it is null, nothing is skipped.
	 */
	private SocialUser socialUser;

	/**
	 * 
	 * @param socialNetwork
	 */
	public FriendHandler(ISocialNetwork socialNetwork) {
		super(socialNetwork);
	}

	/**
	 * 
	 * @param socialNetwork
	 * @param socialUser
	 */
	public FriendHandler(ISocialNetwork socialNetwork, SocialUser socialUser) {
		super(socialNetwork);
		this.socialUser = socialUser;
	}

	@Override
	public void onComplete(String response, Object state) {
		// Signals the end of the request cycle before parsing, so it fires even when parsing
		// fails.
		super.onComplete(response, state);
		try {
			JSONObject responseObj = new JSONObject(response);
            Log.i(INativeSocialHandler.LOGGING_TAG, response);
			List<SocialFriend> installedFriends = new ArrayList<SocialFriend>();
			List<SocialFriend> androidFriends = new ArrayList<SocialFriend>();
			List<SocialFriend> friends = new ArrayList<SocialFriend>();
			JSONArray friendsArr = responseObj.getJSONArray("data");
			for (int i = 0; i < friendsArr.length(); i++) {
				JSONObject object = friendsArr.getJSONObject(i);
				SocialFriend friend = new SocialFriend();
				// The id is read before the self-check, so a missing id aborts the whole response
				// rather than just this entry.
				friend.networkUserId = object.getString("id");
				// Skip the logged-in user itself
				if (socialUser == null || !friend.networkUserId.equals(socialUser.networkUserId)) {
					friend.networkUserName = object.getString("name");
					friend.networkSource = network.getNetworkSource().getName();
					friend.picture = object.optString("picture");
					// A missing "installed" and a false one both give false.
					if (object.has("installed") && object.getBoolean("installed")) {
						friend.installed = true;
					} else {
						friend.installed = false;
					}
					if (object.has("devices")) {
						JSONArray userDevices = object.getJSONArray("devices");
						for (int k = 0; k < userDevices.length(); k++) {
							// A friend counts as Android if any device's os lowercases to
							// "android", e.g. "Android"; more matches change nothing.
							if (Utilities.toLowerCase(userDevices.getJSONObject(k).getString("os")).equals("android")) {
								friend.androidDevice = true;
							}
						}
					}
					if (friend.installed) {
						// contains uses SocialFriend.equals, so a repeat that is equal by that
						// test is added only once.
						if (!installedFriends.contains(friend)) {
							installedFriends.add(friend);
						}
					} else {
						if (friend.androidDevice) {
							if (!androidFriends.contains(friend)) {
								androidFriends.add(friend);
							}
						} else {
							if (!friends.contains(friend)) {
								friends.add(friend);
							}
						}
					}
				}
			}
			// Example: entries A (installed), B (Android only) and C (neither) give [A, B].
			installedFriends.addAll(androidFriends);
			setResponse(installedFriends);
		} catch (JSONException ex) {
            Log.e(BaseSocialNetwork.LOGGING_TAG, "Error in getting the friends", ex);
			onError(response, state);
		}
	}
}
