/*
 * Each named button size preset pairs a base height and width taken from Config, and the getters
 * pass them through Config.scale, so callers get scaled sizes rather than the stored values.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.Config;

public enum ButtonSize {
	BASE(Config.BUTTON_BASE_HEIGHT,
			Config.BUTTON_BASE_WIDTH),
	SMALL(Config.BUTTON_SMALL_HEIGHT,
			Config.BUTTON_SMALL_WIDTH),
	SMALL_MEDIUM(Config.BUTTON_SMALL_MEDIUM_HEIGHT,
			Config.BUTTON_SMALL_MEDIUM_WIDTH),
	MEDIUM(Config.BUTTON_MEDIUM_HEIGHT,
			Config.BUTTON_MEDIUM_WIDTH),
	MEDIUM_MEDIUMLARGE(Config.BUTTON_MEDIUM_LARGE_HEIGHT,
			Config.BUTTON_MEDIUM_MEDIUMLARGE_WIDTH),
	MEDIUM_MEDIUMBIG(Config.BUTTON_MEDIUM_LARGE_HEIGHT,
			Config.BUTTON_MEDIUM_MEDIUMBIG_WIDTH),
	MEDIUM_LARGE2(Config.BUTTON_MEDIUM_LARGE_HEIGHT,
			Config.BUTTON_MEDIUM_LARGE_WIDTH2),
	MEDIUM_LARGE(Config.BUTTON_MEDIUM_LARGE_HEIGHT,
			Config.BUTTON_MEDIUM_LARGE_WIDTH),
	LARGE(Config.BUTTON_LARGE_HEIGHT,
			Config.BUTTON_LARGE_WIDTH),
	LARGE_MEDIUM(Config.BUTTON_LARGE_HEIGHT,
			Config.BUTTON_LARGE_MEDIUM_WIDTH),
	XLARGE(Config.BUTTON_LARGE_HEIGHT,
			Config.BUTTON_XLARGE_WIDTH),		
	XMLARGE(Config.BUTTON_XLARGE_HEIGHT,
			Config.BUTTON_XMLARGE_WIDTH),			
	XXLARGE(Config.BUTTON_XLARGE_HEIGHT,
			Config.BUTTON_XXLARGE_WIDTH),			
	;
	private int height;
	private int width;
	/**
	 * The constructor takes height first and width second, which is the order every constant above
	 * uses, even though most presets read width-first in their names.
	 */
	private ButtonSize(int height, int width) {
		this.height = height;
		this.width = width;
	}
	public int getWidth() {
		return Config.scale(width);
	}
	public int getHeight() {
		return Config.scale(height);
	}
}
