package com.draviria.social.data;

import java.util.Locale;

/**
 * Filter for names players choose: a name is inappropriate when, lower-cased and with everything
 * but letters removed, it contains one of the banned words.
 */
public class InappropriateNames {

	private static final String[] BANNED_WORDS = { "fuck", "shit", "cunt", "bitch", "asshole", "bastard", "whore",
			"slut", "penis", "vagina", "porn", "wank", "twat" };

	public static boolean isInappropriate(String name) {
		if (name == null) {
			return false;
		}
		String letters = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z]", "");
		for (String word : BANNED_WORDS) {
			if (letters.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
