package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label that reports a tap on it to its listener, with the widget id named by the label's name.
 */
public class ClickLabel extends Label {
	private IClickListener listener = null;

	public ClickLabel(String text, Label.LabelStyle style, String name) {
		super(text, style, name);
	}

	public void setListener(IClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes the touch only when a listener is set, so that the tap can be reported on touchUp.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return listener != null;
	}

	/**
	 * The tap counts only when the finger is released over the label.
	 */
	@Override
	public void touchUp(float x, float y, int pointer) {
		if (listener != null && x >= 0 && y >= 0 && x < width && y < height) {
			listener.click(WidgetId.getValue(name));
		}
	}
}
