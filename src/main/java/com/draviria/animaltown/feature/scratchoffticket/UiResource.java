/*
 * Maps ScratchFeatureConfig identifiers to the textures, label styles, style names and UI assets
 * that the scratch-off ticket screens draw, reading each path or style name from the identifier's
 * configured value. Every lookup is a switch on the identifier. Any identifier a method does not
 * handle returns null, so callers must ask each method only for the identifiers it covers. The
 * eight ticket-card textures also depend on the public ticketImages array, which must be filled
 * before those identifiers are requested.
 */
package com.draviria.animaltown.feature.scratchoffticket;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.ScratchFeatureConfig;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.IUiResource;

import java.util.HashMap;

public class UiResource implements IUiResource<ScratchFeatureConfig>{
    HashMap<String,TextureAsset> textureAssetMap = new HashMap<String,TextureAsset>();
    HashMap<String,LabelStyle> labelStyleMap = new HashMap<String,LabelStyle>();
    HashMap<String, TextButtonStyle> textButtonMap = new HashMap<String, TextButtonStyle>();
    HashMap<String,LabelStyleName> labelStyleNameMap = new HashMap<String,LabelStyleName>();
    HashMap<String, TextButtonStyleName> textButtonStyleNameMap = new HashMap<String, TextButtonStyleName>();
    HashMap<String, UiAsset> uiAssetMap = new HashMap<String, UiAsset>();

    /**
     * File names for the eight ticket-card textures, read by the FBO_TEXTURE_BG… cases: indexes 0
     * to 3 go to FBO_TEXTURE_BG, BG1, BG2 and BG3, and 4 to 7 go to the MINIGAME_FBO_TEXTURE_BG
     * variants in the same order. An unset entry is concatenated as the text "null" into the asset
     * path.
     */
    public String[] ticketImages = new String[8];


