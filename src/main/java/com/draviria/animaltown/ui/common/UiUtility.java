/*
 * Static helpers for UI code: adding a share button to a container, copying a text button style,
 * fetching a label style by key, and cutting a string to a maximum length.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.social.SocialConfig;
import com.draviria.animaltown.social.SocialNetworkName;

public class UiUtility {

	public static Cell<Button> addShareButton(Container container) {
		// Returns the cell of a large share button with the Facebook icon, expanded and pushed to
		// the bottom of the container with padding, so callers can adjust its layout further.
		Cell<Button> button = container.addIconButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SOCIAL_SHARE_BUTTON, UiText.SHARE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE),
				SocialNetworkName.FACEBOOK.getIconAsset(), SocialConfig.SHARE_BUTTON_ICON_SCALE, SocialConfig.SHARE_BUTTON_ICON_SCALE)
				.expand().bottom().padBottom(Config.scale(15));
		return button;
	}
	
	public static TextButton.TextButtonStyle cloneTextButtonStyle(TextButton.TextButtonStyle style) {
		// The result is a new style object, so reassigning its fields leaves the given style's
		// fields unchanged.
		TextButton.TextButtonStyle ts = new TextButton.TextButtonStyle(style.down,style.up, style.checked, style.pressedOffsetX, style.pressedOffsetY, style.unpressedOffsetX, style.unpressedOffsetY, style.font, style.fontColor, style.downFontColor, style.checkedFontColor);
		return ts;
	}

	public static Label.LabelStyle getLabelStyle(Skin skin, String textKey) {
		return skin.getStyle(textKey, Label.LabelStyle.class);
	}
	
	public static String getTrimmedString(String input, int trimLength){
		// Keeps the first trimLength characters: "ABCDEF" with 4 gives "ABCD", and shorter input
		// is returned as is. A negative trimLength makes substring throw.
		int length = input.length();
		if(length >= trimLength){
			return input.substring(0, trimLength);
		} else {
			return input;
		}
	}
}
