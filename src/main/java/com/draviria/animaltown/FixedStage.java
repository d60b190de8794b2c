/*
 * Builds and runs the fixed, non-scrolling UI layer of the game: the HUD bars, context menus,
 * shop, quest queue, dynamic HUD icons and popups, plus the touch routing and coordinate
 * conversion between them. afterInitialize creates everything in two passes: the blocking pass
 * builds the group hierarchy and the active HUD, then the non-blocking pass fills hudGroup and
 * nonoverlayGroup with the edit HUD, context menus and market. The hudList set and the hudIcons
 * container that mirrors it are the shared state for reflectively created HUD icons. The numbered
 * render hooks run staged startup work after the first frames. The start/stop mode methods and the
 * neighbor-visit hooks show or hide these pieces as the game changes mode.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.actors.BaseActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.ContextMenu;
import com.draviria.animaltown.ui.EditModeHud;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.HudContainer;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.ConnectionErrorPopup;
import com.draviria.animaltown.ui.popups.ExitGamePopup;
import com.draviria.animaltown.ui.popups.HelperOutfitIntroPopup;
import com.draviria.animaltown.ui.popups.Inventory;
import com.draviria.animaltown.ui.popups.InventoryCombinedPopup;
import com.draviria.animaltown.ui.popups.LocationIntroPopup;
import com.draviria.animaltown.ui.popups.MiniGameSlotsPopup;
import com.draviria.animaltown.ui.popups.RateAppPopupInternal;
import com.draviria.animaltown.ui.quest.QuestQueue;
import com.draviria.animaltown.ui.social.InputTextPopup;
import com.draviria.animaltown.ui.xpromo.LaunchXpromoPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDownloads;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.util.Utility;
import com.draviria.util.CrossPromoGame;
import com.draviria.util.ICrossPromo;
import com.kiwiup.promotion.XpromoAssetManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Stage that owns the screen-space UI; it also serves as the game stage callback target for render
 * hooks, mode changes and cross-promotion.
 */
public class FixedStage  extends Stage implements IClickListener, IGameStage, ICrossPromo{

	/**
	 * Parent of dooberGroup and hudIcons; startEditMode hides it and makes it untouchable, and
	 * stopEditMode restores it.
	 */
	private Group activeModeGroup;
	/**
	 * Holds both context menus, which start invisible.
	 */
	private Group nonoverlayGroup;
	public ConnectionErrorPopup connectionErrorPopup = null;
	/**
	 * Dynamic HUD icons, matched by Container.name against WidgetId names; add and remove
	 * synchronize on this set, and its iteration order is not fixed.
	 */
	private Set<Container> hudList = new HashSet<Container>();
	/**
	 * Created lazily by the first addToHudIcons call and null until then, which the shift methods
	 * check for.
	 */
	public HudContainer hudIcons = null;
	public ContextMenu editModeContextMenu;
	public ContextMenu purchaseModeContextMenu;
	public EditModeHud editModeHud;
	/**
	 * hudGroup holds the quest queue, both bottom HUDs and the neighbor banner; onPopupDraw can
	 * hide it and onPopupDeactivate shows it again.
	 */
	private Group  hudGroup, dooberGroup;
	public ActiveModeHud activeModeHud = null;
	public Shop market;
	public QuestQueue questQueueUI;
	private GuidedTaskGroup guidedTaskGroup;
	public Container neighborTownBanner;
	Label neighborTownBannerLabel;
	private BitmapFont fpsFont;
	private SpriteBatch spriteBatch;
	/**
	 * Starts at construction time, so drawStats draws nothing until about 2 seconds have passed.
	 */
	private long lastStatsModifiedTime = System.currentTimeMillis();
	private String stats;
	/**
	 * The user-id and server part of the stats text; it is rebuilt only while it or userId is
	 * still null.
	 */
	private String staticStats;
	String userId;
	private static long STATS_PRINT_TIME_INTERVAL = 2000;
	/**
	 * Shared by all instances; while non-null, drawStats adds a red error message in the screen
	 * centre.
	 */
	private static String exceptionEvent=null;
	
	/**
	 * Only wires the stage's sprite batch and calls the empty beforeInitialize; the UI itself is
	 * built later by afterInitialize.
	 */
	public FixedStage(int viewportWidth, int viewportHeight, boolean stretch) {
		super(viewportWidth, viewportHeight, stretch);
		spriteBatch = this.getSpriteBatch();
		beforeInitialize();
	}

