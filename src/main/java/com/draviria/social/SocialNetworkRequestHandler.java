/*
 * Base for a single social request: it holds the path, parameters, method and the listener that
 * receives the typed result. It listens both to the Facebook async runner and to the game server.
 * Every failure callback funnels into onError, which ends the request cycle and calls the
 * listener's onError. Subclasses override onComplete, call super first, then parse and call
 * setResponse or onError.
 */
package com.draviria.social;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.draviria.Log.Log;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public abstract class SocialNetworkRequestHandler<T> implements AsyncFacebookRunner.RequestListener, GameServerNotifier {
    /**
     * Set by the factory methods, e.g. "/me" or "/me/friends".
     */
    public String requestPath;

	public ISocialNetwork network;

	public SocialNetworkResponseListener<T> resListener;

	/**
	 * Last parsed result; it stays null until setResponse runs.
	 */
	protected T responseObj = null;

	public Map<String, String> requestParams = new HashMap<String, String>();

	public RequestMethod requestMethod = RequestMethod.GET;

	public enum RequestMethod
	{
		GET, POST;
	}

	/**
	 * 
	 * @param socialNetwork
	 */
	public SocialNetworkRequestHandler(ISocialNetwork socialNetwork) {
		this.network = socialNetwork;
	}

	/**
	 * 
	 * @param errorObjs
	 */
	public void onError(Object... errorObjs) {
        Log.e(BaseSocialNetwork.LOGGING_TAG, "Some Error Occurred...");
		// Ends the request cycle before logging and notifying, so the cycle handler hears of the
		// failure even with no listener.
		BaseSocialNetwork.onRequestFinish();
		// Calling onError() with no arguments passes an empty array, which only logs the header
		// line.
		if (errorObjs != null) {
			for (int i = 0; i < errorObjs.length; i++) {
                Log.e(BaseSocialNetwork.LOGGING_TAG, "Request Failed : " + errorObjs[i]);
			}
		}
		if (resListener != null) {
			resListener.onError();
		}
	}

	/**
	 * 
	 * @param responseObj
	 */
	public void setResponse(T responseObj) {
		this.responseObj = responseObj;
		// Without a listener, the result is only kept in responseObj.
		if (resListener != null) {
			resListener.onSuccess(responseObj);
		}
	}

	@Override
	public void onFacebookError(FacebookError facebookError, Object state) {
		onError(facebookError, state);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException fileNotFoundException, Object state) {
		onError(fileNotFoundException, state);
	}

	@Override
	public void onIOException(IOException ioException, Object state) {
		onError(ioException, state);
	}

	@Override
	public void onMalformedURLException(MalformedURLException malformedURLException, Object state) {
		onError(malformedURLException, state);
	}

	@Override
	public void onComplete(String response, Object state) {
		BaseSocialNetwork.onRequestFinish();
	}

	@Override
	public void onGameServerResponse(GameResponse response) {
		// A game server reply is fed to onComplete with its itemId as the response body and a null
		// state, so subclasses parse itemId as JSON.
		String info = response.itemId;
		onComplete(info, null);
	}

	@Override
	public void onGameServerRequestFailure() {
		onError();
	}

	@Override
	public String updateUserAssetIdInUrl(String url) {
		return url;
	}

	public void setCurrentTime (long time) {
		
	}
}
