package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.CustomTextField;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Base of the popups that take typed text. The UI stage gives the keyboard focus to the text
 * field once a touch on the popup ends, so typing goes into the field.
 */
public abstract class InputTextPopup extends PopUp {
	protected CustomTextField textField;

	public InputTextPopup(UiAsset uiAssetBG, WidgetId widgetId) {
		super(uiAssetBG, widgetId);
		textField = new CustomTextField(KiwiGame.getSkin());
	}

	public CustomTextField getTextField() {
		return textField;
	}
}
