/*
 * Shows a large popup that lets the player finish a placed asset, either by gathering
 * neighbor-helper collectables or by buying the missing ones with gold. Either constructor builds
 * a title row (the asset name plus a subtitle with a helper count) and then the body: a neighbor
 * helper list, a send-requests button and a composite complete button. State shared across methods
 * is filled in by initAnnouncementWindow and read again later by click, getTotalValue and
 * onSufficientResource. This state is the chosen collectable, the required and current counts, and
 * the plan list. Every widget click is routed through click by widget id, and activate may start a
 * social data refresh first.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.ATKiwirStaffingNotifications;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialNeighborHelperList;
import com.draviria.animaltown.ui.social.SocialNeighborList;
import com.draviria.animaltown.ui.social.SocialRequestNeighborHelperPopup;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialCompleteAssetPopUp extends PopUp implements IClickListener {

    /**
     * The first collectable of the asset's state at the asset's level that is flagged as a social
     * neighbor helper collectable; it is set in initAnnouncementWindow and used for counts, the
     * gold purchase and the request popup.
     */
    AssetStateCollectable assetStateCollectable;
    PlaceableActor actor;
    /**
     * requiredCount is the collectable's quantity and currentCount is the user's stock of it; a
     * positive countDifference is the number still missing, and zero or less means enough are
     * held.
     */
    int countDifference,currentCount,requiredCount;
    protected CompositeButton mainButton;
    /**
     * Holds the plans named "invitenbrslot_refill"; only the first one is read, for its gold cost
     * and its first item's quantity.
     */
    protected List<Plan> plans = null;
    /**
     * Static, so building a new popup replaces the list that any other reader of this field sees.
     */
    public static SocialNeighborList neighbourList;
    /**
     * Set only by the four-argument constructor; when true, enough available helpers also count as
     * a reason to complete.
     */
    boolean isNbrHelpReq = false;
    int nbrHelperAvailableCount,nbrHelperRequiredCount;

    /**
     * Counts the entries of the asset's neighbor helper list for the subtitle, using 0 when that
     * list is null.
     */
    public SocialCompleteAssetPopUp(PlaceableActor placeableActor) {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_HELPER_POPUP);
        actor = placeableActor;
        String name = actor.userAsset.getAsset().name ;
        int nbrHelperCount = 0;
        if(actor.userAsset.getAsset().neighborHelperList()!= null){
            nbrHelperCount = actor.userAsset.getAsset().neighborHelperList().length;
        }
        // The subtitle is the first instruction text, then the count, then a space, then the
        // second instruction text.
        String subTitle = UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1.getText() + nbrHelperCount +" "+ UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2.getText() ;
        initTitleAndCloseContainer(name,subTitle,UiAsset.CLOSE_BUTTON_SMALL,UiAsset.CLOSE_BUTTON_SMALL_H,LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE);
        initAnnouncementWindow();
    }

    /**
     * Takes the helper counts from the caller; the subtitle shows the required helper count rather
     * than the length of the asset's helper list.
     */
    public SocialCompleteAssetPopUp(PlaceableActor placeableActor,boolean isNbrHelpRequest,int nbrHelperAvailable,int nbrHelperRequired) {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_HELPER_POPUP);
        actor = placeableActor;
        isNbrHelpReq = isNbrHelpRequest;
        nbrHelperAvailableCount = nbrHelperAvailable;
        nbrHelperRequiredCount = nbrHelperRequired;
        String name = actor.userAsset.getAsset().name ;
        String subTitle = UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1.getText() + nbrHelperRequiredCount +" "+ UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2.getText() ;
        initTitleAndCloseContainer(name,subTitle,UiAsset.CLOSE_BUTTON_SMALL,UiAsset.CLOSE_BUTTON_SMALL_H,LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE);
        initAnnouncementWindow();
    }

    /**
     * Builds a top row with a two-line title box and a close button on the right; this popup is
     * set as the listener, so the close button's click reaches click.
     */
    private void initTitleAndCloseContainer(String labelText,String subTitle, UiAsset closeButton,UiAsset closeButton_h,LabelStyleName labelStyleName) {
        Container titleAndCloseTable = new Container();
        titleAndCloseTable.setListener(this);

        Table titleBox = new Table();
        Cell<Label> titleLabel = titleBox.add(new Label(labelText, KiwiGame.getSkin().getStyle(labelStyleName)));
        titleBox.row();

        Cell<Label> subTitleLabel = titleBox.add(new Label(subTitle, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE))).padTop(Config.scale(-10));

        titleAndCloseTable.add(titleBox).expand().padTop(Config.scale(-5));

        Cell<Button> closeButtonCell = titleAndCloseTable.addImageButton(closeButton, closeButton_h, WidgetId.CLOSE_BUTTON);
        closeButtonCell.right().padRight(Config.scale(25)).padTop(Config.scale(10));
        // Indents the title and subtitle by the close button's width plus a scaled margin, so the
        // text sits centred against the button on the other side.
        titleLabel.padLeft(closeButton.getWidth() + Config.scale(15)).padTop(Config.scale(10));
        subTitleLabel.padLeft(closeButton.getWidth() + Config.scale(20));
        add(titleAndCloseTable).expand().fillX().top();
    }

    /**
     * Order matters here: the collectable must be found before the counts are computed, and
     * mainButton must exist before checkAndToggleCompleteButton touches it.
     */
    private void initAnnouncementWindow() {
        plans = AssetHelper.getPlansWithName("invitenbrslot_refill");
        Container announcementContainer = new Container(InsetSize.RESOURCE_SCROLL_WINDOW3);
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE_H, WidgetId.SOCIAL_ADD_NEIGHBOR_HELPER,
                "SEND REQUESTS", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE),true)
                .bottom().padBottom(Config.scale(15)).padRight(Config.scale(290));
        // The loop stops at the first match, so if several collectables are social helper ones,
        // only the first is used.
        for (AssetStateCollectable collectableItem : actor.userAsset.getState().getAllCollectables(actor.userAsset.getLevel())) {
            if(collectableItem.getCollectable().isSocialNbrHelperCollectable()){
                assetStateCollectable = collectableItem;
                break;
            }
        }
        requiredCount = assetStateCollectable.quantity;
        currentCount = User.getCollectableCount(assetStateCollectable.getCollectableId());
        countDifference = requiredCount - currentCount;
        announcementContainer.x = Config.scale(45);
        announcementContainer.y = Config.scale(75);
        addActor(announcementContainer);

        neighbourList = new SocialNeighborHelperList(actor.userAsset.getAsset());
        int visibleCount = 0;
        // Caps the list width at three tiles: a required count of 2 gives two tile widths, while 5
        // gives three.
        if(requiredCount <= 3)
            visibleCount = requiredCount;
        else
            visibleCount = 3;
        announcementContainer.add(neighbourList).width(UiAsset.SHOP_ITEM_TILE.getWidth() * visibleCount).padTop(Config.scale(9)).padLeft(Config.scale(10));

        // Get Pending requests for this helper
        int pendingReq = 0;
        // Counts pending helper entries whose status is HELPERSENTFROMREQUEST and whose asset id
        // matches this asset, ignoring case.
        for(PendingSocialNbrHelper req : PendingSocialNbrHelper.all){
            if(req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST &&
                    req.asset_id.equalsIgnoreCase(actor.userAsset.getAsset().id)){
                pendingReq ++;
            }
        }
        // This number is shown on the complete button; for example, a required count of 5 with 2
        // matching pending entries displays 3.
        int CompleteButtonCost = requiredCount - pendingReq;

        // Complete now button code is here....
        mainButton = new CompositeButton(ButtonSize.MEDIUM_LARGE,
                UiAsset.BUTTON_MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE_H, LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.COMPLETE_ASSET_BUTTON, WidgetId.LABEL_NAME,"" + CompleteButtonCost,"     " + UiText.SOCIAL_COMPLETE_ASSET_POPUP.getText() , this);
        mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(7));
        mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand().padRight(Config.scale(30));
        mainButton.setListener(this);
        mainButton.x = Config.scale(390);
        mainButton.y = Config.scale(13);
        addActor(mainButton);
        // If the counts already suffice, the gold cost display is swapped for a plain complete
        // label and the button is enabled.
        checkAndToggleCompleteButton();
        addCategoryScrollEdge(announcementContainer);
    }

    /**
     * Adds feather images at the left and right edges of the list container, each as tall as the
     * scroll window inset.
     */
    private void addCategoryScrollEdge(Container ovrlayCntr) {
        Image scrollLeft = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.LEFT));
        scrollLeft.height = InsetSize.RESOURCE_SCROLL_WINDOW3.getHeight();
        scrollLeft.x = Config.scale(0);
        scrollLeft.y = Config.scale(0);
        ovrlayCntr.addActor(scrollLeft);

        Image scrollRight = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.RIGHT));
        scrollRight.height = InsetSize.RESOURCE_SCROLL_WINDOW3.getHeight();
        // The negative width makes the right feather draw flipped horizontally, so it fades the
        // opposite way to the left one.
        scrollRight.width = scrollRight.width * -1;
        scrollRight.x = Config.scale(640);
        scrollRight.y = Config.scale(0);
        ovrlayCntr.addActor(scrollRight);
    }

    /**
     * Restores touch and the normal up background; disableMainButton does the reverse, using the
     * disabled background asset.
     */
    protected void enableMainButton() {
        mainButton.touchable = true;
        mainButton.setBackground(mainButton.mainButtonUpAsset.getPatch());
    }

    protected void disableMainButton() {
        mainButton.touchable = false;
        mainButton.setBackground(UiAsset.BUTTON_MEDIUM_LARGE_D);
    }

    /**
     * The gold cost is countDifference times the first plan's gold cost; for example, 3 missing at
     * 10 gold gives 30. When countDifference is zero or less, the result is zero or less.
     */
    protected int getTotalValue() {
        int value = plans.get(0).getCostGold();
        return countDifference * value;
    }

    /**
     * A refresh never happens without a KIWI social profile. Otherwise it happens when the
     * "refresh_user_social_data" preference equals "true" ignoring case, or when the seconds since
     * "socialrefreshtime" reach GameParameter.refreshSocialDataWindow. The result of
     * super.activate is returned unchanged.
     */
    @Override
    public boolean activate() {
        boolean ret = super.activate();
        boolean torefresh = false;
        String refreshFlag = "";
        SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
        if(socialUser==null) {
            torefresh = false;
        } else {
            if(User.getUserPreferences()!=null)
                refreshFlag = User.getUserPreferences().getString("refresh_user_social_data");
            if(User.getUserPreferences()!=null && refreshFlag != null && refreshFlag.equalsIgnoreCase("true")){
                torefresh = true;
            }
            else if(User.getUserPreferences()!=null) {
                long time = System.currentTimeMillis()/1000L;
                // A missing timestamp defaults to the current time, which gives a difference of 0,
                // so a refresh then happens only if the window is zero or less.
                long lastrefreshTime = Long.parseLong(User.getUserPreferences().getString("socialrefreshtime", "" + time));
                long timediff = time - lastrefreshTime;

                if (timediff >= GameParameter.refreshSocialDataWindow) {
                    torefresh = true;
                }
            }
        }

        if (torefresh) {
            BaseSocialNetwork.onRequestStart();
            ATKiwirStaffingNotifications refreshSocial = new ATKiwirStaffingNotifications();
            refreshSocial.getNewSocialNotifications();
        }
        return ret;
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                break;

            // When the counts suffice, closes this popup and opens one CompleteAssetPopup if any
            // collectable cost has a positive quantity; otherwise it tries to buy the missing
            // collectables with gold.
            case COMPLETE_ASSET_BUTTON:
                if(isAllRequiredItemsExist()){
                    stash(false);
                    // Complete asset animation plays here....
                    List<AssetStateCollectable> requiredCollectables = actor.getCollectableCost(actor.userAsset.getState());
                    if (requiredCollectables != null && actor != null) {
                        for (AssetStateCollectable requiredCollectable : requiredCollectables) {
                            if (requiredCollectable.quantity > 0) {
                                PopupGroup.addPopUp(new CompleteAssetPopup(actor, KiwiGame.getSkin(), 0,null));
                                break;
                            }
                        }
                    }
                }
                else {
                    Plan selectedPlan = plans.get(0);
                    if (selectedPlan != null) {
                        // For example, holding 25 gold against a total of 30 opens JamPopup asking
                        // for 30 gold instead of buying.
                        if (User.getResourceCount(DbResource.Resource.GOLD) < getTotalValue()) {
                            JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, getTotalValue(), JamPopup.JamPopupSource.COMPLETE_ASSET,"","");
                        } else {
                            onSufficientResource();
                        }
                    }
                }
                break;

            // Opens the request popup for this helper collectable and asset, then stashes this
            // popup.
            case SOCIAL_ADD_NEIGHBOR_HELPER:
                SocialRequestNeighborHelperPopup requestneighborpopup = new SocialRequestNeighborHelperPopup(assetStateCollectable.getCollectable(),actor.userAsset.getAsset());
                requestneighborpopup.activate();
                stash(false);
                break;

            default:
                break;
        }
    }

    /**
     * Sends a collectable update that adds countDifference times the first plan item's quantity,
     * with the gold cost as a negative resource difference and the asset id and category as
     * extras. It then applies the gold change locally and rechecks the button. For example, 3
     * missing with item quantity 1 at 10 gold adds 3 collectables and subtracts 30 gold.
     */
    public void onSufficientResource() {
        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        resourcesDifference.put(DbResource.Resource.GOLD, -getTotalValue());
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("asset_id", actor.userAsset.getAsset().id);
        extraParams.put("asset_category", actor.userAsset.getAsset().assetCategory.name);
        Plan selectedPlan = plans.get(0);
        int buyCollectableCount = selectedPlan.getPlanItems().get(0).getQuantity();

            User.addCollectableCount(ServerAction.SOCIAL_COLLECTABLE_UPDATE, assetStateCollectable.getCollectable(), countDifference * buyCollectableCount, resourcesDifference, extraParams);
        User.updateResourceCount(resourcesDifference);

        checkAndToggleCompleteButton();
    }

    /**
     * This method only switches the button to its enabled complete state; it never disables it, so
     * when counts fall short the button keeps its current look.
     */
    public void checkAndToggleCompleteButton(){
        if(isAllRequiredItemsExist()){
            mainButton.clear();
            mainButton.addCustomLabel(UiText.SOCIAL_COMPLETE_ASSET_POPUP.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, true).padBottom(Config.scale(7)).center().expand().padRight(Config.scale(6));
            enableMainButton();
        }
    }

    /**
     * Recomputes the counts from the current state on each call, so click and the toggle see
     * purchases made after construction.
     */
    boolean isAllRequiredItemsExist(){
        requiredCount = assetStateCollectable.quantity;
        currentCount = User.getCollectableCount(assetStateCollectable.getCollectableId());
        countDifference = requiredCount - currentCount;
        // With the one-argument constructor isNbrHelpReq is false, so hasEnoughHelpers is false
        // and only the collectable counts decide the result.
        boolean hasEnoughHelpers = (isNbrHelpReq && (nbrHelperAvailableCount - nbrHelperRequiredCount) >= 0 )?true:false;
        return (countDifference <= 0 || hasEnoughHelpers);
    }

    /**
     * Left empty: gaining or losing focus does not change the popup.
     */
    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    /**
     * No textures are queued here; the popup relies on assets referenced through UiAsset directly.
     */
    @Override
    protected void pushRequiredTextureAssets() {
    }
}
