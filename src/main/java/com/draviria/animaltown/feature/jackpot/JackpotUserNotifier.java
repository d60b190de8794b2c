/*
 * Handles the server reply on the user's jackpot status and starts the jackpot fetch that
 * JackpotNotifier handles. A non-empty reply sets JackpotInfo.showJackpotPopup and a jackpot id
 * from the last "data" entry, then requests the JACKPOT action with that id. An empty reply starts
 * a repeating timer task that calls JackpotPopup.check. Both that repeating task and the delayed
 * reward check go in one static task slot, so starting one cancels the other.
 */
package com.draviria.animaltown.feature.jackpot;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.popups.JackpotPopup;
import com.draviria.animaltown.ui.popups.JackpotRewardPopup;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JackpotUserNotifier implements GameServerNotifier 
{
	private static JackpotUserNotifier jNotifier;
	/**
	 * The one scheduled check, either the repeating popup poll or the one-shot reward check;
	 * cancelled on replacement and on dispose.
	 */
	private static TimerTask task = null;
	private JackpotUserNotifier()
	{	
	}
	public static synchronized JackpotUserNotifier getInstance()
	{
		if (jNotifier == null) 
		{
			jNotifier = new JackpotUserNotifier();
		}
		return jNotifier;
	}
	
	public void onGameServerResponse(GameResponse response) 
	{
		String itemId = response.itemId;
		JSONObject responseObj;
		try
		{
			if(!itemId.equals("")){	
				responseObj = new JSONObject(itemId);
	     	
				JSONArray jackpot_user_info =  responseObj.getJSONArray("data");
				// Stays 0 if no entry has status "calculating" or "done", and is then sent as "0".
				long jackpot_id = 0;
				for(int i=0;i<jackpot_user_info.length();i++) 
				{
					JSONObject object = jackpot_user_info.getJSONObject(i);
					if(object.getString("jackpot_status").equals("calculating"))
					{
						// While calculating, the id comes from game parameters rather than the
						// reply.
						jackpot_id = GameParameter.jackpot_id;
						JackpotInfo.showJackpotPopup = true;
					}
					else if(object.getString("jackpot_status").equals("done"))
					{
						JackpotUserInfo jackpotUserInfo = JackpotUserInfo.getInstance();
						jackpotUserInfo.setUser_jackpot_id(Integer.parseInt(object.getString("jackpot_id")));
						jackpotUserInfo.setUser_reward(object.getString("reward"));
						jackpot_id = jackpotUserInfo.getUser_jackpot_id();
						JackpotInfo.showJackpotPopup = false;
					}
				}
				Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("jackpot_id", jackpot_id+"");
				JackpotNotifier jackpotNotifier = JackpotNotifier.getInstance();
				ServerApi.takeAction(ServerAction.JACKPOT, extraParams ,jackpotNotifier, true, JackpotPopup.JackpotAction.FETCH);
			}
			else
			{
				// The flag guards against scheduling a second repeating poll on later empty
				// replies.
				if(!JackpotInfo.showJackpotPopup)
				{
					JackpotInfo.showJackpotPopup = true;
					task = new TimerTask()
					{
						public void run() 
						{
							try 
							{
								JackpotPopup.check();
								// Timer.purge drops cancelled tasks from the timer's queue.
								KiwiGame.getTimerObject().purge();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					};
					// Runs immediately, then repeats every jackpot_data_interval milliseconds
					// until cancelled.
					KiwiGame.getTimerObject().schedule(task, 0, GameParameter.jackpot_data_interval);
				}
			}	
		
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Replaces any pending or repeating task with a single JackpotRewardPopup.check after delay
	 * milliseconds.
	 */
	public static void doRewardCallAfterDelay(long delay)
	{
		if(task != null)
		{
			task.cancel();
		}
		task = new TimerTask()
		{
			public void run()
			{
				try 
				{
					JackpotRewardPopup.check();
					KiwiGame.getTimerObject().purge();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		};
		KiwiGame.getTimerObject().schedule(task, delay);
	}
	
	public void onGameServerRequestFailure() 
	{
		System.out.println("failed");
	}
	
	public String updateUserAssetIdInUrl(String url)
	{
		return url;
	}
	/**
	 * Cancels the pending task before dropping the instance, so no check fires after the feature
	 * is torn down.
	 */
	public static void disposeOnFinish()
	{
		if(task != null)
		{
			task.cancel();
			task = null;
		}
		
		jNotifier = null;
	}
}
