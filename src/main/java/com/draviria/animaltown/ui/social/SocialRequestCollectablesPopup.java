/*
 * Builds a full-screen popup where the player picks neighbors to ask for one collectable. The
 * constructor lays out the title, an empty content area and the button row once. Each activate()
 * resets the selection and calls initNeighbors(), which refills the content area with one tile per
 * eligible neighbor. Each tile's setSelected keeps selectedNeighbors in step and enables or
 * disables the request button. click() handles select-all, sending the requests through
 * SocialNetwork.giftNeighbors with GIFTREQUEST status, and jumping to the invites tab.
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
import com.draviria.animaltown.db.Collectable;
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
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialRequestCollectablesPopup extends PopUp {

    /**
     * Gets a new scroll pane on every initNeighbors() call, so it must already exist (built in
     * initializeLayout) before activate() runs.
     */
    private Container contentContainer;
    /**
     * Replaced on every rebuild; toggleSelectAll walks whichever instance is current.
     */
    private Container neighborsContainer;
    /**
     * Set only in activate() and read by initNeighbors(), so neighbor tiles can only be built
     * after activate().
     */
    public SocialNetworkName selectedNetwork;
    /**
     * Neighbors currently ticked; tiles add and remove entries here, and the request click sends
     * to all of them and then clears the set. As a HashSet it holds each neighbor at most once.
     */
    private Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
    /**
     * Flipped before tiles are updated, so the tiles and the Select All label both follow the new
     * value.
     */
    private boolean allSelected = false;
    /**
     * Created at field initialisation so the inner tiles can enable and disable its buttons
     * through the outer instance.
     */
    Container buttonsContainer = new Container();
    private Collectable collectable;

    /**
     * Only the static layout is built here; the neighbor tiles appear on the first activate().
     */
    public SocialRequestCollectablesPopup(Collectable collectable) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_REQUEST_COLLECTABLES_WIDGET);
        this.collectable = collectable;
        initializeLayout();
    }
    
    @Override
    protected void pushRequiredTextureAssets() {
    }
    
    /**
     * The casts depend on the layout built in initNeighbors: each child of neighborsContainer is a
     * column whose children are neighbor tiles, except the placeholder tile, which is skipped.
     */
    private void toggleSelectAll() {
        // Flipping first means a second press deselects everything, because each tile receives the
        // new value.
        allSelected = !allSelected;
        for (Actor actor : neighborsContainer.getActors()) {
            if (actor instanceof SelectNeighborContainer) {
                continue;
            }
            Group container = (Group) actor;
            for (Actor actor2 : container.getActors()) {
                SelectNeighborContainer sContainer = (SelectNeighborContainer) actor2;
                // Tiles that can't be requested are skipped because their setSelected would open
                // the "already requested" popup, once per locked tile.
                if (SocialNetwork.canRequest(sContainer.socialFriend)) {
                    sContainer.setSelected(allSelected);
                }
            }
        }
    }

    /**
     * Clears the content area and rebuilds it, so tiles from a previous opening or request round
     * are discarded.
     */
    private void initNeighbors() {
        contentContainer.clear();
        neighborsContainer = new Container();
        FlickScrollPane friendsScrollPane = new FlickScrollPane(neighborsContainer);
        List<SocialNeighbor> eligibleNeighbors = SocialNetwork.getEligibleNeighborsForRequest(selectedNetwork);
        if (eligibleNeighbors!= null && eligibleNeighbors.size()>0) {
            // Neighbors go into columns of two. With 5 neighbors, i takes 0, 2 and 4, giving
            // columns (0,1), (2,3) and (4) with no second tile.
            for (int i = 0; i < eligibleNeighbors.size(); i = i+2) {
                VerticalContainer friendGroup = new VerticalContainer();
                friendGroup.add(new SelectNeighborContainer(eligibleNeighbors.get(i), false)).expand().top();
                if (i + 1 < eligibleNeighbors.size()) {
                    friendGroup.add(new SelectNeighborContainer(eligibleNeighbors.get(i+1), false)).padTop(Config.scale(10)).expand().top();
                }
                neighborsContainer.add(friendGroup).expandY().top().padLeft(Config.scale(10));
            }
        } else {
            // With a null or empty list, a single placeholder tile with id -1 is shown in default
            // mode, and setSelected ignores it.
            neighborsContainer.add(new SelectNeighborContainer(new SocialNeighbor(-1, "KIWI", "", "", ""), true));
        }
        // The scroll pane takes the content area's size minus 20 in each direction.
        contentContainer.add(friendsScrollPane).expand().size((int)contentContainer.width - 20,(int) contentContainer.height - 20).pad(Config.scale(10)).padTop(Config.scale(20));
    }
    
    /**
     * One neighbor tile: picture over background, a truncated name, a tick shown while selected,
     * and a gift icon when the neighbor can't be requested. Its selection changes write through to
     * the outer popup's state.
     */
    private class SelectNeighborContainer extends ContainerSelectButton {

        /**
         * Only created for non-placeholder tiles; attached when selected and removed when
         * deselected.
         */
        private TextureAssetImage selectTick;
        private TextureAssetImage lockedImg = null;
        private Asset asset = null; 
        private SocialNeighbor socialFriend;
        /**
         * Marks the placeholder tile, for which no selection change is ever applied.
         */
        protected boolean isDefault;

        public SelectNeighborContainer(SocialNeighbor socialNeighbor, boolean isDefault) {
            super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_H, UiAsset.SOCIAL_INVITE_TILE_SELECTED, WidgetId.SOCIAL_INVITE_BUTTON);
            this.socialFriend = socialNeighbor;
            this.isDefault = isDefault;
            initializeLayout(isDefault);
        }

        private void initializeLayout(boolean isDefault) {
            float scale = 0.45454544f;
            if (isDefault) {
                // The placeholder uses a larger scale and only its default image, with no name,
                // tick or background.
                scale = 0.86956525f;
                TextureAssetImage friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2);
                add(friendImage).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padRight(Config.scale(5)).padBottom(Config.scale(10));
                row();
            } else {
                // If no asset matches the picture, the default image is used instead, the
                // background switches to the default one, and the image is not attached.
                asset = AssetHelper.getAsset(socialFriend.picture);
                boolean friendImageFound = true;
                String friendGender = AssetHelper.getGenderFromProfilePic(socialFriend.picture);
                UiAsset friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
                // A gender of "m" gives the male background, and any other non-null value the
                // female one. A null gender keeps the male default.
                if(friendGender != null) {
                    if(friendGender.equals("m")) {
                        friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
                    } else {
                        friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_F;
                    }
                }
                
                TextureAssetImage friendImage;
                if(asset != null) {
                    friendImage = new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
                } else {
                    friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE);
                    friendImageFound = false;
                }
    
    
                friendImage.scaleY = scale;
                friendImage.scaleX = scale;
        
                if (!friendImageFound) {
                    friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
                }
                Container friendImageContainer = new Container();
                // The picture area is fixed at 60x50. The background is scaled by 10/18
                // horizontally and 0.5 vertically to fit it.
                friendImageContainer.width = 60;
                friendImageContainer.height = 50;
                TextureAssetImage backGround = new TextureAssetImage(friendBackground);
                backGround.scaleX = 10/18f;
                backGround.scaleY = 0.5f;
                friendImageContainer.addActor(backGround);
                if(friendImageFound) {
                   friendImageContainer.addActor(friendImage);
                }
    
                // The cell is sized from the scaled friend image even when that image was not
                // attached.
                add(friendImageContainer).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padTop(Config.scale(10)).padRight(Config.scale(10));
                row();
                
                // A name longer than 10 characters is cut to its first 10 characters, so a
                // 14-character name shows its first 10. Shorter names are shown whole.
                String s = (socialFriend.networkUserName.length() > 10 ?socialFriend.networkUserName.substring(0, 10) : socialFriend.networkUserName);
                Label name = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_DARK_BROWN));
                add(name).expandX().padBottom(Config.scale(20));
                
                selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
                // The tick is centred vertically and shifted right of centre by a third of the
                // tile width.
                selectTick.x = (width - selectTick.width) / 2f + (width/3f);
                selectTick.y = (height - selectTick.height) / 2f;
                // Locked neighbors are drawn as selected by calling the superclass directly. This
                // skips the override, so they never enter selectedNeighbors and never enable the
                // request button.
                if (!SocialNetwork.canRequest(socialFriend)) {
                    lockedImg = new TextureAssetImage(UiAsset.SOCIAL_ICON_GIFTS);
                    lockedImg.x = Config.scale(40);
                    lockedImg.y = Config.scale(50);
                    addActor(lockedImg);
                    super.setSelected(true);
                }
            }
        }

        @Override
        public boolean setSelected(boolean selected) {
            // Returns true only when the change is applied. For a locked neighbor it shows the
            // "already requested" popup and returns false.
            if (!isDefault && canTakeRequestAction(selected)) {
                if (!SocialNetwork.canRequest(socialFriend)) {
                    SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_GIFT_ALREADY_REQUESTED,"Gift Requested" , UiText.SOCIAL_GIFT_ALREADY_REQUESTED_TEXT, null);                    
                } else {
                    super.setSelected(selected);
                    if (isSelected()) {
                        selectedNeighbors.add(socialFriend);
                        addActor(selectTick);
                        buttonsContainer.enableButton(WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON);
                    } else {
                        selectedNeighbors.remove(socialFriend);
                        selectTick.remove();
                        // The request button is disabled only once the last selected neighbor is
                        // removed, so it stays enabled while any remain selected.
                        if (selectedNeighbors.size() == 0 ){
                            buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON);
                        }
                    }
                return true;    
                }
            }
         return false; 
        }

    }

    @Override
    public void click(WidgetId widgetId) {
      switch (widgetId) {
          case SOCIAL_SELECT_ALL_BUTTON :
              toggleSelectAll();
              if (allSelected) {
                  buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "DESELECT ALL");
              }else {
                  buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
              }
              break;
          // Sends the collectable's receivable gift to every selected neighbor as a request. It
          // then resets the selection and label and rebuilds the tiles from the current
          // eligibility list.
          case SOCIAL_REQUEST_COLLECTABLES_BUTTON:
              SocialNetwork.giftNeighbors(selectedNeighbors, collectable.getSocialReceivableGift(), null, PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST.value);
              selectedNeighbors.clear();
              allSelected = false;
              buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
              initNeighbors();
              PopupGroup.addPopUp(new SocialRequestSentPopup("Requests Sent!"));
              buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON);
              break;
          // Stashes this popup, and any open building-completion popup, before opening the invites
          // tab. With no break here, super.click also receives this id.
          case SOCIAL_ADD_NEIGHBOR :
              stash();              
              PopUp popup= PopupGroup.findPopUp(WidgetId.COMPLETE_BUILDING_POPUP);
              if (popup != null) {
                  popup.stash();
              }
              KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INVITES);
          default:
              super.click(widgetId);
              break;
      }

    }
    
    @Override
    public boolean activate() {
        // The network is always reset to "kiwi". Leftover selection and label state from a
        // previous opening is cleared before the tiles are rebuilt.
        selectedNetwork = SocialNetworkName.get("kiwi");
        if (!selectedNeighbors.isEmpty()) {
            selectedNeighbors.clear();
            buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON);
        }
        if (allSelected) {
            allSelected = false;
            buttonsContainer.setButtonText(WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL");
        }
        initNeighbors();
        return super.activate();
    }


    private void initializeLayout() {
        Container titleContainer = new Container();

        TextureAssetImage itemImg = new TextureAssetImage(collectable.getDooberTextureAsset());
        Label titleLabel = new Label(UiText.ASK_FRIENDS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_WHITE), POPUP_TITLE);
        titleContainer.add(titleLabel).expand().padTop(Config.scale(5));
        Cell<Button> closeButtonCell = titleContainer.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, WidgetId.CLOSE_BUTTON);
        closeButtonCell.right().padRight(Config.scale(7)).padTop(Config.POPUP_CLOSE_BUTTON_TOP_PADDING);
        add(titleContainer).expandX().fillX().top().padBottom(Config.scale(10));
        titleContainer.setListener(this);

        contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW_MEDIUM);    
        add(contentContainer).expand().top();
        
        // The button set is chosen once, at construction. An empty eligible list gives only "Add
        // Neighbors". A null or non-empty list gives Select All and Request Item, with Request
        // Item disabled until a tile is selected.
        List<SocialNeighbor> eligibleNeighbors = SocialNetwork.getEligibleNeighborsForRequest(SocialNetworkName.get("kiwi"));
        if (eligibleNeighbors!= null && eligibleNeighbors.size()==0) {
            buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_ADD_NEIGHBOR,
                    "Add Neighbors", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), false).expand().center().padLeft(Config.scale(10)).padBottom(Config.scale(6));    
        }else {
        buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_SELECT_ALL_BUTTON,
                "SELECT ALL", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), false).expand().left().padLeft(Config.scale(80)).padBottom(Config.scale(6));
		buttonsContainer.addTextButton(ButtonSize.MEDIUM_LARGE2, UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON,
                "REQUEST ITEM", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), false).expand().right().padRight(Config.scale(80)).padBottom(Config.scale(6));
        buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_COLLECTABLES_BUTTON);          
        }
        add(buttonsContainer).fill().pad(Config.scale(10));
        buttonsContainer.setListener(this) ;          
    }
}
