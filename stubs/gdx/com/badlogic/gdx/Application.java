// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** The application: logging, its type and the runnables posted to the rendering thread. */
public interface Application {
	public enum ApplicationType {
		Android, Desktop, Applet, WebGL, iOS
	}

	public static final int LOG_DEBUG = 3;
	public static final int LOG_INFO = 2;
	public static final int LOG_ERROR = 1;

	public void log (String tag, String message);

	public void log (String tag, String message, Exception exception);

	public void error (String tag, String message);

	public void error (String tag, String message, Throwable exception);

	public void debug (String tag, String message);

	public void debug (String tag, String message, Throwable exception);

	public void setLogLevel (int logLevel);

	public ApplicationType getType ();

	public void postRunnable (Runnable runnable);
}
