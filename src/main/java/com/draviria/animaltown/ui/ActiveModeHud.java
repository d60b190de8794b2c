/*
 * Builds and runs the bottom HUD. It holds the silver, gold, cheer and axe resource buttons, a
 * name plate showing level, XP and happiness, and a right-hand column with a menu toggle, the shop
 * button and, depending on location, switch or social buttons. The toggle slides a two-column menu
 * in and out with MoveTo actions. While the static moving flag is set, draw() shows or hides each
 * menu button as it crosses the shop button's height. Clicks from the HUD, the menu and the
 * neighbor-visit column all arrive at click(WidgetId). onVisitingNeighbor swaps the right column
 * for a visit column and hides the resource buttons and name plate, and onReturningHome relies on
 * the column and timer that the first visit creates.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.DualVerticalContainer;
import com.draviria.animaltown.ui.common.HudBase;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ProgressBar;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiTimer;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.ui.popups.GameStatsPopup;
import com.draviria.animaltown.ui.popups.PopUpCallOuts;
import com.draviria.animaltown.ui.social.AllNeighborsVisitedPopUp;
import com.draviria.animaltown.ui.social.SocialConnectWidget;
import com.draviria.animaltown.ui.social.SocialWidget;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.data.SocialNeighbor;

import java.util.List;

public class ActiveModeHud extends HudBase implements IClickListener, OnActionCompleted {

	/**
	 * Slide state for the menu. STATUS holds the last direction requested, and MOVING stays true
	 * from a show or hide until completed() runs. draw() reads both to flip button visibility.
	 * Because these fields are static, every instance of the HUD shares them.
	 */
	private static int VERTICAL_HUD_HIDING = 0;
	private static int VERTICAL_HUD_SHOWING = 1;
	private static int VERTICAL_HUD_STATUS = VERTICAL_HUD_SHOWING;
	private static boolean VERTICAL_HUD_MOVING = false;
	ImageButton marketButton, editButton, dailyBonusButton, boostButton, socialButton, newsButton, settingsButton; 
	VerticalContainer marketAndVHUDContainer;
	/**
	 * Cells are kept so that padding and widgets can be changed after layout; the resource cells
	 * also give access to each TextButton.
	 */
	Cell<Button> silverButtonCell, goldButtonCell, cheerButtonCell,axeButtonCell,marketButtonCell, verticalHUDtoggleButtonCell, socialHUDButtonCell;
	TextButton silverButton, goldButton, cheerButton, axeButton;
	ImageButton verticalHUDToggleButton;
	Label xpButton;
	Label happinessLabel;
	ImageButton storageButton;
	public DualVerticalContainer dualVerticalHUD;
	public NamePlate namePlate;
	Cell<Container> namePlateCell;
	private SocialWidget socialWidget;
	Label socialNotifications;
	/**
	 * Cells of both menu columns, captured once after every menu button has been added. draw()
	 * walks this list during a slide.
	 */
	private List<Cell> dualVerticalHudCells;
	/**
	 * Neighbors still to visit, shared statically. The next-neighbor button always visits index 0
	 * and does not remove entries; disposeOnFinish resets this to null.
	 */
	public static List<SocialNeighbor> remainingNeighborsToVisit = null;
	public static int linenumber = 0;
	VerticalContainer socialVisitContainer;
	public VerticalContainer neighborTownTimerContainer;
	UiTimer neighborTownHarvestTimer; 
	CustomSkin skin;
	/**
	 * The skin is cast to CustomSkin before initializeButtons runs, because that method and the
	 * name plate set useOrigFont and fetch styles from it. A skin of any other type makes the cast
	 * throw.
	 */
	public ActiveModeHud(int width, int height, Skin skin) {
		super(width, height);
		this.skin = (CustomSkin)skin;
		initializeButtons();
		initializeDualVerticalHUD();
		// The HUD is placed at its configured base position only after both builders have filled
		// it.
		x = Config.HUD_BASE_X; 
		y = Config.HUD_BASE_Y;
		// Registers this HUD for clicks from the cells added directly on it, such as the four
		// resource buttons.
		setListener(this);
	}
	/**
	 * Method to initialize the dual vertical container which holds the menu buttons
	 */
	private void initializeDualVerticalHUD() {
		// With social features on, the container is built 51 units shorter to leave room for the
		// social button in the right column.
		if(Config.SOCIAL_ENABLED) {
			dualVerticalHUD = new DualVerticalContainer(Config.DUAL_VERTICAL_HUD_WIDTH, Config.DUAL_VERTICAL_HUD_HEIGHT-51);
		} else {
			dualVerticalHUD = new DualVerticalContainer(Config.DUAL_VERTICAL_HUD_WIDTH, Config.DUAL_VERTICAL_HUD_HEIGHT);
		}
		dualVerticalHUD.setListener(this);
		// Each branch below builds a new container and registers this HUD on it again, because the
		// listener is held per instance. At the default location the shrink is scale(63) and the
		// edit and storage buttons are added. Other locations get a third of the height minus
		// scale(22).
		if(Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
			if(Config.SOCIAL_ENABLED) {
				dualVerticalHUD  = new DualVerticalContainer(Config.DUAL_VERTICAL_HUD_WIDTH, Config.DUAL_VERTICAL_HUD_HEIGHT - Config.scale(63));
			} else {
				dualVerticalHUD = new DualVerticalContainer(Config.DUAL_VERTICAL_HUD_WIDTH, Config.DUAL_VERTICAL_HUD_HEIGHT); 
			}
			dualVerticalHUD.setListener(this);
			editButton = (ImageButton)dualVerticalHUD.getRightVerticalContainer().addImageButton(UiAsset.MENU_EDIT_DATA, UiAsset.MENU_EDIT_DATA_H, WidgetId.HUD_EDIT_BUTTON).getWidget();
			storageButton = (ImageButton)dualVerticalHUD.getRightVerticalContainer().addImageButton(UiAsset.MENU_STORAGE_DATA, UiAsset.MENU_STORAGE_DATA_H, WidgetId.HUD_STORAGE_BUTTON).padTop(Config.scale(-3f)).getWidget();
		} else {
			dualVerticalHUD = new DualVerticalContainer(Config.DUAL_VERTICAL_HUD_WIDTH, Config.DUAL_VERTICAL_HUD_HEIGHT/3 - Config.scale(22));
			dualVerticalHUD.setListener(this);
		}

		// The social entry goes into the menu only when social features are off but login is on;
		// with social on, the social button sits in the right column instead.
		if(!Config.SOCIAL_ENABLED && Config.FBLOGIN_ENABLED){
			socialButton = (ImageButton)dualVerticalHUD.getRightVerticalContainer().addImageButton(UiAsset.MENU_SOCIAL_DATA, UiAsset.MENU_SOCIAL_DATA_H, WidgetId.HUD_SOCIAL_BUTTON).padTop(Config.scale(-3f)).getWidget();
		}
		settingsButton = (ImageButton)dualVerticalHUD.getRightVerticalContainer().addImageButton(UiAsset.MENU_SETTINGS_DATA, UiAsset.MENU_SETTINGS_DATA_H, WidgetId.HUD_SETTINGS_BUTTON).padTop(Config.scale(-3f)).getWidget();

		// Every menu button starts invisible so that draw() can reveal each one as the slide
		// carries it above the shop button.
		dualVerticalHudCells = dualVerticalHUD.getAllCells();
		for (Cell buttoncell : dualVerticalHudCells) {
			((Button)buttoncell.getWidget()).visible = false;
		}
		// Anchors the menu contents to the top when login is enabled and to the bottom otherwise.
		if(Config.FBLOGIN_ENABLED){
			dualVerticalHUD.top();
		}else{
			dualVerticalHUD.bottom();
		}
		// Starts inactive; showDualVerticalHUD positions and activates it the first time it finds
		// it not visible.
		dualVerticalHUD.deactivate();

	}
	
	
	/**
	 * Initialize the respective buttons in the bottom menu
	 */
	private void initializeButtons(){
		// The name plate is the first cell, followed by silver, gold, cheer, axe and then the
		// right column, which is the order getCellByWidgetId indexes by.
		namePlate = new NamePlate();
		add(namePlate);
		skin.useOrigFont = true;

		TextButtonStyle buttonStyle = skin.getStyle(Config.SKIN_HUD_RESOURCE, TextButtonStyle.class);
		
		// getLocationResource picks the current location's variant of each base resource, so the
		// button art follows the location. A left pad of scale(-7) overlaps each button slightly
		// with its neighbor.
		Resource res = DbResource.Resource.SILVER.getLocationResource();
		silverButtonCell = addTextButton(res.getHudAsset(UiAsset.UiAssetType.ACTIVATED), res.getHudAsset(UiAsset.UiAssetType.HIGHLIGHTED),WidgetId.SILVER_BUTTON, "", buttonStyle, false).padLeft(Config.scale(-7f));
		silverButton = (TextButton) silverButtonCell.getWidget();
		res = DbResource.Resource.GOLD.getLocationResource();
		goldButtonCell = addTextButton(res.getHudAsset(UiAsset.UiAssetType.ACTIVATED), res.getHudAsset(UiAsset.UiAssetType.HIGHLIGHTED),WidgetId.GOLD_BUTTON, "", buttonStyle, false).padLeft(Config.scale(-7f));
		goldButton = (TextButton) goldButtonCell.getWidget();
		res = DbResource.Resource.CHEER.getLocationResource();
		cheerButtonCell = addTextButton(res.getHudAsset(UiAsset.UiAssetType.ACTIVATED), res.getHudAsset(UiAsset.UiAssetType.HIGHLIGHTED),WidgetId.CHEER_BUTTON, "", buttonStyle, false).padLeft(Config.scale(-7f));
		cheerButton = (TextButton) cheerButtonCell.getWidget();
		res = DbResource.Resource.AXE.getLocationResource();
		axeButtonCell = addTextButton(res.getHudAsset(UiAsset.UiAssetType.ACTIVATED), res.getHudAsset(UiAsset.UiAssetType.HIGHLIGHTED),WidgetId.AXE_BUTTON, "", buttonStyle, false).padLeft(Config.scale(-7f));
		axeButton = (TextButton) axeButtonCell.getWidget();
		// expandX with right() pushes the column to the right edge of the HUD.
		marketAndVHUDContainer = new VerticalContainer();
		add(marketAndVHUDContainer).expandX().right();
		marketAndVHUDContainer.setListener(this);
		verticalHUDtoggleButtonCell = marketAndVHUDContainer.addImageButton(UiAsset.HUD_MENU_OPEN_BUTTON, UiAsset.HUD_MENU_OPEN_BUTTON_H, WidgetId.HUD_VERTICAL_TOGGLE_BUTTON);
		// The social button exists only at the default location with social features on, and
		// updateSocialHud checks the same condition. The badge caps at "9+", so 12 shows "9+" and
		// 4 shows "4".
		if(Config.SOCIAL_ENABLED && Config.CURRENT_LOCATION == GameLocation.DEFAULT) {
			socialHUDButtonCell = marketAndVHUDContainer.addImageButton(UiAsset.SOCIAL_NEW_HUD_BUTTON, UiAsset.SOCIAL_NEW_HUD_BUTTON_H, WidgetId.HUD_SOCIAL_BUTTON);
			String gotNotificationcount = User.socialNotificationCount > 9 ? "9+" : User.socialNotificationCount + "";
			socialNotifications = new Label(gotNotificationcount, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE));
			socialNotifications.x = Config.scale(33);
			socialNotifications.y = Config.scale(50);
			socialHUDButtonCell.getWidget().addActor(socialNotifications);
		}
		// The close-state textures are registered as required up front because showDualVerticalHUD
		// swaps the toggle's style to them later.
		setRequiredAsset(UiAsset.HUD_MENU_CLOSE_BUTTON.getAsset());
		setRequiredAsset(UiAsset.HUD_MENU_CLOSE_BUTTON_H.getAsset());
		verticalHUDToggleButton = (ImageButton) verticalHUDtoggleButtonCell.getWidget();
		// Outside the default location the column gains a switch button, and its click always
		// switches to GameLocation.DEFAULT.
		if(Config.CURRENT_LOCATION != GameLocation.DEFAULT) {
			marketAndVHUDContainer.addImageButton(UiAsset.MENU_SWITCH_LOCATION, UiAsset.MENU_SWITCH_LOCATION_H, WidgetId.HUD_SWITCH_LOCATION_BUTTON);
		}
		marketButtonCell = marketAndVHUDContainer.addImageButton(UiAsset.HUD_SHOP_BUTTON, UiAsset.HUD_SHOP_BUTTON_H, WidgetId.HUD_MARKET_BUTTON);
		marketButton = (ImageButton) marketButtonCell.getWidget();
		// At this point every cell of the HUD, including the name plate and the right column, is
		// expanded vertically and aligned to the bottom edge.
		for (Cell cell : getCells()) {
			cell.expandY().bottom();
		}
		((Cell)silverButton.getCells().get(0)).padBottom(Config.scale(-2f)).padLeft(Config.scale(10));
		((Cell)goldButton.getCells().get(0)).padBottom(Config.scale(-2f)).padLeft(Config.scale(10));
		((Cell)cheerButton.getCells().get(0)).padBottom(Config.scale(-2f)).padLeft(Config.scale(10));
		((Cell)axeButton.getCells().get(0)).padBottom(Config.scale(-2f)).padLeft(Config.scale(10));
	}
	
	public void onLevelUp(){
	}
	
	public void addBoostButton() {
	}
	
	public void addDailyBonusButton() {
	}
	
	public DualVerticalContainer getDualVerticalHUD() {
		return  dualVerticalHUD;
	}
	
	/**
	 * The null check covers calls made before the name plate has been built.
	 */
	public void onLoginSuccess() {
		if(namePlate != null){
			namePlate.nameLabel.setText(User.getUserTownName() + UiText.KIWI_HOME.getText());
		}
	}
	
	/**
	 * Closes an open menu first so it does not stay raised while the HUD slides away.
	 */
	@Override
	public void slideDown(){
		if(!dualVerticalHUD.isHidden()) {
			hideDualVerticalHUD();
		}
		super.slideDown();
	}
	
	/**
	 * Chooses the direction from isHidden, which both slide methods set as soon as they start, not
	 * when the animation ends.
	 */
	public void toggleVerticalHUD() {
		if(Config.DEBUG) Gdx.app.debug(getClass().getName(), "toggle vertical hud"); 
		if(dualVerticalHUD.isHidden()) {
			showDualVerticalHUD();
		} else {
			hideDualVerticalHUD();
		}
	}
	/**
	 * The target y lies below the HUD by the menu height plus the shop button height, plus 51 with
	 * social on. For example, a height of 200 with a 80-unit shop button and social on gives -331.
	 * setHidden(true) runs right away, so a second toggle during the slide reverses it.
	 */
	public void hideDualVerticalHUD() {
		if(Config.SOCIAL_ENABLED) {
			KiwiGame.uiStage.rightShiftHudContainer();
		}
		VERTICAL_HUD_STATUS = VERTICAL_HUD_HIDING;
		VERTICAL_HUD_MOVING = true;
		if(Config.DEBUG) Gdx.app.debug(getClass().getName(), "hide vertical hud"); 
		verticalHUDToggleButton.getStyle().up = UiAsset.HUD_MENU_OPEN_BUTTON.getPatch();
		verticalHUDToggleButton.getStyle().down = UiAsset.HUD_MENU_OPEN_BUTTON_H.getPatch();
		dualVerticalHUD.action(MoveTo.$(dualVerticalHUD.x,  
				-dualVerticalHUD.height-marketButton.height-((Config.SOCIAL_ENABLED) ? 51 : 0), Config.HUD_HIDE_DURATION));
		dualVerticalHUD.setHidden(true);
	}
	/**
	 * On first show the menu is centred horizontally on the right column, with x = column x + HUD
	 * x - half the menu width + scale(10). It starts just below the HUD, then moves to the column
	 * height minus scale(5). With social on, the HUD container shifts left by the shop height +
	 * menu height + scale(65), which hideDualVerticalHUD undoes with rightShiftHudContainer.
	 */
	public void showDualVerticalHUD() {
		VERTICAL_HUD_STATUS = VERTICAL_HUD_SHOWING;
		VERTICAL_HUD_MOVING = true;
		if(Config.DEBUG) Gdx.app.debug(getClass().getName(), "show vertical hud"); 
		if(!dualVerticalHUD.visible) {
			dualVerticalHUD.x = (marketAndVHUDContainer.x+x-dualVerticalHUD.width/2.0f + Config.scale(10));
			dualVerticalHUD.y = -dualVerticalHUD.height+marketButton.height;
			dualVerticalHUD.activate();
		}
		verticalHUDToggleButton.getStyle().up = UiAsset.HUD_MENU_CLOSE_BUTTON.getPatch();
		verticalHUDToggleButton.getStyle().down = UiAsset.HUD_MENU_CLOSE_BUTTON_H.getPatch();
		dualVerticalHUD.action(MoveTo.$(dualVerticalHUD.x, marketAndVHUDContainer.height-Config.scale(5), Config.HUD_HIDE_DURATION));
		dualVerticalHUD.setHidden(false);
		if(Config.SOCIAL_ENABLED) {
			KiwiGame.uiStage.leftShiftHudContainer(marketButton.height+dualVerticalHUD.height+Config.scale(65));
		}
	}
	
	/**
	 * Built lazily on first use and reused afterwards; the social and neighbor-social buttons both
	 * go through here.
	 */
	public SocialWidget getSocialWidget() {
		if(socialWidget == null) {
			socialWidget = new SocialWidget();
		}
		return socialWidget;
	}

	/**
	 * Most buttons that open a popup or another screen call slideDown first so the HUD and any
	 * open menu get out of the way.
	 */
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case HUD_SWITCH_LOCATION_BUTTON: {
			KiwiGame.deviceApp.switchLocation(GameLocation.DEFAULT);
			break;
		}
		case HUD_VERTICAL_TOGGLE_BUTTON: {
			toggleVerticalHUD();
			break;
		}
		case HUD_MARKET_BUTTON: {
			slideDown();
			KiwiGame.gameStage.stopInventoryMode();
			KiwiGame.uiStage.market.activate();
			break;
		}
		case HUD_EDIT_BUTTON: {
			KiwiGame.gameStage.startEditMode();
			break;
		}
		case HUD_STORAGE_BUTTON: {
			slideDown();
			KiwiGame.uiStage.initializeInventoryCombined(true);
			break;
		}
		case HUD_SOCIAL_BUTTON: {
			// With social on, the social widget opens only if the XP level meets the minimum and
			// either social quest is active, or a KIWI profile exists while at the default
			// location. Every other case shows the connect widget.
			if(Config.SOCIAL_ENABLED){	
				if(User.getLevel(DbResource.Resource.XP) >= Config.SOCIAL_MINIMUM_USER_LEVEL && 
						(KiwiGame.uiStage.questQueueUI.isQuestActive("GUE_SOCIAL_GQ1")||
						KiwiGame.uiStage.questQueueUI.isQuestActive("GUE_SOCIAL_GQ2") ||
						(User.socialProfiles.get(SocialNetworkName.KIWI) != null && Config.CURRENT_LOCATION == GameLocation.DEFAULT))){
					getSocialWidget().isFromActiveModHud = true;
					getSocialWidget().activate();
				} else{
					SocialConnectWidget.get(SocialNetworkName.FACEBOOK);
				}
			}else{
				slideDown();
				SocialConnectWidget.get(SocialNetworkName.FACEBOOK);
			}
			break;
		}
		case HUD_SETTINGS_BUTTON: {
			slideDown();
			PopUpCallOuts.showSettings();
			break;
		}
		case HUD_BOOST_BUTTON: {
			slideDown();
			PopupGroup.addPopUp(new GameStatsPopup());
			break;
		}
		case HUD_DAILY_BONUS_BUTTON: {
			slideDown();
			PopupGroup.addPopUp(new DailyBonusPopUp(null));
			break;
		}
		// All four resource buttons open the market and then pass their own id to
		// initResourceShop, so the shop opens on that resource.
		case SILVER_BUTTON:
		case GOLD_BUTTON:
		case CHEER_BUTTON:
		case AXE_BUTTON: {
			KiwiGame.uiStage.market.activate();
			KiwiGame.uiStage.market.initResourceShop(widgetId); 
			break;
		}
		case HUD_RETURN_HOME_BUTTON: {
					KiwiGame.deviceApp.returnHome();
			break;
		}
		case HUD_NEIGHBOR_SOCIAL_BUTTON: {
			slideDown();
			getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_FRIENDS);
			break;
		}
		case HUD_NEXT_NEIGHBOR_BUTTON: {
			// Visits the first remaining neighbor, or shows the all-visited popup when the list is
			// empty.
			if(remainingNeighborsToVisit.size() > 0){
				KiwiGame.deviceApp.visitNeighbour(remainingNeighborsToVisit.get(0));
			} else{
				PopupGroup.addPopUp(new AllNeighborsVisitedPopUp());
		}
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void unfocus() {
	}
	

	/**
	 * Counts are read for the current location's variant of each resource, matching the art chosen
	 * in initializeButtons, and then the name plate's icon and bars are refreshed.
	 */
	public void updateResources() {
		silverButton.setText(User.getResourceCount(Resource.SILVER.getLocationResource()) + "");
		goldButton.setText(User.getResourceCount(Resource.GOLD.getLocationResource()) + "");
		cheerButton.setText(User.getResourceCount(Resource.CHEER.getLocationResource()) + "");
		axeButton.setText(User.getResourceCount(Resource.AXE.getLocationResource()) + "");
		namePlate.updateHappinessImage();
		namePlate.updateXPProgressBar();
		namePlate.updateHappinessProgressBar();
		
	}
	/**
	 * Uses the same condition as the creation of socialNotifications in initializeButtons, so the
	 * label exists whenever it is updated here; the badge caps at "9+" as well.
	 */
	public void updateSocialHud(){
		if(Config.SOCIAL_ENABLED && Config.CURRENT_LOCATION == GameLocation.DEFAULT){
			String gotNotificationcount = User.socialNotificationCount > 9 ? "9+" : User.socialNotificationCount + "";
			socialNotifications.setText(gotNotificationcount);
		}
	}
	
	@Override
	public void focus() {
	}

	/**
	 * Maps a HUD button id to its base resource without any location mapping; any id other than
	 * the four resource buttons and XP returns null.
	 */
	public static Resource getResource(WidgetId widgetId){
			
		Resource res;
		
		switch (widgetId) {
		case SILVER_BUTTON:
			res = Resource.SILVER;
			break;
			
		case GOLD_BUTTON:
			res = Resource.GOLD;
			break;
			
		case CHEER_BUTTON:
			res = Resource.CHEER;
			break;
			
		case AXE_BUTTON:
			res = Resource.AXE;
			break;
			
		case XP_BUTTON:
			res = Resource.XP;
			break;
			
		default:
			res = null;
			break;
			
		}
		
		return res;
	}
	/**
	 * The resource is first reduced to its base form for the current location, so a location
	 * variant finds the same button. XP and HAPPINESS both map to the XP id, and any other
	 * resource returns null.
	 */
	public static WidgetId getResourceButton(Resource res) {
		WidgetId ret = null;
		res = Config.CURRENT_LOCATION.getBaseResource(res);
		switch(res){
		case XP: case HAPPINESS:
			ret = WidgetId.XP_BUTTON; break;
			
		case SILVER:
			ret = WidgetId.SILVER_BUTTON; break;
		case GOLD:
			ret = WidgetId.GOLD_BUTTON; break;
		case CHEER:
			ret = WidgetId.CHEER_BUTTON; break;
		case AXE:
			ret = WidgetId.AXE_BUTTON; break;
			
		default:
		}
		return ret;
	}

	/**
	 * Indices follow the order cells were added in initializeButtons: 0 is the name plate, 1 to 4
	 * are the resource buttons and 5 is the right column that holds the shop button. An unlisted
	 * id returns null.
	 */
	public Cell getCellByWidgetId(WidgetId id){
		Cell cell;
		switch(id){
		case HUD_MARKET_BUTTON:
			cell = getCells().get(5);
			break;
		case SILVER_BUTTON:
			cell = getCells().get(1);
			break;
		case GOLD_BUTTON:
			cell = getCells().get(2);
			break;
		case CHEER_BUTTON:
			cell = getCells().get(3);
			break;
		case AXE_BUTTON:
			cell = getCells().get(4);
			break;
		case XP_BUTTON:
			cell = getCells().get(0);
			break;
		default:
			cell = null;
		}
		return cell;
	}
	/**
	 * After the normal draw, touch is switched back on when the HUD is visible and a guided task
	 * group exists without a forced task. During a slide, each menu button is judged by its height
	 * in HUD terms, button y + menu y. Showing reveals it above the shop height; hiding hides it
	 * below the shop height + scale(40). For example, with a shop height of 80 at scale 1, a
	 * button at 20 in a menu at 90 sits at 110 and is hidden.
	 */
	@Override	
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(visible){
			if (KiwiGame.uiStage.getGuidedTaskGroup() != null && !KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()) {
				touchable = true;
			}
		}
		if(VERTICAL_HUD_MOVING) {
			for (int i = 0; i < dualVerticalHudCells.size(); i++) {	
				Button button = (Button) dualVerticalHudCells.get(i).getWidget();
				if(VERTICAL_HUD_STATUS == VERTICAL_HUD_SHOWING &&(button.y+dualVerticalHUD.y) > marketButton.height)
					button.visible = true;
				if(VERTICAL_HUD_STATUS == VERTICAL_HUD_HIDING && button.y+dualVerticalHUD.y < marketButton.height+Config.scale(40))
					button.visible = false;
			}
		}
	}
	
	/**
	 * Clears the moving flag, which stops draw() from changing menu button visibility.
	 */
	@Override
	public void completed(Action action) {
		VERTICAL_HUD_MOVING = false;
	}
	
	/**
	 * Inner container for the player's stats: a happiness bar, icon and count, the town name, an
	 * XP bar, the level number and the XP count. It writes the outer xpButton and happinessLabel
	 * fields.
	 */
	public class NamePlate extends VerticalContainer{

		public Label levelLabel;
		private ProgressBar progressBar;
		private ProgressBar happinessProgressBar;
		public Label nameLabel;
		private Group mainGroup;
		private Cell<Button> happinessButtonCell;
		private Container happinessContainer;
		private TextureAssetImage happinessImage;
		public NamePlate() {
			super(UiAsset.HUD_NAME_PLATE);
			addNamePlateAndStats();
		}
		public Label getLevelLabel() {
			return levelLabel;
		}
		
		/**
		 * Both neighbor strings are split on commas; stat field 0 is happiness and field 1 is XP,
		 * and level field 1 is the level. For example, "35,1200" shows happiness 35 and XP 1200.
		 * Each string needs at least two fields.
		 */
		public void updateNeighborXPHappiness() {
			if(progressBar != null){
				String[] neighborstat = User.userDataWrapper.neighborStat.split(",");
				String[] neighborlevel = User.userDataWrapper.neighborLevel.split(",");
				progressBar.updateProgress(Float.parseFloat(neighborstat[1]));
				levelLabel.setText(""+neighborlevel[1]);
				xpButton.setText(neighborstat[1]);
				happinessLabel.setText(neighborstat[0]);
			}
		}
		public void updateHappinessProgressBar() {
			if(happinessProgressBar != null)
			{
				 
				// The happiness bar and label both take the raw current happiness count.
				happinessProgressBar.updateProgress(User.getResourceCount(Resource.HAPPINESS));
				happinessLabel.setText(Integer.toString(User.getResourceCount(Resource.HAPPINESS)));
				 
				 
			}
		}
		/**
		 * The bar and labels update only once the bar exists, but the town name is rewritten on
		 * every call.
		 */
		public void updateXPProgressBar() {
			if(progressBar != null){
				progressBar.updateProgress(User.getResourceCount(DbResource.Resource.XP));
				levelLabel.setText(""+User.getLevel(DbResource.Resource.XP));
				xpButton.setText(""+User.getResourceCount(DbResource.Resource.XP));
			}
			nameLabel.setText(User.getUserTownName() + UiText.KIWI_HOME.getText());
		}
		
		/**
		 * Sets the bar range from the current level's minimum to the next level's minimum. If
		 * either lookup fails, the exception is logged and the bar keeps its previous range.
		 */
		public void reInitializeXPProgressBar() {
			try {
				progressBar.initialize(User.currentLevelMap.get(DbResource.Resource.XP).minQuantity,
						User.nextLevelMap.get(DbResource.Resource.XP).minQuantity);
			} catch (Exception ex){//next level is null
				ex.printStackTrace();
				if(debug)
					Gdx.app.debug(getClass().getName(), "next level is null");
			}
		}
		
		public void reInitializeHappinessProgressBar() {
			try {
				happinessProgressBar.initialize(User.currentLevelMap.get(DbResource.Resource.HAPPINESS).minQuantity,
						User.nextLevelMap.get(DbResource.Resource.HAPPINESS).minQuantity);
			} catch (Exception ex){//next level is null
				ex.printStackTrace();
				if(debug)
					Gdx.app.debug(getClass().getName(), "next level is null");
			}
		}
		
		/**
		 * Builds a fresh image and swaps the region only when it differs by reference, so the
		 * shown icon changes only when the house state changes.
		 */
		public void updateHappinessImage(){
			
			TextureAssetImage newHappinessImage = getHappinessImage();
			if(newHappinessImage.getRegion() != happinessImage.getRegion()){
				happinessImage.setRegion(newHappinessImage.getRegion());
			}
		}
		
		/**
		 * Picks the icon from houses against the allowed maximum: above it gives S, equal gives N
		 * and below gives H. For example, a maximum of 10 with 12 houses gives S.
		 */
		public TextureAssetImage getHappinessImage(){
			
			TextureAssetImage newHappinessImage;
			int maxHouseAllowed = User.getCurrentMaxHouseCount();
			if(User.houseCount > maxHouseAllowed){
				newHappinessImage = new TextureAssetImage(UiAsset.HUD_HAPPINESS_S.getAsset());
			}else if(User.houseCount == maxHouseAllowed){
				newHappinessImage = new TextureAssetImage(UiAsset.HUD_HAPPINESS_N.getAsset());
			}else{
				newHappinessImage = new TextureAssetImage(UiAsset.HUD_HAPPINESS_H.getAsset());
			}
			
			return newHappinessImage;
			
		}
		private void addNamePlateAndStats() {
			happinessContainer = new Container();
			try{
			// The happiness bar starts at a range of 0 to 100 with value 0. If building it throws,
			// a fallback uses the plain HUD width, a range of 0 to 1000 and the current happiness.
			happinessProgressBar = new ProgressBar(Config.A_HUD_HAPPINESS_PROGRESSBAR_WIDTH, 
					UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE, UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_LEFT, UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_RIGHT, 
					0, 100, 0);
			}catch(Exception e){
				happinessProgressBar = new ProgressBar(Config.A_HUD_PROGRESSBAR_WIDTH, 
						UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE, UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_LEFT, UiAsset.HAPPINESS_PROGRESSBAR_HUD_VALUE_CURVED_RIGHT, 
						0, 1000, User.getResourceCount(DbResource.Resource.HAPPINESS));
			}
			happinessImage = getHappinessImage();
			happinessProgressBar.x = Config.scale(18);
			happinessProgressBar.y = Config.scale(20);
			happinessContainer.addActor(happinessProgressBar);
			
			
			happinessContainer.add(happinessImage).padLeft(Config.scale(-10));
			ActiveModeHud.this.skin.useOrigFont = true;
			happinessLabel = new Label("", 
					ActiveModeHud.this.skin.getStyle(LabelStyleName.BOLD_10_BLACK.getName(),Label.LabelStyle.class));
			// centered alignment
			happinessLabel.setAlignment(1);
			// The label is added into the happiness container's layout while the bar was added as
			// a free actor, so the bar keeps the fixed position set above.
			happinessButtonCell = (Cell<Button>) happinessContainer.add(happinessLabel).expandX().center().padBottom(Config.scale(2));
	
			add(happinessContainer).expand().left().top().padTop(-7).padLeft(Config.scale(20)).prefWidth(Config.scale(80));
			
			LabelStyle labelStyle = ActiveModeHud.this.skin.getStyle(LabelStyleName.BOLD_14_BLACK.getName(), Label.LabelStyle.class);
			// The first name text is built here with a literal suffix; later updates use
			// UiText.KIWI_HOME.
			nameLabel = new Label(User.getUserTownName() + "'s" +" Home", labelStyle);
			add(nameLabel).expandX().center().top().padBottom(Config.scale(30));
			mainGroup = new Group();
			add(mainGroup).expand().left().bottom().padLeft(Config.scale(19)).padBottom(Config.scale(15));
			try{
			// The XP bar uses the same primary and fallback scheme as the happiness bar, with the
			// current XP as the fallback value.
			progressBar = new ProgressBar(Config.A_HUD_PROGRESSBAR_WIDTH, 
					UiAsset.PROGRESSBAR_HUD_VALUE, UiAsset.PROGRESSBAR_HUD_VALUE_CURVED_LEFT, UiAsset.PROGRESSBAR_HUD_VALUE_CURVED_RIGHT, 
					0, 100, 0);
			progressBar.addTopPad(Config.scale(3));
			}catch(Exception e){
				progressBar = new ProgressBar(Config.A_HUD_PROGRESSBAR_WIDTH, 
						UiAsset.PROGRESSBAR_HUD_VALUE, UiAsset.PROGRESSBAR_HUD_VALUE_CURVED_LEFT, UiAsset.PROGRESSBAR_HUD_VALUE_CURVED_RIGHT, 
						0, 1000, User.getResourceCount(DbResource.Resource.XP));
			}
			progressBar.y = Config.scale(18);
			progressBar.x = Config.scale(-5);
			mainGroup.addActor(progressBar);
			// The level number sits in its own background container, padded into place over the XP
			// bar in the same group.
			Container xpLevelContainer = new Container(UiAsset.HUD_XPLEVEL_BG);
			ActiveModeHud.this.skin.useOrigFont = true;
			LabelStyle smallStyle = ActiveModeHud.this.skin.getStyle(LabelStyleName.BOLD_14_BLACK.getName(), Label.LabelStyle.class);
			levelLabel = new Label("" + User.getLevel(DbResource.Resource.XP), smallStyle);
			xpLevelContainer.add(levelLabel).padBottom(Config.scale(34)).padLeft(Config.scale(23)).center().expand();
			mainGroup.addActor(xpLevelContainer);
			ActiveModeHud.this.skin.useOrigFont = true;
			LabelStyle smallStyle1 = ActiveModeHud.this.skin.getStyle(LabelStyleName.BOLD_12_BLACK.getName(), Label.LabelStyle.class);
			// The XP count is a plain Label named with the XP button id and placed at a fixed
			// offset inside the group.
			xpButton = new Label("0", smallStyle1,WidgetId.XP_BUTTON.getName());
			xpButton.x = Config.scale(60);
			xpButton.y = Config.scale(8);
			mainGroup.addActor(xpButton);
		}

		/**
		 * Shows the neighbor's name and stats instead of the player's.
		 */
		public void onVisitingNeighbor() {
			nameLabel.setText(KiwiGame.getVisitingNeighborUserName() + UiText.KIWI_HOME.getText());
			updateNeighborXPHappiness();
		}

		/**
		 * Ranges are reset before the progress updates so the player's values land inside their
		 * own level range.
		 */
		public void onReturningHome() {
			nameLabel.setText(User.getUserTownName() + UiText.KIWI_HOME.getText());
			updateResources();
			reInitializeXPProgressBar();
			reInitializeHappinessProgressBar();
			updateXPProgressBar();
			updateHappinessProgressBar();
		}
	}
	/**
	 * The visit column is built only on the first visit. It then replaces the right column inside
	 * that column's cell, if the cell is still there. The resource buttons are hidden and made
	 * untouchable, and the name plate is hidden but still loaded with the neighbor's data.
	 */
	public void onVisitingNeighbor() {
		if(socialVisitContainer == null)
			initializeNeighborTown();
		Cell marketAndVHUDContainerCell = getCell(marketAndVHUDContainer);
		if(marketAndVHUDContainerCell != null) marketAndVHUDContainerCell.setWidget(socialVisitContainer).padBottom(-7);
		silverButton.visible = false;
		silverButton.touchable = false;
		goldButton.visible = false;
		goldButton.touchable = false;
		cheerButton.visible = false;
		cheerButton.touchable = false;
		axeButton.visible = false;
		axeButton.touchable = false;
		namePlate.visible = false;
		namePlate.onVisitingNeighbor();
	}
	
	/**
	 * Builds the three visit buttons (next town, neighbor social, return home) and the harvest
	 * timer panel. The timer starts at current epoch time + 1000 until
	 * checkAndActivateHarvestTimer sets a real expiry. x centres the panel on 1.2 times the
	 * viewport width, minus 25. For example, a viewport of 800 and a width of 200 give (960 - 200)
	 * / 2 - 25 = 355.
	 */
	public void initializeNeighborTown() {
		socialVisitContainer = new VerticalContainer();
		socialVisitContainer.setListener(this);
		socialVisitContainer.addImageButton(UiAsset.NEIGHBOR_HUD_NEXT_TOWN, UiAsset.NEIGHBOR_HUD_NEXT_TOWN_H, WidgetId.HUD_NEXT_NEIGHBOR_BUTTON);
		socialVisitContainer.addImageButton(UiAsset.NEIGHBOR_HUD_SOCIAL_BUTTON, UiAsset.NEIGHBOR_HUD_SOCIAL_BUTTON_H, WidgetId.HUD_NEIGHBOR_SOCIAL_BUTTON);
		socialVisitContainer.addImageButton(UiAsset.MENU_SWITCH_LOCATION, UiAsset.MENU_SWITCH_LOCATION_H, WidgetId.HUD_RETURN_HOME_BUTTON);		

		neighborTownTimerContainer = new VerticalContainer(UiAsset.NEIGHBOR_TOWN_HARVEST_TIMER_BG);
		neighborTownTimerContainer.addLabel(UiText.NEIGHBOR_TOWN_HARVEST_TEXT.getText(), 
				KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE)).center().expand();
		neighborTownHarvestTimer = new UiTimer(UiAsset.NEIGHBOR_TOWN_HARVEST_TIMER, Utility.getCurrentEpochTime() + 1000, 
				KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_LIGHT_BROWN) , 18, 5);
		neighborTownTimerContainer.add(neighborTownHarvestTimer).padTop(-10).bottom().padBottom(10);

		neighborTownTimerContainer.x = ((int)(Config.UI_VIEWPORT_WIDTH * 1.20) - neighborTownTimerContainer.width)/2.0f-25;
	}
	
	public void checkAndActivateHarvestTimer() {
		//Check all the gift items: if any of them can be harvested now, hide the timer,
		//otherwise show when the next one will be ready
		boolean harvestActive = false;
		// Starts at Long.MAX_VALUE so the first regenerating gift always sets the minimum.
		long nextHarvestTime = Long.MAX_VALUE;
		// With no gifts, the timer is left exactly as it was.
		if(!UserAssetRenderer.neighborGiftUserAssetList.isEmpty()){
			for (UserAsset giftAsset : UserAssetRenderer.neighborGiftUserAssetList) {
				// A gift whose next activity is not auto counts as ready, so the scan stops and
				// the timer is hidden. Otherwise the smallest remaining duration, divided by 1000,
				// wins. For example, 4500 and 90000 give 4 and 90, so 4 is used, since integer
				// division truncates.
				if(!giftAsset.getNextActivity().isAuto()) {
						harvestActive = true;
						break;
				} else {
					PlaceableActor giftActor = giftAsset.associatedActor;
					long remainingRegenerationTime = giftActor.getRemainingActivityDuration()/1000;
					if(nextHarvestTime > remainingRegenerationTime) {
						nextHarvestTime = remainingRegenerationTime;
					}
				}
			}
			if(harvestActive) { // Make harvest timer invisible
				neighborTownTimerContainer.remove();
			} 
			else{ //Next item will be ready in timer sec 
				// The expiry is the server epoch time plus that minimum, and the panel is added to
				// the HUD again so it shows.
				neighborTownHarvestTimer.setExpiryTime(Utility.getCurrentEpochTimeOnServer() + nextHarvestTime);
				addActor(neighborTownTimerContainer);
			}
		}
	}
	
	/**
	 * Reverses onVisitingNeighbor and needs the visit column and timer panel it created. The right
	 * column goes back into the same cell with a bottom pad of 1, and the resource buttons and
	 * name plate become visible and touchable again.
	 */
	public void onReturningHome() {
		namePlate.onReturningHome();
		Cell marketAndVHUDContainerCell = getCell(socialVisitContainer);
		marketAndVHUDContainerCell.setWidget(marketAndVHUDContainer);
		marketAndVHUDContainerCell.padBottom(1);
		neighborTownTimerContainer.remove();
		silverButton.visible = true;
		silverButton.touchable = true;
		goldButton.visible = true;
		goldButton.touchable = true;
		cheerButton.visible = true;
		cheerButton.touchable = true;
		axeButton.visible = true;
		axeButton.touchable = true;
		namePlate.visible = true;
	}
	
	/**
	 * Resets the shared neighbor list so it does not carry over between runs.
	 */
	public static void disposeOnFinish(){
		remainingNeighborsToVisit = null;
	}

}
