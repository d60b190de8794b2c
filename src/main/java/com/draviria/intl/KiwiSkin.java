/*
 * Extends a libGDX Skin so that bitmap fonts requested by name are built from a parent font file
 * chosen by size bucket, then scaled toward the requested size. Font data is cached in static maps
 * keyed first by parent font name, then by requested size, so every instance shares it. For
 * locales that IntlFontGenerator marks as TTF, label and button styles use generated fonts
 * instead, unless useOrigFont is set. disposeOnFinish clears these caches together with the other
 * intl resources.
 */
package com.draviria.intl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom skin that handles bitmap font creation and management
 */
public class KiwiSkin extends Skin {

	public enum FontWeight {
		BOLD, NORMAL, SHADOW, EXTRABOLD, TISABOLD, TISAREGULAR

	}

	public enum FontSize {
		FIFTY_TWO(52), FOURTY_FOUR(44), THIRTY_TWO(32), TWENTY_TWO(22);

		/**
		 * Base pixel size; getSize passes it through IntlUtils.scale.
		 */
		private int fontSize = -1;

		private FontSize(int size) {
			this.fontSize = size;
		}

		public int getSize() {
			return IntlUtils.scale(fontSize);
		}

		/**
		 * For example, a width of 700 gives the scaled 52 size, while exactly 600 gives the scaled
		 * 32 size, because the test is strictly greater than.
		 */
		public static int getSize(int stackWidth) {
			return stackWidth > 600 ? FIFTY_TWO.getSize()
					: THIRTY_TWO.getSize();
		}
	}

	public enum FontColor {
		CUSTOMBROWN, WHITE, BLUE, BLACK, CUSTOMRED, CUSTOMBLUE, OILORANGE, GOLDYELLOW, TIMERBLUE, CUSTOMBLUELIGHT, CUSTOMBLUEDARK, DARKBROWN, CUSTOMGREEN

	}

	protected int padding = 4;

	public boolean useOrigFont = false;

	// Map of parent font style to font data
	protected static Map<String, Map<Float, BitmapFont.BitmapFontData>> bitmapFontData = new HashMap<>();

	/**
	 * Parent font name to font file path, filled by addParentFont.
	 */
	protected static Map<String, String> fontFileMap = new HashMap<>();

	public KiwiSkin(FileHandle skinFile) {
		super(skinFile);
		createTTFFonts();
	}

	public KiwiSkin(FileHandle skinFile, FileHandle textureFile) {
		super(skinFile, new Texture(textureFile, IntlUtils.DEFAULT_TEXTURE_FORMAT, false));
		createTTFFonts();
	}

