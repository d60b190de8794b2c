package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Image button with up, down and checked images, added by Container.addDImageButton.
 */
public class DImageButton extends ImageButton {

	public DImageButton(ImageButton.ImageButtonStyle style, String name) {
		super(style, name);
	}
}
