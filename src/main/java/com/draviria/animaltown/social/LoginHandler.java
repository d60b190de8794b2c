/*
 * Turns a social network's profile reply into a SocialUser that holds the network id and name, and
 * reports JSON failures through onError.
 */
package com.draviria.animaltown.social;

import com.badlogic.gdx.Gdx;
import com.draviria.social.ISocialNetwork;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.data.SocialUser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginHandler extends SocialNetworkRequestHandler<SocialUser> {
    public LoginHandler(ISocialNetwork socialNetwork) {
        super(socialNetwork);
    }

    @Override
    public void onComplete(String response, Object state) {
        super.onComplete(response, state);
        try {
            JSONObject responseObj = new JSONObject(response);
            SocialUser socialUser = new SocialUser();
            // The base handler sees the raw response first. getString throws when id or name is
            // missing, and that case is logged and routed to onError.
            socialUser.networkUserId = responseObj.getString("id");
            socialUser.networkUserName = responseObj.getString("name");
            setResponse(socialUser);
        } catch (JSONException ex) {
            Gdx.app.error(SocialNetwork.class.getSimpleName(), "Error in getting the friends", ex);
            onError(response, state);
        }
    }
}
