package com.draviria.social;

/**
 * Process-wide Facebook settings, set by BaseSocialNetwork.initialize.
 */
public class FacebookConfig {
	public static String APP_KEY;
	public static String[] PERMISSIONS;
}
