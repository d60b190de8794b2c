/*
 * Names each supported network; getName lowercases the constant (FACEBOOK gives "facebook"), and
 * getSocialNetwork creates one network per constant on first use and caches it.
 */
package com.draviria.social;

import com.draviria.util.Utilities;

public enum SocialNetworkSource {
	KIWI, FACEBOOK;

	private ISocialNetwork socialNetwork;

	/**
	 * 
	 * @return
	 */
	public String getName() {
		return Utilities.toLowerCase(name());
	}

	/**
	 * 
	 * @return
	 */
	public ISocialNetwork getSocialNetwork() {
		if (socialNetwork == null) {
			switch (this) {
			case KIWI:
				socialNetwork = new KiwiNetwork();
				break;
			case FACEBOOK:
				socialNetwork = new FacebookNetwork();
				break;
			}
		}
		return socialNetwork;
	}
}
