/*
 * Shows one pending social request in the social list, such as a neighbor invite, a gift request,
 * a received gift or a help request. The row's front face holds a description with accept and
 * decline buttons, and its back face holds an expiry countdown. Clicks from both faces and the
 * button row go to click, which checks limits and slot counts, calls
 * SocialNetwork.respondToRequest, lowers the notification counter and marks the row for removal.
 * Tapping the tile squashes it, swaps the faces and then restores it. When the countdown ends, the
 * pending item is dropped and the row is removed the same way.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialInviteSlotBuyPopUp;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNeighbor;
import com.draviria.social.data.PendingSocialRequest;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SocialRequestWidget extends SocialWidget.SocialContentWidget<PendingSocialRequest> {
    /**
     * Set twice during layout: first to the front description, then to the back description in
     * initializeBackView, so after layout it refers to the back face's label.
     */
    Label descLabel;
    /**
     * Created lazily in initializeLayout; the SOCIAL_REQUEST click path uses it, so layout must
     * have run before the tile can be tapped.
     */
    private SocialRequestWidgetGroup requestGroup;

    public SocialRequestWidget(PendingSocialRequest target) {
        super(WidgetId.SOCIAL_REQUEST_WIDGET, target);
    }

    /**
     * Every case ends in break, so any early break inside the accept branch skips the response,
     * the counter update and the removal, and leaves the row on screen.
     */
    @Override
    public void click(WidgetId widgetId) {
        super.click(widgetId);
        switch (widgetId) {
            case SOCIAL_ACCEPT_REQUEST_BUTTON:
                // Stays 0 for gift and helper targets; only a SocialNeighbor target changes it to
                // an accepted or rejected status before it is passed to respondToRequest.
                int status = 0;
                if (target instanceof PendingSocialGift) {
                    PendingSocialGift socialGift = (PendingSocialGift) target;
                    // A GIFTREQUEST means the neighbor asked this user for an item, so accepting
                    // sends it, subject to the neighbor cooldown check and the per-item send
                    // quota.
                    if (socialGift.status == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST) {
                        SocialNeighbor neighbor = target.getRequestingNeighbor();
                        UserSocialGift usg = UserSocialGift.getuserSocialGift(socialGift.name, socialGift.type);
                        int remainingGiftCount = UserSocialGift.getRemainingCount(socialGift.name, socialGift.type);
                        if (!SocialNetwork.canGift(neighbor)) {
                            PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift Sent",
                                    UiText.SOCIAL_GIFT_ALREADY_SENT_TEXT));
                            break;
                        } else if (usg.available != -1 && remainingGiftCount < socialGift.quantity) {
                            String readableName = null;
                            // Resolves a display name for the popup from the gift's type; the type
                            // string is upper-cased to match the enum and the name lower-cased to
                            // look up the item.
                            switch (SocialGift.SocialGiftType.valueOf(Utility.toUpperCase(socialGift.type))) {
                                case COLLECTABLE:
                                    Collectable col = Collectable.findById(Utility.toLowerCase(socialGift.name));
                                    readableName = Utility.toLowerCase(col.getName());
                                    break;
                                case RESOURCE:
                                    DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(socialGift.name));
                                    readableName = Utility.toLowerCase(res.getName());
                                    break;
                            }

                            PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT,
                                    "Gifts Sent", UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_HEADER.getText() + " "
                                            + Utility.toUpperCase(readableName) + " "
                                            + UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_FOOTER.getText()));
                            break;
                        }

                        // Stamps the neighbor with the server time of this send before the
                        // response goes out.
                        neighbor.lastGiftTime = Utility.getCurrentEpochTimeOnServer();
                        // Only limited gifts count against the send quota; unlimited (-1) ones are
                        // not tracked.
                        if (usg.available != -1) {
                            UserSocialGift.updateSendCount(socialGift.name, socialGift.type, socialGift.quantity);
                        }
                    } else if (socialGift.status == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND
                            || socialGift.status == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST) {
                        // An incoming gift cannot be accepted once any social profile has reached
                        // the accept cap; the row stays so it can be accepted later.
                        if (isMaxAcceptsReached()) {
                            SocialGenericSmallPopUp.getPopup(WidgetId.MAX_ACCEPTS_POPUP, "Limit Exceeded",
                                    UiText.MAX_ACCEPTS_DESC, null);
                            break;
                        }
                    }
                } else if (target instanceof SocialNeighbor) {
                    SocialNeighbor req = (SocialNeighbor) target;
                    if (req.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value) {
                        // Accepting a pending neighbor uses one invite slot collectable; with none
                        // left the buy popup opens, with this widget passed to it, and the request
                        // stays pending.
                        if (User.getCollectableCount("inviteslotcollectable") <= 0) {
                            SocialInviteSlotBuyPopUp.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.SOCIAL_BUY_SLOT,
                                    UiText.SOCIAL_INVITE_SLOT_BUY_POPUP_TITLE, "inviteslot_refill", null, this);
                            break;
                        }
                        status = AllNeighborsDetail.NeighborRequestStatus.REQUESTACCEPTED.value;
                    } else {
                        status = AllNeighborsDetail.NeighborRequestStatus.REQUESTREJECTED.value;
                    }

                    // Uses up the slot checked above; the greater-than-zero guard keeps the stored
                    // count from going negative.
                    if (req.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value) {
                        int updateCount = User.getCollectableCount("inviteslotcollectable");

                        if (updateCount > 0) {
                            --updateCount;
                            User.getCollectables().put("inviteslotcollectable", updateCount);
                        }
                    }

                }

                // show the helper popup for a neighbor's help request
                if (target instanceof PendingSocialNbrHelper) {
                    SocialNeighbor neighbor = target.getRequestingNeighbor();
                    Asset asset = AssetHelper.getAsset(((PendingSocialNbrHelper) target).asset_id);
                    PopupGroup.addPopUp(new SocialNbrHelperRequestPopUp(neighbor.networkUserName, asset));
                    neighbor.lastHelpTime = Utility.getCurrentEpochTimeOnServer();
                }




                // Sent only after every local check has passed; status is the neighbor result
                // computed above or 0 for other targets.
                SocialNetwork.respondToRequest(target, null, true, status, true);

                if (target instanceof PendingSocialGift) {


                    PendingSocialGift pendingSocialGift = (PendingSocialGift) target;
                    // The status is read again after the response call, so the accepted popup
                    // shows only if the target holds GIFTSENDACCEPTED at this point.
                    if (pendingSocialGift.status == PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED) {

                        // The gift is rebuilt with the configured request expiry time so the popup
                        // can describe it.
                        SocialGift socialGift = new SocialGift(pendingSocialGift.name, pendingSocialGift.quantity,
                                pendingSocialGift.type, AssetHelper.SocialHelper.getGiftRequestExpiryTime());

                        SocialNeighbor neighbor = target.getRequestingNeighbor();

                        PopupGroup.addPopUp(new SocialRequestAcceptedPopup("Gift Accepted!", neighbor, socialGift));

                    }
                }

                // Decremented only while positive, so the counter never drops below zero even if
                // removals outnumber notifications.
                if (User.socialNotificationCount > 0)
                    User.socialNotificationCount--;
                KiwiGame.uiStage.updateSocialNotificationCount();
                // The row is flagged for removal rather than removed here, after the response and
                // counter update.
                markToRemove(true);
                break;

            // Declining needs no limit or slot checks; neighbor targets are set to rejected
            // locally and answered with the flag true, while other targets are answered with the
            // flag false.
            case SOCIAL_DECLINE_REQUEST_BUTTON:
                if (target instanceof SocialNeighbor) {
                    SocialNeighbor req = (SocialNeighbor) target;
                    req.status = AllNeighborsDetail.NeighborRequestStatus.REQUESTREJECTED.value;
                    SocialNetwork.respondToRequest(target, null, true, req.status, false);
                } else {
                    SocialNetwork.respondToRequest(target, null, false, AllNeighborsDetail.NeighborRequestStatus.REQUESTREJECTED.value,
                            false);
                }
                if (User.socialNotificationCount > 0)
                    User.socialNotificationCount--;
                KiwiGame.uiStage.updateSocialNotificationCount();
                markToRemove(true);
                break;

            // A tap on either face starts the squash animation that ends in a face swap.
            case SOCIAL_REQUEST:
                requestGroup.animate(name);
                break;
        }
    }

    /**
     * Returns true as soon as any single profile has giftsAccepted at or above the configured
     * maximum; an empty profile map returns false.
     */
    public static <T> boolean isMaxAcceptsReached() {
        for (SocialUser myUser : User.socialProfiles.values()) {
            if (myUser.giftsAccepted >= AssetHelper.SocialHelper.getMaxAccepts()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the text by target type and status: pending neighbors, helper requests in
     * HELPERREQUEST and gifts each get their own wording. Non-pending neighbors and other helper
     * statuses fall through to the generic request text, while gifts in any other status get an
     * empty string.
     */
    public String getRequestDesc() {
        if (target instanceof SocialNeighbor) {
            SocialNeighbor neighbor = (SocialNeighbor) target;
            if (neighbor.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value) {
                return neighbor.networkUserName + " " + "wants to be your neighbor!";
            }
        } else if (target instanceof PendingSocialNbrHelper) {
            PendingSocialNbrHelper pendingSocialNbrHelper = (PendingSocialNbrHelper) target;
            if (pendingSocialNbrHelper.status
                    .equals(PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST)) {
                SocialNeighbor neighbor = target.getRequestingNeighbor();
                // Stays blank when the asset id has no matching asset, so the sentence still
                // builds.
                String assetName = "";
                Asset asset = AssetHelper.getAsset(pendingSocialNbrHelper.asset_id);
                if (asset != null)
                    assetName = asset.name;
                return neighbor.networkUserName + " has requested your help at the " + assetName + "";
            }
        } else if (target instanceof PendingSocialGift) {
            PendingSocialGift pendingSocialGift = (PendingSocialGift) target;
            SocialGift socialGift = new SocialGift(pendingSocialGift.name, pendingSocialGift.quantity,
                    pendingSocialGift.type);
            SocialNeighbor neighbor = target.getRequestingNeighbor();
            if (pendingSocialGift.status.equals(PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST)) {
                return neighbor.networkUserName + " " + UiText.SOCIAL_HAS_REQUESTED.getText() + " "
                        + socialGift.getName() + " " + UiText.SOCIAL_PLEASE_HELP.getText();
            } else if (pendingSocialGift.status.equals(PendingSocialGift.PendingSocialGiftStatus.GIFTSEND)
                    || pendingSocialGift.status.equals(PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST)) {
                return neighbor.networkUserName + " " + UiText.SOCIAL_SENT_YOU.getText() + " " + socialGift.quantity
                        + " " + socialGift.getName() + "!";
            } else
                return "";
        }
        return UiText.SOCIAL_HAVE_A_REQUEST.getText();
    }

    /**
     * Returns "GIFT ITEM" only for a GIFTREQUEST gift; every other target and status gives
     * "ACCEPT".
     */
    private String getButtonDesc() {
        if (target instanceof PendingSocialGift) {
            PendingSocialGift pendingSocialGift = (PendingSocialGift) target;
            if (pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST) {
                return "GIFT ITEM";
            } else if (pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND
                    || pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST) {
                return "ACCEPT";
            }
        }
        return "ACCEPT";
    }

    /**
     * The null check keeps repeated layout calls from adding a second group.
     */
    @Override
    protected void initializeLayout() {
        if (requestGroup == null) {
            requestGroup = new SocialRequestWidgetGroup(this);
            addActor(requestGroup);
        }

    }

    /**
     * Two-faced tile: front and back containers are built once and swapped in and out of this
     * group, and the group also serves as the animation completion listener and the countdown's
     * timer listener.
     */
    private class SocialRequestWidgetGroup extends Group implements OnActionCompleted, TimerListenter {
        Container back;
        Container buttonsContainer;
        Container front;
        Action moveAction;
        /**
         * False while the front face is attached, true while the back face is.
         */
        boolean flipped = false;
        private SocialRequestWidget parentWidget;

        public SocialRequestWidgetGroup(SocialRequestWidget parentWidget) {
            this.parentWidget = parentWidget;
            initializeLayout();
        }

        /**
         * Both faces are built now but only the front is attached; the back is held off the stage
         * until the first flip.
         */
        public void initializeLayout() {
            front = new Container(UiAsset.SOCIAL_BACKGROUND_TILE_ITEM, WidgetId.SOCIAL_REQUEST);
            back = new Container(UiAsset.SOCIAL_BACKGROUND_TILE_ITEM, WidgetId.SOCIAL_REQUEST);

            initializeFrontView(front);
            initializeBackView(back);
            back.setListener(parentWidget);
            front.setListener(parentWidget);
            addActor(front);
        }

        private void initializeFrontView(Container front) {
            // front face: request description and buttons

            descLabel = new Label(parentWidget.getRequestDesc(),
                    KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
            descLabel.setWrap(true);
            // 1 is the center value in libGDX alignment, so the wrapped text is centered both
            // ways.
            descLabel.setAlignment(1, 1);
            front.add(descLabel).width(UiAsset.SOCIAL_BACKGROUND_TILE_ITEM.getWidth() / 2).padLeft(Config.scale(30))
                    .padTop(Config.scale(10));
            boolean addAcceptButton = false;
            buttonsContainer = new Container();
            // Every target gets an accept button except a neighbor whose request is no longer
            // pending, which gets only the close button.
            if (parentWidget.target instanceof SocialNeighbor) {
                SocialNeighbor neighbor = (SocialNeighbor) parentWidget.target;
                if (neighbor.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value)
                    addAcceptButton = true;
            } else {
                addAcceptButton = true;
            }
            if(addAcceptButton){
                buttonsContainer.addImageButton(UiAsset.SOCIAL_SELECT_BUTTON_LONG, UiAsset.SOCIAL_SELECT_BUTTON_LONG,
                    WidgetId.SOCIAL_ACCEPT_REQUEST_BUTTON).padLeft(Config.scale(50));
                buttonsContainer.addImageButton(UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
                        WidgetId.SOCIAL_DECLINE_REQUEST_BUTTON).padLeft(Config.scale(30));
            } else
                buttonsContainer.addImageButton(UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
                        WidgetId.SOCIAL_DECLINE_REQUEST_BUTTON).padLeft(Config.scale(80)+UiAsset.CLOSE_BUTTON_SMALL.getWidth());
                // Runs in both branches despite its indentation; the else covers only the single
                // addImageButton call.
                buttonsContainer.setListener(parentWidget);
                front.add(buttonsContainer).padTop(Config.scale(15));
            
        }

        private void initializeBackView(Container back) {
            TimeCounter counter = null;
            String description = "";
            // Default left padding for the countdown; each target branch below sets its own value.
            int leftpad = Config.scale(-25);
            if (parentWidget.target instanceof PendingSocialNeighbor) {
                leftpad = -Config.scale(30);
                description = UiText.INVITE_EXPIRE.getText();
                // A PendingSocialNeighbor is handled through its SocialNeighbor fields; only a
                // pending invite gets a countdown.
                SocialNeighbor req = (SocialNeighbor) parentWidget.target;
                GameParameter param = AssetHelper.getGameParameter(GameParameter.GameParam.SOCIAL_INVITE_TIMEOUT
                        .getKey());
                if (req.status == AllNeighborsDetail.NeighborRequestStatus.REQUESTPENDING.value) {
                    // The end time is the request send time plus the invite timeout parsed from
                    // the game parameter, e.g. 1000 plus "86400" gives 87400.
                    counter = new TimeCounter(
                            KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE),
                            req.neighborRequestSendTime + Long.parseLong(param.value), this);
                }
            } else if (parentWidget.target instanceof PendingSocialGift) {

                PendingSocialGift req = (PendingSocialGift) parentWidget.target;
                // Locale.ENGLISH lets the English day and month names in the expiry string parse
                // on devices set to any language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

                try {
                    Date date = dateFormat.parse(req.expiry_date);
                    long expiry_time = date.getTime();
                    counter = new TimeCounter(
                            KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE),
                            expiry_time / 1000, this);
                } catch (Exception e) {
                    // A parse failure is only printed; counter stays null, so the back face shows
                    // the text without a countdown.
                    e.printStackTrace();
                }

                // Gift requests and received gifts use different expiry texts and counter offsets.
                if (req.status == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST) {
                    description = UiText.GIFT_REQUEST_EXPIRE.getText();
                    leftpad =  Config.scale(-25);
                } else {
                    description = UiText.GIFT_EXPIRE.getText();
                    leftpad =  Config.scale(-40);
                }

            }
            // Reuses the outer field, so the front face's label reference is lost here.
            descLabel = new Label(description,
                    KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));

            descLabel.setWrap(true);
            descLabel.setAlignment(1, 1);
            back.add(descLabel).width(UiAsset.SOCIAL_BACKGROUND_TILE_ITEM.getWidth() / 2).padLeft(Config.scale(30))
                    .padTop(Config.scale(20));

            // No countdown is added for non-pending neighbors, helper requests, or gifts whose
            // expiry failed to parse.
            if (counter != null) {
                back.add(counter).padLeft(leftpad).padTop(Config.scale(20));
            }

        }

        /**
         * Called when the squash set up in animate finishes: the faces are swapped while the tile
         * is flat, then it moves back down 55 and returns to full height over 0.15 seconds. This
         * action has no completion listener, so it does not flip again.
         */
        @Override
        public void completed(Action action) {
            flip();
            moveAction = Parallel.$(MoveBy.$(0, -55, 0.15f), ScaleTo.$(1.0f, 1.0f, 0.15f));
            action(moveAction);
        }

        /**
         * Each call toggles between faces, so every tap cycle alternates front and back.
         */
        public void flip() {
            if (flipped) {
                removeActor(back);
                addActor(front);
            } else {
                removeActor(front);
                addActor(back);
            }
            flipped = !flipped;
        }

        public void animate(final String questTaskName) {
            // Moves up 55 while squeezing the vertical scale to 0.01 over 0.15 seconds, which
            // hides the face about to be swapped.
            moveAction = Parallel.$(MoveBy.$(0, +55, 0.15f), ScaleTo.$(1.0f, 0.01f, 0.15f));
            // Registers this group so completed runs the flip once the squash ends.
            moveAction.setCompletionListener(this);
            action(moveAction);
        }

        /**
         * Per-tick updates need no handling; only the end of the countdown matters here.
         */
        @Override
        public void notifyTimerUpdate() {

        }

        /**
         * On expiry the pending neighbor or gift is removed from its store, and the row is removed
         * with the same counter decrement and refresh as a click; other target types only lose the
         * row.
         */
        @Override
        public void endTimer() {
            if (parentWidget.target instanceof PendingSocialNeighbor) {
                SocialNeighbor req = (SocialNeighbor) parentWidget.target;
                PendingSocialNeighbor.removeItem((PendingSocialNeighbor) req);
            } else if (parentWidget.target instanceof PendingSocialGift) {
                PendingSocialGift req = (PendingSocialGift) parentWidget.target;
                PendingSocialGift.removeItem(req);
            }
            parentWidget.markToRemove(true);
            if (User.socialNotificationCount > 0)
                User.socialNotificationCount--;
            KiwiGame.uiStage.updateSocialNotificationCount();
        }

    }

}
