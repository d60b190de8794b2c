/*
 * Shows a scrollable list of neighbors who are eligible for a gift, two tiles per column, and lets
 * the player pick recipients. Each tile updates the shared selectedNeighbors set in its
 * setSelected override and enables or disables the send button on the owning SocialGiftList. That
 * override caps the selection at the remaining count for the gift, which is identified by the
 * static nameCollectable and typeCollectable fields. Only the four-argument constructor sets those
 * statics; the two-argument one builds tiles with whatever values are already there. refresh
 * rebuilds the whole list from a fresh eligibility query.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerSelectButton;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialGiftingNeighborList extends Container {
	private Container neighborContainer;
	private List<SocialNeighbor> neighbors;
	/**
	 * Holds the neighbors whose tiles the player has selected; tiles add and remove themselves in
	 * setSelected. Its size drives both the cap check and the send button state.
	 */
	public Set<SocialNeighbor> selectedNeighbors = new HashSet<SocialNeighbor>();
	private boolean allSelected = false;
	private SocialNetworkName socialNetworkName;
	private SocialGiftList socialGiftList;
	/**
	 * Static, so the values are shared by every instance and outlive the list that set them.
	 */
	public static String nameCollectable;
	public static String typeCollectable;

	public SocialGiftingNeighborList(SocialNetworkName _socialNetworkName, SocialGiftList socialGiftList, String name, String type) {
		socialNetworkName = _socialNetworkName;
		this.socialGiftList = socialGiftList;
		nameCollectable = name;
		typeCollectable = type;
		initializeLayout();
	
	}

	public SocialGiftingNeighborList(SocialNetworkName _socialNetworkName, SocialGiftList socialGiftList) {
		socialNetworkName = _socialNetworkName;
		this.socialGiftList = socialGiftList;
		initializeLayout();
	}
	
	public List<SocialNeighbor> getNeighbors(){
		return neighbors;
	}

	/**
	 * Flips the flag and pushes it to every tile whose neighbor can still be gifted. Each tile may
	 * refuse the change because of the cap, so "select all" can leave some tiles unselected. The
	 * casts depend on the layout built in initializeLayout: columns that hold only
	 * SelectNeighborContainer tiles.
	 */
	public void toggleSelectAll(){
		allSelected = !allSelected;
		for(Actor actor : neighborContainer.getActors()){
			Group group = (Group)actor;
			for(Actor actor2 : group.getActors()){
				SelectNeighborContainer sContainer = (SelectNeighborContainer)actor2;
				if(SocialNetwork.canGift(sContainer.socialNeighbor)){
					sContainer.setSelected(allSelected);
				}
			}
		}
	}

	private void initializeLayout(){

		neighbors = SocialNetwork.getEligibleNeighborsForGift(socialNetworkName);
		
		neighborContainer = new Container();
		
		FlickScrollPane scrollPane = new FlickScrollPane(neighborContainer);

		VerticalContainer friendGroup;
		// Neighbors are paired into columns; for example, 5 neighbors give columns (0,1), (2,3)
		// and (4), where the last column holds a single tile.
		int len = neighbors.size();

		for (int i = 0; i < len; i = i + 2) {
			friendGroup = new VerticalContainer();
			friendGroup.add(new SelectNeighborContainer(neighbors.get(i), nameCollectable, typeCollectable)).expand().top();

			if (i + 1 < len) {
				friendGroup.add(new SelectNeighborContainer(neighbors.get(i + 1), nameCollectable, typeCollectable)).padTop(Config.scale(10)).expand().top();
			}
			neighborContainer.add(friendGroup).expandY().top().padLeft(Config.scale(10));
		}

		add(scrollPane).expand();
	}

	/**
	 * clear drops the old scroll pane before the rebuild. Resetting allSelected means the next
	 * toggleSelectAll selects rather than deselects.
	 */
	public void refresh(){
		clear();
		allSelected = false;
		initializeLayout();	
	}

	private class SelectNeighborContainer extends ContainerSelectButton {

		private TextureAssetImage selectImage, selectTick;
		public boolean isLocked = false;
		private TextureAssetImage lockedImg = null;
		private Asset asset = null;
		private SocialNeighbor socialNeighbor;
		private String nameCollectable;
		private String typeCollectable;


		private SelectNeighborContainer(SocialNeighbor socialNeighbor, String name, String type) {
			super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_H, UiAsset.SOCIAL_INVITE_TILE_SELECTED, WidgetId.SOCIAL_SELECT_NEIGHBOR_BUTTON);
			this.socialNeighbor = socialNeighbor;
			nameCollectable = name;
			typeCollectable = type;
			initializeLayout();
		}
		
		/**
		 * The background is chosen from the gender tag of the profile picture: "m" gives M, any
		 * other non-null tag gives F, and null keeps M. When no asset is found, the default
		 * background is used and the picture is not added.
		 */
		private void initializeLayout() {

			boolean friendImageFound = true;
			
			asset = AssetHelper.getAsset(socialNeighbor.picture);
			
			String friendGender = AssetHelper.getGenderFromProfilePic(socialNeighbor.picture);
			UiAsset friendBackground  = UiAsset.PROFILE_PIC_BACKGROUND_M;
			if(friendGender!=null){
				if(friendGender.equals("m")){
					friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_M;
				}else{
					friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_F;
				}
			}


			TextureAssetImage friendImage = null;
			if(asset!=null){
				friendImage = new TextureAssetImage(asset.getMarketTextureAsset(),Asset.getDefaultMarketAsset(),true);
			}else{
				friendImage = new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE);
				friendImageFound = false;
			}

			float scale = 0.45454544f;
			friendImage.scaleY = scale;
			friendImage.scaleX = scale;

			if(!friendImageFound){
				friendBackground = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
			}

			Container friendImageContainer = new Container();
			friendImageContainer.width = 60f;
			friendImageContainer.height = 50f;
			TextureAssetImage backGround  = new TextureAssetImage(friendBackground);
			backGround.scaleX=0.5555556f;
			backGround.scaleY=0.5f;
			
			friendImageContainer.addActor(backGround);
			if(friendImageFound)
				friendImageContainer.addActor(friendImage);

			// The cell is sized from the scaled picture even when only the background was added,
			// so every tile keeps the same layout.
			add(friendImageContainer).size((int)(friendImage.width*scale), (int)(friendImage.height*scale)).expand().padTop(Config.scale(10)).padRight(Config.scale(10));
			row();

			// Names are cut to their first 10 characters; a 13-character name keeps only 10.
			String s = socialNeighbor.networkUserName.length()>10?socialNeighbor.networkUserName.substring(0, 10):socialNeighbor.networkUserName;
			Label name = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_DARK_BROWN));

			add(name).expandX().padBottom(Config.scale(20));
			selectTick = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON); 


			// Places the tick from the tile's width and height as they are at this point; it is
			// attached only while the tile is selected.
			selectTick.x = (width-selectTick.width)/2f + width/3f;
			selectTick.y= (height - selectTick.height) / 2f;

			// Neighbors who cannot receive a gift get a gift icon and are marked selected through
			// the superclass method. This skips the override, so they are not added to
			// selectedNeighbors and the send button is not touched.
			if(!SocialNetwork.canGift(socialNeighbor)){
				
				lockedImg = new TextureAssetImage(UiAsset.SOCIAL_ICON_GIFTS);
				lockedImg.x = Config.scale(40);
				lockedImg.y = Config.scale(50);
				
				this.addActor(lockedImg);

				super.setSelected(true);
			}
			
		}
		
		/**
		 * Returns true only when the change is accepted. Locked neighbors get an "already sent"
		 * popup. Otherwise the selection is applied first and then checked against the remaining
		 * count for the gift. The check uses the set's size before this neighbor is added: with 2
		 * remaining and 2 already chosen, a third selection sees 2 >= 2 and is reverted with a
		 * popup. A remaining count of -1 disables the cap.
		 */
		@Override
		public boolean setSelected(boolean selected) {
			boolean canContinue = false;

			if(canTakeGiftsAction(selected)){
				if (!SocialNetwork.canGift(socialNeighbor)){ 
					PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift Sent", UiText.SOCIAL_GIFT_ALREADY_SENT_TEXT));
				}else{

					String giftCollectableName = nameCollectable;
					String giftCollectableType = typeCollectable;

					super.setSelected(selected);

					if(selectedNeighbors.size() >= UserSocialGift.getRemainingCount(giftCollectableName, giftCollectableType) && isSelected() &&
							UserSocialGift.getRemainingCount(giftCollectableName, giftCollectableType) !=  -1){
						String readableName = null;

						// The type string is upper-cased to match the enum constant, and the
						// gift's readable name is then looked up in the collectable or resource
						// table.
						switch(SocialGift.SocialGiftType.valueOf(Utility.toUpperCase(giftCollectableType))){
						case COLLECTABLE:
							Collectable col = Collectable.findById(Utility.toLowerCase(giftCollectableName));
							readableName = Utility.toLowerCase(col.getName());
							break;
						case RESOURCE:
							DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(giftCollectableName));
							readableName = Utility.toLowerCase(res.getName());
							break;
						default : break;
						}

						PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gifts Sent", UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_HEADER.getText() + " "+ Utility.toUpperCase(readableName) +  " " +UiText.SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_FOOTER.getText()));
						super.setSelected(false);

					}else{
						// Keeps the tick image and the send button in step with the set; the
						// button is disabled only when the last selection is removed.
						if (isSelected()){
							selectedNeighbors.add(socialNeighbor);
							addActor(selectTick);
							socialGiftList.enableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
						}else{
							selectedNeighbors.remove(socialNeighbor);
							selectTick.remove();
							if(selectedNeighbors.size()==0){
								socialGiftList.disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
							}
						}
						canContinue = true;
					}
				}
			}
			return canContinue;
		}
	}

	/**
	 * A plain tile for a neighbor that shows only the default neighbor image at a reduced scale,
	 * with no selection behaviour.
	 */
	private class LockedNeighborContainer extends Container {

		private SocialNeighbor socialNeighbor;

		private LockedNeighborContainer(SocialNeighbor socialNeighbor) {
			super(UiAsset.BACKGROUND_TILE_ITEM);
			this.socialNeighbor = socialNeighbor;
			initializeLayout();
		}

		private void initializeLayout() {

			addScaledImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE, 0.33333334f).padLeft(Config.scale(10)).padBottom(Config.scale(10));
		}
	}
}