	/**
	 * The activeModeHud null check makes repeated calls do nothing, because
	 * initializeActiveModeHud at the end assigns it. Children draw in the order they are added, so
	 * actors added later appear above those added earlier.
	 */
	private void initializeBlockingLayout() {
		if(activeModeHud == null){
			activeModeGroup = new Group("ACTIVE_MODE_GROUP");
			addActor(activeModeGroup);
			dooberGroup = new Group("DOOBER_GROUP");
			activeModeGroup.addActor(dooberGroup);
			nonoverlayGroup = new Group("NONOVERLAY_GROUP");
			addActor(nonoverlayGroup);
			
			guidedTaskGroup = new GuidedTaskGroup("GUIDED_TASK_GROUP", KiwiGame.getSkin());
			addActor(guidedTaskGroup);
			
			hudGroup = new Group("HUD_GROUP");
			addActor(hudGroup);
			
			addActor(GuidedTaskGroup.hudGroup);
			PopupGroup popActor = PopupGroup.getInstance();
			// Inserted through root directly, which bypasses the addActor override below. It
			// places the popup layer just above the guided-task HUD and below the guided-task
			// popup group added next.
			this.root.addActorAfter(GuidedTaskGroup.hudGroup, popActor);
			
			addActor(GuidedTaskGroup.popupGroup);
			
			// Both calls add to hudGroup, so they must come after hudGroup is created above.
			initializeQuestQueue();
			
			initializeActiveModeHud();
		}
	}
	
	/**
	 * Depends on hudGroup and nonoverlayGroup from the blocking layout, which is why
	 * afterInitialize runs that pass first.
	 */
	private void initializeNonBlockingLayout() {
		initializeEditModeHud();
		initializePurchaseModeContextMenu();
		initializeEditModeContextMenu();
		initializeMarket();
		initializeTestPopUps();
	}
	
	/**
	 * Needs the blocking layout to have run, because dooberGroup is created there.
	 */
	public boolean hasDoobers(){
		return !dooberGroup.getActors().isEmpty();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * Gets the exit popup through ExitGamePopup.get and attaches the listener that receives its
	 * clicks.
	 */
	public void showExitPopUp(IClickListener listener) {
		ExitGamePopup popUp = ExitGamePopup.get();
		popUp.setListener(listener);
	}
	
	/**
	 * Stashes the exit popup if one is registered; if not, it does nothing.
	 */
	public void hideExitPopUp() {
		PopUp popUp = PopupGroup.findPopUp(WidgetId.GAME_EXIT_POPUP);
		if(popUp != null) {
			popUp.stash(false);
		}
	}
	
	public void initializeTestPopUps() {}
 
	/**
	 * Recurses to the root first and then converts downward, one level per return. Example with no
	 * rotation or scale: a group at (100,50) holding an actor at (10,10) turns stage point
	 * (130,70) into (30,20), then into (20,10).
	 */
	private void toParentLocalCoordinates (Actor actor, Vector2 point) {
        if (actor == null) 
            return;
        toParentLocalCoordinates(actor.parent, point);
        Group.toChildCoordinates(actor, point.x, point.y, point);
    }
	
	public void toLocalCoordinates (Actor actor, Vector2 point) {
        toParentLocalCoordinates(actor, point);
    }
	

	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		boolean canPropogate = super.touchDown(screenX, screenY, pointer, button);
		Actor actor = getTouchFocus(pointer);
		if(actor != null && ((actor instanceof ActiveModeHud) || (actor instanceof EditModeHud))){
			unfocus(actor);
			canPropogate = false;
		}
		return canPropogate;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Actor actor = getTouchFocus(pointer);
		if (actor == null){ 
			return false;
		}
		Vector2 stageCoord = new Vector2();
		toStageCoordinates(screenX, screenY, stageCoord);
		toLocalCoordinates(actor, stageCoord);
		actor.touchUp(stageCoord.x, stageCoord.y, pointer);
		unfocus(actor);
		
		// An input popup takes keyboard focus on its text field after a touch so typing reaches
		// the field.
		if(actor instanceof InputTextPopup) {
			InputTextPopup inputPopup = (InputTextPopup) actor;
			setKeyboardFocus(inputPopup.getTextField());
		}
		return true;
	}

	/**
	 * Created deactivated; firstRender loads its category scroll panes later.
	 */
	public void initializeMarket() {
		market = new Shop();
		market.deactivate();
	}
	
	/**
	 * Registers a new inventory popup with the shared popup group on each call.
	 */
	public void initializeInventory() {
		Inventory inventory = new Inventory();
		PopupGroup.addPopUp(inventory);
	}
	
	public void initializeInventoryCombined(boolean showGifts) {
		InventoryCombinedPopup cpopup = new InventoryCombinedPopup(showGifts);
		PopupGroup.addPopUp(cpopup);
	}
	
