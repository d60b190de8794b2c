package com.draviria.animaltown.feature.jackpot;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.JackpotConfig;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.IUiResource;

/**
 * Maps a JackpotConfig identifier to its texture, label style, style name or UI asset, like the
 * scratch-off feature's UiResource. Each getter answers the identifiers whose value is of its
 * kind and returns null for the others.
 */
public class UiResource implements IUiResource<JackpotConfig> {

    @Override
    public TextureAsset getTextureAsset(JackpotConfig identifier) {
        TextureAsset textureAsset = null;
        switch (identifier) {
            case TICKET_ICON:
            case TICKET_COUNT_BACKGROUND:
                textureAsset = TextureAsset.get(Config.changePathToHighRes((String) identifier.getValue()), false);
                break;
            default:
                break;
        }
        return textureAsset;
    }

    /** The jackpot has no path with a "#" to substitute, so this is the same as the plain lookup. */
    @Override
    public TextureAsset getTextureAsset(JackpotConfig identifier, String substituteStr) {
        return getTextureAsset(identifier);
    }

    @Override
    public LabelStyle getLabelStyle(JackpotConfig identifier) {
        LabelStyleName labelStyleName = getLabelStyleName(identifier);
        return labelStyleName == null ? null : (LabelStyle) KiwiGame.getSkin().getStyle(labelStyleName);
    }

    /** No text button style is built from the jackpot values; always null. */
    @Override
    public TextButtonStyle getTextButtonStyle(JackpotConfig identifier) {
        return null;
    }

    @Override
    public LabelStyleName getLabelStyleName(JackpotConfig identifier) {
        Object value = identifier.getValue();
        return value instanceof LabelStyleName ? (LabelStyleName) value : null;
    }

    @Override
    public TextButtonStyleName getTextButtonStyleName(JackpotConfig identifier) {
        Object value = identifier.getValue();
        return value instanceof TextButtonStyleName ? (TextButtonStyleName) value : null;
    }

    @Override
    public UiAsset getUiAsset(JackpotConfig identifier) {
        Object value = identifier.getValue();
        return value instanceof UiAsset ? (UiAsset) value : null;
    }
}
