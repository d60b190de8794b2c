/*
 * Handles connection failures for the game by recording the error type in the shared static
 * `KiwiGame.connectionErrorType`, logging it, asking the device layer to retry, pausing server
 * sync and queuing popup work through `KiwiGame.setRunnable`. `hideConnectionErrorPopup` resets
 * that field to `NO_ERROR` and queues removal of the popup. `isConnectionError` reads the same
 * field, so it reflects the latest call of either method.
 */
package com.draviria.animaltown.backend;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.ConnectionErrorPopup;
import com.draviria.animaltown.ui.popups.IntroComic;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ConnectionErrorType;
import com.draviria.backend.NetworkMonitor;

public class NetworkMonitorImpl implements NetworkMonitor {

	@Override
	public void blockOnConnectionError(ConnectionErrorType connectionErrorType) {
		// The queued runnable reads this static field when it runs, not now, so a later call
		// before it runs changes what the popup shows.
		KiwiGame.connectionErrorType = connectionErrorType;
		
		if(KiwiGame.uiStage!=null && KiwiGame.uiStage.connectionErrorPopup!=null)
			KiwiGame.uiStage.connectionErrorPopup.setRetrying(false);
			
		if(connectionErrorType == ConnectionErrorType.SERVER_NO_RESPONSE)
			Gdx.app.debug("NO SERVER CONNECTION ", "Server not connected");
		else if(connectionErrorType == ConnectionErrorType.SERVER_IMPROPER_RESPONSE) {
			Gdx.app.debug("NO SERVER CONNECTION ", "Server improper response");
		}
		else if(connectionErrorType == ConnectionErrorType.MULTI_DEVICE_CONNECTION) {
			Gdx.app.debug("NO SERVER CONNECTION ", "Multi device connection to same Current User");
		}
		else
			Gdx.app.debug("NO NETWORK", "Network not connected");
		
		// An improper server response gets no automatic retry; every other error type does.
		if(connectionErrorType != ConnectionErrorType.SERVER_IMPROPER_RESPONSE)
			KiwiGame.deviceApp.retryNetworkConnection();
		
		KiwiGame.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if(KiwiGame.uiStage != null)
				{
					IntroComic popUp = (IntroComic) PopupGroup.findPopUp(WidgetId.INTRO_COMIC);
					if(popUp != null){
						popUp.deactivate(); // Killing/Marking dead underlying popups
					}
					// With no popup, one is created; with a different error type, it is updated;
					// with the same type and no retry in progress, its main button is enabled
					// again.
					if(KiwiGame.uiStage.connectionErrorPopup == null)
					{
						KiwiGame.uiStage.connectionErrorPopup = new ConnectionErrorPopup(KiwiGame.connectionErrorType);
						PopupGroup.addPopUp(KiwiGame.uiStage.connectionErrorPopup);
					}
					else if(!KiwiGame.uiStage.connectionErrorPopup.connectionErrorType.equals(KiwiGame.connectionErrorType))
						KiwiGame.uiStage.connectionErrorPopup.updateConnectionErrorType(KiwiGame.connectionErrorType);
					else if(!KiwiGame.uiStage.connectionErrorPopup.isRetrying())
						KiwiGame.uiStage.connectionErrorPopup.enableMainButton();
				}
				// An error before data has loaded marks the load as not network-error-free.
				if(!KiwiGame.dataLoaded)
				{
					KiwiGame.isNetworkErrorFreeLoad = false;
				}
			}
		});		
		
		if(KiwiGame.serverSyncManager != null)
			KiwiGame.serverSyncManager.pause();		
	}

	@Override
	public void hideConnectionErrorPopup() {
		KiwiGame.connectionErrorType = ConnectionErrorType.NO_ERROR;

		if (KiwiGame.uiStage != null && KiwiGame.uiStage.connectionErrorPopup != null)
		{
			KiwiGame.uiStage.connectionErrorPopup.setRetrying(false);
		}

		KiwiGame.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if(KiwiGame.uiStage != null && KiwiGame.uiStage.connectionErrorPopup != null)
				{
					String biStr = "Connection error for user" + User.getUserId();
					KiwiGame.uiStage.connectionErrorPopup.setEventPayloadOnClose(biStr);
					KiwiGame.uiStage.connectionErrorPopup.stash(true);
					KiwiGame.uiStage.activeModeHud.slideUp();
					// Clearing the reference makes the next error create a fresh popup.
					KiwiGame.uiStage.connectionErrorPopup = null;
				}
			}
		});
	}

	@Override
	public boolean isConnectionError() {
		// Calling `equals` on the constant means a null field counts as an error.
		return !ConnectionErrorType.NO_ERROR.equals(KiwiGame.connectionErrorType);
	}

	@Override
	public boolean isNetworkConnected() {
		return KiwiGame.deviceApp.isNetworkConnected();
	}

}
