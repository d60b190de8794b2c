/*
 * Popup for choosing a profile picture for a social user: a ProfilePicList sits above a confirm
 * button that starts disabled, framed by left and right scroll feathers. The chosen picture is
 * read from the static selection of ProfilePicList. Confirm copies the selected id into the user,
 * and both confirm and close fall back to "carson" when nothing is selected. Both then clear the
 * selection and send the user to ServerApi.SocialServerApi.newKiwiUser with the stored notifier
 * before the close is handled.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.data.SocialUser;

public class SocialProfilePicPopup extends PopUp {
    TextureAssetImage paneBg = null;

    Container mainContainer = null;
    Container verticalContainer = null;

    public SocialUser socialUser = null;
    public GameServerNotifier gameServerNotifier = null;

    public SocialProfilePicPopup() {
        this(null, null);
    }

    public SocialProfilePicPopup(SocialUser socialUser, GameServerNotifier gameServerNotifier) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.PROFILE_PIC_POPUP);
        this.socialUser = socialUser;
        this.gameServerNotifier = gameServerNotifier;
        initializeLayout();
    }

    private void initializeLayout() {

        initTitleAndCloseButton(UiText.SELECT_PROFILE_PIC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE),
                UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, Config.scale(10.0))
                .padTop(Config.scale(10.0)).expand(true, false).padTop(Config.scale(0.0)).padRight(-10);

        verticalContainer = new VerticalContainer();
        mainContainer = new Container();
        verticalContainer.add(new ProfilePicList()).expand().padBottom(Config.scale(15.0));
        verticalContainer.addTextButton(ButtonSize.MEDIUM,UiAsset.SOCIAL_TILE_BUTTON_LONG, UiAsset.SOCIAL_TILE_BUTTON_LONG_H,WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON,UiText.CONFIRM.getText(),KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_20_WHITE),false).padBottom(Config.scale(-290.0));
        verticalContainer.setListener(this);
        add(verticalContainer).expand();
        // Disabled right after being added, so the confirm button begins inactive.
        verticalContainer.disableButton(WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON);

        addCategoryScrollEdge(verticalContainer);
    }

    /**
     * Both feathers are placed by hand at fixed scaled offsets over the container and are as tall
     * as the shop scroll window.
     */
    private void addCategoryScrollEdge(Container ovrlayCntr) {
        Image scrollLeft = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.LEFT));
        scrollLeft.height = InsetSize.SHOP_SCROLL_WINDOW.getHeight();
        scrollLeft.x = Config.scale(-288.0);
        scrollLeft.y = Config.scale(-105.0);
        ovrlayCntr.addActor(scrollLeft);
        Image scrollRight = new Image(UiAsset.getNinePatchFeather(Feather.FeatherDirection.RIGHT));
        scrollRight.height = InsetSize.SHOP_SCROLL_WINDOW.getHeight();
        // Negative width mirrors the feather
        scrollRight.width *= -1;
        scrollRight.x = Config.scale(426.0);
        scrollRight.y = Config.scale(-105.0);
        ovrlayCntr.addActor(scrollRight);
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId widgetId) {

        switch(widgetId) {
            // Confirm rewrites widgetId to CLOSE_BUTTON and falls through, so super.click receives
            // a close.
            case SOCIAL_PROFILE_PIC_CONFIRM_BUTTON: {
                if(ProfilePicList.getSelectedPicWidget() != null) {
                    socialUser.picture = ProfilePicList.getSelectedPicWidget().target.getId();
                }
                widgetId = WidgetId.CLOSE_BUTTON;
            }
            case CLOSE_BUTTON: {
                // A direct close with a selection keeps whatever picture the user already has;
                // only an empty selection sets the default.
                if(ProfilePicList.getSelectedPicWidget() == null) {
                    socialUser.picture = "carson";
                }
                // The selection is static in ProfilePicList, so clearing it here, and removing its
                // select_button actor, means the next popup starts with nothing selected.
                ProfilePicWidget selectedWidget = ProfilePicList.getSelectedPicWidget();
                if(selectedWidget != null) {
                    selectedWidget.select_button.remove();
                    ProfilePicList.setSelectedPicWidget(null);
                }
                // Sent on every confirm or close, with or without a choice, using the notifier
                // given at construction.
                ServerApi.SocialServerApi.newKiwiUser(socialUser, gameServerNotifier);
                super.click(widgetId);
                break;
            }
            default:
                super.click(widgetId);
                break;
        }
    }
}
