/*
 * Runs the daily-bonus wagon: it slides in from a start tile, parks, and opens the bonus popup
 * when tapped. The constructor compares the time since the last bonus was shown with bonus_timer.
 * Within that period it restores the resting position saved in prefs, so the wagon reappears
 * already parked. Once the period has passed it records a new bonus and sends the wagon back to
 * the start tile. draw animates the slide until endY, then sets touchable and saves the position.
 * The constructor also schedules a reminder notification for when the period ends.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.notifications.NotificationEventType;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

public class DailyBonusCitizenActor extends AnimationActor {
	/**
	 * Y at which the slide-in stops; the constructor replaces it with the configured value.
	 */
	int endY = 60;
	/**
	 * Bonus period in seconds, 24 hours (86400) by default; the constructor replaces it with the
	 * configured progressive timer.
	 */
	long bonus_timer = 24 * 60 * 60;
	boolean isEnteringArenaForFirstTime = true;

	public DailyBonusCitizenActor(String name, TiledAsset asset, TiledAsset dummyAsset, UserAsset userAsset, TileActor primaryTile, boolean flipped) {
		super(name, asset, dummyAsset, userAsset, primaryTile, flipped);
		
		touchable = false;
		showAlways = true;
		isEnteringArenaForFirstTime = true;
		endY = AssetHelper.getDailyBonusWagonEndY();
		bonus_timer = AssetHelper.getBonusProgressiveTimer();
		// Still within the period of the last bonus, so the position saved by draw is restored
		// instead of animating the wagon in again.
		if(Utility.getCurrentEpochTimeOnServer() - User.userDailyBonus.getLastBonusShowedTime() < bonus_timer) {
			float finalY = Long.parseLong(IUserPrefs.FINAL_Y_VALUE.getPrefsValue("daily_bonus", "0"));
			float finalX = Long.parseLong(IUserPrefs.FINAL_X_VALUE.getPrefsValue("daily_bonus", "0"));
			// A stored "0" means no saved position, which leaves the wagon at its placed tile with
			// touchable false, so draw will slide it in.
			if(finalX != 0 && finalY != 0) {
				this.y = finalY;
				this.x = finalX;
				setBasePrimaryTile((TileActor)KiwiGame.gameStage.baseTileGroup.hit(finalX, finalY));
				touchable = true;
			}
			isEnteringArenaForFirstTime = false;
		}
		// The period has elapsed: a new bonus is recorded, and a restored wagon is moved back to
		// the start tile and made untouchable so it slides in again.
		if(Utility.getCurrentEpochTimeOnServer() - User.userDailyBonus.getLastBonusShowedTime() > bonus_timer){
			updateUserDailyBonus();
			if(touchable) {
				String finalY = ""+(int)y;
				String finalX = ""+(int)x;
				IUserPrefs.FINAL_Y_VALUE.setPrefsValue("daily_bonus", finalY);
				IUserPrefs.FINAL_X_VALUE.setPrefsValue("daily_bonus", finalX);
				this.initializeBasePrimaryTile(TileActor.getTileActorAt(AssetHelper.getDailyBonusWagonStartX(), AssetHelper.getDailyBonusWagonStartY()));			
				touchable = false;
			}
		}
		String notificationString = AssetHelper.getDailyBonusNotificatonText();
		// A positive streak count from the user overrides the global notification count.
		if(User.userDailyBonus.getMiniGameOdd() > 0){
			Config.BONUS_SPIN_NOTIFICATION_COUNT = User.userDailyBonus.getMiniGameOdd();
		}
		// Below 5 the reminder shows the next count in place of "::", otherwise the count itself:
		// 2 gives "3", and 5 gives "5".
		if(Config.BONUS_SPIN_NOTIFICATION_COUNT < 5)
			notificationString = notificationString.replace("::", Integer.toString(Config.BONUS_SPIN_NOTIFICATION_COUNT + 1));
		else notificationString = notificationString.replace("::", Integer.toString(Config.BONUS_SPIN_NOTIFICATION_COUNT));
		
		if(KiwiGame.atNotificationManager != null && KiwiGame.dataLoaded) {
			// The delay is the seconds left in the current period, last shown time + bonus_timer -
			// now.
			KiwiGame.atNotificationManager.scheduleFeatureReminderNotification(notificationString, NotificationEventType.FEATURE, "", (int) ( User.userDailyBonus.getLastBonusShowedTime() + bonus_timer - Utility.getCurrentEpochTimeOnServer()), User.getGamePlayNotificationId(userAsset.id), (int)bonus_timer);
		}
	}

	@Override
	public void initializeContinuousAnimations() {
		super.initializeContinuousAnimations();
	}
	
	/**
	 * Moves the camera to a fixed tile, advances or resets the streak, sets free spins equal to
	 * it, restarts the period and sends the result to the server.
	 */
	public void updateUserDailyBonus() {
		TileActor destTile = TileActor.getTileActorAt(5, -3);
        KiwiGame.gameStage.moveCameraToTileActor(destTile);
		long currentServerEpochTime = Utility.getCurrentEpochTimeOnServer();
		// A last-shown time of zero means no bonus was recorded yet, and the first reward is
		// granted when the config flag is on.
		if ((User.userDailyBonus.getLastBonusShowedTime() == 0) && Config.FIRST_AXE_REWARD ) {
			//add first axe 
			User.userDailyBonus.setFirstReward(1);
		}
		// Within two periods the streak grows, capped at 5: with 86400 s, 150000 s later raises 3
		// to 4, while 200000 s later resets it to 1.
		if((currentServerEpochTime - User.userDailyBonus.getLastBonusShowedTime()) <= 2*bonus_timer){
			if(User.userDailyBonus.getMiniGameOdd() < 5)
				User.userDailyBonus.setMiniGameOdds(User.userDailyBonus.getMiniGameOdd() + 1);
		}
		else{
			// streak broken: start over at one spin
			User.userDailyBonus.setMiniGameOdds(1);
		}
		// Free spins are overwritten with the streak count, not added to it.
		User.userDailyBonus.setFreeSpinCount(User.userDailyBonus.getMiniGameOdd());
		// This stamp is what the constructor's checks and the reminder delay measure the period
		// from.
		User.userDailyBonus.setLastBonusShowedTime(Utility.getCurrentEpochTimeOnServer());
		ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus, null, null, true);
	}
	@Override
	protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> stateTransitionCost, int delta) {
		super.afterStateTransition(prevState, currentState, stateTransitionCost, delta);
	}

	@Override
	public void tap(int count) {
		// Taps do nothing in edit mode or while a forced guided task is active.
		if (!KiwiGame.gameStage.editMode) {
			if (!KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()) {
				PopupGroup.addPopUp(new DailyBonusPopUp(this));
				int freeSpinCount = User.userDailyBonus.getFreeSpinCount();
				int spinCount = User.userDailyBonus.getMiniGameOdd();
				// The reported spin count is 0 when no free spins remain.
				if(freeSpinCount == 0) spinCount = 0; 
				Map<String, String> extraparam = new HashMap();
				extraparam.put("field_1", Integer.toString(spinCount));
				extraparam.put("field_2", "click_asset");
				extraparam.put("field_3", userAsset.getAsset().id);
				ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, extraparam, true);
			}
		}
	}
	
	
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		// The status indicator appears only after the wagon has parked and while free spins
		// remain.
		if(touchable && User.userDailyBonus.getFreeSpinCount() > 0){
			super.drawActivityStatus(batch, parentAlpha);
		}	
	}
	
	@Override
	public boolean checkPreConditionsAndStartStateTransition(boolean clearAllState) {
		// A state transition request is handled as a tap and always reports success.
		tap(0);
		return true;
	}
	
	@Override
	protected void showNextActivityCallout() {
		if(activityStatus != null) {
			activityStatus.toAddPad = true;
			activityStatus.showCallout(AssetHelper.getActivity("move"), "");
			activityStatus.activate();
			activityStatus.attach(this);
		}
	}
	
	@Override
	public void delete() {
		super.delete();
	}
	
	public Asset getIdleAsset() {
		return AssetHelper.getAsset("gf_bonus_wheel_idle");
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// slide the wagon in until it reaches endY, then remember its resting position
		if( y < endY && !touchable){
			double tempX = x - 120.0 * Gdx.graphics.getDeltaTime();
			double tempY = y + 80.0 * Gdx.graphics.getDeltaTime();
			// An overshoot is clamped to endY + 2, with x shifted by the scaled remaining rise: y
			// 59.5 with endY 60 gives x - 3.75 and y 62.
			if(tempY > endY) {
				tempX = x - (1.4999999999999998 * (endY + 2 - y));
				tempY = endY + 2;
			}
			x = (float) tempX;
			y = (float) tempY;
		} else if(y >= endY && !touchable){
			touchable = true;
			String finalY = ""+(int)y;
			String finalX = ""+(int)x;
			IUserPrefs.FINAL_Y_VALUE.setPrefsValue("daily_bonus", finalY);
			IUserPrefs.FINAL_X_VALUE.setPrefsValue("daily_bonus", finalX);
		}
		super.draw(batch, parentAlpha);
	}

}
