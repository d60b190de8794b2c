package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Text input of the game's popups, styled from the game skin.
 */
public class CustomTextField extends TextField {

	public CustomTextField(Skin skin) {
		super(skin);
	}
}
