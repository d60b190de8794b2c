/*
 * Shows a fullscreen list of neighbors the player can ask for help with a collectable, lets the
 * player pick some, and sends one helper request for the picked set. The two-argument constructor
 * builds the title, an empty content area and the bottom buttons. activate then sets the network
 * to "kiwi" and fills the content area through initNeighbors, so the layout must exist before
 * activation. Each neighbor tile is an inner SelectNeighborContainer whose setSelected override
 * keeps the shared selectedNeighbors set and the enabled state of the ask button in step. After a
 * request is sent the set is cleared, the list is rebuilt and a confirmation popup opens.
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
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerSelectButton;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialRequestNeighborHelperPopup extends PopUp {
	
	/**
	 * Sized by an inset at layout time; initNeighbors reads its width and height to size the
	 * scroll pane and clears it on each rebuild.
	 */
	protected Container contentContainer;
	/**
	 * Replaced on every initNeighbors call. Its children are either one placeholder tile or
	 * VerticalContainer columns holding one or two tiles each, a shape that toggleSelectAll relies
	 * on.
	 */
	private Container neighborsContainer;
	/**
	 * Neighbors currently ticked; only SelectNeighborContainer.setSelected adds to or removes from
	 * it, and the whole set is passed to the request call.
	 */
	private Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
	/**
	 * Flipped by each select-all press and reset to false when the list is rebuilt, so the first
	 * press after a rebuild selects.
	 */
	private boolean allSelected = false;
	/**
	 * Created at field init so the inner tiles can enable or disable the ask button through it; it
	 * holds either the add-neighbors button or the select-all and ask pair.
	 */
	Container buttonsContainer = new Container();
	
	//	for helper requests
	public SocialNetworkName selectedNetwork;
	/**
	 * Its helper form is what the request sends; it is read on the ask press, so it must be set
	 * through the two-argument constructor before then.
	 */
	protected Collectable collectable;
	protected Asset asset;

	public SocialRequestNeighborHelperPopup() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_REQUEST_COLLECTABLES_WIDGET);
	}
	
	/**
	 * Builds the title, content area and buttons right away; the neighbor list itself waits for
	 * activate.
	 */
	public SocialRequestNeighborHelperPopup(Collectable collectable, Asset ast) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_REQUEST_COLLECTABLES_WIDGET);
		this.collectable = collectable;
        this.asset = ast;
        initializeLayout();
	}
	
	/**
	 * Ticks or unticks every tile that can still be asked, alternating on each press. Tiles that
	 * cannot be asked keep their locked look and stay out of selectedNeighbors, and each change
	 * goes through the setSelected override so the set and the ask button follow.
	 */
	private void toggleSelectAll() {
		allSelected = !allSelected;
		
		for (Actor dayContainer : neighborsContainer.getActors()) {
			// A direct tile child is the placeholder shown when nobody is eligible, so there is
			// nothing to toggle.
			if (dayContainer instanceof SelectNeighborContainer) continue;
			// Any other child is a column built in initNeighbors whose actors are all tiles, so
			// both casts hold.
			Group dayGroup = (Group) dayContainer;
			for (Actor a : dayGroup.getActors()) {
				SelectNeighborContainer sContainer = (SelectNeighborContainer) a;
				if (SocialNetwork.canRequestNbrHelp(sContainer.socialFriend)) {
					sContainer.setSelected(allSelected);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the content area from the eligible neighbors of selectedNetwork, so selectedNetwork
	 * must be set first, as activate does.
	 */
	private void initNeighbors() {
		contentContainer.clear();
		allSelected = false;
		
		neighborsContainer = new Container();
		FlickScrollPane friendsScrollPane = new FlickScrollPane(neighborsContainer);
		List<SocialNeighbor> eligibleNeighbors = SocialNetwork.getEligibleNeighborsForRequest(selectedNetwork);
		
		if (eligibleNeighbors != null && eligibleNeighbors.size() > 0) {
			// Steps by two to lay neighbors out in columns of two stacked tiles; with five
			// neighbors i takes 0, 2 and 4, giving columns of two, two and one.
			for (int i = 0; i < eligibleNeighbors.size(); i+=2) {
				VerticalContainer friendGroup = new VerticalContainer();
				friendGroup.add(new SelectNeighborContainer(eligibleNeighbors.get(i), false)).expand().top();
				// Guards the last column when the count is odd.
				if (i+1 < eligibleNeighbors.size())
					friendGroup.add(new SelectNeighborContainer(eligibleNeighbors.get(i+1), false)).padTop(Config.scale(10)).expand().top();
				neighborsContainer.add(friendGroup).expandY().top().padLeft(Config.scale(10));
			}
		}
		else
        {
			// With a null or empty list a single placeholder tile is shown; isDefault true makes
			// it ignore selection.
			neighborsContainer.add(new SelectNeighborContainer(new SocialNeighbor(-1L,"KIWI","","",""), true));
		}
		
		// The scroll pane fills the content area less 20 scaled units in each dimension, with 10
		// of padding on the sides and bottom and 20 on top.
		contentContainer.add(friendsScrollPane).expand().size((int)contentContainer.width - Config.scale(20), (int)contentContainer.height - Config.scale(20)).pad(Config.scale(10)).padTop(Config.scale(20));
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
			case SOCIAL_SELECT_ALL_BUTTON:
				toggleSelectAll();
				break;
			case SOCIAL_REQUEST_NBR_BUTTON:
				// Sends one request covering every ticked neighbor, with the helper form of the
				// collectable and the asset, tagged with the helper-request status value.
				SocialNetwork.neighborHelperRequest(selectedNeighbors, collectable.getSocialNbrHelperCollectable(), null, asset,
                        PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST.value);
				// Clearing before the rebuild matters because the new tiles start unticked, so the
				// set must not still hold the old picks.
				selectedNeighbors.clear();
				initNeighbors();
                PopupGroup.addPopUp(new SocialRequestSentPopup("Requests Sent!"));
				// Disabled last, since the rebuilt list has nothing ticked.
				buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
				break;
            case SOCIAL_ADD_NEIGHBOR:
                // Hides this popup and any open building-completion popup so the social widget's
                // invites tab can be shown.
                stash();
                PopUp popup = PopupGroup.findPopUp(WidgetId.COMPLETE_BUILDING_POPUP);
                if (popup != null) {
                    popup.stash();
                }
                KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INVITES);
			// Control reaches here from SOCIAL_ADD_NEIGHBOR as that case has no break, so
			// super.click also receives that id.
			default:
				super.click(widgetId);
				break;
		}
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		// No textures are queued for this popup.
		return;
	}
	
	/**
	 * Builds the fixed parts once. The buttons are chosen from the kiwi network's eligible
	 * neighbors at construction time, while the list itself is rebuilt later on activate.
	 */
	private void initializeLayout() {
		Container titleContainer = new Container();
		Label titleLabel = new Label("ASK NEIGHBORS FOR HELP", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), POPUP_TITLE);
		
		titleContainer.add(titleLabel).expand().padLeft(Config.scale(90));
		Cell<Button> closeButtonCell = titleContainer.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, WidgetId.CLOSE_BUTTON);
		closeButtonCell.right().padRight(Config.scale(5)).padTop(Config.POPUP_CLOSE_BUTTON_TOP_PADDING);
		
		add(titleContainer).expandX().fillX().top().padBottom(Config.scale(10));
		titleContainer.setListener(this);
		
		contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		add(contentContainer).expand().top();

		List<SocialNeighbor> eligibleNeighbors = SocialNetwork.getEligibleNeighborsForRequest(SocialNetworkName.get("kiwi"));
		
		// Only a non-null empty list gives the lone add-neighbors button; a null list falls to the
		// else branch and still gets select-all and ask.
		if(eligibleNeighbors!=null && eligibleNeighbors.size()==0 )
        {
			buttonsContainer.addTextButton(UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_ADD_NEIGHBOR, "Add Neighbors", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), false).expand().center().padLeft(Config.scale(10)).padBottom(Config.scale(7));
            
        }
        else
        {
            buttonsContainer.addTextButton(UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), false).expand().left().padLeft(Config.scale(10)).padBottom(Config.scale(7));
            
            buttonsContainer.addTextButton(UiAsset.SOCIAL_SELECT_BUTTON, UiAsset.SOCIAL_SELECT_BUTTON_H, WidgetId.SOCIAL_REQUEST_NBR_BUTTON, "ASK SELECTED", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), false).expand().right().padRight(Config.scale(10)).padBottom(Config.scale(7));
            
            // Stays disabled until the first tile is ticked.
            buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);

        }
		
		add(buttonsContainer).fill().pad(Config.scale(10));
		buttonsContainer.setListener(this);
	}

	@Override
	public boolean activate()
	{
		// Always shows the kiwi network, whatever selectedNetwork held before, and rebuilds the
		// list before the base activation.
		selectedNetwork = SocialNetworkName.get("kiwi");
		initNeighbors();
		return super.activate();
	}
	
	/**
	 * One neighbor tile showing a picture, a truncated name, a tick when selected, and a mark when
	 * the neighbor cannot be asked. The placeholder form shows only a default image.
	 */
	private class SelectNeighborContainer extends ContainerSelectButton {
		SocialNeighbor socialFriend;
		private TextureAssetImage selectTick;
		private TextureAssetImage lockedImg = null;
		private Asset asset = null;
		protected boolean isDefault;

		public SelectNeighborContainer(SocialNeighbor socialNeighbor, boolean isDefault) {
			super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_H, UiAsset.SOCIAL_INVITE_TILE_SELECTED, WidgetId.SOCIAL_INVITE_BUTTON);
			socialFriend = socialNeighbor;
			this.isDefault = isDefault;
	        // Calls the inner initializeLayout(boolean), not the popup's own.
	        initializeLayout(isDefault);
		}
		
		private void initializeLayout(boolean isDefault) {
            // Scale for friend pictures; the placeholder image uses the larger value set below.
            float scale = 0.4545454545454545f;

			if(isDefault)
            {
                scale = 0.86956525f;

				TextureAssetImage friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2);
				// The cell takes the image's scaled size, truncated to int.
				add(friendImage).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padRight(Config.scale(5)).padBottom(Config.scale(10));
				
				row();
			}
            else
            {
                // Null when no asset matches the picture, which switches the tile to the default
                // image and background.
                asset = AssetHelper.getAsset(socialFriend.picture);
                boolean friendImageFound = true;

                String friendGender = AssetHelper.getGenderFromProfilePic(socialFriend.picture);
                UiAsset friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;

                // A null gender keeps the male background; any value other than "m" picks the
                // female one.
                if(friendGender!=null)
                {
                    if(friendGender.equals("m"))
                        friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
                    else
                        friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_F;
                }

                TextureAssetImage friendImage ;

                if(asset != null){
                    friendImage = new TextureAssetImage(asset.getMarketTextureAsset(),
                            Asset.getDefaultMarketAsset(), true);
                }
                else{
                    friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE);
                    friendImageFound = false;
                }

                // The scale fields make the picture draw smaller, and the cell size below applies
                // the same factor by hand: a picture 100 wide gives a cell width of (int)(100
                // times 0.4545…) = 45.
                friendImage.scaleY = scale;
                friendImage.scaleX = scale;

                if(!friendImageFound)
                {
                    friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
                }

                Container friendImageContainer = new Container();
                friendImageContainer.width = Config.scale(60);
                friendImageContainer.height = Config.scale(50);
                TextureAssetImage backGround = new TextureAssetImage(friendBackground);

                backGround.scaleX = 0.5555556f;
                backGround.scaleY = 5.0f/10.0f;
                friendImageContainer.addActor(backGround);
                // Without a found picture only the background is added, though the default image
                // still sets the cell size.
                if(friendImageFound)
                    friendImageContainer.addActor(friendImage);

                add(friendImageContainer).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padTop(Config.scale(10)).padRight(Config.scale(10));

				row();
				String s;
				// Names longer than 10 characters are cut to their first 10, so "abcdefghijkl"
				// shows as "abcdefghij".
				if(socialFriend.networkUserName.length()>10)
					s = socialFriend.networkUserName.substring(0, 10);
				else
					s = socialFriend.networkUserName;

				Label name = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN));
				add(name).expandX().padBottom(Config.scale(20));
				
				selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
				// Computed from the tile's size at this point: centered, then moved right by a
				// third of the width. The tick is only added to the tile when it is selected.
				selectTick.x = (width - selectTick.width)/2.0f + width/3.0f;
				selectTick.y = (height - selectTick.height)/2.0f ;

				// A neighbor that cannot be asked gets a mark at a fixed spot and the selected
				// look. Both are set through the base method, so that neighbor never enters
				// selectedNeighbors.
				if(!SocialNetwork.canRequestNbrHelp(socialFriend)) {
					lockedImg = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
					lockedImg.x = Config.scale(40);
					lockedImg.y = Config.scale(50);
					addActor(lockedImg);
					super.setSelected(true);
					
				}
				
			}
			
		}
		
		@Override
		public boolean setSelected(boolean selected) {
            boolean touched = false;
            if(!isDefault && canTakeRequestAction(selected))
            {
                if(!SocialNetwork.canRequestNbrHelp(socialFriend)) {
                        SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_GIFT_ALREADY_REQUESTED, "Help Requested", UiText.SOCIAL_GIFT_ALREADY_REQUESTED_TEXT, null);
                }
                else
                {
                    super.setSelected(selected);
                    touched = true;
                    // Reads the state back from the base class rather than relying on the
                    // argument.
                    if(isSelected()) {
                        selectedNeighbors.add(socialFriend);
                        addActor(selectTick);
                        buttonsContainer.enableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
                    }
                    else {
                        selectedNeighbors.remove(socialFriend);
                        selectTick.remove();
                        // The ask button stays enabled while any neighbor remains ticked.
                        if (selectedNeighbors.size() == 0) {
                            buttonsContainer.disableButton(WidgetId.SOCIAL_REQUEST_NBR_BUTTON);
                        }
                    }
                }
            }
			
			return touched;
		}
		
	}
}
