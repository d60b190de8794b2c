// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.esotericsoftware.tablelayout.Cell;

/** A button holding a label (in its first cell). */
public class TextButton extends Button {
	private final Label label;
	private final Cell labelCell;

	public TextButton (String text, TextButtonStyle style, String name) {
		super(style, name);
		label = new Label(text, labelStyle(style));
		labelCell = add(label);
	}

	private static LabelStyle labelStyle (ButtonStyle style) {
		if (!(style instanceof TextButtonStyle)) return new LabelStyle();
		TextButtonStyle s = (TextButtonStyle)style;
		// Only font and fontColor reach the label, and this stub never switches it to
		// downFontColor or checkedFontColor, unlike libGDX, which recolours the label while the
		// button is pressed or checked.
		return new LabelStyle(s.font, s.fontColor);
	}

	public void setStyle (ButtonStyle style) {
		super.setStyle(style);
		if (label != null) label.setStyle(labelStyle(style));
	}

	public TextButtonStyle getStyle () {
		return (TextButtonStyle)style;
	}

	public Cell getLabelCell () {
		return labelCell;
	}

	public void setText (String text) {
		label.setText(text);
	}

	public CharSequence getText () {
		return label.getText();
	}

	/** A button style with the label's font and colours. */
	public static class TextButtonStyle extends ButtonStyle {
		public BitmapFont font;
		public Color fontColor, downFontColor, checkedFontColor;

		public TextButtonStyle () {
		}

		public TextButtonStyle (NinePatch down, NinePatch up, NinePatch checked, float pressedOffsetX, float pressedOffsetY,
			float unpressedOffsetX, float unpressedOffsetY, BitmapFont font, Color fontColor, Color downFontColor,
			Color checkedFontColor) {
			super(down, up, checked, pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY);
			this.font = font;
			this.fontColor = fontColor;
			this.downFontColor = downFontColor;
			this.checkedFontColor = checkedFontColor;
		}

		public TextButtonStyle (TextButtonStyle style) {
			this(style.down, style.up, style.checked, style.pressedOffsetX, style.pressedOffsetY, style.unpressedOffsetX,
				style.unpressedOffsetY, style.font, style.fontColor, style.downFontColor, style.checkedFontColor);
		}
	}
}
