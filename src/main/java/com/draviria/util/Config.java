package com.draviria.util;

/**
 * Build-wide settings of the shared library. The game's own settings are in
 * com.draviria.animaltown.Config.
 */
public class Config {

	/**
	 * App stores a build can target. The lower-case name prefixes the store-specific game
	 * parameters, e.g. "google_".
	 */
	public enum AppStore {
		GOOGLE, AMAZON;

		/**
		 * The store named by the build properties ("google", "amazon"); GOOGLE for an unknown name.
		 */
		public static AppStore fromName(String name) {
			if (name != null) {
				for (AppStore store : values()) {
					if (store.name().equalsIgnoreCase(name.trim())) {
						return store;
					}
				}
			}
			return GOOGLE;
		}
	}

	/**
	 * The store this build is made for. The host sets it from BuildEnvHelper.getAppstoreName().
	 */
	public static AppStore APPSTORE_BUILDTYPE = AppStore.GOOGLE;

	public static final String DOWNLOAD_TAG = "KIWI_DOWNLOADS";

	/**
	 * Preference key under which the server's "potential hacker" mark is kept.
	 */
	public static final String POTENTIAL_HACKER = "potential_hacker";
}
