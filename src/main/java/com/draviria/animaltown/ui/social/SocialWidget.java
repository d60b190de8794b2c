/*
 * Builds a full-screen social popup with four tabs down the left side: inbox, gifts, neighbors and
 * invites. Each tab puts its own SocialContent panel into one shared scrolling content container
 * and one shared bottom button bar. Clicking a tab that is not the current one clears both
 * containers, fills them again and records that tab as lastSelectedTab. activate() opens the first
 * tab and, when isFromActiveModHud is set, may start a fetch of new social notifications. Content
 * widgets pass their clicks to their parent SocialContent, which stores the clicked target and
 * forwards the widget id to its listener.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.social.ATKiwirefreshNotifications;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerGroup;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.FriendContainer;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.OverlayContainer;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

public class SocialWidget extends PopUp {
	
	/**
	 * Shared by all instances: each new SocialWidget replaces it in initializeLeftMenu, and
	 * disposeOnFinish clears it.
	 */
	public static SocialNeighborList neighbourList;
	/**
	 * activate only starts a refresh while this is false, and the close button sets it back to
	 * false.
	 */
	public static boolean isRefreshed = false;
	
	/**
	 * The tab whose content is shown now; a click on this same tab skips rebuilding its content.
	 */
	private TabContainer lastSelectedTab;
	private Container contentContainer;
	private Container bottomContainer;
	ContainerGroup leftMenuGroup;
	/**
	 * Only when this is true does activate check whether the social data needs a refresh.
	 */
	public boolean isFromActiveModHud = false;
	SocialManageNeighbourPopup manageNeighbourPopup = null;

	public SocialWidget() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_WIDGET);
		initializeLayout();
	}
	
	public void setLastSelectedTab(TabContainer lastSelTab){
		this.lastSelectedTab = lastSelTab;
	}
	
	public static void showFbDialogue() {
		if(SocialNetwork.isLoggedIn(SocialNetworkName.FACEBOOK)){
			(new SocialInviteFriendsNewsWidget(SocialNetworkName.FACEBOOK)).activate();
		}else{
			(new SocialConnectWidget(SocialNetworkName.FACEBOOK)).activate();
		}
	}
	
	@Override
	public boolean activate() {
		// Clicking the first container (the inbox) before showing the popup fills the content
		// area; on the first open lastSelectedTab is null, so the tab's activate runs.
		FriendContainer firstContainer = leftMenuGroup.containerList.get(0);
		firstContainer.click(firstContainer, 0, 0);
		boolean ret = super.activate();
		if(isFromActiveModHud) {
			boolean torefresh = false;
			String refreshFlag = "";
			// Without a KIWI profile, no refresh is started.
			SocialUser socialUser = User.socialProfiles.get(SocialNetworkName.KIWI);
			if(socialUser == null) {
				torefresh = false;
			}else {
				if(User.getUserPreferences()!=null) //to avoid Nullpointer exception
					refreshFlag = User.getUserPreferences().getString("refresh_user_social_data");
				// The stored flag is compared to "true" ignoring case, so "TRUE" also forces a
				// refresh.
				if(User.getUserPreferences()!=null && refreshFlag != null && refreshFlag.equalsIgnoreCase("true")) {
					torefresh = true;
				}else {
					if(User.getUserPreferences() != null) {
						long time = System.currentTimeMillis()/1000;
						// Times are in seconds, and a missing "socialrefreshtime" defaults to now,
						// which gives a difference of 0. Example: stored 1000, now 1600, window
						// 600 gives a difference of 600, so a refresh starts. A stored value that
						// is not a number makes parseLong throw.
						long lastrefreshTime = Long.parseLong(User.getUserPreferences().getString("socialrefreshtime",""+time));
						long timediff = time - lastrefreshTime;
						if(timediff>=GameParameter.refreshSocialDataWindow) {
							torefresh = true;
						}
					}
				}
			}
			if(torefresh && !isRefreshed) {
				// Turns off touch input on the popup while the notification request runs; the
				// request object is given this widget.
				this.touchable = false;
				BaseSocialNetwork.onRequestStart();
				//refresh the social data
				ATKiwirefreshNotifications refreshSocial = new ATKiwirefreshNotifications(this);
				refreshSocial.getNewSocialNotifications();
			}
		}
		return ret;
	}
	
	/**
	 * Finds a tab whose name equals the widget id's name; if none matches, no tab is clicked.
	 * Unlike activate, this skips the default first tab and the refresh check.
	 */
	public boolean activateAndOpenTab(WidgetId tabWidgetId) {
		for(FriendContainer tabContainer : leftMenuGroup.containerList) {
			if(tabContainer.name.equals(tabWidgetId.getName())) {
				tabContainer.click(tabContainer, 0, 0);
				break;
			}
		}
		return super.activate();
	}

	private void initializeLayout() {

		// The title starts empty because each tab's activate sets it.
		Cell<Container> titleAndCloseContainer = initTitleAndCloseButton("", UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		titleAndCloseContainer.padRight(Config.scale(-13)).padTop(Config.scale(-3));
		titleAndCloseContainer.expand(true, false);

        OverlayContainer mainContainer = new OverlayContainer();

        //Scrollable content container
		contentContainer = new Container(InsetSize.SOCIAL_SCROLL_WINDOW);
		// Puts the content to the right of the left menu, shifted 35 scaled units back so the two
		// overlap slightly.
		int contentContainerX = UiAsset.SHOP_TAB_RESOURES_D.getWidth() - Config.scale(35);
		mainContainer.add(contentContainer , contentContainerX, 0).padRight(Config.scale(20));

		// Left menu
		VerticalContainer leftContainer = initializeLeftMenu();
		mainContainer.add(leftContainer, Config.scale(-5), Config.scale(-10));

		// The overlay's width covers the scroll window plus the content offset, so both children
		// fit inside it.
		mainContainer.size(InsetSize.SOCIAL_SCROLL_WINDOW.getWidth() + contentContainerX, InsetSize.SOCIAL_SCROLL_WINDOW.getHeight());
		
		add(mainContainer).expand().top().padTop(Config.scale(10));

		bottomContainer = new Container();
		// Buttons in the bottom bar, such as manage neighbors, report to this widget's
		// click(WidgetId).
		bottomContainer.setListener(this);
		add(bottomContainer).fill().pad(Config.scale(10)).padLeft(Config.scale(100));
	}
	
	/**
	 * Adds left and right feather images at full scroll-window height; the right one's width is
	 * negated before it is placed at scaled x 597.
	 */
	private void addCategoryScrollEdge(Container ovrlayCntr) {
		Image scrollLeft = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.LEFT));
		scrollLeft. height = InsetSize.SOCIAL_SCROLL_WINDOW.getHeight();
		scrollLeft.x = Config.scale(0);
		scrollLeft.y = Config.scale(0);
		ovrlayCntr.addActor(scrollLeft);
		
		Image scrollRight = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.RIGHT));
		scrollRight.height = InsetSize.SOCIAL_SCROLL_WINDOW.getHeight();
		scrollRight.width = scrollRight.width*-1;
		scrollRight.x = Config.scale(597);
		scrollRight.y = Config.scale(0);
		ovrlayCntr.addActor(scrollRight);
	}

	private VerticalContainer initializeLeftMenu() {
		// The menu is as tall as four tab heights, one for each tab added below.
		VerticalContainer leftMenu = new VerticalContainer(UiAsset.SHOP_TAB_RESOURES.getWidth(), UiAsset.SHOP_TAB_RESOURES_D.getHeight() * 4);
		FriendContainer.ContainerStyle style = new FriendContainer.ContainerStyle(UiAsset.SHOP_TAB_RESOURES_D, UiAsset.SHOP_TAB_RESOURES_H, UiAsset.SHOP_TAB_RESOURES);
		// align 8 = left
		TabContainer inbox = new TabContainer(style, WidgetId.SOCIAL_INBOX, UiAsset.SOCIAL_ICON_INBOX, UiAsset.SOCIAL_ICON_INBOX_D, UiText.SOCIAL_INBOX.getText(), new SocialRequestList());
		leftMenu.add(inbox).align(8);
		TabContainer gifts = new TabContainer(style, WidgetId.SOCIAL_GIFTS, UiAsset.SOCIAL_ICON_GIFTS, UiAsset.SOCIAL_ICON_GIFTS_D, UiText.GIFT_NEIGHBORS.getText(), new SocialGiftList());
		leftMenu.add(gifts).align(8);
		neighbourList = new SocialNeighborList();
		TabContainer friends = new TabContainer(style, WidgetId.SOCIAL_FRIENDS, UiAsset.SOCIAL_ICON_FRIENDS, UiAsset.SOCIAL_ICON_FRIENDS_D, UiText.VISIT_NEIGHBORS.getText(), neighbourList);
		leftMenu.add(friends).align(8);
		// Passing false skips the generic refresh in activate; the SocialNetworkList branch there
		// still refreshes this panel once.
		TabContainer invites = new TabContainer(style, WidgetId.SOCIAL_INVITES, UiAsset.SOCIAL_ICON_INVITE, UiAsset.SOCIAL_ICON_INVITE_D, UiText.ADD_NEIGHBORS.getText(), new SocialNetworkList(true, this), false);
		leftMenu.add(invites).align(8);
		// Tab order in the group matters: activate clicks index 0, the inbox.
		leftMenuGroup = new ContainerGroup(inbox, gifts, friends, invites);
		return leftMenu;
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
	
	public class TabContainer extends FriendContainer {
		
		private Container imageContainer;
		private UiAsset iconUpAsset;
		private UiAsset iconDownAsset;
		private String title;
		private SocialContent contentObj;
		
		/**
		 * Defaults to true; only the constructor that takes the flag can turn it off.
		 */
		private boolean refresh = true;

		public TabContainer(FriendContainer.ContainerStyle style, WidgetId widgetId, UiAsset iconUpAsset, UiAsset iconDownAsset, String title, SocialContent contentObj, boolean refresh) {
			super(style, widgetId);
			this.iconUpAsset = iconUpAsset;
			this.iconDownAsset = iconDownAsset;
			this.contentObj = contentObj;
			this.title = title;
			this.refresh = refresh;
			initializeLayout();
		}

		public TabContainer(FriendContainer.ContainerStyle style, WidgetId widgetId, UiAsset iconUpAsset, UiAsset iconDownAsset, String title, SocialContent contentObj) {
           this(style, widgetId, iconUpAsset, iconDownAsset, title, contentObj, true);
		}
		
		@Override
		public void click(Actor actor, float x, float y) {
			// Rebuilds content only when another tab is selected; super.click still runs so the
			// group can update its selection state.
			if (this != SocialWidget.this.lastSelectedTab)
				activate();
			super.click(actor, x, y);
		}

		@Override
		public boolean activate() {
			SocialWidget.this.setTitle(title);
			SocialWidget.this.contentContainer.clear();
			SocialWidget.this.bottomContainer.clear();
			if(contentObj != null) {
				if(refresh)
					contentObj.refresh();
				// Copies giftsAccepted and invitesSent into the temp fields of every profile each
				// time a tab with content opens.
				for(SocialUser myUser : User.socialProfiles.values()){
					myUser.tempGiftsAccepted = myUser.giftsAccepted;
					myUser.tempInvitesSent = myUser.invitesSent;
				}
				SocialWidget.this.lastSelectedTab = this;

				SocialWidget.this.contentContainer.add(contentObj).expand().padLeft(Config.scale(10)).padRight(Config.scale(10)).left();
				if(contentObj instanceof SocialNeighborList)
				{
					SocialWidget.this.bottomContainer.addTextButton(ButtonSize.XMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, UiAsset.BUTTON_BASE, WidgetId.MANAGE_NEIGHBOUR_BUTTON, UiText.SOCIAL_MANAGE_NEIGHBORS.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE)).padLeft(Config.scale(80)).padBottom(Config.scale(9));
					// The manage button is enabled only when there is more than one neighbor; with
					// 0 or 1 it is disabled.
					if(SocialNeighbor.all.size() > 1)
						SocialWidget.this.bottomContainer.enableButton(WidgetId.MANAGE_NEIGHBOUR_BUTTON);
					else
						SocialWidget.this.bottomContainer.disableButton(WidgetId.MANAGE_NEIGHBOUR_BUTTON);
				}
				if(contentObj instanceof SocialNetworkList)
				{
					contentObj.refresh();
				}
				if(contentObj instanceof SocialRequestList)
				{
					contentObj.refresh();
				}
				// Runs after the shared buttons so each panel can add its own controls to the
				// bottom bar.
				contentObj.addContentToBottomContainer(SocialWidget.this.bottomContainer);
			}
			return super.activate();
		}

		private void initializeLayout() {
			imageContainer = new Container(iconDownAsset);
			imageContainer.touchable = false;
			add(imageContainer).expand();
		}

		@Override
		public void deactivateContainer() {
			imageContainer.setBackground(iconUpAsset);
			super.deactivateContainer();
		}

		@Override
		public void activateContainer() {
			imageContainer.setBackground(iconDownAsset);
			super.activateContainer();
		}
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case MANAGE_NEIGHBOUR_BUTTON: 
			// Uses the same more-than-one-neighbor rule as the button's enabled state.
			if(SocialNeighbor.all.size() > 1)
			{
				showManageNeighbourPopup();
			}
			else
			{
				SocialGenericSmallPopUp.getPopup(WidgetId.SOCIAL_USER_NOT_FOUND_POPUP, "NO NEIGHBOR!", UiText.SOCIAL_NO_NEIGHBOR_TO_MANAGE , "OKAY");
			}
			//Hack to prevent clicks

			Actor actor2 = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES);
			if(actor2 != null)
				actor2.touchable = false;
			actor2 = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_GIFTS);
			if(actor2 != null)
				actor2.touchable = false;
			break;
		case CLOSE_BUTTON:
			// Resetting the flag lets the next open of the popup start a refresh again.
			isRefreshed = false;
			super.click(widgetId);
			break;
		default:
			super.click(widgetId);
			break;
		}
	}

	public void showManageNeighbourPopup() {
		// A new popup is made on each call and kept in the field.
		manageNeighbourPopup = new SocialManageNeighbourPopup(this);
		PopupGroup.addPopUp(manageNeighbourPopup);
	}

	public static void disposeOnFinish() {
		if(neighbourList != null)
			neighbourList.clear();
	}

	/**
	 * Base for a tab's panel, typed by the kind of target its child widgets hold.
	 */
	public abstract static class SocialContent<Target> extends Container {

		public Target lastSelectedTarget;

		protected SocialContent() {
			// SocialNeighborList skips building its layout here; refresh() builds it later through
			// initializeLayout.
			if(!(this instanceof SocialNeighborList))
				initializeLayout();
		}

		protected abstract void initializeLayout();

		/**
		 * The back-reference set here is what lets a child's click reach this content; a child
		 * added any other way has no parent set.
		 */
		protected Cell addToContainer(SocialContentWidget childWidget, Table parentContainer) {
			childWidget.parentWidget = this;
			return parentContainer.add(childWidget);
		}

		/**
		 * Rebuilds from scratch, so content added earlier is dropped, not merged.
		 */
		protected void refresh() {
			clear();
			initializeLayout();
		}
		
		protected void addContentToBottomContainer(Container bottomContainer) {

		}
		
		/**
		 * The target is stored before the listener runs, so the listener can read
		 * lastSelectedTarget.
		 */
		protected void click(WidgetId widgetId, Target target) {
			lastSelectedTarget = target;
			if(getListener() != null)
				getListener().click(widgetId);
		}
	}

	public abstract static class SocialContentWidget<Target> extends VerticalContainer implements IClickListener {

		protected WidgetId lastClickedWidgetId;
		protected SocialContent parentWidget;
		protected Target target;

		public SocialContentWidget(UiAsset bgAsset, Target target, WidgetId widgetId) {
			super(bgAsset, widgetId);
			this.target = target;
			// SocialNeighborWidget skips building its layout here, so it must be built elsewhere
			// before it is used.
			if(!(this instanceof SocialNeighborWidget))
				initializeLayout();
			setListener(this);
		}
		public SocialContentWidget(WidgetId widgetId, Target target) {
			super(widgetId);
			// This constructor sizes the widget to the tile background, setting both the field and
			// the layout size.
			this.width = UiAsset.BACKGROUND_TILE_ITEM.getWidth();
			this.width((int)this.width);
			this.height = UiAsset.BACKGROUND_TILE_ITEM.getHeight();
			this.height((int)this.height);
			this.target = target;
			if(!(this instanceof SocialNeighborWidget))
				initializeLayout();
			setListener(this);
		}

		@Override
		public void focus() {
		}

		@Override
		public void unfocus() {

		}


		@Override
		public void click(WidgetId widgetId) {
			// parentWidget must already be set through addToContainer; if it is null, this call
			// throws.
			lastClickedWidgetId = widgetId;
			parentWidget.click(widgetId, this);
		}

		protected abstract void initializeLayout();
	}

}
