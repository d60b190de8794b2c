/*
 * Shows one social network as a tile with its title, description and icon and, when asked, login
 * and logout buttons (plus a register button for KIWI), whose visibility showAuth sets from
 * whether User.socialProfiles holds a profile for the network. Pressing login or register calls
 * ServerApi.checkForExistingKiwiUser with this widget as notifier. onGameServerResponse then
 * either starts the network login with this widget as listener, or builds the user from the reply,
 * feeds it to onSuccess and queues the profile-picture popup. onSuccess stores or registers the
 * profile, switches the buttons and notifies the HUD and quests. Tapping a logged-in tile opens
 * the invite-friends popup, and logout restores the login button.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.SocialNetworkResponseListener;
import com.draviria.social.data.SocialUser;

import org.json.JSONObject;

public class SocialNetworkWidget extends SocialWidget.SocialContentWidget<SocialNetworkName> implements SocialNetworkResponseListener<SocialUser>, GameServerNotifier {

    private TextureAssetImage iconImage;

    public SocialWidget socialWidget;
    /**
     * Profile of target, read on a tile tap or set by onSuccess; SelectInviteOption hands it on to
     * the invite popup.
     */
    SocialUser socialUser;
    /**
     * Latest invite-friends popup opened from this widget; LogoutListener clears it on a
     * successful logout.
     */
    private SocialInviteFriendsWidget friendsInviteWidget;
    /**
     * These cells stay null unless the constructor gets showAuthWidget true, and
     * registerButtonCell is created only for KIWI.
     */
    private Cell<Button> loginButtonCell;
    private Cell<Button> logoutButtonCell;
    private Cell<Button> registerButtonCell;

    private VerticalContainer inviteOptionContainer;

    /**
     * Each auth button is pinned to the bottom centre of the tile, 10 scaled units up, and
     * showAuth then leaves at most one of them in the layout. showAuth(true) sets the starting
     * state and may move iconImage, which initializeLayout assigns.
     */
    public SocialNetworkWidget(SocialNetworkName socialNetwork, boolean showAuthWidget, SocialWidget socialWidget) {
        super(UiAsset.SHOP_ITEM_TILE, socialNetwork, WidgetId.SOCIAL_NETWORK_TILE);
        this.socialWidget = socialWidget;
        if (showAuthWidget) {
            loginButtonCell = addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_TILE_BUTTON_LONG, UiAsset.SOCIAL_TILE_BUTTON_LONG_H, WidgetId.SOCIAL_LOGIN_BUTTON, "LOGIN", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true);
            loginButtonCell.expandX().center().expandY().bottom().padBottom(Config.scale(10.0));
            logoutButtonCell = addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_TILE_BUTTON_LONG, UiAsset.SOCIAL_TILE_BUTTON_LONG_H, WidgetId.SOCIAL_LOGOUT_BUTTON, "LOGOUT", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true);
            logoutButtonCell.expandX().center().expandY().bottom().padBottom(Config.scale(10.0));
            if (SocialNetworkName.KIWI.equals(target)) {
                registerButtonCell = addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_TILE_BUTTON_LONG, UiAsset.SOCIAL_TILE_BUTTON_LONG_H, WidgetId.SOCIAL_REGISTER_BUTTON, "REGISTER", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true);
                registerButtonCell.expandX().center().expandY().bottom().padBottom(Config.scale(10.0));
            }
            showAuth(true);
        }
    }

    /**
     * login true shows the login button and false the logout button. ignore drops a cell from the
     * table layout and visible hides its button, so both are always set together, and
     * invalidateHierarchy makes the layout run again. For KIWI the argument is not used: login and
     * logout stay hidden, and the register button is made visible only while no KIWI profile is
     * stored.
     */
    private void showAuth(boolean login) {

        SocialUser socialUser = User.socialProfiles.get(target);

        if(SocialNetworkName.KIWI.equals(target)) {
            if(socialUser == null) {
                registerButtonCell.getWidget().visible = true;
            } else {
                // The icon y below is assigned outright rather than decremented, so repeated calls
                // do not move it further.
                registerButtonCell.ignore(true);
                registerButtonCell.getWidget().visible = false;
                // While a KIWI profile is stored, the icon sits 20 scaled units below its
                // initial position.
                iconImage.y = Config.scale(60.0) - Config.scale(20.0);
            }

            loginButtonCell.ignore(true);
            logoutButtonCell.ignore(true);

            loginButtonCell.getWidget().visible = false;
            logoutButtonCell.getWidget().visible = false;
        } else {
            loginButtonCell.ignore(!login);
            logoutButtonCell.ignore(login);

            loginButtonCell.getWidget().visible = login;
            logoutButtonCell.getWidget().visible = !login;
        }
        invalidateHierarchy();
    }

    /**
     * Stacks the search and recommended-neighbour options top-aligned, both 25 scaled units from
     * the left, with the second 40 units lower. Each option handles its own clicks in
     * SelectInviteOption.click.
     */
    private void initInviteOptionContainer(){
        inviteOptionContainer = new VerticalContainer();

        SelectInviteOption searchOption = new SelectInviteOption(WidgetId.SOCIAL_NEIGHBOR_SEARCH, this, UiText.SOCIAL_SEARCH_TEXT.getText());
        inviteOptionContainer.add(searchOption).expand().top().padLeft(Config.scale(25.0));

        SelectInviteOption recommendOption = new SelectInviteOption(WidgetId.SOCIAL_NEIGHBOR_RECOMMEND, this, UiText.SOCIAL_RECOMMENDED_NEIGHBORS.getText());
        inviteOptionContainer.add(recommendOption).expand().top().padTop(Config.scale(40.0)).padLeft(Config.scale(25.0));
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            // Login and register share one path: onRequestStart is paired with the onRequestFinish
            // calls in onGameServerResponse and onGameServerRequestFailure.
            case SOCIAL_LOGIN_BUTTON:
            case SOCIAL_REGISTER_BUTTON:
                BaseSocialNetwork.onRequestStart();
                ServerApi.checkForExistingKiwiUser(this);
                break;
            case SOCIAL_LOGOUT_BUTTON:
                // The logout result arrives in LogoutListener.
                SocialNetwork.logout(target, new LogoutListener());
                break;
            case SOCIAL_NETWORK_TILE:

                SocialNetworkList parentWidget = (SocialNetworkList) this.parentWidget;

                socialUser = User.socialProfiles.get(target);
                // A tile with no stored profile returns early, so super.click is skipped for it.
                if (socialUser != null) {
                    friendsInviteWidget = new SocialInviteFriendsWidget(target, socialUser, true, null, socialWidget);
                    PopupGroup.addPopUp(friendsInviteWidget);
                    // The actor the stage returns for SOCIAL_NETWORK_TILE is made untouchable once
                    // the popup is added.
                    Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_NETWORK_TILE);
                    if(actor != null) {
                        actor.touchable = false;
                    }
                }
                else
                    return;

                break;
            default:
        }
        super.click(widgetId);
    }

    @Override
    protected void initializeLayout() {
        Label title = new Label(UiText.WESTBOUND.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_DARK_BROWN));
        add(title).expandX().padTop(Config.scale(10.0));

        Label description = new Label(this.target.description, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_DARK_BROWN));
        add(description).expandX();

        iconImage = new TextureAssetImage(UiAsset.SOCIAL_ANNOUNCER_FULL);
        TextureAssetImage iconImage = this.iconImage;
        iconImage.scaleY = 0.4f;
        iconImage.scaleX = 0.4f;
        this.iconImage.x = Config.scale(70.0);
        this.iconImage.y = Config.scale(60.0);
        addActor(this.iconImage);
    }

    @Override
    public void onSuccess(SocialUser user) {
        // The server marks an already taken id with "exists"; retry registration then
        if(user.networkUserId.equalsIgnoreCase("exists")) {
            // The retry puts the rejected name into the static fields of SocialRegisterPopup,
            // shows the register button again and re-enters click, which repeats the server check.
            Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_REGISTER_BUTTON);
            actor.visible = true;
            SocialRegisterPopup.isRetry = true;
            SocialRegisterPopup.triedKiwiId = user.networkUserName;
            click(WidgetId.SOCIAL_REGISTER_BUTTON);
            return;
        }
        // KIWI profiles are put straight into User.socialProfiles and tagged with the network
        // name; other networks go through SocialNetwork.registerUser.
        if(target.getName().equalsIgnoreCase("kiwi")) {
            User.socialProfiles.put(target, user);
            user.networkSource = target.getName();
        }
        else {
            SocialNetwork.registerUser(target, user);
        }
        socialUser = user;
        // For KIWI the profile just stored makes showAuth hide register and lower the icon; for
        // other networks false shows the logout button.
        showAuth(false);

        SocialNetworkList parentWidget = ((SocialNetworkList) this.parentWidget);

        KiwiGame.uiStage.activeModeHud.onLoginSuccess();
        // For KIWI, networkSource is the target name set above, lower-cased here.
        QuestTask.notifyAction(ActivityTaskType.SOCIAL_ACTIVITY, Utility.toLowerCase(user.networkSource), SocialActivityTask.SocialActivity.REGISTER);
    }

    @Override
    public void onError() {

    }

    @Override
    public String updateUserAssetIdInUrl(String url) {
        return url;
    }

    @Override
    public void onGameServerResponse(GameResponse value) {
        // The reply JSON travels in itemId, and its "type" picks the path. "new" starts the
        // network login and hides the register button; "old" rebuilds the user from "id" and
        // "name", runs onSuccess and queues the popup through KiwiGame.setRunnable, passing this
        // widget as its notifier. Any other type does nothing further.
        String info = value.itemId;
        try {
            JSONObject responseObj = new JSONObject(info);
            String type = responseObj.getString("type");
            BaseSocialNetwork.onRequestFinish();
            if(type.equals("new")) {
                SocialNetwork.login(target, this);
                Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_REGISTER_BUTTON);
                if(actor != null)
                    actor.visible = false;
            }
            else if(type.equals("old")) {
                final SocialUser socialUser = new SocialUser();
                socialUser.networkUserId = responseObj.getString("id");
                socialUser.networkUserName = responseObj.getString("name");
                onSuccess(socialUser);
                final SocialNetworkWidget widget = this;
                KiwiGame.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PopupGroup.addPopUp(new SocialProfilePicPopup(socialUser, widget));
                    }
                });
            }
        } catch (Exception e) {
            // Unparseable JSON or a missing key ends up here, and the pending request is still
            // finished.
            e.printStackTrace();
            BaseSocialNetwork.onRequestFinish();
        }
    }

    @Override
    public void onGameServerRequestFailure() {
        BaseSocialNetwork.onRequestFinish();
    }

    /**
     * An option row that listens to its own clicks; only the recommend option acts, opening an
     * invite popup for the parent's network and stored user with no SocialWidget.
     */
    public class SelectInviteOption extends Container implements IClickListener {

        private String labelText;
        private SocialNetworkWidget parentWidget;

        public SelectInviteOption(WidgetId widgetId, SocialNetworkWidget parentWidget, String labelText) {
            super(UiAsset.BACKGROUND_TILE_ITEM, widgetId);
            this.labelText = labelText;
            this.parentWidget = parentWidget;
            initializeLayout();
            setListener(this);
        }

        private void initializeLayout(){
            TextureAssetImage image = new TextureAssetImage(parentWidget.target.getIconAsset());
            // The icon keeps 75% of its size, truncated to whole units; for example, 100 by 80
            // becomes 75 by 60.
            float scale = 0.75f;
            add(image).size((int)(image.width * scale), (int)(image.height * scale)).expand().padBottom(Config.scale(10.0));

            Label name = new Label(labelText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE));
            add(name).expandX().padBottom(Config.scale(20.0)).padRight(Config.scale(40.0));
        }

        @Override
        public void focus() {
        }

        @Override
        public void unfocus() {
        }

        @Override
        public void click(WidgetId widgetId) {
            switch (widgetId) {
                case SOCIAL_NEIGHBOR_SEARCH: {
                    break;
                }
                case SOCIAL_NEIGHBOR_RECOMMEND: {
                    parentWidget.friendsInviteWidget = new SocialInviteFriendsWidget(parentWidget.target, parentWidget.socialUser, true, null,null);
                    PopupGroup.addPopUp(parentWidget.friendsInviteWidget);
                    // The stage actor for SOCIAL_NEIGHBOR_RECOMMEND is made untouchable after the
                    // popup opens. The case then falls into default, which only breaks.
                    Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_NEIGHBOR_RECOMMEND);
                    if(actor != null) {
                        actor.touchable = false;
                    }
                }
                default:
                    break;
            }
        }
    }

    private class LogoutListener implements SocialNetworkEmptyResponseListener {
        @Override
        public void onSuccess(Boolean status) {
            // A false status leaves the buttons and the invite popup reference as they were.
            if (status) {
                showAuth(true);
                friendsInviteWidget = null;
            }
        }

        @Override
        public void onError() {
        }
    }
}