    @Override
    public TextureAsset getTextureAsset(ScratchFeatureConfig identifier,String substituteStr) {
        TextureAsset textureAsset = null;
        switch (identifier){
            case BUY_BUTTON_INNER_TEXTURE_ASSET:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(ScratchFeatureConfig.BUY_BUTTON_INNER_TEXTURE_ASSET.getValue(substituteStr)), 0, 0,
                        Config.scale(96), Config.scale(37), false);
                break;
            case BUY_BUTTON_INNER_TEXTURE_ASSET_D:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(ScratchFeatureConfig.BUY_BUTTON_INNER_TEXTURE_ASSET_D.getValue(substituteStr)), 0, 0,
                        Config.scale(96), Config.scale(37), false);
                break;
            default:
                break;
        }
        return textureAsset;
    }

    @Override
    public TextureAsset getTextureAsset(ScratchFeatureConfig identifier) {
        TextureAsset textureAsset = null;
        switch (identifier){
            case TICKET_ICON:
                textureAsset = TextureAsset.get(Config.changePathToHighRes((String) ScratchFeatureConfig.TICKET_ICON.getValue()), false);
                break;
            case TICKET_COUNT_BACKGROUND:
                textureAsset = TextureAsset.get(Config.changePathToHighRes((String) ScratchFeatureConfig.TICKET_COUNT_BACKGROUND.getValue()), false);
                break;
            case FBO_TEXTURE_BG:
                // Each FBO case passes two paths to TextureAsset.get: the features-folder path
                // built from the matching ticketImages slot, followed by the identifier's own
                // configured path, both converted by changePathToHighRes.
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[0]),Config.changePathToHighRes((String) ScratchFeatureConfig.FBO_TEXTURE_BG.getValue()), false);
                break;
            case FBO_TEXTURE_BG1:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[1]),Config.changePathToHighRes((String) ScratchFeatureConfig.FBO_TEXTURE_BG1.getValue()), false);
                break;
            case FBO_TEXTURE_BG2:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[2]),Config.changePathToHighRes((String) ScratchFeatureConfig.FBO_TEXTURE_BG2.getValue()), false);
                break;
            case FBO_TEXTURE_BG3:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[3]),Config.changePathToHighRes((String) ScratchFeatureConfig.FBO_TEXTURE_BG3.getValue()), false);
                break;
            case MINIGAME_FBO_TEXTURE_BG:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[4]),Config.changePathToHighRes((String) ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG.getValue()), false);
                break;
            case MINIGAME_FBO_TEXTURE_BG1:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[5]),Config.changePathToHighRes((String) ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG1.getValue()), false);
                break;
            case MINIGAME_FBO_TEXTURE_BG2:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[6]),Config.changePathToHighRes((String) ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG2.getValue()), false);
                break;
            case MINIGAME_FBO_TEXTURE_BG3:
                textureAsset = TextureAsset.get(Config.changePathToHighRes(Config.ASSET_FOLDER_FEATURES+ticketImages[7]),Config.changePathToHighRes((String) ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG3.getValue()), false);
                break;
            case FBO_PATTERN:
                // Unlike the other cases, the pattern path is passed to TextureAsset.get as
                // configured, without changePathToHighRes.
                textureAsset = TextureAsset.get((String) ScratchFeatureConfig.FBO_PATTERN.getValue(), false);
                break;
            default:
                break;
        }
        return textureAsset;
    }

    @Override
    public LabelStyle getLabelStyle(ScratchFeatureConfig identifier) {
        LabelStyle textLabel = null;
        switch (identifier){
            case BUY_BUTTON_LABEL_STYLE:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.BUY_BUTTON_LABEL_STYLE.getValue());
                break;
            case INFO_LABEL:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.INFO_LABEL.getValue());
                break;
            case TICKET_REMAINING_LABEL_STYLE:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.TICKET_REMAINING_LABEL_STYLE.getValue());
                break;
            case TICKET_COUNT_LABEL_STYLE:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.TICKET_COUNT_LABEL_STYLE.getValue());
                break;
            case TICKET_DESC:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.TICKET_DESC.getValue());
                break;
            case EXPIRE_LSN:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.EXPIRE_LSN.getValue());
                break;
            case REWARD_LABEL:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.REWARD_LABEL.getValue());
                break;
            case REWARD_DESC:
                textLabel = (LabelStyle) KiwiGame.getSkin().getStyle((LabelStyleName) ScratchFeatureConfig.REWARD_DESC.getValue());
                break;
            default:
                break;
        }
        return  textLabel;
    }

    @Override
    public TextButtonStyle getTextButtonStyle(ScratchFeatureConfig identifier) {
        return null;
    }

    @Override
    public LabelStyleName getLabelStyleName(ScratchFeatureConfig identifier) {
        LabelStyleName labelStyleName = null;
        switch (identifier){
            case BUY_BUTTON_LABEL_STYLE:
                labelStyleName = (LabelStyleName) ScratchFeatureConfig.BUY_BUTTON_LABEL_STYLE.getValue();
                break;
            case TITLE_LABEL_STYLE:
                labelStyleName = (LabelStyleName) ScratchFeatureConfig.TITLE_LABEL_STYLE.getValue();
                break;
            default:
                break;
        }
        return labelStyleName;
    }

    @Override
    public TextButtonStyleName getTextButtonStyleName(ScratchFeatureConfig identifier) {
        TextButtonStyleName textButtonStyleName = null;
        switch (identifier){
            case BUY_BUTTON_INNER_LABEL_STYLE:
                textButtonStyleName = (TextButtonStyleName) ScratchFeatureConfig.BUY_BUTTON_INNER_LABEL_STYLE.getValue();
                break;

            default:
                break;
        }
        return textButtonStyleName;
    }

    @Override
    public UiAsset getUiAsset(ScratchFeatureConfig identifier) {
        UiAsset uiAsset = null;
        switch (identifier){
            case CLOSE_BUTTON:
                uiAsset = (UiAsset) ScratchFeatureConfig.CLOSE_BUTTON.getValue();
                break;
            case CLOSE_BUTTON_H:
                uiAsset = (UiAsset) ScratchFeatureConfig.CLOSE_BUTTON_H.getValue();
                break;
            case TICKETS_BG:
                uiAsset = UiAsset.TICKETS_BG;
                break;
            case MAP_BG:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.MAP_BG.getValue(), 0, 0, 716, 349, false);
                break;
            case TICKET_BACKGROUND:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_BACKGROUND.getValue(), 0, 0, 153, 163, false);
                break;
            case TICKET_BACKGROUND_MINIGAME:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_BACKGROUND_MINIGAME.getValue(), 0, 0, 77, 79, false);
                break;

            case TICKET_COVER_LEFT_TOP:
                // The four cover-corner cases share identical numeric arguments and differ only in
                // the configured path.
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_COVER_LEFT_TOP.getValue(), 0, 0, 146, 95, false);
                break;

            case TICKET_COVER_LEFT_BOTTOM:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_COVER_LEFT_BOTTOM.getValue(), 0, 0, 146, 95, false);
                break;

            case TICKET_COVER_RIGHT_TOP:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_COVER_RIGHT_TOP.getValue(), 0, 0, 146, 95, false);
                break;

            case TICKET_COVER_RIGHT_BOTTOM:
                uiAsset = new UiAsset((String) ScratchFeatureConfig.TICKET_COVER_RIGHT_BOTTOM.getValue(), 0, 0, 146, 95, false);
                break;

            case FBO_BLACK_TEXTURE:
                uiAsset = UiAsset.FBO_BLACK_TEXTURE;
                break;

            case TICKET_COVER:
                uiAsset = UiAsset.TICKET_COVER;
                break;
            default:
                break;

        }
        return uiAsset;

    }
}
