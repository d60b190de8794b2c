// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;

/** Text in a font. Its preferred size is the text measured with the style's font (wrapped to the label's width when
 * wrapping); it starts at that size. */
public class Label extends Widget {
	private LabelStyle style;
	private CharSequence text = "";
	private boolean wrap;

	public Label (CharSequence text, LabelStyle style) {
		this(text, style, null);
	}

	public Label (CharSequence text, LabelStyle style, String name) {
		super(name);
		setStyle(style);
		setText(text);
		width = getPrefWidth();
		height = getPrefHeight();
	}

	public void setStyle (LabelStyle style) {
		this.style = style;
		if (style != null && style.fontColor != null) color.set(style.fontColor);
		invalidateHierarchy();
	}

	public LabelStyle getStyle () {
		return style;
	}

	public void setText (CharSequence text) {
		this.text = text == null ? "" : text;
		invalidateHierarchy();
	}

	public CharSequence getText () {
		return text;
	}

	public void setWrap (boolean wrap) {
		this.wrap = wrap;
		invalidateHierarchy();
	}

	/** Where the text sits in the label is not needed: nothing is drawn. */
	public void setAlignment (int wrapAlign) {
	}

	public void setAlignment (int labelAlign, int lineAlign) {
	}

	public void setColor (Color color) {
		this.color.set(color);
	}

	private TextBounds bounds () {
		BitmapFont font = style != null ? style.font : null;
		if (font == null) return null;
		if (wrap && width > 0) return font.getWrappedBounds(text, width);
		return font.getMultiLineBounds(text);
	}

	public float getPrefWidth () {
		BitmapFont font = style != null ? style.font : null;
		if (font == null) return 0;
		return font.getMultiLineBounds(text).width;
	}

	public float getPrefHeight () {
		TextBounds bounds = bounds();
		return bounds == null ? 0 : bounds.height;
	}

	/** The font and colour of a label. */
	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle () {
		}

		public LabelStyle (BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}

		public LabelStyle (LabelStyle style) {
			font = style.font;
			fontColor = style.fontColor == null ? null : new Color(style.fontColor);
		}
	}
}
