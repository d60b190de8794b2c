/*
 * Receives the server's reply to the level-5 timestamp request made by SaleSystem and stores it in
 * SaleSystem.levelFiveReachedTime and the pre_programmed_sale preference. One lazily created
 * instance is shared.
 */
package com.draviria.animaltown.sale;

import com.draviria.animaltown.user.User;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesUserNotifier implements GameServerNotifier {

	private static SalesUserNotifier sNotifier;
	
	private SalesUserNotifier(){
	}
	
	public static synchronized SalesUserNotifier getInstance(){
		if(sNotifier == null){
			sNotifier = new SalesUserNotifier();
		}
		return sNotifier;
	}
	
	@Override
	public void onGameServerResponse(GameResponse m_GameResponse) {
		String itemId = m_GameResponse.itemId;
		if(itemId.equals("")){
			return;
		}
		try {
			// Expects an object whose data array holds objects with a level_reached_at string.
			// Each element overwrites the stored time, so the last one wins.
			JSONObject response = new JSONObject(itemId);
			JSONArray jackpot_info  = response.getJSONArray ("data");
			for (int i = 0 ; i < jackpot_info.length() ; i++) {
				JSONObject obj = jackpot_info.getJSONObject(i);
				// The value is parsed as an int and then widened, so it must fit in an int. On any
				// parse error the trace is printed and the earlier value is kept.
				long timeStamp = Integer.parseInt(obj.getString("level_reached_at"));
				SaleSystem.levelFiveReachedTime = timeStamp;
				User.setPreference("pre_programmed_sale", Long.toString(SaleSystem.levelFiveReachedTime));
			}
		} catch (JSONException e) { 
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onGameServerRequestFailure() {
		// No further action
	}

	@Override
	public String updateUserAssetIdInUrl(String url) {
		// No further action
		return url;
	}

}
