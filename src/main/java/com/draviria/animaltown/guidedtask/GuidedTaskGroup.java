/*
 * Runs the guided tutorial tasks and their input restrictions. addTask builds a Task subtype from
 * a GuidedTask's activity type and either activates it at once or queues it in the shared static
 * taskList. Queued tasks wait until no popup is visible and their quest is seen, and act retries
 * them each frame. draw lets activated tasks advance, drains completedTaskList into quest
 * notifications and re-attaches pointers. The static helpers switch touchability of game-stage
 * actors and the HUD so forced tasks can restrict input, and onFinish and disposeOnFinish retire
 * tasks and reset the shared state.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.PanListener;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.PlaceableActorWithoutStatus;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.ContextMenu;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GuidedTaskNarrationContainer;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class GuidedTaskGroup extends Group implements PanListener {
    /**
     * These groups are static, so every instance shares them; mainGroup holds the pointers that
     * Task.getFreePointer adds, and all three are emptied by disposeOnFinish.
     */
    public static Group mainGroup = new Group("MAIN_GROUP");
    public static Group hudGroup = new Group("HUD_GROUP");
    public static Group popupGroup = new Group("POPUP_GROUP");
    /**
     * Holds both queued and activated tasks across all instances; Task code in this package reads
     * it through refreshUi.
     */
    static List<Task> taskList = new ArrayList<Task>();
    /**
     * Each entry is polled once in draw, which sends its quest notification and finishes it with a
     * quantity of 1.
     */
    static Queue<Task> completedTaskList = new LinkedList<Task>();
    /**
     * Starts true, so deactivateGame acts on its first call while activateGame does nothing until
     * a deactivation has happened.
     */
    private static boolean isGameActive = true;
    private static boolean isHudActive = true;
    public GuidedTaskNarrationContainer narrationContainer = null;

    /**
     * The narration container starts hidden and is hidden again by onFinish once the last task is
     * gone.
     */
    public GuidedTaskGroup(String name, CustomSkin skin) {
        super(name);
        this.addActor(mainGroup);
        narrationContainer = new GuidedTaskNarrationContainer(skin);
        this.addActor(narrationContainer);
        narrationContainer.deactivate();
    }

    /**
     * For each activated task, every pointed-at actor gets its pointer re-attached;
     * Task.attachPointer also hides or shows that pointer by edit mode and touchability. This runs
     * after pans and camera focus so pointers follow their actors.
     */
    static void refreshUi() {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).isActivated()) {
                Set<Actor> allActors = taskList.get(i).getAllActors();
                for (Actor actor : allActors) {
                    taskList.get(i).attachPointer(actor);
                }
            }
        }
    }

    /**
     * The order matters: tasks first advance their widgets, then completions are reported, then
     * pointers are re-attached before the children draw. With an empty taskList nothing is drawn,
     * the narration container included, and queued completions wait.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!taskList.isEmpty()) {
            int i;
            for (i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).isActivated()) {
                    taskList.get(i).activateNextWidget();
                }
            }

            while (!completedTaskList.isEmpty()) {
                Task completedTask = completedTaskList.poll();
                QuestTask.notifyAction(completedTask.guidedTask.getActivityTaskType(), completedTask.guidedTask.getTarget(), completedTask.guidedTask.getAction());
                completedTask.guidedTask.onFinish(1);
            }
            refreshUi();
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float delta) {
        // Queued tasks are retried only while no popup is visible; the iterator lets a failed
        // activation be dropped in place.
        if (!taskList.isEmpty() && PopupGroup.hasNoVisiblePopup()) {
            for (Iterator<Task> it = taskList.iterator(); it.hasNext();) {
                Task task = it.next();
                if (!task.isActivated()) {
                    Quest guidedQuest = getQuestForTask(task);
                    // A task with no matching active quest stays queued; one whose quest is
                    // visible but unseen waits until it is seen.
                    if (guidedQuest != null && (!guidedQuest.isVisible() || guidedQuest.isSeen())) {
                        if (!task.activate()) {
                            it.remove();
                        }
                    }
                }
            }
        }
        super.act(delta);
    }

    /**
     * Re-enables input first so that each task's focus can then lock the game again for forced
     * tasks, leaving only their actors touchable.
     */
    public void initialize() {
        activateGame();
        for (Task task : taskList) {
            task.focus();
        }
        refreshUi();
    }

    /**
     * Chooses the Task subtype from the activity type; any type without its own case gets the
     * plain Task.
     */
    public void addTask(GuidedTask guidedTask, int quantity) {
        Task task;
        switch (guidedTask.getActivityTaskType()) {
            case ASSET_STATE:
                Asset asset = (Asset) guidedTask.getTarget();
                // A non-stampable asset with a quantity other than 1 is split into single tasks: a
                // quantity of 3 recurses three times into three tasks of 1. A quantity of 0 or
                // less adds no task at all.
                if (!asset.isStampable() && quantity != 1) {
                    for (int i = 0; i < quantity; i++) {
                        addTask(guidedTask, 1);
                    }
                    return;
                } else {
                    task = new GuidedAssetStateTask(guidedTask, quantity);
                }
                break;
            case SPEED_UP:
                task = new GuidedSpeedUpTask(guidedTask, quantity);
                break;
            case SOCIAL_ACTIVITY:
                task = new GuidedSocialActivityTask(guidedTask, quantity);
                break;
            case WIDGET_ACTIVITY:
                task = new GuidedSingleWidgetTask(guidedTask, quantity);
                break;
            case EXPLORATION_TASK:
                task = new GuidedExplorationTask(guidedTask, quantity);
                break;
            case ASSET_MOVE:
                task = new GuidedAssetMoveTask(guidedTask, quantity);
                break;
            default:
                task = new Task(guidedTask, quantity);
        }
        Quest guidedQuest = getQuestForTask(task);
        // queue the task while a popup blocks it or its quest has not been seen yet
        if ((!PopupGroup.hasNoVisiblePopup() && !ActivityTaskType.SOCIAL_ACTIVITY.equals(guidedTask.getActivityTaskType()))
                || (guidedQuest != null && guidedQuest.isVisible() && !guidedQuest.isSeen())) {
            taskList.add(task);
        }
        else {
            // On the immediate path the neighbor timer is moved before activation. The task is
            // kept only if activate reports success, and social activity tasks are never held back
            // by a popup.
            onVisitingNeighborInGUE();
            if(task.activate()) {
                taskList.add(task);
            }
        }
    }

    /**
     * True as soon as any pending or activated task's GuidedTask has isFocused set.
     */
    public boolean hasFocusedTask() {
        for (int k = 0; k < taskList.size(); k++) {
            if (taskList.get(k).guidedTask.isFocused) {
                return true;
            }
        }
        return false;
    }

    /**
     * A task marked as neighbor-location only counts as forced while the UI stage is at a neighbor
     * location.
     */
    public boolean hasForcedTask() {
        boolean isNeighborLocation = KiwiGame.uiStage.isNeighborLocation();
        for (int k = 0; k < taskList.size(); k++) {
            GuidedTask gTask = taskList.get(k).guidedTask;
            if ((!gTask.isNeighborLocationTask() || isNeighborLocation) && gTask.isForced) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every task whose GuidedTask equals the finished one is updated with the same quantity, so
     * each task split by addTask is updated once. Completed tasks are collected first and removed
     * afterwards to avoid changing taskList during the loop.
     */
    public void onFinish(GuidedTask guidedTask, int quantity) {
        List<Task> completedTasks = new ArrayList<Task>();
        if (!taskList.isEmpty()) {
            for (Task task : taskList) {
                if (task.guidedTask.equals(guidedTask)) {
                    if (task.update(quantity)) {
                        completedTasks.add(task);
                    }
                }
            }
            if (!completedTasks.isEmpty()) {
                taskList.removeAll(completedTasks);
                if (taskList.isEmpty()) {
                    narrationContainer.deactivate();
                }
            }
        }

    }

    public static boolean hasPendingTasks() {
        return !taskList.isEmpty();
    }

    /**
     * Pans so the actor lands offset from the camera centre: deltaX is the actor x minus the
     * camera x, plus 20% of the viewport width, plus half the actor width. For example, an actor
     * at 500 that is 100 wide, with the camera at 400 and a viewport 800 wide, gives 100 + 160 +
     * 50 = 310. Null or non-placeable actors cause no pan.
     */
    static void focus(Actor actor) {
        if (actor instanceof PlaceableActor) {
            PlaceableActor pActor = (PlaceableActor) actor;
            float deltaX = (pActor.x - KiwiGame.gameStage.camera.position.x) + (Config.VIEWPORT_DEFAULT_WIDTH * 0.2F) + pActor.width / 2.0F;
            float deltaY = (pActor.y - KiwiGame.gameStage.camera.position.y) + (Config.VIEWPORT_DEFAULT_HEIGHT * 0.2F);
            // Clears any pending pan before starting this one.
            KiwiGame.gameStage.panHandler.resetPanPending();
            KiwiGame.gameStage.panCamera((int) deltaX, (int) deltaY, Config.FUE_PAN_TIME);
            refreshUi();
        }
    }

    /**
     * Acts only on a transition from inactive: it restores touchability on the game stage and the
     * HUD and sets both flags back to true.
     */
    public static void activateGame() {
        if (!isGameActive) {
            setActiveStatus(KiwiGame.gameStage, true);
            setTouchable(KiwiGame.uiStage.activeModeHud, true, true);
            isGameActive = true;
            isHudActive = true;
        }
    }

    public static void deactivateGame() {
        if (isGameActive) {
            setActiveStatus(KiwiGame.gameStage, false);
            setTouchable(KiwiGame.uiStage.activeModeHud, false, false);
            isGameActive = false;
            isHudActive = false;
        }
    }

    /**
     * Setting the flag first makes deactivateGame run even when the game is already recorded as
     * inactive.
     */
    public static void forceDeactivateGame() {
        isGameActive = true;
        deactivateGame();
    }

    /**
     * Only direct children of each stage group are changed; actors nested deeper keep their state.
     */
    private static void setActiveStatus(Stage stage, boolean active) {
        List<Group> groups = stage.getGroups();
        for (Group group : groups) {
            List<Actor> actors = group.getActors();
            for (Actor actor : actors) {
                setTouchable(actor, active, active);
            }
        }
    }

    /**
     * Switches every other child of the target's parent and leaves the target itself as it is. A
     * shop item wrapper also switches loading of the market's current pane.
     */
    protected static void toggleSibblings(Actor target, boolean active) {
        if (target != null && target.parent != null) {
            List<Actor> actors = target.parent.getActors();
            for (Actor actor : actors) {
                if (actor != target) {
                    setTouchable(actor, active, active);
                }
            }
            if (target instanceof ShopItem.ShopItemWrapper) {
                KiwiGame.uiStage.market.currentActivePane.toggleLoad(active);
            }
        }
    }

    public static void togglePurchaseContextMenuButtons(WidgetId widgetId, boolean active) {
        ContextMenu menu = KiwiGame.uiStage.purchaseModeContextMenu;
        menu.configureButton(widgetId, active);
    }

    /**
     * The separate speed-up flag lets speed-up transitions stay enabled or disabled apart from
     * touch. The activity status is shown when either flag is true and is never changed for
     * PlaceableActorWithoutStatus.
     */
    public static void setTouchable(Actor actor, boolean active, boolean activeForSpeedUp) {
        //force set touchable
        actor.touchable = active;
        if (actor instanceof PlaceableActor) {
            PlaceableActor pActor = (PlaceableActor) actor;
            pActor.toggleSpeedUpTransitions(activeForSpeedUp);
            pActor.setCanTransition(active);
            if (pActor.activityStatus != null && !(pActor instanceof PlaceableActorWithoutStatus)) {
                if (active || activeForSpeedUp) {
                    pActor.activityStatus.activate();
                }
                else {
                    pActor.activityStatus.deactivate();
                }
            }
        }
    }

    /**
     * Resets the static state directly; isGameActive becomes true without restoring any actor's
     * touchability.
     */
    public static void disposeOnFinish() {
        isGameActive = true;
        mainGroup.clear();
        popupGroup.clear();
        hudGroup.clear();
        taskList.clear();
        isHudActive = true;
        completedTaskList.clear();
    }

    public static boolean isGameActive() {
        return isGameActive;
    }

    public static boolean isHudActive() {
        return isHudActive;
    }

    public static void setHudActive(boolean isHudActive) {
        GuidedTaskGroup.isHudActive = isHudActive;
    }

    /**
     * Matches by reference, not equals, and returns the first active quest holding the task's
     * GuidedTask, or null.
     */
    private Quest getQuestForTask(Task task) {
        for (Quest quest : Quest.activeQuests) {
            for (QuestTask questTask : quest.getQuestTasks()) {
                if (questTask.activityTask == task.guidedTask) {
                    return quest;
                }
            }
        }
        return null;
    }

    /**
     * Pointers are re-attached on every pan so they track actors as the camera moves.
     */
    @Override
    public void pan(float deltaX, float deltaY) {
        refreshUi();
    }

    /**
     * Returns true only when the neighbor gift list is non-empty and at least one gift's next
     * activity is not automatic; an empty list gives false.
     */
    public boolean checkHarvestActive() {
        boolean autoGifts = true;
        if (!UserAssetRenderer.neighborGiftUserAssetList.isEmpty()) {
            for (UserAsset giftAsset : UserAssetRenderer.neighborGiftUserAssetList) {
                if (!giftAsset.getNextActivity().isAuto()) {
                    autoGifts = false;
                    break;
                }
            }
        }
        else {
            return false;
        }
        return !autoGifts;
    }

    public void onVisitingNeighborInGUE() {
        // In a neighbor village where no manual gift harvest is pending, the timer moves to the
        // left edge at the narration container's height.
        if (KiwiGame.isNeighborVillage && KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer != null && !checkHarvestActive()) {
            KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.x = 0;
            KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.y = narrationContainer.y;
        }
    }

    public void onVisitingNeighbor() {
        if (KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer != null) {
            // Centres the timer within 120% of the UI width and then shifts it left by 25: with a
            // UI width of 800 and a timer 200 wide, (960 − 200) / 2 − 25 = 355.
            KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.x = (int) (Config.UI_VIEWPORT_WIDTH * (1.2)) - KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.width;
            KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.x /= 2;
            KiwiGame.uiStage.activeModeHud.neighborTownTimerContainer.x -= 25f;
        }
        // The narration container sits at the bottom, centred and shifted right by 70.
        narrationContainer.x = Config.UI_VIEWPORT_WIDTH / 2 - narrationContainer.width / 2 + 70f;
        narrationContainer.y = 0;
    }

    public void onReturningHome() {
        narrationContainer.x = Config.UI_VIEWPORT_WIDTH - narrationContainer.width;
        // The container goes to the top-right; the taller of the container and the narrator asset
        // sets the drop, plus a scaled margin of 10.
        narrationContainer.y = Config.UI_VIEWPORT_HEIGHT - (narrationContainer.height > Config.GUIDED_TASK_NARRATOR_ASSET_HEIGHT ? narrationContainer.height : Config.GUIDED_TASK_NARRATOR_ASSET_HEIGHT) - Config.scale(10.0);
    }
}
