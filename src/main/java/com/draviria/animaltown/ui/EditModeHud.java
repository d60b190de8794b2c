package com.draviria.animaltown.ui;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.HudBase;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.SellItemPopup;

/**
 * Bottom HUD of the edit mode: a sell button for the selected object (enabled by the town stage
 * while an object is selected) and a done button that leaves the edit mode. It takes the place of
 * the active-mode HUD, which slides down while this one slides up.
 */
public class EditModeHud extends HudBase implements IClickListener {
	private CustomSkin skin;

	public EditModeHud(int width, int height, CustomSkin skin) {
		super(width, height);
		this.skin = skin;
		x = Config.HUD_BASE_X;
		y = Config.HUD_BASE_Y;
		initializeButtons();
		setListener(this);
	}

	private void initializeButtons() {
		addImageButton(UiAsset.EDIT_SELL_BUTTON, UiAsset.EDIT_SELL_BUTTON_H, WidgetId.EDIT_SELL_BUTTON).expand().bottom().left().padLeft(Config.scale(10)).padBottom(Config.scale(5));
		addImageButton(UiAsset.EDIT_DONE_BUTTON, UiAsset.EDIT_DONE_BUTTON_H, WidgetId.EDIT_COMPLETE_BUTTON).expand().bottom().right().padRight(Config.scale(10)).padBottom(Config.scale(5));
		// Nothing is selected when the edit mode starts.
		disableButton(WidgetId.EDIT_SELL_BUTTON);
	}

	/**
	 * A duration of 0 moves the HUD at once.
	 */
	public void slideDown(int duration) {
		slide(true, duration);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case EDIT_COMPLETE_BUTTON:
			KiwiGame.gameStage.stopEditMode();
			break;
		case EDIT_SELL_BUTTON:
			if (KiwiGame.gameStage.contextSelectedActor != null) {
				PopupGroup.addPopUp(new SellItemPopup(KiwiGame.gameStage.contextSelectedActor, skin));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}
}
