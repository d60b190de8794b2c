/*
 * Shows a full-screen popup that lists a player's social-network friends as selectable tiles and
 * sends neighbor invites to the chosen ones. The friend list comes from an asynchronous request
 * started in a constructor and answered in onSuccess, from search results passed to a constructor,
 * or from searchResult; the asynchronous paths hand initFriends to KiwiGame.setRunnable.
 * initFriends drops friends who are already neighbors and rebuilds the tile grid. Each tile adds
 * or removes its friend in the shared selectedFriends set and toggles the invite button. The
 * invite click checks the selection against an invite cap and free slots before sending and
 * recording the invites in afterInviteSent.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerSelectButton;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialNetworkResponseListener;
import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialNeighbor;
import com.draviria.social.data.SocialFriend;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts both as the popup and as the listener that receives the friend list it requests.
 */
public class SocialInviteFriendsWidget extends PopUp implements SocialNetworkResponseListener<List<SocialFriend>>{

    private Container contentContainer;
    private Container friendsContainer;
    /**
     * Neighbor-filtered list behind the current tiles; it stays null until a list arrives, which
     * isEmpty and activate rely on.
     */
    private List<SocialFriend> friends;
    private List<SocialFriend> pendingFriends;
    /**
     * Shared with every tile: SelectFriendContainer.setSelected adds and removes entries, and the
     * invite click reads the count.
     */
    private Set<SocialFriend> selectedFriends = new HashSet<SocialFriend>();
    /**
     * Tracks the select-all button's state; initFriends resets it to false whenever tiles are
     * rebuilt.
     */
    private boolean allSelected = false;
    /**
     * Built at field initialization so it exists before initializeLayout fills it with buttons.
     */
    private Container buttonsContainer = new Container();
    private SocialNetworkName socialNetwork;
    /**
     * Only the five-argument constructor sets this; a CLOSE click forwards to it when it is
     * non-null.
     */
    public SocialWidget socialWidget;
    private SocialUser socialUser;

