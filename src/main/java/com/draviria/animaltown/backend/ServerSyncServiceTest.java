/*
 * Repeatedly drives the quest-task-update sync path. The constructor builds a single ServerTask
 * from a QuestTask's update URL, and run() hands that same task to the ServerSyncManager over and
 * over on its thread. The loop waits 60 seconds before the first call and ends only when the
 * thread is interrupted.
 */
package com.draviria.animaltown.backend;

import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;

import java.util.Random;

public class ServerSyncServiceTest implements Runnable
{
	private ServerTask task;
    private ServerSyncManager syncManager;
    private QuestTask qtask;
    private Random rand;
	public static boolean performTest = false;
    public ServerSyncServiceTest(QuestTask qtask,
    		ServerSyncManager serverSyncManager)
    {
    	this.qtask = qtask;
    	this.syncManager = serverSyncManager;
      	String url = ServerApi.questTaskUpdateURL(ServerAction.QUEST_TASK_UPDATE,
  			User.getUserId(),qtask,null);
  		ServerRequestParam removeRequestParam =
  				new ServerRequestParam(ServerAction.QUEST_TASK_UPDATE,url, null);
  		task = new ServerTask(removeRequestParam);
        rand = new Random(System.currentTimeMillis());
    }

    void genActions(long millis)
    {
    	while (true)
    	{
    	try
        {
    		EventLogger.GENERAL.debug("SyncServiceTestSleeping for " + millis + " ms");
    		Thread.sleep(millis);
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
            // Restores the interrupt flag that sleep cleared before returning; this is the only
            // way out of the loop.
            Thread.currentThread().interrupt();
            return;
        }

    	try {
            EventLogger.GENERAL.debug("SyncServiceTestExecuting quest-task-update now");
            syncManager.execute(task);
        	// nextInt(150) gives 0 to 149, so the next wait runs from (0+3)*100 = 300 ms up to
        	// (149+3)*100 = 15200 ms. After a failure the wait is fixed at 20 seconds.
        	millis = (rand.nextInt(150) + 3) *100;
        } catch (Exception e) {
        	EventLogger.GENERAL.debug("SyncServiceTestGot error while executing quest update task");
            e.printStackTrace();
            millis = 20000;
        }
    	EventLogger.GENERAL.debug("SyncServiceTestCalling quest-task-update again");
    	}
    }

    @Override
    public void run()
    {
    	genActions(60000);
    }
}
