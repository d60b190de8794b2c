package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.db.intl.IntlTranslation;

/**
 * Label whose text can be passed through the translation table of the current locale. Without the
 * translate flag the text is shown as given.
 */
public class CustomLabel extends Label {

	public CustomLabel(String text, Label.LabelStyle style) {
		this(text, style, false);
	}

	public CustomLabel(String text, Label.LabelStyle style, boolean translate) {
		super(getText(text, translate), style);
	}

	public CustomLabel(String text, Label.LabelStyle style, String name) {
		this(text, style, name, false);
	}

	public CustomLabel(String text, Label.LabelStyle style, String name, boolean translate) {
		super(getText(text, translate), style, name);
	}

	/**
	 * forceExtract translates the text for the current locale. convertSmiley and useSafeClock ask
	 * for glyph substitutions of the shipped bitmap fonts; the fonts here carry only plain text
	 * glyphs, so the text is kept as it is for those two.
	 */
	public void setText(String text, boolean forceExtract, boolean convertSmiley, boolean useSafeClock) {
		setText(getText(text, forceExtract));
	}

	private static String getText(String text, boolean translate) {
		if (translate && text != null) {
			return IntlTranslation.getTranslation(text);
		}
		return text;
	}
}
