/*
 * Provides a full-screen settings popup base that places a window background container,
 * horizontally centred at the configured settings Y, for subclasses to fill. Its content,
 * close-button, focus and click hooks are all empty here.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;

public class SettingsBasicPopUp extends PopUp implements IClickListener{
	
	/**
	 * Protected so subclasses can position or fill the background window.
	 */
	protected Container windowBg; 
	
	public SettingsBasicPopUp(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
		addWindowBackGround();
	}

	private void addWindowBackGround() {
		windowBg = new Container(InsetSize.SETTINGS_WINDOW_BG);
		// Centres horizontally; adding Config.scale(0) leaves the offset unchanged.
		windowBg.x = (width - windowBg.width) / 2 + Config.scale(0);
		windowBg.y = Config.SETTINGS_WINDOW_BG_Y;
		this.addActor(windowBg);
	}

	protected void initializeContents() {
	}
	
	
	protected void initializeCloseButton() {
		
	}
	
	public void unfocus() {
	}

	public void focus() {
	}

	@Override
	public void click(WidgetId widgetId) {
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}
	
}
