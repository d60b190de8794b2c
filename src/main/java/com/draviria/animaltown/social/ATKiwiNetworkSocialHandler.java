/*
 * Answers Kiwi social-network requests from data held in the game. A "/me" request is completed
 * with the cached Kiwi profile, or the handler goes to a registration popup when there is no
 * profile. A "/me/friends" request is forwarded to the game server for recommended friends.
 */
package com.draviria.animaltown.social;

import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.ui.social.SocialRegisterPopup;
import com.draviria.animaltown.user.User;
import com.draviria.social.KiwiNetworkSocialHandler;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.data.SocialUser;

public class ATKiwiNetworkSocialHandler extends KiwiNetworkSocialHandler {

    @Override
    public void request(SocialNetworkRequestHandler reqHandler) {
        super.request(reqHandler);
        if(reqHandler.requestPath.equals("/me")) {
            SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
            if(socialUser != null) {
                // The reply uses single-quoted keys and values, so each value is passed through
                // escapeJsonValue first.
                String kiwiNetworkInfo = "{'id':'"+escapeJsonValue(socialUser.networkUserId)+"','name':'"+escapeJsonValue(socialUser.networkUserName)+"','picture':'"+escapeJsonValue(socialUser.picture)+"'}";
                reqHandler.onComplete(kiwiNetworkInfo, null);
            }
            else {
                SocialRegisterPopup registerPopup = new SocialRegisterPopup(reqHandler);
                registerPopup.activate();
            }
        }
    }

    @Override
    public void request(SocialNetworkRequestHandler reqHandler, SocialUser socialUser) {
        super.request(reqHandler, socialUser);
        if (reqHandler.requestPath.equals("/me/friends")) {
            ServerApi.SocialServerApi.getKiwiRecommendedFriends(socialUser.networkUserId, reqHandler);
        }
    }

    private static String escapeJsonValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before the quotes are escaped, so the backslashes added for
        // quotes are not doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

}
