/*
 * Handles the server reply to the JACKPOT action that JackpotUserNotifier sends. It parses the
 * reply's JSON "data" array into the shared JackpotInfo, then queues work through
 * KiwiGame.setRunnable to update the UI. If the jackpot HUD icon is not on screen yet, the work
 * creates it and schedules a popup. If the icon is already shown, the work only refreshes its
 * total.
 */
package com.draviria.animaltown.feature.jackpot;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.IUiResource;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JackpotPopup;
import com.draviria.animaltown.ui.popups.JackpotRewardPopup;
import com.draviria.animaltown.ui.sale.JackpotHUDIcon;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JackpotNotifier implements GameServerNotifier 
{
	private static JackpotNotifier jNotifier;
	private JackpotNotifier()
	{	
	}
	
	public static synchronized JackpotNotifier getInstance()
	{
		if (jNotifier == null) 
		{
			jNotifier = new JackpotNotifier();
		}
		return jNotifier;
	}
	
	public void onGameServerResponse(GameResponse response) 
	{
		 // The response body arrives in itemId; an empty string means no jackpot data, and nothing
		 // is done.
		 String itemId = response.itemId;
	     if(!itemId.equals("")){
	     	try 
	     	{
				JSONArray jackpot_info = new JSONObject(itemId).getJSONArray("data");
				// Every element writes into the same JackpotInfo, so with several entries the last
				// one's values remain.
				for(int i=0;i<jackpot_info.length();i++) 
				{
					JSONObject object = jackpot_info.getJSONObject(i);
					JackpotInfo jackpotInfo = JackpotInfo.getInstance();
					// Numbers come as JSON strings and go through parseInt; a malformed one
					// throws, the generic catch below takes it, and the runnable is never queued.
					jackpotInfo.setJackpot_id(Integer.parseInt(object.getString("jackpot_id")));
					// Date.parse returns milliseconds since the epoch, so a value of 1500000000000
					// is stored as 1500000000 seconds.
					jackpotInfo.setJackpot_start_time(Date.parse(object.getString("jackpot_start_time")) / 1000L);
					jackpotInfo.setJackpot_end_time(Date.parse(object.getString("jackpot_end_time")) / 1000L);
					jackpotInfo.setTotal_jackpot(Integer.parseInt(object.getString("total_jackpot")));
					jackpotInfo.setJackpot_resource(object.getString("jackpot_resource"));
					jackpotInfo.setPrevious_jackpot_total(Integer.parseInt(object.getString("previous_jackpot_total")));
					jackpotInfo.setPrevious_jackpot_resource(object.getString("previous_jackpot_resource"));
					jackpotInfo.setWinner_user_id(object.getString("winner_user_id"));
					jackpotInfo.setLast_winner_user_id(object.getString("last_winner_user_id"));
					jackpotInfo.setNetwork_user_name(object.getString("network_user_name"));
					jackpotInfo.setProfile_pic_id(object.getString("profile_pic_id"));
				}
				// UI changes are deferred to this runnable rather than made on the response
				// thread.
				KiwiGame.setRunnable(new Runnable() 
				{
					@Override
					public void run() 
					{
						if(!KiwiGame.uiStage.IsHUDPresent(WidgetId.JACKPOT_HUD_ICON))
						{
							
							Utility.getCurrentEpochTimeOnServer();
							// One resource object is shared by the new HUD icon and by whichever
							// popup is scheduled.
							UiResource uiResource = new UiResource();
							KiwiGame.uiStage.initializeHudInUIThread(JackpotHUDIcon.class,new Class[]{IUiResource.class},new Object[]{uiResource});
							ArrayList args = new ArrayList();
							// The flag set by JackpotUserNotifier picks the popup: the intro while
							// the jackpot is calculating, the reward once it is done.
							if(JackpotInfo.showJackpotPopup)
							{
								args.add(WidgetId.MG_JACKPOT_INTRO_POPUP);
								args.add(uiResource);
								// The popup arguments are, in order: widget id, the shared
								// resource, and the "auto" marker.
								args.add("auto");
								PopupGroup.getInstance().schedulePopUp(JackpotPopup.class, args);
							}
							else
							{	
								args.add(WidgetId.MG_JACKPOT_REWARD_POPUP);
								args.add(uiResource);
								args.add("auto");
								PopupGroup.getInstance().schedulePopUp(JackpotRewardPopup.class, args);
							}
						}
						else
						{
							JackpotHUDIcon jackpotHUDIcon = (JackpotHUDIcon)KiwiGame.uiStage.getHUDIcon(WidgetId.JACKPOT_HUD_ICON);
							jackpotHUDIcon.updateJackpotTotal();
						}
					}
				});
			} 
	     	
	     	catch (JSONException e) 
			{
				e.printStackTrace();
			}
	     	catch (Exception e)
	     	{
	     		e.printStackTrace();
			}
	     }
	}
	

	
	public void onGameServerRequestFailure() 
	{
		System.out.println("failed");
	}
	
	public String updateUserAssetIdInUrl(String url)
	{
		return url;
	}
	
	public static void disposeOnFinish()
	{
		jNotifier = null;
	}
}
