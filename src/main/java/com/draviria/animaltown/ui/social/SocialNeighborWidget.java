/*
 * Draws one neighbor tile and handles its buttons. initializeLayout picks one of three layouts
 * from target.userId and isLocked. A real neighbor gets a portrait, plus visit and gift buttons
 * unless selection mode is on. An empty slot (userId -1) gets an ADD button. A locked slot gets a
 * buy-slot button priced from the first "inviteslot_refill" plan. click dispatches on the pressed
 * id: visit, gift, open the invites tab or buy a slot. Any other id toggles the selection overlay
 * when selectAble is set. refresh forwards to the parent widget.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.SocialInviteSlotBuyPopUp;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.MessagePopup;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalButtonView;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.social.KiwiNetwork;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.util.List;

public class SocialNeighborWidget extends SocialWidget.SocialContentWidget<SocialNeighbor> {
	
	KiwiNetwork.KiwiNetworkRequestHandler reqHandler;
	TextureAssetImage select_button ;
	/**
	 * Tracks whether select_button is currently attached, so the default click branch knows
	 * whether to add it or remove it.
	 */
	boolean isSelected = false;
	boolean isLocked = false;
	Asset asset = null;
	Asset defaultAsset = null;
	String buttonTitle;
	WidgetId buttonWidgetId;
	boolean selectAble;
	TextureAssetImage lockedImg;
	TextureAssetImage lockedSlotImg;

	/**
	 * isLocked and selectAble must be stored before initializeLayout, because they decide which
	 * layout is built.
	 */
	public SocialNeighborWidget(SocialNeighbor target, String buttonTitle, WidgetId widgetId, boolean selectAble, boolean isLocked) {
		super(UiAsset.SHOP_ITEM_TILE, target, WidgetId.SOCIAL_NEIGHBOR_TILE);
		this.buttonTitle = buttonTitle;
		this.buttonWidgetId = widgetId;
		this.selectAble = selectAble;
		this.isLocked = isLocked;
		initializeLayout();
	}
	
	protected void initializeLayout() {
		Container titleContainer = new Container();
		Container buttonContainer = new Container();
		buttonContainer.setListener(this);

		reqHandler = new KiwiNetwork.KiwiNetworkRequestHandler();

		select_button = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
		// Centres the overlay on the tile. For example, a 200-wide tile with a 100-wide overlay
		// gives x = 50.
		select_button.x = (width - select_button.width) / 2.0f;
		select_button.y = (height - select_button.height) / 2.0f;
		// Empty and locked slot tiles lift the title by 25 scaled units.
		if (target.userId == -1){
			titleContainer.padBottom(Config.scale(25));
		}

 		int iconHalfWidth = SocialNetworkName.getIconAsset(target.networkSource).getWidth() / 2;

		String ntwUsername;
		// Names longer than ten characters are cut to their first ten, so "Abcdefghijk" shows as
		// "Abcdefghij".
		if(target.networkUserName.length() > 10) {
			ntwUsername = target.networkUserName.substring(0, 10);
		} else {
			ntwUsername = target.networkUserName;
		}
		Label name = new Label(ntwUsername, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_DARK_BROWN));
		titleContainer.add(name).expand().padLeft(Config.scale(0));
		add(titleContainer).fillX().pad(Config.scale(10)).padBottom(Config.scale(10));

		ProfilePic profilePic = null;
		// defaultWallyImage is built from this asset with no null check, so the "rubymae" lookup
		// must succeed for every tile.
		defaultAsset = AssetHelper.getAsset("rubymae");
		if(target.picture != null) {
			profilePic = AssetHelper.getProfilePic(target.picture);
		}
		Container imageContainer;
		
		// The background comes from the profile pic when one resolves, but the size is forced to
		// the default background's dimensions either way.
		if (profilePic != null) {
			imageContainer = new Container(profilePic.getBackgroundAsset(), WidgetId.SOCIAL_NEIGHBOR_WIDGET);
		} 
		else {
			imageContainer = new Container(UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT, WidgetId.SOCIAL_NEIGHBOR_WIDGET);
		}
		imageContainer.width = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT.getWidth();
		imageContainer.height = UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT.getHeight();
		TextureAssetImage defaultWallyImage = new TextureAssetImage(defaultAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);

		// Only real, unlocked neighbors get a portrait. Without a profile pic, the "rubymae" asset
		// and the M background are used.
		if (target.userId != -1 && !isLocked) {
			if (profilePic == null) {
				asset = AssetHelper.getAsset("rubymae");
				imageContainer.setBackground(UiAsset.PROFILE_PIC_BACKGROUND_M);
			}
			else {
				asset = AssetHelper.getAsset(target.picture);
			}
			// If the asset lookup returns null, the tile keeps its background with no portrait.
			if (asset != null) {		
				TextureAssetImage friendImage = new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
				// Shrinks the portrait to 71% and offsets it so it sits inside the background
				// frame.
				friendImage.scaleY = 0.71f;
				friendImage.scaleX = 0.71f;
				friendImage.x = Config.scale(12);
				friendImage.y = Config.scale(8);
				imageContainer.addActor(friendImage);
			}
		}
		if (!isLocked) {
			// Locked tiles skip the image container entirely. In selection mode no buttons are
			// added, so tapping the image (id SOCIAL_NEIGHBOR_WIDGET) reaches the default click
			// branch and toggles selection.
			add(imageContainer).size(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getWidth(), UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getHeight()).expandX().padRight(Config.scale(15));
			imageContainer.setListener(this);
			if (target.userId != -1) {
				if (!selectAble) {
					buttonContainer.addImageButton(UiAsset.SOCIAL_VISIT_BUTTON, UiAsset.SOCIAL_VISIT_BUTTON, buttonWidgetId).padRight(Config.scale(10)).padBottom(Config.scale(20));
					// Default neighbors only get a visit button. Both gift variants use the same
					// id, so click checks canGift again.
					if (!target.isDefaultNeighbor) {
						if (SocialNetwork.canGift(target)) {
							buttonContainer.addImageButton(UiAsset.SOCIAL_GIFT_BUTTON, UiAsset.SOCIAL_GIFT_BUTTON_D, WidgetId.GIFT_NEIGHBOR_BUTTON).padRight(Config.scale(10)).padBottom(Config.scale(20));
						}
						else {
							buttonContainer.addImageButton(UiAsset.SOCIAL_GIFT_CHECKED_BUTTON, UiAsset.SOCIAL_GIFT_CHECKED_BUTTON, WidgetId.GIFT_NEIGHBOR_BUTTON).padRight(Config.scale(10)).padBottom(Config.scale(20));
						}
					}
					add(buttonContainer).padTop(Config.scale(20));
				}
			}
			else {
				// The ADD button uses the stored button id, which the list sets to ADD_NEIGHBORS
				// for empty slot tiles.
				addTextButton(
						UiAsset.SOCIAL_ADD_BUTTON,
						UiAsset.SOCIAL_ADD_BUTTON,
						buttonWidgetId,
						"ADD",
						KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_20_WHITE), true)
						.expand().padBottom(Config.scale(4)).padRight(Config.scale(10));
			}	
		}
		if (isLocked) {
			// Assumes at least one refill plan exists; with an empty list, get(0) throws
			// IndexOutOfBoundsException.
			List<Plan> refillPlans = AssetHelper.getPlansWithName("inviteslot_refill");
			Plan plan = refillPlans.get(0);
			int quantity = plan.getCostGold();
			lockedSlotImg = new TextureAssetImage(UiAsset.SHOP_ITEM_TILE_LOCKED);
			lockedSlotImg.y = Config.scale(8);
			
			defaultWallyImage.scaleX = defaultWallyImage.scaleY = 0.75f ;
			// Centres the scaled image over the lock image. For example, with a lock width of 200
			// and an image width of 160, the scaled width is 120, so x = (200 - 120) / 2 = 40.
			defaultWallyImage.x =  (lockedSlotImg.width - defaultWallyImage.scaleX*defaultWallyImage.width)/2;
			defaultWallyImage.y = Config.scale(110);
			
			addActor(defaultWallyImage);
			// The lock image is added after the portrait so it is drawn on top of it.
			addActor(lockedSlotImg);
			VerticalContainer temp = new VerticalContainer();
			temp.width = width;
			// The label and purchase button sit in the lower half of the tile, moved 20 scaled
			// units down.
			temp.height = height/2 - Config.scale(10);
			temp.addLabel("BUY ANOTHER SLOT", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE)).top().padTop(Config.scale(10));
			VerticalButtonView purchasebutton = new VerticalButtonView(
					UiAsset.BUTTON_BASE, 
					UiAsset.COST_DISPLAY_GOLD_SMALL, 
					ButtonSize.SMALL_MEDIUM, 
					quantity + "", 
					this, KiwiGame.getSkin(),
					WidgetId.INVENTORY_ITEM_BUYSLOT_BUTTON, 
					true);
			
			// Buying a slot needs a Kiwi profile; otherwise show the button disabled
			SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
			if (socialUser == null) {
				purchasebutton.touchable = false;
				// Fades the button to 30% opacity over 0.05 seconds to show it is disabled.
				purchasebutton.action(FadeTo.$(0.3f, 0.05f));
			} else {
				purchasebutton.touchable = true;
				purchasebutton.action(FadeIn.$(.05f));
			}
			purchasebutton.setListener(this);
			temp.add(purchasebutton).top().expand();
			temp.y = -Config.scale(20);
			this.addActor(temp);						
		}
		
	}

	private PopUp comingSoonPopup;
	/**
	 * Creates the popup on first call and returns the same instance after that.
	 */
	private PopUp getComingSoonPopup() {
		if (comingSoonPopup == null) {
			comingSoonPopup = new MessagePopup("Coming Soon!", UiText.SOCIAL_NEIGHBOR_VISIT_COMING_SOON.getText());
		}
		return comingSoonPopup;
	}

	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case SOCIAL_VISIT_BUTTON:
			// Trying to visit the neighbor already being visited shows a notice instead of
			// travelling.
			if(KiwiGame.isNeighborVillage && target.equals(KiwiGame.visitingNeighbor)) {
				SocialGenericSmallPopUp.getPopup(
						WidgetId.VISITING_SAME_NEIGHBOR_POPUP, 
						"OHH!!", 
						UiText.SOCIAL_VISITING_SAME_NEIGHBOR_TEXT, 
						null);
			} else {
				// The social popup is stashed before the visit starts, if it is open.
				PopUp socialPopup = PopupGroup.findPopUp(WidgetId.SOCIAL_WIDGET);
				if (socialPopup != null) {
					socialPopup.stash(false);
				}
				visitNeighbour();
			}	
			break;
		case GIFT_NEIGHBOR_BUTTON:
			// Before the gift picker opens, touch is turned off on the invites and gifts widgets,
			// if they are found.
			if (SocialNetwork.canGift(target)) {

				Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES);
				if (actor != null) {
					actor.touchable = false;
				}
				actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_GIFTS);
				if (actor != null) {
					actor.touchable = false;
				}

				PopupGroup.addPopUp(new SocialSelectGiftPopup(target));
			}
			else {
				PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift Sent", UiText.SOCIAL_GIFT_ALREADY_SENT_TEXT));
			}
			break;
		case ADD_NEIGHBORS:
			KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INVITES);
			break;
		case INVENTORY_ITEM_BUYSLOT_BUTTON:
			// Only locked tiles act on this id. After the buy popup is shown, refresh asks the
			// parent widget to rebuild.
			if (isLocked) {
				SocialInviteSlotBuyPopUp.show(DbResource.Resource.GOLD,JamPopup.JamPopupSource.SOCIAL_BUY_SLOT,
						UiText.SOCIAL_INVITE_SLOT_BUY_POPUP_TITLE,  "inviteslot_refill", this,null);
				refresh();
			}	
			break;
		default:
			// Catches taps with any other id, such as the image container's. The overlay toggles
			// only in selection mode.
			if (selectAble) {
				if (!isSelected) {
					addActor(select_button);
				} 
				else {
					select_button.remove();	
				}
				isSelected = !isSelected;
			}
			break;
		}
	}

	public void refresh(){
		parentWidget.refresh();
	}

	private void visitNeighbour() {
		KiwiGame.deviceApp.visitNeighbour(target);
	}

}
