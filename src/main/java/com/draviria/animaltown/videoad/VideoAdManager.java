/*
 * Keeps a list of video-ad providers ordered by priority and forwards activity lifecycle calls,
 * availability checks and playback to them. initialize must run first: it fills the providers'
 * static keys from build properties, creates the static list and points the providers' shared
 * manager reference at the static singleton field. Each availability check picks the first
 * provider in list order that reports a ready video and remembers it as currentAdClient, which
 * playVideo then uses. A per-day play count and the last play time are stored in user preferences,
 * restored in onResume and compared with GameParameter limits.
 */
package com.draviria.animaltown.videoad;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.VideoAdActor;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.util.BuildEnvHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoAdManager {
	private static VideoAdManager videoAdManager;
	
	static List<BaseVideoAdClient> vidoeAdClients;
	
	BaseVideoAdClient currentAdClient = null;

	private long videoCount;

	public static final String VIDEO_TEST_ENABLED = "video_test_enabled";

	/**
	 * Lazily creates the single instance on first call; onDestory clears it, so the next call
	 * builds a fresh, uninitialized one.
	 */
	public static VideoAdManager getInstance() {
		if(videoAdManager == null) {
			videoAdManager = new VideoAdManager();
		}
		return videoAdManager;
	}
	
	VideoAdManager() {
	}
	
	public void initialize(BuildEnvHelper buildEnvHelper) {
		 vidoeAdClients = new ArrayList<BaseVideoAdClient> ();
		 BaseVideoAdClient.videoAdManager = videoAdManager;
		 
		 AdColonyClient.appKey = buildEnvHelper.getProperty(AdColonyClient.ADCOLONY_APP_KEY);
	     // The zone id is looked up under a key prefixed with the build environment type and a
	     // dot, while the app key is read without a prefix.
	     AdColonyClient.zoneId = buildEnvHelper.getProperty(buildEnvHelper.getBuildEnvType()+"." + AdColonyClient.ADCOLONY_ZONE_ID);
	     int priority = KiwiGame.deviceApp.getVideoAdProviderPrioriy(AdColonyClient.providerName);
	     BaseVideoAdClient adColonyClient = new AdColonyClient(priority);
	     add(adColonyClient);

	     AdFlurryClient.kApiKey = buildEnvHelper.getProperty(AdFlurryClient.FLURRY_API_KEY);
		 AdFlurryClient.adSpace = buildEnvHelper.getProperty(buildEnvHelper.getBuildEnvType()+"." + AdFlurryClient.FLURRY_AD_SPACE);
		 priority = KiwiGame.deviceApp.getVideoAdProviderPrioriy(AdFlurryClient.providerName);
		 BaseVideoAdClient adFlurryClient = new AdFlurryClient (priority);
		 add(adFlurryClient);
	}

	void add (BaseVideoAdClient vidoeAdClient) {
		// Keeps the list sorted by descending priority: the new client goes before the first entry
		// with a strictly lower priority, so equal priorities keep insertion order. Example: with
		// priorities [5, 3], adding 3 scans past both entries and inserts at index 2, giving [5,
		// 3, 3].
		if(vidoeAdClient.priority >= 0) {
			int index = 0;
			if(vidoeAdClients != null) {
				while(index < vidoeAdClients.size()) {
					if(vidoeAdClients.get(index).priority < vidoeAdClient.priority) {
						break;
					} else {
						index++;
					}
				}
			}
			vidoeAdClients.add(index, vidoeAdClient);
		}
	}
	
	public boolean isVideoAvailabe() {
		if(vidoeAdClients != null) {
			// Returns on the first ready provider, so a ready higher-priority provider wins; each
			// call also runs the providers' own checks, such as AdColonyClient's lazy ad creation.
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				if(videoAdClient.isVideoAvailabe()) {
					currentAdClient = videoAdClient;
					return true;
				}
			}
		}
		return false;
	}
	
	void onVidoeStarted() {
	}
	
	void onVideoFinished() {
		// 86400 seconds per day
		long currentDay = Utility.getCurrentEpochTimeOnServer()/86400L;
		long lastVidoePlayedDay = 0;
		String lastVideoPlayedDayStr = IUserPrefs.LAST_VIDEO_PLAYED_DAY.getPrefsValue("", "");
		if (!lastVideoPlayedDayStr.equals("")) {
			lastVidoePlayedDay = Long.parseLong(lastVideoPlayedDayStr);
		}

		// The same stored day means another play today; otherwise the count restarts at 1 and
		// today's day number is saved.
		if (lastVidoePlayedDay == currentDay) {
			videoCount++;
		} else {
			videoCount = 1;
			IUserPrefs.LAST_VIDEO_PLAYED_DAY.setPrefsValue("", Utility.getCurrentEpochTimeOnServer()/86400L +"");
		}

		// The play time and the count are saved after each finished video so that onResume and
		// newVideoAdAvailabe can read them.
		IUserPrefs.LAST_VIDEO_AD_PLAYED_TIME.setPrefsValue("", Utility.getCurrentEpochTimeOnServer()+"");
		IUserPrefs.DAILY_VIDEO_AD_COUNT.setPrefsValue("", videoCount + "");
	}
	
	void rewardCallback(String collectable_id, int amount) {
		// Credits the given amount of the collectable with that id to the user.
		Collectable collectable = AssetHelper.getCollectableById(collectable_id);
		User.addCollectableCount(collectable, amount, null, null);
	}
	
	public void onStart(Context ctx) {
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.onStart(ctx);
			}
		}
	}
	
	public void onStop(Context ctx) {
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.onStop(ctx);
			}
		}
	}
	
	public void onCreate(Activity activity) {
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.onCreate(activity);
			}
		}
	}
	
	public void onPause() {
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.onPause();
			}
		}
	}
	
	public void onResume(Activity activity) {
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.onResume(activity);
			}
		}
		
		// Reloads the day's play count: it stays zero unless the stored play day equals today, so
		// a new day resets the daily limit.
		long currentDay = Utility.getCurrentEpochTimeOnServer()/86400L;
		long lastVidoePlayedDay = 0;
		String lastVideoPlayedDayStr = IUserPrefs.LAST_VIDEO_PLAYED_DAY.getPrefsValue("", "");
		if (!lastVideoPlayedDayStr.equals("")) {
			lastVidoePlayedDay = Long.parseLong(lastVideoPlayedDayStr);
		}
		
		videoCount = 0;
		if (currentDay == lastVidoePlayedDay) {
			String videoCountStr = IUserPrefs.DAILY_VIDEO_AD_COUNT.getPrefsValue("", "");
			if (!videoCountStr.equals("")) {
				videoCount = Long.parseLong(videoCountStr);
			}
		}
	}
	
	public boolean canShowAd() {
		// The count check comes first, so once the daily maximum is reached, the providers are not
		// queried.
		return (videoCount < GameParameter.maxVideoAdCount) && isVideoAvailabe();
	}
	
	public boolean newVideoAdAvailabe() {
		if(vidoeAdClients == null || vidoeAdClients.size() == 0 || !isVideoAvailabe()) {
			return false;
		}
		
		long lastVidoeAdPlayedTime = 0;
		String lastVidoeTime = IUserPrefs.LAST_VIDEO_AD_PLAYED_TIME.getPrefsValue("", "");
		if (!lastVidoeTime.equals("")) {
			lastVidoeAdPlayedTime = Long.parseLong(lastVidoeTime);
		}
		
		// True once at least GameParameter.videoAdInterval has passed since the last recorded
		// play; with no stored time the last time stays 0 and the current epoch time itself is
		// compared with the interval.
		if(Utility.getCurrentEpochTimeOnServer() - lastVidoeAdPlayedTime >= GameParameter.videoAdInterval) {
			return true;
		} else {
			return false;
		} 	
	}

	public void playVideo() {
		// isVideoAvailabe is called again to refresh currentAdClient, and playback is attempted
		// only on Android.
		if (isVideoAvailabe() && Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			currentAdClient.playVideo();
		}
	}
	
	public static void afterSecondRender() {

		// Does nothing until initialize has created and filled the list.
		if(vidoeAdClients == null || vidoeAdClients.size() == 0) {
			return;
		}
		
		if(vidoeAdClients != null) {
			for(BaseVideoAdClient videoAdClient : vidoeAdClients) {
				videoAdClient.afterSecondRender();
			}
		}

		// The result is discarded; while the daily count is under the limit, the call still runs
		// each provider's availability check until one is ready.
		getInstance().canShowAd();
		// The actor is placed only at the default location, only when an asset id is set and
		// resolves to an asset, and only when the user's XP level is at least 6.
		if(Config.CURRENT_LOCATION == GameLocation.DEFAULT && GameParameter.videoAdActorAssetId != "" && AssetHelper.getAsset(GameParameter.videoAdActorAssetId) != null && User.currentLevelMap.get(DbResource.Resource.XP).level >= 6) {
			VideoAdActor.place();
		}
	}

	public void onDestory() {
		// Clearing and dropping the shared list turns lifecycle forwarding into a no-op, and
		// resetting the singleton makes getInstance build a fresh one.
		if(videoAdManager != null) {	
			if(vidoeAdClients != null) {
				vidoeAdClients.clear();
			}
			vidoeAdClients = null;
		}
		videoAdManager = null;
	}
}
