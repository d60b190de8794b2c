/*
 * Shows a medium popup telling the player that a placed asset is locked. It has the asset's
 * description as an upper-case title, the asset's level-1 tiled image on the left, a locking
 * message on the right and an OK button. The message comes from a UiText keyed by the asset id
 * plus "_locked_desc", falling back to a generic locked text. The close button, the OK button and
 * any action reported through completed all stash the popup the same way.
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
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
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

public class LockedAssetPopup extends PopUp implements IClickListener, IFlingListener, OnActionCompleted {
    /**
     * Actor whose userAsset supplies the title, image and message key; it must be non-null, with
     * its asset and state available.
     */
    private PlaceableActor placeableParent;

    public LockedAssetPopup(PlaceableActor pParent) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.LOCKED_ASSET_POPUP);

        placeableParent = pParent;
        // The title baseline sits scale(57) below the top edge.
        initTitleAndCloseButton(Utility.toUpperCase(placeableParent.userAsset.getAsset().description), (int) height - Config.scale(57), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_28_WHITE, true);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));

        initializeLayout();
    }


    private void initializeLayout() {

        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        announcement.x = Config.scale(45);
        announcement.y = Config.scale(75);
        addActor(announcement);

        final Container leftContainer = new VerticalContainer(Config.scale(180), Config.scale(180));
        // The image is scaled and centered within leftContainer, which is passed to it as its
        // bounds.
        TextureAssetImage marketImage = new AssetScaledCenterAlignedImage(placeableParent.userAsset.getState().getTiledAsset(1), Asset.getDefaultMarketAsset(), true, leftContainer);
        leftContainer.addActor(marketImage);
        // With unscaled values, the 180-wide box at x 4 ends at 184, left of the label's 195 left
        // padding, so the image and the text do not overlap.
        leftContainer.x =  Config.scale(4);
        leftContainer.y =  Config.scale(14);

        // Per-asset text wins; a null from getUiText means there is no per-asset entry, so the
        // generic text is used.
        UiText uiText = UiText.getUiText(placeableParent.userAsset.getAsset().id+"_locked_desc" );
        if(uiText == null) uiText = UiText.LOCKED_ASSET_TEXT;

        Label label = new Label(uiText.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_CUSTOM_BLUE, true));
        label.setWrap(true);
        announcement.add(label).top().padTop(Config.scale(40)).padLeft(Config.scale(195)).width(Config.scale(240));
        announcement.addActor(leftContainer);

        addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true).padBottom(Config.scale(17)).padRight(Config.scale(20));

        // Registers this popup as its own listener, so the buttons reach click below.
        setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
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
    public void focus() {
    }

    @Override
    public void completed(Action action) {
        stash(true);
    }
}
