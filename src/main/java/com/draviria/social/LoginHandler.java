/*
 * Parses the "/me" response into a SocialUser with id, name and an optional picture, then passes
 * it to the listener through setResponse. Unparseable JSON or a missing id or name goes to onError
 * instead.
 */
package com.draviria.social;

import com.draviria.Log.Log;
import com.draviria.social.data.SocialUser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends SocialNetworkRequestHandler<SocialUser> {

	public LoginHandler(ISocialNetwork socialNetwork) {
		super(socialNetwork);
	}
	
	@Override
	public void onComplete(String response, Object state) {
		// The finish hook runs before parsing, so the cycle end is signalled even when parsing
		// fails.
		super.onComplete(response, state);
		try {
			JSONObject responseObj = new JSONObject(response);
			SocialUser socialUser = new SocialUser();
			socialUser.networkUserId = responseObj.getString("id");
			socialUser.networkUserName = responseObj.getString("name");
			// Picture is optional, so its absence does not fail the login.
			socialUser.picture = responseObj.optString("picture");
			
			setResponse(socialUser);
		} catch (JSONException ex) {
            Log.e(BaseSocialNetwork.LOGGING_TAG, "Error in getting the friends", ex);
			onError(response, state);
		}
	}
}
