/*
 * Contract that each social network exposes: its source, factories for preconfigured friends,
 * login and publish handlers, and a native handler that is set, fetched and released.
 */
package com.draviria.social;

import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialUser;

public interface ISocialNetwork {

	/**
	 * 
	 * @return
	 */
	public SocialNetworkSource getNetworkSource();

	/**
	 * 
	 * @param activity
	 * @return
	 */
	public INativeSocialHandler getNativeSocialHandler(Object activity);

	/**
	 * 
	 * @return
	 */
	FriendHandler getSocialFriendsHandler();

	/**
	 * 
	 * @param mySocialUser
	 * @return
	 */
	public FriendHandler getSocialFriendsHandler(SocialUser mySocialUser);

	/**
	 * 
	 * @param data
	 * @return
	 */
	public SocialNetworkEmptyRequestHandler getPublishHandler(PublishData data);
	
	/**
	 * 
	 * @return
	 */
	public LoginHandler getLoginHandler();

	/**
	 * 
	 * @param nativeSocialHandler
	 */
	public void setNativeSocialHandler(INativeSocialHandler nativeSocialHandler);

	/**
	 * In BaseSocialNetwork this clears the native handler, so getNativeSocialHandler throws until
	 * a new one is set.
	 */
	public void onDispose();
}
