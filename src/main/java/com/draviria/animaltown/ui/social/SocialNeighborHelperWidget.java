/*
 * Builds one helper slot tile with its uppercased title at the top, a picture container in the
 * middle and the neighbour's network name at the bottom. The picture depends on two inputs,
 * target.userId, where -1 marks a placeholder, and isLocked. An unlocked real neighbour gets their
 * profile asset, or a default asset on a plain background; a placeholder gets only the background
 * image; a locked tile gets no picture or click listener at all.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.KiwiNetwork;
import com.draviria.social.data.SocialNeighbor;

public class SocialNeighborHelperWidget extends SocialNeighborWidget {

    public SocialNeighborHelperWidget(SocialNeighbor target, String buttonTitle, WidgetId widgetId, boolean selectAble, boolean isLocked) {
        super(target, buttonTitle, widgetId, selectAble, isLocked);
    }

    @Override
    protected void initializeLayout() {
        Container titleContainer = new Container();
        Container buttonContainer = new Container();
        buttonContainer.setListener(this);
        // The handler and the centered select overlay are created here because the inherited
        // select code uses them; the centering uses the tile's size at this moment.
        reqHandler = new KiwiNetwork.KiwiNetworkRequestHandler();
        select_button = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
        select_button.x = (this.width - select_button.width)/2;
        select_button.y = (this.height - select_button.height)/2;


        String title =  buttonTitle.toUpperCase();
        Label name = new Label(title, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_DARK_BROWN));
        titleContainer.add(name).expand();
        SocialNeighborHelperWidget.this.add(titleContainer).fillX().pad(Config.scale(10)).padBottom(Config.scale(10));

        ProfilePic profilePic = null;
        // The "carson" asset is the fallback portrait whenever the neighbour has no matching
        // profile picture.
        defaultAsset = AssetHelper.getAsset("carson");
        // Only a non-null picture name is looked up, and a failed lookup leaves profilePic null,
        // which selects the plain container below.
        if(target.picture != null)
            profilePic = AssetHelper.getProfilePic(target.picture);
        Container containerPic;
        if(profilePic != null){
            containerPic = new Container(profilePic.getBackgroundAsset(), WidgetId.SOCIAL_NEIGHBOR_WIDGET);
        }
        else{
            containerPic = new Container(WidgetId.SOCIAL_NEIGHBOR_WIDGET);
        }
        // The container always takes the default image's size, whatever background it has.
        containerPic.width = UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getWidth();
        containerPic.height = UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getHeight();

        TextureAssetImage friendImage = null;
        new TextureAssetImage(defaultAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        // For an unlocked real neighbour the asset comes from their picture, or the fallback on
        // the M background, scaled to 80%; a placeholder or locked tile gets the background image
        // at 95% instead.
        if(target.userId != -1 &&  !isLocked) {
            if (profilePic == null) {
                this.asset = AssetHelper.getAsset("carson");
                containerPic.setBackground(UiAsset.PROFILE_PIC_BACKGROUND_M);
            } else
                this.asset = AssetHelper.getAsset(target.picture);
            // If the asset lookup returns null, no portrait image is created.
            if(asset != null) {
                friendImage = new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
                friendImage.scaleY = 0.80f;
                friendImage.scaleX = 0.80f;
            }
        } else{
            friendImage = new TextureAssetImage(UiAsset.PROFILE_PIC_BACKGROUND_M);
            friendImage.scaleY = 0.95f;
            friendImage.scaleX = 0.95f;
        }

        // Locked tiles skip the picture container and its listener, leaving only the title and the
        // name.
        if(!isLocked){
            if(target.userId != -1){
                // The padding shifts a real neighbour's portrait up and right within its
                // background, while placeholders stay centered.
                containerPic.add(friendImage).padBottom(Config.scale(52)).padLeft(Config.scale(30));

            }else{
                containerPic.add(friendImage);
            }
            SocialNeighborHelperWidget.this.add(containerPic).size(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getWidth(), UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE.getHeight()).expandX().padRight(Config.scale(15));

            containerPic.setListener(this);
        }

        // Network names are cut to 10 characters
        String s = (target.networkUserName.length() > 10)? target.networkUserName.substring(0, 10): target.networkUserName;
        Label networkName = new Label(s, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_DARK_BROWN));
        // The name sits under the picture, with top padding separating it from the container.
        SocialNeighborHelperWidget.this.add(networkName).bottom().padTop(Config.scale(20));
    }

}
