/*
 * Shared base for network implementations: it builds preconfigured request handlers and keeps one
 * native handler per network instance. The friends handler targets "/me/friends" with device,
 * picture, install and name fields, and the login handler targets "/me". The native handler must
 * be set before getNativeSocialHandler is called, and onDispose clears it again. Static state (the
 * request-cycle handler and Facebook config) is written once by initialize. The static onRequest
 * hooks forward to that handler and do nothing until initialize has supplied a non-null one.
 */
package com.draviria.social;

import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialUser;

public abstract class BaseSocialNetwork implements ISocialNetwork {
	public static String LOGGING_TAG = "SOCIAL";

	public SocialNetworkSource source;

	protected INativeSocialHandler nativeSocialHandler;

	/**
	 * Shared by every network; it stays null until initialize runs, so the static hooks below are
	 * no-ops before then.
	 */
	private static RequestCycleHandler requestCycleHandler;

	/**
	 * 
	 * @param source
	 */
	public BaseSocialNetwork(SocialNetworkSource source) {
		this.source = source;
	}

	public static void onRequestStart() {
		if (requestCycleHandler != null) {
			requestCycleHandler.onRequestStart();
		}
	}

	public static void onRequestFinish() {
		if (requestCycleHandler != null) {
			requestCycleHandler.onRequestFinish();
		}
	}

	/**
	 * Reported to the handler as a finish, because RequestCycleHandler has no cancel callback.
	 */
	public static void onRequestCancel() {
		if (requestCycleHandler != null) {
			requestCycleHandler.onRequestFinish();
		}
	}

	/**
	 * 
	 * @param _requestCycleHandler
	 * @param facebookAppKey
	 * @param facebookPermissions
	 */
	public static void initialize(RequestCycleHandler _requestCycleHandler, String facebookAppKey, String[] facebookPermissions) {
		// These are process-wide static settings; a second call replaces all three.
		requestCycleHandler = _requestCycleHandler;
		FacebookConfig.APP_KEY = facebookAppKey;
		FacebookConfig.PERMISSIONS = facebookPermissions;
	}

	/**
	 * 
	 * @param source
	 * @return
	 */
	public static ISocialNetwork getNetwork(SocialNetworkSource source) {
		// Delegates to the enum, which creates and caches one instance per source.
		return source.getSocialNetwork();
	}

	@Override
	public SocialNetworkSource getNetworkSource() {
		return source;
	}

	@Override
	public FriendHandler getSocialFriendsHandler() {
		// A null user means no entry in the friends list is filtered out as the logged-in user.
		return getSocialFriendsHandler(null);
	}

	@Override
	public FriendHandler getSocialFriendsHandler(SocialUser socialUser) {
		FriendHandler fHandler = new FriendHandler(this, socialUser);
		fHandler.requestPath = "/me/friends";
		fHandler.requestParams.put("fields", "devices,picture,installed,name");
		return fHandler;
	}

	@Override
	public SocialNetworkEmptyRequestHandler getPublishHandler(PublishData data) {
		SocialNetworkEmptyRequestHandler reqHandler = new SocialNetworkEmptyRequestHandler(this);
		return reqHandler;
	}

	@Override
	public LoginHandler getLoginHandler() {
		LoginHandler loginHandler = new LoginHandler(this);
		loginHandler.requestPath = "/me";
		return loginHandler;
	}

	@Override
	public INativeSocialHandler getNativeSocialHandler(Object activity) {
		if (nativeSocialHandler == null) {
			// setNativeSocialHandler must run first, and must run again after onDispose has
			// cleared the value.
			throw new RuntimeException("Call is made to getNativeSocialHandler() without setting handler's value. Call setNativeSocialHandler to set the value");
		}
		return nativeSocialHandler;
	}

	@Override
	public void setNativeSocialHandler(INativeSocialHandler nativeSocialHandler) {
		this.nativeSocialHandler = nativeSocialHandler;
	}

	@Override
	public void onDispose() {
		nativeSocialHandler = null;
	}

	public interface RequestCycleHandler
	{
		public void onRequestStart();

		public void onRequestFinish();
	}
}
