/*
 * Decides at startup whether the installed app version must or may be updated and sets
 * KiwiGame.gState to match. Desktop mode goes straight to STAGES_INIT. On other platforms,
 * checkAndShowUpdatePopUp reads the minimum force and optional versions from build-type-prefixed
 * game parameters, falling back to unprefixed names. It also reads a comma list of versions that
 * must always update. A failing check shows a popup and sets UPDATE_AVAILABLE; otherwise the boot
 * moves to STAGES_INIT.
 */
package com.draviria.animaltown.util;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GameUpdateForcedPopup;
import com.draviria.animaltown.ui.popups.GameUpdateOptionalPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateManager
{

	
	private static  UpdateManager updateManager = null; 
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static UpdateManager getInstance(){
		if (updateManager == null)
		{
			updateManager = new UpdateManager();
		}
		return updateManager;  
	}
	
	/**
	 * Compares dot-separated numbers left to right; the first differing part decides. "1.10.0"
	 * against "1.9.5" returns true because 10 > 9, and equal versions also return true. Missing
	 * parts on either side count as zero; non-numeric parts throw
	 * NumberFormatException.
	 */
	public boolean isUpdateNotRequired(String currentAppVersion, String value) 
	{
		boolean result = true;
		String[] currentVersion = currentAppVersion.split("\\.");
		String[] targetVersion = value.split("\\.");
		
		int length = Math.max(currentVersion.length, targetVersion.length);
		for (int i = 0; i < length; i++) {
				int current = i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0;
				int target = i < targetVersion.length ? Integer.parseInt(targetVersion[i]) : 0;
				if(current < target) {
		            result = false;
		            break;
		        }
				else if(current > target)
		        {
		            break;
		        }    
		}
		
		return result;
	}

	/**
	 * Each listed entry is trimmed before the case-insensitive compare, so "1.2.0, 1.3.1" still
	 * matches "1.3.1"; the app version itself is not trimmed.
	 */
	public boolean isMandatoryUpdateRequiredForCurrentVersion(String currentAppVersion, List<String> mandatoryForceUpdateRequiredVersions) 
	{
		boolean result = false;

		for (String targetVersion : mandatoryForceUpdateRequiredVersions) {
			if (targetVersion.trim().equalsIgnoreCase(currentAppVersion)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public void checkAndShowUpdatePopUp() {

		if(KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP)) {
			KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
			return;
		}
		
		// Prefix for parameter names: the converted build type name plus "_", followed by names
		// such as "game_update_force_min_version".
		final String buildType = Utility.toLowerCase(com.draviria.util.Config.APPSTORE_BUILDTYPE.name())+"_";

		GameParameter forceUpdateMinVersion = null;
		GameParameter optionalUpdateMinVersion = null;
		
		List<String> mandatoryForceUpdateRequiredVersions = new ArrayList<>();
		
		// A failure here is only printed and leaves the values read so far; the mandatory list is
		// read with "0.0.0" passed as its default.
		try {
			forceUpdateMinVersion = AssetHelper.getGameParameter(buildType + "game_update_force_min_version");
			optionalUpdateMinVersion = AssetHelper.getGameParameter(buildType + "game_update_optional_min_version");
			mandatoryForceUpdateRequiredVersions.addAll(
					Arrays.asList(GameParameter.GameParam.MANDATORY_FORCE_UPDATE_REQUIRED_VERSIONS
							.getValue(Utility.toLowerCase(com.draviria.util.Config.APPSTORE_BUILDTYPE.name()), "0.0.0")
							.split(",")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The unprefixed fallback runs only when the prefixed force parameter is missing, and it
		// then replaces the optional parameter too, even if the prefixed one was found.
		if(forceUpdateMinVersion == null) {
			forceUpdateMinVersion = AssetHelper.getGameParameter("game_update_force_min_version");
			optionalUpdateMinVersion = AssetHelper.getGameParameter("game_update_optional_min_version");
		}

		// Example: version "1.4.0" with force minimum "1.3.0" and optional minimum "1.5" passes
		// the forced check (4 > 3) but fails the optional one (4 < 5), so the optional popup is
		// shown.
		String versionName = KiwiGame.deviceApp.getAppVersionName();
		Gdx.app.debug(getClass().getName(), "version of the app is : "+versionName);

		try {
			// Checks run in priority order: exact mandatory versions, then forced minimum, then
			// optional minimum. A check that can't be read lets the boot go on.
			if(UpdateManager.getInstance().isMandatoryUpdateRequiredForCurrentVersion(versionName, mandatoryForceUpdateRequiredVersions))
			{
				// The popup is added only when none is open, so repeated calls don't stack popups.
				if(PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_FORCED) == null)
					PopupGroup.addPopUp(new GameUpdateForcedPopup());
				KiwiGame.gState = KiwiGame.GState.UPDATE_AVAILABLE;
			}
			else if(!UpdateManager.getInstance().isUpdateNotRequired(versionName, forceUpdateMinVersion.value)) {
				if(PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_FORCED) == null)
					PopupGroup.addPopUp(new GameUpdateForcedPopup());
				KiwiGame.gState = KiwiGame.GState.UPDATE_AVAILABLE;
			} else if(!UpdateManager.getInstance().isUpdateNotRequired(versionName, optionalUpdateMinVersion.value)) {
				if(PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_OPTIONAL) == null)
					PopupGroup.addPopUp(new GameUpdateOptionalPopup());
				KiwiGame.gState = KiwiGame.GState.UPDATE_AVAILABLE;
			} else {
				KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached, for example, when a GameParameter is still null or a version part is not a
			// number.
			KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		}
	}
}
