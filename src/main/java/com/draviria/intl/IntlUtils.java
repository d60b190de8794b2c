package com.draviria.intl;

import android.content.Context;
import android.util.DisplayMetrics;

import com.badlogic.gdx.graphics.Pixmap;
import com.draviria.util.Utilities;

import java.util.Locale;

/**
 * Language state and font metrics of the skin. LOCALE is the code of the game's language: the
 * one chosen (setLocaleCode) or else the device's, when it is active for the game, otherwise
 * English. Font sizes come in four English buckets and two intl sizes, doubled on high-density
 * screens (xhdpi and up), which also use the HD skin folder.
 */
public class IntlUtils {

	public static String LOCALE = "en";

	public static final String SKIN_BASE_PATH = "skin";
	public static final String SKIN_HD_EXT = "hd";
	public static final String SKIN_FONT_EXT = ".fnt";

	public static final Pixmap.Format DEFAULT_TEXTURE_FORMAT = Pixmap.Format.RGBA8888;

	private static final int EN_VERY_SMALL_FONT_SIZE = 14;
	private static final int EN_SMALL_FONT_SIZE = 22;
	private static final int EN_MEDIUM_FONT_SIZE = 32;
	private static final int EN_LARGE_FONT_SIZE = 52;
	private static final int INTL_SMALL_FONT_SIZE = 16;
	private static final int INTL_LARGE_FONT_SIZE = 28;

	private static IntlUtils instance;
	private static String chosenLocale;

	private final boolean highResSupported;

	private IntlUtils() {
		Context context = Utilities.getContext();
		boolean highRes = false;
		if (context != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			highRes = metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH;
		}
		highResSupported = highRes;
	}

	public static synchronized IntlUtils getInstance() {
		if (instance == null) {
			instance = new IntlUtils();
		}
		return instance;
	}

	/**
	 * The language the player chose; takes effect at the next updateSkinVariables.
	 */
	public static void setLocaleCode(String localeCode) {
		chosenLocale = localeCode;
	}

	/**
	 * Settles LOCALE and the screen metrics before the skin is (re)built.
	 */
	public static synchronized void updateSkinVariables() {
		instance = null;
		String locale = chosenLocale != null ? chosenLocale : Locale.getDefault().getLanguage();
		IntlFontGenerator.IntlLanguages language = locale == null ? null
				: IntlFontGenerator.IntlLanguages.getIntlMap().get(StringUtility.toLowerCase(locale));
		LOCALE = language != null && language.isActive() ? language.getLocaleCode()
				: IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode();
		getInstance();
	}

	/**
	 * Forgets the metrics (the skin is being disposed).
	 */
	public static synchronized void disposeOnFinish() {
		instance = null;
	}

	public boolean isHighResSupported() {
		return highResSupported;
	}

	/**
	 * A size in base pixels for this screen.
	 */
	public static int scale(int size) {
		return getInstance().isHighResSupported() ? size * 2 : size;
	}

	public float getEnVerySmallFontSize() {
		return scale(EN_VERY_SMALL_FONT_SIZE);
	}

	public float getEnSmallFontSize() {
		return scale(EN_SMALL_FONT_SIZE);
	}

	public float getEnMediumFontSize() {
		return scale(EN_MEDIUM_FONT_SIZE);
	}

	public float getEnLargeFontSize() {
		return scale(EN_LARGE_FONT_SIZE);
	}

	public static int getIntlSmallFontSize() {
		return scale(INTL_SMALL_FONT_SIZE);
	}

	public static int getIntlLargeFontSize() {
		return scale(INTL_LARGE_FONT_SIZE);
	}

	/**
	 * The intl font size for a wanted size: never below the small nor above the large intl size.
	 */
	public static int getCorrectIntlFontSize(int size) {
		return Math.max(getIntlSmallFontSize(), Math.min(getIntlLargeFontSize(), size));
	}

	/**
	 * Case conversion that does not depend on the device's language.
	 */
	public static class StringUtility {

		public static String toLowerCase(String text) {
			return text.toLowerCase(Locale.ENGLISH);
		}

		public static String toUpperCase(String text) {
			return text.toUpperCase(Locale.ENGLISH);
		}
	}
}