	private void createTTFFonts() {
		// Padding doubles once per constructed skin when high resolution is supported.
		if (IntlUtils.getInstance().isHighResSupported())
			padding *= 2;
		// TTF locales get their generated fonts built when the skin is constructed.
		if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)) {
			IntlFontGenerator.createIntlBitmapFonts();
		}
	}

	/**
	 * Bitmap fonts are resolved from names of the form {weight}_{size};
	 * other resources come from the skin.
	 */
	@Override
	public <T> T getResource(String name, Class<T> type) {
		Object font;
		if (type == BitmapFont.class) {
			// A name such as "bold_32" yields weight BOLD and size 32. A name with no underscore,
			// a non-numeric size or an unknown weight throws.
			String[] fontData = name.split("_");
			int requiredSize = Integer.parseInt(fontData[1]);
			FontWeight weight = FontWeight.valueOf(IntlUtils.StringUtility.toUpperCase(fontData[0]));
			font = getScaledFont(requiredSize, weight);
		} else {
			font = super.getResource(name, type);
		}
		return (T) font;
	}

	public Label.LabelStyle getLabelStyle(int requiredSize, FontWeight weight, FontColor color) {
		BitmapFont font;
		// Generated fonts replace the skin's bitmap fonts for TTF locales unless useOrigFont is
		// set.
		if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE) && !useOrigFont) {
			font = IntlFontGenerator.getIntlFont(requiredSize, weight);
		} else {
			font = getScaledFont(requiredSize, weight);
		}
		return new Label.LabelStyle(font, getColor(color));
	}

	public TextButton.TextButtonStyle getTextButtonStyle(int requiredSize, FontWeight weight, FontColor color) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE) && !useOrigFont) {
			style.font = IntlFontGenerator.getIntlFont(requiredSize, weight);
		} else {
			style.font = getScaledFont(requiredSize, weight);
		}
		style.fontColor = getColor(color);
		return style;
	}

	protected Color getColor(FontColor color) {
		// The skin must hold a color under the lowercase enum name, for example "custombrown" for
		// CUSTOMBROWN.
		return super.getColor(IntlUtils.StringUtility.toLowerCase(color.name()));
	}

	protected static String getParentFontName(FontWeight weight, float requiredSize) {
		// The parent size is truncated to an int, so a size falling in a 32 bucket with weight
		// BOLD gives "bold-32".
		return IntlUtils.StringUtility.toLowerCase(weight.name()) + "-"
				+ (int) getParentFontSize(requiredSize);
	}

	protected static float getParentFontSize(float requiredSize) {
		// Picks the smallest English bucket that is at least the requested size; any size above
		// the medium bucket maps to the large one, even if it is larger than that.
		return requiredSize <= IntlUtils.getInstance().getEnVerySmallFontSize() ? IntlUtils.getInstance().getEnVerySmallFontSize()
				: (requiredSize <= IntlUtils.getInstance().getEnSmallFontSize() ? IntlUtils.getInstance().getEnSmallFontSize() :
					(requiredSize <= IntlUtils.getInstance().getEnMediumFontSize() ? IntlUtils.getInstance().getEnMediumFontSize() 
							: IntlUtils.getInstance().getEnLargeFontSize()));
	}

	public static void addParentFont(String parentFontName) {
		// Base path, then "_" plus the HD extension when high resolution is supported, then "/",
		// the parent name and the font extension.
		String fontFilePath = IntlUtils.SKIN_BASE_PATH
				+ (IntlUtils.getInstance().isHighResSupported() ? "_" + IntlUtils.SKIN_HD_EXT : "") + "/"
				+ parentFontName + IntlUtils.SKIN_FONT_EXT;
		// Replaces any existing map for this name; getScaledFont calls this only when the name is
		// absent.
		bitmapFontData.put(parentFontName, new HashMap<>());
		fontFileMap.put(parentFontName, fontFilePath);
	}

	protected BitmapFont getScaledFont(float requiredSize, FontWeight weight) {
		String parentFontName = getParentFontName(weight, requiredSize);
		if (!bitmapFontData.containsKey(parentFontName)) {
			addParentFont(parentFontName);
		}
		boolean scaleFont = false;
		Map<Float, BitmapFont.BitmapFontData> dataMap = bitmapFontData.get(parentFontName);
		if (!dataMap.containsKey(requiredSize)) {
			Gdx.app.debug(getClass().getName(), "Creating data for font : " + parentFontName + " Size : "
					+ requiredSize + "");
			// Data is read from the internal file recorded for the parent name.
			BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData(Gdx.files.internal(fontFileMap.get(parentFontName)),
					false);

			dataMap.put(requiredSize, data);
			scaleFont = (requiredSize != getParentFontSize(requiredSize));
		}
		// A new BitmapFont is made on every call and shares the cached data; its region is looked
		// up by the parent name with underscores turned into hyphens.
		BitmapFont newFont = new BitmapFont(dataMap.get(requiredSize), getRegion(parentFontName.replace("_",
				"-")), false);
		if (scaleFont) {
			// For example, a request for 28 that falls in a 32 bucket is scaled by 28/32 = 0.875.
			newFont.setScale(requiredSize / getParentFontSize(requiredSize));
		}
		return newFont;
	}

	public static void disposeOnFinish() {
		if(IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)){
		IntlFontGenerator.cleanIntlFonts();
		}
		// Once cleared, the next getScaledFont call reloads its parent font from file.
		fontFileMap.clear();
		bitmapFontData.clear();
		IntlUtils.disposeOnFinish();
	}
}
