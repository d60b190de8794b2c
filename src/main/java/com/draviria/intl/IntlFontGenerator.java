package com.draviria.intl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fonts of the languages whose script the skin's bitmap fonts lack. For such a language (see
 * IntlLanguages.isTTFFont) each weight comes as bitmap fonts at the two intl sizes, made from the
 * language's font, under SKIN_BASE_PATH/&lt;locale&gt;/&lt;weight&gt;-&lt;size&gt;.fnt; a font
 * of another size is the nearer one scaled.
 */
public class IntlFontGenerator {

	private static final Map<String, BitmapFont> intlFonts = new HashMap<String, BitmapFont>();

	/**
	 * Supported languages; only the active ones are offered to the player.
	 */
	public enum IntlLanguages {
		ENGLISH("en", "English", false),
		FRENCH("fr", "French", false),
		GERMAN("de", "German", false),
		SPANISH("es", "Spanish", false),
		PORTUGUESE("pt", "Portuguese", false),
		KOREAN("ko", "Korean", true),
		JAPANESE("ja", "Japanese", true);

		private final String localeCode;
		private final String languageText;
		private final boolean ttfFont;
		private boolean active;

		private static final Map<String, IntlLanguages> intlMap;

		static {
			Map<String, IntlLanguages> map = new LinkedHashMap<String, IntlLanguages>();
			for (IntlLanguages language : values()) {
				map.put(language.localeCode, language);
			}
			intlMap = Collections.unmodifiableMap(map);
			ENGLISH.active = true;
		}

		private IntlLanguages(String localeCode, String languageText, boolean ttfFont) {
			this.localeCode = localeCode;
			this.languageText = languageText;
			this.ttfFont = ttfFont;
		}

		public String getLocaleCode() {
			return localeCode;
		}

		public boolean isActive() {
			return active;
		}

		/**
		 * The languages by locale code.
		 */
		public static Map<String, IntlLanguages> getIntlMap() {
			return intlMap;
		}

		/**
		 * Makes exactly the listed languages (comma-separated locale codes) active.
		 */
		public static void activateLanguageForGame(String localeCodes) {
			for (IntlLanguages language : values()) {
				language.active = false;
			}
			if (localeCodes == null) {
				return;
			}
			for (String code : localeCodes.split(",")) {
				IntlLanguages language = intlMap.get(IntlUtils.StringUtility.toLowerCase(code.trim()));
				if (language != null) {
					language.active = true;
				}
			}
		}

		public static String getLanguageText(IntlLanguages language) {
			return language.languageText;
		}

		/**
		 * Whether the locale's text needs the intl fonts.
		 */
		public static boolean isTTFFont(String locale) {
			IntlLanguages language = locale == null ? null : intlMap.get(IntlUtils.StringUtility.toLowerCase(locale));
			return language != null && language.ttfFont;
		}
	}

	/**
	 * Loads the current language's intl fonts.
	 */
	public static synchronized void createIntlBitmapFonts() {
		for (KiwiSkin.FontWeight weight : new KiwiSkin.FontWeight[] { KiwiSkin.FontWeight.NORMAL, KiwiSkin.FontWeight.EXTRABOLD }) {
			loadFont(IntlUtils.getIntlSmallFontSize(), weight);
			loadFont(IntlUtils.getIntlLargeFontSize(), weight);
		}
	}

	/**
	 * A font of the current language at the given size and weight.
	 */
	public static synchronized BitmapFont getIntlFont(int size, KiwiSkin.FontWeight weight) {
		int small = IntlUtils.getIntlSmallFontSize();
		int large = IntlUtils.getIntlLargeFontSize();
		int parentSize = size <= small ? small : large;
		BitmapFont parent = loadFont(parentSize, weight);
		if (size == parentSize) {
			return new BitmapFont(parent.getData(), parent.getRegion(), false);
		}
		// Scaled glyph data is kept apart from the parent's, once for each size.
		String key = IntlUtils.LOCALE + "/" + IntlUtils.StringUtility.toLowerCase(weight.name()) + "-" + parentSize + "@" + size;
		BitmapFont scaled = intlFonts.get(key);
		if (scaled == null) {
			scaled = new BitmapFont(new BitmapFont.BitmapFontData(parent.getData().fontFile, false), parent.getRegion(), false);
			scaled.setScale((float) size / parentSize);
			intlFonts.put(key, scaled);
		}
		return new BitmapFont(scaled.getData(), scaled.getRegion(), false);
	}

	/**
	 * Frees the intl fonts (the skin is disposed or the language changes).
	 */
	public static synchronized void cleanIntlFonts() {
		for (BitmapFont font : intlFonts.values()) {
			font.dispose();
		}
		intlFonts.clear();
	}

	private static BitmapFont loadFont(int size, KiwiSkin.FontWeight weight) {
		String name = IntlUtils.LOCALE + "/" + IntlUtils.StringUtility.toLowerCase(weight.name()) + "-" + size;
		BitmapFont font = intlFonts.get(name);
		if (font == null) {
			FileHandle file = Gdx.files.internal(IntlUtils.SKIN_BASE_PATH
					+ (IntlUtils.getInstance().isHighResSupported() ? "_" + IntlUtils.SKIN_HD_EXT : "") + "/" + name
					+ IntlUtils.SKIN_FONT_EXT);
			font = new BitmapFont(file, false);
			intlFonts.put(name, font);
		}
		return font;
	}
}
