/*
 * Shows a popup asking the player to log in to one social network, with the network's icon and a
 * login button. The login button calls SocialNetwork.login with this popup as listener. On success
 * the popup stashes itself and hands KiwiGame a Runnable that opens the invite friends widget for
 * the same network. get reuses a registered connect popup or builds either this popup or the
 * invite widget, depending on whether the player is logged in to Facebook.
 */
package com.draviria.animaltown.ui.social;

import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.SocialNetworkResponseListener;
import com.draviria.social.data.SocialUser;

public class SocialConnectWidget extends PopUp implements SocialNetworkResponseListener<SocialUser> {
    private SocialNetworkName socialNetwork;
        
    public SocialConnectWidget(SocialNetworkName socialNetwork) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SOCIAL_CONNECT_WIDGET);
        this.socialNetwork = socialNetwork;
        initializeLayout();
    }


    private void initializeLayout() {
        // Every '#' in the text is replaced with the network title. '#' has no special meaning in
        // replaceAll's pattern, so it matches literally.
        Cell<Container> titleBox = initTitleAndCloseButton(UiText.CONNECT_TO.getText().replaceAll("#", socialNetwork.title),
                KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_WHITE),
                UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, true)
                .padTop(Config.scale(-4)).padRight(Config.scale(-2));
        titleBox.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(30));
        
        VerticalContainer mainContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        // The text is passed through IntlTranslation before the '#' replacement, so the title is
        // inserted into the translated string.
        CustomLabel text = new CustomLabel(IntlTranslation.getTranslation(UiText.FIND_FRIENDS.getText()).replaceAll("#", socialNetwork.title), 
                KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE));
        mainContainer.add(text).expand().padTop(Config.scale(10));
        Container innerContainer = new Container();
        TextureAssetImage announcerImage = new TextureAssetImage(UiAsset.SOCIAL_LOGIN_ANNOUNCER);
        innerContainer.add(announcerImage).padBottom(Config.scale(6)).padRight(Config.scale(20));
        Container networkContainer = new Container(UiAsset.SOCIAL_LOGIN_BG);
        networkContainer.add(new TextureAssetImage(socialNetwork.getIconAsset())).expand();
        innerContainer.add(networkContainer);
        mainContainer.add(innerContainer).expand().bottom();
        
        mainContainer.x = Config.scale(45);
        mainContainer.y = Config.scale(80);
        addActor(mainContainer);
        // The login button sits centred at the bottom, 20 scaled units up.
        addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SOCIAL_LOGIN_BUTTON, UiText.LOGIN.getText(), 
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), true)
                .expand().bottom().padBottom(Config.scale(20));
    }


    @Override
    public void click(WidgetId widgetSelected) {
        switch (widgetSelected) {
        case SOCIAL_LOGIN_BUTTON:
            SocialNetwork.login(socialNetwork, this);
            break;
        default:
            // All other widgets, such as the close button, get the base popup behaviour.
            super.click(widgetSelected);
        }
    }


    @Override
    protected void pushRequiredTextureAssets() {
    }


    @Override
    public void onSuccess(SocialUser response) {
        stash(false);
        // A final local copy is captured by the Runnable, which is handed to KiwiGame.setRunnable
        // instead of being run here.
        final SocialNetworkName currentNetwork = socialNetwork;
        KiwiGame.setRunnable(new Runnable() {
        @Override
        public void run() {
            new SocialInviteFriendsNewsWidget(currentNetwork).activate();
        }
    });
    }


    @Override
    public void onError() {
    }
    
    /**
     * A registered popup with this id is only activated again, and network is ignored. Otherwise
     * the Facebook login state, not the network argument, decides which popup is built and
     * registered.
     */
    public static PopUp get(SocialNetworkName network) {
        PopUp pop = PopupGroup.findPopUp(WidgetId.SOCIAL_CONNECT_WIDGET);
        if (pop == null) {
            if(!SocialNetwork.isLoggedIn(SocialNetworkName.FACEBOOK))
                pop = new SocialConnectWidget(network);
            else
                pop = new SocialInviteFriendsNewsWidget(network);
            PopupGroup.addPopUp(pop);
        } else
            pop.activate();
        return pop;
    }
}