	/**
	 * Starts slid down; startEditMode slides it up while sliding the active HUD down.
	 */
	public void initializeEditModeHud() {
		editModeHud = new EditModeHud(Config.HUD_BOTTOM_WIDTH, Config.EDIT_HUD_HEIGHT, KiwiGame.getSkin());
		editModeHud.slideDown(0);
		hudGroup.addActor(editModeHud);
	}
	
	/**
	 * Flip and sell buttons are always added and the store button only when inventory storage is
	 * enabled. The first inner cell of each button is padded to offset its image within the
	 * button.
	 */
	public void initializeEditModeContextMenu() {
		editModeContextMenu = new ContextMenu(WidgetId.EDIT_MODE_CONTEXT_MENU);
		Cell<Button> c1 = editModeContextMenu.addDImageButton(UiAsset.EDIT_FLIP_BUTTON, UiAsset.EDIT_FLIP_BUTTON_H, UiAsset.EDIT_FLIP_BUTTON_D, WidgetId.EDIT_FLIP_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padLeft(Config.scale(9));
		((Cell)c1.getWidget().getCells().get(0)).padLeft(Config.scale(8)).padTop(Config.scale(3));
		Cell<Button> c2 = editModeContextMenu.addDImageButton(UiAsset.EDIT_SELL_BUTTON, UiAsset.EDIT_SELL_BUTTON_H, UiAsset.EDIT_SELL_BUTTON_D, WidgetId.EDIT_SELL_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padRight(Config.scale(0));
		((Cell)c2.getWidget().getCells().get(0)).padTop(Config.scale(3));
		if(Config.INVENTORY_STORAGE_ENABLED) {
			Cell<Button> c3 = editModeContextMenu.addDImageButton(UiAsset.EDIT_STORE_BUTTON, UiAsset.EDIT_STORE_BUTTON_H, UiAsset.EDIT_STORE_BUTTON_D, WidgetId.EDIT_STORE_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padRight(Config.scale(14));
			((Cell)c3.getWidget().getCells().get(0)).padLeft(Config.scale(8)).padTop(Config.scale(3));
		}
		editModeContextMenu.visible = false;
		nonoverlayGroup.addActor(editModeContextMenu);
	}
	
	/**
	 * Adds cancel, flip and confirm in that order, left to right, with matching edge padding.
	 */
	public void initializePurchaseModeContextMenu() {
		purchaseModeContextMenu = new ContextMenu(WidgetId.PURCHASE_MODE_CONTEXT_MENU);
		purchaseModeContextMenu.addDImageButton(UiAsset.EDIT_CANCEL_BUTTON, UiAsset.EDIT_CANCEL_BUTTON_H, UiAsset.EDIT_CANCEL_BUTTON_D, WidgetId.EDIT_CANCEL_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padLeft(Config.scale(5));
		purchaseModeContextMenu.addDImageButton(UiAsset.EDIT_FLIP_BUTTON, UiAsset.EDIT_FLIP_BUTTON_H, UiAsset.EDIT_FLIP_BUTTON_D, WidgetId.EDIT_FLIP_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padRight(Config.scale(0));
		purchaseModeContextMenu.addDImageButton(UiAsset.EDIT_CONFIRM_BUTTON, UiAsset.EDIT_CONFIRM_BUTTON_H, UiAsset.EDIT_CONFIRM_BUTTON_D, WidgetId.EDIT_CONFIRM_BUTTON).top().expand().padTop(Config.CONTEXT_MENU_TOP_PADDING).padRight(Config.scale(14));
		purchaseModeContextMenu.visible = false;
		nonoverlayGroup.addActor(purchaseModeContextMenu);
	}
	
	public void initializeActiveModeHud() {
		activeModeHud = new ActiveModeHud(Config.HUD_BOTTOM_WIDTH, Config.HUD_BOTTOM_HEIGHT, KiwiGame.getSkin());
		// The vertical HUD is added before the active HUD so the active HUD draws on top of it.
		hudGroup.addActor(activeModeHud.dualVerticalHUD);
		hudGroup.addActor(activeModeHud);
	}
	
	/**
	 * Defers initializeHud through KiwiGame.setRunnable, and the container it returns is
	 * discarded.
	 */
	public void initializeHudInUIThread(final Class hudClass, final Object... args) {
		KiwiGame.setRunnable(new Runnable(){ @Override public void run() { initializeHud(hudClass, args);}});
	}

	/**
	 * With exactly two args, args[0] must be the Class[] of parameter types and args[1] the
	 * Object[] of values for a declared constructor, for example (new Class[]{int.class}, new
	 * Object[]{5}). Any other count uses the public no-arg constructor.
	 */
	public Container initializeHud(Class myClass, Object...args) {
		Container container = null;
	
		Object[] argObjs;
		try {
			if(args != null && args.length == 2) {
				Constructor feadMethod = myClass.getDeclaredConstructor((Class[]) args[0]);
				argObjs = (Object[]) args[1];
				container = (Container) feadMethod.newInstance(argObjs);
			} else {
				container = (Container) myClass.getConstructor().newInstance();
			}
			// getWidgetId is looked up on SaleHUDIcon and invoked on the new container, so a
			// container of another type raises IllegalArgumentException, which is caught below.
			Method methodToInvoke = SaleHUDIcon.class.getDeclaredMethod("getWidgetId");
			WidgetId w = (WidgetId) methodToInvoke.invoke(container);
			
			Container cont = null;
			for(Container groupActor : hudList) {
				if(groupActor.name.equals(w.getName())) { 
					cont = groupActor; 
					break; 
				}
			}
			// If an icon with the same name is already listed, that one is returned and the new
			// instance is not added.
			if(cont != null) {
				return cont;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
			
		// A container built before a caught reflection failure is still added to the HUD icons.
		if(container != null) {
			addToHudIcons(container);
		}
		
		return container;
	}
	
	/**
	 * Linear scan that compares container names with the widget id's name.
	 */
	public boolean IsHUDPresent(WidgetId widgetId) {
		for(Container groupActor : hudList) {
			if(groupActor.name.equals(widgetId.getName())) { 
				return true; 
			}
		}
		return false;
	}
	
	public Container getHUDIcon(WidgetId widgetId) {
		for(Container cont : hudList) {
			if(cont.name.equals(widgetId.getName())) { 
				return cont;
			}
		}
		return null;
	}

	//Add a container to the HUD icons
	public void addToHudIcons(Container container) {
		// hudIcons is removed and re-added so it ends up as the last, topmost child of
		// activeModeGroup, and refresh rebuilds it from the whole set.
		synchronized (hudList) {
			hudList.add(container);
			if(hudIcons != null) {
				try {
					activeModeGroup.removeActor(hudIcons);
				} catch(Exception e) {
					
				}
			} else {
				hudIcons = new HudContainer();
			}
			hudIcons.refresh(hudList);
			activeModeGroup.addActor(hudIcons);
		}
	}

	//Remove a container from the HUD icons
	public void removeFromHudIcons(WidgetId widgetId) {
		// If no name matches, icon stays null, the removal does nothing and the icons are still
		// refreshed. hudIcons must already exist, meaning addToHudIcons has run at least once.
		synchronized (hudList) {
			Container icon = null;
			for(Container cont : hudList) {
				if(cont.name.equals(widgetId.getName())) { 
					icon = cont;
					break;
				}
			}
			hudList.remove(icon);
			try {
				activeModeGroup.removeActor(hudIcons);
			} catch(Exception e) {
				
			}
			hudIcons.refresh(hudList);
			activeModeGroup.addActor(hudIcons);
		}
	}
	
	// Shift the HUD container to the left only when the vertical HUD reaches its bottom
		public void leftShiftHudContainer(float vHudTopY) {
			// widthTotal adds each icon's width plus scale(4), then one more scale(4). For two
			// icons of width 60 with scale(4)=4 that is 64+64+4=132. hudContainerWidth ends up as
			// the width of whichever icon iterates last.
			if(hudList == null || hudIcons == null || hudList.size() == 0) return;
			
			int widthTotal = 0;
			int hudContainerWidth = 0;
			
			for(Container cont : hudList) {
				widthTotal = (int) (widthTotal + (cont.width + Config.scale(4f)));
				hudContainerWidth = (int) cont.width;
			}
			widthTotal = (int) (widthTotal + Config.scale(4f));
			float hudcellBottomY=hudIcons.y-hudContainerWidth;
			
			// No move happens while the vertical HUD top stays below the icon strip's bottom,
			// which is estimated as hudIcons.y minus one icon width.
			if(vHudTopY<hudcellBottomY)
				return;
			
			// Slides over 0.5 s so the icons end just left of the vertical HUD's content, keeping
			// their current y.
			MoveTo move = MoveTo.$(Config.HUD_BOTTOM_WIDTH - widthTotal - activeModeHud.dualVerticalHUD.getContentWidth(), hudIcons.y, 0.5f);
			if(hudIcons != null) {
				hudIcons.action(move);
			}
		}  
		
		// To place the Container at its original position
		public void rightShiftHudContainer() {
			if(hudList == null || hudIcons == null || hudList.size() == 0) return;
			// Slides back over 0.5 s so the icon strip's right edge meets the UI viewport width.
			MoveTo move = MoveTo.$(Config.UI_VIEWPORT_WIDTH - hudIcons.width, hudIcons.y, 0.5f);
			if(hudIcons != null) {
				hudIcons.action(move);
			}
		}  
		
	
    private void initializeQuestQueue() {
    	// ARROW_GROUP_WIDTH * 4 / 2 is evaluated left to right, giving twice the arrow width.
    	Config.QUEST_HUD_HEIGHT = UiAsset.QUEST_ICON_BG.getHeight() * 3 + Config.scale(10);	// 3 displayed quest icons plus spacing
    	Config.QUEST_HUD_WIDTH = UiAsset.QUEST_ICON_BG.getWidth() + Config.ARROW_GROUP_WIDTH * 4/ 2;
		
		questQueueUI = new QuestQueue();

    	// Aligns the queue's top edge with HUD_LEFT_HEIGHT at the left screen edge.
    	questQueueUI.y = Config.HUD_LEFT_HEIGHT - questQueueUI.height;
    	questQueueUI.x = 0;
    	hudGroup.addActor(questQueueUI);
    }
    
    /**
     * For a BaseActor, the screen point it reports is mirrored in y within the viewport (100
     * becomes 379 when the height is 480), passed through the stage's screen conversion, then
     * mapped into root-local space. Other actors use an anchor on their own bounds: right-centre,
     * left-centre, or top-centre for any other position.
     */
    public Vector2 toStageCoordinates(Actor actor, RelativePosition relPosition) {
    	Vector2 pos;
    	// BaseActor gameXY : world coordinates
    	// FixedStage x/y : screen coordinates
    	if(actor instanceof BaseActor) {
    		BaseActor baseActor = (BaseActor) actor;
    		pos = baseActor.toScreenCoordinates(relPosition); // converted to screen coordinates 
    		pos.y = Config.VIEWPORT_HEIGHT - pos.y - 1;
    		this.toStageCoordinates((int)pos.x, (int)pos.y, pos);
    		Group.toChildCoordinates(root, pos.x, pos.y, pos);
    	} else {
	    	switch (relPosition) {
			case RIGHTCENTER:
				pos = Utility.ActorUtils.toStageCoordinates(actor, actor.width, actor.height/2);
				break;
			case LEFTCENTER:
				pos = Utility.ActorUtils.toStageCoordinates(actor, 0, actor.height/2);
				break;
			default:
				pos = Utility.ActorUtils.toStageCoordinates(actor, actor.width/2,actor.height);
				break;
	    	}
    	}
    	return pos;
    }
    
    /**
     * Computes the stage point first, then converts it back to screen space through the stage.
     */
    public Vector2 toScreenCoordinates(Actor actor, RelativePosition relPosition) {
    	Vector2 coords = toStageCoordinates(actor, relPosition);
    	return Utility.ActorUtils.stageToScreenCoordinates(this, coords.x, coords.y);
    }

	/**
	 * Converts pos in place, using the same y mirroring and root mapping as the BaseActor branch
	 * above.
	 */
	public void getFixedStageCoordinatesFromScreenPos(Vector2 pos) {
		pos.y = Config.VIEWPORT_HEIGHT - pos.y - 1;
		this.toStageCoordinates((int)pos.x, (int)pos.y, pos);
		Group.toChildCoordinates(root, pos.x, pos.y, pos);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		}
	}
	
	@Override
	public void unfocus() {
		
	}
	
	public void updateSocialNotificationCount() {
		if(activeModeHud != null) {
			activeModeHud.updateSocialHud();
		}	
	}
	
	/**
	 * Does nothing in a neighbor village. Otherwise it refreshes the active HUD, the shop's
	 * resource bar, and the mini-game slots popup's bar when that popup is registered.
	 */
	public void updateResources() {
		if(KiwiGame.isNeighborVillage) return;
		if(activeModeHud != null && (!KiwiGame.isNeighborVillage)) {
			activeModeHud.updateResources();
		}		
		if(market != null) {
			Shop.updateResources(market.resourceBar);
		}
		PopUp mpop = PopupGroup.findPopUp(WidgetId.MINI_GAME_SLOTS_POPUP);
		if( mpop != null){
			// The cast relies on the popup registered under MINI_GAME_SLOTS_POPUP being a
			// MiniGameSlotsPopup.
			Shop.updateResources(((MiniGameSlotsPopup)mpop).resourceBar);
		}
	}
	
	@Override
	public void focus() {

	}

	private void adjustPositionInsideScreen(Container cont, int popUpWidth, int popUpHeight) {
		if(cont.x + popUpWidth > Config.VIEWPORT_DEFAULT_WIDTH){
			cont.x = Config.VIEWPORT_DEFAULT_WIDTH - popUpWidth;
		}
		else if(cont.x - popUpWidth < 0) {
			cont.x = popUpWidth;
		}
		else if(cont.y + popUpHeight > Config.VIEWPORT_DEFAULT_HEIGHT){
	    	cont.y = Config.VIEWPORT_DEFAULT_HEIGHT - popUpHeight;
	    }
	    else if(cont.y - popUpHeight < 0) {
	    	cont.y = popUpHeight;
	    }
	}
	
	public Group getNonOverlayGroup(){
		return nonoverlayGroup;
	}
	
	public Group getActiveModeGroup(){
		return activeModeGroup;
	}
	
	public Group getDooberGroup(){
		return dooberGroup;
	}
	public GuidedTaskGroup getGuidedTaskGroup(){
		return guidedTaskGroup;
	}
	
	/**
	 * Finds the actor with the given widget id on the UI stage
	 */
	public Actor getWidget(WidgetId widgetId) {
		Actor actor = null;
		try {
			actor = KiwiGame.uiStage.root.findActor(widgetId.getName());
		} catch(Exception e) {
			// Lookup failures yield null
		}
		return actor;
	}
	
	/**
	 * Finds the actor with the given widget id in the given group
	 */
	public Actor getWidget(Group parent, WidgetId widgetId) {
		// Unlike the overload above, this one does not catch exceptions, so a null parent or id
		// throws.
		Actor dialogResources = parent.findActor(widgetId.getName());
		return dialogResources;
	}
	
	public Actor getWidget(String widgetId) {
		Actor dialogResources = KiwiGame.uiStage.root.findActor(widgetId);
		return dialogResources;
	}

	@Override
	public void firstRender() {
		// Stash the exit game popup if it exists
		
		PopUp popup = PopupGroup.findPopUp(WidgetId.GAME_EXIT_POPUP);
		if(popup != null) {
			popup.stash(false);
		}
		if(Shop.categoryScrollPanes.isEmpty()) KiwiGame.uiStage.market.loadGameScrollPanes();

	}
	
	@Override
	public void secondRender() {
		// Guided tasks start on the second frame, after the blocking layout has created
		// guidedTaskGroup.
		guidedTaskGroup.initialize();
	}
	

	//in sixth render the cross-promotion popup is initialized when at home in the default location
	public void sixthRender() {
		// Only at home in the default location; the popup setup is deferred to a runnable rather
		// than run inside the render call.
		if(!KiwiGame.isNeighborVillage && !KiwiGame.isVisitingNeighbor && Config.CURRENT_LOCATION == GameLocation.DEFAULT){
			KiwiGame.setRunnable(new Runnable() { public void run() { 
    			LaunchXpromoPopUp.initializeOnCreate();
    		}});
		}
	}

	public void seventhRender() {
		// The sale and rating checks run right away. Each intro check is queued as its own
		// runnable, and its feature flag is read when that runnable runs.
		SaleSystem.check();
		RateAppPopupInternal.check();
		
		KiwiGame.setRunnable(new Runnable() { public void run() { 
			if(Config.HELPER_OUTFIT_FEATURE_ENABLED) {
				HelperOutfitIntroPopup.checkAndShowHelperOutfitIntro();
			}
		}});
	
		KiwiGame.setRunnable(new Runnable() { public void run() { 
			if(Config.LOCATION_INTRO_POPUP) {
				LocationIntroPopup.checkAndShowLocationIntro();
			}
		}});
	}
	
	public void eighthRender() {
		// Runs on a new thread so the render thread does not wait. On first play the asset copy
		// finishes before pending downloads start in batches of DOWNLOAD_BATCH_SIZE.
		Thread t = new Thread(new Runnable() {
        	public void run() {
        		Gdx.app.debug("DOWNLOAD-MANAGER", "Will start the asset copy and initiate pending downloads");
        		if (KiwiGame.deviceApp.isFirstTimePlay()) {
        		 	KiwiGame.deviceApp.initializeAssetsFolder(); // copy assets which does not copy automatically
        		}
            	UserDownloads.asyncInitPendingDownloads(Config.DOWNLOAD_BATCH_SIZE);
	        }
	     });
	     t.start();
	}
	
	@Override
	public void create() {
		
	}
	
	@Override
	public void resize(int width, int height) {
		 
	}
	
	@Override
	public void render() {

	}
	
	@Override
    public void draw() {
    	super.draw();
    }
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		// Returns the quest queue to its top position whenever the game resumes.
		questQueueUI.revertToTop();
	}

	@Override
	public void addActor(Actor actor) {
		// Every addActor call, including those in this class, sends PopUp instances to the shared
		// popup group instead of the stage root.
		if(actor instanceof PopUp){
			PopupGroup.addPopUp((PopUp)actor);
		}
		else{
			super.addActor(actor);
		}
	}

	@Override
	public boolean afterInitialize(int execSteps) {
		EventLogger.LOADING.debug("FixedStage Blocking Layout Starts at " + System.currentTimeMillis());
		initializeBlockingLayout();
		EventLogger.LOADING.debug("FixedStage Blocking Layout Ends at " + System.currentTimeMillis());
		EventLogger.LOADING.debug("FixedStage NON Blocking Layout Starts at " + System.currentTimeMillis());
		initializeNonBlockingLayout();
		EventLogger.LOADING.debug("FixedStage NON Blocking Layout Ends at " + System.currentTimeMillis());
		return true;
	}

	@Override
	public void beforeInitialize() {
	}

	/**
	 * The font is created on first use. The text is rebuilt only when more than
	 * STATS_PRINT_TIME_INTERVAL ms have passed, and it is drawn near the top-right corner.
	 */
	public void drawStats() {
		
		if(fpsFont == null) {
			fpsFont = new BitmapFont();
		}
		
		if(System.currentTimeMillis() - lastStatsModifiedTime > STATS_PRINT_TIME_INTERVAL) {
			lastStatsModifiedTime = System.currentTimeMillis();
			if(staticStats == null || userId == null) {
				userId = User.getUserId();
				staticStats = "UID : " + userId;
				if (ServerConfig.isServerUp()) {
					staticStats = staticStats + " HD:" + Config.getHDFlag() + ", Server : " + ServerConfig.usedServer+" - "+ com.draviria.util.Config.APPSTORE_BUILDTYPE;
				}
			}
			if(Config.USE_USER_EXPANSION && Config.DEBUG_USER_EXPANSION) {
				stats = "EP: " + UserExpansion.numberOfExpansionPoints + " FPS : " + Gdx.graphics.getFramesPerSecond() + " "  + staticStats;
			} else {
				stats = "FPS : " + Gdx.graphics.getFramesPerSecond() + " "  + staticStats;
			}
		}
		if(stats != null) {
			// Begins and ends the stage's own sprite batch, so this must not be called while that
			// batch is already begun, because SpriteBatch rejects a nested begin.
			spriteBatch.begin();
			int x = Config.VIEWPORT_DEFAULT_WIDTH - Config.scale(350); 
			int y = Config.VIEWPORT_DEFAULT_HEIGHT - Config.scale(5); 
			fpsFont.setColor(Color.WHITE);
			fpsFont.draw(spriteBatch, stats, x, y);
			if(FixedStage.exceptionEvent!=null){
				fpsFont.setColor(Color.RED);
				fpsFont.draw(spriteBatch, UiText.ERROR.getText(), Config.VIEWPORT_DEFAULT_WIDTH/2 - Config.scale(50), Config.VIEWPORT_DEFAULT_HEIGHT/2);
			}
			spriteBatch.end();
		}
	}

	
	@Override
	public void dispose () {
		if(fpsFont != null) {
			fpsFont.dispose();
		}
		spriteBatch = null;
		super.dispose();
	}

	@Override
	public void startEditMode() {
		activeModeHud.slideDown();
		editModeHud.activate();
		editModeHud.slideUp();
		questQueueUI.deactivate();
		
		activeModeGroup.visible = false;
		activeModeGroup.touchable = false;
	}

	@Override
	public void stopEditMode() {
		// Reverses the HUD swap and shows activeModeGroup again, and lets the popup group activate
		// any waiting queued popup.
		editModeHud.slideDown();
		activeModeHud.slideUp();
		PopupGroup.getInstance().activateWaitQPopup();
		activeModeGroup.visible = true;
		activeModeGroup.touchable = true;
	}

	@Override
	public void startInventoryMode() {
	}
	
	@Override
	public void stopInventoryMode() {
	}
	
	@Override
	public void startPurchaseMode() {
		// Both bottom HUDs are deactivated for the purchase; stopPurchaseMode reactivates both,
		// whichever mode was active before.
		editModeHud.deactivate();
		activeModeHud.deactivate();
	}

	@Override
	public void stopPurchaseMode() {
		editModeHud.activate();
		activeModeHud.activate();
	}
	
	public Group getHudGroup() {
		return hudGroup;
	}
	
	@Override
	public void checkAndShowXpromoPopUp(final CrossPromoGame game) {
		// Image resolution runs on the calling thread. Only when it succeeds is the popup created,
		// on a queued runnable, and only if no cross-promo popup is already registered.
		if(game != null) {
			boolean isLoaded = XpromoAssetManager.resolveImages(Config.ASSET_STORAGE.assetsRootPath, game, KiwiGame.deviceApp, ServerConfig.isQA(), Config.HIGH_RESOLUTION);
			if(isLoaded) {
				KiwiGame.setRunnable(new Runnable() { public void run() { 
					if(game != null){
						if(PopupGroup.findPopUp(WidgetId.XPROMO_NEW_GAME_POPUP) == null) {
							PopupGroup.addPopUp(new LaunchXpromoPopUp(game));
		    		}	
		    	} }});				
			}
		}
	}
	@Override
	public void onVisitingNeighbor() {
		// Loads the assets that visiting needs, then deactivates the home-only UI, including every
		// dynamic HUD icon.
		GameAssetManager.TextureAsset.initBlockingAssetsWhileVisiting();
		questQueueUI.deactivate();
		activeModeHud.onVisitingNeighbor();
		for(Container cont:hudList){
			if(cont!=null)
			cont.deactivate();
		}
		// The banner is built on the first visit and reused afterwards with fresh text. The "#" in
		// the translated text is replaced by the neighbor's name, and "'s Canyon" is appended.
		if(neighborTownBanner == null) {
			initializeNeighborTown();
		} else {
			neighborTownBanner.activate();
			String neighborName = IntlTranslation.getTranslation(UiText.SOCIAL_NOW_VISITING.getText()).replace("#", KiwiGame.getVisitingNeighborUserName());
			neighborTownBannerLabel.setText(neighborName + "'s Canyon");
		}
		guidedTaskGroup.onVisitingNeighbor();
		QuestTask.onVisitingNeighbor();
	}
	
	public void initializeNeighborTown() {
		// The banner is centred horizontally and top-aligned; both branches of the UPSCALED check
		// set the same position.
		neighborTownBanner = new Container(UiAsset.NEIGHBOR_TOWN_BANNER);
		String neighborName = IntlTranslation.getTranslation(UiText.SOCIAL_NOW_VISITING.getText()).replace("#", KiwiGame.getVisitingNeighborUserName());
		neighborTownBannerLabel  = new Label(neighborName + "'s Canyon", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
		neighborTownBanner.add(neighborTownBannerLabel).padTop(-10).center().expand();
		
		if(Config.UPSCALED) {
			neighborTownBanner.x = (Config.UI_VIEWPORT_WIDTH - neighborTownBanner.width)/2f;
			neighborTownBanner.y  = Config.UI_VIEWPORT_HEIGHT - neighborTownBanner.height;
		} else {
			neighborTownBanner.x = (Config.UI_VIEWPORT_WIDTH - neighborTownBanner.width)/2f;
			neighborTownBanner.y  = Config.UI_VIEWPORT_HEIGHT - neighborTownBanner.height;
		}
		hudGroup.addActor(neighborTownBanner);
	}
	
	@Override
	public void onReturningHome() {
		questQueueUI.activate();
		activeModeHud.onReturningHome();
		for(Container cont:hudList){
			if(cont!=null)
			cont.activate();
		}
		neighborTownBanner.deactivate();
		guidedTaskGroup.onReturningHome();
		QuestTask.onReturningHome();
	}
	public void onPopupDraw(PopUp popUp){
		// Full-screen popups hide the whole HUD group unless HIGH_RESOLUTION is set; deactivating
		// any popup shows it again.
		if(popUp.isFullScreen() && !Config.HIGH_RESOLUTION) {
			hudGroup.visible = false;
		}
	}
	
	public void onPopupActivate(PopUp popUp) {
	}

	public void onPopupDeactivate(PopUp popUp) {
		if(hudGroup != null){
			hudGroup.visible = true;
		}
	}
	
	public boolean isNeighborLocation() {
		if(KiwiGame.isNeighborVillage || KiwiGame.isVisitingNeighbor ) {
			return true;
		}
		return false;
	}

	public void updateAfterDiffCall() {
		// Registers the guided-task group as a pan listener on the game stage again. The progress
		// bars are rebuilt before they are updated, so they reflect the refreshed values.
		KiwiGame.gameStage.addPanListener(KiwiGame.uiStage.getGuidedTaskGroup());
		activeModeHud.updateResources();
		activeModeHud.namePlate.reInitializeXPProgressBar();
		activeModeHud.namePlate.reInitializeHappinessProgressBar();
		activeModeHud.namePlate.updateXPProgressBar();
		activeModeHud.namePlate.updateHappinessProgressBar();
		updateSocialNotificationCount();
	}
}
