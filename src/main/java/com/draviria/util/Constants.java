package com.draviria.util;

/**
 * Constants shared by the library and the game host.
 */
public class Constants {

	/**
	 * The Activity a tapped notification opens. The host sets the class or its name; when only the
	 * name is set the class is looked up when first needed.
	 */
	public static Class<?> GAME_ACTIVITY_CLASS = null;

	public static String GAME_ACTIVITY_CLASS_NAME = null;

	/**
	 * How a session ended. The name is stored in the preferences and read back by the alarm
	 * receiver when it reports the session length.
	 */
	public enum GAME_CLOSE_MODE {
		EXIT, PAUSE, CRASH;
	}
}