    /**
     * Starts the friend request with no user; friends stays null until onSuccess, so activate
     * treats the widget as loading.
     */
    public SocialInviteFriendsWidget(SocialNetworkName socialNetwork){
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_INVITE_FRIENDS_WIDGET);
        this.socialNetwork = socialNetwork;
        initializeLayout();
        SocialNetwork.requestSocialFriends(this.socialNetwork, this);
    }

    /**
     * A recommendation starts an asynchronous request for socialUser; otherwise searchResults are
     * shown at once, and a null list leaves friends null and no tiles.
     */
    public SocialInviteFriendsWidget(SocialNetworkName socialNetwork, SocialUser socialUser, boolean isRecommendation, final List<SocialFriend> searchResults, SocialWidget socialWidget){
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_INVITE_FRIENDS_WIDGET);
        this.socialWidget = socialWidget;
        this.socialNetwork = socialNetwork;
        this.socialUser = socialUser;
        initializeLayout();
        if(isRecommendation){
            SocialNetwork.requestSocialFriends(this.socialNetwork,this.socialUser,this);
        }
        else{
            initFriends(searchResults);
        }
    }

    /**
     * Rebuilds the tiles from a search result through KiwiGame.setRunnable instead of directly,
     * the same way onSuccess does.
     */
    public void searchResult(SocialNetworkName socialNetwork, SocialUser socialuser, final List<SocialFriend> searchResults){
        this.socialNetwork = socialNetwork;
        this.socialUser = socialuser;
        KiwiGame.setRunnable(new Runnable() {
            @Override
            public void run() {
                initFriends(searchResults);
            }
        });
    }

    /**
     * True as soon as any tile has put its friend into selectedFriends.
     */
    public boolean friendsSeleced() {
        return selectedFriends.size() > 0;
    }

    /**
     * Flips the select-all state, relabels the button, then walks every column Group in
     * friendsContainer and every tile in it. Each child is cast to SelectFriendContainer, so any
     * other actor type in those containers would throw. Friends that cannot be invited are
     * skipped, and setSelected can still refuse a tile.
     */
    private void toggleSelectAll(){
        allSelected = !allSelected;
        if(allSelected){
            buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "DESELECT ALL");
        }
        else{
            buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
        }
        if (friendsContainer != null) {
            for (Actor actor : friendsContainer.getActors()) {
                Group  group = (Group)actor;
                for (Actor a : group.getActors()) {
                    SelectFriendContainer sContainer = (SelectFriendContainer) a;
                    if (SocialNetwork.canInvite(sContainer.socialFriend))
                        sContainer.setSelected(allSelected);
                }
            }
        }

    }

    /**
     * A list that never arrived counts as empty.
     */
    public boolean isEmpty(){
        return friends == null ? true : friends.isEmpty();
    }

    /**
     * A null list returns at once and keeps the previous list and tiles. Passing this.friends back
     * in works because the field is pointed at a new list before the loop reads the old one.
     */
    private void initFriends(List<SocialFriend> _friends){
        if(_friends == null) return;

        this.friends = new ArrayList<SocialFriend>();
        this.pendingFriends = new ArrayList<SocialFriend>();
        // skip friends who are already neighbors
        for(SocialFriend friend : _friends){
            this.friends.add(friend);
            for(SocialNeighbor neighbor : SocialNeighbor.all){
                if(friend.equals(neighbor)) {
                    this.friends.remove(friend);
                    break;
                }
            }
        }


        // Removes the old scroll pane so the grid is never stacked twice.
        contentContainer.clear();
        // The new tiles start unticked, so the select-all state starts over too.
        allSelected = false;
        buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
        this.friendsContainer = new Container();
        FlickScrollPane friendsScrollPane = new FlickScrollPane(friendsContainer);
        // Puts two tiles in each column; five friends give columns (0,1), (2,3) and (4), the last
        // holding one tile.
        for (int i = 0; i < friends.size(); i+=2) {
            VerticalContainer friendGroup = new VerticalContainer();
            friendGroup.add(new SelectFriendContainer(friends.get(i))).expand().top();
            if(i +1 < friends.size()){
                friendGroup.add(new SelectFriendContainer(friends.get(i+1))).padTop(Config.scale(10)).expand().top();
            }
            friendsContainer.add(friendGroup).expandY().top().padLeft(Config.scale(10));
        }
        // The scroll pane fills contentContainer minus 20 scaled units each way, so
        // initializeLayout must have sized contentContainer before this runs.
        contentContainer.add(friendsScrollPane).expand().size((int)contentContainer.width - Config.scale(20),(int)contentContainer.height - Config.scale(20)).padTop(Config.scale(20));
    }

    /**
     * Runs only after an invite passes every check in click, with selectedFriends still holding
     * the invited friends.
     */
    public void afterInviteSent(){

        // This reads the field socialUser, not the KIWI profile the invite check looks up, and it
        // needs selectedFriends before it is cleared below. The field is unset with the one-argument constructor.
        if(socialUser != null)
            QuestTask.notifyAction(ActivityTaskType.SOCIAL_ACTIVITY, Utility.toLowerCase(socialUser.networkSource), SocialActivityTask.SocialActivity.INVITE,selectedFriends.size());

        // Each invited friend is recorded as a pending neighbor request with REQUESTPENDING
        // status, which the pending count in later invite clicks includes.
        for (SocialFriend s : selectedFriends) {
            PendingSocialNeighbor pS = new PendingSocialNeighbor(s.userId, s.networkSource,
                    s.networkUserId, s.networkUserName,
                    0, 0, AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value,
                    s.picture, true);
            PendingSocialNeighbor.addPendingRequests(pS);
        }
        // Clearing the set and rebuilding the tiles removes every tick, so the next selection
        // starts empty.
        selectedFriends.clear();
        initFriends(this.friends);
        PopupGroup.addPopUp(new SocialRequestSentPopup(UiText.REQUEST_SENT.getText()));
    }




    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
            case SOCIAL_SELECT_ALL_BUTTON:
                toggleSelectAll();
                break;
            case SOCIAL_INVITE_SELECTED_BUTTON:

                // Falls back to 10 when the MAX_SOCIAL_INVITES parameter is missing; a non-numeric
                // value makes parseInt throw.
                int max_invites = 10;
                GameParameter param = AssetHelper.getGameParameter(GameParameter.GameParam.MAX_SOCIAL_INVITES.getKey());
                if(param !=null){
                    max_invites = Integer.parseInt(param.value);
                }
                int invite_sent = 0;
                // This local hides the socialUser field and always reads the KIWI profile,
                // whatever network the widget shows.
                SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);

                if(socialUser!=null){
                    invite_sent = socialUser.invitesSent;
                }

                int pendingInvites = 0;

                // Counts only requests still in REQUESTPENDING, holding the lock on
                // PendingSocialNeighbor.class while iterating the shared list.
                synchronized (PendingSocialNeighbor.class) {
                    for(PendingSocialNeighbor nbr : PendingSocialNeighbor.neighborRequestsSent){
                        if(nbr.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value)
                            pendingInvites++;
                    }
                }
                // Invite slots the player owns; pending requests use some of them, as the third
                // check below subtracts.
                int freeSlots = User.getCollectableCount("inviteslotcollectable");


                // The three checks run in order, and the first that fails shows its popup and sets
                // proceed false so later ones are skipped.
                boolean proceed = true;
                // Example: cap 10, 7 sent, 4 selected gives 4 > 3, so the first # shows 7 (capped
                // at 10) and the remaining ones show 3 (never below 0).
                if(selectedFriends!=null && selectedFriends.size() > max_invites - invite_sent){
                    String desc = IntlTranslation.getTranslation(UiText.MAX_INVITE_SENT_DESC1.getText()).replaceFirst("#", ""+(invite_sent < max_invites ? invite_sent : max_invites)+"");
                    desc = desc.replace("#", ""+ (((max_invites - invite_sent) > 0) ? (max_invites - invite_sent) : 0)+"");
                    SocialGenericSmallPopUp.getPopup(WidgetId.MAX_INVITE_POPUP, UiText.TOO_MANY_INVITES.getText(),desc,null);
                    proceed = false;
                }
                // No slots at all offers the slot purchase popup instead of the count message.
                if(freeSlots<=0 && proceed){
                    MaxInvitesReachedPopUp.getPopup(WidgetId.MAX_INVITE_POPUP, UiText.NO_MORE_SOCIAL_SLOTS.getText(), UiText.NO_SOCIAL_SLOTS_TEXT.getText(),UiText.BUY_SOCIAL_SLOTS.getText());
                    proceed = false;
                }
                // Example: 5 slots, 3 pending, 3 selected gives 3 > 2, so the text shows 5 and 3;
                // with no pending requests the third message shows the slot count in both places.
                if(selectedFriends != null && selectedFriends.size() > freeSlots-pendingInvites && proceed){
                    if(pendingInvites!=0){
                        String desc = IntlTranslation.getTranslation(UiText.MAX_INVITE_SENT_DESC2.getText()).replaceFirst("#", ""+freeSlots);
                        desc = desc.replace("#", ""+pendingInvites);
                        MaxInvitesReachedPopUp.getPopup(WidgetId.MAX_INVITE_POPUP, UiText.TOO_MANY_INVITES.getText(), desc,UiText.BUY_SOCIAL_SLOTS.getText());
                    }
                    else{
                        String desc = IntlTranslation.getTranslation(UiText.MAX_INVITE_SENT_DESC3.getText()).replaceFirst("#", ""+freeSlots);
                        desc = desc.replace("#", freeSlots+"");
                        MaxInvitesReachedPopUp.getPopup(WidgetId.MAX_INVITE_POPUP, UiText.TOO_MANY_INVITES.getText(), desc,UiText.BUY_SOCIAL_SLOTS.getText());
                    }
                    proceed = false;
                }
                if(proceed){
                    SocialNetwork.inviteFriends(socialNetwork, selectedFriends,null);
                    // Must run before afterInviteSent, which clears selectedFriends; it changes
                    // the KIWI profile object held in User.socialProfiles.
                    if(socialUser!=null)
                        socialUser.invitesSent+=selectedFriends.size();
                    // Disabled here because the rebuild in afterInviteSent leaves nothing
                    // selected.
                    buttonsContainer.disableButton(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON);
                    afterInviteSent();
                }
                break;


            case SOCIAL_SEARCH_BY_ID_BUTTON:
                // The search popup receives this widget.
                PopupGroup.addPopUp(new SocialSearchNeighborsPopup(this));
                break;
            case RETURN_BUTTON:
            case CLOSE_BUTTON:
                // Dropping the selection and rebuilding from friends resets every tile before the
                // popup closes; with friends null the rebuild does nothing.
                selectedFriends.clear();
                initFriends(friends);
                super.click(WidgetId.CLOSE_BUTTON);
                // Makes the social network tile touchable again after this popup closes.
                Actor actor2 = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_NETWORK_TILE);
                if (actor2 != null) {
                    actor2.touchable = true;
                }
                // RETURN only closes this popup. CLOSE also closes socialWidget, when there is one:
                // only the five-argument constructor sets it, and the recommend option passes null.
                if(widgetId.equals(WidgetId.CLOSE_BUTTON) && socialWidget != null)
                    socialWidget.click(WidgetId.CLOSE_BUTTON);
                // Returns instead of breaking so the click does not reach the default branch.
                return;
            default:
                super.click(widgetId);
        }
    }

    /**
     * Builds the title with close button, a back button, the scrollable content area and the row
     * of three text buttons, all wired to this widget's click.
     */
    private void initializeLayout(){
        Cell<Container> titleContainer = this.initTitleAndCloseButton(Utility.toUpperCase(UiText.KIWI_COMMUNITY_INVITE.getText()), skin.getStyle(LabelStyleName.BOLD_32_WHITE.getName(), Label.LabelStyle.class), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, false);
        titleContainer.expand(true, false);
        titleContainer.padLeft(Config.scale(60)).padRight(Config.scale(-12));
        Cell<Button> backButtonCell= this.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H, WidgetId.RETURN_BUTTON);
        backButtonCell.left().padTop(-Config.scale(64)).padLeft(Config.scale(12));
        contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW);

        add(contentContainer);
        UiAsset button = UiAsset.BUTTON_BASE;
        UiAsset button_h = UiAsset.BUTTON_BASE_H;
        buttonsContainer.addTextButton(ButtonSize.LARGE_MEDIUM, button, button_h, WidgetId.SOCIAL_SELECT_ALL_BUTTON, UiText.SELECT_ALL.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), false).expand().left().padLeft(Config.scale(40)).padBottom(Config.scale(10));
        buttonsContainer.addTextButton(ButtonSize.LARGE_MEDIUM, button, button_h, WidgetId.SOCIAL_INVITE_SELECTED_BUTTON, UiText.INVITE_SELECTED.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), false).expand().right().padRight(Config.scale(15)).padBottom(Config.scale(10));
        buttonsContainer.addTextButton(ButtonSize.LARGE_MEDIUM, button, button_h, WidgetId.SOCIAL_SEARCH_BY_ID_BUTTON, UiText.SEARCH_BY_ID.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), false).expand().right().padRight(Config.scale(25)).padBottom(Config.scale(10));

        add(buttonsContainer).fill().pad(Config.scale(10));
        buttonsContainer.setListener(this);
        // The invite button stays disabled until a tile is ticked, which enables it in
        // setSelected.
        buttonsContainer.disableButton(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON);
        // Searching by ID is disabled while the GUE_SOCIAL_GQ2 quest is active.
        if(KiwiGame.uiStage.questQueueUI.isQuestActive("GUE_SOCIAL_GQ2"))
            buttonsContainer.disableButton(WidgetId.SOCIAL_SEARCH_BY_ID_BUTTON);

    }


    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public boolean activate(){
        // With no list yet, the request started in the constructor is still running.
        // onRequestStart is paired with onRequestFinish in onSuccess.
        if(friends == null){
            super.activate();
            BaseSocialNetwork.onRequestStart();
            return true;
        }
        return super.activate();
    }


    /**
     * Acts only while a popup with this widget's id is open; otherwise the list is discarded. The
     * id lookup finds any such popup, not necessarily this instance.
     */
    @Override
    public void onSuccess(final List<SocialFriend> friends) {
        if (PopupGroup.findPopUp(WidgetId.SOCIAL_INVITE_FRIENDS_WIDGET) != null) {
            KiwiGame.setRunnable(new Runnable() {
                @Override
                public void run() {
                    initFriends(friends);
                }
            });
            BaseSocialNetwork.onRequestFinish();
        }
    }

    /**
     * A failed request leaves friends null, so the widget shows no tiles.
     */
    @Override
    public void onError() {
    }

    /**
     * One tile per friend; as an inner class it writes the outer selectedFriends and
     * buttonsContainer directly.
     */
    private class SelectFriendContainer extends ContainerSelectButton{

        private Asset asset = null;
        private TextureAssetImage lockedImg = null;
        private TextureAssetImage selectTick = null;
        private SocialFriend socialFriend;


        public SelectFriendContainer(SocialFriend _socialFriend){
            super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_H, UiAsset.SOCIAL_INVITE_TILE_SELECTED, WidgetId.SOCIAL_FRIEND_CONTAINER);
            socialFriend = _socialFriend;
            initializeLayout();
        }

        /**
         * Chooses the background from the picture's gender, with "m" or no gender giving the male
         * one and any other value the female one, unless no asset is found, which gives the
         * default background.
         */
        private void initializeLayout() {
            boolean friendImageFound = true;
            asset = AssetHelper.getAsset(socialFriend.picture);
            String friendGender = AssetHelper.getGenderFromProfilePic(socialFriend.picture);
            UiAsset friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
            if(friendGender != null) {
                if(friendGender.equals("m")) {
                    friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
                } else {
                    friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_F;
                }
            }

            TextureAssetImage friendImage;
            // Without an asset the default image is still built, but only to size the cell below;
            // it is never added.
            if(asset != null) {
                friendImage = new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
            }
            else {
                friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE);
                friendImageFound = false;
            }
            float scale = 0.39f;
            friendImage.scaleY = scale;
            friendImage.scaleX = scale;

            if(!friendImageFound) {
                friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
            }

            Container friendImageContainer = new Container();
            friendImageContainer.width = Config.scale(60);
            friendImageContainer.height = Config.scale(50);
            TextureAssetImage backGround = new TextureAssetImage(friendBackground);
            backGround.scaleX = .5f/.9f;
            backGround.scaleY = .25f*2;

            if(friendImageFound) {
                backGround.x = Config.scale(0);
                backGround.y = Config.scale(-5);
            } else{
                backGround.x = Config.scale(-8);
                backGround.y = Config.scale(-10);
            }

            friendImageContainer.addActor(backGround);

            if(friendImageFound) {
                friendImage.x = Config.scale(8);
                friendImage.y = Config.scale(0);
                friendImageContainer.addActor(friendImage);
            }

            // Sizes the cell from the image's size times 0.39, even when that image is not shown.
            add(friendImageContainer).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padTop(Config.scale(10)).padRight(Config.scale(10));
            row();

            // Keeps at most the first 10 characters, so an 11-character name loses its last
            // letter.
            String s = (socialFriend.networkUserName.length() > 10) ? socialFriend.networkUserName.substring(0,10) : socialFriend.networkUserName;

            Label name = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_DARK_BROWN));
            add(name).expandX().padBottom(Config.scale(15)).padTop(Config.scale(5));

            selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
            // Centres the tick, then moves it right by a third of the tile width, using the tile
            // size at construction.
            selectTick.x = (this.width - selectTick.width) / 2f + this.width / 3F;
            selectTick.y = (this.height - selectTick.height) / 2f;

            // Friends who cannot be invited get a lock overlay and are shown selected through
            // super.setSelected, which skips this class's override, so they never enter
            // selectedFriends.
            if(!SocialNetwork.canInvite(socialFriend)){
                lockedImg = new TextureAssetImage(UiAsset.SOCIAL_INVITE_LOCKED);
                lockedImg.scaleY = .9f;
                lockedImg.scaleX = .9f;
                lockedImg.x = Config.scale(28);
                lockedImg.y = Config.scale(40);
                addActor(lockedImg);
                super.setSelected(true);
            }
        }

        /**
         * Refuses when canTakeInviteAction denies the change, or with a popup when the friend
         * cannot be invited. Otherwise it updates the shared set, the tick and the invite button,
         * which is disabled only once the set is empty, and returns true.
         */
        @Override
        public boolean setSelected(boolean selected){
            if(!canTakeInviteAction(selected)) return false;
            if(!SocialNetwork.canInvite(socialFriend)){
                SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_INVITE_ALREADY_SENT, UiText.INVITE_SENT.getText(), UiText.SOCIAL_INVITE_ALREADY_SENT_TEXT, null);
                return false;
            }
            super.setSelected(selected);
                if (isSelected()){
                    selectedFriends.add(socialFriend);
                    this.addActor(selectTick);
                    buttonsContainer.enableButton(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON);

                } else {
                    selectedFriends.remove(socialFriend);
                    selectTick.remove();
                    if(selectedFriends.size()==0)
                        buttonsContainer.disableButton(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON);
                }
            return true;
        }
    }
}
