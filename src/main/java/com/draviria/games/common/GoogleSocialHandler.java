/*
 * Wraps a Google+ client connection: it connects on demand, starts the resolution activity when a
 * connection fails, and shows a plus-one dialog once connected. plusOne sets plusOneIntent when it
 * must connect first, onConnected shows the dialog only if that flag is set, and showDialog clears
 * it. The client and the last ConnectionResult are static, so every instance shares them and each
 * new handler replaces the client. The dialog is posted to the game's handler and appears only if
 * the game window has focus when the post runs.
 */
package com.draviria.games.common;

import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;

import com.velvivia.garfield.AndroidGame;
import com.velvivia.garfield.GooglePlusDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.draviria.Log.Log;

public class GoogleSocialHandler implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	/**
	 * Shared by all instances; each constructor builds a new one, and onDestroy sets it to null.
	 */
	public static PlusClient mPlusClient; // Represents a connection to Google
											// services and provides access to
											// the different APIs
	public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * Last failure result, stored whether or not it has a resolution; logout and onDestroy reset
	 * it to null.
	 */
	public static ConnectionResult mConnectionResult;
	public boolean plusOneIntent = false;
	private final static String URL = "https://developers.google.com/+";
	private final static int PLUS_ONE_REQUEST_CODE = 10;
	private AndroidGame androidGame;
	private GooglePlusDialog googlePlusDialog = null;

	public GoogleSocialHandler(AndroidGame gm) {
		androidGame = gm;
		// The handler registers itself as both the connection and the failure callback; building
		// does not connect, login does.
		mPlusClient = new PlusClient.Builder(
				androidGame.getApplicationContext(), this, this).build();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("GOOGLEPLUS", "setting mconnectionresult");
		// A failure without a resolution is only stored, and nothing retries the connection.
		if (result.hasResolution()) {
			Log.e("googleplus", "Gplus has resolution");
			try {
				Log.e("googleplus", "Start resolution for result");
				result.startResolutionForResult(androidGame,
						REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, connecting is simply tried again.
				mPlusClient.connect();
			}
		}
		mConnectionResult = result;
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.e("GOOGLEPLUS", "Connected to google plus");
		Log.e("GOOGLEPLUS", "Show the dialog for plus one");
		// Connections made by a plain login leave the flag false, so no dialog appears.
		if (plusOneIntent) {
			showDialog();
		}
	}

	@Override
	public void onDisconnected() {
		Log.e("GOOGLEPLUS", "Disconnected from google plus");
		if (googlePlusDialog != null && googlePlusDialog.isShowing()) {
			Log.e("GOOGLEPLUS", "Dismiss this dialog");
			googlePlusDialog.dismiss();
		}
	}

	public void login() {
		Log.e("GooglePlus", "Trying to login");
		if (!mPlusClient.isConnected()) {
			mPlusClient.connect();
		}
	}

	public void logout() {
		Log.e("GooglePlus", "Log Out called");
		if (mPlusClient != null && mPlusClient.isConnected()) {
			// The default account is cleared before disconnecting so the next connect does not
			// silently reuse it.
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
			mConnectionResult = null;
			if (googlePlusDialog != null && googlePlusDialog.isShowing()) {
				googlePlusDialog.dismiss();
			}
		}
	}

	public void plusOne() {
		Log.e("GooglePlus", "Trying to Plus One");
		if (mPlusClient == null) {
			Log.d("GooglePlus", "mPlusClient is null!");
		} else if (!mPlusClient.isConnected()) {
			Log.e("GooglePlus", "Not signed in yet.");
			// connect returns before the connection completes, so the flag set next is read later
			// in onConnected.
			login();
			plusOneIntent = true;
		} else {
			showDialog();
		}
	}

	public void showDialog() {
		// Cleared first so a later reconnect does not show the dialog again.
		plusOneIntent = false;
		googlePlusDialog = new GooglePlusDialog(androidGame, this);
		Handler handler = (Handler) androidGame.getHandlerObject();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Focus is checked when the post runs; if the window is unfocused then, the dialog
				// is skipped and not retried.
				if (AndroidGame.isWindowFocused)
					googlePlusDialog.show();
			}
		});
	}

	public void onDestroy() {
		// Only a connected client is logged out and dropped; otherwise the static client is kept.
		if (mPlusClient != null && mPlusClient.isConnected()) {
			logout();
			mPlusClient = null;
			mConnectionResult = null;
		}
	}

	public void removeDialog() {
		if (googlePlusDialog != null && googlePlusDialog.isShowing())
			googlePlusDialog.dismiss();
	}

}
