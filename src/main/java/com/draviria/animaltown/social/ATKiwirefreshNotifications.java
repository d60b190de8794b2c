/*
 * Refreshes the data behind an open social widget. It requests the social diff from the game
 * server, applies the reply to the static social state and then reopens the widget on its inbox
 * tab. getNewSocialNotifications registers this object as the callback, and onGameServerResponse
 * parses the reply, calls updateSocialData and queues resetSocialWidget through KiwiGame once the
 * data has been replaced. On failure the request is ended and the open widget popup is stashed.
 */
package com.draviria.animaltown.social;

import com.cedarsoftware.util.io.android.JsonReader;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialWidget;
import com.draviria.animaltown.user.User;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNeighbor;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.util.ArrayList;
import java.util.List;

public class ATKiwirefreshNotifications implements GameServerNotifier {
    /**
     * The widget whose remembered tab resetSocialWidget clears and whose inbox tab it opens.
     */
    private SocialWidget socialWidget;

    public ATKiwirefreshNotifications(SocialWidget socialWidget) {
        this.socialWidget = socialWidget;
    }

    public void getNewSocialNotifications() {
        ServerApi.SocialServerApi.getSocialDiff(this);
    }

    @Override
    public void onGameServerRequestFailure() {
        BaseSocialNetwork.onRequestFinish();
        if(PopupGroup.findPopUp(WidgetId.SOCIAL_WIDGET) != null) {
            PopupGroup.findPopUp(WidgetId.SOCIAL_WIDGET).stash(false);
        }
    }

    @Override
    public void onGameServerResponse(GameResponse response) {
        try{
            // Converts the single-quoted members in itemId to double quotes and wraps them with an
            // @type entry so that JsonReader returns an ATKiwiNewNotifications;
            // 'inviteSlotCount':3 ends up as {"@type":...,"inviteSlotCount":3}.
            String jsonData = response.itemId.replaceAll("'", "\"");
            jsonData = "{\"@type\":\"com.draviria.animaltown.social.ATKiwiNewNotifications\"," + jsonData + "}";
            ATKiwiNewNotifications moreNotifications = (ATKiwiNewNotifications) JsonReader.toJava(jsonData, Config.DEBUG);
            updateSocialData(moreNotifications);
            KiwiGame.setRunnable(new Runnable() {
                public void run() {
                    resetSocialWidget();
                }
            });
        }
        catch (Exception e) {
            // Any exception from parsing or from updateSocialData takes the failure path, so the
            // widget is stashed instead of reopened.
            onGameServerRequestFailure();
        }

    }

    public void resetSocialWidget() {
        // Acts only while the social widget popup is open: it re-enables touch, clears the
        // remembered tab, opens the inbox tab and sets the static isRefreshed flag.
        if(PopupGroup.findPopUp(WidgetId.SOCIAL_WIDGET) != null) {
            PopupGroup.findPopUp(WidgetId.SOCIAL_WIDGET).touchable = true;
            socialWidget.setLastSelectedTab(null);
            socialWidget.activateAndOpenTab(WidgetId.SOCIAL_INBOX);
            SocialWidget.isRefreshed= true;
        }
    }

    public void updateSocialData(ATKiwiNewNotifications socialDiff) {
        List<AllNeighborsDetail> userFinalNeighborDetails = new ArrayList<AllNeighborsDetail>();
        int len = socialDiff.userAllNeighborDetails.length;
        if(len > 0) {
            // Builds the list in input order. The first record always goes in. A later one is
            // skipped if a kept record has the same userId and isFromUserSide, unless its status
            // is REQUESTACCEPTED, which is checked first and always admits it.
            userFinalNeighborDetails.add(socialDiff.userAllNeighborDetails[0]);
            for(int i = 1; i < len; i++) {
                boolean toAdd = true;
                for(int j = 0; j < userFinalNeighborDetails.size(); j++) {
                    if(socialDiff.userAllNeighborDetails[i].status == AllNeighborsDetail.NeighborRequestStatus.REQUESTACCEPTED.value) {
                        toAdd = true;
                        break;
                    }
                    if(socialDiff.userAllNeighborDetails[i].userId == userFinalNeighborDetails.get(j).userId && socialDiff.userAllNeighborDetails[i].isFromUserSide == userFinalNeighborDetails.get(j).isFromUserSide) {
                        toAdd = false;
                        break;
                    }
                }

                if(toAdd) {
                    userFinalNeighborDetails.add(socialDiff.userAllNeighborDetails[i]);
                }
            }
        }
        // The same filtered array feeds both the neighbor list and the pending request lists.
        AllNeighborsDetail finalNeighborArray[] = userFinalNeighborDetails.toArray(new AllNeighborsDetail[userFinalNeighborDetails.size()]);
        SocialNeighbor.initFromAll(finalNeighborArray);
        //Set default neighbor user id
        GameParameter param = AssetHelper.getGameParameter(GameParameter.GameParam.DEFAULT_NEIGHBOR_USERID.getKey());
        // Long.parseLong throws on a non-numeric parameter value, and the refresh then ends
        // through the failure path.
        if(param!=null)
            Config.KIWI_AUNTY_EL_USER_ID = Long.parseLong(param.value);
        SocialNeighbor.addDefaultNeighbor(new SocialNeighbor(Config.KIWI_AUNTY_EL_USER_ID, "kiwi", "DEFAULT", UiText.DEFAULT_USER_NAME.getText(), "rubymae"));

        PendingSocialNeighbor.initFromAll(finalNeighborArray);
        PendingSocialNeighbor.initRequestsSentFromAll(finalNeighborArray);

        // Gifts and helpers go through User's checks before their pending lists are initialized.
        PendingSocialGift[] checkedSocialGift = User.checkedSocialGifts(socialDiff.pendingSocialGifts);
        PendingSocialGift.init(checkedSocialGift);

        PendingSocialNbrHelper[] checkedPendingSocialNbrHelper = User.checkedSocialNeighborHelpes(socialDiff.pendingSocialNbrHelpers);
        PendingSocialNbrHelper.init(checkedPendingSocialNbrHelper);

        User.initSocialNotificationCount();
        KiwiGame.uiStage.updateSocialNotificationCount();
        BaseSocialNetwork.onRequestFinish();
        // Preferences are written only when they exist: the refresh flag becomes false and the
        // time is stored in whole seconds, so 9876543 ms is 9876.
        if(User.getUserPreferences() != null) {
            User.getUserPreferences().put("refresh_user_social_data", "false");
            User.getUserPreferences().put("socialrefreshtime", ""+System.currentTimeMillis()/1000);
            // Only a non-negative slot count overwrites the invite slot collectable.
            if(socialDiff.inviteSlotCount >= 0) {
                User.getCollectables().put("inviteslotcollectable", socialDiff.inviteSlotCount);
            }
        }
        SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
        socialUser.invitesSent = socialDiff.inviteSent;
    }

    @Override
    public String updateUserAssetIdInUrl(String requestString) {
        return requestString;
    }
}
