/*
 * Defines the lifecycle and playback contract each video-ad provider implements, plus the state it
 * shares with VideoAdManager.
 */
package com.draviria.animaltown.videoad;

import android.app.Activity;
import android.content.Context;

public abstract class BaseVideoAdClient {

	/**
	 * Static, so every provider reports to the one manager; VideoAdManager.initialize assigns it.
	 */
	public static VideoAdManager videoAdManager = null;
	protected boolean videoAvailable;
	/**
	 * A negative priority, the default, makes VideoAdManager.add skip the client; higher values
	 * sort earlier.
	 */
	public int priority = -1;

	public abstract boolean isVideoAvailabe();

	public abstract void onStart(Context ctx);

	public abstract void onStop(Context ctx);

	public abstract void onCreate(Activity activity);

	public abstract void onPause();

	public abstract void onResume(Activity activity);

	public abstract void playVideo();

	public abstract void afterSecondRender();



}
