package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;

/**
 * Art and text styles of one feature, looked up by an identifier of the feature's own config
 * type C.
 */
public interface IUiResource<C> {

	public GameAssetManager.TextureAsset getTextureAsset(C identifier);

	/**
	 * For identifiers whose path has a part that is filled in at run time.
	 */
	public GameAssetManager.TextureAsset getTextureAsset(C identifier, String substituteStr);

	public Label.LabelStyle getLabelStyle(C identifier);

	public TextButton.TextButtonStyle getTextButtonStyle(C identifier);

	public LabelStyleName getLabelStyleName(C identifier);

	public TextButtonStyleName getTextButtonStyleName(C identifier);

	public UiAsset getUiAsset(C identifier);
}
