/*
 * Drives quest tasks by calling the static QuestTask.notifyAction directly, then reads each task's
 * currentQuantity and the quest's status. Each quest gets a stub UI, put into its private questUI
 * field by reflection, that only counts progress animations and outro popups in this test's
 * fields. Because the notifications are static calls, setUp and tearDown both call
 * QuestTask.disposeOnFinish around every test. The first test activates four tasks of different
 * types on one quest and sends matching and non-matching actions. The second stores a new two-task
 * quest and checks that its status changes only when the last task is done.
 */
package com.draviria.animaltown.db.quests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.quest.QuestIcon;
import com.draviria.testsupport.TestApp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quest tasks count the actions the game reports through QuestTask.notifyAction, each only those of its own
 * target and action, and a quest completes when its last task does. The quest's own UI (HUD icon, popups) needs
 * the whole HUD, so each quest here gets a UI that only counts what it is asked to show; nothing is sent to the
 * server (ServerConfig.SEND_ACTION_TO_SERVER off).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestProgressTest {
  /**
   * JUnit builds a new test instance for each test, so both counters start at zero.
   */
  private int progressShown;
  private int outroShown;

  @Before
  public void setUp() throws Exception {
    TestApp.startHost();
    TestApp.openAssetDb(DbType.GAME_DB, "data/KiwiGame.mp3");
    QuestTask.disposeOnFinish();
    ServerConfig.SEND_ACTION_TO_SERVER = false;
  }

  @After
  public void tearDown() {
    QuestTask.disposeOnFinish();
    // The flag is a static field, so it is set back to true for whatever runs afterwards.
    ServerConfig.SEND_ACTION_TO_SERVER = true;
  }

  /**
   * Replaces whatever UI the loaded quest had; the stub's other methods do nothing or return null
   * or false.
   */
  private Quest withCountingUi(Quest quest) throws Exception {
    Field ui = Quest.class.getDeclaredField("questUI");
    ui.setAccessible(true);
    ui.set(quest, new IQuestUI() {
      public QuestIcon getQuestIconUI() { return null; }
      public boolean hasQuestOutroPopup() { return false; }
      public void populateQuestQueueUI() {}
      public void showProgressAnimation() { progressShown++; }
      public void showQuestCompletePopup() {}
      public void showQuestIntroPopup() {}
      public void showQuestOutroPopup() { outroShown++; }
      public void showQuestTaskPopup() {}
    });
    return quest;
  }

  /**
   * The fifth argument is the required quantity; with 10, no task in the first test can finish, so
   * only counting is observed.
   */
  private static QuestTask activated(Quest quest, String id, String type, int taskIndex) {
    QuestTask task = new QuestTask(id, quest, type, taskIndex, 10, 0, "", "");
    task.activate(false);
    assertTrue(id, task.isActivated());
    return task;
  }

  /**
   * Shipped task rows: asset activity 1 = cottage/harvest, collectable activity 1 = bread/EARN, widget
   * activity 1 = HUD_MARKET_BUTTON/CLICK, game event 2 = daily_bonus_collected.
   */
  @Test
  public void eachTaskCountsOnlyItsOwnTargetAndAction() throws Exception {
    Quest quest = withCountingUi(AssetHelper.getQuest("q_welcome"));
    QuestTask asset = activated(quest, "t_asset", "ASSET_ACTIVITY", 1);
    QuestTask collectable = activated(quest, "t_collectable", "COLLECTABLE_ACTIVITY", 1);
    QuestTask widget = activated(quest, "t_widget", "WIDGET_ACTIVITY", 1);
    QuestTask event = activated(quest, "t_event", "GAME_EVENT", 2);

    Activity harvest = Activity.findActivity(Config.ActivityName.HARVEST);
    // The cottage harvest matches the asset task; the bakery harvest does not.
    QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, AssetHelper.getAsset("cottage"), harvest);
    QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, AssetHelper.getAsset("bakery"), harvest);
    // The EARN of 2 bread adds 2; bread POSSESS and wood_plank EARN add nothing.
    QuestTask.notifyAction(ActivityTaskType.COLLECTABLE_ACTIVITY, Collectable.findById("bread"), ResourceActivityTaskType.EARN, 2);
    QuestTask.notifyAction(ActivityTaskType.COLLECTABLE_ACTIVITY, Collectable.findById("bread"), ResourceActivityTaskType.POSSESS, 3);
    QuestTask.notifyAction(ActivityTaskType.COLLECTABLE_ACTIVITY, Collectable.findById("wood_plank"), ResourceActivityTaskType.EARN, 5);
    QuestTask.notifyAction(ActivityTaskType.WIDGET_ACTIVITY, WidgetId.HUD_MARKET_BUTTON, WidgetActivity.CLICK);
    QuestTask.notifyAction(ActivityTaskType.WIDGET_ACTIVITY, WidgetId.HUD_STORAGE_BUTTON, WidgetActivity.CLICK);
    QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "daily_bonus_collected");
    QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "critter_removed");

    assertEquals(1, asset.currentQuantity);
    assertEquals(2, collectable.currentQuantity);
    assertEquals(1, widget.currentQuantity);
    assertEquals(1, event.currentQuantity);
    // Four matching notifications give four animations, one per notification and not per unit: the
    // bread EARN of 2 counts once here.
    assertEquals(4, progressShown);
  }

  /** A quest of two tasks (one event; two market clicks) completes when the second task is done, not before. */
  @Test
  public void questCompletesWhenItsLastTaskIsDone() throws Exception {
    // After the insert the object cache is cleared, so getQuest reads the new row.
    AssetHelper.getQuestDao().create(new Quest("t_quest", "Test", "", false, 9, "q_welcome", "jon"));
    AssetHelper.getQuestDao().clearObjectCache();
    Quest quest = withCountingUi(AssetHelper.getQuest("t_quest"));
    // The first task needs one event and the second task needs two market clicks.
    AssetHelper.getQuestTaskDao().create(new QuestTask("t_quest_1", quest, "GAME_EVENT", 1, 1, 0, "", ""));
    AssetHelper.getQuestTaskDao().create(new QuestTask("t_quest_2", quest, "WIDGET_ACTIVITY", 1, 2, 0, "", ""));
    quest.activate(false);
    QuestStatus started = quest.getStatus();

    QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "hot_balloon_active");
    QuestTask.notifyAction(ActivityTaskType.WIDGET_ACTIVITY, WidgetId.HUD_MARKET_BUTTON, WidgetActivity.CLICK);
    // After the event and one click, the first task is done and the second stands at 1 of 2, so
    // the status is unchanged.
    assertEquals(started, quest.getStatus());
    assertEquals(0, outroShown);

    // The second click finishes the last task, which completes the quest and shows the outro once.
    QuestTask.notifyAction(ActivityTaskType.WIDGET_ACTIVITY, WidgetId.HUD_MARKET_BUTTON, WidgetActivity.CLICK);
    assertEquals(QuestStatus.COMPLETED, quest.getStatus());
    assertEquals(1, outroShown);
  }
}
