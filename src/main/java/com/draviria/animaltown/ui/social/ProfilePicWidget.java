/*
 * Shows one profile picture tile: the picture's background, its image scaled to 0.9 and its name
 * underneath. A click marks the tile as selected through ProfilePicList, which moves the select
 * marker from the previously selected tile to this one. act repositions the image every frame,
 * depending on whether the fallback texture is showing.
 */
package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.WidgetId;

public class ProfilePicWidget extends SocialWidget.SocialContentWidget<ProfilePic> {

    public Container container = null;
    public Container con = null;
    Asset asset = null;
    TextureAssetImage select_button;
    protected TextureAssetImage profilePic = null;

    /**
     * The layout is built by initializeLayoutNew after super has stored target. initializeLayout
     * is left empty.
     */
    public ProfilePicWidget(ProfilePic target) {
        super(UiAsset.SHOP_ITEM_TILE, target, WidgetId.PROFILE_PIC);
        initializeLayoutNew();

    }

    @Override
    protected void initializeLayout() {
    }

    protected void initializeLayoutNew() {
        if (container == null) {
            container = new Container();
        }

        container.setBackground(target.getBackgroundAsset());

        // The asset is looked up by the picture's id. Without one, the default market texture is
        // used both as the image and as its fallback.
        asset = AssetHelper.getAsset(target.getId());
        if (asset != null) {
            profilePic = new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        } else {
            profilePic = new TextureAssetImage(Asset.getDefaultMarketAsset(), Asset.getDefaultMarketAsset(), false);
        }
        profilePic.scaleY = profilePic.scaleX = 0.9f;
        

        container.addActor(profilePic);
        // The marker is created here but added to the tile only on click. It is placed at the
        // tile's top-left, with its top edge at the tile's height.
        select_button = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
        select_button.x = 0;
        select_button.y = height - select_button.height;
        add(container).expand().padRight(Config.scale(10));
        CustomLabel title = new CustomLabel(target.name, KiwiGame.getSkin().getStyle(
                LabelStyleName.BOLD_18_DARK_BROWN), true);
        add(title).expandX().padBottom(Config.scale(30));
    }

    @Override
    public void click(WidgetId widgetSelected) {
        switch (widgetSelected) {
        // The old marker is removed before the selection changes. Clicking the already selected
        // tile removes its marker and then adds it back.
        case PROFILE_PIC:
            if (ProfilePicList.getSelectedPicWidget() != null) {
                ProfilePicWidget old = ProfilePicList.getSelectedPicWidget();
                old.select_button.remove();
            }
            // This also enables the profile pic confirm button.
            ProfilePicList.setSelectedPicWidget(this);
            addActor(select_button);
            break;
        default:
            break;
        }
    }

    @Override
    public void act(float delta) {
        // Runs every frame, so the image follows the fallback state: y 11 with the real texture, y
        // -3 with the fallback, x -5 in both cases.
        if (profilePic != null) {
            if(!profilePic.isFallBackAssetActive()){
                profilePic.y = Config.scale(11);
                profilePic.x = Config.scale(-5);
            }else{
                profilePic.y = Config.scale(-3);
                profilePic.x = Config.scale(-5);
            }
        }
        super.act(delta);
    }
}
