package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

/**
 * Text button with an icon drawn after its text, for example a price followed by the icon of the
 * resource paid. The icon cell takes the icon's size times the given scales.
 */
public class IconButton extends TextButton {
	private TextureAssetImage icon;

	public IconButton(String text, TextButton.TextButtonStyle style, String name, UiAsset iconAsset, float iconScaleX, float iconScaleY) {
		super(text, style, name);
		icon = new TextureAssetImage(iconAsset);
		icon.scaleX = iconScaleX;
		icon.scaleY = iconScaleY;
		// The icon does not take the touch, so a press on it presses the button.
		icon.touchable = false;
		add(icon).size((int) (icon.width * iconScaleX), (int) (icon.height * iconScaleY));
	}
}
