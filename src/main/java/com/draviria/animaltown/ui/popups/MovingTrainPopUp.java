/*
 * Shows a medium popup for a helper that is not yet available to travel, with the helper's market
 * image on the left and a fixed message telling the player to gather more experience. The OK
 * button and the close button both dismiss it with stash(true). It also serves as an
 * action-completion listener, so an action that finishes with it as the listener dismisses the
 * popup in the same way. Its focus and unfocus hooks for flinging do nothing.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IFlingListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class MovingTrainPopUp extends PopUp implements IClickListener, IFlingListener, OnActionCompleted {

    private Helper placeableParent;

    public MovingTrainPopUp(Helper parent) {
        // Registers under the locked-asset popup widget id.
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.LOCKED_ASSET_POPUP);
        this.placeableParent = parent;
        // The title is the helper's name in upper case.
        initTitleAndCloseButton(Utility.toUpperCase(placeableParent.name), (int)height - Config.scale(57), (int)width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D,
                LabelStyleName.SPEEDUP_POPUP_TITLE, true);
        // Moves the small close button down and in from the top right corner of the medium
        // background.
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));
        initializeLayout();
    }

    private void initializeLayout(){

        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        announcement.x = Config.scale(45);
        announcement.y = Config.scale(75);
        addActor(announcement);

        Container leftContainer = new VerticalContainer(Config.scale(240), Config.scale(240));
        // Loads the helper's market texture, using the default market asset as the fallback,
        // scaled and centered inside the 240 by 240 container.
        TextureAssetImage marketImage = new AssetScaledCenterAlignedImage(placeableParent.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, leftContainer);
        leftContainer.addActor(marketImage);
        // A negative x places the image partly past the left edge of the announcement window,
        // leaving the right side for the text.
        leftContainer.x = Config.scale(-30);
        leftContainer.y = 0;

        String text = "Gather more experience before you're ready to travel!";
        Label label = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE, true));
        label.setWrap(true);
        // The left padding of 195 keeps the wrapped text to the right of the image; the width of
        // 250 sets where it wraps.
        announcement.add(label).top().padTop(Config.scale(70)).padLeft(Config.scale(195)).width(Config.scale(250));

        announcement.addActor(leftContainer);

        addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true)
                .padBottom(Config.scale(17)).padRight(Config.scale(20));
        // Routes clicks on the OK and close buttons to click below.
        setListener(this);

    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
            case YES_BUTTON:
                stash(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void unfocus() {

    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void completed(Action action) {
        // Any completed action closes the popup with the same argument as the buttons.
        stash(true);

    }

    @Override
    public void focus() {

    }

}
