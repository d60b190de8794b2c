/*
 * A popup that lets the player look up other players by Kiwi ID or by email. Tapping either search
 * button opens the platform text-input dialog, backed by a SearchTextInputListener tied to that
 * button. When text is entered, the listener writes it onto the button and sends the search
 * request, with this popup as the notifier. The reply arrives in onGameServerResponse. Matching
 * players who have the game installed or use an Android device, and who are not already
 * neighbours, are handed to the invite widget and the popup closes; otherwise a not-found popup
 * appears.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomTextField;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.SocialFriend;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;
import com.draviria.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialSearchNeighborsPopup extends PopUp implements Input.TextInputListener, GameServerNotifier {

    /**
     * Written only by this popup's own input() callback; the two search buttons send their text to
     * SearchTextInputListener instead.
     */
    public String kiwiID = "";
    Container mainContainer;
    Container searchContainer;
    Container kiwiIDContainer;
    Container emailContainer;
    /**
     * The button cells are kept so click() can prefill the dialog from the button label and the
     * listener can write the entered text back onto that button.
     */
    Cell<Button> kiwiIDCell;
    Cell<Button> emailIDCell;
    CustomTextField textField;
    Object responseObj;

    SocialInviteFriendsWidget socialInviteFriendsWidget;

    /**
     * The layout is built first, then this popup registers as its own listener so widget ids reach
     * click() below.
     */
    public SocialSearchNeighborsPopup(SocialInviteFriendsWidget socialInviteFriendsWidget) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SEARCH_NEIGHBOR_POPUP);
        this.socialInviteFriendsWidget = socialInviteFriendsWidget;

        initializeLayout();
        setListener(this);
    }

    /**
     * Builds the header, an announcer image and a brown panel holding two label-and-button rows.
     * Each inner container registers this popup as its listener, so both search buttons report to
     * click().
     */
    public void initializeLayout() {

        /**
         * Creating Header Actors
         * * * * * * * * * * * * *		 * * * * * */

        initTitleAndCloseButton(
                UiText.SOCIAL_SEARCH_NEIGHBORS.getText(),
                KiwiGame.getSkin().getStyle(
                        LabelStyleName.BOLD_32_WHITE),
                UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
                Config.scale(10d), Config.scale(65d)).padTop(Config.scale(10d)).expand(true, false).padRight(Config.scale(0d)).padTop(Config.scale(-5d));

        mainContainer = new Container();

        searchContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        searchContainer.size(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getWidth(),
                InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getHeight());


        kiwiIDContainer = new Container();
        // Each row is the panel width less 10 scaled units and a quarter of the panel height.
        kiwiIDContainer.size(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getWidth()-Config.scale(10d), InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getHeight() / 4);
        // The button starts with empty text; after a search it shows the last text the listener
        // accepted.
        kiwiIDCell = kiwiIDContainer.addTextButton(UiAsset.SEARCH_TEXT_BUTTON, UiAsset.SEARCH_TEXT_BUTTON,
                WidgetId.SOCIAL_KIWI_ID_INPUT_BUTTON, "", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_DARKBROWN), false).padLeft(Config.scale(20d));



        emailContainer = new Container();
        emailContainer.size(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getWidth()-Config.scale(10d), InsetSize.BACKGROUND_WINDOW_BROWN_SMALL.getHeight() / 4);
        emailIDCell = emailContainer.addTextButton(UiAsset.SEARCH_TEXT_BUTTON,
                UiAsset.SEARCH_TEXT_BUTTON,
                WidgetId.SOCIAL_EMAIL_INPUT_BUTTON, "",
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_DARKBROWN), false).padLeft(Config.scale(20d));

        Label idLabel = new Label("Find by Kiwi ID", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE));
        Label emailLabel = new Label("Find by Email ", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE));

        // The image is added with addActor, so its 0.8 scale and negative x/y offsets place it by
        // hand relative to mainContainer.
        TextureAssetImage imageAsset = new TextureAssetImage(UiAsset.JAM_POPUP_ANNOUNCER);
        imageAsset.scaleY=0.8f;
        imageAsset.scaleX=0.8f;
        imageAsset.x = Config.scale(-230d);
        imageAsset.y = Config.scale(-278d);
        mainContainer.addActor(imageAsset);

        searchContainer.add(idLabel).padTop(Config.scale(15d)).padLeft(Config.scale(5d));
        searchContainer.add(kiwiIDContainer).padTop(Config.scale(10d));
        searchContainer.add(emailLabel);
        searchContainer.add(emailContainer).padTop(Config.scale(10d));
        // searchContainer is also added with addActor, so these x/y values, not table cells,
        // decide where it sits.
        searchContainer.x = Config.scale(-80d);
        searchContainer.y = Config.scale(-200d);
        mainContainer.addActor(searchContainer);

        kiwiIDContainer.setListener(this);
        emailContainer.setListener(this);
        mainContainer.setListener(this);
        searchContainer.setListener(this);

        add(mainContainer).padTop(Config.scale(35d));
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId widgetId) {
        // Each tap makes a fresh listener bound to its own button; the boolean selects email mode.
        // The dialog opens prefilled with the button's current label, so the previous search can
        // be edited.
        switch (widgetId) {
            case SOCIAL_KIWI_ID_INPUT_BUTTON:
                SearchTextInputListener listener = new SearchTextInputListener((TextButton) kiwiIDCell.getWidget(), this, false);
                Gdx.input.getTextInput(listener, "Enter User Id To Search", ((TextButton) kiwiIDCell.getWidget()).getText().toString());
                break;
            case SOCIAL_EMAIL_INPUT_BUTTON:
                SearchTextInputListener emailListener = new SearchTextInputListener((TextButton) emailIDCell.getWidget(), this, true);
                Gdx.input.getTextInput(emailListener, "Enter Email Id To Search", ((TextButton) emailIDCell.getWidget()).getText().toString());
                break;
        }
        // The base PopUp handler still receives every widget id, including the two handled above.
        super.click(widgetId);
    }

    @Override
    public void input(String text) {

        kiwiID = text;
    }

    @Override
    public void canceled() {

    }

    /**
     * A failed request only logs, then ends the request state that the listener began with
     * onRequestStart.
     */
    @Override
    public void onGameServerRequestFailure() {
        EventLogger.GENERAL.debug("Request Failure");
        BaseSocialNetwork.onRequestFinish();
    }

    @Override
    public void onGameServerResponse(GameResponse response) {

        // The player's own Kiwi profile, used to drop their own entry from the results; when it is
        // null, no entry is skipped.
        SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
        // The JSON body of the reply is read from the itemId field.
        String info = response.itemId;
        EventLogger.GENERAL.debug("Break points...............................");
        try {
            JSONObject responseObj = new JSONObject(info);
			/*first get installed, if android..*/
            List<SocialFriend> installedFriends = new ArrayList<SocialFriend>();
            List<SocialFriend> androidFriends = new ArrayList<SocialFriend>();
            List<SocialFriend> friends = new ArrayList<SocialFriend>();
            List<SocialFriend> searchResults = new ArrayList<SocialFriend>();

            // A missing "data" array, or a missing id, name or picture in a kept entry, throws
            // JSONException and ends in the not-found popup below.
            JSONArray friendsArr = responseObj.getJSONArray("data");
            for(int i=0;i<friendsArr.length();i++){
                JSONObject object = friendsArr.getJSONObject(i);
                SocialFriend friend = new SocialFriend();
                friend.networkUserId = object.getString("id");
                // The player's own entry is skipped before name and picture are read, so its other
                // fields are never required.
                if(socialUser!=null && friend.networkUserId.equals(socialUser.networkUserId)){
                    continue;
                }
                friend.networkUserName = object.getString("name");
                friend.networkSource = SocialNetworkName.KIWI.getName();
                friend.picture = object.getString("picture");

                // A missing "installed" key counts as not installed.
                if (object.has("installed") && object.getBoolean("installed"))
                    friend.installed = true;
                else
                    friend.installed = false;

                // androidDevice is only ever set to true here, when any listed device's os
                // lowercases to "android"; for example, "Android" matches.
                if (object.has("devices")) {

                    JSONArray userDevices = object.getJSONArray("devices");

                    for (int k = 0; k < userDevices.length(); k++) {
                        JSONObject deviceObj = userDevices.getJSONObject(k);
                        if (Utilities.toLowerCase(deviceObj.getString("os")).equals("android")) {
                            friend.androidDevice = true;
                        }
                    }
                }

                // Each friend goes into exactly one bucket, and installed wins over Android.
                // contains() uses SocialFriend.equals, so repeated entries are added once.
                if (friend.installed) {
                    if(!installedFriends.contains(friend)){
                        installedFriends.add(friend);
                    }
                } else if (friend.androidDevice) {
                    if(!androidFriends.contains(friend)){
                        androidFriends.add(friend);
                    }
                } else {
                    if(!friends.contains(friend)){
                        friends.add(friend);
                    }
                }

            }
            // Installed friends come first, then Android-only ones; entries in neither bucket do
            // not reach the results.
            installedFriends.addAll(androidFriends);
            // Each candidate is added and then removed if it equals any existing neighbour. For
            // example, three installed and one Android candidate, one of whom is already a
            // neighbour, leave three results.
            for (SocialFriend sfriend : installedFriends) {
                searchResults.add(sfriend);
                for (SocialNeighbor neighbor : SocialNeighbor.all) {
                    if (sfriend.equals(neighbor)) {
                        searchResults.remove(sfriend);
                        break;
                    }
                }
            }

            // On a match, the request ends, the results go to the invite widget, and the popup
            // closes. With no match the popup stays open for another search.
            if (searchResults.size() > 0) {
                BaseSocialNetwork.onRequestFinish();
                socialInviteFriendsWidget.searchResult(SocialNetworkName.KIWI, socialUser, searchResults);
                super.click(WidgetId.CLOSE_BUTTON);
            } else {
                BaseSocialNetwork.onRequestFinish();
                SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_USER_NOT_FOUND_POPUP
                        , "FRIEND NOT FOUND", UiText.SOCIAL_USER_NOT_FOUND, "OKAY");
            }
        }
        catch(JSONException ex){
            Log.e(BaseSocialNetwork.LOGGING_TAG,"Error in getting the friends",ex);
            BaseSocialNetwork.onRequestFinish();
            SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_USER_NOT_FOUND_POPUP
                    , "FRIEND NOT FOUND", UiText.SOCIAL_USER_NOT_FOUND, "OKAY");
        }


    }

    private void setResponse(Object responseObj) {
        this.responseObj = responseObj;
    }

    /**
     * URLs pass through unchanged.
     */
    @Override
    public String updateUserAssetIdInUrl(String url) {
        return url;
    }

    /**
     * Text-input callback for one search button: it keeps the button to relabel, the notifier that
     * receives the server reply, and whether the text is an email or an ID.
     */
    public static class SearchTextInputListener implements Input.TextInputListener {

        private TextButton button;
        private GameServerNotifier notifier;
        private boolean isSearchByEmail;

        public SearchTextInputListener(TextButton b, GameServerNotifier notifier, boolean isSearchByEmail) {
            this.button = b;
            this.notifier = notifier;
            this.isSearchByEmail = isSearchByEmail;
        }

        @Override
        public void input(String text) {
            // For ID searches only ASCII letters, digits and whitespace are kept, then the text is
            // cut to 14 characters; e.g. "ab-12!cd" becomes "ab12cd", and a 20-character entry
            // keeps its first 14. Email searches keep the text as entered.
            String searchText = isSearchByEmail ? text : text.replaceAll("[^a-zA-Z0-9\\s]", "");
            if(!isSearchByEmail && searchText.length() > 14)
                searchText = searchText.substring(0,14);

            button.setText(searchText);
            // Text that is empty after filtering only clears the label and sends nothing; for
            // example, "!!!" in ID mode becomes "".
            if (searchText.length() != 0) {
                if (isSearchByEmail) {
                    // Email searches put the text in the second argument and ID searches in the
                    // first; the other argument is an empty string.
                    ServerApi.SocialServerApi.searchNeighbours("", searchText, notifier);
                    // Marks a request as running; the notifier's response and failure callbacks
                    // end it with onRequestFinish.
                    BaseSocialNetwork.onRequestStart();
                } else {
                    ServerApi.SocialServerApi.searchNeighbours(searchText, "", notifier);
                    BaseSocialNetwork.onRequestStart();
                }
            }
        }

        @Override
        public void canceled() {
            // Cancelling clears the label, so the next dialog for this button opens empty.
            button.setText("");
        }
    }
}
