/*
 * Lists the giftable items as flip tiles in a scroll pane and handles sending one of them to
 * neighbours. When built with a true status and a neighbour, the send button on a tile gifts that
 * neighbour at once. Otherwise it replaces the tiles with a neighbour picker for the gift and
 * shows a Select All / Send Gift pair in the bottom container. The picker path relies on shared
 * state set by earlier clicks: selectedGift from the tile, neighborsContainer from
 * initNeighborsContainer, and giftButtonsContainer from addContentToBottomContainer, which must
 * already have run. Sending through the picker checks the remaining gift balance against the total
 * to send, unless the gift's available count is -1.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialGiftList extends SocialWidget.SocialContent<SocialGiftWidget> implements ScrollTable, IClickListener {
    private SocialNetworkName selectedSocialNetwork;
    private GameScrollPane<SocialGiftWidget> socialNetworksPane;
    /**
     * Created in initializeLayout; the SOCIAL_NETWORK_TILE click reads its last selected tile to
     * choose the network.
     */
    private SocialNetworkList socialNetworkList;
    private SocialGiftingNeighborList neighborsContainer;
    /**
     * Set when a tile's send button is pressed; the later network-tile and send-selected clicks
     * read it.
     */
    private SocialGift selectedGift;
    /**
     * Built once, lazily, in addContentToBottomContainer, and kept hidden until a neighbour list
     * is shown.
     */
    private Container giftButtonsContainer;
    /**
     * When true, a tile's send button gifts selectedNeighbor directly and skips the picker.
     */
    private boolean neighborSelected = false;
    private SocialNeighbor selectedNeighbor = null;
    
    public SocialGiftList(){}
    
    public SocialGiftList(boolean status, SocialNeighbor neighbor){
        neighborSelected = status;
        selectedNeighbor = neighbor;
    }

    @Override
    protected void initializeLayout() {
        Table itemsContainer = new Container();
        initializeItemsTable(itemsContainer);
        // The pane is given the shop tile asset width along with this list as its scroll listener.
        socialNetworksPane = new GameScrollPane<SocialGiftWidget>(itemsContainer, this, UiAsset.SHOP_ITEM_TILE.getWidth());
        add(socialNetworksPane).padBottom(Config.scale(-5));

        socialNetworkList = new SocialNetworkList(false);
        socialNetworkList.setListener(this);
        
        // Hides the buttons again if they already exist from an earlier layout, because the tile
        // grid is showing.
        if (giftButtonsContainer != null) {
            giftButtonsContainer.visible = false;
        }
    }

    @Override
    public void initializeItemsTable(Object container) {
        Table itemsContainer = (Table) container;
        List<SocialGift> gifts = SocialNetwork.getSocialGifts();

        if (gifts != null) {
            for (SocialGift gift : SocialNetwork.getSocialGifts()) {
                // Shows a gift only if it is visible for social gifting, its quantity is not -1
                // and its name does not contain "helper".
                if (gift.isVisible(SocialGift.GiftVisibility.SOCIAL_GIFT) && gift.quantity != -1 && !gift.name.contains("helper")) {
                    addToContainer(new SocialGiftWidget(gift), itemsContainer);
                }
            }
        }
    }

    @Override
    protected void click(WidgetId widgetId, SocialGiftWidget childWidget) {
        switch (widgetId) {
        case SOCIAL_GIFT_TILE:
        case FLIP_BUTTON:
            // Both a tap on the tile and its flip button flip the tile.
            childWidget.giftGroup.animate();
            break;
        case SOCIAL_SEND_GIFT_BUTTON:
            if(neighborSelected){
                selectedGift = childWidget.target;
                // Sets the send expiry on the shared gift object before it is sent.
                selectedGift.expiryTime = AssetHelper.SocialHelper.getGiftSendExpiryTime();
                
                // Counts one gift's quantity as sent, since exactly one neighbour receives it.
                UserSocialGift.updateSendCount(selectedGift.name, selectedGift.type, selectedGift.quantity);
                Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
                selectedNeighbors.add(selectedNeighbor);
                SocialNetwork.giftNeighbors(selectedNeighbors, selectedGift, null, PendingSocialGift.PendingSocialGiftStatus.GIFTSEND.value);
                PopupGroup.addPopUp(new SocialRequestSentPopup(UiText.GIFTS_SENT.getText()));
            }
            else{
                // Builds the neighbour list on the KIWI network for this gift's name and type.
                initNeighborsContainer(SocialNetworkName.KIWI, childWidget.target.name, childWidget.target.type);
                // With no neighbours, only a popup is shown and the tile grid stays in place.
                if(neighborsContainer.getNeighbors().size() == 0){
                    SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_USER_NOT_FOUND_POPUP, "NO NEIGHBOR!", UiText.SOCIAL_NO_NEIGHBOR_TO_MANAGE, "OKAY");
                }
                else{
                    // Swaps the tile grid for the neighbour picker and reveals the bottom buttons.
                    clear();
                    add(neighborsContainer).expand().pad(Config.scale(15)).padLeft(Config.scale(25));
                    giftButtonsContainer.visible = true;
                    selectedGift = childWidget.target;
                    selectedGift.expiryTime = AssetHelper.SocialHelper.getGiftSendExpiryTime();
                }
            }
            break;
        default:
            break;
        }
    }
    
    private void initNeighborsContainer(SocialNetworkName socialNetworkName, String name, String giftType) {
        neighborsContainer = new SocialGiftingNeighborList(socialNetworkName, this, name, giftType);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case SOCIAL_NETWORK_TILE:
            // Rebuilds the picker for the tapped network, reusing the gift chosen earlier.
            SocialNetworkName socialNetworkName = ((SocialNetworkWidget) socialNetworkList.lastSelectedTarget).target;
            initNeighborsContainer(socialNetworkName, selectedGift.name, selectedGift.type);
            
            clear();
            add(neighborsContainer).expand().pad(Config.scale(15)).padLeft(Config.scale(25));
            giftButtonsContainer.visible = true;
            break;
        case SOCIAL_SELECT_ALL_BUTTON:
            neighborsContainer.toggleSelectAll();
            break;
        case SOCIAL_SEND_GIFT_SELECTED_BUTTON:
            // An available count of -1 skips the balance check. For example, a quantity of 2 and 3
            // selected neighbours needs a balance of at least 6; with 5, nothing is sent and no
            // popup appears.
            if (selectedGift.available != -1) {
                int giftBalance = UserSocialGift.getRemainingCount(selectedGift.name, selectedGift.type);
                if (giftBalance >= (selectedGift.quantity * neighborsContainer.selectedNeighbors.size())) {
                    SocialNetwork.giftNeighbors(neighborsContainer.selectedNeighbors, selectedGift, null,
                            PendingSocialGift.PendingSocialGiftStatus.GIFTSEND.value);
                    // Records the full total, quantity times neighbours, as sent; the count is
                    // taken before the selection is cleared below.
                    UserSocialGift.updateSendCount(selectedGift.name, selectedGift.type,
                            (selectedGift.quantity * neighborsContainer.selectedNeighbors.size()));
                    neighborsContainer.selectedNeighbors.clear();
                    neighborsContainer.refresh();
                    PopupGroup.addPopUp(new SocialRequestSentPopup(UiText.GIFTS_SENT.getText()));
                    // Disabled after sending because the selection has just been emptied.
                    giftButtonsContainer.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
                }
            } else {
                SocialNetwork.giftNeighbors(neighborsContainer.selectedNeighbors, selectedGift, null,
                        PendingSocialGift.PendingSocialGiftStatus.GIFTSEND.value);
                neighborsContainer.selectedNeighbors.clear();
                neighborsContainer.refresh();
                PopupGroup.addPopUp(new SocialRequestSentPopup(UiText.GIFTS_SENT.getText()));
                giftButtonsContainer.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
            }
        default:
            break;
        }

        // Runs after every click, including the network tile. The select-all label reads DESELECT
        // ALL while the send button is enabled, which means some neighbour is selected.
        if (giftButtonsContainer.isEnableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON)) {
            giftButtonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "DESELECT ALL");
        } else {
            giftButtonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
        }
    }

    @Override
    protected void addContentToBottomContainer(Container bottomContainer) {
        // Built only on the first call; later calls just reset the label and add the same
        // container to the new bottom container.
        if (giftButtonsContainer == null) {
            giftButtonsContainer = new Container();
            giftButtonsContainer.visible = false;
            giftButtonsContainer
                    .addTextButton(ButtonSize.MEDIUM_MEDIUMBIG, UiAsset.SOCIAL_SELECT_BUTTON,
                            UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL",
                            KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), true).padRight(Config.scale(70))
                    .padBottom(Config.scale(8));
            giftButtonsContainer
                    .addTextButton(ButtonSize.MEDIUM_MEDIUMBIG, UiAsset.SOCIAL_SELECT_BUTTON,
                            UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON, "SEND GIFT",
                            KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), true).padBottom(Config.scale(8))
                    .padRight(Config.scale(40));
            giftButtonsContainer.setListener(this);
            // Starts disabled; selecting a neighbour re-enables it through enableButton.
            giftButtonsContainer.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
        }

        // Resets the label each time because the container is reused across layouts.
        giftButtonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
        bottomContainer.add(giftButtonsContainer).expand().right().padRight(Config.scale(10));
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    @Override
    public void enableButton(WidgetId buttonWidgetId) {

        // Only the send button's state is mirrored onto the bottom container; every id still
        // reaches the superclass.
        if (WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON.equals(buttonWidgetId)) {
            giftButtonsContainer.enableButton(buttonWidgetId);
        }

        super.enableButton(buttonWidgetId);
    }

    @Override
    public void disableButton(WidgetId buttonWidgetId) {
        if (WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON.equals(buttonWidgetId)) {
            giftButtonsContainer.disableButton(buttonWidgetId);
        }

        super.disableButton(buttonWidgetId);
    }

}
