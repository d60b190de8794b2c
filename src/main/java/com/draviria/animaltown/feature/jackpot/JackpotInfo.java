/*
 * Holds the current jackpot's details in one lazily created shared instance, filled field by field
 * by JackpotNotifier from server JSON and read by the jackpot HUD and popups. The static
 * showJackpotPopup flag is separate from the instance: JackpotUserNotifier sets it, and
 * JackpotNotifier reads it to choose between the intro popup and the reward popup. disposeOnFinish
 * only resets that flag, so the instance keeps its last values.
 */
package com.draviria.animaltown.feature.jackpot;

public class JackpotInfo  
{	
	/**
	 * True while the server reports the jackpot as still calculating; false after a "done" status
	 * or disposeOnFinish.
	 */
	public static boolean showJackpotPopup = false;
	
	private static JackpotInfo  jackpotInfo = null;
	private int jackpot_id = 0;
	/**
	 * Start and end times are stored as epoch seconds, since JackpotNotifier divides the parsed
	 * milliseconds by 1000.
	 */
	private long jackpot_start_time = 0;
	private long jackpot_end_time = 0 ;
	private int total_jackpot = 0;
	
	/**
	 * Empty strings rather than null until the first server response fills them.
	 */
	private String winner_user_id = "";
	private String last_winner_user_id ="";
	
	private String profile_pic_id = "";
	private String network_user_name = "";
	private String jackpot_resource = "";
	private String previous_jackpot_resource = "";
	private int    previous_jackpot_total = 0;
	

	public String getPrevious_jackpot_resource() {
		return previous_jackpot_resource;
	}

	public void setPrevious_jackpot_resource(String previous_jackpot_resource) {
		this.previous_jackpot_resource = previous_jackpot_resource;
	}

	public int getPrevious_jackpot_total() {
		return previous_jackpot_total;
	}

	public void setPrevious_jackpot_total(int previous_jackpot_total) {
		this.previous_jackpot_total = previous_jackpot_total;
	}
	
	
	
	public String getJackpot_resource()
	{
		return jackpot_resource;
	}
	public void setJackpot_resource(String jackpot_resource)
	{
		this.jackpot_resource = jackpot_resource;
	}


	public String getProfile_pic_id()
	{
		return profile_pic_id;
	}
	public void setProfile_pic_id(String profile_pic_id)
	{
		this.profile_pic_id = profile_pic_id;
	}
	public String getNetwork_user_name()
	{
		return network_user_name;
	}
	public void setNetwork_user_name(String network_user_name) 
	{
		this.network_user_name = network_user_name;
	}
	public int getJackpot_id()
	{
		return jackpot_id;
	}
	public void setJackpot_id(int jackpot_id)
	{
		this.jackpot_id = jackpot_id;
	}

	public long getJackpot_start_time() 
	{
		return jackpot_start_time;
	}
	public void setJackpot_start_time(long jackpot_start_time)
	{
		this.jackpot_start_time = jackpot_start_time;
	}
	public long getJackpot_end_time()
	{
		return jackpot_end_time;
	}
	public void setJackpot_end_time(long jackpot_end_time)
	{
		this.jackpot_end_time = jackpot_end_time;
	}
	public int getTotal_jackpot() 
	{
		return total_jackpot;
	}
	public void setTotal_jackpot(int total_jackpot) 
	{
		this.total_jackpot = total_jackpot;
	}
	public String getWinner_user_id()
	{
		return winner_user_id;
	}
	public void setWinner_user_id(String winner_user_id) 
	{
		this.winner_user_id = winner_user_id;
	}
	public String getLast_winner_user_id()
	{
		return last_winner_user_id;
	}
	/**
	 * Returns the same field as getJackpot_resource.
	 */
	public String getJackpot_Resource()
	{
		return jackpot_resource;
	}
	public void setLast_winner_user_id(String last_winner_user_id) 
	{
		this.last_winner_user_id = last_winner_user_id;
	}
	private JackpotInfo()
	{

	}
	/**
	 * Synchronized so two threads cannot each create an instance on first use.
	 */
	public static synchronized JackpotInfo getInstance() 
	{
		if (jackpotInfo == null) 
		{
			jackpotInfo = new JackpotInfo();
		}
		return jackpotInfo;
	}
	public static void disposeOnFinish()
	{
		showJackpotPopup = false;
	}

}
