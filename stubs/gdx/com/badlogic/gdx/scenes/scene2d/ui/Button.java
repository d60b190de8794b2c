// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

/** A table that takes every touch on it: a touch released inside it flips its checked state, then calls the click
 * listener. Its background is the style's up patch. */
public class Button extends Table {
	protected ButtonStyle style;
	protected boolean isChecked;

	public Button (ButtonStyle style) {
		this(style, null);
	}

	public Button (ButtonStyle style, String name) {
		super(name);
		setStyle(style);
	}

	public void setStyle (ButtonStyle style) {
		this.style = style;
		setBackground(style != null ? style.up : null);
	}

	public ButtonStyle getStyle () {
		return style;
	}

	public boolean isChecked () {
		return isChecked;
	}

	public void setChecked (boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean touchDown (float x, float y, int pointer) {
		if (pointer != 0) return false;
		isPressed = true;
		return true;
	}

	public void touchUp (float x, float y, int pointer) {
		if (isPressed && x >= 0 && x < width && y >= 0 && y < height) isChecked = !isChecked;
		super.touchUp(x, y, pointer);
	}

	/** The patches of a button and how far its content moves when pressed. */
	public static class ButtonStyle {
		public NinePatch down;
		public NinePatch up;
		public NinePatch checked;
		public float pressedOffsetX, pressedOffsetY;
		public float unpressedOffsetX, unpressedOffsetY;

		public ButtonStyle () {
		}

		public ButtonStyle (NinePatch down, NinePatch up, NinePatch checked, float pressedOffsetX, float pressedOffsetY,
			float unpressedOffsetX, float unpressedOffsetY) {
			this.down = down;
			this.up = up;
			this.checked = checked;
			this.pressedOffsetX = pressedOffsetX;
			this.pressedOffsetY = pressedOffsetY;
			this.unpressedOffsetX = unpressedOffsetX;
			this.unpressedOffsetY = unpressedOffsetY;
		}
	}
}
