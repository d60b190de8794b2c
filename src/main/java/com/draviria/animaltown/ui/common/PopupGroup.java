/*
 * Keeps one scene2d group on the UI stage that holds the visible popups in an inner group, with a
 * shared dimming table placed just below the top popup. It also keeps a wait queue sorted by
 * priority and a list of popups that were hidden but not killed, so findPopUp can locate them.
 * Popups come in through addPopUp, either directly or from scheduled class-plus-arguments entries
 * that checkScheduledPopUps builds by reflection. checkAndActivatePopUp shows a popup or queues
 * it. When the last visible popup is removed, the next queued one is activated, or the group is
 * hidden and the HUD slides back. disposeOnFinish resets the static state.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.util.Utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopupGroup extends Group {
	/**
	 * Cap on visible plus waiting popups together. At the cap a new popup is refused, though it
	 * may replace the last waiting entry.
	 */
	private static final int GAME_MAX_POPUPS = 5;
	private static PopupGroup instance;
	public static String SUPPRESSED_POPUP_LIST_KEY = "suppressed_popup_list";
	/**
	 * Filled lazily by getAllSuppressedPopUps and cleared in disposeOnFinish.
	 */
	private static List<String> suppressedPopUps = new ArrayList<String>();

	/**
	 * Kept in ascending priority-number order by addPopUpToWaitQ, and activateWaitQPopup takes the
	 * front entry.
	 */
	private List<PopUp> waitQ = new LinkedList<PopUp>();
	/**
	 * Popups hidden without being killed; findPopUp searches them, and they leave this list when
	 * shown again.
	 */
	private List<PopUp> invisiblePopUpList = new LinkedList<PopUp>();
	private Map<PopUp, Long> scheduledPopUps = Collections.synchronizedMap(new HashMap<PopUp, Long>());
	/**
	 * Maps each pending popup description to the absolute time, in milliseconds, at which it
	 * becomes due.
	 */
	private Map<PopupToSchedule, Long> scheduledPopUpsNoCreate = Collections
			.synchronizedMap(new ConcurrentHashMap<PopupToSchedule, Long>());
	/**
	 * Offset that grows with every game-start schedule, so each one is spaced further out. With an
	 * interval of 2000, the first is due at its call time plus 2000 and the second at its call
	 * time plus 4000.
	 */
	private static Long lastPopupTime = new Long(0);

	public static String POPUP_GROUP_NAME = "GLOBAL_POPUP_GROUP";

	private VisiblePopupGroup visiblePopupGroup;
	private Table fadedTable;

	private PopupGroup(String _name) {
		super(_name);
		visiblePopupGroup = new VisiblePopupGroup(WidgetId.VISIBLE_POPUP_GROUP.getName());
		// While visible, the dim layer reports every touch as handled, so touches do not reach
		// what lies behind it.
		fadedTable = new Table(WidgetId.FADED_POPUP_GROUP.getName()) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return visible;
			}
		};
		// Fades the dim layer to half alpha over 0.05 seconds.
		fadedTable.action(FadeTo.$(0.5f, 0.05f));
		fadedTable.width = Config.UI_VIEWPORT_WIDTH;
		fadedTable.height = Config.UI_VIEWPORT_HEIGHT;
		fadedTable.add(new TextureAssetImage(UiAsset.FADED_BG)).expand().fill();
		this.addActor(visiblePopupGroup);
		// The constructor attaches itself to KiwiGame.uiStage, so getInstance must not be called
		// before that stage exists. The dim table is added by VisiblePopupGroup on each popup add,
		// not here.
		KiwiGame.uiStage.addActor(this);
	}

	public static void initialize() {
		PopupGroup popupGroup = getInstance();
		// Builds the singleton and starts it hidden and untouchable.
		popupGroup.deactivate();
	}

	public static synchronized PopupGroup getInstance() {
		if (instance == null) {
			instance = new PopupGroup(POPUP_GROUP_NAME);
		}
		return instance;
	}

	/**
	 * At game start a popup is dropped when its name contains any suppressed entry, lower-cased.
	 * For example, an entry "News" becomes "news" and blocks any popup whose name contains it.
	 * Empty entries, which splitting a value such as "a,,b" produces, are skipped.
	 */
	public static void addPopUp(PopUp popUp, boolean isGameStart) {
		if (isGameStart) {
			boolean isSuppressedPopup = false;
			for (String suppressedPopUpName: getAllSuppressedPopUps()) {
				if(!suppressedPopUpName.equals("") && popUp.name.contains(Utility.toLowerCase(suppressedPopUpName))){
						isSuppressedPopup = true;
						break;
				}
			}
			if(!isSuppressedPopup)
				addPopUp(popUp);
		} else {
			addPopUp(popUp);
		}
	}

	public static void addPopUp(PopUp popUp) {
		// The && stops activate from being called when whetherDisplay is false. Images are
		// prepared only when both return true.
		if (popUp.whetherDisplay() && popUp.activate()) {
			popUp.setAllInitialRequiredImages();
			popUp.pushRequiredTextureAssets();
		}
	}

	/**
	 * Searches the visible group first, then the hidden list, then the wait queue, and returns the
	 * first popup whose name matches, or null.
	 */
	public static PopUp findPopUp(WidgetId id) {
		PopUp popUp;
		String name = id.getName();
		popUp = (PopUp) getInstance().visiblePopupGroup.findActor(name);
		if (popUp != null)
			return popUp;
		for (PopUp popup : getInstance().invisiblePopUpList) {
			if (popup.name.equals(name))
				return popup;
		}
		for (PopUp popup : getInstance().waitQ) {
			if (popup.name.equals(name))
				return popup;
		}
		return null;
	}

	/**
	 * Returns false when a popup with this name is already visible, or when isPopUpAddable refuses
	 * it, which may put it in the wait queue. On success it leaves the hidden list and its iGroup
	 * goes into the visible group with the dim layer.
	 */
	public boolean checkAndActivatePopUp(PopUp popUp) {
		boolean added = false;
		String name = popUp.name;
		if (visiblePopupGroup.findActor(name) == null) {
			if (!isPopUpAddable(popUp)) {
				return added;
			}
			invisiblePopUpList.remove(popUp);
			visiblePopupGroup.addActor(popUp);
			added = true;
		}
		return added;
	}

	/**
	 * Shows the group and slides each HUD part that exists out of the way.
	 */
	public void activate() {
		touchable = true;
		visible = true;
		if (KiwiGame.uiStage != null && KiwiGame.uiStage.activeModeHud != null) {
			KiwiGame.uiStage.activeModeHud.slideDown();
		}
		if (KiwiGame.uiStage.questQueueUI != null) {
			KiwiGame.uiStage.questQueueUI.slideLeft();
		}
		if (KiwiGame.uiStage.hudIcons != null) {
			KiwiGame.uiStage.hudIcons.slideUp();
		}

	}

	public void deactivate() {
		touchable = false;
		visible = false;
		// The active-mode HUD slides back only outside edit mode.
		if (KiwiGame.gameStage != null && (!KiwiGame.gameStage.editMode)) {
			if (KiwiGame.uiStage.activeModeHud != null) {
				KiwiGame.uiStage.activeModeHud.slideUp();
			}
		}
		if (KiwiGame.uiStage.questQueueUI != null) {
			KiwiGame.uiStage.questQueueUI.slideRight();
		}

		if (KiwiGame.uiStage.hudIcons != null) {
			KiwiGame.uiStage.hudIcons.slideDown();
		}

	}

	/**
	 * Nothing is taken from the queue in edit mode. The return value is true whenever an entry was
	 * removed, even if its activate returned false.
	 */
	public boolean activateWaitQPopup() {
		boolean popUpActivated = false;
		if (waitQ.size() > 0 && !KiwiGame.gameStage.editMode) {
			PopUp popupToBeActivated = waitQ.remove(0);
			if (popupToBeActivated.activate()) {
				popupToBeActivated.setAllInitialRequiredImages();
				popupToBeActivated.pushRequiredTextureAssets();
			}
			popUpActivated = true;
		}
		return popUpActivated;
	}

	public void deactivatePopUp(PopUp popup, boolean popUpKill) {

		// A killed popup is not remembered, so findPopUp can no longer return it once it leaves
		// the visible group.
		if (!popUpKill && !invisiblePopUpList.contains(popup)) {
			invisiblePopUpList.add(popup);
		}
		// A popup that is not visible can only be waiting, so it is just taken out of the queue.
		if (visiblePopupGroup.findActor(popup.name) == null) {
			waitQ.remove(popup);
		} else {

			visiblePopupGroup.removeActor(popup);

			// With popups still showing, only logging happens. Otherwise the next queued popup is
			// shown, and the whole group is hidden only when the queue is empty.
			if (!hasNoVisiblePopup()) {
				Gdx.app.debug(getClass().getSimpleName(), "has active popups, no deactivation...");
				for(Actor actor: visiblePopupGroup.getActors()) {
					Gdx.app.debug(getClass().getSimpleName(), "has active popup : " + actor);
				}
				Gdx.app.debug(getClass().getSimpleName(), "Current Target Popup : " + popup);
			} else if (!activateWaitQPopup()) {
				deactivate();
			}
		}
	}

	private boolean isPopUpAddable(PopUp popUp) {
		boolean addable;

		// For example, 3 visible plus 2 waiting is 5, which refuses the popup. A smaller priority
		// number than the queue's last entry evicts that entry, which is not kept anywhere, and
		// queues the newcomer, but the method still returns false.
		if (getVisiblePopupCount() + waitQ.size() >= GAME_MAX_POPUPS) {
			addable = false;
			if (waitQ.size() > 0) {
				if (popUp.getPriority() < waitQ.get(waitQ.size() - 1).getPriority()) {

					// Removing last element in waitingQ
					waitQ.remove(waitQ.size() - 1);
					// insert the current popUp in sorted way
					addPopUpToWaitQ(popUp);
				}
			}
		} else if (KiwiGame.gameStage != null && KiwiGame.gameStage.editMode) {
			// In edit mode only popups that report isUnblocked are shown; the rest wait.
			addable = true;
			if (!popUp.isUnblocked()) {
				addPopUpToWaitQ(popUp);
				addable = false;
			}
		} else {
			boolean canOverWrite = true;
			// Index getVisiblePopupCount() is the group's last child, the top popup's iGroup, and
			// its first child is that PopUp. The PopUp decides whether the incoming widget may
			// replace it.
			if (hasVisiblePopup()&& visiblePopupGroup.getActors().get(getVisiblePopupCount()) instanceof Group) {
				List<Actor> actors = ((Group) visiblePopupGroup.getActors().get(getVisiblePopupCount())).getActors();
				PopUp popUpExisting = (PopUp) actors.get(0);
				canOverWrite = popUpExisting.canBeOverWritten(popUp.getWidgetId());
			}
			// When either side refuses, the newcomer waits only if something is showing; on an
			// empty screen it is shown anyway.
			if (!popUp.canOverride() || !canOverWrite) {
				if (hasVisiblePopup()) {
					addPopUpToWaitQ(popUp);
					addable = false;
				} else {
					addable = true;
				}
			}  else {
				addable = true;
			}
		}

		return addable;
	}

	public int getVisiblePopupCount() {
		// Counts children minus the single dim table. For example, the dim table plus two iGroups
		// gives 2, and an empty group gives 0.
		return visiblePopupGroup.getActors().size() > 0 ? visiblePopupGroup.getActors().size() - 1: 0;
	}

	private boolean hasVisiblePopup() {
		return getVisiblePopupCount() > 0;
	}

	private void addPopUpToWaitQ(PopUp popUp) {
		boolean isAdded = false;
		int index = 0;
		// Inserts before the first entry with a larger priority number, so equal priorities keep
		// arrival order. For example, [2,5,6] plus a 5 becomes [2,5,5,6], and a 7 is appended at
		// the end.
		for (index = 0; index < waitQ.size(); index++) {
			PopUp popupInWaitQ = waitQ.get(index);
			if (popupInWaitQ.getPriority() > popUp.getPriority()) {
				waitQ.add(index, popUp);
				isAdded = true;
				break;
			}
		}
		if (!isAdded) {
			waitQ.add(index, popUp);
		}
	}

	/**
	 * The schedule maps belong to the dropped instance, so pending schedules go with it. The next
	 * getInstance builds a fresh group.
	 */
	public static void disposeOnFinish() {
		if (KiwiGame.uiStage != null) {
			KiwiGame.uiStage.removeActor(instance);
		}
		instance = null;
		lastPopupTime = new Long(0);
		suppressedPopUps.clear();

	}

	public static boolean hasNoVisiblePopup() {
		return (instance != null && !instance.hasVisiblePopup());
	}

	public void schedulePopUp(Class popupClass, List args, Long time) {
		// Delayed by time milliseconds from now and not marked as game start, so suppression never
		// applies to it.
		scheduledPopUpsNoCreate.put(new PopupToSchedule(popupClass, args, false), System.currentTimeMillis() + time);
	}

	public void schedulePopUp(Class popupClass, List args) {
		// Game-start variant, due at the growing lastPopupTime offset added to the current time.
		lastPopupTime = lastPopupTime + GameParameter.initialPopupsInterval;
		scheduledPopUpsNoCreate.put(new PopupToSchedule(popupClass, args, true), lastPopupTime + System.currentTimeMillis());
	}

	public void checkScheduledPopUps() {
		if (!scheduledPopUpsNoCreate.isEmpty()) {
			Long currentTime = System.currentTimeMillis();
			List<PopupToSchedule> scheduledPopUpsToRemove = new ArrayList<PopupToSchedule>();
			for (PopupToSchedule popUpToCreate : scheduledPopUpsNoCreate.keySet()) {
				// Due entries fire only on the default location and outside neighbour visits; the
				// rest stay for a later call.
				if (((scheduledPopUpsNoCreate.get(popUpToCreate) < currentTime)) && !KiwiGame.isVisitingNeighbor
						&& !KiwiGame.isNeighborVillage
						&& Config.CURRENT_LOCATION == GameLocation.DEFAULT) {
					try {
						PopUp popUp  = popUpToCreate.createPopup();
						if (popUp != null) {
							addPopUp(popUp, popUpToCreate.isAtGameStart);
						} else {
							// let the popup class handle its failed creation
							Method signature = popUpToCreate.className.getDeclaredMethod(PopUp.ON_POPUP_CREATION_FAIL);
							signature.invoke(null);
						}
						// Each fired entry is dropped whether it succeeded or threw. Removals are
						// collected and applied after the loop over keySet.
						scheduledPopUpsToRemove.add(popUpToCreate);
					} catch (Exception e) {
						e.printStackTrace();
						scheduledPopUpsToRemove.add(popUpToCreate);
					}
				}
			}
			for (PopupToSchedule popUpToRemove : scheduledPopUpsToRemove) {
				scheduledPopUpsNoCreate.remove(popUpToRemove);
			}
		}
	}

	/**
	 * Returns true when a top popup took the back press.
	 */
	public boolean onBackPressed() {
		PopUp popup = getForegroundPopup();
		if (null != popup) {
			popup.onBackPressed();
			return true;
		}
		return false;
	}

	private PopUp getForegroundPopup() {
		if (hasVisiblePopup()) {
			List<Actor> popups = visiblePopupGroup.getActors();
			if (popups.size() >= 2) {
				// The top popup is the first child of the last child of the visible group. With
				// fewer than two children there is none, and null is returned.
				Actor popupIGroup = popups.get(popups.size() - 1);
				if (popupIGroup instanceof Group) {
					List<Actor> children = ((Group) popupIGroup).getActors();
					if (children != null && children.size() > 0) {
						Actor popup = children.get(0);
						if (popup instanceof PopUp) {
							return (PopUp) popup;
						}
					}
				}
			}
		}
		return null;
	}

	public void onPopupFirstDraw(PopUp popup) {
		// The dim layer added with a popup stays hidden until that popup first draws.
		fadedTable.visible = true;
	}

	/**
	 * Load-time counters for one popup. The first load time is kept only for the first open, and
	 * reset leaves the name and creation time.
	 */
	public static class PopupLoadtime {

		Long lastLoadTime = 0l;
		Long firstLoadTime = 0l;
		Long creationTime = 0l;
		int numberofLoads = 0;
		String name;

		public PopupLoadtime(String name) {
			this.name = name;
		}

		public void onPopupOpen(long loadTime) {
			lastLoadTime = loadTime;
			if (numberofLoads == 0) {
				firstLoadTime = loadTime;
			}
			numberofLoads++;
		}

		public void onPopupObjConstruction(long time) {
			creationTime = time;
		}

		public void reset() {
			lastLoadTime = 0l;
			firstLoadTime = 0l;
			numberofLoads = 0;
		}

		@Override
		public String toString() {
			return "Popup:" + name + " No. of Loads:" + numberofLoads + " First Load Time:" + firstLoadTime
					+ " ms, Popup Creation Time:" + creationTime + " ms, Last load time:" + lastLoadTime + " ms";
		}
	}

	/**
	 * Keyed by popup name; resetLoadTimeData ignores names that have no entry.
	 */
	public static Map<String, PopupLoadtime> popupLoadtimeMap = new HashMap<String, PopupGroup.PopupLoadtime>();

	/**
	 * Reports isFullScreen of the first PopUp child inside the top iGroup, and false when no popup
	 * is visible.
	 */
	public boolean isFullScreenPopupVisible() {

		if (hasVisiblePopup()) {
			List<Actor> popups = visiblePopupGroup.getActors();
			if (popups.size() >= 2) {
				Actor popupIGroup = popups.get(popups.size() - 1);
				if (popupIGroup instanceof Group) {
					List<Actor> children = ((Group) popupIGroup).getActors();
					if (children != null && children.size() > 0) {
						for (Actor child : children) {
							if (child instanceof PopUp) {
								return ((PopUp) child).isFullScreen();
							}
						}
					}
				}
			}
		}
		return false;
	}
	public static void resetLoadTimeData(String popupName) {
		if (popupLoadtimeMap.get(popupName) != null) {
			popupLoadtimeMap.get(popupName).reset();
		}
	}

	/**
	 * No equals or hashCode is defined, so two schedules of the same class are separate map keys
	 * and both fire.
	 */
	private class PopupToSchedule {
		private Class[] argsClass;
		Class className;
		List args;
		boolean isAtGameStart = false;
		PopupToSchedule(Class classname, List args, boolean atGameStart){
			this.className=classname;
			this.args=args;
			argsClass=new Class[args.size()];
			int index = 0;
			Iterator iterator = args.iterator();
			while(iterator.hasNext()) {
				// Records each argument's runtime class, since getConstructor needs exact public
				// parameter types. A constructor declared with a supertype or an int parameter
				// will not match an Integer argument, and createPopup returns null. A null
				// argument throws NullPointerException here.
				argsClass[index] = iterator.next().getClass();
				index++;
			}
			this.isAtGameStart = atGameStart;
		}
		PopUp createPopup(){
			PopUp popUp = null;
			try {
				Constructor constructorToCall = className.getConstructor(argsClass);
				// Any reflection failure is printed and yields null, which checkScheduledPopUps
				// treats as a failed creation.
				popUp = (PopUp) constructorToCall.newInstance(args.toArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return popUp;
		}
	}

	private class VisiblePopupGroup extends Group {
		public VisiblePopupGroup(String name) {
			super(name);
		}

		@Override
		public void addActor(Actor actor) {
			// For a popup, the dim table goes in first and then the popup's iGroup, so the dim
			// table sits directly below the new top popup.
			if (actor instanceof PopUp) {
				this.addActor(fadedTable);
				fadedTable.visible = false;
				super.addActor(((PopUp) actor).iGroup);
			} else {
				super.addActor(actor);
			}
		}

		@Override
		public void removeActor(Actor actor) {
			if (actor instanceof PopUp) {
				// After the top popup leaves, the dim table is reinserted just below the new last
				// child, so it again covers everything except the top popup. If no children
				// remain, it stays out.
				super.removeActor(((PopUp) actor).iGroup);
				this.removeActor(fadedTable);
				List<Actor> popUps = visiblePopupGroup.getActors();
				if (popUps.size() != 0) {
					this.addActorAt(popUps.size() - 1, fadedTable);
				}
			} else {
				super.removeActor(actor);
			}
		}
	}

	public static List<String> getAllSuppressedPopUps(){
		// The cache is loaded only while it is empty. Each parameter matching the key contributes
		// its comma-separated entries, which are not trimmed.
		if (suppressedPopUps.size() == 0) {
			List<GameParameter> params = AssetHelper.getGameParameterWithPattern(PopupGroup.SUPPRESSED_POPUP_LIST_KEY);
			for(GameParameter gp : params){
				String value = gp.value;
				suppressedPopUps.addAll(Arrays.asList(value.split(",")));
			}

		}

		return 	suppressedPopUps;
	}
}
