/*
 * Holds one player's daily bonus state: the time the bonus was last shown, mini-game odds, paid
 * and free spin counts, a first-reward flag and the reward list, which is loaded lazily from the
 * asset database.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDailyBonus {
	
	private long lastBonusShowedTime;
	
	private int miniGameOdds=0;
	private int paidCount = 0;
	private int freeSpinCount = 0;
	private int isFirstReward = 0;
	
	private List<FeatureReward> rewards = new ArrayList<FeatureReward>();
	
	private class BonusRewards {
		DbResource.Resource resource;
		int quantity;	
		
		public BonusRewards(DbResource.Resource res, int q) {
			resource = res;
			quantity = q;
		}		
	}
	
	public UserDailyBonus() {
		
	}
	
	/**
	 * Starts the paid count at zero. The free spin count and first-reward flag keep their field
	 * defaults of zero.
	 */
	public UserDailyBonus(long _lastBonusShowTime, int _miniGameOdds) {
		this.lastBonusShowedTime = _lastBonusShowTime;
		this.miniGameOdds = _miniGameOdds;
		this.paidCount = 0;
	}
	
	/**
	 * Loads the "daily_bonus" featured rewards only while the cached list is empty. If the load
	 * also yields an empty list, the lookup runs again on the next call.
	 */
	public List<FeatureReward> getRewards() {
		if (rewards.size() == 0){
			rewards = AssetHelper.getFeaturedRewards("daily_bonus");
		}
		return rewards;
	}
	
	public void setFreeSpinCount(int _freeSpinCount) {
		freeSpinCount = _freeSpinCount;
	}
	
	public int getFreeSpinCount() {
		return freeSpinCount;
	}
	
	/**
	 * Returns the value it was given, so a caller can store and use the time in one expression.
	 */
	public long setLastBonusShowedTime(long _lastBonusShowTime) {
		this.lastBonusShowedTime = _lastBonusShowTime;
		return _lastBonusShowTime;
	}
	
	public long getLastBonusShowedTime() {
		return lastBonusShowedTime;
	}
	
	public void setMiniGameOdds(int _miniGameOdds) {
		this.miniGameOdds = _miniGameOdds;
	}	

	/**
	 * Adds to the current odds rather than replacing them; a negative argument lowers them.
	 */
	public void incrementMiniGameOdds(int incOdds) {
		this.miniGameOdds +=incOdds;
	}	
		
	public int getMiniGameOdd() {
		return miniGameOdds;
	}	
	
	public int isFirstReward() {
		return isFirstReward;
	}

	public void setFirstReward(int _isFirstReward) {
		this.isFirstReward = _isFirstReward;
	}
	
	public int getPaidCount(){
		return paidCount;
	}
	
	public void setPaidCount(int paidCnt){
		this.paidCount = paidCnt;
	}
}
